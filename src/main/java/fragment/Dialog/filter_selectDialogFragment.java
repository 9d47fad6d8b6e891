/*
 * onCreateView reads the current type and which filter is being edited, then initView finds and
 * wires the views, and only after that FlashPageUI labels them and marks the current one.
 * FlashPageUI needs the views, so it must come after initView. Each type button carries its index
 * as a tag, and a click reports that index before closing.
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

/**
 * Picks the filter type of a high- or low-pass filter: 0 Linkwitz-Riley, 1 Bessel, 2 Butterworth,
 * the order OuputFreqFragment labels them in. The button of the current type ("Data") is
 * highlighted, and a click reports its index to the listener, which stores it.
 */
@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
public class filter_selectDialogFragment extends DialogFragment
{
    public static final String ST_Data = "Data";
    public static final String ST_DataOPT = "ST_DataOPT";
    public static final int DataOPT_HP = 0;
    public static final int DataOPT_LP = 1;
    // The expected range is 0..2; any other value leaves no button selected.
    private int data = 0;
    // Any value other than DataOPT_HP gets the low-pass title.
    private int DataOPT = DataOPT_HP;
    private TextView title_filter;
    // The array index is the filter type index and also the tag that is reported.
    private Button btn_filter[] = new Button[3];
    private Button btn_exit;

    private void FlashPageUI()
    {
        title_filter.setText(getResources().getString(DataOPT == DataOPT_HP ? R.string.HighPassFilter : R.string.LowPassFilter));
        // These labels run parallel to btn_filter, in the same type order.
        int[] names = { R.string.FilterLR, R.string.FilterB, R.string.FilterBW };
        for (int i = 0; i < btn_filter.length; i++)
        {
            btn_filter[i].setText(getResources().getString(names[i]));
            // Only the button whose index equals data is selected.
            btn_filter[i].setSelected(i == data);
        }
    }

    private void initView(View v)
    {
        title_filter = (TextView) v.findViewById(R.id.id_filter_title);
        btn_filter[0] = (Button) v.findViewById(R.id.id_filter_lr);
        btn_filter[1] = (Button) v.findViewById(R.id.id_filter_b);
        btn_filter[2] = (Button) v.findViewById(R.id.id_filter_bw);
        btn_exit = (Button) v.findViewById(R.id.id_filter_exit);
        initclick();
    }

    private void initclick()
    {
        btn_exit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getDialog().cancel();
            }
        });
        for (int i = 0; i < btn_filter.length; i++)
        {
            // The click handler reads the tag back, since the anonymous class cannot capture the
            // changing loop variable i.
            btn_filter[i].setTag(i);
            btn_filter[i].setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Clicking the type that is already selected still reports it.
                    if (mSetOnClickDialogListener != null)
                    {
                        // The second argument is always true from this class.
                        mSetOnClickDialogListener.onClickDialogListener((Integer) v.getTag(), true);
                    }
                    getDialog().cancel();
                }
            });
        }
    }

    // 回调接口
    public interface SetOnClickDialogListener
    {
        void onClickDialogListener(int press, boolean b);
    }

    private SetOnClickDialogListener mSetOnClickDialogListener;

    public void OnSetOnClickDialogListener(SetOnClickDialogListener l)
    {
        mSetOnClickDialogListener = l;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
    {
        // Color 0 has zero alpha, so the window is transparent.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x000));
        data = getArguments().getInt(ST_Data);
        DataOPT = getArguments().getInt(ST_DataOPT);
        // 去掉标题
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.clb_dialog_filter_select, container, false);
        initView(v);
        FlashPageUI();
        return v;
    }
}
