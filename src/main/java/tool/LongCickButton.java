package tool;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import datastruct.MacCfg;

/**
 * Button that repeats an action while it is held. The page calls setStart from its long-click
 * listener; from then on the long-touch listener runs once at once and again every interval ms
 * until the finger lifts or leaves.
 */
public class LongCickButton extends Button {

    private LongTouchListener mListener;
    private long mInterval = 100;
    private boolean mRepeating = false;

    private final Runnable mRepeat = new Runnable() {
        @Override
        public void run() {
            // isPressed covers a finger that slid off the button, which clears the pressed state.
            if (!mRepeating || !isPressed() || mListener == null) {
                mRepeating = false;
                return;
            }
            mListener.onLongTouch();
            postDelayed(this, mInterval);
        }
    };

    public LongCickButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LongCickButton(Context context) {
        super(context);
    }

    public void setOnLongTouchListener(LongTouchListener listener, long interval) {
        mListener = listener;
        mInterval = interval;
    }

    /**
     * Wires the buttons of the new value dialogs: a click runs step once, a long press runs it
     * again every MacCfg.LongClickEventTimeMax ms while held.
     */
    public void setOnStepListener(final LongTouchListener step) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                step.onLongTouch();
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                setStart();
                return false;
            }
        });
        setOnLongTouchListener(step, MacCfg.LongClickEventTimeMax);
    }

    /**
     * Starts the repeat; a second call while it runs changes nothing.
     */
    public void setStart() {
        if (mRepeating) {
            return;
        }
        mRepeating = true;
        mRepeat.run();
    }

    private void stop() {
        mRepeating = false;
        removeCallbacks(mRepeat);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            stop();
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    public interface LongTouchListener {
        void onLongTouch();
    }
}
