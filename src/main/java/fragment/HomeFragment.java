/*
 * Home screen that shows and edits shared device state in RcvDeviceData.SYS: main volume (0–66),
 * the main mute flag, input source, mixer source and the names of presets 1–6. Each control writes
 * its new value straight into that shared structure and then redraws from it. Volume and mute
 * changes also set a MacCfg click flag to true and zero its counter. FlashPageUI is the one full
 * redraw path; it runs when the view is created and after every volume change. Input-type, mixer
 * and preset dialogs open on the activity's FragmentManager, and the first two hand the user's
 * choice back through a listener.
 */
package fragment;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dsp.hy.R;

import comon.Define;

import datastruct.MacCfg;

import fragment.Dialog.UserGroupDialogFragment;
import fragment.Dialog.mixer_inputsourceDialogFragment;
import fragment.Dialog.type_selectDialogFragment;

import java.io.UnsupportedEncodingException;

import tool.KnobViewLineThumb;
import tool.LongCickButton;

import static datastruct.DataStruct.RcvDeviceData;

//首页UI
public class HomeFragment extends Fragment {

    /**
     * Step buttons for volume: a tap moves one step, and a long press repeats the step through the
     * LongTouchListener set in initClick.
     */
    private LongCickButton seekBar_inc;
    private LongCickButton seekBar_sub;
    /**
     * Volume knob; its maximum is set to 66 on every FlashPageUI, matching the clamp in
     * MainVal_INC_SUB.
     */
    private KnobViewLineThumb seekBar;
    private ImageView img_mute;
    private LinearLayout ly_mute;
    private Button btn_inputsource;
    private Button btn_mixer_inputsource;
    private Button btn_inputsource_txt;
    private type_selectDialogFragment type_slectDialogFragment;//输入类型Dialog
    private mixer_inputsourceDialogFragment mixerinputsourceDialogFragment;//混音模式Dialog
    private UserGroupDialogFragment userGroupDialogFragment;//自定义预设Dialog

    private TextView txt_volume;
    /**
     * Index 0 is never assigned; slots 1–6 hold the preset buttons, so a button's index equals the
     * preset number sent to the dialog.
     */
    private Button[] btn_read_Group = new Button[7] ;

