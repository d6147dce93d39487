/*
 * Turns a list row into a sideways-swipeable row by scrolling the whole view rather than moving
 * children. onMeasure sizes the row from its first child and sums the widths of the other visible
 * children into menuWidth. onLayout places those children just past the right edge (leftSwipe) or
 * the left edge, so scrollX in [0, menuWidth] or [-menuWidth, 0] reveals them, and isOpen is
 * simply scrollX != 0. On a down, onInterceptTouchEvent decides whether the gesture only closes a
 * row; on a move, it decides whether the gesture is a horizontal drag. onTouchEvent then drags the
 * scroll and, on up, animates open or closed by fling speed or distance. The static openLayout is
 * shared by all rows: smoothExpand sets it, and smoothClose and quickClose clear it.
 */
package com.dalvora.widget.s_swipelayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.dalvora.widget.R;

/**
 * 侧滑菜单布局 (list row root): the first child is the content and fills the width; the other
 * children are the menu, laid out beside it (right by default, left when leftSwipe is false) and
 * shown by swiping the row sideways. A tap on the content of an open row closes it.
 * With ios (default) only one row is open at a time: touching any row closes the open one.
 */
public class SwipeMenuLayout extends ViewGroup {

    /**
     * The row whose menu is open (or opening), if any.
     */
    private static SwipeMenuLayout openLayout;

    /**
     * Read once from XML attributes in the constructor; each defaults to true.
     */
    private boolean swipeEnable;
    private boolean ios;
    private boolean leftSwipe;

    private final int touchSlop;
    private final int minFlingVelocity;
    /**
     * Recomputed on every measure, and used both as the scroll limit and as the expand target.
     */
    private int menuWidth;

