/*
 * Shows the output delay of each used output channel of the device on a grid of speaker slots, and
 * lets the user edit one channel's delay through a dialog. Views are bound once in onCreateView,
 * which also registers all listeners and then calls FlashPageUI. FlashPageUI and onResume clamp
 * the shared DataStruct.RcvDeviceData delays and redraw the visible slots in the chosen unit. Each
 * used channel's type (from MacCfg.ChannelType) picks one of 23 slots through GetDelayId. A tap on
 * a slot sets the shared Common.OutputChannel. The dialog's callback writes the new delay back,
 * calls LorriRex.LinkDelay and redraws the page.
 */
package fragment;

import LorriRex.LorriRex;

import activity.Delay_Group_LinkActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.dsp.hy.R;

import comon.Common;

import datastruct.DataStruct;
import datastruct.MacCfg;

import fragment.Dialog.set_delayDialog_fragment;

import java.util.ArrayList;

import tool.EQ_SeekBar;

public class DelayFragment extends Fragment{

    /**
     * A single Toast that ToastMsg reuses, so quick repeated messages replace the text instead of
     * stacking new toasts.
     */
    private Toast mToast;
    private static String TAG = "DelayAuto_Fragment";


    /**
     * Static, so getAppContext can hand out the application context after onCreateView has set it;
     * it stays null before that.
     */
    private static Context mContext;
    private int mIndex = 0;

    /************************** 外观定义::BEGIN **************************/
    private int OUT_CH_MAX_CFG = 12;
    /**
     * Count of speaker slots, matching the 23 entries bound in each of B_SetDelay_Show, imageViews
     * and LLyout_SetDelay; the loops over those arrays all run to this bound.
     */
    private int SPK_MAX = 23;
    /**
     * Sized by OUT_CH_MAX_CFG (12) rather than by the slot count, because these arrays are per
     * output channel and not per speaker slot.
     */
    private EQ_SeekBar[] SB_SetDelay_SeekBar  = new EQ_SeekBar[OUT_CH_MAX_CFG];
    private LinearLayout LLyout_SetDelay_Unit;
    private LinearLayout[] LLyout_SetDelay    = new LinearLayout[SPK_MAX];  //扬声器布局
    private LinearLayout[] LLY_SetDelay_BG    = new LinearLayout[OUT_CH_MAX_CFG];
    private Button btn_delay_link;
    private Button btn_encrypt;
    private Button[] B_SetDelay_Show   = new Button[SPK_MAX]; //延时显示按钮
    private Button B_CM;    //单位-cm
    private Button B_MS;    //单位-ms
    private Button B_Inch;  //单位-INCH
    private ImageView[] imageViews = new ImageView[SPK_MAX];
    //默认延时单位：毫秒
    private int DelayUnit = 2;

    /**
     * Filled just before the delay dialog opens, with every used channel's delay at that moment
     * (indices 0 to MacCfg.OUT_CH_MAX_USE - 1).
     */
    public int savedDelays[] = new int[16];

    //单位类型列表
    private ArrayList<String> DelayUnit_list;

    /************************** 外观定义::END **************************/


