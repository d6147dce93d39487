/*
 * Draws a horizontal segmented selector with a filled and outlined box, a sliding highlight block
 * and one centered label per item, and lets a tap pick an item. onMeasure sizes the outer box, and
 * onDraw derives the per-item width and height from it. Both drawing and touch hit-testing use
 * those sizes, so a touch uses the width from the last draw. A tap sets chooseIndex, then starts
 * an ObjectAnimator that moves deltaIndex from lastIndex to chooseIndex through setDeltaIndex, and
 * taps are blocked until the animation ends and lastIndex catches up. Only chooseIndex is kept
 * across state saves, through SavedState.
 */
package com.dalvora.widget.s_touchbutton;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.dalvora.widget.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Item labels start as four built-in placeholders until setItems replaces them; styling comes from
 * the TouchButton styleable attributes read in the constructor.
 */
public class TouchButton extends View {

    private Paint boxPaint, textPaint, choosePaint;
    private RectF boxRect, chooseRect;
    private Rect textBounds;

    /**
     * The defaults are converted from dp when the view is built, so they follow the display
     * density of the context's resources.
     */
    public final int defaultHeight = dp2px(50);
    public final int defaultLineWidth = dp2px(2);
    public final int defaultEdgeDistance = dp2px(4);

    //每一个item的宽高
    private int itemWidth;
    /**
     * Both are recomputed on every draw from boxRect; onTouchEvent divides by itemWidth, so it
     * holds the value from the most recent onDraw.
     */
    private int itemHeight;

    //item列表
    private List<String> items = new ArrayList<>();
    /**
     * Cached size of items, which the width formula and the drawing loop read instead of the list,
     * so every change to items must update it.
     */
    private int itemCount;
    /**
     * True from a tap until the animator ends; while it is set, touches are ignored.
     */
    private boolean animating = false;

    //自定义属性
    private int boxColor, lineColor, chooseColor, normalTextColor, pressTextColor;
    private int lineWidth, normalTextSize, pressTextSize, chooseIndex, edgeDistance;
    private String unit = "";
    private boolean moreClick, roundDraw;

    //动画属性
    private ObjectAnimator animator;
    private long duration = 300;
    /**
     * Fractional position of the highlight; for example 1.5 puts the block midway between items 1
     * and 2.
     */
    private float deltaIndex;
    /**
     * Index where the highlight rests; the listener filter compares against it and the next
     * animation starts from it.
     */
    private int lastIndex;//上一次选中的item

    //监听事件
    private OnChooseItemListener onChooseItemListener;//回调监听器

    public TouchButton(Context context) {
        this(context, null);
    }

    public TouchButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // A value not given in XML or a style falls back to the default passed to its getter;
        // boxColor falls back to 0, a fully transparent fill.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.TouchButton, defStyleAttr, 0);

        {/**布局*/
            lineWidth = attributes.getDimensionPixelSize(R.styleable.TouchButton_tbLineWidth, defaultLineWidth);
            boxColor = attributes.getColor(R.styleable.TouchButton_tbBoxColor, 0);
            lineColor = attributes.getColor(R.styleable.TouchButton_tbLineColor, Color.BLACK);
            chooseColor = attributes.getColor(R.styleable.TouchButton_tbChoiceColor, Color.BLACK);

            normalTextColor = attributes.getColor(R.styleable.TouchButton_tbNormalTextColor, Color.BLACK);
            pressTextColor = attributes.getColor(R.styleable.TouchButton_tbPressTextColor, Color.WHITE);

            normalTextSize = attributes.getDimensionPixelSize(R.styleable.TouchButton_tbNormalTextSize, sp2px(16));
            pressTextSize = attributes.getDimensionPixelSize(R.styleable.TouchButton_tbPressTextSize, sp2px(20));

            chooseIndex = attributes.getInt(R.styleable.TouchButton_tbChoiceIndex, 0);
            // getString returns null when the attribute is absent, which drawText handles through
            // TextUtils.isEmpty.
            unit = attributes.getString(R.styleable.TouchButton_tbUnit);
            moreClick = attributes.getBoolean(R.styleable.TouchButton_tbIsMoreClick, false);
            roundDraw = attributes.getBoolean(R.styleable.TouchButton_tbIsRoundDraw, false);
            edgeDistance = attributes.getDimensionPixelSize(R.styleable.TouchButton_tbEdgeDistance, defaultEdgeDistance);
        }
        attributes.recycle();

