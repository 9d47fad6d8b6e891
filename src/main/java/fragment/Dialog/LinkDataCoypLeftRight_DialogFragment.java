/*
 * Builds the dialog from clb_dialog_link_copy. Both copy buttons are wired by initChoice, which
 * closes the dialog and then reports the direction with a first argument of 0. The listener is
 * optional. Without one, both copy buttons only close the dialog, just as Cancel and a touch
 * outside do.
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
 * Asks which side of each linked pair is copied before linking. The listener gets (0, true) for
 * left to right and (0, false) for right to left; Cancel only closes, so nothing is linked.
 */
public class LinkDataCoypLeftRight_DialogFragment extends DialogFragment
{
    private Button BtnLeftRight, BtnRightLeft, BtnCancel;
    private SetOnClickDialogListener mSetOnClickDialogListener;

    public interface SetOnClickDialogListener
    {
        void onClickDialogListener(int ST_DataOPT, boolean bool_outChLeftRight);
    }

    public void OnSetOnClickDialogListener(SetOnClickDialogListener l)
    {
        mSetOnClickDialogListener = l;
    }

    /**
     * The dialog is cancelled before the listener runs, so any link work or new dialog started by
     * the listener comes after this one has closed. The first argument is always 0.
     */
    private void initChoice(Button b, final boolean leftToRight)
    {
        b.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getDialog().cancel();
                if (mSetOnClickDialogListener != null)
                {
                    mSetOnClickDialogListener.onClickDialogListener(0, leftToRight);
                }
            }
        });
    }

    private void initView(View view)
    {
        BtnLeftRight = (Button) view.findViewById(R.id.id_b_copy_left_right);
        BtnRightLeft = (Button) view.findViewById(R.id.id_b_copy_right_left);
        BtnCancel = (Button) view.findViewById(R.id.id_b_cancel);
        initChoice(BtnLeftRight, true);
        initChoice(BtnRightLeft, false);
        BtnCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Closes without calling the listener, so the caller keeps its outputs unlinked.
                getDialog().cancel();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The transparent window background lets the layout's own shape show. The title must be
        // removed before the view is inflated. A touch outside cancels the dialog, as Cancel does,
        // without calling the listener.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        View v = inflater.inflate(R.layout.clb_dialog_link_copy, container, false);
        initView(v);
        return v;
    }
}
