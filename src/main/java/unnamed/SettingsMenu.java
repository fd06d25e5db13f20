package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import tetris.core.TetrisMIDlet;

final class SettingsMenu extends List implements CommandListener {

    private final TetrisMIDlet midlet;
    private final Command selectCommand;

    public SettingsMenu(TetrisMIDlet midlet) {
        super("Ayarla", Choice.IMPLICIT);

        // The MIDlet is used for switching screens and opening the game log.
        this.midlet = midlet; // set the tetris midlet

        this.append("Tuslar", null);
        this.append("Diger", null);
        this.append("Kayit", null);

        this.selectCommand = new Command("Tamam", Command.OK, 1);
        // Acts as the IMPLICIT list's select action, so choosing an entry fires selectCommand.
        this.setSelectCommand(selectCommand);
        this.addCommand(new Command("Geri", Command.BACK, 2));
        this.setCommandListener(this);
    }

    /**
     * Handles button presses
     * @param c The command that was pressed
     * @param d The displayable associated with the command
     */
    public final void commandAction(Command c, Displayable d) {
        if (c == selectCommand) {
            // Cases follow the order of the append calls above.
            switch (getSelectedIndex()) {
                case 0: // Keys
                    Settings.showKeySettings(midlet);
                    break;
                case 1: // Other
                    Settings.showOtherSettings(midlet);
                    break;
                case 2: // Log
                    midlet.gameLog.show();
                    break;
            }
            return;
        }
        // Back pressed
        midlet.gui.showMainMenu(); // restore the main menu
    }
}
