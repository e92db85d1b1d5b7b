/*
 * On the default device, 176 pixels wide, the canvas paints a white notice, drops key and pointer
 * input and stays in intro state 0. Its text wrap is tested directly. These tests see the default
 * device only when theirs is the JVM's first start, because Harness.start reuses a MIDlet that is
 * already running.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class LandscapeTest {

    @Test
    public void onTheDefaultDeviceTheCanvasPaintsItsNoticeAndIgnoresKeys() {
        SpaceGameCanvas canvas = Harness.start();
        assertEquals(176, canvas.getWidth());
        assertEquals(0xFFFFFF, Harness.pixel(Harness.paint(), 1, 1));
        canvas.keyPressed(53);
        assertEquals(0, canvas.pendingKey);
        canvas.pointerReleased(120, 160);
        assertEquals(0, canvas.pendingKey);
        assertEquals(0, canvas.gameMenu.state);
    }

    @Test(timeout = 20000)
    public void theNoticeWrapSplitsAFirstWordTooWideBeforeANewlineAndEndsOnAnyWidth() {
        Harness.start();
        Image image = Image.createImage(176, 208);
        // Ink in the top ten rows shows that a first word wider than the width was still drawn. At
        // width 1 the wrap must end before the time-out.
        TextWrap.drawWrapped("Portrait\nview", image.getGraphics(), 10, 0, 20, 1);
        int[] firstLine = new int[176 * 10];
        image.getRGB(firstLine, 0, 176, 0, 0, 176, 10);
        assertTrue(Arrays.stream(firstLine).anyMatch(p -> (p & 0xFFFFFF) != 0xFFFFFF));
        TextWrap.drawWrapped("Portrait view", image.getGraphics(), 10, 0, 1, 1);
    }
}
