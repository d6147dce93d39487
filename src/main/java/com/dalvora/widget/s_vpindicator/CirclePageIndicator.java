/*
 * Shows ViewPager progress as a row of dots. setViewPager registers this view as a page-change
 * listener and takes the current item. onPageScrolled then keeps currentPage and pageOffset up to
 * date, and onDraw uses them to place the filled dot between two page dots. The page count is read
 * from the adapter at each measure and draw, so no pager or no adapter counts as 0 and nothing is
 * drawn.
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
 * 圆点指示器: one hollow circle per page, centred in a row, and a filled circle that follows the
 * ViewPager's scroll position.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * This is both the dot radius and the unit of spacing; it defaults to 3 dp.
     */
    private float radius;

    private ViewPager viewPager;
    private int currentPage;
    private float pageOffset;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CirclePageIndicator, defStyleAttr, 0);
        fillPaint.setColor(ta.getColor(R.styleable.CirclePageIndicator_fillColor, 0xFF2196F3));
        // The default page colour is fully transparent, so onDraw skips the page fill unless a
        // colour is set.
        pagePaint.setColor(ta.getColor(R.styleable.CirclePageIndicator_pageColor, 0x00000000));
        strokePaint.setColor(ta.getColor(R.styleable.CirclePageIndicator_strokeColor, 0xFFBDBDBD));
        // The default stroke is one dp, given in pixels as the density.
        strokePaint.setStrokeWidth(ta.getDimension(R.styleable.CirclePageIndicator_strokeWidth, density));
        radius = ta.getDimension(R.styleable.CirclePageIndicator_radius, 3 * density);
        ta.recycle();
        pagePaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    public void setViewPager(ViewPager view) {
        // Passing the same pager again does nothing, so the listener is never added twice.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        // add (not set): the activity may add its own page listener as well.
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        pageOffset = 0;
        // The measured width depends on the page count, so a new pager asks for a new layout.
        requestLayout();
        invalidate();
    }

    private int getCount() {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return 0;
        }
        return viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        float stroke = strokePaint.getStrokeWidth();
        // With radius 6, stroke 2, three pages and no padding, the width is 36 + 12 + 4 = 52 and
        // the height is 12 + 4 = 16.
        int desiredWidth = (int) Math.ceil(getPaddingLeft() + getPaddingRight()
                + count * 2 * radius + Math.max(0, count - 1) * radius + stroke * 2);
        int desiredHeight = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + 2 * radius + stroke * 2);
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        // Centre to centre: 3 radii (one radius of gap between circles).
        float step = radius * 3;
        // With three dots of radius 6, the step is 18 and the span is 36; in a content width of
        // 100, startX is 32, so the centres are at 32, 50 and 68.
        float totalWidth = (count - 1) * step;
        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float startX = getPaddingLeft() + (contentWidth - totalWidth) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // A stroke is centred on its circle, so taking off half its width keeps the outline within
        // the radius.
        float pageRadius = radius - strokePaint.getStrokeWidth() / 2f;
        for (int i = 0; i < count; i++) {
            float cx = startX + i * step;
            if (pagePaint.getAlpha() > 0) {
                canvas.drawCircle(cx, cy, pageRadius, pagePaint);
            }
            if (strokePaint.getStrokeWidth() > 0) {
                canvas.drawCircle(cx, cy, pageRadius, strokePaint);
            }
        }
        // In the example above, page 1 with offset 0.25 puts the filled dot at 32 + 1.25 × 18 =
        // 54.5.
        float fillX = startX + (currentPage + pageOffset) * step;
        canvas.drawCircle(fillX, cy, radius, fillPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the left page of the two on screen, and positionOffset is how far the pager
        // has moved toward the next page.
        currentPage = position;
        pageOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // During a swipe, onPageSelected comes while the offset is still non-zero. Applying it
        // then would move the dot ahead of the scroll, so onPageScrolled keeps driving the
        // position until the offset is 0.
        if (pageOffset == 0) {
            currentPage = position;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
