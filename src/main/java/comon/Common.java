/*
 * Keeps app-wide mutable static state: the selected input and output channels, a per-output delay
 * array sized by MacCfg.OUT_CH_MAX_USE, and the current input volume and source.
 */
package comon;

import datastruct.MacCfg;

public class Common {

    public static int IutputChannel = 0;
    public static int OutputChannel = 0;
    public static int[] remeberDelay = new int[MacCfg.OUT_CH_MAX_USE];
    public static int OutputChannelFlag = 0;
    public static int LongClickEventTimeMax = 100;


    public static final String DEVICE_NAME = "device_name";
    public static final String TOAST = "toast";

    public static int currentInputVolume;//当前输入音量
    public static int currentInputSource = 5;//?当前输入源

}
