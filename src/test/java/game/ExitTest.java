/*
 * Steps the main-menu selection to item 5 with key 56, acts on it with key 53, and expects the
 * MIDlet's context to be gone.
 */
package game;

import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    @Test
    public void exitInTheMainMenuEndsTheMidlet() {
        SpaceGameCanvas canvas = Harness.mainMenu();
        while (canvas.gameMenu.selectedItem != 5) {
            Harness.key(56);
        }
        Harness.key(53);
        assertNull(MIDletBridge.getMIDletContext(SpaceHudlerMidlet.instance));
    }
}
