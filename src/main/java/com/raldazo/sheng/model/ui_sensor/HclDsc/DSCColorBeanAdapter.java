/*
 * Recycler adapter that shows each ColorBean as a round colour swatch. Its swipe and drag hooks
 * edit the backing data list directly and then notify the view of the change.
 */
package com.raldazo.sheng.model.ui_sensor.HclDsc;

import android.content.Context;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.adapter.rv.ComAdapter;
import com.dalvora.adapter.rv.ComViewHolder;
import com.dalvora.widget.s_circleview.CircleColorView;
import com.raldazo.sheng.model.bean.light.ColorBean;
import com.raldazo.sheng.model.ui_sensor.adapter.ItemTouchHelperAdapter;

import java.util.Collections;
import java.util.List;

public class DSCColorBeanAdapter extends ComAdapter<ColorBean> implements ItemTouchHelperAdapter {

    public DSCColorBeanAdapter(Context context, int layoutId, List<ColorBean> list) {
        super(context, layoutId, list);
    }

    @Override
    public void onItemDismiss(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Only the two positions are exchanged: moving 0 to 2 swaps items 0 and 2 and leaves item
        // 1 where it was.
        Collections.swap(data, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void convert(ComViewHolder helper, ColorBean item, int position) {
        // The swatch is filled with item.color, shows alpha and has no outline, and its chosen
        // mark follows item.enable.
        CircleColorView ccv_item = helper.getView(R.id.id_v);
        ccv_item.setCircleFullColor(item.color);
        ccv_item.setIsShowAlpha(true);
        ccv_item.setIsShowStroke(false);
        ccv_item.setIsChoose(item.enable);
    }
}
