/*
 * A WebView that clips everything it draws to a rounded rectangle whose corner radii come from
 * setRadius. onMeasure records the measured size, and onDraw builds the clip path from that size
 * shifted by the current scroll offset, because the canvas is scrolled while content draws. The
 * radii start at zero, so corners are square until setRadius is called.
 */
package com.dalvora.widget.s_cornerwebview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 圆角WebView
 */
public class CornersWebView extends WebView {
    /**
     * Two values per corner (x and y radius), in the order top-left, top-right, bottom-right,
     * bottom-left that Path.addRoundRect expects.
     */
    private float[] radii = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
    private int viewWidth;
    private int viewHeight;
    private int scrollX;
    private int scrollY;

    private Paint fillPaint;
    private Paint clearPaint;

    public CornersWebView(Context context) {
        this(context, null);
    }

    public CornersWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CornersWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        fillPaint = new Paint();
        fillPaint.setColor(Color.WHITE);
        fillPaint.setAntiAlias(true);
        fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        clearPaint = new Paint();
        clearPaint.setXfermode(null);

    }

    /**
     * 利用Path裁剪圆角
     */
    @Override
    public void onDraw(Canvas canvas) {
        // The scroll is read fresh on each draw, so the clip follows the visible area while the
        // page scrolls.
        scrollX = getScrollX();
        scrollY = getScrollY();

        Path path = new Path();
        //这个地方一定要根据scrollX和scrollY做偏移，保证Path和裁剪范围相一致
        path.addRoundRect(new RectF(0 + scrollX, 0 + scrollY, viewWidth + scrollX, viewHeight + scrollY), radii,
                Path.Direction.CW);
        // The clip is applied before super.onDraw, so all web content drawn afterwards is cut to
        // the rounded shape.
        canvas.clipPath(path);

        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // These sizes feed the clip rectangle; they stay 0 until the first measure pass.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    /**
     * Each corner gets equal x and y radii; for example, setRadius(10, 10, 0, 0) rounds only the
     * top corners. The change shows on the next draw, because nothing here triggers a redraw.
     */
    public void setRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        radii[0] = topLeft;
        radii[1] = topLeft;
        radii[2] = topRight;
        radii[3] = topRight;
        radii[4] = bottomRight;
        radii[5] = bottomRight;
        radii[6] = bottomLeft;
        radii[7] = bottomLeft;
    }


}
