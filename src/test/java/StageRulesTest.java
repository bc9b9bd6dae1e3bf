/*
 * Checks the per-frame rules of a stage by calling playStep and other GameCanvas methods directly
 * on a game that a real start-up brought to a stage and then froze. Every test shares that canvas
 * and its static fields. freshStage starts a new game before each test, skips the banner and puts
 * the ship at x 200, and the tests then place enemies, bullets and bonuses by hand.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The rules of a stage, stepped frame by frame on the game the MIDlet started. */
public class StageRulesTest {
    static GameCanvas game;

    @BeforeClass
    public static void stage() throws Exception {
        Phone.toStage(0);
        game = Phone.freeze();
    }

    @Before
    public void freshStage() {
        game.startNewGame();
        GameCanvas.currentScreen = 8;
        // A zero bombTimer skips the banner's countdown, and achievementIndex 0 selects plane 0,
        // which the weapons test switches to plane 1.
        GameCanvas.bombTimer = 0;
        GameCanvas.achievementIndex = 0;
        // the ship away from the waves' path
        GameCanvas.playerX = 200;
    }

    static void steps(int n) {
        for (int i = 0; i < n; i++) game.playStep();
    }

    static int shots(int owner) {
        int n = 0;
        for (int i = 0; i < 100; i++) if (GameCanvas.bulletActive[i] && GameCanvas.bulletOwner[i] == owner) n++;
        return n;
    }

    @Test
    public void aShotKillScoresAndTheDyingFramesFreeTheSlot() {
        // Placed straight above the ship at x 200, so the ship's own fire kills it within 30
        // frames for 300; its type stays set through five dying frames, and a kill is not an
        // escape.
        game.addEnemy(4, 200, GameCanvas.playerY - 120);
        for (int i = 0; i < 30 && GameCanvas.enemyActive[0]; i++) game.playStep();
        assertFalse(GameCanvas.enemyActive[0]);
        assertEquals(300, GameCanvas.score);
        assertEquals(4, GameCanvas.smallEnemyType[0]);
        steps(5);
        assertEquals(0, GameCanvas.smallEnemyType[0]);
        assertEquals(0, GameCanvas.killCount);
    }

    @Test
    public void anEscapeLowersTheCompletionAndALargeKillLeavesABonus() {
        game.addEnemy(1, 20, GameCanvas.playerY);
        game.addEnemy(5, 200, 100);
        assertTrue(game.hit(200, 100, 50));
        assertFalse(GameCanvas.enemyActive[1]);
        assertEquals(1000, GameCanvas.score);
        assertTrue(GameCanvas.bonusFlag[0]);
        steps(40);
        // the one that left at the bottom counts as escaped, and gets no score
        assertEquals(0, GameCanvas.smallEnemyType[0]);
        assertEquals(1, GameCanvas.killCount);
        assertEquals(1000, GameCanvas.score);
        game.setScreen(12);
        // One of the two enemies escaped, so completion is 50 percent.
        assertEquals(50, GameCanvas.completionPercent);
    }

    @Test
    public void enemiesMoveByTheirTypeAndFireAtTheShip() {
        game.addEnemy(2, 100, 20);
        game.addEnemy(2, 140, 20);
        game.addEnemy(3, -8, 40);
        steps(1);
        // the weaving pair starts outward, the side comer crosses
        assertEquals(98, GameCanvas.smallEnemyX[0]);
        assertEquals(142, GameCanvas.smallEnemyX[1]);
        assertEquals(22, GameCanvas.smallEnemyY[0]);
        assertEquals(-4, GameCanvas.smallEnemyX[2]);
        // shots aim at the ship
        GameCanvas.playerX = 20;
        for (int i = 0; i < 200 && shots(4) == 0; i++) game.playStep();
        for (int i = 0; i < 100; i++) {
            if (GameCanvas.bulletActive[i] && GameCanvas.bulletOwner[i] == 4) {
                // Bullet positions are held in tenths of a pixel; a positive dot product of the
                // velocity and the vector to the ship means the shot heads toward it.
                int towardX = 20 - GameCanvas.bulletX[i] / 10, towardY = GameCanvas.playerY - GameCanvas.bulletY[i] / 10;
                assertTrue(GameCanvas.bulletDx[i] * towardX + GameCanvas.bulletDy[i] * towardY > 0);
            }
        }
    }

