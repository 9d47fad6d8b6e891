/*
 * Static helpers that set up the shared device model held in MacCfg and DataStruct.
 * CheckChannelCanLink reads the type of each output channel through LorriRex.GetChannelNum and
 * records linkable channel pairs in MacCfg.ChannelLinkBuf and ChannelLinkCnt. initMacModeAllArt
 * fills the input and output channels from Mac_hy tables and mirrors the resulting output settings
 * from RcvDeviceData into DefaultDeviceData and BufDeviceData. It then sets each output's
 * crossover through LorriRex. The name setters fill MacCfg label arrays from string resources, and
 * setSystemDefault sets the mute flag and main volume.
 */
package LorriRex;

import android.content.Context;

import com.dsp.hy.R;

import comon.Define;

import datastruct.DataStruct;
import datastruct.MacCfg;

import mac.Mac_hy;

public class CommonUtil {
    /**
     * 查找可以关联的输出通道对，写入 ChannelLinkBuf，返回组数
     */
    public static int CheckChannelCanLink() {
        int i, j;
        int GroupCnt = 0;
        MacCfg.ChannelLinkCnt = 0;
//        全局数据组数清零
        for (i = 0; i < MacCfg.MaxOupputNameLinkGroup; i++) {
            for (j = 0; j < 2; j++) {
//            清空关联表
                MacCfg.ChannelLinkBuf[i][j] = 0xEE;
            }
        }
        int n_temp = 0, m_temp = 0;
        // Only channels of type 0 to 18, 22, 23, 25 or 26 start an inner scan; type 0 passes this
        // filter but matches no branch below, so it never forms a pair.
        for (i = 0; i < MacCfg.OUT_CH_MAX_USE; i++) {
//            遍历每个输出通道去检查关联的情况
            n_temp = LorriRex.GetChannelNum(i);
//            根据当前的输出通道获取类型
            if ((n_temp >= 0 && n_temp <= 18) || n_temp == 22 || n_temp == 23
                    || n_temp == 25 || n_temp == 26) {
                // Each channel is compared only with later channels, so every unordered pair is
                // checked once. Types 1 to 6 pair with the type six higher, 13 to 15 with the type
                // three higher, 22 with 23, and 25 with 26. Column 0 always gets the channel with
                // the lower type, whichever index comes first.
                for (j = i + 1; j < MacCfg.OUT_CH_MAX_USE; j++) {
//                再遍历后面的输出通道
                    m_temp = LorriRex.GetChannelNum(j);
//                    查找当前输出通道号的类型
                    if ((n_temp >= 1 && n_temp <= 6) && (m_temp >= 7 && m_temp <= 12)) {
                        // Example: channel 0 of type 2 and channel 3 of type 8 give 8 - 2 = 6, so
                        // row GroupCnt becomes {0, 3}.
                        if (m_temp - n_temp == 6) {
                            MacCfg.ChannelLinkBuf[GroupCnt][0] = i;
                            MacCfg.ChannelLinkBuf[GroupCnt][1] = j;
                            GroupCnt++;
                        }
                    } else if ((n_temp >= 7 && n_temp <= 12) && (m_temp >= 1 && m_temp <= 6)) {
                        if (n_temp - m_temp == 6) {
                            // Here the later channel has the lower type. Example: i = 2 of type 9
                            // and j = 4 of type 3 give 9 - 3 = 6, so the row becomes {4, 2}.
                            MacCfg.ChannelLinkBuf[GroupCnt][0] = j;
                            MacCfg.ChannelLinkBuf[GroupCnt][1] = i;
                            GroupCnt++;
                        }
                    } else if ((n_temp >= 13 && n_temp <= 15) && (m_temp >= 16 && m_temp <= 18)) {
                        if (m_temp - n_temp == 3) {
                            MacCfg.ChannelLinkBuf[GroupCnt][0] = i;
                            MacCfg.ChannelLinkBuf[GroupCnt][1] = j;
                            GroupCnt++;
                        }
                    } else if ((n_temp >= 16 && n_temp <= 18) && (m_temp >= 13 && m_temp <= 15)) {
                        if (n_temp - m_temp == 3) {
                            MacCfg.ChannelLinkBuf[GroupCnt][0] = j;
                            MacCfg.ChannelLinkBuf[GroupCnt][1] = i;
                            GroupCnt++;
                        }
                    } else if (n_temp == 22 && m_temp == 23) {
                        MacCfg.ChannelLinkBuf[GroupCnt][0] = i;
                        MacCfg.ChannelLinkBuf[GroupCnt][1] = j;
                        GroupCnt++;
                    } else if (n_temp == 23 && m_temp == 22) {
                        MacCfg.ChannelLinkBuf[GroupCnt][0] = j;
                        MacCfg.ChannelLinkBuf[GroupCnt][1] = i;
                        GroupCnt++;
                    } else if (n_temp == 25 && m_temp == 26) {
                        MacCfg.ChannelLinkBuf[GroupCnt][0] = i;
                        MacCfg.ChannelLinkBuf[GroupCnt][1] = j;
                        GroupCnt++;
                    } else if (n_temp == 26 && m_temp == 25) {
                        MacCfg.ChannelLinkBuf[GroupCnt][0] = j;
                        MacCfg.ChannelLinkBuf[GroupCnt][1] = i;
                        GroupCnt++;
                    }
                }
            }
        }
        // Rows 0 to GroupCnt - 1 hold pairs, and later rows keep the 0xEE written by the reset
        // loop; with no matches both the count and the return value are 0.
        MacCfg.ChannelLinkCnt = GroupCnt;
        return GroupCnt;
    }

