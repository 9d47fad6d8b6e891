package tool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.dsp.hy.R;

import datastruct.DataStruct_EQ;
import datastruct.DataStruct_Ouput;
import datastruct.MacCfg;

/**
 * The EQ page's curve: the summed response of an output's 31 peaking bands, drawn over a grid
 * from 20 Hz to 20 kHz (log scale) and -20 dB to +20 dB.
 */
public class EQ extends View {

    private static final double SAMPLE_RATE = 48000;
    private static final double F_MIN = 20;
    private static final double F_MAX = 20000;
    private static final float DB_RANGE = 20;
    private static final int POINTS = 200;

    /** Level 600 is flat; one step is 0.1 dB. */
    private static final int LEVEL_FLAT = 600;

    private final double[] curve = new double[POINTS];
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint curvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public EQ(Context context, AttributeSet attrs) {
        super(context, attrs);
        gridPaint.setColor(getResources().getColor(R.color.view_eq_grid));
        gridPaint.setStrokeWidth(1);
        curvePaint.setColor(getResources().getColor(R.color.view_eq_curve));
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setStrokeWidth(3);
    }

    /**
     * Takes the bands of one output and redraws; bands at the flat level add nothing.
     */
    public void SetEQData(DataStruct_Ouput output) {
        for (int p = 0; p < POINTS; p++) {
            curve[p] = 0;
        }
        for (DataStruct_EQ band : output.EQ) {
            double gain = (band.level - LEVEL_FLAT) / 10.0;
            if (gain == 0 || band.freq <= 0 || band.freq >= SAMPLE_RATE / 2) {
                continue;
            }
            // The bandwidth code is clamped to the table as the EQ page clamps it for its label;
            // the table gives octaves, turned into Q.
            double octaves = Math.pow(2, MacCfg.EQ_BW[Math.max(4, Math.min(295, band.bw)) - 4]);
            addPeak(band.freq, gain, Math.sqrt(octaves) / (octaves - 1));
        }
        invalidate();
    }

    /**
     * Adds one peaking biquad (RBJ cookbook) in dB at every sample frequency.
     */
    private void addPeak(double f0, double gainDb, double q) {
        double a = Math.pow(10, gainDb / 40);
        double w0 = 2 * Math.PI * f0 / SAMPLE_RATE;
        double alpha = Math.sin(w0) / (2 * q);
        double b0 = 1 + alpha * a, b1 = -2 * Math.cos(w0), b2 = 1 - alpha * a;
        double a0 = 1 + alpha / a, a1 = b1, a2 = 1 - alpha / a;
        for (int p = 0; p < POINTS; p++) {
            double w = 2 * Math.PI * frequencyAt(p) / SAMPLE_RATE;
            double c1 = Math.cos(w), s1 = Math.sin(w), c2 = Math.cos(2 * w), s2 = Math.sin(2 * w);
            double nr = b0 + b1 * c1 + b2 * c2, ni = b1 * s1 + b2 * s2;
            double dr = a0 + a1 * c1 + a2 * c2, di = a1 * s1 + a2 * s2;
            curve[p] += 10 * Math.log10((nr * nr + ni * ni) / (dr * dr + di * di));
        }
    }

    private static double frequencyAt(int p) {
        return F_MIN * Math.pow(F_MAX / F_MIN, p / (double) (POINTS - 1));
    }

    private float yOf(double db) {
        double clamped = Math.max(-DB_RANGE, Math.min(DB_RANGE, db));
        return (float) ((getHeight() / 2f) * (1 - clamped / DB_RANGE));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        for (int db = -20; db <= 20; db += 10) {
            canvas.drawLine(0, yOf(db), w, yOf(db), gridPaint);
        }
        for (double f = 100; f < F_MAX; f *= 10) {
            float x = (float) (w * Math.log(f / F_MIN) / Math.log(F_MAX / F_MIN));
            canvas.drawLine(x, 0, x, getHeight(), gridPaint);
        }
        path.reset();
        for (int p = 0; p < POINTS; p++) {
            float x = w * p / (float) (POINTS - 1);
            if (p == 0) {
                path.moveTo(x, yOf(curve[p]));
            } else {
                path.lineTo(x, yOf(curve[p]));
            }
        }
        canvas.drawPath(path, curvePaint);
    }
}
