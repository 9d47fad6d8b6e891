// Stand-in for BluetoothKit (com.inuker.bluetooth.library), which no registry serves:
// one device that a search found.
package com.inuker.bluetooth.library.search;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;

public class SearchResult {

    public BluetoothDevice device;

    public SearchResult(BluetoothDevice device) {
        this.device = device;
    }

    @SuppressLint("MissingPermission")
    public String getName() {
        return device.getName();
    }
}
