/*
 * Android fragment that edits the mixer levels of one output channel at a time. Each row shows one
 * input's level for the selected output with a seek bar, a value label and minus/plus buttons.
 * Levels live in the shared DataStruct.RcvDeviceData.OUT_CH table: getMixerVal reads them and
 * setMixerVal writes them, keyed by row index. The output buttons store the chosen channel in
 * Common.OutputChannel and redraw the page, while seek-bar drags and step buttons write into that
 * channel's entry and then redraw the rows. onCreateView must run first to fill the view arrays
 * and context, and FlashPageUI returns early until it has.
 */
package fragment;

import LorriRex.LorriRex;

import Item.MixerItem;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.dsp.hy.R;

import comon.Common;
import comon.Define;

import datastruct.DataStruct;
import datastruct.MacCfg;

import tool.MHS_SeekBar;

public  class OuputMixerFragment extends Fragment {


    private Context mcontext;
    /**
     * One row view per mixer input, filled in initView, so every entry is null until onCreateView
     * has run.
     */
    private MixerItem[] mixerItems = new MixerItem[MacCfg.OUT_MIXER_USE];
    /**
     * Output selector buttons; each button's tag is the channel index that a click copies into
     * Common.OutputChannel.
     */
    private Button[] btn_output = new Button[MacCfg.OUT_CH_MAX_USE];
	
	/**
	 * Holds 0 after a minus click and 1 after a plus click, set through setSyncIncSub.
	 */
	private int SYNC_INCSUB = 0;

    /**
     * Re-reads each row's level for the selected output from the shared device data and writes it
     * into both the label and the seek bar, so the rows mirror the data after any change.
     */
    private void FlashChannelUI() {
        int i = 0;

        for (i = 0; i < MacCfg.OUT_MIXER_USE; i++) {

            mixerItems[i].btn_val.setText(String.valueOf(getMixerVal(Common.OutputChannel, i)));
            mixerItems[i].mhs_seekBar.setProgress(getMixerVal(Common.OutputChannel, i));
        }

    }


    /**
     * Steps one row by one unit and clamps it to 0..Define.MIXER_VAL: plus at MIXER_VAL stays at
     * MIXER_VAL, and minus at 0 stays 0. It then writes the value back and redraws every row.
     */
    private void MixerVal_INC_SUB(boolean isAdd, int index) {

        int val = getMixerVal(Common.OutputChannel, index);
        if (isAdd) {
            val++;
            if (val > Define.MIXER_VAL)
                val = Define.MIXER_VAL;
        } else {
            val--;
            if (val < 0)
                val = 0;
        }
        setMixerVal(Common.OutputChannel, val, index);
        FlashChannelUI();
    }

    /**
     * Maps row index n (0..11) to field IN(n+1)_Vol of the given output's entry, so index 3 reads
     * IN4_Vol. An index outside 0..11 matches no case and yields 0. output must be a valid OUT_CH
     * index.
     */
    private int getMixerVal(int output, int index) {
        int val = 0;
        switch (index) {
            case 0:

                val = DataStruct.RcvDeviceData.OUT_CH[output].IN1_Vol;
                break;
            case 1:

                val = DataStruct.RcvDeviceData.OUT_CH[output].IN2_Vol;

                break;
            case 2:

                val = DataStruct.RcvDeviceData.OUT_CH[output].IN3_Vol;

                break;
            case 3:

                val = DataStruct.RcvDeviceData.OUT_CH[output].IN4_Vol;

                break;
            case 4:

                val = DataStruct.RcvDeviceData.OUT_CH[output].IN5_Vol;

                break;
            case 5:

                val = DataStruct.RcvDeviceData.OUT_CH[output].IN6_Vol;
                break;
            case 6:

                val = DataStruct.RcvDeviceData.OUT_CH[output].IN7_Vol;

                break;
            case 7:

                val = DataStruct.RcvDeviceData.OUT_CH[output].IN8_Vol;

                break;
            case 8:

                val = DataStruct.RcvDeviceData.OUT_CH[output].IN9_Vol;

                break;
            case 9:

                val = DataStruct.RcvDeviceData.OUT_CH[output].IN10_Vol;

                break;
            case 10:

                val = DataStruct.RcvDeviceData.OUT_CH[output].IN11_Vol;

                break;
            case 11:

                val = DataStruct.RcvDeviceData.OUT_CH[output].IN12_Vol;

                break;
        }
        return val;
    }

