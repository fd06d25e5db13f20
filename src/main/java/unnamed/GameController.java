/*
 * Holds rows, level and score for a game and starts or stops two worker threads, a RowTimer and a
 * Ticker, which read and change that state through the static accessors at the end. startGame
 * resets the counters and starts any missing thread. Pausing and ending both stop the threads, and
 * unpausing starts them again. Pieces are drawn from a weighted random pick.
 */
package unnamed;

import java.util.Random;

public final class GameController extends AbstractCell {

    private final Random random = new Random(System.currentTimeMillis());
    private Cell listener;
    private int rows = 0;
    private int level = 0;
    private int score = 0;
    private float[] pieceWeights = {65f, 20f, 7f, 15f};
    private volatile RowTimer dropper = null;
    private volatile Ticker ticker = null;

    public GameController(Cell listener) {
        this.listener = listener;

        // print a sample distribution of weightedIndex
        float[] testValues = {1f, 2f, 2f, 10f, 2f, 2f, 1f};
        int[] tally = new int[testValues.length];
        for (int i = 0; i < 1000; ++i) {
            int result = weightedIndex(testValues);
            ++tally[result];
        }
        for (int i = 0; i < tally.length; ++i) {
            System.out.println(tally[i]);
        }

    }

    /**
     * Returns a 1-based piece number from exactly four weights, or -1 otherwise. With the defaults
     * 65, 20, 7 and 15 (total 107), a dart of 70 passes chance[0]=65, stops at chance[1]=85 and
     * gives 2.
     */
    private int pickPieceIndex(float[] weights) {
        if (weights == null || weights.length != 4) {
            return -1;
        }

        float[] chance = new float[4];
        chance[0] = weights[0];
        chance[1] = weights[0] + weights[1];
        chance[2] = weights[0] + weights[1] + weights[2];
        chance[3] = weights[0] + weights[1] + weights[2] + weights[3];

        float dart = random.nextFloat() * (weights[0] + weights[1] + weights[2] + weights[3]);
        int i = 0;
        while (i <= 3 && dart >= chance[i]) {
            ++i;
        }
        return i + 1;
    }

    /**
     * Returns a 0-based index for any length, or -1 for an empty array; the loop stops at the last
     * index, so the result stays in range.
     */
    private int weightedIndex(float[] weights) {
        if (weights.length == 0) {
            return -1;
        }

        // set up a series of ranges for each index
        float[] chance = new float[weights.length];
        chance[0] = weights[0];
        for (int i = 1; i < chance.length; ++i) {
            chance[i] = chance[i - 1] + weights[i];
        }

        float dart = random.nextFloat() * chance[chance.length - 1];

        int i = 0;
        while (i < chance.length - 1 && dart >= chance[i]) {
            ++i;
        }

        return i;
    }

    public synchronized void startGame(int level) {
        this.rows = 0;
        this.level = level;
        this.score = 0;
        restartGame(false, -1);
    }

    public void recieveHeight(int height) {
    }

    public void recieveRows(int numRows) {
        rows += numRows;
    }

    public void pauseGame(boolean skipNotify) {
        stopGame(skipNotify);
    }

    public void unpauseGame(boolean skipNotify) {
        restartGame(false, -1);
    }

    public void endOfGame(boolean skipNotify) {
        stopGame(skipNotify);
    }

    /**
     * Starts only threads that are absent, so repeated starts or unpauses never run two of the
     * same kind.
     */
    public synchronized void restartGame(boolean skipNotify, long offset) {
        if (dropper == null) {
            dropper = new RowTimer(this);
            dropper.start();
        }
        if (ticker == null) {
            ticker = new Ticker(this);
            ticker.start();
        }
    }

    /**
     * Clearing running before interrupt lets an interrupted wait end and the loop exit at its next
     * check; join then blocks until the thread has finished.
     */
    public synchronized void stopGame(boolean skipNotify) {
        if (dropper != null) {
            dropper.running = false;
            dropper.interrupt();
            try {
                dropper.join();
            } catch (InterruptedException e) {
            }
            dropper = null;
        }
        if (ticker != null) {
            ticker.running = false;
            ticker.interrupt();
            try {
                ticker.join();
            } catch (InterruptedException e) {
            }
            ticker = null;
        }
    }

    /**
     * Returns the count before the change, while subtractRows and addScore return it after.
     */
    static int incRows(GameController game) {
        return game.rows++;
    }

    static int getScore(GameController game) {
        return game.score;
    }

    static int subtractRows(GameController game, int count) {
        return game.rows -= count;
    }

    static int getLevel(GameController game) {
        return game.level;
    }

    static int addScore(GameController game, int points) {
        return game.score += points;
    }

    static Random getRandom(GameController game) {
        return game.random;
    }

    static Cell getListener(GameController game) {
        return game.listener;
    }

    static int setLevel(GameController game, int level) {
        game.level = level;
        return level;
    }

    static int getRows(GameController game) {
        return game.rows;
    }

    static float[] getPieceWeights(GameController game) {
        return game.pieceWeights;
    }

    static int pickPiece(GameController game, float[] weights) {
        return game.pickPieceIndex(weights);
    }

    static int decRows(GameController game) {
        return game.rows--;
    }
}