    @Test
    public void theWeaponsOfBothPlanesAndTheBeam() {
        steps(12);
        assertTrue(shots(0) > 0);
        // Plane 0 at power 0 shows exactly two owner-3 shots after 12 frames; plane 1 at power 2
        // shows at least five owner-2 shots.
        assertEquals(2, shots(3));
        GameCanvas.levelCounter = 2;
        GameCanvas.achievementIndex = 1;
        steps(3);
        assertTrue(shots(2) >= 5);
        // weapon 1: plane 1's side missiles, plane 0's beam up to the first enemy
        GameCanvas.chargeLevel = 1;
        steps(6);
        assertEquals(6, shots(7));
        GameCanvas.achievementIndex = 0;
        game.addEnemy(4, 200, GameCanvas.playerY - 100);
        game.playStep();
        // With an enemy 100 above the ship, the beam is expected to stop at it, between 80 and 110
        // long, and wear its health below 3.
        assertTrue(game.drawPending);
        assertTrue(GameCanvas.chainLength > 80 && GameCanvas.chainLength < 110);
        assertTrue(GameCanvas.smallEnemyHp[0] < 3);
    }

    @Test
    public void aPickupRaisesThePowerOrFillsTheGauge() {
        // Bonus coordinates are in tenths, so 2000 puts both on the ship at x 200; type 0 raises
        // the power to 1 and type 1 adds one gauge unit, 3 to 4.
        game.addBonus(0, 2000, GameCanvas.playerY * 10, 0, 10);
        game.addBonus(1, 2000, GameCanvas.playerY * 10, 1, 10);
        GameCanvas.ammo = 3;
        game.playStep();
        assertEquals(1, GameCanvas.bonusTime[0]);
        assertEquals(1, GameCanvas.levelCounter);
        assertEquals(4, GameCanvas.ammo);
        // a bonus turns at the side and is lost at the bottom
        game.addBonus(0, 85, 100, 0, 10);
        game.playStep();
        assertEquals(1, GameCanvas.bonusType[2]);
        // 3300 is y 330 in pixels, past the bottom of the 320-high screen, so the bonus is
        // dropped.
        GameCanvas.bonusY[2] = 3300;
        game.playStep();
        assertFalse(GameCanvas.bonusFlag[2]);
    }

    @Test
    public void hitsDrainTheGaugeAndADeathSpendsALifeOrEndsTheGame() throws Exception {
        game.addBullet(4, 200, GameCanvas.playerY, 0, 0);
        game.playStep();
        // A hit takes one unit off the full gauge of 6 and sets cameraY above 0.
        assertEquals(5, GameCanvas.ammo);
        assertTrue(GameCanvas.cameraY > 0);
        GameCanvas.cameraY = 0;
        GameCanvas.ammo = 1;
        game.loseLife();
        assertFalse(GameCanvas.alive);
        steps(20);
        assertTrue(GameCanvas.alive);
        // After 20 frames the ship is back with one life fewer and a full gauge of 6; a score of
        // 50000 then gives one life back.
        assertEquals(2, GameCanvas.bombIconCount);
        assertEquals(6, GameCanvas.ammo);
        // an extra life at each threshold
        game.addScore(50000);
        assertEquals(3, GameCanvas.bombIconCount);
        GameCanvas.bombIconCount = 0;
        GameCanvas.cameraY = 0;
        GameCanvas.ammo = 1;
        game.loseLife();
        steps(20);
        assertTrue(GameCanvas.gameOver);
        steps(41);
        assertEquals(14, GameCanvas.currentScreen);
    }

    @Test
    public void theBombCostsAUnitAndHitsEveryEnemy() {
        game.addEnemy(1, 200, 50);
        game.addEnemy(7, 100, 50);
        GameCanvas.ammo = 2;
        // Key 0 (code 48) drops a bomb: one gauge unit spent, a cooldown of 10, the type-1 enemy
        // killed for 100, and the type-7 enemy left at 100 health.
        game.keyPressed(48);
        assertEquals(1, GameCanvas.ammo);
        assertEquals(10, GameCanvas.fireCooldown);
        assertFalse(GameCanvas.enemyActive[0]);
        assertEquals(100, GameCanvas.smallEnemyHp[1]);
        assertEquals(100, GameCanvas.score);
        // no second bomb with one unit left
        GameCanvas.fireCooldown = 0;
        // With one unit left the press is refused, so the gauge stays 1 and no cooldown is set
        // over the next three frames.
        game.keyPressed(48);
        assertEquals(1, GameCanvas.ammo);
        steps(3);
        assertEquals(0, GameCanvas.fireCooldown);
    }
}
