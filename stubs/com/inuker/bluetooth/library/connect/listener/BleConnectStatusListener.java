// Stand-in for BluetoothKit (com.inuker.bluetooth.library), which no registry serves:
// told, on the main thread, when the link to a device comes up or goes down
// (Constants.STATUS_CONNECTED / STATUS_DISCONNECTED).
package com.inuker.bluetooth.library.connect.listener;

public abstract class BleConnectStatusListener {

    public abstract void onConnectStatusChanged(String mac, int status);
}
