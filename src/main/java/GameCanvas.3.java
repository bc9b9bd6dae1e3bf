import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends Canvas
        implements Runnable {
    int menuIndex;
    static int animFrame = 0;
    static int levelCounter;
    static int delayCounter = 0;
    static int hitCount = 0;
    static int killCount = 0;
    static int completionPercent = 0;
    static int baseRate = 0;
    static boolean flags[] = new boolean[5];
    static int life[] = new int[5];
    static int slotTimer[] = new int[5];
    static int frameCounter = 0;
    static boolean aimActive;
    static int aimX;
    static int aimY;
    static int slotKind[] = new int[5];
    static int bossHp = 0;
    static int enemyY[] = new int[5];
    static int bossFlashTimer = 0;
    static int bossPhase = 0;
    static boolean bulletFlag[] = new boolean[100];

    /**
     * Must stay ascending, because addScore only checks the entry at nextLevelIndex.
     */
    static final int scoreThresholds[] = {
            50000, 100000, 200000, 300000, 500000, 1000000
    };

    static int enemyCount = 0;
    static boolean enemyFlag[] = new boolean[20];
    static int bulletX[] = new int[20];
    static int bulletY[] = new int[20];
    static int waveCounter;
    static int bonusFlashTimer = 0;
    static int nextLevelIndex = 0;
    final int fontHeight;
    static int gameState = 0;
    static boolean gameOver = false;
    static boolean leftPressed = false;
    static boolean downPressed = false;
    static boolean optionToggles[] = new boolean[3];
    static boolean actionPressed = false;
    static boolean rightPressed = false;
    static boolean invertControls = false;
    static boolean selectPressed = false;
    static boolean backPressed = false;
    static boolean dialogOpen = false;
    static int animPhase = 0;
    static int bestScore = 0;
    static Image bgImage;
    static int cameraX = 0;
    static int cameraY = 0;
    static int achievementIndex;
    static int ammo = 6;
    static boolean achieved[] = new boolean[30];
    static int stageTimer = 0;
    static int stageCounter = 0;
    static int charging;
    static int chargeLevel;
    static boolean alive = true;
    static int cooldownTimer = 0;
    static int playerX;
    static int stageBonus;
    static int playerY;
    static int spawnCounter;
    static int bombIconCount = 3;
    static int choiceIndex = 1;
    final int screenHeight;
    final int screenWidth;
    static int score = 0;
    static int cannonTimer;
    static int missileTimer;
    static int missile2Timer;
    static int frameStep = 1;
    static int starType[] = new int[10];
    static int starX[] = new int[10];
    static int starY[] = new int[10];
    static int bombTimer = 0;
    static int frameIndex = 0;
    int offsetY;
    static int gameAction = 0;
    Random random;
    static int keyFlags = 0;
    static Image bigHitImages[] = new Image[2];
    boolean drawPending;
    static Graphics screenGraphics = null;
    boolean hidden;
    public static int endingTimer2 = 0;
    static int currentScreen = 20;
    static int endingFlag = 0;

    public void drawTextCentered(String s, int x, int y)
    {
        // The shift halves the text width and font height, so with width 40 at x = 120 the string
        // starts at 100. Anchor 0 is treated as TOP|LEFT.
        screenGraphics.drawString(s, x - (screenGraphics.getFont().stringWidth(s) >> 1), y - (fontHeight >> 1), 0);
    }

    public void drawTextHorizontalCenter(String s, int x, int y)
    {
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
        screenGraphics.drawString(s, x - screenGraphics.getFont().stringWidth(s), y , 0);
    }

    /**
     * Anchor 3 is HCENTER|VCENTER, so dx and dy are the image centre. Each call draws one frame,
     * and drawPending is cleared only after frame 1, so the effect takes exactly two calls.
     */
    public void drawAnimatedImage(int dx, int dy) {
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
        switch (frameStep) {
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

        // Only frameStep 1 to 5 have a table here. Each call spawns the single entry at cameraX,
        // so a phase lasts as many calls as its table has entries: 33, 30, 31, 45 and 34 for
        // phases 1 to 5. cameraX has to be 0 when a phase starts, which resetGame sees to.
        spawnWave(spawnPattern[cameraX]);


        cameraX++;
        // Once the last entry is spawned the intro ends, gameState moves to 1 and every enemy flag
        // is cleared, so none carries over.
        if(cameraX >= spawnPattern.length) {
            gameState = 1;
            for(int i = 0; i < 20; i++)
                enemyFlag[i] = false;
        }
    }

    /**
     * Only bulletY is zeroed. bulletX and the flags stay as they are.
     */
    public void clearBullet(int clearIndex)
    {
        bulletY[clearIndex] = 0;
        killCount++;
    }

    /**
     * Resets one stage. Score, frameStep, bombIconCount, nextLevelIndex, achievementIndex and
     * baseRate are left alone so they carry across stages. startNewGame sets them before calling
     * this.
     */
    public void resetGame() {
        gameOver = false;
        hidden = false;
        dialogOpen = false;
        alive = true;
        cooldownTimer = 0;
        playerX = screenWidth / 2;
        // Divides before multiplying, so a height of 322 gives 80 * 3 = 240, not 241.
        playerY = screenHeight / 4 * 3;
        stageBonus = 0;
        spawnCounter = 0;
        chargeLevel = 0;
        charging = 0;
        ammo = 6;
        cameraX = 0;
        enemyCount = 0;
        gameState = 0;
        bossHp = 0;
        bossFlashTimer = 0;
        cannonTimer = 0;
        missileTimer = 0;
        missile2Timer = 0;
        levelCounter = 0;
        bombTimer = 20;
        stageTimer = 0;
        bonusFlashTimer = 0;
        stageCounter = 0;
        completionPercent = 0;
        hitCount = 0;
        killCount = 0;
        for (int i = 0; i < 30; i++) {
            achieved[i] = false;
        }
        for (int i = 0; i < 100; i++) {
            bulletFlag[i] = false;
        }
        waveCounter = 0;
        for (int i = 0; i < 20; i++) {
            bulletY[i] = 0;
            enemyFlag[i] = false;
            bulletX[i] = 0;
        }
        for (int i = 0; i < 5; i++) {
            slotKind[i] = 0;
            flags[i] = false;
            life[i] = 0;
            slotTimer[i] = 0;
        }
        aimActive = false;
        aimX = 0;
        aimY = 0;
        for (int i = 0; i < 10; i++) {
            // Star types cycle 0, 1, 2, 3 across the ten stars.
            starType[i] = i % 4;
            // The remainder takes the sign of nextInt, so it lies between -width and width. Taking
            // the absolute value gives 0 to width - 1.
            starX[i] = Math.abs(random.nextInt() % screenWidth);
            starY[i] = Math.abs(random.nextInt() % screenHeight);
        }
    }

    public void startNewGame() {
        // choiceIndex 1 allows one extra loop after the fifth phase (see screen 13). Value 2 ends
        // the game there.
        if (optionToggles[0]) {
            choiceIndex = 1;
        } else {
            choiceIndex = 2;
        }
        frameStep = 1;
        score = 0;
        nextLevelIndex = 0;
        bombIconCount = 3;
        achievementIndex = 0;
        baseRate = 0;
        resetGame();
    }

    /**
     * Hits are ignored while dead or while cameraY is above 0. A hit that still leaves ammo sets
     * cameraY to 4. With ammo starting at 6, the sixth counted hit kills.
     */
    public void loseLife() {
        if (!alive) {
            return;
        }
        if (cameraY > 0) {
            return;
        }
        ammo--;
        if (ammo > 0) {
            cameraY = 4;
        } else {
            alive = false;
            chargeLevel = 0;
            charging = 0;
        }
    }

    /**
     * Only the sign of accelX matters. Starting or reversing snaps the speed to 3, and each
     * further call in the same direction adds 1 up to 6. Three left calls from rest move the
     * player 3 + 4 + 5 = 12. The speed is kept between calls, so with no key held the player keeps
     * moving at the last speed.
     */
    public void accelerateX(int accelX) {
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

    /**
     * Same rule as accelerateX, applied to playerY with spawnCounter as the speed.
     */
    public void accelerateY(int accelY) {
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

    /**
     * The cap keeps the score to eight digits. At most one threshold is passed per call, so a
     * single large award that crosses two thresholds grants the second bomb on the next call. Each
     * threshold passed adds one bomb and 10 flash ticks.
     */
    public void addScore(int amount) {
        score += amount;
        if (score > 99999999) {
            score = 99999999;
        }
        if (bestScore < score) {
            bestScore = score;
        }
        try {
            if (nextLevelIndex < scoreThresholds.length
                    && score >= scoreThresholds[nextLevelIndex]) {
                nextLevelIndex++;
                bombIconCount++;
                bonusFlashTimer = 10;
            }
        } catch (Exception e) {
        }
    }

    void openPromoUrl() {
        // destroyApp runs only if platformRequest returns without throwing.
        try {
            GameCanvas1.midlet.platformRequest("http://wap.games.example/gamecms/go/jpgd?cpId=YOUR_CP_ID&contentId=YOUR_CONTENT_ID");
            GameCanvas1.midlet.destroyApp(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each pressed flag is handled at most once per call and then cleared, so holding a key does
     * not repeat the action. Continuous movement comes from keyFlags at the end instead.
     */
    public void handleInput() {
        if (selectPressed) {
            switch (currentScreen) {
                case 3:
                    switch (menuIndex) {
                        case 0:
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
                            // delayCounter stores the screen that back returns to from screens 10
                            // and 15. Here that is 3, the menu; from pause it is 8.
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
                    // On screen 4, bossPhase is kept to 0 to 2 by the left and right handlers, so
                    // it can index optionToggles directly.
                    if (optionToggles[bossPhase]) {
                        optionToggles[bossPhase] = false;
                        break;
                    }
                    optionToggles[bossPhase] = true;
                    break;

                case 6:
                    achievementIndex = bossPhase;
                    setScreen(7);
                    break;

                case 8:
                    if (!dialogOpen) {
                        hidden = true;
                        setScreen(9);
                    }
                    break;

                case 9:
                    switch (bossPhase) {
                        case 0:
                            hidden = false;
                            setScreen(8);
                            break;

                        case 1:
                            delayCounter = 8;
                            setScreen(10);
                            break;

                        case 2:
                            hidden = true;
                            setScreen(19);
                            break;
                        case 3:
                            // Music toggle: endingFlag, controlMusic and optionToggles[2] must
                            // always change together, as they do on screen 20.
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
                    // Each stage adds 100 minus its completion, and 100 or more ends the game. For
                    // example, three stages at 60% add 40 each, and the third brings the total to
                    // 120.
                    baseRate += 100 - completionPercent;
                    if (baseRate >= 100) {
                        setScreen(14);
                        break;
                    }
                    if (frameStep >= 5) {
                        setScreen(13);
                        break;
                    }
                    nextPhase();
                    setScreen(7);
                    break;

                case 13:
                    // The first pass through the ending restarts the phases with offsetY one
                    // screen above. After that, the score is saved and play returns to the menu.
                    if (choiceIndex == 1) {
                        offsetY = -screenHeight;
                        nextPhase();
                        choiceIndex++;
                        setScreen(7);
                        break;
                    }
                    saveHiScore();
                    setScreen(3);
                    break;

                case 14:
                    saveHiScore();
                    setScreen(3);
                    break;

                case 15:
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
                    // Assigned directly rather than through setScreen, so 99 gets no setScreen
                    // handling.
                    currentScreen = 99;
                    break;

                case 18:
                    hidden = true;
                    setScreen(8);
                    break;

                case 19:
                    saveHiScore();
                    setScreen(3);
                    break;

                case 20:
                    // Input on screen 20 is ignored until endingTimer2 passes 35. Select starts
                    // the music and back leaves it off.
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
                    setScreen(delayCounter);
                    break;
                case 15:
                    setScreen(delayCounter);
                    break;
                case 16:
                case 18:
                    currentScreen = 99;
                    break;
                case 17:
                    currentScreen = 99;
                    break;
                case 19:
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
                    // Action toggles charging. Switching off resets cannonTimer and missileTimer,
                    // and switching on resets missile2Timer.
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
        // invertControls acts as the left step on the option screens. Screen 4 clamps at 0, while
        // screen 9 wraps through its five entries.
        if (invertControls) {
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
            invertControls = false;
        }
        if (rightPressed) {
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
            rightPressed = false;
        }
        if (leftPressed) {
            switch (currentScreen) {
                case 3:
                    // leftPressed and downPressed step the seven menu entries, 0 to 6, with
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
        if (downPressed) {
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
            downPressed = false;
        }

        switch (currentScreen) {
            case 6:
                // These keyFlags bits pick entry 0 or 1, which select then copies into
                // achievementIndex.
                if (0 != (keyFlags & 0x100000)) {
                    bossPhase = 0;
                }
                if (0 != (keyFlags & 0x400000)) {
                    bossPhase = 1;
                }
                break;

            case 8:

                if (dialogOpen) {
                    break;
                }


                if (alive) {
                    // The diagonal bits are tested first and only one of them applies. Otherwise
                    // each single-direction bit is tested on its own, so opposite directions can
                    // both apply in the same call.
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


                // Clamping runs even while dead. x stays within 8 to width - 8, and y within 0 to
                // height - 20.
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
}
