package LorriRex;

import android.content.Context;
import android.content.Intent;

import com.dsp.hy.R;

import comon.Common;
import comon.Define;

import datastruct.Data;
import datastruct.DataStruct;
import datastruct.DataStruct_EQ;
import datastruct.DataStruct_Input;
import datastruct.DataStruct_Ouput;
import datastruct.DataStruct_System;
import datastruct.MacCfg;

import java.text.DecimalFormat;
import java.util.Arrays;

import mac.Mac_hy;

import service.ServiceConn;

/**
 * Frames, block layouts and the edits that the pages share on the device image.
 *
 * Frame: A2 A2 A2 A3, FrameType, DeviceID, UserID, DataType, ChannelID, DataID,
 * PCFadeInFadeOutFlg, PcCustom, DataLen lo, DataLen hi, DataLen data bytes, checksum (XOR of the
 * ten header bytes and the data), AA. Requests are READ 0xB4 (no data unless said below) or
 * WRITE 0xB3; the DSP answers 102 with the block, 100 done, 101 send again.
 *
 * Blocks, data byte offsets (16-bit values low byte first):
 * Output, DataType 3, ChannelID 0..7, Define.OUT_LEN 296 bytes:
 *   0..247   EQ[0..30], 8 bytes a band: freq(2) level(2) bw(2) shf_db type
 *   248 h_freq(2)  250 h_filter  251 h_level  252 l_freq(2)  254 l_filter  255 l_level
 *   256 gain(2)  258 delay(2)  260 polar  261 mute  262 reduce_threshold  263 LinkFlag
 *   264 All_Pass_Type  265 All_Pass_Hz(2)  267 All_Pass_Q(2)  269..280 IN1_Vol..IN12_Vol
 *   281..288 name[0..7]  289..295 spare (0)
 * Input, DataType 2, ChannelID 0, Define.IN_LEN 112 bytes:
 *   0..71 EQ[0..8] as above  72 gain(2)  74 delay(2)  76 polar  77 mute  78..111 spare (0)
 * System, DataType 4 (8 bytes each except 145, 16 bytes), the offsets ServiceConn reads:
 *   144 input_source SourceDefine main_vol(2) noisegate_t MainvolMuteFlg SYS_CH_modle none1
 *   145 out1..out12_spk_type none2..none5
 *   146 HighLevelVol LowlevelVol BluetoothVol DigitVol PlayerVol UsbAudioVol none7 none8
 *   150 Plawbackmoder Shutdowndelay Waitmode Noise language Reverse CEffect SEffect
 *   151 Autosource attenuation BootSource SourBit Pawss(4)
 *   136 READ: firmware text, 17 bytes.  3 READ (DataID 2): status poll, as ServiceConn reads.
 *   134 presets, UserID = group 1..6: READ gives its name (16 GBK bytes, 0 = none);
 *       WRITE DataID 0 with the 16 name bytes stores the DSP's present settings and the name
 *       under the group, DataID 1 (no data) recalls the group, DataID 2 (no data) deletes it.
 * Player, DataType 5: 48 READ Bluetooth version (3 bytes); 131 READ with the list entry number
 *   (2 bytes) gives that entry; 133 READ gives the song name; 132 WRITE (Define.operation_command)
 *   with 3 bytes: operation, parameter(2), as SendOperation gets them.
 * InitLoad reads 136, then 144 145 146 150 151, 134 for groups 1..6, 5/48, input 0, outputs 0..7.
 */
public class LorriRex {

    private static final int[] SYS_BLOCKS = {Define.SYSTEM_DATA, Define.SYSTEM_DATA_TYPE_1,
            Define.SYSTEM_INPUT_VOL, Define.SYSTEM_NOISE, Define.SYSTEM_DATA_Mixer};
    private static final int NO_LINK = 0xEE;

