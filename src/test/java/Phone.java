import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator without a window, as the phone starts it, and presses its
 * keys. The system class loader lets the tests read the game's static fields.
 */
class Phone {
    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4,
            KEY_0 = 48, KEY_2 = 50, KEY_4 = 52, KEY_5 = 53, KEY_6 = 54, KEY_8 = 56;

    static void start() throws Exception {
        Headless.main(new String[] {"--appclassloader", "system", "--resizableDevice", "240", "320", "GameCanvas1"});
        waitFor("the canvas", () -> GameCanvas1.canvas != null);
    }

    /** Starts the MIDlet and passes the logo screen without sound, up to the main menu. */
    static void toMenu() throws Exception {
        start();
        waitFor("the logo", () -> GameCanvas.endingTimer2 > 35);
        press(RIGHT_SOFT);
        reach(3);
    }

    /** Steps the main menu to the entry and opens it. */
    static void open(int entry) throws Exception {
        reach(3);
        for (int i = 0; i < 7 && GameCanvas1.canvas.menuIndex != entry; i++) press(KEY_6);
        press(LEFT_SOFT);
    }

    /** Starts a game from the menu with the plane of the entry, up to the stage on screen 8. */
    static void toStage(int plane) throws Exception {
        toMenu();
        open(0);
        reach(6);
        if (plane == 1) press(KEY_6);
        press(LEFT_SOFT);
        reach(8);
    }

    /** Hides the game, as an incoming call does, so that no frame runs while a test steps it. */
    static GameCanvas freeze() throws Exception {
        display().setCurrent(new javax.microedition.lcdui.Form("call"));
        waitFor("the loop to stop", () -> GameCanvas1.canvas.hasSave);
        Thread.sleep(300);
        return GameCanvas1.canvas;
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static void press(int key) throws Exception {
        display().keyPressed(key);
        Thread.sleep(250);
        display().keyReleased(key);
        Thread.sleep(100);
    }

    interface Condition {
        boolean holds();
    }

    static void waitFor(String what, Condition c) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!c.holds()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(20);
        }
    }

    static void reach(int screen) throws Exception {
        waitFor("screen " + screen, () -> GameCanvas.currentScreen == screen);
    }
}
