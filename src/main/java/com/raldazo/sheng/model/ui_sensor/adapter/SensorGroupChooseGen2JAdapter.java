/*
 * Feeds a RecyclerView of group tiles with an extra leading "all" tile, so adapter position 0 is
 * synthetic and position n maps to group n-1 in the base data. getItemCount adds one for that tile
 * and getItem shifts the index back. convert draws the "all" tile as chosen when the stored
 * address is 0xFFFF, and any other tile when its group's mesh address matches. setChoooseList
 * stores a single address and triggers a full redraw.
 */
package com.raldazo.sheng.model.ui_sensor.adapter;

import android.content.Context;
import android.view.View;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.adapter.rv.ComAdapter;
import com.dalvora.adapter.rv.ComViewHolder;
import com.dalvora.utils.ResourcesUtils;
import com.raldazo.sheng.model.bean.light.Group;

import java.util.ArrayList;
import java.util.List;

public class SensorGroupChooseGen2JAdapter extends ComAdapter<Group> {
    static final String TAG =  " SensorGroupChooseGen2Adapter === ";
    /**
     * -1 means no tile is chosen; 0xFFFF means the "all" tile is chosen.
     */
    private int choiceAddress = -1;     // 选中的地址
    List<Integer> chooseList = new ArrayList<>(); // 选中的分组

    public SensorGroupChooseGen2JAdapter(Context context) {
        this(context,null);
    }

    public SensorGroupChooseGen2JAdapter(Context context, List<Group> groups) {
        this(context, R.layout.adapter_item_com_gv_in_rv, groups);
    }

    public SensorGroupChooseGen2JAdapter(Context context, int layoutId, List<Group> data) {
        super(context, layoutId, data);
    }

    @Override
    public void convert(ComViewHolder holder, Group group, int position) {
        System.out.println(TAG + " convert position == : " + group + " & " + position);
        // Position 0 never maps to a group, since getItem returns null there, so this branch takes
        // its text and icon from resources instead of a group.
        if (position == 0) { // 设置 all 分组
            holder.setText(R.id.id_tv_adapter_com, context.getString(R.string.ac_assessories_all));
            holder.setImageResource(R.id.id_iv_adapter_com, ResourcesUtils.getDrawableId(context, "xml_group_on_or_off"));
            // 0xFFFF is the address that marks the "all" tile as chosen; for example,
            // setChoooseList(0xFFFF) highlights position 0, and no group tile unless a group
            // shares that mesh address.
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
            // getItem already subtracts one, so position 3 reads the group at index 2 of the base
            // data.
            holder.setText(R.id.id_tv_adapter_com, getItem(position).name);
            holder.setImageResource(R.id.id_iv_adapter_com, ResourcesUtils.getDrawableId(context, group.icon));
            if (getItem(position).meshAddress == choiceAddress) {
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
     * Takes one address, not a list; a null Integer would throw when it is unboxed into the int
     * field.
     */
    public void setChoooseList(Integer address) {
        choiceAddress = address;
        notifyDataSetChanged();
    }

    public int getChoiceAddress() {
        return choiceAddress;
    }

    public List<Integer> getChoooseList() {
        return chooseList;
    }


    @Override
    public int getItemCount() {
        // Adds one row for the leading "all" tile; for example, three groups give a count of 4,
        // with positions 0 to 3.
        return super.getItemCount() + 1;
    }

    @Override
    public Group getItem(int position) {
        // Returns null for the synthetic first row, so callers must check the position before they
        // use the result.
        if (position == 0) {
            return null;
        } else {
            return super.getItem(position - 1);
        }
    }
}
