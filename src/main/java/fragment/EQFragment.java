/*
 * Shows and edits a per-band equaliser for the selected output channel. It reads and writes the
 * shared DataStruct.RcvDeviceData arrays, indexed by the static Common.OutputChannel and
 * MacCfg.EQ_Num. Each band row has a gain seek bar, plus gain, bandwidth and frequency buttons
 * that open one shared value dialog, and a reset control that swaps the band level with a saved
 * copy in DataStruct.GainBuf. Whole-channel actions reset to DefaultDeviceData or toggle every
 * band between its stored levels and flat, each after a confirmation dialog. Edits end by
 * refreshing the EQ graph view and calling LorriRex.flashLinkDataUI with a Define.UI_EQ_* code
 * naming what changed.
 */
package fragment;

import LorriRex.LorriRex;

import Item.EQItem;

import app.text.StrUtil;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.dsp.hy.R;

import comon.Common;
import comon.Define;

import datastruct.DataStruct;
import datastruct.MacCfg;

import fragment.Dialog.AlertDialogFragment;
import fragment.Dialog.SetEQFreqBWGainDialogFragment;

import java.text.DecimalFormat;

import tool.EQ;
import tool.EQ_SeekBar;

import util.NoScrollViewPager;

/**
 * Levels are stored raw with 600 as the flat point. The seek bar shows level minus 400 on a 0..400
 * range, and ChangeGainValume turns that into decibels, so a level of 600 reads 0.0dB.
 */
public class EQFragment extends Fragment {

    /**
     * One confirmation dialog, created lazily and shared by the reset and bypass/restore buttons.
     * Each click replaces its listener, so only the last clicked button's action runs on confirm.
     */
    private AlertDialogFragment alertDialogFragment = null;

    /**
     * One row per EQ band, sized by Define.MAX_OUT_EQ, so loops over eqItems.length and over
     * Define.MAX_OUT_EQ cover the same bands.
     */
    private EQItem[] eqItems=new EQItem[Define.MAX_OUT_EQ];
    /**
     * Channel selector buttons. Each tag holds its channel index, which becomes
     * Common.OutputChannel on click.
     */
    private Button[] btn_output=new Button[MacCfg.OUT_CH_MAX_USE];

    private Button btn_reset;
    private Button btn_revocer;
    private EQ toneHomeEq;
    private NoScrollViewPager viewPager;
    private Button btn_encrypt;
    private boolean bool_EQ_ModeFlag=false;