    /************************** 扬声器延时设置显示初始化 BEGIN **********************/
    private void AddViewDelaySettingsPage_Auto(View view) {
        // Binds the views so that the same index in B_SetDelay_Show, imageViews and
        // LLyout_SetDelay refers to the same speaker slot; GetDelayId returns these indices.
        // initListeners runs last because it loops over the filled LLyout_SetDelay array.
        btn_encrypt = (Button) view.findViewById(R.id.id_btn_encrypt);
        btn_delay_link = (Button)view.findViewById(R.id.id_link_group);

        //延迟调整按钮变量地址绑定
        B_SetDelay_Show[0] = (Button)view.findViewById(R.id.id_b_speaker_show_1);
        B_SetDelay_Show[1] = (Button)view.findViewById(R.id.id_b_speaker_show_2_4_5_6);
        B_SetDelay_Show[2] = (Button)view.findViewById(R.id.id_b_speaker_show_3);
        B_SetDelay_Show[3] = (Button)view.findViewById(R.id.id_b_speaker_show_7);
        B_SetDelay_Show[4] = (Button)view.findViewById(R.id.id_b_speaker_show_8_10_11_12);
        B_SetDelay_Show[5] = (Button)view.findViewById(R.id.id_b_speaker_show_9);
        B_SetDelay_Show[6] = (Button)view.findViewById(R.id.id_b_speaker_show_13);
        B_SetDelay_Show[7] = (Button)view.findViewById(R.id.id_b_speaker_show_14_15);
        B_SetDelay_Show[8] = (Button)view.findViewById(R.id.id_b_speaker_show_16);
        B_SetDelay_Show[9] = (Button)view.findViewById(R.id.id_b_speaker_show_17_18);
        B_SetDelay_Show[10] = (Button)view.findViewById(R.id.id_b_speaker_show_19);
        B_SetDelay_Show[11] = (Button)view.findViewById(R.id.id_b_speaker_show_20_21);
        B_SetDelay_Show[12] = (Button)view.findViewById(R.id.id_b_speaker_show_22);
        B_SetDelay_Show[13] = (Button)view.findViewById(R.id.id_b_speaker_show_23);
        B_SetDelay_Show[14] = (Button)view.findViewById(R.id.id_b_speaker_show_24);
        B_SetDelay_Show[15] = (Button)view.findViewById(R.id.id_b_speaker_show_25);
        B_SetDelay_Show[16] = (Button)view.findViewById(R.id.id_b_speaker_show_26);
        B_SetDelay_Show[17] = (Button)view.findViewById(R.id.id_b_speaker_show_27);
        B_SetDelay_Show[18] = (Button)view.findViewById(R.id.id_b_speaker_show_28);
        B_SetDelay_Show[19] = (Button)view.findViewById(R.id.id_b_speaker_show2);
        B_SetDelay_Show[20] = (Button)view.findViewById(R.id.id_b_speaker_show_8);
        B_SetDelay_Show[21] = (Button)view.findViewById(R.id.id_b_speaker_show_l_surround);
        B_SetDelay_Show[22] = (Button)view.findViewById(R.id.id_b_speaker_show_r_surround);
        //延时显示按钮不可点击
        for (int i = 0; i < SPK_MAX; i++) {
            // The value buttons only display text; opening the editor is left to the listeners set
            // on LLyout_SetDelay in initListeners.
            B_SetDelay_Show[i].setClickable(false);
        }

        imageViews[0] = (ImageView)view.findViewById(R.id.id_b_speaker_1);
        imageViews[1] = (ImageView)view.findViewById(R.id.id_b_speaker_2_4_5_6);
        imageViews[2] = (ImageView)view.findViewById(R.id.id_b_speaker_3);
        imageViews[3] = (ImageView)view.findViewById(R.id.id_b_speaker_7);
        imageViews[4] = (ImageView)view.findViewById(R.id.id_b_speaker_8_10_11_12);
        imageViews[5] = (ImageView)view.findViewById(R.id.id_b_speaker_9);
        imageViews[6] = (ImageView)view.findViewById(R.id.id_b_speaker_13);
        imageViews[7] = (ImageView)view.findViewById(R.id.id_b_speaker_14_15);
        imageViews[8] = (ImageView)view.findViewById(R.id.id_b_speaker_16);
        imageViews[9] = (ImageView)view.findViewById(R.id.id_b_speaker_17_18);
        imageViews[10] = (ImageView)view.findViewById(R.id.id_b_speaker_19);
        imageViews[11] = (ImageView)view.findViewById(R.id.id_b_speaker_20_21);
        imageViews[12] = (ImageView)view.findViewById(R.id.id_b_speaker_22);
        imageViews[13] = (ImageView)view.findViewById(R.id.id_b_speaker_23);
        imageViews[14] = (ImageView)view.findViewById(R.id.id_b_speaker_24);
        imageViews[15] = (ImageView)view.findViewById(R.id.id_b_speaker_25);
        imageViews[16] = (ImageView)view.findViewById(R.id.id_b_speaker_26);
        imageViews[17] = (ImageView)view.findViewById(R.id.id_b_speaker_27);
        imageViews[18] = (ImageView)view.findViewById(R.id.id_b_speaker_28);
        imageViews[18] = (ImageView)view.findViewById(R.id.id_b_speaker_28);
        imageViews[19] = (ImageView)view.findViewById(R.id.id_b_speaker2);
        imageViews[20] = (ImageView)view.findViewById(R.id.id_b_speaker_8);
        imageViews[21] = (ImageView)view.findViewById(R.id.id_b_speaker_l_surround);
        imageViews[22] = (ImageView)view.findViewById(R.id.id_b_speaker_r_surround);

        //各扬声器布局变量地址绑定
        LLyout_SetDelay[0] = (LinearLayout)view.findViewById(R.id.id_llyout_speaker_1);
        LLyout_SetDelay[1] = (LinearLayout)view.findViewById(R.id.id_llyout_speaker_2_4_5_6);
        LLyout_SetDelay[2] = (LinearLayout)view.findViewById(R.id.id_llyout_speaker_3);
        LLyout_SetDelay[3] = (LinearLayout)view.findViewById(R.id.id_llyout_speaker_7);
        LLyout_SetDelay[4] = (LinearLayout)view.findViewById(R.id.id_llyout_speaker_8_10_11_12);
        LLyout_SetDelay[5] = (LinearLayout)view.findViewById(R.id.id_llyout_speaker_9);
        LLyout_SetDelay[6] = (LinearLayout)view.findViewById(R.id.id_llyout_speaker_13);
        LLyout_SetDelay[7] = (LinearLayout)view.findViewById(R.id.id_llyout_speaker_14_15);
        LLyout_SetDelay[8] = (LinearLayout)view.findViewById(R.id.id_llyout_speaker_16);
        LLyout_SetDelay[9] = (LinearLayout)view.findViewById(R.id.id_llyout_speaker_17_18);
        LLyout_SetDelay[10] = (LinearLayout)view.findViewById(R.id.id_llyout_speaker_19);
        LLyout_SetDelay[11] = (LinearLayout)view.findViewById(R.id.id_llyout_speaker_20_21);
        LLyout_SetDelay[12] = (LinearLayout)view.findViewById(R.id.id_llyout_speaker_22);
        LLyout_SetDelay[13] = (LinearLayout)view.findViewById(R.id.id_llyout_speaker_23);
        LLyout_SetDelay[14] = (LinearLayout)view.findViewById(R.id.id_llyout_speaker_24);
        LLyout_SetDelay[15] = (LinearLayout)view.findViewById(R.id.id_llyout_speaker_25);
        LLyout_SetDelay[16] = (LinearLayout)view.findViewById(R.id.id_llyout_speaker_26);
        LLyout_SetDelay[17] = (LinearLayout)view.findViewById(R.id.id_llyout_speaker_27);
        LLyout_SetDelay[18] = (LinearLayout)view.findViewById(R.id.id_llyout_speaker_28);
        LLyout_SetDelay[19] = (LinearLayout)view.findViewById(R.id.id_llyout_speaker2);
        LLyout_SetDelay[20] = (LinearLayout)view.findViewById(R.id.id_llyout_speaker_8);
        LLyout_SetDelay[21] = (LinearLayout)view.findViewById(R.id.id_llyout_speaker_l_surround);
        LLyout_SetDelay[22] = (LinearLayout)view.findViewById(R.id.id_llyout_speaker_r_surround);

        //单位按钮变量地址绑定
        B_CM = (Button)view.findViewById(R.id.id_b_cm);
        B_MS = (Button)view.findViewById(R.id.id_b_ms);
        B_Inch = (Button)view.findViewById(R.id.id_b_inch);

        //尺寸单位布局变量地址绑定
        LLyout_SetDelay_Unit = (LinearLayout)view.findViewById(R.id.id_llyout_unit_sel);

        /************************** 各按钮的触发事件定义 BEGIN **************************/
        initListeners();
    }
    /************************** 各按钮的触发事件定义 END **************************/


