/*
 * Edits one scene of a light group. The activity finds the group and scene from intent extras,
 * fills a list with copies of the group's lights and scene sockets, and asks the mesh for the
 * scene's light details. Each row offers either an on/off switch, which calls an open or close
 * plug command at once and records the device in checkedMeshAddresses, or a button that opens
 * SceneLightSettingActivity, whose result writes brightness, temperature and colour back into the
 * scene's lights. Saving stores the name in the database and then calls one scene-info command per
 * light and socket. The back key and title buttons lead to dialogs that save, close or delete the
 * scene, while listeners registered in onStart refresh the list and drive the loading indicator.
 */
package com.raldazo.sheng.model.ui_scene;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.adapter.gvlv.ComGvAdapter;
import com.dalvora.adapter.gvlv.ComGvViewHolder;
import com.dalvora.utils.ActivityUtils;
import com.dalvora.utils.ScreenUtils;
import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.dalvora.widget.s_createdialog.DialogUtils;
import com.dalvora.widget.s_switchbutton.SwitchButtonX;
import com.dalvora.widget.s_touchbutton.TouchButton;
import com.raldazo.sheng.appconfig.AppCache;
import com.raldazo.sheng.appconfig.uibase.BaseActivity;
import com.raldazo.sheng.appconfig.uicommand.Command;
import com.raldazo.sheng.appconfig.uilistener.LoginListener;
import com.raldazo.sheng.appconfig.uilistener.SceneListener;
import com.raldazo.sheng.appconfig.uiutils.SqlDataSave;
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.bean.light.IDevice;
import com.raldazo.sheng.model.bean.light.Light;
import com.raldazo.sheng.model.bean.light.Lights;
import com.raldazo.sheng.model.bean.light.Scene;
import com.raldazo.sheng.model.bean.light.SceneSocket;
import com.raldazo.sheng.model.bean.sqldata.SceneData;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.telink.bluetooth.light.enums.ConnectionStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 场景修改界面
 */
public class SceneActivity extends BaseActivity {

    public static final String TAG = SceneActivity.class.getSimpleName();
    private ComTitleBar titleBar;

    @BindView(R.id.id_tv_name)
    public TextView idTvName;
    @BindView(R.id.id_et_name)
    public EditText idEtName;
    @BindView(R.id.id_tb_ac_scene)
    public TouchButton idTbChoose;
    @BindView(R.id.id_lv_ac_scene)
    public ListView idLvLight;
    @BindView(R.id.id_bt_save)
    public Button idBtSave;

    /**
     * Read from the "GroupMeshAddress" extra, or -1 when absent. The same value keys the
     * SceneListener, the commands, the SceneData queries and the bundle passed to the light
     * setting screen.
     */
    private int groupMeshAddress;
    private Group group;

    /**
     * Taken from the group's own scene list, so renaming it in saveData changes the object that
     * SqlDataSave.saveGroupOnlyScene persists with the group.
     */
    private Scene scene;
    /**
     * Read from the "SceneId" extra, or -1 when absent. Together with the account name and group
     * address, it picks the SceneData rows to update or delete.
     */
    private int sceneId;

    private SceneItemAdapter sceneAdapter;

    private List<Integer> selectedIds = new ArrayList<>();

    //用于暂存，选中的灯，在保存时，发送选中的命令
    private List<Integer> checkedMeshAddresses = new ArrayList<>();

