/*
 * Shows the scenes of one group as a draggable grid where the user picks up to five scenes for a
 * combo switch and sets their order, then sends the chosen scene ids to the switch.
 * onActivityCreate looks up the switch and group from the mesh addresses in the intent, builds an
 * ordered scene list and a scene-id-to-selected map, and hands both to the inner adapter. Taps
 * toggle entries in the activity's map and push a copy into the adapter, while drags reorder the
 * adapter's list directly. saveData reads both back from the adapter, so the order on screen
 * becomes the order of ids sent.
 */
package com.raldazo.sheng.model.ui_sensor.comboswitch;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.adapter.rv.ComAdapter;
import com.dalvora.adapter.rv.ComViewHolder;
import com.dalvora.utils.ResourcesUtils;
import com.dalvora.utils.ScreenUtils;
import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.dalvora.widget.s_createdialog.DialogUtils;
import com.raldazo.sheng.appconfig.AppCache;
import com.raldazo.sheng.appconfig.uibase.BaseActivity;
import com.raldazo.sheng.appconfig.uicommand.Command;
import com.raldazo.sheng.appconfig.uilistener.LoginListener;
import com.raldazo.sheng.model.bean.light.ComboSwitch;
import com.raldazo.sheng.model.bean.light.ComboSwitchs;
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.bean.light.Scene;
import com.raldazo.sheng.model.ui_sensor.sceneswitch.CustomItemTouchHelperCallback;
import com.raldazo.sheng.model.ui_sensor.sceneswitch.OnItemTouchCallbackListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 组合开关的控制
 */

public class ComboSwitchSettingActivity extends BaseActivity implements ComAdapter.OnItemClickListener{

    public static final String TAG = ComboSwitchSettingActivity.class.getSimpleName();

    @BindView(R.id.id_gv_ac_scene_switch_setting)
    public RecyclerView idRcv;
    @BindView(R.id.id_bt_save)
    public Button idBtSave;

    /**
     * Holds the displayed list that drags reorder and its own copy of the selection map; saveData
     * reads both from here.
     */
    private SceneSelectAdapter adapter;
    private ComTitleBar titleBar;

    private ComboSwitch comboSwitch;
    private int comboSwitchMeshAddress, groupMeshAddress;
    private Group group;

    //情景列表，已选择的情景排在前面
    private List<Scene> sceneList;

