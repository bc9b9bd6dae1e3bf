import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class GameCanvas extends Canvas implements Runnable {

    int menuIndex;

    static Image[] menuImages = new Image[7];

    // 动画帧序列（animationImages 的下标）
    byte[] frameMap;

    static int frameDelayCounter = 0;
    static int killCount = 0;
    static int completionPercent = 0;
    static int baseRate = 0;

    /**
     * Parallel arrays indexed by slot 0..4.
     */
    static boolean[] slotActive = new boolean[5];
    static boolean[] enemyFlash = new boolean[5];
    static int[] enemyHealth = new int[5];
    static int[] enemyIds = new int[5];

    static int aimX;
    static int aimY;

    static int blinkTimer = 0;

    static int[] spriteY = new int[5];

    /**
     * Parallel arrays indexed by enemy 0..19.
     */
    static boolean[] enemyActive = new boolean[20];

    // 生命值降到 0 及以下时失活
    static int[] enemyHp = new int[20];
    static int[] enemyScore = new int[20];

    static int gameState = 0;

    // =================输入系统=================
    static boolean leftPressed = false;
    static boolean downPressed = false;
    static boolean[] optionToggles = new boolean[3];
    static boolean actionPressed = false;
    static boolean rightPressed = false;
    static boolean leftHeld = false;
    static boolean rightHeld = false;
    static boolean invertControls = false;
    static boolean selectPressed = false;
    static boolean backPressed = false;

    static int ammo = 6;

    // 攻击冷却计时器
    static int fireCooldown = 0;

    static int charging;

    static int lastPendingMode;

    static int chargeLevel;

    static int nextScrollY;

    static boolean alive = true;

    final int screenHeight;
    final int screenWidth;

    static String footerLeftText = "";
    static String footerRightText = "";

    static int frameStep = 1;
    static int gameAction = 0;
    // 按键位标志
    static int keyFlags = 0;

    static Image[] animationImages = new Image[5];

    static Graphics screenGraphics = null;
    static int frameIndex2 = 0;

    boolean hasSave = false;
    boolean hidden;

    static int currentScreen = 20;
    boolean repaintEnabled = true;
    long lastFrameTime;
    long frameDelay = 50;

    static Player musicPlayer;
    InputStream musicStream2;
    static int endingFlag = 0;

    public void updateSoftKeyLabels() {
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
     * Returns a step of 9 px on the axis with the larger distance and a proportional, truncated
     * step on the other, both times speed. Example: (0,0) to (30,10) at speed 2 gives stepX 9,
     * stepY 10*9/30 = 3, so {18, 6}. The divisor is always the larger, nonzero distance.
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
            // Equal distances land here, including src equal to dest, so a zero distance still
            // yields (+9, +9) times speed.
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
            frameIndex2++;
        }

        // 当播放到最后一帧时，重置为第一帧
        if (frameIndex2 > 4) {
            frameIndex2 = 0;
            // Pending values are applied only when a full cycle ends.
            chargeLevel = nextScrollY;
            charging = lastPendingMode;
        }
    }


    public void nextPhase() {

        // Cycles 1..5; from 5 it wraps to 1.
        frameStep ++;
        if (frameStep>5) {
            frameStep = 1;
        }
        resetGame();
    }

    public void keyPressed(int key) {
        switch (key) {
            // -6 and -5 both count as select.
            case -6:
            case -5:
                selectPressed = true;
                break;
            case -7:
                backPressed = true;
                break;
            // Keys 2/8, 4/6, 1/9 and 3/7 form opposing pairs (bits 18/24, 20/22, 17/25, 19/23);
            // pressing one clears its partner's bit so both are never set together.
            case 56:
                rightPressed = true;
                // keyFlags holds one bit per held key; keyReleased clears the same bit.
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
                downPressed = true;
                keyFlags |= 1 << 22;
                keyFlags &= ~0x100000;

                break;
            case 50:
                invertControls = true;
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
                if (currentScreen == 8 && alive) {
                    // A shot needs more than one round, so this path never takes ammo below 1; the
                    // cooldown of 10 also paces drawAnimation.
                    if (ammo > 1 && fireCooldown <= 0) {
                        ammo--;
                        fireCooldown = 10;

                        if (gameState == 2) {
                            // Each shot deals 50 to every active target at once: the 5 slots when
                            // gameState is 2, otherwise all 20 enemies.
                            for (int i = 0; i < 5; i++) {
                                if (slotActive[i]) {
                                    enemyFlash[i] = true;
                                    enemyHealth[i] -= 50;
                                    if (enemyHealth[i] <= 0) {
                                        // Cleared before scoring so a later shot skips this slot
                                        // and addScore runs once per kill.
                                        slotActive[i] = false;
                                        addScore(enemyIds[i]);
                                    }
                                }
                            }
                        } else {
                            for (int i = 0; i < 20; i++) {
                                if (enemyActive[i]) {

                                    enemyHp[i] -= 50;

                                    if (enemyHp[i] <= 0) {
                                        enemyActive[i] = false;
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
                    // If getGameAction throws, gameAction keeps its previous value and the switch
                    // below repeats that action.
                    gameAction = getGameAction(key);
                } catch (Exception e) {

                }
                switch (gameAction) {
                    // MIDP game actions: DOWN 6, LEFT 2, RIGHT 5, UP 1, FIRE 8; each mirrors the
                    // number key with the same flags.
                    case 6:
                        rightPressed = true;
                        keyFlags |= 1 << 24;
                        keyFlags &= ~0x40000;
                        break;
                    case 2:
                        leftPressed = true;
                        keyFlags |= 1 << 20;

                        leftHeld = true;
                        break;
                    case 5:
                        downPressed = true;
                        rightHeld = true;
                        keyFlags |= 1 << 22;
                        keyFlags &= ~0x100000;

                        break;
                    case 1:
                        invertControls = true;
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
                    // A lookup failure drops every held key; the switch below still runs on the
                    // previous gameAction.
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
        repaintEnabled = true;
        hasSave = false;
        // 当应用程序从后台恢复到前台时恢复重绘与音乐
        if(endingFlag==1) {

            if (optionToggles[2]) {
                playMusic("/music.MID");
                if(currentScreen==3||currentScreen==4||currentScreen==5||currentScreen==6||currentScreen==10||currentScreen==15){
                    controlMusic(0);
                }else{
                    controlMusic(1);
                }

            }

        }
    }

    protected void hideNotify() {
        hidden = true;
        repaintEnabled = false; // 隐藏通知时禁用重绘（当应用程序切换到后台时）
        hasSave = true;
        controlMusic(0);
    }

    public void paint(Graphics g) {
        Graphics current = g;
        Graphics previous = screenGraphics;

        // Drawing code uses the static screenGraphics, which is only valid during this paint call.
        screenGraphics = current;

        // Proportional face (64), plain style (0), small size (8).
        screenGraphics.setFont(Font.getFont(64, 0, 8)); // 设置默认字体

        setScreen();
        handleInput();
        drawCurrentScreen();
    }

    public void run() {
        // Screen 99 ends the loop; music is stopped before the app is destroyed.
        while (currentScreen != 99) {
            // While hidden, hasSave is true, so the loop only yields and no frames are drawn.
            if (hasSave) {
                // 暂停时让出线程
                Thread.yield();
            } else {
                lastFrameTime = System.currentTimeMillis();
                if (repaintEnabled) {
                    repaint();
                    // Waits for paint to finish so the frame time includes drawing.
                    serviceRepaints();
                }
                // Busy-yields until 50 ms have passed since the frame started, capping the rate
                // near 20 frames per second.
                waitFrame(frameDelay);
            }
        }
        controlMusic(0);
        // 关闭应用程序
        GameCanvas1.instance.destroyApp(true);
    }

    private void waitFrame(long delay) {
        while (System.currentTimeMillis() - lastFrameTime < delay) {
            Thread.yield();
        }
    }

    public void playMusic(String path) {
        try {
            if (musicPlayer != null) {
                // The old player and stream are released before the new ones are opened.
                musicPlayer.stop();

            }
            if(musicStream2 != null){
                musicStream2.close();
            }
            musicStream2 = path.getClass().getResourceAsStream(path);
            musicPlayer = Manager.createPlayer(musicStream2, "audio/midi");
            musicPlayer.realize();
            // -1 loops without end; the player is realized but not started until controlMusic(1).
            musicPlayer.setLoopCount(-1);
        } catch (Exception ex) {

        }
    }

    public static void controlMusic(int flag) {
        try {
            // 1 starts playback, any other value stops it; a null player or a player error is
            // swallowed.
            if (flag == 1) {
                musicPlayer.start();
            } else {
                musicPlayer.stop();
            }
        } catch (Exception ex) {

        }
    }

    public void pointerPressed(int x, int y) {

            // The bottom 80 px act as soft keys: right half is back (-7), left half, including the
            // exact middle, is select (-6).
            if (y > screenHeight - 80) {
                if (x > screenWidth >> 1) {

                    keyPressed(-7);
                } else {

                    keyPressed(-6);
                }
            }


    }

    public void pointerReleased(int x, int y) {

            if (y > screenHeight - 80) {
                if (x > screenWidth >> 1) {

                    keyReleased(-7);
                } else {

                    keyReleased(-6);
                }
            }

    }

}
