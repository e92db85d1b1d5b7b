/*
 * Runs a side-scrolling ship game on a fixed 240 by 320 portrait canvas. A background thread (run)
 * ticks about every 55 ms: it reads the single pending key left by the input callbacks, advances
 * the screen selected by currentState, and repaints. Key and pointer handlers only set pendingKey,
 * touchMoving, moveDirection, fireRequested and scroll speed, which run picks up on its next tick.
 * setState loads what each screen needs, and loadLevel builds the per-level object arrays that
 * run, the collision checks and drawGame all read in world coordinates. The play screen's images
 * are released with releaseImages when going back to gameMenu, and setState(5) loads them again
 * before play.
 */
package game;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * The canvas is also the Runnable of gameThread, so the input callbacks and run share every field
 * below with no locking. The callbacks mostly leave flags and a key code that run reads on its
 * next tick, and run itself calls setState, loadLevel and repaint.
 */
public final class SpaceGameCanvas extends Canvas implements Runnable {
    public SpaceHudlerMidlet midlet;
    /**
     * Static and shared by every instance. Only a constructor that finds it null creates it;
     * drawGame and paint draw the level number and the scores with it.
     */
    static NumberFont textRenderer;
    GameMenu gameMenu;
    private Thread gameThread;
    private long lastFrameTime;

    /**
     * Screen selector read by run, paint and the input callbacks. 0 hands everything to gameMenu,
     * 1 is flying, 3 follows a finished level, 4 follows the ship's death, and 5 waits for a press
     * before flying. It is normally changed through setState, which prepares the screen first; the
     * death handling in run and hideNotify assign it directly.
     */
    int currentState;
    private int baseWidth;
    private int baseHeight;
    /**
     * One-slot input buffer. keyPressed and the pointer handlers write a code, and run reads it
     * once per tick and in most states zeroes it. A second press before the next tick replaces the
     * first, and keyReleased zeroes it, so run only acts on a key that is still recorded when its
     * tick comes.
     */
    int pendingKey = 0;
    /**
     * keyPressed maps the soft-key codes 6 and 7, of either sign, to these two values. run treats
     * rightKeyCode as the request to leave play or the level-complete screen for gameMenu, and the
     * touch pause and home buttons post it as well.
     */
    int leftKeyCode = 6;
    int rightKeyCode = 7;
    /**
     * Counts ticks of run; setState resets it to 0 on entering states 3, 4 and 5, and the start
     * press in state 5 resets it too.
     */
    int frameCounter;
    /**
     * Counts ticks separately from frameCounter. Every 500th tick, at least 27.5 s at 55 ms per
     * tick, run starts a new loader thread and sets this back to 1.
     */
    private int tickCounter;
    /**
     * Logical view size, fixed at 240 by 320 in the constructor. drawGame and the collision
     * windows use it, while paint and the input handlers compare the real canvas width with a
     * literal 240.
     */
    int viewWidth;
    int viewHeight;
    private Font hudFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
    private Button pauseButton;
    private Button replayButton;
    private Button exitButton;
    private Button homeButton;
    private Player wrongSound;
    private Player catchSound;
    private Image hintImage;
    /**
     * World width of the current level in pixels. The camera stops at levelLength - 240, and the
     * level ends once shipX passes that same value.
     */
    private int levelLength;
    /**
     * World x of the view's left edge, recomputed by updateCamera from shipX. drawGame translates
     * by -cameraX so each object can be drawn at its world position, and several checks use
     * cameraX + viewWidth as the right edge of what is visible.
     */
    private int cameraX;
    /**
     * World position of the ship sprite's top-left corner. During play shipX only grows, by
     * scrollSpeed each tick; shipY moves 4 px per tick while turning and stays between 17 and 273.
     */
    private int shipX;
    private int shipY;
    private Image bgLayerA;
    private Image bgLayerB;
    private Image menuBgLayer;
    /**
     * One Sprite per pose. Pose 6 is the level pose every turn returns to; down turns run through
     * 5 to 0 and up turns through 7 to 13. Only the current pose's sprite is moved, so a change of
     * pose must be followed by setPosition before the collision tests.
     */
    private Sprite[] shipSprites = new Sprite[14];
    /**
     * The sizes match the frame counters that index them: flameFrame 0..4, bubbleFrame 0..11,
     * deathFrame 0..5 for blastImages, and turret elapsed 0..6 for cubeImages and blastImages.
     */
    private Image[] flameImages = new Image[5];
    private Image[] smokeImages = new Image[12];
    private Image[] blastImages = new Image[7];
    private Image[] cubeImages = new Image[8];
    private Image yellowCubeImage;
    private Image lineImage;
    /**
     * Only indices 1 to 3 are loaded. drawGame picks one by a ground obstacle's mode, so those
     * modes must stay within 1..3.
     */
    private Image[] layerImages = new Image[4];
    private Image rockImage;
    private Image rockCopyImage;
    private Image rock1Image;
    private Image rock1CopyImage;
    private Image cageImage;
    private Image cageCopyImage;
    private Image gunImage;
    private Image botBeamImage;
    private Image topBeamImage;
    private Image bottomBarImage;
    private Image topBarImage;
    private Image levelImage;
    private Image healthImage;
    private Image redBarImage;
    private Image greenBarImage;
    private Image timeImage;
    private Image lightImage;
    private Image redLightImage;
    private Image greenLightImage;
    private Image endSignalImage;
    private Image pointImage;
    private Image menuButtonImage;
    private Image scoreBoxImage;
    private Image scoreTitleImage;
    private Image titleImage;
    private Image gameOverScoreImage;
    private Button fireButton;
    /**
     * Index into shipSprites, shipOffsetY and shipOffsetX, kept in 0..13 by run, which wraps it
     * back to 6 when a turn runs past either end.
     */
    private int shipPose;
    private int flameFrame;
    /**
     * Per-pose vertical offsets added to shipY for the first flame in drawGame. shipOffsetX is
     * used the same way for the second flame, so both arrays hold y offsets and need one entry for
     * each of the 14 poses.
     */
    private int[] shipOffsetY = new int[14];
    private int[] shipOffsetX = new int[14];
    /**
     * Turn or speed request consumed by run: 1 moves the ship down, 2 up, 3 and 4 mark a slow-down
     * or speed-up, and 5 means idle. keyPressed and pointerDragged only set a new value while it
     * is 5, and run puts it back to 5 once a turn completes unless touchMoving is still set.
     */
    private int moveDirection = 5;
    private int introTimer;
    /**
     * Direction of the current drag in degrees from findAngle, measured with y growing down the
     * screen; pointerDragged maps it to moveDirection.
     */
    private int swipeAngle;
    /**
     * Static, and read by loadLevel and by every level guard (>= 2, 4, 5, 7, 8) that decides which
     * object arrays exist. Only levels 1 to 10 have data in loadLevel.
     */
    static int currentLevel;
    /**
     * True while a direction key, any key in play, or the pointer is held. It lets a turn keep its
     * tilted pose, stops moveDirection from falling back to 5, and tells pointerReleased that a
     * swipe has just ended.
     */
    private boolean touchMoving = false;
    private int pressX;
    private int pressY;
    /**
     * Screen y of the start-light or end panel; -156 and below keep the panel above the view.
     */
    private int introY;
    /**
     * Counts 0..45 while the panel is down; drawGame turns the lights green at 15, 30 and 45.
     */
    private int lightTimer;
    /**
     * Fixed pool of 15 player shots, created in initGame and reused. A shot is fired by activating
     * the first inactive slot and freed when it passes the view's right edge or hits a turret.
     */
    private Projectile[] shots = new Projectile[15];
    /**
     * Set by the fire key or fire button and cleared only when run finds a free shot slot, so a
     * request made while all 15 shots are in flight fires on a later tick.
     */
    private boolean fireRequested = false;
    /**
     * True while the start-light sequence or the end-of-level run-out plays. It blocks firing,
     * touch steering and normal movement, and drawGame hides shots while it is set.
     */
    private boolean levelScrolling = false;
    private boolean endOfLevel = false;
    /**
     * Set by any hit that costs damage; run clears it after 80 ticks of smoke animation.
     */
    private boolean hurt = false;
    /**
     * Set by a fatal contact or once damage reaches 62. run then shows the blast frames and
     * switches to state 4.
     */
    private boolean shipDead = false;
    private boolean resumePending = false;
    /**
     * Per-level object lists built by loadLevel and read by run, the collision checks and
     * drawGame. turrets, beams, fireballs and hazards are only read behind currentLevel guards
     * that match the first level building each of them.
     */
    private Mover[] groundObstacles;
    private Mover[] pickups;
    private Mover[] rocks;
    private Mover[] turrets;
    private Mover[] beams;
    private Obstacle[] hazards;
    private Projectile[] fireballs;
    /**
     * Damage taken rather than health left. Each rock or fireball hit adds 8, and 62 or more kills
     * the ship, so the eighth hit (64) is fatal and seven hits leave 56. drawGame uses it as the
     * red part's width in pixels.
     */
    private int healthBar;
    /**
     * Points banked from earlier levels. levelScore, the points of the level in play, is added in
     * when moving to the next level, and the screens show their sum.
     */
    private int totalScore;
    /**
     * Blast frame shown while shipDead is set; run advances it each tick and switches to state 4
     * after frame 5.
     */
    private int deathFrame;
    /**
     * Smoke frame 0..11 drawn above the ship while hurt; bubbleTimer counts the ticks until the
     * smoke stops.
     */
    private int bubbleFrame;
    private int bubbleTimer;
    /**
     * Pixels the ship advances per tick. Every level starts at 3, and keys and swipes change it in
     * steps of 2 up to 9.
     */
    private int scrollSpeed = 0;
    private int animCounter;
    /**
     * Ticks per flame frame, derived from scrollSpeed; faster flight gives a faster flame.
     */
    private int flameDelay;
    /**
     * Highest level the player may choose, at least 1. The constructor copies the midlet's saved
     * value, and the end of a level sets it to the next level number.
     */
    public int unlockedLevel;
    /**
     * Selected entry on the result screens: 0 is the first button, 1 the second, 2 softKeyMenu.
     * Entry 2 is only reachable by keys when softKeyMenu exists.
     */
    private int menuIndex;
    private int levelScore;
    /**
     * Set once in the constructor to the starting unlockedLevel. The end-of-level code only raises
     * gameMenu.unlockedLevels to a value above it.
     */
    private int maxReached;
    /**
     * Set by hideNotify and cleared by the press in state 5; while set, run skips all movement and
     * collisions in state 1.
     */
    private boolean pausedByHide = false;
    /**
     * Element 1, when present and a String, is what openStoreLink hands to platformRequest.
     */
    Vector platformArgs;
    /**
     * Optional extra button. When it is null, key navigation on the result screens has two entries
     * instead of three, and its painting and hit tests are skipped.
     */
    Button softKeyMenu;

    private String[] storeUrls =  {
        "http://store.ovi.mobi/content/250717",
        "http://store.ovi.mobi/content/260452",
        "http://store.ovi.mobi/content/252616"
    };

    static {
        short[] sineTable = {     0,   286,   572,   857,  1143,  1428,  1713,  1997,
                               2280,  2563,  2845,  3126,  3406,  3686,  3964,  4240,
                               4516,  4790,  5063,  5334,  5604,  5872,  6138,  6402,
                               6664,  6924,  7182,  7438,  7692,  7943,  8192,  8438,
                               8682,  8923,  9162,  9397,  9630,  9860, 10087, 10311,
                              10531, 10749, 10963, 11174, 11381, 11585, 11786, 11982,
                              12176, 12365, 12551, 12733, 12911, 13085, 13255, 13421,
                              13583, 13741, 13894, 14044, 14189, 14330, 14466, 14598,
                              14726, 14849, 14968, 15082, 15191, 15296, 15396, 15491,
                              15582, 15668, 15749, 15826, 15897, 15964, 16026, 16083,
                              16135, 16182, 16225, 16262, 16294, 16322, 16344, 16362,
                              16374, 16382, 16384 };
    }

    /**
     * Builds the menu, starts the game thread and seeds level progress from the midlet's saved
     * value.
     */
    public SpaceGameCanvas(SpaceHudlerMidlet m) {
        setFullScreenMode(true);
        midlet = m;
        // All drawing uses a fixed 240 by 320 space. baseWidth is the portrait width that run
        // compares with getWidth before every tick.
        viewWidth = 240;
        viewHeight = 320;
        baseWidth = viewWidth;
        baseHeight = viewHeight;

        // gameMenu is still null in a new object, so this block always runs here. The static
        // textRenderer is created only once and then shared.
        if (gameMenu == null) {
            if (textRenderer == null) {
                textRenderer = new NumberFont();
            }

            gameMenu = new GameMenu(this, textRenderer);
        }

        gameMenu.loadLogo();
        // run starts ticking from here in state 0, the default of currentState, so gameMenu is
        // driven even before the lines below copy the saved progress.
        gameThread = new Thread(this);
        gameThread.start();
        // savedUnlockedLevel 0 is treated as no saved progress, so level 1 starts unlocked.
        if (m.savedUnlockedLevel == 0) {
            unlockedLevel = 1;
            gameMenu.unlockedLevels = unlockedLevel;
            maxReached = unlockedLevel;
            System.out.println(new StringBuffer().append("staticcc").append(unlockedLevel).toString());
        } else {
            // Any nonzero saved value is used as it is, for the menu and for maxReached alike.
            unlockedLevel = m.savedUnlockedLevel;
            gameMenu.unlockedLevels = unlockedLevel;
            maxReached = unlockedLevel;
            System.out.println(new StringBuffer().append("staticcc").append(unlockedLevel).toString());
        }
    }

    /**
     * Starts a new LoopThread on each call, which run does once every 500 ticks; no reference to
     * the earlier one is kept.
     */
    public final void startLoaderThread() {
        new LoopThread(this).start();
    }

    /**
     * Centres softKeyMenu along the top edge at y 1 on the listed screens. Subtraction binds
     * tighter than the shift, so a 100 px wide button lands at (240 - 100) >> 1 = 70.
     */
    public final void positionSoftMenu() {
        if (softKeyMenu != null) {
            if ((gameMenu.state == 1) || (currentState == 3) || (currentState == 4) ||
                (gameMenu.state == 2) || (gameMenu.state == 3) || (gameMenu.state == 4)) {
                softKeyMenu.setPosition(baseWidth - softKeyMenu.width >> 1, 1);
            }

        }
    }

    /**
     * Returns whether the touch landed on softKeyMenu and opens the platform request when it did.
     * pointerReleased calls it outside play and the start screen.
     */
    private boolean handleMenuKey(int touchX, int touchY) {
        if (softKeyMenu != null) {
            boolean clicked;
            if (clicked = softKeyMenu.clickAt(touchX, touchY)) {
                openStoreLink();
            }

            return clicked;
        } else {
            return false;
        }
    }

    /**
     * Takes element 1 of platformArgs and asks the platform to open it. A missing Vector, too few
     * elements or a non-String element all end in the inner catch with nothing to open; the outer
     * catch swallows any failure of platformRequest, whose boolean result is only printed.
     */
    public final void openStoreLink() {
        try {
            String storeUrl = null;
            try {
                storeUrl = (String)platformArgs.elementAt(1);

            } catch (Exception e) {
                storeUrl = null;
            }

            if ((storeUrl != null) && (!storeUrl.equals(""))) {
                boolean close = SpaceHudlerMidlet.instance.platformRequest(storeUrl);
                System.out.println(new StringBuffer().append("platformRequest - the midlet should be close? ").append(close).toString());
            }

        } catch (Exception e) {
        }
    }

