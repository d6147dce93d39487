/*
 * Draws a list of strings as a vertical wheel whose whole position is one float, scrollPos,
 * measured in pixels of itemHeight rows. While the user drags, touch input moves scrollPos
 * directly. On release the wheel either hands a fling to the OverScroller or calls settle, and
 * computeScroll copies the scroller's position back on each frame until settle snaps to a whole
 * row. Only settle reports a new selection; setSelectedIndex jumps without reporting. Indexes are
 * scrollPos modulo the item count, so a cycling wheel may scroll past either end without bound.
 */
package com.dalvora.widget.s_wheelpicker.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器: a vertical wheel of text items. The selected item sits in the middle row between
 * two divider lines; the others fade with distance. Drag or fling it; it always comes to rest on
 * an item. With cycling on, the items repeat endlessly.
 */
public class WheelView extends View {

    /**
     * Called when the wheel comes to rest on another item after a user scroll.
     */
    interface OnItemSelectListener {
        void onSelected(int index);
    }

    private final List<String> items = new ArrayList<>();
    private int visibleItemCount = 5;
    private boolean cycle = true;
    private boolean dividerVisible = true;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Opaque by default; onDraw multiplies this color's alpha into the fade.
     */
    private int textColor = 0xFF0288CE;
    /**
     * Fixed from the 18sp text size: at a scaled density of 2 the text is 36 px and each row 79.2
     * px.
     */
    private final float itemHeight;

    /**
     * Scroll position in pixels: item i is in the middle at i * itemHeight.
     */
    private float scrollPos;
    /**
     * Index the wheel last rested on or was set to; settle reports only when the settled index
     * differs from it.
     */
    private int lastSelectedIndex;
    /**
     * True while a fling or snap animation owns scrollPos; otherwise computeScroll ignores the
     * scroller.
     */
    private boolean scrolling;
    private final OverScroller scroller;
    private VelocityTracker velocityTracker;
    private float lastY;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private OnItemSelectListener onItemSelectListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        itemHeight = textSize * 2.2f;
        dividerPaint.setColor(0xFF83CDE6);
        dividerPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setItems(List<String> list) {
        // The selection stays on the same index when the new list still has it.
        int index = getSelectedIndex();
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        setSelectedIndex(index);
        // Width depends on the longest text, so the view is measured again.
        requestLayout();
    }

    /**
     * Returns the live list itself; changing it bypasses the clamp and relayout that setItems
     * does.
     */
    List<String> getItems() {
        return items;
    }

    public void setSelectedIndex(int index) {
        // Stops any running fling so that computeScroll cannot overwrite the new position.
        scroller.forceFinished(true);
        scrolling = false;
        if (items.isEmpty()) {
            index = 0;
        } else {
            // Clamps to the list, so -3 gives 0, and 30 with 24 items gives 23; the listener is
            // not called.
            index = Math.max(0, Math.min(index, items.size() - 1));
        }
        scrollPos = index * itemHeight;
        lastSelectedIndex = index;
        invalidate();
    }

    public int getSelectedIndex() {
        int n = items.size();
        if (n == 0) {
            return 0;
        }
        // Takes the nearest row and wraps it into 0..n-1: with 24 items, a scrollPos of -1.2 rows
        // rounds to -1 and gives 23.
        int index = Math.round(scrollPos / itemHeight);
        return ((index % n) + n) % n;
    }

    String getSelectedItem() {
        return items.isEmpty() ? "" : items.get(getSelectedIndex());
    }

    /**
     * @param cycleDisable false = the items repeat endlessly
     */
    public void setCycleDisable(boolean cycleDisable) {
        // Re-anchors on the wrapped index, because a scrollPos reached while cycling can lie
        // outside the 0..n-1 rows that a non-cycling wheel allows.
        int index = getSelectedIndex();
        cycle = !cycleDisable;
        setSelectedIndex(index);
    }

    /**
     * For example 4 gives 5, 0 gives 1 and 7 stays 7; the view is then measured and drawn again.
     */
    public void setVisibleItemCount(int count) {
        // An odd count keeps the selected row in the middle.
        visibleItemCount = count % 2 == 0 ? count + 1 : Math.max(1, count);
        requestLayout();
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
        invalidate();
    }

    void setDividerVisible(boolean visible) {
        dividerVisible = visible;
        invalidate();
    }

    void setOnItemSelectListener(OnItemSelectListener listener) {
        onItemSelectListener = listener;
    }

