/*
 * Holds the settings of one output channel: gain, delay, phase, mute, filters, the mix levels for
 * inputs 1 to 20, all-pass settings and an EQ band array. The constructor sets the scalar settings
 * to 0 and builds the arrays; the IN*_Vol fields are left at Java's default 0.
 */
package datastruct;

import comon.Define;

public class DataStruct_Ouput {
    public int name[];
    public int LinkFlag;//连接状态
    public int gain;//?增益
    public int delay;//?延时
    public int polar;//?相位
    public int mute;//?静音状态
    public int l_filter;//?/低通
    public int l_freq;//?频率
    public int h_level;//?响度限制器
    public int l_level;//?响度限制器
    public int h_filter;
    public int h_freq;
    public int reduce_threshold;

    public int IN1_Vol;//输入1音量
    public int IN2_Vol;//输入2音量
    public int IN3_Vol;//输入3音量
    public int IN4_Vol;//输入4音量
    public int IN5_Vol;//输入5音量

    public int IN6_Vol;//输入6音量
    public int IN7_Vol;//输入7音量
    public int IN8_Vol;//输入8音量
    public int IN9_Vol;//输入9音量
    public int IN10_Vol;//输入10音量;


    public int IN11_Vol;//输入11音量
    public int IN12_Vol;//输入12音量
    public int IN13_Vol;//输入13音量
    public int IN14_Vol;//输入14音量
    public int IN15_Vol;//输入15音量


    public int IN16_Vol;
    public int IN17_Vol;
    public int IN18_Vol;
    public int IN19_Vol;
    public int IN20_Vol;

    public int All_Pass_Q;
    public int All_Pass_Hz;
    public int All_Pass_Type;

    public DataStruct_EQ EQ[];

    public DataStruct_Ouput() {
        LinkFlag = 0;
        gain = 0;

        delay = 0;
        polar = 0;
        mute = 0;

        l_filter = 0;

        l_freq = 0;
        h_level = 0;
        l_level = 0;

        h_filter = 0;

        h_freq = 0;

        reduce_threshold = 0;

        All_Pass_Q = 0;
        All_Pass_Hz = 0;
        All_Pass_Type = 0;
        // Define.MAX_OUT_EQ bands, 31, the same count as the second dimension of
        // DataStruct.GainBuf; every band is constructed below.
        EQ = new DataStruct_EQ[Define.MAX_OUT_EQ];
        // name holds 8 ints, all 0.
        name = new int[8];

        for (int i = 0; i < Define.MAX_OUT_EQ; i++) {

            EQ[i] = new DataStruct_EQ();
        }
    }
}
