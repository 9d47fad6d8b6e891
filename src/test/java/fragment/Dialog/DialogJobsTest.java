/*
 * Opens each dialog from its page in the running MainActivity, clicks one of its buttons and
 * checks the DataStruct.RcvDeviceData field the choice writes. The dialogs cover the crossover
 * filter and frequency, delay, one EQ band, output reset, channel link and user presets.
 * SendbufferList is cleared before each test, so the preset save test can take the last queued
 * frame. Output channel 0, link off and no lock are set before each test, and the link and
 * connecting flags are cleared after.
 */
package fragment.Dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dsp.hy.MainActivity;
import com.dsp.hy.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import comon.Common;
import datastruct.DataStruct;
import datastruct.DataStruct_Ouput;
import datastruct.MacCfg;
import fragment.DelayFragment;
import fragment.EQFragment;
import fragment.HomeFragment;
import fragment.OuputFreqFragment;

/**
 * Each dialog opened from its page in the running start activity, and the value its caller
 * writes after the choice.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogJobsTest {

    private MainActivity main;

    @Before
    public void start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // All of these are static and outlive a test, so each test sets them again after the
        // activity is built.
        Common.OutputChannel = 0;
        MacCfg.bool_OutChLink = false;
        MacCfg.Encrypt = false;
        DataStruct.isConnecting = false;
        DataStruct.SendbufferList.clear();
    }

    @After
    public void stop() {
        MacCfg.bool_OutChLink = false;
        DataStruct.isConnecting = false;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches depth first through each fragment and its child fragment manager and returns the
     * view of the first instance of page. It returns null when there is none, which makes open
     * throw.
     */
    private static View find(FragmentManager fm, Class<?> page) {
        for (Fragment f : fm.getFragments()) {
            if (page.isInstance(f)) return f.getView();
            View v = find(f.getChildFragmentManager(), page);
            if (v != null) return v;
        }
        return null;
    }

    /** Shows the page through its tab, clicks a view of it and returns the dialog it opened. */
    private DialogFragment open(Class<?> page, int id, String tag) {
        // The home, delay and EQ pages get their own tabs; any other class, OuputFreqFragment
        // here, falls through to the output tab.
        int tab = page == HomeFragment.class ? R.id.id_tab_home : page == DelayFragment.class
                ? R.id.id_tab_delay : page == EQFragment.class ? R.id.id_tab_eq : R.id.id_tab_output;
        main.findViewById(tab).performClick();
        idle();
        find(main.getSupportFragmentManager(), page).findViewById(id).performClick();
        idle();
        DialogFragment d = (DialogFragment) main.getFragmentManager().findFragmentByTag(tag);
        // The tag is the failure message, so a missing or closed dialog names itself.
        assertTrue(tag, d != null && d.getDialog().isShowing());
        return d;
    }

    private static void click(DialogFragment d, int id) {
        d.getDialog().findViewById(id).performClick();
        idle();
    }

    private static DataStruct_Ouput out(int ch) {
        return DataStruct.RcvDeviceData.OUT_CH[ch];
    }

    @Test
    public void filterTypePickedForHighAndLowPass() {
        // Choosing bw must store 2; in the low-pass case below, lr goes with 0 and b with 1.
        click(open(OuputFreqFragment.class, R.id.id_b_hp_fiter, "filterDialog"), R.id.id_filter_bw);
        assertEquals(2, out(0).h_filter);
        // With l_filter at 0 the dialog must mark lr selected and not b. Choosing b stores 1 and
        // dismisses the dialog, so it is no longer added.
        out(0).l_filter = 0;
        DialogFragment d = open(OuputFreqFragment.class, R.id.id_b_lp_fiter, "filterDialog");
        assertTrue(d.getDialog().findViewById(R.id.id_filter_lr).isSelected());
        assertFalse(d.getDialog().findViewById(R.id.id_filter_b).isSelected());
        click(d, R.id.id_filter_b);
        assertEquals(1, out(0).l_filter);
        assertFalse(d.isAdded());
    }

    @Test
    public void crossoverFrequencyStepsAndStaysInsideTheBand() {
        // The high pass starts one below the low pass: one step up reaches 101, and the next is
        // held at 101.
        out(0).h_freq = 100;
        out(0).l_freq = 101;
        DialogFragment d = open(OuputFreqFragment.class, R.id.id_b_hp_freq, "setFreqDialogFragment");
        click(d, R.id.id_b_freq_inc);
        assertEquals(101, out(0).h_freq);
        click(d, R.id.id_b_freq_inc);
        assertEquals("a high pass stops at the low-pass frequency", 101, out(0).h_freq);
        click(d, R.id.id_freq_exit);
        // The same holds for the low pass from the other side: with the high pass at 101, a step
        // down from 101 is held there, and a step up reaches 102.
        d = open(OuputFreqFragment.class, R.id.id_b_lp_freq, "setFreqDialogFragment");
        click(d, R.id.id_b_freq_sub);
        assertEquals(101, out(0).l_freq);
        click(d, R.id.id_b_freq_inc);
        assertEquals(102, out(0).l_freq);
    }

    @Test
    public void delayOfTheTappedSpeakerSteps() {
        // Every used output starts at 10, so whichever channel the speaker slot selects must read
        // 12 after two steps; Common.OutputChannel tells which one it was.
        for (int i = 0; i < MacCfg.OUT_CH_MAX_USE; i++) out(i).delay = 10;
        DialogFragment d = open(DelayFragment.class, R.id.id_llyout_speaker_1, "SetDelayDialogFragment");
        int ch = Common.OutputChannel;
        click(d, R.id.id_b_delay_inc);
        click(d, R.id.id_b_delay_inc);
        assertEquals(12, out(ch).delay);
        // The delay is set directly to the top, then the dialog is cancelled and reopened; a
        // further step must leave it at DelayMAX.
        out(ch).delay = MacCfg.DelayMAX;
        d.getDialog().cancel();
        idle();
        click(open(DelayFragment.class, R.id.id_llyout_speaker_1, "SetDelayDialogFragment"), R.id.id_b_delay_inc);
        assertEquals(MacCfg.DelayMAX, out(ch).delay);
    }

    @Test
    public void eqGainBandwidthAndFrequencyOfOneBand() {
        String tag = "setEQFreqBWGainDialogFragment";
        DialogFragment d = open(EQFragment.class, R.id.id_b_eq_gain, tag);
        // MacCfg.EQ_Num is the band the page has selected. Each dialog must change only its own
        // field, so the earlier changes are checked again after each step.
        int band = MacCfg.EQ_Num;
        int level = out(0).EQ[band].level, bw = out(0).EQ[band].bw, freq = out(0).EQ[band].freq;
        click(d, R.id.id_b_eq_set_inc);
        assertEquals(level + 1, out(0).EQ[band].level);
        click(d, R.id.id_eq_set_exit);
        click(open(EQFragment.class, R.id.id_b_eq_bw, tag), R.id.id_b_eq_set_sub);
        assertEquals(bw - 1, out(0).EQ[band].bw);
        assertEquals(level + 1, out(0).EQ[band].level);
        // The dialog opened by the chained call was not kept, so it is found again by tag to close
        // it.
        click((DialogFragment) main.getFragmentManager().findFragmentByTag(tag), R.id.id_eq_set_exit);
        click(open(EQFragment.class, R.id.id_b_eq_freq, tag), R.id.id_b_eq_set_inc);
        assertEquals(freq + 1, out(0).EQ[band].freq);
        assertEquals(bw - 1, out(0).EQ[band].bw);
    }

    @Test
    public void outputResetBothChoices() {
        // Resetting the output puts EQ band 5 back to 600, reset to default copies the gain from
        // DefaultDeviceData, and cancel leaves the gain at 3; the gain is set to 3 before each
        // choice.
        out(0).gain = 3;
        out(0).EQ[5].level = 700;
        click(open(OuputFreqFragment.class, R.id.id_b_reset, "resetDialogFragment"), R.id.id_b_reset_output);
        assertEquals(600, out(0).EQ[5].level);
        out(0).gain = 3;
        click(open(OuputFreqFragment.class, R.id.id_b_reset, "resetDialogFragment"), R.id.id_b_reset_default);
        assertEquals(DataStruct.DefaultDeviceData.OUT_CH[0].gain, out(0).gain);
        out(0).gain = 3;
        click(open(OuputFreqFragment.class, R.id.id_b_reset, "resetDialogFragment"), R.id.id_b_cancel);
        assertEquals(3, out(0).gain);
    }

    @Test
    public void linkCopiesTheChosenSideOnlyAfterAChoice() {
        String tag = "mLinkDataCoypLeftRightDialogFragment";
        click(open(OuputFreqFragment.class, R.id.id_b_link, tag), R.id.id_b_cancel);
        assertFalse(MacCfg.bool_OutChLink);
        // ChannelLinkBuf[0] holds the linked pair. Copying right to left must give both sides the
        // right's 22 and turn the link on, while cancelling leaves the link off.
        int left = MacCfg.ChannelLinkBuf[0][0], right = MacCfg.ChannelLinkBuf[0][1];
        out(left).gain = 11;
        out(right).gain = 22;
        click(open(OuputFreqFragment.class, R.id.id_b_link, tag), R.id.id_b_copy_right_left);
        assertTrue(MacCfg.bool_OutChLink);
        assertEquals(22, out(left).gain);
        assertEquals(22, out(right).gain);
    }

    @Test
    public void presetSavedUnderItsGbkNameCutToSixteenBytes() throws Exception {
        // Set as when connected; the save is expected to queue a frame, which is then the last in
        // SendbufferList.
        DataStruct.isConnecting = true;
        click(open(HomeFragment.class, R.id.id_user_group_3, "userGroupDialogFragment"), R.id.id_b_store);
        DialogFragment save = (DialogFragment) main.getFragmentManager().findFragmentByTag("EnterAdvanceDialog");
        ((EditText) save.getDialog().findViewById(R.id.id_et_group_name)).setText("Subwoofer\u4f4e\u97f3\u7ec4");
        click(save, R.id.id_b_save);
        // The nine ASCII letters take one GBK byte each and the three other characters two each: 9
        // + 6 = 15 bytes, kept in a 16-entry row whose last entry stays 0.
        byte[] gbk = "Subwoofer\u4f4e\u97f3\u7ec4".getBytes("GBK");
        assertEquals(15, gbk.length);
        int[] expected = new int[16];
        for (int i = 0; i < gbk.length; i++) expected[i] = gbk[i] & 0xFF;
        assertArrayEquals(expected, DataStruct.RcvDeviceData.SYS.UserGroup[3]);
        byte[] frame = DataStruct.SendbufferList.get(DataStruct.SendbufferList.size() - 1);
        // Byte 6 of the frame must hold the preset number 3, and the name's bytes start at 14.
        assertEquals(3, frame[6]);
        assertArrayEquals(gbk, Arrays.copyOfRange(frame, 14, 14 + gbk.length));

        click(open(HomeFragment.class, R.id.id_user_group_3, "userGroupDialogFragment"), R.id.id_b_store);
        save = (DialogFragment) main.getFragmentManager().findFragmentByTag("EnterAdvanceDialog");
        ((EditText) save.getDialog().findViewById(R.id.id_et_group_name)).setText("Subwoofer\u4f4e\u97f3\u7ec4\u4e09");
        // A fourth two-byte character would bring the name to 17 bytes, one more than the row
        // holds.
        click(save, R.id.id_b_save);
        assertArrayEquals("a character that does not fit whole is dropped", expected, DataStruct.RcvDeviceData.SYS.UserGroup[3]);
    }

    @Test
    public void presetDeletedOnlyWhenConfirmed() {
        DataStruct.isConnecting = true;
        // Every entry is set to 0x41 so the row can be recognised. Cancelling must keep it, and
        // confirming must zero all 16 entries.
        Arrays.fill(DataStruct.RcvDeviceData.SYS.UserGroup[2], 0x41);
        String tag = "userGroupDeleteDialogFragment";
        click(open(HomeFragment.class, R.id.id_user_group_2, "userGroupDialogFragment"), R.id.id_b_delete);
        click((DialogFragment) main.getFragmentManager().findFragmentByTag(tag), R.id.id_b_cancel);
        assertEquals(0x41, DataStruct.RcvDeviceData.SYS.UserGroup[2][0]);
        click(open(HomeFragment.class, R.id.id_user_group_2, "userGroupDialogFragment"), R.id.id_b_delete);
        click((DialogFragment) main.getFragmentManager().findFragmentByTag(tag), R.id.id_b_save);
        assertArrayEquals(new int[16], DataStruct.RcvDeviceData.SYS.UserGroup[2]);
    }
}
