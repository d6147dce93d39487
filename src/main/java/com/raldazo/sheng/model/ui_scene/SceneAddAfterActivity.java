/*
 * Edits one scene of a light group and writes it to storage and to the mesh devices. The group and
 * scene come from intent extras; a Scene object is filled with the group's lights and scene
 * sockets, and SceneDeviceAdapter shows them in one list. Switch-type rows send open or close
 * commands at once and record the on state in onMeshAddresses. Other rows open
 * SceneAddAfterSettingActivity, whose result changes the scene's light values in onActivityResult.
 * saveData then stores the scene in the group and in a SceneData row, sends one scene command per
 * device using those values and onMeshAddresses, and closes the screen after a delay; showDelete
 * removes the scene instead.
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
import android.widget.CompoundButton;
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
import com.dalvora.utils.ListUtils;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * Screen for editing a scene's name and per-device state; it must be started with GroupMeshAddress
 * and SceneId extras, or it closes itself during creation.
 */
public class SceneAddAfterActivity extends BaseActivity {
    @BindView(R.id.id_et_name)
    public EditText idEtName;
    @BindView(R.id.id_tv_name)
    public TextView idTvName;
    @BindView(R.id.id_bt_save)
    public Button idBtSave;
    /**
     * Device list of the scene, backed by deviceAdapter.
     */
    @BindView(R.id.id_lv_ac_scene)
    public ListView idLvLight;
    /**
     * Two-item selector; at each launch of the setting screen, any index other than 0 is passed as
     * AllControl = true.
     */
    @BindView(R.id.id_tb_ac_scene)
    public TouchButton idTbChoose;

    public final static String TAG = SceneAddAfterActivity.class.getSimpleName();

