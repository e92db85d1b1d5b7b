package game;

public final class Mover {

    int    worldX;
    int    worldY;
    int    x;
    int    y;
    int    pattern;   // movement type: 2=diagonal back-and-forth, 3=vertical oscillation
    int    elapsed;
    private int tick;
    private int velocityX;
    private int velocityY;
    int    mode;
    boolean onCeiling;
    boolean done;
    boolean alive;

    public Mover(int worldX, int worldY, int pattern, int velocityX, int mode, boolean onCeiling) {
        this.worldX = worldX;
        this.worldY = worldY;
        this.pattern = pattern;
        this.elapsed = 0;
        this.tick    = 0;
        // Both velocities always start at (1, -1), whatever velocityX is passed.
        this.velocityX = 1;
        this.velocityY = -1;
        this.mode    = mode;
        this.onCeiling = onCeiling;
        this.done    = false;
        this.alive   = true;

        // Separate start positions for each game mode
        if (this.mode == 1) {
            this.x = 180; this.y = 120;
        } else {
            this.x = 112; this.y = 45;
        }
    }

    public final void advance() {
        // Patterns other than 2 and 3 leave the mover still.
        switch (pattern) {
            case 2:
                // Diagonal movement, direction reverses every 80 (mode 1) or 50 ticks
                if (mode == 1) {
                    tick++;
                    // 2 px per axis per tick. 80 ticks cover 160 px before reversing; otherwise 3
                    // px times 50 ticks gives 150 px.
                    x += velocityX << 1;
                    y += velocityY << 1;
                    if (tick % 80 == 0) {
                        velocityY = -velocityY;
                        velocityX = -velocityX;
                    }
                } else {
                    tick++;
                    x += velocityX * 3;
                    y += velocityY * 3;
                    if (tick % 50 == 0) {
                        velocityY = -velocityY;
                        velocityX = -velocityX;
                    }
                }
                break;
            case 3:
                // Vertical oscillation, direction reverses every 20 ticks
                tick++;
                // Only worldY moves, 2 px a tick, so each 20-tick leg spans 40 px; x and y stay
                // put.
                worldY += velocityX << 1;
                if (tick % 20 == 0) velocityX = -velocityX;
                break;
        }
    }
}
