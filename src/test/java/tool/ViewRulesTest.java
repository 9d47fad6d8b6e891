package tool;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dsp.hy.Host;
import com.dsp.hy.MainActivity;
import com.dsp.hy.R;

import comon.Common;

import datastruct.DataStruct;
import datastruct.MacCfg;

import Item.EQItem;
import Item.MixerItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/**
 * The rules of the shared controls, through the pages of the started app: bars clamp to their
 * range and go the right way, a held +/- repeats at its interval until released, the switch
 * flips only on a tap.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewRulesTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        Common.OutputChannel = 0;
        MacCfg.Encrypt = false;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void drag(View bar, float x, float y) {
        Host.touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, bar.getHeight() / 2f);
        Host.touch(bar, MotionEvent.ACTION_MOVE, x, y);
        Host.touch(bar, MotionEvent.ACTION_UP, x, y);
    }

    private void openTab(int tab) {
        activity.findViewById(tab).performClick();
        idle();
    }

    @Test
    public void barsClampToTheirRangeAndFollowTheFinger() {
        openTab(R.id.id_tab_output);
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        idle();
        MixerItem mixer = activity.findViewById(R.id.id_mixer_1);
        View bar = mixer.mhs_seekBar;
        drag(bar, bar.getWidth() + 80, 0);
        assertEquals(100, DataStruct.RcvDeviceData.OUT_CH[0].IN1_Vol);
        assertEquals("100", mixer.btn_val.getText().toString());
        drag(bar, -80, 0);
        assertEquals(0, DataStruct.RcvDeviceData.OUT_CH[0].IN1_Vol);
        assertEquals("0", mixer.btn_val.getText().toString());
        drag(bar, bar.getWidth() / 2f, 0);
        assertEquals(50, DataStruct.RcvDeviceData.OUT_CH[0].IN1_Vol);

        // The EQ bar is vertical: up raises the band, to +20 dB at most and -20 dB at least.
        openTab(R.id.id_tab_eq);
        EQItem band = activity.findViewById(R.id.id_llyout_eq_5);
        View eqBar = band.MVS_SeekBar;
        drag(eqBar, 0, -80);
        assertEquals(800, DataStruct.RcvDeviceData.OUT_CH[0].EQ[4].level);
        assertEquals("20.0dB", band.B_Gain.getText().toString());
        drag(eqBar, 0, eqBar.getHeight() + 80);
        assertEquals(400, DataStruct.RcvDeviceData.OUT_CH[0].EQ[4].level);
        assertEquals("-20.0dB", band.B_Gain.getText().toString());
    }

    @Test
    public void heldStepButtonRepeatsAtItsIntervalUntilReleased() {
        DataStruct.RcvDeviceData.SYS.main_vol = 10;
        Button inc = activity.findViewById(R.id.id_b_inc);
        TextView shown = activity.findViewById(R.id.id_txt_vol);
        Host.touch(inc, MotionEvent.ACTION_DOWN, 5, 5);
        // Held until the long press is seen: that first step comes at once.
        for (int ms = 0; ms < 2000 && DataStruct.RcvDeviceData.SYS.main_vol == 10; ms += 5) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
        }
        assertEquals(11, DataStruct.RcvDeviceData.SYS.main_vol);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3 * MacCfg.LongClickEventTimeMax));
        assertEquals(14, DataStruct.RcvDeviceData.SYS.main_vol);
        // Release ends the repeat; the long click is left unconsumed, so the click steps once.
        Host.touch(inc, MotionEvent.ACTION_UP, 5, 5);
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(15, DataStruct.RcvDeviceData.SYS.main_vol);
        assertEquals("15", shown.getText().toString());

        // A plain tap is one step and starts no repeat.
        Host.touch(inc, MotionEvent.ACTION_DOWN, 5, 5);
        Host.touch(inc, MotionEvent.ACTION_UP, 5, 5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(16, DataStruct.RcvDeviceData.SYS.main_vol);
    }

    @Test
    public void switchFlipsOnTapOnlyNotWhenItShowsTheValue() {
        DataStruct.RcvDeviceData.SYS.Waitmode = 1;
        activity.findViewById(R.id.id_settings).performClick();
        AlertDialog list = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(list).clickOnItem(2);
        idle();
        View toggle = activity.getFragmentManager().findFragmentByTag("wait_mode").getView()
                .findViewById(R.id.id_img_switch);
        // Showing the value on open does not write it back.
        assertEquals(1, DataStruct.RcvDeviceData.SYS.Waitmode);
        toggle.performClick();
        assertEquals(0, DataStruct.RcvDeviceData.SYS.Waitmode);
        toggle.performClick();
        assertEquals(1, DataStruct.RcvDeviceData.SYS.Waitmode);
    }
}
