package com.dalvora.widget.s_dropdownrefresh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Adapter;
import android.widget.ListView;

import com.dalvora.widget.s_dropdownrefresh.base.PullToRefreshBase;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {
    
    
    private ListView listView;
    
    
    public PullToRefreshListView(Context context) {
        this(context, null);
    }
    
    public PullToRefreshListView(Context context,AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public PullToRefreshListView(Context context,AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /**
     * Top check used before a pull-down starts. It returns true when there is no adapter, the
     * adapter is empty, or nothing is laid out yet. Otherwise it is true only when the first
     * item is the first visible child and its top is not above the list's top edge.
     */
    private boolean isFirstItemVisible() {
        final Adapter adapter = listView.getAdapter();
        //没有adapter或者adapter为空时视为已在顶部
        if (null == adapter || adapter.isEmpty()) {
            return true;
        }
        else {
            if (listView.getChildCount() > 0) {
                //第一个子view的顶部位置，位于顶部时这个值>=0
                final int firstVisibleChildY = listView.getChildAt(0).getTop() ;
                return listView.getFirstVisiblePosition() == 0 && firstVisibleChildY >= 0;
            }
        }
        return true;
    }

    @Override
    protected boolean isReadyForPullDown() {
        return isFirstItemVisible();
    }

    public void onRefreshComplete() {
        onPullDownRefreshComplete();
    }

    @Override
    protected ListView createRefreshableView(Context context,AttributeSet attrs) {
        // isFirstItemVisible reads this field, so it must be set before any pull check runs.
        listView = new ListView(context);
        return listView;
    }

}
