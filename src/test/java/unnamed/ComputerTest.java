/*
 * Tests play against the computer opponent through the Phone helper. Each test opens a new
 * computer round and fetches the MIDlet's opponent field as a GameController. It steers the
 * computer's turns by changing its stacked row count with subtractRows, seeding its random source
 * or reading its thread fields. Then it checks the screen, the board, the win count and the menus
 * that follow.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Against the computer: GameController as the opponent. */
public class ComputerTest {

    /**
     * Phone.start runs once for the whole class; each test then starts its own round.
     */
    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
    }

    GameController computer;

    /** Yeni Oyun, then Bilgisayara karsi. */
    @Before
    public void bilgisayaraKarsi() throws Exception {
        Phone.yeniOyun();
        // Index 2 of the mode menu is Bilgisayara karsi.
        Phone.select(2);
        Phone.screen();
        computer = (GameController) Phone.field(Phone.midlet, "opponent");
    }

    static String wins() throws Exception {
        // Formats the two private win counts of Score as left : right; a top-out by the player
        // adds to the right count, as the tests below show.
        return Phone.field(Score.class, "leftWins") + " : " + Phone.field(Score.class, "rightWins");
    }

    @Test
    public void theRoundShowsTheComputersHeight() throws Exception {
        GameScreen screen = Phone.screen();
        // A negative count adds rows, so -8 gives the computer eight rows. One turn clears no more
        // than four, so the height it reports is 4 or more.
        GameController.subtractRows(computer, -8); // eight rows stacked; a turn clears four at most
        Phone.await("the computer's height", () -> screen.opponentHeight >= 4);
        Image shot = Image.createImage(screen.getWidth(), screen.getHeight());
        screen.paint(shot.getGraphics());
        // Works out a cell size from the screen's size. For a 240 by 320 screen that is min(319 /
        // 20, 160 / 10) = min(15, 16) = 15, so the pixel read below sits at x 238, y 299, at the
        // right edge near the bottom.
        int cell = Math.min((screen.getHeight() - 1) / 20, (screen.getWidth() * 2 / 3) / 10);
        int[] pixel = new int[1];
        shot.getRGB(pixel, 0, 1, screen.getWidth() - 2, cell * 20 - 1, 1, 1);
        // The alpha byte is masked off so that only the red, green and blue values are compared.
        assertEquals(0xff0000, pixel[0] & 0xffffff); // the bar at the right edge
    }

    @Test
    public void theComputersGarbageArrivesAtTheNextPlacement() throws Exception {
        Board board = Phone.board();
        Phone.lay(board, false);
        GameController.subtractRows(computer, -6);
        long seed = 0;
        // Finds the first seed whose first nextFloat is 0.7 or more; the computer's random source
        // is then seeded with it, steering its next pick while six rows are stacked.
        while (new Random(seed).nextFloat() < 0.7f) { // a dart past the first weight: two rows or more
            seed++;
        }
        GameController.getRandom(computer).setSeed(seed);
        Vector pending = (Vector) Phone.field(board, "pendingBonusRows");
        Phone.await("garbage on its way", () -> !pending.isEmpty());
        Phone.key(GameTest.HARD_DROP);
        Phone.View v = new Phone.View(board);
        assertEquals(9, v.blocks(20));
        // Column 0 is read unless it is the hole, in which case column 1 is read, so the check
        // always lands on a filled garbage cell.
        assertEquals(7, v.cells[20][v.cells[20][0] < 0 ? 1 : 0]);
    }

    @Test
    public void aDoubleClearedByThePlayerRaisesTheComputersStack() throws Exception {
        Phone.lay(Phone.board(), true, "XXXXXXXXX.", "XXXXXXXXX.");
        GameScreen screen = Phone.screen();
        // Setting the height to -1 and waiting for a new report lines the test up just after a
        // computer turn, so the hard drop lands before the next one.
        screen.opponentHeight = -1;
        Phone.await("the computer's turn", () -> screen.opponentHeight >= 0); // its next is a second away
        int before = GameController.getRows(computer);
        Phone.key(GameTest.HARD_DROP);
        // The check is at least, not equal, because the computer's stack also grows by itself
        // between the two reads.
        assertTrue(GameController.getRows(computer) >= before + 2);
    }

    @Test
    public void eachTopOutCountsAWinAndYenidenBaslatPlaysOnAgainstTheComputer() throws Exception {
        GameTest.topOut(); // the player's
        Phone.await("the game-over menu", () -> Phone.current() instanceof Alert);
        assertEquals("0 : 1", wins());
        // The round's end also ended the computer's turns, so its ticker field is cleared until a
        // restart.
        assertNull(Phone.field(computer, "ticker")); // it ended with the round

        Phone.command("Yeniden Baslat");
        Phone.screen();
        assertNotNull(Phone.field(computer, "ticker"));
        // 25 rows pass the Ticker's 20-row limit, so on its next turn it reports its own top-out
        // and empties its stack, which counts a win on the left.
        GameController.subtractRows(computer, -25); // the computer's
        Phone.await("the game-over menu", () -> Phone.current() instanceof Alert);
        assertEquals("1 : 1", wins());
        assertEquals("Oyun Bitti", ((Alert) Phone.current()).getString());

        Phone.command("Yeniden Baslat");
        GameScreen screen = Phone.screen();
        GameController.subtractRows(computer, -8);
        Phone.await("the computer's height", () -> screen.opponentHeight > 0);
    }

    @Test
    public void theComputerPlaysAtTheLevelItIsGiven() throws Exception {
        // A GameController with a stand-alone listener, started at level 0, so each of its turns
        // waits 4000 ms.
        GameController other = new GameController(new BluetoothTest.Other());
        other.startGame(0);
        assertEquals(0, GameController.getLevel(other));
        // Ticker.run sets running to true when it begins, which would undo an earlier stopGame, so
        // both threads are first awaited into their timed waits.
        for (String name : new String[] {"dropper", "ticker"}) { // a stop before its run begins is lost
            Thread turns = (Thread) Phone.field(other, name);
            Phone.await(name + " under way", () -> turns.getState() == Thread.State.TIMED_WAITING);
        }
        other.stopGame(true);
    }

    @Test
    public void durdurStopsTheComputersThreads() throws Exception {
        Thread ticker = (Thread) Phone.field(computer, "ticker");
        Thread rows = (Thread) Phone.field(computer, "dropper");
        Phone.command("Menu");
        Phone.await("the pause menu", () -> Phone.current() instanceof Alert);
        Phone.command("Durdur");
        Phone.await("the mode menu", () -> Phone.current() instanceof List);
        // Both threads must have ended by the time the mode menu shows.
        assertFalse(ticker.isAlive());
        assertFalse(rows.isAlive());
    }
}
