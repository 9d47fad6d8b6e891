/*
 * Draws a rotary knob: an image turned by its matrix, with a filled circle, a full grey ring and a
 * progress arc that starts at 135° on the canvas and can sweep up to 270°. onMeasure makes the
 * view square and derives the radii and the one-time image scale. onSizeChanged then sets stroke
 * widths, centres and turns the image, and builds the arc bounds, so both must run before onDraw.
 * Drags go through WheelTouchListener, which turns touch points into angles and passes each change
 * to rotateWheel; that keeps totalDegree between 0 and 270, copies it into sweepAngle and reports
 * to two optional listeners. Progress is sweepAngle divided by ratio, the degrees per step set by
 * setMax.
 */
package tool;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.appcompat.widget.AppCompatImageView;

import com.dsp.hy.R;

public class KnobViewLineThumb extends AppCompatImageView {

    /**
     * 绘制环的起始角度
     */
    private static final float START_ANGLE = 135;
    /**
     * 绘制环最大的角度
     */
    private static final float MAX_SWEEP_ANGLE = 270;
    /**
     * 实际值与转换后的进度显示
     */
    private static final float PROG_RATIO = 0.7f;
    /**
     * 弧形进度的宽度
     */
    private static final float PROGRESS_RATIO = 0.08f;

    private float drawableRadius = 0;

    /**
     * 图片原始高度
     */
    public int bitmapHeight = 0;
    /**
     * 图片原始宽度
     */
    public int bitmapWidth = 0;

    private Paint progressPaint;
    private Paint progressPaint2;
    private Paint progressBgPaint;
    /**
     * Receives angle changes; it may stay null, and every call site checks for that before calling
     * it.
     */
    private RotateChangeListener listener;
    /**
     * Receives progress changes; it may stay null, and every call site checks for that before
     * calling it.
     */
    private OnProgressChangeListener mProListener;
    /**
     * Half the measured side, set in onMeasure; the circle, the arcs and the arc bounds are all
     * centred on this point.
     */
    private float centerX;
    private float centerY;

    /**
     * 是占控件大小的比列
     */
    private float radius;

    /**
     * 内圆点半径
     */
    private float InsideRadius = 0;
    /**
     * 外圆点半径
     */
    private float OutsideRadius = 0;

    /**
     * 内部边框大小
     */
    private float inside_line_width = 0;
    /**
     * 内部圆点的大小
     */
    private float inside_point_radius = 0;
    /**
     * 外部圆点的大小
     */
    private float outside_point_radius = 0;

    /**
     * 内部圆点的颜色
     */
    private int inside_point_color = 0;
    /**
     * 内部圆的颜色
     */
    private int inside_cir_color = 0;

    /**
     * These two colours are read only in init, where they colour PaintOutsidePointPress and
     * PaintOutsidePointNormal.
     */
    private int outside_point_color_press = 0;
    private int outside_point_color_normal = 0;

    /**
     * The normal colour goes into progressPaint and the press colour into progressPaint2 when init
     * runs, so setting this field later does not change either paint.
     */
    private int outside_line_color_press = 0;
    private int outside_line_color_normal = 0;


    private Paint paint;
    /**
     * Zero until the first onSizeChanged. Together with wheelHeight it gates the one-time setup
     * there and the matrix rotation in setAngle and setProgressAngle, and it gives the pivot for
     * every rotation.
     */
    private int wheelWidth;
    private int wheelHeight;
    /**
     * Turned angle of the knob in degrees. Drags keep it within 0..270, while setAngle and
     * setProgressAngle store any value reduced modulo 360.
     */
    private float totalDegree;
    /**
     * Image matrix that accumulates every scale, translate and rotate; after init it is only added
     * to, so the image's turn is the sum of all rotations applied to it.
     */
    private Matrix matrix;
    /**
     * Smaller of the measured width and height, used as the side of the square view.
     */
    private int min;

    private Paint PaintInsidePoint;
    private Paint PaintInsideCir;
    private Paint PaintOutsidePointPress;
    private Paint PaintOutsidePointNormal;

