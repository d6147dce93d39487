/*
 * Reads the border width, border colour and circle background colour from attributes once. Then
 * onDraw paints the background disc, lets ImageView draw the drawable through a circular clip, and
 * strokes the border on top. All three share the view's centre and a radius of half the shorter
 * side.
 */
package com.dalvora.widget.s_circleimageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dalvora.widget.R;

/**
 * 圆形ImageView: the image (a bitmap/vector resource, or a ColorDrawable for a colour swatch) is
 * clipped to the largest circle that fits the view, with an optional background fill and border.
 */
public class CircleImageView extends ImageView {

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();
    private int borderWidth;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyleAttr, 0);
        borderWidth = ta.getDimensionPixelSize(R.styleable.CircleImageView_civ_border_width, 0);
        int borderColor = ta.getColor(R.styleable.CircleImageView_civ_border_color, Color.BLACK);
        int circleBackgroundColor = ta.getColor(R.styleable.CircleImageView_civ_circle_background_color, Color.TRANSPARENT);
        // The values are kept in the paints, so the TypedArray can be recycled right after the
        // reads.
        ta.recycle();

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(borderColor);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(circleBackgroundColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        // A view with zero width or height draws nothing.
        if (radius <= 0) {
            return;
        }
        if (backgroundPaint.getColor() != Color.TRANSPARENT) {
            // Drawn before the image so it shows through transparent parts; for example, a 100x80
            // view with a 4 px border has radius 40 and a background disc of radius 36.
            canvas.drawCircle(cx, cy, radius - borderWidth, backgroundPaint);
        }
        // ImageView draws the drawable (a ColorDrawable fills the whole view); the clip makes it
        // a disc inside the border.
        clipPath.reset();
        clipPath.addCircle(cx, cy, radius - borderWidth, Path.Direction.CW);
        // The saved count restores exactly this clip, so the border drawn afterwards is not
        // clipped.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        if (borderWidth > 0) {
            // A stroke straddles its path, so in that example centring it at 38 covers 36 to 40,
            // meeting the clipped image and staying inside the view.
            canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
        }
    }
}
