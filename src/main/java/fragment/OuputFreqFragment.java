/*
 * Shows and edits the settings of one output channel at a time: speaker type, polarity, phase
 * angle, mute, gain, and the high-pass and low-pass filter type, slope and frequency. Every value
 * is read from and written straight into the shared record
 * DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel], so changing Common.OutputChannel switches
 * which channel every handler and every redraw touches. Clicks either flip a value in place or
 * open a dialog whose callback stores the chosen value, calls a LorriRex refresh tagged with the
 * changed field, and then redraws through FlashPageUI. Linking copies data between the channel
 * pairs in MacCfg.ChannelLinkBuf and sets MacCfg.bool_OutChLink, which also greys out the
 * speaker-type button and adds a second highlighted channel button.
 */
package fragment;

import LorriRex.CommonUtil;
import LorriRex.LorriRex;

import app.text.StrUtil;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dsp.hy.R;

import comon.Common;
import comon.Define;

import datastruct.DataStruct;
import datastruct.MacCfg;

import fragment.Dialog.LinkDataCoypLeftRight_DialogFragment;
import fragment.Dialog.Output_TypeDialogFragment;
import fragment.Dialog.ResetDialogFragment;
import fragment.Dialog.SetFreqDialogFragment;
import fragment.Dialog.filter_selectDialogFragment;
import fragment.Dialog.oct_selectDialogFragment;
import fragment.Dialog.set_polarDialog_fragment;

import tool.LongCickButton;
import tool.MHS_SeekBar;
import tool.ToolUitl;

public class OuputFreqFragment extends Fragment {

    private Context mcontext;
    private Button btn_polar, HP_Filter, HP_Level, HP_Freq, LP_Filter, LP_Level, LP_Freq;
    private Button btn_type;
    /**
     * One button per output channel, indexed by channel number; each button's tag holds that same
     * index, and the click handler copies the tag into Common.OutputChannel.
     */
    private Button[] btn_output = new Button[MacCfg.OUT_CH_MAX_USE];
    private TextView txt_Val;
    private LinearLayout ly_mute;
    private ImageView img_Mute;
    private Button btn_reset, btn_link, sub_polar;

    private MHS_SeekBar mhs_seekBar;
    private LongCickButton btn_inc, btn_sub;

    /**
     * Created lazily on the first link request and reused afterwards, so toggleLink can check
     * isAdded() and avoid showing the same dialog twice.
     */
    private LinkDataCoypLeftRight_DialogFragment mLinkDataCoypLeftRightDialogFragment = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The application context is kept so that colour lookups, toasts and broadcasts still have
        // a context from callbacks that run after a dialog closes.
        mcontext = getActivity().getApplicationContext();
        View view = inflater.inflate(R.layout.fragment_output, container, false);