    private Drawable thumb;
    private Drawable left;
    private Drawable right;
    /**
     * Length of the progress arc in degrees from START_ANGLE; getProgress derives the step count
     * from it.
     */
    private float sweepAngle;
    private Bitmap imageOriginal;
    private int thumbHalfWidth;
    /**
     * Bounds lying shadowWidth pixels beyond the arc on each side, built in onSizeChanged.
     */
    private RectF rect;
    private RectF arcRect;
    /**
     * Set on the first onMeasure so the bitmap scale is posted only once; onMeasure can run
     * several times, and each extra postScale would multiply the size again.
     */
    private boolean bool_matrix = false;


    /**
     * Overwritten in initView with the inside line width attribute, so the 10 lasts only until
     * construction ends.
     */
    private int progressWidth = 10;
    private float thumbRadius;
    private Context mContext = null;
    private AttributeSet mAttrs = null;
    /**
     * Pixel margin added to the radius when building rect.
     */
    private int shadowWidth = 40;


    /**
     * mContext and mAttrs must be stored before init, because initView reads the styled attributes
     * from them.
     */
    public KnobViewLineThumb(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mAttrs = attrs;
        init(context);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }


    /**
     * Points on an axis are assigned as follows: x = 0 counts as right (1 or 4) and y = 0 as upper
     * (1 or 2), so the origin falls in quadrant 1.
     */
    private static int getQuadrant(double x, double y) {
        if (x >= 0) {
            return y >= 0 ? 1 : 4;
        } else {
            return y >= 0 ? 2 : 3;
        }
    }

    /**
     * The angle is measured from the positive y axis toward positive x, so 0° gives (0, radius)
     * and 90° gives (radius, 0). Results are offsets from (0, 0), so the canvas must already be
     * translated to the centre for them to land around the knob.
     */
    private float[] calculatePointerPosition(float angle, float radius) {
        // Calculate the (x,y) coordinates around a center point (0, 0)
        double AngleInRad = angle * Math.PI / 180;
        double x = Math.sin(AngleInRad) * radius;
        double y = Math.cos(AngleInRad) * radius;

        return new float[]{(float) x, (float) y};
    }

    private void drawFullCir(Canvas canvas) {
        //绘制内部的圆
        canvas.drawCircle(centerX, centerY, thumbRadius, PaintInsideCir);
    }

    /**
     * Finds the end of the progress arc on the thumbRadius circle. Canvas angles grow clockwise
     * from the right, so at sweep 0 the angle is 135° and the point lies down and to the left of
     * the centre. The translate sits between save and restore, so later drawing still uses the
     * untranslated canvas.
     */
    private void drawThumb(Canvas canvas) {
        double Angle = START_ANGLE + sweepAngle;
        double x = centerX + Math.cos(Math.toRadians(Angle)) * thumbRadius;
        double y = centerY + Math.sin(Math.toRadians(Angle)) * thumbRadius;
        canvas.save();
        canvas.translate((float) x, (float) y);
        canvas.restore();
    }


    private void drawDrawables(Canvas canvas) {
        drawThumb(canvas);
    }


    /**
     * Both passes use the same arc and stroke, with the second drawn on top. progressPaint2's
     * colour is set from the resource colour on every call, replacing the attribute colour given
     * in init.
     */
    private void drawProgress(Canvas canvas) {
        canvas.drawArc(arcRect, START_ANGLE, sweepAngle, false, progressPaint);
        progressPaint2.setColor(getResources().getColor(R.color.signal_output_press));
        canvas.drawArc(arcRect, START_ANGLE, sweepAngle, false, progressPaint2);
    }


