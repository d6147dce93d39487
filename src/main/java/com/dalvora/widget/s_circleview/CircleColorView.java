/*
 * Draws one solid-colored disc centered in the view, with an optional selection ring and an
 * optional faded look when not chosen. The constructor reads the fill color, ring color, ring
 * width and two flags from XML attributes and builds one fill paint and one ring paint from them.
 * Each setter updates a field and calls invalidate, and onDraw reads the chosen flag on every pass
 * to pick between the two drawing branches. The fill paint's alpha is changed only inside onDraw
 * and is restored whenever the paint color is set again.
 */
package com.dalvora.widget.s_circleview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.dalvora.utils.ScreenUtils;
import com.dalvora.widget.R;

/**
 * 一个纯色圆形（可选半透明显示）
 */
public class CircleColorView extends View {

    /**
     * Source of the fill paint's color; calling setColor with it also resets the paint's alpha to
     * this color's own alpha.
     */
    private int fullColor; //全色
    private boolean chosen; //选中状态

    private boolean showStroke; //是否显示选中边框
    private int chooseWidth; //选中边框 宽度
    private int chooseColor; //选中边框 颜色

    private boolean showAlpha; //未选中时是否显示半透明
    private Paint fillPaint, strokePaint;

    public CircleColorView(Context context) {
        this(context, null);
    }

    public CircleColorView(Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleColorView(Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Defaults when an attribute is absent: blue fill, black ring, a 2dp ring width, and both
        // the ring and the fading turned off.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleColorView, defStyleAttr, 0);
        fullColor = ta.getColor(R.styleable.CircleColorView_ccv_color, Color.BLUE);
        chooseColor = ta.getColor(R.styleable.CircleColorView_ccv_chooseColor, Color.BLACK);
        // getDimension returns pixels as a float, which the cast truncates; for example 5.5px
        // becomes 5.
        chooseWidth = (int) ta.getDimension(R.styleable.CircleColorView_ccv_chooseWidth, ScreenUtils.dp2px(context, 2F));
        showStroke = ta.getBoolean(R.styleable.CircleColorView_ccv_isShowStroke, false);
        showAlpha = ta.getBoolean(R.styleable.CircleColorView_ccv_isShowAlpha, false);
        ta.recycle();

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setColor(fullColor);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(chooseWidth);
        strokePaint.setColor(chooseColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (chosen) {
            if (showAlpha) {
                // Alpha is set back to opaque here because the unchosen branch lowers it on this
                // same paint, and that change lasts into later draws.
                fillPaint.setAlpha(255);
            }
            // The radius is half the height, so the disc touches the top and bottom edges and the
            // width only moves the center.
            canvas.drawCircle(getMeasuredWidth() / 2F, getMeasuredHeight() / 2F, getMeasuredHeight() / 2F, fillPaint);
            if (showStroke) {
                // A stroke is centered on its path, so shrinking the radius by half the width
                // keeps the ring inside the disc; height 40 with width 4 gives radius 18 and a
                // stroke spanning 16 to 20.
                canvas.drawCircle(getMeasuredWidth() / 2F, getMeasuredHeight() / 2F, getMeasuredHeight() / 2F - chooseWidth / 2F, strokePaint);
            }
        } else {
            if (showAlpha) {
                // Integer division gives 51, about 20 percent opacity.
                fillPaint.setAlpha(255 / 5);
            }
            canvas.drawCircle(getMeasuredWidth() / 2F, getMeasuredHeight() / 2F, getMeasuredHeight() / 2F, fillPaint);
        }
    }

    /**
     * 设置全色
     */
    public void setCircleFullColor(int fullColor) {
        this.fullColor = fullColor;
        // Setting the color also resets the alpha, so the disc shows at full color until the next
        // draw fades it again.
        fillPaint.setColor(fullColor);
        invalidate();
    }

    /**
     * 设置选中状态
     */
    public void setIsChoose(boolean isChoose) {
        chosen = isChoose;
        invalidate();
    }

    /**
     * 设置显示半透明
     */
    public void setIsShowAlpha(boolean isShowAlpha) {
        showAlpha = isShowAlpha;
        // Restore the paint alpha from the color; onDraw dims it again while alpha display is on.
        fillPaint.setColor(fullColor);
        invalidate();
    }

    /**
     * 设置显示选中边框
     */
    public void setIsShowStroke(boolean isShowStroke) {
        showStroke = isShowStroke;
        invalidate();
    }
}
