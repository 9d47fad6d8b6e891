/*
 * Starts MainActivity under Robolectric with a saved preset ID and checks the defaults it loads,
 * the service it starts, tab switching and the connect button, then each settings dialog opened
 * through Host.openSetting. Most dialog tests read the byte the change puts on the DSP, not only
 * the model field. setUp snapshots the model with LorriRex.Compared(false) and empties the static
 * SendbufferList, and dspBlockAfterChange replays whatever is queued after that into a new
 * DspStandIn. A test that edits the model before opening its dialog calls Compared(false) again,
 * so only the dialog's own change is compared.
 */
package com.dsp.hy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import Item.SourceValumeItem;
import LorriRex.LorriRex;
import activity.DeviceListActivity;
import comon.Define;
import datastruct.DataStruct;
import datastruct.MacCfg;
import dsp.DspStandIn;
import service.ServiceConn;
import tool.SwitchButton;

/** Job 1, the start, and job 11: each settings dialog that the start offers. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity main;

    @Before
    public void setUp() {
        // commit writes synchronously, so the ID 7 is stored before the activity is built; the
        // start test expects MacCfg.saveLocalAllID to come back as 7.
        RuntimeEnvironment.getApplication().getSharedPreferences(Define.MusicAllID, 0).edit()
                .putInt(Define.allID, 7).commit();
        // setup() runs create, start and resume and makes the window visible, so the views and
        // fragments exist before any test looks them up.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the image as the DSP holds it: from here only the changes are written
        LorriRex.Compared(false);
        // The list is static, so frames queued by start-up or by an earlier test are dropped; the
        // tests below count only what follows.
        DataStruct.SendbufferList.clear();
    }

    @Test
    public void startShowsThePagesLoadsDefaultsAndStartsTheService() {
        assertEquals(60, DataStruct.RcvDeviceData.SYS.main_vol);
        // Defaults are checked at output index 7 and band index 30, not only at the first entries;
        // 600 is the EQ level the EQ tests show as 0.0dB.
        assertEquals(600, DataStruct.RcvDeviceData.OUT_CH[7].EQ[30].level);
        assertEquals("CH1", MacCfg.outputName[0]);
        assertEquals(main.getString(R.string.hi_level), MacCfg.inputSourceName[0]);
        assertEquals(main.getString(R.string.IN1), MacCfg.mixerName[0]);
        assertEquals(7, MacCfg.saveLocalAllID);
        // If no service was started this is null, and the next line throws instead of failing an
        // assertion.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ServiceConn.class.getName(), service.getComponent().getClassName());

        int[] tabs = {R.id.id_tab_home, R.id.id_tab_output, R.id.id_tab_delay, R.id.id_tab_eq, R.id.id_tab_player};
        // Fragment i in the support manager's list is taken to belong to tabs[i]; after each click
        // exactly that one must be visible.
        for (int page = 0; page < tabs.length; page++) {
            main.findViewById(tabs[page]).performClick();
            for (int i = 0; i < tabs.length; i++) {
                assertEquals(i == page, main.getSupportFragmentManager().getFragments().get(i).isVisible());
            }
        }
        main.findViewById(R.id.id_connect).performClick();
        assertEquals(DeviceListActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The tests pass the index of the item in the settings list and the dialog's fragment tag,
     * then look up the dialog's controls in the View this returns.
     */
    private View openSetting(int which, String tag) {
        return Host.openSetting(main, which, tag);
    }

    /** What the DSP holds of a system block after the queued writes of the change reach it. */
    private int[] dspBlockAfterChange(int block) {
        // Compared(true) queues the writes for the change before the size check; if the change
        // queued nothing, the assertion fails rather than reading an untouched block.
        LorriRex.Compared(true);
        assertTrue("a write is queued", DataStruct.SendbufferList.size() > 0);
        DspStandIn dsp = new DspStandIn();
        // Frames reach the new DspStandIn in the order they were queued.
        for (byte[] frame : DataStruct.SendbufferList) {
            dsp.write(frame);
        }
        return dsp.block(Define.SYSTEM, block);
    }

    @Test
    public void aboutShowsTheVersions() {
        // Set before the dialog opens, so it is read when the dialog is built; endsWith allows a
        // label in front, and passing bt as the message shows the actual text on failure.
        Define.About_Bt_version = "B5.0";
        View about = openSetting(0, "about");
        String bt = ((TextView) about.findViewById(R.id.id_tv_bt_version)).getText().toString();
        assertTrue(bt, bt.endsWith("B5.0"));
        about.findViewById(R.id.id_b_about_ok).performClick();
    }

    @Test
    public void channelModeReachesTheDsp() {
        openSetting(1, "channel_mode").findViewById(R.id.id_automatic).performClick();
        assertEquals(1, dspBlockAfterChange(Define.SYSTEM_DATA)[6]);
    }

    @Test
    public void waitModeReachesTheDsp() {
        // Setting Waitmode to 0 and then taking a fresh snapshot makes the switch's move to 1 the
        // only difference written; without the second Compared(false) the edit to 0 would count
        // too.
        DataStruct.RcvDeviceData.SYS.Waitmode = 0;
        LorriRex.Compared(false);
        ((SwitchButton) openSetting(2, "wait_mode").findViewById(R.id.id_img_switch)).performClick();
        assertEquals(1, dspBlockAfterChange(Define.SYSTEM_NOISE)[2]);
    }

    @Test
    public void sourceSelectionReachesTheDsp() {
        // Only a change of SourBit is required, in either direction, and byte 3 of the mixer block
        // must equal the new value, whatever it is.
        int before = DataStruct.RcvDeviceData.SYS.SourBit;
        View box = openSetting(3, "source_select").findViewById(R.id.hi_level);
        box.setPressed(true);
        box.performClick();
        assertTrue(before != DataStruct.RcvDeviceData.SYS.SourBit);
        assertEquals(DataStruct.RcvDeviceData.SYS.SourBit, dspBlockAfterChange(Define.SYSTEM_DATA_Mixer)[3]);
    }

    @Test
    public void noiseGateReachesTheDsp() {
        openSetting(4, "noise").findViewById(R.id.id_noise_4).performClick();
        // The fourth noise option stores 3, and the same 3 must reach byte 3 of the noise block.
        assertEquals(3, DataStruct.RcvDeviceData.SYS.Noise);
        assertEquals(3, dspBlockAfterChange(Define.SYSTEM_NOISE)[3]);
    }

    @Test
    public void sourceLevelReachesTheDsp() {
        // From 10, one increment must give 11 at byte 1 of the mixer block.
        DataStruct.RcvDeviceData.SYS.attenuation = 10;
        LorriRex.Compared(false);
        openSetting(6, "source_level").findViewById(R.id.id_b_src_dialog_inc).performClick();
        assertEquals(11, dspBlockAfterChange(Define.SYSTEM_DATA_Mixer)[1]);
    }

    @Test
    public void inputVolumeReachesTheDsp() {
        // From 20, one step up on the high-level item must give 21 at byte 0 of the input-volume
        // block.
        DataStruct.RcvDeviceData.SYS.HighLevelVol = 20;
        LorriRex.Compared(false);
        SourceValumeItem hi = (SourceValumeItem) openSetting(7, "input_volume").findViewById(R.id.id_hi_level);
        hi.btn_inc.performClick();
        assertEquals(21, dspBlockAfterChange(Define.SYSTEM_INPUT_VOL)[0]);
    }

    @Test
    public void factoryResetSendsTheDefaultsWithTheLoadingDialog() {
        // Both fields are moved off their defaults, 60 and 600, before the snapshot, so the reset
        // has something to restore and write.
        DataStruct.RcvDeviceData.SYS.main_vol = 10;
        DataStruct.RcvDeviceData.OUT_CH[2].EQ[4].level = 700;
        LorriRex.Compared(false);
        DataStruct.isConnecting = true; // else the loading dialog closes at once
        View alert = openSetting(8, "factory");
        assertEquals(main.getString(R.string.factory_reset_msg),
                ((TextView) alert.findViewById(R.id.id_tv_msg)).getText().toString());
        alert.findViewById(R.id.id_b_save).performClick();
        // Idling the main looper runs the work the save posted before the results are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(60, DataStruct.RcvDeviceData.SYS.main_vol);
        assertEquals(600, DataStruct.RcvDeviceData.OUT_CH[2].EQ[4].level);
        assertTrue(Define.read_and_save);
        assertNotNull(main.getFragmentManager().findFragmentByTag("loading"));
        // The frames are replayed here without Compared(true), so they are only what the reset
        // itself queued.
        DspStandIn dsp = new DspStandIn();
        for (byte[] frame : DataStruct.SendbufferList) {
            dsp.write(frame);
        }
        assertEquals(60, dsp.block(Define.SYSTEM, Define.SYSTEM_DATA)[2]);
        // Each EQ band takes 8 bytes, with its level as a little-endian pair at offset 2, so band
        // 4 sits at 34 and 35; 600 arrives as 88 + 256 × 2.
        assertEquals(600, dsp.block(Define.OUTPUT, 2)[4 * 8 + 2] + 256 * dsp.block(Define.OUTPUT, 2)[4 * 8 + 3]);
        // The queue and the static flags are put back, so later tests start from the state setUp
        // expects.
        DataStruct.SendbufferList.clear();
        Define.read_and_save = false;
        DataStruct.isConnecting = false;
    }
}
