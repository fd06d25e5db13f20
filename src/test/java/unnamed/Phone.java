package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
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

    /** Waits until the check holds, ten seconds at most. */
    public static void await(String what, Check check) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!check.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + ", showing " + current() + (current() instanceof javax.microedition.lcdui.Alert ? ((javax.microedition.lcdui.Alert) current()).getString() : ""));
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
        if (MIDletBridge.getMIDletContext(midlet) == null) {
            return; // the MIDlet has ended
        }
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
        key(keyOf(Canvas.FIRE));
    }

    /** The key code of a game action, such as Canvas.FIRE. */
    public static int keyOf(int gameAction) {
        return DeviceFactory.getDevice().getInputMethod().getKeyCode(gameAction);
    }

    /** From the main menu: Oyunu Baslat, then Yeni Oyun, which opens the mode menu. */
    public static void yeniOyun() throws Exception {
        midlet.gui.showMainMenu();
        await("the main menu", () -> current() instanceof tetris.core.MainMenuCanvas);
        key(keyOf(Canvas.FIRE));
        select(0);
    }

    /** The game screen, once it shows. */
    public static GameScreen screen() throws Exception {
        await("the game screen", () -> current() instanceof GameScreen);
        return (GameScreen) current();
    }

    public static Board board() throws Exception {
        return GameScreen.getBoard(screen());
    }

    /** The board as its save format gives it: cells[row][column] is a block type, -1 if empty. */
    public static final class View {
        public final int[][] cells = new int[21][10];
        public final int[][] piece = new int[4][2]; // column, row of each block of the current piece
        public final int pieceType;

        public View(Board board) throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            board.writeState(new DataOutputStream(bytes));
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
            for (int row = 0; row < 21; row++) {
                for (int col = 0; col < 10; col++) {
                    cells[row][col] = in.readInt();
                    if (cells[row][col] >= 0) {
                        in.readInt();
                    }
                }
            }
            pieceType = in.readInt();
            for (int i = 0; i < 4; i++) {
                piece[i][0] = in.readInt();
                piece[i][1] = in.readInt();
            }
        }

        public int blocks(int row) {
            int n = 0;
            for (int col = 0; col < 10; col++) {
                n += cells[row][col] >= 0 ? 1 : 0;
            }
            return n;
        }
    }

    /**
     * Puts a board in the save format into the running game: rows 21 - rows.length to 20 as
     * given ('X' a garbage block), and as the current and next piece a flat I at row 1, columns
     * 3 to 6, or an upright I at column 9, rows 1 to 4.
     */
    public static void lay(Board board, boolean upright, String... rows) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (int row = 0; row < 21; row++) {
            String line = row < 21 - rows.length ? ".........." : rows[row - (21 - rows.length)];
            for (int col = 0; col < 10; col++) {
                if (line.charAt(col) == 'X') {
                    out.writeInt(7);
                    out.writeInt(row);
                } else {
                    out.writeInt(-1);
                }
            }
        }
        for (int piece = 0; piece < 2; piece++) {
            out.writeInt(1);
            for (int i = 0; i < 4; i++) {
                out.writeInt(upright ? 9 : 3 + i);
                out.writeInt(upright ? 1 + i : 1);
            }
        }
        synchronized (board) {
            board.readState(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        }
    }

    /** A private field, read to see what the screen does not show (a class for a static one). */
    public static Object field(Object owner, String name) throws Exception {
        Class type = owner instanceof Class ? (Class) owner : owner.getClass();
        java.lang.reflect.Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner instanceof Class ? null : owner);
    }

    private Phone() {
    }
}
