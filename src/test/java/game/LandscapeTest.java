package game;

import static org.junit.Assert.assertEquals;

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
}
