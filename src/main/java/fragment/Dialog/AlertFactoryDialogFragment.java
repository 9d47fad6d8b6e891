/*
 * Presents a two-button confirmation dialog with its own listener type: title, message, button
 * labels and an operation code arrive in the arguments bundle, and a press reports that code with
 * true for OK or false for cancel. Callers fill the bundle under the ST_ constants, set it as
 * arguments and register a listener before showing; onCreateView copies the bundle into fields,
 * prepares a transparent, title-less window that cancels on outside touch, inflates the layout and
 * hands it to initView. Back presses are consumed so they never close it.
 */
package fragment.Dialog;

import android.app.DialogFragment;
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
import android.widget.TextView;

import com.dsp.hy.R;

public class AlertFactoryDialogFragment extends DialogFragment
{
    /**
     * The initial 1 is replaced in onCreateView; a bundle lacking ST_DataOPT gives 0, not 1.
     */
    private int DataOPT = 1;
    private Button BtnOK, BtnCancel;
    private TextView TVMsg, TVTitle;
    /**
     * Null after onCreateView means the caller passed nothing for that text; initView then keeps
     * the layout's own text, or hides the title.
     */
    private String SetMessage = "";    //對話框顯示的內容
    private String SetTitle = "";      //對話框顯示的標題
    private String SetCancelText = ""; //對話框顯示取消按鈕上的文字
    private String SetOKText = "";     //對話框顯示確定按鈕上的文字
    private SetOnClickDialogListener mSetOnClickDialogListener;

    public static final String ST_DataOPT = "ST_DataOPT";
    public static final String ST_SetMessage = "ST_SetMessage";
    public static final String ST_SetTitle = "ST_SetTitle";
    public static final String ST_SetCancelText = "ST_SetCancelText";
    public static final String ST_SetOKText = "ST_SetOKText";

    public AlertFactoryDialogFragment()
    {

    }

    private void initData() //初始一些變量用的
    {
    }

    private void initClick()  //把一些按鈕的監聽事件，都放在這裡
    {
    }

    private void initView(View view)
    {
        BtnOK = (Button) view.findViewById(R.id.id_b_save);
        BtnCancel = (Button) view.findViewById(R.id.id_b_cancel);
        TVMsg = (TextView) view.findViewById(R.id.id_tv_msg);
        TVTitle = (TextView) view.findViewById(R.id.id_tv_title);

        // Example: a bundle with a message but no title leaves SetTitle null, so the title view is
        // removed from the layout while the message is shown.
        if (SetTitle != null) TVTitle.setText(SetTitle);  //有傳入Title的文字
        else TVTitle.setVisibility(View.GONE);

        if (SetMessage != null) TVMsg.setText(SetMessage);//有傳入要顯示的文字
        if (SetOKText != null) BtnOK.setText(SetOKText);//有傳入按鈕的文字
        if (SetCancelText != null) BtnCancel.setText(SetCancelText);//有傳入按鈕的文字

        BtnOK.setTextColor(getResources().getColor(R.color.dialog_btn_text_normal_color));
        BtnCancel.setTextColor(getResources().getColor(R.color.dialog_btn_text_normal_color));
        BtnOK.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The dialog is cancelled before the listener runs; if no listener was registered
                // the press only closes it.
                AlertFactoryDialogFragment.this.getDialog().cancel();
                if (mSetOnClickDialogListener != null)
                {
                    mSetOnClickDialogListener.onClickDialogListener(
                            getDataOPT(AlertFactoryDialogFragment.this), true);
                }
            }
        });
        BtnCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                AlertFactoryDialogFragment.this.getDialog().cancel();
                if (mSetOnClickDialogListener != null)
                {
                    mSetOnClickDialogListener.onClickDialogListener(
                            getDataOPT(AlertFactoryDialogFragment.this), false);
                }
            }
        });

        // Returning true for the back key consumes it, so back never cancels the dialog; every
        // other key passes on to default handling.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener()
        {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent)
            {
                if (keyCode== KeyEvent.KEYCODE_BACK)
                    return true;    // 返回true，則onKey事件不再向下傳遞
                else
                    return false; // 返回fale，系統將繼續調度onKey事件
            }
        });


    }

    //設置監聽器
    public void OnSetOnClickDialogListener(SetOnClickDialogListener mSetOnClickDialogListener)
    {
        this.mSetOnClickDialogListener = mSetOnClickDialogListener;
    }

    //呼叫這個Fragment時，會被此界面接收回傳的值
    public interface SetOnClickDialogListener
    {
        public void onClickDialogListener(int DataOPT, boolean StYesOrNo);
    }

    /**
     * Returns whatever listener was last registered, possibly null.
     */
    public static SetOnClickDialogListener getSetOnClickDialogListener(AlertFactoryDialogFragment fragment)
    {
        return fragment.mSetOnClickDialogListener;
    }

    public static int getDataOPT(AlertFactoryDialogFragment fragment)
    {
        return fragment.DataOPT;
    }

    //呼叫那顯示出這個Fragment時，會優先加載這個界面的框架
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Bundle values are read on every call, so a recreated view picks them up again;
        // getArguments() has to be non-null, meaning setArguments was called before showing.
        DataOPT = getArguments().getInt(ST_DataOPT);
        SetMessage = getArguments().getString(ST_SetMessage, null);
        SetTitle = getArguments().getString(ST_SetTitle, null);
        SetCancelText = getArguments().getString(ST_SetCancelText, null);
        SetOKText = getArguments().getString(ST_SetOKText, null);
        getDialog().getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        View view = inflater.inflate(R.layout.clb_dialog_alter, container, false);
        initView(view);
        initData();
        initClick();
        return view;
    }
}
