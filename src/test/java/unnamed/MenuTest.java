/*
 * Drives the real MIDlet through the Phone helper, starting it once for the class and bringing it
 * back to the main menu before each test. Each test presses keys, soft keys and list rows as a
 * user does, then checks the screen shown or the values that were stored. The settings tests drop
 * the cached Settings object before checking, so their values come back from the store rather than
 * from memory.
 */
package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import tetris.core.MainMenuCanvas;

/** The start, the menus, the settings and the score list. */
public class MenuTest {

    /**
     * Runs once for the class, since Phone keeps a single MIDlet for the JVM.
     */
    @BeforeClass
    public static void start() throws Exception {
        Phone.start(); // waits through the splash to the main menu
    }

    @Before
    public void mainMenu() throws Exception {
        // Tests can end on any screen, so each one starts from the main menu again and waits until
        // it shows, so that keys reach the menu canvas.
        Phone.midlet.gui.showMainMenu();
        Phone.await("the main menu", () -> Phone.current() instanceof MainMenuCanvas);
    }

    private static void fire() throws Exception {
        // keyOf maps the game action to this device's key code.
        Phone.key(Phone.keyOf(Canvas.FIRE));
    }

    @Test
    public void upOnTheFirstRowWrapsToTheLastAndDownWrapsBack() throws Exception {
        // Every test starts on the first row, so UP wraps to the last row, and the DOWN that
        // follows wraps back to the first.
        Phone.key(Phone.keyOf(Canvas.UP));
        Phone.key(Phone.keyOf(Canvas.DOWN)); // clamped, this would be the second row, whose FIRE opens nothing
        fire();
        Phone.await("the start screen", () -> Phone.current() instanceof StartScreen);
    }

    @Test
    public void oyunuBaslatOpensTheStartScreenAndGeriReturns() throws Exception {
        // The first row, Oyunu Baslat, is highlighted when the menu opens.
        fire();
        Phone.await("the start screen", () -> Phone.current() instanceof StartScreen);
        Phone.command("Geri");
        // command waits for the event queue to settle, so the screen can be checked at once
        // without await.
        assertTrue(Phone.current() instanceof MainMenuCanvas);
    }

    @Test
    public void yeniOyunOpensTheModeMenuAndIkiKisilikItsTwoPlayerList() throws Exception {
        fire();
        // Row 0 of the start screen, Yeni Oyun, opens the mode list.
        Phone.select(0);
        List modes = (List) Phone.current();
        assertEquals("Tek kisilik", modes.getString(0));
        Phone.select(1);
        assertEquals("Istemci ol", ((List) Phone.current()).getString(0));
        Phone.command("Geri");
        // Going back must return the same List object, not a new one.
        assertSame(modes, Phone.current());
        Phone.command("Geri");
        assertTrue(Phone.current() instanceof StartScreen);
    }

    @Test
    public void aKeyGivenToOneItemSwapsWithTheItemThatHeldItAndSaklaKeepsBoth() throws Exception {
        fire();
        Phone.select(2); // Ayarlar
        assertTrue(Phone.current() instanceof SettingsMenu);
        Phone.select(0); // Tuslar
        Form form = (Form) Phone.current();
        KeyItem right = (KeyItem) form.get(0);
        KeyItem left = (KeyItem) form.get(1);
        // By default the right key is KEY_NUM6 and the left key is KEY_NUM4.
        assertEquals(Canvas.KEY_NUM6, right.key);
        // Giving the right item the left key's code swaps them: right becomes 4 and left becomes
        // 6.
        right.keyPressed(Canvas.KEY_NUM4); // the left key's
        assertEquals(Canvas.KEY_NUM4, right.key);
        assertEquals(Canvas.KEY_NUM6, left.key);
        Phone.command("Sakla");
        assertTrue(Phone.current() instanceof MainMenuCanvas);

        // Without this, the assertions would read the cached object instead of what Sakla stored.
        rereadSettings();
        assertEquals(Canvas.KEY_NUM4, Settings.getInstance().keys[0]);
        assertEquals(Canvas.KEY_NUM6, Settings.getInstance().keys[1]);
    }

    /** Drops the settings read so far, so the next use reads them from the store. */
    static void rereadSettings() throws Exception {
        Field instance = Settings.class.getDeclaredField("instance");
        // setAccessible lets the write go through whatever access the field has.
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void digerSavesBrickSyncAndTheSpeeds() throws Exception {
        fire();
        Phone.select(2); // Ayarlar
        Phone.select(1); // Diger
        Form form = (Form) Phone.current();
        ((ChoiceGroup) form.get(0)).setSelectedIndex(1, true); // Kapali
        ((Gauge) form.get(2)).setValue(5);
        ((Gauge) form.get(3)).setValue(0);
        Phone.command("Sakla");
        rereadSettings();
        // Choice index 1 (Kapali) is stored as brickSync false; form item 1 is left as it was.
        assertFalse(Settings.getInstance().brickSync);
        assertEquals(5, Settings.getInstance().slowDropSpeed);
        assertEquals(0, Settings.getInstance().transitionSpeed);
    }

    @Test
    public void kayitShowsTheGameLogAndGeriReturnsToTheSettings() throws Exception {
        Phone.midlet.reportSearch("0B1000000001"); // as a search reports a device
        fire();
        Phone.select(2); // Ayarlar
        Phone.select(2); // Kayit
        Form log = (Form) Phone.current();
        // The reported text appears, with a newline, as the last item of the log form.
        assertEquals("0B1000000001\n", ((StringItem) log.get(log.size() - 1)).getText());
        Phone.command("Geri");
        assertTrue(Phone.current() instanceof SettingsMenu);
    }

    @Test
    public void theScoreListIsEmptyThenShowsTheStoredEntriesBestFirst() throws Exception {
        fire();
        Phone.select(1); // Yuksek Skorlar
        // With no scores stored, the list shows a single placeholder.
        assertEquals("(Bos)", ((StringItem) ((Form) Phone.current()).get(0)).getText());
        Phone.command("Geri");

        HighScores.getInstance().addScore("Ali", 100);
        HighScores.getInstance().addScore("Veli", 500);
        fire();
        Phone.select(1);
        // Veli was added later but is listed first, because entries are ordered by score, highest
        // first.
        assertEquals("1) Veli: 500\n2) Ali: 100\n", ((StringItem) ((Form) Phone.current()).get(0)).getText());
    }
}
