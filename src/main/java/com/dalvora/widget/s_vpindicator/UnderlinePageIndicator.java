/*
 * Shows ViewPager progress as a filled bar one page slot wide. setViewPager registers this view as
 * a page-change listener, and onPageScrolled stores the position and offset. onDraw then moves the
 * bar across the padded width by those values. Without a pager, an adapter or any pages, nothing
 * is drawn.
 */
package com.dalvora.widget.s_vpindicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.dalvora.widget.R;

/**
 * 下划线指示器: a bar one page-width wide (view width / page count) that follows the ViewPager's
 * scroll position.
 */
public class UnderlinePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ViewPager viewPager;
    /**
     * currentPage and pageOffset are written only by the listener callbacks and setViewPager, and
     * read in onDraw.
     */
    private int currentPage;
    private float pageOffset;

    public UnderlinePageIndicator(Context context) {
        this(context, null);
    }

    public UnderlinePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnderlinePageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.UnderlinePageIndicator, defStyleAttr, 0);
        paint.setColor(ta.getColor(R.styleable.UnderlinePageIndicator_selectedColor, 0xFF33B5E5));
        ta.recycle();
        paint.setStyle(Paint.Style.FILL);
    }

    public void setViewPager(ViewPager view) {
        // Passing the same pager again does nothing, so the listener is not added twice.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        // add (not set): MainActivity adds its own page listener as well.
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        pageOffset = 0;
        // The bar width comes from the view width and not from a measured size, so a redraw is
        // enough here.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        if (count == 0) {
            return;
        }
        float left0 = getPaddingLeft();
        // With a content width of 300 and three pages, each slot is 100; page 1 with offset 0.5
        // puts the bar from 150 to 250.
        float pageWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
        float left = left0 + pageWidth * (currentPage + pageOffset);
        canvas.drawRect(left, getPaddingTop(), left + pageWidth, getHeight() - getPaddingBottom(), paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPage = position;
        pageOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // As in the dot indicator, the selection is applied only when no scroll is under way, so
        // the bar does not jump ahead of the swipe.
        if (pageOffset == 0) {
            currentPage = position;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
