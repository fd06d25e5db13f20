/*
 * Repeats the pending action on the board and repaints at a fixed interval while the screen is
 * shown. setPending's notify cuts the current wait short so a new action runs at once.
 */
package unnamed;

final class RepaintThread extends Thread {

    private final GameScreen screen;
    private int pendingValue;
    private boolean running;

    RepaintThread(GameScreen screen) {
        this.screen = screen;
        this.pendingValue = 0;
        this.running = true;
    }

    /**
     * Called to set the repeated action
     * @param key The action to repeat
     */
    public synchronized final void setPending(int key) {
        pendingValue = key;
        notify();
    }

    /**
     * Repeats the pending action and redraws until stopped
     */
    public void run() {
        running = true;
        try {
            // Read once at start, so a changed transition speed applies only to a new thread;
            // speed 2 gives 200 ms, 4 gives 100 ms.
            long time = 200-(GameScreen.getSettings(screen).transitionSpeed-2)*50;
            do {
                try {
                    if (!screen.isShown()) {
                        pendingValue = 0;
                    }
                    synchronized (this) {
                        if (pendingValue > 0) {
                            GameScreen.getBoard(screen).handleAction(pendingValue);
                            screen.repaint();
                        }
                        this.wait(time);
                    }
                } catch (InterruptedException ie) {
                    // only leave when asked to stop
                    if (!running) {
                        break;
                    }
                }
            } while (running);
        } catch (NullPointerException e) {
        }
    }

    /**
     * Only clears the flag; the thread leaves after its current wait ends or is interrupted.
     */
    static boolean stopRunning(RepaintThread thread, boolean setting) {
        thread.running = false;
        return false;
    }
}
