package mac;

import LorriRex.LorriRex;

import datastruct.DataStruct_EQ;
import datastruct.DataStruct_Input;
import datastruct.DataStruct_Ouput;
import datastruct.MacCfg;

/**
 * Default blocks of the "hy" model, bare data bytes in the layouts that LorriRex documents:
 * EQ bands flat (level 600), output bands on third-octave frequencies at a third of an octave,
 * open crossover (20 Hz / 20 kHz, slopes off), full gain, sound on, outputs mixing IN1 and IN2.
 */
public class Mac_hy {

    public static final int[] EQ_FREQ = {20, 25, 31, 40, 50, 63, 80, 100, 125, 160, 200, 250, 315, 400,
            500, 630, 800, 1000, 1250, 1600, 2000, 2500, 3150, 4000, 5000, 6300, 8000, 10000, 12500,
            16000, 20000};
    public static final int[] IN_EQ_FREQ = {63, 125, 250, 500, 1000, 2000, 4000, 8000, 16000};
    /** bw codes of a third of an octave and of an octave (MacCfg.EQ_BW[bw - 4]). */
    public static final int BW_THIRD = 139;
    public static final int BW_OCTAVE = 217;

    public static int[] hy_Output1_init_data = output();
    public static int[] hy_inputs_init_data = input();
    public static int[] hy_Input_init_data = input();

    private static void flat(DataStruct_EQ[] eq, int[] freq, int bw) {
        for (int i = 0; i < eq.length; i++) {
            eq[i].freq = freq[i];
            eq[i].level = 600;
            eq[i].bw = bw;
        }
    }

    private static int[] output() {
        DataStruct_Ouput o = new DataStruct_Ouput();
        flat(o.EQ, EQ_FREQ, BW_THIRD);
        o.h_freq = 20;
        o.h_level = 8;
        o.l_freq = 20000;
        o.l_level = 8;
        o.gain = MacCfg.MAX_OutPut_VOL;
        o.mute = 1;
        o.IN1_Vol = 50;
        o.IN2_Vol = 50;
        return LorriRex.OutBlock(o);
    }

    private static int[] input() {
        DataStruct_Input in = new DataStruct_Input();
        flat(in.EQ, IN_EQ_FREQ, BW_OCTAVE);
        in.gain = MacCfg.MAX_OutPut_VOL;
        in.mute = 1;
        return LorriRex.InBlock(in);
    }
}
