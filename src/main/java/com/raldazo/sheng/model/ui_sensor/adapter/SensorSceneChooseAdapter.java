/*
 * Lists scenes in a RecyclerView and highlights every scene whose id appears in the selection
 * list, so several can be chosen at once. setChoooseList copies the given ids into the adapter's
 * own list and redraws. getChoooseList returns that same list object, so a caller who edits it
 * changes what the next redraw shows.
 */
package com.raldazo.sheng.model.ui_sensor.adapter;

import android.content.Context;
import android.view.View;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.adapter.rv.ComAdapter;
import com.dalvora.adapter.rv.ComViewHolder;
import com.dalvora.utils.ResourcesUtils;
import com.raldazo.sheng.model.bean.light.Scene;

import java.util.ArrayList;
import java.util.List;

public class SensorSceneChooseAdapter extends ComAdapter<Scene> {
    /**
     * The adapter holds this list and never replaces it; setChoooseList refills it in place, so
     * references from getChoooseList stay current.
     */
    private List<Integer> chooseList = new ArrayList<>();
    public SensorSceneChooseAdapter(Context context) {
        this(context,null);
    }

    public SensorSceneChooseAdapter(Context context, List<Scene> scenes) {
        this(context, R.layout.adapter_item_com_gv_in_rv, scenes);
    }

    public SensorSceneChooseAdapter(Context context, int layoutId, List<Scene> list) {
        super(context, layoutId, list);
    }

    @Override
    public void convert(ComViewHolder holder, Scene scene, int position) {
        holder.setText(R.id.id_tv_adapter_com, scene.name);
        holder.setImageResource(R.id.id_iv_adapter_com, ResourcesUtils.getDrawableId(context, scene.icon));
        // Membership is tested by scene id, so an id in the list with no matching scene highlights
        // nothing.
        if (chooseList.contains(scene.id)) {
            holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_press_color);
            holder.setImgSelected(R.id.id_iv_adapter_com, true);
            holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.VISIBLE);
        } else {
            holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_normal_color);
            holder.setImgSelected(R.id.id_iv_adapter_com, false);
            holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.GONE);
        }
    }

    public List<Integer> getChoooseList() {
        return chooseList;
    }

    /**
     * Clearing first makes the new ids replace the old ones instead of adding to them; passing the
     * adapter's own list here would empty it before the copy.
     */
    public void setChoooseList(List<Integer> chooseList) {
        this.chooseList.clear();
        this.chooseList.addAll(chooseList);
        notifyDataSetChanged();
    }
}
