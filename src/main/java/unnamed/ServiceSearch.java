package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.DeviceClass;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.DiscoveryListener;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;
import javax.bluetooth.UUID;

/**
 * Finds a game server: an inquiry collects the devices, a DeviceSearchThread searches them for the
 * service that BluetoothServer registers, and the first one found is joined by a BluetoothClient.
 */
public final class ServiceSearch implements DiscoveryListener {

    private final ConnectionListener listener;
    private final Vector devices = new Vector();
    /**
     * Device addresses of the service searches under way, by transaction ID.
     */
    private final Hashtable pendingSearches = new Hashtable();
    private final Object lock = new Object();
    private final UUID[] uuids = {new UUID("7219891290311a92282f0014a7082f09", false)};
    private DiscoveryAgent agent;
    private int maxSearches;
    private int completedSearches = 0;
    /**
     * True once a server was joined or the search failed, so that the result is given only once.
     */
    private boolean done = false;
    private boolean cancelled = false;
    private BluetoothClient client = null;

    public ServiceSearch(ConnectionListener myListener) {
        this.listener = myListener;
    }

    /**
     * Starts the inquiry; a failure goes to the listener.
     */
    public void start() {
        try {
            LocalDevice local = LocalDevice.getLocalDevice();
            maxSearches = Integer.parseInt(LocalDevice.getProperty("bluetooth.sd.trans.max"));
            agent = local.getDiscoveryAgent();
            agent.startInquiry(DiscoveryAgent.GIAC, this);
        } catch (BluetoothStateException ex) {
            listener.reportError(ex.getMessage());
        }
    }

    /**
     * Stops the inquiry, the searches and a client that was started.
     */
    public void cancel() {
        synchronized (lock) {
            cancelled = true;
            done = true;
            if (agent != null) {
                agent.cancelInquiry(this);
                for (Enumeration e = pendingSearches.keys(); e.hasMoreElements();) {
                    agent.cancelServiceSearch(((Integer) e.nextElement()).intValue());
                }
            }
            if (client != null) {
                client.disconnect();
            }
            lock.notifyAll();
        }
    }

    public void deviceDiscovered(RemoteDevice btDevice, DeviceClass cod) {
        devices.addElement(btDevice);
    }

    public void inquiryCompleted(int discType) {
        synchronized (lock) {
            if (cancelled) {
                return;
            }
            if (devices.isEmpty()) {
                notFound();
                return;
            }
        }
        new DeviceSearchThread(this).start();
    }

    public void servicesDiscovered(int transID, ServiceRecord[] servRecord) {
        synchronized (lock) {
            if (done || cancelled) {
                return;
            }
            done = true;
            String url = servRecord[0].getConnectionURL(ServiceRecord.NOAUTHENTICATE_NOENCRYPT, false);
            client = new BluetoothClient(url, listener);
            client.start();
        }
    }

    public void serviceSearchCompleted(int transID, int respCode) {
        synchronized (lock) {
            pendingSearches.remove(new Integer(transID));
            completedSearches++;
            if (!done && completedSearches == devices.size()) {
                notFound();
            }
            lock.notifyAll();
        }
    }

    /**
     * The search is over without a server; called holding the lock.
     */
    private void notFound() {
        done = true;
        listener.reportError("Sunucu bulunamadi");
    }

    static void setDone(ServiceSearch search, boolean value) {
        search.done = value;
    }

    static Vector getDevices(ServiceSearch search) {
        return search.devices;
    }

    static boolean isCancelled(ServiceSearch search) {
        return search.cancelled;
    }

    static Object getLock(ServiceSearch search) {
        return search.lock;
    }

    static Hashtable getPendingSearches(ServiceSearch search) {
        return search.pendingSearches;
    }

    static int getMaxSearches(ServiceSearch search) {
        return search.maxSearches;
    }

    static DiscoveryAgent getAgent(ServiceSearch search) {
        return search.agent;
    }

    static UUID[] getUuids(ServiceSearch search) {
        return search.uuids;
    }

    static ConnectionListener getListener(ServiceSearch search) {
        return search.listener;
    }
}
