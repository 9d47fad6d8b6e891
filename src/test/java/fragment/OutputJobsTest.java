/*
 * Drives the output page and its mixer page through their views and checks that each edit reaches
 * the DSP that Host serves. Every test starts from a connected Host with the output tab open.
 * Taps, drags and dialog choices post work to the main looper, so each step is followed by idle().
 * Sends reach the DSP later, so Host.await polls the per-channel output block until the expected
 * bytes arrive. Common.OutputChannel and MacCfg.bool_OutChLink are static, so setUp and tearDown
 * reset them to keep one test's channel or link out of the next.
 */
package fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.dsp.hy.Host;
import com.dsp.hy.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

import Item.MixerItem;
import comon.Common;
import comon.Define;
import datastruct.MacCfg;
import mac.Mac_hy;

/** Jobs 5 (output page) and 6 (mixer page) from the app's start, with the stand-in DSP. */
@RunWith(RobolectricTestRunner.class)
public class OutputJobsTest {

    /**
     * Made fresh in setUp and stopped in tearDown, so each test gets its own connection and DSP.
     */
    private Host host;

    @Before
    public void setUp() throws Exception {
        // These statics outlive a test in the same JVM; output 0 with the link off gives every
        // test the same start.
        Common.OutputChannel = 0;
        MacCfg.bool_OutChLink = false;
        host = new Host();
        host.connect();
        tab(R.id.id_tab_output);
    }

    @After
    public void tearDown() {
        host.stop();
        // Cleared again in case a linked test fails before its reset turns the link off.
        MacCfg.bool_OutChLink = false;
    }

    private static void idle() {
        // Runs every task due now on the main looper, which is where clicks, dialogs and DSP
        // responses do their work.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tab(int id) {
        host.main.findViewById(id).performClick();
        idle();
    }

    /**
     * Depth-first over fragments and their child managers; a match whose view is still null is
     * skipped, and null comes back when no fragment of the class has a view.
     */
    private static View page(FragmentManager fm, Class<?> c) {
        for (Fragment f : fm.getFragments()) {
            View v = c.isInstance(f) ? f.getView() : page(f.getChildFragmentManager(), c);
            if (v != null) return v;
        }
        return null;
    }

    private View page(Class<?> c) {
        return page(host.main.getSupportFragmentManager(), c);
    }

