/*
 * Hue-wheel picker that draws a sweep-gradient disc in a square view and turns each touch into a
 * color by its angle around the center. onMeasure makes the view square from the smaller spec size
 * and puts both the center and the selector at its middle. onTouchEvent stores the touch point and
 * calls fillPaint, which computes the angle, pulls a far-out selector back onto the wheel edge and
 * interpolates the color from hueColors. It then invalidates and notifies the listener: start and
 * changed on down, changed on move, stop and changed on up. After setTouch(false) the view draws a
 * gray disc without the selector, and touches no longer update the color.
 */
package com.dalvora.widget.s_colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RemoteViews;

@RemoteViews.RemoteView
public class ColorPicker extends View {
    /**
     * Defaults of 200 are used only until onMeasure replaces them with half the square's side.
     */
    private int centerX = 200;
    private int centerY = 200;
    /**
     * 3dp; this is both the radius of the white center dot and the half-width of the square around
     * the center that interpColor reports as white.
     */
    private int centerRadius;
    private float selectorX;
    private float selectorY;
    private int selectedColor;
    private Context context;
    /**
     * The same seven stops feed the drawn SweepGradient and interpColor, and both measure the
     * angle clockwise from the right of center on screen, so the color computed for a touch
     * matches the color drawn there; red at both ends closes the loop.
     */
    private int[] hueColors = new int[]{0xFFFF0000,
            0xFFFF00FF,
            0xFF0000FF,
            0xFF00FFFF,
            0xFF00FF00,
            0xFFFFFF00,
            0xFFFF0000};

    private Paint disabledPaint;
    private Paint huePaint;
    private Paint selectorPaint;
    private Paint centerPaint;
    private boolean touchEnabled = true;
    private int radius;

    private static final float PI = 3.1415927f;

    public ColorPicker(Context context) {
        this(context, null);
        this.context = context;
    }

    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The gradient is centered at the origin, so onDraw translates the canvas to the view
        // center before drawing with it.
        SweepGradient sweepGradient = new SweepGradient(0, 0, hueColors, null);
        SweepGradient disabledSweepGradient = new SweepGradient(0, 0, new int[]{
                0xFFC2C2C2,
                0xFFC0C0C0,
                0xFFdededE,
                0xFFD6D6D6,
                0xFFdededE,
                0xFFC0C0C0,
                0xFFC0C0C0}, null);
        huePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        huePaint.setShader(sweepGradient);
        huePaint.setStyle(Paint.Style.FILL);

        disabledPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        disabledPaint.setShader(disabledSweepGradient);
        disabledPaint.setStyle(Paint.Style.FILL);

        selectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectorPaint.setStyle(Paint.Style.STROKE);
        selectorPaint.setColor(0xFFFFFFFF);
        selectorPaint.setStrokeWidth(10);

        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setStyle(Paint.Style.FILL);
        centerPaint.setColor(0xFFFFFFFF);

