/*
 * A ListView that allows elastic over-scroll past both ends. It converts a 100 dp limit to pixels
 * once, when constructed, then passes that limit for both axes on every overScrollBy call in place
 * of the framework's values.
 */
package com.dalvora.widget.s_comview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ListView;

/**
 * 自定义可弹性越界滚动ListView
 */
public class FlexibleListView extends ListView {

	private Context context;

	public FlexibleListView(Context context) {
		this(context, null);
	}

	public FlexibleListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FlexibleListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;

		initView();
	}

	/**
	 * Field initializers run before the constructor body, so initView reads 100 (dp) here and
	 * overwrites it with pixels; for example, density 3 gives 300.
	 */
	private int maxOverScroll = 100;

	private void initView() {
		final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		maxOverScroll = (int) (metrics.density * maxOverScroll);
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
			int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		// The supplied maxOverScrollX and maxOverScrollY are ignored; only the scaled limit is
		// used.
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScroll,
				maxOverScroll, isTouchEvent);
	}

}
