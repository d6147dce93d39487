/*
 * Draws a horizontal segmented selector: a track split into equal cells, one label per item, and a
 * filled indicator that slides to the touched cell. A touch-down picks a target cell and starts a
 * linear ValueAnimator. Its updates move animatedIndex and redraw, and when it ends the value
 * becomes selectedIndex and the listener is told. onMeasure fixes the track rectangle and height
 * from the text metrics and padding, and onDraw and touch mapping both rely on that rectangle.
 * Only the selected index survives state saving.
 */
package com.dalvora.widget.s_touchbutton;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.dalvora.widget.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Items are read back either as ITouchButton, whose getTouchSign gives the label, or as String.
 */
public class EasyTouchButton<T> extends View {
    private final static String TAG = EasyTouchButton.class.getSimpleName();
    /**
     * The view owns this list and setItems copies into it, so it is never null and later edits to
     * the caller's list do not show here.
     */
    private List<T> items = new ArrayList<>();

    private Paint fillPaint;
    private Paint textPaint;

    private RectF trackRect;
    private RectF leftArcRect;
    private RectF rightArcRect;

    /**
     * Reused each frame; onDraw resets and rebuilds it for the indicator shape.
     */
    private Path indicatorPath = new Path();

    //每个选项的宽度
    private float itemWidth;

    // 伸缩动画
    private ValueAnimator animator;

    /**
     * Fractional cell position of the indicator during an animation, e.g. 1.5 means halfway
     * between cells 1 and 2; it equals selectedIndex when idle.
     */
    private float animatedIndex;
    //是否展示圆弧
    private boolean round;
    //正常的背景色
    private int normalColor;
    //选中后的背景色
    private int pressColor;
    //内部padding
    private int padding;
    //正常的字体颜色
    private int normalTextColor;
    //按压时的字体颜色
    private int pressTextColor;
    //字体默认大小
    private int normalTextSize;
    //字体点击大小
    private int pressTextSize;
    /**
     * Height of the text box, from the font metrics of the larger text size; set in onMeasure.
     */
    private int textHeight;
    //动画时长
    private int duration;
    /**
     * Committed selection; it changes when an animation ends, in setSelectedIndex, or on state
     * restore.
     */
    private int selectedIndex;
    /**
     * Cell the indicator is moving towards; it equals selectedIndex while idle and decides which
     * indicator ends are rounded.
     */
    private int targetIndex;


    /**
     * Called with the new index after the slide animation ends; null means no callback.
     */
    public OnSelectedChangeListener changeListener;

    public EasyTouchButton(Context context) {
        this(context, null);

    }

