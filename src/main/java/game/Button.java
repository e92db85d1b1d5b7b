/*
 * Models a two-state touch button: hitTest on press marks it pressed when the touch falls inside,
 * and clickAt on release re-tests the point and reports a click only if it is still inside. The
 * shared state field indexes both images and colors, so paint shows the pressed look between those
 * two calls. paint draws either the state's image, optionally over a centered background, or a
 * colored block with a text label.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Button {

    int    x, y;
    int    width, height;
    byte   state = 0;          // 0=normal, 1=pressed (hitTest sets 1, clickAt fires at state==1)
    private byte mode = 1;     // 1=bounding-rect hit, 2=sprite pixel collision hit
    Image[]  images;           // [0]=normal, [1]=pressed; null for plain block buttons
    private Sprite hitSprite;         // lazily allocated 2x2 sprite for pixel collision
    Image  background;               // drawn behind the image in the centered layout
    private boolean centered = false;
    private int[] colors = {0, 0xFF0000};  // fill color per state; -1 = no fill
    String label = "button";
    private int extraOffset = 0;
    int    labelX, labelY;
    private static byte buttonCount;       // numbers the default labels
    private int alignment;

    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public final void setAlignment(int alignment) {
        this.centered  = true;
        this.alignment = alignment;
        // Precondition: background must be non-null, which happens only when the four-argument
        // constructor loaded the highlight image; otherwise getWidth throws.
        this.width     = background.getWidth();
        this.height    = background.getHeight();
        this.y -= 7;  // shift 7px up; paint draws the image 7px lower
    }

    public Button() {
        images = new Image[2];
    }

    // Plain block button with fixed y, height and label position
    public Button(int x, int y, int width, int height, int alignment, int centered) {
        this.x      = x;
        this.y      = 137;
        this.width  = width;
        this.height = 365;
        colors[0] = 0xFFFFFFFF;
        colors[1] = 0xFFFFFFFF;
        this.mode = 1;
        buttonCount++;
        // buttonCount is shared by both labelled constructors, so the third button built gets the
        // label "button3".
        label = new StringBuffer().append("button").append(buttonCount).toString();
        this.labelX = x + 5;
        this.labelY = 142;
    }

    public Button(int x, int y, String normalImageName, String highlightImageName) {
        this.x = x;
        this.y = y;
        this.centered = false;
        if (images == null) images = new Image[2];
        try { images[0] = Image.createImage(normalImageName);   } catch (Exception e) { }
        // The background loads in the same try as the highlight image, so if the highlight image
        // fails, background stays null.
        try { images[1] = Image.createImage(highlightImageName); background = Image.createImage("/res/menu/common button.png"); } catch (Exception e) { }
        // Reusing the normal image means a pressed button still draws something instead of
        // nothing.
        if (images[1] == null && images[0] != null) images[1] = images[0];
        // If neither image loads, width and height stay 0 and the rectangle test can never match.
        if (images[0] != null) { width = images[0].getWidth(); height = images[0].getHeight(); }
        else if (images[1] != null) { width = images[1].getWidth(); height = images[1].getHeight(); }
        this.mode = 1;
        buttonCount++;
        label = new StringBuffer().append("button").append(buttonCount).toString();
    }

    /**
     * Tests only from state 0, so a second press before clickAt returns false. Edges are excluded:
     * with x = 10 and width = 50, only touchX 11 to 59 hit.
     */
    public final boolean hitTest(int touchX, int touchY) {
        boolean hit = false;
        if (state == 0) {
            if (mode == 2 && images != null) {
                // Pixel mode places a 2x2 sprite at the touch point and checks opaque-pixel
                // overlap with the image drawn at x, y.
                if (hitSprite == null) hitSprite = new Sprite(Image.createImage(2, 2));
                hitSprite.setPosition(touchX, touchY);
                hit = images[0] != null
                    ? hitSprite.collidesWith(images[0], x, y, true)
                    : hitSprite.collidesWith(images[1], x, y, true);
            } else {
                hit = touchX > x && touchX < x + width && touchY > y && touchY < y + height;
            }
            if (hit) state = 1;
        }
        return hit;
    }

    /**
     * state is cleared first because hitTest only tests from state 0. Whatever the outcome, state
     * ends at 0.
     */
    public final boolean clickAt(int touchX, int touchY) {
        if (state == 1) {
            state = 0;
            hitTest(touchX, touchY);  // re-run hit test to confirm state
            if (state == 1) { state = 0; return true; }
            return false;
        }
        return false;
    }

    public final void paint(Graphics g) {
        if (images != null) {
            // A missing image for the current state draws nothing; there is no fallback to the
            // block style.
            if (images[state] != null) {
                if (centered) {
                    // The background ignores x and is centered on a 240-pixel width.
                    g.drawImage(background, (240 - background.getWidth()) >> 1, y, Graphics.TOP | Graphics.LEFT);
                    if (alignment == 0) {
                        // With alignment 0 the image is centered in width, which setAlignment took
                        // from the background: width 200 and image 80 place it at x + 60.
                        g.drawImage(images[state], x + (width / 2 - images[state].getWidth() / 2), y + 7, Graphics.TOP | Graphics.LEFT);
                    } else {
                        g.drawImage(images[state], x, y + 7, Graphics.TOP | Graphics.LEFT);
                    }
                } else {
                    g.drawImage(images[state], x, y, Graphics.TOP | Graphics.LEFT);
                }
            }
        } else {
            // 0xFFFFFFFF skips the fill; the block constructor sets it for both states, so those
            // buttons draw only their label.
            if (colors[state] != 0xFFFFFFFF) {
                g.setColor(colors[state]);
                g.fillRect(x, y, width, height);
            }
            // The label is always drawn in black, over the fill if any.
            g.setColor(0);
            g.drawString(label, labelX, labelY, Graphics.TOP | Graphics.LEFT);
        }
    }
}