    /** Crossover of a speaker kind: h_freq, h_level, l_freq, l_level (slope 8 is off). */
    private static final int[][] XOVER = {
            {20, 8, 20000, 8},    // none: open
            {3000, 3, 20000, 8},  // tweeter
            {500, 3, 3000, 3},    // midrange
            {60, 1, 500, 3},      // woofer of three ways
            {500, 3, 20000, 8},   // mid and tweeter
            {60, 1, 3000, 3},     // woofer of two ways, mid and woofer
            {60, 1, 20000, 8},    // full range
            {20, 8, 80, 3}};      // subwoofer
    /** XOVER row of each speaker type 0..26. */
    private static final int[] XOVER_ROW = {0, 1, 2, 3, 4, 5, 6, 1, 2, 3, 4, 5, 6, 1, 5, 6, 1, 5, 6,
            1, 5, 6, 7, 7, 7, 6, 6};
    /** Side of each speaker type: 0 none, 1 left, 2 right, 3 both. */
    private static final int[] SIDE = {0, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 1, 1, 1, 2, 2, 2, 3, 3, 3,
            1, 2, 3, 1, 2};

    /*------------------------------------ frames and queues ------------------------------------*/

    /** A frame body: ten header values, then the data. */
    private static int[] body(int frameType, int userId, int dataType, int channelId, int dataId, int[] data) {
        int len = data == null ? 0 : data.length;
        int[] b = new int[10 + len];
        b[0] = frameType;
        b[1] = 1;
        b[2] = userId;
        b[3] = dataType;
        b[4] = channelId;
        b[5] = dataId;
        b[8] = len & 0xFF;
        b[9] = (len >> 8) & 0xFF;
        for (int i = 0; i < len; i++) {
            b[10 + i] = data[i];
        }
        return b;
    }

    /** Wraps a frame body in the head, the checksum and the end byte. */
    private static byte[] pack(int[] body) {
        byte[] f = new byte[body.length + 6];
        f[0] = f[1] = f[2] = (byte) Define.HEAD_DATA;
        f[3] = (byte) Define.FrameStar;
        int sum = 0;
        for (int i = 0; i < body.length; i++) {
            f[4 + i] = (byte) body[i];
            sum ^= body[i] & 0xFF;
        }
        f[body.length + 4] = (byte) sum;
        f[body.length + 5] = (byte) Define.FrameEnd;
        return f;
    }

    private static void queue(int[] body) {
        DataStruct.SendbufferList.add(pack(body));
    }

    /**
     * Frames the header set in SendDeviceData (FrameType ... DataLen) with the data in
     * SendDeviceData.DataBuf from index 10; true sends it now, false queues it.
     */
    public static void Send_to_data(boolean now) {
        Data d = DataStruct.SendDeviceData;
        int[] b = new int[10 + d.DataLen];
        int[] head = {d.FrameType, d.DeviceID, d.UserID, d.DataType, d.ChannelID, d.DataID,
                d.PCFadeInFadeOutFlg, d.PcCustom, d.DataLen & 0xFF, (d.DataLen >> 8) & 0xFF};
        System.arraycopy(head, 0, b, 0, 10);
        System.arraycopy(d.DataBuf, 10, b, 10, d.DataLen);
        byte[] f = pack(b);
        if (now) {
            ServiceConn.APP_SendPack(f, f.length);
        } else {
            DataStruct.SendbufferList.add(f);
        }
    }

    public static boolean isListNull() {
        return DataStruct.SendbufferList.isEmpty();
    }

    public static boolean isBleListNull() {
        return DataStruct.sendListbufferList.isEmpty();
    }

    private static void queueReadAll() {
        for (int ch : SYS_BLOCKS) {
            queue(body(Define.READ, 0, Define.SYSTEM, ch, 0, null));
        }
        for (int g = 1; g <= Define.MAX_UI_GROUP; g++) {
            queue(body(Define.READ, g, Define.SYSTEM, Define.SYSTEM_Group, 0, null));
        }
        queue(body(Define.READ, 0, Define.PLAYER, Define.BT_SOFT_VERSION, 0, null));
        queue(body(Define.READ, 0, Define.INPUT, 0, 0, null));
        for (int ch = 0; ch < MacCfg.OUT_CH_MAX_USE; ch++) {
            queue(body(Define.READ, 0, Define.OUTPUT, ch, 0, null));
        }
    }

