/*
 * Checks level hazards and what follows a cleared level, with each test flying a level through
 * Harness. hideNotify pauses play, so positions and pixels hold still between ticks.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

public class LevelTest {
    private SpaceGameCanvas canvas;

    @Before
    public void toMainMenu() {
        canvas = Harness.mainMenu();
    }

    @Test
    public void levelEightDrawsAHazardOverTheBoxThatKills() {
        Harness.play(8);
        Obstacle hazard = ((Obstacle[]) Harness.get("hazards"))[0];
        // Stops the ship 50 pixels short of the hazard, then pauses so the camera stays put while
        // the frame is sampled.
        Harness.moveShip(hazard.x - 50, 137);
        canvas.hideNotify();
        Harness.ticks(1);
        // left is the hazard's drawn left edge on screen. bottom is the first row below a drawing
        // that starts at y + 15.
        int left = hazard.x + 20 - Harness.getInt("cameraX");
        int bottom = hazard.y + 15 + hazard.height + 10;
        Image frame = Harness.paint();
        int brick = Harness.pixel(hazard.rodImage, 0, 0);
        int edge = Harness.pixel(hazard.layerImage, 0, 0);
        // The drawing's top-left, a middle point and the screen's last column must show brick or
        // edge colour. The column before left and the row at bottom must not.
        for (int[] p : new int[][] {{left, hazard.y + 15}, {175, 60}, {239, bottom - 1}}) {
            int colour = Harness.pixel(frame, p[0], p[1]);
            assertTrue(p[0] + ", " + p[1], colour == brick || colour == edge);
        }
        for (int[] p : new int[][] {{left - 1, 60}, {175, bottom}}) {
            int colour = Harness.pixel(frame, p[0], p[1]);
            assertTrue(p[0] + ", " + p[1], colour != brick && colour != edge);
        }
    }

    @Test
    public void levelFourBeamsStayPutWhilePausedHoweverOftenItPaints() {
        Harness.play(4);
        // While paused, the first beam must not move despite an extra paint and three ticks.
        canvas.hideNotify();
        Harness.ticks(2);
        Mover beam = ((Mover[]) Harness.get("beams"))[0];
        String at = beam.x + ", " + beam.y;
        Harness.paint();
        Harness.ticks(3);
        assertEquals(at, beam.x + ", " + beam.y);
    }

    @Test
    public void levelSevenFireballsThatLeaveTheScreenComeBackToTheirStart() {
        Harness.play(7);
        Projectile[] fireballs = (Projectile[]) Harness.get("fireballs");
        Projectile down = fireballs[0];
        Projectile up = fireballs[1];
        // Fireball 0 falls past y 300 and fireball 1 rises above -50. Each must then reappear
        // within 10 pixels of its startY.
        Harness.waitFor("the falling fireball off the bottom", () -> down.y > 300);
        Harness.waitFor("the falling fireball back at its start", () -> down.y <= down.startY + 10);
        Harness.waitFor("the rising fireball off the top", () -> up.y < -50);
        Harness.waitFor("the rising fireball back at its start", () -> up.y >= up.startY - 10);
    }

    @Test
    public void afterTheResultsSoftKeyTheBankedScoreIsCountedOnce() {
        Harness.play(1);
        Harness.collectPickup(0);
        Harness.clearLevel();
        // From the results screen, the soft key opens the main menu on item 0. Key 53 there goes
        // to level 2's start hint with the pickup's 50 banked once and levelScore at 0.
        Harness.key(Harness.SOFT_KEY);
        Harness.waitFor("the main menu", () -> canvas.currentState == 0 && canvas.gameMenu.state == 1);
        assertEquals(0, canvas.gameMenu.selectedItem);
        Harness.key(53);
        assertEquals(5, canvas.currentState);
        assertEquals(2, SpaceGameCanvas.currentLevel);
        assertEquals(50, Harness.getInt("totalScore"));
        assertEquals(50, Harness.getInt("totalScore") + Harness.getInt("levelScore"));
    }

    @Test
    public void withSoundOnAShotCreatesItsPlayerAndWithSoundOffNone() {
        // With sound off, a shot still fires but wrongSound stays null. With sound on, the next
        // shot creates it, which the silent test mixer makes possible without a sound card.
        canvas.gameMenu.soundOn = false;
        Harness.play(1);
        Harness.key(53);
        assertTrue(((Projectile[]) Harness.get("shots"))[0].active);
        assertNull(Harness.get("wrongSound"));
        canvas.gameMenu.soundOn = true;
        Harness.key(53);
        assertNotNull(Harness.get("wrongSound"));
    }

    @Test
    public void onTheLastResultsScreenMenuByTouchReturnsToTheMainMenu() {
        // On level 10's results screen, replayButton leads to the plain main menu with item 1
        // selected.
        Harness.play(10);
        Harness.clearLevel();
        Harness.tap((Button) Harness.get("replayButton"));
        Harness.waitFor("the main menu", () -> canvas.currentState == 0 && canvas.gameMenu.state == 1);
        assertTrue(canvas.isShown());
        assertFalse(canvas.gameMenu.extendedMenu);
        assertEquals(1, canvas.gameMenu.selectedItem);
    }
}
