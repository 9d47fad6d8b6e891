package activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.dsp.hy.R;

/**
 * The scan button of the device list: Start() shows that a search runs, Stop() that it ended.
 */
public class ScanItem extends Button {

    public ScanItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        Stop();
    }

    public void Start() {
        setSelected(true);
        setText(R.string.clb_scanning);
    }

    public void Stop() {
        setSelected(false);
        setText(R.string.clb_scan);
    }
}
