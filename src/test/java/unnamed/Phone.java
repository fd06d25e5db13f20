package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.ui.CommandUI;

import tetris.core.TetrisMIDlet;

/**
 * Starts the MIDlet in MicroEmulator's Headless and works it as a user does: keys, soft keys and
 * list choices. One MIDlet per JVM.
 */
public final class Phone {

    public interface Check {
        boolean holds() throws Exception;
    }

    public static TetrisMIDlet midlet;

    /** Starts the MIDlet and waits for the main menu. */
    public static TetrisMIDlet start() throws Exception {
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "tetris.core.TetrisMIDlet"});
        await("the MIDlet starts", () -> MIDletBridge.getCurrentMIDlet() instanceof TetrisMIDlet);
        midlet = (TetrisMIDlet) MIDletBridge.getCurrentMIDlet();
        await("the main menu", () -> current() instanceof tetris.core.MainMenuCanvas);
        return midlet;
    }

    public static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    public static Displayable current() {
        return display().getCurrent();
    }

    /** Waits until the check holds, five seconds at most. */
    public static void await(String what, Check check) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!check.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** A key pressed and released; the event thread handles both before this returns. */
    public static void key(int code) throws Exception {
        press(code);
        release(code);
    }

    public static void press(int code) throws Exception {
        display().keyPressed(code);
        settle();
    }

    public static void release(int code) throws Exception {
        display().keyReleased(code);
        settle();
    }

    /** Waits until the event queue has handled what was put on it. */
    private static void settle() throws Exception {
        final boolean[] done = {false};
        javax.microedition.lcdui.Display.getDisplay(midlet).callSerially(() -> done[0] = true);
        await("the event queue", () -> done[0]);
    }

    /** The soft key with this label on the current screen. */
    public static void command(String label) throws Exception {
        Displayable d = current();
        Vector commands = display().getCurrentUI().getCommandsUI();
        for (int i = 0; i < commands.size(); i++) {
            Command c = ((CommandUI) commands.elementAt(i)).getCommand();
            if (c.getLabel().equals(label)) {
                display().commandAction(c, d);
                settle();
                return;
            }
        }
        throw new AssertionError("no command " + label + " on " + d);
    }

    /** Chooses a row of the current List: highlighted, then FIRE. */
    public static void select(int index) throws Exception {
        ((List) current()).setSelectedIndex(index, true);
        key(DeviceFactory.getDevice().getInputMethod().getKeyCode(Canvas.FIRE));
    }

    /** The key code of a game action, such as Canvas.FIRE. */
    public static int keyOf(int gameAction) {
        return DeviceFactory.getDevice().getInputMethod().getKeyCode(gameAction);
    }

    private Phone() {
    }
}
