/*
 * Robolectric tests of LorriRex, checked through the shared static state in DataStruct, Define,
 * MacCfg and Common. setUp rebuilds that state before each test, so results do not depend on test
 * order. assertFrame checks the frame layout and its XOR checksum. The cases cover sending changed
 * blocks and reading them back through ServiceConn's byte parser, the order of the initial read,
 * speaker-type defaults and channel links, the two resets, delay groups, and saving, reading and
 * deleting presets.
 */
package LorriRex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import comon.Common;
import comon.Define;

import datastruct.Data;
import datastruct.DataStruct;
import datastruct.DataStruct_Ouput;
import datastruct.MacCfg;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import service.ServiceConn;

@RunWith(RobolectricTestRunner.class)
public class LorriRexTest {

    private DataStruct_Ouput[] out;

    @Before
    public void setUp() {
        // Fresh images are built and the shared send queue is emptied, so queue sizes count only
        // this test's frames.
        DataStruct.RcvDeviceData = new Data();
        DataStruct.SendDeviceData = new Data();
        DataStruct.DefaultDeviceData = new Data();
        DataStruct.SendbufferList.clear();
        DataStruct.isConnecting = false;
        Define.read_and_save = false;
        MacCfg.bool_OutChLink = false;
        Common.OutputChannel = 0;
        CommonUtil.initMacModeAllArt();
        // Running Compared(false) after the defaults load sets the baseline, so a later
        // Compared(true) sees only the test's own edits.
        LorriRex.Compared(false);
        out = DataStruct.RcvDeviceData.OUT_CH;
    }

    private static int[] u(byte[] f) {
        int[] r = new int[f.length];
        for (int i = 0; i < f.length; i++) {
            // The bytes are read as 0..255, so values such as 0xA2 compare equal to int literals.
            r[i] = f[i] & 0xFF;
        }
        return r;
    }

    /** Head, the ten header bytes, data length, XOR checksum and end byte of a frame. */
    private static void assertFrame(byte[] f, int type, int user, int dataType, int ch, int dataId, int len) {
        int[] b = u(f);
        // The 14 header bytes are the head A2 A2 A2 A3, frame type, 1, user group, data type,
        // channel, data id, two zeros, and the length little-endian. After len data bytes come the
        // checksum and 0xAA, so len 8 makes a 24-byte frame.
        assertArrayEquals(new int[]{0xA2, 0xA2, 0xA2, 0xA3, type, 1, user, dataType, ch, dataId, 0, 0, len & 0xFF, len >> 8},
                Arrays.copyOf(b, 14));
        assertEquals(len + 16, b.length);
        int sum = 0;
        // The XOR covers every byte from the frame type through the last data byte.
        for (int i = 4; i < b.length - 2; i++) {
            sum ^= b[i];
        }
        assertEquals(sum, b[b.length - 2]);
        assertEquals(0xAA, b[b.length - 1]);
    }

    private static void feed(ServiceConn sc, byte[] f) {
        for (byte x : f) {
            // The frame is fed one unsigned byte at a time, as it arrives from the device.
            sc.ReceiveDataFromDevice(x & 0xFF);
        }
    }

    @Test
    public void comparedWritesChangedBlocksThatTheServiceReadsBack() {
        assertTrue(LorriRex.isListNull());
        out[3].gain = 321;
        out[3].delay = 700;
        out[3].EQ[30].level = 777;
        out[3].h_freq = 2500;
        out[3].IN12_Vol = 90;
        DataStruct.RcvDeviceData.SYS.main_vol = 55;
        LorriRex.Compared(true);
        List<byte[]> q = DataStruct.SendbufferList;
        // The system edit and the channel 3 edits each produce one whole block frame. main_vol is
        // at index 16, the third data byte of the 8-byte system block.
        assertEquals(2, q.size());
        assertFrame(q.get(0), Define.WRITE, 0, Define.SYSTEM, Define.SYSTEM_DATA, 0, 8);
        assertEquals(55, q.get(0)[16]);
        byte[] f = q.get(1);
        assertFrame(f, Define.WRITE, 0, Define.OUTPUT, 3, 0, Define.OUT_LEN);

        // A second compare with no edits adds nothing. An edit absorbed by Compared(false) is not
        // sent by the next Compared(true) either.
        LorriRex.Compared(true);
        assertEquals("SendDeviceData was brought up to date", 2, q.size());
        out[4].mute = 0;
        LorriRex.Compared(false);
        LorriRex.Compared(true);
        assertEquals(2, q.size());

        // The DSP's answer: the same block as a data frame; one spoilt copy first.
        f[4] = (byte) DataStruct.DATA_ACK;
        // XOR-ing the checksum with old type ^ new type keeps it valid after the type byte changes
        // to DATA_ACK.
        f[f.length - 2] ^= (byte) (Define.WRITE ^ DataStruct.DATA_ACK);
        byte[] bad = f.clone();
        // Flipping one data bit breaks the checksum, so the parser is expected to ignore that copy
        // and leave gain at 0.
        bad[100] ^= 1;
        // A fresh RcvDeviceData ensures every value checked afterwards came from the fed frame.
        DataStruct.RcvDeviceData = new Data();
        ServiceConn sc = new ServiceConn();
        feed(sc, bad);
        assertNotNull(DataStruct.RcvDeviceData);
        assertEquals(0, DataStruct.RcvDeviceData.OUT_CH[3].gain);
        feed(sc, f);
        DataStruct_Ouput o = DataStruct.RcvDeviceData.OUT_CH[3];
        assertEquals(321, o.gain);
        assertEquals(700, o.delay);
        assertEquals(777, o.EQ[30].level);
        // Band 30's frequency was never edited; it arrives inside the block at its default value.
        assertEquals(20000, o.EQ[30].freq);
        assertEquals(2500, o.h_freq);
        assertEquals(90, o.IN12_Vol);
    }

