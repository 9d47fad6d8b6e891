/*
 * Shows and edits five input-source volume levels held in the shared DataStruct.RcvDeviceData.SYS
 * fields, using one row per source with a seek bar, plus and minus buttons and a value label.
 * onCreateView inflates the layout, initView fills the row array and wires every listener, then
 * FlashPageUI writes the labels and setSeekbar positions the bars. Each row carries its index 0 to
 * 4 as a view tag, and that index picks the SYS field through the same switch mapping in
 * getInputSourceVolume, setInputSourceVolume and the seek-bar listener. Every edit writes the SYS
 * field directly and then redraws from those fields, so the shared fields are the single source of
 * what is shown.
 */
package fragment.Dialog;

import Item.SourceValumeItem;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.dsp.hy.R;

import comon.Common;

import datastruct.DataStruct;
import datastruct.MacCfg;

import tool.LongCickButton;
import tool.MHS_SeekBar;

@SuppressLint("NewApi")
public class SetInputSourceVolumeFragment extends DialogFragment implements android.view.View.OnTouchListener{

    /**
     * Rows in index order: 0 high level, 1 low level, 2 Bluetooth, 3 digital, 4 player. The
     * entries stay null until initView runs, so FlashPageUI and setSeekbar must not be called
     * before that.
     */
    private SourceValumeItem[] sourceValumeItems = new SourceValumeItem[5];

    private OnFreqDialogFragmentChangeListener mFreqListener;
    public interface OnFreqDialogFragmentChangeListener {
        void onFreqSeekBarListener(int id, int totalProgress, boolean isVoide);
    }

    /**
     * Stores the callback, replacing any earlier one; passing null clears it.
     */
    public void OnSetFreqDialogFragmentChangeListener (OnFreqDialogFragmentChangeListener freqListener) {
        mFreqListener = freqListener;
    }


