/*
 * The class makes the bar vertical by overriding vertical(), and routes drags from the base
 * class's dragged hook to its own listener with fromUser always true.
 */
package tool;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The vertical MHS_SeekBar, 0 at the bottom, with its own listener type.
 */
public class EQ_SeekBar extends MHS_SeekBar {

    /**
     * This listener is separate from the base class's listener; only drags reach it.
     */
    private OnMSBEQSeekBarChangeListener mListener;

    public EQ_SeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EQ_SeekBar(Context context) {
        this(context, null);
    }

    public void setOnSeekBarChangeListener(OnMSBEQSeekBarChangeListener listener) {
        mListener = listener;
    }

    @Override
    boolean vertical() {
        return true;
    }

    @Override
    void dragged(int progress) {
        // With no listener set, drags still move the bar but report nothing.
        if (mListener != null) {
            mListener.onProgressChanged(this, progress, true);
        }
    }

    public interface OnMSBEQSeekBarChangeListener {
        void onProgressChanged(EQ_SeekBar seekBar, int progress, boolean fromUser);
    }
}
