/*
 * Shows and edits the crossover settings of each output channel: the high-pass and low-pass filter
 * type, slope and frequency held in DataStruct.RcvDeviceData.OUT_CH. onCreateView inflates the
 * layout, initView binds one XoverItem per channel and tags each of its controls with the channel
 * index, and initClick attaches listeners that open a selection or frequency dialog. Each dialog
 * callback writes the chosen value into OUT_CH at Common.OutputChannel, refreshes that channel,
 * calls LorriRex.flashLinkDataUI with the Define constant for the changed field, and then redraws
 * the whole page through FlashPageUI. Common.OutputChannel is shared static state that is set on
 * each click and read again when the callback fires, so a result goes to whatever channel it holds
 * at that moment, normally the one that opened the dialog.
 */
package fragment;

import LorriRex.LorriRex;

import Item.XoverItem;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dsp.hy.R;

import comon.Common;
import comon.Define;

import datastruct.DataStruct;
import datastruct.MacCfg;

import fragment.Dialog.SetFreqDialogFragment;
import fragment.Dialog.filter_selectDialogFragment;
import fragment.Dialog.oct_selectDialogFragment;

public class OuputTypeFragment extends Fragment {
    /**
     * One view per output channel, filled by initView; entries stay null until onCreateView has
     * run, and FlashPageUI checks element 0 to detect that state.
     */
    private XoverItem[] xoverItem = new XoverItem[MacCfg.OUT_CH_MAX_USE];


    /**
     * Redraws every channel's filter labels, slopes and frequencies from the received device data;
     * frequencies are shown as the raw integer followed by Hz, so an h_freq of 80 becomes 80Hz.
     */
    private void FlashChannelUI() {
        for (int i = 0; i < MacCfg.OUT_CH_MAX_USE; i++) {
            setHigh(i);
            setLow(i);
            xoverItem[i].HP_Freq.setText(DataStruct.RcvDeviceData.OUT_CH[i].h_freq + "" + "Hz");
            xoverItem[i].LP_Freq.setText(DataStruct.RcvDeviceData.OUT_CH[i].l_freq + "" + "Hz");
        }
    }

    /**
     * Sets the low-pass filter label from l_filter, where 0, 1 and 2 pick the three filter-type
     * strings and any other value leaves the previous text in place, then sets the slope label
     * from l_level.
     */
    private void setLow(int channel) {
        switch (DataStruct.RcvDeviceData.OUT_CH[channel].l_filter) {
            case 0:
                xoverItem[channel].LP_Filter.setText(getResources().getString(R.string.FilterLR));
                break;

            case 1:
                xoverItem[channel].LP_Filter.setText(getResources().getString(R.string.FilterB));
                break;

            case 2:
                xoverItem[channel].LP_Filter.setText(getResources().getString(R.string.FilterBW));
                break;
        }
        // The slope text comes from getByFilterOct, so it is recomputed on each call even when the
        // filter label is left unchanged.
        xoverItem[channel].LP_Level.setText(getByFilterOct(DataStruct.RcvDeviceData.OUT_CH[channel].l_filter, DataStruct.RcvDeviceData.OUT_CH[channel].l_level));
    }

    /**
     * Maps a slope index to its label: 0 to 7 give the 6 dB to 48 dB strings in 6 dB steps, so 3
     * gives Otc24dB, and every other index, including negative ones, falls through to the OFF
     * string.
     */
    private String getByFilterOct(int Filter, int oct) {
        switch (oct) {
            case 0:
                return getResources().getString(R.string.Otc6dB);
            case 1:
                return getResources().getString(R.string.Otc12dB);
            case 2:
                return getResources().getString(R.string.Otc18dB);
            case 3:
                return getResources().getString(R.string.Otc24dB);
            case 4:
                return getResources().getString(R.string.Otc30dB);
            case 5:
                return getResources().getString(R.string.Otc36dB);
            case 6:
                return getResources().getString(R.string.Otc42dB);
            case 7:
                return getResources().getString(R.string.Otc48dB);
        }
        return getResources().getString(R.string.OtcOFF);
    }

