package unnamed;

/**
 * Drives the piece drop for a GameScreen at an interval that shrinks with the level.
 */
final class DropTimer extends Thread {

    private final GameScreen screen;
    private boolean fast;
    private boolean woken;
    private boolean firstTick;
    private boolean running;

    DropTimer(GameScreen screen) {
        this.screen = screen;
        this.fast = false;
        this.woken = false;
        this.firstTick = true;
        this.running = true;
    }

    private synchronized void setFast(boolean setting) {
        this.fast = setting;
        notify();
    }

    private synchronized void wakeUp() {
        this.woken = true;
        notify();
    }

    public void run() {
        running = true;
        try {
            while (running) {
                try {
                    // calculate the current drop time
                    long time = Math.max(800 - GameScreen.getGame(screen).score.getLevel() * 22, 60);
                    // get the fast time
                    long fastTime = Math.max(time * (6 - GameScreen.getSettings(screen).slowDropSpeed) / 20, 50);
                    // Example: at level 10 the time is 800 - 220 = 580 ms. With slowDropSpeed 2
                    // the fast time is 580 * 4 / 20 = 116 ms. The time reaches its 60 ms floor
                    // from level 34.
                    long start = System.currentTimeMillis();

                    // in mode 3 the timer moves the piece itself, outside of the synchronized block
                    if (screen.isShown() && GameScreen.getMode(screen) == 3 && !firstTick) {
                        if (!fast) {
                            GameScreen.getBoard(screen).handleAction(Board.SLOW_DROP);
                        } else {
                            GameScreen.getBoard(screen).handleAction(Board.INSTANT_DROP);
                        }
                        screen.repaint();
                    }
                    firstTick = false;
                    // The time taken by the move is subtracted, so the whole period is measured
                    // from start.
                    long wait = System.currentTimeMillis() - start;

                    synchronized (this) {
                        try {
                            do {
                                // A wake-up runs the wait again from the top with the same
                                // remaining time.
                                woken = false;

                                if (!fast) {
                                    wait(time - wait);
                                } else {
                                    // first try waiting fastTime milliseconds
                                    wait(fastTime - wait);
                                    // only drop if we are still running in fast
                                    if (!fast && !woken) {
                                        // Fast mode was switched off during the short wait, so
                                        // this waits out the rest of the normal period from start.
                                        wait(time - (System.currentTimeMillis() - start));
                                    }
                                }
                            } while (woken);
                        } // wait() rejects negative values, catch the IllegalArgumentException and yield
                        catch (IllegalArgumentException iax) {
                            // Reached when the move took longer than the period and the wait time
                            // went negative.
                            Thread.yield();
                        }
                    }
                } catch (InterruptedException ix) {
                }
            }
        } catch (NullPointerException e) {
        }
    }

    static boolean halt(DropTimer timer, boolean setting) {
        // Only clears the flag; the loop ends after the wait in progress.
        timer.running = false;
        return false;
    }

    static void setFastMode(DropTimer timer, boolean setting) {
        timer.setFast(setting);
    }

    static void wake(DropTimer timer) {
        timer.wakeUp();
    }
}
