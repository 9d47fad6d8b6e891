// Stand-in for BluetoothKit (com.inuker.bluetooth.library), which no registry serves:
// the result and link-state codes that the app's BleChatService reads.
package com.inuker.bluetooth.library;

public class Constants {

    public static final int REQUEST_SUCCESS = 0;
    public static final int REQUEST_FAILED = -1;

    public static final int STATUS_CONNECTED = 0x10;
    public static final int STATUS_DISCONNECTED = 0x20;
}
