package com.raldazo.sheng.model.ui_sensor.adapter;

/**
 * Receives drag and swipe events from SimpleItemTouchHelperCallback as adapter positions.
 */
public interface ItemTouchHelperAdapter {

    /**
     * ItemMove事件
     * @param fromPosition from 位置
     * @param toPosition to 位置
     */
    void onItemMove(int fromPosition, int toPosition);

    /**
     * ItemDismiss事件
     * @param position 位置
     */
    void onItemDismiss(int position);

}
