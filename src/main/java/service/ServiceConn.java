/*
 * Runs an Android service that owns the Bluetooth LE link to the device, sends queued request
 * frames and parses reply bytes one at a time. Replies reach mHandlerOfSPP_LE on the main thread.
 * They pass the header, length, end-byte and XOR checks in ReceiveDataFromDevice, and
 * ProcessRcvData decodes them into the static DataStruct and MacCfg state. A loop on sThread sends
 * a SendbufferList frame, else a sendListbufferList frame, else a status poll, and after each
 * frame waits until ProcessRcvData sets U0RcvFrameFlg. UI changes go through uiHandler, which
 * mostly turns message codes into FLASHUI broadcasts.
 */
package service;

import LorriRex.LorriRex;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import bluetooth.BleChatService;

import com.dsp.hy.R;
import com.google.gson.Gson;

import comon.Common;
import comon.Define;
import comon.bean.file_info;
import comon.bean.music_info;

import datastruct.DataStruct;
import datastruct.MacCfg;

import java.util.ArrayList;
import java.util.List;

import tool.ToolUitl;

import util.ByteUtil;
import util.FileUtils;

/**
 * Most state is static so the static helpers, uiHandler and the parser can share it; mContext is
 * set only in onCreate, so the static methods that broadcast or toast need the service to have
 * been created first.
 */
public class ServiceConn extends Service {


    /**
     * Values for Message.what that uiHandler switches on.
     */
    public static final int WHAT_IS_CONNECT_ERROR = 1;
    public static final int WHAT_IS_CONNECT_RIGHT = 2;
    public static final int WHAT_IS_INIT_LOADING = 3;
    public static final int WHAT_IS_SYNC_SUCESS = 4;
    public static final int WHAT_IS_CONNECT_Again = 5;
    public static final int WHAT_IS_INPUTSOURCE = 6;
    public static final int WHAT_IS_FLASHHOME = 7;
    public static final int WHAT_MUSIC = 8;
    public static final int WHAT_IS_FLASHMAINVOL = 9;

    public static final int WHAT_IS_FLASHMUTE = 16;
    public static final int WHAT_Current_Music = 19;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private Connect_Broad_BroadcastReceiver connect_broad_broadcastReceiver;


    /**
     * Application context set by initService; uiHandler and the static helpers send their
     * broadcasts and toasts through it.
     */
    private static Context	mContext;
    /**
     * Loop owner for sRunnable: the loop runs only while this field still refers to its own
     * thread, and volatile makes the null written by onDestroy visible to that thread.
     */
    private volatile Thread		sThread = null;
    /**
     * Runs eRunnable once at start-up.
     */
    private Thread		eThread = null;
    private Thread		lThread = null;
    private BluetoothAdapter mBluetoothAdapter = null;
    private final IBinder   binder=new MyBinder();
    /**
     * Current BLE session shared by the static send path; while it is null, SPP_LESend drops the
     * data it is given.
     */
    private static BleChatService    bleServiceS = null;
    /**
     * Set by the parser when a frame fails its checksum or overflows the buffer, and when the
     * device answers with ERROR_ACK; the send wait loops resend the head frame when they see it
     * and clear it.
     */
    private static boolean Again_Send = false;
    /**
     * Records whether the last SOFT_VERSION reply lacked Define.MCUString.
     */
    private static boolean DeviceVerErrorFlg;
    /**
     * Refilled for each full BLE_MaxT chunk in SPP_LESendPack.
     */
    private static byte BLESendBuf[] = new byte[Define.BLE_MaxT];
    /**
     * Folder groups built from the play list replies in ProcessRcvData, one music_info per change
     * of folder name.
     */
    public static List<music_info> list = new ArrayList<>();
    /**
     * Folder group currently being filled; writeSD writes it out when the next folder starts or
     * when the last list entry arrives.
     */
    public static music_info music = null;
    public static List<file_info> file_infos = new ArrayList<>();
    /**
     * Entry point for outgoing bytes; the buffer is split into link-sized chunks by
     * SPP_LESendPack.
     */
    public static void APP_SendPack(byte[] buf, int len)
    {
        SPP_LESendPack(buf, len);
    }


