import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {
    @Test
    public void logoThenReelsAndLoadingReachTheMenuWithTheChosenSound() throws Exception {
        Phone.start();
        assertEquals(20, GameCanvas.currentScreen);
        // input waits until the logo has been shown for 35 frames
        Phone.display().keyPressed(Phone.LEFT_SOFT);
        Thread.sleep(50);
        assertEquals(20, GameCanvas.currentScreen);
        Phone.waitFor("the logo", () -> GameCanvas.endingTimer2 > 35);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.reach(1);
        assertFalse(GameCanvas.optionToggles[2]);
        Phone.reach(0);
        Phone.reach(3);
        assertNotNull(GameCanvas.playerImage);
        assertNotNull(GameCanvas.backgroundImage2);
        // the left soft key on the logo screen turns the sound on
        GameCanvas1.canvas.setScreen(20);
        Phone.waitFor("the logo", () -> GameCanvas.endingTimer2 > 35);
        Phone.press(Phone.LEFT_SOFT);
        Phone.reach(1);
        assertTrue(GameCanvas.optionToggles[2]);
        Phone.reach(3);
        // with the sound on, coming back from a call opens a new player and closes the old one
        javax.microedition.media.Player first = GameCanvas.musicPlayer;
        Phone.freeze();
        Phone.display().setCurrent(GameCanvas1.canvas);
        Phone.waitFor("a new player", () -> GameCanvas.musicPlayer != first);
        assertEquals(javax.microedition.media.Player.CLOSED, first.getState());
    }
}
