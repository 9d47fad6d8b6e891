package Item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dsp.hy.R;

/**
 * Compound row for one output's crossover: its name, then high-pass and low-pass filter type,
 * slope and frequency. It inflates its own layout and exposes the views as public fields.
 */
public class XoverItem extends LinearLayout {

    public LinearLayout ly_xover;
    public TextView CH;
    public Button HP_Filter;
    public Button HP_Level;
    public Button HP_Freq;
    public Button LP_Filter;
    public Button LP_Level;
    public Button LP_Freq;

    public XoverItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public XoverItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_xover_item, this);
        ly_xover = (LinearLayout) findViewById(R.id.id_ly_xover);
        CH = (TextView) findViewById(R.id.id_txt_xover_ch);
        HP_Filter = (Button) findViewById(R.id.id_xover_hp_filter);
        HP_Level = (Button) findViewById(R.id.id_xover_hp_level);
        HP_Freq = (Button) findViewById(R.id.id_xover_hp_freq);
        LP_Filter = (Button) findViewById(R.id.id_xover_lp_filter);
        LP_Level = (Button) findViewById(R.id.id_xover_lp_level);
        LP_Freq = (Button) findViewById(R.id.id_xover_lp_freq);
    }
}
