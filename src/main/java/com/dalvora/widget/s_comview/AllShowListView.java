/*
 * A GridView that measures itself tall enough to lay out every row instead of scrolling, which
 * suits nesting it inside another scrolling parent.
 */
package com.dalvora.widget.s_comview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 全部展示ListView
 */
public class AllShowListView extends GridView {

	public AllShowListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public AllShowListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AllShowListView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's height spec is replaced with AT_MOST and a very large size. Shifting by 2
		// keeps the size within the bits a MeasureSpec leaves for size, so the grid takes the full
		// height of its rows.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
