/*
 * End-to-end tests through Host: the app starts under Robolectric, connects to a DspStandIn via
 * its own device list, and checks what the DSP state and the home page show. The cases cover a
 * full read after connecting and the service's teardown, re-sending a dropped status poll, showing
 * and changing the boot source, and refusing a device whose firmware does not match.
 */
package bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.dsp.hy.Host;
import com.dsp.hy.MainActivity;
import com.dsp.hy.R;

import comon.Define;
import datastruct.DataStruct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import dsp.DspStandIn;
import service.ServiceConn;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/** Job 2 from the app's start: search, tap, firmware check, full read; and the refusal. */
@RunWith(RobolectricTestRunner.class)
public class BleConnectTest {

    private Host host;

    @Before
    public void setUp() {
        // Each test gets a new activity, service and DSP, and tearDown stops them so no service
        // thread or receiver outlives the test.
        host = new Host();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void connectReadsTheDsp() throws Exception {
        host.searchAndTap();
        // The loading dialog must appear before the sync finishes.
        assertTrue("loading dialog", Host.await(host::loadingShows));
        host.awaitSynced();
        MainActivity main = host.main;
        assertTrue(host.dsp.isConnected());
        // the DSP's values, not the app's defaults (volume 60), on the home page
        assertEquals(45, DataStruct.RcvDeviceData.SYS.main_vol);
        assertEquals("45", ((TextView) main.findViewById(R.id.id_txt_vol)).getText().toString());
        assertEquals("A600-DSP-31EQ-V3.",
                ((TextView) main.findViewById(R.id.id_inputsource_txt)).getText().toString());
        assertEquals(main.getString(R.string.connected),
                ((TextView) main.findViewById(R.id.id_connect_state)).getText().toString());

        // the service ends its send loop and its connect receiver with it
        host.stop();
        // After stop, no thread may still be running code from a ServiceConn inner class, and the
        // connect receiver must be unregistered.
        assertTrue(Host.await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> Arrays.stream(t.getStackTrace())
                .anyMatch(f -> f.getClassName().startsWith(ServiceConn.class.getName() + "$")))));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .noneMatch(w -> w.broadcastReceiver instanceof ServiceConn.Connect_Broad_BroadcastReceiver));
    }

    @Test
    public void aStatusPollLeftUnansweredIsAskedAgain() throws Exception {
        AtomicInteger polls = new AtomicInteger();
        AtomicBoolean drop = new AtomicBoolean();
        // The DSP at MAC is replaced with one that counts 16-byte frames with byte 4 0xB4, data
        // type SYSTEM and channel 3, and drops the first such frame after drop is set.
        DspStandIn.putInAir(Host.MAC, new DspStandIn() {
            @Override
            public synchronized void write(byte[] v) {
                if (v.length == 16 && (v[4] & 0xFF) == 0xB4 && v[7] == Define.SYSTEM && v[8] == 3) {
                    polls.incrementAndGet();
                    if (drop.getAndSet(false)) {
                        return;
                    }
                }
                super.write(v);
            }
        });
        host.connect();
        drop.set(true);
        // The test waits until a poll has been dropped, then expects a further poll and the link
        // still up.
        assertTrue(Host.await(() -> !drop.get()));
        int lost = polls.get();
        assertTrue("asked again", Host.await(() -> polls.get() > lost));
        assertTrue(DataStruct.isConnecting);
    }

    /** Job 11 on the DSP's own values: the boot source it holds shows, and a choice reaches it. */
    @Test
    public void bootSourceOfTheDspShowsAndChanges() throws Exception {
        host.connect();
        View dialog = Host.openSetting(host.main, 5, "boot_source");
        int selected = host.main.getColor(R.color.scr_selected);
        // The player entry shows as selected because it matches the DSP's boot source. Tapping low
        // level must then write 1 into byte 2 of the mixer block.
        assertEquals(selected, ((ColorDrawable) dialog.findViewById(R.id.id_player).getBackground()).getColor());
        dialog.findViewById(R.id.id_low_level).performClick();
        assertTrue(Host.await(() -> host.dsp.block(Define.SYSTEM, Define.SYSTEM_DATA_Mixer)[2] == 1));
    }

    @Test
    public void wrongFirmwareIsRefused() throws Exception {
        // A device with this firmware still connects over BLE, but the app must drop it without a
        // success toast or a loading dialog.
        host.dsp.setFirmware("B200-AMP-10EQ-V1.");
        host.searchAndTap();
        assertTrue("connected first", Host.await(host.dsp::isConnected));
        assertTrue("dropped", Host.await(() -> !host.dsp.isConnected() && ServiceConn.getBleChatService() == null));
        assertFalse(DataStruct.isConnecting);
        assertFalse(ShadowToast.showedToast(host.main.getString(R.string.data_success)));
        assertFalse(host.loadingShows());
    }
}
