/*
 * Shows groups in a grid or list behind a synthetic "all" row at position 0, and highlights one
 * row from a single stored address. getCount reports one row more than the base data, and getItem
 * maps position n to group n-1, returning null for position 0. convert draws the "all" row from
 * resources and marks it chosen when the address is 0xFFFF. Every other row is marked chosen when
 * its group's mesh address matches.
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

public class SensorGroupChooseHasAllAdapter extends ComGvAdapter<Group> {
    static final String TAG =  " SensorGroupChooseHasAllAdapter === ";
    /**
     * -1 means nothing is chosen; 0xFFFF selects the "all" row.
     */
    private int choiceAddress = -1;     // 选中的地址
    public SensorGroupChooseHasAllAdapter(Context context) {
        this(context,null);
    }

    public SensorGroupChooseHasAllAdapter(Context context, List<Group> groups) {
        this(context, R.layout.adapter_item_com_gv, groups);
    }

    public SensorGroupChooseHasAllAdapter(Context context, int layoutId, List<Group> data) {
        super(context, layoutId, data);
    }

    @Override
    protected void convert(ComGvViewHolder holder, Group group, int position) {
        // Position 0 has no group behind it, so the label and icon come from resources rather than
        // from the group argument.
        if (position == 0) { // 设置 all 分组
            holder.setText(R.id.id_tv_adapter_com, context.getString(R.string.ac_assessories_all));
            holder.setImageResource(R.id.id_iv_adapter_com, ResourcesUtils.getDrawableId(context, "xml_group_on_or_off"));
            // 0xFFFF is the stored value that marks the "all" row as chosen.
            if (choiceAddress == 0xFFFF) {
                holder.setImgSelected(R.id.id_iv_adapter_com, true);
                holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_press_color);
                holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.VISIBLE);
            } else {
                holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_normal_color);
                holder.setImgSelected(R.id.id_iv_adapter_com, false);
                holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.GONE);
            }
        } else {
            holder.setText(R.id.id_tv_adapter_com, group.name);
            holder.setImageResource(R.id.id_iv_adapter_com, ResourcesUtils.getDrawableId(context, group.icon));
            // Any other row is highlighted when the group passed in by the base adapter has the
            // stored mesh address.
            if (group.meshAddress == choiceAddress) {
                holder.setImgSelected(R.id.id_iv_adapter_com, true);
                holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_press_color);
                holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.VISIBLE);
            } else {
                holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_normal_color);
                holder.setImgSelected(R.id.id_iv_adapter_com, false);
                holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Stores the choice and redraws every row, so the previous highlight is cleared.
     */
    public void setChoiceAddress(int address) {
        this.choiceAddress = address;
        notifyDataSetChanged();
    }

    public int getChoiceAddress() {
        return choiceAddress;
    }

    @Override
    public int getCount() {
        // One extra row for "all"; for example, three groups give a count of 4.
        return super.getCount() + 1;
    }

    @Override
    public Group getItem(int position) {
        // Position 0 returns null; other positions shift down by one, so position 1 reads the
        // first group.
        if (position == 0) {
            return null;
        } else {
            return super.getItem(position - 1);
        }
    }

}
