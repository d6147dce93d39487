/*
 * Works like the plain scene adapter, with multi-select by scene id, but setData appends a
 * synthetic "None" scene after the supplied scenes. As a result, the last row offers a choice of
 * none. Highlighting still depends only on whether a scene's id is in the selection list, so
 * choosing None means putting 0xFF in that list.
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

public class SensorSceneChooseHasNAdapter extends ComAdapter<Scene> {
    /**
     * Filled in place by setChoooseList and returned as the same object by getChoooseList.
     */
    private List<Integer> chooseList = new ArrayList<>();
    public SensorSceneChooseHasNAdapter(Context context) {
        this(context,null);
    }

    public SensorSceneChooseHasNAdapter(Context context, List<Scene> scenes) {
        this(context, R.layout.adapter_item_com_gv_in_rv, scenes);
    }

    public SensorSceneChooseHasNAdapter(Context context, int layoutId, List<Scene> list) {
        super(context, layoutId, list);
    }

    @Override
    public void convert(ComViewHolder holder, Scene scene, int position) {
        holder.setText(R.id.id_tv_adapter_com, scene.name);
        holder.setImageResource(R.id.id_iv_adapter_com, ResourcesUtils.getDrawableId(context, scene.icon));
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

    /**
     * Replaces the base data in place, then appends the None entry; for example, four scenes give
     * five rows, with None at position 4. Because the data is cleared first, calling this again
     * does not duplicate None.
     */
    @Override
    public void setData(List<Scene> data) {
        this.data.clear();
        this.data.addAll(data);
        Scene scene = new Scene();
        // 0xFF is the id that the selection list must contain for the None row to show as chosen;
        // a real scene with the same id would be highlighted together with it.
        scene.id = 0xFF;
        scene.icon = "xml_scene_default";
        scene.name = "None";
        this.data.add(scene);
        notifyDataSetChanged();
    }

    public List<Integer> getChoooseList() {
        return chooseList;
    }

    /**
     * Copies the ids instead of keeping the caller's list, then redraws so the highlights follow
     * the new ids.
     */
    public void setChoooseList(List<Integer> chooseList) {
        this.chooseList.clear();
        this.chooseList.addAll(chooseList);
        notifyDataSetChanged();
    }
}
