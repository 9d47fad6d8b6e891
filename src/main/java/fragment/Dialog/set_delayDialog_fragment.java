/*
 * onCreateView clamps the start value and reads the unit before initView shows them, then
 * initClick hooks up the bar and the step buttons. Every change goes through setDelay, which
 * clamps, formats with showDelay and notifies. The bar's maximum equals MacCfg.DelayMAX, so a bar
 * position and a raw value are the same number.
 */
package fragment.Dialog;

import LorriRex.LorriRex;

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

import comon.Common;

import datastruct.MacCfg;

import tool.LongCickButton;
import tool.MHS_SeekBar;

/**
 * Edits the raw delay ("Data") of output Common.OutputChannel in steps of 1 between 0 and
 * MacCfg.DelayMAX, shown in the unit DelayFragment uses ("ST_DelayUnit": 1 cm, 2 ms, 3 inch).
 * Each change goes to the listener, which stores it.
 */
@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
public class set_delayDialog_fragment extends DialogFragment
{
    public static final String ST_Data = "Data";
    public static final String ST_DelayUnit = "ST_DelayUnit";
    private int data = 0;
    // 2 (ms) is the unit used when the argument is missing.
    private int DelayUnit = 2;
    private TextView TV_Delay_Title, TV_Delay_Val;
    private MHS_SeekBar SB_Delay;
    private LongCickButton B_INC, B_SUB;
    private Button B_Exit;

    private String showDelay(int value)
    {
        // Any unit other than 1 or 3 is shown in ms.
        switch (DelayUnit)
        {
            case 1:
                return LorriRex.CountDelayCM(value) + getResources().getString(R.string.CM);
            case 3:
                return LorriRex.CountDelayInch(value) + getResources().getString(R.string.INCH);
            default:
                return LorriRex.CountDelayMs(value) + getResources().getString(R.string.MS);
        }
    }

    private void setDelay(int value, boolean moveBar, boolean fromUser)
    {
        // A step of -1 at 0 stays 0 and is still reported.
        data = Math.max(0, Math.min(MacCfg.DelayMAX, value));
        TV_Delay_Val.setText(showDelay(data));
        if (moveBar)
        {
            // Because the bar's range equals the raw range, the value is used directly as the
            // position.
            SB_Delay.setProgress(data);
        }
        if (mDelayListener != null)
        {
            // The second argument is always 0, and fromUser is true from every caller in this
            // class.
            mDelayListener.onDelayVolChangeListener(data, 0, fromUser);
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
        SB_Delay.setOnSeekBarChangeListener(new MHS_SeekBar.OnMSBSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(MHS_SeekBar seekBar, int progress, boolean fromUser)
            {
                if (fromUser)
                {
                    // The position is used as is, so unlike the log-scale frequency bar there is
                    // no rounding.
                    setDelay(progress, false, true);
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
                // moveBar is true so the bar follows each step.
                setDelay(data + step, true, true);
            }
        });
    }

    private void initView(View v)
    {
        TV_Delay_Title = (TextView) v.findViewById(R.id.id_delay_title);
        TV_Delay_Val = (TextView) v.findViewById(R.id.id_delay_val);
        SB_Delay = (MHS_SeekBar) v.findViewById(R.id.id_delay_seekbar);
        B_SUB = (LongCickButton) v.findViewById(R.id.id_b_delay_sub);
        B_INC = (LongCickButton) v.findViewById(R.id.id_b_delay_inc);
        B_Exit = (Button) v.findViewById(R.id.id_delay_exit);
        SB_Delay.setProgressMax(MacCfg.DelayMAX);
        // Common.OutputChannel must be a valid index into MacCfg.outputName.
        TV_Delay_Title.setText(MacCfg.outputName[Common.OutputChannel]);
        TV_Delay_Val.setText(showDelay(data));
        // The bar listener is not set yet, so opening the dialog reports nothing.
        SB_Delay.setProgress(data);
    }

    // 回调接口
    public interface OnDelayDialogFragmentChangeListener
    {
        void onDelayVolChangeListener(int data, int from, boolean fromUser);
    }

    private OnDelayDialogFragmentChangeListener mDelayListener;

    public void OnSetDelayDialogFragmentChangeListener(OnDelayDialogFragmentChangeListener l)
    {
        mDelayListener = l;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
    {
        // An out-of-range argument is clamped, for example a negative value opens at 0.
        data = Math.max(0, Math.min(MacCfg.DelayMAX, getArguments().getInt(ST_Data)));
        DelayUnit = getArguments().getInt(ST_DelayUnit, 2);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x000));
        // 去掉标题
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.seekbar_dialog_delay, container, false);
        initView(v);
        initClick();
        return v;
    }
}