    @Test
    public void statusPollLeavesTheMainThreadFree() {
        // The received state is set up as a system ACK on channel 3, and only the second call is
        // timed, so it must return within 100 ms.
        DataStruct.RcvDeviceData.FrameType = DataStruct.DATA_ACK;
        DataStruct.RcvDeviceData.DataType = Define.SYSTEM;
        DataStruct.RcvDeviceData.ChannelID = 3;
        ServiceConn sc = new ServiceConn();
        sc.ProcessRcvData();
        long start = System.nanoTime();
        sc.ProcessRcvData();
        assertTrue(System.nanoTime() - start < 100_000_000L);
    }

    @Test
    public void initLoadReadsFirmwareFirstThenEveryBlock() {
        // A leftover frame is queued first; the expected count and first frame show that InitLoad
        // empties the queue before queuing.
        DataStruct.SendbufferList.add(new byte[1]);
        LorriRex.InitLoad();
        List<byte[]> q = DataStruct.SendbufferList;
        assertTrue(Define.read_and_save);
        assertFrame(q.get(0), Define.READ, 0, Define.SYSTEM, Define.SOFT_VERSION, 0, 0);
        // The expected count is 22 frames, with the firmware read first and output channel 7 read
        // last.
        assertEquals(1 + 5 + 6 + 1 + 1 + 8, q.size());
        assertFrame(q.get(q.size() - 1), Define.READ, 0, Define.OUTPUT, 7, 0, 0);
    }

    @Test
    public void speakerTypeSetsCrossoverMixAndLinkPairs() {
        // Defaults: out1 FL Full (6), out2 FR Full (12), out7 / out8 SUB L / R.
        assertEquals(60, out[0].h_freq);
        assertEquals(80, out[7].l_freq);
        assertEquals(600, out[5].EQ[17].level);
        assertEquals(1000, out[5].EQ[17].freq);
        // Giving channel 4 type 1 sets its crossover to 3000 and its mix to IN1 100, IN2 0 and IN7
        // 100.
        LorriRex.setOutputSPk(4, 1);
        LorriRex.setXOverWithOutputSPKType(4);
        LorriRex.setMixVol(4);
        assertEquals(3000, out[4].h_freq);
        assertEquals(100, out[4].IN1_Vol);
        assertEquals(0, out[4].IN2_Vol);
        assertEquals(100, out[4].IN7_Vol);

        // CheckChannelCanLink returns 3 here, and channel 0's link partner is channel 1.
        assertEquals(3, CommonUtil.CheckChannelCanLink());
        assertEquals(1, LorriRex.getLinkChannel());
        out[0].EQ[5].level = 700;
        out[0].gain = 100;
        out[0].delay = 30;
        out[0].IN1_Vol = 7;
        // A copy carries EQ and gain across but leaves the target's delay and mix as they were.
        LorriRex.channelDataCopy(0, 1);
        assertEquals(700, out[1].EQ[5].level);
        assertEquals(100, out[1].gain);
        assertEquals("delay stays", 0, out[1].delay);
        assertEquals("mix stays", 50, out[1].IN1_Vol);

        out[0].gain = 200;
        // flashLinkDataUI copies values only while bool_OutChLink is on.
        LorriRex.flashLinkDataUI(Define.UI_OutVal);
        assertEquals("not linked", 100, out[1].gain);
        MacCfg.bool_OutChLink = true;
        LorriRex.flashLinkDataUI(Define.UI_OutVal);
        assertEquals(200, out[1].gain);
        // Channels 7 and 6 form a pair, and the EQ band copied is the one in MacCfg.EQ_Num.
        Common.OutputChannel = 7;
        MacCfg.EQ_Num = 9;
        out[7].EQ[9].level = 450;
        LorriRex.flashLinkDataUI(Define.UI_EQ_Level);
        assertEquals(450, out[6].EQ[9].level);
        Common.OutputChannel = 4;
        // Channel 4 has no partner, which shows as an index at or above OUT_CH_MAX_USE.
        assertTrue(LorriRex.getLinkChannel() >= MacCfg.OUT_CH_MAX_USE);
    }

