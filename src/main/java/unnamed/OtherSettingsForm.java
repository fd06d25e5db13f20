/*
 * Form that edits three settings: brick sync as an on/off choice, slow drop speed and transition
 * speed as gauges. Save copies the controls into the shared Settings, stores them and returns to
 * the main menu; Back discards the edits and reopens the settings menu.
 */
package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Spacer;

import tetris.core.TetrisMIDlet;

final class OtherSettingsForm extends Form implements CommandListener {

    private final Gauge dropSpeedGauge;
    private final Gauge transitionGauge;
    private final ChoiceGroup syncChoice;
    private final Command saveCommand;
    private final TetrisMIDlet midlet;
    private final Settings settings;

    /**
     * Creates <code>OtherSettingsForm</code> object
     */
    public OtherSettingsForm(TetrisMIDlet midlet) {
        super("Ayarlar - Diger");

        this.midlet = midlet;
        this.settings = Settings.getInstance();

        this.syncChoice = new ChoiceGroup("Tugla Senkronu", Choice.EXCLUSIVE);
        this.syncChoice.append("Acik", null);
        this.syncChoice.append("Kapali", null);
        // Index 0 is the on entry, so it is selected when brickSync is true.
        this.syncChoice.setSelectedIndex((settings.brickSync ? 0 : 1), true);
        this.append(syncChoice);
        this.append(new Spacer(0, 30));
        // The gauge bounds slowDropSpeed to 0..5; the drop timer uses it as (6 - speed)/20 of the
        // drop time, so 5 with an 800 ms drop gives 40, raised to the 50 ms floor.
        this.dropSpeedGauge = new Gauge("Yavas Dusme Hizi", true, 5, settings.slowDropSpeed);
        this.append(dropSpeedGauge);
        // The range 0..4 gives RepaintThread intervals of 200-(t-2)*50, from 300 ms down to 100
        // ms.
        this.transitionGauge = new Gauge("Gecis Hizi", true, 4, settings.transitionSpeed);
        this.append(transitionGauge);

        this.saveCommand = new Command("Sakla", Command.OK, 1);
        this.addCommand(saveCommand);
        this.addCommand(new Command("Geri", Command.BACK, 2));
        this.setCommandListener(this);
    }

    /**
     * Called when a button is pressed
     * @param c The command that was pressed
     * @param d The displayable assicated with the command
     */
    public final void commandAction(Command c, Displayable d) {
        if (c == saveCommand) {
            settings.slowDropSpeed = dropSpeedGauge.getValue();
            settings.transitionSpeed = transitionGauge.getValue();
            // The choice is mapped back through the same index rule used when it was filled.
            settings.brickSync = (syncChoice.getSelectedIndex() == 0);
            settings.save();
            midlet.gui.showMainMenu();
            return;
        }
        Settings.showSettingsMenu(midlet); // back pressed
    }
}
