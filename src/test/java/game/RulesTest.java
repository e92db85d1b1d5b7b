/*
 * Unit checks on Button and Mover, built directly without the running MIDlet.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class RulesTest {

    private static int[] after(Mover mover, int advances) {
        for (int i = 0; i < advances; i++) {
            mover.advance();
        }
        return new int[] {mover.x, mover.y, mover.worldY};
    }

    @Test
    public void buttonHitsInsideItsExclusiveBoundsAndClicksOnlyWhenArmedAndStillHit() {
        Button button = new Button();
        button.setPosition(10, 20);
        button.width = 50;
        button.height = 30;
        // The edge points (10, 30), (60, 30) and (30, 50) miss while (11, 21) and (59, 49) hit, so
        // the bounds are exclusive. A click before any hit fails. After a hit, another hit inside
        // returns false, and a click outside fails and resets state to 0. A click inside after a
        // fresh hit succeeds.
        assertFalse(button.hitTest(10, 30));
        assertFalse(button.hitTest(60, 30));
        assertFalse(button.hitTest(30, 50));
        assertFalse(button.clickAt(30, 30));
        assertTrue(button.hitTest(11, 21));
        assertFalse(button.hitTest(30, 30));
        assertFalse(button.clickAt(100, 100));
        assertEquals(0, button.state);
        assertTrue(button.hitTest(59, 49));
        assertTrue(button.clickAt(30, 30));
        assertEquals(0, button.state);
    }

    @Test
    public void moversTurnBackAfterTheirLegs() {
        // Positions are pinned after each batch of advances. The bobbing mover's worldY goes out
        // 40 in 20 advances and back in the next 20, and with 0 as the third argument worldY stays
        // at 100.
        Mover wide = new Mover(0, 0, 2, 0, 1, false);
        assertEquals("[340, -40, 0]", Arrays.toString(after(wide, 80)));
        assertEquals("[180, 120, 0]", Arrays.toString(after(wide, 80)));
        Mover narrow = new Mover(0, 0, 2, 0, 0, false);
        assertEquals("[262, -105, 0]", Arrays.toString(after(narrow, 50)));
        assertEquals("[112, 45, 0]", Arrays.toString(after(narrow, 50)));
        Mover bobbing = new Mover(0, 100, 3, 0, 0, false);
        assertEquals("[112, 45, 140]", Arrays.toString(after(bobbing, 20)));
        assertEquals("[112, 45, 100]", Arrays.toString(after(bobbing, 20)));
        Mover still = new Mover(0, 100, 0, 0, 1, false);
        assertEquals("[180, 120, 100]", Arrays.toString(after(still, 30)));
    }
}
