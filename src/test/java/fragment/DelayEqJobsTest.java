/*
 * Drives the delay page, the delay link-group activity, the EQ page and the password lock through
 * Host against a connected DspStandIn, and checks each edit in the blocks the DSP then holds. DSP
 * contents are checked inside Host.await conditions, and on-screen text after the main looper is
 * idled. Each test begins with output channel 0 selected, channel link off and a new Host, which
 * tearDown stops. groupMovesByTheStepAndStopsAtTheEnd never connects and checks only the model
 * fields.
 */
package fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dsp.hy.Host;
import com.dsp.hy.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

import Item.EQItem;
import activity.Delay_Group_LinkActivity;
import comon.Common;
import comon.Define;
import datastruct.DataStruct;
import datastruct.MacCfg;
import mac.Mac_hy;
import tool.EQ;

/** Jobs 7 (delay page, link groups), 8 (EQ page) and 10 (password lock) from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class DelayEqJobsTest {

    /** Level and bandwidth of EQ band 18 in an output block. */
    private static final int L = 17 * 8 + 2, BW = L + 2;
    private Host host;

    @Before
    public void setUp() {
        // These statics outlive a test, so they are reset before the Host builds the activity.
        Common.OutputChannel = 0;
        MacCfg.bool_OutChLink = false;
        host = new Host();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The click is followed by idle so the fragment transaction commits before the view is read;
     * index is the fragment's place in the manager's list, given by the Define constants.
     */
    private View page(int tab, int index) {
        host.main.findViewById(tab).performClick();
        idle();
        return host.main.getSupportFragmentManager().getFragments().get(index).getView();
    }

    /**
     * The first idle lets the dialog opened by the previous click be added, so the tag lookup
     * finds it; a missing tag throws NullPointerException. The second idle applies what the click
     * posted.
     */
    private View click(String dialog, int id) {
        idle();
        View v = ((DialogFragment) host.main.getFragmentManager().findFragmentByTag(dialog)).getDialog().findViewById(id);
        v.performClick();
        idle();
        return v;
    }

    /**
     * Reads a little-endian 16-bit value from two entries of an output block. L works out to 17 ×
     * 8 + 2 = 138 and BW to 140, and a level of 600 is read as 88 + 2 × 256.
     */
    private int dsp(int ch, int at) {
        int[] b = host.dsp.block(Define.OUTPUT, ch);
        return b[at] + b[at + 1] * 256;
    }

    /**
     * Down and up at the same (at, at) point give the bar a tap with no move. At 0 the tests
     * expect the band's level 800, shown as 20.0dB, while 600 shows as 0.0dB, so one unit is 0.1
     * dB.
     */
    private static void drag(View bar, float at) {
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at, at, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at, at, 0));
    }

    /**
     * Robolectric records the started activity instead of launching it, so the activity is built
     * from the recorded intent.
     */
    private Delay_Group_LinkActivity linkGroups(View delay) {
        delay.findViewById(R.id.id_link_group).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(Delay_Group_LinkActivity.class, next).setup().get();
    }

    @Test
    public void delayPage() throws Exception {
        host.connect();
        View delay = page(R.id.id_tab_delay, Define.delayFragment);
        // the DSP's speaker types 6 12 15 18 0 0 22 23: only their slots show
        assertEquals(View.INVISIBLE, delay.findViewById(R.id.id_llyout_speaker_1).getVisibility());
        assertEquals(View.VISIBLE, delay.findViewById(R.id.id_llyout_speaker_23).getVisibility());
        // This slot opens the delay dialog for output 1. One increment must bring pair 258 of
        // output 1 to 2, shown as 0.04 in ms and then converted by the cm and inch buttons.
        delay.findViewById(R.id.id_llyout_speaker_8_10_11_12).performClick();
        click("SetDelayDialogFragment", R.id.id_b_delay_inc).performClick();
        assertTrue(Host.await(() -> dsp(1, 258) == 2));
        TextView show = delay.findViewById(R.id.id_b_speaker_show_8_10_11_12);
        assertEquals("0.04", show.getText().toString());
        delay.findViewById(R.id.id_b_cm).performClick();
        assertEquals("1.4", show.getText().toString());
        delay.findViewById(R.id.id_b_inch).performClick();
        assertEquals("0.6", show.getText().toString());

        Delay_Group_LinkActivity links = linkGroups(delay);
        // Outputs 0 and 2 join group 0, so an increment on item 0 moves both to 1; pair 263 of
        // output 2 reads 1 while it is in group 0.
        links.delay_groupItems[0].btn_delay_group[0].performClick();
        links.delay_groupItems[2].btn_delay_group[0].performClick();
        links.delay_groupItems[0].btn_inc.performClick();
        assertTrue(Host.await(() -> dsp(0, 258) == 1 && dsp(2, 258) == 1 && dsp(2, 263) == 1));
        // Output 2 moves to group 4, so the next increment moves output 0 alone to 2, leaves
        // output 2 at 1 and clears its pair 263.
        links.delay_groupItems[2].btn_delay_group[4].performClick();
        links.delay_groupItems[0].btn_inc.performClick();
        assertTrue(Host.await(() -> dsp(0, 258) == 2 && dsp(2, 263) == 0));
        assertEquals(1, dsp(2, 258));
        assertEquals("0.04", links.delay_groupItems[0].txt_ms.getText().toString());

        // the first slot is type 1's alone, though the unused outputs 5 and 6 (type 0) come first
        MacCfg.ChannelType[6] = 1;
        // Marking output 6 as type 1 makes it the slot's output; output 4 is read before and after
        // to show it is left alone.
        int unused = dsp(4, 258), before = dsp(6, 258);
        delay.findViewById(R.id.id_llyout_speaker_1).performClick();
        click("SetDelayDialogFragment", R.id.id_b_delay_inc);
        assertTrue(Host.await(() -> dsp(6, 258) == before + 1));
        assertEquals(unused, dsp(4, 258));
    }

    @Test
    public void eqPage() throws Exception {
        host.connect();
        View eq = page(R.id.id_tab_eq, Define.eqFragment);
        // Selects output 2; only its band 18 must move to 800, while output 0 keeps 600.
        eq.findViewById(R.id.id_b_channel10_2).performClick();
        EQItem band = eq.findViewById(R.id.id_llyout_eq_18);
        drag(band.MVS_SeekBar, 0);
        assertTrue(Host.await(() -> dsp(2, L) == 800));
        assertEquals(600, dsp(0, L));
        assertEquals("20.0dB", band.B_Gain.getText().toString());
        // curve is a private field of the EQ view, read by reflection; after the +20 dB band its
        // peak must lie within 1 of 20.
        Field curve = EQ.class.getDeclaredField("curve");
        curve.setAccessible(true);
        assertEquals(20, Arrays.stream((double[]) curve.get(eq.findViewById(R.id.id_eq_eqfilter_page))).max().getAsDouble(), 1);
        // LY_ResetEQ toggles: the first click sets the band to 600, and the second brings back
        // 800.
        band.LY_ResetEQ.performClick();
        assertTrue(Host.await(() -> dsp(2, L) == 600));
        band.LY_ResetEQ.performClick();
        assertTrue(Host.await(() -> dsp(2, L) == 800));

        // The recover button behaves the same way once confirmed: 600, then 800 again.
        eq.findViewById(R.id.id_b_eq_recover).performClick();
        click("alertDialogFragment", R.id.id_b_save);
        assertTrue(Host.await(() -> dsp(2, L) == 600));
        eq.findViewById(R.id.id_b_eq_recover).performClick();
        click("alertDialogFragment", R.id.id_b_save);
        assertTrue(Host.await(() -> dsp(2, L) == 800));

        // linked: 3 copied onto 2 on the output page shows here, then edits of 2 reach 3 too
        page(R.id.id_tab_output, Define.outputViewPageFragment);
        host.main.findViewById(R.id.id_b_link).performClick();
        click("mLinkDataCoypLeftRightDialogFragment", R.id.id_b_copy_right_left);
        page(R.id.id_tab_eq, Define.eqFragment);
        assertEquals("0.0dB", band.B_Gain.getText().toString());
        // One increment on output 2's bandwidth must reach output 3 as BW_THIRD + 1. Output 2's
        // level must read 600, the value copied from output 3.
        band.B_BW.performClick();
        click("setEQFreqBWGainDialogFragment", R.id.id_b_eq_set_inc);
        assertTrue(Host.await(() -> dsp(3, BW) == Mac_hy.BW_THIRD + 1 && dsp(2, L) == 600));
        // A confirmed reset puts the bandwidth of both linked outputs back to BW_THIRD.
        eq.findViewById(R.id.id_b_eq_reset).performClick();
        click("alertDialogFragment", R.id.id_b_save);
        assertTrue(Host.await(() -> dsp(2, BW) == Mac_hy.BW_THIRD && dsp(3, BW) == Mac_hy.BW_THIRD));
    }

    /**
     * Fills the password field of the dialog tagged encrypt and confirms it through the shared
     * click helper.
     */
    private void enter(String pwd) {
        idle();
        DialogFragment d = (DialogFragment) host.main.getFragmentManager().findFragmentByTag("encrypt");
        ((EditText) d.getDialog().findViewById(R.id.id_et_encrypt_edit)).setText(pwd);
        click("encrypt", R.id.id_b_save);
    }

    @Test
    public void passwordLock() throws Exception {
        host.connect();
        View eq = page(R.id.id_tab_eq, Define.eqFragment);
        EQItem band = eq.findViewById(R.id.id_llyout_eq_5);
        // Band 5 is raised to +20 dB first, so the lock has a non-default value to hide; item 9 of
        // the settings list opens the password dialog.
        drag(band.MVS_SeekBar, 0);
        host.main.findViewById(R.id.id_settings).performClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(9);
        enter("1234");
        // Locking with 1234 must leave 0xD2 at byte 4 of system block 151, and unlocking must
        // bring it back to 0.
        assertTrue(Host.await(() -> host.dsp.block(Define.SYSTEM, 151)[4] == 0xD2));
        // locked: the EQ page shows the defaults, not the DSP's +20 dB
        assertEquals("0.0dB", band.B_Gain.getText().toString());
        assertEquals(View.VISIBLE, eq.findViewById(R.id.id_btn_encrypt).getVisibility());
        eq.findViewById(R.id.id_btn_encrypt).performClick();
        enter("1234");
        assertTrue(Host.await(() -> host.dsp.block(Define.SYSTEM, 151)[4] == 0));
        assertEquals("20.0dB", band.B_Gain.getText().toString());
        assertEquals(View.GONE, eq.findViewById(R.id.id_btn_encrypt).getVisibility());
    }

    @Test
    public void dspWithAPasswordComesUpLockedAndOpensOnlyToIt() throws Exception {
        // Block 151 is written on the DSP before connecting; after connecting, MacCfg.Encrypt must
        // be set and the delay page must show the lock button.
        host.dsp.setBlock(Define.SYSTEM, 151, new int[]{0, 0, 5, 7, 0xE1, 0x10, 0, 0});
        host.connect();
        assertTrue(MacCfg.Encrypt);
        View delay = page(R.id.id_tab_delay, Define.delayFragment);
        assertEquals(View.VISIBLE, delay.findViewById(R.id.id_btn_encrypt).getVisibility());
        delay.findViewById(R.id.id_btn_encrypt).performClick();
        // A three-digit entry brings the four_pwd toast, and 1234 brings pwd_is_true yet leaves
        // the lock on. Only 4321 clears MacCfg.Encrypt and hides the button.
        enter("123");
        assertTrue(ShadowToast.showedToast(host.main.getString(R.string.four_pwd)));
        enter("1234");
        assertTrue(ShadowToast.showedToast(host.main.getString(R.string.pwd_is_true)));
        assertTrue(MacCfg.Encrypt);
        enter("4321");
        assertFalse(MacCfg.Encrypt);
        assertEquals(View.GONE, delay.findViewById(R.id.id_btn_encrypt).getVisibility());
    }

    @Test
    public void groupMovesByTheStepAndStopsAtTheEnd() {
        // Outputs 0 and 5 share group 1, and output 1 sits in group 2. Output 5 starts one step
        // below DelayMAX, so after two increments it must read DelayMAX, and one decrement must
        // take it back to DelayMAX - 1.
        DataStruct.RcvDeviceData.OUT_CH[5].delay = MacCfg.DelayMAX - 1;
        Delay_Group_LinkActivity links = linkGroups(page(R.id.id_tab_delay, Define.delayFragment));
        links.delay_groupItems[0].btn_delay_group[1].performClick();
        links.delay_groupItems[5].btn_delay_group[1].performClick();
        links.delay_groupItems[1].btn_delay_group[2].performClick();
        links.delay_groupItems[0].btn_inc.performClick();
        links.delay_groupItems[0].btn_inc.performClick();
        assertEquals(MacCfg.DelayMAX, DataStruct.RcvDeviceData.OUT_CH[5].delay);
        assertEquals("another group stays", 0, DataStruct.RcvDeviceData.OUT_CH[1].delay);
        links.delay_groupItems[0].btn_sub.performClick();
        assertEquals(MacCfg.DelayMAX - 1, DataStruct.RcvDeviceData.OUT_CH[5].delay);
    }
}