    /**********************************************************
    *    函数名称：   updateDelayDisplay
    *    功能描述：   延时值显示刷新
    *    参    数：   无
    *    返    回:    void 无
    ***********************************************************/
    /**********************************************************
     *  注意：
     *      1. 显示已用输出通道对应的扬声器布局，并按当前单位显示延时值
     **********************************************************/
    public void updateDelayDisplay() {
        // 隐藏所有扬声器布局
        for (int i = 0; i < SPK_MAX; i++) {
            // Everything is hidden first, so a slot whose channel is no longer used, or whose type
            // has changed, does not stay on screen.
            LLyout_SetDelay[i].setVisibility(View.INVISIBLE);
        }

        // 循环：对可用输出通道设置显示扬声器布局
        for (int j = 0; j < MacCfg.OUT_CH_MAX_USE; j++) {
            if (MacCfg.ChannelType[j] != 0) {
                // A channel type of 0 marks an unused channel. Example: types 4, 5 and 6 all map
                // to slot 1, so any of them shows the same combined layout.
                LLyout_SetDelay[GetDelayId(MacCfg.ChannelType[j])].setVisibility(View.VISIBLE);//延时按钮可显示
            }
        }

        // 循环：对可用输出通道显示对应扬声器延时值
        for (int j = 0; j < MacCfg.OUT_CH_MAX_USE; j++) {
            if (MacCfg.ChannelType[j] != 0) {
                // 循环内显示当前延时值
                B_SetDelay_Show[GetDelayId(MacCfg.ChannelType[j])].setText(String.valueOf(ChannelShowDelay(DataStruct.RcvDeviceData.OUT_CH[j].delay)));
            }
        }
    }