    /** Queues the firmware read, then a read of every block; the drain reports the sync. */
    public static void InitLoad() {
        Define.U0SynDataSucessFlg = false;
        DataStruct.SendbufferList.clear();
        queue(body(Define.READ, 0, Define.SYSTEM, Define.SOFT_VERSION, 0, null));
        queueReadAll();
        Define.synchronous_mode = 0;
        Define.read_and_save = true;
    }

    public static void ReadListInfo(int id) {
        DataStruct.sendListbufferList.add(pack(body(Define.READ, 0, Define.PLAYER, Define.current_list, 0,
                new int[]{id & 0xFF, (id >> 8) & 0xFF})));
    }

    public static void ReadCurrentMusic() {
        queue(body(Define.READ, 0, Define.PLAYER, Define.current_music_info, 0, null));
    }

    public static void SendOperation(int operation, int parameter) {
        queue(body(Define.WRITE, 0, Define.PLAYER, Define.operation_command, 0,
                new int[]{operation, parameter & 0xFF, (parameter >> 8) & 0xFF}));
    }

    /*------------------------------------ block layouts ------------------------------------*/

    private static void put16(int[] b, int i, int v) {
        b[i] = v;
        b[i + 1] = v >> 8;
    }

    private static int get16(int[] b, int i) {
        return b[i] + b[i + 1] * 256;
    }

    private static int[] mix(DataStruct_Ouput o) {
        return new int[]{o.IN1_Vol, o.IN2_Vol, o.IN3_Vol, o.IN4_Vol, o.IN5_Vol, o.IN6_Vol, o.IN7_Vol,
                o.IN8_Vol, o.IN9_Vol, o.IN10_Vol, o.IN11_Vol, o.IN12_Vol};
    }

    private static void setMix(DataStruct_Ouput o, int[] v) {
        o.IN1_Vol = v[0];
        o.IN2_Vol = v[1];
        o.IN3_Vol = v[2];
        o.IN4_Vol = v[3];
        o.IN5_Vol = v[4];
        o.IN6_Vol = v[5];
        o.IN7_Vol = v[6];
        o.IN8_Vol = v[7];
        o.IN9_Vol = v[8];
        o.IN10_Vol = v[9];
        o.IN11_Vol = v[10];
        o.IN12_Vol = v[11];
    }

    private static void putEQ(int[] b, DataStruct_EQ[] eq) {
        for (int i = 0; i < eq.length; i++) {
            put16(b, i * 8, eq[i].freq);
            put16(b, i * 8 + 2, eq[i].level);
            put16(b, i * 8 + 4, eq[i].bw);
            b[i * 8 + 6] = eq[i].shf_db;
            b[i * 8 + 7] = eq[i].type;
        }
    }

    private static void getEQ(int[] b, int p, DataStruct_EQ[] eq) {
        for (int i = 0; i < eq.length; i++) {
            eq[i].freq = get16(b, p + i * 8);
            eq[i].level = get16(b, p + i * 8 + 2);
            eq[i].bw = get16(b, p + i * 8 + 4);
            eq[i].shf_db = b[p + i * 8 + 6];
            eq[i].type = b[p + i * 8 + 7];
        }
    }

    private static int[] bytes(int[] b) {
        for (int i = 0; i < b.length; i++) {
            b[i] &= 0xFF;
        }
        return b;
    }

