/*
 * Opens menu entry 1, the promotion screen 21: the right soft key goes back to the menu, while the
 * left ends the MIDlet and is expected to hand the address to the emulator, whose Message listener
 * records the text.
 */
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.microemu.app.ui.Message;
import org.junit.Test;

public class MoreGamesTest {
    @Test
    public void moreGamesShowsThePromotionBackReturnsAndConfirmOpensTheAddressAndEnds() throws Exception {
        List<String> shown = new ArrayList<String>();
        Message.addListener((level, title, text, e) -> shown.add(text));
        Phone.toMenu();
        Phone.open(1);
        Phone.reach(21);
        assertNotNull(GameCanvas.bgImage);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.reach(3);
        Phone.open(1);
        Phone.reach(21);
        Phone.press(Phone.LEFT_SOFT);
        Phone.reach(99);
        Phone.waitFor("destroyApp", () -> GameCanvas1.canvas == null);
        Phone.waitFor("the address", () -> shown.toString().contains("http://wap.games.example/"));
    }
}
