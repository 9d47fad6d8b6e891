// Stand-in for the car DSP amplifier ("hy" model), a device that is not rebuilt: the BluetoothKit
// stand-in (com.inuker.bluetooth.library.BluetoothClient) links the app to it.
// A host puts one in the air under the MAC address its scan result carries:
//     DspStandIn dsp = new DspStandIn();
//     DspStandIn.putInAir("00:11:22:33:44:55", dsp);
// It parses the frames written to it (A2 A2 A2 A3, ten header bytes, data, XOR checksum, AA; the
// block layouts are those LorriRex.LorriRex documents), keeps its own memory of every block,
// answers a READ with 102 and the block, stores a WRITE and answers 100, and answers 101 to a
// frame it cannot take. Its replies go out as 20-byte notifications.
// Its start memory is the model's default blocks (mac.Mac_hy) with its own system settings
// (master volume 45, source 5 the USB player), so a read shows. It composes the status poll
// from its memory, serves three folders of songs and the song it plays, keeps presets 1..6,
// and its firmware text can be changed with setFirmware to one the app refuses.
package dsp;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mac.Mac_hy;

public class DspStandIn {

    /** Where the DSP sends its notifications, and learns that its link went down. */
    public interface Link {
        void onNotify(byte[] value);

        void onDrop();
    }

    private static final Map<String, DspStandIn> AIR = new ConcurrentHashMap<>();

    /** Makes the DSP reachable at the MAC address. */
    public static void putInAir(String mac, DspStandIn dsp) {
        AIR.put(mac, dsp);
    }

    /** The DSP at the MAC address, or null. */
    public static DspStandIn inAir(String mac) {
        return AIR.get(mac);
    }

    private static final int READ = 0xB4;
    private static final int WRITE = 0xB3;
    private static final int DATA = 102;
    private static final int DONE = 100;
    private static final int AGAIN = 101;
    private static final int PACKET = 20;

    private static final int INPUT = 2;
    private static final int OUTPUT = 3;
    private static final int SYSTEM = 4;
    private static final int PLAYER = 5;
    private static final int STATUS = 3;
    private static final int PRESET = 134;
    private static final int FIRMWARE = 136;
    private static final int SPK_TYPES = 145;
    private static final int BT_VERSION = 48;
    private static final int LIST_ENTRY = 131;
    private static final int OPERATION = 132;
    private static final int SONG = 133;
    private static final int FIRMWARE_LEN = 17;
    private static final int NAME_LEN = 16;
    private static final int GROUPS = 6;

    private static final String[][] FOLDERS = {
            {"Rock", "Highway.mp3", "Thunder.mp3"},
            {"Jazz", "Blue Night.mp3", "Autumn Leaves.mp3", "Take Five.mp3"},
            {"Pop", "Sunrise.mp3", "Dance All Night.mp3"}};

    /** Blocks by DataType * 256 + ChannelID. */
    private final Map<Integer, int[]> blocks = new HashMap<>();
    private final int[][] presetNames = new int[GROUPS + 1][NAME_LEN];
    private final Map<Integer, Map<Integer, int[]>> presets = new HashMap<>();
    private String firmware = "A600-DSP-31EQ-V3.";
    private final int[] btVersion = {5, 0, 1};

    /** Songs as entries 1..n: folder, file. */
    private final String[][] songs;
    private int song = 1;
    private int playState = 1;
    private int playMode = 1;
    private long elapsedMs = 0;
    private long playingSince = System.currentTimeMillis();

    private Link link;
    private boolean powered = true;
    private final int[] frame = new int[1024];
    private int heads = 0;
    private int count = -1;

    public DspStandIn() {
        for (int ch = 0; ch < 8; ch++) {
            blocks.put(key(OUTPUT, ch), Mac_hy.hy_Output1_init_data.clone());
        }
        blocks.put(key(INPUT, 0), Mac_hy.hy_Input_init_data.clone());
        // input_source SourceDefine main_vol(2) noisegate_t MainvolMuteFlg SYS_CH_modle none1
        blocks.put(key(SYSTEM, 144), new int[]{5, 0, 45, 0, 0, 1, 0, 0});
        blocks.put(key(SYSTEM, SPK_TYPES), new int[]{6, 12, 15, 18, 0, 0, 22, 23, 0, 0, 0, 0, 0, 0, 0, 0});
        blocks.put(key(SYSTEM, 146), new int[]{10, 10, 12, 12, 14, 14, 0, 0});
        blocks.put(key(SYSTEM, 150), new int[]{0, 3, 0, 0, 0, 0, 0, 0});
        blocks.put(key(SYSTEM, 151), new int[]{0, 0, 3, 7, 0, 0, 0, 0});
        int n = 0;
        for (String[] folder : FOLDERS) {
            n += folder.length - 1;
        }
        songs = new String[n][];
        n = 0;
        for (String[] folder : FOLDERS) {
            for (int i = 1; i < folder.length; i++) {
                songs[n++] = new String[]{folder[0], folder[i]};
            }
        }
    }

