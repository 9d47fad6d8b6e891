/*
 * Shows one switch bound to the shared device flag DataStruct.RcvDeviceData.SYS.Waitmode: initData
 * sets the switch from the flag, and each toggle flips the flag. The back key is consumed, so
 * touching outside is the way to close it.
 */
package fragment.Dialog;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.dsp.hy.R;

import datastruct.DataStruct;

import tool.SwitchButton;

public class modechangeFragment extends DialogFragment {
    private Context mcontext;
    private onclick mSetOnClickDialogListener;
    private SwitchButton switchButton;

    public void OnSetOnClickDialogListener(onclick li) {
        mSetOnClickDialogListener = li;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //去掉外边框
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With back blocked below, a touch outside the window is what dismisses the dialog.
        getDialog().setCanceledOnTouchOutside(true);
        View view = inflater.inflate(R.layout.clb_dialog_mode_change, container, false);
        mcontext = getActivity();
        initView(view);
        initData();
        initClick();
        return view;
    }
    private void initView(View view) {
        switchButton = (SwitchButton) view.findViewById(R.id.id_img_switch);
        switchButton.setOnToggleChanged(new SwitchButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // Ignores on and flips the stored value; 0 becomes 1, and any non-zero value, such
                // as 2, becomes 0.
                DataStruct.RcvDeviceData.SYS.Waitmode = DataStruct.RcvDeviceData.SYS.Waitmode == 0 ? 1 : 0;

            }
        });
        // Returning true for KEYCODE_BACK consumes both its down and up events, so back never
        // dismisses the dialog.
        this.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
    }

    private void initData() {
      // Only 0 shows the switch as off; every other value shows it on.
      if(DataStruct.RcvDeviceData.SYS.Waitmode == 0) {
          switchButton.setToggleOff();
      } else {
          switchButton.setToggleOn();
      }
    }
    private void initClick() {

    }

    /**
     * Callback type stored by OnSetOnClickDialogListener; it receives one boolean.
     */
    public interface onclick {
        public void setBoolFlag(boolean flag);
    }
}
