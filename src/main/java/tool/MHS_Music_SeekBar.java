package tool;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The player's time bar: the same drawing and 0..max clamp as MHS_SeekBar, showing the playing
 * position. It takes no touch, since the player page seeks by its buttons.
 */
public class MHS_Music_SeekBar extends MHS_SeekBar {

    public MHS_Music_SeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * fromUser is false for positions the DSP reports; the bar shows either the same way.
     */
    public void setProgress(int progress, boolean fromUser) {
        setProgress(progress);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
