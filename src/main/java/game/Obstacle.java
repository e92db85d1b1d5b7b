package game;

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
        this.kind  = kind;
        // Load failures are ignored; images after the failing one stay null.
        try {
            rodImage      = Image.createImage("/res/game/obstacles/rodbrick.png");
            rodCopyImage = Image.createImage("/res/game/obstacles/rodbrick - Copy.png");
            layerImage   = Image.createImage("/res/game/obstacles/0_Layer 16.png");
        } catch (Exception e) {
        }
    }
}