    /**
     * Cached ByEQPass result. True when at least one band of the current channel is away from the
     * flat level 600, which makes the bypass button offer flattening.
     */
    private boolean bool_ByPass=false;
    private Context mcontext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root=inflater.inflate(R.layout.fragment_eq,container,false);
        // The hosting activity serves as the context for colour lookups and for the encrypt
        // broadcast.
        mcontext=getActivity();
        // Order matters: FlashPageUI and initClick both use the views and tags that initView binds
        // and sets.
        initView(root);
        FlashPageUI();
        initClick();
        return root;
    }
    /**
     * Updates each band's reset icon: the normal image when the level is exactly 600, the pressed
     * image for any other level.
     */
    private void CheckEQOneByOneLevel()
    {
        for(byte i=0;i<eqItems.length;i++)
        {
            if(DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].EQ[i].level==600)
                eqItems[i].img_ResetEQ.setImageResource(R.mipmap.clb_eq_resetg_normal);
            else
                eqItems[i].img_ResetEQ.setImageResource(R.mipmap.clb_eq_resetg_press);
        }
    }
    /**
     * Returns true if any band of the current channel has a level other than 600, scanning every
     * band without stopping early. False means the whole channel is flat.
     */
    private boolean ByEQPass()
    {
        boolean temp=false;
        for(byte i=0;i<Define.MAX_OUT_EQ;i++)
        {
            if(DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].EQ[i].level!=600)
                temp=true;
        }
        return temp;
    }
    /**
     * Copies levels from BufDeviceData back into RcvDeviceData for the current channel. Only level
     * moves; frequency, bandwidth and type stay as they are. Set_Recover uses it to bring back
     * levels saved by SaveEQTo_EQ_Store.
     */
    private void EQ_StoreTo_Cur()
    {
        for(int i=0;i<Define.MAX_OUT_EQ;i++)
            DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].EQ[i].level=DataStruct.BufDeviceData.OUT_CH[Common.OutputChannel].EQ[i].level;
    }

    /**
     * The inverse copy: saves the current channel's levels into BufDeviceData before Set_Recover
     * flattens them.
     */
    private void SaveEQTo_EQ_Store()
    {
        for(int i=0;i<Define.MAX_OUT_EQ;i++)
            DataStruct.BufDeviceData.OUT_CH[Common.OutputChannel].EQ[i].level=DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].EQ[i].level;
    }

    /**
     * Recomputes bool_ByPass from the data and sets the bypass/restore button's label and
     * background. It leaves the text colour alone; Set_Recover sets that.
     */
    private void CheckEQByPass()
    {
        bool_ByPass=ByEQPass();

        if(bool_ByPass)
        {
            btn_revocer.setText(R.string.Bypass_EQ);
            btn_revocer.setBackgroundResource(R.drawable.clb_btn_eq_set_press);
        }
        else
        {
            if(!bool_ByPass)
            {
                btn_revocer.setText(R.string.Restore_EQ);
                btn_revocer.setBackgroundResource(R.drawable.clb_btn_eq_set_normal);
            }
        }
    }

    /**
     * Replaces freq, level, bw, shf_db and type of every band on the current channel with the
     * DefaultDeviceData values. It also clears each band's GainBuf slot to 600, so a level saved
     * by the per-band reset cannot be brought back afterwards.
     */
    private void RestoreEQTo_EQ_Buf_Form_EQ_Default()
    {
        for(int i=0;i<Define.MAX_OUT_EQ;i++)
        {
            DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].EQ[i].freq=DataStruct.DefaultDeviceData.OUT_CH[Common.OutputChannel].EQ[i].freq;
            DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].EQ[i].level=DataStruct.DefaultDeviceData.OUT_CH[Common.OutputChannel].EQ[i].level;
            DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].EQ[i].bw=DataStruct.DefaultDeviceData.OUT_CH[Common.OutputChannel].EQ[i].bw;
            DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].EQ[i].shf_db=DataStruct.DefaultDeviceData.OUT_CH[Common.OutputChannel].EQ[i].shf_db;
            DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].EQ[i].type=DataStruct.DefaultDeviceData.OUT_CH[Common.OutputChannel].EQ[i].type;
            DataStruct.GainBuf[Common.OutputChannel][i]=600;
        }
    }

    /**
     * Refreshes the bypass button state and hands the current channel's data to the EQ view.
     * Single-band edits call this so the button follows the data.
     */
    private void FlashEQPic()
    {
        CheckEQByPass();
        toneHomeEq.SetEQData(DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel]);
    }

    /**
     * Applies a seek bar position to the band in MacCfg.EQ_Num: the stored level is progress plus
     * 400, so progress 250 stores 650 and shows "5.0dB". Setting the band's GainBuf slot to 600
     * drops any level saved by the reset control before the drag. CheckEQOneByOneLevel then
     * recolours every reset icon.
     */
    private void FlashEQLevel(int eql)
    {
        DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].EQ[MacCfg.EQ_Num].level=eql+400;
        eqItems[MacCfg.EQ_Num].B_Gain.setText(ChangeGainValume(DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].EQ[MacCfg.EQ_Num].level-400));
        eqItems[MacCfg.EQ_Num].B_Gain.setText(ChangeGainValume(eql));
        DataStruct.GainBuf[Common.OutputChannel][MacCfg.EQ_Num]=600;
        CheckEQOneByOneLevel();
    }
    /**
     * Converts a seek bar position (level minus 400) to decibels as -(200 - value)/10, with one
     * decimal. 0 gives "-20.0dB", 200 gives "0.0dB" and 400 gives "20.0dB".
     */
    private String ChangeGainValume(int value)
    {
        DecimalFormat decimalFormat=new DecimalFormat("0.0");
        return StrUtil.concat(decimalFormat.format(0-(double)(200-value)/10), "dB");
    }

    /**
     * Maps a stored bandwidth value to text through the MacCfg.EQ_BW table, whose first entry
     * belongs to value 4. Values are clamped to 4..295 first, so the index stays within 0..291:
     * 300 shows entry 291 and 2 shows entry 0.
     */
    private String ChangeBWValume(int value)
    {

        if(value>295)
            value=295;
        else if(value<4)
            value=4;
        DecimalFormat decimalFormat=new DecimalFormat("0.000");
        return decimalFormat.format(MacCfg.EQ_BW[value-4]);
    }

    /**
     * Toggles the whole channel. When some band is off flat, it saves the levels to BufDeviceData
     * and sets every band to 600; otherwise it copies the saved levels back. It relies on
     * bool_ByPass being current, which the bypass button's click ensures by calling CheckEQByPass
     * before the dialog opens.
     */
    private void Set_Recover()
    {
        if(bool_ByPass)
        {
            bool_ByPass=false;
            SaveEQTo_EQ_Store();
            for(byte i=0;i<Define.MAX_OUT_EQ;i++)
                DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].EQ[i].level=600;

            btn_revocer.setText(R.string.Restore_EQ);
            btn_revocer.setTextColor(this.getResources().getColor(R.color.eq_page_text_eq_set_normal));
            btn_revocer.setBackgroundResource(R.drawable.clb_btn_eq_set_normal);
        }
        else
        {
            if(!bool_ByPass) {
                bool_ByPass=true;
                EQ_StoreTo_Cur();
                btn_revocer.setText(R.string.Bypass_EQ);
                btn_revocer.setTextColor(this.getResources().getColor(R.color.eq_page_text_eq_set_press));
                btn_revocer.setBackgroundResource(R.drawable.clb_btn_eq_set_press);
            }
        }
        // Redraws all rows from the changed data. FlashPageUI also clears every GainBuf slot of
        // this channel.
        FlashPageUI();
        LorriRex.flashLinkDataUI(Define.UI_EQ_ALL);

    }
    /**
     * Single gain/bandwidth/frequency dialog shared by all bands, created on first use and then
     * reused.
     */
    private SetEQFreqBWGainDialogFragment setEQFreqBWGainDialogFragment=null;


    private void initClick()
    {
        // The encrypt button only broadcasts an intent with action
        // "android.intent.action.FLASHUI_BroadcastReceiver" and extra msg "BoardCast_Encrypt".
        // Whatever receives that broadcast handles it.
        btn_encrypt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.FLASHUI_BroadcastReceiver");
                intent.putExtra("msg", "BoardCast_Encrypt");
                mcontext.sendBroadcast(intent);
            }
        });
        for(int i=0;i<MacCfg.OUT_CH_MAX_USE;i++)
        {
            btn_output[i].setTag(i);
            btn_output[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switching channel changes the static Common.OutputChannel, which every
                    // method here uses as its index, so the page is redrawn at once.
                    Common.OutputChannel=(int)v.getTag();
                    FlashPageUI();
                }
            });
        }

        for(int i=0;i<Define.MAX_OUT_EQ;i++)
        {
            // The 0..400 range matches levels 400..800 after the minus-400 offset.
            eqItems[i].MVS_SeekBar.setProgressMax(400);
            eqItems[i].MVS_SeekBar.setTag(i);
            eqItems[i].MVS_SeekBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Stops the parent view from intercepting the drag, so a scrolling container
                    // does not take over the gesture. Returning false leaves the event to the seek
                    // bar itself.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });
            eqItems[i].MVS_SeekBar.setOnSeekBarChangeListener(new EQ_SeekBar.OnMSBEQSeekBarChangeListener() {
                @Override
                public void onProgressChanged(EQ_SeekBar eq_seekBar, int progress, boolean fromUser) {
                    // One listener shape serves all rows, so the tag identifies the band.
                    // MacCfg.EQ_Num is static and is read by FlashEQLevel.
                    MacCfg.EQ_Num=(int)eq_seekBar.getTag();
                    FlashEQLevel(progress);
                    FlashEQPic();
                    LorriRex.flashLinkDataUI(Define.UI_EQ_Level);
                }
            });

            eqItems[i].B_Gain.setTag(i);
            eqItems[i].B_Gain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MacCfg.EQ_Num=(int)v.getTag();
                    Bundle bundle = new Bundle();
                    // ST_DataOPT 2 goes with the gain callback below; bandwidth uses 0 and
                    // frequency 1. Data carries the seek bar position (level minus 400).
                    bundle.putInt("ST_DataOPT", 2);
                    bundle.putInt("Data", DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].EQ[MacCfg.EQ_Num].level - 400);
                    bundle.putInt("ST_DataNUM", MacCfg.EQ_Num);
                    if (setEQFreqBWGainDialogFragment == null)
                    {
                        setEQFreqBWGainDialogFragment = new SetEQFreqBWGainDialogFragment();
                    }
                    // Arguments are set only when the dialog is not already added. If it is, the
                    // open dialog keeps its old values, but the new listener below is still
                    // attached.
                    if (!setEQFreqBWGainDialogFragment.isAdded()) {
                        setEQFreqBWGainDialogFragment.setArguments(bundle);
                        setEQFreqBWGainDialogFragment.show(getActivity().getFragmentManager(), "setEQFreqBWGainDialogFragment");
                    }
                    // The listener is replaced on every click, and only onGainSeekBarListener
                    // acts. It writes to the band in MacCfg.EQ_Num, not to its EQ_Num parameter.
                    setEQFreqBWGainDialogFragment.OnSetEQFreqBWGainDialogFragmentChangeListener(new SetEQFreqBWGainDialogFragment.OnEQFreqBWGainDialogFragmentChangeListener() {
                        @Override
                        public void onBWSeekBarListener(int bw, int EQ_Num,boolean flashDSP) {

                        }

                        @Override
                        public void onGainSeekBarListener(int gain, int EQ_Num,boolean flashDSP) {
                            // The dialog gain is in seek bar units, so 400 is added back. Gain 150
                            // stores 550 and shows "-5.0dB".
                            DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].EQ[MacCfg.EQ_Num].level=gain+400;
                            eqItems[MacCfg.EQ_Num].B_Gain.setText(ChangeGainValume(DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].EQ[MacCfg.EQ_Num].level - 400));
                            eqItems[MacCfg.EQ_Num].MVS_SeekBar.setProgress(DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].EQ[MacCfg.EQ_Num].level-400);
                            LorriRex.flashLinkDataUI(Define.UI_EQ_Level);
                            FlashEQPic();
                        }

                        @Override
                        public void onFreqSeekBarListener(int freq, int EQ_Num,boolean flashDSP) {


                        }
                    });
                }
            });
            eqItems[i].B_BW.setTag(i);
            eqItems[i].B_BW.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MacCfg.EQ_Num=(int)v.getTag();
                    Bundle bundle = new Bundle();
                    bundle.putInt("ST_DataOPT", 0);
                    // Bandwidth goes out less 4 and comes back plus 4 in onBWSeekBarListener,
                    // matching the offset ChangeBWValume uses for its table index.
                    bundle.putInt("Data", DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].EQ[MacCfg.EQ_Num].bw - 4);
                    bundle.putInt("ST_DataNUM", MacCfg.EQ_Num);
                    if (setEQFreqBWGainDialogFragment == null)
                    {
                        setEQFreqBWGainDialogFragment = new SetEQFreqBWGainDialogFragment();
                    }
                    if (!setEQFreqBWGainDialogFragment.isAdded()) {
                        setEQFreqBWGainDialogFragment.setArguments(bundle);
                        setEQFreqBWGainDialogFragment.show(getActivity().getFragmentManager(), "setEQFreqBWGainDialogFragment");
                    }
                    setEQFreqBWGainDialogFragment.OnSetEQFreqBWGainDialogFragmentChangeListener(new SetEQFreqBWGainDialogFragment.OnEQFreqBWGainDialogFragmentChangeListener() {
                        @Override
                        public void onBWSeekBarListener(int bw, int EQ_Num,boolean flashDSP) {
                            DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].EQ[MacCfg.EQ_Num].bw=bw+4;
                            eqItems[MacCfg.EQ_Num].B_BW.setText(ChangeBWValume(DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].EQ[MacCfg.EQ_Num].bw));
                            FlashEQPic();
                            LorriRex.flashLinkDataUI(Define.UI_EQ_BW);
                        }

                        @Override
                        public void onGainSeekBarListener(int gain, int EQ_Num,boolean flashDSP) {

                        }

                        @Override
                        public void onFreqSeekBarListener(int freq, int EQ_Num,boolean flashDSP) {

                        }
                    });

                }
            });
            eqItems[i].B_Freq.setTag(i);
            eqItems[i].B_Freq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MacCfg.EQ_Num=(int)v.getTag();
                    Bundle bundle = new Bundle();
                    bundle.putInt("ST_DataOPT", 1);
                    // Frequency passes through unchanged and is shown with an "Hz" suffix when the
                    // dialog reports a new value.
                    bundle.putInt("Data", DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].EQ[MacCfg.EQ_Num].freq);
                    bundle.putInt("ST_DataNUM", MacCfg.EQ_Num);
                    if (setEQFreqBWGainDialogFragment == null)
                    {
                        setEQFreqBWGainDialogFragment = new SetEQFreqBWGainDialogFragment();
                    }
                    if (!setEQFreqBWGainDialogFragment.isAdded()) {
                        setEQFreqBWGainDialogFragment.setArguments(bundle);
                        setEQFreqBWGainDialogFragment.show(getActivity().getFragmentManager(), "setEQFreqBWGainDialogFragment");
                    }
                    setEQFreqBWGainDialogFragment.OnSetEQFreqBWGainDialogFragmentChangeListener(new SetEQFreqBWGainDialogFragment.OnEQFreqBWGainDialogFragmentChangeListener() {
                        @Override
                        public void onBWSeekBarListener(int bw, int EQ_Num,boolean flashDSP) {

                        }

                        @Override
                        public void onGainSeekBarListener(int gain, int EQ_Num,boolean flashDSP) {

                        }

                        @Override
                        public void onFreqSeekBarListener(int freq, int EQ_Num,boolean flashDSP) {
                            DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].EQ[MacCfg.EQ_Num].freq=freq;
                            eqItems[MacCfg.EQ_Num].B_Freq.setText(DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].EQ[MacCfg.EQ_Num].freq + "Hz");
                            FlashEQPic();
                            LorriRex.flashLinkDataUI(Define.UI_EQ_Freq);
                        }
                    });


                }
            });
            // This click reads the LY_ResetEQ tag set in initView, not in this loop, so the band
            // index depends on initView having run.
            eqItems[i].LY_ResetEQ.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MacCfg.EQ_Num=(int)v.getTag();
                    // Per-band toggle. A flat band with a saved level gets that level back, and
                    // its slot is cleared to 600. An off-flat band with an empty slot (600) is
                    // saved and set flat. If neither case holds, such as a flat band with nothing
                    // saved, the level stays the same. Example: level 700 with slot 600 becomes
                    // level 600 with slot 700; a second click restores 700.
                    if(DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].EQ[MacCfg.EQ_Num].level==600&&DataStruct.GainBuf[Common.OutputChannel][MacCfg.EQ_Num]!=600)
                    {
                        DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].EQ[MacCfg.EQ_Num].level=DataStruct.GainBuf[Common.OutputChannel][MacCfg.EQ_Num];
                        DataStruct.GainBuf[Common.OutputChannel][MacCfg.EQ_Num]=600;
                        eqItems[MacCfg.EQ_Num].img_ResetEQ.setImageResource(R.mipmap.clb_eq_resetg_press);
                    }
                    else
                    {
                        if(DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].EQ[MacCfg.EQ_Num].level!=600&&DataStruct.GainBuf[Common.OutputChannel][MacCfg.EQ_Num]==600)
                        {
                            eqItems[MacCfg.EQ_Num].img_ResetEQ.setImageResource(R.mipmap.clb_eq_resetg_normal);
                            DataStruct.GainBuf[Common.OutputChannel][MacCfg.EQ_Num]=DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].EQ[MacCfg.EQ_Num].level;
                            DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].EQ[MacCfg.EQ_Num].level=600;
                        }

                    }
                    // Seek bar, gain text and graph are refreshed whichever branch ran, so the row
                    // matches the resulting level.
                    eqItems[MacCfg.EQ_Num].MVS_SeekBar.setProgress(DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].EQ[MacCfg.EQ_Num].level-400);
                    eqItems[MacCfg.EQ_Num].B_Gain.setText(ChangeGainValume(DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].EQ[MacCfg.EQ_Num].level - 400));
                    FlashEQPic();
                    LorriRex.flashLinkDataUI(Define.UI_EQ_Level);

                }
            });
        }
        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reset confirmation. On OK the current channel goes back to DefaultDeviceData
                // values, the link refresh runs, and then the page is redrawn.
                Bundle bundle = new Bundle();
                bundle.putInt("ST_DataOPT", 0);
                bundle.putString("ST_SetMessage", getResources().getString(R.string.Reset_EQ));
                if (alertDialogFragment == null) {
                    alertDialogFragment = new AlertDialogFragment();
                }
                if (!alertDialogFragment.isAdded()) {
                    alertDialogFragment.setArguments(bundle);
                    alertDialogFragment.show(getActivity().getFragmentManager(), "alertDialogFragment");
                }
                alertDialogFragment.OnSetOnClickDialogListener(new AlertDialogFragment.SetOnClickDialogListener() {


                    @Override
                    public void onClickDialogListener(int which, boolean onClick) {
                        if (onClick) {
                            RestoreEQTo_EQ_Buf_Form_EQ_Default();
                            LorriRex.flashLinkDataUI(Define.UI_EQ_ALL);
                            FlashPageUI();
                        }

                    }
                });

            }
        });

        btn_revocer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle bundle = new Bundle();
                bundle.putInt("ST_DataOPT", 0);
                // The flag is recomputed before choosing the message so that it describes the
                // current data: ByPassEQ text when some band is off flat, RecoverEQ text
                // otherwise.
                CheckEQByPass();
                if (bool_ByPass) {
                    bundle.putString("ST_SetMessage", getResources().getString(R.string.ByPassEQ));
                } else {
                    if (!bool_ByPass) {
                        bundle.putString("ST_SetMessage", getResources().getString(R.string.RecoverEQ));
                    }
                }
                if (alertDialogFragment == null) {
                    alertDialogFragment = new AlertDialogFragment();
                }
                if (!alertDialogFragment.isAdded()) {
                    alertDialogFragment.setArguments(bundle);
                    alertDialogFragment.show(getActivity().getFragmentManager(), "alertDialogFragment");
                }
                alertDialogFragment.OnSetOnClickDialogListener(new AlertDialogFragment.SetOnClickDialogListener() {

                    @Override
                    public void onClickDialogListener(int which, boolean onClick) {
                        if (onClick) {
                            Set_Recover();
                        }
                    }
                });
            }
        });

    }

    private void initView(View root)
    {
        btn_reset=root.findViewById(R.id.id_b_eq_reset);
        btn_revocer=root.findViewById(R.id.id_b_eq_recover);
        toneHomeEq=root.findViewById(R.id.id_eq_eqfilter_page);
        viewPager=(NoScrollViewPager) root.findViewById(R.id.eq_viewpager);
        btn_encrypt=root.findViewById(R.id.id_btn_encrypt);
        // Alpha 150 of 255 makes the encrypt button's background partly see-through.
        btn_encrypt.getBackground().setAlpha(150);

        // Eight channel buttons and 31 band rows are bound by id. btn_output and eqItems are sized
        // by MacCfg.OUT_CH_MAX_USE and Define.MAX_OUT_EQ, and later loops use every slot, so those
        // sizes must match these counts.
        btn_output[0]=root.findViewById(R.id.id_b_channel10_0);
        btn_output[1]=root.findViewById(R.id.id_b_channel10_1);
        btn_output[2]=root.findViewById(R.id.id_b_channel10_2);
        btn_output[3]=root.findViewById(R.id.id_b_channel10_3);
        btn_output[4]=root.findViewById(R.id.id_b_channel10_4);
        btn_output[5]=root.findViewById(R.id.id_b_channel10_5);
        btn_output[6]=root.findViewById(R.id.id_b_channel10_6);
        btn_output[7]=root.findViewById(R.id.id_b_channel10_7);

        eqItems[0]=root.findViewById(R.id.id_llyout_eq_1);
        eqItems[1]=root.findViewById(R.id.id_llyout_eq_2);
        eqItems[2]=root.findViewById(R.id.id_llyout_eq_3);
        eqItems[3]=root.findViewById(R.id.id_llyout_eq_4);
        eqItems[4]=root.findViewById(R.id.id_llyout_eq_5);
        eqItems[5]=root.findViewById(R.id.id_llyout_eq_6);
        eqItems[6]=root.findViewById(R.id.id_llyout_eq_7);
        eqItems[7]=root.findViewById(R.id.id_llyout_eq_8);
        eqItems[8]=root.findViewById(R.id.id_llyout_eq_9);
        eqItems[9]=root.findViewById(R.id.id_llyout_eq_10);
        eqItems[10]=root.findViewById(R.id.id_llyout_eq_11);
        eqItems[11]=root.findViewById(R.id.id_llyout_eq_12);
        eqItems[12]=root.findViewById(R.id.id_llyout_eq_13);
        eqItems[13]=root.findViewById(R.id.id_llyout_eq_14);
        eqItems[14]=root.findViewById(R.id.id_llyout_eq_15);
        eqItems[15]=root.findViewById(R.id.id_llyout_eq_16);
        eqItems[16]=root.findViewById(R.id.id_llyout_eq_17);
        eqItems[17]=root.findViewById(R.id.id_llyout_eq_18);
        eqItems[18]=root.findViewById(R.id.id_llyout_eq_19);
        eqItems[19]=root.findViewById(R.id.id_llyout_eq_20);
        eqItems[20]=root.findViewById(R.id.id_llyout_eq_21);
        eqItems[21]=root.findViewById(R.id.id_llyout_eq_22);
        eqItems[22]=root.findViewById(R.id.id_llyout_eq_23);
        eqItems[23]=root.findViewById(R.id.id_llyout_eq_24);
        eqItems[24]=root.findViewById(R.id.id_llyout_eq_25);
        eqItems[25]=root.findViewById(R.id.id_llyout_eq_26);
        eqItems[26]=root.findViewById(R.id.id_llyout_eq_27);
        eqItems[27]=root.findViewById(R.id.id_llyout_eq_28);
        eqItems[28]=root.findViewById(R.id.id_llyout_eq_29);
        eqItems[29]=root.findViewById(R.id.id_llyout_eq_30);
        eqItems[30]=root.findViewById(R.id.id_llyout_eq_31);
        for(int i=0;i<eqItems.length;i++)
        {
            // Every child control carries its band index, so click handlers can find the band from
            // the clicked view.
            eqItems[i].setTag(i);
            eqItems[i].B_ID.setTag(i);
            eqItems[i].B_Gain.setTag(i);
            eqItems[i].B_Freq.setTag(i);
            eqItems[i].B_BW.setTag(i);
            eqItems[i].img_ResetEQ.setTag(i);
            eqItems[i].LY_ResetEQ.setTag(i);
            eqItems[i].B_ID.setText(String.valueOf(i + 1));
        }
        for(int i=0;i<btn_output.length;i++)
        {
            btn_output[i].setBackgroundResource(R.color.transparent);
            btn_output[i].setText(MacCfg.outputName[i]);
        }

    }

    /**
     * Redraws every band of the current channel. With MacCfg.Encrypt set, the encrypt button is
     * shown and the rows display DefaultDeviceData values instead of the received ones, although
     * edits still write to RcvDeviceData.
     */
    public void FlashPageUI()
    {
        if(MacCfg.Encrypt)
        {
            btn_encrypt.setVisibility(View.VISIBLE);
            for(byte i=0;i<eqItems.length;i++)
            {
                eqItems[i].MVS_SeekBar.setProgressMax(400);
                eqItems[i].MVS_SeekBar.setProgress(DataStruct.DefaultDeviceData.OUT_CH[Common.OutputChannel].EQ[i].level-400);
                eqItems[i].B_Gain.setText(String.valueOf(ChangeGainValume(DataStruct.DefaultDeviceData.OUT_CH[Common.OutputChannel].EQ[i].level - 400)));
                eqItems[i].B_BW.setText(ChangeBWValume(DataStruct.DefaultDeviceData.OUT_CH[Common.OutputChannel].EQ[i].bw));
                eqItems[i].B_Freq.setText(String.valueOf(DataStruct.DefaultDeviceData.OUT_CH[Common.OutputChannel].EQ[i].freq) + "Hz");
            }
        }
        else
        {
            btn_encrypt.setVisibility(View.GONE);
            for(byte i=0;i<eqItems.length;i++)
            {
                eqItems[i].MVS_SeekBar.setProgressMax(400);
                eqItems[i].MVS_SeekBar.setProgress(DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].EQ[i].level-400);
                eqItems[i].B_Gain.setText(String.valueOf(ChangeGainValume(DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].EQ[i].level - 400)));
                eqItems[i].B_BW.setText(ChangeBWValume(DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].EQ[i].bw));
                eqItems[i].B_Freq.setText(String.valueOf(DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].EQ[i].freq) + "Hz");
            }
        }
        // Clears all GainBuf slots for this channel, so per-band saved reset levels do not survive
        // a redraw or a channel switch.
        for(int i=0;i<Define.MAX_OUT_EQ;i++)
        {
            DataStruct.GainBuf[Common.OutputChannel][i]=600;
        }
        // All channel buttons are first drawn unselected. Then the current channel, and the
        // LorriRex.getLinkChannel channel when linking is on, are drawn pressed; the link channel
        // is skipped unless it is below OUT_CH_MAX_USE.
        for(int i=0;i<btn_output.length;i++)
        {
            btn_output[i].setTextColor(mcontext.getResources().getColor(R.color.white));
            btn_output[i].setBackgroundResource(R.drawable.btn_output_bg_normal);
        }
        // The selected channel's text uses color_2F2F2F while output linking is on, and white
        // otherwise.
        btn_output[Common.OutputChannel].setTextColor(MacCfg.bool_OutChLink?mcontext.getResources().getColor(R.color.color_2F2F2F):mcontext.getResources().getColor(R.color.white));
        btn_output[Common.OutputChannel].setBackgroundResource(R.drawable.btn_output_bg_press);
        if(MacCfg.bool_OutChLink)
            if(LorriRex.getLinkChannel()<MacCfg.OUT_CH_MAX_USE)
                btn_output[LorriRex.getLinkChannel()].setBackgroundResource(R.drawable.btn_output_bg_press);
        // Graph, bypass button and reset icons are refreshed last, after the levels are shown and
        // GainBuf is cleared.
        FlashEQPic();

        CheckEQOneByOneLevel();
    }

}
