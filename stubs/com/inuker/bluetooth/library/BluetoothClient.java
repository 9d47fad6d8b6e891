// Stand-in for BluetoothKit's client (com.inuker.bluetooth.library), which no registry serves;
// only the members the app calls.
// - search: runs a real BLE scan through Android's BluetoothLeScanner, one pass per duration of
//   the SearchRequest (each ended by a main-thread Handler), and reports every scan result.
//   Under Robolectric a host puts a device in the air with ShadowBluetoothLeScanner.
// - connect / notify / write / disconnect: reach the stand-in DSP (dsp.DspStandIn) that the host
//   placed under the device's MAC address with DspStandIn.putInAir(mac, dsp); an address with no
//   stand-in fails to connect. Written packets go to the DSP on the caller's thread; what the DSP
//   notifies, and every response, is posted to the main looper.
package com.inuker.bluetooth.library;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import dsp.DspStandIn;

/**
 * Connections are kept per MAC address, and a connection's notifications reach the app only while
 * it is still the one stored for that address. A device dropped by the DSP is removed just once,
 * so only one disconnect status is posted for it. The search field is cleared when the last scan
 * pass ends, and scan results are dropped once another search has replaced this one.
 */
public class BluetoothClient {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Connection> connections = new ConcurrentHashMap<>();
    private final Map<String, List<BleConnectStatusListener>> statusListeners = new ConcurrentHashMap<>();
    private Search search;

    public void search(SearchRequest request, SearchResponse response) {
        stopSearch();
        search = new Search(request.getLeDurations(), response);
        search.start();
    }

    public void stopSearch() {
        if (search != null) {
            search.cancel();
            search = null;
        }
    }

    public void registerConnectStatusListener(String mac, BleConnectStatusListener listener) {
        List<BleConnectStatusListener> list = statusListeners.get(mac);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            statusListeners.put(mac, list);
        }
        list.add(listener);
    }

    public void connect(String mac, final BleConnectResponse response) {
        DspStandIn dsp = DspStandIn.inAir(mac);
        Connection connection = new Connection(mac, dsp);
        final boolean linked = dsp != null && dsp.connect(connection);
        if (linked) {
            connections.put(mac, connection);
            postStatus(mac, Constants.STATUS_CONNECTED);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                response.onResponse(linked ? Constants.REQUEST_SUCCESS : Constants.REQUEST_FAILED);
            }
        });
    }

    public void notify(String mac, UUID service, UUID character, final BleNotifyResponse response) {
        Connection connection = connections.get(mac);
        if (connection != null) {
            connection.service = service;
            connection.character = character;
            connection.notifyResponse = response;
        }
        final int code = connection != null ? Constants.REQUEST_SUCCESS : Constants.REQUEST_FAILED;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                response.onResponse(code);
            }
        });
    }

    public void write(String mac, UUID service, UUID character, byte[] value, final BleWriteResponse response) {
        Connection connection = connections.get(mac);
        if (connection != null) {
            connection.dsp.write(value.clone());
        }
        final int code = connection != null ? Constants.REQUEST_SUCCESS : Constants.REQUEST_FAILED;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                response.onResponse(code);
            }
        });
    }

    public void disconnect(String mac) {
        Connection connection = connections.remove(mac);
        if (connection != null) {
            connection.dsp.disconnect();
            postStatus(mac, Constants.STATUS_DISCONNECTED);
        }
    }

    private void postStatus(final String mac, final int status) {
        final List<BleConnectStatusListener> list = statusListeners.get(mac);
        if (list == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (BleConnectStatusListener listener : list) {
                    listener.onConnectStatusChanged(mac, status);
                }
            }
        });
    }

    /** The link to one stand-in DSP: hands what it notifies to the notify response. */
    private class Connection implements DspStandIn.Link {

        final String mac;
        final DspStandIn dsp;
        volatile UUID service;
        volatile UUID character;
        volatile BleNotifyResponse notifyResponse;

        Connection(String mac, DspStandIn dsp) {
            this.mac = mac;
            this.dsp = dsp;
        }

        @Override
        public void onNotify(final byte[] value) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    BleNotifyResponse response = notifyResponse;
                    if (response != null && connections.get(mac) == Connection.this) {
                        response.onNotify(service, character, value);
                    }
                }
            });
        }

        @Override
        public void onDrop() {
            if (connections.remove(mac, this)) {
                postStatus(mac, Constants.STATUS_DISCONNECTED);
            }
        }
    }

    /** One search: the BLE scan passes of a request, run one after the other. */
    @SuppressLint("MissingPermission")
    private class Search extends ScanCallback implements Runnable {

        private final List<Integer> durations;
        private final SearchResponse response;
        private int pass = -1;
        private BluetoothLeScanner scanner;

        Search(List<Integer> durations, SearchResponse response) {
            this.durations = durations;
            this.response = response;
        }

        void start() {
            response.onSearchStarted();
            run();
        }

        /** Ends the running pass and starts the next, or reports the end of the search. */
        @Override
        public void run() {
            stopScan();
            pass++;
            if (pass >= durations.size()) {
                search = null;
                response.onSearchStopped();
                return;
            }
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            scanner = adapter != null ? adapter.getBluetoothLeScanner() : null;
            if (scanner != null) {
                scanner.startScan(this);
            }
            mainHandler.postDelayed(this, durations.get(pass));
        }

        void cancel() {
            mainHandler.removeCallbacks(this);
            stopScan();
            response.onSearchCanceled();
        }

        private void stopScan() {
            if (scanner != null) {
                scanner.stopScan(this);
                scanner = null;
            }
        }

        @Override
        public void onScanResult(int callbackType, final ScanResult result) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (search == Search.this) {
                        response.onDeviceFounded(new SearchResult(result.getDevice()));
                    }
                }
            });
        }
    }
}
