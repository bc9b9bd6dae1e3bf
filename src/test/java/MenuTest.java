/*
 * Drives the main menu through MicroEmulator key presses on a MIDlet started once for the class,
 * checking where each entry leads and which fields its keys change. Each test that opens an entry
 * ends by waiting for menu screen 3 again, so the next test can start there. The last two tests
 * cover hiding the canvas and the saved best score.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Form;

import org.junit.BeforeClass;
import org.junit.Test;

/** The main menu's entries that come back to it, played through the emulator's keys. */
public class MenuTest {
    @BeforeClass
    public static void menu() throws Exception {
        Phone.toMenu();
    }

    @Test
    public void menuStepsWrapAroundAndStartOpensThePlaneChoice() throws Exception {
        // From entry 0, key 4 is expected to wrap back to entry 6 and key 6 forward again to 0, so
        // the seven entries wrap both ways.
        Phone.press(Phone.KEY_4);
        assertEquals(6, GameCanvas1.canvas.menuIndex);
        Phone.press(Phone.KEY_6);
        assertEquals(0, GameCanvas1.canvas.menuIndex);
        Phone.open(0);
        Phone.reach(6);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.reach(3);
    }

    @Test
    public void optionsMoveTheCursorOverThreeRowsAndFlipThem() throws Exception {
        // A copy of the toggles, so the flips are checked against whatever state earlier tests
        // left.
        boolean[] before = GameCanvas.optionToggles.clone();
        Phone.open(2);
        Phone.reach(4);
        // bossPhase serves as the cursor row here: key 2 on row 0 stays at 0, and three presses of
        // key 8 stop on row 2, so the cursor does not wrap.
        Phone.press(Phone.KEY_2);
        assertEquals(0, GameCanvas.bossPhase);
        Phone.press(Phone.LEFT_SOFT);
        Phone.press(Phone.KEY_8);
        Phone.press(Phone.KEY_8);
        Phone.press(Phone.KEY_8);
        assertEquals(2, GameCanvas.bossPhase);
        // The left soft key flips only the row under the cursor: rows 0 and 2 were flipped, and
        // row 1 stays.
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(!before[0], GameCanvas.optionToggles[0]);
        assertEquals(before[1], GameCanvas.optionToggles[1]);
        assertEquals(!before[2], GameCanvas.optionToggles[2]);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.reach(3);
        // normal difficulty is option 0 on, and a new game takes it
        GameCanvas.optionToggles[0] = true;
        Phone.open(0);
        Phone.reach(6);
        // With option 0 on, the plane choice opens with choiceIndex 1.
        assertEquals(1, GameCanvas.choiceIndex);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.reach(3);
    }

    @Test
    public void highScoreShowsTheBestScoreAndGoesBack() throws Exception {
        Phone.open(3);
        Phone.reach(5);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.reach(3);
    }

    @Test
    public void helpTurnsThreePagesAndGoesBackToTheMenu() throws Exception {
        Phone.open(4);
        Phone.reach(10);
        // Help has three pages: two presses reach page 2 and a third wraps to 0.
        assertEquals(0, GameCanvas.animPhase);
        Phone.press(Phone.LEFT_SOFT);
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(2, GameCanvas.animPhase);
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(0, GameCanvas.animPhase);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.reach(3);
    }

    @Test
    public void aboutTurnsItsPagesAndGoesBack() throws Exception {
        Phone.open(5);
        Phone.reach(15);
        Phone.press(Phone.LEFT_SOFT);
        // About has two pages, so the second press wraps animFrame back to 0.
        assertEquals(1, GameCanvas.animFrame);
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(0, GameCanvas.animFrame);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.reach(3);
    }

    @Test
    public void aTouchInTheBottomActsAsTheSoftKeys() throws Exception {
        Phone.open(4);
        Phone.reach(10);
        // above the bottom 80 pixels a touch does nothing
        Phone.display().pointerPressed(20, 200);
        Phone.display().pointerReleased(20, 200);
        Thread.sleep(300);
        assertEquals(0, GameCanvas.animPhase);
        Phone.display().pointerPressed(20, 300);
        Phone.display().pointerReleased(20, 300);
        Phone.waitFor("the next page", () -> GameCanvas.animPhase == 1);
        Phone.display().pointerPressed(200, 300);
        Phone.display().pointerReleased(200, 300);
        Phone.reach(3);
    }

    @Test
    public void hidingTheGameStopsItsDrawingUntilItIsShownAgain() throws Exception {
        Phone.display().setCurrent(new Form("call"));
        Phone.waitFor("hidden", () -> GameCanvas1.canvas.hidden);
        // the reels count their frames, and no frame runs while the game is hidden
        GameCanvas1.canvas.setScreen(1);
        Thread.sleep(500);
        assertEquals(0, GameCanvas.introTimer);
        Phone.display().setCurrent(GameCanvas1.canvas);
        Phone.waitFor("the reels", () -> GameCanvas.introTimer > 0);
        Phone.reach(3);
    }

    @Test
    public void theBestScoreIsKeptAcrossASaveAndANewLoad() throws Exception {
        GameCanvas1.canvas.addScore(4321);
        GameCanvas1.canvas.saveHiScore();
        // Zeroing bestScore means the 4321 seen after loadHiScore comes from the saved record.
        GameCanvas.bestScore = 0;
        GameCanvas1.canvas.loadHiScore();
        assertEquals(4321, GameCanvas.bestScore);
    }
}
