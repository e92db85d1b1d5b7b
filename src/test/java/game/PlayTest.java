/*
 * Checks flying a level: the start lights, the limits on ship position and speed, shooting, pickup
 * and rock scoring, the game-over and results choices, pausing, and the private angle helper.
 * Tests reach play and place the ship through Harness, which reads and writes the canvas's private
 * fields by reflection.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Arrays;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

public class PlayTest {
    private SpaceGameCanvas canvas;

    @Before
    public void toMainMenu() {
        canvas = Harness.mainMenu();
    }

    private int speedAfterKey(int code) {
        Harness.key(code);
        return Harness.getInt("scrollSpeed");
    }

    private int speedAfterSwipe(int toX) {
        canvas.pointerPressed(120, 160);
        canvas.pointerDragged(toX, 160);
        canvas.pointerReleased(toX, 160);
        return Harness.getInt("scrollSpeed");
    }

    @Test
    public void startLightsThenKeysAndSwipesSteerTheShipWithinItsBounds() {
        Harness.enterLevel(1);
        Harness.key(53);
        // Key 53 on the start hint begins the lights, shown by levelScrolling. Play starts once it
        // turns false.
        assertTrue(Harness.is("levelScrolling"));
        Harness.awaitPlay();
        // The ship stops at shipY 273 going down and at 17 going up, and two more ticks confirm
        // the top bound.
        Harness.hold(56, "the ship at the bottom", () -> Harness.getInt("shipY") == 273);
        Harness.hold(50, "the ship at the top", () -> Harness.getInt("shipY") == 17);
        Harness.ticks(2);
        assertEquals(17, Harness.getInt("shipY"));
        assertEquals(3, Harness.getInt("scrollSpeed"));
        // Speed starts at 3. Each key 54 adds 2 up to a cap of 9, and each key 52 takes 2 off down
        // to 3.
        int[] faster = {speedAfterKey(54), speedAfterKey(54), speedAfterKey(54), speedAfterKey(54)};
        assertEquals("[5, 7, 9, 9]", Arrays.toString(faster));
        int[] slower = {speedAfterKey(52), speedAfterKey(52), speedAfterKey(52), speedAfterKey(52)};
        assertEquals("[7, 5, 3, 3]", Arrays.toString(slower));
        // A swipe right to x 200 steps the speed up once, to 5, and a swipe left to x 40 brings it
        // back to 3.
        assertEquals(5, speedAfterSwipe(200));
        Harness.ticks(3);
        assertEquals(3, speedAfterSwipe(40));
        Harness.ticks(3);
        canvas.pointerPressed(120, 100);
        canvas.pointerDragged(120, 200);
        Harness.ticks(3);
        canvas.pointerReleased(120, 200);
        assertTrue(Harness.getInt("shipY") > 17);
    }

    @Test
    public void shotsDestroyATurretAndNoneIsTakenDuringTheLights() {
        Harness.enterLevel(2);
        Harness.key(53);
        // This second key 53 comes during the lights and must not set fireRequested.
        Harness.key(53);
        assertTrue(Harness.is("levelScrolling"));
        assertFalse(Harness.is("fireRequested"));
        Harness.awaitPlay();
        Mover turret = ((Mover[]) Harness.get("turrets"))[0];
        // Fired from 190 pixels left of the turret and 6 above it, the shot first marks the turret
        // done and later not alive.
        Harness.moveShip(turret.worldX - 190, turret.worldY - 6);
        Harness.key(53);
        Harness.waitFor("the turret shot", () -> turret.done);
        Harness.waitFor("the turret gone", () -> !turret.alive);
    }

    @Test
    public void aPickupScoresFiftyOnceRocksCostEightOnceAndTheEighthHitEndsTheGame() {
        Harness.play(1);
        Harness.collectPickup(0);
        Harness.ticks(3);
        // A pickup scores 50. healthBar counts damage up by 8 per rock, so eight rocks make 64 and
        // end the game.
        assertEquals(50, Harness.getInt("levelScore"));
        Harness.hitRock(0);
        Harness.ticks(3);
        assertEquals(8, Harness.getInt("healthBar"));
        for (int i = 1; i < 8; i++) {
            Harness.hitRock(i);
        }
        Harness.waitFor("game over", () -> canvas.currentState == 4);
        assertEquals(64, Harness.getInt("healthBar"));
    }

    @Test
    public void gameOverPlayAgainRestartsTheLevelAndMenuLeavesWithoutContinue() {
        canvas.gameMenu.unlockedLevels = 1;
        Harness.play(1);
        Harness.collectPickup(0);
        for (int i = 0; i < 8; i++) {
            Harness.hitRock(i);
        }
        Harness.waitFor("game over", () -> canvas.currentState == 4);
        // Key 53 on game over restarts level 1 straight into play, dropping the pickup's 50 and
        // the damage.
        Harness.key(53);
        assertEquals(1, canvas.currentState);
        assertEquals(1, SpaceGameCanvas.currentLevel);
        assertEquals(0, Harness.getInt("levelScore") + Harness.getInt("totalScore"));
        assertEquals(0, Harness.getInt("healthBar"));
        Harness.awaitPlay();
        Harness.collectPickup(0);
        Harness.clearLevel();
        // Key 56 then 53 on the results screen goes on to level 2 with 50 banked. After a crash,
        // key 53 replays level 2, keeping totalScore and clearing levelScore.
        Harness.key(56);
        Harness.key(53);
        Harness.awaitPlay();
        Harness.crashIntoTurret();
        Harness.key(53);
        assertEquals(2, SpaceGameCanvas.currentLevel);
        assertEquals(50, Harness.getInt("totalScore"));
        assertEquals(0, Harness.getInt("levelScore"));
        Harness.awaitPlay();
        Harness.crashIntoTurret();
        // The second game-over button leaves for the plain main menu with item 1 selected.
        Harness.key(56);
        Harness.key(53);
        Harness.waitFor("the main menu", () -> canvas.currentState == 0 && canvas.gameMenu.state == 1);
        assertFalse(canvas.gameMenu.extendedMenu);
        assertEquals(1, canvas.gameMenu.selectedItem);
    }

    @Test
    public void levelClearedShowsResultsUnlocksTheNextAndBanksOrDropsTheScore() {
        canvas.gameMenu.unlockedLevels = 1;
        Harness.play(1);
        Harness.collectPickup(0);
        Harness.clearLevel();
        // Clearing level 1 unlocks level 2 and lights replayButton first. Taking it replays level
        // 1 and drops the 50, while exitButton goes on and banks it.
        assertEquals(2, canvas.gameMenu.unlockedLevels);
        assertTrue(lit("replayButton"));
        Harness.key(53);
        assertEquals(1, SpaceGameCanvas.currentLevel);
        assertEquals(0, Harness.getInt("levelScore") + Harness.getInt("totalScore"));
        Harness.awaitPlay();
        Harness.collectPickup(0);
        Harness.clearLevel();
        Harness.key(56);
        assertTrue(lit("exitButton"));
        Harness.key(53);
        assertEquals(2, SpaceGameCanvas.currentLevel);
        assertEquals(50, Harness.getInt("totalScore"));
        assertEquals(0, Harness.getInt("levelScore"));
    }

    /** A results button is lit when it shows its pressed image; a paint lights the chosen one for the next. */
    private static boolean lit(String name) {
        Button button = (Button) Harness.get(name);
        Harness.paint();
        // The screen point lies 7 rows below the image point, so this check assumes the pressed
        // image is drawn at button.y + 7.
        return Harness.pixel(Harness.paint(), button.x + 2, button.y + 9) == Harness.pixel(button.images[1], 2, 2);
    }

    @Test
    public void pauseByKeyOrHomeButtonAndHideAllResumeWithoutTheLights() {
        Harness.play(1);
        // Both the soft key and pauseButton lead to the extended main menu, and each is resumed by
        // Continue.
        Harness.key(Harness.SOFT_KEY);
        resumeByContinue();
        Harness.tap((Button) Harness.get("pauseButton"));
        resumeByContinue();
        // hideNotify pauses straight into the hint state. The ship holds still over three ticks,
        // and key 53 resumes without the lights.
        canvas.hideNotify();
        assertEquals(5, canvas.currentState);
        assertEquals(529, ((Image) Harness.get("hintImage")).getWidth());
        int x = Harness.getInt("shipX");
        Harness.ticks(3);
        assertEquals(x, Harness.getInt("shipX"));
        Harness.key(53);
        assertEquals(1, canvas.currentState);
        assertFalse(Harness.is("levelScrolling"));
    }

    private void resumeByContinue() {
        // Continue goes to the hint first and a second key 53 goes to play. This happens without
        // the lights, with the ship within 30 pixels of where it stopped.
        Harness.waitFor("the main menu", () -> canvas.currentState == 0 && canvas.gameMenu.state == 1);
        assertTrue(canvas.gameMenu.extendedMenu);
        assertEquals(0, canvas.gameMenu.selectedItem);
        int x = Harness.getInt("shipX");
        Harness.key(53);
        assertEquals(5, canvas.currentState);
        Harness.key(53);
        assertEquals(1, canvas.currentState);
        assertFalse(Harness.is("levelScrolling"));
        assertTrue(Math.abs(Harness.getInt("shipX") - x) < 30);
    }

    @Test
    public void findAngleFoldsEachQuadrant() throws Exception {
        // Angles are measured from (100, 100) to the offset point, in degrees, with positive y at
        // 90. The offset (100, 50) is about 26.57 degrees and expects 27, and a zero offset gives
        // 0.
        Method findAngle = SpaceGameCanvas.class.getDeclaredMethod("findAngle", int.class, int.class, int.class, int.class);
        findAngle.setAccessible(true);
        int[][] cases = {
            {10, 0, 0}, {10, 10, 45}, {0, 10, 90}, {-10, 10, 135},
            {-10, 0, 180}, {-10, -10, 225}, {0, -10, 270}, {10, -10, 315}, {100, 50, 27}, {0, 0, 0}
        };
        for (int[] c : cases) {
            assertEquals("(" + c[0] + ", " + c[1] + ")", c[2], findAngle.invoke(canvas, 100, 100, 100 + c[0], 100 + c[1]));
        }
    }
}
