/*
 * Client end of an L2CAP link: the base class gets the listener, and acceptConnection opens the
 * stored URL through Connector and casts the result to an L2CAPConnection.
 */
package unnamed;

import java.io.IOException;

import javax.bluetooth.L2CAPConnection;
import javax.microedition.io.Connector;

public final class BluetoothClient extends BluetoothConnection {

    private final String url;

    public BluetoothClient(String clientUrl, ConnectionListener myBetris) {
        super(myBetris);
        url = clientUrl;
    }

    protected L2CAPConnection acceptConnection() throws IOException {
        return (L2CAPConnection) Connector.open(url);
    }
}
