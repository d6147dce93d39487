/*
 * Pulls a header down above a subclass-supplied view once that view reports it is at its top. The
 * constructor adds the header with height 0, then the view from createRefreshableView with weight
 * 1. onInterceptTouchEvent records downY on down and takes over the gesture on the first move that
 * goes far enough downwards. onTouchEvent then sizes the header from the distance below downY, and
 * on up or cancel calls onPullDownRefreshComplete. downY and pulling are shared by both handlers
 * and reset by each down or by completion.
 */
package com.dalvora.widget.s_dropdownrefresh.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新基类: a vertical LinearLayout holding a header and the refreshable view made by the
 * subclass. When the subclass reports it is at the top, dragging down pulls the header into
 * view (half the finger distance); releasing lets it go back. onPullDownRefreshComplete hides
 * the header again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    private final TextView headerView;
    private final T refreshableView;
    private final int touchSlop;
    private float downY;
    private boolean pulling;

    public PullToRefreshBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        // Downward moves up to this many pixels are ignored, so a small finger jitter at the top
        // does not start a pull.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setText("↓");
        headerView.setTextColor(0xFF757575);
        headerView.setBackgroundColor(0xFFEEEEEE);
        // A height of 0 keeps the header hidden; setHeaderHeight later changes only this layout
        // height.
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));

        refreshableView = createRefreshableView(context, attrs);
        // Height 0 with weight 1 gives the refreshable view all the space the header leaves, so it
        // shrinks while the header grows.
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    /**
     * Creates the view shown under the header (a ListView, GridView ...).
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * Whether the refreshable view is scrolled to its top, so a drag down pulls the header.
     */
    protected abstract boolean isReadyForPullDown();

    /**
     * Hides the header.
     */
    protected void onPullDownRefreshComplete() {
        pulling = false;
        setHeaderHeight(0);
    }

    private void setHeaderHeight(int height) {
        LayoutParams lp = (LayoutParams) headerView.getLayoutParams();
        // A finger above its down point gives a negative height, which is clamped to 0: downY 100
        // and y 60 give -20, so 0.
        lp.height = Math.max(0, height);
        headerView.setLayoutParams(lp);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Only downward moves count. With touchSlop 8 and downY 100, a move to y 110 gives
                // dy 10, which is more than 8, so the pull starts if the view is at its top.
                if (dy > touchSlop && isReadyForPullDown()) {
                    pulling = true;
                    // Returning true takes the rest of the gesture from the child, and further
                    // moves arrive in onTouchEvent with pulling already set.
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // Claiming the down only when at the top lets this view go on getting moves for a
                // gesture that no child took.
                return isReadyForPullDown();
            case MotionEvent.ACTION_MOVE:
                if (!pulling && ev.getY() - downY > touchSlop && isReadyForPullDown()) {
                    pulling = true;
                }
                if (pulling) {
                    // The header follows at half the finger distance: downY 100 and y 300 give a
                    // header 100 px high.
                    setHeaderHeight((int) ((ev.getY() - downY) / 2));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    // Releasing always hides the header again through the same method a subclass
                    // can call.
                    onPullDownRefreshComplete();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
