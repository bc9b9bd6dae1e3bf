/*
 * MIDlet entry point that, on first start, creates one GameCanvas, shows it and runs it on its own
 * thread; on destroy it clears the display and drops the canvas.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameCanvas1 extends MIDlet {
    static GameCanvas1 app;
    static GameCanvas canvas;
    public GameCanvas1() {
        this.app = this;
    }

    public void startApp() {
        // MIDP calls startApp again on resume after pauseApp, so this check stops a second canvas
        // and thread from being made.
        if (canvas == null) {
            canvas = new GameCanvas();
            Display.getDisplay(this).setCurrent(canvas);
            new Thread(canvas).start();
        }
    }
    
    public void pauseApp() {   
    }
    
    public void destroyApp(boolean unc) {
        Display.getDisplay(this).setCurrent(null);
        notifyDestroyed();
        canvas = null;
        System.gc();
    }

}