    /**
     * Cycling shows repeats only when there are more items than rows, so a short list never
     * shows the same item twice.
     */
    private boolean isCycling() {
        return cycle && items.size() > visibleItemCount;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float maxTextWidth = 0;
        for (String item : items) {
            maxTextWidth = Math.max(maxTextWidth, textPaint.measureText(item));
        }
        // One itemHeight is added as margin around the widest text. The height is rows times
        // itemHeight, so 5 rows of 79.2 px ask for 396 px plus padding.
        int desiredWidth = (int) (maxTextWidth + itemHeight) + getPaddingLeft() + getPaddingRight();
        int desiredHeight = (int) (itemHeight * visibleItemCount) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = items.size();
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // The dividers frame the middle row and are drawn even when the list is empty.
        if (dividerVisible) {
            float top = centerY - itemHeight / 2f;
            float bottom = centerY + itemHeight / 2f;
            canvas.drawLine(getPaddingLeft(), top, getWidth() - getPaddingRight(), top, dividerPaint);
            canvas.drawLine(getPaddingLeft(), bottom, getWidth() - getPaddingRight(), bottom, dividerPaint);
        }
        if (n == 0) {
            return;
        }
        // The row at or just above the middle.
        int centerIndex = (int) Math.floor(scrollPos / itemHeight);
        // Covers half + 1 rows above and half + 2 below, so partly visible rows at both edges are
        // drawn: with 5 rows and scrollPos at 2.5 rows, i runs from -1 to 6.
        int half = visibleItemCount / 2 + 1;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Ascent is negative, so this offset puts the text's vertical middle on y.
        float baselineOffset = -(fm.ascent + fm.descent) / 2f;
        float maxDistance = (visibleItemCount / 2f + 0.5f) * itemHeight;
        boolean cycling = isCycling();
        for (int i = centerIndex - half; i <= centerIndex + half + 1; i++) {
            int index = i;
            if (cycling) {
                // Wraps i into the list, so with 24 items row -1 draws item 23.
                index = ((i % n) + n) % n;
            } else if (i < 0 || i >= n) {
                continue;
            }
            // Subtracting scrollPos puts the row at scrollPos exactly on centerY.
            float y = centerY + i * itemHeight - scrollPos;
            float distance = Math.abs(y - centerY);
            if (distance > maxDistance) {
                continue;
            }
            float fraction = 1f - distance / maxDistance;
            // The row within half a row of the middle is opaque, and the others fade from 0.75
            // down to 0.25. With 5 rows maxDistance is 3 rows, so a row one row away gets fraction
            // 2/3 and alpha 148.
            int alpha = (int) (255 * (distance < itemHeight / 2f ? 1f : 0.25f + 0.5f * fraction));
            textPaint.setColor(textColor);
            // setColor reset the alpha to the color's own, so the fade is scaled by it: 148 with
            // an opaque color, 74 with alpha 128.
            textPaint.setAlpha(alpha * Color.alpha(textColor) / 255);
            canvas.drawText(items.get(index), centerX, y + baselineOffset, textPaint);
        }
    }

    private float minScroll() {
        // Cycling leaves the drag unbounded; otherwise the range is rows 0 to n-1, and an empty
        // list gives 0.
        return isCycling() ? -Float.MAX_VALUE : 0;
    }

    private float maxScroll() {
        return isCycling() ? Float.MAX_VALUE : Math.max(0, items.size() - 1) * itemHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With nothing to scroll, the default handling applies and no drag starts.
        if (items.isEmpty()) {
            return super.onTouchEvent(event);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch stops a running fling or snap at its current position.
                scroller.forceFinished(true);
                scrolling = false;
                lastY = event.getY();
                // Keep a surrounding scroll view or pager from taking the drag.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging up lowers Y, which raises scrollPos toward later items.
                scrollPos += lastY - event.getY();
                scrollPos = Math.max(minScroll(), Math.min(maxScroll(), scrollPos));
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocity) > minFlingVelocity) {
                    int min = isCycling() ? Integer.MIN_VALUE / 2 : 0;
                    int max = isCycling() ? Integer.MAX_VALUE / 2 : (int) maxScroll();
                    // The velocity is negated because a downward finger should move toward earlier
                    // items. The scroller works in whole pixels, so the start is rounded. The
                    // cycling bounds are half of int's range, so they are effectively open.
                    scroller.fling(0, Math.round(scrollPos), 0, -velocity, 0, 0, min, max);
                    scrolling = true;
                    postInvalidateOnAnimation();
                } else {
                    // A slow release snaps to the nearest row.
                    settle();
                }
                break;
        }
        // Consuming every event, including down, keeps the rest of the gesture coming to this
        // view.
        return true;
    }

    /**
     * Scrolls to the nearest item, or reports the selection when already on one.
     */
    private void settle() {
        // Nearest whole row: 2.3 rows goes back to 2, and 2.6 rows goes forward to 3.
        float target = Math.round(scrollPos / itemHeight) * itemHeight;
        target = Math.max(minScroll(), Math.min(maxScroll(), target));
        // A gap under half a pixel rounds to 0 and counts as arrived.
        int distance = Math.round(target - scrollPos);
        if (distance != 0) {
            // A 200 ms snap; when it ends, computeScroll calls settle again, which then takes the
            // reporting branch below.
            scroller.startScroll(0, Math.round(scrollPos), 0, distance, 200);
            scrolling = true;
            postInvalidateOnAnimation();
            return;
        }
        // Lands exactly on the row, dropping the scroller's pixel rounding.
        scrollPos = target;
        invalidate();
        int index = getSelectedIndex();
        if (index != lastSelectedIndex) {
            lastSelectedIndex = index;
            if (onItemSelectListener != null) {
                onItemSelectListener.onSelected(index);
            }
        }
    }

    @Override
    public void computeScroll() {
        // The framework calls this on every draw; only an active fling or snap moves scrollPos.
        if (!scrolling) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            scrollPos = scroller.getCurrY();
            postInvalidateOnAnimation();
        } else {
            scrolling = false;
            scrollPos = scroller.getCurrY();
            // After a fling this starts the snap; after a snap it reports the selection.
            settle();
        }
    }
}