        // Views have to be bound before FlashPageUI runs, because the redraw dereferences every
        // button and the seek bar.
        initView(view);
        FlashPageUI();
        return view;
    }

    private void initView(View view) {

        btn_polar = view.findViewById(R.id.id_b_outpolar);
        img_Mute = view.findViewById(R.id.id_b_mute);
        ly_mute = view.findViewById(R.id.id_b_ly_mute);
        HP_Filter = view.findViewById(R.id.id_b_hp_fiter);
        HP_Level = view.findViewById(R.id.id_b_hp_oct);
        HP_Freq = view.findViewById(R.id.id_b_hp_freq);
        LP_Filter = view.findViewById(R.id.id_b_lp_fiter);
        LP_Level = view.findViewById(R.id.id_b_lp_oct);
        LP_Freq = view.findViewById(R.id.id_b_lp_freq);
        btn_type = view.findViewById(R.id.id_b_spktype);

        // Loops later in this class touch OUT_CH_MAX_USE entries of btn_output, so each index
        // below that count has to be bound here or those loops will hit a null button.
        btn_output[0] = view.findViewById(R.id.id_b_channel10_0);
        btn_output[1] = view.findViewById(R.id.id_b_channel10_1);
        btn_output[2] = view.findViewById(R.id.id_b_channel10_2);
        btn_output[3] = view.findViewById(R.id.id_b_channel10_3);
        btn_output[4] = view.findViewById(R.id.id_b_channel10_4);
        btn_output[5] = view.findViewById(R.id.id_b_channel10_5);
        btn_output[6] = view.findViewById(R.id.id_b_channel10_6);
        btn_output[7] = view.findViewById(R.id.id_b_channel10_7);

        txt_Val = view.findViewById(R.id.id_b_output_val);
        mhs_seekBar = view.findViewById(R.id.id_sb_val);
        btn_inc = view.findViewById(R.id.id_output_val_inc);
        btn_sub = view.findViewById(R.id.id_output_val_sub);

        sub_polar = view.findViewById(R.id.id_ch_polar);
        // The seek bar range is set to the same upper bound that GainVal_INC_SUB clamps to, so
        // both the bar and the step buttons keep gain within 0..MAX_OutPut_VOL.
        mhs_seekBar.setProgressMax(MacCfg.MAX_OutPut_VOL);

        btn_reset = view.findViewById(R.id.id_b_reset);
        btn_link = view.findViewById(R.id.id_b_link);

        // Labels come from MacCfg.outputName by channel index, so the name array must have at
        // least OUT_CH_MAX_USE entries.
        for(int i=0; i<MacCfg.OUT_CH_MAX_USE; i++) {
            btn_output[i].setTag(i);
            btn_output[i].setText(MacCfg.outputName[i]);
        }

        // Listeners are attached only after every view above is assigned, because several
        // listeners capture these fields.
        initClick();
    }

    private int SYNC_INCSUB = 0;
    /**
     * These static helpers take a fragment instance and forward to its private fields and methods;
     * the anonymous listeners below route their updates through them with OuputFreqFragment.this.
     */
    public static void applyMute(OuputFreqFragment fragment, int value) {
        fragment.setMute(value);
    }

    public static void applyOutputSpk(OuputFreqFragment fragment) {
        fragment.setOuputSpk();
    }

    public static void applyLow(OuputFreqFragment fragment) {
        fragment.setLow();
    }

    public static Button getHpFreqButton(OuputFreqFragment fragment) {
        return fragment.HP_Freq;
    }

    public static Button getLpFreqButton(OuputFreqFragment fragment) {
        return fragment.LP_Freq;
    }

    public static void applyLinkBtnState(OuputFreqFragment fragment, boolean state) {
        fragment.setLinkBtnState(state);
    }

    public static Context getAppContext(OuputFreqFragment fragment) {
        return fragment.mcontext;
    }

    public static void applyPolar(OuputFreqFragment fragment, int value) {
        fragment.setPolar(value);
    }

    public static LongCickButton getSubButton(OuputFreqFragment fragment) {
        return fragment.btn_sub;
    }

    /**
     * Stores the direction of the last step (0 for the minus button, 1 for the plus button) and
     * returns the same value unchanged.
     */
    public static int setSyncIncSub(OuputFreqFragment fragment, int value) {
        fragment.SYNC_INCSUB = value;
        return value;
    }

    public static void adjustGain(OuputFreqFragment fragment, boolean increase) {
        fragment.GainVal_INC_SUB(increase);
    }

    public static LongCickButton getIncButton(OuputFreqFragment fragment) {
        return fragment.btn_inc;
    }

    public static void applyHigh(OuputFreqFragment fragment) {
        fragment.setHigh();
    }

    public static TextView getTxtVal(OuputFreqFragment fragment) {
        return fragment.txt_Val;
    }

    private void initClick() {
        //输出通道 01234567
        for (int i = 0; i < MacCfg.OUT_CH_MAX_USE; i++) {
            btn_output[i].setTag(i);
            // Selecting a channel only changes Common.OutputChannel; the full redraw then reloads
            // every control from the newly selected channel's record.
            btn_output[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Common.OutputChannel = (int) v.getTag();
                    FlashPageUI();
                }
            });
        }
        //相位角
        sub_polar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                set_polarDialog_fragment set_polardialog_fragment = new set_polarDialog_fragment();
                Bundle bundle = new Bundle();

                // The dialog is seeded with the channel's reduce_threshold, which FlashChannelUI
                // shows on sub_polar with a degree sign.
                bundle.putInt("Data", DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].reduce_threshold);
                set_polardialog_fragment.setArguments(bundle);
                set_polardialog_fragment.show(getActivity().getFragmentManager(), "set_polarDialog_fragment");

                // The listener is attached after show(); the callback writes nothing itself and
                // only redraws, so the angle label shows whatever reduce_threshold holds at that
                // moment.
                set_polardialog_fragment.OnSetDelayDialogFragmentChangeListener(new set_polarDialog_fragment.OnDelayDialogFragmentChangeListener() {
                    @Override
                    public void onDelayVolChangeListener(int Data, int ST_DataOPT, boolean fromUser) {
                        FlashPageUI();
                    }
                });
            }
        });
        //输出静音
        ly_mute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mute is a 0/1 flag flipped in place: 0 becomes 1 and any nonzero value becomes
                // 0. The layout and the icon have identical handlers, so tapping either one
                // toggles the same flag.
                DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].mute = DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].mute == 0 ? 1 : 0;
                // setMute repaints the icon right away; FlashPageUI then repaints the rest of the
                // page from the same record.
                applyMute(OuputFreqFragment.this, DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].mute);
                FlashPageUI();
            }
        });

        img_Mute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].mute = DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].mute == 0 ? 1 : 0;
                applyMute(OuputFreqFragment.this, DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].mute);
                FlashPageUI();
            }
        });

        btn_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleLink();
            }
        });

        //重置
        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetDialogFragment resetdialogfragment = new ResetDialogFragment();

                resetdialogfragment.show(getActivity().getFragmentManager(), "resetDialogFragment");
                resetdialogfragment.OnSetOnClickDialogListener(new ResetDialogFragment.SetOnClickDialogListener() {
                    @Override
                    public void onClickDialogListener(int ST_DataOPT, boolean bool_resetChannel) {

                        // Nothing happens unless the dialog reports that the channel reset was
                        // confirmed.
                        if (bool_resetChannel) {
                            // The link flag is cleared before the data is rewritten, so the reset
                            // values are not treated as linked data by later redraws.
                            MacCfg.bool_OutChLink = false;
                            // An option of 0 loads the default output data; any other value takes
                            // the ResetOutput path.
                            if (ST_DataOPT == 0) {
                                LorriRex.DefaultOutput();//输出
                            } else {
                                LorriRex.ResetOutput();//输出
                            }

                            applyOutputSpk(OuputFreqFragment.this);

                            FlashPageUI();
                            // After the redraw, the shared Define flags are set and
                            // LorriRex.Compared(true) is called, then a broadcast asks the
                            // receiver registered for FLASHUI_BroadcastReceiver to show its
                            // loading state.
                            Define.read_and_save = true;
                            Define.synchronous_mode = 2;
                            LorriRex.Compared(true);
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.FLASHUI_BroadcastReceiver");
                            intent.putExtra("msg", "BoardCast_FlashUI_ShowLoading");
                            intent.putExtra("state", true);
                            getAppContext(OuputFreqFragment.this).sendBroadcast(intent);
                        }
                    }
                });
            }

        });

        //输出相位
        btn_polar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Polarity uses the same 0/1 flip as mute; setPolar shows normal phase for 0 and
                // the opposition label for any other value.
                DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].polar = DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].polar == 0 ? 1 : 0;
                applyPolar(OuputFreqFragment.this, DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].polar);
                FlashPageUI();
            }
        });
        //音量减减
        btn_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The direction is stored first, then a gain step of exactly one unit down is
                // applied to the current channel.
                setSyncIncSub(OuputFreqFragment.this, 0);
                adjustGain(OuputFreqFragment.this, false);
            }
        });

        btn_sub.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // Returning false leaves the long click unconsumed, so Android still delivers the
                // ordinary click, and its one-step change, when the finger lifts.
                getSubButton(OuputFreqFragment.this).setStart();
                return false;
            }
        });

        // The long-touch callback is registered with MacCfg.LongClickEventTimeMax and applies the
        // same single step as a click each time LongCickButton invokes it.
        btn_sub.setOnLongTouchListener(new LongCickButton.LongTouchListener(){

            @Override
            public void onLongTouch() {
                setSyncIncSub(OuputFreqFragment.this, 0);
                adjustGain(OuputFreqFragment.this, false);
            }
        }, MacCfg.LongClickEventTimeMax);

        //音量加加
        btn_inc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setSyncIncSub(OuputFreqFragment.this, 1);
                adjustGain(OuputFreqFragment.this, true);
            }
        });

        btn_inc.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                getIncButton(OuputFreqFragment.this).setStart();
                return false;
            }
        });

        btn_inc.setOnLongTouchListener(new LongCickButton.LongTouchListener() {

            @Override
            public void onLongTouch() {
                setSyncIncSub(OuputFreqFragment.this, 1);
                adjustGain(OuputFreqFragment.this, true);

            }
        }, MacCfg.LongClickEventTimeMax);

        //高通 - 滤波器类型
        HP_Filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle bundle = new Bundle();
                filter_selectDialogFragment filter_selectdialogfragment = new filter_selectDialogFragment();

                // ST_DataOPT tells the shared filter dialog which side it is editing: 0 for
                // high-pass here and 1 for low-pass in the LP_Filter handler.
                bundle.putInt("ST_DataOPT", 0);
                bundle.putInt("Data", DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].h_filter);
                filter_selectdialogfragment.setArguments(bundle);
                filter_selectdialogfragment.show(getActivity().getFragmentManager(), "filterDialog");
                filter_selectdialogfragment.OnSetOnClickDialogListener(new filter_selectDialogFragment.SetOnClickDialogListener() {
                    @Override
                    public void onClickDialogListener(int Data, boolean bool_inoutFragRef) {
                        // The chosen filter index is stored, the high-pass labels are repainted,
                        // and LorriRex is notified with the UI_HFilter tag before the full redraw.
                        DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].h_filter = Data;
                        applyHigh(OuputFreqFragment.this);

                        LorriRex.flashLinkDataUI(Define.UI_HFilter);
                        FlashPageUI();
                    }
                });
            }
        });
        //输出选项
        btn_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle bundle = new Bundle();

                Output_TypeDialogFragment output_typedialogfragment = new Output_TypeDialogFragment();

                // The dialog is seeded with the channel number LorriRex maps from the current
                // output index, which is the same value setOuputSpk uses to build the button text.
                bundle.putInt("ST_DataOPT", LorriRex.GetChannelNum(Common.OutputChannel));
                output_typedialogfragment.setArguments(bundle);
                output_typedialogfragment.show(getActivity().getFragmentManager(), "output_typeDialogFragment");
                output_typedialogfragment.OnSetOnClickDialogListener(new Output_TypeDialogFragment.SetOnClickDialogListener() {
                    @Override
                    public void onClickDialogListener(int ST_DataOPT, boolean inoutFragRef) {
                        // The order matters: the speaker type is stored and the label refreshed,
                        // then channel types are refilled, and only then are the crossover and mix
                        // volume derived from the new type before the channel is redrawn.
                        LorriRex.setOutputSPk(Common.OutputChannel, ST_DataOPT);
                        applyOutputSpk(OuputFreqFragment.this);

                        LorriRex.FillChannelType();
                        LorriRex.setXOverWithOutputSPKType(Common.OutputChannel);
                        LorriRex.setMixVol(Common.OutputChannel);
                        FlashChannelUI();
                    }
                });
            }
        });
        //输出增益
        mhs_seekBar.setOnSeekBarChangeListener(new MHS_SeekBar.OnMSBSeekBarChangeListener() {


            @Override
            public void onProgressChanged(MHS_SeekBar sb, int progress, boolean fromUser) {

                // The seek bar position is stored as the raw gain. The label shows gain divided by
                // OUT_GAIN_STEP as a double, so with a step of 10 a raw value of 125 reads "12.5".
                DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].gain = progress;
                getTxtVal(OuputFreqFragment.this).setText(String.valueOf((double)DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].gain/MacCfg.OUT_GAIN_STEP));
                // LorriRex is notified with the UI_OutVal tag, the same tag the plus and minus
                // buttons use.
                LorriRex.flashLinkDataUI(Define.UI_OutVal);
                FlashPageUI();
            }

        });
        //低通 - 滤波器类型
        LP_Filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle bundle = new Bundle();
                filter_selectDialogFragment filter_selectdialogfragment = new filter_selectDialogFragment();

                // A value of 1 selects the low-pass side in the shared filter dialog.
                bundle.putInt("ST_DataOPT", 1);
                bundle.putInt("Data", DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].l_filter);
                filter_selectdialogfragment.setArguments(bundle);
                filter_selectdialogfragment.show(getActivity().getFragmentManager(), "filterDialog");
                filter_selectdialogfragment.OnSetOnClickDialogListener(new filter_selectDialogFragment.SetOnClickDialogListener() {
                    @Override
                    public void onClickDialogListener(int Data, boolean bool_inoutFragRef) {
                        DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].l_filter = Data;
                        applyLow(OuputFreqFragment.this);

                        LorriRex.flashLinkDataUI(Define.UI_LFilter);
                        FlashPageUI();
                    }

                });
            }

        });
        //高通 - DB
        HP_Level.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle bundle = new Bundle();
                oct_selectDialogFragment oct_selectdialogfragment = new oct_selectDialogFragment();

                // Slope dialogs use the same side code as the filter dialogs: 0 for high-pass and
                // 1 for low-pass.
                bundle.putInt("ST_DataOPT", 0);
                bundle.putInt("Data", DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].h_level);
                oct_selectdialogfragment.setArguments(bundle);
                oct_selectdialogfragment.show(getActivity().getFragmentManager(), "otcDialog");
                oct_selectdialogfragment.OnSetOnClickDialogListener(new oct_selectDialogFragment.SetOnClickDialogListener() {
                    @Override
                    public void onClickDialogListener(int Data, boolean bool_inoutFragRef) {
                        // The stored slope index is what getByFilterOct turns into a label;
                        // indexes 0 to 7 map to 6 dB through 48 dB, and anything else shows the
                        // OFF string.
                        DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].h_level = Data;

                        applyHigh(OuputFreqFragment.this);

                        LorriRex.flashLinkDataUI(Define.UI_HOct);
                        FlashPageUI();
                    }
                });
            }
        });
        //低通 - DB
        LP_Level.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle bundle = new Bundle();
                oct_selectDialogFragment oct_selectdialogfragment = new oct_selectDialogFragment();

                bundle.putInt("ST_DataOPT", 1);
                bundle.putInt("Data", DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].l_level);
                oct_selectdialogfragment.setArguments(bundle);
                oct_selectdialogfragment.show(getActivity().getFragmentManager(), "otcDialog");
                oct_selectdialogfragment.OnSetOnClickDialogListener(new oct_selectDialogFragment.SetOnClickDialogListener() {
                    @Override
                    public void onClickDialogListener(int Data, boolean bool_inoutFragRef) {
                        DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].l_level = Data;

                        applyLow(OuputFreqFragment.this);

                        LorriRex.flashLinkDataUI(Define.UI_LOct);
                        FlashPageUI();
                    }
                });
            }
        });
        //高通 - 频率
        HP_Freq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle bundle = new Bundle();
                SetFreqDialogFragment setfreqdialogfragment = new SetFreqDialogFragment();

                // Both edges of the band are passed along with the value being edited, so the
                // frequency dialog can see the other edge while setting this one; BOOL_HP marks
                // which edge is being edited.
                bundle.putInt("Freq", DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].h_freq);
                bundle.putBoolean("BOOL_HP", true);
                bundle.putInt("ST_LP_Freq", DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].l_freq);
                bundle.putInt("ST_HP_Freq", DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].h_freq);
                setfreqdialogfragment.setArguments(bundle);
                setfreqdialogfragment.show(getActivity().getFragmentManager(), "setFreqDialogFragment");
                setfreqdialogfragment.OnSetFreqDialogFragmentChangeListener(new SetFreqDialogFragment.OnFreqDialogFragmentChangeListener() {
                    @Override
                    public void onFreqSeekBarListener(int Freq, int ST_LP_Freq, boolean bool_inoutFragRef) {
                        DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].h_freq = Freq;
                        // The button text is set immediately from the stored value in whole hertz,
                        // for example 80 becomes "80Hz"; FlashPageUI later writes the same text
                        // again.
                        getHpFreqButton(OuputFreqFragment.this).setText(Integer.toString(DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].h_freq) + "Hz");

                        LorriRex.flashLinkDataUI(Define.UI_HFreq);
                        FlashPageUI();
                    }

                });
            }

        });
        //低通 - 频率
        LP_Freq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle bundle = new Bundle();

                SetFreqDialogFragment setfreqdialogfragment = new SetFreqDialogFragment();
                bundle.putInt("Freq", DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].l_freq);
                // The same dialog edits the low-pass edge when BOOL_HP is false; only Freq is
                // written back, and the callback's other frequency argument is not stored.
                bundle.putBoolean("BOOL_HP", false);
                bundle.putInt("ST_LP_Freq", DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].l_freq);
                bundle.putInt("ST_HP_Freq", DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].h_freq);
                setfreqdialogfragment.setArguments(bundle);
                setfreqdialogfragment.show(getActivity().getFragmentManager(), "setFreqDialogFragment");
                setfreqdialogfragment.OnSetFreqDialogFragmentChangeListener(new SetFreqDialogFragment.OnFreqDialogFragmentChangeListener() {
                    @Override
                    public void onFreqSeekBarListener(int Freq, int ST_LP_Freq, boolean bool_inoutFragRef) {
                        DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].l_freq = Freq;
                        getLpFreqButton(OuputFreqFragment.this).setText(Integer.toString(DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].l_freq) + "Hz");

                        LorriRex.flashLinkDataUI(Define.UI_LFreq);
                        FlashPageUI();
                    }
                });
            }
        });
    }

    /**
     * Redraws the whole page; currently this is just the channel redraw.
     */
    public void FlashPageUI() {
        FlashChannelUI();
    }

    public void FlashChannelUI() {
        // btn_type is assigned in initView, so a null value means the views are not bound yet and
        // there is nothing to draw.
        if (btn_type == null)
            return;

        // The link state is applied first so that setIndex and the type button's enabled state
        // agree with MacCfg.bool_OutChLink for the rest of this pass.
        setLinkBtnState(MacCfg.bool_OutChLink);
        setOuputSpk();
        setIndex();
        setPolar(DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].polar);
        setMute(DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].mute);
        setHigh();
        setLow();

        System.out.println(StrUtil.builder("BUG 这个的话在w>>>>").append(DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].gain).toString());
        // Gain is pushed to both the seek bar and the numeric label so that the two always show
        // the same channel's value.
        mhs_seekBar.setProgress(DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].gain);
        txt_Val.setText(String.valueOf((double)DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].gain/MacCfg.OUT_GAIN_STEP));
        HP_Freq.setText(Integer.toString(DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].h_freq) + "Hz");
        LP_Freq.setText(Integer.toString(DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].l_freq) + "Hz");

        // The phase-angle button shows the raw reduce_threshold number followed by a degree sign.
        sub_polar.setText(String.valueOf(DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].reduce_threshold)+"°");

    }

    private void setPolar(int value) {
        if (value == 0) {
            btn_polar.setText(getResources().getString(R.string.normal_phase));
            btn_polar.setBackgroundResource(R.drawable.btn_output_polar_p);
        } else {
            btn_polar.setText(getResources().getString(R.string.opposition));
            btn_polar.setBackgroundResource(R.drawable.btn_output_polar_n);
        }
    }

    private void setOuputSpk() {
        // The speaker-type text comes from LorriRex, keyed by the mapped channel number of the
        // current output.
        btn_type.setText(LorriRex.GetOutput(mcontext, LorriRex.GetChannelNum(Common.OutputChannel)));
    }

    private void setIndex() {
        // Every channel button is reset to the normal look first, so only the buttons marked below
        // stay highlighted.
        for (int i = 0; i < btn_output.length; i++) {
            btn_output[i].setTextColor(mcontext.getResources().getColor(R.color.white));
            btn_output[i].setBackgroundResource(R.drawable.btn_output_bg_normal);
        }

        // While linked, the selected button uses dark text instead of white on the pressed
        // background.
        btn_output[Common.OutputChannel].setTextColor(MacCfg.bool_OutChLink ? mcontext.getResources().getColor(R.color.color_2F2F2F) : mcontext.getResources().getColor(R.color.white));
        btn_output[Common.OutputChannel].setBackgroundResource(R.drawable.btn_output_bg_press);
        if (MacCfg.bool_OutChLink) {
            // The link partner reported by LorriRex is highlighted only when its index is below
            // OUT_CH_MAX_USE, which keeps the array access within btn_output.
            if (LorriRex.getLinkChannel() < MacCfg.OUT_CH_MAX_USE) {
                btn_output[LorriRex.getLinkChannel()].setBackgroundResource(R.drawable.btn_output_bg_press);
            }
        }
    }

    private void setMute(int value) {
        // A mute value of 0 shows the pressed image and background; any other value shows the
        // normal ones.
        if (value == 0) {
            img_Mute.setImageResource(R.mipmap.output_mute_press);
            ly_mute.setBackgroundResource(R.drawable.btn_press);
        } else {
            ly_mute.setBackgroundResource(R.drawable.btn_normal);
            img_Mute.setImageResource(R.mipmap.output_mute_normal);

        }
    }

    private void setLinkBtnState(boolean value) {
        // While linked, the link button looks pressed, and the speaker-type button is disabled and
        // greyed so the type cannot be changed.
        btn_link.setBackgroundResource((value) ? R.drawable.btn_delay_press:R.drawable.btn_delay_normal);
        btn_type.setEnabled((value) ? false:true);
        btn_type.setTextColor((value) ? mcontext.getResources().getColor(R.color.color_7e7e7e) : mcontext.getResources().getColor(R.color.white));
    }

    // The slope text depends only on the octave index; the filter type is not consulted.
    private String getByFilterOct(int filter, int oct) {

        String Et_Val;
        switch (oct) {
            case 0:
                Et_Val = getResources().getString(R.string.Otc6dB);
                break;
            case 1:
                Et_Val = getResources().getString(R.string.Otc12dB);
                break;
            case 2:
                Et_Val = getResources().getString(R.string.Otc18dB);
                break;
            case 3:
                Et_Val = getResources().getString(R.string.Otc24dB);
                break;
            case 4:
                Et_Val = getResources().getString(R.string.Otc30dB);
                break;
            case 5:
                Et_Val = getResources().getString(R.string.Otc36dB);
                break;
            case 6:
                Et_Val = getResources().getString(R.string.Otc42dB);
                break;
            case 7:
                Et_Val = getResources().getString(R.string.Otc48dB);
                break;
            default:
                Et_Val = getResources().getString(R.string.OtcOFF);
                break;
        }
        return Et_Val;
    }

    private void setLow() {
        // Filter indexes 0, 1 and 2 each have their own label; any other value leaves the button
        // text unchanged.
        switch (DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].l_filter) {
            case 0:
                LP_Filter.setText(getResources().getString(R.string.FilterLR));
                break;
            case 1:
                LP_Filter.setText(getResources().getString(R.string.FilterB));
                break;
            case 2:
                LP_Filter.setText(getResources().getString(R.string.FilterBW));
                break;
        }
        // The slope label is rebuilt on every call, even when the filter index matched no case
        // above.
        LP_Level.setText(getByFilterOct(DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].l_filter, DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].l_level));
    }

    private void setHigh() {
        switch (DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].h_filter) {
            case 0:
                HP_Filter.setText(getResources().getString(R.string.FilterLR));
                break;
            case 1:
                HP_Filter.setText(getResources().getString(R.string.FilterB));
                break;
            case 2:
                HP_Filter.setText(getResources().getString(R.string.FilterBW));
                break;
        }

        HP_Level.setText(getByFilterOct(DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].h_filter, DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].h_level));
    }

    /**
     * 输出同步链接函数
     */
    public void toggleLink() {
        if (!MacCfg.bool_OutChLink) {
            // Linking is offered only when CommonUtil.CheckChannelCanLink() returns a positive
            // count; otherwise a short toast shows the NoLinkLR message and the link state stays
            // off.
            if (CommonUtil.CheckChannelCanLink() > 0) {

                if (mLinkDataCoypLeftRightDialogFragment == null) {
                    mLinkDataCoypLeftRightDialogFragment = new LinkDataCoypLeftRight_DialogFragment();
                }

                // isAdded() stops a second show() of the same dialog instance if it is already on
                // screen; the listener is still replaced on every request.
                if (!mLinkDataCoypLeftRightDialogFragment.isAdded()) {
                    mLinkDataCoypLeftRightDialogFragment.show(getActivity().getFragmentManager(),"mLinkDataCoypLeftRightDialogFragment");
                }
                mLinkDataCoypLeftRightDialogFragment.OnSetOnClickDialogListener(new LinkDataCoypLeftRight_DialogFragment.SetOnClickDialogListener(){
                    @Override
                    public void onClickDialogListener(int ST_DataOPT, boolean bool_outChLeftRight) {
                        // The dialog's choice sets the copy direction. When it is true, each
                        // ChannelLinkBuf row copies from column 0 to column 1; when it is false,
                        // from column 1 to column 0. For example, a row {0,1} with true copies
                        // channel 0's data onto channel 1.
                        MacCfg.bool_OutChLeftRight = bool_outChLeftRight;

                        // Only the first ChannelLinkCnt rows of ChannelLinkBuf are used, so the
                        // count and the buffer must be kept in step.
                        for (int i = 0; i < MacCfg.ChannelLinkCnt; i++) {
                            int lrSrc, lrDst;
                            if (MacCfg.bool_OutChLeftRight) {
                                lrSrc = MacCfg.ChannelLinkBuf[i][0];
                                lrDst = MacCfg.ChannelLinkBuf[i][1];
                            } else {
                                lrSrc = MacCfg.ChannelLinkBuf[i][1];
                                lrDst = MacCfg.ChannelLinkBuf[i][0];
                            }

                            LorriRex.channelDataCopy(lrSrc, lrDst);
                        }

                        // 链接的数据已经复制，设成打开的状态
                        MacCfg.bool_OutChLink = true;

                        // The link flag is set only after all pairs are copied; the page is then
                        // redrawn and a broadcast asks other pages to refresh as well.
                        applyLinkBtnState(OuputFreqFragment.this, true);
                        FlashPageUI();

                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.CHS_Broad_FLASHUI_BroadcastReceiver");
                        intent.putExtra("msg", "BoardCast_FlashUI_AllPage");
                        intent.putExtra("state", true);
                        getAppContext(OuputFreqFragment.this).sendBroadcast(intent);
                    }
                });
            } else {
                ToolUitl.showShortToast(mcontext, getResources().getString(R.string.NoLinkLR));
            }
        } else {
            // Unlinking only clears the flag and repaints the link button and the channel
            // highlights; no channel data is changed.
            MacCfg.bool_OutChLink = false;

            setLinkBtnState(false);
            setIndex();
        }
    }

    private void GainVal_INC_SUB(boolean bool_INC) {
        // Reads the current channel's gain, moves it one unit, and clamps it to 0..MAX_OutPut_VOL,
        // so a step up at the maximum or a step down at 0 leaves the value where it is.
        int Gain = DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].gain;

        if (bool_INC) {
            Gain++;
            if (Gain > MacCfg.MAX_OutPut_VOL)
                Gain = MacCfg.MAX_OutPut_VOL;
        } else {
            Gain--;
            if (Gain < 0)
                Gain = 0;
        }

        // The clamped value is written back before LorriRex is notified and the page redrawn, so
        // the seek bar and label are set from the stored value.
        DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].gain = Gain;
        LorriRex.flashLinkDataUI(Define.UI_OutVal);
        FlashPageUI();
    }
}