    /** The output block of o, in the layout above. */
    public static int[] OutBlock(DataStruct_Ouput o) {
        int[] b = new int[Define.OUT_LEN];
        putEQ(b, o.EQ);
        put16(b, 248, o.h_freq);
        b[250] = o.h_filter;
        b[251] = o.h_level;
        put16(b, 252, o.l_freq);
        b[254] = o.l_filter;
        b[255] = o.l_level;
        put16(b, 256, o.gain);
        put16(b, 258, o.delay);
        b[260] = o.polar;
        b[261] = o.mute;
        b[262] = o.reduce_threshold;
        b[263] = o.LinkFlag;
        b[264] = o.All_Pass_Type;
        put16(b, 265, o.All_Pass_Hz);
        put16(b, 267, o.All_Pass_Q);
        System.arraycopy(mix(o), 0, b, 269, MacCfg.OUT_MIXER_USE);
        System.arraycopy(o.name, 0, b, 281, o.name.length);
        return bytes(b);
    }

    private static void setOut(int[] b, int p, DataStruct_Ouput o) {
        getEQ(b, p, o.EQ);
        o.h_freq = get16(b, p + 248);
        o.h_filter = b[p + 250];
        o.h_level = b[p + 251];
        o.l_freq = get16(b, p + 252);
        o.l_filter = b[p + 254];
        o.l_level = b[p + 255];
        o.gain = get16(b, p + 256);
        o.delay = get16(b, p + 258);
        o.polar = b[p + 260];
        o.mute = b[p + 261];
        o.reduce_threshold = b[p + 262];
        o.LinkFlag = b[p + 263];
        o.All_Pass_Type = b[p + 264];
        o.All_Pass_Hz = get16(b, p + 265);
        o.All_Pass_Q = get16(b, p + 267);
        setMix(o, Arrays.copyOfRange(b, p + 269, p + 269 + MacCfg.OUT_MIXER_USE));
        System.arraycopy(b, p + 281, o.name, 0, o.name.length);
    }

    /** The input block of in, in the layout above. */
    public static int[] InBlock(DataStruct_Input in) {
        int[] b = new int[Define.IN_LEN];
        putEQ(b, in.EQ);
        put16(b, 72, in.gain);
        put16(b, 74, in.delay);
        b[76] = in.polar;
        b[77] = in.mute;
        return bytes(b);
    }

    private static void setIn(int[] b, int p, DataStruct_Input in) {
        getEQ(b, p, in.EQ);
        in.gain = get16(b, p + 72);
        in.delay = get16(b, p + 74);
        in.polar = b[p + 76];
        in.mute = b[p + 77];
    }

    private static int[] SysBlock(DataStruct_System s, int ch) {
        int[] b;
        switch (ch) {
            case Define.SYSTEM_DATA:
                b = new int[]{s.input_source, s.SourceDefine, s.main_vol, s.main_vol >> 8, s.noisegate_t,
                        s.MainvolMuteFlg, s.SYS_CH_modle, s.none1};
                break;
            case Define.SYSTEM_DATA_TYPE_1:
                b = new int[]{s.out1_spk_type, s.out2_spk_type, s.out3_spk_type, s.out4_spk_type,
                        s.out5_spk_type, s.out6_spk_type, s.out7_spk_type, s.out8_spk_type, s.out9_spk_type,
                        s.out10_spk_type, s.out11_spk_type, s.out12_spk_type, s.none2, s.none3, s.none4, s.none5};
                break;
            case Define.SYSTEM_INPUT_VOL:
                b = new int[]{s.HighLevelVol, s.LowlevelVol, s.BluetoothVol, s.DigitVol, s.PlayerVol,
                        s.UsbAudioVol, s.none7, s.none8};
                break;
            case Define.SYSTEM_NOISE:
                b = new int[]{s.Plawbackmoder, s.Shutdowndelay, s.Waitmode, s.Noise, s.language, s.Reverse,
                        s.CEffect, s.SEffect};
                break;
            default:
                b = new int[]{s.Autosource, s.attenuation, s.BootSource, s.SourBit, s.Pawss, s.Pawss >> 8,
                        s.Pawss >> 16, s.Pawss >> 24};
                break;
        }
        return bytes(b);
    }

