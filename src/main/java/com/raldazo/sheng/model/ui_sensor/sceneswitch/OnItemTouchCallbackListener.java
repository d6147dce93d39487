/*
 * Contract that CustomItemTouchHelperCallback forwards drag moves and swipes to; implementers
 * change the underlying data themselves.
 */
package com.raldazo.sheng.model.ui_sensor.sceneswitch;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public interface OnItemTouchCallbackListener {
    /**
     * 拖动的移动
     */
    boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcHolder
            , @NonNull RecyclerView.ViewHolder targetHolder);

    /**
     * 滑动
     */
    void onSwiped(RecyclerView.ViewHolder viewHolder, int i);
}
