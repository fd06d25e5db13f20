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
 * Maps the six game actions to keypad keys, one z item per action, and keeps the keys unique by
 * swapping.
 */
final class KeySettingsForm extends Form implements CommandListener, ItemStateListener {

    private final z[] items = new z[6];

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
     * Class object for z, loaded by name on the first state change and reused after that.
     */
    private static Class classCache;

    /**
     * Creates a new settings form
     */
    public KeySettingsForm(TetrisMIDlet m1) {
        super("Ayarlar - Tuslar");

        this.midlet = m1;
        this.settings = Settings.getInstance();

        for (int i = 0; i < items.length; i++) {
            items[i] = new z(this, labels[i], settings.keys[i], midlet.fontColor);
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
        // If the class cannot be loaded, the NoClassDefFoundError from loadClass propagates out of
        // this listener.
        Class clazz = (classCache == null ? (classCache = loadClass("unnamed.z")) : classCache);
        if (clazz.isInstance(item)) {
            int changedValue = ((z) item).key;
            // changedIndex holds the item's previousKey value, not an index.
            int changedIndex = ((z) item).previousKey;
            // another item already using this key gets the old one
            for (int i = 0; i < items.length; i++) {
                // Only the first other item using the new key is changed, and it takes the old
                // key, so the two keys swap.
                if (items[i] != ((z) item) && items[i].key == changedValue) {
                    items[i].setKey(changedIndex);
                    break;
                }
            }
        }
    }

    private static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    static int[] getKeyCodes() {
        return keyCodes;
    }
}
