// Stand-in for BluetoothKit (com.inuker.bluetooth.library), which no registry serves:
// the outcome of turning notifications on (a Constants.REQUEST_* code) and each notified
// value after it, on the main thread.
package com.inuker.bluetooth.library.connect.response;

import java.util.UUID;

public interface BleNotifyResponse {

    void onNotify(UUID service, UUID character, byte[] value);

    void onResponse(int code);
}
