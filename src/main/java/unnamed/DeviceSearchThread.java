/*
 * Runs service searches over the devices held by a ServiceSearch, starting at most getMaxSearches
 * at once and recording each transaction ID against its device address in the pending table.
 * Between batches it waits on the shared lock, so code that removes finished entries must notify
 * that lock before the next batch can start. Cancellation is checked only between batches, and an
 * interrupt ends the thread.
 */
package unnamed;

import java.util.Enumeration;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.RemoteDevice;

final class DeviceSearchThread extends Thread {

    private final ServiceSearch search;

    DeviceSearchThread(ServiceSearch search) {
        this.search = search;
    }

    public final void run() {
        ServiceSearch.setDone(this.search, false);
        try {
            Enumeration enumDevices = ServiceSearch.getDevices(this.search).elements();
            while (enumDevices.hasMoreElements() && !ServiceSearch.isCancelled(this.search)) {
                synchronized (ServiceSearch.getLock(search)) {
                    try {
                        while (enumDevices.hasMoreElements() && ServiceSearch.getPendingSearches(this.search).size() < ServiceSearch.getMaxSearches(this.search)) {
                            RemoteDevice btDevice = (RemoteDevice) enumDevices.nextElement();
                            // The ServiceSearch itself is passed as the listener that receives the
                            // results, with null meaning default attributes.
                            int transID = ServiceSearch.getAgent(this.search).searchServices(null, ServiceSearch.getUuids(search), btDevice, search);
                            ServiceSearch.getPendingSearches(this.search).put(new Integer(transID), btDevice.getBluetoothAddress());
                            ServiceSearch.getListener(this.search).reportSearch(btDevice.getBluetoothAddress());
                        }
                    } catch (BluetoothStateException ex) {
                        // The device that failed was already taken from the enumeration, so it is
                        // skipped and the thread still waits on the lock before trying the rest.
                        ServiceSearch.getListener(this.search).reportError(ex.getMessage());
                        ex.printStackTrace();
                    }
                    ServiceSearch.getLock(this.search).wait(); //wait until notified
                }
            }
        } catch (InterruptedException ex) {
            // end the thread without waiting
        }
    }
}
