import static org.junit.Assert.*;

import org.junit.Test;

/** From the last wave through the boss to the results and the next stage, as the game runs. */
public class BossTest {
    @Test
    public void warningBossExplosionResultsAndTheNextStage() throws Exception {
        GameCanvas.optionToggles[1] = true;
        Phone.toStage(0);
        GameCanvas game = Phone.freeze();
        // the ship sits out of harm's way with lives to spare, just before the stage's last entry
        GameCanvas.bombIconCount = 9;
        GameCanvas.cameraX = 32;
        // nine of ten enemies shot down, one escaped
        GameCanvas.enemyCount = 10;
        GameCanvas.killCount = 1;
        Phone.display().setCurrent(game);
        Phone.reach(9);
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor("the warning", () -> GameCanvas.gameState == 1);
        Phone.waitFor("the boss", () -> GameCanvas.gameState == 2);
        assertEquals(1, GameCanvas.slotKind[0]);
        assertEquals(700, GameCanvas.bossHealth);
        Phone.waitFor("its fire", () -> {
            for (int i = 0; i < 100; i++) if (GameCanvas.bulletActive[i] && GameCanvas.bulletOwner[i] == 5) return true;
            return false;
        });
        Phone.waitFor("a hit", () -> GameCanvas.enemyHealth[0] < 700);
        int score = GameCanvas.score;
        GameCanvas.enemyHealth[0] = 1;
        Phone.waitFor("the explosion", () -> GameCanvas.enemyRank[0] > 0);
        assertEquals(score + 20000, GameCanvas.score);
        Phone.waitFor("the stage clear", () -> GameCanvas.stageClear);
        Phone.reach(12);
        assertEquals(90, GameCanvas.completionPercent);
        Phone.press(Phone.LEFT_SOFT);
        Phone.reach(8);
        assertEquals(2, GameCanvas.stage);
        assertEquals(10, GameCanvas.baseRate);
        assertFalse(GameCanvas.stageClear);
        assertEquals(0, GameCanvas.gameState);
    }
}
