/*
 * Each constructor forwards its arguments unchanged to AllShowListView; nothing else is added or
 * overridden.
 */
package com.dalvora.widget.s_comview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 全部展示GridView: the same GridView as {@link AllShowListView} (it measures every row, so a
 * grid nested in a list row shows all its items), under the name the layouts use.
 */
public class AllShowGridView extends AllShowListView {

	public AllShowGridView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public AllShowGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AllShowGridView(Context context) {
		super(context);
	}
}
