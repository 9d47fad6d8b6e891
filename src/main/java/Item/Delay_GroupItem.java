/*
 * Inflates the delay row layout into itself and exposes its child views as public fields, so the
 * screen hosting several rows binds listeners and values straight onto them. Only the two
 * constructors that take an AttributeSet run the inflation, so rows declared in layout XML get
 * their fields filled, while a row built with just a Context leaves them all null. The five
 * link-group buttons are gathered into an array in layout order so callers can address a group by
 * index.
 */
package Item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dsp.hy.R;

import tool.LongCickButton;
import tool.MHS_SeekBar;

public class Delay_GroupItem extends LinearLayout {

    public Button btn_output;
    public TextView txt_ms;
    public TextView txt_cm;
    public TextView txt_inch;
    public MHS_SeekBar mhs_seekBar;
    public LinearLayout rlyout_link_group;
    public Button txt_type_name;
    public RelativeLayout rl_xiala;


    /**
     * Indices 0 to 4 follow the btn_delay_group_1 to _5 ids; the hosting activity treats 0 to 3 as
     * link groups 1 to 4 and index 4 as the no-link choice.
     */
    public Button[] btn_delay_group = new Button[5];


    public LongCickButton btn_sub;
    public LongCickButton btn_inc;

    public Delay_GroupItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public Delay_GroupItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Delay_GroupItem(Context context) {
        super(context);
    }


    /**
     * Inflating with this row as root attaches the layout's views beneath it, which is why the
     * findViewById lookups that follow must come after the inflate call.
     */
    private void init(Context context) {
        LayoutInflater.from(context).
                inflate(R.layout.clb_delay_group_item, this);
        btn_output = (Button) findViewById(R.id.id_btn_outputchannel);
        txt_ms = (TextView) findViewById(R.id.id_txt_ms);
        txt_cm = (TextView) findViewById(R.id.id_txt_cm);
        txt_inch = (TextView) findViewById(R.id.id_txt_inch);

        mhs_seekBar = (MHS_SeekBar) findViewById(R.id.id_seek_delay_group);
        rlyout_link_group = (LinearLayout) findViewById(R.id.id_rlyout_link_group);
        txt_type_name = (Button) findViewById(R.id.txt_type_name);
        rl_xiala = (RelativeLayout) findViewById(R.id.ly_xiala);

        btn_sub = (LongCickButton) findViewById(R.id.id_sub_sub);
        btn_inc = (LongCickButton) findViewById(R.id.id_inc_inc);

        btn_delay_group[0] = (Button) findViewById(R.id.btn_delay_group_1);
        btn_delay_group[1] = (Button) findViewById(R.id.btn_delay_group_2);
        btn_delay_group[2] = (Button) findViewById(R.id.btn_delay_group_3);
        btn_delay_group[3] = (Button) findViewById(R.id.btn_delay_group_4);
        btn_delay_group[4] = (Button) findViewById(R.id.btn_delay_group_5);

    }


}
