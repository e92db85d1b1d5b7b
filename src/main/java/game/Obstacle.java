package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Obstacle {

    Image rodImage;
    Image rodCopyImage;
    Image layerImage;
    int   x;
    int   y;
    int   kind;
    int   width;
    int   height;
    int   gapX;
    int   gapY;

    /**
     * Each instance loads its own three images.
     */
    public Obstacle(int x, int y, int width, int height, int gapX, int gapY, int kind) {
        this.x     = x;
        this.y     = y;
        this.kind  = kind;
        this.width  = width;
        this.height = height;
        this.gapX  = gapX;
        this.gapY  = gapY;
        // Load failures are ignored; images after the failing one stay null.
        try {
            rodImage      = Image.createImage("/res/game/obstacles/rodbrick.png");
            rodCopyImage = Image.createImage("/res/game/obstacles/rodbrick - Copy.png");
            layerImage   = Image.createImage("/res/game/obstacles/0_Layer 16.png");
        } catch (Exception e) {
        }
    }

    /**
     * Fills the box that checkHazardCollisions tests, (x + 20, y + 15, width, height + 10), in
     * world coordinates: rows of bricks, rodImage for the pairs at the top and bottom (kind 1),
     * rodCopyImage for the bars across the middle (kind 2), with layerImage along the box's top
     * and bottom edges.
     */
    public final void render(Graphics g) {
        int left = x + 20;
        int top = y + 15;
        int bottom = top + height + 10;
        Image brick = kind == 1 ? rodImage : rodCopyImage;
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipW = g.getClipWidth();
        int clipH = g.getClipHeight();
        g.clipRect(left, top, width, height + 10);
        for (int by = top; by < bottom; by += brick.getHeight()) {
            Image row = (by == top || by + brick.getHeight() >= bottom) ? layerImage : brick;
            for (int bx = left; bx < left + width; bx += row.getWidth()) {
                g.drawImage(row, bx, by, Graphics.TOP | Graphics.LEFT);
            }
        }
        g.setClip(clipX, clipY, clipW, clipH);
    }
}
