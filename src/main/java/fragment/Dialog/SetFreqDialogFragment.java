/*
 * Every value change goes through setFreq, which clamps to minFreq..maxFreq, shows the value,
 * moves the bar when asked and reports to the listener. onCreateView has to set those bounds and
 * the start value from the arguments before initView and initClick run. The bar talks to setFreq
 * only through progressToFreq and freqToProgress, so its 300 positions are spaced evenly in
 * octaves rather than in hertz.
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


import tool.LongCickButton;
import tool.MHS_SeekBar;

/**
 * Edits the corner frequency ("Freq") of a high-pass (BOOL_HP true) or low-pass filter. The bar
 * covers 20..20000 Hz on a log scale, the buttons step 1 Hz. A high pass stays at or below the
 * low-pass frequency and a low pass at or above the high-pass one, so the band never closes.
 * Each change goes to the listener with the low-pass frequency passed in; the caller stores it.
 */
@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
public class SetFreqDialogFragment extends DialogFragment
{
    public static final String ST_Freq = "Freq";
    public static final String ST_BOOL_HP = "BOOL_HP";
    public static final String ST_LP_Freq = "ST_LP_Freq";
    public static final String ST_HP_Freq = "ST_HP_Freq";
    static final int FREQ_MIN = 20;
    static final int FREQ_MAX = 20000;
    // Three decades over 300 positions gives 100 per decade, so one bar step multiplies the
    // frequency by 10^(1/100), about 2.3 %.
    static final int FREQ_STEPS = 300;

    private int freq, LP_Freq, minFreq, maxFreq;
    private boolean bool_HP;
    private TextView txt_Title, txt_Val;
    private MHS_SeekBar sb_Freq;
    private LongCickButton B_INC, B_SUB;
    private Button B_Exit;

    /** Bar position 0..FREQ_STEPS to Hz, logarithmic over 20..20000. */
    static int progressToFreq(int progress)
    {
        // Worked values: progress 0 gives 20, progress 300 gives 20000, and progress 150 gives 20
        // * 1000^0.5 = 632.46, which rounds to 632.
        return (int) Math.round(FREQ_MIN * Math.pow((double) FREQ_MAX / FREQ_MIN, (double) progress / FREQ_STEPS));
    }

    static int freqToProgress(int freq)
    {
        // This is the inverse of progressToFreq. Inputs below 20 count as 20, so the log never
        // sees zero or a negative ratio. For example, 1000 Hz gives 300 * ln 50 / ln 1000 = 169.9,
        // which rounds to 170. Going back, position 170 gives about 1002 Hz, so the round trip is
        // not exact.
        return (int) Math.round(FREQ_STEPS * Math.log((double) Math.max(freq, FREQ_MIN) / FREQ_MIN) / Math.log((double) FREQ_MAX / FREQ_MIN));
    }

    private void setFreq(int f, boolean moveBar)
    {
        // For a high pass whose LP_Freq is 5000, asking for 5001 stays at 5000. At a limit a step
        // still reports the same value again.
        freq = Math.max(minFreq, Math.min(maxFreq, f));
        txt_Val.setText(freq + "Hz");
        if (moveBar)
        {
            sb_Freq.setProgress(freqToProgress(freq));
        }
        if (mFreqListener != null)
        {
            // The low-pass frequency is passed through as received, and the flag is always true
            // from this class.
            mFreqListener.onFreqSeekBarListener(freq, LP_Freq, true);
        }
    }

    private void initClick()
    {
        B_Exit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Changes were already reported as they happened, so closing has nothing left to
                // commit.
                getDialog().cancel();
            }
        });
        sb_Freq.setOnSeekBarChangeListener(new MHS_SeekBar.OnMSBSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(MHS_SeekBar seekBar, int progress, boolean fromUser)
            {
                // Only drags set the value: a bar moved by the buttons would round it to a bar step.
                if (fromUser)
                {
                    // The bar already sits at this position, so it is not moved again.
                    setFreq(progressToFreq(progress), false);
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
                // Steps add to the clamped freq, so a held button stops changing the value at a
                // limit but keeps reporting it.
                setFreq(freq + step, true);
            }
        });
    }

    private void initView(View v)
    {
        txt_Title = (TextView) v.findViewById(R.id.id_freq_title);
        txt_Val = (TextView) v.findViewById(R.id.id_freq_val);
        sb_Freq = (MHS_SeekBar) v.findViewById(R.id.id_freq_seekbar);
        B_SUB = (LongCickButton) v.findViewById(R.id.id_b_freq_sub);
        B_INC = (LongCickButton) v.findViewById(R.id.id_b_freq_inc);
        B_Exit = (Button) v.findViewById(R.id.id_freq_exit);
        sb_Freq.setProgressMax(FREQ_STEPS);
        txt_Title.setText(getResources().getString(bool_HP ? R.string.HighPassFilter : R.string.LowPassFilter));
        txt_Val.setText(freq + "Hz");
        // No bar listener is registered yet, because initClick runs after initView, so opening the
        // dialog reports nothing.
        sb_Freq.setProgress(freqToProgress(freq));
    }

    // 回调接口
    public interface OnFreqDialogFragmentChangeListener
    {
        /**
         * Freq is the clamped value and ST_LP_Freq is the low-pass frequency from the arguments,
         * unchanged.
         */
        void onFreqSeekBarListener(int Freq, int ST_LP_Freq, boolean b);
    }

    private OnFreqDialogFragmentChangeListener mFreqListener;

    // With no listener set, changes are only shown and never stored.
    public void OnSetFreqDialogFragmentChangeListener(OnFreqDialogFragmentChangeListener l)
    {
        mFreqListener = l;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
    {
        Bundle args = getArguments();
        bool_HP = args.getBoolean(ST_BOOL_HP);
        LP_Freq = args.getInt(ST_LP_Freq);
        int HP_Freq = args.getInt(ST_HP_Freq);
        // For a low pass, the floor is the high-pass frequency clamped to 20..20000; with HP_Freq
        // 80 the range is 80..20000.
        minFreq = bool_HP ? FREQ_MIN : Math.max(FREQ_MIN, Math.min(FREQ_MAX, HP_Freq));
        // For a high pass, the ceiling is the low-pass frequency, so LP 5000 gives 20..5000. If
        // the LP key is missing, getInt gives 0, the ceiling becomes 20, and the value is pinned
        // there.
        maxFreq = bool_HP ? Math.max(FREQ_MIN, Math.min(FREQ_MAX, LP_Freq)) : FREQ_MAX;
        // The start value is clamped into the band but is not reported until the first change.
        freq = Math.max(minFreq, Math.min(maxFreq, args.getInt(ST_Freq)));
        // Color 0 has zero alpha, so the window behind the layout is fully transparent.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x000));
        // 去掉标题
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.clb_dialog_set_freq, container, false);
        initView(v);
        initClick();
        return v;
    }
}