    /**
     * downX and downY mark where the gesture began; lastX is the x of the last applied drag step,
     * so each move scrolls by the difference only.
     */
    private float downX, downY, lastX;
    /**
     * Set once a move is horizontal and past the touch slop, and cleared at the end of every
     * gesture in onTouchEvent.
     */
    private boolean dragging;
    /**
     * Down hit the content of an open row: the gesture only closes the menu.
     */
    private boolean closeOnUp;
    /**
     * Obtained lazily in onTouchEvent, and recycled and nulled on up or cancel.
     */
    private VelocityTracker velocityTracker;
    /**
     * At most one scroll animation runs at a time; it is cancelled before a new one starts, on
     * quickClose, and when a finger goes down.
     */
    private ValueAnimator animator;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SwipeMenuLayout, defStyleAttr, 0);
        swipeEnable = ta.getBoolean(R.styleable.SwipeMenuLayout_swipeEnable, true);
        ios = ta.getBoolean(R.styleable.SwipeMenuLayout_ios, true);
        leftSwipe = ta.getBoolean(R.styleable.SwipeMenuLayout_leftSwipe, true);
        ta.recycle();
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        // Clickable, so the super.onTouchEvent call at the end of onTouchEvent handles press state
        // and clicks for the row.
        setClickable(true);
    }

    /**
     * Closes the menu at once, without animation (e.g. before the row's data is removed).
     */
    public void quickClose() {
        // Cancelling first stops a running update from scrolling the row open again after the jump
        // to 0.
        if (animator != null) {
            animator.cancel();
        }
        scrollTo(0, 0);
        if (openLayout == this) {
            openLayout = null;
        }
    }

    private void smoothScrollTo(int targetX) {
        if (animator != null) {
            animator.cancel();
        }
        // The animation starts from the current scroll, so an interrupted open or close carries on
        // from where the row is now.
        animator = ValueAnimator.ofInt(getScrollX(), targetX);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((int) animation.getAnimatedValue(), 0);
            }
        });
        animator.start();
    }

    private void smoothExpand() {
        // The row is registered before the animation starts, so a touch on another row while this
        // one is still opening already closes it.
        openLayout = this;
        // A positive scrollX moves the content left and shows a right-side menu; a negative one
        // shows a left-side menu.
        smoothScrollTo(leftSwipe ? menuWidth : -menuWidth);
    }

    private void smoothClose() {
        // openLayout is cleared only when it is this row, so closing a row that is not registered
        // does not forget another open row.
        if (openLayout == this) {
            openLayout = null;
        }
        smoothScrollTo(0);
    }

    private boolean isOpen() {
        // Any non-zero scroll counts, including a partial scroll during a drag or animation.
        return getScrollX() != 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        int contentHeight = 0;
        int contentWidth = 0;
        if (count > 0) {
            View content = getChildAt(0);
            // The content is measured against the full parent specs; menu children never add to
            // the row size.
            measureChildWithMargins(content, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            contentHeight = content.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            contentWidth = content.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
        }
        // The row takes the content size plus padding, limited by the specs through resolveSize.
        int width = resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        int innerHeight = height - getPaddingTop() - getPaddingBottom();
        // Reset before summing, so children that became GONE since the last pass drop out of the
        // menu width.
        menuWidth = 0;
        for (int i = 1; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            // An explicit width is exact, while MATCH_PARENT and WRAP_CONTENT (negative values)
            // are measured unspecified, so the item takes its natural width.
            int childWidthSpec = lp.width >= 0
                    ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            // Menu items are as high as the row.
            int childHeightSpec = MeasureSpec.makeMeasureSpec(
                    Math.max(0, innerHeight - lp.topMargin - lp.bottomMargin), MeasureSpec.EXACTLY);
            child.measure(childWidthSpec, childHeightSpec);
            // For example, two items 60 and 80 wide with no margins give a menuWidth of 140.
            menuWidth += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        View content = getChildAt(0);
        MarginLayoutParams clp = (MarginLayoutParams) content.getLayoutParams();
        // The content sits at its padding and margin; the swipe is applied through scrollX at draw
        // time, not through layout.
        int left = getPaddingLeft() + clp.leftMargin;
        int top = getPaddingTop() + clp.topMargin;
        content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        // A right-side menu starts at the inner right edge, and a left-side menu ends at
        // paddingLeft, so both lie outside the visible area. For example, with width 400, no
        // padding and items 60 and 80, leftSwipe gives [400,460] and [460,540], revealed at scroll
        // 140. Otherwise the items sit at [-60,0] and [-140,-60], revealed at scroll -140.
        int right = getWidth() - getPaddingRight();
        int menuLeft = right;
        int menuRight = getPaddingLeft();
        for (int i = 1; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childTop = getPaddingTop() + lp.topMargin;
            if (leftSwipe) {
                int childLeft = menuLeft + lp.leftMargin;
                child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
                menuLeft = childLeft + child.getMeasuredWidth() + lp.rightMargin;
            } else {
                int childRight = menuRight - lp.rightMargin;
                child.layout(childRight - child.getMeasuredWidth(), childTop, childRight, childTop + child.getMeasuredHeight());
                menuRight = childRight - child.getMeasuredWidth() - lp.leftMargin;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With swiping off, the row behaves as a plain ViewGroup.
        if (!swipeEnable) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Every gesture starts fresh, because these flags also steer onTouchEvent.
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                closeOnUp = false;
                // The down is taken with closeOnUp set, so moves are ignored and the children of
                // this row get no click.
                if (openLayout != null && openLayout != this) {
                    // Another row is open: close it; in ios mode this touch does nothing else.
                    openLayout.smoothClose();
                    if (ios) {
                        closeOnUp = true;
                        return true;
                    }
                }
                // A tap on the visible content of an open row is taken from the children, and the
                // up in onTouchEvent closes the row instead of clicking.
                if (isOpen() && isOnContent(ev.getX())) {
                    closeOnUp = true;
                    return true;
                }
                // A finger that lands during an animation stops the row where it is, so the drag
                // continues from that position.
                if (animator != null) {
                    animator.cancel();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // The move must be past the slop and more horizontal than vertical. With touchSlop
                // 8, dx -20 and dy 5 start a drag; dx 10 and dy 30 leave the gesture to the list.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    dragging = true;
                    // lastX is reset here, so the slop distance already moved is not applied as a
                    // sudden jump in scroll.
                    lastX = ev.getX();
                    // The parent can no longer take the gesture for vertical scrolling once the
                    // row is dragging.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Whether x (in this view) is on the visible part of the content.
     */
    private boolean isOnContent(float x) {
        int scroll = getScrollX();
        // Event x here ignores this view's own scroll, so the visible content is found from
        // scrollX. With width 400 and leftSwipe at scroll 140, content is under x < 260; with a
        // left menu at scroll -140, it is under x > 140.
        return leftSwipe ? x < getWidth() - scroll : x > -scroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnable) {
            return super.onTouchEvent(ev);
        }
        if (velocityTracker == null) {
            // Every event is added from the down on, so the velocity at up reflects the whole
            // drag.
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // This is reached when no child took the down, so the drag state still needs its
                // starting point.
                downX = lastX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A close-only gesture never drags, however the finger moves.
                if (closeOnUp) {
                    break;
                }
                // This is the same test as in onInterceptTouchEvent, for gestures that reached
                // this method directly without being intercepted.
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop
                        && Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    lastX = ev.getX();
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    // Moving the finger left raises the scroll. Scroll 50, lastX 200 and x 180
                    // give 70, which is then clamped to the range of the menu side.
                    int newScroll = (int) (getScrollX() + lastX - ev.getX());
                    newScroll = leftSwipe ? Math.max(0, Math.min(menuWidth, newScroll))
                            : Math.max(-menuWidth, Math.min(0, newScroll));
                    scrollTo(newScroll, 0);
                    lastX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (closeOnUp) {
                    // The row closes if it is registered or still partly scrolled. A row that took
                    // the down only to close another row is neither, so nothing happens to it.
                    if (openLayout == this || isOpen()) {
                        smoothClose();
                    }
                } else if (dragging) {
                    // Velocity in pixels per second.
                    velocityTracker.computeCurrentVelocity(1000);
                    float vx = velocityTracker.getXVelocity();
                    // Opening direction: leftwards when the menu is on the right.
                    float openVelocity = leftSwipe ? -vx : vx;
                    // Only a fling above four times the system minimum decides by direction;
                    // slower releases decide by distance.
                    if (Math.abs(vx) > minFlingVelocity * 4) {
                        if (openVelocity > 0) {
                            smoothExpand();
                        } else {
                            smoothClose();
                        }
                    } else if (Math.abs(getScrollX()) > menuWidth / 3) {
                        smoothExpand();
                    } else {
                        smoothClose();
                    }
                }
                dragging = false;
                closeOnUp = false;
                // The tracker is recycled at the end of each gesture and obtained again on the
                // next one.
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        super.onTouchEvent(ev);
        // The row keeps the whole gesture, so a drag that starts on plain content can open it.
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // A detached row drops its scroll and no longer stays referenced as the static open row.
        quickClose();
        super.onDetachedFromWindow();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // onMeasure and onLayout cast every child's parameters to MarginLayoutParams, so inflated
        // children get them here.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Any other parameters fail this check and are converted through
        // generateLayoutParams(LayoutParams).
        return p instanceof MarginLayoutParams;
    }
}
