package bluetooth;

import com.inuker.bluetooth.library.BluetoothClient;

/**
 * Holds the one BluetoothKit client of the app; the device search and every DSP link use it.
 */
public class ClientManager {

    private static BluetoothClient mClient;

    public static synchronized BluetoothClient getClient() {
        if (mClient == null) {
            mClient = new BluetoothClient();
        }
        return mClient;
    }
}
