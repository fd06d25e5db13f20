package unnamed;

/**
 * The computer's play: each period it clears some of the rows that its RowTimer stacked up, sends
 * a clear of two or more to its listener as garbage, and reports its height. Past 20 rows it has
 * topped out: it tells the listener and starts a fresh stack.
 */
final class Ticker extends Thread {

    private final GameController game;
    public boolean running;

    Ticker(GameController game) {
        this.game = game;
        this.running = true;
    }

    public void run() {
        this.running = true;
        while (running) {
            try {
                // A higher level plays faster: level 1 waits 3500 ms, level 4 waits 2000 ms. Its
                // RowTimer stacks a row each 800 ms or less, so in the end the stack wins.
                int time = 4000 - GameController.getLevel(game) * 500;
                synchronized (this) {
                    wait(time);
                }
            } catch (InterruptedException e) {
                // stopGame clears running before it interrupts
                continue;
            }
            Cell listener = GameController.getListener(game);
            int rows = GameController.getRows(game);
            if (rows > 20) {
                listener.endOfGame(true);
                GameController.subtractRows(game, rows);
            } else if (rows > 0) {
                int cleared = Math.min(GameController.pickPiece(game, GameController.getPieceWeights(game)), rows);
                GameController.subtractRows(game, cleared);
                GameController.addScore(game, cleared);
                if (cleared > 1) {
                    listener.recieveRows(cleared);
                }
            }
            listener.recieveHeight(GameController.getRows(game));
        }
    }
}
