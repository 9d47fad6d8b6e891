// Stand-in for BluetoothKit (com.inuker.bluetooth.library), which no registry serves:
// the outcome of a connect, a Constants.REQUEST_* code, on the main thread.
package com.inuker.bluetooth.library.connect.response;

public interface BleConnectResponse {

    void onResponse(int code);
}