        // The highlight starts still, at the configured index.
        deltaIndex = lastIndex = chooseIndex;

        // The paints and rectangles must exist before onMeasure writes into boxRect.
        initPaint();
        initData();
    }

    private int dp2px(int dpValue) {
        // The cast truncates toward zero, so 1dp at density 1.5 gives 1px rather than 1.5.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
    }

    private int sp2px(int spValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, getResources().getDisplayMetrics());
    }

    private void initData() {
        items.add("0_Level");
        items.add("1_Level");
        items.add("2_Level");
        items.add("3_Level");

        itemCount = items.size();
    }

    private void initPaint() {
        boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Center alignment makes the x given to drawText the middle of each label, matching the
        // item centers computed in drawText.
        textPaint.setTextAlign(Paint.Align.CENTER);

        choosePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        boxRect = new RectF();
        chooseRect = new RectF();
        textBounds = new Rect();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // Returning false here leaves the gesture unconsumed while an animation runs.
        if (animating) {
            return false;
        }

        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();

        // Only a down event inside the padded area selects; other events are consumed without
        // effect.
        if (action == MotionEvent.ACTION_DOWN && checkInView(x, y)) {
            // Integer division by the last drawn item width; for example, x 150 with padding 0 and
            // itemWidth 61 gives index 2.
            chooseIndex = (int) ((x - getPaddingLeft()) / itemWidth);

            //越界的判断
            if (chooseIndex >= items.size()) {
                // A tap in the strip past the last full item can yield itemCount, so it is clamped
                // to the last index.
                chooseIndex = items.size() - 1;
            }

            // The flag is set before the animation starts so that no second tap can begin another
            // animation in between.
            animating = true;
            startAnimation();

            if (onChooseItemListener != null) {
                if (moreClick) {//多次点击都会响应接口
                    onChooseItemListener.onChooseItem(chooseIndex, items.get(chooseIndex));
                } else {//只有滑动后,响应了接口,下次再点击滑动同一item时不再响应接口
                    // With moreClick off, tapping the item already at lastIndex calls nothing.
                    if (lastIndex != chooseIndex) {
                        onChooseItemListener.onChooseItem(chooseIndex, items.get(chooseIndex));
                    }
                }
            }
        }

        return true;
    }

    private boolean checkInView(int x, int y) {
        // The strict comparisons exclude points that lie exactly on the padding edges.
        return x > getPaddingLeft() && x < getMeasuredWidth() - getPaddingRight() && y > getPaddingTop() && y < getMeasuredHeight() - getPaddingBottom();
    }

    private void startAnimation() {

        if (animator != null && animator.isRunning()) {
            animator.clone();
        }

        // ObjectAnimator reaches the property through the setDeltaIndex setter, so renaming that
        // setter stops the highlight from moving.
        animator = ObjectAnimator.ofFloat(TouchButton.this, "deltaIndex", lastIndex, chooseIndex);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
            }

            // Only here do lastIndex and the tap lock catch up; chooseIndex already holds the new
            // value, so the labels change color at once while the block slides.
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                lastIndex = chooseIndex;
                animating = false;
            }
        });
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        TouchButton.SavedState savedState = new TouchButton.SavedState(superState);
        savedState.chooseIndex = chooseIndex;
        return savedState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state came from this class's onSaveInstanceState.
        TouchButton.SavedState savedState = (TouchButton.SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // All three indexes are aligned so the highlight sits still at the restored item.
        chooseIndex = lastIndex = savedState.chooseIndex;
        deltaIndex = chooseIndex;
        requestLayout();//重新布局
    }

    /**
     * Adds the selected index to the view's base state; writeToParcel must write fields in the
     * same order that the Parcel constructor reads them.
     */
    public static class SavedState extends BaseSavedState {
        int chooseIndex;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            this.chooseIndex = in.readInt();
        }

        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(this.chooseIndex);
        }

        /**
         * The system uses this creator to rebuild a SavedState from a parcel.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            public TouchButton.SavedState createFromParcel(Parcel in) {
                return new TouchButton.SavedState(in);
            }

            public TouchButton.SavedState[] newArray(int size) {
                return new TouchButton.SavedState[size];
            }
        };
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Screen width in pixels, used for wrap_content widths; for example, an AT_MOST spec of
        // 720 on a 1080-pixel screen gives 720.
        final int width = getResources().getDisplayMetrics().widthPixels;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int mWidth;
        if (widthMode == MeasureSpec.EXACTLY) {
            mWidth = widthSize;
        } else {
            // wrap_content (AT_MOST) takes the screen width, limited to the offered size.
            // UNSPECIFIED takes the spec size.
            mWidth = widthMode == MeasureSpec.AT_MOST ? Math.min(width, widthSize) : widthSize;
        }

        int mHeight;
        if (heightMode == MeasureSpec.EXACTLY) {
            mHeight = heightSize;
        } else {
            // wrap_content or unspecified height falls back to 50dp.
            mHeight = defaultHeight;
        }

        setMeasuredDimension(mWidth, mHeight);

        //通过setMeasuredDimension()才有宽高
        boxRect.left = getPaddingLeft() + 0.5f * lineWidth;
        // Each side is inset by half the line width, so the stroke centered on the rectangle edge
        // stays inside the padding; lineWidth 6 moves each side in by 3.
        boxRect.top = getPaddingTop() + 0.5f * lineWidth;
        boxRect.right = getMeasuredWidth() - getPaddingRight() - 0.5f * lineWidth;
        boxRect.bottom = getMeasuredHeight() - getPaddingBottom() - 0.5f * lineWidth;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float width = boxRect.width();
        // The box width less itemCount + 1 gaps and one line width, split evenly; for example,
        // width 300, edgeDistance 10, lineWidth 6 and four items give (300 - 50 - 6) / 4 = 61.
        itemWidth = (int) ((width - edgeDistance * (itemCount - 1 + 2) - lineWidth) / itemCount);
        // Content height minus the line and one gap at top and bottom; drawTouchButton centers the
        // block vertically.
        itemHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - 2 * lineWidth - 2 * edgeDistance;

        //实心边框
        boxPaint.setStrokeWidth(lineWidth);
        boxPaint.setColor(boxColor);
        // The fill is drawn before the outline so that the outline stays visible on top.
        boxPaint.setStyle(Paint.Style.FILL);
        if (roundDraw) {
            // A corner radius of half the view height turns the box ends into semicircles.
            canvas.drawRoundRect(boxRect, 0.5f * getMeasuredHeight(), 0.5f * getMeasuredHeight(), boxPaint);//带圆角
        } else {
            canvas.drawRect(boxRect.left, boxRect.top, boxRect.right, boxRect.bottom, boxPaint);
        }

        //中空边框
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setColor(lineColor);
        if (roundDraw) {
            canvas.drawRoundRect(boxRect, 0.5f * getMeasuredHeight(), 0.5f * getMeasuredHeight(), boxPaint);//带圆角
        } else {
            canvas.drawRect(boxRect.left, boxRect.top, boxRect.right, boxRect.bottom, boxPaint);
        }

        drawTouchButton(canvas);
        drawText(canvas);
    }

    //移动按钮
    private void drawTouchButton(Canvas canvas) {
        // Padding, deltaIndex item widths, deltaIndex + 1 gaps and the line width; for example,
        // deltaIndex 1.5, padding 0, itemWidth 61, edgeDistance 10 and lineWidth 6 give 91.5 + 25
        // + 6 = 122.5.
        chooseRect.left = getPaddingLeft() + itemWidth * deltaIndex + edgeDistance * (deltaIndex + 1) + lineWidth;
        chooseRect.top = getMeasuredHeight() / 2f - itemHeight / 2f;
        chooseRect.right = chooseRect.left + itemWidth;
        chooseRect.bottom = chooseRect.top + itemHeight;

        choosePaint.setColor(chooseColor);
        if (roundDraw) {
            canvas.drawRoundRect(chooseRect, 0.5f * getMeasuredHeight(), 0.5f * getMeasuredHeight(), choosePaint);   //带圆角
        } else {
            canvas.drawRect(chooseRect.left, chooseRect.top, chooseRect.right, chooseRect.bottom, choosePaint);
        }
    }

    //绘制text
    private void drawText(Canvas canvas) {
        for (int i = 0; i < itemCount; i++) {
            String str = items.get(i);

            if (!TextUtils.isEmpty(unit)) {
                str += unit;
            }

            // The label style follows chooseIndex rather than deltaIndex, so it switches when the
            // tap lands, not when the block arrives.
            if (i == chooseIndex) {//选中的文字
                textPaint.setColor(pressTextColor);
                textPaint.setTextSize(pressTextSize);

                // Ascent is negative, so subtracting half of descent plus ascent centers the glyph
                // box vertically; it must follow setTextSize because the metrics depend on size.
                int t = (int) (canvas.getHeight() / 2 - (textPaint.descent() + textPaint.ascent()) / 2);
                // Item center: the same left edge as drawTouchButton at index i, plus half an item
                // width.
                canvas.drawText(str, getPaddingLeft() + 0.5f * itemWidth + itemWidth * i + edgeDistance * (i + 1) + lineWidth, t, textPaint);
            } else {
                textPaint.setColor(normalTextColor);
                textPaint.setTextSize(normalTextSize);

                int t = (int) (canvas.getHeight() / 2 - (textPaint.descent() + textPaint.ascent()) / 2);
                canvas.drawText(str, getPaddingLeft() + 0.5f * itemWidth + itemWidth * i + edgeDistance * (i + 1) + lineWidth, t, textPaint);
            }
        }
    }

    /**
     * ##############################################################
     * #################################### public ################
     * ##############################################################
     **/

    public interface OnChooseItemListener {
        /**
         * Receives the chosen index and its label without the unit.
         */
        void onChooseItem(int index, String text);
    }

    public int getChooseIndex() {
        return chooseIndex;
    }

    public String getChooseStr() {
        return items.get(chooseIndex);
    }
    ////**设置属性 *////

    public void setBoxColor(int boxColor) {
        this.boxColor = boxColor;
        postInvalidate();
    }

    public void setChooseColor(int chooseColor) {
        this.chooseColor = chooseColor;
        postInvalidate();
    }

    /**
     * Public because the animator calls it on each frame.
     */
    public void setDeltaIndex(float deltaIndex) {
        this.deltaIndex = deltaIndex;
        postInvalidate();
    }

    //动画时长
    public void setDuration(long duration) {
        // Animation length in milliseconds, applied only to animations started after the call.
        this.duration = duration;
    }

    public void setEdgeDistance(int edgeDistance) {
        // The argument is taken in dp, while the constructor reads the attribute as a pixel size.
        this.edgeDistance = dp2px(edgeDistance);
        postInvalidate();
    }

    /**
     * Jumps without animation and without calling the listener; all three indexes are set so a
     * later tap animates from here.
     */
    public void setIndex(int index) {
        if (index >= items.size()) {
            throw new IllegalArgumentException("index out of list.size()");
        }

        lastIndex = index;
        chooseIndex = index;
        deltaIndex = index;

        postInvalidate();//会调用到 onDraw
    }

    /**
     * Only the list and its count change; the selected index stays while it is still in range, and
     * otherwise moves to the last item.
     */
    public void setItems(String[] items) {
        if (items == null) {
            throw new NullPointerException("items == null");
        }
        if (items != null && this.items != null) {
            this.items.clear();
            this.items.addAll(Arrays.asList(items));
            itemCount = this.items.size();
            // An empty list leaves chooseIndex unchanged.
            if (chooseIndex >= itemCount && itemCount > 0) {
                setIndex(itemCount - 1);
            }
        }
        postInvalidate();
    }

    public void setItems(List<String> items) {
        if (items == null) {
            throw new NullPointerException("items == null");
        }
        if (items != null && this.items != null) {
            this.items.clear();
            this.items.addAll(items);
            itemCount = this.items.size();
            // Same steps as the array overload; the elements are copied into the view's own list.
            if (chooseIndex >= itemCount && itemCount > 0) {
                setIndex(itemCount - 1);
            }
        }
        postInvalidate();
    }

    public void setMoreClick(boolean moreClick) {
        this.moreClick = moreClick;
    }

    public void setNormalTextColor(int normalTextColor) {
        this.normalTextColor = normalTextColor;
        postInvalidate();
    }

    public void setNormalTextSize(int normalTextSize) {
        // The argument is taken in sp.
        this.normalTextSize = sp2px(normalTextSize);
        postInvalidate();
    }

    public void setOnChooseItemListener(OnChooseItemListener onChooseItemListener) {
        this.onChooseItemListener = onChooseItemListener;
    }

    public void setPressTextColor(int pressTextColor) {
        this.pressTextColor = pressTextColor;
        postInvalidate();
    }

    public void setPressTextSize(int pressTextSize) {
        // The argument is taken in sp.
        this.pressTextSize = sp2px(pressTextSize);
        postInvalidate();
    }

    /**
     * A null or empty unit leaves the labels without a suffix.
     */
    public void setUnit(String unit) {
        this.unit = unit;
        postInvalidate();
    }
}