    /**
     * High-pass counterpart of setLow, reading h_filter and h_level and writing HP_Filter and
     * HP_Level.
     */
    private void setHigh(int channel) {
        switch (DataStruct.RcvDeviceData.OUT_CH[channel].h_filter) {
            case 0:
                xoverItem[channel].HP_Filter.setText(getResources().getString(R.string.FilterLR));
                break;

            case 1:
                xoverItem[channel].HP_Filter.setText(getResources().getString(R.string.FilterB));
                break;

            case 2:
                xoverItem[channel].HP_Filter.setText(getResources().getString(R.string.FilterBW));
                break;
        }
        xoverItem[channel].HP_Level.setText(getByFilterOct(DataStruct.RcvDeviceData.OUT_CH[channel].h_filter, DataStruct.RcvDeviceData.OUT_CH[channel].h_level));
    }

    private void setHighOrLowOCt(int type, int filter) {}


    /**
     * Public refresh entry point, also called after each dialog change. It returns early when the
     * views have not been bound yet, so it can be called before onCreateView. Otherwise it writes
     * channel names from MacCfg.outputName, updates the selection highlight, then redraws the
     * per-channel values.
     */
    public void FlashPageUI() {
        if (xoverItem[0] == null)
            return;
        System.out.println("BUG 这个的值为" + DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].h_level + "==" + DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].l_level);
        for (int i = 0; i < xoverItem.length; i++) {
            // Loops over xoverItem.length, so MacCfg.outputName must hold at least that many
            // names.
            xoverItem[i].CH.setText(MacCfg.outputName[i]);
        }
        flashChannelSelect();
        FlashChannelUI();
    }


    /**
     * Application context taken in onCreateView.
     */
    private Context mcontext;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getActivity() returns the host activity here because onCreateView runs while the
        // fragment is attached.
        mcontext = getActivity().getApplicationContext();
        View view = inflater.inflate(R.layout.fragment_xover, null);
        // Views must be bound before FlashPageUI runs; otherwise its null check on xoverItem[0]
        // would skip the first draw.
        initView(view);
        FlashPageUI();
        return view;
    }


    /**
     * Resets every channel frame to the normal background, then highlights both the current
     * channel and its linked channel, but only when output linking is on. With linking off no
     * channel stays highlighted.
     */
    private void flashChannelSelect() {
        for (int i = 0; i < xoverItem.length; i++) {
            xoverItem[i].ly_xover.setBackgroundResource(R.drawable.layoutc_output_normal);
        }
        if (MacCfg.bool_OutChLink) {//如果有选中链接通道 就显示选中效果
            // The bound check keeps an out-of-range link value from indexing past xoverItem; a
            // link channel equal to OUT_CH_MAX_USE skips both highlights.
            if (LorriRex.getLinkChannel() < MacCfg.OUT_CH_MAX_USE) {
                xoverItem[Common.OutputChannel].ly_xover.setBackgroundResource(R.drawable.layoutc_output_press);
                xoverItem[LorriRex.getLinkChannel()].ly_xover.setBackgroundResource(R.drawable.layoutc_output_press);
            }
        }

    }

    //----------------------初始化控件----------------------------//

    private void initView(View view) {
        // Binds the ten channel views from the layout by fixed id, in channel order.
        xoverItem[0] = (XoverItem) view.findViewById(R.id.id_xover_1);
        xoverItem[1] = (XoverItem) view.findViewById(R.id.id_xover_2);
        xoverItem[2] = (XoverItem) view.findViewById(R.id.id_xover_3);
        xoverItem[3] = (XoverItem) view.findViewById(R.id.id_xover_4);
        xoverItem[4] = (XoverItem) view.findViewById(R.id.id_xover_5);
        xoverItem[5] = (XoverItem) view.findViewById(R.id.id_xover_6);
        xoverItem[6] = (XoverItem) view.findViewById(R.id.id_xover_7);
        xoverItem[7] = (XoverItem) view.findViewById(R.id.id_xover_8);
        xoverItem[8] = (XoverItem) view.findViewById(R.id.id_xover_9);
        xoverItem[9] = (XoverItem) view.findViewById(R.id.id_xover_10);
        // Each channel view and its six controls carry the channel index as tag; the click
        // listeners read it back with (int) view.getTag() to know which channel was touched.
        for (int i = 0; i < MacCfg.OUT_CH_MAX_USE; i++) {
            xoverItem[i].setTag(i);
            xoverItem[i].HP_Filter.setTag(i);
            xoverItem[i].HP_Level.setTag(i);
            xoverItem[i].HP_Freq.setTag(i);

            xoverItem[i].LP_Filter.setTag(i);
            xoverItem[i].LP_Level.setTag(i);
            xoverItem[i].LP_Freq.setTag(i);
        }
        // Listeners are attached only after the views are bound and tagged, since initClick
        // dereferences every xoverItem entry.
        initClick();
    }

    /**
     * Attaches six listeners per channel. Filter and slope controls pass ST_DataOPT 0 for
     * high-pass or 1 for low-pass, plus the current value as Data, to a selection dialog;
     * frequency controls pass both current frequencies and BOOL_HP to SetFreqDialogFragment. Each
     * result listener is registered right after show(), before the user can pick anything.
     */
    private void initClick() {
        for (int i = 0; i < MacCfg.OUT_CH_MAX_USE; i++) {
            xoverItem[i].HP_Filter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stored globally rather than captured, because the callback below reads
                    // Common.OutputChannel again when it fires.
                    Common.OutputChannel = (int) view.getTag();

                    Bundle bundle = new Bundle();
                    bundle.putInt("ST_DataOPT", 0);
                    bundle.putInt("Data", DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].h_filter);
                    filter_selectDialogFragment filter_selectdialogfragment = new filter_selectDialogFragment();
                    filter_selectdialogfragment.setArguments(bundle);
                    filter_selectdialogfragment.show(getActivity().getFragmentManager(), "filterDialog");

                    filter_selectdialogfragment.OnSetOnClickDialogListener(new filter_selectDialogFragment.SetOnClickDialogListener() {
                        @Override
                        public void onClickDialogListener(int SelectDialog, boolean bool) {
                            // The chosen index is stored as-is; setHigh refreshes just this
                            // channel, flashLinkDataUI passes on the change, and FlashPageUI then
                            // redraws every channel.
                            DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].h_filter = SelectDialog;
                            setHighOrLowOCt(0, SelectDialog);
                            setHigh(Common.OutputChannel);
                            LorriRex.flashLinkDataUI(Define.UI_HFilter);
                            FlashPageUI();
                        }
                    });
                }
            });
            xoverItem[i].LP_Filter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Common.OutputChannel = (int) view.getTag();

                    Bundle bundle = new Bundle();
                    bundle.putInt("ST_DataOPT", 1);
                    bundle.putInt("Data", DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].l_filter);

                    filter_selectDialogFragment filter_selectdialogfragment = new filter_selectDialogFragment();
                    filter_selectdialogfragment.setArguments(bundle);
                    filter_selectdialogfragment.show(getActivity().getFragmentManager(), "filterDialog");

                    filter_selectdialogfragment.OnSetOnClickDialogListener(new filter_selectDialogFragment.SetOnClickDialogListener() {
                        @Override
                        public void onClickDialogListener(int SelectDialog, boolean bool) {
                            // Same sequence as the high-pass filter callback, applied to l_filter
                            // and the low-pass labels.
                            DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].l_filter = SelectDialog;
                            setHighOrLowOCt(1, SelectDialog);
                            setLow(Common.OutputChannel);
                            LorriRex.flashLinkDataUI(Define.UI_LFilter);
                            FlashPageUI();
                        }
                    });
                }
            });

            // Slope selection: SelectDialog is stored unchanged in h_level, so values outside 0 to
            // 7 display as the OFF string via getByFilterOct.
            xoverItem[i].HP_Level.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Common.OutputChannel = (int) view.getTag();

                    Bundle bundle = new Bundle();
                    bundle.putInt("ST_DataOPT", 0);
                    bundle.putInt("Data", DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].h_level);
                    oct_selectDialogFragment oct_selectdialogfragment = new oct_selectDialogFragment();
                    oct_selectdialogfragment.setArguments(bundle);
                    oct_selectdialogfragment.show(getActivity().getFragmentManager(), "otcDialog");

                    oct_selectdialogfragment.OnSetOnClickDialogListener(new oct_selectDialogFragment.SetOnClickDialogListener() {
                        @Override
                        public void onClickDialogListener(int SelectDialog, boolean bool) {
                            DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].h_level = SelectDialog;
                            setHigh(Common.OutputChannel);
                            LorriRex.flashLinkDataUI(Define.UI_HOct);
                            FlashPageUI();
                        }
                    });
                }
            });
            // Low-pass slope counterpart, opening the same dialog with ST_DataOPT 1 and writing
            // l_level.
            xoverItem[i].LP_Level.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Common.OutputChannel = (int) view.getTag();
                    Bundle bundle = new Bundle();
                    bundle.putInt("ST_DataOPT", 1);
                    bundle.putInt("Data", DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].l_level);
                    oct_selectDialogFragment oct_selectdialogfragment = new oct_selectDialogFragment();
                    oct_selectdialogfragment.setArguments(bundle);
                    oct_selectdialogfragment.show(getActivity().getFragmentManager(), "otcDialog");

                    oct_selectdialogfragment.OnSetOnClickDialogListener(new oct_selectDialogFragment.SetOnClickDialogListener() {
                        @Override
                        public void onClickDialogListener(int SelectDialog, boolean bool) {
                            DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].l_level = SelectDialog;
                            setLow(Common.OutputChannel);
                            LorriRex.flashLinkDataUI(Define.UI_LOct);
                            FlashPageUI();
                        }
                    });
                }
            });

            // The dialog receives both cutoff frequencies, with BOOL_HP true marking that the
            // high-pass one is being edited.
            xoverItem[i].HP_Freq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Common.OutputChannel = (int) view.getTag();
                    Bundle bundle = new Bundle();
                    bundle.putInt("Freq", DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].h_freq);
                    bundle.putBoolean("BOOL_HP", true);
                    bundle.putInt("ST_LP_Freq", DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].l_freq);
                    bundle.putInt("ST_HP_Freq", DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].h_freq);
                    SetFreqDialogFragment setfreqdialogfragment = new SetFreqDialogFragment();
                    setfreqdialogfragment.setArguments(bundle);
                    setfreqdialogfragment.show(getActivity().getFragmentManager(), "setFreqDialogFragment");

                    setfreqdialogfragment.OnSetFreqDialogFragmentChangeListener(new SetFreqDialogFragment.OnFreqDialogFragmentChangeListener() {
                        @Override
                        public void onFreqSeekBarListener(int freq, int OptType, boolean bool) {
                            // Called with each new frequency; the label is set directly here and
                            // then set again by FlashPageUI through FlashChannelUI.
                            DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].h_freq = freq;
                            xoverItem[Common.OutputChannel].HP_Freq.setText(Integer.toString(DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].h_freq) + "Hz");
                            LorriRex.flashLinkDataUI(Define.UI_HFreq);
                            FlashPageUI();
                        }
                    });

                }
            });

            // Low-pass counterpart, with BOOL_HP false and results written to l_freq and LP_Freq.
            xoverItem[i].LP_Freq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Common.OutputChannel = (int) view.getTag();
                    Bundle bundle = new Bundle();
                    bundle.putInt("Freq", DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].l_freq);
                    bundle.putBoolean("BOOL_HP", false);
                    bundle.putInt("ST_LP_Freq", DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].l_freq);
                    bundle.putInt("ST_HP_Freq", DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].h_freq);
                    SetFreqDialogFragment setfreqdialogfragment = new SetFreqDialogFragment();
                    setfreqdialogfragment.setArguments(bundle);
                    setfreqdialogfragment.show(getActivity().getFragmentManager(), "setFreqDialogFragment");

                    setfreqdialogfragment.OnSetFreqDialogFragmentChangeListener(new SetFreqDialogFragment.OnFreqDialogFragmentChangeListener() {
                        @Override
                        public void onFreqSeekBarListener(int freq, int OptType, boolean bool) {
                            DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].l_freq = freq;
                            xoverItem[Common.OutputChannel].LP_Freq.setText(Integer.toString(DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].l_freq) + "Hz");
                            LorriRex.flashLinkDataUI(Define.UI_LFreq);
                            FlashPageUI();
                        }
                    });

                }
            });


        }
    }
}
