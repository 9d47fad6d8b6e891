/*
 * Inflates the mixer row layout into this LinearLayout, then looks up its channel label, level
 * bar, value button and two long-click step buttons and keeps them in public fields, so callers
 * can set and listen to them directly.
 */
package Item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dsp.hy.R;

import tool.LongCickButton;
import tool.MHS_SeekBar;

/**
 * Compound row for one input's level in the mixer of an output. It inflates its own layout and
 * exposes the views as public fields.
 */
public class MixerItem extends LinearLayout {

    public TextView txt_ch;
    public MHS_SeekBar mhs_seekBar;
    public Button btn_val;
    public LongCickButton btn_sub;
    public LongCickButton btn_inc;

    public MixerItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public MixerItem(Context context, AttributeSet attrs) {
        // Android uses this two-argument form when inflating from XML; it passes default style 0,
        // so both constructors run init exactly once.
        this(context, attrs, 0);
    }

    private void init(Context context) {
        // Passing this as root attaches the inflated views as children, which the findViewById
        // lookups below need; an id missing from the layout would leave its field null.
        LayoutInflater.from(context).inflate(R.layout.layout_mixer_item, this);
        txt_ch = (TextView) findViewById(R.id.id_b_ch);
        mhs_seekBar = (MHS_SeekBar) findViewById(R.id.id_output_volume);
        btn_val = (Button) findViewById(R.id.id_b_val);
        btn_sub = (LongCickButton) findViewById(R.id.id_b_dialog_sub);
        btn_inc = (LongCickButton) findViewById(R.id.id_b_dialog_inc);
    }
}
