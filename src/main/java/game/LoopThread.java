package game;

/**
 * Thread bound to the game canvas.
 */
final class LoopThread extends Thread {
    /** The canvas this thread belongs to. */
    private final SpaceGameCanvas canvas;

    /**
     * Keeps the canvas for the thread's lifetime.
     */
    LoopThread(SpaceGameCanvas canvas) {
        this.canvas = canvas;
    }
}