    //缓存着情景id及其是否被选择
    private Map<Integer, Boolean> selectedMap;
    //当前选择的情景数量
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
        titleBar.setOnTitleItemListener(new ComTitleBar.OnTitleItemListener() {
            @Override
            public void onClick(View viewId) {
                switch (viewId.getId()) {
                    case R.id.id_tv_base_titleleft:
                        // The title-bar back button does not leave at once; it first asks whether
                        // to save.
                        showSaveDialog();
                        break;
                }
            }
        });
        Intent intent = getIntent();
        comboSwitchMeshAddress = intent.getIntExtra("ComboSwitchMeshAddress", -1);
        groupMeshAddress = intent.getIntExtra("GroupMeshAddress", -1);
        comboSwitch = ComboSwitchs.getInstance().getByMeshAddress(comboSwitchMeshAddress);
        group = Groups.getInstance().getByMeshAddress(groupMeshAddress);
        // Without both the switch and its group there is nothing to list, so the screen closes;
        // the return keeps the rest of setup from running on null objects.
        if (comboSwitch == null || group == null) {
            finish();
            return;
        }
        // Columns are the usable width divided by 100dp, rounded down by integer division. For
        // example, a 1080px-wide screen at 3px per dp gives (1080 - 120 - 102) / 300 = 858 / 300 =
        // 2 columns.
        int spanCount = (ScreenUtils.widthPixels(this) - ScreenUtils.dp2px(this, 40) - ScreenUtils.dp2px(this, 34))
                / ScreenUtils.dp2px(this, 100);
        int dpPadd = ScreenUtils.dp2px(this, 20);
        int vDpPadd = ScreenUtils.dp2px(this, 15);
        idRcv.setPadding(dpPadd, vDpPadd, dpPadd, vDpPadd);
        idRcv.setLayoutManager(new GridLayoutManager(this, spanCount));
        CustomItemTouchHelperCallback callback = new CustomItemTouchHelperCallback(new OnItemTouchCallbackListener() {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                // Repeated adjacent swaps shift every item between the two positions by one step,
                // which matches what notifyItemMoved animates. For example, a move from 0 to 3
                // swaps (0,1), (1,2) and (2,3), so the dragged item ends at 3 and the old items 1
                // to 3 move to 0 to 2.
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
                adapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

            }

        });
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(idRcv);
        // The adapter starts with no data and gets the list once it is built below. onMove reads
        // this field only when a drag happens, so it can be assigned after the callback is
        // created.
        adapter = new SceneSelectAdapter(this, R.layout.adapter_item_com_gv_in_rv, null);
        idRcv.setAdapter(adapter);
        selectedMap = new HashMap<>();
        sceneList = new ArrayList<>();
        //缓存数据
        sceneList.clear();
        // Every scene of the group starts unselected, so each scene that can be shown has a key in
        // selectedMap.
        for (int i = 0, size = group.getSceneList().size(); i < size; i++) {
            Scene scene = group.getSceneList().get(i);
            selectedMap.put(scene.id, false);
        }
        // Scenes the switch already controls go first, in the switch's stored order, and are
        // marked selected. The containsKey and false checks stop an id from being counted twice,
        // or counted at all when the group lacks it. For example, group scenes 1, 2, 3 and a
        // switch list [3, 1] give sceneList 3, 1, 2, the map {1: true, 2: false, 3: true} and
        // selectedCount 2.
        for (int i = 0, size = comboSwitch.mCtrSceneIndexList.size(); i < size; i++) {
            int sceneId = comboSwitch.mCtrSceneIndexList.get(i);
            Scene scene = group.getSceneById(sceneId);
            if (scene != null) {
                sceneList.add(scene);
            }
            if (selectedMap.containsKey(sceneId)) {
                if (!selectedMap.get(sceneId)) {
                    selectedMap.put(sceneId, true);
                    selectedCount++;
                }
            }
        }
        // Appends the group's remaining scenes; isHas skips any already placed by the loop above.
        for (Scene scene : group.getSceneList()) {
            if (!isHas(sceneList, scene.id)) {
                sceneList.add(scene);
            }
        }
        adapter.setData(sceneList);
        // The adapter copies the map, so later edits to selectedMap show only after another
        // setSelectedMap call.
        adapter.setSelectedMap(selectedMap);
        adapter.setItemClickListener(this);
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes the adapter's current list, which drags may have reordered.
        Scene scene = adapter.getItem(position);
        if (selectedMap.get(scene.id)) {
            selectedMap.put(scene.id, false);
            selectedCount--;
        } else {
            // At most five scenes can be selected, so a sixth selection shows a message and
            // changes nothing. Deselecting is always allowed.
            if (selectedCount == 5) {
                showSnackBar(R.string.snack_ac_sceneswitch_setting_its_too_match_scene);
                return;
            }
            selectedMap.put(scene.id, true);
            selectedCount++;
        }
        // Pushes the updated map into the adapter's copy and redraws the grid.
        adapter.setSelectedMap(selectedMap);
    }

    /**
     * Draws each scene's name and icon and marks the selected ones, reading selection from its own
     * map rather than from the activity's.
     */
    class SceneSelectAdapter extends ComAdapter<Scene> {

        private Map<Integer, Boolean> selectedMap;

        protected SceneSelectAdapter(Context context, int layoutId, List<Scene> data) {
            super(context, layoutId, data);
            selectedMap = new HashMap<>();
        }

        /**
         * Replaces the contents rather than keeping the caller's reference, then redraws every
         * item.
         */
        public void setSelectedMap(Map<Integer, Boolean> selectedMap) {
            this.selectedMap.clear();
            this.selectedMap.putAll(selectedMap);
            notifyDataSetChanged();
        }

        @Override
        public void convert(ComViewHolder holder, Scene scene, int position) {
            holder.setText(R.id.id_tv_adapter_com, scene.name);
            holder.setImageResource(R.id.id_iv_adapter_com, ResourcesUtils.getDrawableId(ComboSwitchSettingActivity.this, scene.icon));
            // Selected scenes get the pressed text colour, a selected icon state and a visible
            // check mark. The else branch resets all three because view holders are reused for
            // other scenes.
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
         * Returns the adapter's internal map itself, which saveData treats as the final selection.
         */
        public Map<Integer, Boolean> getSelectedMap() {
            return selectedMap;
        }
    }

    //判断情景是否已在列表中
    private boolean isHas(List<Scene> sceneList, int sceneId) {
        // Linear scan by id, called once for each group scene during setup.
        for (int i = 0, size = sceneList.size(); i < size; i++) {
            Scene scene = sceneList.get(i);
            if (scene.id == sceneId) {
                return true;
            }
        }
        return false;
    }

    @OnClick(R.id.id_bt_save)
    public void onViewClickedBySave() {
       saveData();
    }

    /**
     * Collects the ids of selected scenes in the grid's current order, so dragging changes the
     * order passed to setCommSceneSwitch. For example, a grid ordered 2, 3, 1 with 3 and 1
     * selected sends [3, 1].
     */
    private void saveData() {
        Map<Integer, Boolean> selectMap = adapter.getSelectedMap();
        List<Scene> sceneSet = adapter.getData();
        List<Integer> sceneIdList = new ArrayList<>();
        for (int i = 0, size = sceneSet.size(); i < size; i++) {
            Scene scene = sceneSet.get(i);
            // containsKey guards against a missing key before the Boolean is unboxed.
            if (selectMap.containsKey(scene.id) && selectMap.get(scene.id)) {
                sceneIdList.add(scene.id);
            }
        }
        loading_Show();
        loading_setMessage(getString(R.string.loading_ac_assessories_set_data));
        Command.setCommSceneSwitch(comboSwitchMeshAddress, sceneIdList);
        // The success message appears after a fixed one-second delay and the screen closes one
        // second later; nothing here waits on a reply from the switch.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loading_DismissWithSuccess(getString(R.string.loading_ac_assessories_set_data_success));
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000);
            }
        }, 1000);
    }

    /**
     * Asks before leaving by the title-bar back button: the first button saves through saveData,
     * which then closes the screen, and the second closes without saving.
     */
    private void showSaveDialog() {
        final Dialog dialog = DialogUtils.getDialog(this,
                com.dalvora.widget.R.layout.base_dialog_item_2,
                DialogUtils.gravity,
                DialogUtils.animStyle,
                AppCache.screenTwoThirdsWidth,
                ScreenUtils.dp2px(this, 180));
        TextView idTvBaseDialogItem2_1 = dialog.getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_2_1);
        idTvBaseDialogItem2_1.setText(R.string.custom_error_back_show_title);
        TextView idTvBaseDialogItem2_2 = dialog.getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_2_2);
        idTvBaseDialogItem2_2.setText(R.string.custom_error_back_show_info);
        // Outside taps are ignored and the key listener consumes the back key, so the dialog
        // closes only through its two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == event.KEYCODE_BACK){
                    return true;
                }else {
                    return false;
                }
            }
        });
        dialog.findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_2_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ComboSwitchSettingActivity.this.saveData();
            }
        });
        dialog.findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_2_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ComboSwitchSettingActivity.this.finish();
            }
        });
        dialog.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Shows mesh connection and login progress in the loading view from each start of this
        // screen; the logout and notify callbacks are left empty.
        LoginListener.getIntance().setOnLoginListener(new LoginListener.OnLoginListener() {

            @Override
            public void onLogout() {

            }

            @Override
            public void onLightNotify() {

            }

            @Override
            public void onSensorNotify() {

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
            public void onConnecting() {
                // Only onConnecting opens the loading view; the other callbacks update or dismiss
                // one that is already shown.
                loading_Show();
                loading_setMessage(getString(R.string.loading_connecting));
            }

            @Override
            public void onConnected() {
                loading_setMessage(getString(R.string.loading_connected));
            }

            @Override
            public void onGetData() {
                loading_DismissWithSuccess(getString(R.string.loading_get_data_success));
            }

            @Override
            public void onPasswordError() {
                loading_DismissWithFailure(getString(R.string.loading_login_fail));
            }

            @Override
            public void onMeshOffline() {
                loading_DismissWithFailure(getString(R.string.loading_login_fail));
            }
        });
    }
}
