/*
 * Lets the user pick which scenes of a group one scene switch controls, and passes that ordered
 * pick to Command.setCommSceneSwitch. onActivityCreate reads both mesh addresses from the
 * launching intent, looks up the switch and the group, and fills a grid with the switch's current
 * scenes first (pre-checked) and the group's other scenes after them. Taps toggle entries in the
 * activity's checkedMap, which is then copied into the adapter's own map, and drags reorder the
 * adapter's data list. saveData sends the checked ids in display order, shows success after one
 * second and closes one second later. The title bar's back arrow asks whether to save or leave.
 */
package com.raldazo.sheng.model.ui_sensor.sceneswitch;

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
import com.dalvora.widget.s_createsnackbar.SnackBarUtils;
import com.raldazo.sheng.appconfig.AppCache;
import com.raldazo.sheng.appconfig.uibase.BaseActivity;
import com.raldazo.sheng.appconfig.uicommand.Command;
import com.raldazo.sheng.appconfig.uilistener.LoginListener;
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.bean.light.Scene;
import com.raldazo.sheng.model.bean.light.SceneSwitch;
import com.raldazo.sheng.model.bean.light.SceneSwitchs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SceneSwitchSettingActivity extends BaseActivity implements ComAdapter.OnItemClickListener {
    public static final String TAG = SceneSwitchSettingActivity.class.getSimpleName();

    @BindView(R.id.id_gv_ac_scene_switch_setting)
    public RecyclerView idRcv;
    @BindView(R.id.id_bt_save)
    public Button idBtSave;

    private ComTitleBar titleBar;
    //开关
    private SceneSwitch sceneSwitch;
    /**
     * Filled from the intent extras, with -1 when an extra is absent; a lookup that finds nothing
     * makes the activity finish at once.
     */
    private int sceneSwitchMeshAddress, groupMeshAddress;
    private Group group;
    private SceneSwitchAdapter adapter;
    /**
     * Scene id to checked flag for every scene of the group; this map is the working state, and
     * the adapter only ever holds a copy of it.
     */
    private Map<Integer, Boolean> checkedMap;

    /**
     * Number of true entries in checkedMap, raised during the initial load and kept in step by
     * onItemClick; the five-scene limit is checked against it.
     */
    private volatile int checkedCount = 0;
    private List<Scene> sceneList;

    /**
     * Linear scan by scene id, used to append only those group scenes not already placed in the
     * list.
     */
    private boolean isHas(List<Scene> sceneList, int sceneid) {
        for (int i = 0, l = sceneList.size(); i < l; i++) {
            if (sceneList.get(i).id == sceneid) {
                return true;
            }
        }
        return false;
    }

    /**
     * The sent id order follows the adapter's current data order, so dragging changes it: with
     * data ids [7, 3, 9] and 3 and 9 checked the list is [3, 9], and after dragging 9 to the front
     * it becomes [9, 3].
     */
    private void saveData() {
        Map<Integer, Boolean> map = adapter.getCheckedMap();
        List<Scene> sceneList = adapter.getData();
        List<Integer> ctrSceneIndexList = new ArrayList<>();
        for (int i = 0, l = sceneList.size(); i < l; i++) {
            Scene scene = sceneList.get(i);
            // containsKey is tested first so a scene without an entry is skipped instead of
            // unboxing a null Boolean.
            if (map.containsKey(scene.id) && map.get(scene.id)) {
                ctrSceneIndexList.add(scene.id);
            }
        }
        loading_Show();
        loading_setMessage(getString(R.string.loading_ac_assessories_set_data));
        // No reply is awaited here; success is shown after a fixed one-second delay and the
        // activity finishes one second after that.
        Command.setCommSceneSwitch(sceneSwitchMeshAddress, ctrSceneIndexList);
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

    //显示警告框
    private void showSaveDialog() {
        final Dialog dialog = DialogUtils.getDialog(this, R.layout.save_dialog_layout, DialogUtils.gravity, DialogUtils.animStyle, AppCache.screenTwoThirdsWidth, ScreenUtils.dp2px(this,135));
        TextView tv_content_show = dialog.getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_2_1);
        tv_content_show.setText(R.string.custom_error_back_show_title);

        TextView tv_content_true = dialog.getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_2_2);
        tv_content_true.setText(R.string.custom_error_back_show_info);
        dialog.setCanceledOnTouchOutside(false);
        // Back presses are swallowed, and with outside touches also disabled the dialog closes
        // only through one of its two buttons.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        // The first button saves the selection and the second leaves without saving.
        dialog.findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_2_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                saveData();
            }
        });
        dialog.findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_2_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.activity_sensor_second_page_scene_switch);
        System.out.println("sceneswitchsetting === ");
        setBaseWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusColor(R.color.transparent);
        showComTitleBar();
        titleBar = getComTitleBar();
        titleBar.setTitleLeftResource(com.xys.libzxing.R.drawable.ic_back);
        titleBar.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        titleBar.setOnTitleItemListener(new ComTitleBar.OnTitleItemListener() {
            @Override
            public void onClick(View view) {
                // Only the left title item is handled, so leaving through the title bar always
                // goes through the save prompt.
                switch (view.getId()) {
                    case R.id.id_tv_base_titleleft:
                        showSaveDialog();
                        break;
                }
            }
        });

        Intent intent = getIntent();
        sceneSwitchMeshAddress = intent.getIntExtra("SceneSwitchMeshAddress", -1);
        groupMeshAddress = intent.getIntExtra("GroupMeshAddress", -1);
        sceneSwitch = SceneSwitchs.getInstance().getByMeshAddress(sceneSwitchMeshAddress);
        group = Groups.getInstance().getByMeshAddress(groupMeshAddress);
        if (sceneSwitch != null && group != null) {
            // Space left after 20dp padding and 17dp margin on each side, divided into 100dp cells
            // with integer division; at 1080px wide and density 3 this is (1080 - 120 - 102) / 300
            // = 2 columns.
            int rcvColumns = (ScreenUtils.widthPixels(this) - ScreenUtils.dp2px(this,20 * 2) - ScreenUtils.dp2px(this,17 * 2));
            rcvColumns = rcvColumns / ScreenUtils.dp2px(this,100);
            int padding = ScreenUtils.dp2px(this,20);
            int vpadding = ScreenUtils.dp2px(this,15);
            idRcv.setPadding(padding, vpadding, padding, vpadding);
            idRcv.setLayoutManager(new GridLayoutManager(this, rcvColumns));
            //item回调滑动
            ItemTouchHelper.Callback callback = new CustomItemTouchHelperCallback(new OnItemTouchCallbackListener() {
                @Override
                public boolean onMove(RecyclerView rv, RecyclerView.ViewHolder srcVH, RecyclerView.ViewHolder targetVH) {
                    // Adjacent swaps shift every item between the two positions by one, like
                    // removing the source and inserting it at the target: moving position 0 to 2
                    // turns [A, B, C] into [B, C, A].
                    int srcPos = srcVH.getAdapterPosition();
                    int targetPos = targetVH.getAdapterPosition();
                    if (srcPos < targetPos) {
                        for (int i = srcPos; i < targetPos; i++) {
                            Collections.swap(adapter.getData(), i, i + 1);
                        }
                    } else {
                        for (int i = srcPos; i > targetPos; i--) {
                            Collections.swap(adapter.getData(), i, i - 1);
                        }
                    }
                    // Checked state is keyed by scene id, not position, so it stays with each
                    // scene as it moves.
                    adapter.notifyItemMoved(srcPos, targetPos);
                    return true;
                }

                @Override
                public void onSwiped(RecyclerView.ViewHolder vh, int flag) {

                }
            });
            ItemTouchHelper helper = new ItemTouchHelper(callback);
            helper.attachToRecyclerView(idRcv);
            // Starts with no data; the list built below is set at the end of this branch.
            adapter = new SceneSwitchAdapter(this, R.layout.adapter_item_com_gv_in_rv, null);
            idRcv.setAdapter(adapter);
            checkedMap = new HashMap<>();
            sceneList = new ArrayList<>();
            sceneList.clear();
            // Every scene of the group starts unchecked, so each one has an entry before the
            // switch's stored ids are applied.
            for (int i = 0, l = group.getSceneList().size(); i < l; i++) {
                Scene scene = group.getSceneList().get(i);
                checkedMap.put(scene.id, false);
            }
            // The switch's stored scene ids come first, in stored order; ids the group does not
            // know are neither listed nor counted, and a repeated id is counted only once because
            // it is already true.
            for (int i = 0, li = sceneSwitch.mCtrSceneIndexList.size(); i < li; i++) {
                int index = sceneSwitch.mCtrSceneIndexList.get(i);
                Scene scene = group.getSceneById(index);
                if (scene != null) {
                    sceneList.add(scene);
                }
                if (checkedMap.containsKey(index)) {
                    if (!checkedMap.get(index)) {
                        checkedMap.put(index, true);
                        checkedCount++;
                    }
                }
            }
            // Group scenes not controlled by the switch follow, in the group's own order.
            for (Scene scene : group.getSceneList()) {
                if (!isHas(sceneList, scene.id)) {
                    sceneList.add(scene);
                }
            }
            adapter.setData(sceneList);
            adapter.updateCheckedMap(checkedMap);
            adapter.setItemClickListener(this);
        } else {
            finish();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Unchecking always succeeds; checking is refused once exactly five scenes are checked,
        // leaving the map unchanged and showing a snackbar.
        Scene scene = adapter.getItem(position);
        if (checkedMap.get(scene.id)) {
            checkedMap.put(scene.id, false);
            checkedCount--;
        } else {
            if (checkedCount == 5) {
                SnackBarUtils.shortSnackBar(getWindow().findViewById(R.id.id_ll_base_wrap), getString(R.string.snack_ac_sceneswitch_setting_its_too_match_scene), getResources().getColor(com.dalvora.widget.R.color.red), getResources().getColor(com.dalvora.widget.R.color.black)).show();
                return;
            } else {
                checkedMap.put(scene.id, true);
                checkedCount++;
            }
        }
        // The adapter's copy is refreshed and the whole grid redrawn after each accepted change.
        adapter.updateCheckedMap(checkedMap);
    }


    /**
     * Grid adapter that draws each scene with its name and icon and marks checked ones; its map is
     * replaced wholesale by updateCheckedMap, and saveData reads it back through getCheckedMap.
     */
    class SceneSwitchAdapter extends ComAdapter<Scene> {
        private Map<Integer, Boolean> checkedMap;

        protected SceneSwitchAdapter(Context context, int layoutId, List<Scene> data) {
            super(context, layoutId, data);
            checkedMap = new HashMap<>();
        }

        public void updateCheckedMap(Map<Integer, Boolean> checkedMap) {
            // Clearing first makes the adapter's map an exact copy of the given one, with no stale
            // entries kept.
            this.checkedMap.clear();
            this.checkedMap.putAll(checkedMap);
            notifyDataSetChanged();
        }

        @Override
        public void convert(ComViewHolder holder, Scene scene, int position) {
            holder.setText(R.id.id_tv_adapter_com, scene.name);
            holder.setImageResource(R.id.id_iv_adapter_com, ResourcesUtils.getDrawableId(SceneSwitchSettingActivity.this, scene.icon));
            // Checked scenes get the pressed text colour, a selected icon and a visible choose
            // marker; unchecked scenes get the opposite on all three.
            if (checkedMap.get(scene.id)) {
                holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_press_color);
                holder.setImgSelected(R.id.id_iv_adapter_com, true);
                holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.VISIBLE);
            } else {
                holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_normal_color);
                holder.setImgSelected(R.id.id_iv_adapter_com, false);
                holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.GONE);
            }
        }

        public Map<Integer, Boolean> getCheckedMap() {
            return checkedMap;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Maps each connection and login stage to the loading dialog: connecting shows it, later
        // stages change its message, data arrival closes it with success, and an offline mesh or
        // wrong password closes it with failure.
        LoginListener.getIntance().setOnLoginListener(new LoginListener.OnLoginListener() {
            @Override
            public void onConnected() {
                loading_setMessage(getString(R.string.loading_connected));
            }

            @Override
            public void onConnecting() {
                loading_Show();
                loading_setMessage(getString(R.string.loading_connecting));
            }

            @Override
            public void onGetData() {
                loading_DismissWithSuccess(getString(R.string.loading_get_data_success));
            }

            @Override
            public void onLogined() {
                loading_setMessage(getString(R.string.loading_login_success));
            }

            @Override
            public void onLogining() {
                loading_setMessage(getString(R.string.loading_logining));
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

    /**
     * Unlike the back arrow, the save button saves straight away without a prompt.
     */
    @OnClick(R.id.id_bt_save)
    public void onViewClickedBySave() {
        saveData();
    }
}