    public EasyTouchButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasyTouchButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Defaults used when the layout gives no colour: a green track with a white indicator, and
        // white labels that turn green when selected.
        int normalColor = Color.rgb(0x66, 0xcc, 0xcc); //绿色
        int pressColor = Color.rgb(0xff, 0xff, 0xff); //白色
        int nColor = Color.rgb(255, 255, 255); //白色
        int pColor = Color.rgb(0x66, 0xcc, 0xcc); //绿色

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.EasyTouchButton,
                defStyleAttr, 0);

        this.normalColor = ta.getColor(R.styleable.EasyTouchButton_etb_normalColor, normalColor);
        this.pressColor = ta.getColor(R.styleable.EasyTouchButton_etb_pressColor, pressColor);
        this.padding = ta.getDimensionPixelSize(R.styleable.EasyTouchButton_etb_padding, PhoneUtils.dp2px(getContext(), 5.0F));
        this.normalTextSize = ta.getDimensionPixelSize(R.styleable.EasyTouchButton_etb_normalTextSize, PhoneUtils.sp2px(getContext(), 16.0F));
        this.pressTextSize = ta.getDimensionPixelSize(R.styleable.EasyTouchButton_etb_pressTextSize, PhoneUtils.sp2px(getContext(), 16.0F));
        this.normalTextColor = ta.getColor(R.styleable.EasyTouchButton_etb_normalTextColor, nColor);
        this.pressTextColor = ta.getColor(R.styleable.EasyTouchButton_etb_pressTextColor, pColor);
        // Animation length in milliseconds, 200 unless set.
        this.duration = ta.getInt(R.styleable.EasyTouchButton_etb_duration, 200);
        this.selectedIndex = ta.getColor(R.styleable.EasyTouchButton_etb_selectIndex, 0);
        this.round = ta.getBoolean(R.styleable.EasyTouchButton_etb_IsRound, false);

        ta.recycle();

        // Start idle, with the indicator position and the target on the initial selection so no
        // slide is pending.
        animatedIndex = targetIndex = selectedIndex;

        initPaint();
    }

    /**
     * Strict comparisons, so a touch exactly on the padding edge is ignored.
     */
    private boolean checkInView(int x, int y) {
        return x > getPaddingLeft() && x < getMeasuredWidth() - getPaddingRight() &&
                y > getPaddingTop() && y < getMeasuredWidth() - getPaddingBottom();
    }

    /**
     * Rectangles are allocated once here and filled in onMeasure, so drawing allocates none.
     */
    private void initPaint() {
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Centred alignment lets the drawText x be the cell's centre.
        textPaint.setTextAlign(Paint.Align.CENTER);

        trackRect = new RectF();
        leftArcRect = new RectF();
        rightArcRect = new RectF();
    }

    private void startAnimation() {
        // Cancelling a running animator also fires onAnimationEnd, which commits the current
        // animatedIndex.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }

        // The animator and its listeners are built once and reused; later calls only replace the
        // start and end values.
        if (animator == null) {
            animator = ValueAnimator.ofFloat(selectedIndex, targetIndex);
            animator.setDuration(duration);
            animator.setInterpolator(new LinearInterpolator());
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Truncates the final value; at a normal end it is exactly targetIndex, e.g.
                    // 2.0f gives 2.
                    selectedIndex = (int) animatedIndex;

                    if (changeListener != null) {
                        changeListener.onSelected(EasyTouchButton.this, selectedIndex);
                    }
                }
            });

            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator a) {
                    float arc = (float) a.getAnimatedValue();
                    animatedIndex = arc;
                    // Schedules onDraw, which reads animatedIndex to place the indicator.
                    postInvalidate();
                }
            });
        } else {
            animator.setFloatValues(selectedIndex, targetIndex);
        }
        animator.start();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Returns the selected item's label, or null with no items; ITouchButton items give
     * getTouchSign and the rest are cast to String.
     */
    public String getSelectedItem() {
        if (items != null && !items.isEmpty()) {
            return items.get(selectedIndex) instanceof ITouchButton ?
                    ((ITouchButton) items.get(selectedIndex)).getTouchSign() : (String) items.get(selectedIndex);
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With fewer than two items nothing is drawn, not even the track.
        if (items == null || items.size() <= 1) {
            return;
        }

        // 绘制背景
        fillPaint.setColor(normalColor);
        // A corner radius of half the height makes the track ends full semicircles.
        if (round == true) {
            canvas.drawRoundRect(trackRect, trackRect.height() / 2, trackRect.height() / 2, fillPaint);
        } else {
            canvas.drawRect(trackRect, fillPaint);
        }

        // Cells share the track width equally, e.g. 600px over 3 items gives 200px; onTouchEvent
        // divides by this value to find the touched cell.
        itemWidth = trackRect.width() / items.size();

        textPaint.setTextSize(normalTextSize);
        textPaint.setColor(normalTextColor);

        //绘制文字
        for (int i = 0; i < items.size(); i++) {
            // Cell centre, e.g. itemWidth 200, left padding 10 and i 1 give 100 + 200 + 10 = 310.
            float textCenterX = itemWidth / 2 + itemWidth * i + getPaddingLeft();
            // Subtracting half of descent + ascent (ascent is negative) lowers the baseline so the
            // text's vertical middle sits at the view's centre.
            float textCenterY = (int) (canvas.getHeight() / 2 - ((textPaint.descent() + textPaint.ascent()) / 2));
            if (items.get(i) instanceof ITouchButton) {
                canvas.drawText(((ITouchButton) items.get(i)).getTouchSign(), textCenterX, textCenterY, textPaint);
            } else if (items.get(selectedIndex) instanceof String) {
                canvas.drawText((String) items.get(i), textCenterX, textCenterY, textPaint);
            }
        }

        // 绘制指示器
        float animatedCenterX = itemWidth / 2 + itemWidth * animatedIndex + getPaddingLeft();
        // The indicator centre follows the fractional animatedIndex, so it slides smoothly between
        // cell centres; without rounding it is a plain cell-sized rectangle.
        if (round == false) {
            indicatorPath.reset();
            indicatorPath.moveTo(animatedCenterX - itemWidth / 2, trackRect.top);
            indicatorPath.lineTo(animatedCenterX + itemWidth / 2, trackRect.top);
            indicatorPath.lineTo(animatedCenterX + itemWidth / 2, trackRect.bottom);
            indicatorPath.lineTo(animatedCenterX - itemWidth / 2, trackRect.bottom);
            indicatorPath.close();
        } else {
            // The rounded ends follow the target cell, not the current position: the first cell
            // gets a left cap, the last a right cap, and middle cells a rectangle.
            if (targetIndex == 0) {
                indicatorPath.reset();
                // The straight part starts half a height in, where the left arc of diameter
                // trackRect.height() meets it.
                indicatorPath.moveTo(animatedCenterX - itemWidth / 2 + trackRect.height() / 2, trackRect.top);
                indicatorPath.lineTo(animatedCenterX + itemWidth / 2, trackRect.top);
                indicatorPath.lineTo(animatedCenterX + itemWidth / 2, trackRect.bottom);
                indicatorPath.lineTo(animatedCenterX - itemWidth / 2 + trackRect.height() / 2, trackRect.bottom);

                leftArcRect.left = animatedCenterX - itemWidth / 2;
                leftArcRect.right = leftArcRect.left + trackRect.height();

                // Sweeps 180 degrees from the bottom (90) through the left side to the top,
                // closing the path into a left cap.
                indicatorPath.arcTo(leftArcRect, 90, 180);
                indicatorPath.close();
            } else if (targetIndex == items.size() - 1) {
                indicatorPath.reset();
                indicatorPath.moveTo(animatedCenterX - itemWidth / 2, trackRect.top);
                indicatorPath.lineTo(animatedCenterX + itemWidth / 2 - trackRect.height() / 2, trackRect.top);

                // The arc box is trackRect.height() wide and ends at the cell's right edge.
                rightArcRect.right = animatedCenterX + itemWidth / 2;
                rightArcRect.left = rightArcRect.right - trackRect.height();

                // Sweeps from the top (270) clockwise through the right side to the bottom (90),
                // forming the right cap.
                indicatorPath.arcTo(rightArcRect, 270, 180);
                indicatorPath.lineTo(animatedCenterX - itemWidth / 2, trackRect.bottom);
                indicatorPath.lineTo(animatedCenterX - itemWidth / 2, trackRect.top);
                indicatorPath.close();
            } else {
                indicatorPath.reset();
                indicatorPath.moveTo(animatedCenterX - itemWidth / 2, trackRect.top);
                indicatorPath.lineTo(animatedCenterX + itemWidth / 2, trackRect.top);
                indicatorPath.lineTo(animatedCenterX + itemWidth / 2, trackRect.bottom);
                indicatorPath.lineTo(animatedCenterX - itemWidth / 2, trackRect.bottom);
                indicatorPath.close();
            }
        }

        fillPaint.setColor(pressColor);
        canvas.drawPath(indicatorPath, fillPaint);

        textPaint.setColor(pressTextColor);
        textPaint.setTextSize(pressTextSize);

        // The highlighted label is drawn only when idle; while sliding, the indicator covers the
        // normal label and no highlighted text is drawn.
        if (selectedIndex == targetIndex) {
            float textCenterX = itemWidth / 2 + itemWidth * selectedIndex + getPaddingLeft();
            float textCenterY = (int) (canvas.getHeight() / 2 - ((textPaint.descent() + textPaint.ascent()) / 2));
            if (items.get(selectedIndex) instanceof ITouchButton) {
                canvas.drawText(((ITouchButton) items.get(selectedIndex)).getTouchSign(), textCenterX, textCenterY, textPaint);
            } else if (items.get(selectedIndex) instanceof String) {
                canvas.drawText((String) items.get(selectedIndex), textCenterX, textCenterY, textPaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The largest of the four paddings is used on every side, so the track is inset evenly.
        int pearing = Math.max(getPaddingLeft(), getPaddingRight());
        int pearingVer = Math.max(getPaddingTop(), getPaddingBottom());

        pearing = Math.max(pearing, pearingVer);

        // Setting padding here updates the values read below and later by onDraw and touch
        // handling.
        setPadding(pearing, pearing, pearing, pearing);

        padding = PhoneUtils.dp2px(getContext(), 5.0F);

        //文字区域的高度
        textPaint.setTextSize(Math.max(normalTextSize, pressTextSize));
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Ascent to descent of the larger size, so either text size fits.
        textHeight = (int) (fm.descent - fm.ascent);

        int width;
        // The height ignores the height spec, e.g. textHeight 22, padding 10 and pearing 10 give
        // 22 + 10 + 10 + 20 = 62px.
        int height = textHeight + padding + padding + pearing * 2;
        // The preferred width is 250dp; resolveSize keeps it when the spec is unspecified, caps it
        // under an at-most limit and replaces it under an exact size.
        width = PhoneUtils.dp2px(getContext(), 250.0F);

        //此方法会根据模式返回合适的值
        width = resolveSize(width, widthMeasureSpec);
        //存储测量结果
        setMeasuredDimension(width, height);

        // The track fills the area inside the padding.
        trackRect.left = getPaddingLeft();
        trackRect.top = getPaddingTop();
        trackRect.right = getMeasuredWidth() - getPaddingRight();
        trackRect.bottom = getMeasuredHeight() - getPaddingBottom();

        // The arc boxes take their top and bottom here; onDraw only moves their left and right.
        leftArcRect.left = trackRect.left;
        leftArcRect.top = trackRect.top;
        leftArcRect.right = trackRect.width();
        leftArcRect.bottom = trackRect.bottom;

        rightArcRect.left = trackRect.right - trackRect.width();
        rightArcRect.top = trackRect.top;
        rightArcRect.right = trackRect.right;
        rightArcRect.bottom = trackRect.bottom;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Expects a state built by onSaveInstanceState; setting all three index fields to the
        // restored value leaves no animation pending.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        animatedIndex = selectedIndex = targetIndex = ss.savedIndex;
        requestLayout();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        // Only the committed index is saved; the items and any in-progress target are not.
        ss.savedIndex = selectedIndex;
        return ss;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || items == null || items.isEmpty()) {
            return false;
        }
        // Touches are refused while sliding, so the target cannot change mid-animation.
        if (animator != null && animator.isRunning()) {
            return false;
        }

        int action = event.getAction();
        int touchX = (int) event.getX();
        int touchY = (int) event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (checkInView(touchX, touchY)) {

                    // Cell from the x offset, e.g. touchX 330, left padding 10 and itemWidth 200
                    // give 320 / 200 = 1.6, truncated to 1; the clamp covers a touch landing past
                    // the last cell.
                    targetIndex = (int) ((touchX - getPaddingLeft()) / itemWidth);
                    if (targetIndex >= items.size()) {
                        targetIndex = items.size() - 1;
                    }
                    // Touching the already selected cell still runs an animation and calls the
                    // listener with the same index.
                    startAnimation();
                }
                break;
        }

        // Returning true whenever there are items keeps the gesture's later events coming, though
        // only ACTION_DOWN acts.
        return true;
    }

    /**
     * Copies into the view's own list, and a null list is ignored. The current selection is kept
     * while it is still in range, and otherwise clamped to the last item.
     */
    public void setItems(List<T> items) {
        if (items == null) {
            return;
        }
        this.items.clear();
        this.items.addAll(items);
        if (selectedIndex > this.items.size() - 1) {
            // Going through setSelectedIndex also resets targetIndex and animatedIndex to the
            // clamped value.
            setSelectedIndex(selectedIndex);
        }
        postInvalidate();
    }

    public void setOnSelectedChangeListener(OnSelectedChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Jumps straight to the clamped index with no animation and no listener call; it is ignored
     * while there are no items.
     */
    public void setSelectedIndex(int selectedIndex) {
        if (items == null || items.isEmpty()) {
            return;
        }
        if (selectedIndex < 0) {
            selectedIndex = 0;
        }
        if (selectedIndex > items.size() - 1) {
            selectedIndex = items.size() - 1;
        }
        this.selectedIndex = selectedIndex;
        this.targetIndex = selectedIndex;
        this.animatedIndex = selectedIndex;
        postInvalidate();
    }

    /**
     * Receives the view and its newly committed index after each slide finishes.
     */
    public interface OnSelectedChangeListener {
        void onSelected(EasyTouchButton views, int selectedIndex);
    }

    /**
     * Parcel layout is the base state, then savedIndex as one int; the Parcel constructor reads
     * them back in that order.
     */
    public static class SavedState extends BaseSavedState {
        int savedIndex;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            savedIndex = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(savedIndex);
        }

        /**
         * The platform uses this to rebuild SavedState from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
