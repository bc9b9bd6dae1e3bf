/*
 * Runs a complete vertical shooter on a MIDP canvas. run() repaints at frameDelay intervals, and
 * each paint advances the current screen with setScreen(), applies queued key presses with
 * handleInput, then draws with drawCurrentScreen. The number in currentScreen picks the branch in
 * all three and moves between the logo, intro reels, loading, menus, play, pause, results and
 * ending screens; setScreen(int) makes each switch and resets the shared cursors. Nearly all game
 * state sits in static parallel arrays of fixed-size slots (20 small enemies, 5 bosses, 100 shots
 * and 30 bonuses), each freed by a flag or a zero type rather than removed. Key handlers set
 * one-shot booleans and a held-key bitmask, and the high score is kept in a record store.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

public class GameCanvas extends Canvas implements Runnable {

/**
 * Cursor of the main menu on screen 3, stepped 0 to 6 by left and right and used as the index into
 * menuImages. setScreen(int) puts it back to 0 on every switch.
 */
int menuIndex;
/**
 * Page of the about screen 15. Select cycles it between 0 and 1, and setScreen(15) resets it.
 */
static int animFrame = 0;
/**
 * The ship's power from 0 to 2, raised by power bonuses and reset by resetGame. The cannon fires 2
 * * levelCounter + 1 shots per volley, and the beam's damage and sprites step with it.
 */
static int levelCounter;
/**
 * Small enemies spawned in the stage. addEnemy counts one only when it finds a free slot. This is
 * the divisor of completionPercent.
 */
static int enemyCount = 0;
/**
 * Counts clearEnemy calls. playStep makes those only when a living small enemy leaves the screen,
 * so this is the number that escaped.
 */
static int killCount = 0;
/**
 * Set on entering screen 12 as the share of spawned enemies that did not escape. With 40 spawned
 * and 6 escaped it is (34 * 100) / 40 = 85.
 */
static int completionPercent = 0;
static int gameCounter = 0;
/**
 * Marks a boss slot that is still fighting. hit and the bomb key clear it when enemyHealth falls
 * to 0 or below, which starts the explosion frames counted in enemyRank.
 */
static boolean[] slotActive = new boolean[5];
/**
 * Boss sweep direction, 0 for left and 1 for right. moveBosses flips it when the centre passes
 * half the boss width from a screen edge.
 */
static int[] enemyMoveDir = new int[5];
/**
 * Frames a boss has spent in position. Its remainder against 20, 25, 6, 15 or 45 times the shots
 * of each kind.
 */
static int[] enemyTimer = new int[5];
/**
 * Aim cycle of a kind 5 boss. It climbs from 0, or from -20 after a shot, and its value picks
 * idle, tracking, locking and firing.
 */
static int[] slotTimer = new int[5];
/**
 * Position of the kind 3 spray, cycling 0 to 6. The shot's dx is (slotAngle - 3) * 10, which
 * ranges from -30 to 30 tenths of a pixel per frame.
 */
static int[] slotAngle = new int[5];
/**
 * Boss hit points, filled by initLevel and lowered by hit and by the bomb key.
 */
static int[] enemyHealth = new int[5];
/**
 * Full health of the slot 0 boss, copied by initLevel. The health bar divides by it, so it must be
 * set before gameState reaches 2.
 */
static int bossHealth = 0;
/**
 * Points awarded when a boss dies. initLevel fills only slot 0, from its per-stage table.
 */
static int[] enemyIds = new int[5];
/**
 * Phase of the stage: 0 runs the wave table, 1 blinks the warning, and 2 is the boss fight, during
 * which hit tests only bosses.
 */
static int gameState;
/**
 * 0 marks an empty boss slot. Otherwise it holds the boss kind 1 to 5, which initLevel sets equal
 * to the stage and which picks the motion, the fire pattern and the image pair.
 */
static int[] slotKind = new int[5];
/**
 * Boss centre in pixels. With enemyWidth and enemyHeight it forms the hit box, which hit tests as
 * half the width and half the height around the centre.
 */
static int[] enemyX = new int[5];
static int[] enemyWidth = new int[5];
static int[] enemyY = new int[5];
static int[] enemyHeight = new int[5];
/**
 * Cursor shared by the option screen 4 (0 to 2), the plane choice screen 6 (0 or 1) and the pause
 * menu 9 (0 to 4). setScreen(int) resets it on every switch.
 */
static int bossPhase = 0;
/**
 * Marks a shot slot in use. addBullet takes the first free one, and playStep frees it when the
 * shot leaves the screen or hits.
 */
static boolean[] bulletActive = new boolean[100];
/**
 * Icon frame 0 to 4 of owner 8 shots. playStep turns it each frame and passes it to drawIcon.
 */
static int[] bulletAge = new int[100];
/**
 * Per-frame step in tenths of a pixel, so dy -120 moves a shot 12 pixels up each frame.
 */
static int[] bulletDx = new int[100];
static int[] bulletDy = new int[100];
/**
 * Kind of shot. Owners 0 to 3 and 7 are the ship's and hit enemies; every other value hits the
 * ship. The owner also picks the image.
 */
static int[] bulletOwner = new int[100];
/**
 * Shot position in tenths of a pixel. playStep and the draw code divide by 10 to get pixels.
 */
static int[] bulletX = new int[100];
static int[] bulletY = new int[100];
/**
 * True while a small enemy is alive. It is false while the slot, whose smallEnemyType is still
 * nonzero, plays the dying frames.
 */
static boolean[] enemyActive = new boolean[20];
/**
 * Dying frame of a small enemy, counted up by playStep and drawn by drawIcon. Once it passes 4 the
 * slot is freed.
 */
static int[] smallEnemyIcon = new int[20];
/**
 * Motion state of a small enemy: the weave phase 0 to 19 for type 2, and the side flag for type 3,
 * where 1 moves right.
 */
static int[] enemyFireDelay = new int[20];
static int[] enemyHp = new int[20];
// 生命值降到 0 及以下时失活
static int[] smallEnemyHp = new int[20];
/**
 * Points for killing this enemy, taken from the score table of addEnemy: 100 for types 1 to 3,
 * rising to 5000 for type 7.
 */
static int[] enemyScore = new int[20];
/**
 * Slot type. 0 marks a free slot, and 1 to 7 pick the motion in playStep and the size and score in
 * addEnemy; types 5 and up also drop a bonus in hit.
 */
static int[] smallEnemyType = new int[20];
/**
 * Small enemy centre in pixels. Width and height bound its hit box and its escape test.
 */
static int[] smallEnemyX = new int[20];
static int[] smallEnemyWidth = new int[20];
static int[] smallEnemyY = new int[20];
static int[] smallEnemyHeight = new int[20];
/**
 * Options toggled on screen 4. [0] true means normal difficulty and false nightmare, [1] true
 * means a 50 ms frame and false 100 ms, and [2] is sound on or off.
 */
static boolean[] optionToggles = new boolean[3];
/**
 * Help page 0 to 2, cycled by select on screen 10 and reset by setScreen(10).
 */
static int animPhase = 0;
/**
 * High score. addScore raises it whenever the score passes it, loadHiScore reads it and
 * saveHiScore writes it.
 */
static int bestScore = 0;
/**
 * Frames spent on the intro reels. Both the reel animation and the move to the loading screen read
 * it.
 */
static int introTimer = 0;
    /**
     * Marks a bonus slot in use. addBonus takes the first free one.
     */
    static boolean[] bonusFlag = new boolean[30];
/**
 * Horizontal direction of a falling bonus, 0 for left and 1 for right, flipped near the sides.
 */
static int[] bonusType = new int[30];
/**
 * Speed in tenths of a pixel per frame, applied to both x and y.
 */
static int[] bonusSpeed = new int[30];
    /**
     * 0 while the bonus falls. Taking it sets 1; the draw code then counts it up through the
     * pickup frames and frees the slot after 3.
     */
    static int[] bonusTime = new int[30];
    /**
     * Kind of bonus: 0 raises power, 1 adds one gauge point. It also indexes bulletSprites for the
     * falling image.
     */
    static int[] bonusImage = new int[30];
/**
 * Bonus position in tenths of a pixel, like the shots.
 */
static int[] bonusX = new int[30];
static int[] bonusY = new int[30];
/**
 * Which batch of images screen 0 loads next. setScreen(int) resets it.
 */
static int loadStep = 0;
/**
 * Full-screen size read once in the constructor. Both pairs of size fields hold the same values.
 */
final int screenHeight;
final int screenWidth;
/**
 * Top of the stage 1 background image. It starts one screen height above and moves down one pixel
 * per paint until it passes the bottom.
 */
int offsetY;
/**
 * Explosion frames. drawIcon maps frame numbers 1 to 4 onto these four images.
 */
static Image[] bombImages = new Image[4];
/**
 * Room for the images of every boss, two per stage. setScreen(int) clears all of them on entering
 * screen 7, and setScreen() then loads only the current stage's pair.
 */
static Image[] bossImages = new Image[22];
/**
 * The Graphics of the running paint call. The text helpers and drawIcon draw through it, so they
 * work only inside paint.
 */
static Graphics screenGraphics = null;
RecordStore saveStore;
/**
 * Record id of the high score, found or created by loadHiScore and overwritten by saveHiScore.
 */
static int saveSlot = 0;
/**
 * Paint count on the logo screen. It stops at 36, and select or back is accepted only after that.
 */
public static int endingTimer2 = 0;
/**
 * Screen number that setScreen(), handleInput and drawCurrentScreen all switch on. It starts at
 * 20, the logo, and the value 99 ends the run loop.
 */
static int currentScreen = 20;
/**
 * Milliseconds per frame that run waits. setScreen(8) sets it to 50 or 100 from optionToggles[1].
 */