    /**
     * Converts a raw device delay value to display text with the LorriRex helper for DelayUnit (1
     * = cm, 2 = ms, 3 = inch). Any other unit code returns the initial empty string.
     */
    private String ChannelShowDelay(int Value) {
        String shwoValue = new String();

        switch (DelayUnit) {
            case 1:
                shwoValue = LorriRex.CountDelayCM(Value);
                break;
            case 2:
                shwoValue = LorriRex.CountDelayMs(Value);
                break;
            case 3:
                shwoValue = LorriRex.CountDelayInch(Value);
                break;
        }

        return shwoValue;
    }

    /**************************************************************
     *    函数名称：   GetDelayId
     *    功能描述：   根据通道类型获取对应扬声器布局的索引值
     **************************************************************
     *    参    数：   Index:通道类型
     *    返    回：   id_index：扬声器布局的索引值
     **************************************************************/
    private int GetDelayId(int Index) {
        // Any type not listed, including 0, falls through to slot 0. No type returns 15 or 16, so
        // the slots bound at those indices are never made visible by updateDelayDisplay.
        int id_index = 0;

        switch (Index) {
            case 1:
                id_index = 0;
                break;
            case 2:
                id_index = 19;
                break;
            case 3:
                id_index = 2;
                break;
            case 4:
            case 5:
            case 6:
                // Several channel types share one slot. For example, type 5 gives index 1, the
                // layout bound to the combined 2_4_5_6 speaker view.
                id_index = 1;
                break;
            case 7:
                id_index = 3;
                break;
            case 8:
                id_index = 20;
                break;
            case 9:
                id_index = 5;
                break;
            case 10:
            case 11:
            case 12:
                id_index = 4;
                break;
            case 13:
                id_index = 6;
                break;
            case 14:
            case 15:
                id_index = 7;
                break;
            case 16:
                id_index = 8;
                break;
            case 17:
            case 18:
                id_index = 9;
                break;
            case 19:
                id_index = 10;
                break;
            case 20:
            case 21:
                id_index = 11;
                break;
            case 22:
                id_index = 12;
                break;
            case 23:
                id_index = 13;
                break;
            case 24:
                id_index = 14;
                break;
            case 25:
                id_index = 21;
                break;
            case 26:
                id_index = 22;
                break;
            case 27:
                id_index = 17;
                break;
            case 28:
                id_index = 18;
                break;
        }

        return id_index;
    }

