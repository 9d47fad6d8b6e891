package Item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dsp.hy.R;

import tool.EQ_SeekBar;

/**
 * Compound column for one EQ band: its number, gain, vertical bar, bandwidth, frequency and
 * reset toggle. It inflates its own layout and exposes the views as public fields.
 */
public class EQItem extends LinearLayout {

    public Button B_ID;
    public Button B_Gain;
    public EQ_SeekBar MVS_SeekBar;
    public Button B_BW;
    public Button B_Freq;
    public LinearLayout LY_ResetEQ;
    public ImageView img_ResetEQ;

    public EQItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public EQItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_eq_item, this);
        B_ID = (Button) findViewById(R.id.id_b_eq_id);
        B_Gain = (Button) findViewById(R.id.id_b_eq_gain);
        MVS_SeekBar = (EQ_SeekBar) findViewById(R.id.id_sb_eq);
        B_BW = (Button) findViewById(R.id.id_b_eq_bw);
        B_Freq = (Button) findViewById(R.id.id_b_eq_freq);
        LY_ResetEQ = (LinearLayout) findViewById(R.id.id_ly_eq_reset);
        img_ResetEQ = (ImageView) findViewById(R.id.id_img_eq_reset);
    }
}
