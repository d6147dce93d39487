/*
 * Shows groups in a grid or list, each row with the group's name and icon, and highlights the row
 * whose mesh address equals the stored choice. Callers set the choice through setChoiceAddress,
 * which stores it and asks the base adapter to redraw, so convert runs again with the new value.
 * The stored address is the only state that convert and the setter share.
 */
package com.raldazo.sheng.model.ui_sensor.adapter;

import android.content.Context;
import android.view.View;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.adapter.gvlv.ComGvAdapter;
import com.dalvora.adapter.gvlv.ComGvViewHolder;
import com.dalvora.utils.ResourcesUtils;
import com.raldazo.sheng.model.bean.light.Group;

import java.util.List;

public class SensorGroupChooseAdapter extends ComGvAdapter<Group> {
    /**
     * Starts at -1, so no row is highlighted until a caller sets an address, unless a group has
     * mesh address -1.
     */
    private int choiceAddress = -1;     // 选中的地址
    public SensorGroupChooseAdapter(Context context) {
        this(context,null);
    }

    public SensorGroupChooseAdapter(Context context, List<Group> list) {
        this(context, R.layout.adapter_item_com_gv, list);
    }

    public SensorGroupChooseAdapter(Context context, int layoutId, List<Group> data) {
        super(context, layoutId, data);
    }

    @Override
    protected void convert(ComGvViewHolder holder, Group group, int position) {
        holder.setText(R.id.id_tv_adapter_com, group.name);
        holder.setImageResource(R.id.id_iv_adapter_com, ResourcesUtils.getDrawableId(context, group.icon));
        // Both branches set the same three view properties, text colour, icon selection and check
        // mark, so a reused row view never keeps the highlight from the group it showed before.
        if (group.meshAddress == choiceAddress) {
            holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_press_color);
            holder.setImgSelected(R.id.id_iv_adapter_com, true);
            holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.VISIBLE);
        } else {
            holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_normal_color);
            holder.setImgSelected(R.id.id_iv_adapter_com, false);
            holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.GONE);
        }
    }

    public void setChoiceAddress(int choiceAddress) {
        this.choiceAddress = choiceAddress;
        // Redraws every row, not just the two that changed, so the old highlight is cleared
        // together with the new one being drawn.
        notifyDataSetChanged();
    }

    public int getChoiceAddress() {
        return choiceAddress;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public Group getItem(int position) {
        return super.getItem(position);
    }
}
