/*
 * A view holding one boolean. The click listener set in the constructor flips it, redraws and
 * reports the new state to the optional OnToggleChanged. setToggleOn and setToggleOff change the
 * state without reporting, so code can mirror a stored value without a write-back loop. onDraw
 * reads toggleOn on every frame to choose the track colour and the thumb side.
 */
package tool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dsp.hy.R;

/**
 * On/off switch drawn as a rounded track with a round thumb, the thumb right and the track
 * coloured when on. A tap flips it and tells the listener; setToggleOn/Off from code only redraw.
 */
public class SwitchButton extends View {

    private boolean toggleOn = false;
    private OnToggleChanged listener;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbPaint.setColor(getResources().getColor(R.color.view_thumb));
        setClickable(true);
        // A tap is the only path that calls the listener.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state flips before the listener runs, so the listener receives the new
                // value.
                toggleOn = !toggleOn;
                invalidate();
                if (listener != null) {
                    listener.onToggle(toggleOn);
                }
            }
        });
    }

    public SwitchButton(Context context) {
        this(context, null);
    }

    public void setOnToggleChanged(OnToggleChanged onToggleChanged) {
        listener = onToggleChanged;
    }

    public void setToggleOn() {
        toggleOn = true;
        invalidate();
    }

    public void setToggleOff() {
        toggleOn = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = getResources().getDimensionPixelSize(R.dimen.view_bar_size);
        // By default the switch is twice as wide as it is tall, and AT_MOST limits cap both sides.
        setMeasuredDimension(resolveSize(size * 2, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        // The track colour follows the state on each draw, with the progress colour when on and
        // the track colour when off.
        trackPaint.setColor(getResources().getColor(toggleOn ? R.color.view_progress : R.color.view_track));
        canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, trackPaint);
        // The thumb centre sits one radius in from an end, so an 80x40 view puts it at x=60 when
        // on and x=20 when off.
        float cx = toggleOn ? getWidth() - radius : radius;
        canvas.drawCircle(cx, radius, radius * 0.8f, thumbPaint);
    }

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }
}
