/*
 * Draws a switch itself in place of CompoundButton's text and button drawable. onMeasure asks for
 * a default 50×28 dp plus padding. onDraw fits a rounded track of at most 2:1 inside the padding,
 * colours it from backColor for the current drawable state, and puts the thumb at thumbPosition
 * along it. setChecked, whether reached from a tap through CompoundButton or called directly,
 * animates thumbPosition toward 0 or 1 when the view is attached and laid out, and otherwise sets
 * it at once. The listener is mirrored in checkedChangeListener so setCheckedNoEvent can detach it
 * and put it back.
 */
package com.dalvora.widget.s_switchbutton;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.CompoundButton;

import com.dalvora.widget.R;

/**
 * 开关按钮: a rounded track (colour from the back ColorStateList for the current state) with a
 * round thumb that slides right when checked. A tap toggles it through CompoundButton, which
 * calls the OnCheckedChangeListener.
 */
public class SwitchButtonX extends CompoundButton {

    /**
     * Default size in dp, turned into pixels by dp() at measure time.
     */
    private static final int DEFAULT_WIDTH_DP = 50;
    private static final int DEFAULT_HEIGHT_DP = 28;

    private ColorStateList backColor;
    private int thumbColor;
    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF backRect = new RectF();

    /**
     * Thumb position, 0 = off (left) .. 1 = on (right).
     */
    private float thumbPosition;
    private ValueAnimator animator;

    /**
     * Kept here too, so setCheckedNoEvent can take it off and put it back.
     */
    private OnCheckedChangeListener checkedChangeListener;

    public SwitchButtonX(Context context) {
        this(context, null);
    }

    public SwitchButtonX(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButtonX(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SwitchButtonX, defStyleAttr, 0);
        // This is null when the attribute is absent, which the fallback below handles.
        backColor = ta.getColorStateList(R.styleable.SwitchButtonX_kswBackColor);
        thumbColor = ta.getColor(R.styleable.SwitchButtonX_kswThumbColor, Color.WHITE);
        ta.recycle();
        if (backColor == null) {
            // checked: green, unchecked: grey
            backColor = new ColorStateList(
                    new int[][]{{android.R.attr.state_checked}, {}},
                    new int[]{0xFF4CAF50, 0xFFBDBDBD});
        }
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbStrokePaint.setStyle(Paint.Style.STROKE);
        // A 1 dp grey outline is drawn over each thumb fill.
        thumbStrokePaint.setStrokeWidth(dp(1));
        thumbStrokePaint.setColor(0xFF9E9E9E);
        backPaint.setStyle(Paint.Style.FILL);
        setClickable(true);
        setFocusable(true);
        // The starting position comes from the state set during construction and is not animated.
        thumbPosition = isChecked() ? 1f : 0f;
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * 设置背景颜色 (per state: checked / unchecked / disabled ...).
     */
    public void setBackColor(ColorStateList backColor) {
        // A null list is ignored and the previous colours stay.
        if (backColor != null) {
            this.backColor = backColor;
            invalidate();
        }
    }

    /**
     * Sets the state without calling the OnCheckedChangeListener.
     */
    public void setCheckedNoEvent(boolean checked) {
        OnCheckedChangeListener listener = checkedChangeListener;
        // The super setter is used so the mirrored field keeps the listener while the view itself
        // has none.
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(listener);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        checkedChangeListener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    @Override
    public void setChecked(boolean checked) {
        // This is computed before super changes the state; otherwise it would always be false.
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        // The super constructor may call setChecked before the fields exist.
        if (backPaint == null) {
            return;
        }
        float target = checked ? 1f : 0f;
        // A running animation is stopped, so two animations never move the thumb at once.
        if (animator != null) {
            animator.cancel();
        }
        // The thumb only animates for a real change on a view that is attached and has a width.
        // During inflation, for an unchanged value, or before layout, it jumps straight to the
        // target.
        if (changed && isAttachedToWindow() && getWidth() > 0) {
            // The animation starts from the current position, so reversing halfway moves the thumb
            // back from where it is.
            animator = ValueAnimator.ofFloat(thumbPosition, target);
            animator.setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    thumbPosition = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else {
            thumbPosition = target;
            invalidate();
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // The track colour depends on the drawable state (checked, pressed, disabled), so any
        // state change redraws it.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = resolveSize((int) dp(DEFAULT_WIDTH_DP) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int h = resolveSize((int) dp(DEFAULT_HEIGHT_DP) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float height = bottom - top;
        float width = right - left;
        // Nothing is drawn while the padding leaves no room.
        if (height <= 0 || width <= 0) {
            return;
        }
        // Keep a track of at most 2:1 ratio centred in the view.
        if (width > height * 2) {
            float extra = (width - height * 2) / 2f;
            left += extra;
            right -= extra;
            width = right - left;
        }
        // Half the height as corner radius gives fully round ends.
        float radius = height / 2f;
        backRect.set(left, top, right, bottom);
        // If no state in the list matches, the list's default colour is used.
        backPaint.setColor(backColor.getColorForState(getDrawableState(), backColor.getDefaultColor()));
        canvas.drawRoundRect(backRect, radius, radius, backPaint);

        float inset = dp(2);
        // The thumb is inset 2 dp from the track edge on every side.
        float thumbRadius = radius - inset;
        // The thumb centre moves from one radius in to one radius before the end. With left 10,
        // radius 20 and width 80, it goes from 30 to 70, and position 0.5 gives 50.
        float cx = left + radius + (width - 2 * radius) * thumbPosition;
        float cy = top + radius;
        thumbPaint.setColor(thumbColor);
        canvas.drawCircle(cx, cy, thumbRadius, thumbPaint);
        canvas.drawCircle(cx, cy, thumbRadius, thumbStrokePaint);
    }
}