    private ComTitleBar titleBar;
    private SceneDeviceAdapter deviceAdapter;
    private List<Integer> pendingMeshAddresses = new ArrayList<>();
    /**
     * Mesh addresses whose row switch is on. Switch listeners add and remove entries, with
     * contains checks so no address is stored twice; saveData reads it to choose 100 (on) or 0
     * (off) for switch-type devices and sockets.
     */
    private List<Integer> onMeshAddresses = new ArrayList<>();
    private List<Integer> savedMeshAddresses = new ArrayList<>();
    /**
     * Group found by the GroupMeshAddress extra; creation stops with finish() when no group
     * matches.
     */
    private Group group;
    /**
     * Scene being edited; its id, name and icon come from the intent, and its device lists are
     * refilled by notifyAdapter.
     */
    private Scene scene;
    /**
     * -1 when the intent has no GroupMeshAddress extra.
     */
    private int groupMeshAddress;
    private int sceneId;
    private String sceneName, sceneIconName;
    boolean hasChanges = false;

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
        // Left title item asks whether to save before leaving; the second right item asks to
        // delete the scene.
        titleBar.setOnTitleItemListener(new ComTitleBar.OnTitleItemListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.id_tv_base_titleleft) {
                    showSaveDialog();
                }else if (id ==R.id.id_tv_base_titleright_2){
                    showDelete();
                }
            }
        });

        // Selector color follows the chosen index: 0 gives the start color, 1 the end color.
        idTbChoose.setItems(getResources().getStringArray(R.array.ac_touchbutton_scene_select));
        idTbChoose.setOnChooseItemListener(new TouchButton.OnChooseItemListener() {
            @Override
            public void onChooseItem(int index, String textValue) {
                if (index == 0) {
                    idTbChoose.setChooseColor(getResources().getColor(R.color.ac_main_fm_light_tb_start_color));
                } else if (index == 1) {
                    idTbChoose.setChooseColor(getResources().getColor(R.color.ac_main_fm_light_tb_end_color));
                }
            }
        });

        // Adapter starts with no data; setData fills it at the end of this method and again in
        // notifyAdapter.
        deviceAdapter = new SceneDeviceAdapter(this, R.layout.adapter_item_scene_light_lv, null);
        idLvLight.setAdapter(deviceAdapter);

        groupMeshAddress = getIntent().getIntExtra("GroupMeshAddress", -1);
        group = Groups.getInstance().getByMeshAddress(groupMeshAddress);
        if (group == null) {
            finish();
            return;
        }
        // Both the group and the scene id must be present; a missing SceneId gives -1 and closes
        // the screen.
        sceneId = getIntent().getIntExtra("SceneId", -1);
        sceneName = getIntent().getStringExtra("SceneName");
        sceneIconName = getIntent().getStringExtra("SceneIconName");
        if (sceneId == -1) {
            finish();
            return;
        }

        scene = new Scene();
        scene.name = sceneName;
        scene.icon = sceneIconName;
        scene.id = sceneId;

        idTvName.setText(group.name);
        idEtName.setText(scene.name);
        // Places the cursor after the prefilled name.
        idEtName.setSelection(scene.name.length());
        List<IDevice> data = new ArrayList<>();

        // Each group light is added through copyNew() instead of adding the group's own object.
        // The loop holds the lock of the group's list so other code synchronizing on that list
        // cannot change it while it is read.
        scene.lightList.clear();
        synchronized (group.getLightList()) {
            List<Light> lightList = group.getLightList();
            for (int i = 0; i < lightList.size(); i++) {
                scene.lightList.add(lightList.get(i).copyNew());
            }
        }

        scene.sceneSocketList.clear();
        // Same as for lights, under the lock of the socket list.
        synchronized (group.getSceneSocketList()) {
            List<SceneSocket> sceneSocketList = group.getSceneSocketList();
            for (int i = 0; i < sceneSocketList.size(); i++) {
                scene.sceneSocketList.add(sceneSocketList.get(i).copyNew());
            }
        }

        // Lights come first and sockets after them, so adapter positions follow this order and the
        // setting button's position tag maps back to the same device.
        data.addAll(scene.lightList);
        data.addAll(scene.sceneSocketList);
        deviceAdapter.setData(data);
    }

    /**
     * Save button stores the scene directly, without the confirm dialog used for leaving.
     */
    @OnClick(R.id.id_bt_save)
    public void onViewClickedBySave() {
        saveData();
    }

    //id_iv_adapter_com_choose
    class LightChooseAdapter extends ComGvAdapter<Light> {

        private Map<Integer, Boolean> checkedMap = new HashMap<>();

        public LightChooseAdapter(Context context, int layoutResId, List<Light> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(ComGvViewHolder helper, Light item, int pos) {
            helper.setText(R.id.id_tv_adapter_com, item.name);
            helper.setImageResource(R.id.id_iv_adapter_com, item.icon);
            ImageView icon = helper.getView(R.id.id_iv_adapter_com_choose);
            // get() result is unboxed, so every light shown needs an entry in checkedMap.
            if (checkedMap.get(item.meshAddress)) {
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.GONE);
            }
        }

        /**
         * Replaces the marks with the given map's entries and redraws; later changes to the
         * caller's map are not seen here.
         */
        void setCheckedMap(Map<Integer, Boolean> checkedMap) {
            this.checkedMap.clear();
            this.checkedMap.putAll(checkedMap);
            notifyDataSetChanged();
        }

        /**
         * Returns the adapter's own map, so the caller's edits show after the next redraw.
         */
        Map<Integer, Boolean> getCheckedMap() {
            return checkedMap;
        }
    }

    /**
     * 场景设备列表
     */
    class SceneDeviceAdapter extends ComGvAdapter<IDevice> {

        public SceneDeviceAdapter(Context context, int layoutResId, List<IDevice> data) {
            super(context, layoutResId, data);
        }

        @Override
        public void setData(List<IDevice> data) {
            if (data == null || data.size() < 0) {
                return;
            }
            this.data.clear();
            this.data.addAll(data);
            Lights.clearOffLineIDevice(this.data);
            notifyDataSetChanged();
        }


        @Override
        protected void convert(ComGvViewHolder helper, IDevice item, int pos) {
            helper.setTextColor(R.id.id_tv_adapter_ac_scene_item_1,
                    R.color.ac_scene_setting_item_tv_name_text_color);
            helper.setText(R.id.id_tv_adapter_ac_scene_item_1, item.getName());
            int mode = item.getMode();


            if (mode != 81 && mode != 201) {
                helper.getView(R.id.id_iv_adapter_scene_item_2).setVisibility(View.VISIBLE);
                helper.getView(R.id.id_iv_adapter_ac_scene_item_3).setVisibility(View.VISIBLE);
                helper.getView(R.id.id_sbx_adapter_ac_scene_item_4).setVisibility(View.GONE);
                // Mode 82 then also takes the else branch below: 82 / 4 = 20, which matches
                // neither 80 nor 81, so icon_scene_m stays, and 82 % 4 = 2 sets the hidden color
                // image; the setting button still works.
                if (mode == 82) {
                    helper.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_m);
                    helper.getView(R.id.id_iv_adapter_scene_item_2).setVisibility(View.INVISIBLE);
                    helper.getView(R.id.id_sbx_adapter_ac_scene_item_4).setVisibility(View.GONE);
                }
                if (mode == 83) {
                    // Looks up the live Light by mesh address to read its relayMode; both branches
                    // show the switch and hide the setting button and differ only in the color
                    // icon.
                    Light light = Lights.getInstance().getByMeshAddress(item.getMeshAddress());
                    SwitchButtonX sbx = helper.getView(R.id.id_sbx_adapter_ac_scene_item_4);
                    sbx.setBackColor(getResources().getColorStateList(R.drawable.xml_all_sbx_bg));
                    if (light.relayMode == Light.RelayMode.Light) {
                        sbx.setVisibility(View.VISIBLE);
                        helper.getView(R.id.id_iv_adapter_ac_scene_item_3).setVisibility(View.GONE);
                        helper.setImageResource(R.id.id_iv_adapter_scene_item_2, R.drawable.ic_scene_color_sc);
                        helper.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_g);
                    } else {
                        sbx.setVisibility(View.VISIBLE);
                        helper.getView(R.id.id_iv_adapter_ac_scene_item_3).setVisibility(View.GONE);
                        helper.setImageResource(R.id.id_iv_adapter_scene_item_2, R.drawable.ic_scene_color_relay_power);
                        helper.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_g);
                    }
                    // Clears the old listener before setChecked. Rows are reused, so a listener
                    // from an earlier bind would otherwise fire and send a command for another
                    // device.
                    sbx.setOnCheckedChangeListener(null);
                    sbx.setChecked(onMeshAddresses.contains(item.getMeshAddress()));
                    // Toggling sends the open or close command right away, so the device follows
                    // the switch while editing, and records the state for saveData.
                    sbx.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
                        if (item.getMode() == 83) {
                            if (isChecked) {
                                if (!onMeshAddresses.contains(item.getMeshAddress())) {
                                    onMeshAddresses.add(item.getMeshAddress());
                                }
                                Command.setCommOpenBlePlug(item.getMeshAddress());
                            } else {
                                if (onMeshAddresses.contains(item.getMeshAddress())) {
                                    // Integer.valueOf makes remove() work on the value;
                                    // remove(int) would remove by position.
                                    onMeshAddresses.remove(Integer.valueOf(item.getMeshAddress()));
                                }
                                Command.setCommCloseBlePlug(item.getMeshAddress());
                            }
                        }
                    });
                } else {
                    // mode / 4 picks the device icon, mode % 4 the color type icon
                    int lowByte;
                    // Example: mode 14 gives 14 / 4 = 3, so case 3; it is not 12, so icon_scene_d
                    // is used. Quotients 24 to 27 cover modes 96 to 111.
                    switch (mode / 4) {
                        case 0:
                        case 24:
                            helper.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_a);
                            break;
                        case 1:
                        case 25:
                            // For case 1 the low byte is the mode itself: mode 4 gives
                            // icon_scene_a, modes 5 to 7 give icon_scene_b; in case 25, 100 gives
                            // icon_scene_a and 101 to 103 give icon_scene_b.
                            lowByte = mode & 0xff;
                            if (lowByte != 4 && lowByte != 100) {
                                helper.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_b);
                            } else {
                                helper.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_a);
                            }
                            break;
                        case 2:
                        case 26:
                            lowByte = mode & 0xff;
                            // Mode 8 or 104 gives icon_scene_b; 9 to 11 and 105 to 107 give
                            // icon_scene_c.
                            if (lowByte != 8 && lowByte != 104) {
                                helper.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_c);
                            } else {
                                helper.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_b);
                            }
                            break;
                        case 3:
                        case 27:
                            // Only mode 12 gives icon_scene_c; 13 to 15 and 108 to 111 give
                            // icon_scene_d.
                            if (mode == 12) {
                                helper.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_c);
                            } else {
                                helper.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_d);
                            }
                            break;
                        case 4:
                            if (mode == 16) {
                                helper.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_d);
                            } else {
                                helper.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_e);
                            }
                            break;
                        case 5:
                            if (mode == 20) {
                                helper.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_e);
                            } else {
                                helper.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_f);
                            }
                            break;
                        case 6:
                            // Only mode 24 sets a device image in this case; 25 to 27 set none
                            // here.
                            if (mode == 24) {
                                helper.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_f);
                            }
                            break;
                        case 16:
                            helper.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_g);
                            break;
                        case 17:
                            if (mode == 68) {
                                helper.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_g);
                            } else {
                                helper.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_h);
                            }
                            break;
                        case 18:
                            if (mode == 72) {
                                helper.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_h);
                            } else {
                                helper.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_i);
                            }
                            break;
                        case 19:
                            if (mode == 76) {
                                helper.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_i);
                            } else {
                                helper.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_j);
                            }
                            break;
                        case 20:
                            // 80 gives icon_scene_j and 81 gives icon_scene_k; 82 and 83 set
                            // nothing here.
                            if (mode == 80) {
                                helper.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_j);
                            } else if (mode == 81) {
                                helper.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_k);
                            }
                            break;
                        // Any other quotient sets no device image.
                        default:
                            break;
                    }

                    // Example: mode 66 gives 66 % 4 = 2, so the cx color icon; mode 67 gives 3,
                    // the rgb icon.
                    switch (mode % 4) {
                        case 0:
                            helper.setImageResource(R.id.id_iv_adapter_scene_item_2, R.drawable.ic_scene_color_rgbcx);
                            break;
                        case 1:
                            helper.setImageResource(R.id.id_iv_adapter_scene_item_2, R.drawable.ic_scene_color_sc);
                            break;
                        case 2:
                            helper.setImageResource(R.id.id_iv_adapter_scene_item_2, R.drawable.ic_scene_color_cx);
                            break;
                        case 3:
                            helper.setImageResource(R.id.id_iv_adapter_scene_item_2, R.drawable.ic_scene_color_rgb);
                            break;
                        default:
                            break;
                    }

                    ImageView setting = helper.getView(R.id.id_iv_adapter_ac_scene_item_3);
                    // The position is stored on the view and read when it is clicked, so the
                    // handler uses the position from this row's latest bind.
                    setting.setTag(pos);
                    setting.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            System.out.println(" sceneaddafterac ==== click ");
                            int index = (Integer) setting.getTag();
                            IDevice device = (IDevice) deviceAdapter.getItem(index);
                            // Opens the setting screen for this device with the group address and
                            // AllControl; request code 1002 is what onActivityResult matches.
                            Intent intent = new Intent(context, SceneAddAfterSettingActivity.class);
                            intent.putExtra("LightMeshAddress", device.getMeshAddress());
                            intent.putExtra("GroupMeshAddress", groupMeshAddress);
                            intent.putExtra("AllControl", idTbChoose.getChooseIndex() != 0);
                            startActivityForResult(intent, 1002);
                        }
                    });
                    helper.getView(R.id.id_tv_adapter_scene_item_2).setVisibility(View.GONE);
                }
            } else {
                // Switch-only row for modes 81 and 201: the color image is INVISIBLE so it keeps
                // its space, the setting button is gone and the switch is shown.
                helper.getView(R.id.id_iv_adapter_scene_item_2).setVisibility(View.INVISIBLE);
                helper.getView(R.id.id_iv_adapter_ac_scene_item_3).setVisibility(View.GONE);
                SwitchButtonX sbx = helper.getView(R.id.id_sbx_adapter_ac_scene_item_4);
                // Listener cleared before setChecked for the same reuse reason as in the mode 83
                // row.
                sbx.setOnCheckedChangeListener(null);
                sbx.setTag(pos);
                sbx.setChecked(onMeshAddresses.contains(item.getMeshAddress()));
                sbx.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
                    // For mode 81 and for any other mode reaching this row, on adds the address
                    // and sends the open command, and off removes it and sends the close command.
                    if (item.getMode() == 81) {
                        if (isChecked) {
                            if (!onMeshAddresses.contains(item.getMeshAddress())) {
                                onMeshAddresses.add(item.getMeshAddress());
                            }
                            Command.setCommOpenBlePlug(item.getMeshAddress());

                        } else {
                            if (onMeshAddresses.contains(item.getMeshAddress())) {
                                onMeshAddresses.remove(Integer.valueOf(item.getMeshAddress()));
                            }
                            Command.setCommCloseBlePlug(item.getMeshAddress());
                        }
                    } else {
                        if (isChecked) {
                            if (!onMeshAddresses.contains(item.getMeshAddress())) {
                                onMeshAddresses.add(item.getMeshAddress());
                            }
                            Command.setCommOpenBlePlug(item.getMeshAddress());
                        } else {
                            if (onMeshAddresses.contains(item.getMeshAddress())) {
                                onMeshAddresses.remove(Integer.valueOf(item.getMeshAddress()));
                            }
                            Command.setCommCloseBlePlug(item.getMeshAddress());
                        }
                    }

                });
                sbx.setVisibility(View.VISIBLE);
                sbx.setBackColor(getResources().getColorStateList(R.drawable.xml_all_sbx_bg));
                // Mode 81 gets icon_scene_k; the other mode that reaches this row, 201, gets the
                // socket icon.
                if (mode == 81) {
                    helper.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_k);
                } else {
                    helper.setImageResource(R.id.id_iv_adapter_scene_item_1, R.drawable.icon_scene_z_socket);
                }
            }

        }
    }

    /**
     * Refills the scene's lists and the adapter from the group's current lights and sockets. It
     * adds the group's own entries, not copyNew() results, and takes no lock. Called from onResume
     * and when a scene notification arrives; does nothing before the adapter exists.
     */
    private void notifyAdapter() {
        if (deviceAdapter != null) {
            List<IDevice> data = new ArrayList<>();
            scene.lightList.clear();
            scene.lightList.addAll(group.getLightList());
            scene.sceneSocketList.clear();
            scene.sceneSocketList.addAll(group.getSceneSocketList());
            data.addAll(scene.lightList);
            data.addAll(scene.sceneSocketList);
            deviceAdapter.setData(data);
        }


    }

    /**
     * Needs a non-empty name after trimming, so a name of only spaces shows the snackbar and saves
     * nothing. Otherwise the order is: update the scene, add it to the group, sort by id and
     * persist the group, upsert the SceneData row, send one scene command per device, then close
     * after a delay.
     */
    private void saveData() {
        String name = idEtName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showSnackBar(R.string.snack_ac_scene_the_name_is_not_empty);
            return;
        }

        scene.name = name;
        // The stored icon index is derived from the icon name received in the intent.
        scene.iconId = Scene.getIconIndexByIcon(scene.icon);
        group.getSceneList().add(scene);
        // Keeps the group's scene list ordered by id before SqlDataSave persists it.
        ListUtils.sort(group.getSceneList(), new String[]{"id"}, new boolean[]{true});
        SqlDataSave.saveGroupOnlyScene(MainActivity.meshName, group);

        // LitePal query with ? placeholders; all three values are passed as strings. The key is
        // account, group address and scene id.
        List<SceneData> sceneDatas = DataSupport
                .where("AccountName = ? and "
                                + "groupMeshAddress = ? and "
                                + "sceneId = ?",
                        MainActivity.meshName,
                        String.valueOf(groupMeshAddress),
                        String.valueOf(sceneId))
                .find(SceneData.class);
        SceneData sceneData = null;
        // Only the first matching row is updated; if none matches, a new row with the same key is
        // inserted.
        if (sceneDatas != null && sceneDatas.size() > 0) {
            sceneData = sceneDatas.get(0);
        }
        if (sceneData != null) {
            sceneData.setName(scene.name);
            sceneData.setIcon(scene.icon);
            sceneData.save();
        } else {
            SceneData newSceneData = new SceneData();
            newSceneData.setAccountName(MainActivity.meshName);
            newSceneData.setSceneId(scene.id);
            newSceneData.setGroupMeshAddress(groupMeshAddress);
            newSceneData.setName(scene.name);
            newSceneData.setIcon(scene.icon);
            newSceneData.save();
        }


        loading_Show();
        loading_setMessage(getString(R.string.loading_ac_scene_saving_scene_details));
        // Mode 81 and 83 lights send only on (100) or off (0), taken from the switches collected in
        // onMeshAddresses. Every other light sends its own brightness, temperature and color.
        for (Light light : scene.getLightList()) {
            if (light.mode == 81 || light.mode == 83) {
                if (onMeshAddresses.contains(light.meshAddress)) {
                    Command.setCommSetSceneInfo(light.meshAddress, sceneId, 100, 0, 0, 200);
                } else {
                    //都是关闭的
                    Command.setCommSetSceneInfo(light.meshAddress, sceneId, 0, 0, 0, 200);
                }
            } else {
                Command.setCommSetSceneInfo(light.meshAddress, sceneId, light.brightness, light.temperature, light.color, 200);
            }
        }

        // Sockets follow the same on or off rule as the switch-type lights: 100 if their address
        // is in onMeshAddresses, 0 otherwise.
        for (SceneSocket sceneSocket : scene.getSceneSocketList()) {
            if (onMeshAddresses.contains(sceneSocket.getMeshAddress())) {
                Command.setCommSetSceneInfo(sceneSocket.getMeshAddress(), sceneId, 100, 0, 0, 200);
            } else {
                Command.setCommSetSceneInfo(sceneSocket.getMeshAddress(), sceneId, 0, 0, 0, 200);
            }
        }


        // Waits 200 ms per light plus 1000 ms before reporting success; for example, 5 lights give
        // 5 * 200 + 1000 = 2000 ms. It then waits another 1000 ms and closes. Only lights count
        // toward the delay, not sockets.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loading_DismissWithSuccess(getString(R.string.loading_ac_scene_scene_details_successfully_saved));
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        finish();
                    }
                }, 1000);
            }
        }, scene.getLightList().size() * 200 + 1000);

    }

    /**
     * Asks for confirmation before deleting. The dialog is two thirds of the screen wide and 135
     * dp high, and tapping outside it does not close it.
     */
    private void showDelete() {
        final Dialog dialog = DialogUtils.getDialog(this,
                R.layout.save_dialog_layout,
                DialogUtils.gravity,
                DialogUtils.animStyle,
                AppCache.screenTwoThirdsWidth,
                ScreenUtils.dp2px(this, 135));

        TextView title = dialog.getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_2_1);
        title.setText(R.string.dialog_ac_scene_warning);

        TextView info = dialog.getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_2_2);
        info.setText(R.string.dialog_ac_scene_do_you_want_to_delete_this_scene);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming Back leaves the dialog's two buttons as the only way to close it.
                if (keyCode == KeyEvent.KEYCODE_BACK){
                    return true;
                }
                return false;
            }
        });
        dialog.findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_2_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Removes every SceneData row for this account, group and scene, then sends the
                // delete command to the group.
                DataSupport.deleteAll(SceneData.class,
                        "AccountName = ? and " +
                                "groupMeshAddress = ? and sceneId = ?",
                        MainActivity.meshName,
                        String.valueOf(groupMeshAddress),
                        String.valueOf(sceneId));

                Command.setCommDeleteScene(groupMeshAddress, sceneId);
                // Only touches the group's list when the scene is in it, for example when it was
                // saved before; otherwise only the row removal and the command take effect.
                if (group.containsScene(sceneId)) {
                    Scene tagScene = group.getSceneById(sceneId);
                    group.getSceneList().remove(tagScene);
                    SqlDataSave.saveGroupOnlyScene(MainActivity.meshName, group);

                }
                // Dismiss comes before finish() so the dialog does not outlive the activity.
                dialog.dismiss();
                finish();
            }
        });

        dialog.findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_2_2)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

        dialog.show();
    }

    /**
     * Shown on Back and on the title bar's left item. Confirm runs saveData, which may stop early
     * on an empty name and keep the screen open; the other button closes without saving.
     */
    private void showSaveDialog() {
        final Dialog dialog = DialogUtils.getDialog(this,
                R.layout.confirm_dialog_layout,
                DialogUtils.gravity,
                DialogUtils.animStyle,
                AppCache.screenTwoThirdsWidth,
                ScreenUtils.dp2px(this, 150));

        TextView title = dialog.getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_2_1);
        title.setText(R.string.custom_error_back_show_title);

        TextView info = dialog.getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_2_2);
        info.setText(R.string.custom_error_back_show_info);

        dialog.setCanceledOnTouchOutside(false);
        // Back is consumed so that Back cannot dismiss this dialog itself.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK){
                    return true;
                }
                return false;
            }
        });
        dialog.findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_2_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                saveData();
            }
        });

        dialog.findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_2_2)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        finish();
                    }
                });

        dialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002) {
            if (data != null) {
                Bundle bundle = data.getBundleExtra("LightChange");
                if (bundle != null) {
                    boolean isAllControl = bundle.getBoolean("AllControl");
                    int meshAddress = bundle.getInt("LightChangeAddress");

                    int lum = bundle.getInt("LightChangeLum", 0);
                    int temp = bundle.getInt("LightChangeTemp", 0);
                    int color = bundle.getInt("LightChangeColor", 0);
                    if (isAllControl) {
                        for (Light light : scene.getLightList()) {
                            if (light.mode == 81) {
                            } else {
                                light.brightness = lum;
                                light.temperature = temp;
                                light.color = color;
                            }
                        }
                    } else {
                        // containsLight guards against an address that is not in the scene, so
                        // getLightBymesh is only called for a light that exists.
                        if (scene.containsLight(meshAddress)) {
                            Light light = scene.getLightBymesh(meshAddress);
                            light.brightness = lum;
                            light.temperature = temp;
                            light.color = color;
                        }
                    }
                }
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is answered with the save dialog instead of closing the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            showSaveDialog();
            return true;
        }
        // Other keys and other Back actions keep default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        notifyAdapter();
    }


    @Override
    protected void onStart() {
        super.onStart();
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
            public void onLogout() {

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
            public void onPasswordError() {
                loading_DismissWithFailure(getString(R.string.loading_login_fail));
            }

            @Override
            public void onMeshOffline() {
                loading_DismissWithFailure(getString(R.string.loading_login_fail));
            }

            @Override
            public void onSensorNotify() {

            }

            @Override
            public void onLightNotify() {

            }
        });
        // Scene notifications refresh the list through runOnUiThread, because adapter updates must
        // run on the UI thread.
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
}
