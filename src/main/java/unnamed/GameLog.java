package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import tetris.core.TetrisMIDlet;

/**
 * Keeps the lines the game logs and shows them in a form.
 */
public final class GameLog implements CommandListener {

    private final TetrisMIDlet midlet;
    private final Vector lines = new Vector();

    public GameLog(TetrisMIDlet midlet) {
        this.midlet = midlet;
    }

    public final void log(String line) {
        lines.addElement(line);
    }

    /**
     * Shows the lines, oldest first
     */
    public final void show() {
        Form form = new Form("Kayit");
        for (int i = 0; i < lines.size(); i++) {
            form.append(lines.elementAt(i) + "\n");
        }
        form.addCommand(new Command("Geri", Command.BACK, 2));
        form.setCommandListener(this);
        Display.getDisplay(midlet).setCurrent(form);
    }

    /**
     * Geri returns to the settings menu
     */
    public final void commandAction(Command c, Displayable d) {
        Settings.showSettingsMenu(midlet);
    }
}
