/*
 * Lets the user pick which of a group's scenes a SwitchDirect device controls, and in what order,
 * then hands that ordered choice to Command.setCommSwitchDirect. On create it looks up the device
 * and the group by the mesh addresses in the intent, and closes at once if either lookup fails.
 * The grid lists the device's configured scenes first, in their stored order, followed by the
 * group's remaining scenes, with the configured ones marked as selected. Taps toggle a selection
 * map and count kept by the activity, and each change is copied into the adapter for drawing.
 * Drags reorder the adapter's list in place, and saving reads both the order and the selection
 * back from the adapter.
 */
package com.raldazo.sheng.model.ui_sensor.switchdirect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.adapter.rv.ComAdapter;
import com.dalvora.adapter.rv.ComViewHolder;
import com.dalvora.utils.ActivityUtils;
import com.dalvora.utils.ResourcesUtils;
import com.dalvora.utils.ScreenUtils;
import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.raldazo.sheng.appconfig.uicommand.Command;
import com.raldazo.sheng.appconfig.uilistener.LoginListener;
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.bean.light.Scene;
import com.raldazo.sheng.model.bean.light.SwitchDirect;
import com.raldazo.sheng.model.bean.light.SwitchDirects;
import com.raldazo.sheng.model.ui_sensor.BaseSensorActivity;
import com.raldazo.sheng.model.ui_sensor.sceneswitch.CustomItemTouchHelperCallback;
import com.raldazo.sheng.model.ui_sensor.sceneswitch.OnItemTouchCallbackListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SwitchDirectSettingActivity extends BaseSensorActivity implements ComAdapter.OnItemClickListener {
    public static final String TAG = SwitchDirectSettingActivity.class.getSimpleName();
    @BindView(R.id.id_gv_ac_scene_switch_setting)
    public RecyclerView idRcv;
    @BindView(R.id.id_bt_save)
    public Button idBtSave;

    private ComTitleBar titleBar;

    private Group group;
    private SwitchDirect switchDirect;
    private List<Scene> sceneList;

    private int switchDirectMeshAddress;
    private int groupMeshAddress;

    private SwitchDirectSceneAdapter adapter;
    /**
     * Maps each scene id in the group to its selected flag. This is the working copy that
     * onItemClick edits; the adapter keeps a separate copy that updateSelection refreshes.
     */
    private Map<Integer, Boolean> selectedMap;
    /**
     * Number of true entries in selectedMap. onActivityCreate and onItemClick keep it in step with
     * the map, and onItemClick checks it against the per-mode limit.
     */
    private volatile int selectedCount = 0;

    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.activity_sensor_second_page_scene_switch);
        setBaseWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusColor(R.color.transparent);
        showComTitleBar();
        titleBar = getComTitleBar();
        titleBar.setTitleLeftResource(com.xys.libzxing.R.drawable.ic_back);
        titleBar.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        // Only the left title item reacts, and it prompts to save rather than closing directly.
        titleBar.setOnTitleItemListener(v -> {
            if (v.getId() == R.id.id_tv_base_titleleft) {
                showSaveDialog();
            }
        });
        Intent intent = getIntent();
        // A missing extra defaults to -1. If either lookup below finds nothing, the activity
        // finishes before any view setup runs.
        switchDirectMeshAddress = intent.getIntExtra("SwitchDirectMeshAddress", -1);
        groupMeshAddress = intent.getIntExtra("GroupMeshAddress", -1);
        switchDirect = SwitchDirects.getInstance().getByMeshAddress(switchDirectMeshAddress);
        group = Groups.getInstance().getByMeshAddress(groupMeshAddress);
        if (switchDirect == null || group == null) {
            finish();
            return;
        }
        // Fits as many 100dp cells as the width allows after taking off 40dp and 34dp, and integer
        // division rounds down. For example, 1080px wide at 3x density gives (1080-120-102)/300 =
        // 2 columns.
        int column = (ScreenUtils.widthPixels(this)
                - ScreenUtils.dp2px(this, 40)
                - ScreenUtils.dp2px(this, 34)) / ScreenUtils.dp2px(this, 100);
        int padding1 = ScreenUtils.dp2px(this, 20);
        int padding2 = ScreenUtils.dp2px(this, 15);
        idRcv.setPadding(padding1, padding2, padding1, padding2);
        idRcv.setLayoutManager(new GridLayoutManager(this, column));
        ItemTouchHelper.Callback callback = new CustomItemTouchHelperCallback(new OnItemTouchCallbackListener() {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                // Moves the dragged item by swapping it with each neighbour in turn, so the items
                // in between shift one place. For example, with A,B,C,D and a move from 1 to 3,
                // the swaps are 1↔2 then 2↔3, giving A,C,D,B. Only the adapter's list changes, and
                // saveData reads that order.
                int fromPosition = srcHolder.getAdapterPosition();
                int toPosition = targetHolder.getAdapterPosition();
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(adapter.getData(), i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(adapter.getData(), i, i - 1);
                    }
                }
                // Reports a single move so the RecyclerView animates it instead of rebinding
                // everything. Returning true accepts the move.
                adapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder holder, int position) {
            }
        });
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(idRcv);
        // Created with null data; setData supplies the built scene list further down.
        adapter = new SwitchDirectSceneAdapter(this, R.layout.adapter_item_com_gv_in_rv, null);
        idRcv.setAdapter(adapter);
        selectedMap = new HashMap<>();
        sceneList = new ArrayList<>();
        sceneList.clear();
        // Seeds every scene in the group as unselected, so selectedMap holds a key for each group
        // scene id.
        for (int i = 0, len = group.getSceneList().size(); i < len; i++) {
            Scene scene = group.getSceneList().get(i);
            selectedMap.put(scene.id, false);
        }
        // Walks the device's stored scene ids in order, and those found in the group go first in
        // the list. A key is flipped to true only if it exists and is still false. As a result,
        // ids not in the group never count, and a repeated id counts once.
        for (int i = 0, len = switchDirect.mCtrSceneIndexList.size(); i < len; i++) {
            int id = switchDirect.mCtrSceneIndexList.get(i);
            Scene scene = group.getSceneById(id);
            if (scene != null) {
                sceneList.add(scene);
            }
            if (selectedMap.containsKey(id)) {
                if (!selectedMap.get(id)) {
                    selectedMap.put(id, true);
                    selectedCount++;
                }
            }
        }

        // Appends the group's scenes that were not placed above, keeping group order, so
        // unconfigured scenes follow the configured ones.
        for (Scene scene : group.getSceneList()) {
            if (!isHas(sceneList, scene.id)) {
                sceneList.add(scene);
            }
        }
        adapter.setData(sceneList);
        // Copies selectedMap into the adapter's own map. Later edits to selectedMap need another
        // updateSelection call before they show.
        adapter.updateSelection(selectedMap);
        adapter.setItemClickListener(this);

    }

    /**
     * Returns true if any scene in the list has the given id, comparing ids only. An empty list
     * gives false.
     */
    private boolean isHas(List<Scene> sceneList, int id) {
        for (int i = 0, len = sceneList.size(); i < len; i++) {
            Scene scene = sceneList.get(i);
            if (scene.id == id) {
                return true;
            }
        }
        return false;
    }


    /*****************************************************
     * 配置
     *******************************************************/
    private void saveData() {
        // Collects the selected ids in the adapter's current display order, so the drag order
        // becomes the order passed to the command. Ids with no key, or a false value, are skipped.
        // For example, display order C,A,B with A and C selected gives [C, A].
        Map<Integer, Boolean> sm = adapter.getSelectedMap();
        List<Scene> sl = adapter.getData();
        List<Integer> selectList = new ArrayList<>();
        for (int i = 0, len = sl.size(); i < len; i++) {
            Scene scene = sl.get(i);
            if (sm.containsKey(scene.id)) {
                if (sm.get(scene.id))
                    selectList.add(scene.id);
            }
        }
        // No reply is awaited. After 1 s the dialog shows success, and 1 s after that the activity
        // finishes.
        loading_Show();
        loading_setMessage(getString(R.string.loading_ac_assessories_set_data));
        Command.setCommSwitchDirect(switchDirectMeshAddress, selectList);
        handler.postDelayed(() -> {
            loading_DismissWithSuccess(getString(R.string.loading_ac_assessories_set_data_success));
            handler.postDelayed(() -> finish(), 1000);
        }, 1000);
    }

    @Override
    protected void onDialogClickToSaveData() {
        // Saves the same way as the save button.
        saveData();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Toggles the tapped scene. The unboxed selectedMap.get depends on every listed scene id
        // having a key, which the seeding in onActivityCreate provides.
        Scene scene = adapter.getItem(position);
        if (selectedMap.get(scene.id)) {
            selectedMap.put(scene.id, false);
            selectedCount--;
        } else {
            // The selection limit is 7 for mode 53, 8 for mode 56 and 5 otherwise. The count only
            // moves one step at a time, so the equality test caps it. For example, in mode 56 with
            // 8 already selected, tapping an unselected scene shows the snackbar and changes
            // nothing. Unselecting is always allowed.
            int max_count = 5;
            if (switchDirect.mode == 53) {
                max_count = 7;
            } else if (switchDirect.mode == 56) {
                max_count = 8;
            }
            if (selectedCount == max_count) {
                showSnackBar(R.string.snack_ac_sceneswitch_setting_its_too_match_scene);
                return;
            } else {
                selectedMap.put(scene.id, true);
                selectedCount++;
            }
        }
        // Pushes the edited map into the adapter, which then redraws every item.
        adapter.updateSelection(selectedMap);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the back key's down event the activity is closed through ActivityUtils, with no save
        // prompt, unlike the title bar's back item. The event still goes on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            ActivityUtils.closeActivity(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registers a listener each time the activity starts, which drives the loading dialog
        // through the connect and login steps. A mesh-offline or password error dismisses the
        // dialog as a failure, and the logout and notify callbacks do nothing.
        LoginListener.getIntance().setOnLoginListener(new LoginListener.OnLoginListener() {
            @Override
            public void onConnecting() {
                loading_Show();
                loading_setMessage(getString(R.string.loading_connecting));
            }

            @Override
            public void onConnected() {
                loading_setMessage(getString(R.string.loading_connected));
            }

            @Override
            public void onLogining() {
                loading_setMessage(getString(R.string.loading_logining));
            }

            @Override
            public void onLogined() {
                loading_setMessage(getString(R.string.loading_login_success));
            }

            @Override
            public void onGetData() {
                loading_DismissWithSuccess(getString(R.string.loading_get_data_success));
            }

            @Override
            public void onLogout() {

            }

            @Override
            public void onMeshOffline() {
                loading_DismissWithFailure(getString(R.string.loading_login_fail));
            }

            @Override
            public void onPasswordError() {
                loading_DismissWithFailure(getString(R.string.loading_login_fail));
            }

            @Override
            public void onLightNotify() {

            }

            @Override
            public void onSensorNotify() {

            }
        });
    }

    @OnClick(R.id.id_bt_save)
    public void onViewClickedBySave() {
        saveData();
    }

    /**
     * Grid adapter that shows each scene's name and icon. It sets the text colour, the image's
     * selected state and the check mark from its own copy of the selection map.
     */
    class SwitchDirectSceneAdapter extends ComAdapter<Scene> {
        private Map<Integer, Boolean> selectedMap = new HashMap<>();

        protected SwitchDirectSceneAdapter(Context context, int layoutId, List<Scene> data) {
            super(context, layoutId, data);
        }

        /**
         * Replaces the whole copy rather than merging into it, then redraws all items.
         */
        public void updateSelection(Map<Integer, Boolean> selectedMap) {
            this.selectedMap.clear();
            this.selectedMap.putAll(selectedMap);
            notifyDataSetChanged();
        }

        @Override
        public void convert(ComViewHolder holder, Scene scene, int position) {
            holder.setText(R.id.id_tv_adapter_com, scene.name);
            holder.setImageResource(R.id.id_iv_adapter_com, ResourcesUtils.getDrawableId(SwitchDirectSettingActivity.this, scene.icon));
            // The Boolean is unboxed, so every scene shown must have a key in the map.
            if (selectedMap.get(scene.id)) {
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
         * Returns the adapter's own map, not a copy; saveData only reads from it.
         */
        public Map<Integer, Boolean> getSelectedMap() {
            return selectedMap;
        }
    }
}
