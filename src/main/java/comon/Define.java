/*
 * Collects protocol codes, page indices, limits, display strings and broadcast action names used
 * across the app. Most members are compile-time constants, but ChineseToEnglish, MusicAllID,
 * allID, SendFrame, Software_version, About_Bt_version and the fields from DSP_NAME down are plain
 * statics that any class can reassign. Several codes share a value, so code that branches on value
 * alone cannot tell those names apart.
 */
package comon;

public class Define {

    /**
     * Frame type codes for reading from and writing to the device; Data.FrameType starts at READ.
     */
    public static final int READ = 0xB4;//180  读取数据
    public static final int WRITE = 0xB3;//179  写入数据
    /**
     * Channel codes; Light_Data has the same value 3 as OUTPUT, so the two cannot be told apart by
     * value alone.
     */
    public static final int INPUT = 0x02;  // 2  输入音频
    public static final int OUTPUT = 0x03; // 3  输出音频
    public static final int Light_Data = 3; // 指示灯数据

    public static final int SYSTEM = 0x04;//4   系统

    public static final int IN_Volume_ID = 9;
    public static final int PLAYER = 0x05;//5   播放
    /**
     * Same value, 162, as operation_CMD_A2.
     */
    public static final int HEAD_DATA = 162;//?数据头

    public static final int SYSTEM_TYPE = 0x13;//19 ?
    /**
     * Parameter ids 1 to 9 cover the high-pass and low-pass filter settings, gain, mute and phase;
     * the EQ ids that follow use 13 to 15 and 17, leaving gaps.
     */
    public static final int UI_HFilter = 1;//? 通道数 高通滤波器
    public static final int UI_HOct = 2;//? 通道数 高通滤波器陡率
    public static final int UI_HFreq = 3;//?   通道数 高通截止频率
    public static final int UI_LFilter = 4;//?  通道数 低通滤波器
    public static final int UI_LOct = 5;//?  通道数 低通滤波器陡率
    public static final int UI_LFreq = 6;//?  通道数 低通截止频率
    public static final int UI_OutVal = 7;//?  通道数增益调整
    public static final int UI_OutMute = 8;//?  通道数静音调整
    public static final int UI_OutPolar = 9;//?  通道数相位变换

    public static final int UI_EQ_ALL = 17;//? 通道数 ？？？
    public static final int UI_EQ_BW = 13;//?  通道数 EQ带宽
    public static final int UI_EQ_Freq = 14;//?  通道数 EQ频率
    public static final int UI_EQ_Level = 15;//?  通道数 EQ电平

    public static final int Root_directory = 0x07;//7  根目录

    /**
     * Page indices for the five fragments, 0 to 4, with homeFrament at 0.
     */
    public static final int delayFragment = 2;
    public static final int eqFragment = 3;
    public static final int outputViewPageFragment = 1;
    public static final int playerFragment = 4;
    public static final int homeFrament = 0;//音量调节


    /**
     * Same value, 0x83, as song_command.
     */
    public static final int current_list = 0x83;//131 当前曲目
    /**
     * Player operation codes 0 to 6: pause 0, start 1, last 2, fast_forward 3, rewind 4, last_page
     * 5, next_page 6.
     */
    public static final int pause = 0;//暂停
    public static final int start = 1;//开始
    public static final int last = 0x02;//上一曲
    public static final int next_page = 0x06;//下一页
    public static final int fast_forward = 0x03;//快进
    public static final int rewind = 0x04;//快退
    public static final int last_page = 0x05;//上一页
    public static final int currently_list = 0xF1;//当前列表
    public static final int currently_list_one = 0x01;
    public static final int currently_list_ten = 0x09;

