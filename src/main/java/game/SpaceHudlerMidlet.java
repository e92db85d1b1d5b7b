/*
 * startApp builds the game canvas only once, keeping it in a static field so that resuming after a
 * pause shows the same canvas. exit calls destroyApp and then notifyDestroyed to end the MIDlet.
 */
package game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class SpaceHudlerMidlet extends MIDlet {

    public static SpaceGameCanvas canvas = null;
    Display display;
    int savedUnlockedLevel;
    static SpaceHudlerMidlet instance;

    public SpaceHudlerMidlet() {
        instance = this;
    }

    public void startApp() {
        if (canvas == null) {
            canvas = new SpaceGameCanvas(instance);
        }
        display = Display.getDisplay(instance);
        display.setCurrent(canvas);
    }

    protected void pauseApp() {
    }

    public void destroyApp(boolean cleanUp) {
    }

    public void exit() {
        destroyApp(true);
        notifyDestroyed();
    }
}