    /** The firmware text the DSP reports (its first 17 characters). */
    public synchronized void setFirmware(String text) {
        firmware = text;
    }

    /** A copy of the block (DataType, ChannelID) as the DSP holds it now. */
    public synchronized int[] block(int dataType, int channelId) {
        return blocks.get(key(dataType, channelId)).clone();
    }

    /** The player as the DSP holds it now: song entry (1..n), play state, play mode, seconds played. */
    public synchronized int[] player() {
        return new int[]{song, playState, playMode, elapsedSeconds()};
    }

    /** Changes a block as the DSP's own controls do (its knob, its source key). */
    public synchronized void setBlock(int dataType, int channelId, int[] data) {
        blocks.put(key(dataType, channelId), data.clone());
    }

    /** The name bytes the DSP keeps for preset group 1..6 (zeros when it holds none). */
    public synchronized int[] presetName(int group) {
        return presetNames[group].clone();
    }

    public synchronized boolean isConnected() {
        return link != null;
    }

    /** Takes a link; false when the DSP is switched off. */
    public synchronized boolean connect(Link link) {
        if (!powered) {
            return false;
        }
        this.link = link;
        heads = 0;
        count = -1;
        return true;
    }

    public synchronized void disconnect() {
        link = null;
    }

    /** Switches the DSP off: its link drops and it takes no new one. */
    public void switchOff() {
        Link dropped;
        synchronized (this) {
            powered = false;
            dropped = link;
            link = null;
        }
        if (dropped != null) {
            dropped.onDrop();
        }
    }

    /** One written packet: its bytes go through the frame parser. */
    public synchronized void write(byte[] value) {
        for (byte b : value) {
            take(b & 0xFF);
        }
    }

    private void take(int b) {
        if (count < 0) {
            if (b == 0xA2) {
                heads = Math.min(heads + 1, 3);
            } else {
                count = (b == 0xA3 && heads == 3) ? 0 : -1;
                heads = 0;
            }
            return;
        }
        frame[count++] = b;
        if (count < 10) {
            return;
        }
        int len = frame[8] + frame[9] * 256;
        if (10 + len + 2 > frame.length) {
            count = -1;
            send(AGAIN, frame, null);
            return;
        }
        if (count < 10 + len + 2) {
            return;
        }
        count = -1;
        int sum = 0;
        for (int i = 0; i < 10 + len; i++) {
            sum ^= frame[i];
        }
        if (sum != frame[10 + len] || frame[11 + len] != 0xAA) {
            send(AGAIN, frame, null);
            return;
        }
        int[] data = Arrays.copyOfRange(frame, 10, 10 + len);
        if (frame[0] == READ) {
            int[] reply = read(frame[3], frame[4], frame[2], data);
            send(reply != null ? DATA : AGAIN, frame, reply);
        } else if (frame[0] == WRITE) {
            send(write(frame[3], frame[4], frame[2], frame[5], data) ? DONE : AGAIN, frame, null);
        } else {
            send(AGAIN, frame, null);
        }
    }

    private int[] read(int dataType, int channelId, int userId, int[] data) {
        if (dataType == SYSTEM && channelId == STATUS) {
            return status();
        } else if (dataType == SYSTEM && channelId == FIRMWARE) {
            int[] text = new int[FIRMWARE_LEN];
            for (int i = 0; i < text.length && i < firmware.length(); i++) {
                text[i] = firmware.charAt(i) & 0xFF;
            }
            return text;
        } else if (dataType == SYSTEM && channelId == PRESET) {
            return userId >= 1 && userId <= GROUPS ? presetNames[userId].clone() : null;
        } else if (dataType == PLAYER && channelId == BT_VERSION) {
            return btVersion.clone();
        } else if (dataType == PLAYER && channelId == LIST_ENTRY && data.length >= 2) {
            return entry(data[0] + data[1] * 256);
        } else if (dataType == PLAYER && channelId == SONG) {
            byte[] name = utf16(songs[song - 1][1]);
            int[] reply = new int[1 + name.length];
            reply[0] = name.length;
            for (int i = 0; i < name.length; i++) {
                reply[1 + i] = name[i] & 0xFF;
            }
            return reply;
        }
        int[] block = blocks.get(key(dataType, channelId));
        return block != null ? block.clone() : null;
    }

    private boolean write(int dataType, int channelId, int userId, int dataId, int[] data) {
        if (dataType == SYSTEM && channelId == PRESET) {
            return preset(userId, dataId, data);
        } else if (dataType == PLAYER && channelId == OPERATION && data.length >= 3) {
            operate(data[0], data[1] + data[2] * 256);
            return true;
        }
        int[] block = blocks.get(key(dataType, channelId));
        if (block == null || block.length != data.length) {
            return false;
        }
        blocks.put(key(dataType, channelId), data);
        return true;
    }

    /** Input source, volume, mute and player state, as ServiceConn reads the status poll. */
    private int[] status() {
        int[] sys = blocks.get(key(SYSTEM, 144));
        int elapsed = elapsedSeconds();
        int total = duration(song);
        return new int[]{sys[0], sys[2], sys[3], sys[5], song & 0xFF, song >> 8, songs.length & 0xFF,
                songs.length >> 8, elapsed & 0xFF, elapsed >> 8, total & 0xFF, total >> 8, 1, playMode, playState};
    }