    /**
     * 用机型初始数据填充输入、输出通道，并把输出通道的数据同步到默认数据和缓存数据
     */
    public static void initMacModeAllArt() {
        LorriRex.FillRecDataStruct(Define.INPUT, 0, Mac_hy.hy_inputs_init_data, false);
        LorriRex.FillRecDataStruct(Define.INPUT, 0, Mac_hy.hy_Input_init_data, false);
        //初始化输入通道
        int i;
        for (i = 0; i < MacCfg.OUT_CH_MAX_USE; i++) {
            // Every output channel is filled from the same table, hy_Output1_init_data.
            LorriRex.FillRecDataStruct(Define.OUTPUT, i, Mac_hy.hy_Output1_init_data, false);
        }
//        初始化输出通道

        for (i = 0; i < MacCfg.OUT_CH_MAX_USE; i++) {
            for (int j = 0; j < Define.MAX_OUT_EQ; j++) {
//                31段EQ
                DataStruct.DefaultDeviceData.OUT_CH[i].EQ[j].freq = DataStruct.RcvDeviceData.OUT_CH[i].EQ[j].freq;
                DataStruct.DefaultDeviceData.OUT_CH[i].EQ[j].level = DataStruct.RcvDeviceData.OUT_CH[i].EQ[j].level;
                DataStruct.DefaultDeviceData.OUT_CH[i].EQ[j].bw = DataStruct.RcvDeviceData.OUT_CH[i].EQ[j].bw;
                DataStruct.DefaultDeviceData.OUT_CH[i].EQ[j].shf_db = DataStruct.RcvDeviceData.OUT_CH[i].EQ[j].shf_db;
                DataStruct.DefaultDeviceData.OUT_CH[i].EQ[j].type = DataStruct.RcvDeviceData.OUT_CH[i].EQ[j].type;

                DataStruct.BufDeviceData.OUT_CH[i].EQ[j].freq = DataStruct.RcvDeviceData.OUT_CH[i].EQ[j].freq;
                DataStruct.BufDeviceData.OUT_CH[i].EQ[j].level = DataStruct.RcvDeviceData.OUT_CH[i].EQ[j].level;
                DataStruct.BufDeviceData.OUT_CH[i].EQ[j].bw = DataStruct.RcvDeviceData.OUT_CH[i].EQ[j].bw;
                DataStruct.BufDeviceData.OUT_CH[i].EQ[j].shf_db = DataStruct.RcvDeviceData.OUT_CH[i].EQ[j].shf_db;
                DataStruct.BufDeviceData.OUT_CH[i].EQ[j].type = DataStruct.RcvDeviceData.OUT_CH[i].EQ[j].type;
            }
            // These channel-level fields go to DefaultDeviceData only; BufDeviceData receives just
            // the EQ bands from the loop above.
            DataStruct.DefaultDeviceData.OUT_CH[i].mute = DataStruct.RcvDeviceData.OUT_CH[i].mute;
            DataStruct.DefaultDeviceData.OUT_CH[i].polar = DataStruct.RcvDeviceData.OUT_CH[i].polar;
            DataStruct.DefaultDeviceData.OUT_CH[i].gain = DataStruct.RcvDeviceData.OUT_CH[i].gain;
            DataStruct.DefaultDeviceData.OUT_CH[i].delay = DataStruct.RcvDeviceData.OUT_CH[i].delay;
            DataStruct.DefaultDeviceData.OUT_CH[i].reduce_threshold = DataStruct.RcvDeviceData.OUT_CH[i].reduce_threshold;
            DataStruct.DefaultDeviceData.OUT_CH[i].h_freq = DataStruct.RcvDeviceData.OUT_CH[i].h_freq;
            DataStruct.DefaultDeviceData.OUT_CH[i].h_filter = DataStruct.RcvDeviceData.OUT_CH[i].h_filter;
            DataStruct.DefaultDeviceData.OUT_CH[i].h_level = DataStruct.RcvDeviceData.OUT_CH[i].h_level;
            DataStruct.DefaultDeviceData.OUT_CH[i].l_freq = DataStruct.RcvDeviceData.OUT_CH[i].l_freq;
            DataStruct.DefaultDeviceData.OUT_CH[i].l_filter = DataStruct.RcvDeviceData.OUT_CH[i].l_filter;
            DataStruct.DefaultDeviceData.OUT_CH[i].l_level = DataStruct.RcvDeviceData.OUT_CH[i].l_level;
        }
        for (i = 0; i < MacCfg.OUT_CH_MAX_USE; i++) {
            // Crossover setup runs last, once per output channel, after the copies into
            // DefaultDeviceData and BufDeviceData.
            LorriRex.setXOverWithOutputSPKType(i);
        }
    }

