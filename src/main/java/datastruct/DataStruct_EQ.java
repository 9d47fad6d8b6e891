package datastruct;

/**
 * One EQ band: frequency in Hz, level (600 flat, 400..800), bandwidth code (MacCfg.EQ_BW), shelf
 * and filter type.
 */
public class DataStruct_EQ {
    public int freq;
    public int level;
    public int bw;
    public int shf_db;
    public int type;
}