    private List<Integer> pendingIds = new ArrayList<>();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back only opens the save dialog on the down event. The event is consumed there and not
        // passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            showSaveDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The adapter is created and attached before the group and scene checks, so it exists even
     * when the activity finishes early. Either lookup returning null ends the activity before any
     * list data or command is set up.
     */
    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.activity_scene);

        setBaseWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusColor(R.color.transparent);
        showComTitleBar();

        titleBar = getComTitleBar();
        titleBar.setTitleLeftResource(com.xys.libzxing.R.drawable.ic_back);
        titleBar.setTitleRight2(getString(R.string.ac_scene_delete));
        titleBar.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        titleBar.setOnTitleItemListener(new ComTitleBar.OnTitleItemListener() {
            @Override
            public void onClick(View view) {
                int viewId = view.getId();
                if (viewId == R.id.id_tv_base_titleleft) {
                    showSaveDialog();
                } else if (viewId == R.id.id_tv_base_titleright_2) {
                    showDelete();
                }
            }
        });

        // Option 0 and option 1 each get their own highlight colour, and any other index keeps the
        // current one. The chosen index is read again when a row's settings button is tapped.
        idTbChoose.setItems(getResources().getStringArray(R.array.ac_touchbutton_scene_select));
        idTbChoose.setOnChooseItemListener(new TouchButton.OnChooseItemListener() {
            @Override
            public void onChooseItem(int index, String str) {
                if (index == 0) {
                    idTbChoose.setChooseColor(getResources().getColor(R.color.ac_main_fm_light_tb_start_color));
                } else if (index == 1) {
                    idTbChoose.setChooseColor(getResources().getColor(R.color.ac_main_fm_light_tb_end_color));
                }
            }
        });

        // The adapter starts with a null list and receives its rows through setData below, once
        // the scene is known.
        sceneAdapter = new SceneItemAdapter(this, R.layout.adapter_item_scene_light_lv, null);
        idLvLight.setAdapter(sceneAdapter);

        groupMeshAddress = getIntent().getIntExtra("GroupMeshAddress", -1);
        group = Groups.getInstance().getByMeshAddress(groupMeshAddress);
        if (group == null) {
            finish();
            return;
        }

        sceneId = getIntent().getIntExtra("SceneId", -1);
        scene = group.getSceneById(sceneId);
        if (scene == null) {
            finish();
            return;
        }

        idTvName.setText(group.name);
        idEtName.setText(scene.name);
        // Places the cursor after the last character of the existing scene name.
        idEtName.setSelection(scene.name.length());

        List<IDevice> list = new ArrayList<>();
        // The scene's device lists are cleared and rebuilt from copyNew copies of the group's
        // members. Each copy loop holds the lock on the group's list so it is not walked while
        // another thread that locks the same list changes it.
        scene.lightList.clear();
        synchronized (group.getLightList()) {
            List<Light> lights = group.getLightList();
            for (int i = 0; i < lights.size(); i++) {
                scene.lightList.add(lights.get(i).copyNew());
            }
        }

        scene.sceneSocketList.clear();
        synchronized (group.getSceneSocketList()) {
            List<SceneSocket> sceneSockets = group.getSceneSocketList();
            for (int i = 0; i < sceneSockets.size(); i++) {
                scene.sceneSocketList.add(sceneSockets.get(i).copyNew());
            }
        }

        // Lights come first in the list, then scene sockets, and this is the row order the adapter
        // shows.
        list.addAll(scene.lightList);
        list.addAll(scene.sceneSocketList);
        sceneAdapter.setData(list);

        // The group is registered with SceneListener before the request is sent. The loading
        // indicator is closed by the timer below whether or not a reply has arrived.
        loading_Show();
        loading_setMessage(getString(R.string.loading_ac_scene_fetching_scene_details));
        //设置修改的场景是哪个组里面的
        SceneListener.getIntance().setGroupMeshAddress(groupMeshAddress);
        //传递groupMeshAddress和sceneId，获取场景中相关灯的信息
        Command.setCommGetLightFromScene(groupMeshAddress, sceneId);
        // Waits a fixed 3000 ms and then reports success. A reply through SceneListener.onGetScene
        // only refreshes the list and does not shorten this wait.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loading_DismissWithSuccess(getString(R.string.loading_ac_scene_scene_details_successfully_loaded));
            }
        }, 3000);
    }

    /**
     * Handles the result of SceneLightSettingActivity, opened with request code 1002. Missing lum,
     * temp or color values default to 0. Only the in-memory scene lights change here; nothing is
     * sent until saveData runs.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002 && data != null) {
            Bundle b = data.getBundleExtra("LightChange");
            if (b != null) {
                boolean allControl = b.getBoolean("AllControl");
                int lightMeshAddress = b.getInt("LightChangeAddress");
                int lum = b.getInt("LightChangeLum", 0);
                int temp = b.getInt("LightChangeTemp", 0);
                int color = b.getInt("LightChangeColor", 0);
                // When AllControl is set, the changed address is ignored. Every scene light except
                // mode 81 gets the same three values, and the method returns.
                if (allControl) {
                    for (Light light : scene.getLightList()) {
                        int mode = light.mode;
                        if (mode == 81) {
                            continue;
                        }
                        light.brightness = lum;
                        light.temperature = temp;
                        light.color = color;
                    }
                    return;
                }
                // For a single change, only a light with the returned mesh address is updated. An
                // unknown address is ignored.
                if (scene.containsLight(lightMeshAddress)) {
                    Light light = scene.getLightBymesh(lightMeshAddress);
                    light.brightness = lum;
                    light.temperature = temp;
                    light.color = color;
                }
            }
        }
    }

    @OnClick({R.id.id_bt_save})
    public void onViewClickedBySave() {
        saveData();
    }

    /**
     * A name that is empty after trimming shows a snack bar and stops before anything is saved or
     * sent. Otherwise it saves the group, updates the SceneData row, calls the per-device
     * commands, then shows success and closes the activity after timed delays.
     */
    private void saveData() {
        //保存界面数据
        String name = idEtName.getText().toString().trim();

        //判断数据合法性
        if (TextUtils.isEmpty(name)) {
            showSnackBar(R.string.snack_ac_scene_the_name_is_not_empty);
            return;
        }

        //保存数据
        scene.name = name;
        //1.保存在数据里面
        SqlDataSave.saveGroupOnlyScene(MainActivity.meshName, group);
        // Looks up SceneData by account, group address and scene id, all passed as strings. Only
        // the first match is updated.
        List<SceneData> sceneDatas = DataSupport.where(
                "AccountName = ? and groupMeshAddress = ? and sceneId = ?",
                MainActivity.meshName, String.valueOf(groupMeshAddress), String.valueOf(sceneId)
        ).find(SceneData.class);
        SceneData sceneData = null;
        if (sceneDatas != null && sceneDatas.size() > 0) {
            sceneData = sceneDatas.get(0);
        }
        // With no matching row, the database is left as it is and no row is created; the commands
        // below are still sent.
        if (sceneData != null) {
            sceneData.setName(scene.name);
            sceneData.setIcon(scene.icon);
            sceneData.save();
        }

        //2.发送命令（保存场景详细信息）
        loading_Show();
        loading_setMessage(getString(R.string.loading_ac_scene_saving_scene_details));
        List<Light> lights = scene.getLightList();
        // Mode 81 and 83 lights are sent as on or off: brightness 100 if their address is in
        // checkedMeshAddresses, otherwise 0, with temperature and colour 0. Every other light
        // sends its stored brightness, temperature and colour. Every call passes 200 as the last
        // argument.
        for (Light light : lights) {
            int mode = light.mode;
            if (mode == 81 || mode == 83) {
                if (checkedMeshAddresses.contains(light.meshAddress)) {
                    Command.setCommSetSceneInfo(light.meshAddress, sceneId, 100, 0, 0, 200);
                } else {
                    Command.setCommSetSceneInfo(light.meshAddress, sceneId, 0, 0, 0, 200);
                }
            } else {
                Command.setCommSetSceneInfo(light.meshAddress, sceneId, light.brightness, light.temperature, light.color, 200);
            }
        }

        // Sockets follow the same on/off rule as mode 81 and 83 lights, using
        // checkedMeshAddresses.
        List<? extends IDevice> sceneSockets = scene.getSceneSocketList();
        //发送命令
        for (IDevice sceneSocket : sceneSockets) {
            if (checkedMeshAddresses.contains(sceneSocket.getMeshAddress())) {
                Command.setCommSetSceneInfo(sceneSocket.getMeshAddress(), sceneId, 100, 0, 0, 200);
            } else {
                Command.setCommSetSceneInfo(sceneSocket.getMeshAddress(), sceneId, 0, 0, 0, 200);
            }
        }
        // The delay is the socket count plus 200 ms per light plus 1000 ms. For example, 3 lights
        // and 2 sockets give 2 + 600 + 1000 = 1602 ms. The activity then closes a further 1000 ms
        // after the success message.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loading_DismissWithSuccess(getString(R.string.loading_ac_scene_scene_details_successfully_saved));
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ActivityUtils.closeActivity(SceneActivity.this);
                    }
                }, 1000);
            }
        }, sceneSockets.size() + lights.size() * 200 + 1000);
    }

    /**
     * Asks for confirmation before deleting the scene. The dialog uses DialogUtils.height, while
     * the save dialog uses a height of 145 dp.
     */
    private void showDelete() {
        final Dialog dialog = DialogUtils.getDialog(
                this, R.layout.save_dialog_layout,
                DialogUtils.gravity,
                DialogUtils.animStyle,
                AppCache.screenTwoThirdsWidth, DialogUtils.height
        );
        TextView item2_1 = dialog.getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_2_1);
        item2_1.setText(R.string.dialog_ac_scene_warning);
        TextView item2_2 = dialog.getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_2_2);
        item2_2.setText(R.string.dialog_ac_scene_do_you_want_to_delete_this_scene);

        // Returning true for the back key consumes it, so the dialog closes only through its two
        // buttons.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        // Confirming removes the SceneData rows, calls the mesh delete command, and removes the
        // scene from the group's list before saving the group. The removal happens only if the
        // group still contains that id. The activity then closes without waiting for any reply.
        dialog.findViewById(R.id.dialogcomfirmbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //1.删除数据库场景
                DataSupport.deleteAll(SceneData.class, "AccountName = ? and groupMeshAddress = ? and sceneId = ?",
                        MainActivity.meshName, String.valueOf(groupMeshAddress), String.valueOf(sceneId));
                //2.发送命令删除该场景
                Command.setCommDeleteScene(groupMeshAddress, sceneId);
                //3.删除Group数据
                if (group.containsScene(sceneId)) {
                    Scene scene = group.getSceneById(sceneId);
                    group.getSceneList().remove(scene);
                    SqlDataSave.saveGroupOnlyScene(MainActivity.meshName, group);
                }
                dialog.dismiss();
                ActivityUtils.closeActivity(SceneActivity.this);
            }
        });
        dialog.findViewById(R.id.dialogcancelbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Shown for the back key and the title's left button. It offers to save the edits or leave
     * without saving.
     */
    private void showSaveDialog() {
        final Dialog dialog = DialogUtils.getDialog(
                this, R.layout.save_dialog_layout,
                DialogUtils.gravity,
                DialogUtils.animStyle,
                AppCache.screenTwoThirdsWidth, ScreenUtils.dp2px(this, 145)
        );
        TextView item2_1 = dialog.getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_2_1);
        item2_1.setText(R.string.custom_error_back_show_title);
        TextView item2_2 = dialog.getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_2_2);
        item2_2.setText(R.string.custom_error_back_show_info);

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        View dialogcomfirmbtn = dialog.findViewById(R.id.dialogcomfirmbtn);
        // The dialog is dismissed before saveData runs. If the name is empty, saveData returns
        // early, the snack bar shows, and the activity stays open.
        dialogcomfirmbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                saveData();
            }
        });
        View dialogcancelbtn = dialog.findViewById(R.id.dialogcancelbtn);
        // Leaving without saving closes the activity. The name field is not applied and no
        // commands are sent.
        dialogcancelbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ActivityUtils.closeActivity(SceneActivity.this);
            }
        });
        dialog.show();
    }

    /**
     * Runs after onActivityCreate and after returning from the light setting screen, so the list
     * is rebuilt each time the screen comes back to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        notifyAdapter();
    }

    /**
     * Both listeners are set again on every start. The loading indicator follows the connection:
     * connecting shows it, the middle steps change its message, data received dismisses it with
     * success, and a password error or mesh offline dismisses it with failure.
     */
    @Override
    protected void onStart() {
        super.onStart();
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
            public void onLogout() {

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
        // The adapter's list is changed only on the UI thread, so the refresh is posted with
        // runOnUiThread in case the callback arrives on another thread.
        SceneListener.getIntance().setOnSceneListener(new SceneListener.OnSceneListener() {
            @Override
            public void onGetScene() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyAdapter();
                    }
                });
            }
        });
    }

    /**
     * Rebuilds the rows: scene.lightList is refilled with the group's own Light objects, not the
     * copyNew copies from creation, while scene.sceneSocketList keeps its copies. Nothing happens
     * until the adapter exists.
     */
    private void notifyAdapter() {
        if (sceneAdapter != null) {
            List<IDevice> list = new ArrayList<>();
            scene.lightList.clear();
            scene.lightList.addAll(group.getLightList());
            list.addAll(scene.lightList);
            list.addAll(scene.sceneSocketList);
            sceneAdapter.setData(list);
        }
    }

    /**
     * Binds each IDevice row. Switch rows keep checkedMeshAddresses in step with what the user
     * sees, and the other rows open the light setting screen.
     */
    class SceneItemAdapter extends ComGvAdapter<IDevice> {

        public SceneItemAdapter(Context context, int adapter_itemId, List<IDevice> list) {
            super(context, adapter_itemId, list);
        }

        /**
         * A null list leaves the current rows unchanged. Otherwise the rows are replaced and
         * passed through Lights.clearOffLineIDevice before the list is redrawn.
         */
        @Override
        public void setData(List<IDevice> list) {
            if (list != null && list.size() >= 0) {
                data.clear();
                data.addAll(list);
                Lights.clearOffLineIDevice(data);
                notifyDataSetChanged();
            }
        }

        /**
         * A ListView can reuse row views, so each mode branch sets the visibility of the images
         * and the switch it relies on rather than trusting the previous binding.
         */
        @Override
        protected void convert(ComGvViewHolder holder, IDevice device, int position) {
            //设置参数值
            holder.setTextColor(R.id.id_tv_adapter_ac_scene_item_1, R.color.ac_scene_setting_item_tv_name_text_color);
            holder.setText(R.id.id_tv_adapter_ac_scene_item_1, device.getName());

            int mode = device.getMode();

            // Mode 81 rows read their state from the scene's lights, and mode 201 rows from the
            // scene's sockets. Both show only the switch, with item_2 invisible and item_3 gone.
            if (mode == 81 || mode == 201) {
                View iv2 = holder.getView(R.id.id_iv_adapter_scene_item_2);
                iv2.setVisibility(View.INVISIBLE);
                holder.getView(R.id.id_iv_adapter_ac_scene_item_3).setVisibility(View.GONE);
                SwitchButtonX mSwitchBtn =
                        holder.getView(R.id.id_sbx_adapter_ac_scene_item_4);

                // The listener is removed before setChecked. Otherwise a reused row's old listener
                // would fire, call an open or close plug command and change checkedMeshAddresses
                // for the wrong device.
                mSwitchBtn.setOnCheckedChangeListener(null);
                // A relaySceneStatus of ON adds the address to checkedMeshAddresses, and any other
                // status removes it. Binding therefore makes saveData send 100 or 0 to match the
                // device's reported state.
                if (mode == 81) {
                    Light light = scene.getLightBymesh(device.getMeshAddress());
                    if (light != null) {
                        mSwitchBtn.setChecked(light.relaySceneStatus == ConnectionStatus.ON);
                        if (light.relaySceneStatus == ConnectionStatus.ON) {
                            if (!checkedMeshAddresses.contains(light.getMeshAddress())) {
                                checkedMeshAddresses.add(light.getMeshAddress());
                            }
                        } else {
                            if (checkedMeshAddresses.contains(light.getMeshAddress())) {
                                // The cast to Integer makes remove delete the address value
                                // itself. remove(int) would treat the address as a list index.
                                checkedMeshAddresses.remove((Integer) light.getMeshAddress());
                            }
                        }
                    }
                } else {
                    SceneSocket sceneSocket = scene.getSceneSocketBymesh(device.getMeshAddress());
                    if (sceneSocket != null) {
                        mSwitchBtn.setChecked(sceneSocket.relaySceneStatus == ConnectionStatus.ON);
                        if (sceneSocket.relaySceneStatus == ConnectionStatus.ON) {
                            if (!checkedMeshAddresses.contains(sceneSocket.getMeshAddress())) {
                                checkedMeshAddresses.add(sceneSocket.getMeshAddress());
                            }
                        } else {
                            if (checkedMeshAddresses.contains(sceneSocket.getMeshAddress())) {
                                checkedMeshAddresses.remove((Integer) sceneSocket.getMeshAddress());
                            }
                        }
                    }
                }

                // A user toggle changes checkedMeshAddresses for the next save and also calls the
                // open or close plug command at once. Both branches of the mode test do the same
                // thing.
                mSwitchBtn.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (device.getMode() == 81) {
                        if (isChecked) {
                            if (!checkedMeshAddresses.contains(device.getMeshAddress())) {
                                checkedMeshAddresses.add(device.getMeshAddress());
                            }
                            Command.setCommOpenBlePlug(device.getMeshAddress());
                        } else {
                            if (checkedMeshAddresses.contains(device.getMeshAddress())) {
                                checkedMeshAddresses.remove((Integer) device.getMeshAddress());
                            }
                            Command.setCommCloseBlePlug(device.getMeshAddress());
                        }
                    } else {
                        System.out.println(" check === ");
                        if (isChecked) {
                            if (!checkedMeshAddresses.contains(device.getMeshAddress())) {
                                checkedMeshAddresses.add(device.getMeshAddress());
                            }
                            Command.setCommOpenBlePlug(device.getMeshAddress());
                        } else {
                            if (checkedMeshAddresses.contains(device.getMeshAddress())) {
                                checkedMeshAddresses.remove((Integer) device.getMeshAddress());
                            }
                            Command.setCommCloseBlePlug(device.getMeshAddress());
                        }
                    }
                });
                mSwitchBtn.setVisibility(View.VISIBLE);
                mSwitchBtn.setBackColor(getResources().getColorStateList(R.drawable.xml_all_sbx_bg));
                if (mode == 81) {
                    holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_k);
                } else {
                    holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_z_socket);
                }
            } else if (mode == 83) {
                // Mode 83 rows look the light up in the Lights singleton rather than the scene.
                // Both relayMode cases show the switch, hide item_3 and use icon_scene_g, and
                // differ only in the item_2 image.
                Light light = Lights.getInstance().getByMeshAddress(device.getMeshAddress());
                SwitchButtonX mSwitchBtn =
                        holder.getView(R.id.id_sbx_adapter_ac_scene_item_4);
                mSwitchBtn.setBackColor(getResources().getColorStateList(R.drawable.xml_all_sbx_bg));
                View iv3 = holder.getView(R.id.id_iv_adapter_ac_scene_item_3);
                if (light.relayMode == Light.RelayMode.Light) {
                    mSwitchBtn.setVisibility(View.VISIBLE);
                    iv3.setVisibility(View.GONE);
                    holder.setImageResource(R.id.id_iv_adapter_scene_item_2, R.drawable.ic_scene_color_sc);
                    holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_g);
                } else {
                    mSwitchBtn.setVisibility(View.VISIBLE);
                    iv3.setVisibility(View.GONE);
                    holder.setImageResource(R.id.id_iv_adapter_scene_item_2, R.drawable.ic_scene_color_relay_power);
                    holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_g);
                }
                // The old listener is cleared and the switch shows what saveData will send for
                // this device, from checkedMeshAddresses, before the listener is attached.
                mSwitchBtn.setOnCheckedChangeListener(null);
                mSwitchBtn.setChecked(checkedMeshAddresses.contains(device.getMeshAddress()));
                // Unlike mode 81, this switch is never reset from relaySceneStatus. It follows
                // only earlier toggles recorded in checkedMeshAddresses.
                mSwitchBtn.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (device.getMode() == 83) {
                        System.out.println(" SWITCH RELAY LIGHT INFO ===== ");
                        if (isChecked) {
                            System.out.println(" SWITCH RELAY LIGHT INFO ===== 開");
                            if (!checkedMeshAddresses.contains(device.getMeshAddress())) {
                                System.out.println(" SWITCH RELAY LIGHT INFO ===== 沒裝置新添加");
                                checkedMeshAddresses.add(device.getMeshAddress());
                            }
                            Command.setCommOpenBlePlug(device.getMeshAddress());
                        } else {
                            System.out.println(" SWITCH RELAY LIGHT INFO ===== 關");
                            if (checkedMeshAddresses.contains(device.getMeshAddress())) {
                                System.out.println(" SWITCH RELAY LIGHT INFO ===== 有裝置移除");
                                checkedMeshAddresses.remove((Integer) device.getMeshAddress());
                            }
                            Command.setCommCloseBlePlug(device.getMeshAddress());
                        }
                    } else {
                        System.out.println(" check === ");
                        if (isChecked) {
                            if (!checkedMeshAddresses.contains(device.getMeshAddress())) {
                                checkedMeshAddresses.add(device.getMeshAddress());
                            }
                            Command.setCommOpenBlePlug(device.getMeshAddress());
                        } else {
                            if (checkedMeshAddresses.contains(device.getMeshAddress())) {
                                checkedMeshAddresses.remove((Integer) device.getMeshAddress());
                            }
                            Command.setCommCloseBlePlug(device.getMeshAddress());
                        }
                    }
                });
                System.out.println("scene switch_relay ==== : " + light.relayMode);
            } else {
                // All remaining modes show both images and hide the switch. These rows are edited
                // only through the item_3 button.
                holder.getView(R.id.id_iv_adapter_scene_item_2).setVisibility(View.VISIBLE);
                holder.getView(R.id.id_iv_adapter_ac_scene_item_3).setVisibility(View.VISIBLE);
                holder.getView(R.id.id_sbx_adapter_ac_scene_item_4).setVisibility(View.GONE);
                // Mode 82 sets its own icon, and the mode / 4 switch below leaves it alone: 82 / 4
                // = 20, and 82 is neither 80 nor 81. Its item_2 image is set to the cx colour by
                // mode % 4 = 2 but stays invisible.
                if (mode == 82) {
                    holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_m);
                    View iv = holder.getView(R.id.id_iv_adapter_scene_item_2);
                    iv.setVisibility(View.INVISIBLE);

                    SwitchButtonX sbx = holder.getView(R.id.id_sbx_adapter_ac_scene_item_4);
                    sbx.setVisibility(View.GONE);
                }
                //设置图标数值
                switch (mode / 4) {
                    // The icon comes from mode / 4, sometimes corrected by an exact value. For
                    // example, mode 70 gives 70 / 4 = 17, which is not 68, so icon_scene_h. Mode 5
                    // gives case 1, and 5 & 0xFF = 5 is neither 4 nor 100, so icon_scene_b. Modes
                    // in no case keep whatever icon the row had before.
                    case 0:
                    case 24:
                        holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_a);
                        break;
                    case 1:
                    case 25:
                        if ((mode & 0x00FF) == 4 || (mode & 0x00FF) == 100) {
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_a);
                        } else {
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_b);
                        }
                        break;
                    case 2:
                    case 26:
                        if ((mode & 0x00FF) == 8 || (mode & 0x00FF) == 104) {
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_b);
                        } else {
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_c);
                        }
                        break;
                    case 3:
                    case 27:
                        if ((mode & 0x00FF) == 12 || (mode & 0x00FF) == 108) {
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_c);
                        } else {
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_d);
                        }
                        break;
                    case 4:
                        if (mode == 16) {
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_d);
                        } else {
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_e);
                        }
                        break;
                    case 5:
                        if (mode == 20) {
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_e);
                        } else {
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_f);
                        }
                        break;
                    case 6:
                        if (mode == 24) {
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_f);
                        }
                        break;
                    case 16:
                        holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_g);
                        break;
                    case 17:
                        if (mode == 68) {
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_g);
                        } else {
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_h);
                        }
                        break;
                    case 18:
                        if (mode == 72) {
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_h);
                        } else {
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_i);
                        }
                        break;
                    case 19:
                        if (mode == 76) {
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_i);
                        } else {
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_j);
                        }
                        break;
                    case 20:
                        if (mode == 80) {
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_j);
                        } else if (mode == 81) {
                            holder.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_k);
                        }
                        break;
                }
                // The colour image depends only on the remainder. For example, 70 % 4 = 2 gives
                // ic_scene_color_cx, and 5 % 4 = 1 gives ic_scene_color_sc.
                switch (mode % 4) {
                    case 0:
                        holder.setImageResource(R.id.id_iv_adapter_scene_item_2, R.drawable.ic_scene_color_rgbcx);
                        break;
                    case 1:
                        holder.setImageResource(R.id.id_iv_adapter_scene_item_2, R.drawable.ic_scene_color_sc);
                        break;
                    case 2:
                        holder.setImageResource(R.id.id_iv_adapter_scene_item_2, R.drawable.ic_scene_color_cx);
                        break;
                    case 3:
                        holder.setImageResource(R.id.id_iv_adapter_scene_item_2, R.drawable.ic_scene_color_rgb);
                        break;
                }
            }

            //操作
            holder.getView(R.id.id_iv_adapter_ac_scene_item_3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("sceneactivity click === : ");
                    // The listener is attached to item_3 on every row, including the switch rows
                    // where that view is hidden. The bundle carries the device, group and scene
                    // ids so the setting screen can reply to onActivityResult with request code
                    // 1002.
                    Bundle bundle = new Bundle();
                    bundle.putInt("LightMeshAddress", device.getMeshAddress());
                    bundle.putInt("GroupMeshAddress", groupMeshAddress);
                    bundle.putInt("SceneId", sceneId);
                    // Any touch button choice other than index 0 asks the setting screen to apply
                    // one change to all lights.
                    bundle.putBoolean("AllControl", idTbChoose.getChooseIndex() != 0);
                    ActivityUtils.gotoactivityforbundleandresult(SceneActivity.this,
                            SceneLightSettingActivity.class,
                            ActivityUtils.TRANSITION_SLIDE_IN_RIGHT, false, bundle, 1002);
                }
            });

            // The secondary text view is hidden on every row, whatever the mode.
            holder.getView(R.id.id_tv_adapter_scene_item_2).setVisibility(View.GONE);
        }
    }

    /**
     * A light picker row that shows a choose marker for each light whose mesh address maps to true
     * in checkedMap.
     */
    class LightSelectAdapter extends ComGvAdapter<Light> {

        public LightSelectAdapter(Context context, int adapter_itemId, List<Light> list) {
            super(context, adapter_itemId, list);
        }

        private Map<Integer, Boolean> checkedMap = new HashMap<>();

        @Override
        protected void convert(ComGvViewHolder holder, Light light, int position) {
            //设置参数值
            holder.setText(R.id.id_tv_adapter_com, light.name);
            holder.setImageResource(R.id.id_iv_adapter_com, light.icon);

            ImageView iv = holder.getView(R.id.id_iv_adapter_com_choose);

            // The marker's visibility is decided by the value stored in checkedMap for this
            // light's mesh address.
            Boolean checked = checkedMap.get(light.meshAddress);
            if (checked) {
                iv.setVisibility(View.VISIBLE);
            } else {
                iv.setVisibility(View.GONE);
            }
        }

        /**
         * Replaces the whole selection with the given entries and redraws. Later changes to the
         * passed map are not seen, because its entries are copied into checkedMap.
         */
        void setCheckedMap(Map map) {
            checkedMap.clear();
            checkedMap.putAll(map);
            notifyDataSetChanged();
        }

        /**
         * Returns the adapter's own map, so a caller's changes affect later binds but do not
         * redraw until notifyDataSetChanged is called.
         */
        Map getCheckedMap() {
            return checkedMap;
        }
    }
}
