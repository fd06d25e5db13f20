package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import tetris.core.TetrisMIDlet;

/**
 * The welcome list; it shows itself when created.
 */
public final class StartScreen extends List implements CommandListener {

    private final TetrisMIDlet midlet;

    public StartScreen(TetrisMIDlet midlet) {
        super("Tetris", Choice.IMPLICIT);

        this.midlet = midlet;

        this.append("Yeni Oyun", null);
        this.append("Yuksek Skorlar", null);
        this.append("Ayarlar", null);

        this.addCommand(new Command("Geri", Command.BACK, 2));
        this.setCommandListener(this);
        Display.getDisplay(midlet).setCurrent(this);
    }

    /**
     * Handles button presses
     * @param c The command that was pressed
     * @param d The displayable associated with the command
     */
    public final void commandAction(Command c, Displayable d) {
        if (c == List.SELECT_COMMAND) {
            // Cases follow the order of the append calls above.
            switch (getSelectedIndex()) {
                case 0: // New game
                    midlet.gui.showModeMenu();
                    break;
                case 1: // High scores
                    HighScores.showScores(midlet);
                    break;
                case 2: // Settings
                    Settings.showSettingsMenu(midlet);
                    break;
            }
            return;
        }
        // Back pressed
        midlet.gui.showMainMenu();
    }
}
