/*
 * Picks a color from a palette image: a palette ImageView fills the layout and a selector
 * ImageView is stacked on top of it. A touch point is mapped through the inverse of the palette's
 * image matrix to a bitmap pixel, and that pixel's value becomes the color. If the pixel reads 0,
 * ColorSnap first moves the point toward the layout's center until it lands on the palette. After
 * the first global layout the selector is placed at the center, and each touch-picked color is
 * passed to the listener.
 */
package com.dalvora.widget.s_colorpicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dalvora.widget.R;

public class ColorPickerView extends FrameLayout {

    private Drawable paletteDrawable;
    private Drawable selectorDrawable;

    /**
     * Public field, also set through setOnColorListener.
     */
    public OnColorListener colorListener;

    private int color;
    private Point selectorPoint;
    private ImageView paletteView;
    private ImageView selectorView;

    public interface OnColorListener {
        void onColorSelected(int color);
    }

    public ColorPickerView(@NonNull Context context) {
        this(context, null);
    }

    public ColorPickerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPickerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are read first because init uses the drawables they supply.
        getAttrs(attrs);
        init();
    }

    private void getAttrs(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ColorPickerView);

        try {
            if (ta.hasValue(R.styleable.ColorPickerView_cpv_palette)) {
                paletteDrawable = ta.getDrawable(R.styleable.ColorPickerView_cpv_palette);
            }

            if (ta.hasValue(R.styleable.ColorPickerView_cpv_selector)) {
                selectorDrawable = ta.getDrawable(R.styleable.ColorPickerView_cpv_selector);
            }
        } finally {
            ta.recycle();
        }
    }

    private void init() {
        // With no padding and a MATCH_PARENT palette, touch coordinates on this layout line up
        // with the palette view's own coordinates, which getColorFromBitmap relies on.
        setPadding(0, 0, 0, 0);

        paletteView = new ImageView(getContext());
        if (paletteDrawable != null) {
            paletteView.setImageDrawable(paletteDrawable);
        } else {
            // Built-in palette and selector images are used when the XML gives none.
            paletteView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.base_icon_palette));
        }
        FrameLayout.LayoutParams paletteParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        paletteParams.gravity = Gravity.CENTER;

        addView(paletteView, paletteParams);

        selectorView = new ImageView(getContext());
        if (selectorDrawable != null) {
            selectorView.setImageDrawable(selectorDrawable);
        } else {
            selectorView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.base_icon_wheel));
        }
        FrameLayout.LayoutParams selectorParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        selectorParams.gravity = Gravity.CENTER;

        addView(selectorView, selectorParams);

        // Measured sizes are zero until layout, so centering waits for the first layout pass; the
        // listener then removes itself so it runs only once.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // removeGlobalOnLayoutListener is the only removal method before API 16.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                selectCenter();
            }
        });
    }

    private boolean onTouchReceived(MotionEvent event) {
        // The touch is snapped onto the palette before the color is read, so a touch outside the
        // drawn area takes the edge color on the line toward the center.
        Point point = ColorSnap.snapToColor(this, new Point((int) event.getX(), (int) event.getY()));
        this.color = this.getColorFromBitmap(point.x, point.y);
        this.selectorPoint = ColorSnap.snapToColor(this, new Point(point.x, point.y));
        this.setCoordinate(point.x, point.y);
        // fireColorListener stores the color again and only notifies when a listener is set.
        this.fireColorListener(this.getColor());

        return true;
    }

    private void selectCenter() {
        // If the center pixel reads 0, setSelectorPoint leaves the selector where it is.
        this.setSelectorPoint(this.getMeasuredWidth() / 2, this.getMeasuredHeight() / 2);
    }

    public void fireColorListener(int color) {
        if (this.colorListener != null) {
            this.color = color;
            this.colorListener.onColorSelected(this.color);
        }

    }

    public int getColor() {
        return this.color;
    }

    protected int getColorFromBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        // The image matrix maps drawable coordinates to view coordinates, so its inverse maps a
        // view point back into the drawable.
        paletteView.getImageMatrix().invert(inverse);

        float touchPoint[] = new float[] { x, y };
        inverse.mapPoints(touchPoint);

        int color = 0;
        // Only a BitmapDrawable can be sampled; other drawable types and points outside its
        // intrinsic size yield 0. Callers treat 0 as off the palette, so a fully transparent black
        // pixel counts as off the palette too.
        if (paletteView.getDrawable() != null && paletteView.getDrawable() instanceof BitmapDrawable && touchPoint[0] >= 0 && touchPoint[1] >= 0 && touchPoint[0] < paletteView.getDrawable().getIntrinsicWidth() && touchPoint[1] < paletteView.getDrawable().getIntrinsicHeight()) {
            invalidate();
            Rect bounds = paletteView.getDrawable().getBounds();
            // Scales from drawable bounds to bitmap pixels; with bounds 200 wide and a bitmap 400
            // wide, x 50 becomes pixel 100.
            int x1 = (int)(touchPoint[0] / bounds.width() * ((BitmapDrawable) paletteView.getDrawable()).getBitmap().getWidth());
            int y1 = (int)(touchPoint[1] / bounds.height() * ((BitmapDrawable)paletteView.getDrawable()).getBitmap().getHeight());

            color = ((BitmapDrawable)paletteView.getDrawable()).getBitmap().getPixel(x1, y1);
        }
        return color;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Down, move and up all pick a color with the selector shown as pressed; any other action,
        // such as cancel, clears the pressed state and is not consumed.
        switch(event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_DOWN:
                selectorView.setPressed(true);
                return onTouchReceived(event);
            default:
                selectorView.setPressed(false);
        }

        return false;
    }

    public void setCoordinate(int x, int y) {
        // Centers the selector image on the point; this uses measured sizes, so it needs layout to
        // have run.
        selectorView.setX(x - selectorView.getMeasuredWidth() / 2);
        selectorView.setY(y - selectorView.getMeasuredHeight() / 2);
    }

    public void setOnColorListener(OnColorListener listener) {
        this.colorListener = listener;
    }

    public void setSelectorPoint(int x, int y) {
        this.color = getColorFromBitmap(x, y);

        // The selector and stored point move only for a nonzero pixel, but the color field is
        // overwritten either way.
        if (this.color != 0) {
            this.selectorPoint = new Point(x, y);
            this.setCoordinate(x, y);
        }
    }

}
