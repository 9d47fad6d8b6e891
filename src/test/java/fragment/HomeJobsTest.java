/*
 * Works the home page with a connected DspStandIn held by Host: volume buttons and knob, mute,
 * input source and mixer, the loading dialog, and a user preset that is stored, recalled and
 * deleted. Each change is checked on screen and in the DSP's system blocks 144 and 151 or output
 * block 0, the DSP side inside Host.await conditions. The first test then writes block 144 on the
 * DSP side and waits for the page to follow. volumeStepsStayWithin0To66 and
 * loadingClosesAndStopsWithTheLinkDown never connect.
 */
package fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.graphics.Matrix;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dsp.hy.Host;
import com.dsp.hy.MainActivity;
import com.dsp.hy.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.Callable;

import comon.Define;
import datastruct.DataStruct;
import datastruct.MacCfg;

/** Jobs 3 and 4 from the app's start, with the stand-in DSP connected. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    private Host host;
    private MainActivity main;

    @Before
    public void setUp() {
        host = new Host();
        main = host.main;
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Each tap is followed by idle, so posted work and fragment transactions finish before the
     * next look-up.
     */
    private void tap(int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DialogFragment dialog(String tag) {
        return (DialogFragment) main.getFragmentManager().findFragmentByTag(tag);
    }

    private void tapIn(String tag, int id) {
        dialog(tag).getDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * ch is the system block number; the tests use 144 and 151.
     */
    private int sys(int ch, int i) {
        return host.dsp.block(Define.SYSTEM, ch)[i];
    }

    private static void await(String what, Callable<Boolean> done) throws Exception {
        assertTrue(what, Host.await(done));
    }

    @Test
    public void homeControlsReachTheDspAndItsOwnChangesComeBack() throws Exception {
        host.connect();
        tap(R.id.id_b_inc);
        tap(R.id.id_b_inc);
        tap(R.id.id_b_sub);
        // After two increments and one decrement the page must show 46, and byte 2 of block 144
        // must follow.
        assertEquals("46", text(R.id.id_txt_vol));
        await("volume", () -> sys(144, 2) == 46);
        View knob = main.findViewById(R.id.id_sb_vol);
        // c is half the knob's width, so (c, c) is its centre when the knob is square. The touch
        // starts above the centre and moves to its left, a quarter turn back. That must give a
        // volume from 1 to 29, shown the same on screen and on the DSP.
        float c = knob.getWidth() / 2f;
        Host.touch(knob, MotionEvent.ACTION_DOWN, c, c / 4);
        Host.touch(knob, MotionEvent.ACTION_MOVE, c / 4, c);
        Host.touch(knob, MotionEvent.ACTION_UP, c / 4, c);
        int vol = DataStruct.RcvDeviceData.SYS.main_vol;
        assertTrue("a quarter turn back", vol > 0 && vol < 30);
        assertEquals(String.valueOf(vol), text(R.id.id_txt_vol));
        await("knob", () -> sys(144, 2) == vol);

        // Mute must set byte 5 of block 144 to 0, the aux choice must set byte 0 to 1, and closing
        // the mixer source must set byte 0 of block 151 to 1.
        tap(R.id.id_btn_mute);
        await("mute", () -> sys(144, 5) == 0);
        tap(R.id.id_inputsource);
        tapIn("type_slectDialogFragment", R.id.id_oct_2);
        assertEquals(main.getString(R.string.aux), text(R.id.id_inputsource));
        await("source", () -> sys(144, 0) == 1);
        tap(R.id.id_mixer_inputsource);
        tapIn("type_slectDialogFragment", R.id.id_close);
        assertEquals(main.getString(R.string.close), text(R.id.id_mixer_inputsource));
        await("mixer", () -> sys(151, 0) == 1);

        // the DSP's own knob and keys, once the app has stopped holding back its polls
        await("holds over", () -> !MacCfg.main_mute_click && !MacCfg.main_vol_click);
        // Once both click flags have cleared, the DSP's own values are taken. The page must then
        // show volume 20 and the optical source, and the model must hold MainvolMuteFlg 1.
        host.dsp.setBlock(Define.SYSTEM, 144, new int[]{3, 0, 20, 0, 0, 1, 0, 0});
        await("shown", () -> text(R.id.id_txt_vol).equals("20")
                && text(R.id.id_inputsource).equals(main.getString(R.string.optical))
                && DataStruct.RcvDeviceData.SYS.MainvolMuteFlg == 1);
        // The DSP must still hold 20, so the app has not written its earlier volume back.
        assertEquals(20, sys(144, 2));
    }

    @Test
    public void volumeStepsStayWithin0To66() {
        // Each value is set directly at one end of the range, and a step past that end must leave
        // it unchanged.
        DataStruct.RcvDeviceData.SYS.main_vol = 66;
        tap(R.id.id_b_inc);
        assertEquals("66", text(R.id.id_txt_vol));
        DataStruct.RcvDeviceData.SYS.main_vol = 0;
        tap(R.id.id_b_sub);
        assertEquals(0, DataStruct.RcvDeviceData.SYS.main_vol);
        assertEquals("0", text(R.id.id_txt_vol));

        // at the top volume the knob stands at the end of its turn, 270° on from 0
        ImageView knob = main.findViewById(R.id.id_sb_vol);
        // The volume is 0 at this point, so the copied matrix is the knob's zero position. Rotated
        // 270 degrees about the centre, it must match the knob after one step from 65 to 66.
        Matrix end = new Matrix(knob.getImageMatrix());
        end.postRotate(270, knob.getWidth() / 2, knob.getHeight() / 2);
        DataStruct.RcvDeviceData.SYS.main_vol = 65;
        tap(R.id.id_b_inc);
        float[] want = new float[9], got = new float[9];
        end.getValues(want);
        knob.getImageMatrix().getValues(got);
        assertArrayEquals(want, got, 0.01f);
    }

    @Test
    public void loadingClosesAndStopsWithTheLinkDown() throws Exception {
        // A frame is queued with no connection. The dialog must close by itself, and 200 ms later
        // no percent update, message 1, may be waiting in its handler.
        DataStruct.SendbufferList.add(new byte[16]);
        LoadingDialogFragment loading = new LoadingDialogFragment();
        loading.show(main.getFragmentManager(), "loading");
        await("closed", () -> !host.loadingShows());
        Thread.sleep(200);
        DataStruct.SendbufferList.clear();
        assertFalse("no more percent updates", loading.messageHandler.hasMessages(1));
    }

    private void preset2(int action) {
        tap(R.id.id_tab_home);
        tap(R.id.id_user_group_2);
        tapIn("userGroupDialogFragment", action);
    }

    /**
     * Output gain is a little-endian pair at entries 256 and 257 of output block 0; 599 is read as
     * 87 + 2 × 256.
     */
    private int gain() {
        int[] b = host.dsp.block(Define.OUTPUT, 0);
        return b[256] + b[257] * 256;
    }

    @Test
    public void presetStoredRecalledAndDeletedOnTheDsp() throws Exception {
        host.connect();
        // After one decrement the DSP gain must read 599, the value the preset stored next holds.
        tap(R.id.id_tab_output);
        tap(R.id.id_output_val_sub);
        await("gain", () -> gain() == 599);

        preset2(R.id.id_b_store);
        ((EditText) dialog("EnterAdvanceDialog").getDialog().findViewById(R.id.id_et_group_name)).setText("Bass");
        tapIn("EnterAdvanceDialog", R.id.id_b_save);
        // The DSP must hold the name as one character code per entry, padded with zeros to 16.
        int[] name = new int[16];
        for (int i = 0; i < 4; i++) name[i] = "Bass".charAt(i);
        await("stored", () -> Arrays.equals(name, host.dsp.presetName(2)));
        await("saved", () -> !host.loadingShows());
        assertEquals("Bass", text(R.id.id_user_group_2));

        // The gain drops to 598 after the store; recalling preset 2 must bring back 599 on the
        // DSP, shown as 59.9.
        tap(R.id.id_tab_output);
        tap(R.id.id_output_val_sub);
        await("gain", () -> gain() == 598);
        preset2(R.id.id_b_recall);
        await("recalled", () -> DataStruct.RcvDeviceData.OUT_CH[0].gain == 599 && !host.loadingShows());
        assertEquals(599, gain());
        assertEquals("59.9", text(R.id.id_b_output_val));

        // A confirmed delete must zero the name on the DSP and return the label to the Preset
        // string followed by 2.
        preset2(R.id.id_b_delete);
        tapIn("userGroupDeleteDialogFragment", R.id.id_b_save);
        await("deleted", () -> Arrays.equals(new int[16], host.dsp.presetName(2)));
        await("shown", () -> text(R.id.id_user_group_2).equals(main.getString(R.string.Preset) + 2));
    }
}
