/*
 * Supplies an ItemTouchHelper with drag and swipe rules for a RecyclerView and forwards the
 * gestures it detects to an OnItemTouchCallbackListener. The allowed directions come from the
 * layout manager's type and orientation. Two flags, both on by default and changeable through the
 * setters, turn long-press drag and swipe on or off as a whole. Moves and swipes are not applied
 * here; the listener performs them and decides whether a move is accepted.
 */
package com.raldazo.sheng.model.ui_sensor.sceneswitch;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CustomItemTouchHelperCallback extends ItemTouchHelper.Callback {
    /**
     * onMove and onSwiped call this directly without a null check, so it must be non-null.
     */
    private OnItemTouchCallbackListener listener;

    /**
     *拖动控制
     */
    private boolean canDrag=true;
    /**
     * 滑动控制
     */
    private boolean canSwipe=true;


    public CustomItemTouchHelperCallback(OnItemTouchCallbackListener listener) {
        this.listener=listener;
    }


    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = 0;//初始化拖动标志
        int swipeFlags = 0;//初始化滑动标志
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        //判断布局管理器的类型
        if (layoutManager instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                    | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;//网格布局管理器，支持四个的拖动
            swipeFlags = 0;//不支持滑动
        } else if (layoutManager instanceof LinearLayoutManager) {
            int orientation = ((LinearLayoutManager) layoutManager).getOrientation();
            // Swiping runs across the scroll axis so it does not compete with dragging along it: a
            // vertical list drags up and down and swipes sideways, and a horizontal list does the
            // reverse.
            if (orientation == LinearLayoutManager.VERTICAL) {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;//垂直线性网格布局管理器，支持上下拖动
                swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;//支持左右滑动
            } else {
                dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;//支持左右拖动
                swipeFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;//支持上下滑动
            }
        }
        return makeMovementFlags(dragFlags, swipeFlags);
    }
    @Override
    public boolean isItemViewSwipeEnabled() {
        //这个方法标记是否开启"滑动"功能
        return canSwipe;
    }
   @Override
   public boolean isLongPressDragEnabled() {
       //这个方法标记是否开启"长按拖动"功能
       return canDrag;
   }

   @Override
   public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder srcHolder, @NonNull RecyclerView.ViewHolder targetHolder) {
        // The listener's return value tells ItemTouchHelper whether the item really moved to the
        // target position.
        return  listener.onMove(recyclerView,srcHolder,targetHolder);
   }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        listener.onSwiped(viewHolder,i);
    }


    public void setCanDrag( boolean canDrag) {
        this.canDrag = canDrag;
    }

    public void setCanSwipe(boolean canSwipe) {
        this.canSwipe = canSwipe;
    }
}