long frameDelay = 50L;
    /**
     * One image per main menu entry, shown through a clip window.
     */
    static Image[] menuImages = new Image[7];
    static int auxCounter = 0;
    /**
     * Explosion frames of a dead boss, counted up to 24 by moveBosses. The stage is clear only
     * after every occupied boss slot reaches 24.
     */
    static int[] enemyRank = new int[5];
    /**
     * Set when a boss is hit in the current frame and cleared at the start of the next moveBosses
     * pass, so the hit image shows for one frame per hit.
     */
    static boolean[] enemyFlash = new boolean[5];
    /**
     * Aim state of the kind 5 boss: 0 none, 1 tracking with a yellow line, 2 locked with a red
     * one.
     */
    static int[] enemyNumber = new int[5];
    /**
     * While true, the red crosshair is drawn on targetX, targetY as the kind 5 boss holds its aim.
     */
    static boolean lockingTarget;
    /**
     * Aim point copied from the ship while the kind 5 boss is tracking, then held for the locked
     * shot.
     */
    static int targetX;
    static int targetY;
    /**
     * Frames of the warning before a boss. The warning text alternates colour on its parity.
     */
    static int blinkTimer = 0;
    /**
     * Lengths of the attack bars on the plane choice screen, indexed by the highlighted plane.
     */
    static final int[] attackBarLengths = {70, 50};
    /**
     * Lengths of the range bars on the plane choice screen, indexed by the highlighted plane.
     */
    static final int[] laneOffsetsB = {50, 70};
    /**
     * Frames of the extra-life message, set to 10 by addScore. The message shows on its odd
     * values.
     */
    static int bonusFlashTimer = 0;
    final int textHeight;
    /**
     * Set when the ship dies with no spare life. playStep then freezes the game and moves to
     * screen 14 after 41 frames.
     */
    static boolean gameOver = false;
    /**
     * Set by moveBosses when every boss is gone. playStep then moves to the results screen 12
     * after 41 frames.
     */
    static boolean stageClear = false;
    /**
     * Eight reel images for the intro screen 1.
     */
    static Image[] slotImages = new Image[8];
    /**
     * Logo parts for screen 20, loaded in the constructor.
     */
    static Image[] imgLogo = new Image[6];
    /**
     * Image shown on screens 17 and 21, loaded when main menu entry 1 is chosen.
     */
    static Image bgImage;
    /**
     * Frames during which the ship ignores hits. loseLife sets 4 and a respawn sets 20. The ship
     * is drawn only on even values, so it blinks.
     */
    static int cameraY = 0;
    /**
     * The plane picked on screen 6, 0 or 1. It chooses the cannon pattern, the second weapon, the
     * cannon damage and the plane image on the results screen.
     */
    static int achievementIndex;
    /**
     * Beam length in pixels from the ship: the distance to the first enemy hit, or the whole
     * height above the ship when nothing is hit.
     */
    static int chainLength;
    /**
     * The ship's shield gauge from 0 to 6, drawn at 12 pixels per point. A hit and a bomb each
     * take one point, a gauge bonus adds one, and the ship dies when a hit brings it to 0.
     */
    static int ammo = 6;
    // 攻击冷却计时器
    static int fireCooldown = 0;
    /**
     * Weapon mode chosen by the action key, 0 or 1. A bomb sets it to 2 while it plays, and
     * handleInput copies 0 or 1 into chargeLevel.
     */
    static int charging;
    /**
     * Value of charging saved when a bomb starts, put back by drawAnimation when the bomb frames
     * end.
     */
    static int lastPendingMode;
    /**
     * Weapon mode playStep fires with: 0 is cannon and missiles, 1 is beam or fan missiles, and 2
     * fires nothing while a bomb plays.
     */
    static int chargeLevel;
    /**
     * Value of chargeLevel saved when a bomb starts and restored by drawAnimation.
     */
    static int nextScrollY;
    /**
     * False from the killing hit until a spare life brings the ship back. Shots, contacts and
     * bonuses ignore the ship meanwhile.
     */
    static boolean alive = true;
    /**
     * Frames since the ship died. Frames 0 to 4 show the explosion icon over the ship and 5 to 19
     * the blast images; at 20 playStep respawns the ship or ends the game.
     */
    static int respawnTimer = 0;
    /**
     * Ship centre in pixels. handleInput keeps it within 8 pixels of the sides and between the top
     * and 20 pixels above the bottom.
     */
    static int playerX;
    static int playerY;
    /**
     * Spare lives, drawn as icons at the lower right. One is used on each death, and one is gained
     * at each score threshold.
     */
    static int bombIconCount = 3;
    /**
     * Difficulty: 1 is normal and 2 is nightmare. Nightmare uses a divisor of 75 instead of 150
     * for small enemy shots and colours the stage text red.
     */
    static int choiceIndex = 1;
    final int gameScreenHeight;
    final int gameScreenWidth;
    /**
     * Running score, capped by addScore at 99999999 and shown outside the boss fight.
     */
    static int score = 0;
    /**
     * Soft key labels drawn at the bottom corners. updateSoftKeyLabels sets them on each screen
     * switch.
     */
    static String footerLeftText = "";
    static String footerRightText = "";
    /**
     * Star kind 0 to 3. It picks the image and a falling speed of kind + 1 pixels per frame.
     */
    static int[] starType = new int[10];
    static int[] starX = new int[10];
    static int[] starY = new int[10];
    /**
     * Frames of the stage start message. resetGame sets it to 20.
     */
    static int bombTimer = 0;
    /**
     * Option labels rebuilt on each paint of screen 4. The first three are shown for true toggles
     * and the last three for false ones.
     */
    static String[] optionLabels = null;
    /**
     * Y that a back layer jumps to after leaving the bottom, one screen height above the top.
     */
    int layerResetY;
    static Image backgroundImage;
    static Image bgLayer0;
    static Image bgLayer1;
    static Image bgLayer2;
    static Image bgLayer3;
    static Image bgLayer4;
    /**
     * Blast frames used for the boss explosions (index rank / 4) and for the ship's death (index
     * flickerTime).
     */
    static Image[] bulletImages = new Image[6];
    /**
     * Shot images. Owners 0 to 6 use their own number, 7 and 8 are the left and right missiles,
     * and 9 is the fan shot; owner 11 reuses entry 6.
     */
    static Image[] enemyShotImages = new Image[10];
    /**
     * Small enemy images, one per type, at index type - 1.
     */
    static Image[] enemyImages = new Image[7];
    /**
     * The two plane images, used on the plane choice and results screens.
     */
    static Image[] arrowImages = new Image[2];
    /**
     * Entry 0 is the life icon and entry 1 the gauge frame.
     */
    static Image[] hudImages = new Image[4];
    static Image playerImage;
    /**
     * Bonus images sit at 0 and 1, followed by the beam parts: muzzle at 3 + power, segment at 5 +
     * power and tip at 7 + power.
     */
    static Image[] bulletSprites = new Image[10];
    /**
     * Star images, indexed by starType.
     */
    static Image[] letterImages = new Image[4];
    static Image backgroundImage2;
    /**
     * Three pickup frames drawn above a taken bonus.
     */
    static Image[] buttonFrames = new Image[3];
    /**
     * The plane choice background is at 0 and the selection marker at 1.
     */
    static Image[] choosegraphics = new Image[2];
    /**
     * Pause panel corner and edge pieces.
     */
    static Image[] menuImages2 = new Image[2];
    /**
     * Set when the beam hits something. drawAnimatedImage plays two hit frames at the beam tip and
     * then clears it.
     */
    boolean drawPending;
    /**
     * Assigned in paint together with screenGraphics, so both refer to the Graphics of the running
     * paint call.
     */
    static Graphics g = null;
    /**
     * Index of the blast image during the ship's death, stepped every third frame and reset on the
     * last.
     */
    static int flickerTime = 0;
    /**
     * X, y pairs of the four stage 2 decoration layers, which start 80 pixels apart vertically.
     */
    int[] frontLayerPos;
    /**
     * Entry 0 is the shared x of the two back layers; entries 1 and 2 are their y values, one
     * screen height apart.
     */
    int[] backLayerPos;
    /**
     * Screen that back returns to from help or about: 3 when opened from the main menu, 8 when
     * opened from the pause menu.
     */
    static int delayCounter = 0;
    static int hitCount = 0;
    /**
     * Sum of each stage's shortfall, 100 - completionPercent, added on the results screen. At 100
     * or more the game fails.
     */
    static int baseRate = 0;
    static boolean flags[] = new boolean[5];
    static int life[] = new int[5];
    static int frameCounter = 0;
    static int bossFlashTimer = 0;

    /**
     * Scores that each give a spare life. nextLevelIndex marks the next one to reach.
     */
    static final int scoreThresholds[] = {
            50000, 100000, 200000, 300000, 500000, 1000000
    };
    static int waveCounter;
    /**
     * Index of the next entry in scoreThresholds, from 0 up to 6.
     */
    static int nextLevelIndex = 0;
    final int fontHeight;
    // =================输入系统=================
    static boolean leftPressed = false;
    static boolean rightPressed = false;
    static boolean actionPressed = false;
    static boolean downPressed = false;
    static boolean upPressed = false;
    static boolean selectPressed = false;
    static boolean backPressed = false;
    /**
     * Index of the next entry of the stage's wave table. playIntroStep reads it and advances it.
     */
    static int cameraX = 0;
    /**
     * Frames of the wave phase. Every 20th frame calls playIntroStep, so a table entry lasts one
     * second at 50 ms frames and two at 100 ms.
     */
    static int stageTimer = 0;
    /**
     * Frames since gameOver or stageClear was set.
     */
    static int stageCounter = 0;
    /**
     * Horizontal speed of the ship, -6 to 6, changed by accelerateX.
     */
    static int stageBonus;
    /**
     * Vertical speed of the ship, -6 to 6, changed by accelerateY.
     */
    static int spawnCounter;
    /**
     * Frame counter of the cannon, which fires every 3 frames; the two fields below pace the
     * missiles every 12 and the fan missiles every 6.
     */
    static int cannonTimer;
    static int missileTimer;
    static int missile2Timer;
    /**
     * Stage 1 to 5. nextPhase wraps 5 back to 1.
     */
    static int stage = 1;
    /**
     * Frame 0 or 1 of the beam hit flash.
     */
    static int frameIndex = 0;
    static int gameAction = 0;
    Random random;
    // 按键位标志
    static int keyFlags = 0;
    /**
     * Two hit flash frames drawn at the beam tip.
     */
    static Image bigHitImages[] = new Image[2];
    /**
     * Set when play must pause. Drawing screen 8 with it set switches to the pause screen 9.
     */
    boolean hidden;
    /**
     * Sound choice for showNotify: 1 restarts the music when the canvas is shown again.
     */
    static int endingFlag = 0;

    // 动画帧序列（animationImages 的下标）
    byte[] frameMap;

    static int frameDelayCounter = 0;

    static int[] spriteY = new int[5];
    static boolean leftHeld = false;
    static boolean rightHeld = false;

    /**
     * Bomb frames, picked through frameMap by frameIndex2.
     */
    static Image[] animationImages = new Image[5];
    /**
     * Current bomb frame 0 to 4, stepped by drawAnimation.
     */
    static int frameIndex2 = 0;

    /**
     * True while the canvas is hidden. run then yields instead of painting.
     */
    boolean hasSave = false;
    /**
     * Cleared by hideNotify so that run stops repainting.
     */
    boolean repaintEnabled = true;
    /**
     * Start time of the current frame in milliseconds, set by run and read by waitFrame.
     */
    long lastFrameTime;

    /**
     * The one music player, shared by playMusic and the static controlMusic.
     */
    static Player musicPlayer;
    /**
     * Stream the player reads from, closed before a new one is opened.
     */
    InputStream musicStream2;

    public GameCanvas() {
        // Full-screen mode comes first, so getWidth and getHeight return the whole display.
        setFullScreenMode(true);
        screenWidth = gameScreenWidth = getWidth();
        screenHeight = gameScreenHeight = getHeight();
        // the font that paint(Graphics) sets
        fontHeight = textHeight = Font.getFont(64, 0, 8).getHeight();
        random = new Random();
        frameMap = new byte[] {0, 1, 2, 3, 4};
        // the two back layers are a screen high: one on screen, one just above it
        layerResetY = -screenHeight;
        backLayerPos = new int[] {0, 0, layerResetY};
        // Even entries are x and odd entries y, so the four layers start at y 0, -80, -160 and
        // -240.
        frontLayerPos = new int[] {20, 0, 140, -80, 60, -160, 160, -240};
        // The logo and reel images are needed before the loading screen runs. A failure is only
        // printed and leaves the remaining entries null.
        try {
            loadImages(imgLogo, "/logo");
            loadImages(slotImages, "/slot");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The music is only prepared here. It starts when controlMusic(1) is called, for example
        // from the logo screen.
        playMusic("/music.MID");
        // Reads bestScore before any screen shows it.
        loadHiScore();
    }

    /**
     * Loads name0.png, name1.png, ... into the slots of images.
     */
    static void loadImages(Image[] images, String name) throws IOException {
        // File names count from 0, so "/menu" with seven slots reads menu0.png to menu6.png. The
        // first missing file throws and leaves the later slots as they were.
        for (int i = 0; i < images.length; i++) {
            images[i] = Image.createImage(name + i + ".png");
        }
    }

    /**
     * The step of the current screen, once per frame before handleInput.
     */
    public void setScreen() {
        // An IOException from any image ends this frame's step. On screen 0, loadStep has already
        // advanced, so that batch is not tried again.
        try {
            switch (currentScreen) {
                case 0:
                    // loadStep picks the next batch of images; the menu opens after the last
                    switch (loadStep++) {
                        // One batch loads per frame. Because each paint runs this step before
                        // drawing, the loading text is drawn between batches.
                        case 0:
                            loadImages(menuImages, "/menu");
                            loadImages(menuImages2, "/pause");
                            backgroundImage2 = Image.createImage("/menubg.png");
                            break;
                        case 1:
                            loadImages(bombImages, "/bomb");
                            loadImages(enemyImages, "/enemy");
                            loadImages(bulletImages, "/blast");
                            loadImages(enemyShotImages, "/shot");
                            break;
                        case 2:
                            loadImages(arrowImages, "/plane");
                            loadImages(choosegraphics, "/choose");
                            loadImages(hudImages, "/hud");
                            loadImages(bulletSprites, "/item");
                            loadImages(letterImages, "/star");
                            loadImages(buttonFrames, "/pickup");
                            loadImages(bigHitImages, "/hit");
                            loadImages(animationImages, "/flash");
                            playerImage = Image.createImage("/player.png");
                            break;
                        case 3:
                            backgroundImage = Image.createImage("/bg.png");
                            bgLayer0 = Image.createImage("/layer0.png");
                            bgLayer1 = Image.createImage("/layer1.png");
                            bgLayer2 = Image.createImage("/layer2.png");
                            bgLayer3 = Image.createImage("/layer3.png");
                            bgLayer4 = Image.createImage("/layer4.png");
                            break;
                        // Step 4, after the four batches, opens the main menu.
                        default:
                            setScreen(3);
                            break;
                    }
                    break;
                case 1:
                    // the reels stop at 27; the loading screen follows
                    introTimer++;
                    // The intro lasts 41 frames.
                    if (introTimer > 40) {
                        setScreen(0);
                    }
                    break;
                case 7:
                    // the boss of this stage, whose images changeScreen(7) dropped
                    for (int i = 2 * stage - 2; i < 2 * stage; i++) {
                        // Each boss kind uses two images, normal and hit. Stage 3, for instance,
                        // loads boss4.png and boss5.png, which the draw code uses for kind 3.
                        bossImages[i] = Image.createImage("/boss" + i + ".png");
                    }
                    // Play starts on the frame after the images load, while screen 7 shows the
                    // loading text.
                    setScreen(8);
                    break;
                case 8:
                    // playStep runs only on screen 8, so the pause and confirm screens freeze the
                    // game.
                    playStep();
                    break;
                case 13:
                    // The ending screen keeps the stars falling behind its text.
                    moveStars();
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * One frame of the game on screen 8: the waves, the enemies, the shots, the bonuses and the
     * ship's fire or its death frames.
     */
    public void playStep() {
        // Each timer counts down by one per frame and stops at 0.
        if (bombTimer > 0) bombTimer--;
        if (cameraY > 0) cameraY--;
        if (fireCooldown > 0) fireCooldown--;
        if (bonusFlashTimer > 0) bonusFlashTimer--;
        // Stars move even during the end messages.
        moveStars();
        // Once the game is lost or the stage is cleared, enemies, shots and the ship stop. After
        // 41 frames the failure or results screen follows.
        if (gameOver || stageClear) {
            // a pause on the message before the failure or the results screen
            if (++stageCounter > 40) setScreen(gameOver ? 14 : 12);
            return;
        }
        switch (gameState) {
            case 0:
                // the next entry of the stage's wave table every 20 frames
                if (++stageTimer % 20 == 0) playIntroStep();
                break;
            case 1:
                // the warning blinks, then the stage's boss comes
                if (++blinkTimer > 40) {
                    // initLevel fills slot 0 with this stage's boss, which then enters from above.
                    initLevel(stage);
                    gameState = 2;
                }
                break;
            case 2:
                moveBosses();
                break;
            default:
                break;
        }
        for (int i = 0; i < 20; i++) {
            // Free slots are skipped. A slot stays taken through its dying frames.
            if (smallEnemyType[i] == 0) continue;
            if (!enemyActive[i]) {
                // the dying frames, then the slot is free
                if (++smallEnemyIcon[i] > 4) smallEnemyType[i] = 0;
                continue;
            }
            switch (smallEnemyType[i]) {
                case 1:
                    // Types 1 and 4 fall straight, type 1 faster. Type 2 weaves and type 3 crosses
                    // sideways while sinking.
                    smallEnemyY[i] += 3;
                    break;
                case 2:
                    // weaves ten frames each way, both halves of a wave starting outward
                    smallEnemyX[i] += enemyFireDelay[i] < 10 ? 2 : -2;
                    // The phase counts 0 to 19 and wraps, so each half of the weave lasts 10
                    // frames and covers 20 pixels.
                    enemyFireDelay[i] = (enemyFireDelay[i] + 1) % 20;
                    smallEnemyY[i] += 2;
                    break;
                case 3:
                    // 1 comes in from the left side, 0 from the right
                    smallEnemyX[i] += enemyFireDelay[i] == 1 ? 4 : -4;
                    smallEnemyY[i] += 1;
                    break;
                case 4:
                    smallEnemyY[i] += 2;
                    break;
                default:
                    smallEnemyY[i] += 1;
                    break;
            }
            // The sides allow 40 pixels beyond the enemy's width, so a type 3 spawned at x -40
            // with width 16 is inside the bound of -56 and is not removed at once. The top is not
            // checked, so waves placed above the screen are kept.
            if (smallEnemyY[i] > screenHeight + smallEnemyHeight[i] || smallEnemyX[i] < -smallEnemyWidth[i] - 40 || smallEnemyX[i] > screenWidth + smallEnemyWidth[i] + 40) {
                // escaped
                enemyActive[i] = false;
                // Counts as an escape for completionPercent.
                clearEnemy(i);
                continue;
            }
            // from above the ship a shot at it now and then, twice as often in nightmare
            if (smallEnemyY[i] > 0 && smallEnemyY[i] < playerY && random.nextInt(choiceIndex == 2 ? 75 : 150) == 0) {
                // Speed 3 gives 27 tenths per frame on the longer axis, which is 2.7 pixels, since
                // shots keep tenths of a pixel.
                int[] step = stepVector(smallEnemyX[i], smallEnemyY[i], playerX, playerY, 3);
                addBullet(4, smallEnemyX[i], smallEnemyY[i], step[0], step[1]);
            }
            // Contact hurts when the centres are within half the enemy size plus 8 pixels.
            // loseLife itself ignores hits while the ship is dead or blinking.
            if (Math.abs(smallEnemyX[i] - playerX) < smallEnemyWidth[i] / 2 + 8 && Math.abs(smallEnemyY[i] - playerY) < smallEnemyHeight[i] / 2 + 8) {
                loseLife();
            }
        }
        for (int i = 0; i < 100; i++) {
            if (!bulletActive[i]) continue;
            bulletX[i] += bulletDx[i];
            bulletY[i] += bulletDy[i];
            // Pixel position of the shot, used for the bounds and hit tests.
            int x = bulletX[i] / 10;
            int y = bulletY[i] / 10;
            // owner 8 turns through the icons
            if (bulletOwner[i] == 8) bulletAge[i] = (bulletAge[i] + 1) % 5;
            // A shot more than 10 pixels outside the screen is freed.
            if (x < -10 || x > screenWidth + 10 || y < -10 || y > screenHeight + 10) {
                bulletActive[i] = false;
            } else if (bulletOwner[i] < 4 || bulletOwner[i] == 7) {
                // the ship's: cannon 0 to 2 (plane 0 hits harder), missiles 3 and 7
                if (hit(x, y, bulletOwner[i] < 3 ? 3 - achievementIndex : bulletOwner[i] == 3 ? 6 : 4)) {
                    // A shot is used up by its first hit.
                    bulletActive[i] = false;
                }
            } else if (alive && Math.abs(x - playerX) < 8 && Math.abs(y - playerY) < 8) {
                // Enemy shots hit within 8 pixels of the ship's centre.
                bulletActive[i] = false;
                loseLife();
            }
        }
        for (int i = 0; i < 30; i++) {
            // A taken bonus stops moving. The draw code plays its pickup frames and frees it.
            if (!bonusFlag[i] || bonusTime[i] != 0) continue;
            // bonusType 0 drifts left and 1 right, turning at the sides
            bonusX[i] += bonusType[i] == 0 ? -bonusSpeed[i] : bonusSpeed[i];
            bonusY[i] += bonusSpeed[i];
            // The bounds are 8 pixels from the sides, expressed in tenths.
            if (bonusX[i] < 80 || bonusX[i] > screenWidth * 10 - 80) {
                bonusType[i] = 1 - bonusType[i];
            }
            // A bonus the ship misses is freed 10 pixels below the screen.
            if (bonusY[i] > screenHeight * 10 + 100) {
                bonusFlag[i] = false;
            } else if (alive && Math.abs(bonusX[i] / 10 - playerX) < 16 && Math.abs(bonusY[i] / 10 - playerY) < 16) {
                // kind 0 raises the power, kind 1 fills the gauge by one
                bonusTime[i] = 1;
                // Power stops at 2 and the gauge at 6. A bonus taken beyond either limit has no
                // effect.
                if (bonusImage[i] == 0) {
                    if (levelCounter < 2) levelCounter++;
                } else if (ammo < 6) {
                    ammo++;
                }
            }
        }
        if (!alive) {
            // after the death frames a life brings the ship back, or the game ends
            if (++respawnTimer == 20) {
                // A spare life restores the ship with a full gauge and 20 frames without damage.
                // respawnTimer returns to 0 for the next death.
                if (bombIconCount > 0) {
                    bombIconCount--;
                    alive = true;
                    ammo = 6;
                    respawnTimer = 0;
                    cameraY = 20;
                } else {
                    // With no lives left, the death frames end the game. respawnTimer stays at 20,
                    // so this runs only once.
                    gameOver = true;
                }
            }
        } else if (chargeLevel == 0) {
            // the cannon: plane 0 a narrow stream, plane 1 a wide fan, more shots with the power
            if (++cannonTimer >= 3) {
                cannonTimer = 0;
                for (int k = -levelCounter; k <= levelCounter; k++) {
                    if (achievementIndex == 0) addBullet(levelCounter, playerX + k * 6, playerY - 12, 0, -120);
                    else addBullet(levelCounter, playerX, playerY - 12, k * 20, -110);
                }
            }
            // In mode 0, both planes add a missile pair every 12 frames, drifting half a pixel
            // outward per frame.
            if (++missileTimer >= 12) {
                missileTimer = 0;
                addBullet(3, playerX - 10, playerY, -5, -90);
                addBullet(3, playerX + 10, playerY, 5, -90);
            }
        } else if (chargeLevel == 1) {
            // Mode 1 depends on the plane: plane 0 fires the beam every frame, and plane 1 fires
            // fan missiles.
            if (achievementIndex == 0) {
                // the beam reaches up to the first enemy over the ship and burns it
                chainLength = playerY;
                // Samples every 4 pixels from 20 above the ship up to the top. hit damages only
                // the first enemy covering a point, and the break stops there, so the beam hurts
                // one enemy per frame for 2 + power damage.
                for (int y = playerY - 20; y > 0; y -= 4) {
                    if (hit(playerX, y, 2 + levelCounter)) {
                        chainLength = playerY - y;
                        drawPending = true;
                        break;
                    }
                }
            } else if (++missile2Timer >= 6) {
                // plane 1's missiles fan out to both sides
                missile2Timer = 0;
                // Fires power + 1 pairs. At power 1 the dx values are ±20 and ±35.
                for (int k = 0; k <= levelCounter; k++) {
                    addBullet(7, playerX - 8, playerY, -20 - k * 15, -90);
                    addBullet(7, playerX + 8, playerY, 20 + k * 15, -90);
                }
            }
        }
    }

    /**
     * The bosses enter, sweep from side to side and fire by kind; a dead one explodes, and when
     * all have, the stage is clear.
     */
    void moveBosses() {
        // Stays true only if every occupied slot is dead and has finished its 24 explosion frames.
        // It also stays true when no slot is occupied.
        boolean clear = true;
        for (int i = 0; i < 5; i++) {
            if (slotKind[i] == 0) continue;
            // Cleared before this frame's shots are tested, so the hit image shows only on frames
            // with a hit.
            enemyFlash[i] = false;
            if (!slotActive[i]) {
                // The explosion runs for 24 frames, and until then the slot keeps the stage from
                // clearing.
                if (enemyRank[i] < 24) {
                    enemyRank[i]++;
                    clear = false;
                }
                enemyNumber[i] = 0;
                // A dead boss drops any aim line and crosshair.
                lockingTarget = false;
                continue;
            }
            clear = false;
            // A boss first descends 2 pixels a frame until its centre is half its height plus 20
            // below the top. Until then it neither moves sideways nor fires.
            if (enemyY[i] < enemyHeight[i] / 2 + 20) {
                enemyY[i] += 2;
                continue;
            }
            // Kind 5 sweeps at 3 pixels a frame and the others at 1.
            enemyX[i] += (enemyMoveDir[i] == 0 ? -1 : 1) * (slotKind[i] == 5 ? 3 : 1);
            if (enemyX[i] < enemyWidth[i] / 2 || enemyX[i] > screenWidth - enemyWidth[i] / 2) {
                enemyMoveDir[i] = 1 - enemyMoveDir[i];
            }
            // Touching a boss hurts the ship, as touching a small enemy does.
            if (Math.abs(enemyX[i] - playerX) < enemyWidth[i] / 2 + 8 && Math.abs(enemyY[i] - playerY) < enemyHeight[i] / 2 + 8) {
                loseLife();
            }
            // Aimed shots leave from the bottom edge of the boss.
            int bottom = enemyY[i] + enemyHeight[i] / 2;
            // Computed every frame but used only by the aimed patterns.
            int[] step = stepVector(enemyX[i], bottom, playerX, playerY, 3);
            enemyTimer[i]++;
            switch (slotKind[i]) {
                case 1:
                    // an aimed shot every 20 frames
                    if (enemyTimer[i] % 20 == 0) addBullet(5, enemyX[i], bottom, step[0], step[1]);
                    break;
                case 2:
                    // a fan of three every 25 frames
                    if (enemyTimer[i] % 25 == 0) {
                        // Three shots with dx -15, 0 and 15 tenths, each falling 3 pixels a frame.
                        for (int k = -1; k <= 1; k++) addBullet(9, enemyX[i], bottom, k * 15, 30);
                    }
                    break;
                case 3:
                    // a spray that sweeps from left to right, a shot every 6 frames
                    if (enemyTimer[i] % 6 == 0) {
                        // The angle runs 1, 2, ..., 6, 0, so dx runs -20, -10, 0, 10, 20, 30, -30
                        // and then repeats.
                        slotAngle[i] = (slotAngle[i] + 1) % 7;
                        addBullet(8, enemyX[i], bottom, (slotAngle[i] - 3) * 10, 30);
                    }
                    break;
                case 4:
                    // shots to both sides every 15 frames, an aimed one every 45
                    if (enemyTimer[i] % 15 == 0) {
                        // Side shots leave from the boss's left and right edges at its centre
                        // height.
                        addBullet(6, enemyX[i] - enemyWidth[i] / 2, enemyY[i], -20, 25);
                        addBullet(6, enemyX[i] + enemyWidth[i] / 2, enemyY[i], 20, 25);
                    }
                    if (enemyTimer[i] % 45 == 0) addBullet(5, enemyX[i], bottom, step[0], step[1]);
                    break;
                case 5:
                    // aims a line at the ship (1), holds the target (2) and fires along it
                    slotTimer[i]++;
                    // Below 0 nothing happens. From 0 to 29 the boss tracks the ship, and from 30
                    // to 44 it holds the aim. At 45 it fires one shot at the held point, where
                    // speed 6 gives 54 tenths a frame on the longer axis, and the timer drops to
                    // -20.
                    if (slotTimer[i] == 45) {
                        step = stepVector(enemyX[i], enemyY[i], targetX, targetY, 6);
                        addBullet(11, enemyX[i], enemyY[i], step[0], step[1]);
                        enemyNumber[i] = 0;
                        lockingTarget = false;
                        slotTimer[i] = -20;
                    } else if (slotTimer[i] >= 30) {
                        enemyNumber[i] = 2;
                        lockingTarget = true;
                    } else if (slotTimer[i] >= 0) {
                        enemyNumber[i] = 1;
                        targetX = playerX;
                        targetY = playerY;
                    }
                    break;
                default:
                    break;
            }
        }
        // Play stops once stageClear is set, and the results follow.
        if (clear) stageClear = true;
    }

    /**
     * Takes damage from the first live enemy that covers x, y, or from a boss in gameState 2; a
     * kill scores, and a large enemy leaves a bonus. Returns whether one was hit.
     */
    boolean hit(int x, int y, int damage) {
        // During the boss fight small enemies are not tested; playIntroStep has already set them
        // inactive.
        if (gameState == 2) {
            for (int i = 0; i < 5; i++) {
                // The point must lie strictly inside half the width and half the height from the
                // centre.
                if (slotActive[i] && Math.abs(x - enemyX[i]) < enemyWidth[i] / 2 && Math.abs(y - enemyY[i]) < enemyHeight[i] / 2) {
                    enemyFlash[i] = true;
                    enemyHealth[i] -= damage;
                    if (enemyHealth[i] <= 0) {
                        slotActive[i] = false;
                        // Score is given once, on the hit that crosses 0, because the slot is
                        // inactive afterwards.
                        addScore(enemyIds[i]);
                    }
                    return true;
                }
            }
            return false;
        }
        // Slots are tested in index order, and only the first enemy covering the point takes
        // damage.
        for (int i = 0; i < 20; i++) {
            if (smallEnemyType[i] != 0 && enemyActive[i] && Math.abs(x - smallEnemyX[i]) < smallEnemyWidth[i] / 2 && Math.abs(y - smallEnemyY[i]) < smallEnemyHeight[i] / 2) {
                smallEnemyHp[i] -= damage;
                if (smallEnemyHp[i] <= 0) {
                    enemyActive[i] = false;
                    addScore(enemyScore[i]);
                    // Types 5 to 7 drop a bonus of random kind and direction at 1 pixel a frame,
                    // with the position converted to tenths.
                    if (smallEnemyType[i] >= 5) {
                        addBonus(random.nextInt(2), smallEnemyX[i] * 10, smallEnemyY[i] * 10, random.nextInt(2), 10);
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * The stars of screens 8 and 13 fall, the larger ones faster.
     */
    void moveStars() {
        // Speeds run from 1 pixel a frame for kind 0 to 4 for kind 3.
        for (int i = 0; i < 10; i++) {
            starY[i] += starType[i] + 1;
            // A star leaving the bottom returns to the top at a new random column.
            if (starY[i] > screenHeight) {
                starY[i] = 0;
                starX[i] = random.nextInt(screenWidth);
            }
        }
    }

/**
 * Every screen switch goes through here, so the cursors and soft key labels match the new screen.
 */
public void setScreen(int newScreen) {
    currentScreen = newScreen;
    // The cursors are shared between screens, so each switch starts them at 0.
    bossPhase = 0;
    loadStep = 0;
    menuIndex = 0;
    switch (newScreen) {
        case 1:
            // Restarts the intro and logo counters.
            introTimer = 0;
            endingTimer2 = 0;
            break;
        case 3:
            // The menu is silent; music runs during play when sound is on.
            controlMusic(0);
            // A new game shows the stage 1 layer from its start again.
            offsetY = -screenHeight;
            // Suggests a garbage collection on each return to the menu.
            System.gc();
            break;
        case 7:
            // Frees every boss image before setScreen() loads the pair for the new stage.
            for (int i = 0; i < bossImages.length; i++) {
                bossImages[i] = null;
            }
            System.gc();
            break;
        case 8:
            // Applied on each entry to play, including a return from the pause menu, so option
            // changes take effect.
            if (optionToggles[1])
            {
                frameDelay = 50L;
            }
            else {
                frameDelay = 100L;
            }
            if (optionToggles[2])
            {
                controlMusic(1);
            }
            else {
                controlMusic(0);
            }
            break;
        // Help is silent and starts on its first page.
        case 10:
            controlMusic(0);
            animPhase = 0;
            break;
        case 12:
            if (enemyCount > 0) {
                // With 20 spawned and 5 escaped this gives 75. A stage with no spawns gives 0.
                completionPercent = ((enemyCount - killCount) * 100) / enemyCount;
            } else {
                completionPercent = 0;
            }
            break;
        case 15:
            controlMusic(0);
            animFrame = 0;
            break;
        default:
            break;
    }
    // The labels follow currentScreen, which is already set.
    updateSoftKeyLabels();
}

/**
 * Empties all five boss slots, then puts the stage's boss into slot 0. A level outside 1 to 5
 * leaves every slot empty.
 */
public void initLevel(int level) {
    // Score of each stage's boss, indexed by level.
    int[] levels = {0, 20000, 30000, 30000, 50000, 100000};

    for (int i = 0; i < 5; i++) {
        slotActive[i] = false;
        slotKind[i] = 0;
        enemyX[i] = enemyY[i] = enemyWidth[i] = enemyHeight[i] = enemyHealth[i] = 0;
        enemyMoveDir[i] = enemyTimer[i] = slotTimer[i] = slotAngle[i] = 0;
        enemyIds[i] = 0;
        enemyRank[i] = enemyNumber[i] = 0;
        enemyFlash[i] = false;
    }

    enemyIds[0] = levels[level];

    switch (level) {
        case 1:
            slotActive[0] = true;
            slotKind[0] = 1;
            enemyX[0] = screenWidth / 2;
            // A boss starting above the screen, as stage 1's does at y -15, first descends in
            // moveBosses.
            enemyY[0] = -15;
            enemyWidth[0] = 80;
            enemyHeight[0] = 87;
            enemyHealth[0] = 700;
            enemyMoveDir[0] = 0;
            enemyTimer[0] = 0;
            break;

        case 2:
            slotActive[0] = true;
            slotKind[0] = 2;
            enemyX[0] = screenWidth / 2;
            enemyY[0] = 20;
            enemyWidth[0] = 90;
            enemyHeight[0] = 64;
            enemyHealth[0] = 1000;
            enemyMoveDir[0] = 0;
            enemyTimer[0] = 0;
            break;

        case 3:
            slotActive[0] = true;
            slotKind[0] = 3;
            enemyX[0] = screenWidth / 2;
            enemyY[0] = 20;
            enemyWidth[0] = 90;
            enemyHeight[0] = 99;
            enemyHealth[0] = 1200;
            enemyMoveDir[0] = 0;
            enemyTimer[0] = 0;
            break;

        case 4:
            slotActive[0] = true;
            slotKind[0] = 4;
            enemyX[0] = screenWidth / 2;
            enemyY[0] = 35;
            enemyWidth[0] = 90;
            enemyHeight[0] = 71;
            enemyHealth[0] = 1500;
            enemyMoveDir[0] = 0;
            enemyTimer[0] = 0;
            break;

        case 5:
            slotActive[0] = true;
            slotKind[0] = 5;
            enemyX[0] = screenWidth / 2;
            // The last boss is narrow, has the most health and sweeps three times as fast as the
            // others.
            enemyY[0] = -25;
            enemyWidth[0] = 37;
            enemyHeight[0] = 60;
            enemyHealth[0] = 4000;
            enemyMoveDir[0] = 0;
            enemyTimer[0] = 0;
            break;
    }

    // sync boss health
    bossHealth = enemyHealth[0];
}

/**
 * Takes the first free slot of 100. When all are busy the bullet is dropped without notice. The
 * position is kept at ten times pixel scale, so x 3 is stored as 30.
 */
public void addBullet(int owner, int x, int y, int dx, int dy) {
    for (int i = 0; i < 100; i++) {
        if (!bulletActive[i]) {
            bulletActive[i] = true;
            bulletOwner[i] = owner;
            bulletX[i] = x * 10;
            bulletY[i] = y * 10;
            // The steps are not scaled. They are already tenths of a pixel per frame, so dy -120
            // moves 12 pixels.
            bulletDx[i] = dx;
            bulletDy[i] = dy;
            bulletAge[i] = 0;
            break;
        }
    }
}

/**
 * Takes the first free slot of 20. With none free, the enemy is dropped and not counted.
 */
public void addEnemy(int type, int x, int y) {
    // Tables indexed by type: width, height, score and hit points.
    int[] frameLen = {0, 16, 16, 16, 16, 32, 40, 38};
    int[] animLen = {0, 16, 16, 16, 16, 16, 48, 46};
    int[] score = {0, 100, 100, 100, 300, 1000, 2000, 5000};
    int[] rate = {0, 1, 1, 3, 3, 50, 120, 150};

    for (int i = 0; i < 20; i++) {
        // A slot is free while smallEnemyType holds 0, and the enemy type is stored there. The
        // type must therefore be nonzero, and at most 7 to fit the tables above.
        if (smallEnemyType[i] == 0) {
            // Counted only when a slot is found, so dropped enemies do not lower
            // completionPercent.
            enemyCount++;

            smallEnemyType[i] = type;
            enemyActive[i] = true;
            smallEnemyIcon[i] = 0;
            smallEnemyWidth[i] = frameLen[type];
            smallEnemyHeight[i] = animLen[type];
            enemyFireDelay[i] = 0;
            enemyHp[i] = 0;
            enemyScore[i] = score[type];

            smallEnemyX[i] = x;
            smallEnemyY[i] = y;
            // Hit points from rate: 1 for types 1 and 2, 3 for types 3 and 4, then 50, 120 and
            // 150.
            smallEnemyHp[i] = rate[type];

            // Optional enemy type extras
            switch (type) {
                case 2:
                    // A type 2 on the left half starts at phase 10 and so weaves left first. One
                    // on the right starts at 0 and weaves right first.
                    enemyFireDelay[i] = (smallEnemyX[i] <= screenWidth / 2) ? 10 : 0;
                    break;
                case 3:
                    // A type 3 at or left of the centre moves right and one to the right of it
                    // moves left, so side entrants cross the screen.
                    enemyFireDelay[i] = (smallEnemyX[i] <= screenWidth / 2) ? 1 : 0;
                    break;
            }
            break;
        }
    }
}

/**
 * Steps 1 to 19 spawn fixed groups. Step 0 and any other value spawn nothing, so the zeros in the
 * wave tables act as pauses.
 */
public void spawnWave(int step) {
    switch (step) {
        case 1:
            // Steps 1 to 3 send two columns of three type 1 enemies, 16 pixels apart vertically,
            // at widening distances from the centre.
            addEnemy(1, screenWidth / 2 - 16, -8);
            addEnemy(1, screenWidth / 2 + 16, -8);
            addEnemy(1, screenWidth / 2 - 16, -24);
            addEnemy(1, screenWidth / 2 + 16, -24);
            addEnemy(1, screenWidth / 2 - 16, -40);
            addEnemy(1, screenWidth / 2 + 16, -40);
            break;
        case 2:
            addEnemy(1, screenWidth / 2 - 32, -8);
            addEnemy(1, screenWidth / 2 + 32, -8);
            addEnemy(1, screenWidth / 2 - 32, -24);
            addEnemy(1, screenWidth / 2 + 32, -24);
            addEnemy(1, screenWidth / 2 - 32, -40);
            addEnemy(1, screenWidth / 2 + 32, -40);
            break;
        case 3:
            addEnemy(1, screenWidth / 2 - 48, -8);
            addEnemy(1, screenWidth / 2 + 48, -8);
            addEnemy(1, screenWidth / 2 - 48, -24);
            addEnemy(1, screenWidth / 2 + 48, -24);
            addEnemy(1, screenWidth / 2 - 48, -40);
            addEnemy(1, screenWidth / 2 + 48, -40);
            break;
        case 4:
            // Step 4 sends a row of six type 2 weavers across the centre.
            addEnemy(2, screenWidth / 2 - 16, -8);
            addEnemy(2, screenWidth / 2 + 16, -8);
            addEnemy(2, screenWidth / 2 - 32, -8);
            addEnemy(2, screenWidth / 2 + 32, -8);
            addEnemy(2, screenWidth / 2 - 48, -8);
            addEnemy(2, screenWidth / 2 + 48, -8);
            break;
        case 5:
            addEnemy(2, screenWidth / 2 - 32, -8);
            addEnemy(2, screenWidth / 2 + 32, -8);
            addEnemy(2, screenWidth / 2 - 32, -24);
            addEnemy(2, screenWidth / 2 + 32, -24);
            addEnemy(2, screenWidth / 2 - 32, -40);
            addEnemy(2, screenWidth / 2 + 32, -40);
            break;
        case 6:
            // Steps 6 to 9 send type 3 enemies from both sides at rising heights, three on each
            // side, 16 pixels apart.
            addEnemy(3, -8, 16);
            addEnemy(3, screenWidth + 8, 16);
            addEnemy(3, -24, 16);
            addEnemy(3, screenWidth + 24, 16);
            addEnemy(3, -40, 16);
            addEnemy(3, screenWidth + 40, 16);
            break;
        case 7:
            addEnemy(3, -8, 32);
            addEnemy(3, screenWidth + 8, 32);
            addEnemy(3, -24, 32);
            addEnemy(3, screenWidth + 24, 32);
            addEnemy(3, -40, 32);
            addEnemy(3, screenWidth + 40, 32);
            break;
        case 8:
            addEnemy(3, -8, 48);
            addEnemy(3, screenWidth + 8, 48);
            addEnemy(3, -24, 48);
            addEnemy(3, screenWidth + 24, 48);
            addEnemy(3, -40, 48);
            addEnemy(3, screenWidth + 40, 48);
            break;
        case 9:
            addEnemy(3, -8, 64);
            addEnemy(3, screenWidth + 8, 64);
            addEnemy(3, -24, 64);
            addEnemy(3, screenWidth + 24, 64);
            addEnemy(3, -40, 64);
            addEnemy(3, screenWidth + 40, 64);
            break;
        case 10:
            // Steps 10 to 12 send type 4 pairs at widening distances from the centre.
            addEnemy(4, screenWidth / 2 - 16, -8);
            addEnemy(4, screenWidth / 2 + 16, -8);
            break;
        case 11:
            addEnemy(4, screenWidth / 2 - 32, -8);
            addEnemy(4, screenWidth / 2 + 32, -8);
            break;
        case 12:
            addEnemy(4, screenWidth / 2 - 48, -8);
            addEnemy(4, screenWidth / 2 + 48, -8);
            break;
        case 13:
            // Steps 13 to 15 send one to three type 5 enemies, which drop bonuses. Steps 16 to 19
            // send the larger types 6 and 7.
            addEnemy(5, screenWidth / 2, -8);
            break;
        case 14:
            addEnemy(5, screenWidth / 2 - 32, -8);
            addEnemy(5, screenWidth / 2 + 32, -8);
            break;
        case 15:
            addEnemy(5, screenWidth / 2, -8);
            addEnemy(5, screenWidth / 2 - 48, -8);
            addEnemy(5, screenWidth / 2 + 48, -8);
            break;
        case 16:
            addEnemy(6, screenWidth / 2, -32);
            break;
        case 17:
            addEnemy(6, screenWidth / 2 - 48, -32);
            addEnemy(6, screenWidth / 2 + 48, -32);
            break;
        case 18:
            addEnemy(7, screenWidth / 2, -32);
            break;
        case 19:
            addEnemy(7, screenWidth / 2 - 48, -32);
            addEnemy(7, screenWidth / 2 + 48, -32);
            break;
    }
}

/**
 * Takes the first of 30 slots that is free and drops the bonus when none is. x and y are in tenths
 * of a pixel, and direction 0 means left.
 */
public void addBonus(int type, int x, int y, int direction, int speed) {
    for (int i = 0; i < 30; i++) {
        if (!bonusFlag[i]) {
            bonusFlag[i] = true;
            bonusImage[i] = type;
            bonusX[i] = x;
            bonusY[i] = y;
            bonusType[i] = direction;
            bonusSpeed[i] = speed;
            bonusTime[i] = 0;
            break;
        }
    }
}

/**
 * Opens or creates the store "HiScore" and creates its first record on the first run. Otherwise it
 * reads bestScore from the record whose id is one below getNextRecordID().
 */
public void loadHiScore() {
    byte[] data = new byte[4];
    for (int i = 0; i < 4; i++) data[i] = 0;

    try {
        saveStore = RecordStore.openRecordStore("HiScore", true);

        // Takes the id just below the next one, which is the last record added. After the first
        // run's addRecord this is 1.
        saveSlot = saveStore.getNextRecordID();
        if (saveSlot > 0) {
            saveSlot--;
        }

        if (saveStore.getNumRecords() == 0) {
            // The new record's id is kept for saveHiScore.
            saveSlot = saveStore.addRecord(data, 0, data.length);
        } else {
            byte[] buffer = saveStore.getRecord(saveSlot);

            ByteArrayInputStream bin = new ByteArrayInputStream(buffer);
            DataInputStream din = new DataInputStream(bin);

            // Reads four bytes as a big-endian int, the form saveHiScore writes.
            bestScore = din.readInt();

            din.close();
            bin.close();
        }
        saveStore.closeRecordStore();

    } catch (Exception e) {
    }
    // A second close after the one inside the try; its failure is ignored.
    try {
        saveStore.closeRecordStore();
    } catch (Exception e) {
    }

}

/**
 * Writes bestScore as one four-byte int. It adds a record if the store is empty and replaces
 * record saveSlot otherwise.
 */
public void saveHiScore() {
    try {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        DataOutputStream dout = new DataOutputStream(bout);

        dout.writeInt(bestScore);

        saveStore = RecordStore.openRecordStore("HiScore", true);
        byte[] data = bout.toByteArray();

        if (saveStore.getNumRecords() == 0) {
            saveSlot = saveStore.addRecord(data, 0, data.length);
        } else {
            // Replaces the record whose id loadHiScore found.
            saveStore.setRecord(saveSlot, data, 0, data.length);
        }

        saveStore.closeRecordStore();
        dout.close();
        bout.close();

    } catch (Exception e) {
        try {
            saveStore.closeRecordStore();
        } catch (Exception e2) {
        }
    }
}

/**
 * Anchor 3 combines HCENTER and VCENTER. Frame 0 falls through to 1, so both show the first
 * explosion image; 2 to 4 show the next three, and any other value draws nothing.
 */
public void drawIcon(int type, int x1, int y1) {
    switch (type) {
        case 0:

        case 1:
            screenGraphics.drawImage(bombImages[0], x1, y1, 3);
            break;
        case 2:
            screenGraphics.drawImage(bombImages[1], x1, y1, 3);
            break;
        case 3:
            screenGraphics.drawImage(bombImages[2], x1, y1, 3);
            break;
        case 4:
            screenGraphics.drawImage(bombImages[3], x1, y1, 3);
            break;
    }
}


    /**
     * Draws the screen chosen by currentScreen into the static g, which must be set before this
     * runs. Several screens also move their own counters here (layer scroll, bonus frames, death
     * frames, endingTimer2), so calling it more than once per tick speeds those up.
     */
    public void drawCurrentScreen() {
        switch (currentScreen) {
            case 0:
                g.setColor(0);
                g.fillRect(0, 0, gameScreenWidth + 1, gameScreenHeight + 1);
                g.setColor(0x808080);
                // Text is drawn twice, grey one pixel right and down and then white on top, which
                // gives it a shadow.
                drawTextCentered("装载中...", gameScreenWidth / 2 + 1, gameScreenHeight / 2 - textHeight + 20);
                g.setColor(0xffffff);
                drawTextCentered("装载中...", gameScreenWidth / 2, gameScreenHeight / 2 - textHeight + 19);
                break;
            case 1: {
                g.setColor(0);
                g.setClip(0, 0, gameScreenWidth, gameScreenHeight);
                g.fillRect(0, 0, gameScreenWidth, gameScreenHeight);
                // The reel frame is centred on screen, and the three reels sit over it at 34, 86
                // and 138 pixels from its left edge.
                g.drawImage(slotImages[0], gameScreenWidth >> 1, gameScreenHeight >> 1, 3);
                // left edge of the three 176-pixel-wide reels, centred on screen
                int left = gameScreenWidth - 176 >> 1;
                // The first 10 frames show images 4, 5 and 6 before the reels spin.
                if (introTimer < 10) {
                    g.drawImage(slotImages[4], left + 34, gameScreenHeight >> 1, 3);
                    g.drawImage(slotImages[5], left + 86, gameScreenHeight >> 1, 3);
                    g.drawImage(slotImages[6], left + 138, gameScreenHeight >> 1, 3);
                    break;
                }
                if (introTimer < 19) {
                    // While spinning, each of the three arrangements is held for two ticks. For
                    // example, introTimer 10 and 11 give 5 % 3 = 2 (third arrangement), and 12 and
                    // 13 give 6 % 3 = 0.
                    if ((introTimer >> 1) % 3 == 0) {
                        g.drawImage(slotImages[3], left + 34, gameScreenHeight >> 1, 3);
                        g.drawImage(slotImages[2], left + 86, gameScreenHeight >> 1, 3);
                        g.drawImage(slotImages[1], left + 138, gameScreenHeight >> 1, 3);
                        break;
                    }
                    if ((introTimer >> 1) % 3 == 1) {
                        g.drawImage(slotImages[1], left + 34, gameScreenHeight >> 1, 3);
                        g.drawImage(slotImages[3], left + 86, gameScreenHeight >> 1, 3);
                        g.drawImage(slotImages[2], left + 138, gameScreenHeight >> 1, 3);
                        break;
                    }
                    if ((introTimer >> 1) % 3 == 2) {
                        g.drawImage(slotImages[2], left + 34, gameScreenHeight >> 1, 3);
                        g.drawImage(slotImages[1], left + 86, gameScreenHeight >> 1, 3);
                        g.drawImage(slotImages[3], left + 138, gameScreenHeight >> 1, 3);
                    }
                    break;
                }
                // From frame 19 the middle reel stays on image 4. The left reel settles on 7 from
                // frame 23, and the right one on 7 from frame 27.
                if (introTimer < 21) {
                    g.drawImage(slotImages[1], left + 34, gameScreenHeight >> 1, 3);
                    g.drawImage(slotImages[4], left + 86, gameScreenHeight >> 1, 3);
                    g.drawImage(slotImages[2], left + 138, gameScreenHeight >> 1, 3);
                    break;
                }
                if (introTimer < 23) {
                    g.drawImage(slotImages[2], left + 34, gameScreenHeight >> 1, 3);
                    g.drawImage(slotImages[4], left + 86, gameScreenHeight >> 1, 3);
                    g.drawImage(slotImages[3], left + 138, gameScreenHeight >> 1, 3);
                    break;
                }
                if (introTimer < 25) {
                    g.drawImage(slotImages[7], left + 34, gameScreenHeight >> 1, 3);
                    g.drawImage(slotImages[4], left + 86, gameScreenHeight >> 1, 3);
                    g.drawImage(slotImages[1], left + 138, gameScreenHeight >> 1, 3);
                    break;
                }
                if (introTimer < 27) {
                    g.drawImage(slotImages[7], left + 34, gameScreenHeight >> 1, 3);
                    g.drawImage(slotImages[4], left + 86, gameScreenHeight >> 1, 3);
                    g.drawImage(slotImages[2], left + 138, gameScreenHeight >> 1, 3);
                    break;
                }
                g.drawImage(slotImages[7], left + 34, gameScreenHeight >> 1, 3);
                g.drawImage(slotImages[4], left + 86, gameScreenHeight >> 1, 3);
                g.drawImage(slotImages[7], left + 138, gameScreenHeight >> 1, 3);
                break;
            }
            case 3:
                g.drawImage(backgroundImage2, 0, 0, 0);
                // Clips to a 74 by 20 window above the bottom, so only the part of the menu image
                // inside it shows.
                g.setClip((gameScreenWidth >> 1) - 37, gameScreenHeight - 43, 74, 20);
                g.drawImage(menuImages[menuIndex], gameScreenWidth >> 1, gameScreenHeight - 22, Graphics.HCENTER | Graphics.BOTTOM);
                // Restores a full clip for the footer.
                g.setClip(0, 0, gameScreenWidth + 1, gameScreenHeight + 1);
                break;
            case 4:
                g.setColor(0);
                g.fillRect(0, 0, gameScreenWidth + 1, gameScreenHeight + 1);
                optionLabels = new String[]{"普通", "高速", "声音 开", "噩梦", "低速", "声音 关"};
                g.setColor(0xffffff);
                // Three rows, each showing the label for its toggle's current value at y
                // (textHeight + 22) * row.
                for (int i = 0; i < optionLabels.length >> 1; i++) {
                    if (optionToggles[i])
                        g.drawString(optionLabels[i], 22, (textHeight + 22) * i, 0);
                    else
                        g.drawString(optionLabels[i + (optionLabels.length >> 1)], 22, (textHeight + 22) * i, 0);
                }
                g.setColor(0xff0000);
                // The cursor row is drawn again in red over the white one.
                if (optionToggles[bossPhase]) {
                    g.drawString(optionLabels[bossPhase], 22, (textHeight + 22) * bossPhase, 0);
                    break;
                }
                g.drawString(optionLabels[bossPhase + (optionLabels.length >> 1)], 22, (textHeight + 22) * bossPhase, 0);
                break;
            case 8:
                // Draw order is back layers, stage decorations, stars, enemies, bonuses, beam,
                // ship, shots, crosshair and messages, with the HUD on top.
                g.setClip(0, 0, gameScreenWidth, gameScreenHeight);
                g.setColor(0);
                g.drawRect(0, 0, gameScreenWidth, gameScreenHeight);
                // The switch takes effect on the next paint; this one still finishes drawing the
                // play screen.
                if (hidden) {
                    setScreen(9);
                }
                g.drawImage(bgLayer1, backLayerPos[0], backLayerPos[1], 20);
                // The back layers move 2 pixels per paint, so their speed follows the frame rate.
                // They jump above the top after leaving the bottom.
                backLayerPos[1] += 2;
                g.drawImage(bgLayer2, backLayerPos[0], backLayerPos[2], 20);
                backLayerPos[2] += 2;
                if (backLayerPos[1] > gameScreenHeight) {
                    backLayerPos[1] = layerResetY + 2;
                }
                if (backLayerPos[2] > gameScreenHeight) {
                    backLayerPos[2] = layerResetY + 2;
                }
                // Stage 2 covers the back layers with its own background and four scrolling
                // decorations.
                if (stage == 2) {
                    g.drawImage(backgroundImage, 0, 0, 20);
                    g.drawImage(bgLayer3, frontLayerPos[0], frontLayerPos[1], 20);
                    frontLayerPos[1] += 2;
                    g.drawImage(bgLayer4, frontLayerPos[2], frontLayerPos[3], 20);
                    frontLayerPos[3] += 2;
                    g.drawImage(bgLayer3, frontLayerPos[4], frontLayerPos[5], 20);
                    frontLayerPos[5] += 2;
                    g.drawImage(bgLayer4, frontLayerPos[6], frontLayerPos[7], 20);
                    frontLayerPos[7] += 2;
                    for (int i = 0; i < 8; i++) {
                        if (frontLayerPos[i] > gameScreenHeight)
                            frontLayerPos[i] = layerResetY;
                    }
                }
                // Stage 1 fills black and slides bgLayer0 down one pixel per paint until it leaves
                // the screen.
                if (stage == 1) {
                    g.setColor(0);
                    g.fillRect(0, 0, gameScreenWidth + 1, gameScreenHeight + 1);
                    if (offsetY <= gameScreenHeight) {
                        g.drawImage(bgLayer0, 0, offsetY, 20);
                        offsetY++;
                    }
                }
                // Star images are centred on their points (anchor 3).
                for (int i = 0; i < 10; i++)
                    g.drawImage(letterImages[starType[i]], starX[i], starY[i], 3);
                if (gameState == 2) {
                    for (int i = 0; i < 5; i++) {
                        switch (slotKind[i]) {
                            case 1:
                                // Kinds 1 to 4 are drawn only from slot 0.
                                if (i != 0) {
                                    break;
                                }
                                // Rank 0 means the boss is alive; otherwise rank counts explosion
                                // frames.
                                if (enemyRank[i] == 0) {
                                    if (enemyFlash[i])
                                        g.drawImage(bossImages[1], enemyX[i], enemyY[i], 3);
                                    else
                                        g.drawImage(bossImages[0], enemyX[i], enemyY[i], 3);
                                    break;
                                }
                                // Ranks up to 23 pass this test. The image is bulletImages[rank /
                                // 4], 0 to 5, with four copies moving out 3 pixels per frame. At
                                // rank 12, image 3 is drawn at the centre and 36 pixels up, down,
                                // left and right.
                                if (enemyRank[i] / 6 <= 3) {

                                    g.drawImage(bulletImages[enemyRank[i] / 4], enemyX[i], enemyY[i], 3);
                                    g.drawImage(bulletImages[enemyRank[i] / 4], enemyX[i], enemyY[i] - enemyRank[i] * 3, 3);
                                    g.drawImage(bulletImages[enemyRank[i] / 4], enemyX[i] + enemyRank[i] * 3, enemyY[i], 3);
                                    g.drawImage(bulletImages[enemyRank[i] / 4], enemyX[i] - enemyRank[i] * 3, enemyY[i], 3);
                                    g.drawImage(bulletImages[enemyRank[i] / 4], enemyX[i], enemyY[i] + enemyRank[i] * 3, 3);
                                }
                                break;
                            case 2:
                                if (i != 0) {
                                    break;
                                }
                                if (enemyRank[i] == 0) {
                                    // Kind 2 draws its hit image over the normal one instead of in
                                    // its place.
                                    g.drawImage(bossImages[2], enemyX[i], enemyY[i], 3);
                                    if (enemyFlash[i])
                                        g.drawImage(bossImages[3], enemyX[i], enemyY[i], 3);
                                    break;
                                }
                                if (enemyRank[i] / 6 <= 3) {

                                    g.drawImage(bulletImages[enemyRank[i] / 4], enemyX[i], enemyY[i], 3);
                                    g.drawImage(bulletImages[enemyRank[i] / 4], enemyX[i], enemyY[i] - enemyRank[i] * 3, 3);
                                    g.drawImage(bulletImages[enemyRank[i] / 4], enemyX[i] + enemyRank[i] * 3, enemyY[i], 3);
                                    g.drawImage(bulletImages[enemyRank[i] / 4], enemyX[i] - enemyRank[i] * 3, enemyY[i], 3);
                                    g.drawImage(bulletImages[enemyRank[i] / 4], enemyX[i], enemyY[i] + enemyRank[i] * 3, 3);
                                }
                                break;
                            case 3:
                                if (i != 0) {
                                    break;
                                }
                                if (enemyRank[i] == 0) {

                                    if (enemyFlash[i])
                                        g.drawImage(bossImages[5], enemyX[i], enemyY[i], 3);
                                    else
                                        g.drawImage(bossImages[4], enemyX[i], enemyY[i], 3);
                                    break;
                                }
                                if (enemyRank[i] / 6 <= 3) {

                                    g.drawImage(bulletImages[enemyRank[i] / 4], enemyX[i], enemyY[i], 3);
                                    g.drawImage(bulletImages[enemyRank[i] / 4], enemyX[i], enemyY[i] - enemyRank[i] * 3, 3);
                                    g.drawImage(bulletImages[enemyRank[i] / 4], enemyX[i] + enemyRank[i] * 3, enemyY[i], 3);
                                    g.drawImage(bulletImages[enemyRank[i] / 4], enemyX[i] - enemyRank[i] * 3, enemyY[i], 3);
                                    g.drawImage(bulletImages[enemyRank[i] / 4], enemyX[i], enemyY[i] + enemyRank[i] * 3, 3);
                                }
                                break;
                            case 4:
                                if (i != 0) {
                                    break;
                                }
                                if (enemyRank[i] == 0) {

                                    if (enemyFlash[i])
                                        g.drawImage(bossImages[7], enemyX[i], enemyY[i], 3);
                                    else
                                        g.drawImage(bossImages[6], enemyX[i], enemyY[i], 3);
                                    break;
                                }
                                if (enemyRank[i] / 6 <= 3) {

                                    g.drawImage(bulletImages[enemyRank[i] / 4], enemyX[i], enemyY[i], 3);
                                    g.drawImage(bulletImages[enemyRank[i] / 4], enemyX[i], enemyY[i] - enemyRank[i] * 3, 3);
                                    g.drawImage(bulletImages[enemyRank[i] / 4], enemyX[i] + enemyRank[i] * 3, enemyY[i], 3);
                                    g.drawImage(bulletImages[enemyRank[i] / 4], enemyX[i] - enemyRank[i] * 3, enemyY[i], 3);
                                    g.drawImage(bulletImages[enemyRank[i] / 4], enemyX[i], enemyY[i] + enemyRank[i] * 3, 3);
                                }
                                break;
                            case 5:
                                if (enemyRank[i] == 0) {
                                    if (enemyFlash[i])
                                        g.drawImage(bossImages[9], enemyX[i], enemyY[i], 3);
                                    else
                                        g.drawImage(bossImages[8], enemyX[i], enemyY[i], 3);
                                    // The aim line is yellow while tracking and red once the aim
                                    // is held.
                                    if (enemyNumber[i] == 1) {
                                        g.setColor(0xffff00);
                                        g.drawLine(enemyX[i], enemyY[i], targetX, targetY);
                                    }
                                    if (enemyNumber[i] == 2) {
                                        g.setColor(0xff0000);
                                        g.drawLine(enemyX[i], enemyY[i], targetX, targetY);
                                    }
                                    break;
                                }
                                if (enemyRank[i] / 6 <= 3) {
                                    // The kind 5 explosion also flashes the whole screen white
                                    // under the blast.
                                    g.setColor(0xffffff);
                                    g.fillRect(0, 0, gameScreenWidth + 1, gameScreenHeight + 1);
                                    g.drawImage(bulletImages[enemyRank[i] / 4], enemyX[i], enemyY[i], 3);
                                    g.drawImage(bulletImages[enemyRank[i] / 4], enemyX[i], enemyY[i] - enemyRank[i] * 3, 3);
                                    g.drawImage(bulletImages[enemyRank[i] / 4], enemyX[i] + enemyRank[i] * 3, enemyY[i], 3);
                                    g.drawImage(bulletImages[enemyRank[i] / 4], enemyX[i] - enemyRank[i] * 3, enemyY[i], 3);
                                    g.drawImage(bulletImages[enemyRank[i] / 4], enemyX[i], enemyY[i] + enemyRank[i] * 3, 3);
                                }
                                break;
                            default:
                                break;
                        }
                    }

                } else {
                    // smallEnemyType 0 marks a free slot, otherwise it holds the type 1 to 7: a live
                    // enemy is drawn with enemyImages[type - 1], a dying one with drawIcon and its
                    // frame in smallEnemyIcon.
                    for (int i = 0; i < 20; i++) {
                        if (smallEnemyType[i] != 0) {
                            if (enemyActive[i])
                                g.drawImage(enemyImages[smallEnemyType[i] - 1], smallEnemyX[i], smallEnemyY[i], 3);
                            else
                                drawIcon(smallEnemyIcon[i], smallEnemyX[i], smallEnemyY[i]);
                        }
                    }
                }
                // Bonuses are hidden once the stage is clear.
                if (!stageClear)
                    for (int i = 0; i < 30; i++) {
                        if (bonusFlag[i])
                            if (bonusTime[i] == 0)
                                g.drawImage(bulletSprites[bonusImage[i]], bonusX[i] / 10, bonusY[i] / 10, Graphics.HCENTER | Graphics.VCENTER);
                            else if (bonusTime[i] < 10) {
                                // bonusTime 1 to 3 show pickup frames 0 to 2, 20 pixels above the
                                // bonus, and reaching 4 frees the slot. This counting happens only
                                // in the draw code.
                                g.drawImage(buttonFrames[bonusTime[i] - 1], bonusX[i] / 10, bonusY[i] / 10 - 20, Graphics.HCENTER | Graphics.VCENTER);
                                bonusTime[i] = bonusTime[i] + 1;
                                if (bonusTime[i] > 3)
                                    bonusFlag[i] = false;
                            }
                    }
                if (!stageClear)
                    if (chargeLevel == 1)
                        if (achievementIndex == 0) {
                            // The muzzle sprite steps with power, as do the segments and the tip
                            // drawn below.
                            g.drawImage(bulletSprites[3 + levelCounter], playerX, playerY - 15, Graphics.HCENTER | Graphics.VCENTER);
                            // Segments are 20 pixels long. With chainLength 100, iR is 4, so
                            // segments are drawn for iH 1 to 3; the tip at iH 4 sits at playerY -
                            // 70 and the hit flash at playerY - 90. With iR at 1 or less, no
                            // segment is drawn and iH stays 1.
                            int iR = chainLength / 20 - 1;
                            int iH;
                            for (iH = 1; iH < iR; iH++)
                                g.drawImage(bulletSprites[5 + levelCounter], playerX, playerY - 15 - iH * 20, Graphics.HCENTER | Graphics.VCENTER);

                            g.drawImage(bulletSprites[7 + levelCounter], playerX, playerY - iH * 20 + 10, Graphics.HCENTER | Graphics.VCENTER);
                            if (drawPending)
                                drawAnimatedImage(playerX, playerY - iH * 20 - 10);
                        }
                if (alive) {
                    // Odd values of the no-damage timer hide the ship, so it blinks.
                    if ((cameraY & 1) == 0)
                        g.drawImage(playerImage, playerX, playerY, Graphics.HCENTER | Graphics.VCENTER);
                } else if (respawnTimer < 5) {
                    // Death frames 0 to 4 draw the ship with the explosion frame over it.
                    g.drawImage(playerImage, playerX, playerY, Graphics.HCENTER | Graphics.VCENTER);
                    drawIcon(respawnTimer, playerX, playerY);
                } else if (respawnTimer < 20) {
                    g.drawImage(bulletImages[flickerTime], playerX, playerY, Graphics.HCENTER | Graphics.VCENTER);
                    // flickerTime steps at respawnTimer 6, 9, 12, 15 and 18, reaching blast image
                    // 5 of 6 for the last frame. It is reset at 19 for the next death.
                    if ((respawnTimer - 5) % 3 == 1) flickerTime++;
                    if (respawnTimer == 19) flickerTime = 0;
                }
                for (int i = 0; i < 100; i++) {
                    if (bulletActive[i]) {
                        // Bullet x and y are held in bulletX and bulletY at ten times
                        // pixel scale. Owners 0 to 6 use their own image, 7 picks a left or right
                        // sprite by the sign of bulletDx, 8 is animated by bulletAge, 9 and 11 use
                        // fixed images, and other owners are not drawn.
                        if (bulletOwner[i] <= 6) {
                            g.drawImage(enemyShotImages[bulletOwner[i]], bulletX[i] / 10, bulletY[i] / 10, Graphics.HCENTER | Graphics.VCENTER);
                        } else if (bulletOwner[i] == 7) {
                            if (bulletDx[i] < 0) {
                                g.drawImage(enemyShotImages[7], bulletX[i] / 10, bulletY[i] / 10, Graphics.HCENTER | Graphics.VCENTER);
                            } else {
                                g.drawImage(enemyShotImages[8], bulletX[i] / 10, bulletY[i] / 10, Graphics.HCENTER | Graphics.VCENTER);
                            }
                        } else if (bulletOwner[i] == 8) {
                            drawIcon(bulletAge[i], bulletX[i] / 10, bulletY[i] / 10);
                        } else if (bulletOwner[i] == 9)
                            g.drawImage(enemyShotImages[9], bulletX[i] / 10, bulletY[i] / 10, Graphics.HCENTER | Graphics.VCENTER);
                        else if (bulletOwner[i] == 11) {
                            g.drawImage(enemyShotImages[6], bulletX[i] / 10, bulletY[i] / 10, Graphics.HCENTER | Graphics.VCENTER);
                        }

                    }
                }
                // The crosshair marks the held aim of the kind 5 boss.
                if (gameState == 2 && lockingTarget) {
                    g.setColor(0xff0000);
                    g.drawRect(targetX - 5, targetY - 5, 10, 10);
                    g.drawLine(targetX - 10, targetY - 10, targetX + 10, targetY + 10);
                    g.drawLine(targetX + 10, targetY - 10, targetX - 10, targetY + 10);
                }
                // Only one message shows at a time, in this order of priority: game over, stage
                // start, warning, stage clear, extra life.
                if (gameOver) {
                    g.setColor(0x808080);
                    drawTextCentered("游戏结束", gameScreenWidth / 2 + 1, gameScreenHeight / 2 + 1);
                    g.setColor(0xffffff);
                    drawTextCentered("游戏结束", gameScreenWidth / 2, gameScreenHeight / 2);
                } else if (bombTimer > 0) {
                    g.setColor(0x808080);
                    drawTextCentered("关卡：" + stage, gameScreenWidth / 2 + 1, gameScreenHeight / 2 + 1);
                    drawTextCentered("开始 ！", gameScreenWidth / 2 + 1, gameScreenHeight / 2 + 1 + textHeight);
                    // The stage text is white on normal and red on nightmare.
                    if (choiceIndex == 1) g.setColor(0xffffff);
                    else g.setColor(0xff0000);
                    drawTextCentered("关卡：" + stage, gameScreenWidth / 2, gameScreenHeight / 2);
                    drawTextCentered("开始 ！", gameScreenWidth / 2, gameScreenHeight / 2 + textHeight);
                } else if (gameState == 1) {
                    g.setColor(0);
                    drawTextCentered("危险 ！", gameScreenWidth / 2 + 1, gameScreenHeight / 2 + 1);
                    // The warning alternates between red and white each frame.
                    if (blinkTimer % 2 == 0) g.setColor(0xff0000);
                    else g.setColor(0xffffff);
                    drawTextCentered("危险 ！", gameScreenWidth / 2, gameScreenHeight / 2);
                } else if (stageClear) {
                    g.setColor(0x808080);
                    drawTextCentered("过关 ！", gameScreenWidth / 2 + 1, gameScreenHeight / 2 + 1);
                    g.setColor(0xffffff);
                    drawTextCentered("过关 ！", gameScreenWidth / 2, gameScreenHeight / 2);
                } else {
                    // The extra-life message blinks, showing on odd values of its 10-frame timer.
                    if (bonusFlashTimer > 0 && bonusFlashTimer % 2 != 0) {
                        g.setColor(0xffffff);
                        drawTextCentered("奖命 ！", gameScreenWidth / 2 + 1, gameScreenHeight / 2 + 1);
                        g.setColor(0x80ff80);
                        drawTextCentered("奖命 ！", gameScreenWidth / 2, gameScreenHeight / 2);
                    }
                }
                if (gameState == 2) {
                    g.setColor(0x808080);
                    g.drawRect(gameScreenWidth / 2 - 50 - 1 + 1, 6, 101, 5);
                    g.setColor(0xffffff);
                    g.drawRect(gameScreenWidth / 2 - 50 - 1, 5, 101, 5);
                    // The width is the percentage of health left: with 700 full and 350 left, the
                    // bar is 50 pixels. Below 1 percent nothing is filled.
                    if (enemyHealth[0] * 100 / bossHealth > 0) {
                        g.setColor(0xff0000);
                        g.fillRect(gameScreenWidth / 2 - 50, 6, enemyHealth[0] * 100 / bossHealth, 4);
                    }
                } else {
                    // The score shows only outside the boss fight.
                    g.setColor(0x808080);
                    g.drawString("" + score, 9, 3, Graphics.LEFT | Graphics.TOP);
                    g.setColor(0xffffff);
                    g.drawString("" + score, 8, 2, Graphics.LEFT | Graphics.TOP);
                }
                for (int i = 0; i < bombIconCount; i++) {
                    g.setClip(0, 0, gameScreenWidth + 1, gameScreenHeight + 1);
                    // Life icons line up leftward from the right edge, 18 pixels above the bottom
                    // strip.
                    g.drawImage(hudImages[0], gameScreenWidth - hudImages[0].getWidth() * (i + 1), gameScreenHeight - (hudImages[0].getHeight() + 18), Graphics.LEFT | Graphics.TOP);
                }
                // Two bars of 12 pixels per gauge point, each cut to its length by a clip window,
                // drawn under the gauge frame image.
                g.setColor(0xf8a000);


                g.setClip(7, gameScreenHeight - 33, 67, 4);
                g.fillRect(6, gameScreenHeight - 33, 12 * ammo, 4);


                g.setClip(5, gameScreenHeight - 30, 41, 3);
                g.fillRect(6, gameScreenHeight - 30, 12 * ammo, 3);
                g.setClip(0, 0, gameScreenWidth + 1, gameScreenHeight + 1);
                g.drawImage(hudImages[1], 2, gameScreenHeight - 35, Graphics.LEFT | Graphics.TOP);


                if (fireCooldown > 0) {
                    // The modes are saved only on the first bomb frame, before being overwritten
                    // with 2, so later frames keep the originals for drawAnimation to restore.
                    if (chargeLevel != 2)
                        nextScrollY = chargeLevel;
                    if (charging != 2)
                        lastPendingMode = charging;


                    // Mode 2 makes playStep fire nothing and stops handleInput from copying
                    // charging over chargeLevel.
                    chargeLevel = 2;
                    charging = 2;


                    // keyPressed sets 10 and playStep lowers it before each draw, so the fourth
                    // bomb frame sees 6 and flashes the screen white once.
                    if (fireCooldown == 6) {
                        g.setColor(0xffffff);
                        g.fillRect(0, 0, gameScreenWidth + 1, gameScreenHeight + 1);
                    }
                    drawAnimation();
                    // Every shot, the ship's and the enemies', is removed on each bomb frame.
                    for (int i = 0; i < 100; i++)
                        if (bulletActive[i]) bulletActive[i] = false;
                }
                break;
            case 5:
                g.setColor(0);
                g.fillRect(0, 0, gameScreenWidth + 1, gameScreenHeight + 1);
                g.setColor(0x808080);
                // The high score line sits one text row down.
                drawTextHorizontalCenter("最高分  " + bestScore, gameScreenWidth / 2 + 1, (textHeight + 2) * 1);
                g.setColor(0xffffff);
                drawTextHorizontalCenter("最高分  " + bestScore, gameScreenWidth / 2, (textHeight + 2) * 1);
                break;
            case 15:
                g.setColor(0);
                g.fillRect(0, 0, gameScreenWidth + 1, gameScreenHeight + 1);
                String[][] ts =
                        {
                                {
                                        "星辰互动为",
                                        "雷神战机2012街机版",
                                        "游戏的软件著作权人。",
                                        "星辰互动公司",
                                        "在中国大陆从事本游戏",
                                        "的商业运营。星辰互动",
                                        "公司同时负责处理本游",
                                        "戏运营的相关客户服务",
                                        "及技术支持。"

                                },
                                {
                                        "客服电话：", "4000000000",
                                        "客服信箱：", "support", "@mail.example",
                                        "", "", ""

                                },
                                {
                                        "", "", "", "", "", "", "", ""
                                }
                        };

                // animFrame selects a page from 0 to 2. Each page is read for exactly eight lines, so
                // every page needs at least eight entries.
                for (int i = 0; i < 8; i++) {
                    g.setColor(0x808080);
                    drawTextHorizontalCenter(ts[animFrame][i], gameScreenWidth / 2 + 1, (textHeight + 2) * i + 2 + 1);
                    g.setColor(0xffffff);
                    drawTextHorizontalCenter(ts[animFrame][i], gameScreenWidth / 2, (textHeight + 2) * i + 2);
                }
                break;
            case 16:
            case 18:
                g.setColor(0);
                g.fillRect(0, 0, gameScreenWidth + 1, gameScreenHeight + 1);
                g.setColor(0xffffff);
                // Quit confirmation: select, on the left, means no, and back, on the right, means
                // yes.
                g.drawString("是否退出游戏？", gameScreenWidth >> 1, gameScreenHeight >> 1, Graphics.HCENTER | Graphics.BOTTOM);
                g.drawString("否", 0, gameScreenHeight, Graphics.LEFT | Graphics.BOTTOM);
                g.drawString("是", gameScreenWidth, gameScreenHeight, Graphics.RIGHT | Graphics.BOTTOM);
                break;
            case 17:
                g.setColor(0);
                g.fillRect(0, 0, gameScreenWidth + 1, gameScreenHeight + 1);
                g.setColor(0xffffff);
                // Screens 17 and 21 show the image loaded by main menu entry 1.
                g.drawImage(bgImage, gameScreenWidth >> 1, gameScreenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
                g.drawString("确认", 0, gameScreenHeight, Graphics.LEFT | Graphics.BOTTOM);
                g.drawString("退出", gameScreenWidth, gameScreenHeight, Graphics.RIGHT | Graphics.BOTTOM);
                break;
            case 19:
                g.setColor(0);
                g.fillRect(0, 0, gameScreenWidth + 1, gameScreenHeight + 1);
                g.setColor(0xffffff);
                g.drawString("是否返回主菜单？", gameScreenWidth >> 1, gameScreenHeight >> 1, Graphics.HCENTER | Graphics.BOTTOM);
                g.drawString("是", 0, gameScreenHeight, Graphics.LEFT | Graphics.BOTTOM);
                g.drawString("否", gameScreenWidth, gameScreenHeight, Graphics.RIGHT | Graphics.BOTTOM);
                break;
            case 9:
                g.setColor(0x413f3f);
                g.fillRect(gameScreenWidth / 2 - 53, gameScreenHeight / 2 - 53, 103, 92);
                // The pause panel is built from a corner piece, edge pieces along the top and
                // bottom, and on the right the corner turned by transform 3, which is a 180-degree
                // turn in the MIDP transform values.
                g.drawImage(menuImages2[0], gameScreenWidth / 2 - 55, gameScreenHeight / 2 - 57, Graphics.LEFT | Graphics.TOP);
                g.drawImage(menuImages2[1], gameScreenWidth / 2 - 43, gameScreenHeight / 2 - 56, Graphics.LEFT | Graphics.TOP);
                g.drawImage(menuImages2[1], gameScreenWidth / 2 - 33, gameScreenHeight / 2 - 56, Graphics.LEFT | Graphics.TOP);
                g.drawImage(menuImages2[1], gameScreenWidth / 2 - 43, gameScreenHeight / 2 + 38, Graphics.LEFT | Graphics.TOP);
                g.drawImage(menuImages2[1], gameScreenWidth / 2 - 33, gameScreenHeight / 2 + 38, Graphics.LEFT | Graphics.TOP);
                g.drawRegion(menuImages2[0], 0, 0, menuImages2[0].getWidth(), menuImages2[0].getHeight(), 3, gameScreenWidth / 2 + 45, gameScreenHeight / 2 - 57, Graphics.LEFT | Graphics.TOP);
                g.setColor(0xffffff);
                drawStringAnchor("返回游戏", gameScreenWidth / 2, gameScreenHeight / 2 - 51, Graphics.TOP | Graphics.HCENTER);
                drawStringAnchor("游戏帮助", gameScreenWidth / 2, gameScreenHeight / 2 - 33, Graphics.TOP | Graphics.HCENTER);
                drawStringAnchor("返回菜单", gameScreenWidth / 2, gameScreenHeight / 2 - 15, Graphics.TOP | Graphics.HCENTER);
                if (optionToggles[2]) {
                    drawStringAnchor("声音  开", gameScreenWidth / 2, gameScreenHeight / 2 + 3, Graphics.TOP | Graphics.HCENTER);
                } else {
                    drawStringAnchor("声音  关", gameScreenWidth / 2, gameScreenHeight / 2 + 3, Graphics.TOP | Graphics.HCENTER);
                }
                drawStringAnchor("退出游戏", gameScreenWidth / 2, gameScreenHeight / 2 + 21, Graphics.TOP | Graphics.HCENTER);
                // The cursor entry is drawn again in red.
                if (bossPhase == 0) {
                    g.setColor(0xff0000);
                    drawStringAnchor("返回游戏", gameScreenWidth / 2, gameScreenHeight / 2 - 51, Graphics.TOP | Graphics.HCENTER);
                }
                if (bossPhase == 1) {
                    g.setColor(0xff0000);
                    drawStringAnchor("游戏帮助", gameScreenWidth / 2, gameScreenHeight / 2 - 33, Graphics.TOP | Graphics.HCENTER);
                }
                if (bossPhase == 2) {
                    g.setColor(0xff0000);
                    drawStringAnchor("返回菜单", gameScreenWidth / 2, gameScreenHeight / 2 - 15, Graphics.TOP | Graphics.HCENTER);
                }
                if (bossPhase == 3) {
                    g.setColor(0xff0000);
                    if (optionToggles[2]) {
                        drawStringAnchor("声音  开", gameScreenWidth / 2, gameScreenHeight / 2 + 3, Graphics.TOP | Graphics.HCENTER);
                    } else {
                        drawStringAnchor("声音  关", gameScreenWidth / 2, gameScreenHeight / 2 + 3, Graphics.TOP | Graphics.HCENTER);
                    }
                }
                if (bossPhase == 4) {
                    g.setColor(0xff0000);
                    drawStringAnchor("退出游戏", gameScreenWidth / 2, gameScreenHeight / 2 + 21, Graphics.TOP | Graphics.HCENTER);
                }
                g.setColor(0);
                // Blanks a 20-pixel strip at the bottom before the footer text is drawn over it.
                g.setClip(0, gameScreenHeight - 20, gameScreenWidth, 20);
                g.fillRect(0, gameScreenHeight - 20, gameScreenWidth, 20);
                break;
            case 10:
                g.setColor(0);
                g.fillRect(0, 0, gameScreenWidth + 1, gameScreenHeight + 1);
                String[][] strings2 = {
                        {"   游戏描述   ",
                                "这天的天界之城里国王",
                                "下达命令，要举行勇夺",
                                "梦幻宝石的计划，并且",
                                "给予夺取梦幻宝石为自",
                                "己国家增添荣誉的勇士",
                                "加冕。但是这个计划得",
                                "他的人民冒着生命危险"},
                        {"去夺得宝石，莱特他们",
                                "听到消息后为了获得天",
                                "界之国勇士荣誉，他们",
                                "决定驾驶着自己改造的",
                                "特殊飞机去夺取他们的",
                                "梦想，也就是梦幻宝石",
                                "，结果怎么，就看你的", "表现了......"},
                        {"   操作说明   ",
                                "数字键5可以切换武器,",
                                "数字键0可以释放保险,",
                                "方向键与数字2468键具",
                                "有移动功能",
                                "左软键呼出菜单及确定",
                                "右软键取消及返回.",
                                "如果完成度过低,",
                                "将会游戏结束.",
                                ""}
                };
                // animPhase selects a help page from 0 to 2, with the same eight-line minimum per
                // page.
                for (int i = 0; i < 8; i++) {
                    g.setColor(0x808080);
                    drawTextHorizontalCenter(strings2[animPhase][i], gameScreenWidth / 2 + 1, (textHeight + 2) * i + 2 + 1);
                    g.setColor(0xffffff);
                    drawTextHorizontalCenter(strings2[animPhase][i], gameScreenWidth / 2, (textHeight + 2) * i + 2);
                }
                break;
            case 12: {
                // progress is baseRate plus the shortfall of completionPercent below 100. For
                // example, rate 80 with bonus 10 gives 30 px of red. At 100 or more the whole 100
                // px bar is red.
                int progress = baseRate + (100 - completionPercent);
                // Anchor 17 is TOP with HCENTER.
                g.drawImage(choosegraphics[0], gameScreenWidth >> 1, 0, 17);
                g.fillRect(0, gameScreenHeight - 20, gameScreenWidth, 20);
                // Shows the plane the player flew.
                g.drawImage(arrowImages[achievementIndex], gameScreenWidth / 2 - 43, 18, 20);
                g.setColor(0x704646);
                drawStringAnchor("统计数据", gameScreenWidth / 2 - 1, 132, 17);
                g.setColor(0xffffff);
                drawStringAnchor("统计数据", gameScreenWidth / 2 + 1, 133, 17);
                g.setColor(0x704646);
                // Values end at fixed x positions through drawTextRight. Each is drawn dark first
                // and then white one pixel to the right.
                drawTextRight("" + completionPercent + "%", gameScreenWidth - 75, 151);
                drawTextRight("完成度：", gameScreenWidth - 116, 151);
                g.setColor(0xffffff);
                drawTextRight("" + completionPercent + "%", gameScreenWidth - 74, 151);
                drawTextRight("完成度：", gameScreenWidth - 115, 151);
                // A dark copy is drawn one pixel right, then the bright bar: green for the whole
                // length and red for the progress toward failure.
                g.setColor(0x0b3701);
                g.fillRect(gameScreenWidth / 2 - 50 + 1, 180, 100, 11);
                if (progress >= 100) {
                    g.setColor(0x800000);
                    g.fillRect(gameScreenWidth / 2 - 50 + 1, 180, 100, 11);
                } else if (progress > 0) {
                    g.setColor(0x800000);
                    g.fillRect(gameScreenWidth / 2 - 50 + 1, 180, progress * 100 / 100, 11);
                }
                g.setColor(0x96ff00);
                g.fillRect(gameScreenWidth / 2 - 50, 180, 100, 11);
                if (progress >= 100) {
                    g.setColor(0xff0000);
                    g.fillRect(gameScreenWidth / 2 - 50, 180, 100, 11);
                    break;
                }
                if (progress > 0) {
                    g.setColor(0xff0000);
                    g.fillRect(gameScreenWidth / 2 - 50, 180, progress * 100 / 100, 11);
                }
                break;
            }
            case 13:
                g.setColor(0);
                g.fillRect(0, 0, gameScreenWidth + 1, gameScreenHeight + 1);
                for (int i = 0; i < 10; i++)
                    g.drawImage(letterImages[starType[i]], starX[i], starY[i], 3);
                // After normal difficulty the screen announces nightmare; after nightmare it
                // thanks the player.
                if (choiceIndex == 1) {
                    g.setColor(0x808080);
                    drawTextHorizontalCenter("恭喜你！", gameScreenWidth / 2 + 1, (textHeight + 2) * 0 + 2 + 1);
                    drawTextHorizontalCenter("已通过普通！", gameScreenWidth / 2 + 1, (textHeight + 2) * 1 + 2 + 1);
                    drawTextHorizontalCenter("下一难度，", gameScreenWidth / 2 + 1, (textHeight + 2) * 3 + 2 + 1);
                    drawTextHorizontalCenter("将是噩梦！", gameScreenWidth / 2 + 1, (textHeight + 2) * 4 + 2 + 1);
                    g.setColor(0xffffff);
                    drawTextHorizontalCenter("恭喜你！", gameScreenWidth / 2, (textHeight + 2) * 0 + 2);
                    drawTextHorizontalCenter("已通过普通！", gameScreenWidth / 2, (textHeight + 2) * 1 + 2);
                    drawTextHorizontalCenter("下一难度，", gameScreenWidth / 2, (textHeight + 2) * 3 + 2);
                    drawTextHorizontalCenter("将是噩梦！", gameScreenWidth / 2, (textHeight + 2) * 4 + 2);
                    break;
                }
                g.setColor(0x808080);
                drawTextHorizontalCenter("你已通关！", gameScreenWidth / 2 + 1, (textHeight + 2) * 0 + 2 + 1);
                drawTextHorizontalCenter("谢谢！", gameScreenWidth / 2 + 1, (textHeight + 2) * 1 + 2 + 1);
                g.setColor(0xffffff);
                drawTextHorizontalCenter("你已通关！", gameScreenWidth / 2, (textHeight + 2) * 0 + 2);
                drawTextHorizontalCenter("谢谢！", gameScreenWidth / 2, (textHeight + 2) * 1 + 2);
                break;
            case 14: {
                String[] lines = {"任务失败", "游戏结束"};
                g.setColor(0);
                g.fillRect(0, 0, gameScreenWidth + 1, gameScreenHeight + 1);
                for (int i = 0; i < lines.length; i++) {
                    g.setColor(0x808080);
                    drawTextHorizontalCenter(lines[i], gameScreenWidth / 2 + 1, (textHeight + 2) * i + 2 + 1);
                    g.setColor(0xffffff);
                    drawTextHorizontalCenter(lines[i], gameScreenWidth / 2, (textHeight + 2) * i + 2);
                }
                break;
            }
            case 20:
                g.setClip(0, 0, gameScreenWidth, gameScreenHeight);
                g.setColor(0);
                g.fillRect(0, 0, gameScreenWidth, gameScreenHeight);
                g.drawImage(imgLogo[0], gameScreenWidth >> 1, 8, Graphics.HCENTER | Graphics.TOP);
                g.drawImage(imgLogo[1], gameScreenWidth >> 1, 12 + imgLogo[0].getHeight(), Graphics.HCENTER | Graphics.TOP);
                // endingTimer2 counts paints up to 36. After that it stops, and the lower logo parts
                // and soft-key images appear.
                if (endingTimer2 > 35) {
                    // These parts appear only once the timer has stopped, which is also when
                    // select and back take effect.
                    g.drawImage(imgLogo[5], gameScreenWidth >> 1, gameScreenHeight - imgLogo[2].getHeight() - 12, Graphics.HCENTER | Graphics.BOTTOM);
                    g.drawImage(imgLogo[4], gameScreenWidth >> 1, gameScreenHeight - imgLogo[2].getHeight() - 4, Graphics.HCENTER | Graphics.BOTTOM);
                    g.drawImage(imgLogo[2], gameScreenWidth - 2, gameScreenHeight - 2, Graphics.RIGHT | Graphics.BOTTOM);
                    g.drawImage(imgLogo[3], 2, gameScreenHeight - 2, Graphics.LEFT | Graphics.BOTTOM);
                } else {
                    endingTimer2 = endingTimer2 + 1;
                }
                break;
            case 21:
                g.setColor(0);
                g.fillRect(0, 0, gameScreenWidth + 1, gameScreenHeight + 1);
                g.setColor(0xffffff);
                g.drawImage(bgImage, gameScreenWidth >> 1, gameScreenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
                g.drawString("确认", 0, gameScreenHeight, Graphics.LEFT | Graphics.BOTTOM);
                g.drawString("返回", gameScreenWidth, gameScreenHeight, Graphics.RIGHT | Graphics.BOTTOM);
                break;
            case 6:
                g.drawImage(choosegraphics[0], gameScreenWidth >> 1, 55, 17);
                // Anchor 24 is TOP with RIGHT and 20 is TOP with LEFT, so the two planes sit on
                // either side of the centre.
                g.drawImage(arrowImages[0], gameScreenWidth >> 1, 70, 24);
                g.drawImage(arrowImages[1], gameScreenWidth >> 1, 70, 20);
                if (bossPhase == 0) {

                    // The marker and its turned copy 81 pixels lower frame the highlighted plane,
                    // at x 76 for plane 0 and x 160 for plane 1.
                    g.drawImage(choosegraphics[1], 76, 75, 3);
                    g.drawRegion(choosegraphics[1], 0, 0, choosegraphics[1].getWidth(), choosegraphics[1].getHeight(), 3, 76, 156, 3);
                    g.setClip(0, 0, gameScreenWidth + 1, gameScreenHeight + 1);
                } else {

                    g.drawImage(choosegraphics[1], 160, 75, 3);
                    g.drawRegion(choosegraphics[1], 0, 0, choosegraphics[1].getWidth(), choosegraphics[1].getHeight(), 3, 160, 156, 3);
                    g.setClip(0, 0, gameScreenWidth + 1, gameScreenHeight + 1);
                }

                g.setColor(0x808080);
                g.drawString("攻击力：", 50, 197, 0);
                g.drawString("范围：", 50, 225, 0);
                g.setColor(0xffffff);
                g.drawString("攻击力：", 52, 198, 0);
                g.drawString("范围：", 52, 226, 0);
                g.setColor(0xf8c000);
                // The bars show the attack and range of the highlighted plane, with lengths taken
                // from the two tables.
                g.fillRect(111, 200, attackBarLengths[bossPhase], 10);
                g.fillRect(111, 228, laneOffsetsB[bossPhase], 10);
                g.setColor(0xffffff);
                g.drawRect(110, 199, attackBarLengths[bossPhase], 11);
                g.setColor(0xffffff);
                g.drawRect(110, 227, laneOffsetsB[bossPhase], 11);


                break;
            case 7:
                g.setColor(0);
                g.fillRect(0, 0, gameScreenWidth + 1, gameScreenHeight + 1);
                g.setColor(0x808080);
                // Shown while setScreen() loads the boss images.
                drawTextCentered("装载中...", gameScreenWidth / 2 + 1, gameScreenHeight / 2 - 5 + 1 - 2 - textHeight + 20);
                g.setColor(0xffffff);
                drawTextCentered("装载中...", gameScreenWidth / 2, gameScreenHeight / 2 - 5 + 1 - 2 - textHeight + 19);
                break;
            default:
                break;
        }
        // The soft key labels are drawn on every screen except after a game over.
        if (!gameOver) {
            g.setColor(0xffffff);
            drawText(footerLeftText, 0, gameScreenHeight - textHeight + 2);
            drawTextRight(footerRightText, gameScreenWidth, gameScreenHeight - textHeight + 2);
        }
    }

    public void drawTextCentered(String s, int x, int y)
    {
        // Subtracts half the string width and half the font height, so x, y become the text's
        // centre. Anchor 0 means TOP LEFT in MIDP.
        screenGraphics.drawString(s, x - (screenGraphics.getFont().stringWidth(s) >> 1), y - (fontHeight >> 1), 0);
    }

    public void drawTextHorizontalCenter(String s, int x, int y)
    {
        // Centres on x only; y stays the top.
        screenGraphics.drawString(s, x - (screenGraphics.getFont().stringWidth(s) >> 1), y, 0);
    }

    public void drawText(String s, int x, int y)
    {
        screenGraphics.drawString(s, x, y, 0);
    }

    public void drawStringAnchor(String s, int x, int y, int anchor) {
        screenGraphics.drawString(s, x, y, anchor);
    }

    public void drawTextRight(String s, int x, int y)
    {
        // Subtracts the full width, so the string ends at x.
        screenGraphics.drawString(s, x - screenGraphics.getFont().stringWidth(s), y , 0);
    }

    public void drawAnimatedImage(int dx, int dy) {
        // Plays two frames, then frameIndex wraps to 0 and the flash stops until the beam hits
        // again.
        screenGraphics.drawImage(bigHitImages[frameIndex], dx, dy, 3);
        frameIndex++;
        if (frameIndex > 1) {
            frameIndex = 0;
            drawPending = false;
        }
    }

    public void playIntroStep()
    {
        // 按当前关卡的出怪表依次刷出敌人
        int spawnPattern[];
        // Each table entry is a spawnWave step, with 0 meaning a pause. One entry is used per
        // call, once every 20 frames.
        switch (stage) {
            case 1:
                spawnPattern = new int[] {
                        0, 0, 3, 2, 1, 3, 2, 1, 5, 5, 5, 0, 6, 3, 7, 2,
                        8, 1, 9, 0, 12, 12, 12, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
                };
                break;

            case 2:
                spawnPattern = new int[] {
                        0, 0, 3, 3, 3, 9, 9, 9, 10, 11, 12, 10, 11, 12, 0, 13,
                        0, 3, 2, 1, 0, 10, 0, 0, 0, 11, 0, 0, 0, 0
                };
                break;

            case 3:
                spawnPattern = new int[] {
                        0, 0, 12, 11, 10, 12, 11, 10, 0, 13, 6, 7, 8, 9, 14, 6,
                        7, 8, 9, 0, 16, 0, 0, 12, 0, 0, 9, 0, 0, 0, 0
                };
                break;

            case 4:
                spawnPattern = new int[] {
                        0, 0, 14, 1, 1, 1, 10, 12, 10, 12, 6, 7, 8, 9, 13, 4,
                        5, 4, 5, 0, 16, 14, 3, 3, 2, 2, 1, 0, 18, 0, 1, 2, 2,
                        3, 3, 0, 0, 14, 0, 0, 0, 12, 0, 0, 0
                };
                break;

            case 5:
                spawnPattern = new int[] {
                        0, 0, 13, 0, 14, 0, 15, 0, 16, 0, 0, 15, 16, 0, 0, 18,
                        0, 0, 13, 17, 0, 0, 0, 19, 0, 0, 0, 16, 0, 0, 0, 19, 0, 0
                };
                break;

            default:
                spawnPattern = null;
                break;
        }

        // Only stages 1 to 5 have a table here. Each call spawns the single entry at cameraX,
        // so a phase lasts as many calls as its table has entries: 33, 30, 31, 45 and 34 for
        // phases 1 to 5. cameraX has to be 0 when a phase starts, which resetGame sees to.
        spawnWave(spawnPattern[cameraX]);


        // After the last entry the warning phase starts and every remaining small enemy is set
        // inactive. playStep then plays their dying frames and frees them without awarding score.
        cameraX++;
        if(cameraX >= spawnPattern.length) {
            gameState = 1;
            for(int i = 0; i < 20; i++)
                enemyActive[i] = false;
        }
    }

    /**
     * Only smallEnemyType is zeroed, which frees the slot. smallEnemyIcon and the flags stay as
     * they are.
     */
    public void clearEnemy(int clearIndex)
    {
        smallEnemyType[clearIndex] = 0;
        // Counted as an escape; playStep calls this only when an enemy leaves the screen.
        killCount++;
    }

    /**
     * Resets one stage. Score, stage, bombIconCount, nextLevelIndex, achievementIndex and
     * baseRate are left alone so they carry across stages. startNewGame sets them before calling
     * this.
     */
    public void resetGame() {
        gameOver = false;
        hidden = false;
        stageClear = false;
        alive = true;
        respawnTimer = 0;
        // The ship starts centred, three quarters of the way down.
        playerX = screenWidth / 2;
        playerY = screenHeight / 4 * 3;
        stageBonus = 0;
        spawnCounter = 0;
        chargeLevel = 0;
        charging = 0;
        // Full gauge for the new stage.
        ammo = 6;
        // The wave table starts again from its first entry.
        cameraX = 0;
        enemyCount = 0;
        gameState = 0;
        blinkTimer = 0;
        bossFlashTimer = 0;
        cannonTimer = 0;
        missileTimer = 0;
        missile2Timer = 0;
        levelCounter = 0;
        // The stage start message shows for 20 frames.
        bombTimer = 20;
        stageTimer = 0;
        bonusFlashTimer = 0;
        stageCounter = 0;
        completionPercent = 0;
        hitCount = 0;
        killCount = 0;
        for (int i = 0; i < 30; i++) {
            bonusFlag[i] = false;
        }
        for (int i = 0; i < 100; i++) {
            bulletActive[i] = false;
        }
        waveCounter = 0;
        for (int i = 0; i < 20; i++) {
            smallEnemyType[i] = 0;
            enemyActive[i] = false;
            smallEnemyIcon[i] = 0;
        }
        for (int i = 0; i < 5; i++) {
            slotKind[i] = 0;
            flags[i] = false;
            life[i] = 0;
            slotTimer[i] = 0;
        }
        lockingTarget = false;
        targetX = 0;
        targetY = 0;
        for (int i = 0; i < 10; i++) {
            // Kinds cycle 0, 1, 2, 3 across the ten stars.
            starType[i] = i % 4;
            // The absolute value of the remainder keeps the start position between 0 and width -
            // 1.
            starX[i] = Math.abs(random.nextInt() % screenWidth);
            starY[i] = Math.abs(random.nextInt() % screenHeight);
        }
    }

    public void startNewGame() {
        // Option 0 true gives normal difficulty; false gives nightmare.
        if (optionToggles[0]) {
            choiceIndex = 1;
        } else {
            choiceIndex = 2;
        }
        stage = 1;
        score = 0;
        nextLevelIndex = 0;
        bombIconCount = 3;
        achievementIndex = 0;
        baseRate = 0;
        // resetGame then clears the per-stage state.
        resetGame();
    }

    public void loseLife() {
        // A dead or blinking ship takes no damage.
        if (!alive) {
            return;
        }
        if (cameraY > 0) {
            return;
        }
        // From a full gauge of 6, five hits leave 1, with 4 blinking frames after each, and the
        // sixth hit kills the ship.
        ammo--;
        if (ammo > 0) {
            cameraY = 4;
        } else {
            alive = false;
            // The weapon mode returns to the cannon after death.
            chargeLevel = 0;
            charging = 0;
        }
    }

    public void accelerateX(int accelX) {
        // Starting or reversing sets the speed to 3 in the new direction, and each further frame
        // adds 1 up to 6, so a held key moves the ship 3, 4, 5, 6, 6 pixels. The speed is applied
        // only on frames when a key calls this.
        if (accelX < 0) {
            if (stageBonus >= 0) {
                stageBonus = -3;
            } else if (stageBonus > -6) {
                stageBonus--;
            }
        }
        if (accelX > 0) {
            if (stageBonus <= 0) {
                stageBonus = +3;
            } else if (stageBonus < 6) {
                stageBonus++;
            }
        }
        playerX += stageBonus;
    }

    public void accelerateY(int accelY) {
        // Same rule as accelerateX, applied to the vertical speed.
        if (accelY < 0) {
            if (spawnCounter >= 0) {
                spawnCounter = -3;
            } else if (spawnCounter > -6) {
                spawnCounter--;
            }
        }
        if (accelY > 0) {
            if (spawnCounter <= 0) {
                spawnCounter = +3;
            } else if (spawnCounter < 6) {
                spawnCounter++;
            }
        }
        playerY += spawnCounter;
    }

    public void addScore(int amount) {
        score += amount;
        // The cap keeps the score within eight digits.
        if (score > 99999999) {
            score = 99999999;
        }
        if (bestScore < score) {
            bestScore = score;
        }
        try {
            // At most one threshold is passed per call. From 40000, a 100000 boss kill passes both
            // 50000 and 100000 but gives one life now; the second comes on the next call that adds
            // score.
            if (nextLevelIndex < scoreThresholds.length
                    && score >= scoreThresholds[nextLevelIndex]) {
                nextLevelIndex++;
                bombIconCount++;
                bonusFlashTimer = 10;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Asks the platform to open a link through the app held by GameCanvas1, then destroys the app.
     */
    void openPromoUrl() {
        try {
            GameCanvas1.app.platformRequest("http://wap.games.example/gamecms/go/jpgd?cpId=YOUR_CP_ID&contentId=YOUR_CONTENT_ID");
            GameCanvas1.app.destroyApp(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts on the one-shot presses in a fixed order (select, back, action, up, down, left, right),
     * clearing each, then applies held keys on screens 6 and 8.
     */
    public void handleInput() {
        if (selectPressed) {
            switch (currentScreen) {
                case 3:
                    switch (menuIndex) {
                        case 0:
                            // A new game resets score, lives and stage, then goes to the plane
                            // choice.
                            startNewGame();
                            setScreen(6);
                            break;
                        case 1:
                            try {
                                bgImage = Image.createImage("/spmore.png");
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            setScreen(21);
                            break;
                        case 2:
                            setScreen(4);
                            break;
                        case 3:
                            setScreen(5);
                            break;
                        case 4:
                            // Back from help or about returns to the menu.
                            delayCounter = 3;
                            setScreen(10);
                            break;
                        case 5:
                            delayCounter = 3;
                            setScreen(15);
                            break;
                        case 6:
                            setScreen(16);
                            break;
                        default:
                            break;
                    }
                    break;

                case 4:
                    // Select flips the toggle under the cursor.
                    if (optionToggles[bossPhase]) {
                        optionToggles[bossPhase] = false;
                        break;
                    }
                    optionToggles[bossPhase] = true;
                    break;

                case 6:
                    // The plane is fixed here. Screen 7 then loads the boss images and starts
                    // play.
                    achievementIndex = bossPhase;
                    setScreen(7);
                    break;

                case 8:
                    // Pausing is blocked once the stage is clear.
                    if (!stageClear) {
                        hidden = true;
                        setScreen(9);
                    }
                    break;

                case 9:
                    switch (bossPhase) {
                        case 0:
                            // Resumes play; clearing hidden keeps screen 8 from jumping back to
                            // the pause menu.
                            hidden = false;
                            setScreen(8);
                            break;

                        case 1:
                            // Help opened from the pause menu returns to play on back.
                            delayCounter = 8;
                            setScreen(10);
                            break;

                        case 2:
                            // hidden stays set so that answering no to the confirmation returns to
                            // the pause menu through screen 8.
                            hidden = true;
                            setScreen(19);
                            break;
                        case 3:
                            // Toggles both the sound option and the music at once.
                            if (optionToggles[2]) {
                                endingFlag = 0;
                                controlMusic(0);
                                optionToggles[2] = false;
                                break;
                            }
                            endingFlag = 1;
                            controlMusic(1);
                            optionToggles[2] = true;
                            break;
                        case 4:
                            hidden = true;
                            setScreen(18);
                            break;
                        default:
                            break;
                    }
                    break;

                case 10:
                    animPhase++;
                    if (animPhase > 2) {
                        animPhase = 0;
                    }
                    break;

                case 12:
                    // Adds this stage's shortfall. From 30 with a 60 percent stage it becomes 70
                    // and play goes on; another 60 percent stage brings it to 110, and the game
                    // fails.
                    baseRate += 100 - completionPercent;
                    if (baseRate >= 100) {
                        setScreen(14);
                        break;
                    }
                    // After stage 5 the ending follows.
                    if (stage >= 5) {
                        setScreen(13);
                        break;
                    }
                    nextPhase();
                    setScreen(7);
                    break;

                case 13:
                    // After normal difficulty, play continues in nightmare, since nextPhase wraps
                    // stage 5 back to 1.
                    if (choiceIndex == 1) {
                        offsetY = -screenHeight;
                        nextPhase();
                        choiceIndex++;
                        setScreen(7);
                        break;
                    }
                    // After nightmare, the high score is saved and the menu returns.
                    saveHiScore();
                    setScreen(3);
                    break;

                case 14:
                    saveHiScore();
                    setScreen(3);
                    break;

                case 15:
                    // The about pages cycled here are 0 and 1.
                    animFrame++;
                    if (animFrame > 1) {
                        animFrame = 0;
                    }
                    break;

                case 16:
                    setScreen(3);
                    break;

                case 17:
                case 21:
                    openPromoUrl();
                    // 99 ends the run loop after the link request.
                    currentScreen = 99;
                    break;

                case 18:
                    hidden = true;
                    // Select here means no; hidden makes screen 8 reopen the pause menu.
                    setScreen(8);
                    break;

                case 19:
                    saveHiScore();
                    setScreen(3);
                    break;

                case 20:
                    // Select on the logo turns sound on and back turns it off. Both go to the
                    // intro once the logo is complete.
                    if (endingTimer2 > 35) {
                        endingFlag = 1;
                        controlMusic(1);
                        optionToggles[2] = true;
                        setScreen(1);
                    }
                    break;

                default:
                    break;
            }
            selectPressed = false;
        }
        if (backPressed) {
            switch (currentScreen) {
                case 4:
                case 5:
                case 6:
                    setScreen(3);
                    break;
                case 9:
                    hidden = false;
                    setScreen(8);
                    break;
                case 10:
                    // Returns to the menu or to play, whichever opened help.
                    setScreen(delayCounter);
                    break;
                case 15:
                    setScreen(delayCounter);
                    break;
                case 16:
                case 18:
                    // Leaving through 99 stops the run loop, which then destroys the app.
                    currentScreen = 99;
                    break;
                case 17:
                    currentScreen = 99;
                    break;
                case 19:
                    // Back means no here; hidden returns to the pause menu through screen 8.
                    hidden = true;
                    setScreen(8);
                    break;
                case 20:
                    if (endingTimer2 > 35) {
                        endingFlag = 0;
                        controlMusic(0);
                        optionToggles[2] = false;
                        setScreen(1);
                    }
                    break;
                case 21:
                    setScreen(3);
                    break;
                default:
                    break;
            }
            backPressed = false;
        }
        if (actionPressed) {
            switch (currentScreen) {
                case 6:
                    achievementIndex = bossPhase;
                    setScreen(7);
                    break;
                case 8:
                    if (!alive) {
                        break;
                    }
                    // The action key toggles the weapon mode between 0 and 1, restarting the fire
                    // timers of the new mode.
                    if (charging == 1) {
                        cannonTimer = 0;
                        missileTimer = 0;
                        charging = 0;
                        break;
                    }
                    missile2Timer = 0;
                    charging = 1;
                    break;
                default:
                    break;
            }
            actionPressed = false;
        }
        // upPressed moves the cursor up on the option screens. Screen 4 clamps at 0, while
        // screen 9 wraps through its five entries.
        if (upPressed) {
            switch (currentScreen) {
                case 4:
                    if (bossPhase > 0) {
                        bossPhase--;
                    }
                    break;

                case 9:
                    bossPhase--;
                    if (bossPhase < 0) {
                        bossPhase = 4;
                    }
                    break;

                default:
                    break;
            }
            upPressed = false;
        }
        if (downPressed) {
            switch (currentScreen) {
                case 4:
                    if (bossPhase < 2) {
                        bossPhase++;
                    }
                    break;

                case 9:
                    bossPhase++;
                    if (bossPhase > 4) {
                        bossPhase = 0;
                    }
                    break;

                default:
                    break;
            }
            downPressed = false;
        }
        if (leftPressed) {
            switch (currentScreen) {
                case 3:
                    // leftPressed and rightPressed step the seven menu entries, 0 to 6, with
                    // wrap-around.
                    menuIndex--;
                    if (menuIndex < 0) {
                        menuIndex = 6;
                    }
                    break;
                default:
                    break;
            }
            leftPressed = false;
        }
        if (rightPressed) {
            switch (currentScreen) {
                case 3:
                    menuIndex++;
                    if (menuIndex > 6) {
                        menuIndex = 0;
                    }
                    break;
                default:
                    break;
            }
            rightPressed = false;
        }

        switch (currentScreen) {
            case 6:
                // Holding left or right highlights plane 0 or plane 1.
                if (0 != (keyFlags & 0x100000)) {
                    bossPhase = 0;
                }
                if (0 != (keyFlags & 0x400000)) {
                    bossPhase = 1;
                }
                break;

            case 8:

                if (stageClear) {
                    break;
                }


                if (alive) {
                    // The diagonal keys 1, 3, 7 and 9 take precedence. Otherwise each held
                    // direction applies; keyPressed clears the opposite bit, so only one of each
                    // opposite pair is held.
                    if (0 != (keyFlags & 0x20000)) {
                        accelerateX(-3);
                        accelerateY(-3);
                        gameAction = 0;
                    } else if (0 != (keyFlags & 0x80000)) {
                        accelerateX(+3);
                        accelerateY(-3);
                        gameAction = 0;
                    } else if (0 != (keyFlags & 0x800000)) {
                        accelerateX(-3);
                        accelerateY(+3);
                        gameAction = 0;
                    } else if (0 != (keyFlags & 0x2000000)) {
                        accelerateX(3);
                        accelerateY(3);
                        gameAction = 0;
                    } else {

                        if (0 != (keyFlags & 0x40000)) {
                            accelerateY(-3);
                            gameAction = 0;
                        }

                        if (0 != (keyFlags & 0x100000)) {
                            accelerateX(-3);
                            gameAction = 0;
                        }

                        if (0 != (keyFlags & 0x400000)) {
                            accelerateX(3);
                            gameAction = 0;
                        }

                        if (0 != (keyFlags & 0x1000000)) {
                            accelerateY(3);
                            gameAction = 0;
                        }
                    }
                }


                // The clamps run even while the ship is dead, though it does not move then.
                if (playerX < 8) {
                    playerX = 8;
                }
                if (playerX > screenWidth - 8) {
                    playerX = screenWidth - 8;
                }
                if (playerY < 0) {
                    playerY = 0;
                }
                if (playerY > screenHeight - 20) {
                    playerY = screenHeight - 20;
                }

                //击发循环
                if (charging == 0) {
                    // Mode 2 of a running bomb is left alone, and drawAnimation restores the mode.
                    chargeLevel = 0;
                }
                if (charging == 1) {
                    chargeLevel = 1;
                }

                break;

            default:
                break;
        }
    }

    public void updateSoftKeyLabels() {
        // The left label names what select does on each screen; the right label appears on screens
        // where back returns.
        switch(currentScreen) {
            case 4: footerLeftText = "更改"; break;
            case 6: footerLeftText = "确定"; break;
            case 9: footerLeftText = "确定"; break;
            case 13: footerLeftText = "继续"; break;
            case 8: footerLeftText = "菜单"; break;
            case 15: footerLeftText = "继续"; break;
            case 3: footerLeftText = ""; break;
            case 14: footerLeftText = "继续"; break;
            case 10: footerLeftText = "继续"; break;
            case 12: footerLeftText = "继续"; break;
            default: footerLeftText = ""; break;
        }
        switch(currentScreen) {
            case 4: case 6: case 15: case 9: case 5: case 10:footerRightText = "返回"; break;
            default: footerRightText = ""; break;
        }
    }


    /**
     * Returns the step toward a point in tenths of a pixel per frame: 9 on the longer axis, with
     * the other axis scaled by the ratio, both multiplied by speed. From (0, 0) to (30, 10) at
     * speed 3, the steps are 9 and 10 * 9 / 30 = 3, returned as 27 and 9.
     */
    public int[] stepVector(int srcX, int srcY, int destX, int destY, int speed) {
        int stepX = 0;
        int stepY = 0;
        int delta = 9; // 基准步长（9像素移动单位）

        // 确定移动主方向（主轴选择算法）
        if (Math.abs(srcX - destX) > Math.abs(srcY - destY)) {
            // X轴为主移动方向（距离更大）
            stepX = (destX < srcX) ? -delta : delta;
            // 计算从Y方向分配的步长
            stepY = (destY < srcY) ? -(Math.abs(srcY - destY) * delta / Math.abs(srcX - destX))
                    : (Math.abs(srcY - destY) * delta / Math.abs(srcX - destX));
        }
        // Y轴为主移动方向（距离更大）
        else if (Math.abs(srcX - destX) < Math.abs(srcY - destY)) {
            stepY = (destY < srcY) ? -delta : delta;
            // 计算从X方向分配的步长
            stepX = (destX < srcX) ? -(Math.abs(srcX - destX) * delta / Math.abs(srcY - destY))
                    : (Math.abs(srcX - destX) * delta / Math.abs(srcY - destY));

        }
        // 斜向移动（X/Y距离相等）
        else {
            // Equal distances give 9 on both axes. A target at the source itself takes this branch
            // too and yields a down-right step.
            stepY = (destY < srcY) ? -delta : delta;
            stepX = (destX < srcX) ? -delta : delta;
        }

        // 应用速度系数，返回实际移动步长
        return new int[] {stepX * speed, stepY * speed};
    }


    public void drawAnimation() {
        // 绘制当前动画帧

        screenGraphics.drawImage(animationImages[frameMap[frameIndex2]], screenWidth/2+3,
                screenHeight/2,Graphics.VCENTER|Graphics.HCENTER);

        // 冷却计时为奇数时推进一帧
        if (fireCooldown % 2 == 1) {
            // Advances on odd cooldown values 9, 7, 5, 3 and 1. Frame 0 shows once and frames 1 to
            // 4 show for two paints each; the fifth step ends the bomb.
            frameIndex2++;
        }

        // 当播放到最后一帧时，重置为第一帧
        if (frameIndex2 > 4) {
            frameIndex2 = 0;
            // Restores the modes the draw code saved when the bomb started.
            chargeLevel = nextScrollY;
            charging = lastPendingMode;
        }
    }


    public void nextPhase() {

        // After stage 5, play returns to stage 1; this is used when normal difficulty ends.
        stage ++;
        if (stage>5) {
            stage = 1;
        }
        resetGame();
    }

    /**
     * Records presses. The soft keys become select (-6, -5) and back (-7), digit keys by character
     * code 48 to 57 set held bits, and other keys go through getGameAction.
     */
    public void keyPressed(int key) {
        switch (key) {
            case -6:
            case -5:
                selectPressed = true;
                break;
            case -7:
                backPressed = true;
                break;
            case 56:
                downPressed = true;
                // Setting a direction clears its opposite bit, so only the last pressed key of the
                // pair is held.
                keyFlags |= 1 << 24;
                keyFlags &= ~0x40000;

                break;
            case 52:
                leftPressed = true;
                keyFlags |= 1 << 20;
                keyFlags &= ~0x400000;

                    leftHeld = true;
                break;
            case 54:
                rightHeld = true;
                rightPressed = true;
                keyFlags |= 1 << 22;
                keyFlags &= ~0x100000;

                break;
            case 50:
                upPressed = true;
                keyFlags |= 1 << 18;
                keyFlags &= ~0x1000000;

                break;
            case 53:
                actionPressed = true;
                keyFlags |= 1 << 21;
                break;
            case 51:
                keyFlags |= 1 << 19;
                keyFlags &= ~0x800000;

                break;
            case 57:
                keyFlags |= 1 << 25;
                keyFlags &= ~0x20000;

                break;
            case 35:
                keyFlags |= 1 << 3;
                break;
            case 55:
                keyFlags |= 1 << 23;
                keyFlags &= ~0x80000;

                break;
            case 48:
                keyFlags |= 1 << 16;
                // The 0 key fires a bomb on screen 8 if the ship is alive, the gauge is above 1
                // and no bomb is running. It costs one gauge point and deals 50 damage to every
                // living boss or small enemy.
                if (currentScreen == 8 && alive) {
                    if (ammo > 1 && fireCooldown <= 0) {
                        ammo--;
                        fireCooldown = 10;

                        if (gameState == 2) {
                            for (int i = 0; i < 5; i++) {
                                if (slotActive[i]) {
                                    enemyFlash[i] = true;
                                    enemyHealth[i] -= 50;
                                    if (enemyHealth[i] <= 0) {
                                        slotActive[i] = false;
                                        addScore(enemyIds[i]);
                                    }
                                }
                            }
                        } else {
                            for (int i = 0; i < 20; i++) {
                                if (enemyActive[i]) {

                                    smallEnemyHp[i] -= 50;

                                    if (smallEnemyHp[i] <= 0) {
                                        enemyActive[i] = false;
                                        // Bomb kills score but drop no bonus, because drops happen
                                        // only in hit.
                                        addScore(enemyScore[i]);
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            case 42:
                keyFlags |= 1 << 10;
                break;
            case 49:
                keyFlags |= 1 << 17;
                keyFlags &= ~0x2000000;

                break;
            default:
                try {
                    // If getGameAction throws, the key has no action and the switch below does
                    // nothing.
                    gameAction = getGameAction(key);
                } catch (Exception e) {
                    gameAction = 0;
                }
                switch (gameAction) {
                    case 6:
                        downPressed = true;
                        keyFlags |= 1 << 24;
                        keyFlags &= ~0x40000;
                        break;
                    case 2:
                        leftPressed = true;
                        keyFlags |= 1 << 20;
                        keyFlags &= ~0x400000;

                        leftHeld = true;
                        break;
                    case 5:
                        rightPressed = true;
                        rightHeld = true;
                        keyFlags |= 1 << 22;
                        keyFlags &= ~0x100000;

                        break;
                    case 1:
                        upPressed = true;
                        keyFlags |= 1 << 18;
                        keyFlags &= ~0x1000000;

                        break;
                    case 8:
                        
                        actionPressed = true;
                        keyFlags |= 1 << 21;


                        break;
                }
                break;
        }
    }



    /**
     * Clears the bit set by each key. Releasing a key does not restore the opposite bit that its
     * press cleared.
     */
    public void keyReleased(int key) {
        switch (key) {
            case 56:
                keyFlags &= ~0x1000000;
                break;
            case 52:
                keyFlags &= ~0x100000;
                break;
            case 54:
                keyFlags &= ~0x400000;

                break;
            case 50:
                keyFlags &= ~0x40000;
                break;
            case 53:
                keyFlags &= ~0x200000;


                break;
            case 51:
                keyFlags &= ~0x80000;



                break;
            case 57:
                keyFlags &= ~0x2000000;

                break;
            case 35:
                keyFlags &= ~8;
                break;
            case 55:
                keyFlags &= ~0x800000;

                break;
            case 48:
                keyFlags &= ~0x10000;
                break;
            case 42:
                keyFlags &= ~0x400;
                break;
            case 49:
                keyFlags &= ~0x20000;
                break;
            default:

                try {
                    // 获取其他按键对应的游戏动作
                    gameAction = getGameAction(key);
                }catch (Exception e){
                    // If getGameAction fails, every held bit is cleared.
                    keyFlags = 0;
                }


                // 根据游戏动作清除按键状态
                switch (gameAction) {
                    case 2:
                        keyFlags &= ~0x100000;
                        break;
                    case 1:
                        keyFlags &= ~0x40000;
                        break;
                    case 6:
                        keyFlags &= ~0x1000000;
                        break;
                    case 5:
                        keyFlags &= ~0x400000;

                        break;
                    case 8:
                        keyFlags &= ~0x200000;


                        break;
                }
                break;
        }
    }



    protected void showNotify() {
        // Painting resumes. The music restarts only if sound was chosen on.
        repaintEnabled = true;
        hasSave = false;
        // 当应用程序从后台恢复到前台时恢复重绘与音乐
        if(endingFlag==1) {

            if (optionToggles[2]) {
                playMusic("/music.MID");
                // The menu, options, high score, plane choice, help and about screens stay silent,
                // as they are on entry.
                if(currentScreen==3||currentScreen==4||currentScreen==5||currentScreen==6||currentScreen==10||currentScreen==15){
                    controlMusic(0);
                }else{
                    controlMusic(1);
                }

            }

        }
    }

    protected void hideNotify() {
        // hidden makes play open the pause menu on return, and hasSave stops painting.
        hidden = true;
        repaintEnabled = false; // 隐藏通知时禁用重绘（当应用程序切换到后台时）
        hasSave = true;
        controlMusic(0);
    }

    public void paint(Graphics g) {
        // Stored before any helper runs, because drawIcon and the text helpers use the statics.
        GameCanvas.g = screenGraphics = g;

        // Font.getFont(64, 0, 8) is the proportional face, plain style, small size, the same font
        // the constructor measured.
        screenGraphics.setFont(Font.getFont(64, 0, 8)); // 设置默认字体

        // Update runs before input and input before drawing, so a press shows in the same paint.
        setScreen();
        handleInput();
        drawCurrentScreen();
    }

    public void run() {
        // One frame per loop until a screen sets 99.
        while (currentScreen != 99) {
            // While hidden, the loop spins with yields and paints nothing.
            if (hasSave) {
                // 暂停时让出线程
                Thread.yield();
            } else {
                lastFrameTime = System.currentTimeMillis();
                if (repaintEnabled) {
                    repaint();
                    // Waits for the paint to finish, so update, input and drawing run once per
                    // loop.
                    serviceRepaints();
                }
                // Pads the frame to frameDelay, measured from its start.
                waitFrame(frameDelay);
            }
        }
        // Stops the music before destroying the app.
        controlMusic(0);
        // 关闭应用程序
        GameCanvas1.app.destroyApp(true);
    }

    private void waitFrame(long delay) {
        // Yields until delay milliseconds have passed since lastFrameTime. A frame that took
        // longer returns at once.
        while (System.currentTimeMillis() - lastFrameTime < delay) {
            Thread.yield();
        }
    }

    public void playMusic(String path) {
        try {
            // Any previous player and stream are released before the new ones are made.
            if (musicPlayer != null) {
                musicPlayer.stop();
                musicPlayer.close();
            }
            if(musicStream2 != null){
                musicStream2.close();
            }
            // Reads the file from the application's resources through the String class.
            musicStream2 = path.getClass().getResourceAsStream(path);
            musicPlayer = Manager.createPlayer(musicStream2, "audio/midi");
            musicPlayer.realize();
            // A loop count of -1 repeats without end. The player is prepared but not started.
            musicPlayer.setLoopCount(-1);
        } catch (Exception ex) {

        }
    }

    public static void controlMusic(int flag) {
        try {
            // 1 starts the music and any other value stops it. Exceptions, including those from a
            // null player, are swallowed.
            if (flag == 1) {
                musicPlayer.start();
            } else {
                musicPlayer.stop();
            }
        } catch (Exception ex) {

        }
    }

    public void pointerPressed(int x, int y) {

            // A tap in the bottom 80 pixels acts as a soft key: the right half is back and the
            // left half is select.
            if (y > screenHeight - 80) {
                if (x > screenWidth >> 1) {

                    keyPressed(-7);
                } else {

                    keyPressed(-6);
                }
            }


    }

    public void pointerReleased(int x, int y) {

            // The release uses the same regions as the press.
            if (y > screenHeight - 80) {
                if (x > screenWidth >> 1) {

                    keyReleased(-7);
                } else {

                    keyReleased(-6);
                }
            }

    }

}
