package bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dsp.hy.MainActivity;
import com.dsp.hy.R;

import activity.DeviceListActivity;
import datastruct.DataStruct;
import dsp.DspStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import service.ServiceConn;

/** Job 2 from the app's start: search, tap, firmware check, full read; and the refusal. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BleConnectTest {

    private static final String MAC = "00:11:22:33:44:55";
    private static final String NAME = "HY DSP BLE";

    private final DspStandIn dsp = new DspStandIn();
    private MainActivity main;
    private ServiceController<ServiceConn> service;

    @Before
    public void setUp() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        service = Robolectric.buildService(ServiceConn.class, started).create();
        // the DSP in the air: a scan result for the scanner, the stand-in at its address
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(MAC);
        shadowOf(device).setName(NAME);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, -60, 0));
        DspStandIn.putInAir(MAC, dsp);
    }

    @After
    public void tearDown() {
        if (ServiceConn.getBleChatService() != null) {
            ServiceConn.disconnectSet();
        }
        shadowOf(Looper.getMainLooper()).idle();
        service.destroy();
    }

    /** Opens the device list from the connect control, lets the search run, taps the DSP. */
    private void searchAndTap() {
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

    /** Runs the main looper, with the service thread going on, until done is true (at most 30 s). */
    private static boolean await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    private boolean loadingShows() {
        return main.getFragmentManager().findFragmentByTag("loading") != null;
    }

    @Test
    public void connectReadsTheDsp() throws Exception {
        searchAndTap();
        assertTrue("loading dialog", await(this::loadingShows));
        final String success = main.getString(R.string.data_success);
        assertTrue("data_success", await(() -> ShadowToast.showedToast(success)));
        assertTrue(dsp.isConnected());
        assertTrue("loading closes", await(() -> !loadingShows()));
        // the DSP's values, not the app's defaults (volume 60), on the home page
        assertEquals(45, DataStruct.RcvDeviceData.SYS.main_vol);
        assertEquals("45", ((TextView) main.findViewById(R.id.id_txt_vol)).getText().toString());
        assertEquals("A600-DSP-31EQ-V3.",
                ((TextView) main.findViewById(R.id.id_inputsource_txt)).getText().toString());
        assertEquals(main.getString(R.string.connected),
                ((TextView) main.findViewById(R.id.id_connect_state)).getText().toString());
    }

    @Test
    public void wrongFirmwareIsRefused() throws Exception {
        dsp.setFirmware("B200-AMP-10EQ-V1.");
        searchAndTap();
        assertTrue("connected first", await(dsp::isConnected));
        assertTrue("dropped", await(() -> !dsp.isConnected() && ServiceConn.getBleChatService() == null));
        assertFalse(DataStruct.isConnecting);
        assertFalse(ShadowToast.showedToast(main.getString(R.string.data_success)));
        assertFalse(loadingShows());
        assertNull(ServiceConn.getBleChatService());
    }
}