    private static void setSys(int[] b, DataStruct_System s, int ch) {
        switch (ch) {
            case Define.SYSTEM_DATA:
                s.input_source = b[0];
                s.SourceDefine = b[1];
                s.main_vol = get16(b, 2);
                s.noisegate_t = b[4];
                s.MainvolMuteFlg = b[5];
                s.SYS_CH_modle = b[6];
                s.none1 = b[7];
                break;
            case Define.SYSTEM_DATA_TYPE_1:
                s.out1_spk_type = b[0];
                s.out2_spk_type = b[1];
                s.out3_spk_type = b[2];
                s.out4_spk_type = b[3];
                s.out5_spk_type = b[4];
                s.out6_spk_type = b[5];
                s.out7_spk_type = b[6];
                s.out8_spk_type = b[7];
                s.out9_spk_type = b[8];
                s.out10_spk_type = b[9];
                s.out11_spk_type = b[10];
                s.out12_spk_type = b[11];
                s.none2 = b[12];
                s.none3 = b[13];
                s.none4 = b[14];
                s.none5 = b[15];
                break;
            case Define.SYSTEM_INPUT_VOL:
                s.HighLevelVol = b[0];
                s.LowlevelVol = b[1];
                s.BluetoothVol = b[2];
                s.DigitVol = b[3];
                s.PlayerVol = b[4];
                s.UsbAudioVol = b[5];
                s.none7 = b[6];
                s.none8 = b[7];
                break;
            case Define.SYSTEM_NOISE:
                s.Plawbackmoder = b[0];
                s.Shutdowndelay = b[1];
                s.Waitmode = b[2];
                s.Noise = b[3];
                s.language = b[4];
                s.Reverse = b[5];
                s.CEffect = b[6];
                s.SEffect = b[7];
                break;
            default:
                s.Autosource = b[0];
                s.attenuation = b[1];
                s.BootSource = b[2];
                s.SourBit = b[3];
                s.Pawss = b[4] + (b[5] << 8) + (b[6] << 16) + (b[7] << 24);
                break;
        }
    }

    /**
     * Parses an input (2) or output (3) block into RcvDeviceData: buf is a received frame body
     * (data from index 10) when fromFrame, else a bare Mac_hy table.
     */
    public static void FillRecDataStruct(int dataType, int ch, int[] buf, boolean fromFrame) {
        int p = fromFrame ? 10 : 0;
        Data d = DataStruct.RcvDeviceData;
        if (dataType == Define.INPUT && ch >= 0 && ch < d.IN_CH.length) {
            setIn(buf, p, d.IN_CH[ch]);
        } else if (dataType == Define.OUTPUT && ch >= 0 && ch < MacCfg.OUT_CH_MAX_USE) {
            setOut(buf, p, d.OUT_CH[ch]);
            Common.remeberDelay[ch] = d.OUT_CH[ch].delay;
        }
    }

    /**
     * For each block in which RcvDeviceData differs from SendDeviceData, queues a write of it when
     * send is true, and brings SendDeviceData up to date.
     */
    public static synchronized void Compared(boolean send) {
        Data rcv = DataStruct.RcvDeviceData;
        Data snd = DataStruct.SendDeviceData;
        for (int ch : SYS_BLOCKS) {
            int[] now = SysBlock(rcv.SYS, ch);
            if (!Arrays.equals(now, SysBlock(snd.SYS, ch))) {
                if (send) {
                    queue(body(Define.WRITE, 0, Define.SYSTEM, ch, 0, now));
                }
                setSys(now, snd.SYS, ch);
            }
        }
        int[] in = InBlock(rcv.IN_CH[0]);
        if (!Arrays.equals(in, InBlock(snd.IN_CH[0]))) {
            if (send) {
                queue(body(Define.WRITE, 0, Define.INPUT, 0, 0, in));
            }
            setIn(in, 0, snd.IN_CH[0]);
        }
        for (int ch = 0; ch < MacCfg.OUT_CH_MAX_USE; ch++) {
            int[] out = OutBlock(rcv.OUT_CH[ch]);
            if (!Arrays.equals(out, OutBlock(snd.OUT_CH[ch]))) {
                if (send) {
                    queue(body(Define.WRITE, 0, Define.OUTPUT, ch, 0, out));
                }
                setOut(out, 0, snd.OUT_CH[ch]);
            }
        }
    }

