/*
 * A custom view that maps a value from 0 to mMax onto its long axis, drawn as a track, a filled
 * part and a round thumb. vertical() switches measuring, drawing and touch together, and dragged()
 * is the single point where a drag is reported, so a subclass can override either. Touch down and
 * move turn the touch point into a progress, redraw it and report it. setProgress and
 * setProgressMax only clamp and redraw. onDraw and onTouchEvent both inset the ends by the radius,
 * which is half the short side, so their two formulas must stay matched.
 */
package tool;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.dsp.hy.R;

/**
 * Horizontal bar over 0..max (vertical, 0 at the bottom, in EQ_SeekBar), drawn as a track, a
 * filled part and a round thumb. A drag sets the progress and tells the listener; setProgress
 * from code only redraws.
 */
public class MHS_SeekBar extends View {

    /**
     * mMax never goes below 0, and every setter and every drag keep mProgress inside 0..mMax.
     */
    private int mMax = 100;
    private int mProgress = 0;
    private OnMSBSeekBarChangeListener mListener;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MHS_SeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The colours are read once here, so trackPaint keeps one colour, unlike the switch, which
        // recolours its track on each draw.
        trackPaint.setColor(getResources().getColor(R.color.view_track));
        progressPaint.setColor(getResources().getColor(R.color.view_progress));
        thumbPaint.setColor(getResources().getColor(R.color.view_thumb));
    }

    public MHS_SeekBar(Context context) {
        this(context, null);
    }

    public void setProgressMax(int max) {
        // A negative max becomes 0, and progress is then lowered to fit: progress 80 with a new
        // max of 50 becomes 50.
        mMax = Math.max(max, 0);
        mProgress = Math.min(mProgress, mMax);
        invalidate();
    }

    /**
     * Clamps to 0..max. The listener is not called, so a page can show its values without
     * writing them back.
     */
    public void setProgress(int progress) {
        // With max 100, an input of -5 gives 0 and 130 gives 100.
        mProgress = Math.max(0, Math.min(progress, mMax));
        invalidate();
    }

    public void setOnSeekBarChangeListener(OnMSBSeekBarChangeListener listener) {
        mListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar returns false, so the event passes to other handlers and the progress
        // stays unchanged.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ViewParent parent = getParent();
                if (parent != null) {
                    // Once a drag starts, a scrolling parent can no longer take the gesture away
                    // from the bar.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                // Falls through: the touch point is already a position on the bar.
            case MotionEvent.ACTION_MOVE:
                // radius is half the short side, and span is the track length between the thumb
                // centres at the two ends.
                int radius = (vertical() ? getWidth() : getHeight()) / 2;
                float span = (vertical() ? getHeight() : getWidth()) - 2 * radius;
                // In vertical mode the distance is measured up from the bottom, so 0 sits at the
                // bottom.
                float at = vertical() ? getHeight() - event.getY() : event.getX();
                // With a 400x40 view, radius is 20 and span is 360, so a touch at x=200 gives
                // (200-20)/360=0.5 and round(0.5*100)=50; a touch left of x=20 clamps to 0. A view
                // too short for any span maps every touch to 0.
                float part = span <= 0 ? 0 : (at - radius) / span;
                int progress = Math.round(Math.max(0, Math.min(1, part)) * mMax);
                // The listener is called only when the step changes, so a move within the same
                // step stays silent.
                if (progress != mProgress) {
                    mProgress = progress;
                    invalidate();
                    dragged(mProgress);
                }
                return true;
            // Up, cancel and other actions are consumed without changing the progress.
            default:
                return true;
        }
    }

    boolean vertical() {
        return false;
    }

    /** A drag moved the bar to progress. */
    void dragged(int progress) {
        // The listener is optional, and fromUser is always passed as true here.
        if (mListener != null) {
            mListener.onProgressChanged(this, progress, true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The short side is view_bar_size and the long side defaults to four times that.
        // resolveSize caps the short side under AT_MOST, while getDefaultSize lets the long side
        // take all the space the parent offers.
        int size = getResources().getDimensionPixelSize(R.dimen.view_bar_size);
        if (vertical()) {
            setMeasuredDimension(resolveSize(size, widthMeasureSpec), getDefaultSize(size * 4, heightMeasureSpec));
        } else {
            setMeasuredDimension(getDefaultSize(size * 4, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float length = vertical() ? getHeight() : getWidth();
        float radius = (vertical() ? getWidth() : getHeight()) / 2f;
        // At 400x40 with progress 25 of 100, at = 20 + 360*25/100 = 110. A max of 0 keeps the
        // thumb at the start and avoids dividing by zero.
        float at = radius + (mMax == 0 ? 0 : (length - 2 * radius) * mProgress / mMax);
        // The track's half thickness is a quarter of the radius, but never under 2 px.
        float half = Math.max(2, radius / 4);
        if (vertical()) {
            // 0 at the bottom
            at = length - at;
            canvas.drawRoundRect(new RectF(radius - half, radius, radius + half, length - radius), half, half, trackPaint);
            // After the flip, the fill runs from the thumb down to the bottom end, so the lower
            // part is filled.
            canvas.drawRoundRect(new RectF(radius - half, at, radius + half, length - radius), half, half, progressPaint);
            canvas.drawCircle(radius, at, radius * 0.8f, thumbPaint);
        } else {
            canvas.drawRoundRect(new RectF(radius, radius - half, length - radius, radius + half), half, half, trackPaint);
            // The track is drawn first, the fill over it, and the thumb last so it sits on top.
            canvas.drawRoundRect(new RectF(radius, radius - half, at, radius + half), half, half, progressPaint);
            canvas.drawCircle(at, radius, radius * 0.8f, thumbPaint);
        }
    }

    /**
     * This is called only for drags; values set from code never reach it.
     */
    public interface OnMSBSeekBarChangeListener {
        void onProgressChanged(MHS_SeekBar seekBar, int progress, boolean fromUser);
    }
}
