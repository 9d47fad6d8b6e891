/*
 * Holds one full copy of the device's settings: output and input channel arrays, system settings,
 * a player state and an int buffer DataBuf. The frame header fields are static, so every Data
 * instance, including the four held in DataStruct, shares one FrameStar, FrameType, ChannelID and
 * the rest; only DataBuf, OUT_CH, IN_CH, SYS and PLAYER belong to each instance.
 */
package datastruct;

public class Data {
    //数据帧格式
    public static int FrameStar = 0xA3;
    public static int FrameType = 0xB4;
    public static int ChannelID = 3;
    public static int DataType = 4;
    public static int DataID = 0;
    public static int DataLen = 8;
    public static final int U0DataLen = 800;//数据包长度
    public int[] DataBuf;
    public static int FrameEnd = 0xaa;
    public static int PcCustom = 0;
    public static int PCFadeInFadeOutFlg = 0;
    public static int CheckSum = 0;

    public static int UserID;
    public static int DeviceID = 1;

    /*---------------------------------------------------START OUT----------------------------------------------------------------*/
    public DataStruct_Ouput[] OUT_CH;

    public DataStruct_Input[] IN_CH;
    /*---------------------------------------------------END---OUT----------------------------------------------------------------*/

    /*---------------------------------------------------START SYS----------------------------------------------------------------*/
    public DataStruct_System SYS;
    /*---------------------------------------------------END---SYS----------------------------------------------------------------*/

    /*---------------------------------------------------START MUSIC----------------------------------------------------------------*/
    public DataStruct_Music PLAYER;
    /*---------------------------------------------------END---MUSIC----------------------------------------------------------------*/


    public Data() {

        // 816 entries, 16 more than U0DataLen.
        DataBuf = new int[816];
        OUT_CH = new DataStruct_Ouput[MacCfg.OUT_CH_MAX_USE];
        // The input array is also sized by MacCfg.OUT_CH_MAX_USE, so there are as many input slots
        // as output slots.
        IN_CH = new DataStruct_Input[MacCfg.OUT_CH_MAX_USE];

        SYS = new DataStruct_System();
        PLAYER = new DataStruct_Music();

        // Both loops fill every slot of their arrays, so no channel entry is null after
        // construction.
        for (int i = 0; i < MacCfg.OUT_CH_MAX_USE; i++) {
            IN_CH[i] = new DataStruct_Input();
        }


        for (int i = 0; i < MacCfg.OUT_CH_MAX_USE; i++) {
            OUT_CH[i] = new DataStruct_Ouput();

        }


    }

}