    /*------------------------------------ speaker types ------------------------------------*/

    /** The speaker type (0..26) of output ch. */
    public static int GetChannelNum(int ch) {
        DataStruct_System s = DataStruct.RcvDeviceData.SYS;
        switch (ch) {
            case 0: return s.out1_spk_type;
            case 1: return s.out2_spk_type;
            case 2: return s.out3_spk_type;
            case 3: return s.out4_spk_type;
            case 4: return s.out5_spk_type;
            case 5: return s.out6_spk_type;
            case 6: return s.out7_spk_type;
            case 7: return s.out8_spk_type;
            default: return 0;
        }
    }

    public static void setOutputSPk(int ch, int type) {
        DataStruct_System s = DataStruct.RcvDeviceData.SYS;
        switch (ch) {
            case 0: s.out1_spk_type = type; break;
            case 1: s.out2_spk_type = type; break;
            case 2: s.out3_spk_type = type; break;
            case 3: s.out4_spk_type = type; break;
            case 4: s.out5_spk_type = type; break;
            case 5: s.out6_spk_type = type; break;
            case 6: s.out7_spk_type = type; break;
            case 7: s.out8_spk_type = type; break;
        }
    }

    /** The name of speaker type num. */
    public static String GetOutput(Context context, int num) {
        String[] names = context.getResources().getStringArray(R.array.spk_type_names);
        return names[num >= 0 && num < names.length ? num : 0];
    }

    public static void FillChannelType() {
        for (int i = 0; i < MacCfg.OUT_CH_MAX_USE; i++) {
            MacCfg.ChannelType[i] = GetChannelNum(i);
        }
    }

    private static int typeOf(int ch) {
        int t = GetChannelNum(ch);
        return t >= 0 && t < XOVER_ROW.length ? t : 0;
    }

    /** Sets the crossover of output ch for its speaker type. */
    public static void setXOverWithOutputSPKType(int ch) {
        int[] x = XOVER[XOVER_ROW[typeOf(ch)]];
        DataStruct_Ouput o = DataStruct.RcvDeviceData.OUT_CH[ch];
        o.h_filter = 0;
        o.h_freq = x[0];
        o.h_level = x[1];
        o.l_filter = 0;
        o.l_freq = x[2];
        o.l_level = x[3];
    }

    /**
     * Sets the mixer of output ch for its speaker type: a left speaker takes the left input of
     * each source (front high level IN1, rear IN3), a right one the right inputs (IN2, IN4), a
     * centre or mono sub half of both.
     */
    public static void setMixVol(int ch) {
        int t = typeOf(ch);
        boolean rear = (t >= 13 && t <= 18) || t >= 25;
        int[] v = new int[MacCfg.OUT_MIXER_USE];
        for (int i = 4; i < v.length; i++) {
            if (SIDE[t] == 3 || SIDE[t] == 1 + i % 2) {
                v[i] = SIDE[t] == 3 ? Define.MIXER_VAL / 2 : Define.MIXER_VAL;
            }
        }
        if (SIDE[t] == 3) {
            v[0] = v[1] = Define.MIXER_VAL / 2;
        } else if (SIDE[t] != 0) {
            v[(rear ? 2 : 0) + SIDE[t] - 1] = Define.MIXER_VAL;
        }
        setMix(DataStruct.RcvDeviceData.OUT_CH[ch], v);
    }

    /*------------------------------------ left / right link ------------------------------------*/

