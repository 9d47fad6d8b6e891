/*
 * Keeps global static state for device communication: four Data snapshots created when the class
 * loads, frame counters and flags, and two lists of byte arrays queued for sending.
 */
package datastruct;

import comon.Define;

import java.util.ArrayList;

public class DataStruct {

    public static final int CMD_LENGHT = 16;  //命令长度
    public static final int RIGHT_ACK = 100;
    public static final int ERROR_ACK = 101;
    public static final int DATA_ACK = 102;
    public static boolean first_connect = false;
    /**
     * volatile, so a write from one thread is seen by others; the other flags here lack this.
     */
    public static volatile boolean isConnecting=false;
    public static int[][] GainBuf = new int[MacCfg.OUT_CH_MAX_USE][Define.MAX_OUT_EQ];
    /**
     * Shadows Data.U0DataLen, which is 800; code must name the class to get the intended one.
     */
    public static final int U0DataLen = 112;//数据包长度
    public static int U0HeadCnt = 0;
    public static boolean U0HeadFlg = false;//发送数据头标志
    public static int U0DataCnt = 0;
    public static boolean U0SynDataSucessFlg = false;
    public static int LedPackageCnt = 0;
    public static int U0RcvFrameFlg = 1;//接收数据帧标志
    public static int U0ListRcvFrameFlg = 1;
    public static int U0SendFrameFlg = 0;
    public static boolean isLoading = false;//加载标志
    public static ArrayList<byte[]> SendbufferList = new ArrayList<byte[]>();
    public static ArrayList<byte[]> sendListbufferList = new ArrayList<byte[]>();

    public static int[] ChannelBuf = new int[816];

    public static Data RcvDeviceData = new Data();
    public static Data SendDeviceData = new Data();
    public static Data DefaultDeviceData = new Data();
    public static Data BufDeviceData = new Data();


}