    public static void setInputSourceName(Context context) {
        // The slot order is fixed (0 hi_level, 1 aux, 2 bluetooth, 3 digit, 4 player, 5 usb_dac),
        // and the strings are resolved in the locale active when this is called.
        MacCfg.inputSourceName[0] = context.getResources().getString(R.string.hi_level);
        // 指定ID，获取对应字符串
        MacCfg.inputSourceName[1] = context.getResources().getString(R.string.aux);
        MacCfg.inputSourceName[2] = context.getResources().getString(R.string.bluetooth);
        MacCfg.inputSourceName[3] = context.getResources().getString(R.string.digit);
        MacCfg.inputSourceName[4] = context.getResources().getString(R.string.player);
        MacCfg.inputSourceName[5] = context.getResources().getString(R.string.usb_dac);
    }

    public static void setMixerName1(Context context) {
//    这个是输入
        MacCfg.mixerName[0] = context.getResources().getString(R.string.IN1);
        MacCfg.mixerName[1] = context.getResources().getString(R.string.IN2);
        MacCfg.mixerName[2] = context.getResources().getString(R.string.IN3);
        MacCfg.mixerName[3] = context.getResources().getString(R.string.IN4);
        MacCfg.mixerName[4] = context.getResources().getString(R.string.IN9);
        MacCfg.mixerName[5] = context.getResources().getString(R.string.IN10);
        MacCfg.mixerName[6] = context.getResources().getString(R.string.bluetooh1);
        MacCfg.mixerName[7] = context.getResources().getString(R.string.bluetooh2);
        MacCfg.mixerName[8] = context.getResources().getString(R.string.digitl);
        MacCfg.mixerName[9] = context.getResources().getString(R.string.digitr);
        MacCfg.mixerName[10] = context.getResources().getString(R.string.player1);
        MacCfg.mixerName[11] = context.getResources().getString(R.string.player2);
    }

    public static void setOutputName1(Context context) {
        // The loop runs over the array's own length, so the number of labels follows however
        // outputName was sized; index 0 gets "CH1", index 1 "CH2" and so on.
        for (int i = 0; i < MacCfg.outputName.length; i++) {
            MacCfg.outputName[i] = "CH" + (i + 1);
        }
    }

//    初始化系统默认的
    public static void setSystemDefault() {
        // Only the received copy is changed here; DefaultDeviceData and BufDeviceData keep their
        // own SYS values.
        DataStruct.RcvDeviceData.SYS.MainvolMuteFlg = 0x01;
        DataStruct.RcvDeviceData.SYS.main_vol = 60;//主音量默认设置为60
    }

}