    /** The output linked to Common.OutputChannel, or 0xEE when it has none. */
    public static int getLinkChannel() {
        for (int i = 0; i < MacCfg.ChannelLinkCnt; i++) {
            if (MacCfg.ChannelLinkBuf[i][0] == Common.OutputChannel) {
                return MacCfg.ChannelLinkBuf[i][1];
            }
            if (MacCfg.ChannelLinkBuf[i][1] == Common.OutputChannel) {
                return MacCfg.ChannelLinkBuf[i][0];
            }
        }
        return NO_LINK;
    }

    private static void copyEQ(DataStruct_EQ s, DataStruct_EQ d) {
        d.freq = s.freq;
        d.level = s.level;
        d.bw = s.bw;
        d.shf_db = s.shf_db;
        d.type = s.type;
    }

    /** Copies the sound settings of output src onto dst; delay, mixer, group and name stay. */
    public static void channelDataCopy(int src, int dst) {
        DataStruct_Ouput s = DataStruct.RcvDeviceData.OUT_CH[src];
        DataStruct_Ouput d = DataStruct.RcvDeviceData.OUT_CH[dst];
        for (int i = 0; i < s.EQ.length; i++) {
            copyEQ(s.EQ[i], d.EQ[i]);
        }
        d.h_freq = s.h_freq;
        d.h_filter = s.h_filter;
        d.h_level = s.h_level;
        d.l_freq = s.l_freq;
        d.l_filter = s.l_filter;
        d.l_level = s.l_level;
        d.gain = s.gain;
        d.polar = s.polar;
        d.mute = s.mute;
        d.reduce_threshold = s.reduce_threshold;
        d.All_Pass_Type = s.All_Pass_Type;
        d.All_Pass_Hz = s.All_Pass_Hz;
        d.All_Pass_Q = s.All_Pass_Q;
    }