    /**
     * Plays on each fire request when sound is on. A sound already playing is not restarted. The
     * Player is created and prefetched on first use only, and any failure leaves the game silent.
     */
    private void playWrongSound() {
        if (gameMenu.soundOn) {
            try {
                // A Player fresh from createPlayer is in the UNREALIZED state, so the first call
                // always realizes, prefetches and starts it. Later calls only start it again when
                // it is not already playing.
                if (wrongSound == null) {
                    wrongSound = Manager.createPlayer(getClass().getResourceAsStream("/res/sounds/Wrong.wav"), "audio/x-wav");
                    if (wrongSound.getState() != Player.STARTED) {
                        wrongSound.realize();
                        wrongSound.prefetch();
                        wrongSound.start();
                    }
                } else if (wrongSound.getState() != Player.STARTED) {
                    wrongSound.start();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Vibrates for 300 ms when vibration is enabled in gameMenu; any failure of the display call
     * is ignored.
     */
    private void vibrate() {
        if (gameMenu.vibrateOn) {
            try {
                midlet.display.vibrate(300);
            } catch (Exception e) {
            }

        }
    }

    /**
     * Loads the continue hint, the touch or key version chosen by hasPointerEvents, unless
     * hintImage is already an image 529 px wide. A load error keeps whatever hint was there
     * before.
     */
    public final void loadTouchConfirmHint() {
        if (hintImage == null || (hintImage != null) && (hintImage.getWidth() != 529)) {
            try {
                if (hasPointerEvents()) {
                    hintImage = Image.createImage("/res/menu/touch2con.png");
                } else {
                    hintImage = Image.createImage("/res/menu/press2con.png");
                }

            } catch (Exception e) {
            }
        }
    }

    public final void initGame() {
        System.out.println("initGame()");
        // The start hint is loaded the same way as the continue hint, skipped only when the
        // current hint is 457 px wide.
        if (hintImage == null || (hintImage != null) && (hintImage.getWidth() != 457)) {
            try {
                if (hasPointerEvents()) {
                    hintImage = Image.createImage("/res/menu/touch2start.png");
                } else {
                    hintImage = Image.createImage("/res/menu/press2start.png");
                }

            } catch (Exception e) {
            }
        }

        System.out.println("initGame()");
        // From here the method resets a whole new game: ship, flames, shots, damage and both
        // scores.
        introTimer = 0;
        shipX = 50;
        shipY = 137;
        // Flame heights by pose; drawGame reads entry shipPose, so all 14 poses that run can
        // select need a value here and in shipOffsetX below.
        shipOffsetY[0] = 14;
        shipOffsetY[1] = 22;
        shipOffsetY[2] = 25;
        shipOffsetY[3] = 26;
        shipOffsetY[4] = 26;
        shipOffsetY[5] = 21;
        shipOffsetY[6] = 16;
        shipOffsetY[7] = 11;
        shipOffsetY[8] = 6;
        shipOffsetY[9] = 2;
        shipOffsetY[10] = 0;
        shipOffsetY[11] = 4;
        shipOffsetY[12] = 11;
        shipOffsetY[13] = 13;
        shipOffsetX[0] = 14;
        shipOffsetX[1] = 22;
        shipOffsetX[2] = 16;
        shipOffsetX[3] = 11;
        shipOffsetX[4] = 6;
        shipOffsetX[5] = 2;
        shipOffsetX[6] = 16;
        shipOffsetX[7] = 14;
        shipOffsetX[8] = 20;
        shipOffsetX[9] = 24;
        shipOffsetX[10] = 25;
        shipOffsetX[11] = 22;
        shipOffsetX[12] = 19;
        shipOffsetX[13] = 12;
        // loadLevel replaces this with the real length for levels 1 to 10.
        levelLength = 1000;
        shipPose = 6;
        flameFrame = 0;
        touchMoving = false;
        introY = -156;
        lightTimer = 0;
        // i <= 14 fills all 15 slots of shots.
        for (int i = 0; i <= 14; i++) {
            shots[i] = new Projectile(0, 0);
        }
        fireRequested = false;
        healthBar = 0;
        hurt = false;
        shipDead = false;
        deathFrame = 0;
        bubbleFrame = 0;
        bubbleTimer = 0;
        // 3 is the slowest speed and 4 the flame delay that run's table gives for it.
        scrollSpeed = 3;
        flameDelay = 4;
        levelScore = 0;
        totalScore = 0;

        resumePending = false;
        pausedByHide = false;
        System.out.println("inittttttttt");
        // setState(5) loads the images and calls loadLevel again, so the level is built a second
        // time once the sprites exist.
        loadLevel();
        setState(5);
    }

    /**
     * Resets the ship and damage for a level. Scores, shots and flameDelay are left alone;
     * flameDelay is recomputed from scrollSpeed on every play tick.
     */
    private void resetLevelState() {
        introTimer = 0;
        shipX = 50;
        shipY = 137;
        shipPose = 6;
        flameFrame = 0;
        touchMoving = false;
        introY = -156;
        lightTimer = 0;
        // shipSprites is empty after releaseImages, so the position is applied only while images
        // are loaded; loadImages positions the sprite itself otherwise.
        if (shipSprites[shipPose] != null) {

            shipSprites[shipPose].setPosition(shipX, shipY);
        }

        hurt = false;
        shipDead = false;
        deathFrame = 0;
        bubbleFrame = 0;
        bubbleTimer = 0;
        scrollSpeed = 3;
        // Returning menuIndex to 0 makes the next result screen open on its first button.
        menuIndex = 0;

        healthBar = 0;
        endOfLevel = false;
        moveDirection = 5;
        touchMoving = false;
    }

    /**
     * Builds the object lists for currentLevel (1..10); positions are world coordinates read
     * through worldX and worldY. turrets exist from level 2, beams from 4, fireballs
     * from 7 and hazards from 8, matching the level guards that read them. Arrays a level does not
     * use keep their previous contents, and a value outside 1..10 changes nothing but the camera.
     */
    private void loadLevel() {
        switch (currentLevel) {
            case 1:
                System.out.println(new StringBuffer().append(" level").append(currentLevel).toString());

                // Level 1 ends when shipX passes 5649 - 240 = 5409. From the start at 50 that
                // takes about 1787 ticks (98 s) at 3 px per tick, or 596 ticks (33 s) at the top
                // speed of 9.
                levelLength = 5649;
                // resetLevelState runs after levelLength is set, and updateCamera at the end of
                // loadLevel aligns the view with the reset ship.
                resetLevelState();
                // The same eleven ground obstacles are built for every level. drawGame culls each
                // one against cameraX and shipX separately, so the entries need not be in x order.
                groundObstacles = new Mover[11];
                groundObstacles[0] = new Mover(103, 128, 0, 0, 2, false);
                groundObstacles[1] = new Mover(361, 141, 0, 0, 1, false);
                groundObstacles[2] = new Mover(3100, 145, 0, 0, 3, false);
                groundObstacles[3] = new Mover(700, 138, 0, 0, 1, false);
                groundObstacles[4] = new Mover(1080, 133, 0, 0, 2, false);
                groundObstacles[5] = new Mover(1303, 153, 0, 0, 3, false);
                groundObstacles[6] = new Mover(1639, 124, 0, 0, 2, false);
                groundObstacles[7] = new Mover(1878, 135, 0, 0, 1, false);
                groundObstacles[8] = new Mover(2051, 145, 0, 0, 3, false);
                groundObstacles[9] = new Mover(2400, 124, 0, 0, 1, false);
                groundObstacles[10] = new Mover(2700, 135, 0, 0, 2, false);
                // Each pickup is worth 50 in collectPickups, so level 1's 23 pickups give at most
                // 1150 points.
                pickups = new Mover[23];
                pickups[0] = new Mover(612, 95, 0, 0, 0, false);
                pickups[1] = new Mover(662, 80, 0, 0, 0, false);
                pickups[2] = new Mover(710, 77, 0, 0, 0, false);
                pickups[3] = new Mover(761, 77, 0, 0, 0, false);
                pickups[4] = new Mover(812, 91, 0, 0, 0, false);
                pickups[5] = new Mover(1381, 181, 0, 0, 0, false);
                pickups[6] = new Mover(1425, 180, 0, 0, 0, false);
                pickups[7] = new Mover(1472, 173, 0, 0, 0, false);
                pickups[8] = new Mover(1516, 154, 0, 0, 0, false);
                pickups[9] = new Mover(1560, 135, 0, 0, 0, false);
                pickups[10] = new Mover(1607, 126, 0, 0, 0, false);
                pickups[11] = new Mover(2430, 160, 0, 0, 0, false);
                pickups[12] = new Mover(2475, 182, 0, 0, 0, false);
                pickups[13] = new Mover(2521, 202, 0, 0, 0, false);
                pickups[14] = new Mover(2575, 212, 0, 0, 0, false);
                pickups[15] = new Mover(2687, 200, 0, 0, 0, false);
                pickups[16] = new Mover(2675, 178, 0, 0, 0, false);
                pickups[17] = new Mover(2729, 154, 0, 0, 0, false);
                pickups[18] = new Mover(4769, 140, 0, 0, 0, false);
                pickups[19] = new Mover(4819, 124, 0, 0, 0, false);
                pickups[20] = new Mover(4871, 116, 0, 0, 0, false);
                pickups[21] = new Mover(4917, 112, 0, 0, 0, false);
                pickups[22] = new Mover(4967, 114, 0, 0, 0, false);
                // drawGame and checkRockCollisions only handle rock modes 1, 2, 5 and 6; each rock
                // can cost 8 damage once and is then marked done.
                rocks = new Mover[8];
                rocks[0] = new Mover(1065, 193, 0, 0, 1, false);
                rocks[1] = new Mover(1784, 192, 0, 0, 1, false);
                rocks[2] = new Mover(2235, -1, 0, 0, 1, true);
                rocks[3] = new Mover(2873, 185, 0, 0, 2, false);
                rocks[4] = new Mover(3473, -45, 0, 0, 2, true);
                rocks[5] = new Mover(3723, 165, 0, 0, 2, false);
                rocks[6] = new Mover(4317, -5, 0, 0, 1, true);
                rocks[7] = new Mover(4893, 198, 0, 0, 1, false);
                break;
            case 2:
                System.out.println(new StringBuffer().append(" level").append(currentLevel).toString());

                levelLength = 5358;
                resetLevelState();
                groundObstacles = new Mover[11];
                groundObstacles[0] = new Mover(103, 128, 0, 0, 2, false);
                groundObstacles[1] = new Mover(361, 141, 0, 0, 1, false);
                groundObstacles[2] = new Mover(3100, 145, 0, 0, 3, false);
                groundObstacles[3] = new Mover(700, 138, 0, 0, 1, false);
                groundObstacles[4] = new Mover(1080, 133, 0, 0, 2, false);
                groundObstacles[5] = new Mover(1303, 153, 0, 0, 3, false);
                groundObstacles[6] = new Mover(1639, 124, 0, 0, 2, false);
                groundObstacles[7] = new Mover(1878, 135, 0, 0, 1, false);
                groundObstacles[8] = new Mover(2051, 145, 0, 0, 3, false);
                groundObstacles[9] = new Mover(2400, 124, 0, 0, 1, false);
                groundObstacles[10] = new Mover(2700, 135, 0, 0, 2, false);
                pickups = new Mover[30];
                pickups[0] = new Mover(506, 172, 0, 0, 0, false);
                pickups[1] = new Mover(594, 140, 0, 0, 0, false);
                pickups[2] = new Mover(662, 160, 0, 0, 0, false);
                pickups[3] = new Mover(724, 178, 0, 0, 0, false);
                pickups[4] = new Mover(868, 182, 0, 0, 0, false);
                pickups[5] = new Mover(1092, 96, 0, 0, 0, false);
                pickups[6] = new Mover(1174, 78, 0, 0, 0, false);
                pickups[7] = new Mover(1346, 136, 0, 0, 0, false);
                pickups[8] = new Mover(1402, 188, 0, 0, 0, false);
                pickups[9] = new Mover(1468, 202, 0, 0, 0, false);
                pickups[10] = new Mover(1508, 140, 0, 0, 0, false);
                pickups[11] = new Mover(1668, 112, 0, 0, 0, false);
                pickups[12] = new Mover(2042, 114, 0, 0, 0, false);
                pickups[13] = new Mover(2114, 96, 0, 0, 0, false);
                pickups[14] = new Mover(2198, 74, 0, 0, 0, false);
                pickups[15] = new Mover(2338, 172, 0, 0, 0, false);
                pickups[16] = new Mover(2712, 98, 0, 0, 0, false);
                pickups[17] = new Mover(2886, 192, 0, 0, 0, false);
                pickups[18] = new Mover(3002, 188, 0, 0, 0, false);
                pickups[19] = new Mover(3218, 100, 0, 0, 0, false);
                pickups[20] = new Mover(3324, 64, 0, 0, 0, false);
                pickups[21] = new Mover(3750, 146, 0, 0, 0, false);
                pickups[22] = new Mover(3824, 104, 0, 0, 0, false);
                pickups[23] = new Mover(3890, 68, 0, 0, 0, false);
                pickups[24] = new Mover(4030, 82, 0, 0, 0, false);
                pickups[25] = new Mover(4068, 144, 0, 0, 0, false);
                pickups[26] = new Mover(4532, 178, 0, 0, 0, false);
                pickups[27] = new Mover(4574, 122, 0, 0, 0, false);
                pickups[28] = new Mover(4704, 140, 0, 0, 0, false);
                pickups[29] = new Mover(5074, 92, 0, 0, 0, false);
                rocks = new Mover[9];
                rocks[0] = new Mover(898, -5, 0, 0, 1, true);
                rocks[1] = new Mover(1190, 198, 0, 0, 1, false);
                rocks[2] = new Mover(2122, 190, 0, 0, 1, false);
                rocks[3] = new Mover(2168, 198, 0, 0, 1, false);
                rocks[4] = new Mover(2074, 198, 0, 0, 2, false);
                rocks[5] = new Mover(3256, 146, 0, 0, 2, false);
                rocks[6] = new Mover(3840, 196, 0, 0, 2, false);
                rocks[7] = new Mover(4112, 0, 0, 0, 1, true);
                rocks[8] = new Mover(4606, 198, 0, 0, 1, false);
                // From level 2, run, checkShotCollisions, checkTurretCollisions and drawGame all
                // read turrets, so every level from 2 up must build this array.
                turrets = new Mover[1];
                turrets[0] = new Mover(2768, 156, 0, 0, 0, false);
                break;
            case 3:
                System.out.println(new StringBuffer().append(" level").append(currentLevel).toString());

                levelLength = 3940;
                resetLevelState();
                groundObstacles = new Mover[11];
                groundObstacles[0] = new Mover(103, 128, 0, 0, 2, false);
                groundObstacles[1] = new Mover(361, 141, 0, 0, 1, false);
                groundObstacles[2] = new Mover(3100, 145, 0, 0, 3, false);
                groundObstacles[3] = new Mover(700, 138, 0, 0, 1, false);
                groundObstacles[4] = new Mover(1080, 133, 0, 0, 2, false);
                groundObstacles[5] = new Mover(1303, 153, 0, 0, 3, false);
                groundObstacles[6] = new Mover(1639, 124, 0, 0, 2, false);
                groundObstacles[7] = new Mover(1878, 135, 0, 0, 1, false);
                groundObstacles[8] = new Mover(2051, 145, 0, 0, 3, false);
                groundObstacles[9] = new Mover(2400, 124, 0, 0, 1, false);
                groundObstacles[10] = new Mover(2700, 135, 0, 0, 2, false);
                pickups = new Mover[35];
                pickups[0] = new Mover(324, 144, 0, 0, 0, false);
                pickups[1] = new Mover(404, 112, 0, 0, 0, false);
                pickups[2] = new Mover(524, 162, 0, 0, 0, false);
                pickups[3] = new Mover(636, 76, 0, 0, 0, false);
                pickups[4] = new Mover(692, 66, 0, 0, 0, false);
                pickups[5] = new Mover(764, 74, 0, 0, 0, false);
                pickups[6] = new Mover(816, 90, 0, 0, 0, false);
                pickups[7] = new Mover(1122, 168, 0, 0, 0, false);
                pickups[8] = new Mover(1166, 102, 0, 0, 0, false);
                pickups[9] = new Mover(1244, 82, 0, 0, 0, false);
                pickups[10] = new Mover(1496, 102, 0, 0, 0, false);
                pickups[11] = new Mover(1554, 162, 0, 0, 0, false);
                pickups[12] = new Mover(1650, 106, 0, 0, 0, false);
                pickups[13] = new Mover(1752, 144, 0, 0, 0, false);
                pickups[14] = new Mover(1836, 144, 0, 0, 0, false);
                pickups[15] = new Mover(1940, 132, 0, 0, 0, false);
                pickups[16] = new Mover(1986, 130, 0, 0, 0, false);
                pickups[17] = new Mover(2042, 114, 0, 0, 0, false);
                pickups[18] = new Mover(2164, 204, 0, 0, 0, false);
                pickups[19] = new Mover(2288, 178, 0, 0, 0, false);
                pickups[20] = new Mover(2390, 92, 0, 0, 0, false);
                pickups[21] = new Mover(2486, 150, 0, 0, 0, false);
                pickups[22] = new Mover(2776, 168, 0, 0, 0, false);
                pickups[23] = new Mover(2884, 156, 0, 0, 0, false);
                pickups[24] = new Mover(3028, 214, 0, 0, 0, false);
                pickups[25] = new Mover(3070, 168, 0, 0, 0, false);
                pickups[26] = new Mover(3112, 126, 0, 0, 0, false);
                pickups[27] = new Mover(3186, 98, 0, 0, 0, false);
                pickups[28] = new Mover(3384, 140, 0, 0, 0, false);
                pickups[29] = new Mover(3296, 146, 0, 0, 0, false);
                pickups[30] = new Mover(3397, 158, 0, 0, 0, false);
                pickups[31] = new Mover(3446, 190, 0, 0, 0, false);
                pickups[32] = new Mover(3514, 172, 0, 0, 0, false);
                pickups[33] = new Mover(3574, 148, 0, 0, 0, false);
                pickups[34] = new Mover(3586, 196, 0, 0, 0, false);
                rocks = new Mover[9];
                rocks[0] = new Mover(908, -5, 0, 0, 1, true);
                rocks[1] = new Mover(1190, 198, 0, 0, 1, false);
                rocks[2] = new Mover(2006, 196, 0, 0, 2, false);
                rocks[3] = new Mover(1974, 224, 0, 0, 1, false);
                rocks[4] = new Mover(2044, 222, 0, 0, 1, false);
                rocks[5] = new Mover(2030, -41, 0, 0, 1, true);
                rocks[6] = new Mover(2854, -35, 0, 0, 2, true);
                rocks[7] = new Mover(3150, 148, 0, 0, 2, false);
                rocks[8] = new Mover(3460, 3, 0, 0, 1, true);
                turrets = new Mover[3];
                turrets[0] = new Mover(1072, 144, 0, 0, 0, false);
                turrets[1] = new Mover(2642, 104, 0, 0, 0, false);
                turrets[2] = new Mover(2642, 180, 0, 0, 0, false);
                break;
            case 4:
                System.out.println(new StringBuffer().append(" level").append(currentLevel).toString());

                levelLength = 4960;
                resetLevelState();

                groundObstacles = new Mover[11];
                groundObstacles[0] = new Mover(103, 128, 0, 0, 2, false);
                groundObstacles[1] = new Mover(361, 141, 0, 0, 1, false);
                groundObstacles[2] = new Mover(3100, 145, 0, 0, 3, false);
                groundObstacles[3] = new Mover(700, 138, 0, 0, 1, false);
                groundObstacles[4] = new Mover(1080, 133, 0, 0, 2, false);
                groundObstacles[5] = new Mover(1303, 153, 0, 0, 3, false);
                groundObstacles[6] = new Mover(1639, 124, 0, 0, 2, false);
                groundObstacles[7] = new Mover(1878, 135, 0, 0, 1, false);
                groundObstacles[8] = new Mover(2051, 145, 0, 0, 3, false);
                groundObstacles[9] = new Mover(2400, 124, 0, 0, 1, false);
                groundObstacles[10] = new Mover(2700, 135, 0, 0, 2, false);
                pickups = new Mover[31];
                pickups[0] = new Mover(322, 198, 0, 0, 0, false);
                pickups[1] = new Mover(426, 176, 0, 0, 0, false);
                pickups[2] = new Mover(498, 158, 0, 0, 0, false);
                pickups[3] = new Mover(546, 144, 0, 0, 0, false);
                pickups[4] = new Mover(622, 188, 0, 0, 0, false);
                pickups[5] = new Mover(770, 198, 0, 0, 0, false);
                pickups[6] = new Mover(830, 140, 0, 0, 0, false);
                pickups[7] = new Mover(990, 124, 0, 0, 0, false);
                pickups[8] = new Mover(1058, 168, 0, 0, 0, false);
                pickups[9] = new Mover(1108, 124, 0, 0, 0, false);
                pickups[10] = new Mover(1262, 106, 0, 0, 0, false);
                pickups[11] = new Mover(1306, 214, 0, 0, 0, false);
                pickups[12] = new Mover(1434, 180, 0, 0, 0, false);
                pickups[13] = new Mover(1732, 144, 0, 0, 0, false);
                pickups[14] = new Mover(1844, 150, 0, 0, 0, false);
                pickups[15] = new Mover(2048, 82, 0, 0, 0, false);
                pickups[16] = new Mover(2386, 190, 0, 0, 0, false);
                pickups[17] = new Mover(2444, 108, 0, 0, 0, false);
                pickups[18] = new Mover(2508, 234, 0, 0, 0, false);
                pickups[19] = new Mover(2648, 184, 0, 0, 0, false);
                pickups[20] = new Mover(2856, 180, 0, 0, 0, false);
                pickups[21] = new Mover(3078, 142, 0, 0, 0, false);
                pickups[22] = new Mover(3168, 136, 0, 0, 0, false);
                pickups[23] = new Mover(3364, 70, 0, 0, 0, false);
                pickups[24] = new Mover(3524, 160, 0, 0, 0, false);
                pickups[25] = new Mover(3658, 148, 0, 0, 0, false);
                pickups[26] = new Mover(3742, 118, 0, 0, 0, false);
                pickups[27] = new Mover(3996, 124, 0, 0, 0, false);
                pickups[28] = new Mover(4056, 174, 0, 0, 0, false);
                pickups[29] = new Mover(4358, 120, 0, 0, 0, false);
                pickups[30] = new Mover(4426, 184, 0, 0, 0, false);
                rocks = new Mover[12];
                rocks[0] = new Mover(594, 0, 0, 0, 1, true);
                rocks[1] = new Mover(1156, -41, 0, 0, 1, true);
                rocks[2] = new Mover(1306, -37, 0, 0, 1, true);
                rocks[3] = new Mover(1347, -37, 0, 0, 2, true);
                rocks[4] = new Mover(1144, 232, 0, 0, 2, false);
                rocks[5] = new Mover(1706, 198, 0, 0, 2, false);
                rocks[6] = new Mover(1666, 222, 0, 0, 1, false);
                rocks[7] = new Mover(1896, 224, 0, 0, 1, false);
                rocks[8] = new Mover(2040, 236, 0, 0, 2, false);
                rocks[9] = new Mover(2914, 7, 0, 0, 1, true);
                rocks[10] = new Mover(3482, -43, 0, 0, 2, true);
                rocks[11] = new Mover(3830, 198, 0, 0, 1, false);
                turrets = new Mover[3];
                turrets[0] = new Mover(1580, 128, 0, 0, 0, false);
                turrets[1] = new Mover(2774, 112, 0, 0, 0, false);
                turrets[2] = new Mover(2772, 190, 0, 0, 0, false);
                // From level 4 run calls advance on every beam each tick, and checkBeamCollisions
                // treats any contact with a beam as fatal.
                beams = new Mover[2];
                beams[0] = new Mover(430, 0, 2, 0, 0, false);
                beams[1] = new Mover(4214, 0, 2, 0, 0, false);
                break;
            case 5:
                System.out.println(new StringBuffer().append(" level").append(currentLevel).toString());

                levelLength = 4868;
                resetLevelState();

                groundObstacles = new Mover[11];
                groundObstacles[0] = new Mover(103, 128, 0, 0, 2, false);
                groundObstacles[1] = new Mover(361, 141, 0, 0, 1, false);
                groundObstacles[2] = new Mover(3100, 145, 0, 0, 3, false);
                groundObstacles[3] = new Mover(700, 138, 0, 0, 1, false);
                groundObstacles[4] = new Mover(1080, 133, 0, 0, 2, false);
                groundObstacles[5] = new Mover(1303, 153, 0, 0, 3, false);
                groundObstacles[6] = new Mover(1639, 124, 0, 0, 2, false);
                groundObstacles[7] = new Mover(1878, 135, 0, 0, 1, false);
                groundObstacles[8] = new Mover(2051, 145, 0, 0, 3, false);
                groundObstacles[9] = new Mover(2400, 124, 0, 0, 1, false);
                groundObstacles[10] = new Mover(2700, 135, 0, 0, 2, false);
                pickups = new Mover[37];
                pickups[0] = new Mover(336, 84, 0, 0, 0, false);
                pickups[1] = new Mover(362, 122, 0, 0, 0, false);
                pickups[2] = new Mover(422, 156, 0, 0, 0, false);
                pickups[3] = new Mover(504, 144, 0, 0, 0, false);
                pickups[4] = new Mover(562, 126, 0, 0, 0, false);
                pickups[5] = new Mover(622, 144, 0, 0, 0, false);
                pickups[6] = new Mover(716, 156, 0, 0, 0, false);
                pickups[7] = new Mover(824, 102, 0, 0, 0, false);
                pickups[8] = new Mover(984, 124, 0, 0, 0, false);
                pickups[9] = new Mover(1056, 168, 0, 0, 0, false);
                pickups[10] = new Mover(1120, 132, 0, 0, 0, false);
                pickups[11] = new Mover(1222, 74, 0, 0, 0, false);
                pickups[12] = new Mover(1266, 120, 0, 0, 0, false);
                pickups[13] = new Mover(1312, 142, 0, 0, 0, false);
                pickups[14] = new Mover(1414, 143, 0, 0, 0, false);
                pickups[15] = new Mover(1496, 125, 0, 0, 0, false);
                pickups[16] = new Mover(1710, 162, 0, 0, 0, false);
                pickups[17] = new Mover(1776, 118, 0, 0, 0, false);
                pickups[18] = new Mover(1832, 158, 0, 0, 0, false);
                pickups[19] = new Mover(1878, 130, 0, 0, 0, false);
                pickups[20] = new Mover(1988, 134, 0, 0, 0, false);
                pickups[21] = new Mover(2054, 162, 0, 0, 0, false);
                pickups[22] = new Mover(2176, 178, 0, 0, 0, false);
                pickups[23] = new Mover(2314, 172, 0, 0, 0, false);
                pickups[24] = new Mover(2442, 176, 0, 0, 0, false);
                pickups[25] = new Mover(2592, 110, 0, 0, 0, false);
                pickups[26] = new Mover(2916, 202, 0, 0, 0, false);
                pickups[27] = new Mover(3081, 108, 0, 0, 0, false);
                pickups[28] = new Mover(3134, 78, 0, 0, 0, false);
                pickups[29] = new Mover(3382, 102, 0, 0, 0, false);
                pickups[30] = new Mover(3462, 172, 0, 0, 0, false);
                pickups[31] = new Mover(3586, 152, 0, 0, 0, false);
                pickups[32] = new Mover(3680, 128, 0, 0, 0, false);
                pickups[33] = new Mover(3784, 160, 0, 0, 0, false);
                pickups[34] = new Mover(3914, 180, 0, 0, 0, false);
                pickups[35] = new Mover(4070, 158, 0, 0, 0, false);
                pickups[36] = new Mover(4480, 92, 0, 0, 0, false);
                rocks = new Mover[12];
                rocks[0] = new Mover(594, -9, 0, 0, 1, true);
                rocks[1] = new Mover(754, 226, 0, 0, 1, false);
                rocks[2] = new Mover(972, 196, 0, 0, 2, false);
                rocks[3] = new Mover(1704, 194, 0, 0, 2, false);
                rocks[4] = new Mover(1904, 222, 0, 0, 1, false);
                rocks[5] = new Mover(2058, -49, 0, 0, 2, true);
                rocks[6] = new Mover(2916, -41, 0, 0, 2, true);
                rocks[7] = new Mover(3488, -47, 0, 0, 2, true);
                rocks[8] = new Mover(3676, 223, 0, 0, 1, false);
                rocks[9] = new Mover(4236, 200, 0, 0, 1, false);
                rocks[10] = new Mover(844, 210, 0, 0, 5, false);
                rocks[11] = new Mover(1404, 160, 0, 0, 5, false);
                // From level 5 run also calls advance on each turret whose pattern is 3.
                turrets = new Mover[4];
                turrets[0] = new Mover(1584, 116, 3, 0, 0, false);
                turrets[1] = new Mover(2378, 150, 3, 0, 0, false);
                turrets[2] = new Mover(2642, 150, 3, 0, 0, false);
                turrets[3] = new Mover(4192, 120, 3, 0, 0, false);
                beams = new Mover[3];
                beams[0] = new Mover(2240, 0, 2, 0, 0, false);
                beams[1] = new Mover(2502, 0, 2, 0, 0, false);
                beams[2] = new Mover(2764, 0, 2, 0, 0, false);
                break;
            case 6:
                System.out.println(new StringBuffer().append(" level").append(currentLevel).toString());

                levelLength = 4868;
                resetLevelState();

                groundObstacles = new Mover[11];
                groundObstacles[0] = new Mover(103, 128, 0, 0, 2, false);
                groundObstacles[1] = new Mover(361, 141, 0, 0, 1, false);
                groundObstacles[2] = new Mover(3100, 145, 0, 0, 3, false);
                groundObstacles[3] = new Mover(700, 138, 0, 0, 1, false);
                groundObstacles[4] = new Mover(1080, 133, 0, 0, 2, false);
                groundObstacles[5] = new Mover(1303, 153, 0, 0, 3, false);
                groundObstacles[6] = new Mover(1639, 124, 0, 0, 2, false);
                groundObstacles[7] = new Mover(1878, 135, 0, 0, 1, false);
                groundObstacles[8] = new Mover(2051, 145, 0, 0, 3, false);
                groundObstacles[9] = new Mover(2400, 124, 0, 0, 1, false);
                groundObstacles[10] = new Mover(2700, 135, 0, 0, 2, false);
                pickups = new Mover[30];
                pickups[0] = new Mover(266, 184, 0, 0, 0, false);
                pickups[1] = new Mover(387, 156, 0, 0, 0, false);
                pickups[2] = new Mover(472, 203, 0, 0, 0, false);
                pickups[3] = new Mover(582, 187, 0, 0, 0, false);
                pickups[4] = new Mover(663, 151, 0, 0, 0, false);
                pickups[5] = new Mover(759, 117, 0, 0, 0, false);
                pickups[6] = new Mover(844, 179, 0, 0, 0, false);
                pickups[7] = new Mover(912, 203, 0, 0, 0, false);
                pickups[8] = new Mover(1273, 139, 0, 0, 0, false);
                pickups[9] = new Mover(1366, 198, 0, 0, 0, false);
                pickups[10] = new Mover(1467, 148, 0, 0, 0, false);
                pickups[11] = new Mover(1746, 90, 0, 0, 0, false);
                pickups[12] = new Mover(1832, 160, 0, 0, 0, false);
                pickups[13] = new Mover(1920, 142, 0, 0, 0, false);
                pickups[14] = new Mover(1972, 180, 0, 0, 0, false);
                pickups[15] = new Mover(2046, 174, 0, 0, 0, false);
                pickups[16] = new Mover(2330, 180, 0, 0, 0, false);
                pickups[17] = new Mover(2618, 84, 0, 0, 0, false);
                pickups[18] = new Mover(2880, 74, 0, 0, 0, false);
                pickups[19] = new Mover(2968, 62, 0, 0, 0, false);
                pickups[20] = new Mover(3200, 138, 0, 0, 0, false);
                pickups[21] = new Mover(3388, 116, 0, 0, 0, false);
                pickups[22] = new Mover(3488, 116, 0, 0, 0, false);
                pickups[23] = new Mover(3686, 122, 0, 0, 0, false);
                pickups[24] = new Mover(3904, 104, 0, 0, 0, false);
                pickups[25] = new Mover(3958, 158, 0, 0, 0, false);
                pickups[26] = new Mover(4082, 186, 0, 0, 0, false);
                pickups[27] = new Mover(4302, 90, 0, 0, 0, false);
                pickups[28] = new Mover(4424, 144, 0, 0, 0, false);
                pickups[29] = new Mover(4482, 192, 0, 0, 0, false);
                rocks = new Mover[11];
                rocks[0] = new Mover(695, 177, 0, 0, 2, false);
                rocks[1] = new Mover(1071, 238, 0, 0, 1, false);
                rocks[2] = new Mover(1025, 0, 0, 0, 1, true);
                rocks[3] = new Mover(1151, -38, 0, 0, 2, true);
                rocks[4] = new Mover(1673, 237, 0, 0, 1, false);
                rocks[5] = new Mover(1706, 175, 0, 0, 2, false);
                rocks[6] = new Mover(1952, 10, 0, 0, 1, true);
                rocks[7] = new Mover(3488, -39, 0, 0, 2, true);
                rocks[8] = new Mover(4254, 194, 0, 0, 1, false);
                rocks[9] = new Mover(1080, -57, 0, 0, 5, true);
                rocks[10] = new Mover(3768, 170, 0, 0, 5, false);
                turrets = new Mover[2];
                turrets[0] = new Mover(1584, 136, 3, 0, 0, false);
                turrets[1] = new Mover(4202, 136, 3, 0, 0, false);
                beams = new Mover[5];
                beams[0] = new Mover(2220, 0, 2, 0, 0, false);
                beams[1] = new Mover(2752, 0, 2, 0, 0, false);
                beams[2] = new Mover(3282, 0, 2, 0, 0, false);
                beams[3] = new Mover(2488, 110, 2, 0, 1, false);
                beams[4] = new Mover(3016, 112, 2, 0, 1, false);
                break;
            case 7:
                System.out.println(new StringBuffer().append(" level").append(currentLevel).toString());

                levelLength = 4868;
                resetLevelState();

                groundObstacles = new Mover[11];
                groundObstacles[0] = new Mover(103, 128, 0, 0, 2, false);
                groundObstacles[1] = new Mover(361, 141, 0, 0, 1, false);
                groundObstacles[2] = new Mover(3100, 145, 0, 0, 3, false);
                groundObstacles[3] = new Mover(700, 138, 0, 0, 1, false);
                groundObstacles[4] = new Mover(1080, 133, 0, 0, 2, false);
                groundObstacles[5] = new Mover(1303, 153, 0, 0, 3, false);
                groundObstacles[6] = new Mover(1639, 124, 0, 0, 2, false);
                groundObstacles[7] = new Mover(1878, 135, 0, 0, 1, false);
                groundObstacles[8] = new Mover(2051, 145, 0, 0, 3, false);
                groundObstacles[9] = new Mover(2400, 124, 0, 0, 1, false);
                groundObstacles[10] = new Mover(2700, 135, 0, 0, 2, false);
                pickups = new Mover[30];
                pickups[0] = new Mover(366, 174, 0, 0, 0, false);
                pickups[1] = new Mover(414, 124, 0, 0, 0, false);
                pickups[2] = new Mover(464, 164, 0, 0, 0, false);
                pickups[3] = new Mover(584, 172, 0, 0, 0, false);
                pickups[4] = new Mover(730, 162, 0, 0, 0, false);
                pickups[5] = new Mover(842, 162, 0, 0, 0, false);
                pickups[6] = new Mover(952, 154, 0, 0, 0, false);
                pickups[7] = new Mover(1142, 198, 0, 0, 0, false);
                pickups[8] = new Mover(1222, 76, 0, 0, 0, false);
                pickups[9] = new Mover(1334, 96, 0, 0, 0, false);
                pickups[10] = new Mover(1512, 132, 0, 0, 0, false);
                pickups[11] = new Mover(1672, 132, 0, 0, 0, false);
                pickups[12] = new Mover(1764, 148, 0, 0, 0, false);
                pickups[13] = new Mover(1826, 140, 0, 0, 0, false);
                pickups[14] = new Mover(1944, 162, 0, 0, 0, false);
                pickups[15] = new Mover(2140, 126, 0, 0, 0, false);
                pickups[16] = new Mover(2362, 218, 0, 0, 0, false);
                pickups[17] = new Mover(2576, 106, 0, 0, 0, false);
                pickups[18] = new Mover(2736, 166, 0, 0, 0, false);
                pickups[19] = new Mover(2950, 138, 0, 0, 0, false);
                pickups[20] = new Mover(3154, 220, 0, 0, 0, false);
                pickups[21] = new Mover(3534, 126, 0, 0, 0, false);
                pickups[22] = new Mover(3668, 144, 0, 0, 0, false);
                pickups[23] = new Mover(3818, 118, 0, 0, 0, false);
                pickups[24] = new Mover(3904, 118, 0, 0, 0, false);
                pickups[25] = new Mover(3962, 208, 0, 0, 0, false);
                pickups[26] = new Mover(4126, 158, 0, 0, 0, false);
                pickups[27] = new Mover(4390, 96, 0, 0, 0, false);
                pickups[28] = new Mover(4470, 156, 0, 0, 0, false);
                pickups[29] = new Mover(4482, 192, 0, 0, 0, false);
                rocks = new Mover[16];
                rocks[0] = new Mover(918, 1, 0, 0, 1, true);
                rocks[1] = new Mover(1052, -45, 0, 0, 2, true);
                rocks[2] = new Mover(1010, 226, 0, 0, 1, false);
                rocks[3] = new Mover(1254, 188, 0, 0, 1, false);
                rocks[4] = new Mover(1324, 168, 0, 0, 2, false);
                rocks[5] = new Mover(1456, 228, 0, 0, 1, false);
                rocks[6] = new Mover(1684, -30, 0, 0, 1, true);
                rocks[7] = new Mover(3274, 184, 0, 0, 1, false);
                rocks[8] = new Mover(3986, -1, 0, 0, 2, true);
                rocks[9] = new Mover(4090, -57, 0, 0, 2, true);
                rocks[10] = new Mover(4368, 188, 0, 0, 1, false);
                rocks[11] = new Mover(976, -45, 0, 0, 5, true);
                rocks[12] = new Mover(2594, 268, 0, 0, 5, false);
                rocks[13] = new Mover(2214, -83, 0, 0, 5, true);
                rocks[14] = new Mover(3032, -82, 0, 0, 5, true);
                rocks[15] = new Mover(3404, 280, 0, 0, 5, false);
                // From level 7 fireballs are updated, checked and drawn each tick, and run puts
                // each one back at its start when it leaves its lane.
                fireballs = new Projectile[5];
                fireballs[0] = new Projectile(1028, 40, 4, 2);
                fireballs[1] = new Projectile(2646, 283, 5, 1);
                fireballs[2] = new Projectile(2266, 40, 4, 2);
                fireballs[3] = new Projectile(3084, 40, 4, 2);
                fireballs[4] = new Projectile(3456, 295, 5, 1);
                turrets = new Mover[2];
                turrets[0] = new Mover(1450, 84, 3, 0, 0, false);
                turrets[1] = new Mover(4276, 168, 0, 0, 0, false);
                beams = new Mover[5];
                beams[0] = new Mover(2058, 0, 2, 0, 0, false);
                beams[1] = new Mover(2850, 0, 2, 0, 0, false);
                beams[2] = new Mover(3728, 0, 2, 0, 0, false);
                beams[3] = new Mover(2454, 114, 2, 0, 1, false);
                beams[4] = new Mover(3248, 114, 2, 0, 1, false);
                break;
            case 8:
                System.out.println(new StringBuffer().append(" level").append(currentLevel).toString());

                levelLength = 4868;
                resetLevelState();

                groundObstacles = new Mover[11];
                groundObstacles[0] = new Mover(103, 128, 0, 0, 2, false);
                groundObstacles[1] = new Mover(361, 141, 0, 0, 1, false);
                groundObstacles[2] = new Mover(3100, 145, 0, 0, 3, false);
                groundObstacles[3] = new Mover(700, 138, 0, 0, 1, false);
                groundObstacles[4] = new Mover(1080, 133, 0, 0, 2, false);
                groundObstacles[5] = new Mover(1303, 153, 0, 0, 3, false);
                groundObstacles[6] = new Mover(1639, 124, 0, 0, 2, false);
                groundObstacles[7] = new Mover(1878, 135, 0, 0, 1, false);
                groundObstacles[8] = new Mover(2051, 145, 0, 0, 3, false);
                groundObstacles[9] = new Mover(2400, 124, 0, 0, 1, false);
                groundObstacles[10] = new Mover(2700, 135, 0, 0, 2, false);
                pickups = new Mover[26];
                pickups[0] = new Mover(232, 160, 0, 0, 0, false);
                pickups[1] = new Mover(384, 116, 0, 0, 0, false);
                pickups[2] = new Mover(446, 180, 0, 0, 0, false);
                pickups[3] = new Mover(638, 184, 0, 0, 0, false);
                pickups[4] = new Mover(718, 210, 0, 0, 0, false);
                pickups[5] = new Mover(812, 168, 0, 0, 0, false);
                pickups[6] = new Mover(910, 190, 0, 0, 0, false);
                pickups[7] = new Mover(1052, 152, 0, 0, 0, false);
                pickups[8] = new Mover(1160, 88, 0, 0, 0, false);
                pickups[9] = new Mover(1440, 96, 0, 0, 0, false);
                pickups[10] = new Mover(1536, 142, 0, 0, 0, false);
                pickups[11] = new Mover(1706, 126, 0, 0, 0, false);
                pickups[12] = new Mover(1884, 126, 0, 0, 0, false);
                pickups[13] = new Mover(1972, 160, 0, 0, 0, false);
                pickups[14] = new Mover(2102, 138, 0, 0, 0, false);
                pickups[15] = new Mover(2742, 96, 0, 0, 0, false);
                pickups[16] = new Mover(2822, 66, 0, 0, 0, false);
                pickups[17] = new Mover(3036, 92, 0, 0, 0, false);
                pickups[18] = new Mover(3118, 180, 0, 0, 0, false);
                pickups[19] = new Mover(3936, 172, 0, 0, 0, false);
                pickups[20] = new Mover(3996, 212, 0, 0, 0, false);
                pickups[21] = new Mover(4110, 136, 0, 0, 0, false);
                pickups[22] = new Mover(4190, 174, 0, 0, 0, false);
                pickups[23] = new Mover(4262, 82, 0, 0, 0, false);
                pickups[24] = new Mover(4350, 114, 0, 0, 0, false);
                pickups[25] = new Mover(4438, 130, 0, 0, 0, false);
                rocks = new Mover[10];
                rocks[0] = new Mover(906, 1, 0, 0, 1, true);
                rocks[1] = new Mover(1000, 228, 0, 0, 1, false);
                rocks[2] = new Mover(1238, 198, 0, 0, 1, false);
                rocks[3] = new Mover(1296, 154, 0, 0, 2, false);
                rocks[4] = new Mover(1446, 228, 0, 0, 1, false);
                rocks[5] = new Mover(1748, 1, 0, 0, 1, true);
                rocks[6] = new Mover(1850, 226, 0, 0, 1, false);
                rocks[7] = new Mover(4292, 206, 0, 0, 1, false);
                rocks[8] = new Mover(4102, -45, 0, 0, 2, true);
                rocks[9] = new Mover(1604, 222, 0, 0, 5, false);
                fireballs = new Projectile[1];
                fireballs[0] = new Projectile(1656, 242, 5, 1);
                turrets = new Mover[3];
                turrets[0] = new Mover(2358, 148, 3, 0, 0, false);
                turrets[1] = new Mover(3366, 148, 0, 0, 0, false);
                turrets[2] = new Mover(3610, 148, 0, 0, 0, false);
                beams = new Mover[5];
                beams[0] = new Mover(2062, 0, 2, 0, 0, false);
                beams[1] = new Mover(2652, 0, 2, 0, 0, false);
                beams[2] = new Mover(3174, 0, 2, 0, 0, false);
                beams[3] = new Mover(3888, 0, 2, 0, 0, false);
                beams[4] = new Mover(2906, 122, 2, 0, 1, false);
                // run replaces this pair with a second pair once shipX passes 2712, recognising
                // the first pair by hazards[0].x still being 2162.
                hazards = new Obstacle[2];
                hazards[0] = new Obstacle(2162, -12, 450, 115, 5, 75, 1);
                hazards[1] = new Obstacle(2162, 220, 450, 115, 5, 75, 1);
                break;
            case 9:
                System.out.println(new StringBuffer().append(" level").append(currentLevel).toString());

                levelLength = 4868;
                resetLevelState();

                groundObstacles = new Mover[11];
                groundObstacles[0] = new Mover(103, 128, 0, 0, 2, false);
                groundObstacles[1] = new Mover(361, 141, 0, 0, 1, false);
                groundObstacles[2] = new Mover(3100, 145, 0, 0, 3, false);
                groundObstacles[3] = new Mover(700, 138, 0, 0, 1, false);
                groundObstacles[4] = new Mover(1080, 133, 0, 0, 2, false);
                groundObstacles[5] = new Mover(1303, 153, 0, 0, 3, false);
                groundObstacles[6] = new Mover(1639, 124, 0, 0, 2, false);
                groundObstacles[7] = new Mover(1878, 135, 0, 0, 1, false);
                groundObstacles[8] = new Mover(2051, 145, 0, 0, 3, false);
                groundObstacles[9] = new Mover(2400, 124, 0, 0, 1, false);
                groundObstacles[10] = new Mover(2700, 135, 0, 0, 2, false);
                pickups = new Mover[27];
                pickups[0] = new Mover(386, 106, 0, 0, 0, false);
                pickups[1] = new Mover(504, 90, 0, 0, 0, false);
                pickups[2] = new Mover(538, 140, 0, 0, 0, false);
                pickups[3] = new Mover(644, 182, 0, 0, 0, false);
                pickups[4] = new Mover(732, 190, 0, 0, 0, false);
                pickups[5] = new Mover(842, 195, 0, 0, 0, false);
                pickups[6] = new Mover(1012, 152, 0, 0, 0, false);
                pickups[7] = new Mover(1166, 122, 0, 0, 0, false);
                pickups[8] = new Mover(1282, 168, 0, 0, 0, false);
                pickups[9] = new Mover(1418, 152, 0, 0, 0, false);
                pickups[10] = new Mover(1516, 110, 0, 0, 0, false);
                pickups[11] = new Mover(1644, 108, 0, 0, 0, false);
                pickups[12] = new Mover(1740, 144, 0, 0, 0, false);
                pickups[13] = new Mover(2030, 98, 0, 0, 0, false);
                pickups[14] = new Mover(2126, 104, 0, 0, 0, false);
                pickups[15] = new Mover(2376, 200, 0, 0, 0, false);
                pickups[16] = new Mover(2504, 202, 0, 0, 0, false);
                pickups[17] = new Mover(2694, 134, 0, 0, 0, false);
                pickups[18] = new Mover(2778, 112, 0, 0, 0, false);
                pickups[19] = new Mover(2944, 102, 0, 0, 0, false);
                pickups[20] = new Mover(3156, 104, 0, 0, 0, false);
                pickups[21] = new Mover(3316, 104, 0, 0, 0, false);
                pickups[22] = new Mover(3486, 177, 0, 0, 0, false);
                pickups[23] = new Mover(3600, 179, 0, 0, 0, false);
                pickups[24] = new Mover(3946, 158, 0, 0, 0, false);
                pickups[25] = new Mover(4028, 115, 0, 0, 0, false);
                pickups[26] = new Mover(4214, 116, 0, 0, 0, false);
                rocks = new Mover[10];
                rocks[0] = new Mover(864, 3, 0, 0, 1, true);
                rocks[1] = new Mover(992, -41, 0, 0, 2, true);
                rocks[2] = new Mover(960, 235, 0, 0, 1, false);
                rocks[3] = new Mover(1230, 226, 0, 0, 1, false);
                rocks[4] = new Mover(1550, 202, 0, 0, 2, false);
                rocks[5] = new Mover(4182, 194, 0, 0, 1, false);
                rocks[6] = new Mover(916, -45, 0, 0, 5, true);
                rocks[7] = new Mover(1318, -45, 0, 0, 5, true);
                rocks[8] = new Mover(1056, 235, 0, 0, 5, false);
                rocks[9] = new Mover(2896, 170, 0, 0, 6, false);
                fireballs = new Projectile[4];
                fireballs[0] = new Projectile(968, 40, 4, 2);
                fireballs[1] = new Projectile(1370, 40, 4, 2);
                fireballs[2] = new Projectile(1108, 255, 5, 1);
                fireballs[3] = new Projectile(2816, 185, 2, 3);
                turrets = new Mover[2];
                turrets[0] = new Mover(2250, 150, 0, 0, 0, false);
                turrets[1] = new Mover(3396, 150, 0, 0, 0, false);
                beams = new Mover[1];
                beams[0] = new Mover(4054, 0, 2, 0, 0, false);
                // checkHazardCollisions tests all twelve every tick whatever their distance, while
                // drawGame only draws those near the view.
                hazards = new Obstacle[12];
                hazards[0] = new Obstacle(1886, 218, 436, 140, 5, 75, 1);
                hazards[1] = new Obstacle(2360, 274, 260, 116, 3, 75, 1);
                hazards[2] = new Obstacle(2686, 230, 94, 64, 0, 94, 2);
                hazards[3] = new Obstacle(1869, -3, 88, 64, 0, 88, 2);
                hazards[4] = new Obstacle(1982, -70, 276, 123, 3, 75, 1);
                hazards[5] = new Obstacle(2306, -12, 412, 98, 5, 75, 1);
                hazards[6] = new Obstacle(3130, 218, 436, 140, 5, 75, 1);
                hazards[7] = new Obstacle(3604, 274, 260, 116, 3, 75, 1);
                hazards[8] = new Obstacle(3930, 230, 94, 64, 0, 94, 2);
                hazards[9] = new Obstacle(3113, -3, 88, 64, 0, 88, 2);
                hazards[10] = new Obstacle(3226, -70, 276, 123, 3, 75, 1);
                hazards[11] = new Obstacle(3550, -12, 412, 98, 5, 75, 1);
                break;
            case 10:
                System.out.println(new StringBuffer().append(" level").append(currentLevel).toString());

                levelLength = 5268;
                resetLevelState();

                groundObstacles = new Mover[11];
                groundObstacles[0] = new Mover(103, 128, 0, 0, 2, false);
                groundObstacles[1] = new Mover(361, 141, 0, 0, 1, false);
                groundObstacles[2] = new Mover(3100, 145, 0, 0, 3, false);
                groundObstacles[3] = new Mover(700, 138, 0, 0, 1, false);
                groundObstacles[4] = new Mover(1080, 133, 0, 0, 2, false);
                groundObstacles[5] = new Mover(1303, 153, 0, 0, 3, false);
                groundObstacles[6] = new Mover(1639, 124, 0, 0, 2, false);
                groundObstacles[7] = new Mover(1878, 135, 0, 0, 1, false);
                groundObstacles[8] = new Mover(2051, 145, 0, 0, 3, false);
                groundObstacles[9] = new Mover(2400, 124, 0, 0, 1, false);
                groundObstacles[10] = new Mover(2700, 135, 0, 0, 2, false);
                pickups = new Mover[27];
                pickups[0] = new Mover(342, 138, 0, 0, 0, false);
                pickups[1] = new Mover(426, 176, 0, 0, 0, false);
                pickups[2] = new Mover(526, 170, 0, 0, 0, false);
                pickups[3] = new Mover(686, 142, 0, 0, 0, false);
                pickups[4] = new Mover(742, 172, 0, 0, 0, false);
                pickups[5] = new Mover(892, 150, 0, 0, 0, false);
                pickups[6] = new Mover(980, 172, 0, 0, 0, false);
                pickups[7] = new Mover(1162, 146, 0, 0, 0, false);
                pickups[8] = new Mover(1414, 148, 0, 0, 0, false);
                pickups[9] = new Mover(1540, 214, 0, 0, 0, false);
                pickups[10] = new Mover(1610, 220, 0, 0, 0, false);
                pickups[11] = new Mover(1844, 228, 0, 0, 0, false);
                pickups[12] = new Mover(1914, 226, 0, 0, 0, false);
                pickups[13] = new Mover(2056, 70, 0, 0, 0, false);
                pickups[14] = new Mover(2122, 80, 0, 0, 0, false);
                pickups[15] = new Mover(2188, 74, 0, 0, 0, false);
                pickups[16] = new Mover(2366, 148, 0, 0, 0, false);
                pickups[17] = new Mover(2808, 150, 0, 0, 0, false);
                pickups[18] = new Mover(2906, 98, 0, 0, 0, false);
                pickups[19] = new Mover(3044, 74, 0, 0, 0, false);
                pickups[20] = new Mover(3144, 76, 0, 0, 0, false);
                pickups[21] = new Mover(3286, 97, 0, 0, 0, false);
                pickups[22] = new Mover(3662, 88, 0, 0, 0, false);
                pickups[23] = new Mover(3776, 154, 0, 0, 0, false);
                pickups[24] = new Mover(4294, 152, 0, 0, 0, false);
                pickups[25] = new Mover(4530, 142, 0, 0, 0, false);
                pickups[26] = new Mover(4790, 140, 0, 0, 0, false);
                rocks = new Mover[9];
                rocks[0] = new Mover(628, 220, 0, 0, 1, false);
                rocks[1] = new Mover(674, 232, 0, 0, 1, false);
                rocks[2] = new Mover(772, -3, 0, 0, 1, true);
                rocks[3] = new Mover(482, -4, 0, 0, 1, true);
                rocks[4] = new Mover(4322, -67, 0, 0, 2, true);
                rocks[5] = new Mover(4580, -55, 0, 0, 2, true);
                rocks[6] = new Mover(2668, 5, 0, 0, 1, true);
                rocks[7] = new Mover(1390, 242, 0, 0, 6, false);
                rocks[8] = new Mover(2480, 88, 0, 0, 6, false);
                fireballs = new Projectile[2];
                fireballs[0] = new Projectile(1390, 257, 2, 3);
                fireballs[1] = new Projectile(2480, 257, 3, 4);
                turrets = new Mover[4];
                turrets[0] = new Mover(596, 176, 0, 0, 0, false);
                turrets[1] = new Mover(800, 174, 0, 0, 0, false);
                turrets[2] = new Mover(2616, 170, 0, 0, 0, false);
                turrets[3] = new Mover(4638, 180, 0, 0, 0, false);
                beams = new Mover[2];
                beams[0] = new Mover(1052, 0, 2, 0, 0, false);
                beams[1] = new Mover(4168, 0, 2, 0, 0, false);
                hazards = new Obstacle[10];
                hazards[0] = new Obstacle(1154, -12, 316, 132, 3, 75, 1);
                hazards[1] = new Obstacle(1154, 222, 316, 132, 3, 75, 1);
                hazards[2] = new Obstacle(1664, 142, 260, 64, 0, 260, 2);
                hazards[3] = new Obstacle(2048, 142, 260, 64, 0, 260, 2);
                hazards[4] = new Obstacle(2480, -12, 314, 132, 3, 75, 1);
                hazards[5] = new Obstacle(2480, 222, 314, 132, 3, 75, 1);
                hazards[6] = new Obstacle(2988, 142, 260, 64, 0, 260, 2);
                hazards[7] = new Obstacle(3348, 142, 260, 64, 0, 260, 2);
                hazards[8] = new Obstacle(3814, -13, 312, 100, 3, 75, 1);
                hazards[9] = new Obstacle(3814, 223, 312, 100, 3, 75, 1);
                break;
        }
        // The camera is refreshed after every call, including one for a level number with no case.
        updateCamera();
    }

    /**
     * Tests the current pose sprite at pixel level against each rock not yet hit, picking the
     * image by mode and onCeiling just as drawGame draws it. A hit marks the rock done, so it
     * cannot hurt twice although drawGame keeps drawing it; it adds 8 damage, starts the smoke and
     * vibrates. Rocks of other modes never collide.
     */
    private void checkRockCollisions() {
        for (int i = 0; i < rocks.length; i++) {
            if (!rocks[i].done) {
                if (rocks[i].mode == 1) {
                    if (rocks[i].onCeiling) {
                        // collidesWith places the image at the given point in the sprite's own
                        // space, which is world space because run positions the sprite at shipX,
                        // shipY.
                        if (shipSprites[shipPose].collidesWith(rockCopyImage, rocks[i].worldX, rocks[i].worldY, true)) {
                            rocks[i].done = true;
                            healthBar = healthBar + 8;
                            hurt = true;
                            // 62 is first reached on the eighth hit, 8 x 8 = 64; seven hits leave
                            // the damage at 56.
                            if (healthBar >= 62) {
                                shipDead = true;

                            }
                            vibrate();
                            System.out.println("in rock    collision");
                        }
                    } else if (shipSprites[shipPose].collidesWith(rockImage, rocks[i].worldX, rocks[i].worldY, true)) {
                        rocks[i].done = true;
                        healthBar = healthBar + 8;
                        hurt = true;
                        if (healthBar >= 62) {
                            shipDead = true;
                        }
                        vibrate();
                        System.out.println("in rock    collision");
                    }
                } else if (rocks[i].mode == 2) {
                    if (rocks[i].onCeiling) {
                        if (shipSprites[shipPose].collidesWith(rock1CopyImage, rocks[i].worldX, rocks[i].worldY, true)) {
                            rocks[i].done = true;
                            healthBar = healthBar + 8;
                            hurt = true;
                            if (healthBar >= 62) {
                                shipDead = true;
                            }
                            vibrate();
                            System.out.println("in rock    collision");
                        }
                    } else if (shipSprites[shipPose].collidesWith(rock1Image, rocks[i].worldX, rocks[i].worldY, true)) {
                        rocks[i].done = true;
                        healthBar = healthBar + 8;
                        hurt = true;
                        if (healthBar >= 62) {
                            shipDead = true;
                        }
                        vibrate();
                        System.out.println("in rock    collision");
                    }
                } else if (rocks[i].mode == 5) {
                    if (rocks[i].onCeiling) {
                        if (shipSprites[shipPose].collidesWith(cageCopyImage, rocks[i].worldX, rocks[i].worldY, true)) {
                            rocks[i].done = true;
                            healthBar = healthBar + 8;
                            hurt = true;
                            if (healthBar >= 62) {
                                shipDead = true;
                            }
                            vibrate();
                            System.out.println("in rock    collision");
                        }
                    } else if (shipSprites[shipPose].collidesWith(cageImage, rocks[i].worldX, rocks[i].worldY, true)) {
                        rocks[i].done = true;
                        healthBar = healthBar + 8;
                        hurt = true;
                        if (healthBar >= 62) {
                            shipDead = true;

                        }
                        vibrate();
                        System.out.println("in rock    collision");
                    }
                } else if (rocks[i].mode == 6) {
                    // Mode 6 has no ceiling variant, matching drawGame.
                    if (shipSprites[shipPose].collidesWith(gunImage, rocks[i].worldX, rocks[i].worldY, true)) {
                        rocks[i].done = true;
                        healthBar = healthBar + 8;
                        hurt = true;
                        if (healthBar >= 62) {
                            shipDead = true;

                        }
                        vibrate();
                    }
                }
            }
        }
    }

    /**
     * Fireballs from level 7 deal the same 8-point damage. exploded blocks repeat hits until the
     * fireball wraps back to its start.
     */
    private void checkFireballCollisions() {
        if (currentLevel >= 7) {
            for (int i = 0; i < fireballs.length; i++) {
                // This overload compares the two sprites where they stand, so the fireball frame
                // must already sit at its world position.
                if (shipSprites[shipPose].collidesWith(fireballs[i].frames[fireballs[i].frameIndex], true) && !fireballs[i].exploded) {
                    healthBar = healthBar + 8;
                    hurt = true;
                    if (healthBar >= 62) {
                        shipDead = true;

                    }
                    vibrate();
                    // Marking it exploded also hides it in drawGame until run resets the fireball.
                    fireballs[i].exploded = true;
                }
            }
        }
    }

    /**
     * Any contact with a beam emitter or bar kills at once, without damage points. Only beams left
     * of the view's right edge and less than 250 px behind the ship are tested.
     */
    private void checkBeamCollisions() {
        if (currentLevel >= 4) {
            for (int i = 0; i < beams.length; i++) {
                if (beams[i].worldX < cameraX + viewWidth && beams[i].worldX > shipX - 250) {
                    if (shipSprites[shipPose].collidesWith(topBeamImage, beams[i].worldX, beams[i].worldY, true)) {
                        shipDead = true;
                    } else if (beams[i].mode == 1) {
                        // Mode 1 beams draw their bottom emitter at their own worldY, the others
                        // put it on the bottom edge of the view; the bar tests use the same
                        // vertical positions that drawGame paints them at.
                        if (shipSprites[shipPose].collidesWith(botBeamImage, beams[i].worldX, beams[i].worldY, true)) {
                            shipDead = true;
                        } else if (shipSprites[shipPose].collidesWith(bottomBarImage, beams[i].worldX + 23, beams[i].y, true)) {
                            shipDead = true;

                        } else if (shipSprites[shipPose].collidesWith(topBarImage, beams[i].worldX + 23, beams[i].y - 40 + bottomBarImage.getHeight(), true)) {
                            shipDead = true;
                        }
                    } else if (shipSprites[shipPose].collidesWith(botBeamImage, beams[i].worldX, viewHeight - botBeamImage.getHeight(), true)) {
                        shipDead = true;
                    } else if (shipSprites[shipPose].collidesWith(bottomBarImage, beams[i].worldX + 23, beams[i].x, true)) {
                        shipDead = true;

                    } else if (shipSprites[shipPose].collidesWith(topBarImage, beams[i].worldX + 23, beams[i].y, true)) {
                        shipDead = true;
                    }
                }
            }
        }
    }

    private void checkHazardCollisions() {
        if (currentLevel >= 8) {
            for (int i = 0; i < hazards.length; i++) {
                // ship bounding box against the hazard's inset bounds
                int bx = shipX;
                int by = shipY;
                // The ship box is a fixed 96 by 40 from shipX, shipY for every pose, unlike the
                // pixel tests used for other objects, and every hazard is tested whatever its
                // distance.
                int bw = 96;
                int bh = 40;
                int rx = hazards[i].x + 20;
                int ry = hazards[i].y + 15;
                int rw = hazards[i].width;
                int rh = hazards[i].height + 10;
                // For example, x 2162, y -12, width 450 and height 115 give the box x 2182..2632,
                // y 3..128, so a ship overlapping it in x is hit unless shipY is at least 128.
                boolean collide = (bx + bw > rx) && (bx < rx + rw) && (by + bh > ry) && (by < ry + rh);
                if (collide) {
                    shipDead = true;
                    System.out.println(new StringBuffer().append("Object ").append(i).toString());
                }
            }
        }
    }

    /**
     * Contact with a live turret's cube frame, tested per pixel, or with its line, tested by
     * bounding box, is fatal. elapsed selects the same cube frame that drawGame shows.
     */
    private void checkTurretCollisions() {
        if (currentLevel >= 2) {
            for (int i = 0; i < turrets.length; i++) {
                if (turrets[i].alive && !turrets[i].done) {
                    if (shipSprites[shipPose].collidesWith(cubeImages[turrets[i].elapsed], turrets[i].worldX, turrets[i].worldY, true)) {
                        shipDead = true;
                    } else if (shipSprites[shipPose].collidesWith(lineImage, turrets[i].worldX + 12, 20, false)) {
                        shipDead = true;
                    }
                }
            }
        }
    }

    /**
     * Each active shot is tested against every live turret near the view. A hit marks the turret
     * done, which makes run play its blast frames and then clear alive, and frees the shot.
     */
    private void checkShotCollisions() {
        if (currentLevel >= 2) {
            for (int i = 0; i < shots.length; i++) {
                if (shots[i].active) {
                    for (int j = 0; j < turrets.length; j++) {
                        if (turrets[j].alive && !turrets[j].done && turrets[j].worldX < cameraX + viewWidth && turrets[j].worldX > shipX - 200) {
                            // Both shot tests use bounding rectangles, since pixelLevel is false.
                            if (shots[i].sprite.collidesWith(cubeImages[turrets[j].elapsed], turrets[j].worldX, turrets[j].worldY, false)) {
                                turrets[j].done = true;
                                shots[i].active = false;
                            } else if (shots[i].sprite.collidesWith(lineImage, turrets[j].worldX + 12, 12, false)) {
                                turrets[j].done = true;
                                shots[i].active = false;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Each pickup touching the ship is taken once, by clearing alive and parking it at 0,0, and
     * adds 50 to levelScore. The catch sound follows the same create-once, restart-when-idle rule
     * as playWrongSound.
     */
    private void collectPickups() {
        for (int i = 0; i < pickups.length; i++) {
            if (pickups[i].alive && shipSprites[shipPose].collidesWith(pointImage, pickups[i].worldX, pickups[i].worldY, true)) {
                pickups[i].alive = false;
                pickups[i].worldY = 0;
                pickups[i].worldX = 0;
                levelScore = levelScore + 50;
                if (gameMenu.soundOn) {
                    try {
                        if (catchSound == null) {
                            catchSound = Manager.createPlayer(getClass().getResourceAsStream("/res/sounds/iconCatched.wav"), "audio/x-wav");
                            if (catchSound.getState() != Player.STARTED) {
                                catchSound.realize();
                                catchSound.prefetch();
                                catchSound.start();
                            }
                        } else if (catchSound.getState() != Player.STARTED) {
                            catchSound.start();
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Prepares what the target screen needs and then records it in currentState. State 1 has no
     * case and only switches the screen, so callers entering it must already have loaded the
     * level.
     */
    private void setState(int state) {
        switch (state) {
        case 0:
            // State 0 hands control to gameMenu and moves it to its own state 1.
            gameMenu.setState(1);
            break;
        case 3:
            // The level-complete images load only while menuButtonImage is null; clearMenuImages
            // resets it, so the next visit builds them again.
            if (menuButtonImage == null) {
                try {
                    // After level 10 the two buttons use the menu and exit images instead of
                    // replay and next level, and the home button is placed 25 px left of the exit
                    // button.
                    if (currentLevel == 10) {
                        titleImage = Image.createImage("/res/menu/Bravo.png");
                        replayButton = new Button(96, 187, "/res/menu/menu0.png", "/res/menu/menu1.png");
                        exitButton = new Button(101, 235, "/res/menu/exit0.png", "/res/menu/exit1.png");
                        homeButton = new Button(exitButton.x - 25, exitButton.y, "/res/menu/home0.png", "/res/menu/home1.png");
                        replayButton.setAlignment(1);
                        exitButton.setAlignment(1);
                    } else {
                        replayButton = new Button(89, 187, "/res/menu/replay0.png", "/res/menu/replay1.png");
                        homeButton = new Button(180, 300, "/res/menu/ghome0.png", "/res/menu/ghome1.png");
                        exitButton = new Button(71, 235, "/res/menu/nextlevel0.png", "/res/menu/nextlevel1.png");
                        replayButton.setAlignment(1);
                        exitButton.setAlignment(1);
                    }

                    scoreTitleImage = Image.createImage("/res/menu/scoreTitle.png");
                    gameMenu.splash = Image.createImage("/res/menu/menuBg.png");
                    gameMenu.leftBar = Image.createImage("/res/menu/lbar.png");
                    gameMenu.rightBar = Image.createImage("/res/menu/rbar.png");
                    gameMenu.topBar = Image.createImage("/res/menu/topbar.png");
                    gameMenu.menuLayer = Image.createImage("/res/menu/menulayer.png");
                    menuButtonImage = Image.createImage("/res/menu/common button.png");
                    scoreBoxImage = Image.createImage("/res/menu/scorebox.png");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            frameCounter = 0;
            break;
        case 4:
            // Game-over images load only while gameMenu.splash is null; clearMenuImages clears it
            // when the screen is left.
            if (gameMenu.splash == null) {
                try {
                    gameMenu.splash = Image.createImage("/res/menu/menuBg.png");
                    gameMenu.leftBar = Image.createImage("/res/menu/lbar.png");
                    gameMenu.rightBar = Image.createImage("/res/menu/rbar.png");
                    gameMenu.topBar = Image.createImage("/res/menu/topbar.png");
                    gameMenu.menuLayer = Image.createImage("/res/menu/menulayer.png");
                    scoreBoxImage = Image.createImage("/res/menu/scorebox.png");
                    titleImage = Image.createImage("/res/menu/game over.png");
                    gameOverScoreImage = Image.createImage("/res/menu/game over score.png");
                    replayButton = new Button(72, 187, "/res/menu/play again0.png", "/res/menu/play again1.png");
                    homeButton = new Button(92, 245, "/res/menu/menu0.png", "/res/menu/menu1.png");
                    replayButton.setAlignment(1);
                    homeButton.setAlignment(1);
                    System.out.println("loaded  ");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            frameCounter = 0;
            break;
        case 5:
            // The pause button is made once and kept; releaseImages leaves it alone.
            if (pauseButton == null) {
                pauseButton = new Button(178, 296, "/res/menu/ghome0.png", "/res/menu/ghome1.png");
            }
            frameCounter = 0;
            pendingKey = 0;
            // Images load before the level so the ship sprite exists when loadLevel resets its
            // position.
            loadImages();
            loadLevel();
            break;
        }

        // currentState is assigned only after the loading above has finished.
        currentState = state;

    }

    /**
     * Game loop of gameThread. Each tick first consumes pendingKey for the current state, then
     * advances that state, then repaints and sleeps to fill 55 ms. The loop ends only when
     * gameThread no longer refers to this thread, and an exception inside a tick is printed and
     * the loop goes on.
     */
    public final void run() {
        Thread mainThread = Thread.currentThread();
        while (mainThread == gameThread) {
            lastFrameTime = System.currentTimeMillis();

            try {
                // Ticks run only at the portrait base width and while the canvas is shown;
                // otherwise the loop idles.
                if (getWidth() == baseWidth && isShown()) {
                    frameCounter++;
                    tickCounter++;
                    if (tickCounter % 500 == 0) {
                        startLoaderThread();
                        tickCounter = 1;
                    }

                    switch (currentState) {
                    case 0:
                        gameMenu.onKeyPressed(pendingKey);
                        // In menu state 3 the key stays set, so the same key reaches onKeyPressed
                        // on every tick until keyReleased clears it.
                        if (gameMenu.state != 3) {
                            pendingKey = 0;
                        }
                        break;
                    case 1:
                        // Pressing the soft key mid-level returns to the menu. resumePending makes
                        // a later press in state 5 skip the start lights, and the game images are
                        // released here.
                        if (pendingKey == rightKeyCode) {
                            gameMenu.extendedMenu = true;
                            gameMenu.selectedItem = 0;
                            resumePending = true;
                            releaseImages();
                            setState(0);
                        } else if (pendingKey == 50) {
                            moveDirection = 2;
                        } else if (pendingKey == 56) {
                            moveDirection = 1;
                        } else if (pendingKey == 52) {
                            moveDirection = 3;
                            if (scrollSpeed > 3) {
                                scrollSpeed = scrollSpeed - 2;
                            }
                        } else if (pendingKey == 54) {
                            moveDirection = 4;
                            if (scrollSpeed < 9) {
                                scrollSpeed = scrollSpeed + 2;
                            }
                        } else if (pendingKey == 53) {
                            // Firing is refused while dead and while the light sequence or the end
                            // run-out plays.
                            if (!shipDead && !levelScrolling) {
                                fireRequested = true;
                                playWrongSound();
                            }
                        }

                        // scrollSpeed moves in steps of 2 between 3 and 9, so once a level is set
                        // up it is one of 3, 5, 7 or 9. That gives flame delays of 4, 3, 3 or 2
                        // ticks. flameDelay is a modulus divisor for the flame animation and must
                        // never be 0.
                        if (scrollSpeed <= 3) {
                            flameDelay = 4;
                        } else if (scrollSpeed >= 4 && scrollSpeed <= 7) {
                            flameDelay = 3;
                        } else if (scrollSpeed >= 8 && scrollSpeed <= 9) {
                            flameDelay = 2;
                        } else {
                            flameDelay = 1;
                        }
                        pendingKey = 0;
                        break;
                    case 3:
                        // Leaving this screen for the menu still advances to the next level and
                        // banks levelScore, then frees both the menu and the game images; play
                        // later comes back through setState(5), which loads them again.
                        if (pendingKey == rightKeyCode) {
                            gameMenu.extendedMenu = true;
                            gameMenu.selectedItem = 0;
                            levelScrolling = true;
                            currentLevel++;
                            totalScore = totalScore + levelScore;
                            levelScore = 0;
                            loadLevel();
                            clearMenuImages();
                            releaseImages();
                            setState(0);
                        } else if (pendingKey == 50) {
                            // Up and down move through 0..1, or 0..2 when softKeyMenu exists; down
                            // wraps from the last entry to 0.
                            if (menuIndex > 0) {
                                menuIndex--;
                            } else if (softKeyMenu != null) {
                                menuIndex = softKeyMenu != null ? 2 : 1;
                            }
                        } else if (pendingKey == 56) {
                            if (menuIndex < (softKeyMenu != null ? 2 : 1)) {
                                menuIndex++;
                            } else {
                                menuIndex = 0;
                            }
                        } else if (pendingKey == 53) {
                            // Entry 1 is the next level, or exits after level 10. The game images
                            // are still loaded from play, so setState(1) goes straight back to
                            // flying, with levelScrolling running the start lights first.
                            if (menuIndex == 1) {
                                if (currentLevel == 10) {
                                    midlet.exit();
                                } else {
                                    levelScrolling = true;
                                    totalScore = totalScore + levelScore;
                                    levelScore = 0;
                                    currentLevel++;
                                    loadLevel();
                                    clearMenuImages();
                                    setState(1);
                                }
                            } else if (menuIndex == 0) {
                                // Entry 0 replays the same level with its points discarded, or
                                // after level 10 goes back to the main menu.
                                if (currentLevel == 10) {
                                    releaseImages();
                                    clearMenuImages();
                                    gameMenu.extendedMenu = false;
                                    gameMenu.selectedItem = 1;
                                    setState(0);
                                } else {
                                    levelScrolling = true;
                                    levelScore = 0;
                                    loadLevel();
                                    clearMenuImages();
                                    setState(1);
                                }
                            } else if (menuIndex == 2) {
                                openStoreLink();
                            }

                        }
                        pendingKey = 0;
                        break;
                    case 4:
                        if (pendingKey == 53) {
                            // Replaying after a death keeps totalScore from earlier levels, except
                            // on level 1, where the whole game restarts at 0.
                            if (menuIndex == 0) {
                                levelScrolling = true;
                                loadLevel();
                                clearMenuImages();
                                if (currentLevel == 1) {
                                    levelScore = 0;
                                    totalScore = 0;
                                    setState(1);
                                } else {
                                    levelScore = 0;
                                    setState(1);
                                }
                            } else if (menuIndex == 1) {
                                clearMenuImages();
                                gameMenu.extendedMenu = false;
                                gameMenu.selectedItem = 1;
                                setState(0);
                            } else if (menuIndex == 2) {
                                openStoreLink();
                            }
                        } else if (pendingKey == 50) {
                            if (menuIndex > 0) {
                                menuIndex--;
                            } else {
                                menuIndex = softKeyMenu != null ? 2 : 1;
                            }
                        } else if (pendingKey == 56) {
                            if (menuIndex < (softKeyMenu != null ? 2 : 1)) {
                                menuIndex++;
                            } else {
                                menuIndex = 0;
                            }
                        }
                        pendingKey = 0;
                        System.out.println(new StringBuffer().append("gameoverIndexOVER").append(menuIndex).toString());
                        break;
                    case 5:
                        // resumePending tells a resume from a fresh start. A fresh start runs the
                        // start-light sequence; a resume goes straight back to flying.
                        if (pendingKey == 53) {
                            frameCounter = 0;
                            if (!resumePending) {
                                levelScrolling = true;
                            }
                            pausedByHide = false;
                            resumePending = false;
                            setState(1);
                        }
                        pendingKey = 0;
                        break;
                    }
                    switch (currentState) {
                    case 0:
                        gameMenu.update();
                        break;
                    case 1:

                        // Each blast frame 0..5 is shown for one tick; the tick after frame 5
                        // opens the game-over screen.
                        if (shipDead) {
                            deathFrame++;
                            if (deathFrame > 5) {
                                deathFrame = 0;
                                shipDead = false;
                                currentState = 4;
                                setState(4);
                            }
                        } else if (levelScrolling) {
                            // The light sequence is driven by two counters. First the panel slides
                            // down 4 px per tick from -156 until it passes -45 (28 ticks, ending
                            // at -44). Then lightTimer counts 0..45 while the lights turn green at
                            // 15, 30 and 45. Finally the panel slides up 10 px per tick until it
                            // is at or above -160 (12 ticks, ending at -164). In total that is
                            // about 85 ticks, roughly 4.7 s.
                            if (introY < -45 && lightTimer == 0) {
                                introY = introY + 4;
                            } else if (lightTimer < 45) {
                                lightTimer++;
                            } else if (introY > -160) {
                                introY = introY - 10;
                            } else {
                                lightTimer = 0;
                                levelScrolling = false;

                                // At the end of a level the same sequence runs from introY -164
                                // with endSignalImage instead of the lights, about 87 ticks, and
                                // only when it finishes does the level-complete screen open.
                                if (endOfLevel) {
                                    endOfLevel = false;

                                    // unlockedLevel becomes the level after the one just finished,
                                    // but the menu's count is only raised, and only above
                                    // maxReached. Finishing level 3 from a saved 2 gives 4;
                                    // finishing level 2 from a saved 5 leaves the menu at 5.
                                    if (currentLevel < 10 && unlockedLevel < 10) {
                                        unlockedLevel = currentLevel + 1;
                                        if (maxReached < unlockedLevel && gameMenu.unlockedLevels < unlockedLevel) {
                                            gameMenu.unlockedLevels = unlockedLevel;
                                            System.out.println(new StringBuffer().append("here").append(unlockedLevel).toString());
                                        }
                                    }
                                    setState(3);
                                }
                            }
                            // During the end run-out turns still finish and the flames still
                            // animate, but the ship only moves right at 5 px per tick and leaves
                            // the view once the camera has stopped.
                            if (endOfLevel) {
                                switch (moveDirection) {
                                case 1:
                                    shipPose--;
                                    if (shipPose < 0) {
                                        shipPose = 6;
                                        if (!touchMoving) {
                                            moveDirection = 5;
                                        }
                                    }
                                    break;
                                case 2:
                                    shipPose++;
                                    if (shipPose > 13) {
                                        shipPose = 6;
                                        if (!touchMoving) {
                                            moveDirection = 5;
                                        }
                                    }
                                    break;
                                case 3:
                                    if (!touchMoving) {
                                        moveDirection = 5;
                                    }
                                    break;
                                case 4:
                                    if (!touchMoving) {
                                        moveDirection = 5;
                                    }
                                    break;
                                }

                                animCounter++;
                                if (animCounter % flameDelay == 0) {
                                    flameFrame++;
                                }
                                if (flameFrame > 4) {
                                    flameFrame = 0;
                                }
                                if (hurt) {
                                    bubbleFrame++;
                                    bubbleTimer++;
                                    if (bubbleFrame > 11) {
                                        bubbleFrame = 0;
                                    }
                                    if (bubbleTimer % 80 == 0) {
                                        bubbleTimer = 0;
                                        hurt = false;
                                        bubbleFrame = 0;
                                    }
                                }
                                shipX = shipX + 5;
                                shipSprites[shipPose].setPosition(shipX, shipY);
                            }
                        } else if (!pausedByHide) {
                            switch (moveDirection) {
                            case 1:
                                // Holding a down turn stops the pose at 2 and keeps descending; on
                                // release the pose runs on through 1 and 0 and wraps to 6. Up
                                // turns stop at 11 the same way and finish through 12 and 13.
                                if (!touchMoving || shipPose > 2) {
                                    shipPose--;
                                }
                                // From 137 the ship moves 4 px per tick and stops at 273 going
                                // down, the first value not below 270, or at 17 going up.
                                if (shipY < 270) {
                                    shipY = shipY + 4;
                                }
                                if (shipPose < 0) {
                                    shipPose = 6;
                                    if (!touchMoving) {
                                        moveDirection = 5;
                                    }
                                }
                                break;
                            case 2:
                                if (!touchMoving || shipPose < 11) {
                                    shipPose++;
                                }
                                if (shipY > 20) {
                                    shipY = shipY - 4;
                                }
                                if (shipPose > 13) {
                                    shipPose = 6;
                                    if (!touchMoving) {
                                        moveDirection = 5;
                                    }
                                }
                                break;
                            // Speed requests took effect when the key was pressed or the swipe
                            // ended; here they only fall back to idle once nothing is held.
                            case 3:
                                if (!touchMoving) {
                                    moveDirection = 5;
                                }
                                break;
                            case 4:
                                if (!touchMoving) {
                                    moveDirection = 5;
                                }
                                break;
                            }
                            // At speed 3 (delay 4) each flame frame lasts 4 ticks, so the
                            // five-frame cycle takes 20 ticks.
                            animCounter++;
                            if (animCounter % flameDelay == 0) {
                                flameFrame++;
                            }
                            if (flameFrame > 4) {
                                flameFrame = 0;
                            }
                            // The smoke loops through frames 0..11 and stops after 80 ticks, about
                            // 4.4 s.
                            if (hurt) {
                                bubbleFrame++;
                                bubbleTimer++;
                                if (bubbleFrame > 11) {
                                    bubbleFrame = 0;
                                }
                                if (bubbleTimer % 80 == 0) {
                                    bubbleTimer = 0;
                                    hurt = false;
                                    bubbleFrame = 0;
                                }
                            }
                            // shipX advances by scrollSpeed each tick whichever branch runs.
                            if (shipX < levelLength - baseWidth) {
                                shipX = shipX + scrollSpeed;
                            } else {
                                shipX = shipX + scrollSpeed;
                                System.out.println("in stoped");
                            }
                            // Passing levelLength - 240 starts the end run-out; touchMoving is
                            // cleared so a turn in progress completes and falls back to idle.
                            if (shipX > levelLength - baseWidth && !levelScrolling) {
                                endOfLevel = true;
                                levelScrolling = true;
                                touchMoving = false;
                                shipX = shipX + scrollSpeed;
                                System.out.println("in start end");
                            }

                            // Turret frames cycle 0..6. A turret that was shot shows blast frames
                            // for the rest of its current cycle and is then removed by clearing
                            // alive.
                            if (currentLevel >= 2) {
                                for (int i = 0; i < turrets.length; i++) {
                                    turrets[i].elapsed++;
                                    if (turrets[i].elapsed > 6 && !turrets[i].done) {
                                        turrets[i].elapsed = 0;
                                    } else if (turrets[i].elapsed > 6 && turrets[i].done) {
                                        turrets[i].elapsed = 0;
                                        turrets[i].alive = false;
                                    }
                                }
                            }
                            // fireballs exist only from level 7.
                            if (currentLevel >= 7) {
                                for (int i = 0; i < fireballs.length; i++) {
                                    if (fireballs[i].active) {
                                        fireballs[i].update();
                                        // A fireball that leaves its lane is put back at its start,
                                        // and exploded is cleared so it can hit again. Type 5 (up)
                                        // resets above y -100, type 4 (down) below y 340, type 2
                                        // (left) once it is a view width behind the camera, and
                                        // type 3 (right) past the right edge of the view.
                                        switch (fireballs[i].type) {
                                        case 5:
                                            if (fireballs[i].y < -100) {
                                                fireballs[i].y = fireballs[i].startY;
                                                fireballs[i].exploded = false;
                                            }
                                            break;
                                        case 4:
                                            if (fireballs[i].y > 340) {
                                                fireballs[i].y = fireballs[i].startY;
                                                fireballs[i].exploded = false;
                                            }
                                            break;
                                        case 2:
                                            if (fireballs[i].x < cameraX - viewWidth) {
                                                fireballs[i].x = fireballs[i].startX;
                                                fireballs[i].exploded = false;
                                            }
                                            break;
                                        case 3:
                                            if (fireballs[i].x > cameraX + viewWidth) {
                                                fireballs[i].x = fireballs[i].startX;
                                                fireballs[i].exploded = false;
                                            }
                                            break;
                                        }
                                    }
                                }
                            }

                            // level 8 swaps in its second pair of hazards once the ship passes the first
                            if (currentLevel == 8 && hazards[0].x == 2162 && shipX > 2712) {
                                hazards = new Obstacle[2];
                                hazards[0] = new Obstacle(3272, -12, 472, 110, 6, 75, 1);
                                hazards[1] = new Obstacle(3272, 220, 472, 121, 6, 75, 1);
                            }
                            if (currentLevel >= 4) {
                                for (int i = 0; i < beams.length; i++) {
                                    beams[i].advance();
                                }
                            }
                            if (currentLevel >= 5) {
                                for (int i = 0; i < turrets.length; i++) {
                                    if (turrets[i].pattern == 3) {
                                        turrets[i].advance();
                                    }
                                }
                            }

                            // The sprite moves before the checks so that every collision below
                            // tests this tick's position.
                            shipSprites[shipPose].setPosition(shipX, shipY);
                            collectPickups();
                            checkRockCollisions();
                            checkShotCollisions();
                            checkFireballCollisions();
                            checkHazardCollisions();
                            checkTurretCollisions();
                            checkBeamCollisions();
                            // A requested shot starts 65 px right of and 15 px below the ship's
                            // corner, in the first free slot.
                            if (fireRequested) {
                                for (int i = 0; i <= 14; i++) {
                                    if (!shots[i].active) {
                                        shots[i].active = true;
                                        shots[i].setPosition(shipX + 65, shipY + 15);
                                        fireRequested = false;
                                        break;
                                    }
                                }

                            }
                            // Shots move on the tick they are fired and are freed, parked at 0,0,
                            // once their x passes the view's right edge.
                            for (int i = 0; i <= 14; i++) {
                                if (shots[i].active) {
                                    shots[i].update();
                                    if (shots[i].x > cameraX + viewWidth) {
                                        shots[i].active = false;
                                        shots[i].setPosition(0, 0);
                                    }
                                }
                            }

                        }
                        // The camera follows on every tick in state 1, including death and the
                        // light sequences.
                        updateCamera();
                        break;
                    default:
                        break;
                    }
                    repaint();

                    // Each tick is topped up to 55 ms, about 18 ticks a second; a slower tick does
                    // not sleep, and nothing is caught up.
                    lastFrameTime = System.currentTimeMillis() - lastFrameTime;
                    if (lastFrameTime < 55L) {
                        Thread.sleep(55L - lastFrameTime);
                    }
                } else {
                    // Waiting a tick rather than spinning lets the loop see the canvas shown again.
                    Thread.sleep(55L);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Drops every play-screen image and sprite so the menu runs with less held memory, then
     * requests a collection. pauseButton, hintImage and the menu images stay; loadImages must run
     * before drawGame is used again.
     */
    private void releaseImages() {
        bgLayerA = null;
        bgLayerB = null;
        menuBgLayer = null;
        for (int i = 0; i < 14; i++) {
            shipSprites[i] = null;
            if (i < 5) {
                flameImages[i] = null;
            }
            if (i < 12) {
                smokeImages[i] = null;
            }
            if (i < 7) {
                blastImages[i] = null;
            }
            // Index 0 of layerImages is never loaded, so only 1..3 are cleared.
            if (i > 0 && i < 4) {
                layerImages[i] = null;
            }
            if (i < 8) {
                cubeImages[i] = null;
            }
        }
        yellowCubeImage = null;
        lineImage = null;
        rockImage = null;
        rockCopyImage = null;
        rock1Image = null;
        rock1CopyImage = null;
        cageImage = null;
        cageCopyImage = null;
        gunImage = null;
        botBeamImage = null;
        topBeamImage = null;
        bottomBarImage = null;
        topBarImage = null;
        pointImage = null;
        levelImage = null;
        healthImage = null;
        redBarImage = null;
        greenBarImage = null;
        timeImage = null;
        fireButton = null;
        lightImage = null;
        redLightImage = null;
        greenLightImage = null;
        endSignalImage = null;
        System.gc();
    }

    /**
     * Loads every image the play screen draws. All loads share one try block, so the first failure
     * ends loading and leaves that image and the ones after it as they were; the error is only
     * printed.
     */
    public final void loadImages() {
        try {
            bgLayerA = Image.createImage("/res/game/0_Layer 1a.png");
            bgLayerB = Image.createImage("/res/game/0_Layer 1b.png");
            menuBgLayer = Image.createImage("/res/menu/menulayer.png");
            for (int i = 0; i < 14; i++) {
                // Each pose gets its own Sprite from Flight0 to Flight13. A new Sprite starts at
                // 0,0, which is why the current pose is positioned after the loop.
                shipSprites[i] = new Sprite(Image.createImage(new StringBuffer().append("/res/game/ship/Flight").append(i).append(".png").toString()));
                if (i < 5) {
                    flameImages[i] = Image.createImage(new StringBuffer().append("/res/game/ship fire/shipflame").append(i).append(".png").toString());
                }
                if (i < 12) {
                    smokeImages[i] = Image.createImage(new StringBuffer().append("/res/game/smoke/smoke").append(i).append(".png").toString());
                }
                if (i < 7) {
                    blastImages[i] = Image.createImage(new StringBuffer().append("/res/game/blast/blast").append(i).append(".png").toString());
                }
                if (i > 0 && i < 4) {
                    layerImages[i] = Image.createImage(new StringBuffer().append("/res/game/layer").append(i).append(".png").toString());
                }
                if (i < 8) {
                    cubeImages[i] = Image.createImage(new StringBuffer().append("/res/game/CUBE/cube").append(i).append(".png").toString());
                }
            }

            shipSprites[shipPose].setPosition(shipX, shipY);
            yellowCubeImage = Image.createImage("/res/game/CUBE/YELLOW.png");
            lineImage = Image.createImage("/res/game/CUBE/line.png");
            rockImage = Image.createImage("/res/game/obstacles/rock0.png");
            rockCopyImage = Image.createImage("/res/game/obstacles/rock0 - Copy.png");
            rock1Image = Image.createImage("/res/game/obstacles/rock1.png");
            rock1CopyImage = Image.createImage("/res/game/obstacles/rock1 - Copy.png");
            cageImage = Image.createImage("/res/game/obstacles/cage.png");
            cageCopyImage = Image.createImage("/res/game/obstacles/cage - Copy.png");
            gunImage = Image.createImage("/res/game/obstacles/Gun.png");
            botBeamImage = Image.createImage("/res/game/obstacles/botbeam.png");
            topBeamImage = Image.createImage("/res/game/obstacles/topBeam.png");
            bottomBarImage = Image.createImage("/res/game/obstacles/Bbar.png");
            topBarImage = Image.createImage("/res/game/obstacles/Tbar.png");
            pointImage = Image.createImage("/res/game/obstacles/point.png");
            new Sprite(Image.createImage("/res/game/temp.png"));
            levelImage = Image.createImage("/res/game/level.png");
            healthImage = Image.createImage("/res/game/health.png");
            redBarImage = Image.createImage("/res/game/red.png");
            greenBarImage = Image.createImage("/res/game/green.png");
            timeImage = Image.createImage("/res/game/time.png");
            fireButton = new Button(8, 265, "/res/game/firebutton.png", "/res/game/firebutton1.png");
            Image.createImage("/res/game/Trackbutton.png");
            Image.createImage("/res/game/trackball.png");
            lightImage = Image.createImage("/res/game/light.png");
            redLightImage = Image.createImage("/res/game/Rred.png");
            greenLightImage = Image.createImage("/res/game/Rgreen.png");
            endSignalImage = Image.createImage("/res/game/endSig.png");

        } catch (Exception e) {
            System.out.println(e);
        }
    }
    private int parallaxOffset = 0;

    /**
     * Draws the play screen in three passes: a background that scrolls with shipX, the world
     * objects after translating by -cameraX, and the HUD in screen space after translating back.
     * Objects are drawn in a fixed order, so later ones overlap earlier ones: ground, fireballs,
     * hazards, rocks, turrets, beams, pickups, shots, then the ship.
     */
    private void drawGame(Graphics g) {
        // Every drawImage here uses anchor 20, TOP | LEFT, so all coordinates are top-left
        // corners.
        g.setColor(16777215);
        g.fillRect(0, 0, 240, 320);

        // The offset equals shipX modulo 480, since *5/5 cancels out. Four 240 px tiles alternate
        // A, B, A, B from 0 to 960, so any offset below 480 still covers the view; shipX 1000
        // gives offset 40 and tiles at -40, 200, 440 and 680.
        parallaxOffset = shipX * 5 / 5 % 480;
        g.drawImage(bgLayerA, 0 - parallaxOffset, 0, 20);
        g.drawImage(bgLayerB, 240 - parallaxOffset, 0, 20);
        g.drawImage(bgLayerA, 480 - parallaxOffset, 0, 20);
        g.drawImage(bgLayerB, 720 - parallaxOffset, 0, 20);
        g.drawImage(menuBgLayer, 0, 0, 20);


        // From here world coordinates map straight to the screen; the matching translate(cameraX,
        // 0) must come before the HUD.
        g.translate(-cameraX, 0);
        for (int i = 0; i < groundObstacles.length; i++) {
            // Objects are culled only by their left x, with a wider margin behind the ship for
            // wider objects: 300 px for ground, 450 for hazards, 200 for rocks and 160 for
            // pickups.
            if (groundObstacles[i].worldX < cameraX + viewWidth && groundObstacles[i].worldX > shipX - 300) {
                g.drawImage(layerImages[groundObstacles[i].mode], groundObstacles[i].worldX, groundObstacles[i].worldY, 20);
            }
        }

        if (currentLevel >= 7) {
            for (int i = 0; i < fireballs.length; i++) {
                if (fireballs[i].active && !fireballs[i].exploded) {
                    switch (fireballs[i].type) {
                        case 5:
                            // The rotated frames pivot on reference pixel (6, 17).
                            fireballs[i].frames[fireballs[i].frameIndex].setTransform(Sprite.TRANS_NONE);
                            fireballs[i].frames[fireballs[i].frameIndex].paint(g);
                            break;
                        case 4:
                            fireballs[i].frames[fireballs[i].frameIndex].defineReferencePixel(6, 17);
                            fireballs[i].frames[fireballs[i].frameIndex].setTransform(Sprite.TRANS_ROT180);
                            fireballs[i].frames[fireballs[i].frameIndex].paint(g);
                            break;
                        case 2:
                            fireballs[i].frames[fireballs[i].frameIndex].defineReferencePixel(6, 17);
                            fireballs[i].frames[fireballs[i].frameIndex].setTransform(Sprite.TRANS_ROT90);
                            fireballs[i].frames[fireballs[i].frameIndex].paint(g);
                            break;
                        case 3:
                            fireballs[i].frames[fireballs[i].frameIndex].defineReferencePixel(6, 17);
                            fireballs[i].frames[fireballs[i].frameIndex].setTransform(Sprite.TRANS_ROT270);
                            fireballs[i].frames[fireballs[i].frameIndex].paint(g);
                            break;
                    }
                }
            }
        }
        if (currentLevel >= 8) {
            for (int i = 0; i < hazards.length; i++) {
                if (hazards[i].x < cameraX + viewWidth && hazards[i].x > shipX - 450) {
                    hazards[i].render(g);
                }
            }
        }
        for (int i = 0; i < rocks.length; i++) {
            if (rocks[i].worldX < cameraX + viewWidth && rocks[i].worldX > shipX - 200) {
                // onCeiling selects the Copy variant of each image, and checkRockCollisions makes
                // the same choice.
                if (rocks[i].mode == 1) {
                    if (rocks[i].onCeiling) {
                        g.drawImage(rockCopyImage, rocks[i].worldX, rocks[i].worldY, 20);
                    } else {
                        g.drawImage(rockImage, rocks[i].worldX, rocks[i].worldY, 20);
                    }
                } else if (rocks[i].mode == 2) {
                    if (rocks[i].onCeiling) {
                        g.drawImage(rock1CopyImage, rocks[i].worldX, rocks[i].worldY, 20);
                    } else {
                        g.drawImage(rock1Image, rocks[i].worldX, rocks[i].worldY, 20);
                    }
                } else if (rocks[i].mode == 5) {
                    if (rocks[i].onCeiling) {
                        g.drawImage(cageCopyImage, rocks[i].worldX, rocks[i].worldY, 20);
                    } else {
                        g.drawImage(cageImage, rocks[i].worldX, rocks[i].worldY, 20);
                    }
                } else if (rocks[i].mode == 6) {
                    g.drawImage(gunImage, rocks[i].worldX, rocks[i].worldY, 20);
                }
            }
        }
        if (currentLevel >= 2) {
            for (int i = 0; i < turrets.length; i++) {
                // A live turret shows its line, its cube frame and the yellow core 11 px in; once
                // shot it shows blast frame elapsed until run clears alive.
                if (turrets[i].alive) {
                    if (!turrets[i].done) {
                        g.drawImage(lineImage, turrets[i].worldX + 12, 70, 20);
                        g.drawImage(cubeImages[turrets[i].elapsed], turrets[i].worldX, turrets[i].worldY, 20);
                        g.drawImage(yellowCubeImage, turrets[i].worldX + 11, turrets[i].worldY + 11, 20);
                    } else {
                        g.drawImage(blastImages[turrets[i].elapsed], turrets[i].worldX, turrets[i].worldY, 20);
                    }
                }
            }
        }

        if (currentLevel >= 4) {
            for (int i = 0; i < beams.length; i++) {
                if (beams[i].mode == 1) {
                    g.drawImage(topBarImage, beams[i].worldX + 22, beams[i].y + bottomBarImage.getHeight() - 40, 20);
                    g.drawImage(bottomBarImage, beams[i].worldX + 23, beams[i].y, 20);
                    g.drawImage(topBeamImage, beams[i].worldX, beams[i].worldY, 20);
                    g.drawImage(botBeamImage, beams[i].worldX, beams[i].worldY, 20);

                } else {
                    g.drawImage(topBarImage, beams[i].worldX + 23, beams[i].y, 20);
                    g.drawImage(bottomBarImage, beams[i].worldX + 23, beams[i].x, 20);
                    g.drawImage(topBeamImage, beams[i].worldX, beams[i].worldY, 20);
                    g.drawImage(botBeamImage, beams[i].worldX, viewHeight - botBeamImage.getHeight(), 20);
                }
            }
        }
        for (int i = 0; i < pickups.length; i++) {
            if (pickups[i].worldX < cameraX + viewWidth && pickups[i].worldX > shipX - 160 && pickups[i].alive) {
                g.drawImage(pointImage, pickups[i].worldX, pickups[i].worldY, 20);
            }
        }
        for (int i = 0; i <= 14; i++) {
            // Shots are hidden during the light sequence and the end run-out.
            if (shots[i].active && !levelScrolling) {
                shots[i].sprite.paint(g);
            }
        }
        if (shipDead) {
            // The blast is drawn 14 px right of and 5 px below the ship's corner, with the frame
            // chosen by deathFrame.
            g.drawImage(blastImages[deathFrame], shipX + 14, shipY + 5, 20);
        } else {
            // Flames show in normal play and during the end run-out, not while the start lights
            // run. Both sit left of the ship by the width of frame 0, shifted 10 and 20 px, at the
            // per-pose heights.
            if (!levelScrolling || endOfLevel) {
                g.drawImage(flameImages[flameFrame], shipX - flameImages[0].getWidth() + 10, shipY + shipOffsetY[shipPose], 20);
                g.drawImage(flameImages[flameFrame], shipX - flameImages[0].getWidth() + 20, shipY + shipOffsetX[shipPose], 20);
            }
            if (hurt) {
                g.drawImage(smokeImages[bubbleFrame], shipX - 12, shipY - 56, 20);
            }
            shipSprites[shipPose].paint(g);
        }
        g.translate(cameraX, 0);

        // The health bar is the green image at full width with the red image clipped to healthBar
        // pixels on top of it, so after three hits 24 px are red. The clip goes back to the whole
        // view before the rest of the HUD.
        g.drawImage(healthImage, viewWidth - (healthImage.getWidth() + 5), 9, 20);
        g.drawImage(greenBarImage, viewWidth - (healthImage.getWidth() + greenBarImage.getWidth() + 7), 13, 20);
        g.setClip(viewWidth - (healthImage.getWidth() + greenBarImage.getWidth() + 7), 13, healthBar, 8);
        g.drawImage(redBarImage, viewWidth - (healthImage.getWidth() + redBarImage.getWidth() + 7), 13, 20);
        g.setClip(0, 0, viewWidth, viewHeight);
        g.drawImage(levelImage, 6, 7, 20);
        textRenderer.drawSmallText(new StringBuffer().append("").append(currentLevel).toString(), g, 10 + levelImage.getWidth(), 7, 0, 0);
        g.drawImage(timeImage, 5, 30, 20);
        // The score shown includes the unbanked points of the level in play.
        textRenderer.drawSmallText(new StringBuffer().append("").append(totalScore + levelScore).toString(), g, 7 + timeImage.getWidth(), 30, 0, 0);
        if (levelScrolling) {
            if (endOfLevel) {
                // viewWidth - width >> 1 centres the panel, because subtraction binds tighter than
                // the shift.
                g.drawImage(endSignalImage, viewWidth - lightImage.getWidth() >> 1, introY, 20);
            } else {
                g.drawImage(lightImage, viewWidth - lightImage.getWidth() >> 1, introY, 20);
                // Three red lights sit 19 px apart. Green ones cover them one by one as lightTimer
                // reaches 15, 30 and 45.
                g.drawImage(redLightImage, (viewWidth - lightImage.getWidth() >> 1) + 4, introY + 98, 20);
                g.drawImage(redLightImage, (viewWidth - lightImage.getWidth() >> 1) + 4, introY + 98 + 19, 20);
                g.drawImage(redLightImage, (viewWidth - lightImage.getWidth() >> 1) + 4, introY + 98 + 19 + 19, 20);
                if (lightTimer >= 45) {
                    g.drawImage(greenLightImage, (viewWidth - lightImage.getWidth() >> 1) + 4, introY + 98, 20);
                    g.drawImage(greenLightImage, (viewWidth - lightImage.getWidth() >> 1) + 4, introY + 98 + 19, 20);
                    g.drawImage(greenLightImage, (viewWidth - lightImage.getWidth() >> 1) + 4, introY + 98 + 19 + 19, 20);
                } else if (lightTimer >= 30) {
                    g.drawImage(greenLightImage, (viewWidth - lightImage.getWidth() >> 1) + 4, introY + 98, 20);
                    g.drawImage(greenLightImage, (viewWidth - lightImage.getWidth() >> 1) + 4, introY + 98 + 19, 20);
                } else if (lightTimer >= 15) {
                    g.drawImage(greenLightImage, (viewWidth - lightImage.getWidth() >> 1) + 4, introY + 98, 20);
                }
            }
        }
        // pauseButton is created only in setState(5), so painting state 1 relies on state 5 having
        // been entered first.
        if (currentState != 5) {

            pauseButton.paint(g);
        }
        // The fire button is drawn in state 5 as well as in play.
        fireButton.paint(g);

        if (currentState == 5) {
            // In state 5 the start or continue hint is centred over the frozen game.
            g.drawImage(hintImage, (viewWidth - hintImage.getWidth()) / 2, (viewHeight - hintImage.getHeight()) / 2, 20);
        }
    }

    /**
     * Paints the screen for currentState. A canvas that is not 240 wide gets only the landscape
     * notice, matching run and the input handlers, which also do nothing in that case.
     */
    public final void paint(Graphics g) {
        g.setColor(527368);
        g.fillRect(0, 0, baseWidth, baseHeight);
        g.setFont(hudFont);
        if (getWidth() != 240) {
            g.setColor(16777215);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.setColor(0);
            g.setFont(TextWrap.largeFont);
            TextWrap.drawWrapped("Landscape view is not supported. Please switch back to Portrait view", g, 10, (getHeight() >> 1) - 20, getWidth() - 20, 1);
            return;
        }
        switch (currentState) {
        case 0:
            gameMenu.paint(g);
            if (softKeyMenu != null) {
                // softKeyMenu is hidden in menu states 0 and 6. On the listed menu screens it is
                // painted a second time with state 1 and then put back to 0, which shows its
                // state-1 look without changing its stored state.
                if (!(gameMenu.state == 0 || gameMenu.state == 6)) {
                    softKeyMenu.paint(g);
                    if (gameMenu.selectedItem == 6
                            || gameMenu.state == 4
                            || gameMenu.state == 3
                            || gameMenu.optionIndex == 2 && gameMenu.state == 2) {
                        if (softKeyMenu.state == 0) {
                            softKeyMenu.state = 1;
                            softKeyMenu.paint(g);
                            softKeyMenu.state = 0;
                        }
                    }
                }
            }
            break;
        case 1:
        case 5:
            drawGame(g);
            break;
        case 3:
            g.drawImage(gameMenu.splash, 0, 0, 20);
            g.drawImage(gameMenu.leftBar, 60, 0, 20);
            g.drawImage(gameMenu.rightBar, 164, 0, 20);
            g.drawImage(gameMenu.topBar, 0, 0, 20);
            g.drawImage(gameMenu.menuLayer, 0, 0, 20);
            // After level 10 only the title and the two buttons are drawn; otherwise the score box
            // shows the running total along with the home button.
            if (currentLevel == 10) {
                g.drawImage(titleImage, viewWidth - scoreBoxImage.getWidth() >> 1, 77, 20);
                exitButton.paint(g);
                replayButton.paint(g);
            } else {
                g.drawImage(menuButtonImage, 39, 0, 20);
                g.drawImage(scoreTitleImage, 92, 4, 20);
                g.drawImage(scoreBoxImage, viewWidth - scoreBoxImage.getWidth() >> 1, 77, 20);
                textRenderer.drawTargetText(new StringBuffer().append("").append(totalScore + levelScore).toString(), g,
                        (viewWidth - scoreBoxImage.getWidth() >> 1) + (scoreBoxImage.getWidth() / 2), 103, 0, 1);
                homeButton.paint(g);
            }
            // Exit and replay are painted again after either branch, so at level 10 they are drawn
            // twice.
            exitButton.paint(g);
            replayButton.paint(g);

            // Here menuIndex sets the buttons' stored state directly, unlike the game-over screen
            // below, which restores it after painting; index 2 returns all three to 0.
            if (menuIndex == 0) {
                replayButton.state = 1;
                exitButton.state = 0;
            } else if (menuIndex == 1) {
                exitButton.state = 1;
                replayButton.state = 0;
            } else if (menuIndex == 2) {
                replayButton.state = 0;
                homeButton.state = 0;
                exitButton.state = 0;
            }

            break;
        case 4:
            g.drawImage(gameMenu.splash, 0, 0, 20);
            g.drawImage(gameMenu.leftBar, 60, 0, 20);
            g.drawImage(gameMenu.rightBar, 164, 0, 20);
            g.drawImage(gameMenu.topBar, 0, 0, 20);
            g.drawImage(gameMenu.menuLayer, 0, 0, 20);

            g.drawImage(scoreBoxImage, viewWidth - scoreBoxImage.getWidth() >> 1, 89, 20);
            g.drawImage(gameOverScoreImage, 92, 97, 20);
            g.drawImage(titleImage, viewWidth - titleImage.getWidth() >> 1, 2, 20);
            textRenderer.drawTargetText(new StringBuffer().append("").append(totalScore + levelScore).toString(), g,
                    (viewWidth - scoreBoxImage.getWidth() >> 1) + (scoreBoxImage.getWidth() / 2), 124, 0, 1);
            replayButton.paint(g);

            homeButton.paint(g);

            // The selected button is painted a second time in its state-1 look, and its stored
            // state is then put back to 0.
            if (menuIndex == 0 && replayButton.state == 0) {
                replayButton.state = 1;
                replayButton.paint(g);
                replayButton.state = 0;
            } else if (menuIndex == 1 && homeButton.state == 0) {
                homeButton.state = 1;
                homeButton.paint(g);
                homeButton.state = 0;
            }

            break;
        }
        // On both result screens softKeyMenu is also drawn in its state-1 look when it is entry 2.
        if (softKeyMenu != null && (currentState == 4 || currentState == 3)) {
            softKeyMenu.paint(g);
            if (menuIndex == 2) {
                if (softKeyMenu.state == 0) {
                    softKeyMenu.state = 1;
                    softKeyMenu.paint(g);
                    softKeyMenu.state = 0;
                }
            }

        }
    }

    /**
     * Frees the result-screen images and buttons, including the menu images held by gameMenu, so
     * that setState(3) and setState(4) rebuild them on the next visit; state 3 or 4 must not be
     * painted before that.
     */
    private void clearMenuImages() {
        scoreTitleImage = null;
        gameMenu.splash = null;
        gameMenu.leftBar = null;
        gameMenu.rightBar = null;
        gameMenu.topBar = null;
        gameMenu.menuLayer = null;
        menuButtonImage = null;
        scoreBoxImage = null;

        replayButton = null;
        homeButton = null;
        if (exitButton != null) {
            exitButton = null;
        }

    }

    /**
     * Keeps the ship 40 px, (240 >> 1) - 80, from the view's left edge, clamped at both ends:
     * below shipX 40 the camera stays at 0, and above levelLength - 200 it stops at levelLength -
     * 240. After loadLevel the ship at 50 gives cameraX 10; on level 1 the camera stops at 5409
     * once shipX passes 5449.
     */
    private void updateCamera() {
        if (shipX < (baseWidth >> 1) - 80) {
            cameraX = 0;
        } else if (shipX > levelLength - (baseWidth >> 1) - 80) {
            cameraX = levelLength - baseWidth;
        } else {
            cameraX = shipX - ((baseWidth >> 1) - 80);
        }
    }

    /**
     * Turns raw key codes into pendingKey for run to act on at its next tick. Soft keys are
     * matched by absolute value, keypad digits 2, 4, 5, 6 and 8 (codes 50..56) steer and fire, and
     * the two letter codes on each branch are the lower and upper case of one letter, so keyboards
     * work in either case.
     */
    protected final void keyPressed(int code) {
        if (getWidth() != 240) {
            pendingKey = 0;
            return;
        }
        if (Math.abs(code) == 6) {
            pendingKey = leftKeyCode;
        } else if (Math.abs(code) == 7) {
            pendingKey = rightKeyCode;
        } else if (code == 50 || code == 116 || code == 84) {
            // In play a direction is taken only while the ship is idle, so a turn in progress
            // cannot be replaced; touchMoving marks the key as held.
            if (currentState == 1) {
                if (moveDirection == 5) {
                    touchMoving = true;
                    pendingKey = 50;
                }
            } else {
                pendingKey = 50;
            }
        } else if (code == 52 || code == 70 || code == 102) {
            if (currentState == 1) {
                if (moveDirection == 5) {
                    touchMoving = true;
                    pendingKey = 52;
                }
            } else {
                pendingKey = 52;
            }
        } else if (code == 53) {
            pendingKey = 53;
        } else if (code == 54 || code == 104 || code == 72) {
            if (currentState == 1) {
                if (moveDirection == 5) {
                    touchMoving = true;
                    pendingKey = 54;
                }
            } else {
                pendingKey = 54;
            }
        } else if (code == 56 || code == 98 || code == 66) {
            if (currentState == 1) {
                if (moveDirection == 5) {
                    touchMoving = true;
                    pendingKey = 56;
                }
            } else {
                pendingKey = 56;
            }
        } else if (code == 42 || code == 117 || code == 85) {
            pendingKey = leftKeyCode;
        } else if (code == 35 || code == 106 || code == 74) {
            pendingKey = rightKeyCode;
        } else if (code == 103 || code == 71) {
            pendingKey = 53;
        } else if (code == 112 || code == 80) {
            pendingKey = rightKeyCode;
        } else if (code == 113 || code == 81) {
            pendingKey = leftKeyCode;
        } else {
            // Any other key goes through getGameAction and is dispatched again as the matching
            // digit.
            switch (getGameAction(code)) {
            case UP:
                keyPressed(50);
                break;
            case LEFT:
                keyPressed(52);
                break;
            case RIGHT:
                keyPressed(54);
                break;
            case DOWN:
                keyPressed(56);
                break;
            case FIRE:
                keyPressed(53);
                break;
            }
        }
        // Any key pressed in play while idle, fire included, counts as held until keyReleased.
        if (currentState == 1 && moveDirection == 5) {
            touchMoving = true;
        }
    }

    /**
     * Pausing on hide applies only during play. currentState is set directly because setState(5)
     * would reload images and rebuild the level. pausedByHide freezes movement, and resumePending
     * makes the next press resume without the start lights.
     */
    protected final void hideNotify() {
        if (currentState == 1) {
            resumePending = true;
            pausedByHide = true;
            try {
                if (hasPointerEvents()) {
                    hintImage = Image.createImage("/res/menu/touch2con.png");
                } else {
                    hintImage = Image.createImage("/res/menu/press2con.png");
                }

            } catch (Exception e) {
            }
            currentState = 5;
        }
    }

    /**
     * Ends the hold in play and drops any key run has not consumed yet, so run only acts on a key
     * still recorded at its next tick.
     */
    protected final void keyReleased(int i) {
        if (getWidth() != 240) {
            pendingKey = 0;
            return;
        }

        if (currentState == 1) {
            touchMoving = false;
        }

        pendingKey = 0;
    }

    /**
     * Repeats are ignored apart from the landscape guard; holding is tracked by touchMoving
     * instead.
     */
    protected final void keyRepeated(int i) {
        if (getWidth() != 240) {
            pendingKey = 0;
            return;
        }
    }

    /**
     * Records where a touch starts, for the drag direction, and on the result screens moves the
     * selection under the finger; the actions themselves happen in pointerReleased.
     */
    protected final void pointerPressed(int x, int y) {
        if (getWidth() != 240) {
            pendingKey = 0;
            return;
        }
        switch (currentState) {
        case 0:
            gameMenu.onPointerPressed(x, y);
            break;
        case 1:
            if (!levelScrolling) {
                // pressX and pressY are set only here, so every drag angle is measured from the
                // press point.
                if (x > 0 && x < 240 && y > 0 && y < 320) {
                    touchMoving = true;
                    pressX = x;
                    pressY = y;
                }
                if (!fireButton.hitTest(x, y)) {
                    if (pauseButton.hitTest(x, y))
                        ;
                }
            }
            break;
        case 3:
            // A press on home selects nothing here; exit selects entry 1 and replay entry 0. The
            // tests are strict, so a press exactly on a button's border counts as outside.
            if (!homeButton.hitTest(x, y)) {
                if ((exitButton.x < x) && (exitButton.x + exitButton.width > x) && (exitButton.y < y) && (exitButton.y + exitButton.height > y)) {
                    menuIndex = 1;
                } else if ((replayButton.x < x) && (replayButton.x + replayButton.width > x) && (replayButton.y < y) && (replayButton.y + replayButton.height > y)) {
                    menuIndex = 0;
                }
            }
            break;
        case 4:
            if (!((homeButton.x < x) && (x < homeButton.x + homeButton.width) && (y > homeButton.y) && (y < homeButton.y + homeButton.height))) {
                if ((replayButton.x < x) && (x < replayButton.x + replayButton.width) && (y > replayButton.y) && (y < replayButton.y + replayButton.height)) {
                    menuIndex = 0;
                }
            } else {
                menuIndex = 1;
            }
            break;
        }
        // Outside play and the start screen, and unless gameMenu is in state 6, softKeyMenu
        // receives the press too.
        if (currentState != 1 && currentState != 5 && gameMenu.state != 6) {
            if (softKeyMenu != null) {
                softKeyMenu.hitTest(x, y);
            }
        }

    }

    /**
     * Performs touch actions when the finger lifts, each state reading its own buttons.
     */
    protected final void pointerReleased(int x, int y) {
        if (getWidth() != 240) {
            pendingKey = 0;
            return;
        }
        switch (currentState) {
        case 0:
            gameMenu.onPointerReleased(x, y);
            break;
        case 1:
            if (!levelScrolling) {
                // A finished swipe applies its speed change once, with the same 3..9 limits and
                // flame-delay table that run uses for the keys.
                if (touchMoving) {
                    if (moveDirection == 4) {
                        if (scrollSpeed < 9) {
                            scrollSpeed = scrollSpeed + 2;
                        }
                    } else if (moveDirection == 3) {
                        if (scrollSpeed > 3) {
                            scrollSpeed = scrollSpeed - 2;
                        }
                    }
                    if (scrollSpeed <= 3) {
                        flameDelay = 4;
                    } else if (scrollSpeed >= 4 && scrollSpeed <= 7) {
                        flameDelay = 3;
                    } else if (scrollSpeed >= 8 && scrollSpeed <= 9) {
                        flameDelay = 2;
                    } else {
                        flameDelay = 1;
                    }
                    touchMoving = false;
                }
                // The fire button only fires while alive; the pause button posts rightKeyCode,
                // which run handles as leaving play for the menu.
                if (fireButton.clickAt(x, y) && !shipDead) {
                    fireRequested = true;
                    playWrongSound();
                } else if (pauseButton.clickAt(x, y)) {
                    pendingKey = rightKeyCode;
                }
            }
            break;
        case 3:
            // Home exits the MIDlet after level 10; otherwise it goes to the menu via
            // rightKeyCode. After level 10 the replay button carries Menu and, as key entry 0
            // does, returns to the main menu.
            if (homeButton.clickAt(x, y)) {
                if (currentLevel == 10) {
                    midlet.exit();
                } else {
                    pendingKey = rightKeyCode;
                }
            } else if ((exitButton.x < x) && (exitButton.x + exitButton.width > x) && (exitButton.y < y) && (exitButton.y + exitButton.height > y)) {
                if (currentLevel == 10) {
                    midlet.exit();
                } else {
                    levelScrolling = true;
                    totalScore = levelScore + totalScore;
                    levelScore = 0;
                    currentLevel++;
                    loadLevel();
                    clearMenuImages();
                    setState(1);
                }
            } else if ((replayButton.x < x) && (replayButton.x + replayButton.width > x) && (replayButton.y < y) && (replayButton.y + replayButton.height > y)) {
                if (currentLevel != 10) {
                    levelScrolling = true;
                    levelScore = 0;
                    loadLevel();
                    clearMenuImages();
                    setState(1);
                } else {
                    menuIndex = 0;
                    pendingKey = 53;
                }
            }
            break;
        case 4:
            // The same actions as key 53 on entries 0 and 1 of the game-over screen.
            if (!((homeButton.x < x) && (x < homeButton.x + homeButton.width) && (y > homeButton.y) && (y < homeButton.y + homeButton.height))) {
                if ((replayButton.x < x) && (x < replayButton.x + replayButton.width) && (y > replayButton.y) && (y < replayButton.y + replayButton.height)) {
                    levelScrolling = true;
                    loadLevel();
                    clearMenuImages();
                    if (currentLevel == 1) {
                        levelScore = 0;
                        totalScore = 0;
                        setState(1);
                    } else {
                        levelScore = 0;
                        setState(1);
                    }
                }
            } else {
                clearMenuImages();
                gameMenu.extendedMenu = false;
                gameMenu.selectedItem = 1;
                setState(0);
            }

            break;
        case 5:
            // Any release on the start screen posts the fire key, which run takes as the start or
            // resume press.
            pendingKey = 53;
            break;
        }

        // Outside play, a release also goes to softKeyMenu, which may open the platform request.
        if (currentState != 1 && currentState != 5 && gameMenu.state != 6) {
            handleMenuKey(x, y);
        }
    }

    /**
     * Turns a drag of more than 5 px from the press point into a direction, but only while the
     * ship is level in pose 6, so a turn in progress is not redirected.
     */
    protected final void pointerDragged(int x, int y) {
        if (getWidth() != 240) {
            pendingKey = 0;
            return;
        }
        switch (currentState) {
        case 0:
            gameMenu.onPointerDragged(x, y);
            break;
        case 1:
            if (!levelScrolling) {
                if (x > 0 && x < 240 && y > 0 && y < 320) {
                    if (touchMoving) {
                        if (Math.abs(pressX - x) > 5 || Math.abs(y - pressY) > 5) {
                            swipeAngle = findAngle(pressX, pressY, x, y);
                            // With y growing down the screen, angles near 0 mean right (speed up),
                            // 50..124 down, 125..232 left (slow down), and the rest up. A drag
                            // from (100, 100) to (80, 90) gives 207, a slow-down.
                            if (swipeAngle >= 345 || swipeAngle < 50) {
                                if (shipPose == 6) {
                                    moveDirection = 4;
                                }
                            } else if (swipeAngle >= 50 && swipeAngle < 125) {
                                if (shipPose == 6) {
                                    moveDirection = 1;
                                }
                            } else if (swipeAngle >= 125 && swipeAngle < 233) {
                                if (shipPose == 6) {
                                    moveDirection = 3;
                                }
                            } else if (swipeAngle >= 223 && swipeAngle < 345) {
                                if (shipPose == 6) {
                                    moveDirection = 2;
                                }
                            }

                        }
                    }
                }
            }
            break;
        }
    }
    // tangent of 0..45 degrees in 10-bit fixed point
    private static short angleTable[] = {   0,   18,   36,   54,   72,   90,  108,  126,
                                      144,  162,  181,  199,  218,  236,  255,  274,
                                      294,  313,  333,  353,  373,  393,  414,  435,
                                      456,  477,  499,  522,  544,  568,  591,  615,
                                      640,  665,  691,  717,  744,  772,  800,  829,
                                      859,  890,  922,  955,  989, 1024 };

    // angle in degrees (0..360) of the vector from (x1, y1) to (x2, y2), using integer math only
    private final int findAngle( int x1, int y1, int x2, int y2 )
    {
        int dx = Math.abs(x2 - x1);
        int dy = Math.abs(y2 - y1);
        int ratio = 0;
        // ratio is the smaller side over the larger, scaled by 1024, so it is the tangent of an
        // angle from 0 to 45 degrees; it stays 0 when the drag is purely horizontal or vertical.
        if ( dx != 0 && dy != 0 )
        {
            ratio = dx >= dy ? ( dy << 10 ) / dx : ( dx << 10 ) / dy;
        }

        int a;
        // Ratio 0 gives 0 degrees and 1024 a diagonal of 45. Any other ratio starts a table scan
        // at 1, 10, 19, 28 or 37, where the entries at 10, 19, 28 and 37 (181, 353, 544, 772)
        // equal the thresholds, so the scan never starts past the answer.
        switch ( ratio )
        {
            case 0:
                a = ratio;
                break;
            case 1024:
                a = 45;
                break;
            default:
                if ( ratio < 181 )
                    a = 1;
                else
                if ( ratio < 353 )
                    a = 10;
                else
                if ( ratio < 544 )
                    a = 19;
                else
                if ( ratio < 772 )
                    a = 28;
                else
                    a = 37;
                // The scan stops at the first entry not below ratio, rounding up to a whole
                // degree: ratio 512 (dx 20, dy 10) stops at 522, giving 27.
                for ( ; ratio > angleTable[a]; a++ )
                {
                }
                break;
        }

        // When dy is the larger side the table angle is measured from the vertical, hence 90 - a;
        // a purely vertical drag gives 90 before the sides are folded below.
        int angle = dx >= dy ? a : 90 - a;
        // Leftward drags fold to 180 - angle and upward ones to 360 - angle, so the result runs
        // from 0 to 359 degrees, turning clockwise on screen from the right.
        if ( x2 < x1 )
        {
            angle = 180 - angle;
        }
        if ( y2 < y1 )
        {
            angle = 360 - angle;
        }
        return angle;
    }
}
