package fragment;

import static org.junit.Assert.assertEquals;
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

import androidx.fragment.app.Fragment;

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

import java.lang.reflect.Field;

import Item.EQItem;

import activity.Delay_Group_LinkActivity;
import comon.Define;
import datastruct.DataStruct;
import datastruct.MacCfg;
import service.ServiceConn;
import tool.EQ;

/** Jobs 7 (delay page and link groups), 8 (EQ page) and 10 (password lock) from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class DelayEqJobsTest {

    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        host.connect();
    }

    @After
    public void tearDown() throws Exception {
        Thread sender = (Thread) field(ServiceConn.class, "sThread").get(host.service.get());
        host.stop();
        long t0 = System.currentTimeMillis();
        sender.join(10000);
        System.out.println("DBG join " + (System.currentTimeMillis() - t0) + " alive=" + sender.isAlive() + " " + sender.getState());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View page(int tab, int index) {
        host.main.findViewById(tab).performClick();
        idle();
        Fragment f = host.main.getSupportFragmentManager().getFragments().get(index);
        return f.getView();
    }

    private DialogFragment dialog(String tag) {
        idle();
        return (DialogFragment) host.main.getFragmentManager().findFragmentByTag(tag);
    }

    private int dspDelay(int ch) {
        int[] b = host.dsp.block(Define.OUTPUT, ch);
        return b[258] + b[259] * 256;
    }

    @Test
    public void delayPage() throws Exception {
        View delay = page(R.id.id_tab_delay, Define.delayFragment);
        // DSP types 6 12 15 18 0 0 22 23: the slots of the used outputs only
        assertEquals(View.INVISIBLE, delay.findViewById(R.id.id_llyout_speaker_1).getVisibility());
        assertEquals(View.VISIBLE, delay.findViewById(R.id.id_llyout_speaker_8_10_11_12).getVisibility());
        assertEquals(View.VISIBLE, delay.findViewById(R.id.id_llyout_speaker_23).getVisibility());
        delay.findViewById(R.id.id_llyout_speaker_8_10_11_12).performClick();
        DialogFragment d = dialog("SetDelayDialogFragment");
        d.getDialog().findViewById(R.id.id_b_delay_inc).performClick();
        d.getDialog().findViewById(R.id.id_b_delay_inc).performClick();
        assertTrue(Host.await(() -> dspDelay(1) == 2));
        TextView show = delay.findViewById(R.id.id_b_speaker_show_8_10_11_12);
        assertEquals("0.04", show.getText().toString());
        delay.findViewById(R.id.id_b_cm).performClick();
        assertEquals("1.4", show.getText().toString());
        delay.findViewById(R.id.id_b_inch).performClick();
        assertEquals("0.6", show.getText().toString());
        d.getDialog().cancel();

        delay.findViewById(R.id.id_link_group).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Delay_Group_LinkActivity links = Robolectric.buildActivity(Delay_Group_LinkActivity.class, next).setup().get();
        links.delay_groupItems[0].btn_delay_group[0].performClick();
        links.delay_groupItems[2].btn_delay_group[0].performClick();
        links.delay_groupItems[0].btn_inc.performClick();
        assertTrue(Host.await(() -> dspDelay(0) == 1 && dspDelay(2) == 1 && host.dsp.block(Define.OUTPUT, 2)[263] == 1));
        links.delay_groupItems[2].btn_delay_group[4].performClick();
        links.delay_groupItems[0].btn_inc.performClick();
        assertTrue(Host.await(() -> dspDelay(0) == 2 && host.dsp.block(Define.OUTPUT, 2)[263] == 0));
        assertEquals(1, dspDelay(2));
        assertEquals("0.04", links.delay_groupItems[0].txt_ms.getText().toString());
    }

    private int dspLevel(int ch, int band) {
        int[] b = host.dsp.block(Define.OUTPUT, ch);
        return b[band * 8 + 2] + b[band * 8 + 3] * 256;
    }

    private static void drag(View bar, float y) {
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 2, y, 0));
    }

    private void confirm(String tag) {
        dialog(tag).getDialog().findViewById(R.id.id_b_save).performClick();
        idle();
    }

    @Test
    public void eqPage() throws Exception {
        View eq = page(R.id.id_tab_eq, Define.eqFragment);
        eq.findViewById(R.id.id_b_channel10_2).performClick();
        EQItem band = eq.findViewById(R.id.id_llyout_eq_18);
        assertTrue(band.MVS_SeekBar.getHeight() > 0);
        drag(band.MVS_SeekBar, 0);
        assertTrue(Host.await(() -> dspLevel(2, 17) == 800));
        assertEquals(600, dspLevel(0, 17));
        assertEquals("20.0dB", band.B_Gain.getText().toString());
        double[] curve = (double[]) field(EQ.class, "curve").get(eq.findViewById(R.id.id_eq_eqfilter_page));
        double top = 0;
        for (double db : curve) top = Math.max(top, db);
        assertEquals(20, top, 1);
        band.LY_ResetEQ.performClick();
        assertTrue(Host.await(() -> dspLevel(2, 17) == 600));
        band.LY_ResetEQ.performClick();
        assertTrue(Host.await(() -> dspLevel(2, 17) == 800));

        eq.findViewById(R.id.id_b_eq_recover).performClick();
        confirm("alertDialogFragment");
        assertTrue(Host.await(() -> dspLevel(2, 17) == 600));
        eq.findViewById(R.id.id_b_eq_recover).performClick();
        confirm("alertDialogFragment");
        assertTrue(Host.await(() -> dspLevel(2, 17) == 800));
        assertEquals("20.0dB", band.B_Gain.getText().toString());
        eq.findViewById(R.id.id_b_eq_reset).performClick();
        confirm("alertDialogFragment");
        assertTrue(Host.await(() -> dspLevel(2, 17) == 600));
        assertEquals("0.0dB", band.B_Gain.getText().toString());
    }

    @Test
    public void passwordLock() throws Exception {
        View eq = page(R.id.id_tab_eq, Define.eqFragment);
        EQItem band = eq.findViewById(R.id.id_llyout_eq_5);
        drag(band.MVS_SeekBar, 0);
        host.main.findViewById(R.id.id_settings).performClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(9);
        enter("1234");
        assertTrue(MacCfg.Encrypt);
        for (int k = 0; k < 100; k++) { idle(); Thread.sleep(50); }
        System.out.println("DBG pawss=" + DataStruct.RcvDeviceData.SYS.Pawss + " snd=" + DataStruct.SendDeviceData.SYS.Pawss
            + " dsp=" + java.util.Arrays.toString(host.dsp.block(Define.SYSTEM, 151)) + " syn=" + Define.U0SynDataSucessFlg
            + " q=" + DataStruct.SendbufferList.size() + " conn=" + DataStruct.isConnecting + " lvl=" + dspLevel(0, 4));
        assertTrue(Host.await(() -> host.dsp.block(Define.SYSTEM, 151)[4] == (1234 & 0xFF)));
        assertEquals(View.VISIBLE, eq.findViewById(R.id.id_btn_encrypt).getVisibility());
        assertEquals("0.0dB", band.B_Gain.getText().toString());
        eq.findViewById(R.id.id_btn_encrypt).performClick();
        enter("4321");
        assertTrue(MacCfg.Encrypt);
        assertTrue(dialog("encrypt").isAdded());
        enter("1234");
        assertTrue(!MacCfg.Encrypt);
        assertTrue(Host.await(() -> host.dsp.block(Define.SYSTEM, 151)[4] == 0));
        assertEquals("20.0dB", band.B_Gain.getText().toString());
    }

    private void enter(String pwd) {
        DialogFragment d = dialog("encrypt");
        ((EditText) d.getDialog().findViewById(R.id.id_et_encrypt_edit)).setText(pwd);
        d.getDialog().findViewById(R.id.id_b_save).performClick();
        idle();
    }

    private static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