    /**
     * Starts a fresh play list read when three things hold: the device reports a total entry count
     * different from the saved one, this is a first connect, and the device has at least one
     * entry. It deletes the saved list file at once. Then, after 200 ms on a new thread, it resets
     * the list state and asks for entry 1. ProcessRcvData requests each following entry as its
     * reply arrives.
     */
    public static void ReadList()
    {
        if (DataStruct.RcvDeviceData.PLAYER.all_ID!=MacCfg.saveLocalAllID){
            if (DataStruct.first_connect){
                if (DataStruct.RcvDeviceData.PLAYER.all_ID>0){
                    FileUtils.deleteFile(FileUtils.APP_LOG,FileUtils.fileName);
                    // The reset runs on its own thread so the 200 ms pause does not block the
                    // caller, which can be the main thread through ProcessRcvData or connected.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(200);
                                MacCfg.saveLocalAllID=0;
                                MacCfg.CurrentListID=1;
                                MacCfg.folder_name_temp="";
                                music=null;
                                file_infos=null;
                                list.clear();
                                // Pending list requests are dropped so the read restarts cleanly
                                // from entry 1.
                                DataStruct.sendListbufferList.clear();
                                LorriRex.ReadListInfo(MacCfg.CurrentListID);
                            } catch (InterruptedException e) {
                                throw new RuntimeException(e);
                            }
                        }
                    }).start();
                }
            }
        }
    }






    /**
     * Writes one chunk and then sleeps 40 ms on the calling thread, which spaces consecutive
     * chunks on the link.
     */
    private static void SPP_LESend(byte[] buf)
    {
        if(bleServiceS!=null)
        {
            bleServiceS.write(buf);
            try {
                Thread.sleep(40);
            } catch (Exception e) {
                e.printStackTrace();
            }
            System.out.println("BUG 发送的值为>>>>>"+ByteUtil.ByteArrToHex(buf));
        }
    }

    /**
     * Cuts buf into full chunks of BLE_MaxT bytes followed by one shorter tail. For example, were
     * BLE_MaxT 20, len 45 gives cnt 2: bytes 0–19 and then 20–39 go out through BLESendBuf,
     * followed by a 5-byte tail holding bytes 40–44. A len that is an exact multiple sends no
     * tail, and len 0 sends nothing. Only the first len bytes of buf are read.
     */
    public static void SPP_LESendPack(byte[] buf, int len)
    {
        int i;
        int j;
        int cnt;
        cnt = len / Define.BLE_MaxT;

        if (cnt > 0)
        {
            for (j = 0; j < cnt; j++)
            {
                for (i = 0; i < Define.BLE_MaxT; i++)
                {
                    BLESendBuf[i] = buf[j * Define.BLE_MaxT + i];
                }
                SPP_LESend(BLESendBuf);

            }
        }
        // Remainder length; the tail gets its own array of exactly that size, so no padding bytes
        // follow the data.
        cnt = len % Define.BLE_MaxT;
        byte[]
        lastBLESendBuf = new byte[cnt];
        for (i = 0; i < cnt; i++)
        {
            lastBLESendBuf[i] = 0;
        }
        if (cnt > 0)
        {
            for (j = 0; j < cnt; j++)
            {
                // The tail starts right after the last full chunk, at (len / BLE_MaxT) * BLE_MaxT.
                lastBLESendBuf[j] = buf[((len / Define.BLE_MaxT) * Define.BLE_MaxT) + j];
            }
            SPP_LESend(lastBLESendBuf);

        }
    }

    /**
     * Acts only while the current frame is still unacknowledged. It sends the head of
     * SendbufferList twice, then posts WHAT_IS_CONNECT_ERROR and broadcasts a false connection
     * state.
     */
    private static void SendAgain()
    {
        if (DataStruct.U0RcvFrameFlg == 0)
        {
            int k = 0;
            int cnt = 0;
            do
            {
                if (DataStruct.SendbufferList.size() >0)
                {
                    APP_SendPack(DataStruct.SendbufferList.get(0), DataStruct.SendbufferList.get(0).length);
                }
                k++;
                if (k > 800)
                {
                    if (DataStruct.SendbufferList.size() > 0)
                    {
                        APP_SendPack(DataStruct.SendbufferList.get(0), DataStruct.SendbufferList.get(0).length);
                    }
                }
                cnt++;
            } while (cnt < 2);

            Message message = Message.obtain();
            message.what = WHAT_IS_CONNECT_ERROR;
            uiHandler.sendMessage(message);

            Intent intent = new Intent();
            intent.setAction("android.intent.action.FLASHUI_BroadcastReceiver");
            intent.putExtra("msg", "BoardCast_FlashUI_CongyinnectStateERROR");
            intent.putExtra("state", false);
            mContext.sendBroadcast(intent);
        }
    }

    public static BleChatService getBleChatService() {
        return bleServiceS;
    }

    /**
     * Replaces the shared session and returns the value passed in, so a caller can chain a call on
     * it.
     */
    public static BleChatService setBleChatService(BleChatService bleChatService) {
        ServiceConn.bleServiceS = bleChatService;
        return bleChatService;
    }


    /**
     * Exposes the instance handler so that a new BleChatService can post its state and read
     * messages to it.
     */
    public static Handler getSppLeHandler(ServiceConn serviceConn){
        return serviceConn.mHandlerOfSPP_LE;
    }
    /**
     * Static UI dispatcher. Other code posts a what code with an optional arg1, and each case
     * either updates DataStruct or fires a broadcast with action FLASHUI_BroadcastReceiver and a
     * msg extra naming the page to refresh. The no-argument Handler constructor ties it to the
     * looper of the thread that first initialises this class.
     */
    @SuppressLint("HandlerLeak")
    public static Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case ServiceConn.WHAT_IS_CONNECT_ERROR:
                    // The link was lost or a send gave up; disconnectSet resets the protocol state
                    // and drops the session.
                    disconnectSet();
                    break;
                case WHAT_IS_CONNECT_RIGHT:
                    LorriRex.InitLoad();
                    // Setting isConnecting here is what lets the sRunnable loop start sending.
                    DataStruct.isConnecting = true;

                   ToolUitl.showShortToast(getContext(), getContext().getResources().getString(R.string.try_connect));

                    break;
                case WHAT_IS_INIT_LOADING:
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.FLASHUI_BroadcastReceiver");
                    intent.putExtra("msg", "BoardCast_FlashUI_ShowLoading");
                    getContext().sendBroadcast(intent);
                    break;
                case WHAT_IS_SYNC_SUCESS:
                    // Posted by the sender once a batch queued with read_and_save has drained.
                    ServiceConn.notifyConnected();
                    ToolUitl.showShortToast(getContext(), getContext().getString(R.string.data_success));
                    Intent intent1 = new Intent();
                    intent1.setAction("android.intent.action.FLASHUI_BroadcastReceiver");
                    intent1.putExtra("msg", "BoardCast_FlashUI_ConnectState");
                    intent1.putExtra("state", true);
                    getContext().sendBroadcast(intent1);
                    Intent intent2 = new Intent();
                    intent2.setAction("android.intent.action.FLASHUI_BroadcastReceiver");
                    intent2.putExtra("msg", "BoardCast_FlashUI_AllPage");
                    getContext().sendBroadcast(intent2);
                    break;
                case WHAT_IS_INPUTSOURCE:
                    // The received copy and the outgoing copy both take the device's value, so the
                    // two stay equal.
                    DataStruct.RcvDeviceData.SYS.input_source = msg.arg1;
                    DataStruct.SendDeviceData.SYS.input_source = msg.arg1;
                    Intent intent3 = new Intent();
                    intent3.setAction("android.intent.action.FLASHUI_BroadcastReceiver");
                    intent3.putExtra("msg", "BoardCast_FlashUI_InputSource");
                    getContext().sendBroadcast(intent3);
                    break;
                case WHAT_IS_FLASHHOME:
                    Intent intent4 = new Intent();
                    intent4.setAction("android.intent.action.FLASHUI_BroadcastReceiver");
                    intent4.putExtra("msg", "BoardCast_FlashUI_HomePage");
                    getContext().sendBroadcast(intent4);
                    break;
                case WHAT_MUSIC:
                    Intent intent5 = new Intent();
                    intent5.setAction("android.intent.action.FLASHUI_BroadcastReceiver");
                    intent5.putExtra("msg", "BoardCast_FlashUI_MusicPage");
                    getContext().sendBroadcast(intent5);
                    break;
                case WHAT_IS_FLASHMAINVOL:
                    // arg1 holds the 16-bit volume that ProcessRcvData has already combined from
                    // two bytes.
                    DataStruct.RcvDeviceData.SYS.main_vol = msg.arg1;
                    DataStruct.SendDeviceData.SYS.main_vol = msg.arg1;
                    Intent intent6 = new Intent();
                    intent6.setAction("android.intent.action.FLASHUI_BroadcastReceiver");
                    intent6.putExtra("msg", "BoardCast_FlashUI_HomePage");
                    getContext().sendBroadcast(intent6);
                    break;
                case WHAT_IS_FLASHMUTE:
                    DataStruct.RcvDeviceData.SYS.MainvolMuteFlg = msg.arg1;
                    DataStruct.SendDeviceData.SYS.MainvolMuteFlg = msg.arg1;
                    Intent intent7 = new Intent();
                    intent7.setAction("android.intent.action.FLASHUI_BroadcastReceiver");
                    intent7.putExtra("msg", "BoardCast_FlashUI_HomePage");
                    getContext().sendBroadcast(intent7);
                    break;
                case WHAT_Current_Music:
                    Intent intent8 = new Intent();
                    intent8.setAction("android.intent.action.FLASHUI_BroadcastReceiver");
                    intent8.putExtra("msg", "BoardCast_FlashUI_Floder");
                    getContext().sendBroadcast(intent8);
                    break;
            }
        }
    };
    /**
     * Asks the UI to refresh the music page 100 ms after it starts. It runs once from initService,
     * and again on a new thread for each status frame on system channel 3.
     */
    private static Runnable eRunnable=new Runnable(){
        @Override
        public void run() {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            Message uiMsg = Message.obtain();
            uiMsg.what = ServiceConn.WHAT_MUSIC;
            uiHandler.sendMessage(uiMsg);
        }

    };

    /**
     * Puts the receive parser back to searching for a header and clears both the resend request
     * and the acknowledgement flag. Each send calls it first, so bytes or flags left over from an
     * earlier frame cannot end the new wait.
     */
    private static void clearRecFlag() {
        DataStruct.U0HeadFlg = false;
        DataStruct.U0DataCnt = 0;
        DataStruct.U0HeadCnt = 0;
        Again_Send = false;
        DataStruct.U0RcvFrameFlg = 0;
    }

    /**
     * Receives BleChatService events on the thread that created the service. For
     * MESSAGE_STATE_CHANGE, states 0 and 1 become a connection error, state 3 becomes a successful
     * connect, and other states are ignored. MESSAGE_READ carries the raw bytes in obj and their
     * count in arg1.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mHandlerOfSPP_LE = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case Define.MESSAGE_STATE_CHANGE:
                    switch (msg.arg1)
                    {
                        case 0:
                        case 1:
                            Message MSG = Message.obtain();
                            MSG.what = ServiceConn.WHAT_IS_CONNECT_ERROR;
                            uiHandler.sendMessage(MSG);
                            break;

                        case 3:
                            Message MSG1 = Message.obtain();
                            MSG1.what = ServiceConn.WHAT_IS_CONNECT_RIGHT;
                            uiHandler.sendMessage(MSG1);
                            break;
                    }
                    break;

                case Define.MESSAGE_READ:
                    byte[] buf = (byte[]) msg.obj;
                    int len = msg.arg1;
                    int i;
                    // hex dump of the received bytes, not used further
                    String dump = ",Data<";
                    for (i = 0; i < len; i++)
                    {
                        String hex = Integer.toHexString(buf[i] & 0XFF).toLowerCase();
                        if (hex.length() == 1)
                        {
                            hex = "0" + hex;
                        }

                        // i is raised to the 1-based position while the separator is chosen, so a
                        // space follows every fourth byte except the last: eight bytes print as
                        // aabbccdd eeff0011. i is lowered again before the loop increment.
                        i++;
                        if (i % 4 == 0 && i != len)
                        {
                            dump = dump + hex + " ";
                        }
                        else
                        {
                            dump = dump + hex;
                        }
                        i--;
                    }

                    for (i = 0; i < len; i++)
                    {
                        // Each byte is masked to 0–255 before it enters the parser, so byte values
                        // above 127 are not sign-extended.
                        ReceiveDataFromDevice(buf[i] & 0XFF);
                    }
                    break;

            }
        }
    };


    /**
     * Sender loop on sThread. While connected, each pass sends and waits for at most one frame. If
     * LorriRex.isListNull() is false, that is a SendbufferList frame. Otherwise, once
     * U0SendFrameFlg is 0, it is a sendListbufferList frame, or a channel-3 status poll when
     * LorriRex.isBleListNull() reports that list empty too.
     */
    private Runnable sRunnable = new Runnable() {

        @Override
        public void run() {
            while (sThread == Thread.currentThread()) {
                if (DataStruct.isConnecting) {
                    if (!LorriRex.isListNull())
                    {
                        runSendListPackage(ServiceConn.this);
                        if (!LorriRex.isListNull())
                        {
                            // The head frame is removed only after sendListPackage returns, so
                            // every resend inside it repeats the same frame.
                            DataStruct.SendbufferList.remove(0);
                        }
                        if (LorriRex.isListNull())
                        {
                            // read_and_save is cleared before posting, so the success message goes
                            // out once per batch.
                            if (Define.read_and_save){
                                Define.read_and_save=false;
                                Message msg=Message.obtain();
                                msg.what=ServiceConn.WHAT_IS_SYNC_SUCESS;
                                uiHandler.sendMessage(msg);
                            }
                        }
                    }
                    else {
                        if (Define.U0SynDataSucessFlg)
                        {
                            // Runs on each idle pass once connected() has set the sync flag.
                            LorriRex.Compared(true);
                        }
                        if (DataStruct.U0SendFrameFlg ==0)
                        {
                            if (!LorriRex.isBleListNull())
                            {
                                runSendBleListPackage(ServiceConn.this);
                                try {
                                    // Pause of 150 ms after a list request before it is removed
                                    // from sendListbufferList.
                                    Thread.sleep(150);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                if (!LorriRex.isBleListNull())
                                {
                                    DataStruct.sendListbufferList.remove(0);
                                }
                            }
                            else
                            {
                                runSendLedPackage();
								try {
									// Sets the polling pace: each status request is followed by
									// 200 ms, so an idle connection asks for status about every
									// 200 ms plus the reply time.
									Thread.sleep(200);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}

                        }
                    }

                }
            }
        }

    };

    /**
     * Static bridges that let the runnable reach the instance send methods.
     */
    public static void runSendListPackage(ServiceConn serviceConn) {
        serviceConn.sendListPackage();
    }
    public static void runSendBleListPackage(ServiceConn serviceConn){
        serviceConn.sendBleListPackage();
    }
    public static void runSendLedPackage(){
        sendLedPackage();
    }

    /**
     * Called from uiHandler when a read_and_save batch completes.
     */
    public static void notifyConnected() {
        connected();
    }


    /**
     * Null until onCreate has run initService.
     */
    public static Context getContext() {
        return mContext;
    }
    /**
     * mContext is assigned before either thread starts, because both the send loop and the
     * uiHandler path reached by eRunnable broadcast through it.
     */
    private void initService() {
        mContext = getApplicationContext();
        sThread = new Thread(sRunnable);
        sThread.start();
        eThread=new Thread(eRunnable);
        eThread.start();

    }

    private void initHandlerService() {

    }

    /**
     * Acts on one frame that passed the header, end-byte and checksum tests. Header fields are
     * read from RcvDeviceData and the payload from DataBuf index 10 on, with multi-byte values
     * little-endian (low byte plus high byte times 256). DATA_ACK frames are decoded by data type
     * and channel. DATA_ACK and RIGHT_ACK then set U0RcvFrameFlg to 1, which ends the sender's
     * wait, except in the version-mismatch case below. ERROR_ACK asks for a resend.
     */
    public void ProcessRcvData() {
        int i;

        if (DataStruct.RcvDeviceData.FrameType == DataStruct.DATA_ACK)
        {
            if (DataStruct.RcvDeviceData.DataType == Define.INPUT)
            {
                // Input and output channel data go to LorriRex.FillRecDataStruct with the channel
                // number and the raw buffer.
                LorriRex.FillRecDataStruct(Define.INPUT, DataStruct.RcvDeviceData.ChannelID, DataStruct.RcvDeviceData.DataBuf,true);

            }
            else if (DataStruct.RcvDeviceData.DataType == Define.OUTPUT)
            {
                LorriRex.FillRecDataStruct(Define.OUTPUT, DataStruct.RcvDeviceData.ChannelID, DataStruct.RcvDeviceData.DataBuf,true);

            }
            else if (DataStruct.RcvDeviceData.DataType == Define.SYSTEM)
            {
                switch (DataStruct.RcvDeviceData.ChannelID)
                {
                    case 3:
                    {
                        // input source, volume, mute and player state
                        if (MacCfg.inputsource_temp!=DataStruct.RcvDeviceData.DataBuf[10]){

                            // The UI is told only when the input source differs from the last
                            // value seen.
                            MacCfg.inputsource_temp=DataStruct.RcvDeviceData.DataBuf[10];
                            Message msg=Message.obtain();
                            msg.arg1=MacCfg.inputsource_temp;
                            msg.what=WHAT_IS_INPUTSOURCE;
                            uiHandler.sendMessage(msg);
                        }
                        // While main_vol_click is set, the reported volume is ignored. With the
                        // count starting at 0, frames 1 to 4 are skipped; on the fifth the count
                        // resets, the click flag clears and the value is compared.
                        if (MacCfg.main_vol_click){
                            MacCfg.main_vol_count++;
                            if (MacCfg.main_vol_count>=5){
                                MacCfg.main_vol_count=0;
                                MacCfg.main_vol_click=false;
                                // Volume is a 16-bit little-endian pair: bytes 0x2C and 0x01 give
                                // 44 + 1 * 256 = 300.
                                if (MacCfg.main_vol_temp!=(DataStruct.RcvDeviceData.DataBuf[11]+DataStruct.RcvDeviceData.DataBuf[12]*256)){
                                    MacCfg.main_vol_temp=DataStruct.RcvDeviceData.DataBuf[11]+DataStruct.RcvDeviceData.DataBuf[12]*256;
                                    Message msg1=Message.obtain();
                                    msg1.arg1=MacCfg.main_vol_temp;
                                    msg1.what=WHAT_IS_FLASHMAINVOL;
                                    uiHandler.sendMessage(msg1);

                                }
                            }
                        }else{
                            if (MacCfg.main_vol_temp!=(DataStruct.RcvDeviceData.DataBuf[11]+DataStruct.RcvDeviceData.DataBuf[12]*256)){
                                MacCfg.main_vol_temp=DataStruct.RcvDeviceData.DataBuf[11]+DataStruct.RcvDeviceData.DataBuf[12]*256;
                                Message msg1=Message.obtain();
                                msg1.arg1=MacCfg.main_vol_temp;
                                msg1.what=WHAT_IS_FLASHMAINVOL;
                                uiHandler.sendMessage(msg1);
                            }
                        }

                        // Same five-frame hold-off as for volume, applied to the mute byte at
                        // index 13.
                        if (MacCfg.main_mute_click){
                            MacCfg.main_mute_count++;
                            if (MacCfg.main_mute_count>=5){
                                MacCfg.main_mute_count=0;
                                MacCfg.main_mute_click=false;
                                if (MacCfg.mute_vol_temp!=DataStruct.RcvDeviceData.DataBuf[13]){
                                    MacCfg.mute_vol_temp=DataStruct.RcvDeviceData.DataBuf[13];
                                    Message msg1=Message.obtain();
                                    msg1.arg1=MacCfg.mute_vol_temp;
                                    msg1.what=WHAT_IS_FLASHMUTE;
                                    uiHandler.sendMessage(msg1);

                                }
                            }
                        }else{
                            if (MacCfg.mute_vol_temp!=DataStruct.RcvDeviceData.DataBuf[13]){
                                MacCfg.mute_vol_temp=DataStruct.RcvDeviceData.DataBuf[13];
                                Message msg1=Message.obtain();
                                msg1.arg1=MacCfg.mute_vol_temp;
                                msg1.what=WHAT_IS_FLASHMUTE;
                                uiHandler.sendMessage(msg1);
                            }
                        }

                        // Current and total entry IDs and both durations are 16-bit little-endian
                        // pairs at indexes 14 to 21.
                        DataStruct.RcvDeviceData.PLAYER.current_ID=DataStruct.RcvDeviceData.DataBuf[14] + DataStruct.RcvDeviceData.DataBuf[15] * 256;

                        DataStruct.RcvDeviceData.PLAYER.all_ID=DataStruct.RcvDeviceData.DataBuf[16] + DataStruct.RcvDeviceData.DataBuf[17] * 256;

                        DataStruct.RcvDeviceData.PLAYER.current_duration=DataStruct.RcvDeviceData.DataBuf[18] + DataStruct.RcvDeviceData.DataBuf[19] * 256;
                        DataStruct.RcvDeviceData.PLAYER.total_duration=DataStruct.RcvDeviceData.DataBuf[20] + DataStruct.RcvDeviceData.DataBuf[21] * 256;


                        DataStruct.RcvDeviceData.PLAYER.device_online = DataStruct.RcvDeviceData.DataBuf[22];


                        DataStruct.RcvDeviceData.PLAYER.play_mode=DataStruct.RcvDeviceData.DataBuf[23];
                        DataStruct.RcvDeviceData.PLAYER.play_state=DataStruct.RcvDeviceData.DataBuf[24];

                        // name_count throttles track checks: it reaches 4 on every fourth counted
                        // frame, resets to 0, and only then compares the current ID. The play list
                        // branch below shares the same counter.
                        MacCfg.name_count++;

                        if (MacCfg.name_count>3){
                            MacCfg.name_count=0;
                            // A new track name is requested only for a changed ID while the device
                            // is online and on the input source held in Common.currentInputSource.
                            if (MacCfg.CurrentID!=DataStruct.RcvDeviceData.PLAYER.current_ID){
                                if (DataStruct.RcvDeviceData.PLAYER.device_online==1){
                                    if (DataStruct.RcvDeviceData.SYS.input_source==Common.currentInputSource){
                                        MacCfg.CurrentID=DataStruct.RcvDeviceData.PLAYER.current_ID;
                                        LorriRex.ReadCurrentMusic();
                                    }
                                }
                            }
                        }
                        if (DataStruct.RcvDeviceData.PLAYER.device_online==1){
                            if (DataStruct.RcvDeviceData.SYS.input_source==Common.currentInputSource){
                               // Outside a read_and_save batch, a total entry count that differs
                               // from the saved one restarts the play list read through ReadList.
                               if (!Define.read_and_save){
                                   if (MacCfg.saveLocalAllID!=DataStruct.RcvDeviceData.PLAYER.all_ID){
                                       DataStruct.sendListbufferList.clear();

                                       DataStruct.first_connect=true;

                                       ReadList();
                                   }
                               }
                            }

                        }

                        // A new thread per status frame posts the music page refresh 100 ms later.
                        new Thread(eRunnable).start();
                        break;
                    }
                    case Define.SYSTEM_Group:
                        // UserID is range-checked against UserGroup before 16 payload bytes are
                        // stored as that group's characters.
                        if (DataStruct.RcvDeviceData.UserID >= 0 && DataStruct.RcvDeviceData.UserID < DataStruct.RcvDeviceData.SYS.UserGroup.length)
                        {
                            for(i = 0; i < 16; i++)
                            {
                                DataStruct.RcvDeviceData.SYS.UserGroup[DataStruct.RcvDeviceData.UserID][i] = (char)DataStruct.RcvDeviceData.DataBuf[i + 10];
                            }
                        }

                        break;
                    case Define.SOFT_VERSION:
                    {
                        // device version string
                        char version[] = new char[17];
                        // Seventeen payload bytes, DataBuf 10 to 26, become the version string,
                        // with each value cast straight to a char.
                        int j = 0;
                        version[16]=0;
                        for (j = 0; j < 17; j++)
                        {
                            version[j] = (char)DataStruct.RcvDeviceData.DataBuf[j+10];
                        }
                        Define.DeviceVerString = String.valueOf(version);
                        System.out.println("BUG 版本号>>>"+Define.DeviceVerString);

                        Message msg=Message.obtain();
                        msg.what=ServiceConn.WHAT_IS_FLASHHOME;
                        uiHandler.sendMessage(msg);
                        // A version without Define.MCUString sets DeviceVerErrorFlg and returns
                        // before the end of the method, so U0RcvFrameFlg is not set for this
                        // frame. A match clears the flag and shows the loading screen.
                        if (!Define.DeviceVerString.contains(Define.MCUString)){
                            DeviceVerErrorFlg=true;
                            return;
                        }else {
                            DeviceVerErrorFlg=false;
                            Message uiMsg = Message.obtain();
                            uiMsg.what = ServiceConn.WHAT_IS_INIT_LOADING;
                            uiHandler.sendMessage(uiMsg);
                        }

                        break;
                    }
                    case Define.SYSTEM_DATA:
                        // System data block: fields at indexes 10 to 17, with the main volume as a
                        // little-endian pair at 12 and 13.
                        DataStruct.RcvDeviceData.SYS.input_source = DataStruct.RcvDeviceData.DataBuf[10];
                        DataStruct.RcvDeviceData.SYS.SourceDefine = DataStruct.RcvDeviceData.DataBuf[11];
                        DataStruct.RcvDeviceData.SYS.main_vol = DataStruct.RcvDeviceData.DataBuf[12] + DataStruct.RcvDeviceData.DataBuf[13] * 256;
                        DataStruct.RcvDeviceData.SYS.noisegate_t = DataStruct.RcvDeviceData.DataBuf[14];
                        DataStruct.RcvDeviceData.SYS.MainvolMuteFlg = DataStruct.RcvDeviceData.DataBuf[15];
                        DataStruct.RcvDeviceData.SYS.SYS_CH_modle=DataStruct.RcvDeviceData.DataBuf[16];
                        DataStruct.RcvDeviceData.SYS.none1=DataStruct.RcvDeviceData.DataBuf[17];

                        break;
                    case Define.SYSTEM_DATA_TYPE_1:
                        // Speaker types for outputs 1 to 12 sit at payload bytes 10 to 21, one
                        // byte each.
                        DataStruct.RcvDeviceData.SYS.out1_spk_type = DataStruct.RcvDeviceData.DataBuf[10];
                        DataStruct.RcvDeviceData.SYS.out2_spk_type = DataStruct.RcvDeviceData.DataBuf[11];
                        DataStruct.RcvDeviceData.SYS.out3_spk_type = DataStruct.RcvDeviceData.DataBuf[12];
                        DataStruct.RcvDeviceData.SYS.out4_spk_type = DataStruct.RcvDeviceData.DataBuf[13];
                        DataStruct.RcvDeviceData.SYS.out5_spk_type = DataStruct.RcvDeviceData.DataBuf[14];
                        DataStruct.RcvDeviceData.SYS.out6_spk_type = DataStruct.RcvDeviceData.DataBuf[15];
                        DataStruct.RcvDeviceData.SYS.out7_spk_type = DataStruct.RcvDeviceData.DataBuf[16];
                        DataStruct.RcvDeviceData.SYS.out8_spk_type = DataStruct.RcvDeviceData.DataBuf[17];
                        DataStruct.RcvDeviceData.SYS.out9_spk_type = DataStruct.RcvDeviceData.DataBuf[18];
                        DataStruct.RcvDeviceData.SYS.out10_spk_type = DataStruct.RcvDeviceData.DataBuf[19];
                        DataStruct.RcvDeviceData.SYS.out11_spk_type = DataStruct.RcvDeviceData.DataBuf[20];
                        DataStruct.RcvDeviceData.SYS.out12_spk_type = DataStruct.RcvDeviceData.DataBuf[21];

                        DataStruct.RcvDeviceData.SYS.none2=DataStruct.RcvDeviceData.DataBuf[22];
                        DataStruct.RcvDeviceData.SYS.none3=DataStruct.RcvDeviceData.DataBuf[23];
                        DataStruct.RcvDeviceData.SYS.none4=DataStruct.RcvDeviceData.DataBuf[24];
                        DataStruct.RcvDeviceData.SYS.none5=DataStruct.RcvDeviceData.DataBuf[25];
                        break;
                    case Define.SYSTEM_INPUT_VOL:
                        // Per-source input levels, one byte each from index 10.
                        DataStruct.RcvDeviceData.SYS.HighLevelVol=DataStruct.RcvDeviceData.DataBuf[10];
                        DataStruct.RcvDeviceData.SYS.LowlevelVol=DataStruct.RcvDeviceData.DataBuf[11];
                        DataStruct.RcvDeviceData.SYS.BluetoothVol=DataStruct.RcvDeviceData.DataBuf[12];
                        DataStruct.RcvDeviceData.SYS.DigitVol=DataStruct.RcvDeviceData.DataBuf[13];
                        DataStruct.RcvDeviceData.SYS.PlayerVol=DataStruct.RcvDeviceData.DataBuf[14];
                        DataStruct.RcvDeviceData.SYS.UsbAudioVol=DataStruct.RcvDeviceData.DataBuf[15];
                        DataStruct.RcvDeviceData.SYS.none7=DataStruct.RcvDeviceData.DataBuf[16];
                        DataStruct.RcvDeviceData.SYS.none8=DataStruct.RcvDeviceData.DataBuf[17];
                        break;
                    case Define.SYSTEM_NOISE:
                        DataStruct.RcvDeviceData.SYS.Plawbackmoder=DataStruct.RcvDeviceData.DataBuf[10];
                        DataStruct.RcvDeviceData.SYS.Shutdowndelay=DataStruct.RcvDeviceData.DataBuf[11];
                        DataStruct.RcvDeviceData.SYS.Waitmode=DataStruct.RcvDeviceData.DataBuf[12];
                        DataStruct.RcvDeviceData.SYS.Noise=DataStruct.RcvDeviceData.DataBuf[13];
                        DataStruct.RcvDeviceData.SYS.language=DataStruct.RcvDeviceData.DataBuf[14];
                        DataStruct.RcvDeviceData.SYS.Reverse=DataStruct.RcvDeviceData.DataBuf[15];
                        DataStruct.RcvDeviceData.SYS.CEffect=DataStruct.RcvDeviceData.DataBuf[16];
                        DataStruct.RcvDeviceData.SYS.SEffect=DataStruct.RcvDeviceData.DataBuf[17];
                        break;
                    case Define.SYSTEM_DATA_Mixer:
                        DataStruct.RcvDeviceData.SYS.Autosource=DataStruct.RcvDeviceData.DataBuf[10];
                        DataStruct.RcvDeviceData.SYS.attenuation=DataStruct.RcvDeviceData.DataBuf[11];
                        DataStruct.RcvDeviceData.SYS.BootSource=DataStruct.RcvDeviceData.DataBuf[12];
                        DataStruct.RcvDeviceData.SYS.SourBit=DataStruct.RcvDeviceData.DataBuf[13];
                        // Pawss is a 32-bit little-endian value from bytes 14 to 17, so 01 00 00
                        // 00 gives 1. The int sum can wrap when byte 17 is 128 or more, but it is
                        // 0 only when all four bytes are 0, so Encrypt is true exactly when any of
                        // them is non-zero.
                        DataStruct.RcvDeviceData.SYS.Pawss=DataStruct.RcvDeviceData.DataBuf[14] + (DataStruct.RcvDeviceData.DataBuf[15]*256) +
                                (DataStruct.RcvDeviceData.DataBuf[16]*256*256) + (DataStruct.RcvDeviceData.DataBuf[17]*256*256*256);
                        if (DataStruct.RcvDeviceData.DataBuf[14] + (DataStruct.RcvDeviceData.DataBuf[15]*256) +
                                (DataStruct.RcvDeviceData.DataBuf[16]*256*256) + (DataStruct.RcvDeviceData.DataBuf[17]*256*256*256)!=0){
                            MacCfg.Encrypt=true;
                        }else{
                            MacCfg.Encrypt=false;
                        }

                        break;
                }
            }
            else if (DataStruct.RcvDeviceData.DataType == Define.PLAYER)
            {
                if (DataStruct.RcvDeviceData.ChannelID == Define.BT_SOFT_VERSION)
                {
                    // Bluetooth firmware version as three decimal bytes joined by dots; 1, 4 and
                    // 12 give 1.4.12.
                    Define.About_Bt_version = String.valueOf(DataStruct.RcvDeviceData.DataBuf[10]) + "." + String.valueOf(DataStruct.RcvDeviceData.DataBuf[11]) + "." + String.valueOf(DataStruct.RcvDeviceData.DataBuf[12]);
                }
                else if (DataStruct.RcvDeviceData.ChannelID == Define.current_list)
                {
                    // play list entry
                    if (MacCfg.reset_click){
                        // While reset_click is set, the payload is ignored and the current entry
                        // is requested again. After the fourth such reply, reset_count passes 3
                        // and both reset fields clear.
                        MacCfg.reset_count++;
                        LorriRex.ReadListInfo(MacCfg.CurrentListID);
                        if (MacCfg.reset_count>3){
                            MacCfg.reset_click=false;
                            MacCfg.reset_count=0;
                        }
                    }else {
                        // Entry layout: durations at 10 to 13, file ID at 14 and 15, total entries
                        // at 16 and 17, this entry's list position at 18 and 19, play state at 21
                        // and online flag at 22. These are followed by a length-prefixed folder
                        // name and a length-prefixed file name.
                        DataStruct.RcvDeviceData.PLAYER.current_duration = DataStruct.RcvDeviceData.DataBuf[10] + DataStruct.RcvDeviceData.DataBuf[11] * 256;
                        DataStruct.RcvDeviceData.PLAYER.total_duration = DataStruct.RcvDeviceData.DataBuf[12] + DataStruct.RcvDeviceData.DataBuf[13] * 256;

                        DataStruct.RcvDeviceData.PLAYER.fileId = DataStruct.RcvDeviceData.DataBuf[14] + DataStruct.RcvDeviceData.DataBuf[15] * 256;

                        DataStruct.RcvDeviceData.PLAYER.all_ID = DataStruct.RcvDeviceData.DataBuf[16] + DataStruct.RcvDeviceData.DataBuf[17] * 256;

                        // The position reported by the device also becomes MacCfg.CurrentListID,
                        // so the next request follows the device's numbering.
                        DataStruct.RcvDeviceData.PLAYER.current_list_ID = MacCfg.CurrentListID = DataStruct.RcvDeviceData.DataBuf[18] + DataStruct.RcvDeviceData.DataBuf[19] * 256;

                        DataStruct.RcvDeviceData.PLAYER.device_busyFlag = 0;

                        DataStruct.RcvDeviceData.PLAYER.play_state = DataStruct.RcvDeviceData.DataBuf[21];

                        DataStruct.RcvDeviceData.PLAYER.device_online = DataStruct.RcvDeviceData.DataBuf[22];

                        // The folder name length is at 23 and its bytes start at 24;
                        // copyLengthField clamps the count to both buffers.
                        DataStruct.RcvDeviceData.PLAYER.bt_foldername_length = copyLengthField(DataStruct.RcvDeviceData.DataBuf, 24, DataStruct.RcvDeviceData.DataBuf[23], DataStruct.RcvDeviceData.PLAYER.bt_foldername_buf);
                        DataStruct.RcvDeviceData.PLAYER.bt_foldername = getName(DataStruct.RcvDeviceData.PLAYER.bt_foldername_length, DataStruct.RcvDeviceData.PLAYER.bt_foldername_buf);

                        // The file name's length byte follows the folder name. With a folder
                        // length of 6, the folder uses 24 to 29, the length byte is 30 and the
                        // file name starts at 31. An index past the buffer gives an empty file
                        // name.
                        int documentLengthIndex = 23 + 1 + DataStruct.RcvDeviceData.PLAYER.bt_foldername_length;
                        if (documentLengthIndex < DataStruct.RcvDeviceData.DataBuf.length) {
                            DataStruct.RcvDeviceData.PLAYER.bt_document_length = copyLengthField(DataStruct.RcvDeviceData.DataBuf, documentLengthIndex + 1, DataStruct.RcvDeviceData.DataBuf[documentLengthIndex], DataStruct.RcvDeviceData.PLAYER.bt_document_buf);
                        } else {
                            DataStruct.RcvDeviceData.PLAYER.bt_document_length = 0;
                        }
                        DataStruct.RcvDeviceData.PLAYER.bt_document = getName(DataStruct.RcvDeviceData.PLAYER.bt_document_length, DataStruct.RcvDeviceData.PLAYER.bt_document_buf);

                        // A folder name length of 0 makes the same entry be requested again.
                        if (DataStruct.RcvDeviceData.DataBuf[23] > 0) {
                            if (DataStruct.RcvDeviceData.PLAYER.device_online == 1) {

                                // Shares name_count with the status branch, so a track change is
                                // checked on every fourth counted reply of either kind.
                                MacCfg.name_count++;
                                if (MacCfg.name_count > 3) {
                                    MacCfg.name_count = 0;
                                    if (MacCfg.CurrentID != DataStruct.RcvDeviceData.PLAYER.fileId) {
                                        MacCfg.CurrentID = DataStruct.RcvDeviceData.PLAYER.fileId;
                                        DataStruct.RcvDeviceData.PLAYER.current_ID = MacCfg.CurrentID;
                                        LorriRex.ReadCurrentMusic();
                                    }
                                }

                                // Only entries within the reported total are recorded; a position
                                // past all_ID clears the pending list requests instead.
                                if (MacCfg.CurrentListID <= DataStruct.RcvDeviceData.PLAYER.all_ID) {
                                    // A new folder name closes the current group, writing it out
                                    // if there is one, and starts a new music_info in list.
                                    // Consecutive entries with the same folder name join one
                                    // group.
                                    if (!MacCfg.folder_name_temp.equals(DataStruct.RcvDeviceData.PLAYER.bt_foldername)) {
                                        MacCfg.folder_name_temp = DataStruct.RcvDeviceData.PLAYER.bt_foldername;
                                        if (music!=null){
                                            writeSD(music);
                                        }
                                        music = new music_info();
                                        music.music_name=DataStruct.RcvDeviceData.PLAYER.bt_foldername;
                                        list.add(music);
                                    }
                                    if (music != null) {
                                        file_info fileinfo = new file_info();
                                        fileinfo.file_name=DataStruct.RcvDeviceData.PLAYER.bt_document;
                                        fileinfo.current_music_Id=DataStruct.RcvDeviceData.PLAYER.current_list_ID;
                                        music.file_info_name.add(fileinfo);
                                        // At the last entry, where the position equals all_ID, the
                                        // final group is written and all_ID is saved both in
                                        // MacCfg and in SharedPreferences. That keeps ReadList
                                        // from restarting the read while the device count stays
                                        // the same.
                                        if (MacCfg.CurrentListID==DataStruct.RcvDeviceData.PLAYER.all_ID){
                                            writeSD(music);
                                            MacCfg.saveLocalAllID=DataStruct.RcvDeviceData.PLAYER.all_ID;
                                            SharedPreferences sharedPreferences=getSharedPreferences(Define.MusicAllID, Context.MODE_PRIVATE);
                                            SharedPreferences.Editor editor=sharedPreferences.edit();
                                            editor.putInt(Define.allID,DataStruct.RcvDeviceData.PLAYER.all_ID);
                                            editor.apply();
                                        }
                                    }

                                    // device_busyFlag was set to 0 when this entry was parsed, so
                                    // the position advances here.
                                    if (DataStruct.RcvDeviceData.PLAYER.device_busyFlag == 0) {
                                        MacCfg.CurrentListID++;
                                    }

                                    // Requests the next entry until the position passes the total:
                                    // with all_ID 3, the replies for 1, 2 and 3 request 2, then 3,
                                    // then nothing.
                                    if (MacCfg.CurrentListID <= DataStruct.RcvDeviceData.PLAYER.all_ID) {
                                        LorriRex.ReadListInfo(MacCfg.CurrentListID);
                                    }

                                    Message uiMsg = Message.obtain();
                                    uiMsg.what = ServiceConn.WHAT_MUSIC;
                                    uiHandler.sendMessage(uiMsg);
                                } else {
                                    DataStruct.sendListbufferList.clear();
                                }
                            }
                        } else {
                            LorriRex.ReadListInfo(MacCfg.CurrentListID);
                        }
                    }
                }
                else if (DataStruct.RcvDeviceData.ChannelID == Define.current_music_info)
                {
                    // name of the current song
                    DataStruct.RcvDeviceData.PLAYER.current_song_name_length=copyLengthField(DataStruct.RcvDeviceData.DataBuf, 11, DataStruct.RcvDeviceData.DataBuf[10], DataStruct.RcvDeviceData.PLAYER.current_song_buf);
                    // The length byte is at 10 and the UTF-16 bytes start at 11. The UI refresh is
                    // posted only when the decoded name differs from MacCfg.CurrentName.
                    DataStruct.RcvDeviceData.PLAYER.current_song_name=getName(DataStruct.RcvDeviceData.PLAYER.current_song_name_length,DataStruct.RcvDeviceData.PLAYER.current_song_buf);

                    if (!MacCfg.CurrentName.equals(DataStruct.RcvDeviceData.PLAYER.current_song_name)){
                        MacCfg.CurrentName=DataStruct.RcvDeviceData.PLAYER.current_song_name;
                        Message msg=Message.obtain();
                        msg.what=WHAT_Current_Music;
                        uiHandler.sendMessage(msg);
                    }

                }
            }
        }
        else if (DataStruct.RcvDeviceData.FrameType == DataStruct.ERROR_ACK)
        {
            // the device asks for the last frame again
            Again_Send = true;
            // Returning here leaves U0RcvFrameFlg at 0, so the waiting sender keeps waiting and
            // resends because Again_Send is set.
            DataStruct.U0RcvFrameFlg = 0;
            return;
        }
        else if (DataStruct.RcvDeviceData.FrameType != DataStruct.RIGHT_ACK)
        {
            // Frame types other than DATA_ACK, ERROR_ACK and RIGHT_ACK leave every flag unchanged.
            return;
        }
        // Reached for DATA_ACK and RIGHT_ACK frames; this is the acknowledgement the send wait
        // loops poll for.
        DataStruct.U0RcvFrameFlg = 1;
    }

    /**
     * Handles broadcasts with action Connect_Broad_BroadcastReceiver. Only the msg value
     * BoardCast_ConnectToSomeoneDevice is acted on, using the address extra.
     */
    public class Connect_Broad_BroadcastReceiver extends BroadcastReceiver{


        @Override
        public void onReceive(Context context, Intent intent) {
            String cmd = intent.getExtras().get("msg").toString();
            if (cmd.equals("BoardCast_ConnectToSomeoneDevice")) {

                String address=intent.getStringExtra("address");
                //连接
                if (getBleChatService()!=null){

                    // Any existing session is closed and cleared first, so only one BleChatService
                    // is attached at a time.
                    getBleChatService().disconnect();
                    setBleChatService(null);
                }
                // The new session reports to this service's mHandlerOfSPP_LE, which turns its
                // state changes into uiHandler messages.
                setBleChatService(new BleChatService(address,ServiceConn.getSppLeHandler(ServiceConn.this)));
                getBleChatService().connectDevice();

            }
        }
    }





    /**
     * Marks the sync as done, empties the pending frame queue, and broadcasts the connected state
     * and a refresh of all pages. When the device is online on the current input source, it also
     * requests the current track and a possible play list reload. read_and_save is cleared last,
     * so the sender does not post a second success message.
     */
    private static void connected(){
        Define.U0SynDataSucessFlg=true;
        DataStruct.SendbufferList.clear();
        LorriRex.Compared(false);
        Intent intent2 = new Intent();
        intent2.setAction("android.intent.action.FLASHUI_BroadcastReceiver");
        intent2.putExtra("msg", "BoardCast_FlashUI_ConnectState");
        intent2.putExtra("state", true);
        mContext.sendBroadcast(intent2);
        Intent intent1 = new Intent();
        intent1.setAction("android.intent.action.FLASHUI_BroadcastReceiver");
        intent1.putExtra("msg", "BoardCast_FlashUI_ShowLoading");
        mContext.sendBroadcast(intent1);
        Intent intent = new Intent();
        intent.setAction("android.intent.action.FLASHUI_BroadcastReceiver");
        intent.putExtra("msg", "BoardCast_FlashUI_AllPage");
        mContext.sendBroadcast(intent);
        if (DataStruct.RcvDeviceData.PLAYER.device_online==1){
            if (DataStruct.RcvDeviceData.SYS.input_source == Common.currentInputSource){
                LorriRex.ReadCurrentMusic();
                ReadList();
            }
        }
        Define.read_and_save=false;
    }

    /**
     * Resets the connection state after a link loss or a failed send. Setting isConnecting to
     * false and U0RcvFrameFlg to 1 lets any send wait loop exit. first_connect is raised so that
     * later status frames can start ReadList again. The session is closed last and the field
     * cleared.
     */
    public static void disconnectSet(){

        Define.DeviceVerString = "";
        DataStruct.first_connect=true;
        Define.read_and_save=false;
        music=null;
        DataStruct.isConnecting=false;
        DataStruct.U0RcvFrameFlg=1;
        DataStruct.U0SendFrameFlg=0;

        DataStruct.SendbufferList.clear();
        Intent intent = new Intent();
        intent.setAction("android.intent.action.FLASHUI_BroadcastReceiver");
        intent.putExtra("msg", "BoardCast_FlashUI_ConnectState");
        intent.putExtra("state", false);
        mContext.sendBroadcast(intent);

        ToolUitl.showShortToast(mContext,"数据断开连接");

        if(bleServiceS!=null){
            bleServiceS.disconnect();
            bleServiceS=null;

        }

    }


    /**
     * Sends the head of SendbufferList and blocks sThread until it is acknowledged. Each tick
     * sleeps 10 ms; after 151 ticks (about 1.5 s) the frame is resent and counted as a retry. An
     * ERROR_ACK or a bad frame causes an immediate resend without counting. The fifth timeout
     * posts WHAT_IS_CONNECT_ERROR and a false state broadcast and returns, about 7.5 s after the
     * first send.
     */
    private void sendListPackage() {
        int OutTimeCnt;
        int BTS_Again;
        clearRecFlag();
        DataStruct.U0SendFrameFlg = 0;
        DataStruct.U0RcvFrameFlg = 0;
        if (!LorriRex.isListNull())
        {

            APP_SendPack(DataStruct.SendbufferList.get(0), DataStruct.SendbufferList.get(0).length);
        }

        OutTimeCnt = 0;
        BTS_Again = 0;
        // Leaves when the frame is acknowledged, when the connection drops, or after five
        // timeouts.
        while (((DataStruct.U0RcvFrameFlg == 0)))
        {
            if(DataStruct.isConnecting)
            {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {

                    System.out.println("BUG sThread Delay Thread.sleep InterruptedException");
                }
            }
            else
            {
                break;
            }
            if (Again_Send)
            {

                Again_Send = false;

                clearRecFlag();
                if (!LorriRex.isListNull())
                {

                    APP_SendPack(DataStruct.SendbufferList.get(0), DataStruct.SendbufferList.get(0).length);

                }
            }
            OutTimeCnt++;
            if (OutTimeCnt > 150)
            {
                if ( !LorriRex.isListNull())
                {

                    clearRecFlag();
                    APP_SendPack(DataStruct.SendbufferList.get(0), DataStruct.SendbufferList.get(0).length);
                }

                BTS_Again++;

                OutTimeCnt = 0;

                if (BTS_Again >= 5)
                {
                    Message message = Message.obtain();
                    message.what = WHAT_IS_CONNECT_ERROR;
                    uiHandler.sendMessage(message);
                    System.out.println("BUG sThread spp WHAT_IS_CONNECT_ERROR OutTimeCnt");
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.FLASHUI_BroadcastReceiver");
                    intent.putExtra("msg", "BoardCast_FlashUI_CongyinnectStateERROR");
                    intent.putExtra("state", false);
                    mContext.sendBroadcast(intent);
                    break;
                }
            }
        }
    }
    /**
     * Builds a READ request with no payload for system channel 3 in SendDeviceData and sends it
     * through LorriRex.Send_to_data. The system channel-3 reply is the frame ProcessRcvData
     * decodes into volume, mute and player fields. It waits with the same timing as
     * sendListPackage and resends on every timeout.
     */
    private static void sendLedPackage() {
        int OutTimeCnt;
        int BTS_Again;
        DataStruct.SendDeviceData.FrameType = Define.READ;
        DataStruct.SendDeviceData.DeviceID = 1;
        DataStruct.SendDeviceData.UserID = 0;
        DataStruct.SendDeviceData.DataType = Define.SYSTEM;
        DataStruct.SendDeviceData.ChannelID = 3;
        DataStruct.SendDeviceData.DataID = 2;
        DataStruct.SendDeviceData.PCFadeInFadeOutFlg = 0;
        DataStruct.SendDeviceData.PcCustom = 0;
        DataStruct.SendDeviceData.DataLen = 0;

        DataStruct.U0SendFrameFlg = 0;
        DataStruct.U0RcvFrameFlg = 0;
        clearRecFlag();
        LorriRex.Send_to_data(true);
        OutTimeCnt = 0;
        BTS_Again = 0;
        while ((DataStruct.U0RcvFrameFlg == 0))
        {
            if(DataStruct.isConnecting)
            {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {

                    System.out.println("BUG sThread bt pack LED_DATA  InterruptedException");
                }
            }
            else
            {
                break;
            }
            if (Again_Send)
            {
                Again_Send = false;
                System.out.println("BUG ## Channel OutTimeCnt BTS_Again,LED_DATA Send again2");
                clearRecFlag();
                LorriRex.Send_to_data(true);
            }
            OutTimeCnt++;
            if (OutTimeCnt > 150)
            {
                clearRecFlag();
                LorriRex.Send_to_data(true);
                BTS_Again++;

                OutTimeCnt = 0;
                if (BTS_Again >= 5)
                {

                    Message message = Message.obtain();
                    message.what = WHAT_IS_CONNECT_ERROR;
                    uiHandler.sendMessage(message);

                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.FLASHUI_BroadcastReceiver");
                    intent.putExtra("msg", "BoardCast_FlashUI_CongyinnectStateERROR");
                    intent.putExtra("state", false);
                    mContext.sendBroadcast(intent);
                    System.out.println("BUG sThread spp WHAT_IS_CONNECT_ERROR LED_DATA");
                    break;
                }
            }
        }
    }

    /**
     * Same send, wait and retry cycle as sendListPackage, applied to the head of
     * sendListbufferList; the caller removes that entry afterwards.
     */
    private void sendBleListPackage(){
        int OutTimeCnt;
        int BTS_Again;
        clearRecFlag();
        DataStruct.U0SendFrameFlg = 0;
        DataStruct.U0RcvFrameFlg = 0;
        if (!LorriRex.isBleListNull())
        {

            APP_SendPack(DataStruct.sendListbufferList.get(0), DataStruct.sendListbufferList.get(0).length);


        }
        OutTimeCnt = 0;
        BTS_Again = 0;
        while (((DataStruct.U0RcvFrameFlg == 0)))
        {
            if(DataStruct.isConnecting)
            {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {

                    System.out.println("BUG sThread Delay Thread.sleep InterruptedException");
                }
            }
            else
            {
                break;
            }
            if (Again_Send)
            {
                Again_Send = false;
                clearRecFlag();
                if (!LorriRex.isBleListNull())
                {
                    APP_SendPack(DataStruct.sendListbufferList.get(0), DataStruct.sendListbufferList.get(0).length);

                }
            }
            OutTimeCnt++;
            if (OutTimeCnt > 150)
            {
                System.out.println("BUG BT Send OutTimeCnt !!! ="+0);
                if ( !LorriRex.isBleListNull())
                {
                    clearRecFlag();
                    APP_SendPack(DataStruct.sendListbufferList.get(0), DataStruct.sendListbufferList.get(0).length);
                }

                BTS_Again++;

                OutTimeCnt = 0;
                if (BTS_Again >= 5)
                {

                    Message message = Message.obtain();
                    message.what = WHAT_IS_CONNECT_ERROR;
                    uiHandler.sendMessage(message);
                    System.out.println("BUG sThread spp WHAT_IS_CONNECT_ERROR OutTimeCnt");
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.FLASHUI_BroadcastReceiver");
                    intent.putExtra("msg", "BoardCast_FlashUI_CongyinnectStateERROR");
                    intent.putExtra("state", false);
                    mContext.sendBroadcast(intent);
                    break;
                }
            }
        }
    }

    /**
     * Byte-by-byte frame parser fed by mHandlerOfSPP_LE. It first needs three HEAD_DATA bytes
     * followed by FrameStar, and any other byte resets the header count to 0. After that, bytes
     * fill DataBuf from index 0 until the frame is complete. Then the header fields are copied
     * out, the end byte is checked, and an XOR checksum decides between calling ProcessRcvData and
     * requesting a resend.
     */
    public void ReceiveDataFromDevice(int Rec_Data)
    {
        if (DataStruct.RcvDeviceData == null)return;
        int i;
        int SUM;

        if (!DataStruct.U0HeadFlg)
        {
            if (Rec_Data == Define.HEAD_DATA && DataStruct.U0HeadCnt == 0)
            {
                DataStruct.U0HeadCnt++;
            }
            else if (Rec_Data == Define.HEAD_DATA && DataStruct.U0HeadCnt == 1)
            {
                DataStruct.U0HeadCnt++;
            }
            else if (Rec_Data == Define.HEAD_DATA && DataStruct.U0HeadCnt == 2)
            {
                DataStruct.U0HeadCnt++;
            }
            else
            {
                if (Rec_Data == Define.FrameStar && DataStruct.U0HeadCnt == 3)
                {
                    DataStruct.U0HeadFlg = true;
                }
                DataStruct.U0HeadCnt = 0;
            }

            // While a header is being sought, the data count stays at 0, so the first byte after
            // FrameStar lands at index 0.
            DataStruct.U0DataCnt = 0;
        }
        else if (DataStruct.U0HeadFlg)
        {
            DataStruct.U0HeadCnt = 0;
            // The last buffer slot stays unused; a frame too long for the buffer is dropped and a
            // resend is requested.
            if (DataStruct.U0DataCnt < (DataStruct.RcvDeviceData.DataBuf.length - 1))
            {
                DataStruct.RcvDeviceData.DataBuf[DataStruct.U0DataCnt++] = Rec_Data;
                // A frame is DataLen + 12 bytes after FrameStar: a 10-byte header, DataLen payload
                // bytes, a checksum and an end byte. With DataLen 8 the frame completes at 20
                // bytes, with the checksum at index 18 and the end byte at 19.
                if (DataStruct.U0DataCnt >= DataStruct.RcvDeviceData.DataBuf[8] + DataStruct.RcvDeviceData.DataBuf[9] * 256 + 16 - 4)
                {
                    DataStruct.RcvDeviceData.FrameType = DataStruct.RcvDeviceData.DataBuf[0];
                    DataStruct.RcvDeviceData.DeviceID = DataStruct.RcvDeviceData.DataBuf[1];
                    DataStruct.RcvDeviceData.UserID = DataStruct.RcvDeviceData.DataBuf[2];
                    DataStruct.RcvDeviceData.DataType = DataStruct.RcvDeviceData.DataBuf[3];
                    DataStruct.RcvDeviceData.ChannelID = DataStruct.RcvDeviceData.DataBuf[4];
                    DataStruct.RcvDeviceData.DataID = DataStruct.RcvDeviceData.DataBuf[5];
                    DataStruct.RcvDeviceData.PCFadeInFadeOutFlg = DataStruct.RcvDeviceData.DataBuf[6];
                    DataStruct.RcvDeviceData.PcCustom = DataStruct.RcvDeviceData.DataBuf[7];
                    DataStruct.RcvDeviceData.DataLen = DataStruct.RcvDeviceData.DataBuf[8] + DataStruct.RcvDeviceData.DataBuf[9] * 256;
                    DataStruct.RcvDeviceData.CheckSum = DataStruct.RcvDeviceData.DataBuf[DataStruct.RcvDeviceData.DataLen + 16 - 6];
                    DataStruct.RcvDeviceData.FrameEnd = DataStruct.RcvDeviceData.DataBuf[DataStruct.RcvDeviceData.DataLen + 16 - 5];
                    DataStruct.U0HeadFlg = false;

                    DataStruct.U0DataCnt = 0;

                    // A frame with a wrong end byte is dropped without a resend request, which
                    // leaves the sender to time out.
                    if (Define.FrameEnd == DataStruct.RcvDeviceData.FrameEnd)
                    {
                        SUM = 0;
                        // XOR of every byte before the checksum, indexes 0 to DataLen + 9; bytes
                        // 0x01, 0x03 and 0x04 give 0x06.
                        for (i = 0; i < DataStruct.RcvDeviceData.DataLen + 16 - 6; i++)
                        {
                            SUM ^= DataStruct.RcvDeviceData.DataBuf[i];
                        }
                        if (SUM == DataStruct.RcvDeviceData.CheckSum)
                        {
                            ProcessRcvData();
                        }
                        else
                        {
                            Again_Send = true;
                        }
                    }
                }
            }
            else
            {
                DataStruct.U0HeadFlg = false;
                DataStruct.U0DataCnt = 0;
                Again_Send = true;
            }
        }


    }

    /**
     * Turns each backslash followed by u or U and four hex digits into that character and copies
     * every other character as is, so backslash, u, 0041, B becomes AB. An escape needs five more
     * characters after the backslash. A backslash with invalid hex digits, or too close to the
     * end, is kept literally. A null input returns null.
     */
    public static String decode(String unicodeStr) {
        if (unicodeStr == null) {
            return null;
        }
        StringBuffer retBuf = new StringBuffer();
        int maxLoop = unicodeStr.length();
        for (int i = 0; i < maxLoop; i++) {
            if (unicodeStr.charAt(i) == '\\') {
                if ((i < maxLoop - 5)
                        && ((unicodeStr.charAt(i + 1) == 'u') || (unicodeStr.charAt(i + 1) == 'U')))
                    try {
                        retBuf.append((char) Integer.parseInt(unicodeStr.substring(i + 2, i + 6), 16));
                        i += 5;
                    } catch (NumberFormatException e) {
                        retBuf.append(unicodeStr.charAt(i));
                    }
                else
                    retBuf.append(unicodeStr.charAt(i));
            } else {
                retBuf.append(unicodeStr.charAt(i));
            }
        }
        return retBuf.toString();
    }


    /**
     * Copies up to length values from src, starting at offset, into dst and returns the count
     * actually copied. The count is clamped to the room in dst and the values left in src, and is
     * 0 for a negative length or an offset past src. For example, length 40 with a dst of 32 and
     * 20 values left copies 20. Entries of dst beyond the count keep their old values.
     */
    private static int copyLengthField(int[] src, int offset, int length, int[] dst) {
        int n = Math.max(0, Math.min(length, Math.min(dst.length, src.length - offset)));
        for (int k = 0; k < n; k++) {
            dst[k] = src[offset + k];
        }
        return n;
    }

    /**
     * 十六进制--字符串
     */
    private static  String getName(int length,int[] bytes) {
        // Reads length bytes as UTF-16 code units, low byte first, writes each pair as a
        // backslash-u escape and lets decode turn the result into text; an odd final byte is
        // dropped. intToHex returns an empty string for 0, so a zero high byte gets 00 written
        // before it and a zero low byte gets 00 after. Bytes 0x41, 0x00 give 0041, the letter A,
        // and 0x00, 0x4E give 4E00.
        String strName = "";
        for (int i = 0; i < (length / 2); i++) {
            strName = strName + "\\u";
            if (bytes[i * 2 + 1] == 0x00) {
                strName = strName + "00";
            }
            strName = strName + intToHex(bytes[i * 2 + 1]) + intToHex(bytes[i*2]);
            if (bytes[i * 2] == 0x00) {
                strName = strName + "00";
            }
        }
        strName = decode(strName);
        return strName;
    }
    /**
     * Builds hex digits from the least significant end and reverses them. A one-digit result is
     * padded to two, so 10 gives 0A and 171 gives AB, while 0 gives an empty string. n must be
     * non-negative, since a negative remainder cannot index the digit table.
     */
    private static String intToHex(int n) {
        StringBuffer s = new StringBuffer();
        String a;
        char[] b = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B',
                'C', 'D', 'E', 'F'};
        while (n != 0) {
            s = s.append(b[n % 16]);
            n = n / 16;
        }
        a = s.reverse().toString();
        if (a.equals("") || a.length() >= 2) {
            return a;
        } else {
            a = "0" + a;
            return a;
        }
    }

    /**
     * Bound clients get MyBinder, whose getService returns this instance.
     */
    @Override
    public IBinder onBind(Intent intent) {
        Log.i("ContentValues", "onBind()" );
        return binder;

    }

    /**
     * Starts the threads through initService, then registers the connect receiver for action
     * Connect_Broad_BroadcastReceiver, which onDestroy unregisters.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        initService();
        connect_broad_broadcastReceiver=new Connect_Broad_BroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.Connect_Broad_BroadcastReceiver");
        registerReceiver(connect_broad_broadcastReceiver, intentFilter);

        initHandlerService();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // the send loop and the connect receiver end with the service
        sThread = null;
        unregisterReceiver(connect_broad_broadcastReceiver);
        Log.i("ContentValues", "onDestroy()" );
    }

    @Override
    public void onLowMemory() {

        super.onLowMemory();
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.i("ContentValues", "onUnbind()" );
        return super.onUnbind(intent);
    }

    /**
     * Serialises one folder group with Gson and passes it, wrapped between dashes and angle
     * brackets, to FileUtils.writeString2File for the APP_LOG file that ReadList deletes before a
     * fresh read.
     */
    public void writeSD(music_info info){
        Gson gson = new Gson();
        String jsonString = gson.toJson(info);
        System.out.println("序列化："+jsonString.toString());
        FileUtils.writeString2File(FileUtils.APP_LOG, FileUtils.fileName, "-------"+jsonString+">>>>>>");
    }
    /**
     * Gives bound clients direct access to the running service instance.
     */
    public class MyBinder extends Binder {
        public ServiceConn getService() {
            return ServiceConn.this;
        }
    }

}
