/*
 * Runs the player page from its first connection to a restart. Two list reads, one on the first
 * connect and one after a reset, are checked against a cache that is kept in three places:
 * SharedPreferences, MacCfg and a file. newProcess clears the statics the player reads, so a
 * second activity starts as a new process would. Helpers look for views under PlayerFragment's
 * child fragments, read the DSP's player state array, and wait with Host.await because the DSP
 * answers asynchronously. The steps depend on their order, since each one starts from the song,
 * mode and list the step before it left.
 */
package fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dsp.hy.Host;
import com.dsp.hy.MainActivity;
import com.dsp.hy.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import comon.Define;
import datastruct.DataStruct;
import datastruct.MacCfg;
import service.ServiceConn;
import util.FileUtils;

/** Job 9 from the app's start with the stand-in DSP; one test, as each Host leaves a send loop running. */
@RunWith(RobolectricTestRunner.class)
public class PlayerJobTest {

    private Host host;
    /**
     * Reassigned at the restart, so the helpers read main rather than host.main.
     */
    private MainActivity main;

    @After
    public void tearDown() {
        host.stop();
    }

    /** The statics a new process starts with, for what the player reads. */
    private static void newProcess() {
        // Each of these statics is read by the player; if they were left set, the second activity
        // would see the first one's list and song count and would skip the read being tested.
        ServiceConn.list.clear();
        ServiceConn.music = null;
        MacCfg.saveLocalAllID = 0;
        MacCfg.CurrentListID = 1;
        MacCfg.CurrentID = 0;
        MacCfg.name_count = 0;
        MacCfg.folder_name_temp = "";
        DataStruct.first_connect = true;
        DataStruct.RcvDeviceData.PLAYER.all_ID = 0;
        DataStruct.RcvDeviceData.PLAYER.device_online = 0;
        DataStruct.RcvDeviceData.PLAYER.current_song_name = "";
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(String what, Callable<Boolean> done) throws Exception {
        assertTrue(what, Host.await(done));
    }

    private View page(Class<? extends Fragment> c) {
        // Only PlayerFragment among the top fragments is searched; when no child matches the
        // class, its own view comes back, which is how page(PlayerFragment.class) works.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PlayerFragment) {
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    if (c.isInstance(child)) return child.getView();
                }
                return f.getView();
            }
        }
        return null;
    }

    private String text(int id) {
        return ((TextView) page(musicInfoFragment.class).findViewById(id)).getText().toString();
    }

    private void tap(Class<? extends Fragment> c, int id) {
        page(c).findViewById(id).performClick();
        idle();
    }

    private void tapInReset(int id) {
        tap(PlayerFragment.class, R.id.id_reset);
        ((DialogFragment) main.getFragmentManager().findFragmentByTag("resetDialogFragment")).getDialog().findViewById(id).performClick();
        idle();
    }

    /** On the DSP: 0 song entry, 1 play state, 2 play mode, 3 seconds played. */
    private int dsp(int i) {
        return host.dsp.player()[i];
    }

    private static String cache() {
        // The cache file is rootPath/APP_LOG/fileName, read as UTF-8.
        return FileUtils.ReadFile2String(FileUtils.getRootFilePath() + "/" + FileUtils.APP_LOG + "/"
                + FileUtils.fileName, "UTF-8");
    }

    private boolean listSaved() {
        // Saved means a count of 7 in both preferences and MacCfg, plus a cache that splits into
        // three pieces, as many as ServiceConn.list holds once it has been read.
        return main.getSharedPreferences(Define.MusicAllID, Context.MODE_PRIVATE).getInt(Define.allID, 0) == 7
                && MacCfg.saveLocalAllID == 7 && cache().split(">>>>>>").length == 3;
    }

    private String rows() {
        RecyclerView rv = (RecyclerView) page(folderFragment.class).findViewById(R.id.rv_list);
        // A RecyclerView has no child rows until it is measured and laid out; the 2000 px height
        // lets every row be attached.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 2000);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            s.append(((TextView) rv.getChildAt(i).findViewById(R.id.tv_name)).getText()).append(';');
        }
        return s.toString();
    }

    /** A file row takes the tap on its first child. */
    private void tapRow(int i, boolean file) {
        ViewGroup row = (ViewGroup) ((RecyclerView) page(folderFragment.class).findViewById(R.id.rv_list)).getChildAt(i);
        (file ? row.getChildAt(0) : row).performClick();
        idle();
    }

    private void hold(int id) {
        View b = page(musicInfoFragment.class).findViewById(id);
        long now = SystemClock.uptimeMillis();
        // Down, then 800 ms of looper time so the hold repeats fire, then up with an event time
        // 800 ms after the down.
        b.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        b.dispatchTouchEvent(MotionEvent.obtain(now, now + 800, MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
    }

    @Test
    public void playerPageFromConnectToRestart() throws Exception {
        newProcess();
        host = new Host();
        main = host.main;
        host.connect();
        main.findViewById(R.id.id_tab_player).performClick();
        // The player tab starts the list read; the next checks need it done.
        await("list read and cached", this::listSaved);
        await("song", () -> "Highway.mp3".equals(text(R.id.id_txt_song_name)));
        assertEquals("MP3", text(R.id.id_txt_mode));
        assertEquals("1/7", text(R.id.id_txt_song_schedule));
        assertEquals("00:02:53", text(R.id.id_txt_song_end));
        assertEquals(View.GONE, page(PlayerFragment.class).findViewById(R.id.txt_current).getVisibility());

        tap(musicInfoFragment.class, R.id.id_img_play_mode);
        await("paused", () -> dsp(1) == 0);
        tap(musicInfoFragment.class, R.id.id_play_mode);
        await("mode", () -> dsp(2) == 2);
        tap(musicInfoFragment.class, R.id.id_img_next_song);
        // The next-song tap moves the song entry from 1 to 2.
        await("next", () -> dsp(0) == 2 && "Thunder.mp3".equals(text(R.id.id_txt_song_name)));
        tap(musicInfoFragment.class, R.id.id_img_last_song);
        await("previous", () -> dsp(0) == 1);
        // held: 10 s a step forward or back; the click of the release skips nothing
        int at = dsp(3);
        hold(R.id.id_img_next_song);
        // A mode change queued after the hold is awaited, so by the time dsp(3) is read, every
        // step the hold sent has already reached the DSP.
        tap(musicInfoFragment.class, R.id.id_play_mode);
        await("mode after the hold", () -> dsp(2) == 3);
        // Only whole 10 s steps moved the position, so the click on release did not skip a song.
        assertTrue(dsp(3) > at && (dsp(3) - at) % 10 == 0);
        at = dsp(3);
        hold(R.id.id_img_last_song);
        tap(musicInfoFragment.class, R.id.id_play_mode);
        await("mode after the hold", () -> dsp(2) == 4);
        assertTrue(dsp(3) < at);
        assertEquals(1, dsp(0));

        // the list opens on the folder of the song playing; back shows the folders
        tap(PlayerFragment.class, R.id.id_list_activity);
        assertEquals("Highway.mp3;Thunder.mp3;", rows());
        tap(PlayerFragment.class, R.id.id_back);
        assertEquals("Rock;Jazz;Pop;", rows());
        tapRow(1, false);
        assertEquals("Blue Night.mp3;Autumn Leaves.mp3;Take Five.mp3;", rows());
        // Entries run across folders: Rock holds 2 songs, so Jazz's third song, Take Five, is
        // entry 2 + 3 = 5.
        tapRow(2, true);
        await("played", () -> dsp(0) == 5 && "Take Five.mp3".equals(text(R.id.id_txt_song_name)));
        tap(folderFragment.class, R.id.id_ly_last);
        assertEquals(View.VISIBLE, page(PlayerFragment.class).findViewById(R.id.id_list_activity).getVisibility());

        // list reset: cancel keeps the list, OK reads it again from the DSP
        tapInReset(R.id.id_b_cancel);
        assertEquals(7, MacCfg.saveLocalAllID);
        tapInReset(R.id.id_b_save);
        // OK empties the list and the cache at once, before the read from the DSP refills them.
        assertEquals(0, ServiceConn.list.size());
        assertEquals("", cache());
        await("read again", this::listSaved);
        assertEquals(3, ServiceConn.list.size());

        // a restart with the same count: the list comes from the cache, nothing is read again
        File file = new File(FileUtils.getRootFilePath() + "/" + FileUtils.APP_LOG, FileUtils.fileName);
        String cached = cache();
        // The old timestamp makes any rewrite of the cache visible through the check on
        // lastModified below.
        assertTrue(file.setLastModified(1000));
        ServiceConn.disconnectSet();
        idle();
        newProcess();
        // The new activity reuses the earlier Host's DSP; searchAndTap connects the activity to
        // it.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.id_tab_player).performClick();
        host.searchAndTap();
        // the name is read after four status polls, each of which would start a read on a new count
        await("polled", () -> "Take Five.mp3".equals(text(R.id.id_txt_song_name)));
        assertEquals(1000, file.lastModified());
        // The list in memory stays empty, so the folders shown below come from the file cache.
        assertEquals(0, ServiceConn.list.size());
        assertEquals(View.GONE, page(PlayerFragment.class).findViewById(R.id.txt_current).getVisibility());
        tap(PlayerFragment.class, R.id.id_list_activity);
        tap(PlayerFragment.class, R.id.id_back);
        assertEquals("Rock;Jazz;Pop;", rows());
        assertEquals(cached, cache());
    }
}