    @Test
    public void resetsGiveTypeDefaultsOrThePlainBlock() {
        Common.OutputChannel = 7;
        out[7].EQ[3].level = 500;
        out[7].l_freq = 5000;
        out[7].IN1_Vol = 0;
        // DefaultOutput restores the type defaults: EQ level 600, low-pass 80 and IN2 mix 100.
        LorriRex.DefaultOutput();
        assertEquals(600, out[7].EQ[3].level);
        assertEquals(80, out[7].l_freq);
        assertEquals(100, out[7].IN2_Vol);
        // ResetOutput restores the plain block instead: low-pass 20000 and mix 50.
        LorriRex.ResetOutput();
        assertEquals(20000, out[7].l_freq);
        assertEquals(50, out[7].IN1_Vol);
    }

    @Test
    public void delayGroupsMoveTogetherAndShowInUnits() {
        // The maximum delay shows as 20.00 ms, 686.0 cm and 270.1 in, which is 34.3 cm per ms and
        // 686/2.54 inches.
        assertEquals("20.00", LorriRex.CountDelayMs(MacCfg.DelayMAX));
        assertEquals("686.0", LorriRex.CountDelayCM(MacCfg.DelayMAX));
        assertEquals("270.1", LorriRex.CountDelayInch(MacCfg.DelayMAX));

        // Channels 0 to 2 form group 1 and channel 3 forms group 2. SaveDelay records the base, so
        // raising channel 0 by 100 moves out[1] from 50 to 150 and caps out[2] at DelayMAX, while
        // the other group and ungrouped channels stay at 0.
        out[0].LinkFlag = out[1].LinkFlag = out[2].LinkFlag = 1;
        out[3].LinkFlag = 2;
        out[1].delay = 50;
        out[2].delay = 900;
        LorriRex.SaveDelay();
        out[0].delay = 100;
        LorriRex.LinkDelay();
        assertEquals(150, out[1].delay);
        assertEquals(MacCfg.DelayMAX, out[2].delay);
        assertEquals(0, out[3].delay);
        assertEquals(0, out[4].delay);
        // A block read from the DSP moves the base: no jump on the next edit.
        LorriRex.FillRecDataStruct(Define.OUTPUT, 0, mac.Mac_hy.hy_Output1_init_data, false);
        LorriRex.LinkDelay();
        assertEquals(150, out[1].delay);
        // Channel 4 has LinkFlag 0, so editing it moves no other channel.
        Common.OutputChannel = 4;
        out[4].delay = 10;
        LorriRex.LinkDelay();
        assertEquals("no group", 150, out[1].delay);
    }

    @Test
    public void presetsAreFramesOfTheGroupAndShowLoading() {
        Application app = RuntimeEnvironment.getApplication();
        LorriRex.SaveGroupData(2, app);
        assertTrue("nothing while disconnected", LorriRex.isListNull());

        DataStruct.isConnecting = true;
        // The preset name bytes live in UserGroup[2], and data byte 1 (0xB0) shows up at frame
        // index 15.
        DataStruct.RcvDeviceData.SYS.UserGroup[2][0] = 'A';
        DataStruct.RcvDeviceData.SYS.UserGroup[2][1] = 0xB0;
        out[2].gain = 9;
        LorriRex.SaveGroupData(2, app);
        List<byte[]> q = DataStruct.SendbufferList;
        // The pending out[2] gain edit is queued first, then the 16-byte save. The save also sets
        // synchronous_mode and read_and_save and broadcasts the loading message.
        assertEquals("pending edit first, then the save", 2, q.size());
        assertFrame(q.get(1), Define.WRITE, 2, Define.SYSTEM, Define.SYSTEM_Group, 0, 16);
        assertEquals(0xB0, q.get(1)[15] & 0xFF);
        assertEquals(1, Define.synchronous_mode);
        assertTrue(Define.read_and_save);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(Define.BoardCast_FlashUI_ShowLoading, sent.get(sent.size() - 1).getStringExtra("msg"));

        q.clear();
        LorriRex.ReadGroup(3, app);
        // A read is data id 1 with no data, followed by a full reload of the same 22 frames as
        // InitLoad.
        assertFrame(q.get(0), Define.WRITE, 3, Define.SYSTEM, Define.SYSTEM_Group, 1, 0);
        assertEquals(1 + 5 + 6 + 1 + 1 + 8, q.size());
        assertTrue(!Define.U0SynDataSucessFlg);

        q.clear();
        LorriRex.DeleteGroup(2, app);
        // A delete is data id 2, and it also clears the preset name's first byte locally.
        assertFrame(q.get(0), Define.WRITE, 2, Define.SYSTEM, Define.SYSTEM_Group, 2, 0);
        assertEquals(0, DataStruct.RcvDeviceData.SYS.UserGroup[2][0]);
    }
}
