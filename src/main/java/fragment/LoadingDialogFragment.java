/*
 * Modal progress dialog that tracks how much of DataStruct.SendbufferList has drained. When its
 * view is built it records the queue size as totalCount. A background thread then polls the size
 * every 50 ms and posts a percent string to messageHandler. It posts a close once the queue is
 * empty, the percent leaves 0–100, or DataStruct.isConnecting is false. The message line depends
 * on Define.synchronous_mode. The back key and outside touches cannot dismiss it.
 */
package fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.dsp.hy.R;

import comon.Define;

import datastruct.DataStruct;

/**
 *显示进度
 */
@SuppressLint({"NewApi", "ClickableViewAccessibility"})
public class LoadingDialogFragment extends DialogFragment {

    // Handler message codes: 0x01 carries a percent string for the label, 0x02 asks the dialog to
    // cancel.
    private static int MSG_What_Show_Val = 0x01;
    private static int MSG_What_Cancel = 0x02;
    private Context mContext;
    private Dialog Loading;//定义Loading Dialog

    private Dialog LoadingDialog;
    private View V_LoadingDialog;
    private TextView TV_LoadShow;
    private TextView TV_loadMessage; //正在服务指令集
    private SetOnClickDialogListener mSetOnClickDialogListener;

    //表示总数和剩余 用来获取进度条

    public int totalCount = 0 ;

    // Starts equal to totalCount and is refreshed by the polling thread after each 50 ms sleep.
    public int remainingCount = 0;

    public interface SetOnClickDialogListener {
        public void onClickDialogListener(int data, boolean is_ok);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mContext = getActivity();
        // Requested here, before DialogFragment sets this view as the dialog's content, because
        // window features cannot be requested after the content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);


        View view = inflater.inflate(R.layout.clb_layout_loading_dialog, container, false);

        initView(view);
        initData();
        initClick();
        return view;
    }

    private void initClick() {

    }

    private void initData() {

    }

    private void initView(View view) {

        ImageView ImgLoad = (ImageView) view.findViewById(R.id.id_loading_dialog_img);

        TV_LoadShow = (TextView) view.findViewById(R.id.id_tv_progress);                //显示进度
        TV_loadMessage = (TextView) view.findViewById(R.id.id_tv_loading_message);        //正在服务指令集 正在保存

        Animation mLoadingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.chs_cirle);
        mLoadingAnim.setInterpolator(new LinearInterpolator());
        ImgLoad.startAnimation(mLoadingAnim);

        // Mode 0 shows loading, 1 saving, 2 settings; any other mode leaves the layout's own text.
        if(Define.synchronous_mode == 0)
        {
            TV_loadMessage.setText(mContext.getResources().getString(R.string.loading));//正在服务指令集
        }
        else if(Define.synchronous_mode == 1){
            TV_loadMessage.setText(mContext.getResources().getString(R.string.saveing));//正在保存
        }
        else if(Define.synchronous_mode == 2){

            TV_loadMessage.setText(mContext.getResources().getString(R.string.data_settings));//正在设置
        }



        // If the queue is already empty, remainingCount starts at 0 and the thread exits on its
        // first check, before the division, then posts the close.
        totalCount =  DataStruct.SendbufferList.size();

        remainingCount = totalCount;

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_BACK ){
                    // Consuming the back key, together with setCanceledOnTouchOutside(false),
                    // makes the dialog close only through messageHandler.
                    return  true;
                }
                return false;
            }
        });

        new Thread(new Runnable() {
            public void run() {
                for (;;) {

                    if (remainingCount <= 0) {

                        break;
                    }

                    // Float math, then truncated for the label, e.g. total 40, remaining 10 gives
                    // (40-10)/40*100 = 75, shown as "75%".
                    float current = (((float)totalCount - remainingCount) / totalCount) * 100;

                    String sValue = String.valueOf((int) current) + "%";
                    Message msg = new Message();
                    msg.what = MSG_What_Show_Val;
                    msg.obj = sValue;
                    messageHandler.sendMessage(msg);
                   
                    // Requests a close and stops polling when the queue has grown past the
                    // snapshot, which gives a negative percent, or when the connection has dropped.
                    if(current < 0 || current > 100 || !DataStruct.isConnecting) {
                        Message msg2 = new Message();
                        msg2.what = MSG_What_Cancel;
                        messageHandler.sendMessage(msg2);
                        break;
                    }

                    if(remainingCount == 0)
                    {
                        Message msg2 = new Message();
                        msg2.what = MSG_What_Cancel;
                        msg2.obj = "100%";
                        messageHandler.sendMessage(msg2);

                    }


                    try {
                        // Poll interval of 50 ms; an interrupt only ends the sleep early, and
                        // polling continues.
                        Thread.sleep(50);
                    } catch ( InterruptedException e ) {

                    }
                    // When the size reaches zero, the next pass exits at the top check and the
                    // close after the loop is posted, so the label is not updated to 100%.
                    remainingCount = DataStruct.SendbufferList.size();
                }


                // Closes the dialog after any break; after the early-close branch this is a second
                // cancel message.
                Message msg = new Message();
                msg.what = MSG_What_Cancel;
                messageHandler.sendMessage(msg);
            }
        }).start();

    }

    //接收消息 进度条和关闭handle

    public  Handler messageHandler = new Handler() {           //处理计数变化事件的Handler
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_What_Show_Val) {
                TV_LoadShow.setText(msg.obj.toString());
            }
            else if(msg.what == MSG_What_Cancel)
            {

                // getDialog() may already be null when a late message arrives, for example after
                // the fragment is dismissed.
                if(getDialog() != null) {
                    getDialog().cancel();
                }

            }
        }
    };

    public void OnSetOnClickDialogListener(SetOnClickDialogListener mSetOnClickDialogListener) {
        this.mSetOnClickDialogListener = mSetOnClickDialogListener;
    }


}