    /**************************************************************
    *    函数名称：   ToastMsg
    *    功能描述：   实例化Toast相关操作
    **************************************************************
    *    参    数：   message 文本信息
    *    返    回:    void 无
    **************************************************************/
    private void ToastMsg(String message) {
        // After the first call the same Toast is updated and shown again; it is created with the
        // application context stored in mContext.
        if (mToast != null) {
            mToast.setText(message);
        } else {
            mToast = Toast.makeText(mContext, message, Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    /************************** 扬声器延时设置显示初始化 END **************************/


    /**************************** Fragment 生命周期相关函数 **********************/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // The application context is stored statically for getAppContext, the broadcast and the
        // activity start in initListeners, and the colour lookups in updateUnitButtons.
        mContext = getActivity().getApplicationContext();
        View view = inflater.inflate(R.layout.fragment_delay, container, false);

        // initView must run before initData, because FlashPageUI returns early while
        // B_SetDelay_Show[0] is still unbound.
        initView(view);

        initData();

        initClick();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Redraws from the shared device data each time the fragment comes back to the foreground,
        // including the clamping done in FlashPageUI.
        FlashPageUI();//刷新延时页面显示
    }

    //主动在布局文件中找到控件
    private void initView(View view) {
        //初始化延时设置页面
        AddViewDelaySettingsPage_Auto(view);
    }

    /**
     * Returns whatever the last onCreateView stored, shared by every instance of this fragment.
     */
    public static Context getAppContext(){
        return mContext;
    }

    //初始化数据显示
    private void initData() {
        //刷新延时页面显示
        FlashPageUI();
    }

    //设置监听事件
    private void initClick() {

    }

    /**************************** 事件监听定位 **********************/
    public void initListeners(){
        // 隐藏所有扬声器布局
        for (int i = 0; i < SPK_MAX; i++) {
            // Hides every slot until FlashPageUI or updateDelayDisplay shows the used ones.
            // Because of this, calling initListeners again through InitLoadPageUI also blanks the
            // page until the next refresh.
            LLyout_SetDelay[i].setVisibility(View.INVISIBLE);
        }

        // Sends an implicit broadcast with the action FLASHUI_BroadcastReceiver and the extra
        // "msg" set to BoardCast_Encrypt. This fragment does not act on it itself.
        btn_encrypt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.FLASHUI_BroadcastReceiver");
                intent.putExtra("msg", "BoardCast_Encrypt");
                getAppContext().sendBroadcast(intent);
            }
        });

