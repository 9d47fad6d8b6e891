package com.dsp.hy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import activity.DeviceListActivity;
import dsp.DspStandIn;
import service.ServiceConn;

/**
 * The host's part in the job tests (Robolectric is the app's host here): starts the app and its
 * service, puts a stand-in DSP in the air, and connects through the app's own device list.
 */
public class Host {

    public static final String MAC = "00:11:22:33:44:55";
    public static final String NAME = "HY DSP BLE";

    public final MainActivity main;
    public final ServiceController<ServiceConn> service;
    public final DspStandIn dsp = new DspStandIn();
    private boolean stopped;

    public Host() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        service = Robolectric.buildService(ServiceConn.class, started).create();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(MAC);
        shadowOf(device).setName(NAME);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, -60, 0));
        DspStandIn.putInAir(MAC, dsp);
    }

    /** Opens the device list from the connect control, lets the search run, taps the DSP. */
    public void searchAndTap() {
        main.findViewById(R.id.id_connect).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        ActivityController<DeviceListActivity> list = Robolectric.buildActivity(DeviceListActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        ListView listView = (ListView) list.get().findViewById(R.id.deviceRecyclerView);
        ListAdapter adapter = listView.getAdapter();
        assertEquals(1, adapter.getCount());
        View row = adapter.getView(0, null, listView);
        assertEquals(NAME, ((TextView) row.findViewById(R.id.clb_item_name)).getText().toString());
        row.findViewById(R.id.clb_item_ly).performClick();
        assertTrue(list.get().isFinishing());
    }

    /** Connects and waits until the whole image is read and the loading dialog has closed. */
    public void connect() throws Exception {
        searchAndTap();
        awaitSynced();
    }

    public void awaitSynced() throws Exception {
        final String success = main.getString(R.string.data_success);
        assertTrue("data_success", await(() -> ShadowToast.showedToast(success)));
        assertTrue("loading closed", await(() -> !loadingShows()));
    }

    public boolean loadingShows() {
        return main.getFragmentManager().findFragmentByTag("loading") != null;
    }

    /** Runs the main looper, with the service thread going on, until done is true (at most 30 s). */
    public static boolean await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** Opens the settings entry at this position, as a tap in the settings list does. */
    public static View openSetting(MainActivity main, int which, String tag) {
        main.findViewById(R.id.id_settings).performClick();
        AlertDialog list = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(list).clickOnItem(which);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) main.getFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, dialog);
        return dialog.getDialog().getWindow().getDecorView();
    }

    /** One touch event of the given action on the view at (x, y). */
    public static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Lets the link end: the app drops it and the looper runs out. */
    public void stop() {
        if (stopped) {
            return;
        }
        stopped = true;
        if (ServiceConn.getBleChatService() != null) {
            ServiceConn.disconnectSet();
        }
        shadowOf(Looper.getMainLooper()).idle();
        service.destroy();
    }
}
