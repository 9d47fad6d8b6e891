/*
 * Holds system-wide device settings: source volumes, input source, main and digital volume, mute
 * flag, speaker types per output and a user group table. The constructor gives non-zero starting
 * values only to SourBit and the speaker types of outputs 1 to 4, 7 and 8; everything else is 0,
 * set explicitly or by Java's defaults, including outputs 9 to 12, the none fields, language and
 * Plawbackmoder.
 */
package datastruct;

import comon.Define;

public  class DataStruct_System {

	public int UsbAudioVol ;
	public int BluetoothVol;
	public int PlayerVol;
	
	
	public int BootSource;
	public int Autosource;
	public int  Noise;
	public int SourceDefine;
	public int SEffect;
	public int CEffect;
	public int Reverse;
	public int Shutdowndelay;
	public int input_source;
	public int attenuation;
	public int Pawss;
    public int HighLevelVol;
    public int LowlevelVol;
    public int MainvolMuteFlg;
    public int main_vol;
    public int DigitVol;
    public int SYS_CH_modle;
    public int [][]UserGroup;
    public int CurrentID;//ID
    public int SourBit ;
    public int noisegate_t;
    public int Waitmode;
    public int out1_spk_type;
    public int out2_spk_type;
    public int out3_spk_type;
    public int out4_spk_type;
    public int out5_spk_type;
    public int out6_spk_type;
    public int out7_spk_type;
    public int out8_spk_type;
    public int out9_spk_type;
    public int out10_spk_type;
    public int out11_spk_type;
    public int out12_spk_type;
    public int none1;
    public int none2;
    public int none3;
    public int none4;
    public int none5;
    public int none7;
    public int none8;
    public int language;
    public int Plawbackmoder;
    
	 
	 
 public DataStruct_System() {
	    out1_spk_type =0x06;
	    out2_spk_type =0x0c;
	    out3_spk_type =0x0f;
	    out4_spk_type =0x12;
	    out5_spk_type =0x00;
	    out6_spk_type =0x00;
	    out7_spk_type =0x16;
	    out8_spk_type =0x17;
        SourBit =7;
     
        Noise = 0;
        attenuation = 0;
        BootSource = 0;
        BluetoothVol = 0;
        UsbAudioVol = 0;
        PlayerVol = 0;
        Autosource = 0;
        SourceDefine = 0;
        SEffect = 0;
        CEffect = 0;
        Reverse = 0;
        Shutdowndelay = 0;
        input_source = 0;
        Pawss = 0;

        HighLevelVol = 0;
        LowlevelVol = 0;
        MainvolMuteFlg = 0;
        main_vol = 0;
        DigitVol=0;
        // UserGroup has MAX_UI_GROUP plus one rows, 7, each of 16 ints, all 0.
        UserGroup = new int[Define.MAX_UI_GROUP+1][16];
        

}
}
