package datastruct;

import comon.Define;

/**
 * Settings of the input block (layout in LorriRex).
 */
public class DataStruct_Input {
    public DataStruct_EQ[] EQ;
    public int gain;
    public int delay;
    public int polar;
    public int mute;

    public DataStruct_Input() {
        EQ = new DataStruct_EQ[Define.MAX_IN_EQ];
        for (int i = 0; i < EQ.length; i++) {
            EQ[i] = new DataStruct_EQ();
        }
    }
}
