/*
 * Draws a rounded rectangle, or a pill when no radius is set, in two passes: a fill in the inner
 * color, then an outline in the outer color stroked on top of it. Chained setters store the
 * colors, border width and radius, and draw reads them on every call. One shared Paint is switched
 * between fill and stroke style inside each draw.
 */
package com.dalvora.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.StateListDrawable;

import androidx.annotation.NonNull;

public class CircleButtonDrawable extends StateListDrawable {
    private int outSideColor = Color.RED;
    private int centerColor;
    private int endColor;
    private int inSideColor = Color.TRANSPARENT;
    private int boundWidth;
    /**
     * -1 means no fixed radius: draw then uses half the bounds height as the corner radius, which
     * gives fully round ends.
     */
    private float radius = -1;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();

    public CircleButtonDrawable() {
        paint.setStyle(Paint.Style.FILL);
    }

    public CircleButtonDrawable(int boundWidth, int outSideColor, int inSideColor) {
        setRadius(-1);
        setBoundWidth(boundWidth);
        setOutSideColor(outSideColor);
        setInSideColor(inSideColor);
    }

    public CircleButtonDrawable(int boundWidth, float radius, int outSideColor, int inSideColor) {
        setRadius(radius);
        setBoundWidth(boundWidth);
        setOutSideColor(outSideColor);
        setInSideColor(inSideColor);
    }

    /**
     * The rect is inset by half the border width because a stroke is centered on its path. With
     * bounds 0,0,200,80 and width 4, the rect is 2,2,198,78 and the 4-pixel line reaches exactly
     * to the bounds. Odd widths give half-pixel insets, such as 2.5 for width 5.
     */
    @Override
    public void draw(@NonNull Canvas canvas) {
        //处理背景是半圆形时候的 左右边框处理
        rect.left = getBounds().left + boundWidth / 2.0F;
        rect.top = getBounds().top + boundWidth / 2.0F;
        rect.right = getBounds().right - boundWidth / 2.0F;
        rect.bottom = getBounds().bottom - boundWidth / 2.0F;

        // The fill goes first so the outline painted afterwards stays visible over its inner edge.
        // The stroke width set next has no effect on this fill pass.
        setFull();//绘制填充整个圆
        paint.setStrokeWidth(boundWidth);
        paint.setColor(inSideColor);
        if (radius == -1) {
            canvas.drawRoundRect(rect, getBounds().height() / 2.0F, getBounds().height() / 2.0F, paint);
        } else {
            canvas.drawRoundRect(rect, radius, radius, paint);
        }

        setStroke();

        paint.setColor(outSideColor);
        if (radius == -1) {
            canvas.drawRoundRect(rect, getBounds().height() / 2.0F, getBounds().height() / 2.0F, paint);
        } else {
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
    }

    CircleButtonDrawable setcentercolor(int color) {
        centerColor = color;
        return this;
    }

    CircleButtonDrawable setOutSideColor(int outSideColor) {
        this.outSideColor = outSideColor;
        return this;
    }

    CircleButtonDrawable setInSideColor(int inSideColor) {
        this.inSideColor = inSideColor;
        return this;
    }

    CircleButtonDrawable setendcolor(int color) {
        endColor = color;
        return this;
    }

    CircleButtonDrawable setBoundWidth(int boundWidth) {
        this.boundWidth = boundWidth;
        return this;
    }

    CircleButtonDrawable setRadius(float radius) {
        this.radius = radius;
        return this;
    }

    CircleButtonDrawable setFull() {
        paint.setStyle(Paint.Style.FILL);
        return this;
    }

    CircleButtonDrawable setStroke() {
        paint.setStyle(Paint.Style.STROKE);
        return this;
    }
}
