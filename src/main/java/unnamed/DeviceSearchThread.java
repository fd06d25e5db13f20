package unnamed;

import java.util.Enumeration;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.RemoteDevice;

/**
 * Starts service searches over the found devices while keeping at most getMaxSearches pending at
 * once.
 */
final class DeviceSearchThread extends Thread {

    private final ServiceSearch sm;

    DeviceSearchThread(ServiceSearch m1) {
        this.sm = m1;
    }

    public final void run() {
        // Marks the search as not done before any requests go out.
        ServiceSearch.setDone(this.sm, false);
        try {
            Enumeration enumDevices = ServiceSearch.getDevices(this.sm).elements();
            while (enumDevices.hasMoreElements() && !ServiceSearch.isCancelled(this.sm)) {
                synchronized (ServiceSearch.getLock(sm)) {
                    try {
                        // Fills the free slots. Each transaction ID is mapped to its device
                        // address, so a completed search can be matched back to its device.
                        while (enumDevices.hasMoreElements() && ServiceSearch.getPendingSearches(this.sm).size() < ServiceSearch.getMaxSearches(this.sm)) {
                            RemoteDevice btDevice = (RemoteDevice) enumDevices.nextElement();
                            int transID = ServiceSearch.getAgent(this.sm).searchServices(null, ServiceSearch.getUuids(sm), btDevice, sm);
                            ServiceSearch.getPendingSearches(this.sm).put(new Integer(transID), btDevice.getBluetoothAddress());
                            ServiceSearch.getListener(this.sm).reportSearch(btDevice.getBluetoothAddress());
                        }
                    } catch (BluetoothStateException ex) {
                        ServiceSearch.getListener(this.sm).reportError(ex.getMessage());
                        ex.printStackTrace();
                    }
                    // Blocks on the lock until some thread calls notify on it. The outer loop then
                    // rechecks the cancel flag and the remaining devices.
                    ServiceSearch.getLock(this.sm).wait(); //wait until notified
                }
            }
        } catch (InterruptedException ex) {
            // end the thread without waiting
        }
    }
}
