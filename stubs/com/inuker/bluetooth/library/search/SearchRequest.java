// Stand-in for BluetoothKit (com.inuker.bluetooth.library), which no registry serves:
// a search plan, a list of BLE scan passes with their durations in milliseconds.
package com.inuker.bluetooth.library.search;

import java.util.ArrayList;
import java.util.List;

public class SearchRequest {

    private final List<Integer> leDurations;

    private SearchRequest(List<Integer> leDurations) {
        this.leDurations = leDurations;
    }

    /** The durations of the BLE scan passes, in the order they run. */
    public List<Integer> getLeDurations() {
        return leDurations;
    }

    public static class Builder {

        private final List<Integer> leDurations = new ArrayList<>();

        /** Adds {@code times} BLE scan passes of {@code duration} ms each. */
        public Builder searchBluetoothLeDevice(int duration, int times) {
            for (int i = 0; i < times; i++) {
                leDurations.add(duration);
            }
            return this;
        }

        /** Adds one BLE scan pass of {@code duration} ms. */
        public Builder searchBluetoothLeDevice(int duration) {
            return searchBluetoothLeDevice(duration, 1);
        }

        public SearchRequest build() {
            return new SearchRequest(new ArrayList<>(leDurations));
        }
    }
}
