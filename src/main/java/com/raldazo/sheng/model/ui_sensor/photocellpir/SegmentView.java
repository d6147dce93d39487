/*
 * Draws six short white bars as evenly spaced segment marks across the view's width, centered on
 * its vertical middle.
 */
package com.raldazo.sheng.model.ui_sensor.photocellpir;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.dalvora.utils.ScreenUtils;

public class SegmentView extends View {
    int segmentCount = 7; //区段线数量
    Paint segmentPaint = new Paint(Paint.ANTI_ALIAS_FLAG); // 区段线颜色画笔

    public SegmentView(Context context) {
        this(context, null);
    }

    public SegmentView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SegmentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        segmentPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        // 根据控件宽和区段线数量来确定每一根区段线应该在什么地方
        int segmentStartX = width / segmentCount;
        // Bars sit at multiples of width / segmentCount for i from 1 to 6, leaving none at either
        // edge. For a 700-pixel canvas the spacing is 100, giving bars at x = 100, 200 … 600.
        // Integer division drops any remainder, so the gap to the right edge can be wider.
        for (int i = 1; i < 7; i++) {
            int segmentI = segmentStartX * i;
            // Each bar is 3 dp wide and spans 5 dp above and below the vertical center, 10 dp tall
            // in all.
            canvas.drawRect(segmentI,
                    height / 2F - ScreenUtils.dp2px(getContext(), 5),
                    segmentI + ScreenUtils.dp2px(getContext(), 3),
                    height / 2F + ScreenUtils.dp2px(getContext(), 5),
                    segmentPaint);
        }
    }
}