    /**
     * Android re-creates fragments through a public no-argument constructor, so this one has to
     * stay.
     */
    public SetInputSourceVolumeFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 去掉Dialog的标题，需要在setContentView()之前
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background means only the inflated layout's own drawing is
        // visible around the content.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // 设置Content前设定
        View view = inflater.inflate(R.layout.clb_set_inputsource_dialog, container, false);
        // This must come before the two refresh calls, because they dereference the row entries
        // that initView fills.
        initView(view);
        // 刷新音量
        FlashPageUI();
        // 设置音量大小
        setSeekbar();
        return view;
    }

    /**
     * Copies each SYS volume into its row's value label; the row-to-field order matches
     * getInputSourceVolume.
     */
    private void FlashPageUI() {

        sourceValumeItems[0].btn_val.setText(String.valueOf(DataStruct.RcvDeviceData.SYS.HighLevelVol));
        sourceValumeItems[1].btn_val.setText(String.valueOf(DataStruct.RcvDeviceData.SYS.LowlevelVol));
        sourceValumeItems[2].btn_val.setText(String.valueOf(DataStruct.RcvDeviceData.SYS.BluetoothVol));
        sourceValumeItems[3].btn_val.setText(String.valueOf(DataStruct.RcvDeviceData.SYS.DigitVol));
        sourceValumeItems[4].btn_val.setText(String.valueOf(DataStruct.RcvDeviceData.SYS.PlayerVol));
    }

    /**
     * Records the direction of the most recent button step: 1 after an increase and 0 after a
     * decrease.
     */
    private int SYNC_INCSUB = 0;


    /**
     * Steps one source by one unit and keeps the result within 0 to 100, the same range as the
     * seek-bar maximum. For example, 100 increased becomes 101 and is clamped back to 100, while 0
     * decreased becomes -1 and is raised to 0. It writes the new value and then redraws both the
     * bar and the label.
     */
    private void OutVal_INC_SUB (boolean flag,int pos) {

        int value = getInputSourceVolume(pos);
        if (flag) {
            value++;
            if (value > 100) {
                value = 100;
            }
        }else {
            value--;
            if (value < 0) {
                value = 0;
            }
        }
        System.out.println("BUG 这个的");
        setInputSourceVolume(pos,value);
        setSeekbar();
        FlashPageUI();
    }

    /**
     * Reads the SYS volume for a row index; any index outside 0 to 4 yields 0.
     */
    private int getInputSourceVolume(int i) {

        int val = 0;
        switch (i) {
            case 0:{
                val = DataStruct.RcvDeviceData.SYS.HighLevelVol;
                break;
            }
            case 1:{
                val = DataStruct.RcvDeviceData.SYS.LowlevelVol;
                break;
            }
            case 2:{
                val = DataStruct.RcvDeviceData.SYS.BluetoothVol;
                break;
            }
            case 3:{
                val = DataStruct.RcvDeviceData.SYS.DigitVol;
                break;
            }
            case 4:{
                val = DataStruct.RcvDeviceData.SYS.PlayerVol;
                break;
            }
            default:
                break;
        }
        return val;
    }

    private void initView(View view) {

        // The order of these lookups fixes the index of each source, and that index is used for
        // tags, for names from MacCfg.inputSourceName and in every switch below.
        sourceValumeItems[0] = (SourceValumeItem) view.findViewById(R.id.id_hi_level);
        sourceValumeItems[1] = (SourceValumeItem) view.findViewById(R.id.id_aux_volume);
        sourceValumeItems[2] = (SourceValumeItem) view.findViewById(R.id.id_bluetooth_volume);
        sourceValumeItems[3] = (SourceValumeItem) view.findViewById(R.id.id_spdif_volume);
        sourceValumeItems[4] = (SourceValumeItem) view.findViewById(R.id.id_player_volume);

        for (int i = 0; i < sourceValumeItems.length; i++) {
            // Tagging every sub-view with the row index lets the shared listener code recover the
            // row through getTag(); the (int) cast unboxes the stored Integer.
            sourceValumeItems[i].setTag(i);

            sourceValumeItems[i].btn_inc.setTag(i);
            sourceValumeItems[i].btn_sub.setTag(i);

            sourceValumeItems[i].mhs_seekBar.setTag(i);
            sourceValumeItems[i].txt_ch.setTag(i);
            sourceValumeItems[i].btn_val.setTag(i);

            sourceValumeItems[i].txt_ch.setText(MacCfg.inputSourceName[i]);
            // A maximum of 100 matches the clamp in OutVal_INC_SUB.
            sourceValumeItems[i].mhs_seekBar.setProgressMax(100);

            sourceValumeItems[i].ly_mixer.setTag(i);
            sourceValumeItems[i].ly_mixer.setBackgroundResource(R.color.transparent);
        }

        for (int i = 0; i < sourceValumeItems.length; i++) {
            sourceValumeItems[i].mhs_seekBar.setOnSeekBarChangeListener(new MHS_SeekBar.OnMSBSeekBarChangeListener() {
                @Override
                public void onProgressChanged(MHS_SeekBar seekBar, int progress, boolean fromUser) {
                    // The progress value goes straight into the SYS field, and only the labels are
                    // redrawn, since the bar already shows the new position.
                    int index = (int) seekBar.getTag();
                    switch (index) {
                        case 0:{
                            DataStruct.RcvDeviceData.SYS.HighLevelVol = progress;
                            break;
                        }
                        case 1:{
                            DataStruct.RcvDeviceData.SYS.LowlevelVol = progress;
                            break;
                        }
                        case 2:{
                            DataStruct.RcvDeviceData.SYS.BluetoothVol = progress;
                            break;
                        }
                        case 3:{
                            DataStruct.RcvDeviceData.SYS.DigitVol = progress;
                            break;
                        }
                        case 4:{
                            DataStruct.RcvDeviceData.SYS.PlayerVol = progress;
                            break;
                        }
                        default:
                            break;
                    }
                    FlashPageUI();
                }

            });

            sourceValumeItems[i].btn_sub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /**
                     * 音量减
                     */
                    SYNC_INCSUB = 0;
                    // The row index is saved in the shared Common.currentInputVolume before
                    // stepping, so the long-touch callbacks, which receive no view, know which row
                    // to change.
                    Common.currentInputVolume = (int) v.getTag();
                    OutVal_INC_SUB(false,Common.currentInputVolume);
                }
            });

            sourceValumeItems[i].btn_sub.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press first records the row and then calls setStart on that row's
                    // minus button. Returning false leaves the long click unconsumed by this
                    // listener.
                    Common.currentInputVolume = (int) v.getTag();
                    sourceValumeItems[(int)v.getTag()].btn_sub.setStart();
                    return false;
                }
            });

            sourceValumeItems[i].btn_sub.setOnLongTouchListener(new LongCickButton.LongTouchListener() {
                @Override
                public void onLongTouch() {
                    SYNC_INCSUB = 0;
                    // This steps whichever row Common.currentInputVolume names, so it depends on
                    // onLongClick having set that value first.
                    OutVal_INC_SUB(false, Common.currentInputVolume);
                }
            }, MacCfg.LongClickEventTimeMax);


            sourceValumeItems[i].btn_inc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SYNC_INCSUB = 1;
                    Common.currentInputVolume = (int) v.getTag();
                    OutVal_INC_SUB(true, Common.currentInputVolume);
                }
            });

            sourceValumeItems[i].btn_inc.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Common.currentInputVolume = (int) v.getTag();
                    // This is the same sequence as the minus button, here reading the row back
                    // from Common.currentInputVolume after it has been set.
                    sourceValumeItems[Common.currentInputVolume].btn_inc.setStart();
                    return false;
                }
            });
            sourceValumeItems[i].btn_inc.setOnLongTouchListener(new LongCickButton.LongTouchListener() {
                @Override
                public void onLongTouch() {
                    SYNC_INCSUB = 1;
                    // Repeated increases rely on the row recorded in onLongClick; each call clamps
                    // at 100.
                    OutVal_INC_SUB(true, Common.currentInputVolume);
                }
            }, MacCfg.LongClickEventTimeMax);
        }



    }

    /**
     * Writes a volume into the SYS field for the row; indexes outside 0 to 4 change nothing.
     */
    private void setInputSourceVolume (int index,int value) {
        switch (index) {
            case 0: {
                DataStruct.RcvDeviceData.SYS.HighLevelVol = value;
                break;
            }
            case 1: {
                DataStruct.RcvDeviceData.SYS.LowlevelVol = value;
                break;
            }
            case 2: {
                DataStruct.RcvDeviceData.SYS.BluetoothVol = value;
                break;
            }
            case 3: {
                DataStruct.RcvDeviceData.SYS.DigitVol = value;
                break;
            }
            case 4: {
                DataStruct.RcvDeviceData.SYS.PlayerVol = value;
                break;
            }
            default:
                break;
        }
    }

    /**
     * Moves each bar to its SYS value; it is called after every button step so the bars follow the
     * values.
     */
    private void setSeekbar() {
        sourceValumeItems[0].mhs_seekBar.setProgress(DataStruct.RcvDeviceData.SYS.HighLevelVol);
        sourceValumeItems[1].mhs_seekBar.setProgress(DataStruct.RcvDeviceData.SYS.LowlevelVol);
        sourceValumeItems[2].mhs_seekBar.setProgress(DataStruct.RcvDeviceData.SYS.BluetoothVol);
        sourceValumeItems[3].mhs_seekBar.setProgress(DataStruct.RcvDeviceData.SYS.DigitVol);
        sourceValumeItems[4].mhs_seekBar.setProgress(DataStruct.RcvDeviceData.SYS.PlayerVol);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        System.out.println("BUG 进来--====-=");
        return false;
    }
}
