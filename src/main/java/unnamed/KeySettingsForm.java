package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

import tetris.core.TetrisMIDlet;

/**
 * Maps the six game actions to keypad keys, one KeyItem per action, and keeps the keys unique by
 * swapping.
 */
final class KeySettingsForm extends Form implements CommandListener, ItemStateListener {

    private final KeyItem[] items = new KeyItem[6];

    /**
     * Index order matches settings.keys and the items array; save copies the values across by this
     * same index.
     */
    private final String[] labels = {
        "Sag tusu",
        "Sol tusu",
        "Sola cevirme tusu",
        "Saga cevirme tusu",
        "Yavas dusme",
        "Sert dusme"
    };

    /**
     * The twelve keypad codes that can be chosen, exposed through getKeyCodes.
     */
    private static final int[] keyCodes = {
        Canvas.KEY_NUM0, Canvas.KEY_NUM1, Canvas.KEY_NUM2,
        Canvas.KEY_NUM3, Canvas.KEY_NUM4, Canvas.KEY_NUM5,
        Canvas.KEY_NUM6, Canvas.KEY_NUM7, Canvas.KEY_NUM8,
        Canvas.KEY_NUM9, Canvas.KEY_STAR, Canvas.KEY_POUND
    };

    private final Command saveCommand;
    private final TetrisMIDlet midlet;
    private final Settings settings;

    /**
     * Creates a new settings form
     */
    public KeySettingsForm(TetrisMIDlet midlet) {
        super("Ayarlar - Tuslar");

        this.midlet = midlet;
        this.settings = Settings.getInstance();

        for (int i = 0; i < items.length; i++) {
            items[i] = new KeyItem(this, labels[i], settings.keys[i], midlet.fontColor);
            this.append(items[i]);
        }

        this.saveCommand = new Command("Sakla", Command.OK, 1);
        this.addCommand(saveCommand);
        this.addCommand(new Command("Geri", Command.BACK, 2));
        this.setCommandListener(this);
        this.setItemStateListener(this);
    }

    /**
     * Called when a button is pressed
     * @param c The command that was pressed
     * @param d The displayable assicated with the command
     */
    public final void commandAction(Command c, Displayable d) {
        if (c == saveCommand) {
            for (int i = 0; i < items.length; i++) {
                // Nothing is written to settings until Save is pressed; Back leaves the stored
                // keys unchanged.
                settings.keys[i] = items[i].key;
            }
            settings.save();
            midlet.gui.showMainMenu();
            return;
        }
        Settings.showSettingsMenu(midlet); // back pressed
    }

    public final void itemStateChanged(Item item) {
        if (item instanceof KeyItem) {
            int newKey = ((KeyItem) item).key;
            int oldKey = ((KeyItem) item).previousKey;
            // another item already using this key gets the old one
            for (int i = 0; i < items.length; i++) {
                // Only the first other item using the new key is changed, and it takes the old
                // key, so the two keys swap.
                if (items[i] != item && items[i].key == newKey) {
                    items[i].setKey(oldKey);
                    break;
                }
            }
        }
    }

    static int[] getKeyCodes() {
        return keyCodes;
    }
}
