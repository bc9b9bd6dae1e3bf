import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One canvas draws every screen of the game, chosen by currentScreen. Game state lives in static
 * fields in fixed-size slot arrays: 5 bosses, 20 small enemies, 30 bonus items and 100 bullets.
 */
public class GameCanvas extends Canvas implements Runnable {
    int menuIndex;
    static Image[] menuImages = new Image[7];
    static int flagcs = 0;
    static int levelCounter;
    static int auxCounter = 0;
    static int completionRate = 0;
    static int completionBonus = 0;
    static int[] enemyRank = new int[5];
    static boolean[] enemyFlash = new boolean[5];
    static int[] enemyNumber = new int[5];
    static int[] enemyHealth = new int[5];
    static int bossHealth = 0;
    static boolean lockingTarget;
    static int targetX;
    static int targetY;
    static int[] enemyType = new int[5];
    static int blinkTimer = 0;
    static int[] enemyX = new int[5];
    static int[] enemyY = new int[5];
    static final int[] attackBarLengths = {70, 50};
    static final int[] laneOffsetsB = {50, 70};
    static int bossPhase = 0;
    static boolean[] bulletActive = new boolean[100];
    static int[] bulletAge = new int[100];
    static int[] bulletDx = new int[100];
    static int[] bulletOwner = new int[100];
    static int[] bulletDamage = new int[100];
    static int[] bulletLife2 = new int[100];
    static boolean[] smallEnemyExploding = new boolean[20];
    static int[] smallEnemyIcon = new int[20];
    static int[] smallEnemyState = new int[20];
    static int[] smallEnemyX = new int[20];
    static int[] smallEnemyY = new int[20];
    static int bonusFlashTimer = 0;
    final int textHeight;
    static int gameState = 0;
    static boolean gameOver = false;
    static boolean[] optionToggles = new boolean[3];
    static boolean stageClear = false;
    static int stefftime = 0;
    static int point_confirm = 0;
    static int slotTimer = 0;
    static Image[] slotImages = new Image[8];
    static Image[] imgLogo = new Image[6];
    static Image bgImage;
    static int cameraY = 0;
    static int achievementIndex;
    static int chainLength;
    static int ammo = 6;
    static boolean[] bonusFlag = new boolean[30];
    static int[] bonusTime = new int[30];
    static int[] bonusImage = new int[30];
    static int[] bonusX = new int[30];
    static int[] bonusY = new int[30];
    static int fireCooldown = 0;
    static int charging;
    static int lastPendingMode;
    static int chargeLevel;
    static int nextScrollY;
    static boolean alive = true;
    static int respawnTimer = 0;
    static int playerX;
    static int playerY;
    static int bombIconCount = 3;
    static int choiceIndex = 1;
    final int gameScreenHeight;
    final int gameScreenWidth;
    static int score = 0;
    static String footerLeftText = "";
    static String footerRightText = "";
    static int stage = 1;
    static int[] starType = new int[10];
    static int[] starX = new int[10];
    static int[] starY = new int[10];
    static int bombTimer = 0;
    static String[] optionLabels = null;
    int layerResetY;
    int imgScoreY;
    static Image backgroundImage;
    static Image bgLayer0;
    static Image bgLayer1;
    static Image bgLayer2;
    static Image bgLayer3;
    static Image bgLayer4;
    static Image[] bulletImages = new Image[6];
    static Image[] bossImages = new Image[22];
    static Image[] enemyShotImages = new Image[10];
    static Image[] explosionsprite = new Image[7];
    static Image[] arrowImages = new Image[2];
    static Image[] hudImages = new Image[4];
    static Image playerImage;
    static Image[] bulletSprites = new Image[10];
    static Image[] letterImages = new Image[4];
    static Image backgroundImage2;
    static Image[] buttonFrames = new Image[3];
    static Image[] choosegraphics = new Image[2];
    static Image[] menuImages2 = new Image[2];
    boolean drawPending;
    static Graphics g = null;
    static int flickerTime = 0;
    boolean dialogueFlag;
    int[] frontLayerPos;
    int[] backLayerPos;
    public static int storytime = 0;
    /**
     * Starts on screen 20, which shows the logos.
     */
    static int currentScreen = 20;