    /** List entry id (1..n): times, playing song, counts, play state, folder and file names. */
    private int[] entry(int id) {
        byte[] folder = id >= 1 && id <= songs.length ? utf16(songs[id - 1][0]) : new byte[0];
        byte[] file = id >= 1 && id <= songs.length ? utf16(songs[id - 1][1]) : new byte[0];
        int elapsed = elapsedSeconds();
        int total = duration(song);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int[] head = {elapsed & 0xFF, elapsed >> 8, total & 0xFF, total >> 8, song & 0xFF, song >> 8,
                songs.length & 0xFF, songs.length >> 8, id & 0xFF, id >> 8, 0, playState, 1};
        for (int v : head) {
            out.write(v);
        }
        out.write(folder.length);
        out.write(folder, 0, folder.length);
        out.write(file.length);
        out.write(file, 0, file.length);
        byte[] bytes = out.toByteArray();
        int[] reply = new int[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            reply[i] = bytes[i] & 0xFF;
        }
        return reply;
    }

    /** Player operations as SendOperation sends them. */
    private void operate(int operation, int parameter) {
        switch (operation) {
            case 160:
                if (parameter == 1) {
                    play(song == 1 ? songs.length : song - 1);
                } else if (parameter == 2) {
                    play(song == songs.length ? 1 : song + 1);
                } else if (parameter == 5 || parameter == 6) {
                    long to = elapsedSeconds() * 1000L + (parameter == 5 ? 10000 : -10000);
                    elapsedMs = Math.max(0, Math.min(to, duration(song) * 1000L));
                    playingSince = System.currentTimeMillis();
                }
                break;
            case 161:
                if (parameter >= 1 && parameter <= songs.length) {
                    play(parameter);
                }
                break;
            case 162:
                elapsedMs = elapsedSeconds() * 1000L;
                playingSince = System.currentTimeMillis();
                playState = parameter == 2 ? 1 - playState : (parameter == 1 ? 1 : 0);
                break;
            case 163:
                playMode = parameter;
                break;
            default:
                // paging of the DSP's own folder view: nothing the app reads back
                break;
        }
    }

    private void play(int id) {
        song = id;
        elapsedMs = 0;
        playingSince = System.currentTimeMillis();
        playState = 1;
    }

    /** Presets: DataID 0 stores the sound settings under the name, 1 recalls them, 2 deletes. */
    private boolean preset(int group, int dataId, int[] data) {
        if (group < 1 || group > GROUPS) {
            return false;
        }
        if (dataId == 0 && data.length == NAME_LEN) {
            Map<Integer, int[]> saved = new HashMap<>();
            for (Map.Entry<Integer, int[]> e : blocks.entrySet()) {
                if (e.getKey() >> 8 != SYSTEM || (e.getKey() & 0xFF) == SPK_TYPES) {
                    saved.put(e.getKey(), e.getValue().clone());
                }
            }
            presets.put(group, saved);
            presetNames[group] = data.clone();
        } else if (dataId == 1) {
            Map<Integer, int[]> saved = presets.get(group);
            if (saved != null) {
                for (Map.Entry<Integer, int[]> e : saved.entrySet()) {
                    blocks.put(e.getKey(), e.getValue().clone());
                }
            }
        } else if (dataId == 2) {
            presets.remove(group);
            presetNames[group] = new int[NAME_LEN];
        } else {
            return false;
        }
        return true;
    }

    private int elapsedSeconds() {
        long ms = elapsedMs + (playState == 1 ? System.currentTimeMillis() - playingSince : 0);
        return (int) Math.min(ms / 1000, duration(song));
    }

    private static int duration(int id) {
        return 150 + id * 23;
    }

    private static byte[] utf16(String s) {
        return s.getBytes(StandardCharsets.UTF_16LE);
    }

    private static int key(int dataType, int channelId) {
        return dataType * 256 + channelId;
    }

    /** Sends a reply to the request header in req: the frame, in 20-byte notifications. */
    private void send(int frameType, int[] req, int[] data) {
        if (link == null) {
            return;
        }
        int len = data == null ? 0 : data.length;
        byte[] f = new byte[len + 16];
        f[0] = f[1] = f[2] = (byte) 0xA2;
        f[3] = (byte) 0xA3;
        int[] head = {frameType, req[1], req[2], req[3], req[4], req[5], req[6], req[7], len & 0xFF, len >> 8};
        int sum = 0;
        for (int i = 0; i < 10 + len; i++) {
            int v = i < 10 ? head[i] : data[i - 10];
            f[4 + i] = (byte) v;
            sum ^= v & 0xFF;
        }
        f[14 + len] = (byte) sum;
        f[15 + len] = (byte) 0xAA;
        for (int i = 0; i < f.length; i += PACKET) {
            link.onNotify(Arrays.copyOfRange(f, i, Math.min(f.length, i + PACKET)));
        }
    }
}