        btn_delay_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // The activity is started from the application context rather than from an
                // Activity, and Android requires FLAG_ACTIVITY_NEW_TASK in that case.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(getAppContext(), Delay_Group_LinkActivity.class);
                getAppContext().startActivity(intent);
            }
        });
        //各延时调整布局按钮事件触发
        for (int i = 0; i < SPK_MAX; i++) {
            LLyout_SetDelay[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finds the slot index of the tapped layout by comparing view ids, then picks
                    // the lowest-index used output channel (type not 0) whose type maps to that
                    // slot. If no channel matches, Common.OutputChannel keeps its previous value,
                    // and the dialog below opens for that channel.
                    int vid = 0;
                    boolean found = false;
                    for (int i = 0; i < SPK_MAX; i++) {

                        if (v.getId() == LLyout_SetDelay[i].getId()) {
                            found = true;
                            vid = i;
                            break;
                        }
                    }
                    if (found == true) {//点击了响应的布局，传递成功
                        //遍历各输出通道对点击了对应布局进行匹配获取当前输出通道
                        for (int i = 0; i < MacCfg.OUT_CH_MAX_USE; i++) {
                            if (MacCfg.ChannelType[i] != 0 && GetDelayId(MacCfg.ChannelType[i]) == vid) {
                                Common.OutputChannel = i;
                                break;
                            }
                        }
                    }else if (found == false) {
                        // The tapped view matched no slot, so no channel is chosen and no dialog
                        // opens.
                        return;
                    }

                    for(int i = 0; i < MacCfg.OUT_CH_MAX_USE; i++){//记住每个通道的原始延时值
                        // Takes a snapshot of every used channel's delay before editing begins;
                        // the dialog callback below does not read it.
                        savedDelays[i] = DataStruct.RcvDeviceData.OUT_CH[i].delay;
                    }

                    /*********** 延时设置对话框显示定义 BEGIN ************/
                    // 将当前的延时值传递给对话框
                    Bundle args = new Bundle();
                    // The dialog receives the raw device delay of the chosen channel, not the
                    // converted text, along with the unit code so it can show the value the same
                    // way.
                    args.putInt("Data", DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].delay);
                    args.putInt("ST_DelayUnit", DelayUnit);//将当前延时单位作为参数传递给对话框
                    // 显示延时设置对话框
                    set_delayDialog_fragment delay_Dialog = new set_delayDialog_fragment();
                    delay_Dialog.setArguments(args);
                    // The dialog is shown through the Activity's framework FragmentManager; its
                    // change listener is registered right after show.
                    delay_Dialog.show(getActivity().getFragmentManager(),"SetDelayDialogFragment");

                    delay_Dialog.OnSetDelayDialogFragmentChangeListener(new set_delayDialog_fragment.OnDelayDialogFragmentChangeListener() {
                        @Override
                        public void onDelayVolChangeListener(int data, int from, boolean fromUser) {
                            // Common.OutputChannel is read each time the callback fires. If
                            // another tap changes it while this dialog is open, the value goes to
                            // the newly chosen channel.
                            DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].delay = data;
                            B_SetDelay_Show[GetDelayId(MacCfg.ChannelType[Common.OutputChannel])].setText(String.valueOf(ChannelShowDelay(data)));
                            //联动延时
                            LorriRex.LinkDelay();
                            // After LorriRex.LinkDelay, the whole page is redrawn. This re-clamps
                            // every used channel to 0..MacCfg.DelayMAX and refreshes all slots,
                            // not just the edited one.
                            FlashPageUI();
                        }
                    });

                }});
        }


        B_CM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each unit button stores its code and then redraws both the button states and
                // every delay value. Only DelayUnit changes; the device data is untouched.
                DelayUnit = 1;
                updateUnitButtons();
                updateDelayDisplay();
            }
        });
        B_MS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DelayUnit = 2;
                updateUnitButtons();
                updateDelayDisplay();
            }
        });
        B_Inch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DelayUnit = 3;
                updateUnitButtons();
                updateDelayDisplay();
            }
        });

        /************************** 各按钮的控制 END **************************/

        /*********** 尺寸单位设置列表定义 BEGIN ************/
        DelayUnit_list = new ArrayList<String>();

        // The list order cm, ms, inch follows the unit codes 1, 2, 3, so list index = DelayUnit -
        // 1.
        DelayUnit_list.add(getResources().getString(R.string.CM));
        DelayUnit_list.add(getResources().getString(R.string.MS));
        DelayUnit_list.add(getResources().getString(R.string.INCH));
        /*********** 尺寸单位设置列表定义 END ************/


    }

    /**********************************************************
     *    函数名称：   FlashPageUI
     *    功能描述：   延时页面显示刷新
     *    参    数：   无
     *    返    回:    void 无
     ***********************************************************/
    /**********************************************************
     *  注意：
     *      1. Flash Delay-UI
     **********************************************************/
    public void FlashPageUI() {

        // The guard lets FlashPageUI be called before onCreateView has bound the views (for
        // example from outside the fragment); in that case it does nothing.
        if (B_SetDelay_Show[0] == null) {
            return;
        }

        // The encrypt button is shown only while MacCfg.Encrypt is set; GONE also frees its layout
        // space.
        if (MacCfg.Encrypt) {
            btn_encrypt.setVisibility(View.VISIBLE);
        }
        else {
            btn_encrypt.setVisibility(View.GONE);
        }

        for (int i = 0; i < MacCfg.OUT_CH_MAX_USE; i++) {

            // The shared device data itself is clamped, not just the display. For example, a delay
            // of -3 becomes 0, and a value above MacCfg.DelayMAX becomes DelayMAX.
            if (DataStruct.RcvDeviceData.OUT_CH[i].delay < 0) {
                DataStruct.RcvDeviceData.OUT_CH[i].delay = 0;
            }

            if (DataStruct.RcvDeviceData.OUT_CH[i].delay > MacCfg.DelayMAX) {
                DataStruct.RcvDeviceData.OUT_CH[i].delay = MacCfg.DelayMAX;
            }
        }
        // The values are clamped first so the display shows the clamped values; the unit buttons
        // are updated afterwards.
        updateDelayDisplay();//更新延时值

        updateUnitButtons();//更新单位
    }

    /**********************************************************
    *    函数名称：   InitLoadPageUI
    *    功能描述：   延时页面显示刷新
    *    参    数：   无
    *    返    回:    void 无
    ***********************************************************/
    /**********************************************************
    *  注意：
    *      1. init Delay UI
     *      2. 提供初始化调用接口；
    **********************************************************/
    public void InitLoadPageUI() {
        // Like FlashPageUI, this returns early until the views are bound, since initListeners
        // would otherwise loop over null layouts.
        if (B_SetDelay_Show[0] == null) {
            return;
        }

        // Registers every listener again and hides all slots; a FlashPageUI call is needed
        // afterwards to show the used slots again.
        initListeners(); //初始化监听器
    }


    /**********************************************************
    *    函数名称：   updateUnitButtons
    *    功能描述：   设置Delay单位按钮
    *    参    数：   无
    *    返    回:    无
    **********************************************************/
    /**********************************************************
    *  参数意义：
    *  注意：
    *      1. 1=CM, 2=MS, 3=INCH
    **********************************************************/
    public void updateUnitButtons() {

        // 设置按钮文字颜色为白色
        B_CM.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        // ContextCompat.getColor uses mContext, so this method expects onCreateView to have run.
        B_MS.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        B_Inch.setTextColor(ContextCompat.getColor(mContext, R.color.white));

        // 设置按钮背景为正常状态
        B_CM.setBackgroundResource(R.drawable.btn_delay_cm_normal);
        // All three buttons are reset to normal first, so only the button matching DelayUnit ends
        // up pressed. A code outside 1 to 3 leaves all three normal.
        B_MS.setBackgroundResource(R.drawable.btn_delay_ms_normal);
        B_Inch.setBackgroundResource(R.drawable.btn_delay_inch_normal);

        // 根据当前选择的单位更新按钮显示
        switch (DelayUnit) {
            // The codes match ChannelShowDelay: 1 = cm, 2 = ms (the default), 3 = inch.
            case 1:
                // 选中CM按钮
                B_CM.setBackgroundResource(R.drawable.btn_delay_cm_press);
                break;

            case 2:
                // 选中MS按钮
                B_MS.setBackgroundResource(R.drawable.btn_delay_ms_press);
                break;

            case 3:
                // 选中INCH按钮
                B_Inch.setBackgroundResource(R.drawable.btn_delay_inch_press);
                break;
        }
    }
}