    public static final int song_command = 0x83;//131  歌曲命令
    public static final int operation_command = 0x84;//132  命令
    public static final int operation_CMD = 0xA0;//160   命令？？？
    public static final int operation_CMD_A1 = 0xA1;//161 命令？？？
    public static final int operation_CMD_A2 = 0xA2;//162  命令？？？
    public static final int operation_CMD_A3 = 0xA3;//163  命令？？？
    public static final int current_music_info = 0x85;//133   当前音乐信息
    /**
     * Handler message codes; the value 3 is used by none of them.
     */
    public static final int MESSAGE_DEVICE_NAME = 4;   //消息―设备？？？名字
    public static final int MESSAGE_STATE_CHANGE = 1;  //消息―状态改变？？？
    public static final int MESSAGE_READ = 2;        //消息―读取？？？
    public static final int MESSAGE_TOAST = 5;       //消息―弹出？？？
    public static final int MESSAGE_Lost = 6;       //消息―丢失？？？
    /**
     * System data codes run from 0x90 to 0x97 with gaps at 0x93 and 0x95.
     */
    public static final int SYSTEM_DATA = 0x90;//144 系统数据
    public static final int SYSTEM_DATA_TYPE_1 = 0x91;//145 系统数据？？？
    public static final int SYSTEM_DATA_Encrypt = 0x94;//148 加密系统数据
    public static final int SYSTEM_DATA_Mixer = 0x97;//151  系统数据？？？
    public static final int SYSTEM_INPUT_VOL = 0x92;//146  系统输入音量
    public static final int SYSTEM_NOISE = 0x96;//150  系统噪音
    public static final int BT_SOFT_VERSION = 0x30;//48 蓝牙——软件版本
    public static final int SOFT_VERSION = 0x88;//136 软件版本
    /***蓝牙协议***/
    //  蓝牙发送协议
    public static final int SYSTEM_Group = 0x86;//134
    public static final int MIXER_VAL = 100;//0-100  滑动值总和
    /**
     * output_gain to output_mixer_tt take consecutive ids 31 to 35.
     */
    public static final int output_gain = 31;
    public static final int output_freq = 32;
    public static final int output_mixer = 33;
    public static final int output_mixer_in = 34;
    public static final int output_mixer_tt = 35;
    /**
     * Frame end marker 0xEE, a different value from FrameEnd (0xAA) below and from Data.FrameEnd.
     */
    public static final int EndFlag = 0xEE;//帧结束
    public static int ChineseToEnglish = 1;
    public static String MusicAllID = "Musiccf600ID";
    public static String allID = "allID";
    /**
     * Not final, so it is shared, changeable state rather than a constant.
     */
    public static boolean SendFrame = false;//发送数据头标志
    public static final int MAC_MAX = 100;
    public static final int MAC_TYPE_HY = 9;
    /**
     * MAX_UI_GROUP plus one sets the row count of DataStruct_System.UserGroup; MAX_OUT_EQ sets the
     * EQ band count of each output and the second dimension of DataStruct.GainBuf.
     */
    public static final int MAX_UI_GROUP = 6;
    public static final int MAX_OUT = 6;
    public static final int MAX_IN_EQ = 9;
    public static final int MAX_OUT_EQ = 31;
    public static final int USER_GROUP = 0;
    public static final String Device = "DAC-48DSP";
    public static final String DeviceVersion = "V4.3";
    public static final String Copyright = "Copyright© 2023 DSP.ALL Rights Reserved";
    /***********************************************************/
    /* app_ID 当前软件版本定义 */
    /***********************************************************/
    public static final String App_versions = "APKP-SV1.01";
    public static String Software_version = "车载DSP全功能版";
    /**
     * Broadcast action strings; senders and receivers match on the string value.
     */
    public static final String BoardCast_Encrypt = "BoardCast_Encrypt";//更新源3
    public static final String BoardCast_PLAYER_UI = "BoardCast_PLAYER_UI";//更新源2
    public static final String BoardCast_FlashUI_HomePage = "BoardCast_FlashUI_HomePage";//更新源3
    public static final String BoardCast_FlashUI_MusicPage = "BoardCast_FlashUI_MusicPage";//更新源4
    public static final String BoardCast_ConnectToSomeoneDevice = "BoardCast_ConnectToSomeoneDevice";//蓝牙连接
    public static final String BoardCast_FlashUI_InputSource = "BoardCast_FlashUI_InputSource";//更新源1
    public static final String BoardCast_FlashUI_AllPage = "BoardCast_FlashUI_AllPage";//更新源0
    public static final String BoardCast_FlashUI_ConnectState = "BoardCast_FlashUI_ConnectState";//?当前连接状态
    public static final String BoardCast_FlashUI_Music_Process = "BoardCast_FlashUI_Music_Process";//更新源5
    public static final String BoardCast_FlashUI_Floder = "BoardCast_FlashUI_Floder";//更新目录
    public static final String BoardCast_FlashUI_Folder_Info = "BoardCast_FlashUI_Folder_Info";//更新文件夹
    public static final String BoardCast_OPT_DisonnectDeviceBT = "BoardCast_OPT_DisonnectDeviceBT";
    /**
     * The value does not match the constant's name, so a receiver must register this constant, not
     * a string rebuilt from the name.
     */
    public static final String BoardCast_FlashUI_ConnectStateERROR = "BoardCast_FlashUI_CongyinnectStateERROR";//版本错误
    public static final String BoardCast_FlashUI_ShowLoading = "BoardCast_FlashUI_ShowLoading";//更新loading
    /*****显示显示的版本号*********************/
    public static String About_Bt_version = "";
    public static boolean U0SynDataSucessFlg = false;
    public static final int BLE_MaxT = 20;
    public static String DSP_NAME = "DSP";
    public static String DSP_BLEAPP = "BLE";
    public static String DeviceVerString = "";//设备版本
    public static String MCUString = "A600-DSP-31EQ-V3.";//MCU
    /**
     * typeArray and typeChildArray are parallel, 12 entries each: index i pairs typeArray[i] with
     * row typeChildArray[i], so index 2 pairs 6 with {1, 2, 3, 4, 5}. The last two entries repeat
     * types 4 and 10 with single-element rows {5} and {11}.
     */
    public static int[] typeArray = {4, 5, 6, 10, 11, 12, 15, 18, 21, 24, 4, 10};
    public static int[][] typeChildArray = {{1, 2}, {2, 3}, {1, 2, 3, 4, 5}, {7, 8},
            {8, 9}, {7, 8, 9, 10, 11}, {13, 14}, {16, 17}, {19, 20}, {22, 23},
            {5}, {11}};
    public static int FrameEnd = 0xAA;
    public static int bool_is_list;
    public static int synchronous_mode;
    public static boolean read_and_save = false;
    public static int folderNameLength = 128;
    public static int MAX_IN_CH = 6;
    /**
     * OUT_LEN and IN_LEN are plain statics; IN_LEN 112 equals DataStruct.U0DataLen.
     */
    public static int OUT_LEN = 296;
    public static int IN_LEN = 112;
    /**
     * Frame start marker 0xA3, the same value as Data.FrameStar and operation_CMD_A3.
     */
    public static int FrameStar = 0xA3;
    public static boolean RcvFrame = false;//接收数据头标志
}