    /**
     * Draws the screen chosen by currentScreen into the static g, which must be set before this
     * runs. Several screens also move their own counters here (layer scroll, bonus frames, death
     * frames, storytime), so calling it more than once per tick speeds those up.
     */
    public void paint() {
        switch (currentScreen) {
            case 0:
                g.setColor(0);
                // Filling one pixel past the size makes sure the right and bottom edges are
                // covered too.
                g.fillRect(0, 0, gameScreenWidth + 1, gameScreenHeight + 1);
                g.setColor(0x808080);
                // A grey copy is drawn 1 px down and right first, and the white text goes on top
                // as its shadow. The same pattern is used for the centred text throughout.
                drawTextCentered("装载中...", gameScreenWidth / 2 + 1, gameScreenHeight / 2 - textHeight + 20);
                g.setColor(0xffffff);
                drawTextCentered("装载中...", gameScreenWidth / 2, gameScreenHeight / 2 - textHeight + 19);
                break;
            case 1: {
                g.setColor(0);
                g.setClip(0, 0, gameScreenWidth, gameScreenHeight);
                g.fillRect(0, 0, gameScreenWidth, gameScreenHeight);
                g.drawImage(slotImages[0], gameScreenWidth >> 1, gameScreenHeight >> 1, 3);
                // left edge of the three 176-pixel-wide reels, centred on screen
                int left = gameScreenWidth - 176 >> 1;
                if (slotTimer < 10) {
                    g.drawImage(slotImages[4], left + 34, gameScreenHeight >> 1, 3);
                    g.drawImage(slotImages[5], left + 86, gameScreenHeight >> 1, 3);
                    g.drawImage(slotImages[6], left + 138, gameScreenHeight >> 1, 3);
                    break;
                }
                if (slotTimer < 19) {
                    // While spinning, each of the three arrangements is held for two ticks. For
                    // example, slotTimer 10 and 11 give 5 % 3 = 2 (third arrangement), and 12 and
                    // 13 give 6 % 3 = 0.
                    if ((slotTimer >> 1) % 3 == 0) {
                        g.drawImage(slotImages[3], left + 34, gameScreenHeight >> 1, 3);
                        g.drawImage(slotImages[2], left + 86, gameScreenHeight >> 1, 3);
                        g.drawImage(slotImages[1], left + 138, gameScreenHeight >> 1, 3);
                        break;
                    }
                    if ((slotTimer >> 1) % 3 == 1) {
                        g.drawImage(slotImages[1], left + 34, gameScreenHeight >> 1, 3);
                        g.drawImage(slotImages[3], left + 86, gameScreenHeight >> 1, 3);
                        g.drawImage(slotImages[2], left + 138, gameScreenHeight >> 1, 3);
                        break;
                    }
                    if ((slotTimer >> 1) % 3 == 2) {
                        g.drawImage(slotImages[2], left + 34, gameScreenHeight >> 1, 3);
                        g.drawImage(slotImages[1], left + 86, gameScreenHeight >> 1, 3);
                        g.drawImage(slotImages[3], left + 138, gameScreenHeight >> 1, 3);
                    }
                    break;
                }
                // From here the reels settle: the middle one on image 4 from tick 19, the left on
                // 7 from tick 23, the right on 7 from tick 27.
                if (slotTimer < 21) {
                    g.drawImage(slotImages[1], left + 34, gameScreenHeight >> 1, 3);
                    g.drawImage(slotImages[4], left + 86, gameScreenHeight >> 1, 3);
                    g.drawImage(slotImages[2], left + 138, gameScreenHeight >> 1, 3);
                    break;
                }
                if (slotTimer < 23) {
                    g.drawImage(slotImages[2], left + 34, gameScreenHeight >> 1, 3);
                    g.drawImage(slotImages[4], left + 86, gameScreenHeight >> 1, 3);
                    g.drawImage(slotImages[3], left + 138, gameScreenHeight >> 1, 3);
                    break;
                }
                if (slotTimer < 25) {
                    g.drawImage(slotImages[7], left + 34, gameScreenHeight >> 1, 3);
                    g.drawImage(slotImages[4], left + 86, gameScreenHeight >> 1, 3);
                    g.drawImage(slotImages[1], left + 138, gameScreenHeight >> 1, 3);
                    break;
                }
                if (slotTimer < 27) {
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
                g.setClip((gameScreenWidth >> 1) - 37, gameScreenHeight - 43, 74, 20);
                // The clip limits the menu image to a 74×20 box above the bottom. It is reset
                // straight after so later drawing is not cut.
                g.drawImage(menuImages[menuIndex], gameScreenWidth >> 1, gameScreenHeight - 22, Graphics.HCENTER | Graphics.BOTTOM);
                g.setClip(0, 0, gameScreenWidth + 1, gameScreenHeight + 1);
                break;
            case 4:
                g.setColor(0);
                g.fillRect(0, 0, gameScreenWidth + 1, gameScreenHeight + 1);
                optionLabels = new String[]{"普通", "高速", "声音 开", "噩梦", "低速", "声音 关"};
                g.setColor(0xffffff);
                // The six labels are three pairs: the first half is shown when the toggle is on,
                // the matching second-half label when it is off. Each row is textHeight + 22 px
                // below the last.
                for (int i = 0; i < optionLabels.length >> 1; i++) {
                    if (optionToggles[i])
                        g.drawString(optionLabels[i], 22, (textHeight + 22) * i, 0);
                    else
                        g.drawString(optionLabels[i + (optionLabels.length >> 1)], 22, (textHeight + 22) * i, 0);
                }
                g.setColor(0xff0000);
                // bossPhase is used as the cursor here and must be 0 to 2. The selected row is
                // drawn again in red over the white one.
                if (optionToggles[bossPhase]) {
                    g.drawString(optionLabels[bossPhase], 22, (textHeight + 22) * bossPhase, 0);
                    break;
                }
                g.drawString(optionLabels[bossPhase + (optionLabels.length >> 1)], 22, (textHeight + 22) * bossPhase, 0);
                break;
            case 8:
                g.setClip(0, 0, gameScreenWidth, gameScreenHeight);
                g.setColor(0);
                g.drawRect(0, 0, gameScreenWidth, gameScreenHeight);
                if (dialogueFlag) {
                    drawOverlay(9);
                }
                g.drawImage(bgLayer1, backLayerPos[0], backLayerPos[1], 20);
                // Each back layer moves down 2 px per paint. Once past the bottom it restarts at
                // layerResetY + 2.
                backLayerPos[1] += 2;
                g.drawImage(bgLayer2, backLayerPos[0], backLayerPos[2], 20);
                backLayerPos[2] += 2;
                if (backLayerPos[1] > gameScreenHeight) {
                    backLayerPos[1] = layerResetY + 2;
                }
                if (backLayerPos[2] > gameScreenHeight) {
                    backLayerPos[2] = layerResetY + 2;
                }
                // frontLayerPos holds four x,y pairs, at even and odd indexes, for two copies each
                // of bgLayer3 and bgLayer4.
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
                if (stage == 1) {
                    g.setColor(0);
                    g.fillRect(0, 0, gameScreenWidth + 1, gameScreenHeight + 1);
                    // The stage-1 picture scrolls 1 px per paint and stops once it is below the
                    // screen.
                    if (imgScoreY <= gameScreenHeight) {
                        g.drawImage(bgLayer0, 0, imgScoreY, 20);
                        imgScoreY++;
                    }
                }
                for (int i = 0; i < 10; i++)
                    g.drawImage(letterImages[starType[i]], starX[i], starY[i], 3);
                // gameState 2 draws the five boss slots and, below, the boss health bar. Other
                // states draw the twenty small enemies and the score.
                if (gameState == 2) {
                    for (int i = 0; i < 5; i++) {
                        switch (enemyType[i]) {
                            case 1:
                                // Boss types 1 to 4 are drawn only from slot 0. Type 5 below is
                                // drawn from any slot.
                                if (i != 0) {
                                    break;
                                }
                                // enemyRank 0 draws the intact boss. A non-zero rank is its
                                // explosion: five copies spread rank*3 pixels up, down, left and
                                // right. For example, rank 10 spreads them 30 px from the centre.
                                if (enemyRank[i] == 0) {
                                    if (enemyFlash[i])
                                        g.drawImage(bossImages[1], enemyX[i], enemyY[i], 3);
                                    else
                                        g.drawImage(bossImages[0], enemyX[i], enemyY[i], 3);
                                    break;
                                }
                                // Passes for ranks up to 23. At 23 the image index rank/4 is 5,
                                // the last of the six bulletImages. Rank 24 gives 24/6 = 4 and
                                // draws nothing.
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
                                    // enemyNumber 1 draws a yellow line from this enemy to the
                                    // target point, and 2 draws it red.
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
                                // The type-5 explosion also fills the whole screen white on every
                                // frame it lasts.
                                if (enemyRank[i] / 6 <= 3) {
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
                    // State 0 marks a free slot. While exploding, state-1 indexes the seven
                    // explosion frames, so the state must stay between 1 and 7.
                    for (int i = 0; i < 20; i++) {
                        if (smallEnemyState[i] != 0) {
                            if (smallEnemyExploding[i])
                                g.drawImage(explosionsprite[smallEnemyState[i] - 1], smallEnemyX[i], smallEnemyY[i], 3);
                            else
                                drawIcon(smallEnemyIcon[i], smallEnemyX[i], smallEnemyY[i]);
                        }
                    }
                }
                if (!stageClear)
                    for (int i = 0; i < 30; i++) {
                        // Bonus positions are kept at ten times pixel scale; for example, bonusX
                        // 1235 is drawn at x 123. bonusTime 0 means the item is still on screen. A
                        // non-zero value plays the pickup frames and is advanced here; the flag
                        // clears once it passes 3, so only frames 1 to 3 index the three
                        // buttonFrames.
                        if (bonusFlag[i])
                            if (bonusTime[i] == 0)
                                g.drawImage(bulletSprites[bonusImage[i]], bonusX[i] / 10, bonusY[i] / 10, Graphics.HCENTER | Graphics.VCENTER);
                            else if (bonusTime[i] < 10) {
                                g.drawImage(buttonFrames[bonusTime[i] - 1], bonusX[i] / 10, bonusY[i] / 10 - 20, Graphics.HCENTER | Graphics.VCENTER);
                                bonusTime[i] = bonusTime[i] + 1;
                                if (bonusTime[i] > 3)
                                    bonusFlag[i] = false;
                            }
                    }
                if (!stageClear)
                    if (chargeLevel == 1)
                        if (achievementIndex == 0) {
                            // Sprite indexes 3+, 5+ and 7+levelCounter stay inside the ten
                            // bulletSprites only while levelCounter is 0 to 2.
                            g.drawImage(bulletSprites[3 + levelCounter], playerX, playerY - 15, Graphics.HCENTER | Graphics.VCENTER);
                            // The beam has a base sprite at playerY-15, middle segments every 20
                            // px, and a cap. For example, chainLength 100 gives iR 4: segments at
                            // iH 1 to 3 (y-35, y-55, y-75), and the cap at playerY-70 after the
                            // loop leaves iH at 4. With iR at 1 or less there are no segments and
                            // iH stays 1.
                            int iR = chainLength / 20 - 1;
                            int iH;
                            for (iH = 1; iH < iR; iH++)
                                g.drawImage(bulletSprites[5 + levelCounter], playerX, playerY - 15 - iH * 20, Graphics.HCENTER | Graphics.VCENTER);

                            g.drawImage(bulletSprites[7 + levelCounter], playerX, playerY - iH * 20 + 10, Graphics.HCENTER | Graphics.VCENTER);
                            if (drawPending)
                                drawAnimatedImage(playerX, playerY - iH * 20 - 10);
                        }
                if (alive) {
                    // The ship is drawn only on even cameraY values, so it blinks as cameraY
                    // changes.
                    if ((cameraY & 1) == 0)
                        g.drawImage(playerImage, playerX, playerY, Graphics.HCENTER | Graphics.VCENTER);
                } else if (respawnTimer < 5) {
                    g.drawImage(playerImage, playerX, playerY, Graphics.HCENTER | Graphics.VCENTER);
                    drawIcon(respawnTimer, playerX, playerY);
                } else if (respawnTimer < 20) {
                    g.drawImage(bulletImages[flickerTime], playerX, playerY, Graphics.HCENTER | Graphics.VCENTER);
                    // Advances at respawnTimer 6, 9, 12, 15 and 18. Frames 0 to 5 are shown, and
                    // the last is drawn at 19 before the reset, so the index stays within the six
                    // images. This relies on one paint per respawnTimer value.
                    if ((respawnTimer - 5) % 3 == 1) flickerTime++;
                    if (respawnTimer == 19) flickerTime = 0;
                }
                for (int i = 0; i < 100; i++) {
                    if (bulletActive[i]) {
                        // Bullet x and y are held in bulletDamage and bulletLife2 at ten times
                        // pixel scale. Owners 0 to 6 use their own image, 7 picks a left or right
                        // sprite by the sign of bulletDx, 8 is animated by bulletAge, 9 and 11 use
                        // fixed images, and other owners are not drawn.
                        if (bulletOwner[i] <= 6) {
                            g.drawImage(enemyShotImages[bulletOwner[i]], bulletDamage[i] / 10, bulletLife2[i] / 10, Graphics.HCENTER | Graphics.VCENTER);
                        } else if (bulletOwner[i] == 7) {
                            if (bulletDx[i] < 0) {
                                g.drawImage(enemyShotImages[7], bulletDamage[i] / 10, bulletLife2[i] / 10, Graphics.HCENTER | Graphics.VCENTER);
                            } else {
                                g.drawImage(enemyShotImages[8], bulletDamage[i] / 10, bulletLife2[i] / 10, Graphics.HCENTER | Graphics.VCENTER);
                            }
                        } else if (bulletOwner[i] == 8) {
                            drawIcon(bulletAge[i], bulletDamage[i] / 10, bulletLife2[i] / 10);
                        } else if (bulletOwner[i] == 9)
                            g.drawImage(enemyShotImages[9], bulletDamage[i] / 10, bulletLife2[i] / 10, Graphics.HCENTER | Graphics.VCENTER);
                        else if (bulletOwner[i] == 11) {
                            g.drawImage(enemyShotImages[6], bulletDamage[i] / 10, bulletLife2[i] / 10, Graphics.HCENTER | Graphics.VCENTER);
                        }

                    }
                }
                // Crosshair on the locked target, shown only during gameState 2.
                if (gameState == 2 && lockingTarget) {
                    g.setColor(0xff0000);
                    g.drawRect(targetX - 5, targetY - 5, 10, 10);
                    g.drawLine(targetX - 10, targetY - 10, targetX + 10, targetY + 10);
                    g.drawLine(targetX + 10, targetY - 10, targetX - 10, targetY + 10);
                }
                // Only one centre message is shown, in this priority: game over, stage start while
                // bombTimer runs, warning in gameState 1, stage clear, then the extra-life flash.
                if (gameOver) {
                    g.setColor(0x808080);
                    drawTextCentered("游戏结束", gameScreenWidth / 2 + 1, gameScreenHeight / 2 + 1);
                    g.setColor(0xffffff);
                    drawTextCentered("游戏结束", gameScreenWidth / 2, gameScreenHeight / 2);
                } else if (bombTimer > 0) {
                    g.setColor(0x808080);
                    drawTextCentered("关卡：" + stage, gameScreenWidth / 2 + 1, gameScreenHeight / 2 + 1);
                    drawTextCentered("开始 ！", gameScreenWidth / 2 + 1, gameScreenHeight / 2 + 1 + textHeight);
                    // The start banner is white when choiceIndex is 1 and red otherwise.
                    if (choiceIndex == 1) g.setColor(0xffffff);
                    else g.setColor(0xff0000);
                    drawTextCentered("关卡：" + stage, gameScreenWidth / 2, gameScreenHeight / 2);
                    drawTextCentered("开始 ！", gameScreenWidth / 2, gameScreenHeight / 2 + textHeight);
                } else if (gameState == 1) {
                    g.setColor(0);
                    drawTextCentered("危险 ！", gameScreenWidth / 2 + 1, gameScreenHeight / 2 + 1);
                    if (blinkTimer % 2 == 0) g.setColor(0xff0000);
                    else g.setColor(0xffffff);
                    drawTextCentered("危险 ！", gameScreenWidth / 2, gameScreenHeight / 2);
                } else if (stageClear) {
                    g.setColor(0x808080);
                    drawTextCentered("过关 ！", gameScreenWidth / 2 + 1, gameScreenHeight / 2 + 1);
                    g.setColor(0xffffff);
                    drawTextCentered("过关 ！", gameScreenWidth / 2, gameScreenHeight / 2);
                } else {
                    // Drawn only on odd bonusFlashTimer values, so the text blinks as the timer
                    // counts.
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
                    // The bar is at most 100 px: enemyHealth[0]*100/bossHealth. For example, 30 of
                    // 120 gives 25 px. bossHealth must be non-zero whenever gameState is 2.
                    if (enemyHealth[0] * 100 / bossHealth > 0) {
                        g.setColor(0xff0000);
                        g.fillRect(gameScreenWidth / 2 - 50, 6, enemyHealth[0] * 100 / bossHealth, 4);
                    }
                } else {
                    g.setColor(0x808080);
                    g.drawString("" + score, 9, 3, Graphics.LEFT | Graphics.TOP);
                    g.setColor(0xffffff);
                    g.drawString("" + score, 8, 2, Graphics.LEFT | Graphics.TOP);
                }
                // Life icons are laid out right to left from the right edge, 18 px above the
                // bottom plus the icon height.
                for (int i = 0; i < bombIconCount; i++) {
                    g.setClip(0, 0, gameScreenWidth + 1, gameScreenHeight + 1);
                    g.drawImage(hudImages[0], gameScreenWidth - hudImages[0].getWidth() * (i + 1), gameScreenHeight - (hudImages[0].getHeight() + 18), Graphics.LEFT | Graphics.TOP);
                }
                g.setColor(0xf8a000);


                // The gauge grows 12 px per ammo unit, and each strip's clip caps its visible
                // length. For example, ammo 6 fills 72 px from x 6, but the upper strip shows only
                // x 7 to 73 and the lower strip only x 6 to 45.
                g.setClip(7, gameScreenHeight - 33, 67, 4);
                g.fillRect(6, gameScreenHeight - 33, 12 * ammo, 4);


                g.setClip(5, gameScreenHeight - 30, 41, 3);
                g.fillRect(6, gameScreenHeight - 30, 12 * ammo, 3);
                // Restores the full clip so the HUD frame and later drawing are not cut to the
                // gauge strip.
                g.setClip(0, 0, gameScreenWidth + 1, gameScreenHeight + 1);
                g.drawImage(hudImages[1], 2, gameScreenHeight - 35, Graphics.LEFT | Graphics.TOP);


                // On the first frame of a non-zero fireCooldown, the current chargeLevel and
                // charging are saved in nextScrollY and lastPendingMode. Both are then forced to
                // 2. The != 2 guards keep later frames from overwriting the saved values with 2.
                if (fireCooldown > 0) {
                    if (chargeLevel != 2)
                        nextScrollY = chargeLevel;
                    if (charging != 2)
                        lastPendingMode = charging;


                    chargeLevel = 2;
                    charging = 2;


                    // One full white flash, on the frame where fireCooldown equals 6.
                    if (fireCooldown == 6) {
                        g.setColor(0xffffff);
                        g.fillRect(0, 0, gameScreenWidth + 1, gameScreenHeight + 1);
                    }
                    drawAnimation();
                    // Every active bullet is cleared on each frame while fireCooldown is non-zero.
                    for (int i = 0; i < 100; i++)
                        if (bulletActive[i]) bulletActive[i] = false;
                }
                break;
            case 5:
                g.setColor(0);
                g.fillRect(0, 0, gameScreenWidth + 1, gameScreenHeight + 1);
                g.setColor(0x808080);
                drawTextHorizontalCenter("最高分  " + point_confirm, gameScreenWidth / 2 + 1, (textHeight + 2) * 1);
                g.setColor(0xffffff);
                drawTextHorizontalCenter("最高分  " + point_confirm, gameScreenWidth / 2, (textHeight + 2) * 1);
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

                // flagcs selects a page from 0 to 2. Each page is read for exactly eight lines, so
                // every page needs at least eight entries.
                for (int i = 0; i < 8; i++) {
                    g.setColor(0x808080);
                    drawTextHorizontalCenter(ts[flagcs][i], gameScreenWidth / 2 + 1, (textHeight + 2) * i + 2 + 1);
                    g.setColor(0xffffff);
                    drawTextHorizontalCenter(ts[flagcs][i], gameScreenWidth / 2, (textHeight + 2) * i + 2);
                }
                break;
            case 16:
            case 18:
                g.setColor(0);
                g.fillRect(0, 0, gameScreenWidth + 1, gameScreenHeight + 1);
                g.setColor(0xffffff);
                g.drawString("是否退出游戏？", gameScreenWidth >> 1, gameScreenHeight >> 1, Graphics.HCENTER | Graphics.BOTTOM);
                g.drawString("否", 0, gameScreenHeight, Graphics.LEFT | Graphics.BOTTOM);
                g.drawString("是", gameScreenWidth, gameScreenHeight, Graphics.RIGHT | Graphics.BOTTOM);
                break;
            case 17:
                g.setColor(0);
                g.fillRect(0, 0, gameScreenWidth + 1, gameScreenHeight + 1);
                g.setColor(0xffffff);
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
                g.drawImage(menuImages2[0], gameScreenWidth / 2 - 55, gameScreenHeight / 2 - 57, Graphics.LEFT | Graphics.TOP);
                g.drawImage(menuImages2[1], gameScreenWidth / 2 - 43, gameScreenHeight / 2 - 56, Graphics.LEFT | Graphics.TOP);
                g.drawImage(menuImages2[1], gameScreenWidth / 2 - 33, gameScreenHeight / 2 - 56, Graphics.LEFT | Graphics.TOP);
                g.drawImage(menuImages2[1], gameScreenWidth / 2 - 43, gameScreenHeight / 2 + 38, Graphics.LEFT | Graphics.TOP);
                g.drawImage(menuImages2[1], gameScreenWidth / 2 - 33, gameScreenHeight / 2 + 38, Graphics.LEFT | Graphics.TOP);
                // Transform 3 is Sprite.TRANS_ROT180, so the same corner piece is drawn turned
                // round for the opposite corner.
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
                // bossPhase is the pause-menu cursor, 0 to 4. The selected entry is drawn again in
                // red on top.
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
                // The clip is left on this bottom 20 px strip, so the footer text drawn at the end
                // of paint lands only inside it.
                g.setColor(0);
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
                // stefftime selects a help page from 0 to 2, with the same eight-line minimum per
                // page.
                for (int i = 0; i < 8; i++) {
                    g.setColor(0x808080);
                    drawTextHorizontalCenter(strings2[stefftime][i], gameScreenWidth / 2 + 1, (textHeight + 2) * i + 2 + 1);
                    g.setColor(0xffffff);
                    drawTextHorizontalCenter(strings2[stefftime][i], gameScreenWidth / 2, (textHeight + 2) * i + 2);
                }
                break;
            case 12: {
                // progress is completionBonus plus the shortfall of completionRate below 100. For
                // example, rate 80 with bonus 10 gives 30 px of red. At 100 or more the whole 100
                // px bar is red.
                int progress = completionBonus + (100 - completionRate);
                g.drawImage(choosegraphics[0], gameScreenWidth >> 1, 0, 17);
                g.fillRect(0, gameScreenHeight - 20, gameScreenWidth, 20);
                g.drawImage(arrowImages[achievementIndex], gameScreenWidth / 2 - 43, 18, 20);
                g.setColor(0x704646);
                drawStringAnchor("统计数据", gameScreenWidth / 2 - 1, 132, 17);
                g.setColor(0xffffff);
                drawStringAnchor("统计数据", gameScreenWidth / 2 + 1, 133, 17);
                g.setColor(0x704646);
                drawTextRight("" + completionRate + "%", gameScreenWidth - 75, 151);
                drawTextRight("完成度：", gameScreenWidth - 116, 151);
                g.setColor(0xffffff);
                drawTextRight("" + completionRate + "%", gameScreenWidth - 74, 151);
                drawTextRight("完成度：", gameScreenWidth - 115, 151);
                g.setColor(0x0b3701);
                // A dark copy of the bar offset 1 px to the right is drawn first, then the bright
                // bar over it, giving a shadow edge.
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
                // storytime counts paints up to 36. After that it stops, and the lower logo parts
                // and soft-key images appear.
                if (storytime > 35) {
                    g.drawImage(imgLogo[5], gameScreenWidth >> 1, gameScreenHeight - imgLogo[2].getHeight() - 12, Graphics.HCENTER | Graphics.BOTTOM);
                    g.drawImage(imgLogo[4], gameScreenWidth >> 1, gameScreenHeight - imgLogo[2].getHeight() - 4, Graphics.HCENTER | Graphics.BOTTOM);
                    g.drawImage(imgLogo[2], gameScreenWidth - 2, gameScreenHeight - 2, Graphics.RIGHT | Graphics.BOTTOM);
                    g.drawImage(imgLogo[3], 2, gameScreenHeight - 2, Graphics.LEFT | Graphics.BOTTOM);
                } else {
                    storytime = storytime + 1;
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
                // Anchor 24 (TOP|RIGHT) and 20 (TOP|LEFT) place the two arrows side by side,
                // meeting at the screen centre.
                g.drawImage(arrowImages[0], gameScreenWidth >> 1, 70, 24);
                g.drawImage(arrowImages[1], gameScreenWidth >> 1, 70, 20);
                if (bossPhase == 0) {

                    g.drawImage(choosegraphics[1], 76, 75, 3);
                    // The lower frame is the same image turned 180 degrees, placed at y 156 under
                    // the upper one. The x of 76 or 160 follows bossPhase.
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
                // Both bar tables have two entries, so bossPhase must be 0 or 1 on this screen.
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
                drawTextCentered("装载中...", gameScreenWidth / 2 + 1, gameScreenHeight / 2 - 5 + 1 - 2 - textHeight + 20);
                g.setColor(0xffffff);
                drawTextCentered("装载中...", gameScreenWidth / 2, gameScreenHeight / 2 - 5 + 1 - 2 - textHeight + 19);
                break;
            default:
                break;
        }
        // The soft-key footer texts are skipped while gameOver is set.
        if (!gameOver) {
            g.setColor(0xffffff);
            drawText(footerLeftText, 0, gameScreenHeight - textHeight + 2);
            drawTextRight(footerRightText, gameScreenWidth, gameScreenHeight - textHeight + 2);
        }
    }

}
