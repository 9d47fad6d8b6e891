/*
 * onCreateView reads the preset index before initView, which puts it into the message. OK closes
 * and then reports; Cancel and a touch outside only close. No data is changed by this class
 * itself.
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
import android.widget.TextView;

import com.dsp.hy.R;

/**
 * Confirms deleting preset "UserGroup". OK reports (group, true) to the listener, which deletes;
 * Cancel only closes.
 */
public class UserGroupDeleteDialogFragment extends DialogFragment
{
    public static final String ST_UserGroup = "UserGroup";
    /**
     * This stays 0 until onCreateView reads the argument.
     */
    private int UserGroup = 0;
    private TextView TV_Msg;
    private Button BtnOK, BtnCancel;
    private OnUserGroupDeleteDialogFragmentClickListener mDeleteListener;

    public interface OnUserGroupDeleteDialogFragmentClickListener
    {
        void onUserGroupDeleteListener(int Group, boolean isClicked);
    }

    public void OnSetUserGroupDeleteDialogFragmentChangeListener(OnUserGroupDeleteDialogFragmentClickListener l)
    {
        mDeleteListener = l;
    }

    private void initView(View view)
    {
        TV_Msg = (TextView) view.findViewById(R.id.id_tv_msg);
        // The OK button uses the same id as the save dialog's Save button.
        BtnOK = (Button) view.findViewById(R.id.id_b_save);
        BtnCancel = (Button) view.findViewById(R.id.id_b_cancel);
        // The format string gets the preset label as its argument, for example the Preset string
        // followed by 2.
        TV_Msg.setText(getResources().getString(R.string.dlg_preset_delete, getResources().getString(R.string.Preset) + UserGroup));
        BtnOK.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The dialog is cancelled before the listener runs, so the delete happens after it
                // closes.
                getDialog().cancel();
                if (mDeleteListener != null)
                {
                    mDeleteListener.onUserGroupDeleteListener(UserGroup, true);
                }
            }
        });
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
        UserGroup = getArguments().getInt(ST_UserGroup);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A touch outside closes the dialog like Cancel and reports nothing.
        getDialog().setCanceledOnTouchOutside(true);
        View v = inflater.inflate(R.layout.user_group_delete_dialog, container, false);
        initView(v);
        return v;
    }
}
