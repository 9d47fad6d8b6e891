/*
 * Shows the player state held in RcvDeviceData.PLAYER: song name, file extension, track counter,
 * elapsed and total time, play mode, play/pause and the Hi-Res flag. It also turns taps on its
 * buttons into LorriRex.SendOperation calls. onCreateView binds the views, attaches the listeners,
 * then calls FlashPageUI once. FlashPageUI and setFlashSeekbar are public and can be called again
 * when PLAYER changes; both return at once while txt_song_name is still null, before the view
 * exists. The mode and play/pause handlers change PLAYER locally before sending, and then redraw
 * their icon from that field.
 */
package fragment;

import LorriRex.LorriRex;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dsp.hy.R;

import comon.Define;

import static datastruct.DataStruct.RcvDeviceData;

import datastruct.MacCfg;

import tool.LongCickButton;
import tool.MHS_Music_SeekBar;

/**
 * Shows the shared player state in RcvDeviceData.PLAYER and sends button presses to the device
 * through LorriRex. The handlers also write to that shared state.
 */
public class musicInfoFragment extends Fragment {
    /**
     * Views are looked up once in initView and stay null until onCreateView runs, which is what
     * the null guards in FlashPageUI and setFlashSeekbar depend on.
     */
    private TextView txt_song_name;
    private TextView txt_singer;
    private TextView txt_singer_name;
    private TextView txt_hi_rex;
    private TextView txt_mode;
    private TextView txt_current_time;
    private TextView txt_all_time;
    private LongCickButton img_last;
    private LongCickButton img_next;
    private ImageView img_play_mode;
    private ImageView img_play_pause;
    private TextView txt_song_num;
    //用来同步上一首和下一首
    private int  SYNC_INCSUB=0;
    //长按之后用来屏蔽随后的单击
    private boolean longpress_flag=false;
    /**
     * Its maximum is PLAYER.total_duration and its position PLAYER.current_duration;
     * setFlashSeekbar formats both as seconds.
     */
    private MHS_Music_SeekBar mhs_music_seekBar;
    private Context mcontext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getActivity() is only non-null while the fragment is attached, which holds during
        // onCreateView.
        mcontext = this.getActivity().getApplicationContext();
        View view = inflater.inflate(R.layout.fragment_music_info, container, false);
        // initView must run before FlashPageUI, because FlashPageUI touches every bound view once
        // its null guard passes.
        initView(view);
        FlashPageUI();
        return view;
    }

    private void initView(View view) {
        txt_song_name = (TextView) view.findViewById(R.id.id_txt_song_name);
        txt_singer = (TextView) view.findViewById(R.id.id_txt_singer);
        txt_singer_name = (TextView) view.findViewById(R.id.id_txt_singer_name);
        txt_hi_rex = (TextView) view.findViewById(R.id.id_txt_hi_rex);
        txt_mode = (TextView) view.findViewById(R.id.id_txt_mode);
        txt_current_time = (TextView) view.findViewById(R.id.id_txt_song_start);
        txt_all_time = (TextView) view.findViewById(R.id.id_txt_song_end);
        img_last = (LongCickButton) view.findViewById(R.id.id_img_last_song);
        img_next = (LongCickButton) view.findViewById(R.id.id_img_next_song);
        img_play_mode = (ImageView) view.findViewById(R.id.id_play_mode);
        img_play_pause = (ImageView) view.findViewById(R.id.id_img_play_mode);
        txt_song_num = (TextView) view.findViewById(R.id.id_txt_song_schedule);
        mhs_music_seekBar = (MHS_Music_SeekBar) view.findViewById(R.id.id_time_sb_val);
        // Listeners are attached only after every view is found, since the handlers call
        // setPlayMode and setPlaytext, which use img_play_mode and img_play_pause.
        initClick();
    }

    private void initClick() {
        img_play_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Cycles the mode 1→2→3→4→1, so mode 4 becomes 1. A value outside 1..4 is left
                // unchanged but is still sent, and setPlayMode then keeps the current icon.
                switch (RcvDeviceData.PLAYER.play_mode) {
                    case 1: {
                        RcvDeviceData.PLAYER.play_mode = 2;
                        break;
                    }
                    case 2: {
                        RcvDeviceData.PLAYER.play_mode = 3;
                        break;
                    }
                    case 3: {
                        RcvDeviceData.PLAYER.play_mode = 4;
                        break;
                    }
                    case 4: {
                        RcvDeviceData.PLAYER.play_mode = 1;
                        break;
                    }
                    default:
                        break;

                }
                System.out.println("BUG 发下去的模式为---》" + RcvDeviceData.PLAYER.play_mode);
                // Operation 163 carries the already advanced mode, and the icon is refreshed right
                // after from the same shared field.
                LorriRex.SendOperation(163, RcvDeviceData.PLAYER.play_mode);
                setPlayMode();
            }
        });
        //上一首
        img_last.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //用来同步上一首和下一首
                SYNC_INCSUB = 1;
                //长按松开后也会走单击事件，这时只清除标志
                if (longpress_flag) {
                    longpress_flag = false;
                } else {
                    System.out.println("BUG 进入之类了----");
                    // A plain tap sends operation 160 with argument 1, while the next button sends
                    // argument 2.
                    LorriRex.SendOperation(160, 1);
                }
            }
        });
        // Marks the press as long so the click delivered on release is swallowed above. Returning
        // false leaves the long click unconsumed, so Android still delivers that click, and the
        // click is what clears the flag.
        img_last.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                img_last.setStart();
                longpress_flag = true;
                return false;
            }
        });
        // LongCickButton calls this during a long touch, with MacCfg.LongClickEventTimeMax as its
        // timing value. Each call sends operation 160 with argument 6 and sets the flag again.
        img_last.setOnLongTouchListener(new LongCickButton.LongTouchListener() {
            @Override
            public void onLongTouch() {
                SYNC_INCSUB = 1;
                longpress_flag = true;
                System.out.println("BUG 进来二零哦12132");
                LorriRex.SendOperation(160, 6);
            }
        }, MacCfg.LongClickEventTimeMax);
