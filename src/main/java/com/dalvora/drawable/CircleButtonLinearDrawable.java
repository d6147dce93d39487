/*
 * Draws a pill-shaped rounded rectangle painted with a three-color horizontal linear gradient.
 * Depending on the full flag, the shape is either filled or drawn as an outline of the border
 * width. Constructors store the border width, radius and colors. Draw builds the gradient shader
 * on its first call from the inset rectangle and reuses it afterwards, always using half the
 * bounds height as the corner radius.
 */
package com.dalvora.drawable;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.StateListDrawable;

import androidx.annotation.NonNull;

public class CircleButtonLinearDrawable extends StateListDrawable {
    /**
     * true fills the shape; false strokes only its outline, with width boundWidth.
     */
    private boolean full = true;
    private int[] colors = new int[3];
    private LinearGradient shader;
    /**
     * Color stops for colors[0..2]: the end color is reached at 66.6% of the gradient length and
     * stays solid from there on.
     */
    private float[] positions = {0f, 0.333f, 0.666f};
    private int boundWidth;
    private float radius = -1;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();

    public CircleButtonLinearDrawable() {
        paint.setStyle(Paint.Style.FILL);
    }

    public CircleButtonLinearDrawable(int boundWidth, int startColor, int centerColor, int endColor) {
        setRadius(-1);
        setBoundWidth(boundWidth);
        setInSideColor(startColor, centerColor, endColor);
    }

    public CircleButtonLinearDrawable(int boundWidth, int startColor, int centerColor, int endColor, boolean full) {
        setRadius(-1);
        setBoundWidth(boundWidth);
        setInSideColor(startColor, centerColor, endColor);
        this.full = full;
    }

    public CircleButtonLinearDrawable(int boundWidth, float radius, int startColor, int centerColor, int endColor) {
        setRadius(radius);
        setBoundWidth(boundWidth);
        setInSideColor(startColor, centerColor, endColor);
    }

    public CircleButtonLinearDrawable(int boundWidth, float radius, int startColor, int centerColor, int endColor, boolean full) {
        setRadius(radius);
        setBoundWidth(boundWidth);
        setInSideColor(startColor, centerColor, endColor);
        this.full = full;
    }

    /**
     * The rect is inset by half the border width so a centered stroke ends at the bounds. For
     * example, bounds 0,0,300,100 with width 6 give rect 3,3,297,97 and a corner radius of 50.
     */
    @Override
    public void draw(@NonNull Canvas canvas) {
        //处理背景是半圆形时候的 左右边框处理
        rect.left = getBounds().left + boundWidth / 2.0F;
        rect.top = getBounds().top + boundWidth / 2.0F;
        rect.right = getBounds().right - boundWidth / 2.0F;
        rect.bottom = getBounds().bottom - boundWidth / 2.0F;
        // Built only once, so it keeps the rect size of the first draw. The gradient runs from x 0
        // to rect.right; with 297 in the example, the center color sits near x 99 and the end
        // color from about x 198. MIRROR reflects the gradient beyond that range.
        if (shader == null) {
            shader = new LinearGradient(0, rect.height() / 2, rect.right, rect.height() / 2, colors, positions, Shader.TileMode.MIRROR);
        }

        if (full) {
            setFull();//绘制填充整个圆
        } else {
            setNoFull();
        }
        paint.setStrokeWidth(boundWidth);
        if (shader != null) {
            paint.setShader(shader);
        }
        canvas.drawRoundRect(rect, getBounds().height() / 2.0F, getBounds().height() / 2.0F, paint);
    }

    CircleButtonLinearDrawable setInSideColor(int startColor, int centerColor, int endColor) {
        colors[0] = startColor;
        colors[1] = centerColor;
        colors[2] = endColor;
        return this;
    }

    CircleButtonLinearDrawable setBoundWidth(int boundWidth) {
        this.boundWidth = boundWidth;
        return this;
    }

    CircleButtonLinearDrawable setRadius(float radius) {
        this.radius = radius;
        return this;
    }

    CircleButtonLinearDrawable setFull() {
        paint.setStyle(Paint.Style.FILL);
        return this;
    }

    CircleButtonLinearDrawable setNoFull() {
        paint.setStyle(Paint.Style.STROKE);
        return this;
    }
}
