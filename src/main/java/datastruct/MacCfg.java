package datastruct;

/**
 * Settings of the "hy" model and the app state that the pages and the service share.
 */
public class MacCfg {

    /** Outputs in use; the pages look up eight channel buttons and eight delay rows by hand. */
    public static final int OUT_CH_MAX_USE = 8;
    /** Mixer inputs of an output (IN1_Vol..IN12_Vol). */
    public static final int OUT_MIXER_USE = 12;
    /** Rows of ChannelLinkBuf: pairs of eight outputs when types repeat. */
    public static int MaxOupputNameLinkGroup = 16;

    /** Delay steps are samples at 48 kHz: 960 is 20 ms. */
    public static int DelayMAX = 960;
    /** Output gain runs 0..MAX_OutPut_VOL and shows as gain / OUT_GAIN_STEP. */
    public static int MAX_OutPut_VOL = 600;
    public static int OUT_GAIN_STEP = 10;
    /** Sub polarity trim in degrees. */
    public static int SubPolarMax = 180;
    public static int LongClickEventTimeMax = 100;

    /** Bandwidth in octaves of EQ bw codes 4..295 (EQ_BW[bw - 4]), 0.05 to 3 octaves. */
    public static double[] EQ_BW = new double[292];

    static {
        for (int i = 0; i < EQ_BW.length; i++) {
            EQ_BW[i] = 0.05 * Math.pow(60, i / 291.0);
        }
    }

    public static String[] outputName = new String[OUT_CH_MAX_USE];
    public static String[] mixerName = new String[OUT_MIXER_USE];
    public static String[] inputSourceName = new String[6];

    /** Speaker types that Output_TypeDialogFragment still offers; the last slot is always 0xEE. */
    public static int[] ChannelNumList = new int[27];
    public static int[] ChannelNum = new int[OUT_CH_MAX_USE];
    /** Speaker type of each output, filled by LorriRex.FillChannelType. */
    public static int[] ChannelType = new int[OUT_CH_MAX_USE];
    public static int[] ChannelArray = new int[13];
    /** Left / right pairs of outputs found by CommonUtil.CheckChannelCanLink. */
    public static int[][] ChannelLinkBuf = new int[MaxOupputNameLinkGroup][2];
    public static int ChannelLinkCnt = 0;
    public static boolean bool_OutChLink = false;
    public static boolean bool_OutChLeftRight = true;

    /** The EQ band being edited. */
    public static int EQ_Num = 0;

    public static boolean Encrypt = false;
    public static byte[] Encrypt_Pwd = new byte[4];

    /** Last values of the status poll, and the click flags that hold them back a few polls. */
    public static int inputsource_temp = 0;
    public static int main_vol_temp = 0;
    public static int mute_vol_temp = 0;
    public static boolean main_vol_click = false;
    public static int main_vol_count = 0;
    public static boolean main_mute_click = false;
    public static int main_mute_count = 0;

    /** Player: list entry being read, song, saved list count and list page state. */
    public static int CurrentID = 0;
    public static int CurrentListID = 1;
    public static String CurrentName = "";
    public static String folder_name_temp = "";
    public static int saveLocalAllID = 0;
    public static int name_count = 0;
    public static boolean reset_click = false;
    public static int reset_count = 0;
    public static int enterMode = 0;
    public static int currentPlayScollY = 0;
}
