/*
 * Shows one EQ field on a seek bar, a value text and two step buttons. onCreateView reads the
 * field, band and value from the arguments and clamps the value. initView then sets up the title
 * and bar, and initClick wires the controls. Every change from the bar or the step buttons goes
 * through setVal. setVal clamps the value to min() and max(), shows it, moves the bar when the
 * change did not come from it, and calls the listener. For frequency, bar positions are converted
 * through the mapping in SetFreqDialogFragment. The other two fields use the value itself as the
 * bar position.
 */
package fragment.Dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dsp.hy.R;

import datastruct.MacCfg;

import java.text.DecimalFormat;

import tool.LongCickButton;
import tool.MHS_SeekBar;

/**
 * Edits one field of EQ band "ST_DataNUM", picked by "ST_DataOPT": 0 bandwidth as bw - 4
 * (0..291, shown from MacCfg.EQ_BW), 1 frequency in Hz (20..20000, log bar), 2 gain as
 * level - 400 (0..400, 200 flat, 0.1 dB a step). "Data" is the field's value on that scale.
 * Each change goes to the listener method of the field, which stores it.
 */
@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
public class SetEQFreqBWGainDialogFragment extends DialogFragment
{
    public static final String ST_DataOPT = "ST_DataOPT";
    public static final String ST_Data = "Data";
    public static final String ST_DataNUM = "ST_DataNUM";
    public static final int DataOPT_BW = 0;
    public static final int DataOPT_Freq = 1;
    public static final int DataOPT_Gain = 2;
    // Last index of MacCfg.EQ_BW (length 292). The value is the bw code minus 4, so it indexes
    // that table directly.
    private static final int BW_MAX = 295 - 4;
    // The level range 400..800 minus 400.
    private static final int GAIN_MAX = 400;

    // Defaults used only until onCreateView reads the arguments.
    private int DataOPT = DataOPT_Gain;
    private int data = 0;
    private int EQ_Num = 0;
    private TextView TV_Title, TV_Val;
    private MHS_SeekBar SB_Val;
    private LongCickButton B_INC, B_SUB;
    private Button B_Exit;

    private int min()
    {
        // Frequency runs from SetFreqDialogFragment's minimum; bandwidth and gain start at 0.
        return DataOPT == DataOPT_Freq ? SetFreqDialogFragment.FREQ_MIN : 0;
    }

    private int max()
    {
        return DataOPT == DataOPT_Freq ? SetFreqDialogFragment.FREQ_MAX : (DataOPT == DataOPT_BW ? BW_MAX : GAIN_MAX);
    }

    private int toProgress(int value)
    {
        // Only frequency has a scaled bar; the other fields use the value as the bar position.
        return DataOPT == DataOPT_Freq ? SetFreqDialogFragment.freqToProgress(value) : value;
    }

    private String showVal(int value)
    {
        switch (DataOPT)
        {
            case DataOPT_BW:
                return new DecimalFormat("0.000").format(MacCfg.EQ_BW[value]);
            case DataOPT_Freq:
                return value + "Hz";
            default:
                // Gain value 215 gives (215 - 200) / 10 = 1.5, shown as "1.5dB"; value 0 shows
                // "-20.0dB". The double cast keeps the tenths.
                return new DecimalFormat("0.0").format((double) (value - 200) / 10) + "dB";
        }
    }

    private void setVal(int value, boolean moveBar)
    {
        // The value is clamped before use. Pressing + at a gain of 400 stays 400, but the listener
        // is still called with 400.
        data = Math.max(min(), Math.min(max(), value));
        TV_Val.setText(showVal(data));
        // Bar drags pass false, so the bar is not set back to a position converted from the
        // clamped value.
        if (moveBar)
        {
            SB_Val.setProgress(toProgress(data));
        }
        if (mListener == null)
        {
            return;
        }
        switch (DataOPT)
        {
            case DataOPT_BW:
                mListener.onBWSeekBarListener(data, EQ_Num, true);
                break;
            case DataOPT_Freq:
                mListener.onFreqSeekBarListener(data, EQ_Num, true);
                break;
            default:
                mListener.onGainSeekBarListener(data, EQ_Num, true);
                break;
        }
    }

    private void initClick()
    {
        B_Exit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getDialog().cancel();
            }
        });
        SB_Val.setOnSeekBarChangeListener(new MHS_SeekBar.OnMSBSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(MHS_SeekBar seekBar, int progress, boolean fromUser)
            {
                if (fromUser)
                {
                    // Bar progress is turned back into Hz for frequency; for the other fields it
                    // is the value itself.
                    setVal(DataOPT == DataOPT_Freq ? SetFreqDialogFragment.progressToFreq(progress) : progress, false);
                }
            }
        });
        initStepButton(B_SUB, -1);
        initStepButton(B_INC, 1);
    }

    private void initStepButton(LongCickButton b, final int step)
    {
        b.setOnStepListener(new LongCickButton.LongTouchListener()
        {
            @Override
            public void onLongTouch()
            {
                // One step is 1 Hz, one bandwidth code or 0.1 dB, moved on each long-touch tick.
                setVal(data + step, true);
            }
        });
    }

    private void initView(View v)
    {
        TV_Title = (TextView) v.findViewById(R.id.id_eq_set_title);
        TV_Val = (TextView) v.findViewById(R.id.id_eq_set_val);
        SB_Val = (MHS_SeekBar) v.findViewById(R.id.id_eq_set_seekbar);
        B_SUB = (LongCickButton) v.findViewById(R.id.id_b_eq_set_sub);
        B_INC = (LongCickButton) v.findViewById(R.id.id_b_eq_set_inc);
        B_Exit = (Button) v.findViewById(R.id.id_eq_set_exit);
        int field = DataOPT == DataOPT_BW ? R.string.dlg_eq_bw : (DataOPT == DataOPT_Freq ? R.string.dlg_eq_freq : R.string.dlg_eq_gain);
        // EQ_Num counts from 0 and is shown from 1.
        TV_Title.setText("EQ" + (EQ_Num + 1) + " " + getResources().getString(field));
        // The bar's maximum is set before its progress, so the progress is not cut off by an older
        // maximum.
        SB_Val.setProgressMax(toProgress(max()));
        TV_Val.setText(showVal(data));
        SB_Val.setProgress(toProgress(data));
    }

    // 回调接口
    public interface OnEQFreqBWGainDialogFragmentChangeListener
    {
        void onBWSeekBarListener(int bw, int EQ_Num, boolean flashDSP);

        void onGainSeekBarListener(int gain, int EQ_Num, boolean flashDSP);

        void onFreqSeekBarListener(int freq, int EQ_Num, boolean flashDSP);
    }

    // Optional; without it, changes are only shown in the dialog.
    private OnEQFreqBWGainDialogFragmentChangeListener mListener;

    public void OnSetEQFreqBWGainDialogFragmentChangeListener(OnEQFreqBWGainDialogFragmentChangeListener l)
    {
        mListener = l;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
    {
        // The arguments must be set before the dialog is shown, since getArguments would return
        // null otherwise.
        DataOPT = getArguments().getInt(ST_DataOPT);
        EQ_Num = getArguments().getInt(ST_DataNUM);
        data = getArguments().getInt(ST_Data);
        // Out-of-range input is clamped here without calling the listener; the listener hears only
        // later changes.
        data = Math.max(min(), Math.min(max(), data));
        // A colour of 0 has zero alpha, so the window background is transparent.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x000));
        // 去掉标题
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.clb_dialog_eq_set, container, false);
        initView(v);
        initClick();
        return v;
    }
}