    private static void tap(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    private DialogFragment dialog(String tag) {
        // DialogFragment here is the android.app kind, so it is looked up in the framework
        // FragmentManager rather than the support one; the tag is the failure message when it is
        // missing or hidden.
        DialogFragment d = (DialogFragment) host.main.getFragmentManager().findFragmentByTag(tag);
        assertTrue(tag, d != null && d.getDialog().isShowing());
        return d;
    }

    private void choose(String tag, int id) {
        dialog(tag).getDialog().findViewById(id).performClick();
        idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private String type(int t) {
        return host.main.getResources().getStringArray(R.array.spk_type_names)[t];
    }

    /** Holds a LongCickButton for ms of the looper's clock. */
    private static void hold(View b, long ms) {
        // Pressing and long-clicking starts the button's repeat; idleFor advances the looper clock
        // by ms so repeats fire, and the extra 200 ms after release lets a pending repeat see the
        // unpressed state.
        b.setPressed(true);
        b.performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        b.setPressed(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Touches the bar at part of its length. */
    private static void drag(View bar, float part) {
        long t = SystemClock.uptimeMillis();
        // Maps part 0 to height/2 and part 1 to width minus height/2; for a 300 by 40 bar, part
        // 0.5 gives 20 + 260 × 0.5 = 150, the middle.
        float x = bar.getHeight() / 2f + (bar.getWidth() - bar.getHeight()) * part;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 1, 0));
        idle();
    }

    private int[] dsp(int ch) {
        return host.dsp.block(Define.OUTPUT, ch);
    }

    private static int u16(int[] b, int i) {
        // Low byte first: b[i] = 41 and b[i+1] = 1 give 41 + 256 = 297.
        return b[i] + b[i + 1] * 256;
    }

    @Test
    public void outputEditsReachTheDsp() throws Exception {
        // The channel is chosen on the EQ page first, so the check below shows the output page
        // follows that choice; channel button n selects output n counting from 0.
        tab(R.id.id_tab_eq);
        tap(page(EQFragment.class), R.id.id_b_channel10_2);
        tab(R.id.id_tab_output);
        View out = page(OuputFreqFragment.class);
        assertEquals("the channel the EQ page chose", type(15), text(out, R.id.id_b_spktype));
        tap(out, R.id.id_b_channel10_3);
        assertEquals(type(18), text(out, R.id.id_b_spktype));
        tap(out, R.id.id_b_outpolar);
        tap(out, R.id.id_b_mute);
        drag(out.findViewById(R.id.id_sb_val), 0.5f);
        tap(out, R.id.id_output_val_inc);
        hold(out.findViewById(R.id.id_output_val_sub), 350);
        // The drag at 0.5 sets 300, the tap adds 1, and the 350 ms hold takes 4 steps off, leaving
        // 297 in tenths, which is shown as 29.7.
        assertEquals("300 + 1 - 4 steps", "29.7", text(out, R.id.id_b_output_val));
        tap(out, R.id.id_b_hp_fiter);
        choose("filterDialog", R.id.id_filter_b);
        tap(out, R.id.id_b_hp_oct);
        choose("otcDialog", R.id.id_oct_5);
        tap(out, R.id.id_b_lp_freq);
        // One step down from the 20000 default gives the 19999 checked at bytes 252–253.
        choose("setFreqDialogFragment", R.id.id_b_freq_sub);
        dialog("setFreqDialogFragment").getDialog().cancel();
        tap(out, R.id.id_ch_polar);
        choose("set_polarDialog_fragment", R.id.id_b_setsub_dialog_inc);
        // Waits for both the level and the phase byte because the sends are asynchronous and may
        // land in any order relative to this read.
        assertTrue(Host.await(() -> u16(dsp(3), 256) == 297 && dsp(3)[262] == 1));
        int[] b = dsp(3);
        // The byte checks below pair with the button labels asserted after them.
        assertEquals(1, b[260]);
        assertEquals(0, b[261]);
        assertEquals(1, b[250]);
        assertEquals(4, b[251]);
        assertEquals(19999, u16(b, 252));
        assertEquals(host.main.getString(R.string.FilterB), text(out, R.id.id_b_hp_fiter));
        assertEquals(host.main.getString(R.string.Otc30dB), text(out, R.id.id_b_hp_oct));
        assertEquals("19999Hz", text(out, R.id.id_b_lp_freq));
        assertEquals("1°", text(out, R.id.id_ch_polar));
    }

    @Test
    public void speakerTypeOffersFreeTypesAndSetsCrossoverAndMixer() throws Exception {
        View out = page(OuputFreqFragment.class);
        tap(out, R.id.id_b_channel10_4);
        tap(out, R.id.id_b_spktype);
        android.app.Dialog d = dialog("output_typeDialogFragment").getDialog();
        StringBuilder free = new StringBuilder();
        // Type ids are resolved by name, id_type_0 to id_type_26; only the enabled ones are
        // collected.
        for (int i = 0; i < 27; i++) {
            int id = host.main.getResources().getIdentifier("id_type_" + i, "id", host.main.getPackageName());
            if (d.findViewById(id).isEnabled()) free.append(i).append(' ');
        }
        // the DSP's outputs hold 6 12 15 18 0 0 22 23: those, their parts and whole speakers are taken
        assertEquals("0 19 20 21 25 ", free.toString());
        choose("output_typeDialogFragment", R.id.id_type_25);
        assertEquals(type(25), text(out, R.id.id_b_spktype));
        // SYSTEM block 145 stores each output's type at its index, so output 4 shows 25 here.
        assertTrue(Host.await(() -> host.dsp.block(Define.SYSTEM, 145)[4] == 25 && u16(dsp(4), 248) == 60));
        int[] b = dsp(4);
        assertEquals(20000, u16(b, 252));
        // a rear left full range: rear left input and the left of the other pairs
        assertArrayEquals(new int[]{0, 0, 100, 0, 100, 0, 100, 0, 100, 0, 100, 0},
                java.util.Arrays.copyOfRange(b, 269, 281));
    }

    @Test
    public void linkedEditsFollowOnThePairUntilAReset() throws Exception {
        View out = page(OuputFreqFragment.class);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Earlier broadcasts are cleared so that only one sent by the copy can satisfy the check
        // below.
        app.clearBroadcastIntents();
        tap(out, R.id.id_b_link);
        choose("mLinkDataCoypLeftRightDialogFragment", R.id.id_b_copy_left_right);
        assertTrue("the other pages redraw the copy", app.getBroadcastIntents().stream().anyMatch(i ->
                Define.BoardCast_FlashUI_AllPage.equals(i.getStringExtra("msg")) && !app.getReceiversForIntent(i).isEmpty()));
        assertFalse("no type change while linked", out.findViewById(R.id.id_b_spktype).isEnabled());
        drag(out.findViewById(R.id.id_sb_val), 0.25f);
        tap(out, R.id.id_b_hp_fiter);
        choose("filterDialog", R.id.id_filter_bw);
        // Output 1 gets the level and the filter while output 0 is edited, which shows that linked
        // edits follow on the pair.
        assertTrue(Host.await(() -> u16(dsp(1), 256) == 150 && dsp(1)[250] == 2 && u16(dsp(0), 256) == 150));

        tap(out, R.id.id_b_reset);
        choose("resetDialogFragment", R.id.id_b_reset_default);
        // The default reset turns the link off, so output 1 keeps 150 while output 0 returns to
        // its defaults.
        assertFalse(MacCfg.bool_OutChLink);
        assertTrue("loading", host.loadingShows());
        assertTrue(Host.await(() -> !host.loadingShows()));
        int[] b = dsp(0);
        assertEquals(60, u16(b, 248));
        assertEquals(0, b[250]);
        assertEquals(100, b[269]);
        assertEquals("the partner keeps its edit", 150, u16(dsp(1), 256));

        // With output 1 selected, the output reset must bring its whole block back to the init
        // data.
        tap(out, R.id.id_b_channel10_1);
        tap(out, R.id.id_b_reset);
        choose("resetDialogFragment", R.id.id_b_reset_output);
        assertTrue(Host.await(() -> java.util.Arrays.equals(Mac_hy.hy_Output1_init_data, dsp(1))));
    }

    @Test
    public void mixerLevelsReachTheDsp() throws Exception {
        ((ViewPager) host.main.findViewById(R.id.viewPager)).setCurrentItem(1);
        idle();
        View mix = page(OuputMixerFragment.class);
        tap(mix, R.id.id_b_channel10_2);
        MixerItem in5 = (MixerItem) mix.findViewById(R.id.id_mixer_5);
        drag(in5.mhs_seekBar, 0.25f);
        in5.btn_inc.performClick();
        idle();
        assertEquals("26", in5.btn_val.getText().toString());
        // Mixer inputs start at byte 269, so input 5 is at 269 + 4 = 273; the drag at 0.25 sets 25
        // and the tap adds 1 to make 26.
        assertTrue(Host.await(() -> dsp(2)[273] == 26));
        drag(in5.mhs_seekBar, 1f);
        // After a drag to the end sets 100, the tap leaves the value at 100 rather than going past
        // it.
        in5.btn_inc.performClick();
        idle();
        assertEquals("stops at 100", "100", in5.btn_val.getText().toString());
        assertTrue(Host.await(() -> dsp(2)[273] == 100));
    }
}
