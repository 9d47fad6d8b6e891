/*
 * onCreateView reads the preset index, which the title and the save both use. Save first writes
 * the trimmed name through encodeName into the shared device data, then closes and notifies, so
 * the listener sees the new name. Cancel closes without touching SYS.UserGroup.
 */
package fragment.Dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dsp.hy.R;

import datastruct.DataStruct;

import java.io.UnsupportedEncodingException;

/**
 * Names preset "UserGroup" and asks the caller to save it. The typed name is stored in
 * SYS.UserGroup[group] as up to 16 GBK bytes, zero padded, the form HomeFragment reads names back
 * in; characters that would not fit whole are dropped. Save then reports (group, true).
 */
@SuppressLint({"NewApi", "ClickableViewAccessibility"})
public class UserGOPT_Save_DialogFragment extends DialogFragment
{
    public static final String ST_UserGroup = "UserGroup";
    // saveName writes exactly this many entries, so each UserGroup row must hold at least 16.
    public static final int NAME_BYTES = 16;
    private int UserGroup = 0;
    private TextView TV_Title;
    private EditText ET_Name;
    private Button BtnSave, BtnCancel;
    private OnUserGroupDialogFragmentClickListener mUserGroupListener;

    public interface OnUserGroupDialogFragmentClickListener
    {
        void onUserGroupSaveListener(int Group, boolean isClicked);
    }

    public void OnSetUserGroupDialogFragmentChangeListener(OnUserGroupDialogFragmentClickListener l)
    {
        mUserGroupListener = l;
    }

    /** The name as GBK bytes, cut at the last whole character that fits NAME_BYTES. */
    static byte[] encodeName(String name)
    {
        byte[] out = new byte[0];
        try
        {
            // The prefix grows one char at a time and the last one that fits is kept. GBK uses one
            // byte for ASCII and two for Chinese characters, so 9 Chinese characters (18 bytes)
            // keep 8, and 20 ASCII letters keep 16. An empty name leaves the loop unrun and
            // returns an empty array.
            for (int i = 1; i <= name.length(); i++)
            {
                byte[] b = name.substring(0, i).getBytes("GBK");
                if (b.length > NAME_BYTES)
                {
                    break;
                }
                out = b;
            }
        } catch (UnsupportedEncodingException e)
        {
            // On failure the last prefix that fitted is returned, or an empty array if none did.
            e.printStackTrace();
        }
        return out;
    }

    private void saveName()
    {
        // Spaces at either end are not stored.
        byte[] b = encodeName(ET_Name.getText().toString().trim());
        // The row is the shared array itself, so writes change the device data directly. UserGroup
        // must be a valid row index.
        int[] name = DataStruct.RcvDeviceData.SYS.UserGroup[UserGroup];
        for (int i = 0; i < NAME_BYTES; i++)
        {
            // The mask turns signed bytes into 0..255; for example, -60 is stored as 196. Slots
            // past the name are zeroed so a shorter name leaves no tail of an older, longer one.
            name[i] = i < b.length ? b[i] & 0xFF : 0;
        }
    }

    private void initView(View view)
    {
        TV_Title = (TextView) view.findViewById(R.id.id_tv_title);
        ET_Name = (EditText) view.findViewById(R.id.id_et_group_name);
        BtnSave = (Button) view.findViewById(R.id.id_b_save);
        BtnCancel = (Button) view.findViewById(R.id.id_b_cancel);
        // The title is the Preset string followed by the index, for example "3".
        TV_Title.setText(getResources().getString(R.string.Preset) + UserGroup);
        BtnSave.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                saveName();
                getDialog().cancel();
                if (mUserGroupListener != null)
                {
                    mUserGroupListener.onUserGroupSaveListener(UserGroup, true);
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
        // A missing argument gives preset 0.
        UserGroup = getArguments().getInt(ST_UserGroup);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.user_group_save_dialog, container, false);
        initView(v);
        return v;
    }
}
