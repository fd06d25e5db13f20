package unnamed;

/**
 * A Cell that a Bluetooth connection and its search report to.
 */
public interface ConnectionListener extends Cell {

    /**
     * The link is up; the opponent's calls go through the given Cell.
     */
    public void connected(Cell opponent);

    /**
     * A service search was started on the device with this address.
     */
    public void reportSearch(String address);

    public void reportError(String message);
}
