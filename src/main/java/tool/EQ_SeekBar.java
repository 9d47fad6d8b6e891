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
 * Vertical bar over 0..max with 0 at the bottom, drawn as a track, a filled part and a round
 * thumb. A drag sets the progress and tells the listener; setProgress from code only redraws.
 */
public class EQ_SeekBar extends View {

    private int mMax = 100;
    private int mProgress = 0;
    private OnMSBEQSeekBarChangeListener mListener;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public EQ_SeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(getResources().getColor(R.color.view_track));
        progressPaint.setColor(getResources().getColor(R.color.view_progress));
        thumbPaint.setColor(getResources().getColor(R.color.view_thumb));
    }

    public EQ_SeekBar(Context context) {
        this(context, null);
    }

    public void setProgressMax(int max) {
        mMax = Math.max(max, 0);
        mProgress = Math.min(mProgress, mMax);
        invalidate();
    }

    /**
     * Clamps to 0..max. The listener is not called, so a page can show its values without
     * writing them back.
     */
    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(progress, mMax));
        invalidate();
    }

    public void setOnSeekBarChangeListener(OnMSBEQSeekBarChangeListener listener) {
        mListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                // Falls through: the touch point is already a position on the bar.
            case MotionEvent.ACTION_MOVE:
                int radius = getWidth() / 2;
                float span = getHeight() - 2 * radius;
                float part = span <= 0 ? 0 : (getHeight() - radius - event.getY()) / span;
                int progress = Math.round(Math.max(0, Math.min(1, part)) * mMax);
                if (progress != mProgress) {
                    mProgress = progress;
                    invalidate();
                    if (mListener != null) {
                        mListener.onProgressChanged(this, mProgress, true);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = getResources().getDimensionPixelSize(R.dimen.view_bar_size);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec),
                getDefaultSize(size * 4, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getWidth() / 2f;
        float span = getHeight() - 2 * radius;
        float y = getHeight() - radius - (mMax == 0 ? 0 : span * mProgress / mMax);
        float half = Math.max(2, radius / 4);
        float bottom = getHeight() - radius;
        canvas.drawRoundRect(new RectF(radius - half, radius, radius + half, bottom), half, half, trackPaint);
        canvas.drawRoundRect(new RectF(radius - half, y, radius + half, bottom), half, half, progressPaint);
        canvas.drawCircle(radius, y, radius * 0.8f, thumbPaint);
    }

    public interface OnMSBEQSeekBarChangeListener {
        void onProgressChanged(EQ_SeekBar seekBar, int progress, boolean fromUser);
    }
}
