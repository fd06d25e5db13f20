package unnamed;

import javax.microedition.lcdui.CustomItem;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * One key setting of KeySettingsForm: shows the character of its key, and a keypad key pressed on
 * it becomes its key.
 */
final class KeyItem extends CustomItem {

    int key;
    /**
     * The key held before the last key press, which the form gives to an item that clashes.
     */
    int previousKey;
    private final int colour;

    KeyItem(KeySettingsForm form, String label, int key, int colour) {
        super(label);
        this.key = key;
        this.previousKey = key;
        this.colour = colour;
    }

    final void setKey(int newKey) {
        key = newKey;
        repaint();
    }

    protected final void keyPressed(int keyCode) {
        int[] codes = KeySettingsForm.getKeyCodes();
        for (int i = 0; i < codes.length; i++) {
            if (codes[i] == keyCode) {
                previousKey = key;
                setKey(keyCode);
                notifyStateChanged();
                return;
            }
        }
    }

    protected final int getMinContentWidth() {
        return Font.getDefaultFont().charWidth('W') * 2;
    }

    protected final int getMinContentHeight() {
        return Font.getDefaultFont().getHeight();
    }

    protected final int getPrefContentWidth(int height) {
        return getMinContentWidth();
    }

    protected final int getPrefContentHeight(int width) {
        return getMinContentHeight();
    }

    protected final void paint(Graphics g, int w, int h) {
        // Keypad key codes are the characters printed on the keys.
        g.setColor(colour);
        g.setFont(Font.getDefaultFont());
        g.drawString(String.valueOf((char) key), 0, 0, Graphics.TOP | Graphics.LEFT);
    }
}
