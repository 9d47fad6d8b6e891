/*
 * Shows one Delay_GroupItem row per output channel for editing each channel's delay and its link
 * group, mirroring DataStruct.RcvDeviceData.OUT_CH. Every input path (seek bar drag, minus and
 * plus buttons, link-group buttons) first puts the row index into the shared Common.OutputChannel,
 * updates that channel's delay or LinkFlag, calls into LorriRex and then redraws with FlashPageUI.
 * Tags on the row views carry the row index back into the listeners. FlashPageUI rebuilds the
 * whole page from the device data rather than tracking state of its own.
 */
package activity;

import LorriRex.LorriRex;

import Item.Delay_GroupItem;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.dsp.hy.R;

import comon.Common;

import datastruct.DataStruct;
import datastruct.MacCfg;

import tool.MHS_SeekBar;

public class Delay_Group_LinkActivity extends Activity {

    private Context mcontext;
    private Button btn_back = null;
    private int SYNC_INCSUB = 0;
    /**
     * Sized by MacCfg.OUT_CH_MAX_USE, while initView fills slots 0 to 7 and every loop below walks
     * the full length, so each slot has to be found in the layout.
     */
    public Delay_GroupItem[] delay_groupItems = new Delay_GroupItem[MacCfg.OUT_CH_MAX_USE];
    public Button[] btn_link_pop = new Button[7];

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.clb_delay_group);
        mcontext = this;
        // initView has to run first, because FlashPageUI dereferences every row and its child
        // views.
        initView();
        FlashPageUI();
    }

    /**
     * Steps the delay of the channel held in Common.OutputChannel by one unit, clamped to
     * 0..MacCfg.DelayMAX, so callers set that channel before calling. At DelayMAX a plus press
     * leaves DelayMAX, and at 0 a minus press leaves 0. The value is written back before
     * LorriRex.LinkDelay runs, and the page is then redrawn.
     */
    private void Delay_INC_SUB(boolean isInc) {
        int time = DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].delay;
        if (isInc) {
            time++;
            if (time > MacCfg.DelayMAX) {
                time = MacCfg.DelayMAX;
            }
        } else {
            time--;
            if (time < 0) {
                time = 0;
            }
        }
        DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].delay = time;

        LorriRex.LinkDelay();

        FlashPageUI();

    }

    /**
     * Redraws in three passes: reset every link button to the normal background, refresh each
     * row's cm, ms and inch readouts, slider and channel name from OUT_CH[k], then press the
     * button matching each channel's LinkFlag. The row index doubles as the OUT_CH index.
     */
    private void FlashPageUI() {

        for (int i = 0; i < delay_groupItems.length; i++) {
            for (int j = 0; j < delay_groupItems[i].btn_delay_group.length; j++) {
                delay_groupItems[i].btn_delay_group[j].setBackgroundResource(R.drawable.btn_link_group_normal);
            }
        }
        for (int k = 0; k < delay_groupItems.length; k++) {
            delay_groupItems[k].txt_cm.setText(LorriRex.CountDelayCM(DataStruct.RcvDeviceData.OUT_CH[k].delay));
            delay_groupItems[k].txt_ms.setText(LorriRex.CountDelayMs(DataStruct.RcvDeviceData.OUT_CH[k].delay));
            delay_groupItems[k].txt_inch.setText(LorriRex.CountDelayInch(DataStruct.RcvDeviceData.OUT_CH[k].delay));
            delay_groupItems[k].mhs_seekBar.setProgress(DataStruct.RcvDeviceData.OUT_CH[k].delay);
            delay_groupItems[k].txt_type_name.setText(LorriRex.GetOutput(mcontext,LorriRex.GetChannelNum(k)));
        }

        for (int m = 0; m < delay_groupItems.length; m++) {
            for (int n = 0; n < delay_groupItems[m].btn_delay_group.length; n++) {
                Button button = null;
                // LinkFlag 1 to 4 presses button LinkFlag-1, so LinkFlag 3 presses
                // btn_delay_group[2]; any other value, 0 included, leaves every button of that row
                // normal.
                switch (DataStruct.RcvDeviceData.OUT_CH[m].LinkFlag) {

                    case 1:
                        button = delay_groupItems[m].btn_delay_group[0];
                        button.setBackgroundResource(R.drawable.btn_link_group_press);
                        break;
                    case 2:
                        button = delay_groupItems[m].btn_delay_group[1];
                        button.setBackgroundResource(R.drawable.btn_link_group_press);
                        break;
                    case 3:
                        button = delay_groupItems[m].btn_delay_group[2];
                        button.setBackgroundResource(R.drawable.btn_link_group_press);
                        break;
                    case 4:
                        button = delay_groupItems[m].btn_delay_group[3];
                        button.setBackgroundResource(R.drawable.btn_link_group_press);
                        break;

                    default:
                        delay_groupItems[m].btn_delay_group[4].
                                setBackgroundResource(R.drawable.btn_link_group_normal);
                        break;
                }
            }
        }

    }

    private void initView() {
        delay_groupItems[0] = (Delay_GroupItem) findViewById(R.id.delay_group_1);
        delay_groupItems[1] = (Delay_GroupItem) findViewById(R.id.delay_group_2);
        delay_groupItems[2] = (Delay_GroupItem) findViewById(R.id.delay_group_3);
        delay_groupItems[3] = (Delay_GroupItem) findViewById(R.id.delay_group_4);
        delay_groupItems[4] = (Delay_GroupItem) findViewById(R.id.delay_group_5);
        delay_groupItems[5] = (Delay_GroupItem) findViewById(R.id.delay_group_6);
        delay_groupItems[6] = (Delay_GroupItem) findViewById(R.id.delay_group_7);
        delay_groupItems[7] = (Delay_GroupItem) findViewById(R.id.delay_group_8);

        btn_back = (Button) findViewById(R.id.back);
        // Each link-group button's tag is its group index j, which lets one click handler tell
        // which group was chosen.
        for (int i = 0; i < delay_groupItems.length; i++) {
            delay_groupItems[i].btn_output.setText(MacCfg.outputName[i]);
            delay_groupItems[i].mhs_seekBar.setProgressMax(MacCfg.DelayMAX);
            for (int j = 0; j < delay_groupItems[i].btn_delay_group.length; j++) {
                delay_groupItems[i].btn_delay_group[j].setTag(j);
            }
        }

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("BUG 寄哪里额");
                Delay_Group_LinkActivity.this.finish();
            }
        });


        // These views carry the row index as their tag, so their listeners recover the channel
        // from the clicked or dragged view itself.
        for (int i = 0; i < delay_groupItems.length; i++) {
            delay_groupItems[i].btn_output.setTag(i);
            delay_groupItems[i].mhs_seekBar.setTag(i);
            delay_groupItems[i].rlyout_link_group.setTag(i);
            delay_groupItems[i].btn_sub.setTag(i);
            delay_groupItems[i].btn_inc.setTag(i);
        }

        for (int i = 0; i < delay_groupItems.length; i++) {
            // The link-group buttons already hold their group index as tag, so the row index is
            // captured in k instead.
            final int k=i;
            delay_groupItems[i].mhs_seekBar.setOnSeekBarChangeListener(new MHS_SeekBar.OnMSBSeekBarChangeListener() {
                @Override
                public void onProgressChanged(MHS_SeekBar seekBar, int progress, boolean fromuser) {
                    // Progress is stored directly as the delay, in the same units the plus and
                    // minus steps use, since the bar's maximum was set to MacCfg.DelayMAX.
                    Common.OutputChannel = (int) seekBar.getTag();
                    DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].delay = progress;
                    LorriRex.LinkDelay();
                    Delay_Group_LinkActivity.this.FlashPageUI();

                }
            });

            for (int j = 0; j < delay_groupItems[i].btn_delay_group.length; j++) {
                delay_groupItems[i].btn_delay_group[j].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Common.OutputChannel = k;
                        // Tags 0 to 3 map to LinkFlag 1 to 4 and tag 4 clears the link with 0; the
                        // third button, tag 2, sets LinkFlag 3.
                        if ((int) v.getTag() != 4) {
                            DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].LinkFlag = (int) v.getTag() + 1;
                        } else {
                            DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].LinkFlag = 0;
                        }
                        Delay_Group_LinkActivity.this.FlashPageUI();
                        LorriRex.SaveDelay();
                    }
                });
            }
            delay_groupItems[i].btn_sub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // SYNC_INCSUB records the last direction pressed, 0 for minus and 1 for plus.
                    SYNC_INCSUB = 0;
                    Common.OutputChannel = (int) v.getTag();
                    Delay_INC_SUB(false);
                }
            });
            delay_groupItems[i].btn_inc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SYNC_INCSUB = 1;
                    Common.OutputChannel = (int) v.getTag();
                    Delay_INC_SUB(true);
                }
            });
        }
    }


}
