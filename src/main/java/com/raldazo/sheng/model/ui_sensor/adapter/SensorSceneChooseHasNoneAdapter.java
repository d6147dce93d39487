/*
 * Shows scenes plus a trailing "None" tile, and offers two exclusive ways of choosing: a set of
 * scene ids through setChoooseList, or a single position through setchoose. Each setter clears the
 * other's state before redrawing, so convert sees either ids or an index, not both. convert draws
 * a real scene for positions inside the data it is passed, and the None tile for any position past
 * the end.
 */
package com.raldazo.sheng.model.ui_sensor.adapter;

import android.content.Context;
import android.view.View;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.adapter.rv.ComViewHolder;
import com.dalvora.adapter.rv.NComAdapter;
import com.dalvora.utils.ResourcesUtils;
import com.raldazo.sheng.model.bean.light.Scene;

import java.util.ArrayList;
import java.util.List;

public class SensorSceneChooseHasNoneAdapter extends NComAdapter<Scene> {
    /**
     * Refilled from the data passed in on each in-range convert call, so reads by position use the
     * current scene list.
     */
    List<Scene> scenes = new ArrayList<>();
    /**
     * -1 means no index is chosen; setchoose sets it, and setChoooseList resets it.
     */
    int chooseIndex = -1;
    private List<Integer> chooseList = new ArrayList<>();

    public SensorSceneChooseHasNoneAdapter(Context context) {
        this(context,null);
    }

    public SensorSceneChooseHasNoneAdapter(Context context, List<Scene> scenes) {
        this(context, R.layout.adapter_item_com_gv_in_rv, scenes);
    }

    public SensorSceneChooseHasNoneAdapter(Context context, int layoutId, List<Scene> list) {
        super(context, layoutId, list);
    }

    @Override
    public void convert(ComViewHolder holder, ArrayList data, int position) {
        // Positions at or beyond data.size() draw the None tile with its off icon; for example,
        // with three scenes, position 3 is None.
        if (position < data.size()) {
            scenes.clear();
            scenes.addAll(data);
            holder.setText(R.id.id_tv_adapter_com, scenes.get(position).name);
            holder.setImageResource(R.id.id_iv_adapter_com, ResourcesUtils.getDrawableId(context, scenes.get(position).icon));
        } else {
            holder.setText(R.id.id_tv_adapter_com, "None");
            holder.setImageResource(R.id.id_iv_adapter_com, R.drawable.ic_scene_default_off);
        }
        // The size check comes first, so scenes is never indexed at the None position, which would
        // be out of range.
        if (position < data.size() && chooseList.contains(scenes.get(position).id)) {
            System.out.println(" clicked id ==== : " + scenes.get(position).id);
            holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_press_color);
            holder.setImgSelected(R.id.id_iv_adapter_com, true);
            holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.VISIBLE);
        } else {
            holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_normal_color);
            holder.setImgSelected(R.id.id_iv_adapter_com, false);
            holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.GONE);
        }
        // Runs after the id check and overrides it, also switching to the on icon; for example,
        // setchoose(3) with three scenes lights the None tile. A real scene at the chosen index
        // gets that same icon.
        if (chooseIndex != -1 && chooseIndex == position) {
            System.out.println(" i === scenes size === : " + position);
            holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_press_color);
            holder.setImgSelected(R.id.id_iv_adapter_com, true);
            holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.VISIBLE);
            holder.setImageResource(R.id.id_iv_adapter_com, R.drawable.ic_scene_default_on);
        }

    }

    public List<Integer> getChoooseList() {
        return chooseList;
    }

    /**
     * Resets the index first, so the None tile loses its highlight when ids are chosen.
     */
    public void setChoooseList(List<Integer> chooseList) {
        this.chooseList.clear();
        chooseIndex = -1;
        this.chooseList.addAll(chooseList);
        notifyDataSetChanged();
    }

    /**
     * Clears any id selection, so only the tile at this index is highlighted.
     */
    public void setchoose(int index) {
        chooseList.clear();
        chooseIndex = index;
        notifyDataSetChanged();
    }
}
