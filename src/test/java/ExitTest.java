/*
 * Opens menu entry 6, whose question is screen 16: the left soft key answers no and returns to the
 * menu, while the right answers yes, reaching screen 99 and destroyApp.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class ExitTest {
    @Test
    public void exitAsksAndNoGoesBackWhileYesEndsTheMidlet() throws Exception {
        Phone.toMenu();
        Phone.open(6);
        Phone.reach(16);
        Phone.press(Phone.LEFT_SOFT);
        Phone.reach(3);
        Phone.open(6);
        Phone.reach(16);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.reach(99);
        // the loop stops and destroyApp lets the canvas go
        Phone.waitFor("destroyApp", () -> GameCanvas1.canvas == null);
    }
}
