/*
 * Tests one-player play through the Phone helper. Each test starts a new Tek kisilik round, lays
 * rows onto the board, presses the default keys and reads the board back through Phone.View as
 * cells and piece positions. Points come from the score itself, and the line count comes from the
 * score's written state. topOut fills the board so that the next piece cannot enter, and
 * ComputerTest and BluetoothTest reuse it along with HARD_DROP.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** One player: falling pieces, keys, clears, the pause menu, save and resume, game over. */
public class GameTest {

    /**
     * These are Settings' default keys in its order: right, left, rotate left, rotate right, soft
     * drop and hard drop. The tests hold only while the stored keys are still the defaults.
     */
    static final int RIGHT = Canvas.KEY_NUM6, LEFT = Canvas.KEY_NUM4, TURN_LEFT = Canvas.KEY_NUM1,
            TURN_RIGHT = Canvas.KEY_NUM3, SOFT_DROP = Canvas.KEY_NUM8, HARD_DROP = Canvas.KEY_NUM5;

    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
    }

    /** Yeni Oyun, then Tek kisilik. */
    @Before
    public void tekKisilik() throws Exception {
        Phone.yeniOyun();
        Phone.select(0);
        Phone.screen();
    }

    static int lines() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The line count is taken as the sixth value the score writes, after two ints, a long and
        // two ints, so a change to that layout breaks this read.
        Phone.midlet.score.writeState(new DataOutputStream(bytes));
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        in.readInt();
        in.readInt();
        in.readLong();
        in.readInt();
        in.readInt();
        return in.readInt();
    }

    static int[] columns(Phone.View v) {
        int[] c = new int[4];
        for (int i = 0; i < 4; i++) {
            c[i] = v.piece[i][0];
        }
        return c;
    }

    @Test
    public void aPieceFallsByItselfAndLandsWhileSoftDropIsHeld() throws Exception {
        Board board = Phone.board();
        // The first block's row grows as the piece falls by itself, before any key is pressed.
        int row = new Phone.View(board).piece[0][1];
        Phone.await("a step down", () -> new Phone.View(board).piece[0][1] > row);
        Phone.press(SOFT_DROP);
        // Row 20 is the bottom row, so a block there means the piece has landed.
        Phone.await("the landing", () -> new Phone.View(board).blocks(20) > 0);
        Phone.release(SOFT_DROP);
        assertTrue(Phone.midlet.score.getPoints() > 0); // a point a row while held
    }

    @Test
    public void rightLeftAndBothTurnsMoveThePiece() throws Exception {
        Board board = Phone.board();
        Phone.lay(board, false);
        Phone.press(RIGHT);
        Phone.await("a step right", () -> new Phone.View(board).piece[0][0] == 4);
        Phone.release(RIGHT);
        assertArrayEquals(new int[] {4, 5, 6, 7}, columns(new Phone.View(board)));
        Phone.press(LEFT);
        Phone.await("a step left", () -> new Phone.View(board).piece[0][0] == 3);
        Phone.release(LEFT);
        assertArrayEquals(new int[] {3, 4, 5, 6}, columns(new Phone.View(board)));

        Phone.key(TURN_RIGHT);
        Phone.View upright = new Phone.View(board);
        assertArrayEquals(new int[] {3, 3, 3, 3}, columns(upright));
        // Turned clockwise from lying flat, the four blocks stand in column 3, and the last one
        // lies three rows below the first.
        assertEquals(upright.piece[0][1] + 3, upright.piece[3][1]); // turned clockwise: downwards
        Phone.key(TURN_LEFT);
        assertArrayEquals(new int[] {3, 4, 5, 6}, columns(new Phone.View(board)));
    }

    @Test
    public void aHardDropLandsThePieceAtOnceAndScoresItsFall() throws Exception {
        Board board = Phone.board();
        Phone.lay(board, false);
        int row = new Phone.View(board).piece[0][1];
        Phone.key(HARD_DROP);
        Phone.View v = new Phone.View(board);
        assertEquals(4, v.blocks(20));
        // A hard drop scores two points for each row fallen; from row 1 to row 20 that is 2 * 19 =
        // 38.
        assertEquals(2 * (20 - row), Phone.midlet.score.getPoints());
    }

    @Test
    public void aClearedLineCountsAndScores() throws Exception {
        Board board = Phone.board();
        Phone.lay(board, false, "XXX....XXX");
        Phone.key(HARD_DROP);
        assertEquals(0, new Phone.View(board).blocks(20));
        assertEquals(1, lines());
        // The piece fills the four-cell gap of the laid row, so the points are 38 for the fall
        // from row 1 plus 40 for the single line, and row 20 is then empty.
        assertEquals(38 + 40, Phone.midlet.score.getPoints());
    }

    @Test
    public void clearedRowsApartFromEachOtherAllClearAndTheRestMovesDown() throws Exception {
        Board board = Phone.board();
        Phone.lay(board, true, "XXXXXXXXX.", "XXXXX.....", "XXXXXXXXX.", "XXXXXXXXX.");
        Phone.key(HARD_DROP);
        Phone.View v = new Phone.View(board);
        assertEquals(6, v.blocks(20)); // row 18 and the I's block beside it
        assertEquals(0, v.blocks(19));
        assertEquals(3, lines());
        // The fall of 16 rows gives 2 * 16 = 32 points, and three lines give 300.
        assertEquals(2 * 16 + 300, Phone.midlet.score.getPoints());
    }

    @Test
    public void garbageRowsArriveAtTheNextPlacementWithOneSharedHole() throws Exception {
        Board board = Phone.board();
        Phone.lay(board, false);
        // The rows wait until the next piece is placed, so row 20 is still empty right after this
        // call.
        Phone.midlet.recieveRows(2); // as an opponent sends them
        assertEquals(0, new Phone.View(board).blocks(20));
        Phone.key(HARD_DROP);
        Phone.View v = new Phone.View(board);
        assertEquals(4, v.blocks(18)); // the piece, lifted two rows
        assertEquals(9, v.blocks(19));
        assertEquals(9, v.blocks(20));
        // Both garbage rows leave the same column empty.
        for (int col = 0; col < 10; col++) {
            assertEquals(v.cells[19][col] < 0, v.cells[20][col] < 0);
        }
    }

    @Test
    public void thePauseMenuDevamResumesAndDurdurStops() throws Exception {
        GameScreen screen = Phone.screen();
        Phone.command("Menu");
        Phone.await("the pause menu", () -> Phone.current() instanceof Alert);
        assertEquals("Oyun Durduruldu", ((Alert) Phone.current()).getString());
        Phone.command("Devam");
        Phone.await("the game again", () -> Phone.current() == screen);
        // The mode reads 3 while a round plays and 0 once Durdur has stopped it.
        assertEquals(3, GameScreen.getMode(screen));

        Phone.command("Menu");
        Phone.await("the pause menu", () -> Phone.current() instanceof Alert);
        Phone.command("Durdur");
        Phone.await("the mode menu", () -> Phone.current() instanceof List);
        assertEquals("Tek kisilik", ((List) Phone.current()).getString(0));
        assertEquals(0, GameScreen.getMode(screen));
    }

    @Test
    public void kaydetThenTekKisilikBringsBackTheBoardAndPointsOnce() throws Exception {
        Board board = Phone.board();
        // The laid rows make the board differ from a new one, so the comparison after resuming can
        // tell a restored board apart.
        Phone.lay(board, false, "XX.XXXXXXX", "X.XXXXXXXX");
        Phone.key(HARD_DROP);
        Phone.command("Menu");
        Phone.await("the pause menu", () -> Phone.current() instanceof Alert);
        Phone.View saved = new Phone.View(board);
        long points = Phone.midlet.score.getPoints();
        // Kaydet keeps the round and returns to the mode menu; choosing Tek kisilik next resumes
        // the round with the same cells and points.
        Phone.command("Kaydet");
        Phone.await("the mode menu", () -> Phone.current() instanceof List);

        Phone.select(0);
        Phone.View resumed = new Phone.View(Phone.board());
        assertArrayEquals(saved.cells, resumed.cells);
        assertEquals(points, Phone.midlet.score.getPoints());

        Phone.command("Menu");
        Phone.await("the pause menu", () -> Phone.current() instanceof Alert);
        Phone.command("Durdur");
        Phone.await("the mode menu", () -> Phone.current() instanceof List);
        // A new round after that stop must start empty, which shows the saved round is resumed
        // only once.
        Phone.select(0);
        assertEquals(0, new Phone.View(Phone.board()).blocks(20)); // the save was used up
    }

    /** Rows 2 to 20 full but for column 0; the I lands on row 1 and the next piece is blocked. */
    static void topOut() throws Exception {
        String[] rows = new String[19];
        java.util.Arrays.fill(rows, ".XXXXXXXXX");
        Phone.lay(Phone.board(), false, rows);
        Phone.key(HARD_DROP);
    }

    @Test
    public void toppingOutOpensTheScoreFormWhenTheListHasRoomElseTheGameOverMenu() throws Exception {
        topOut();
        Phone.await("the high-score form", () -> Phone.current() instanceof NewHighScoreForm);
        Phone.command("Atla");
        Phone.await("the main menu", () -> Phone.current() instanceof tetris.core.MainMenuCanvas);

        // Eight scores of 1000 are added so that the next top-out's points earn no place in the
        // list.
        for (int i = 0; i < 8; i++) {
            HighScores.getInstance().addScore("Usta", 1000);
        }
        // Called directly because @Before runs only once for each test method.
        tekKisilik();
        topOut();
        Phone.await("the game-over menu", () -> Phone.current() instanceof Alert);
        assertEquals("Oyun Bitti", ((Alert) Phone.current()).getString());
        Phone.command("Yeniden Baslat");
        GameScreen fresh = Phone.screen();
        assertEquals(3, GameScreen.getMode(fresh));
        Phone.View v = new Phone.View(GameScreen.getBoard(fresh));
        // Restarting from the game-over menu leaves none of the topped-out rows behind.
        for (int row = 0; row <= 20; row++) {
            assertEquals(0, v.blocks(row));
        }
    }
}
