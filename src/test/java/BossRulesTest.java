/*
 * Checks the boss, results and ending rules by calling GameCanvas methods directly on the one
 * canvas that a real start-up brought to a stage. The game is frozen first, so only the test's own
 * playStep, hit and keyPressed calls move it on, and all tests share that instance and its static
 * fields. freshStage starts a new game before each test, boss() forces the warning and steps into
 * a fight, and fired() scans the 100-slot bullet pool for one owner.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The bosses, the results, the ending and the second loop, stepped on the started game. */
public class BossRulesTest {
    /**
     * Set once by stage() and reused by every test, so state left behind by one test is only
     * cleared by freshStage.
     */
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
        GameCanvas.playerX = 20;
        // A large bombIconCount, the count the stage tests spend as lives, leaves room for hits
        // taken over the many stepped frames.
        GameCanvas.bombIconCount = 99;
    }

    /**
     * Forces gameState 1, the warning, for the given stage and expects the boss state 2 within 41
     * frames, as i runs from 0 to 40.
     */
    static void boss(int stage) {
        GameCanvas.stage = stage;
        GameCanvas.gameState = 1;
        for (int i = 0; i <= 40; i++) game.playStep();
        assertEquals(2, GameCanvas.gameState);
    }

    static boolean fired(int owner) {
        for (int i = 0; i < 100; i++) if (GameCanvas.bulletActive[i] && GameCanvas.bulletOwner[i] == owner) return true;
        return false;
    }

    @Test
    public void theLastWaveLeadsToTheWarningAndTheStagesBoss() {
        // With cameraX at 32 and stageTimer at 19, a single frame is expected to start the
        // warning.
        GameCanvas.cameraX = 32;
        GameCanvas.stageTimer = 19;
        game.playStep();
        assertEquals(1, GameCanvas.gameState);
        boss(1);
        assertTrue(GameCanvas.slotActive[0]);
        assertEquals(1, GameCanvas.slotKind[0]);
        assertEquals(GameCanvas.enemyHealth[0], GameCanvas.bossHealth);
    }

    @Test
    public void eachBossEntersSweepsAndFiresByKind() {
        // Expected bullet owner for each boss kind; index 0 is padding so that owner[kind] lines
        // up with kinds 1 to 5.
        int[] owner = {0, 5, 9, 8, 6, 11};
        for (int kind = 1; kind <= 5; kind++) {
            // Called by hand because @Before runs once per test, and here five bosses are fought
            // in one test.
            freshStage();
            boss(kind);
            int x = GameCanvas.enemyX[0];
            for (int i = 0; i < 100 && !fired(owner[kind]); i++) game.playStep();
            assertTrue("kind " + kind, fired(owner[kind]));
            // enemyY must reach at least half the boss height plus 20, and the boss must have
            // moved sideways from where it stood.
            assertTrue(GameCanvas.enemyY[0] >= GameCanvas.enemyHeight[0] / 2 + 20);
            assertNotEquals(x, GameCanvas.enemyX[0]);
        }
    }

    @Test
    public void kindFiveAimsHoldsTheTargetAndFiresAlongTheLine() {
        // Phase 1 copies the ship's x of 20 into targetX; the ship then moves to 200 during phase
        // 2, yet targetX stays 20 and an owner-11 shot follows.
        boss(5);
        while (GameCanvas.enemyNumber[0] != 1) game.playStep();
        assertEquals(20, GameCanvas.targetX);
        while (GameCanvas.enemyNumber[0] != 2) game.playStep();
        assertTrue(GameCanvas.lockingTarget);
        GameCanvas.playerX = 200;
        while (GameCanvas.enemyNumber[0] == 2) game.playStep();
        assertEquals(20, GameCanvas.targetX);
        assertFalse(GameCanvas.lockingTarget);
        assertTrue(fired(11));
    }

    @Test
    public void aBossHitFlashesAndItsKillScoresOnceThenExplodesAndClearsTheStage() {
        boss(2);
        // A 10-point hit is expected to leave the kind-two boss at 990 and flash it for just one
        // frame.
        assertTrue(game.hit(GameCanvas.enemyX[0], GameCanvas.enemyY[0], 10));
        assertTrue(GameCanvas.enemyFlash[0]);
        assertEquals(990, GameCanvas.enemyHealth[0]);
        game.playStep();
        assertFalse(GameCanvas.enemyFlash[0]);
        GameCanvas.enemyHealth[0] = 10;
        game.hit(GameCanvas.enemyX[0], GameCanvas.enemyY[0], 10);
        // A hit on the dead boss returns false, so the kill's 30000 is added only once.
        assertFalse(game.hit(GameCanvas.enemyX[0], GameCanvas.enemyY[0], 10));
        assertEquals(30000, GameCanvas.score);
        // enemyRank counts the explosion one frame at a time; stageClear only comes on the 25th
        // frame, and 41 more frames reach the results screen 12.
        for (int i = 0; i < 24; i++) game.playStep();
        assertEquals(24, GameCanvas.enemyRank[0]);
        assertFalse(GameCanvas.stageClear);
        game.playStep();
        assertTrue(GameCanvas.stageClear);
        for (int i = 0; i < 41; i++) game.playStep();
        assertEquals(12, GameCanvas.currentScreen);
    }

    @Test
    public void theBombKillsABossOnceAndTheNextBossStartsWhole() {
        boss(1);
        // With 60 health and six gauge units, two bombs with the cooldown cleared between them end
        // the boss for 20000; the slot frees at once and the explosion starts on the next frame.
        GameCanvas.enemyHealth[0] = 60;
        GameCanvas.ammo = 6;
        game.keyPressed(48);
        GameCanvas.fireCooldown = 0;
        game.keyPressed(48);
        assertEquals(20000, GameCanvas.score);
        assertFalse(GameCanvas.slotActive[0]);
        game.playStep();
        assertTrue(GameCanvas.enemyRank[0] > 0);
        // initLevel must reset slot 0's explosion rank and flash, or the next boss would start
        // mid-explosion.
        game.initLevel(2);
        assertEquals(0, GameCanvas.enemyRank[0]);
        assertFalse(GameCanvas.enemyFlash[0]);
    }

    /**
     * Sets the screen, then applies the left soft key through keyPressed and handleInput directly,
     * since the frozen game runs no frames of its own.
     */
    static void confirm(int screen) {
        game.setScreen(screen);
        game.keyPressed(-6);
        game.handleInput();
    }

    @Test
    public void theResultsLeadToTheNextStageTheEndingOrTheFailure() {
        // Three of ten escaped gives a baseRate of 30, and confirming goes on to stage 2 through
        // screen 7; at stage 5 the same confirm opens the ending screen 13, and with baseRate 90
        // the failure screen 14.
        GameCanvas.enemyCount = 10;
        GameCanvas.killCount = 3;
        confirm(12);
        assertEquals(30, GameCanvas.baseRate);
        assertEquals(7, GameCanvas.currentScreen);
        assertEquals(2, GameCanvas.stage);
        GameCanvas.stage = 5;
        GameCanvas.enemyCount = 10;
        confirm(12);
        assertEquals(30, GameCanvas.baseRate);
        assertEquals(13, GameCanvas.currentScreen);
        GameCanvas.baseRate = 90;
        GameCanvas.killCount = 1;
        confirm(12);
        assertEquals(14, GameCanvas.currentScreen);
    }

    @Test
    public void theEndingStartsTheNightmareLoopOnceThenSavesAndOpensTheMenu() {
        // On choiceIndex 1, confirming the ending is expected to begin a second loop at stage 1
        // with choiceIndex 2; on choiceIndex 2, confirming goes to the menu.
        GameCanvas.choiceIndex = 1;
        GameCanvas.stage = 5;
        GameCanvas.starY[0] = 10;
        game.setScreen(13);
        game.setScreen();
        // One ending frame moves star 0 down by its starType plus one, for example from 10 to 12
        // for type 1.
        assertEquals(10 + GameCanvas.starType[0] + 1, GameCanvas.starY[0]);
        confirm(13);
        assertEquals(2, GameCanvas.choiceIndex);
        assertEquals(1, GameCanvas.stage);
        assertEquals(7, GameCanvas.currentScreen);
        GameCanvas.stage = 5;
        game.addScore(77777);
        confirm(13);
        assertEquals(3, GameCanvas.currentScreen);
        // bestScore is zeroed so that the 77777 seen after loadHiScore must come from the saved
        // record.
        GameCanvas.bestScore = 0;
        game.loadHiScore();
        assertEquals(77777, GameCanvas.bestScore);
    }
}