    private Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_home,container,false);
        mContext = getActivity().getApplicationContext();
        // initView must run before FlashPageUI, which dereferences the views found there.
        initView(mView);
        FlashPageUI();
        return mView;
    }

    private void initView(View mView)
    {
        seekBar = (KnobViewLineThumb) mView. findViewById(R.id.id_sb_vol);
        img_mute = (ImageView)mView.findViewById(R.id.id_btn_mute);
        btn_inputsource = (Button)mView.findViewById(R.id.id_inputsource);
        btn_mixer_inputsource=(Button)mView.findViewById(R.id.id_mixer_inputsource);
        btn_inputsource_txt = (Button)mView.findViewById(R.id.id_inputsource_txt);
        ly_mute = (LinearLayout)mView.findViewById(R.id.id_ly_mute);

        txt_volume=(TextView)mView.findViewById(R.id.id_txt_vol);

        btn_read_Group[1] = (Button)mView.findViewById(R.id.id_user_group_1);
        btn_read_Group[2] = (Button)mView.findViewById(R.id.id_user_group_2);
        btn_read_Group[3] = (Button)mView.findViewById(R.id.id_user_group_3);
        btn_read_Group[4] = (Button)mView.findViewById(R.id.id_user_group_4);
        btn_read_Group[5] = (Button)mView.findViewById(R.id.id_user_group_5);
        btn_read_Group[6] = (Button)mView.findViewById(R.id.id_user_group_6);

        seekBar_inc = (LongCickButton)mView.findViewById(R.id.id_b_inc);
        seekBar_sub = (LongCickButton)mView.findViewById(R.id.id_b_sub);

        // Listeners are attached only after every view field is looked up, because initClick
        // dereferences each of them.
        initClick();
    }

    private void initClick()
    {
        //主音量静音
        img_mute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between 0 and 1; any value other than 1, including unexpected ones,
                // becomes 1.
                if(RcvDeviceData.SYS.MainvolMuteFlg == 1){
                    RcvDeviceData.SYS.MainvolMuteFlg = 0;
                }else{
                    RcvDeviceData.SYS.MainvolMuteFlg = 1;
                }

                // Marks the mute as a user change and restarts its counter before the icon is
                // redrawn.
                MacCfg.main_mute_click = true;
                MacCfg.main_mute_count = 0;
                setMute(RcvDeviceData.SYS.MainvolMuteFlg);
            }
        });

        //主音量静音
        ly_mute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(RcvDeviceData.SYS.MainvolMuteFlg == 1){
                    RcvDeviceData.SYS.MainvolMuteFlg = 0;
                }else{
                    RcvDeviceData.SYS.MainvolMuteFlg = 1;
                }

                MacCfg.main_mute_click = true;
                MacCfg.main_mute_count = 0;
                setMute(RcvDeviceData.SYS.MainvolMuteFlg);
            }
        });

        //混音模式
        btn_mixer_inputsource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMixerInputSource();
            }
        });


        btn_inputsource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setType();
            }
        });

        //主音量旋钮
        seekBar.setProgressChangeListener( new KnobViewLineThumb.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(KnobViewLineThumb knobViewLine, boolean fromUser, int volprogress) {
                // The knob value is stored unchanged; FlashPageUI then updates the text and pushes
                // the same value back to the knob.
                RcvDeviceData.SYS.main_vol = volprogress;
                MacCfg.main_vol_click = true;
                MacCfg.main_vol_count = 0;
                FlashPageUI();
            }

            @Override
            public void onStartTrackingTouch(KnobViewLineThumb knobViewLine, int progress) {

            }

            @Override
            public void onStopTrackingTouch(KnobViewLineThumb knobViewLine, int progress) {

            }
        });

        //每按一次减1
        seekBar_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SYNC_INCSUB = 0;
                MainVal_INC_SUB(false);
            }
        });

        //长按触发递减
        seekBar_sub.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning false leaves the long press unconsumed, so Android still delivers the
                // normal click on release, which adds one more step.
                seekBar_sub.setStart();
                return false;
            }
        });

        // The repeated step runs with MacCfg.LongClickEventTimeMax passed as the timing argument.
        seekBar_sub.setOnLongTouchListener(new LongCickButton.LongTouchListener() {
            @Override
            public void onLongTouch() {
                SYNC_INCSUB = 0;
                MainVal_INC_SUB(false);
            }
        }, MacCfg.LongClickEventTimeMax);


        //每按一次加1
        seekBar_inc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SYNC_INCSUB = 1;
                MainVal_INC_SUB(true);
            }
        });

        //长按触发递增
        seekBar_inc.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                seekBar_inc.setStart();
                return false;
            }
        });

        seekBar_inc.setOnLongTouchListener(new LongCickButton.LongTouchListener() {
            @Override
            public void onLongTouch() {
                SYNC_INCSUB = 1;
                MainVal_INC_SUB(true);
            }
        }, MacCfg.LongClickEventTimeMax);

        // Starts at 1 to skip the empty slot 0; the tag carries the preset number, read back in
        // onClick to pick the preset.
        for(int i = 1 ; i < btn_read_Group.length ; i++){
            btn_read_Group[i].setTag(i);
            btn_read_Group[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int) v.getTag();
                    showBottomDialog(index);
                }
            });
        }

    }

    ///////////////////////////////////////////////////////////////////////
    private int SYNC_INCSUB = 0; //DEC模式下的加减处理 0-降 1-增
    //////////////////////////////////////////////////////////////////////

    private void MainVal_INC_SUB(boolean isINC)
    {
        // Steps the shared volume by one and clamps it to 0–66, e.g. 66 up gives 67, clamped to
        // 66; 0 down gives -1, clamped to 0.
        int val ;
        val = RcvDeviceData.SYS.main_vol;
        if(isINC){
            val = val + 1;
            if(val > 66){
                val = 66;
            }
        }else{
            val = val - 1;
            if(val < 0){
                val = 0;
            }
        }
        // Flags the change as user-made exactly as a knob drag does, then redraws the knob and
        // text from the new value.
        MacCfg.main_vol_click = true;
        MacCfg.main_vol_count = 0;
        RcvDeviceData.SYS.main_vol = val;
        FlashPageUI();
    }

    public void flashInputSource()
    {
        System.out.println("BUG 进入这里面的值为>>>>>"+RcvDeviceData.SYS.input_source+"===="+RcvDeviceData.SYS.BootSource );
        // Maps the source code to a label: 0 hi-level, 1 aux, 2 bluetooth, 3 optical; any other
        // value, negative ones included, shows the player label.
        switch (RcvDeviceData.SYS.input_source) {
            case 0:
                btn_inputsource.setText(R.string.hi_level);
                break;
            case 1:
                btn_inputsource.setText(R.string.aux);
                break;
            case 2:
                btn_inputsource.setText(R.string.bluetooth);
                break;
            case 3:
                btn_inputsource.setText(R.string.optical);
                break;
            default:
                btn_inputsource.setText(R.string.player);
                break;
        }
    }

    public void flashMixerInputSource()
    {
        // Only 0 shows the hi-level label; every other value shows the close label.
        switch (RcvDeviceData.SYS.Autosource)
        { 
            case 0:
               btn_mixer_inputsource.setText(R.string.hi_level);
               break;

            default:
               btn_mixer_inputsource.setText(R.string.close);
               break;
        }
    }

    /**
     * One mixer dialog instance is created lazily and reused; its arguments get the current
     * Autosource under "ST_DataOPT" and are set only when it is not already added, so a second tap
     * does not show it twice.
     */
    private void setMixerInputSource() {
        System.out.println("BUG 这里面的值为>>>>"+RcvDeviceData.SYS.Autosource);
        Bundle bundle = new Bundle();
        bundle.putInt("ST_DataOPT", RcvDeviceData.SYS.Autosource);

        if (mixerinputsourceDialogFragment == null) {
            mixerinputsourceDialogFragment = new mixer_inputsourceDialogFragment();
        }
        if (!mixerinputsourceDialogFragment.isAdded()) {
            mixerinputsourceDialogFragment.setArguments(bundle);
            mixerinputsourceDialogFragment.show(getActivity().getFragmentManager(), "type_slectDialogFragment");
        }

        // The listener is set on every call. On OK the chosen value goes into shared state and
        // only the mixer label is redrawn; cancel changes nothing.
        mixerinputsourceDialogFragment.OnSetOnClickDialogListener(new mixer_inputsourceDialogFragment.SetOnClickDialogListener() {

            @Override
            public void onClickDialogListener(int data, boolean is_ok) {
                if (is_ok) {
                    RcvDeviceData.SYS.Autosource = data;
                    flashMixerInputSource();
                }
            }
        });

    }

    /**
     * Same lazy, reused-dialog pattern as the mixer dialog, but for input_source; on OK only the
     * input-source label is redrawn.
     */
    private void setType() {
        Bundle bundle = new Bundle();
        bundle.putInt("ST_DataOPT", RcvDeviceData.SYS.input_source);

        if (type_slectDialogFragment == null) {
            type_slectDialogFragment = new type_selectDialogFragment();
        }
        if (!type_slectDialogFragment.isAdded()) {
            type_slectDialogFragment.setArguments(bundle);
            type_slectDialogFragment.show(getActivity().getFragmentManager(), "type_slectDialogFragment");
        }
        type_slectDialogFragment.OnSetOnClickDialogListener(new type_selectDialogFragment.SetOnClickDialogListener() {

            @Override
            public void onClickDialogListener(int data, boolean is_ok) {
                if (is_ok) {
                    RcvDeviceData.SYS.input_source = data;
                    flashInputSource();
                }
            }
        });
    }


    /**
     * A flag of 1 shows the "normal" icon and background; any other value shows the "press"
     * variants.
     */
    private void setMute(int mute)
    {
        if (mute == 1) {
            img_mute.setImageResource(R.mipmap.output_mute_normal);
            ly_mute.setBackgroundResource(R.drawable.btn_normal);
        } else {
            img_mute.setImageResource(R.mipmap.output_mute_press);
            ly_mute.setBackgroundResource(R.drawable.btn_press);
        }
    }

    /**
     * Unlike the other dialogs, a new preset dialog is built on each tap, and receives the preset
     * number 1–6 under "UserGroup".
     */
    private void showBottomDialog(int index)
    {
        DialogFragment dialog = new UserGroupDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("UserGroup", index);
        dialog.setArguments(bundle);
        dialog.show(getActivity().getFragmentManager(), "userGroupDialogFragment");
    }

    public void FlashPageUI()
    {
        // The maximum is set before the progress, so any value up to 66 fits the knob's range when
        // the progress is applied.
        seekBar.setMax(66);
        txt_volume.setText(String.valueOf(RcvDeviceData.SYS.main_vol));
        seekBar.setProgress(RcvDeviceData.SYS.main_vol);

        setMute(RcvDeviceData.SYS.MainvolMuteFlg);

        {
            SetToningHomeUserGroupName();
        }

        //输入通道设置
        {
            flashInputSource();
            flashMixerInputSource();
        }
        //设备名称
        {
            // The button shows Define.DeviceVerString converted with String.valueOf; the leading
            // empty append adds nothing.
            StringBuilder sb = new StringBuilder();
            sb.append("");

            String version = String.valueOf(Define.DeviceVerString);

            {
                sb.append(version);
            }
            btn_inputsource_txt.setText(String.valueOf(sb));
        }
    }



    /**
     * 检查这个用户组的名字是否为空
     * @param arr 需要检查的数组
     * @return true表示有人取
     */
    public static boolean checkUserGroupByteNull(int[] arr) {
        // Reads only entries 0–14 and returns at the first nonzero one, so the array needs at
        // least 15 elements.
        for (int i = 0; i < 15; i++) {
            if (arr[i] != 0) {
                return true;
            }
        }
        return false;
    }

    private void SetToningHomeUserGroupName() {
        int i;
        // UserGroup is read at rows 1–6, so it needs at least 7 rows; an unnamed preset falls back
        // to the Preset string plus its number, e.g. preset 3 gets that string followed by "3".
        for (i = 1; i <= 6; i++) {
           if (checkUserGroupByteNull(RcvDeviceData.SYS.UserGroup[i])) {
                btn_read_Group[i].setText(getGBKString(RcvDeviceData.SYS.UserGroup[i]));
           }else {
                btn_read_Group[i].setText(getResources().getString(R.string.Preset) + String.valueOf(i));
           }
        }
    }

    /**
     * 自定义用户组名，按照GBK编码解析非0字节
     */
    private String getGBKString(int[] arg) {
        // Returns null if the GBK charset is unavailable; the array must have at least 16
        // elements.
        String groupName = null;
        byte[] data = new byte[16];

        for (int i = 0; i < data.length; i++) {
            data[i] = 0;
        }

        int len = 0;
        // Each nonzero entry is copied to the same position and counted; the (byte) cast keeps the
        // low 8 bits, so values 0–255 become raw bytes.
        for (int i = 0; i < 16; i++) {
            if (arg[i] != 0) {
                data[i] = (byte) arg[i];
                len++;
            }
        }

        try {
            // Decodes the first len bytes, e.g. entries 0x41, 0x42 followed by zeros give len 2
            // and the string "AB".
            byte[] d = new byte[len];

            for (int i = 0; i < len; i++) {
                d[i] = data[i];
            }
            groupName = new String(d, "GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return groupName;
    }


}
