/*
 * Builds the dialog from clb_dialog_output_reset. The Default and Reset buttons share initChoice,
 * which closes the dialog and then passes the button's option number and true to the listener. The
 * listener is optional: without one, every button only closes the dialog. Cancel and a touch
 * outside close it without calling the listener, so nothing is reset.
 */
package fragment.Dialog;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.dsp.hy.R;

/**
 * The two reset choices of an output. The listener gets (0, true) for the model's default
 * settings and (1, true) for the plain reset; Cancel only closes the dialog.
 */
public class ResetDialogFragment extends DialogFragment
{
    /**
     * Values of the listener's first argument. The second argument is always true, so callers tell
     * the choices apart by this number alone.
     */
    public static final int DataOPT_Default = 0;
    public static final int DataOPT_Reset = 1;
    private Button BtnDefault, BtnReset, BtnCancel;
    private SetOnClickDialogListener mSetOnClickDialogListener;

    public interface SetOnClickDialogListener
    {
        void onClickDialogListener(int ST_DataOPT, boolean bool_resetChannel);
    }

    public void OnSetOnClickDialogListener(SetOnClickDialogListener l)
    {
        mSetOnClickDialogListener = l;
    }

    /**
     * The dialog is cancelled before the listener runs, so any reset work the listener does comes
     * after the dialog has closed.
     */
    private void initChoice(Button b, final int opt)
    {
        b.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getDialog().cancel();
                if (mSetOnClickDialogListener != null)
                {
                    mSetOnClickDialogListener.onClickDialogListener(opt, true);
                }
            }
        });
    }

    private void initView(View view)
    {
        BtnDefault = (Button) view.findViewById(R.id.id_b_reset_default);
        BtnReset = (Button) view.findViewById(R.id.id_b_reset_output);
        BtnCancel = (Button) view.findViewById(R.id.id_b_cancel);
        initChoice(BtnDefault, DataOPT_Default);
        initChoice(BtnReset, DataOPT_Reset);
        BtnCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getDialog().cancel();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The transparent background lets the layout's own shape show. The title is dropped before
        // inflating. A touch outside cancels the dialog just as Cancel does.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        View v = inflater.inflate(R.layout.clb_dialog_output_reset, container, false);
        initView(v);
        return v;
    }
}
