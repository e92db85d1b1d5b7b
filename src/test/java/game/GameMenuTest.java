/*
 * Tests the main menu and its screens on the running MIDlet by asserting GameMenu fields and a few
 * painted pixels. Keys go through Harness.key, which waits until the loop takes each one. Taps and
 * drags call the canvas directly and are checked at once.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

public class GameMenuTest {
    private SpaceGameCanvas canvas;
    private GameMenu menu;

    @Before
    public void toMainMenu() {
        canvas = Harness.mainMenu();
        menu = canvas.gameMenu;
    }

    private void open(int item) {
        while (menu.selectedItem != item) {
            Harness.key(56);
        }
        Harness.key(53);
    }

    @Test
    public void keysMoveTheSelectionWithWrapAroundAndFiveOpensIt() {
        // The extended menu starts at item 0 with continueButton, and the plain one starts at item
        // 1 with playButton.
        int first = menu.extendedMenu ? 0 : 1;
        while (menu.selectedItem != first) {
            Harness.key(56);
        }
        Button button = menu.extendedMenu ? menu.continueButton : menu.playButton;
        int highlighted = Harness.pixel(Harness.paint(), button.x + button.width / 2, button.y + 20);
        // From the first item, key 50 wraps round to item 5, which changes the pixel sampled 20
        // rows into the button, and key 56 wraps back.
        Harness.key(50);
        assertEquals(5, menu.selectedItem);
        assertNotEquals(highlighted, Harness.pixel(Harness.paint(), button.x + button.width / 2, button.y + 20));
        Harness.key(56);
        assertEquals(first, menu.selectedItem);
        open(2);
        assertEquals(2, menu.state);
    }

    @Test
    public void byPointerATapSelectsAndTheNextOneActsOnItsButtonWhateverKeysSelectedSince() {
        // A tap only selects. A second tap on the same button opens it even though key 56 moved
        // the selection in between, and the sound and home buttons follow the same two-tap rule.
        Harness.tap(menu.optionButton);
        assertEquals(1, menu.state);
        assertEquals(2, menu.selectedItem);
        Harness.key(56);
        Harness.tap(menu.optionButton);
        assertEquals(2, menu.state);
        boolean sound = menu.soundOn;
        Button shown = sound ? menu.soundOnButton : menu.soundOffButton;
        Harness.tap(shown);
        assertEquals(sound, menu.soundOn);
        Harness.tap(shown);
        assertEquals(!sound, menu.soundOn);
        Harness.tap(menu.homeButton);
        assertEquals(2, menu.state);
        Harness.tap(menu.homeButton);
        assertEquals(1, menu.state);
    }

    @Test
    public void helpScrollsByKeysAndByDragWithinItsBounds() {
        open(3);
        assertEquals(3, menu.state);
        assertEquals(0, menu.scrollOffset);
        canvas.keyPressed(56);
        // Holding key 56 scrolls on each tick to the end, offset 23, and three more ticks show
        // that it stays there.
        Harness.waitFor("the end of the help text", () -> menu.scrollOffset == 23);
        Harness.ticks(3);
        canvas.keyReleased(56);
        assertEquals(23, menu.scrollOffset);
        // A 75-pixel drag down, from y 200 to 275, takes the offset from 23 to 18, and far drags
        // either way clamp it to 0 and 23.
        canvas.pointerPressed(120, 200);
        canvas.pointerDragged(120, 275);
        assertEquals(18, menu.scrollOffset);
        canvas.pointerDragged(120, 900);
        assertEquals(0, menu.scrollOffset);
        canvas.pointerDragged(120, -900);
        assertEquals(23, menu.scrollOffset);
        canvas.pointerReleased(120, -900);
        Harness.hold(50, "the top of the help text", () -> menu.scrollOffset == 0);
        Harness.key(35);
        open(3);
        assertEquals(0, menu.scrollOffset);
    }

    @Test
    public void aLockedBoxStartsNothingAnUnlockedOneTappedIsPickedOrStarted() {
        menu.unlockedLevels = 2;
        open(1);
        assertEquals(6, menu.state);
        Harness.key(52);
        // Taps fall 30 right and 25 below a box's corner. Two taps on the box at (87, 163), locked
        // here, leave level select open, the game in state 0 and level 1 selected.
        Harness.tap(87 + 30, 163 + 25);
        Harness.tap(87 + 30, 163 + 25);
        assertEquals(6, menu.state);
        assertEquals(0, canvas.currentState);
        assertEquals(1, menu.selectedLevel);
        // One tap on the level 2 box picks it. After key 52 moves the selection, tapping that box
        // again starts level 2.
        Harness.tap(87 + 30, 50 + 25);
        assertEquals(2, menu.selectedLevel);
        assertEquals(0, canvas.currentState);
        Harness.key(52);
        Harness.tap(87 + 30, 50 + 25);
        Harness.waitFor("level 2", () -> canvas.currentState != 0 && SpaceGameCanvas.currentLevel == 2);
    }

    @Test
    public void everyScreenPaints() {
        Harness.paint();
        for (int item = 2; item <= 4; item++) {
            open(item);
            Harness.paint();
            Harness.key(35);
        }
        open(1);
        while (menu.selectedLevel > 1) {
            Harness.key(52);
        }
        Image levels = Harness.paint();
        // With level 1 selected, its box shows levelSelection at (14, 52) and another box shows
        // levelDeselect at (91, 222). Each is compared with its image's top-left pixel.
        assertEquals(Harness.pixel(menu.levelSelection, 0, 0), Harness.pixel(levels, 12 + 2, 52));
        assertEquals(Harness.pixel(menu.levelDeselect, 0, 0), Harness.pixel(levels, 89 + 2, 222));
        // Passes if drawing a string with a space into the image does not throw.
        SpaceGameCanvas.textRenderer.drawTargetText("1 0", levels.getGraphics(), 120, 100, 0, 1);
    }

    @Test
    public void firstStartStoresTheDefaultsAndAStoredSoundOffIsRead() throws Exception {
        // The first start has already stored record 1 holding two true booleans. Writing {0, 1}
        // then makes a new GameMenu read sound off and vibrate on, in that order.
        RecordStore store = RecordStore.openRecordStore("TennisSettings", false);
        DataInputStream stored = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
        assertTrue(stored.readBoolean());
        assertTrue(stored.readBoolean());
        store.setRecord(1, new byte[] {0, 1}, 0, 2);
        store.closeRecordStore();
        GameMenu started = new GameMenu(canvas, SpaceGameCanvas.textRenderer);
        assertFalse(started.soundOn);
        assertTrue(started.vibrateOn);
    }
}
