/*
 * Connects an ItemTouchHelper to any ItemTouchHelperAdapter. Drag gestures arrive in onMove and
 * are passed on as a move between two adapter positions, and swipes arrive in onSwiped as a
 * dismiss at one position. Long-press starts a drag, while swiping is switched off, so swipe
 * gestures do not reach onItemDismiss.
 */
package com.raldazo.sheng.model.ui_sensor.adapter;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    public ItemTouchHelperAdapter adapter;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * 设置滑动类型标记
     * @param recyclerView
     * @param viewHolder
     * @return 返回一个整数类型的标识，用于判断 Item 哪种移动行为是允许的
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Drag is allowed only left and right; swipe directions are declared as start and end, but
        // isItemViewSwipeEnabled returning false keeps swipes from starting by gesture.
        return makeMovementFlags(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, ItemTouchHelper.START | ItemTouchHelper.END);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder recyclerView1) {
        adapter.onItemMove(viewHolder.getAdapterPosition(), recyclerView1.getAdapterPosition());
        // Returning true tells ItemTouchHelper the move took effect, so dragging continues from
        // the new position; the adapter must already have moved the item for the two to agree.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        // Reached only if a swipe is started some other way, because gesture swiping is disabled
        // below.
        adapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    /**
     * 设置侧滑开关，默认为 true；参数为 false 时，则不会触发侧滑删除事件
     * @return
       true 表示可以滑动
     */
    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;//禁用侧滑
    }

    /**
     * 设置拖动开关，默认为 true；参数为 false 时，拖动与其触发事件都不会被调用
     * @return
       false 表示禁止移动
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return true;//允许长按拖动
    }

}
