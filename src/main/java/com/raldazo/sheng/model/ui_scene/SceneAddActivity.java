/*
 * Shows in a grid the preset scenes that a light group does not yet use, lets the user pick one,
 * and hands the pick to SceneAddAfterActivity. onActivityCreate builds 23 presets from paired name
 * and icon arrays, drops presets whose icon matches a scene already in the group, and gives the
 * rest to SceneAdapter. Tapping a cell toggles the adapter's selected index and restyles the add
 * button to show whether something is chosen. The add handler reads that same index and allocates
 * a scene id from the group's used ids. It then forwards the group address, id, name and icon as
 * intent extras.
 */
package com.raldazo.sheng.model.ui_scene;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.adapter.gvlv.ComGvAdapter;
import com.dalvora.adapter.gvlv.ComGvViewHolder;
import com.dalvora.utils.ActivityUtils;
import com.dalvora.utils.ResourcesUtils;
import com.dalvora.utils.ScreenUtils;
import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.raldazo.sheng.appconfig.uibase.BaseActivity;
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.bean.light.Scene;
import com.telink.util.MeshUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SceneAddActivity extends BaseActivity {

    public static final String TAG = SceneAddActivity.class.getSimpleName();
    @BindView(R.id.id_gv_ac_add_scene)
    public GridView idGvScene;
    @BindView(R.id.id_bt_ac_add_scene)
    public Button idBtAdd;
    //标题栏
    private ComTitleBar titleBar;
    /**
     * Mesh address from the launching intent, -1 when the extra is absent, passed on unchanged to
     * the next screen.
     */
    private int mGroupAddress;
    /**
     * Group found from that address; its scene list decides both which presets are hidden and
     * which scene ids are already taken.
     */
    private Group group;
    /**
     * Presets left after filtering; grid positions index into this list through the adapter.
     */
    private List<Scene> available;
    private SceneAdapter sceneAdapter;

    //===========================================================================================> 生命周期函数
    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.activity_add_scene);

        //沉浸式状态
        setBaseWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusColor(R.color.transparent);

        showComTitleBar();
        titleBar = getComTitleBar();
        titleBar.setTitleLeftResource(com.xys.libzxing.R.drawable.ic_back);
        titleBar.setTitleCenter(getString(R.string.ac_scene_add_new_scenes));
        titleBar.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        titleBar.setOnTitleItemListener(new ComTitleBar.OnTitleItemListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.id_tv_base_titleleft) {
                    ActivityUtils.closeActivity(SceneAddActivity.this);
                }
            }
        });

        // Starts the add button in its normal look, matching the adapter's initial selection of
        // -1.
        setRadiusBoundBackgroundOnlyNormal(idBtAdd, 2,
                R.color.ac_all_bt_bg_box_normal_color,
                R.color.ac_all_bt_bg_inner_normal_color);

        // Column count is the usable width divided by one cell's width, rounded down: if dp2px(40)
        // gave 120 and dp2px(100) gave 300 on a 1080-pixel-wide screen, (1080 - 120) / 300 = 3
        // columns.
        int colCount = (ScreenUtils.widthPixels(this) - ScreenUtils.dp2px(this, 40)) / ScreenUtils.dp2px(this, 100);
        int padding = ScreenUtils.dp2px(this, 20);

        int padding_v = ScreenUtils.dp2px(this, 15);
        idGvScene.setPadding(padding, padding_v, padding, padding_v);
        idGvScene.setNumColumns(colCount);

        // The adapter is attached with no data before the group check, so the grid has an adapter
        // even if the lookup below ends the activity.
        sceneAdapter = new SceneAdapter(this, R.layout.adapter_item_com_gv, null);
        idGvScene.setAdapter(sceneAdapter);

        // When the extra is missing or no group has this address, the lookup yields null and the
        // activity closes without showing any presets.
        mGroupAddress = getIntent().getIntExtra("GroupMeshAddress", -1);
        group = Groups.getInstance().getByMeshAddress(mGroupAddress);
        if (group == null) {
            finish();
            return;
        }

        // Display names, paired by index with iconNames below; the last entry pairs with
        // xml_scene_default.
        String names[] = new String[]{
                getString(R.string.fm_scenes_welcome)
                , getString(R.string.fm_scenes_leave)
                , getString(R.string.fm_scenes_reading)
                , getString(R.string.fm_scenes_tv)
                , getString(R.string.fm_scenes_working)
                , getString(R.string.fm_scenes_bathing)
                , getString(R.string.fm_scenes_sleeping)
                , getString(R.string.fm_scenes_wake_up)
                , getString(R.string.fm_scenes_makeup)
                , getString(R.string.fm_scenes_cozy)
                , getString(R.string.fm_scenes_romantic)
                , getString(R.string.fm_scenes_party)
                , getString(R.string.fm_scenes_meeting)
                , getString(R.string.fm_scenes_summer)
                , getString(R.string.fm_scenes_winter)
                , getString(R.string.fm_scenes_after_hours)
                , getString(R.string.fm_scenes_break)
                , getString(R.string.fm_scenes_cloudy)
                , getString(R.string.fm_scenes_presentation)
                , getString(R.string.fm_scenes_productive)
                , getString(R.string.fm_scenes_rainy)
                , getString(R.string.fm_scenes_sunny)
                , getString(R.string.scenes_default_name)};

        // Drawable resource names, resolved when a cell is drawn; the icon string, not the display
        // name, is what identifies a preset when matching existing scenes.
        String iconNames[] = new String[]{
                "xml_scene_1"
                , "xml_scene_2"
                , "xml_scene_3"
                , "xml_scene_4"
                , "xml_scene_5"
                , "xml_scene_6"
                , "xml_scene_7"
                , "xml_scene_8"
                , "xml_scene_9"
                , "xml_scene_10"
                , "xml_scene_11"
                , "xml_scene_12"
                , "xml_scene_13"
                , "xml_scene_14"
                , "xml_scene_15"
                , "xml_scene_16"
                , "xml_scene_17"
                , "xml_scene_18"
                , "xml_scene_19"
                , "xml_scene_20"
                , "xml_scene_21"
                , "xml_scene_22"
                , "xml_scene_default"};

        available = new ArrayList<>();
        // The loop bound is names.length, so both arrays must keep the same length and order, 23
        // entries each.
        for (int index = 0; index < names.length; index++) {
            Scene scene = new Scene();
            scene.name = names[index];
            scene.icon = iconNames[index];
            available.add(scene);
        }

        //all exist scene

        List<Scene> exists = group.getSceneList();

        // Removal goes through the iterator so available can shrink while it is walked; for
        // example, a group that already holds an xml_scene_3 scene hides the third preset.
        Iterator<Scene> it = available.iterator();
        Scene item;
        while (it.hasNext()) {
            item = it.next();

            for (int index = 0; index < exists.size(); index++) {

                Scene scene = exists.get(index);
                if (item.icon.equals(scene.icon)) {
                    try {
                        it.remove();
                    } catch (IllegalStateException e) {
                        it = new Iterator<Scene>() {
                            @Override
                            public boolean hasNext() {
                                return false;
                            }

                            @Override
                            public Scene next() {
                                return null;
                            }
                        };
                        it.remove();
                    }
                    // Stops at the first match, so remove is called at most once for the current
                    // element.
                    break;
                }
            }
        }

        // Fills the grid with the filtered presets; if the group already uses all 23 icons, the
        // grid stays empty.
        sceneAdapter.setData(available);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Closes through ActivityUtils on the back key's down event, but still passes the event to
        // the default handling and returns its result.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            ActivityUtils.closeActivity(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    //===========================================================================================> 监听事件

    @OnItemClick({R.id.id_gv_ac_add_scene})
    public void onViewItemClicked(int position) {

        // Tapping the selected cell again clears the selection to -1 and restores the normal
        // button look. Tapping any other cell moves the selection there and switches the button to
        // the gradient pressed look, so the button's style shows whether add will go ahead.
        if (position == sceneAdapter.getSelectedPosition()) {
            sceneAdapter.setSelectedPosition(-1);
            setRadiusBoundBackgroundOnlyNormal(idBtAdd, 2,
                    R.color.ac_all_bt_bg_box_normal_color,
                    R.color.ac_all_bt_bg_inner_normal_color);
            idBtAdd.setTextColor(getResources().getColor(R.color.ac_all_bt_text_normal_color));
        } else {
            sceneAdapter.setSelectedPosition(position);
            setRadiusBoundLinearBackgroundOnlyNormal(idBtAdd, 1,
                    R.color.ac_all_bt_bg_start_press_color,
                    R.color.ac_all_bt_bg_center_press_color,
                    R.color.ac_all_bt_bg_end_press_color);

            idBtAdd.setTextColor(getResources().getColor(R.color.ac_all_bt_text_press_color));

        }
    }

    @OnClick({R.id.id_bt_ac_add_scene})
    public void onViewClickedByAdd() {
        // Reads the adapter's selection; -1 means nothing is chosen, so only a hint is shown.
        int sign = sceneAdapter.getSelectedPosition();
        if (sign == -1) {
            showSnackBar(R.string.snack_ac_scene_add_please_choose_one_scene);
        } else {
            Scene scene = sceneAdapter.getItem(sign);

            // Collects the ids of the group's current scenes so allocSceneId can choose an id from
            // them; a result of -1 is reported with the already-exists message and nothing is
            // opened.
            List<Integer> ids = new ArrayList<>();
            List<Scene> exists = group.getSceneList();

            for (Scene s : exists) {
                ids.add(s.id);
            }
            int sceneId = MeshUtils.allocSceneId(ids);
            if (sceneId == -1) {
                showSnackBar(R.string.snack_ac_scene_add_the_scene_already_exists);
            } else {

                Intent intent = new Intent(SceneAddActivity.this, SceneAddAfterActivity.class);
                intent.putExtra("GroupMeshAddress", mGroupAddress);
                intent.putExtra("SceneId", sceneId);
                intent.putExtra("SceneName", scene.name);
                intent.putExtra("SceneIconName", scene.icon);
                // finish() removes this picker from the back stack, so backing out of the next
                // screen does not return here.
                startActivity(intent);
                finish();
            }
        }
    }

    //===========================================================================================> inner class
    class SceneAdapter extends ComGvAdapter<Scene> {
        /**
         * Index of the highlighted cell within the adapter's data, or -1 for none;
         * onViewClickedByAdd passes this index to getItem.
         */
        private int selectedPosition = -1;

        public SceneAdapter(Context context, int resourceId, List<Scene> objects) {
            super(context, resourceId, objects);
        }

        void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;

            // Rebinding the visible cells makes convert repaint both the old and the new
            // highlight.
            notifyDataSetChanged();
        }


        @Override
        protected void convert(ComGvViewHolder holder, Scene scene, int position) {

            TextView tv_adapter_com = holder.getView(R.id.id_tv_adapter_com);
            holder.setText(R.id.id_tv_adapter_com, scene.name);
            // Turns the stored icon name into a drawable id when the cell is drawn, so a Scene
            // only has to carry the resource name.
            int icoId = ResourcesUtils.getDrawableId(SceneAddActivity.this, scene.icon);
            holder.setImageResource(R.id.id_iv_adapter_com, icoId);

            // Every cell is recolored on each bind, selected or not, because grid cells are reused
            // and would otherwise keep a stale highlight.
            if (position == selectedPosition) {
                tv_adapter_com.setTextColor(SceneAddActivity.this.getResources().getColor(R.color.ac_all_item_text_press_color));
                holder.setImgSelected(R.id.id_iv_adapter_com, true);
            } else {
                tv_adapter_com.setTextColor(SceneAddActivity.this.getResources().getColor(R.color.ac_all_item_text_normal_color));
                holder.setImgSelected(R.id.id_iv_adapter_com, false);
            }
        }

        int getSelectedPosition() {
            return selectedPosition;
        }
    }
}
