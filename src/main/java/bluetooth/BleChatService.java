/*
 * Runs the DSP link as a chain of library callbacks. connectDevice first registers a status
 * listener and then connects. A successful connect turns on notifications, and only the result of
 * that notify request reports the link as connected or lost. Notifications then go to the handler
 * as read messages. The mClosed flag is shared by every callback: disconnect sets it, and the
 * first lost state sets it. After that, states and reads are dropped. write does not check the
 * link state, so it is meant to be called only after the connected state was posted.
 */
package bluetooth;

import android.os.Handler;
import android.util.Log;

import com.inuker.bluetooth.library.Constants;
import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;

import comon.Define;

import java.util.UUID;

/**
 * The BLE link to one DSP. It connects through the app's client, turns on the notifications of
 * the DSP's data characteristic and writes packets to it, and posts to the handler what
 * ServiceConn reads: what=1 with arg1 3 once the link is up, 0 when it fails or drops; what=2
 * with obj the received bytes and arg1 their count.
 */
public class BleChatService {

    public static final UUID SERVICE_UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID CHARACTER_UUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");

    private static final int STATE_CONNECTED = 3;
    private static final int STATE_LOST = 0;

    private final String mAddress;
    private final Handler mHandler;
    /**
     * Set by disconnect and by postState and read in the client's callbacks, which may run on
     * other threads, so volatile makes each write visible to them.
     */
    private volatile boolean mClosed = false;

    public BleChatService(String address, Handler handler) {
        mAddress = address;
        mHandler = handler;
    }

    public void connectDevice() {
        // Registered before connect, so a drop during the connect or notify steps is also reported
        // as lost; statuses other than disconnected are ignored.
        ClientManager.getClient().registerConnectStatusListener(mAddress, new BleConnectStatusListener() {
            @Override
            public void onConnectStatusChanged(String mac, int status) {
                if (status == Constants.STATUS_DISCONNECTED) {
                    postState(STATE_LOST);
                }
            }
        });
        ClientManager.getClient().connect(mAddress, new BleConnectResponse() {
            @Override
            public void onResponse(int code) {
                if (code == Constants.REQUEST_SUCCESS) {
                    // A successful connect posts nothing yet: the handler hears "connected" only
                    // when this notify request succeeds, in mNotifyResponse.onResponse.
                    ClientManager.getClient().notify(mAddress, SERVICE_UUID, CHARACTER_UUID, mNotifyResponse);
                } else {
                    postState(STATE_LOST);
                }
            }
        });
    }

    public void write(byte[] buf) {
        // The clone copies the packet, so the caller may reuse buf at once. A failed write is only
        // logged; the handler is not told.
        ClientManager.getClient().write(mAddress, SERVICE_UUID, CHARACTER_UUID, buf.clone(), new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                if (code != Constants.REQUEST_SUCCESS) {
                    Log.w("BleChatService", "write failed: " + code);
                }
            }
        });
    }

    public void disconnect() {
        // Set before the disconnect request, so the disconnected status that follows posts no lost
        // state and no late notification reaches the handler.
        mClosed = true;
        ClientManager.getClient().disconnect(mAddress);
    }

    private final BleNotifyResponse mNotifyResponse = new BleNotifyResponse() {
        @Override
        public void onNotify(UUID service, UUID character, byte[] value) {
            if (!mClosed) {
                // arg1 carries the byte count and arg2 is unused (0); the received array itself is
                // passed as obj.
                mHandler.obtainMessage(Define.MESSAGE_READ, value.length, 0, value).sendToTarget();
            }
        }

        @Override
        public void onResponse(int code) {
            postState(code == Constants.REQUEST_SUCCESS ? STATE_CONNECTED : STATE_LOST);
        }
    };

    private void postState(int state) {
        if (!mClosed) {
            // The first lost state closes the service, so later statuses and notifications are
            // dropped and the handler sees no state after it.
            if (state == STATE_LOST) {
                mClosed = true;
            }
            mHandler.obtainMessage(Define.MESSAGE_STATE_CHANGE, state, 0).sendToTarget();
        }
    }
}
