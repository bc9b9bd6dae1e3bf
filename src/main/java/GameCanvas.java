import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class GameCanvas extends Canvas implements Runnable {

int menuIndex;
static int animFrame = 0;
static int levelCounter;
static int enemyCount = 0;
static int killCount = 0;
static int completionPercent = 0;
static int gameCounter = 0;
static boolean[] slotActive = new boolean[5];
static int[] enemyMoveDir = new int[5];
static int[] enemyTimer = new int[5];
static int[] slotTimer = new int[5];
static int[] slotAngle = new int[5];
static int[] enemyHealth = new int[5];
static int bossHealth = 0;
static int[] enemyIds = new int[5];
static int gameState;
static int[] slotKind = new int[5];
static int[] enemyX = new int[5];
static int[] enemyWidth = new int[5];
static int[] enemyY = new int[5];
static int[] enemyHeight = new int[5];
static int bossPhase = 0;
static boolean[] bulletActive = new boolean[100];
static int[] bulletAge = new int[100];
static int[] bulletDx = new int[100];
static int[] bulletDy = new int[100];
static int[] bulletOwner = new int[100];
static int[] bulletDamage = new int[100];
static int[] bulletLife2 = new int[100];
static boolean[] enemyActive = new boolean[20];
static int[] bulletY = new int[20];
static int[] enemyFireDelay = new int[20];
static int[] enemyHp = new int[20];
static int[] enemyShots = new int[20];
static int[] enemyScore = new int[20];
static int[] bulletLife = new int[20];
static int[] effectX = new int[20];
static int[] enemyFrame = new int[20];
static int[] effectY = new int[20];
static int[] enemyShot = new int[20];
static boolean[] optionToggles = new boolean[3];
static int animPhase = 0;
static int bestScore = 0;
static int introTimer = 0;
static boolean[] bonusActive = new boolean[30];
static int[] bonusType = new int[30];
static int[] bonusSpeed = new int[30];
static int[] bonusAge = new int[30];
static int[] bonusKind = new int[30];
static int[] bonusX = new int[30];
static int[] bonusY = new int[30];
static int loadStep = 0;
final int screenHeight;
final int screenWidth;
int offsetY;
static Image[] bombImages = new Image[4];
static Image[] bossImages = new Image[22];
static Graphics screenGraphics = null;
RecordStore saveStore;
static int saveSlot = 0;
public static int endingTimer2 = 0;
static int currentScreen = 20;
long frameDelay = 50L;

/**
 * Every screen change resets bossPhase, loadStep and menuIndex before the per-screen setup. Soft
 * key labels are refreshed last so they match the new screen.
 */
public void changeScreen(int newScreen) {
    currentScreen = newScreen;
    bossPhase = 0;
    loadStep = 0;
    menuIndex = 0;
    switch (newScreen) {
        case 1:
            introTimer = 0;
            endingTimer2 = 0;
            break;
        case 3:
            controlMusic(0);
            // Starts one full screen above the visible area.
            offsetY = -screenHeight;
            System.gc();
            break;
        case 7:
            // Drops the boss image references so System.gc() can reclaim them.
            for (int i = 0; i < bossImages.length; i++) {
                bossImages[i] = null;
            }
            System.gc();
            break;
        case 8:
            // Option 1 selects the shorter 50 ms frame delay, otherwise 100 ms. Option 2 turns
            // music on or off.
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
        case 10:
            controlMusic(0);
            animPhase = 0;
            break;
        case 12:
            if (enemyCount > 0) {
                // Share of spawned enemies not killed, truncated by integer division: 40 spawned
                // and 30 killed gives 25. The enemyCount guard keeps this from dividing by zero
                // when nothing spawned.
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
    updateSoftKeyLabels();
}

public void initLevel(int level) {
    int[] levels = {0, 20000, 30000, 30000, 50000, 100000};

    // Clears all 5 slots first so nothing from the previous level survives. Only slot 0 is set up
    // again below.
    for (int i = 0; i < 5; i++) {
        slotActive[i] = false;
        slotKind[i] = 0;
        enemyX[i] = enemyY[i] = enemyWidth[i] = enemyHeight[i] = enemyHealth[i] = 0;
        enemyMoveDir[i] = enemyTimer[i] = slotTimer[i] = slotAngle[i] = 0;
        enemyIds[i] = 0;
    }

    // levels is indexed directly by level, so level must be 0 to 5. Level 0 leaves every slot
    // cleared and sets enemyIds[0] to 0.
    enemyIds[0] = levels[level];

    switch (level) {
        case 1:
            slotActive[0] = true;
            slotKind[0] = 1;
            enemyX[0] = screenWidth / 2;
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
 * Takes the first free slot of 100. When all are busy the bullet is dropped without notice. Both
 * divisors are scaled by 10, so 3 gives 30.
 */
public void addBullet(int owner, int damageDiv, int speedDiv, int dx, int dy) {
    for (int i = 0; i < 100; i++) {
        if (!bulletActive[i]) {
            bulletActive[i] = true;
            bulletOwner[i] = owner;
            bulletDamage[i] = damageDiv * 10;
            bulletLife2[i] = speedDiv * 10;
            bulletDx[i] = dx;
            bulletDy[i] = dy;
            bulletAge[i] = 0;
            break;
        }
    }
}

public void addEnemy(int type, int x, int y) {
    int[] frameLen = {0, 16, 16, 16, 16, 32, 40, 38};
    int[] animLen = {0, 16, 16, 16, 16, 16, 48, 46};
    int[] score = {0, 100, 100, 100, 300, 1000, 2000, 5000};
    int[] rate = {0, 1, 1, 3, 3, 50, 120, 150};

    for (int i = 0; i < 20; i++) {
        // A slot counts as free while bulletLife holds 0, and the enemy type is stored there. The
        // type must therefore be nonzero, and at most 7 to fit the tables above.
        if (bulletLife[i] == 0) {
            // enemyCount only grows when a free slot is found, so enemies dropped because all 20
            // slots are busy never count toward completionPercent.
            enemyCount++;

            bulletLife[i] = type;
            enemyActive[i] = true;
            bulletY[i] = 0;
            enemyFrame[i] = frameLen[type];
            enemyShot[i] = animLen[type];
            enemyFireDelay[i] = 0;
            enemyHp[i] = 0;
            enemyShots[i] = 1;
            enemyScore[i] = score[type];

            effectX[i] = x;
            effectY[i] = y;

            // This replaces the 1 set above, so every enemy ends up with its type's rate.
            enemyShots[i] = rate[type];

            // Optional enemy type extras
            switch (type) {
                case 2:
                    // Enemies placed on the left half, including exactly at the centre, get 10 and
                    // right-half ones get 0. spawnWave places type 3 just off either edge, so each
                    // pair splits this way.
                    enemyFireDelay[i] = (effectX[i] <= screenWidth / 2) ? 10 : 0;
                    break;
                case 3:
                    enemyFireDelay[i] = (effectX[i] <= screenWidth / 2) ? 1 : 0;
                    break;
            }
            break;
        }
    }
}

/**
 * Steps 1 to 19 each spawn at most 6 enemies. Any other step spawns nothing.
 */
public void spawnWave(int step) {
    switch (step) {
        case 1:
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
 * Takes the first free slot of 30 and drops the bonus when all are busy. The direction is kept in
 * bonusType.
 */
public void addBonus(int type, int x, int y, int direction, int speed) {
    for (int i = 0; i < 30; i++) {
        if (!bonusActive[i]) {
            bonusActive[i] = true;
            bonusKind[i] = type;
            bonusX[i] = x;
            bonusY[i] = y;
            bonusType[i] = direction;
            bonusSpeed[i] = speed;
            bonusAge[i] = 0;
            break;
        }
    }
}

public void loadHiScore() {
    byte[] data = new byte[4];
    for (int i = 0; i < 4; i++) data[i] = 0;

    try {
        saveStore = RecordStore.openRecordStore("HiScore", true);

        // The record ID is taken as one less than the next ID, which is the most recently added
        // record. If the next ID is 2, record 1 is read.
        saveSlot = saveStore.getNextRecordID();
        if (saveSlot > 0) {
            saveSlot--;
        }

        // An empty store gets a zeroed 4-byte record, so saveHiScore has a record to overwrite.
        // addRecord returns that record's ID.
        if (saveStore.getNumRecords() == 0) {
            saveSlot = saveStore.addRecord(data, 0, data.length);
        } else {
            byte[] buffer = saveStore.getRecord(saveSlot);

            ByteArrayInputStream bin = new ByteArrayInputStream(buffer);
            DataInputStream din = new DataInputStream(bin);

            // Reads the 4-byte big-endian int written by writeInt in saveHiScore.
            bestScore = din.readInt();

            din.close();
            bin.close();
        }
        saveStore.closeRecordStore();

    } catch (Exception e) {
    }
    try {
        // Closes the store if the try block left before its own close. Any exception here is
        // ignored.
        saveStore.closeRecordStore();
    } catch (Exception e) {
    }

}

/**
 * When records exist, this overwrites the record at saveSlot, so loadHiScore must already have set
 * saveSlot.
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

public void drawIcon(int type, int x1, int y1) {
    switch (type) {
        case 0:

        case 1:
            // Anchor 3 is HCENTER | VCENTER, so the icon is centred on x1, y1.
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

}
