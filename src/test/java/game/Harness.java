package game;

import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Starts the MIDlet inside the test JVM as the host does, under MicroEmulator's Headless, and
 * drives its canvas with the key and pointer calls the host makes. A JVM holds one MIDlet.
 */
final class Harness {
    static final int SOFT_KEY = -7;
    static SpaceGameCanvas canvas;

    private Harness() {
    }

    /** Starts the MIDlet once per JVM; device arguments such as "--resizableDevice", "240", "320". */
    static SpaceGameCanvas start(String... device) {
        if (canvas == null) {
            String[] args = new String[device.length + 3];
            args[0] = "--appclassloader";
            args[1] = "system";
            System.arraycopy(device, 0, args, 2, device.length);
            args[args.length - 1] = "game.SpaceHudlerMidlet";
            Headless.main(args);
            waitFor("the canvas", () -> SpaceHudlerMidlet.canvas != null);
            canvas = SpaceHudlerMidlet.canvas;
        }
        return canvas;
    }

    /** Starts the MIDlet on a 240x320 screen, or takes the one running, and brings it to the main menu. */
    static SpaceGameCanvas mainMenu() {
        start("--resizableDevice", "240", "320");
        waitFor("the intro to end", () -> canvas.gameMenu.state != 0);
        if (canvas.currentState == 5) {
            key(53);
        }
        if (canvas.currentState == 1 || canvas.currentState == 3) {
            key(SOFT_KEY);
        } else if (canvas.currentState == 4) {
            waitFor("the game-over screen", () -> get("homeButton") != null);
            tap((Button) get("homeButton"));
        } else if (canvas.gameMenu.state != 1) {
            key(35);
        }
        waitFor("the main menu", () -> canvas.currentState == 0 && canvas.gameMenu.state == 1);
        return canvas;
    }

    /** From the main menu through level select to the start hint of the level. */
    static void enterLevel(int level) {
        GameMenu menu = mainMenu().gameMenu;
        menu.unlockedLevels = Math.max(menu.unlockedLevels, level);
        while (menu.selectedItem != 1) {
            key(56);
        }
        key(53);
        waitFor("level select", () -> menu.state == 6);
        while (menu.selectedLevel != level) {
            key(menu.selectedLevel < level ? 54 : 52);
        }
        key(53);
        waitFor("the start hint", () -> canvas.currentState == 5 && SpaceGameCanvas.currentLevel == level);
    }

    /** Enters the level and flies it once the start lights are over. */
    static void play(int level) {
        enterLevel(level);
        key(53);
        awaitPlay();
    }

    static void awaitPlay() {
        waitFor("play", () -> canvas.currentState == 1 && !is("levelScrolling"));
    }

    /** Flies the ship to a pickup, which scores 50. */
    static void collectPickup(int index) {
        Mover pickup = ((Mover[]) get("pickups"))[index];
        moveShip(pickup.worldX - 80, pickup.worldY + 10);
        waitFor("pickup " + index, () -> !pickup.alive);
    }

    /** Flies the ship into a rock, which costs 8 damage. */
    static void hitRock(int index) {
        Mover rock = ((Mover[]) get("rocks"))[index];
        moveShip(rock.worldX - 90, rock.worldY);
        waitFor("rock " + index, () -> rock.done);
    }

    /** Puts the ship just before the level's end and waits for the results screen. */
    static void clearLevel() {
        moveShip(getInt("levelLength") - 250, 137);
        waitFor("the results screen", () -> canvas.currentState == 3);
    }

    /** Flies the ship into the level's first turret, which ends the game. */
    static void crashIntoTurret() {
        Mover turret = ((Mover[]) get("turrets"))[0];
        moveShip(turret.worldX - 60, turret.worldY);
        waitFor("game over", () -> canvas.currentState == 4);
    }

    /** Moves the ship, as the game does on each tick, for the position a test needs; the camera follows. */
    static void moveShip(int x, int y) {
        do {
            set("shipY", y);
            set("shipX", x);
            ticks(2);
        } while (Math.abs(getInt("shipX") - x) > 30);
    }

    /** A key pressed, taken by the loop's next tick, and released. Help keeps a held key pending. */
    static void key(int code) {
        boolean inHelp = inHelp();
        awaitIdleShip();
        pressBetweenTicks(code);
        waitFor("key " + code + " to be taken", () -> canvas.pendingKey == 0 || !inHelp && inHelp());
        canvas.keyReleased(code);
        ticks(2);
    }

    /** In play a direction key is taken only while the ship is idle. */
    private static void awaitIdleShip() {
        if (canvas.currentState == 1) {
            waitFor("the ship idle", () -> getInt("moveDirection") == 5);
        }
    }

    private static boolean inHelp() {
        return canvas.currentState == 0 && canvas.gameMenu.state == 3;
    }

    /**
     * A tick reads pendingKey and then clears it, so a key pressed in between is lost; the loop's
     * sleep between ticks is a safe time to press.
     */
    private static void pressBetweenTicks(int code) {
        Thread loop = (Thread) get("gameThread");
        long until = System.currentTimeMillis() + 200;
        while (loop.getState() != Thread.State.TIMED_WAITING && System.currentTimeMillis() < until) {
            Thread.yield();
        }
        canvas.keyPressed(code);
    }

    /** A key held until the condition holds. */
    static void hold(int code, String what, BooleanSupplier until) {
        awaitIdleShip();
        pressBetweenTicks(code);
        waitFor(what, until);
        canvas.keyReleased(code);
        ticks(2);
    }

    static void tap(int x, int y) {
        canvas.pointerPressed(x, y);
        canvas.pointerReleased(x, y);
    }

    static void tap(Button button) {
        tap(button.x + button.width / 2, button.y + button.height / 2);
    }

    static void ticks(int count) {
        int[] seen = {canvas.frameCounter, 0};
        waitFor(count + " ticks", () -> {
            if (canvas.frameCounter != seen[0]) {
                seen[0] = canvas.frameCounter;
                seen[1]++;
            }
            return seen[1] >= count;
        });
    }

    static Image paint() {
        Image image = Image.createImage(canvas.getWidth(), canvas.getHeight());
        canvas.paint(image.getGraphics());
        return image;
    }

    static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    /** Polls with a generous time-out: the loop ticks every 55 ms and machines are noisy. */
    static void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static Object get(String name) {
        try {
            return field(name).get(canvas);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static int getInt(String name) {
        return (Integer) get(name);
    }

    static boolean is(String name) {
        return (Boolean) get(name);
    }

    static void set(String name, Object value) {
        try {
            field(name).set(canvas, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(String name) {
        try {
            Field field = SpaceGameCanvas.class.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException(e);
        }
    }
}