    @SuppressLint("ClickableViewAccessibility")
    private void init(Context context) {
        // The MATRIX scale type makes the image follow the matrix built here and in the measure,
        // size and rotation methods.
        setScaleType(ScaleType.MATRIX);
        if (matrix == null) {
            matrix = new Matrix();
        } else {
            matrix.reset();
        }
        // initView has to run before the paints below, because they read the colours it loads.
        initView();

        thumb = getResources().getDrawable(R.mipmap.clb_thumb_normal);
        thumbHalfWidth = thumb.getIntrinsicWidth() / 2;
        int thumbHalfHeight = thumb.getIntrinsicHeight() / 2;
        // Bounds are centred on (0, 0) so the drawable can be drawn around a point after
        // translating the canvas to it.
        thumb.setBounds(-thumbHalfWidth, -thumbHalfHeight, thumbHalfWidth, thumbHalfHeight);

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#e8e8e8"));

        progressBgPaint = new Paint();
        progressBgPaint.setStyle(Paint.Style.STROKE);
        progressBgPaint.setColor(getResources().getColor(R.color.color_grey));//弧形进度条的背景色
        progressBgPaint.setAntiAlias(true);
        progressBgPaint.setStrokeCap(Paint.Cap.ROUND);

        //弧形进度的颜色
        final int progressStartColor = outside_line_color_normal;
        final int progressEndColor = outside_line_color_press;
        progressPaint = new Paint();
        progressPaint.setColor(progressStartColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        progressPaint2 = new Paint();
        progressPaint2.setColor(progressEndColor);
        progressPaint2.setStyle(Paint.Style.STROKE);
        progressPaint2.setAntiAlias(true);
        progressPaint2.setStrokeCap(Paint.Cap.ROUND);

        PaintInsidePoint = new Paint();
        PaintInsidePoint.setColor(inside_point_color);
        PaintInsidePoint.setAntiAlias(true);

        PaintInsideCir = new Paint();
        PaintInsideCir.setColor(inside_cir_color);
        PaintInsideCir.setAntiAlias(true);

        PaintOutsidePointPress = new Paint();
        PaintOutsidePointPress.setColor(outside_point_color_press);
        PaintOutsidePointPress.setAntiAlias(true);

        PaintOutsidePointNormal = new Paint();
        PaintOutsidePointNormal.setColor(outside_point_color_normal);
        PaintOutsidePointNormal.setAntiAlias(true);

        // The bitmap is decoded only for its size, which onMeasure uses to scale the image to
        // pic_radius.
        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.mipmap.clb_main_valume_button);
        bitmapHeight = bm.getHeight();
        bitmapWidth = bm.getWidth();

        // mMax is still the default 100 here, so ratio starts at 2.7 degrees per step.
        ratio = (MAX_SWEEP_ANGLE / mMax);
        setOnTouchListener(new WheelTouchListener());

        invalidate();
    }

    /**
     * 初始化自定义属性
     */
    private void initView() {
        TypedArray ta = mContext.obtainStyledAttributes(mAttrs, R.styleable.KNOB);
        inside_point_radius = ta.getDimension(R.styleable.KNOB_knob_inside_point_radius, 4);
        outside_point_radius = ta.getDimension(R.styleable.KNOB_knob_outside_point_radius, 2);
        inside_cir_color = ta.getColor(R.styleable.KNOB_knob_inside_cir_color, getResources().getColor(android.R.color.darker_gray));
        inside_point_color = ta.getColor(R.styleable.KNOB_knob_inside_point_color, getResources().getColor(android.R.color.darker_gray));
        outside_point_color_press = ta.getColor(R.styleable.KNOB_knob_outside_point_color_press, getResources().getColor(android.R.color.darker_gray));
        outside_point_color_normal = ta.getColor(R.styleable.KNOB_knob_outside_point_color_normal, getResources().getColor(android.R.color.darker_gray));
        outside_line_color_press = ta.getColor(R.styleable.KNOB_knob_outside_int_color_press, getResources().getColor(android.R.color.darker_gray));
        outside_line_color_normal = ta.getColor(R.styleable.KNOB_knob_outside_int_color_normal, getResources().getColor(android.R.color.darker_gray));
        inside_line_width = ta.getDimension(R.styleable.KNOB_knob_inside_line_width, 2);
        // The stroke width for all three arc paints comes from this one attribute, truncated to
        // whole pixels; with no attribute set it is 2.
        progressWidth = (int) inside_line_width;
        ta.recycle();
    }


