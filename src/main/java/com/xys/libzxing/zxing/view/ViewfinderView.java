/*
 * Overlay view that redraws itself about every 30 ms. onDraw computes the square frame from the
 * current size, paints the mask, corners and scan line, then schedules the next redraw of the
 * frame area. The decode thread only stores the time of the last candidate point, and onDraw reads
 * that time to pick the corner colour.
 */
package com.xys.libzxing.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;

/**
 * Drawn over the camera preview: darkens everything outside a centred square, marks the
 * square's corners and runs a scan line through it. The corners turn yellow for a moment when
 * the decoder reports candidate points (a code is in view).
 */
public final class ViewfinderView extends View {

    private static final long ANIMATION_DELAY = 30L;
    private static final long POINT_HINT_MILLIS = 300L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();
    private int scanLineOffset;
    /**
     * Volatile because the decode thread writes it and the UI thread reads it in onDraw.
     */
    private volatile long lastPointTime;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called from the decode thread.
     */
    public void addPossibleResultPoint(ResultPoint point) {
        lastPointTime = SystemClock.uptimeMillis();
        postInvalidate();
    }

    public void drawViewfinder() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // For example, an 800 x 1280 view gives side 500, left 150 and top 390.
        int side = Math.min(width, height) * 5 / 8;
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        frame.set(left, top, left + side, top + side);

        // Mask outside the frame
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x60000000);
        // Four non-overlapping strips: full-width top and bottom, plus left and right beside the
        // frame, so no area is darkened twice.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        // Corners: green, yellow while candidate points are coming in
        boolean hint = SystemClock.uptimeMillis() - lastPointTime < POINT_HINT_MILLIS;
        paint.setColor(hint ? 0xFFFFEB3B : 0xFF4CAF50);
        float density = getResources().getDisplayMetrics().density;
        int length = (int) (20 * density);
        int thick = (int) (4 * density);
        // Each corner is two bars, 20 dp long and 4 dp thick, drawn inside the frame.
        canvas.drawRect(frame.left, frame.top, frame.left + length, frame.top + thick, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + thick, frame.top + length, paint);
        canvas.drawRect(frame.right - length, frame.top, frame.right, frame.top + thick, paint);
        canvas.drawRect(frame.right - thick, frame.top, frame.right, frame.top + length, paint);
        canvas.drawRect(frame.left, frame.bottom - thick, frame.left + length, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - length, frame.left + thick, frame.bottom, paint);
        canvas.drawRect(frame.right - length, frame.bottom - thick, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - thick, frame.bottom - length, frame.right, frame.bottom, paint);

        // Scan line moving down through the frame
        if (side > 0) {
            // The step is 3 dp plus 1 px, so the line still moves when 3 * density rounds to 0; at
            // density 2 it moves 7 px per frame and wraps once it passes side. The side > 0 check
            // keeps the modulo from dividing by zero.
            scanLineOffset = (scanLineOffset + (int) (3 * density) + 1) % side;
            paint.setColor(0xFFF44336);
            int y = frame.top + scanLineOffset;
            canvas.drawRect(frame.left + thick, y, frame.right - thick, y + Math.max(1, (int) (2 * density)), paint);
        }
        // Only the frame area is invalidated, because the mask outside does not change between
        // frames.
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }
}
