/*
 * Moves a bullet or fireball by a fixed step on each update, chosen by type. Type 1 uses a single
 * sprite; types 2 to 5 cycle through three fireball sprites and position only the current one. The
 * default constructor loads no sprites.
 */
package game;

import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Projectile {

    int x, y;
    Sprite sprite;
    int type;
    public boolean active;
    public boolean exploded;
    Sprite[] frames; // 6-slot array; only 3 frames loaded in practice
    int frameIndex;
    int power;
    int startX, startY;

    /**
     * Uses sprite, which only the bullet constructor sets, so this is for bullets only.
     */
    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
        sprite.setPosition(x, y);
    }

    public Projectile() {  // bare default ctor (no sprite assets)
        new Random();
        frames = new Sprite[6];
    }

    // Bullet — single-frame sprite, always starts at the origin
    public Projectile(int initialX, int initialY) {
        // The bullet ignores its arguments and starts at the origin and inactive; the caller must
        // position and activate it before update moves it.
        new Random();
        frames = new Sprite[6];
        try {
            x = 0;
            y = 0;
            Image img = Image.createImage("/res/game/bullet.png");
            sprite = new Sprite(img);
            sprite.setPosition(0, 0);
            type   = 1;
            active = false;
            exploded = false;
        } catch (Exception e) {
        }
    }

    // Directional fireball — 3-frame animated sprite (type encodes direction)
    public Projectile(int initialX, int initialY, int direction, int power) {
        new Random();
        frames = new Sprite[6];
        try {
            x = initialX;
            y = initialY;
            startX = initialX;
            startY = initialY;
            this.power = power;
            // A failing frame leaves it and the later frames null; if frame 0 failed, the
            // setPosition below throws and the outer catch absorbs it, with active already true.
            try {
                frames[0] = new Sprite(Image.createImage("/res/game/fire ball/fireball0.png"));
                frames[1] = new Sprite(Image.createImage("/res/game/fire ball/fireball1.png"));
                frames[2] = new Sprite(Image.createImage("/res/game/fire ball/fireball2.png"));
            } catch (Exception e) {
            }
            frameIndex = 0;
            // Direction codes used by update: 2 moves left 10 px, 3 right 16 px, 4 down 10 px, 5
            // up 10 px per call.
            type   = direction;
            active = true;
            exploded = false;
            frames[frameIndex].setPosition(initialX, initialY);
        } catch (Exception e) {
        }
    }

    /**
     * Inactive projectiles and types outside 1 to 5 are left unchanged. Only frames[frameIndex]
     * receives the new position, so drawing and collision should read that frame.
     */
    public final void update() {
        switch (type) {
            case 1:
                if (active) {
                    // A bullet moves 15 px right per call.
                    x += 15;
                    sprite.setPosition(x, y);
                }
                break;
            case 2:
                if (active) {
                    x -= 10;
                    frameIndex++;
                    // frameIndex runs 0, 1, 2, 0, matching the three loaded frames.
                    if (frameIndex > 2) frameIndex = 0;
                    frames[frameIndex].setPosition(x, y);
                }
                break;
            case 3:
                if (active) {
                    x += 16;
                    frameIndex++;
                    if (frameIndex > 2) frameIndex = 0;
                    frames[frameIndex].setPosition(x, y);
                }
                break;
            case 4:
                if (active) {
                    y += 10;
                    frameIndex++;
                    if (frameIndex > 2) frameIndex = 0;
                    frames[frameIndex].setPosition(x, y);
                }
                break;
            case 5:
                if (active) {
                    y -= 10;
                    frameIndex++;
                    if (frameIndex > 2) frameIndex = 0;
                    frames[frameIndex].setPosition(x, y);
                }
                break;
        }
    }
}
