/*
 * Checks that Cikis on the pause menu of a one-player round ends the MIDlet and leaves the game
 * screen's mode at 0.
 */
package unnamed;

import javax.microedition.lcdui.Alert;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Cikis on the pause menu ends the round and the MIDlet. */
public class ExitTest {

    @Test
    public void cikisOnThePauseMenuEndsTheMidlet() throws Exception {
        Phone.start();
        Phone.yeniOyun();
        // Index 0 of the mode menu is Tek kisilik.
        Phone.select(0);
        GameScreen screen = Phone.screen();
        Phone.command("Menu");
        Phone.await("the pause menu", () -> Phone.current() instanceof Alert);
        Phone.command("Cikis");
        // The MIDlet has ended once the bridge no longer holds it as the current MIDlet.
        Phone.await("the MIDlet's end", () -> MIDletBridge.getCurrentMIDlet() != Phone.midlet);
        org.junit.Assert.assertEquals(0, GameScreen.getMode(screen));
    }
}
