package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import tetris.core.TetrisMIDlet;

final class HighScoreForm extends Form implements CommandListener {

    private final TetrisMIDlet midlet;
    private final HighScores scores;

    /**
     * Creates <code>HighScoreForm</code> object
     */
    public HighScoreForm(TetrisMIDlet midlet) {
        super("Yüksek Skorlar");

        this.midlet = midlet;
        this.scores = HighScores.getInstance();

            // list the stored entries
        String str = "";
            // Reads the shared arrays as load last filled them.
            String[] names = scores.getNames();
            long[] points = scores.getScores();
            for (int i = 0; i < names.length; i++) {
                // A score of -1 marks an empty slot, which is skipped.
                if (points[i] >= 0) {
                    // Produces lines such as "1) name: 500", numbered by rank.
                    str += (i + 1) +") "+ names[i] +": "+ points[i] + "\n";
                }
            }
            if (str == "") {
                str = "(Bos)";
            }

            this.append(str);
        
        this.addCommand(new Command("Geri", Command.BACK, 2));
        this.setCommandListener(this);
    }

    /**
     * Called when a button is pressed
     * @param c The command that was pressed
     * @param d The displayable assicated with the command
     */
    public final void commandAction(Command c, Displayable d) {
        // Back is the only command added, so any command returns to the main menu.
        midlet.gui.showMainMenu();
    }
}