        radius = dp2px(300);
        centerRadius = dp2px(3);
    }

    /**
     * 平均
     */
    private int ave(int s, int d, float p) {
        // Linear step from s toward d by fraction p, rounded; s=0, d=255, p=0.5 gives 0 +
        // round(127.5) = 128.
        return s + Math.round(p * (d - s));
    }

    /**
     * 将dp转换成px, 最终都使用到pix进行数值的设置
     */
    private int dp2px(int dp) {
        // applyDimension multiplies by the screen density and the cast truncates; 3dp at density
        // 2.75 gives 8.25, which becomes 8.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * 填充颜色
     */
    private void fillPaint(MotionEvent event) {
        // Touch offset from the wheel center, in pixels.
        float x = event.getX() - centerX;
        float y = event.getY() - centerY;
        /* 计算 atan2 值(弧度值) 取值 [-π,π] */
        float rad = (float) Math.atan2(y, x);
        /* 转为色轮上的比例 取值 [0,1) */
        float color = rad / (PI * 2);
        // atan2 is negative above the center because screen y grows downward; adding 1 folds the
        // range into [0,1), so -π/2 gives -0.25 and then 0.75.
        if (color < 0) {
            color += 1;
        }
        // Distance of the raw touch point, which onTouchEvent has just stored in
        // selectorX/selectorY, from the center.
        double sqrt = Math.sqrt(Math.pow(selectorX - centerX, 2) + Math.pow(selectorY - centerY, 2));
        // Beyond centerY minus the 10dp selector radius, the selector is moved to distance centerX
        // along the same angle. With the center at 150 and a touch at (350,150), the angle is 0
        // and the selector lands at (300,150).
        if (sqrt > (centerY - dp2px(10))) {
            // Converting to degrees and back to radians with toRadians gives the same angle as
            // rad.
            double angle = rad / Math.PI * 180;//弧度转换成角度
            selectorX = (float) ((centerX) * Math.cos(Math.toRadians(angle)));
            selectorX += centerX;

            selectorY = (float) ((centerX) * Math.sin(Math.toRadians(angle)));
            selectorY += centerY;
        }
        // x and y are passed so interpColor can test the white center zone against the offset from
        // center.
        int interpColor = interpColor(hueColors, color, x, y);
        this.selectedColor = interpColor;
    }

    /**
     * 线性取值
     */
    private int interpColor(int[] colors, float unit, float x, float y) {
        // The white zone is a square of half-width centerRadius, not a circle, and it does not
        // depend on the angle.
        if (Math.abs(x) < centerRadius && Math.abs(y) < centerRadius) {
            return Color.argb(255, 255, 255, 255);
        }

        if (unit <= 0) {
            return colors[0];
        }
        if (unit >= 1) {
            return colors[colors.length - 1];
        }
        /* 偏移 unit 个 百分比 */
        unit = unit * (colors.length - 1);
        int i = (int) unit;
        /* unit 小数部分 */
        unit = unit - i;

        int c0 = colors[i];
        int c1 = colors[i + 1];
        int a = ave(Color.alpha(c0), Color.alpha(c1), unit);
        int r = ave(Color.red(c0), Color.red(c1), unit);
        int g = ave(Color.green(c0), Color.green(c1), unit);
        int b = ave(Color.blue(c0), Color.blue(c1), unit);
        return Color.argb(a, r, g, b);
    }

    /**
     * 将 sp 转化为 px
     */
    private int sp2px(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    /**
     * 返回颜色
     */
    public int getColor() {
        // Last color computed by fillPaint; 0 before any touch.
        return selectedColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        if (touchEnabled) {
            // Both axes use centerX, which equals centerY after onMeasure makes the view square.
            canvas.translate(centerX, centerX);
            /* 画色轮 */
            canvas.drawCircle(0, 0, getWidth() / 2, huePaint);
            /* 画中心点 */
            canvas.drawCircle(0, 0, centerRadius, centerPaint);
            // Restored before drawing the selector because selectorX/selectorY are in untranslated
            // view coordinates.
            canvas.restore();
            /* 画取色指示圈 */
            canvas.drawCircle(selectorX, selectorY, dp2px(10), selectorPaint);
        } else {
            // Disabled look: only the gray disc is drawn, with no center dot and no selector.
            canvas.translate(centerX, centerX);

            canvas.drawCircle(0, 0, getWidth() / 2, disabledPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The side is the smaller of the two spec sizes, whatever each spec's mode is.
        int size = Math.min(
                MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec));
        centerX = (int) (size * 0.5);
        // Every measure pass moves the selector back to the center.
        selectorX = centerX;
        centerY = (int) (size * 0.5);
        selectorY = centerY;
        setMeasuredDimension(size, size);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // fillPaint reads these raw coordinates for its distance test before it decides whether to
        // clamp them.
        selectorX = event.getX();
        selectorY = event.getY();
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (touchEnabled) {
                    // Stops a parent such as a scrolling container from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    fillPaint(event);
                    invalidate();
                    if (null != colorChangeListener) {
                        colorChangeListener.onStartTrackingTouch(this, selectedColor);
                        colorChangeListener.onColorChanged(this, selectedColor);
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (touchEnabled) {
                    fillPaint(event);
                    invalidate();
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (null != colorChangeListener) {
                        colorChangeListener.onColorChanged(this, selectedColor);
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                if (touchEnabled) {
                    fillPaint(event);
                    invalidate();
                    if (null != colorChangeListener) {
                        colorChangeListener.onStopTrackingTouch(this, selectedColor);
                        colorChangeListener.onColorChanged(this, selectedColor);
                    }
                }
                break;

            // Only a cancel releases the disallow-intercept request.
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view while it is enabled.
        return true;
    }

    /**
     * 颜色改变监听
     */
    private OnColorChangeListener colorChangeListener;

    /**
     * 色轮监听
     */
    public interface OnColorChangeListener {
        void onStartTrackingTouch(ColorPicker picker, int color);

        void onColorChanged(ColorPicker picker, int color);

        void onStopTrackingTouch(ColorPicker picker, int color);
    }

    public void setOnColorChangeListener(OnColorChangeListener colorChangeListener) {
        this.colorChangeListener = colorChangeListener;
    }

    /**
     * 取色容器半径
     */
    public void setRadius(int radius) {
        // Zero or negative values are ignored.
        if (radius > 0) {
            this.radius = radius;
        }
    }

    /**
     * 设置是否可以拖拽
     */
    public void setTouch(Boolean touchEnabled) {
        // postInvalidate allows this to be called from a thread other than the UI thread.
        this.touchEnabled = touchEnabled;
        this.postInvalidate();
    }
}
