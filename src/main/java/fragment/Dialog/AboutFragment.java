/*
 * Shows an about dialog whose text views are filled from string resources, fixed text and a
 * constant from Define, with one button that closes it. onCreateView sets up the window, inflates
 * the layout and calls initView, which fills the texts and wires the button; initData and
 * initClick do nothing. A caller that wants to know the dialog was confirmed registers a
 * SetOnClickDialogListener before it is shown.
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

import comon.Define;

public class AboutFragment extends DialogFragment
{
    private Button AboutSure;
    private TextView TV_MCU_Version_Menu,TV_SoftVersion_Menu,TV_CopyRight_Menu,bt_version;
    private SetOnClickDialogListener mSetOnClickDialogListener;
    public AboutFragment()
    {

    }

    private void initData()
    {
    }

    private void initClick()
    {

    }

    private void initView(View view)
    {

        // Each text is a resource label followed by its value; the device line appends the app
        // name string, not a value read from the device.
        AboutSure = (Button) view.findViewById(R.id.id_b_about_ok);
        TV_MCU_Version_Menu= (TextView)view.findViewById(R.id.id_tv_device_version);
        TV_SoftVersion_Menu= (TextView)view.findViewById(R.id.id_tv_soft_version);
        TV_CopyRight_Menu= (TextView)view.findViewById(R.id.id_tv_copyright);
        bt_version=(TextView)view.findViewById(R.id.id_tv_bt_version);
        TV_MCU_Version_Menu.setText(getResources().getString(R.string.device_version)+getResources().getString(R.string.app_name));
        TV_SoftVersion_Menu.setText(getResources().getString(R.string.Software_version)+"APKP-SV"+"1.01");
        TV_CopyRight_Menu.setText("Copyright©"+" 2023 "+"Example Audio.ALL Rights Reserved");
        bt_version.setText(getResources().getString(R.string.BT_version)+ Define.About_Bt_version);

        AboutSure.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {


                // The dialog is cancelled first, then the listener, if one was set, is told
                // operation code 0 and true; with no listener the button only closes the dialog.
                AboutFragment.this.getDialog().cancel();
                if (mSetOnClickDialogListener != null)
                {
                    mSetOnClickDialogListener.onClickDialogListener(0, true);
                }
            }
        });
    }

    public void OnSetOnClickDialogListener(SetOnClickDialogListener mSetOnClickDialogListener )
    {
        this.mSetOnClickDialogListener = mSetOnClickDialogListener ;
    }

    public interface SetOnClickDialogListener
    {
        public void onClickDialogListener(int DataOPT,boolean StYesOrNo);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A transparent background and a title-less window let the layout draw its own frame; the
        // no-title request must be made before the dialog's content is set, which happens after
        // onCreateView returns.
        getDialog().getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_about, container, false);
        initView(view);
        initData();
        initClick();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
