package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

import tetris.core.TetrisMIDlet;

/**
 * The game screen: the board, the next piece, the score and the opponent's height. Its DropTimer
 * and RepaintThread run from start to stop, the length of one round.
 */
public final class GameScreen extends Canvas implements CommandListener {

    private final TetrisMIDlet midlet;
    private final Board board;
    private DropTimer dropTimer;
    private RepaintThread repaintThread;
    /**
     * 3 while the round runs, 0 before and after.
     */
    private volatile int mode = 0;
    /**
     * The rows of the opponent's stack, drawn when there is an opponent.
     */
    public int opponentHeight = 0;

    public GameScreen(TetrisMIDlet midlet, Board board) {
        this.midlet = midlet;
        this.board = board;
        this.addCommand(new Command("Menu", Command.SCREEN, 1));
        this.setCommandListener(this);
    }

    public final void start() {
        mode = 3;
        dropTimer = new DropTimer(this);
        repaintThread = new RepaintThread(this);
        dropTimer.start();
        repaintThread.start();
    }

    /**
     * Ends both threads; it may be called from the drop timer itself, so it joins neither.
     */
    public final void stop() {
        mode = 0;
        DropTimer.halt(dropTimer, false);
        dropTimer.interrupt();
        RepaintThread.stopRunning(repaintThread, false);
        repaintThread.interrupt();
    }

    public final void commandAction(Command c, Displayable d) {
        midlet.pauseGame(false);
    }

    /**
     * The keys of Settings, in the order of KeySettingsForm's labels
     */
    protected final void keyPressed(int keyCode) {
        if (mode != 3) {
            return;
        }
        int[] keys = Settings.getInstance().keys;
        if (keyCode == keys[0]) {
            repaintThread.setPending(Board.MOVE_RIGHT);
        } else if (keyCode == keys[1]) {
            repaintThread.setPending(Board.MOVE_LEFT);
        } else if (keyCode == keys[2]) {
            board.handleAction(Board.ROTATE_COUNTERCLOCKWISE);
        } else if (keyCode == keys[3]) {
            board.handleAction(Board.ROTATE_CLOCKWISE);
        } else if (keyCode == keys[4]) {
            DropTimer.setFastMode(dropTimer, true);
        } else if (keyCode == keys[5]) {
            board.handleAction(Board.HEAVY_DROP);
            // the new piece gets a whole period
            DropTimer.wake(dropTimer);
        }
        repaint();
    }

    protected final void keyReleased(int keyCode) {
        int[] keys = Settings.getInstance().keys;
        if (keyCode == keys[0] || keyCode == keys[1]) {
            repaintThread.setPending(0);
        } else if (keyCode == keys[4]) {
            DropTimer.setFastMode(dropTimer, false);
        }
    }

    protected final void paint(Graphics g) {
        int w = getWidth();
        int h = getHeight();
        g.setColor(0x000000);
        g.fillRect(0, 0, w, h);

        // 20 rows fill the height, and the board leaves a third of the width to the panel.
        int cellSize = Math.min((h - 1) / 20, (w * 2 / 3) / 10);
        board.draw(g, cellSize);

        int panelX = cellSize * 10 + 1;
        int panelCentre = panelX + (w - panelX) / 2;
        boolean withOpponent = (midlet.gameType != 0);

        // The next piece waits at columns 3 to 6 of rows 1 and 2; move it into the panel.
        g.translate(panelCentre - 5 * cellSize, cellSize / 2);
        board.getNext().draw(g, cellSize);
        g.translate(5 * cellSize, 2 * cellSize);
        midlet.score.draw(g, withOpponent);
        g.translate(-panelCentre, -(cellSize / 2 + 2 * cellSize));

        if (withOpponent) {
            // the opponent's stack as a bar at the right edge, as tall as its rows
            int barHeight = Math.min(opponentHeight, 20) * cellSize;
            g.setColor(0xff0000);
            g.fillRect(w - 4, cellSize * 20 - barHeight, 4, barHeight);
        }
    }

    static TetrisMIDlet getGame(GameScreen screen) {
        return screen.midlet;
    }

    static Settings getSettings(GameScreen screen) {
        return Settings.getInstance();
    }

    static int getMode(GameScreen screen) {
        return screen.mode;
    }

    static Board getBoard(GameScreen screen) {
        return screen.board;
    }
}
