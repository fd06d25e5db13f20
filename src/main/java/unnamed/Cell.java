package unnamed;

/**
 * What a player is to the other side. The flag says that the other side asked for the call, so
 * it is not passed back.
 */
public interface Cell {

    public void startGame(int gameType);

    public void recieveHeight(int height);

    public void recieveRows(int numRows);

    public void pauseGame(boolean skipNotify);

    public void unpauseGame(boolean skipNotify);

    public void endOfGame(boolean skipNotify);

    public void restartGame(boolean skipNotify, long seed);

    public void stopGame(boolean skipNotify);
}
