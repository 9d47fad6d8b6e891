/*
 * Inflates the source volume row layout into itself and publishes its mixer container, seek bar,
 * channel label, value button and long-press step buttons as public fields for the hosting screen
 * to bind. Only the constructors taking an AttributeSet inflate, so the Context-only constructor
 * leaves every field null.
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

public class SourceValumeItem extends LinearLayout {

    public LinearLayout ly_mixer;
    public MHS_SeekBar mhs_seekBar;
    public TextView txt_ch;

    public Button btn_val;
    public LongCickButton btn_sub;
    public LongCickButton btn_inc;

    public SourceValumeItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SourceValumeItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SourceValumeItem(Context context) {
        super(context);
    }


    /**
     * Views are looked up only after the inflate call has attached the layout under this row.
     */
    private void init(Context context) {
        LayoutInflater.from(context).
                inflate(R.layout.layout_source_volume_item, this);

        ly_mixer = (LinearLayout) findViewById(R.id.id_ly);
        mhs_seekBar = (MHS_SeekBar) findViewById(R.id.id_output_volume);
        txt_ch = (TextView) findViewById(R.id.id_b_ch);

        btn_val = (Button) findViewById(R.id.id_b_val);
        btn_sub = (LongCickButton) findViewById(R.id.id_b_dialog_sub);
        btn_inc = (LongCickButton) findViewById(R.id.id_b_dialog_inc);
    }
}