//下一首
        img_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("BUG 快进进入之类了----");
                // Previous sets SYNC_INCSUB to 1 and next sets it to 0, so the field records the
                // direction of the last skip.
                SYNC_INCSUB = 0;
                // longpress_flag is shared by both buttons, so after a long press on either one,
                // the next click on either button is the one that clears it and sends nothing.
                if (longpress_flag) {
                    longpress_flag = false;
                } else {
                    LorriRex.SendOperation(160, 2);
                }
            }
        });

        img_next.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                img_next.setStart();
                longpress_flag = true;
                return false;
            }
        });
        // A long touch on next sends operation 160 with argument 5, mirroring argument 6 for
        // previous.
        img_next.setOnLongTouchListener(new LongCickButton.LongTouchListener() {
            @Override
            public void onLongTouch() {
                SYNC_INCSUB = 0;
                longpress_flag = true;
                System.out.println("BUG 进来二零222哦");
                LorriRex.SendOperation(160, 5);
            }
        }, MacCfg.LongClickEventTimeMax);
        img_play_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A state of 0 becomes 1 and any other value becomes 0. Operation 162 is sent with
                // the fixed argument 2, not with the new state, and the icon is redrawn from the
                // local toggle.
                RcvDeviceData.PLAYER.play_state = (RcvDeviceData.PLAYER.play_state == 0) ? 1 : 0;
                LorriRex.SendOperation(162, 2);//在开始和播放之间反拨
                setPlaytext();
            }
        });

    }

    //获取显示无损状态
    private void isHies() {
        // Only isHiRes equal to 1 gives the highlighted "Hi-Res" label; every other value shows
        // the normal "Hi-Fi" style.
        if (RcvDeviceData.PLAYER.isHiRes == 1) {
            txt_hi_rex.setBackgroundResource(R.drawable.btn_music_press);
            txt_hi_rex.setTextColor(getResources().getColor(R.color.system_button_press));
            txt_hi_rex.setText("Hi-Res");
        } else {
            txt_hi_rex.setBackgroundResource(R.drawable.btn_output_bg_normal);
            txt_hi_rex.setTextColor(getResources().getColor(R.color.white));
            txt_hi_rex.setText("Hi-Fi");
        }
    }

    //设置播放模式
    private void setPlayMode() {
        // Modes 1 to 4 each have an icon; any other value keeps whatever icon is already shown.
        switch (RcvDeviceData.PLAYER.play_mode) {
            case 1:
                img_play_mode.setImageResource(R.mipmap.clb_play_mode_xunhuan);
                break;
            case 2:
                img_play_mode.setImageResource(R.mipmap.clb_play_mode_danqu);
                break;
            case 3:
                img_play_mode.setImageResource(R.mipmap.clb_play_mode_foldersunxu);
                break;
            case 4:
                img_play_mode.setImageResource(R.mipmap.clb_play_mode_suiji);
                break;
            default:
                break;
        }
    }

    //播放暂停
    private void setPlaytext() {
        // Only state 1 shows the stop icon; every other value shows the play icon, which matches
        // the toggle in the play/pause handler.
        if (RcvDeviceData.PLAYER.play_state == 1) {
            img_play_pause.setImageResource(R.mipmap.clb_music_stop);
        } else {
            img_play_pause.setImageResource(R.mipmap.clb_music_play);
        }
    }


    /**
     * 刷新页面内容
     */
    public void FlashPageUI() {
        // Guards calls made before onCreateView has bound the views.
        if (txt_song_name == null) return;
        // A name whose length reaches Define.folderNameLength is replaced in the shared PLAYER
        // itself, so later reads of current_song_name also see "未知".
        if (RcvDeviceData.PLAYER.current_song_name.length() >= Define.folderNameLength)
        {
            RcvDeviceData.PLAYER.current_song_name = "未知";
        }
        txt_song_name.setText(String.valueOf(RcvDeviceData.PLAYER.current_song_name));// 当前播放的歌曲名字
        String type = "";
        // Takes the text after the last dot and uppercases it, so "track.live.flac" gives "FLAC".
        // A name without a dot, including the "未知" placeholder, gives an empty label.
        if (RcvDeviceData.PLAYER.current_song_name.contains(".")) {
            type = RcvDeviceData.PLAYER.current_song_name.substring(RcvDeviceData.PLAYER.current_song_name.lastIndexOf(".") + 1);
        }
        txt_mode.setText(String.valueOf(type.toUpperCase()));// 类型
        String current_id = String.valueOf(RcvDeviceData.PLAYER.current_ID);//当前id
        if (RcvDeviceData.PLAYER.current_ID < 10 ||
                (RcvDeviceData.PLAYER.current_ID >= 10 && RcvDeviceData.PLAYER.current_ID < 100) ||
                (RcvDeviceData.PLAYER.current_ID >= 100 && RcvDeviceData.PLAYER.current_ID < 1000) ||
                (RcvDeviceData.PLAYER.current_ID >= 1000 && RcvDeviceData.PLAYER.current_ID < 10000) ||
                RcvDeviceData.PLAYER.current_ID >= 10000) {
            current_id = String.valueOf(RcvDeviceData.PLAYER.current_ID);
        }
        String list_current = String.valueOf(RcvDeviceData.PLAYER.current_list);
        if (RcvDeviceData.PLAYER.current_list < 10 ||
                (RcvDeviceData.PLAYER.current_list >= 10 && RcvDeviceData.PLAYER.current_list < 100) ||
                (RcvDeviceData.PLAYER.current_list >= 100 && RcvDeviceData.PLAYER.current_list < 1000) ||
                (RcvDeviceData.PLAYER.current_list >= 1000 && RcvDeviceData.PLAYER.current_list < 10000) ||
                RcvDeviceData.PLAYER.current_list >= 10000) {
            list_current = String.valueOf(RcvDeviceData.PLAYER.current_list);
        }
        // The counter is built from current_ID and all_ID, so current_ID 5 and all_ID 120 show
        // "5/120".
        txt_song_num.setText(new StringBuilder().append(RcvDeviceData.PLAYER.current_ID).append("/").append(RcvDeviceData.PLAYER.all_ID).toString());
        // setFlashSeekbar repeats the null check and also sets the seek bar maximum before its
        // position.
        setFlashSeekbar();
        //播放
        setPlaytext();
        //刷新播放模式
        setPlayMode();
        //刷新格式
        isHies();
        // The maximum is set again after the labels, from the same total_duration.
        mhs_music_seekBar.setProgressMax(RcvDeviceData.PLAYER.total_duration);
    }

    /**
     * Maps a format code to a label: codes 0 to 15 and 255 have names, and any other code returns
     * "未知".
     */
    public String getFlac(int format) {
        switch (format) {
            case 0:
                return "WAV";
            case 1:
                return "APE";
            case 2:
                return "WAM";
            case 3:
                return "DSD";
            case 4:
                return "OGG";
            case 5:
                return "MP3";
            case 6:
                return "ALAC";
            case 7:
                return "AIF";
            case 8:
                return "FLAC";
            case 9:
                return "DTS";
            case 10:
                return "AMP3";
            case 11:
                return "AIFF";
            case 12:
                return "AC3";
            case 13:
                return "M4A";
            case 14:
                return "AAC";
            case 15:
                return "WAV2";
            case 255:
                return "NC";
        }
        return "未知";

    }

    //获取输出采样率
    public String getRateType(int rate) {
        switch (rate) {


            case 0:
                return "22.05K";
            case 1:
                return "44.1K";
            case 2:
                return "88.2K";
            case 3:
                return "16K";
            case 4:
                return "176.4K";
            case 5:
                return "352.8K";
            case 6:
                return "48K";
            case 7:
                return "96K";
            case 8:
                return "192K";
            case 9:
                return "DSD64";
            case 10:
                return "DSD128";
            case 11:
                return "DSD256";
            case 12:
                return "DSD512";
            case 13:
                return "DSD1024";
            case 14:
                return "8K";
            case 15:
                return "11.025K";
        }
        return "";
    }

    /**
     * Hold the zero-padded parts of the last elapsed and total times that setFlashSeekbar
     * formatted; each call overwrites all six.
     */
    private String current_progress_hour_time = "";
    private String current_progress_minute_time = "";
    private String current_progress_second_time = "";
    private String total_progress_hour_time = "";
    private String total_progress_minute_time = "";
    private String total_progress_second_time = "";

    public void setFlashSeekbar() {
        if (txt_song_name == null) return;
        mhs_music_seekBar.setProgressMax(RcvDeviceData.PLAYER.total_duration);
        // Splits seconds into hours, minutes and seconds; for example, 3725 gives 3725/3600 = 1,
        // 3725/60 % 60 = 2 and 3725 % 60 = 5, shown as "01:02:05". Hours are not wrapped, so 36000
        // gives "10:00:00".
        int tmep_hour = RcvDeviceData.PLAYER.current_duration / 3600;
        int tmep_m = RcvDeviceData.PLAYER.current_duration / 60 % 60;
        int tmep_s = RcvDeviceData.PLAYER.current_duration % 60;
        // Values up to 9 get one leading zero; larger values print as they are, so an hour count
        // of 100 shows three digits.
        current_progress_hour_time = tmep_hour <= 9 ? "0" + tmep_hour : String.valueOf(tmep_hour);
        current_progress_minute_time = tmep_m <= 9 ? "0" + tmep_m : String.valueOf(tmep_m);
        current_progress_second_time = tmep_s <= 9 ? "0" + tmep_s : String.valueOf(tmep_s);
        txt_current_time.setText(current_progress_hour_time + ":" + current_progress_minute_time + ":" + current_progress_second_time);
        // The total duration uses the same arithmetic, reusing the three temporaries.
        tmep_hour = RcvDeviceData.PLAYER.total_duration / 3600;
        tmep_m = RcvDeviceData.PLAYER.total_duration / 60 % 60;
        tmep_s = RcvDeviceData.PLAYER.total_duration % 60;
        total_progress_hour_time = tmep_hour <= 9 ? "0" + tmep_hour : String.valueOf(tmep_hour);
        total_progress_minute_time = tmep_m <= 9 ? "0" + tmep_m : String.valueOf(tmep_m);
        total_progress_second_time = tmep_s <= 9 ? "0" + tmep_s : String.valueOf(tmep_s);
        txt_all_time.setText(total_progress_hour_time + ":" + total_progress_minute_time + ":" + total_progress_second_time);
        // The position is set last, after setProgressMax at the top has fixed the range it falls
        // in.
        mhs_music_seekBar.setProgress(RcvDeviceData.PLAYER.current_duration, false);
    }

}
