/*
 * Draws a row of animated, sine-shaped lines that rise from flat at both edges to their tallest in
 * the middle, scaled by a volume set from outside. Each onDraw first fills curveCache with one
 * y-array per entry in amplitudes, plus the shared xPoints, and then drawLine joins neighbouring
 * points with short segments. The first curve uses the thick stroke and the rest use the thin one.
 * Every frame advances phase and calls postInvalidate, so the wave keeps moving while the view is
 * drawn. onSizeChanged sets segments to one per two pixels of width.
 */
package com.raldazo.sheng.model.ui_music;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.aurora.uk.ConnectControl.R;

import java.util.HashMap;
import java.util.Map;

public class SiriView extends View {

    private static final String TAG = SiriView.class.getSimpleName();

    // 主线宽度
    private int mainStrokeWidth = 7;
    // 副线的宽度
    private int sideStrokeWidth = 2;
    /**
     * Triangular weight for the current point: 0 at both ends, growing by 1 per point up to
     * segments/2 at the centre.
     */
    private float envelope;
    private float[] xPoints;
    // 振幅
    private float[] amplitudes = new float[]{0.5f,0.3f,0.1f,-0.1f};
    // 这个值越大，就代表你的曲线越平滑
    private int segments = 64;
    /**
     * Keyed by the amplitude value and rebuilt on every frame, so two equal entries in amplitudes
     * would share one curve.
     */
    private Map<Float, float[]> curveCache = new HashMap<>();
    private Paint paint;
    private int volume = 0;
    int phase = 0;

    public SiriView(Context context) {
        this(context, null);
    }

    public SiriView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private double degreeToRad(double degree) {
        return degree * Math.PI / 180;
    }

    public SiriView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getResources().getColor(R.color.ac_music_siriview_line_color));
        paint.setStrokeWidth(mainStrokeWidth);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        calculateXAndYPointByDelay(canvas, phase);
        drawLine(canvas);

        // 30 per frame becomes 0.3 radians of horizontal shift once calculateXAndYPointByDelay
        // divides it by 100.
        phase += 30;
        postInvalidate();
    }


    /**
     * 计算所有线的坐标点
     */
    private void calculateXAndYPointByDelay(Canvas canvas, long time) {
        // Phase in radians, e.g. phase 90 gives a delay of 0.9.
        float delay = (float) time / 100;
        // 清除所有
        curveCache.clear();

        int centerY = canvas.getHeight() / 2;
        int width = canvas.getWidth();

        xPoints = new float[this.segments + 1];
        // Point spacing in pixels, e.g. a width of 720 with 360 segments gives 2 px.
        float xToX = (float) width / this.segments;
        for (float amplitude : amplitudes) {
            float[] yPoint = new float[this.segments + 1];

            for (int i = 0; i <= this.segments; i++) {
                float x = i * xToX;
                xPoints[i] = x;
                // With 64 segments, i = 10 gives weight 10, i = 32 gives 32, and i = 50 gives 64 -
                // 50 = 14.
                if (i < this.segments/2){
                    envelope = i;
                }else{
                    envelope = this.segments - i;
                }

                // 计算每个点的Y值
                float y = calculateY(centerY, x,delay, envelope * amplitude);
                yPoint[i] = y;
            }
            curveCache.put(amplitude, yPoint);
        }
    }

    /**
     * x is treated as degrees, so one sine period spans 360 px. v is 1 at volume 20, which makes
     * the peak 300 px. Multiplying by envelope*amplitude and dividing by segments leaves
     * amplitude/2 at the centre: amplitude 0.5 gives 0.25 × 300 = 75 px. A negative amplitude
     * mirrors the curve. The value is subtracted because screen y grows downward.
     */
    private float calculateY(int centerY, float x, float delay, float envelopeWeightValue) {
        double multiple = degreeToRad(x);
        float v = (10+volume)/ 30f;
        double sin = Math.sin(multiple + delay) * 300 * v;
        // 求出这条sin正弦曲线的函数值
        double value = sin * envelopeWeightValue / (float) this.segments;
        return (float) (centerY - value);
    }

    private void drawLine(Canvas canvas) {
        for (int i = 0; i < amplitudes.length; i++) {
            float amplitude = amplitudes[i];
            float[] yPoint = curveCache.get(amplitude);

            // Segment j joins point j-1 to point j, so 1..segments covers all segments+1 points.
            for (int j = 1; j <= this.segments; j++) {
                if (i == 0) {
                    paint.setStrokeWidth(mainStrokeWidth);
                } else {
                    paint.setStrokeWidth(sideStrokeWidth);
                }
                canvas.drawLine(xPoints[j - 1], yPoint[j - 1], xPoints[j], yPoint[j], paint);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 根据View的大小决定这个点的个数
        segments = getWidth() / 2;
    }

    /**
     * Read on the next frame. A volume of -10 makes the scale factor 0 and flattens every line.
     */
    public void setVolume(int volume) {
        this.volume = volume;
    }
}