    /**
     * Attaches the listeners. Each handler reads its index back from the clicked view's tag, so
     * the tags set in initView must already be in place.
     */
    private void initClick() {
        for (int i = 0; i < MacCfg.OUT_CH_MAX_USE; i++) {
            btn_output[i].setTag(i);
            btn_output[i].setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Any later row edit writes to whichever channel is stored here.
                    Common.OutputChannel = (int) v.getTag();
                    FlashPageUI();
                }
            });
        }

        for (int i = 0; i < MacCfg.OUT_MIXER_USE; i++) {

            // Gives the seek bar the same upper bound that MixerVal_INC_SUB clamps to.
            mixerItems[i].mhs_seekBar.setProgressMax(Define.MIXER_VAL);

            mixerItems[i].mhs_seekBar.setOnSeekBarChangeListener(new MHS_SeekBar.OnMSBSeekBarChangeListener() {

                @Override
                public void onProgressChanged(MHS_SeekBar seekBar, int progress, boolean fromUser) {



                    // The row index comes from the tag because the changing loop variable i cannot
                    // be captured by the anonymous listener.
                    int index = (int) seekBar.getTag();
                    // Writes the dragged value straight into the selected output's field with no
                    // clamping, then redraws all rows from the data.
                    updateMixerVal(OuputMixerFragment.this,Common.OutputChannel, progress, index);

                    refreshChannelUI(OuputMixerFragment.this);
                }
            });

            mixerItems[i].btn_sub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
					
					// Records a decrement (0) before the step.
					setSyncIncSub(OuputMixerFragment.this, 0);

                    // The tag holds the row index, so Common.IutputChannel here receives the row
                    // being stepped and serves as the index for stepMixerVal.
                    Common.IutputChannel = (int) v.getTag();
                    stepMixerVal(OuputMixerFragment.this,false, Common.IutputChannel);
                }
            });

            mixerItems[i].btn_inc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Common.IutputChannel = (int) v.getTag();
					setSyncIncSub(OuputMixerFragment.this, 1);
                    stepMixerVal(OuputMixerFragment.this,true, Common.IutputChannel);
                }
            });

        }
    }

    /**
     * Binds the rows and output buttons from the layout, tags each row's child views with the row
     * index so the shared listeners can find their row, labels rows and buttons from the MacCfg
     * name tables, then wires the listeners. OUT_MIXER_USE and OUT_CH_MAX_USE bound the loops, so
     * they must not exceed the twelve rows and eight buttons bound here.
     */
    private void initView(View view) {
        mixerItems[0] = (MixerItem) view.findViewById(R.id.id_mixer_1);
        mixerItems[1] = (MixerItem) view.findViewById(R.id.id_mixer_2);
        mixerItems[2] = (MixerItem) view.findViewById(R.id.id_mixer_3);
        mixerItems[3] = (MixerItem) view.findViewById(R.id.id_mixer_4);
        mixerItems[4] = (MixerItem) view.findViewById(R.id.id_mixer_5);
        mixerItems[5] = (MixerItem) view.findViewById(R.id.id_mixer_6);
        mixerItems[6] = (MixerItem) view.findViewById(R.id.id_mixer_7);
        mixerItems[7] = (MixerItem) view.findViewById(R.id.id_mixer_8);
        mixerItems[8] = (MixerItem) view.findViewById(R.id.id_mixer_9);
        mixerItems[9] = (MixerItem) view.findViewById(R.id.id_mixer_10);
        mixerItems[10] = (MixerItem) view.findViewById(R.id.id_mixer_11);
        mixerItems[11] = (MixerItem) view.findViewById(R.id.id_mixer_12);

        btn_output[0] = (Button) view.findViewById(R.id.id_b_channel10_0);
        btn_output[1] = (Button) view.findViewById(R.id.id_b_channel10_1);
        btn_output[2] = (Button) view.findViewById(R.id.id_b_channel10_2);
        btn_output[3] = (Button) view.findViewById(R.id.id_b_channel10_3);
        btn_output[4] = (Button) view.findViewById(R.id.id_b_channel10_4);
        btn_output[5] = (Button) view.findViewById(R.id.id_b_channel10_5);
        btn_output[6] = (Button) view.findViewById(R.id.id_b_channel10_6);
        btn_output[7] = (Button) view.findViewById(R.id.id_b_channel10_7);

        for (int i = 0; i < MacCfg.OUT_MIXER_USE; i++) {
            mixerItems[i].setTag(i);
            mixerItems[i].txt_ch.setText(MacCfg.mixerName[i]);
            mixerItems[i].mhs_seekBar.setTag(i);
            mixerItems[i].txt_ch.setTag(i);
            mixerItems[i].btn_val.setTag(i);
            mixerItems[i].btn_sub.setTag(i);
            mixerItems[i].btn_inc.setTag(i);

        }

        for (int i = 0; i < MacCfg.OUT_CH_MAX_USE; i++) {
            btn_output[i].setTag(i);
            btn_output[i].setText(MacCfg.outputName[i]);

        }

        // Must come after tagging, because the listeners rely on the tags.
        initClick();

    }
    /**
     * Inverse of getMixerVal with the same index-to-field mapping; an index outside 0..11 changes
     * nothing. It does not clamp, so callers keep val within 0..Define.MIXER_VAL.
     */
    private void setMixerVal(int output, int val, int index) {
        switch (index) {
            case 0:

                DataStruct.RcvDeviceData.OUT_CH[output].IN1_Vol = val;
                break;
            case 1:

                DataStruct.RcvDeviceData.OUT_CH[output].IN2_Vol = val;

                break;
            case 2:

                DataStruct.RcvDeviceData.OUT_CH[output].IN3_Vol = val;

                break;
            case 3:

                DataStruct.RcvDeviceData.OUT_CH[output].IN4_Vol = val;

                break;
            case 4:

                DataStruct.RcvDeviceData.OUT_CH[output].IN5_Vol = val;

                break;
            case 5:

                DataStruct.RcvDeviceData.OUT_CH[output].IN6_Vol = val;

                break;
            case 6:

                DataStruct.RcvDeviceData.OUT_CH[output].IN7_Vol = val;

                break;
            case 7:

                DataStruct.RcvDeviceData.OUT_CH[output].IN8_Vol = val;

                break;
            case 8:

                DataStruct.RcvDeviceData.OUT_CH[output].IN9_Vol = val;

                break;
            case 9:

                DataStruct.RcvDeviceData.OUT_CH[output].IN10_Vol = val;

                break;
            case 10:
                DataStruct.RcvDeviceData.OUT_CH[output].IN11_Vol = val;

                break;
            case 11:
                DataStruct.RcvDeviceData.OUT_CH[output].IN12_Vol = val;
                break;

        }
    }
    /**
     * Redraws the selector: every output button is reset to the normal look, and the selected one
     * gets the pressed background. With channel link on, the selected text turns dark and the
     * linked partner from LorriRex.getLinkChannel() is also pressed. It then refreshes the rows.
     */
    public void FlashPageUI()
    {
        // Guards calls made before onCreateView has bound the views.
        if (mixerItems[0]==null) {
            return;
        }
        int i = 0;
        for (i = 0; i < btn_output.length; i++) {
            btn_output[i].setTextColor(mcontext.getResources().getColor(R.color.white));
            btn_output[i].setBackgroundResource(R.drawable.btn_output_bg_normal);
        }
        if (MacCfg.bool_OutChLink) {
            btn_output[Common.OutputChannel].setTextColor(mcontext.getResources().getColor(R.color.color_2F2F2F));
        } else
            btn_output[Common.OutputChannel].setTextColor(mcontext.getResources().getColor(R.color.white));
        btn_output[Common.OutputChannel].setBackgroundResource(R.drawable.btn_output_bg_press);

        if (MacCfg.bool_OutChLink) {

            // A link channel at or above OUT_CH_MAX_USE has no button, so it gets no highlight.
            if (LorriRex.getLinkChannel() < MacCfg.OUT_CH_MAX_USE)
                btn_output[LorriRex.getLinkChannel()].setBackgroundResource(R.drawable.btn_output_bg_press);

        }
        FlashChannelUI();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Kept for the colour lookups in FlashPageUI.
        mcontext = getActivity().getApplicationContext();
        // Inflated without a parent; the fragment framework attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_mixer, null);
        initView(view);
        return view;
    }
	
	 /**
	  * This and the next three static helpers forward to the given fragment's private instance
	  * methods, and the listeners in initClick call them.
	  */
	 public static void updateMixerVal(OuputMixerFragment fragment, 
			int Output, int val, int index) {
		 fragment.setMixerVal(Output, val, index);
	}
	
	public static void refreshChannelUI(OuputMixerFragment fragment) {
		 fragment.FlashChannelUI();
	}
	
	/**
	 * Returns the value just assigned.
	 */
	public static int setSyncIncSub(OuputMixerFragment fragment,int type){
		return fragment.SYNC_INCSUB = type;
	}
	
	public static void stepMixerVal(OuputMixerFragment fragment,boolean isAdd, int index) {
		fragment.MixerVal_INC_SUB(isAdd, index);
	}
	
	
	
}
