package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.intel.bluetooth.BlueCoveImpl;
import com.intel.bluetooth.EmulatorTestsHelper;

import tetris.core.PieceRandomizer;

/**
 * Two phones over BlueCove's emulator: the MIDlet is one, and the test thread, with an
 * emulated stack of its own, runs the other through BluetoothServer or ServiceSearch.
 */
public class BluetoothTest {

    /** The other phone: it notes each call that reaches it. */
    static class Other implements ConnectionListener {
        final Vector calls = new Vector();
        volatile Cell opponent;

        public void startGame(int type) { calls.addElement("startGame " + type); }
        public void recieveHeight(int height) { calls.addElement("recieveHeight " + height); }
        public void recieveRows(int rows) { calls.addElement("recieveRows " + rows); }
        public void pauseGame(boolean skip) { calls.addElement("pauseGame " + skip); }
        public void unpauseGame(boolean skip) { calls.addElement("unpauseGame " + skip); }
        public void endOfGame(boolean skip) { calls.addElement("endOfGame " + skip); }
        public void restartGame(boolean skip, long seed) { calls.addElement("restartGame " + skip + " " + seed); }
        public void stopGame(boolean skip) { calls.addElement("stopGame " + skip); }
        public void connected(Cell cell) { opponent = cell; calls.addElement("connected"); }
        public void reportSearch(String address) { }
        public void reportError(String message) { calls.addElement("reportError"); }

        /** Waits for a call that begins so, and gives it. */
        String heard(String start) throws Exception {
            final String[] found = {null};
            Phone.await(start, () -> {
                for (int i = 0; i < calls.size(); i++) {
                    if (((String) calls.elementAt(i)).startsWith(start)) {
                        found[0] = (String) calls.elementAt(i);
                    }
                }
                return found[0] != null;
            });
            return found[0];
        }
    }

    Other other;
    static Object phoneStack, otherStack;

    /**
     * The test thread gets the other phone's stack. The MIDlet's threads, and the threads that
     * BluetoothConnection starts, take the default one, which is the MIDlet's but while the
     * other phone's client opens its link.
     */
    @BeforeClass
    public static void start() throws Exception {
        EmulatorTestsHelper.startInProcessServer();
        EmulatorTestsHelper.useThreadLocalEmulator();
        otherStack = BlueCoveImpl.getThreadBluetoothStackID();
        EmulatorTestsHelper.runNewEmulatorStack(() -> phoneStack = BlueCoveImpl.getCurrentThreadBluetoothStackID()).join();
        BlueCoveImpl.setDefaultThreadBluetoothStackID(phoneStack);
        Phone.start();
    }

    @AfterClass
    public static void end() {
        EmulatorTestsHelper.stopInProcessServer();
    }

    /** Yeni Oyun, then Iki kisilik, which shows Istemci ol and Sunucu ol. */
    @Before
    public void ikiKisilik() throws Exception {
        other = new Other();
        Phone.yeniOyun();
        Phone.await("the mode menu", () -> Phone.current() instanceof List);
        if ("Tek kisilik".equals(((List) Phone.current()).getString(0))) {
            Phone.select(1); // the mode menu shows the two-player list itself once it was chosen
        }
        Phone.await("the two-player list", () -> Phone.current() instanceof List
                && "Istemci ol".equals(((List) Phone.current()).getString(0)));
    }

    /** The other phone serves on a stack of its own, and the MIDlet joins it with Istemci ol. */
    BluetoothServer joinTheOthersServer() throws Exception {
        BluetoothServer server = new BluetoothServer(other);
        EmulatorTestsHelper.runNewEmulatorStack(server);
        Phone.select(0); // Istemci ol
        other.heard("connected");
        return server;
    }

    static int firstPiece(long seed) {
        PieceRandomizer pieces = new PieceRandomizer();
        pieces.reseed(seed);
        return pieces.nextPiece();
    }

    @Test
    public void aClientFindsTheServerWhoseSeedHeightsGarbagePauseAndStopReachIt() throws Exception {
        Phone.select(1); // Sunucu ol
        Phone.await("the waiting alert", () -> Phone.current() instanceof Alert);
        Object server = Phone.field(Phone.midlet, "connection");
        Phone.await("the service", () -> Phone.field(server, "notifier") != null);
        BlueCoveImpl.setDefaultThreadBluetoothStackID(otherStack);
        ServiceSearch search = new ServiceSearch(other);
        search.start();
        other.heard("connected");
        BlueCoveImpl.setDefaultThreadBluetoothStackID(phoneStack);
        String restart = other.heard("restartGame true ");
        long seed = Long.parseLong(restart.substring("restartGame true ".length()));
        Board board = Phone.board();
        assertEquals(firstPiece(seed), new Phone.View(board).pieceType); // brick sync: the client's pieces too

        Phone.lay(board, true, "XXXXXXXXX.", "XXXXXXXXX.");
        Phone.key(GameTest.HARD_DROP);
        other.heard("recieveRows 2");
        other.heard("recieveHeight 2");
        other.opponent.recieveHeight(7);
        Phone.await("the other's height", () -> Phone.screen().opponentHeight == 7);
        other.opponent.recieveRows(3);
        Phone.await("garbage on its way", () -> !((Vector) Phone.field(board, "pendingBonusRows")).isEmpty());

        Phone.command("Menu");
        other.heard("pauseGame true");
        Phone.await("the pause menu", () -> Phone.current() instanceof Alert);
        Phone.command("Durdur");
        other.heard("stopGame true");
        Thread.sleep(300);
        assertTrue(Phone.current() instanceof List); // its own close is no error
        search.cancel();
    }

    @Test
    public void aLostLinkShowsAnError() throws Exception {
        BluetoothServer server = joinTheOthersServer();
        server.disconnect();
        Phone.await("the error", () -> Phone.current() instanceof Alert
                && ((Alert) Phone.current()).getType() == AlertType.ERROR);
    }

    @Test
    public void theClientTakesTheServersSeedPauseGameOverAndStop() throws Exception {
        BluetoothServer server = joinTheOthersServer();
        other.opponent.restartGame(true, 42L);
        Board board = Phone.board();
        assertEquals(firstPiece(42L), new Phone.View(board).pieceType);

        other.opponent.pauseGame(true);
        Phone.await("the pause menu", () -> Phone.current() instanceof Alert);
        Phone.command("Devam");
        other.heard("unpauseGame true");
        GameTest.topOut();
        other.heard("endOfGame true");
        assertEquals("0 : 1", ComputerTest.wins());
        Phone.await("the game-over menu", () -> Phone.current() instanceof Alert);

        other.opponent.stopGame(true);
        Phone.await("the two-player list", () -> Phone.current() instanceof List);
        server.disconnect();
    }

    @Test
    public void withNoServerTheSearchReportsAnError() throws Exception {
        Phone.select(0); // Istemci ol
        Phone.await("the error", () -> Phone.current() instanceof Alert
                && ((Alert) Phone.current()).getType() == AlertType.ERROR);
    }

    @Test
    public void cancellingAWaitingServerFreesIt() throws Exception {
        Phone.select(1); // Sunucu ol
        Phone.await("the waiting alert", () -> Phone.current() instanceof Alert);
        Phone.command("Durdur");
        Phone.await("the two-player list", () -> Phone.current() instanceof List);
        new ServiceSearch(other).start();
        other.heard("reportError"); // nothing serves the game any more
        assertFalse(other.calls.contains("connected"));
    }
}
