import static org.junit.Assert.*;

import org.junit.Test;

/** A stage played through the emulator's keys, and its pause menu. */
public class StageTest {
    static boolean any(boolean[] flags) {
        for (boolean f : flags) if (f) return true;
        return false;
    }

    @Test
    public void planeChoiceStageWavesFireScoreAndThePauseMenu() throws Exception {
        GameCanvas.optionToggles[1] = true;
        Phone.toMenu();
        Phone.open(0);
        Phone.reach(6);
        Phone.press(Phone.KEY_6);
        assertEquals(1, GameCanvas.bossPhase);
        Phone.press(Phone.KEY_4);
        Phone.press(Phone.KEY_5);
        Phone.reach(8);
        assertEquals(0, GameCanvas.achievementIndex);
        assertNotNull(GameCanvas.bossImages[0]);
        assertEquals(1, GameCanvas.stage);
        // the banner counts down, the ship fires by itself, the waves come and fall to it
        Phone.waitFor("the banner", () -> GameCanvas.bombTimer == 0);
        Phone.waitFor("the ship's fire", () -> any(GameCanvas.bulletActive));
        Phone.waitFor("a wave", () -> GameCanvas.enemyCount > 0);
        Phone.waitFor("a kill", () -> GameCanvas.score > 0);
        Phone.waitFor("an enemy shot", () -> {
            for (int i = 0; i < 100; i++) if (GameCanvas.bulletActive[i] && GameCanvas.bulletOwner[i] == 4) return true;
            return false;
        });
        // key 5 switches to the beam, and back
        Phone.press(Phone.KEY_5);
        Phone.waitFor("the beam", () -> GameCanvas.chargeLevel == 1);
        Phone.press(Phone.KEY_5);
        Phone.waitFor("the cannon", () -> GameCanvas.chargeLevel == 0);

        // the pause menu: help comes back to it, resume goes on with the stage
        Phone.press(Phone.LEFT_SOFT);
        Phone.reach(9);
        int frozen = GameCanvas.stageTimer;
        Thread.sleep(300);
        assertEquals(frozen, GameCanvas.stageTimer);
        Phone.press(Phone.KEY_8);
        Phone.press(Phone.LEFT_SOFT);
        Phone.reach(10);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.reach(9);
        Phone.press(Phone.LEFT_SOFT);
        Phone.reach(8);
        Phone.waitFor("the stage going on", () -> GameCanvas.stageTimer > frozen);
        // the sound entry flips the sound
        Phone.press(Phone.LEFT_SOFT);
        Phone.reach(9);
        boolean sound = GameCanvas.optionToggles[2];
        for (int i = 0; i < 3; i++) Phone.press(Phone.KEY_8);
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(!sound, GameCanvas.optionToggles[2]);
        // exit asks; no comes back to the pause menu
        Phone.press(Phone.KEY_8);
        Phone.press(Phone.LEFT_SOFT);
        Phone.reach(18);
        Phone.press(Phone.LEFT_SOFT);
        Phone.reach(9);
        // back to the main menu asks, and yes saves the best score
        Phone.press(Phone.KEY_2);
        Phone.press(Phone.KEY_2);
        Phone.press(Phone.KEY_2);
        assertEquals(2, GameCanvas.bossPhase);
        Phone.press(Phone.LEFT_SOFT);
        Phone.reach(19);
        Phone.press(Phone.LEFT_SOFT);
        Phone.reach(3);
        int best = GameCanvas.bestScore;
        GameCanvas.bestScore = 0;
        GameCanvas1.canvas.loadHiScore();
        assertEquals(best, GameCanvas.bestScore);
    }
}