    @Override
    public void onDraw(Canvas canvas) {
        // The image is drawn first, so the circle, ring and arc below are painted over it.
        super.onDraw(canvas);
        drawFullCir(canvas);
        // 整圈的背景弧
        canvas.drawArc(arcRect, START_ANGLE, 360, false, progressBgPaint);
        drawProgress(canvas);
        drawThumb(canvas);
        canvas.translate(centerX, centerY);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // The view is forced square on the smaller side, so a 400 by 600 slot gives min 400 and
        // every radius below derives from 200. min / 2 is integer division, so an odd side of 401
        // also gives 200.
        min = Math.min(width, height);
        setMeasuredDimension(min, min);
        centerX = min / 2;
        centerY = min / 2;
        drawableRadius = min / 2;
        // radius and thumbRadius are 85% of the half side: 170 for a half side of 200.
        radius = (float) ((min / 2) * 0.85);
        thumbRadius = (float) ((min / 2) * 0.85);
        // The image is shown at 70% of the half side, which is 140 when the half side is 200.
        pic_radius = ((min / 2) * PROG_RATIO);

        InsideRadius = (float) ((min / 2) * 0.5);//包括宽度
        OutsideRadius = (float) ((min / 2) * 0.8);//包括宽度

        // With a 200 pixel wide bitmap and pic_radius 140, scaleX is 280 / 200 = 1.4, so the image
        // spans 280 of the 400 pixels.
        if (true != bool_matrix) {
            bool_matrix = true;
            float scaleX = 2.0f * pic_radius / (float) bitmapWidth;
            float scaleY = 2.0f * pic_radius / (float) bitmapHeight;
            matrix.postScale(scaleX, scaleY);
        }
    }


    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Runs once: after this, wheelWidth and wheelHeight are non-zero, so later size changes
        // keep the first paints, matrix and rectangles.
        if (wheelHeight == 0 || wheelWidth == 0) {
            wheelWidth = min;
            wheelHeight = min;
            //设置画笔宽度
            progressBgPaint.setStrokeWidth(progressWidth);
            progressPaint.setStrokeWidth(progressWidth);
            progressPaint2.setStrokeWidth(progressWidth);

            // The scaled image is 1.4 half sides wide, so shifting it by 0.3 half sides (60 for a
            // half side of 200) leaves equal margins and centres it.
            float offset = (min / 2) * 0.3f;
            matrix.postTranslate(offset, offset);
            setImageMatrix(matrix);
            // This fixed 270° turn about the centre sets the image's starting orientation.
            // Rotations from setAngle or setProgressAngle reach the matrix only once the sizes are
            // set.
            matrix.postRotate(MAX_SWEEP_ANGLE, wheelWidth / 2, wheelHeight / 2);
            setImageMatrix(matrix);
            // Reports the current totalDegree once sizing is done, passing true as the flag.
            if (listener != null) {
                listener.onRoateChange(totalDegree, true);
            }
            //初始化圆弧的大小
            arcRect = new RectF(centerX - radius,
                    centerY - radius,
                    centerX + radius,
                    centerY + radius
            );
            float r = radius + shadowWidth;
            rect = new RectF(centerX - r,
                    centerY - r,
                    centerX + r,
                    centerY + r
            );  // 圆的外接矩形
        }

    }

    /**
     * 点击到了底Wheel上面......
     *
     * @param x
     * @param y
     * @return
     */
    private boolean isTouchWheel(int x, int y) {
        // Tests whether the touch falls inside the circle inscribed in the square view: with min
        // 400, touches closer than 200 pixels to the centre count.
        if (getTouchRadius(x, y) < min / 2) {
            return true;
        }
        return false;
    }

    /**
     * 获得当前触点到图片中心点的值
     *
     * @param x
     * @param y
     * @return
     */
    private double getTouchRadius(int x, int y) {
        // getWidth() / 2 and getHeight() / 2 are integer halves, so the centre is rounded down on
        // odd sizes.
        double length = Math.hypot(x - getWidth() / 2, y - getHeight() / 2);
        return length;
    }

    /**
     * 获取角度......角度.....(非弧度)
     *
     * @param x
     * @param y
     * @return
     */
    private double getAngle(double x, double y) {
        // y is flipped so that up is positive, giving a counter-clockwise angle from the right in
        // 0..360. Right of centre is 0, above is 90 and left is 180; a point 10 pixels left and 10
        // down gives asin(-0.707) = -45, and so 180 + 45 = 225.
        double _x = x - (double) wheelWidth / 2;
        double _y = wheelHeight - y - (double) wheelHeight / 2;
        int sq = getQuadrant(_x, _y);
        switch (sq) {
            case 1:
                return 180 * Math.asin(_y / Math.hypot(_x, _y)) / Math.PI;
            case 2:
                return 180 - 180 * Math.asin(_y / Math.hypot(_x, _y)) / Math.PI;
            case 3:
                return 180 + (-180 * Math.asin(_y / Math.hypot(_x, _y)) / Math.PI);
            case 4:
                // Quadrant 4 adds 360 to the negative asin, so a point 10 right and 10 down gives
                // 315 rather than -45.
                return 360 + 180 * Math.asin(_y / Math.hypot(_x, _y)) / Math.PI;
            default:
                // ignore, should never happen
                return 0;
        }
    }

    /**
     * 获取角度等价方法......
     *
     * @param x
     * @param y
     * @return
     */
    private double getAngle2(double x, double y) {
        // Unlike getAngle, y is not flipped here and atan only spans -90..90, so opposite points
        // such as (10, 10) and (-10, -10) from the centre both give 45.
        double _x = x - (double) wheelWidth / 2;
        double _y = y - (double) wheelHeight / 2;
        double _atan = _y / _x;
        double radians = Math.atan(_atan);
        return Math.toDegrees(radians);

    }

    /**
     * 旋转中心......
     */
    private void rotateWheel(float degree) {
        // 跨越 0/360 边界时修正增量
        float delta = degree;
        // A drag across the right-hand axis jumps between 0 and 360. Moving clockwise from 5° to
        // 355° gives a degree of -350, which is corrected to a delta of 10, the real movement.
        if (degree > 300) {
            delta = degree - 360;
        } else if (degree < -300) {
            delta = degree + 360;
        }

        float tempTotalDegree = totalDegree;

        tempTotalDegree += delta;

        // Moves that would take the knob below 0 or past 270 are dropped whole, so the image,
        // totalDegree and listeners stay as they were and the knob stops at either end.
        if (tempTotalDegree > MAX_SWEEP_ANGLE || tempTotalDegree < 0) {
            return;
        }

        // The matrix is turned by the raw degree, not delta; turns of -350° and 10° leave the
        // image in the same position. Positive Android rotations are clockwise, matching the
        // clockwise growth of the arc.
        matrix.postRotate(degree, wheelWidth / 2, wheelHeight / 2);
        setImageMatrix(matrix);
        totalDegree += delta;
        // The modulo and the negative fix keep totalDegree within 0..360.
        totalDegree = totalDegree % 360;
        if (totalDegree < 0) {
            totalDegree = totalDegree + 360;
        }
        // The arc follows the knob directly, so getProgress already reflects the new angle when
        // the listeners are called.
        sweepAngle = totalDegree;
        invalidate();
        if (listener != null) {
            listener.onRoateChange(totalDegree, true);
        }

        if (mProListener != null) {
            mProListener.onProgressChanged(this, true, getProgress());
        }
    }


    public void setRotateChangeListener(RotateChangeListener listener) {
        this.listener = listener;
    }


    /**
     * Checked only on ACTION_DOWN, so turning this off mid-gesture does not stop a drag that has
     * already started.
     */
    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    private boolean touchable = true;

    /**
     * 设置角度
     */
    private void setAngle(float angle, boolean isChangeListener) {
        // Only the size of the angle counts: 450 becomes 90 and -30 becomes 30. With totalDegree
        // at 90, an angle of 30 turns the matrix by -60. sweepAngle is left unchanged, so the arc
        // and getProgress keep their old values.
        float rotate = Math.abs(angle % 360) - totalDegree;
        totalDegree = Math.abs(angle) % 360;
        // Before the first onSizeChanged, only totalDegree changes; the matrix and both listeners
        // are skipped.
        if (wheelWidth != 0 && wheelHeight != 0) {
            matrix.postRotate(rotate, wheelWidth / 2, wheelHeight / 2);
            setImageMatrix(matrix);
            // The rotate listener is told only when isChangeListener is set, while the progress
            // listener is told whenever the view has a size.
            if (listener != null && isChangeListener) {
                listener.onRoateChange(totalDegree, false);
            }
            if (mProListener != null) {
                mProListener.onProgressChanged(this, false, getProgress());
            }
        }
    }

    private void setAngle(float angle) {

        setAngle(angle, false);
    }

    /**
     * Works like setAngle but makes no listener calls, so changes made through setProgress do not
     * reach any listener.
     */
    private void setProgressAngle(float angle) {
        float rotate = Math.abs(angle % 360) - totalDegree;
        totalDegree = Math.abs(angle) % 360;
        if (wheelWidth != 0 && wheelHeight != 0) {
            matrix.postRotate(rotate, wheelWidth / 2, wheelHeight / 2);
            setImageMatrix(matrix);
        }
    }

    /**
     * Tracks a drag by remembering the angle of the last touch point and feeding the difference at
     * each step to rotateWheel.
     */
    public class WheelTouchListener implements OnTouchListener {
        /**
         * Angle of the previous touch point, in getAngle's counter-clockwise degrees; updated
         * after every move.
         */
        private double startAngle;

        private WheelTouchListener() {
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (!touchable) {
                        return false;
                    }
                    // Touches outside the inscribed circle return false, so this knob does not
                    // take the gesture.
                    if (isTouchWheel((int) event.getX(), (int) event.getY())) {
                        startAngle = getAngle(event.getX(), event.getY());
                        if (listener != null) {
                            listener.onRotateChangeStart(totalDegree);
                        }
                        if (mProListener != null) {
                            mProListener.onStartTrackingTouch(KnobViewLineThumb.this, getProgress());
                        }
                    } else {
                        return false;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    double currentAngle = getAngle(event.getX(), event.getY());
                    // getAngle grows counter-clockwise, so start minus current is positive for a
                    // clockwise finger move, which turns the knob up.
                    float rotateAngle = (float) (startAngle - currentAngle);
                    rotateWheel(rotateAngle);
                    // Moves that rotateWheel drops still advance startAngle, so the next step is
                    // measured from the finger's new spot instead of building up.
                    startAngle = currentAngle;
                    break;
                case MotionEvent.ACTION_UP:
                    if (listener != null) {
                        listener.onRotateChangeEnd(totalDegree);
                    }
                    if (mProListener != null) {
                        mProListener.onStopTrackingTouch(KnobViewLineThumb.this, getProgress());
                    }
                    break;
            }
            // Asks the parent not to intercept, so a scrolling container does not take over the
            // drag; DOWN events outside the wheel return before reaching this.
            requestDisallowInterceptTouchEvent();
            return true;
        }
    }

    private void requestDisallowInterceptTouchEvent() {
        ViewParent parent = getParent();
        if (null != parent) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Receives totalDegree in degrees: onRoateChange with true from drags and the first sizing and
     * false from setAngle, plus onRotateChangeStart when a drag begins inside the wheel and
     * onRotateChangeEnd on finger up.
     */
    public interface RotateChangeListener {
        /**
         * 旋转角度改变.....
         *
         * @param rotateDegrees 总过旋转的角度....
         */
        void onRoateChange(float rotateDegrees, boolean isDraging);

        /**
         * 开始角度......
         *
         * @param rotateDegrees 开始的角度......
         */
        void onRotateChangeStart(float rotateDegrees);

        /**
         * 结束角度........
         *
         * @param rotateDegrees 结束的角度........
         */
        void onRotateChangeEnd(float rotateDegrees);

    }

    //设置最大的进度
    private int mMax = 100;
    /**
     * Last value from getProgress or setProgress; drawOutsidePointPbg reads it to choose which
     * dots are highlighted.
     */
    private int mprogress = 0;
    /**
     * Degrees of sweep per progress step, MAX_SWEEP_ANGLE / mMax.
     */
    private float ratio = 0;


    public int getMax() {
        return mMax;
    }

    /**
     * 旋钮图片的显示半径
     */
    private float pic_radius;


    public int getOutside_line_color_press() {
        return outside_line_color_press;
    }


    /**
     * Get process
     *
     * @return Current progress level
     */
    public int getProgress() {
        // Rounds to the nearest step, so a turn that stops just short of the end still gives max.
        // With a ratio of 2.7, a sweep of 100° gives 37.03, which becomes 37.
        mprogress = Math.round((sweepAngle) / ratio);
        return mprogress;
    }


    /**
     * A max of 0 makes ratio infinite, and getProgress then returns 0 for any sweep. Changing the
     * maximum does not move the arc, so the same sweep maps to a new progress: 135° is 50 at max
     * 100 and 25 at max 50.
     */
    public void setMax(int max) {
        // For example, max 100 gives a ratio of 270/100 = 2.7 degrees per step.
        mMax = max;
        ratio = (MAX_SWEEP_ANGLE / (float) mMax);
    }

    public void setOutside_line_color_press(Context context, int color) {
        this.outside_line_color_press = color;
    }


    /**
     * Set process
     *
     * @param progress Current progress level
     */
    public void setProgress(int progress) {
        // The value is not clamped. With ratio 2.7, 50 gives a sweep of 135°, while 150 gives
        // 405°, which setProgressAngle stores as a totalDegree of 45 while sweepAngle keeps 405.
        // No listener is called.
        mprogress = progress;
        sweepAngle = ratio * mprogress;
        setProgressAngle(sweepAngle);
        invalidate();
    }


    /**
     * 同下
     */
    private void drawInsidePoint(Canvas canvas) {
        // The dot sits on the InsideRadius circle at 320° minus the sweep, measured as in
        // calculatePointerPosition, so it moves with the progress.
        float[] mark = calculatePointerPosition(320 - sweepAngle, InsideRadius);
        canvas.drawCircle(mark[0], mark[1], inside_point_radius, PaintInsidePoint);
    }

    /**
     * 绘制外部参考点
     * 记得计算点的横边坐标
     *
     * @param canvas 在这个画布上....
     */
    private void drawOutsidePointPbg(Canvas canvas) {
        // Draws one dot per step, mMax in all, spaced ratio degrees apart from 325° downward; with
        // max 100 the last dot is at 325 - 99 × 2.7 = 57.7°.
        for (int i = 0; i < mMax; i++) {
            float[] mark = calculatePointerPosition(325 - i * ratio, OutsideRadius);
            canvas.drawCircle(mark[0], mark[1], outside_point_radius, PaintOutsidePointNormal);
            // Dots 0 to mprogress inclusive get the press paint on top, so progress 0 highlights
            // the first dot and progress 10 highlights eleven.
            if (i <= mprogress) {
                canvas.drawCircle(mark[0], mark[1], outside_point_radius, PaintOutsidePointPress);
            }
        }
    }

    public void setProgressChangeListener(OnProgressChangeListener listener) {
        mProListener = listener;
    }


    /**
     * fromUser is true when called from rotateWheel and false when called from setAngle;
     * setProgress calls none of these methods.
     */
    public interface OnProgressChangeListener {

        /**
         * Notification that the progress level has changed. Clients can use the fromUser parameter
         * to distinguish user-initiated changes from those that occurred programmatically.
         *
         * @param knobView View The KnobViewLineThumb whose progress has changed
         * @param fromUser boolean If the change was initiated by the user
         * @param progress int The current progress level. This will be in the range 0..max where max
         *                 was set by {@link #setMax(int)}. (The default value for max is 100.)
         */
        void onProgressChanged(KnobViewLineThumb knobView, boolean fromUser, int progress);

        /**
         * Notification that the user has started a touch gesture. Clients may want to use this
         * to disable advancing the seekbar.
         *
         * @param knobView View The KnobViewLineThumb in which the touch gesture began
         * @param progress int The current progress level. This will be in the range 0..max where max
         *                 was set by {@link #setMax(int)}. (The default value for max is 100.)
         */
        void onStartTrackingTouch(KnobViewLineThumb knobView, int progress);

        /**
         * Notification that the user has finished a touch gesture. Clients may want to use this to
         * re-enable advancing the seekbar.
         *
         * @param knobView View The KnobViewLineThumb in which the touch gesture began
         * @param progress int The current progress level. This will be in the range 0..max where max
         *                 was set by {@link #setMax(int)}. (The default value for max is 100.)
         */
        void onStopTrackingTouch(KnobViewLineThumb knobView, int progress);


    }
}