    /** While linked, copies the field that code (Define.UI_*) names to the linked output. */
    public static void flashLinkDataUI(int code) {
        int dst = getLinkChannel();
        if (!MacCfg.bool_OutChLink || dst >= MacCfg.OUT_CH_MAX_USE) {
            return;
        }
        DataStruct_Ouput s = DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel];
        DataStruct_Ouput d = DataStruct.RcvDeviceData.OUT_CH[dst];
        switch (code) {
            case Define.UI_HFilter: d.h_filter = s.h_filter; break;
            case Define.UI_HOct: d.h_level = s.h_level; break;
            case Define.UI_HFreq: d.h_freq = s.h_freq; break;
            case Define.UI_LFilter: d.l_filter = s.l_filter; break;
            case Define.UI_LOct: d.l_level = s.l_level; break;
            case Define.UI_LFreq: d.l_freq = s.l_freq; break;
            case Define.UI_OutVal: d.gain = s.gain; break;
            case Define.UI_OutMute: d.mute = s.mute; break;
            case Define.UI_OutPolar: d.polar = s.polar; break;
            case Define.UI_EQ_BW: d.EQ[MacCfg.EQ_Num].bw = s.EQ[MacCfg.EQ_Num].bw; break;
            case Define.UI_EQ_Freq: d.EQ[MacCfg.EQ_Num].freq = s.EQ[MacCfg.EQ_Num].freq; break;
            case Define.UI_EQ_Level: d.EQ[MacCfg.EQ_Num].level = s.EQ[MacCfg.EQ_Num].level; break;
            case Define.UI_EQ_ALL:
                for (int i = 0; i < s.EQ.length; i++) {
                    copyEQ(s.EQ[i], d.EQ[i]);
                }
                break;
        }
    }

    /*------------------------------------ delay ------------------------------------*/

    /** Delay steps are samples at 48 kHz; sound covers 34300 cm a second. */
    public static String CountDelayMs(int delay) {
        return new DecimalFormat("0.00").format(delay / 48.0);
    }

    public static String CountDelayCM(int delay) {
        return new DecimalFormat("0.0").format(delay * 34300.0 / 48000);
    }

    public static String CountDelayInch(int delay) {
        return new DecimalFormat("0.0").format(delay * 34300.0 / 48000 / 2.54);
    }

    /** Remembers every output's delay, the base from which LinkDelay moves a group. */
    public static void SaveDelay() {
        for (int i = 0; i < MacCfg.OUT_CH_MAX_USE; i++) {
            Common.remeberDelay[i] = DataStruct.RcvDeviceData.OUT_CH[i].delay;
        }
    }

    /**
     * Moves the other outputs of Common.OutputChannel's LinkFlag group (1..4) by the step its
     * delay made since SaveDelay, within 0..DelayMAX.
     */
    public static void LinkDelay() {
        DataStruct_Ouput[] out = DataStruct.RcvDeviceData.OUT_CH;
        int cur = Common.OutputChannel;
        int step = out[cur].delay - Common.remeberDelay[cur];
        for (int i = 0; i < MacCfg.OUT_CH_MAX_USE; i++) {
            if (i != cur && out[cur].LinkFlag != 0 && out[i].LinkFlag == out[cur].LinkFlag) {
                out[i].delay = Math.max(0, Math.min(MacCfg.DelayMAX, out[i].delay + step));
            }
        }
        SaveDelay();
    }

    /*------------------------------------ output reset ------------------------------------*/

    /** Puts the model defaults on Common.OutputChannel, with the crossover and mix of its type. */
    public static void DefaultOutput() {
        int ch = Common.OutputChannel;
        DataStruct_Ouput s = DataStruct.DefaultDeviceData.OUT_CH[ch];
        DataStruct_Ouput d = DataStruct.RcvDeviceData.OUT_CH[ch];
        for (int i = 0; i < s.EQ.length; i++) {
            copyEQ(s.EQ[i], d.EQ[i]);
        }
        d.mute = s.mute;
        d.polar = s.polar;
        d.gain = s.gain;
        d.delay = s.delay;
        d.reduce_threshold = s.reduce_threshold;
        Common.remeberDelay[ch] = d.delay;
        setXOverWithOutputSPKType(ch);
        setMixVol(ch);
    }

    /** Puts the plain block of Mac_hy on Common.OutputChannel: flat EQ, open crossover. */
    public static void ResetOutput() {
        FillRecDataStruct(Define.OUTPUT, Common.OutputChannel, Mac_hy.hy_Output1_init_data, false);
    }

    /*------------------------------------ presets ------------------------------------*/

    private static void showLoading(Context context, int mode) {
        Define.synchronous_mode = mode;
        Define.read_and_save = true;
        Intent intent = new Intent();
        intent.setAction("android.intent.action.FLASHUI_BroadcastReceiver");
        intent.putExtra("msg", Define.BoardCast_FlashUI_ShowLoading);
        context.sendBroadcast(intent);
    }

    /** Has the DSP store its settings, brought up to date first, with the name in SYS.UserGroup[group]. */
    public static void SaveGroupData(int group, Context context) {
        if (!DataStruct.isConnecting) {
            return;
        }
        Compared(true);
        int[] name = new int[16];
        for (int i = 0; i < name.length; i++) {
            name[i] = DataStruct.RcvDeviceData.SYS.UserGroup[group][i] & 0xFF;
        }
        queue(body(Define.WRITE, group, Define.SYSTEM, Define.SYSTEM_Group, 0, name));
        showLoading(context, 1);
    }

    /** Has the DSP recall the group, then reads every block again. */
    public static void ReadGroup(int group, Context context) {
        if (!DataStruct.isConnecting) {
            return;
        }
        Define.U0SynDataSucessFlg = false;
        queue(body(Define.WRITE, group, Define.SYSTEM, Define.SYSTEM_Group, 1, null));
        queueReadAll();
        showLoading(context, 0);
    }

    public static void DeleteGroup(int group, Context context) {
        if (!DataStruct.isConnecting) {
            return;
        }
        Arrays.fill(DataStruct.RcvDeviceData.SYS.UserGroup[group], 0);
        queue(body(Define.WRITE, group, Define.SYSTEM, Define.SYSTEM_Group, 2, null));
        showLoading(context, 2);
    }
}
