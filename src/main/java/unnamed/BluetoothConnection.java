package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.bluetooth.L2CAPConnection;

/**
 * The other phone as a Cell. Each Cell call is sent as one packet, a byte for the call and a long
 * for its value; the thread turns each packet received into the same call on the listener, with
 * true, since the other side asked for it.
 */
public abstract class BluetoothConnection extends AbstractCell implements Runnable {

    private static final int START = 0;
    private static final int HEIGHT = 1;
    private static final int ROWS = 2;
    private static final int PAUSE = 3;
    private static final int UNPAUSE = 4;
    private static final int END = 5;
    private static final int RESTART = 6;
    private static final int STOP = 7;

    private final ConnectionListener listener;
    private L2CAPConnection connection = null;
    /**
     * Set by disconnect, so that the close it causes is not reported as an error.
     */
    private volatile boolean closed = false;

    public BluetoothConnection(ConnectionListener myListener) {
        this.listener = myListener;
    }

    /**
     * Opens the link; blocks until it is up.
     */
    protected abstract L2CAPConnection acceptConnection() throws IOException;

    public void start() {
        new Thread(this).start();
    }

    public synchronized void disconnect() {
        closed = true;
        if (connection != null) {
            try {
                connection.close();
            } catch (IOException e) {
            }
        }
    }

    public void run() {
        try {
            L2CAPConnection opened = acceptConnection();
            synchronized (this) {
                if (closed) {
                    opened.close();
                    return;
                }
                connection = opened;
            }
            listener.connected(this);

            byte[] packet = new byte[9];
            while (!closed) {
                connection.receive(packet);
                DataInputStream dis = new DataInputStream(new ByteArrayInputStream(packet));
                int call = dis.readByte();
                long value = dis.readLong();
                switch (call) {
                    case START:
                        listener.startGame((int) value);
                        break;
                    case HEIGHT:
                        listener.recieveHeight((int) value);
                        break;
                    case ROWS:
                        listener.recieveRows((int) value);
                        break;
                    case PAUSE:
                        listener.pauseGame(true);
                        break;
                    case UNPAUSE:
                        listener.unpauseGame(true);
                        break;
                    case END:
                        listener.endOfGame(true);
                        break;
                    case RESTART:
                        listener.restartGame(true, value);
                        break;
                    case STOP:
                        listener.stopGame(true);
                        break;
                }
            }
        } catch (IOException e) {
            fail(e);
        }
    }

    /**
     * Reports a failure, unless disconnect caused it. A subclass's disconnect may close before it
     * calls this class's, so the flag is read once the whole disconnect is over.
     */
    private void fail(IOException e) {
        synchronized (this) {
            if (closed) {
                return;
            }
        }
        listener.reportError(e.getMessage());
    }

    private void send(int call, long value) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            dos.writeByte(call);
            dos.writeLong(value);
            dos.flush();
            connection.send(baos.toByteArray());
        } catch (IOException e) {
            fail(e);
        }
    }

    public void startGame(int gameType) {
        send(START, gameType);
    }

    public void recieveHeight(int height) {
        send(HEIGHT, height);
    }

    public void recieveRows(int numRows) {
        send(ROWS, numRows);
    }

    public void pauseGame(boolean skipNotify) {
        send(PAUSE, 0);
    }

    public void unpauseGame(boolean skipNotify) {
        send(UNPAUSE, 0);
    }

    public void endOfGame(boolean skipNotify) {
        send(END, 0);
    }

    public void restartGame(boolean skipNotify, long seed) {
        send(RESTART, seed);
    }

    public void stopGame(boolean skipNotify) {
        send(STOP, 0);
    }
}
