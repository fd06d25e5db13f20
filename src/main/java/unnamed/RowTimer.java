/*
 * Increments the game's row count on each tick, waiting 800 - 2 × score milliseconds with a 200 ms
 * floor, so a score of 150 gives 500 ms.
 */
package unnamed;

final class RowTimer extends Thread {

    private final GameController game;
    public boolean running;

    RowTimer(GameController game) {
        this.game = game;
        this.running = true;
    }

    public void run() {
        this.running = true;
        while (running) {
            try {
                GameController.incRows(game);
                int time = Math.max(800 - GameController.getScore(game) * 2, 200);
                synchronized (this) {
                    wait(time);
                }
            } catch (InterruptedException e) {
            }
        }
    }
}
