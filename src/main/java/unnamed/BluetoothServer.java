package unnamed;

import java.io.IOException;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.L2CAPConnection;
import javax.bluetooth.L2CAPConnectionNotifier;
import javax.bluetooth.LocalDevice;
import javax.microedition.io.Connector;

public final class BluetoothServer extends BluetoothConnection {

    private boolean discoverableSet;
    private int previousDiscoverable;
    private final String url;
    private L2CAPConnectionNotifier notifier = null;

    public BluetoothServer(ConnectionListener myMidlet) {
        super(myMidlet);
        
        // The local device as a server must be discoverable from remote games.
        // GIAC = General/Unlimited Inquiry Access Code which indicates a discoverable device
        try {
            // The previous mode is remembered so it can be put back after a connection or on
            // disconnect.
            previousDiscoverable = LocalDevice.getLocalDevice().getDiscoverable();
            // discoverableSet is true only when the change succeeded, and only then is the
            // previous mode restored.
            discoverableSet = LocalDevice.getLocalDevice().setDiscoverable(DiscoveryAgent.GIAC);
        } catch (BluetoothStateException ex) {
            discoverableSet = false;
        }

        // Construct the L2CAP url used to connect in the acceptConnection method. The transmit MTU
        // is named, as BlueCove's emulator cannot send on a server link without one.
        url = "btl2cap://localhost:7219891290311a92282f0014a7082f09;authorize=false;encrypt=false;name=Tetris;TransmitMTU=672";
    }

    protected L2CAPConnection acceptConnection() throws IOException {

        // Construct L2CAP notifier and wait for a remote connection
        notifier = (L2CAPConnectionNotifier) Connector.open(url);
        // Blocks until a remote device connects.
        L2CAPConnection accepted = notifier.acceptAndOpen();
        // Close notifier since we don't want more connections
        notifier.close();
        // The notifier is closed after the first connection so only one peer is accepted. Setting
        // it to null stops disconnect from closing it again.
        notifier = null;

        try {
            if (discoverableSet) {
                LocalDevice.getLocalDevice().setDiscoverable(previousDiscoverable);
                discoverableSet = false;
            }
        } catch (BluetoothStateException ex) {
        }

        return accepted;
    }

    public synchronized void disconnect() {
        // Closes a notifier that is still waiting for a client.
        if (notifier != null) {
            try {
                notifier.close();
            } catch (IOException e) {
            }
        }
        super.disconnect();
        try {
            if (discoverableSet) {
                LocalDevice.getLocalDevice().setDiscoverable(previousDiscoverable);
                discoverableSet = false;
            }
        } catch (BluetoothStateException ex) {
        }
    }
}
