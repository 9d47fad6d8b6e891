/*
 * Lets the user pick between two modes stored in the shared
 * DataStruct.RcvDeviceData.SYS.SYS_CH_modle field, 0 for the hand-setting button and 1 for the
 * automatic button, and highlights the current choice when opened. onCreateView prepares a
 * transparent, title-less window that cancels on outside touch, inflates the layout, then runs
 * initView to find and wire the buttons before initData, which needs those buttons, applies the
 * highlight. Choosing a mode writes the field and closes the dialog; the exit button closes it
 * without writing.
 */
package fragment.Dialog;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.dsp.hy.R;

import datastruct.DataStruct;

import tool.SwitchButton;

public class BlechangeFragment extends DialogFragment {

    private Button btn_handsetting, btn_automatic, btn_exit;
    private SwitchButton switchButton;
    private onclick mSetOnClickDialogListener;
    private Context mcontext;

    private void initData() {
        // Both buttons are reset to the normal style first, so exactly one carries the pressed
        // style afterwards; any value other than 0, not just 1, highlights automatic.
        btn_handsetting.setBackgroundResource(R.drawable.button_style);
        btn_automatic.setBackgroundResource(R.drawable.button_style);
        if (DataStruct.RcvDeviceData.SYS.SYS_CH_modle == 0)
            btn_handsetting.setBackgroundResource(R.drawable.btn_press);
        else
            btn_automatic.setBackgroundResource(R.drawable.btn_press);

    }

    private void initView(View view) {

        btn_handsetting=view.findViewById(R.id.id_handsetting);
        btn_automatic=view.findViewById(R.id.id_automatic);
        btn_exit=view.findViewById(R.id.idt_exit);

        // The back key is consumed so it cannot close the dialog; an outside touch or one of the
        // three buttons still does.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK)
                    return true;    // 返回true，則onKey事件不再向下傳遞
                else
                    return false; // 返回fale，系統將繼續調度onKey事件
            }
        });
        btn_handsetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new mode is written straight into the shared device data before the dialog
                // closes.
                DataStruct.RcvDeviceData.SYS.SYS_CH_modle=0;
                getDialog().cancel();
            }
        });
        btn_automatic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DataStruct.RcvDeviceData.SYS.SYS_CH_modle=1;
                getDialog().cancel();
            }
        });
        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().cancel();
            }
        });
    }

    //設置監聽器
    public void OnSetOnClickDialogListener(onclick mSetOnClickDialogListener) {
        this.mSetOnClickDialogListener = mSetOnClickDialogListener;
    }

    //呼叫這個Fragment時，會被此界面接收回傳的值
    public interface onclick {
        public void setBoolFlag(boolean Flag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        View view = inflater.inflate(R.layout.clb_dialog_ble_setting, container, false);
        mcontext = getActivity();
        initView(view);
        initData();
        return view;
    }

}
