/*
 * This must be the JVM's first start. The intro shows menu state 0 and can be painted, then gives
 * way to the main menu unaided, dropping the logo.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class StartTest {

    @Test
    public void introGivesWayToTheMainMenuByItself() {
        SpaceGameCanvas canvas = Harness.start("--resizableDevice", "240", "320");
        assertEquals(0, canvas.gameMenu.state);
        Harness.paint();
        Harness.waitFor("the main menu", () -> canvas.currentState == 0 && canvas.gameMenu.state == 1);
        assertNull(canvas.gameMenu.logo);
        assertEquals(240, canvas.getWidth());
    }
}
