/*
 * Shows a grid where the user picks the group that a dynamic scene controls, and sends that choice
 * to the mesh. Cell 0 is an extra "all" cell with address 0xffff, and the real groups follow it.
 * On create, the scene is looked up by the mesh address passed in the intent, and the screen
 * closes if the lookup fails. A scene-info request is then sent, and the sensor listener
 * registered in onStart writes the reply into the shared scene record and highlights the matching
 * cell. A tap selects or clears a cell, a long press opens the setting screen for that cell, and
 * save sends the controller command and then closes the screen.
 */
package com.raldazo.sheng.model.ui_sensor.dynamicscene;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnItemLongClick;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.adapter.gvlv.ComGvAdapter;
import com.dalvora.adapter.gvlv.ComGvViewHolder;
import com.dalvora.utils.ResourcesUtils;
import com.dalvora.utils.ScreenUtils;
import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.raldazo.sheng.appconfig.uicommand.Command;
import com.raldazo.sheng.appconfig.uilistener.LoginListener;
import com.raldazo.sheng.appconfig.uilistener.SensorListener;
import com.raldazo.sheng.model.bean.light.DynamicScene;
import com.raldazo.sheng.model.bean.light.DynamicScenes;
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.ui_sensor.BaseSensorActivity;

import java.util.Calendar;
import java.util.List;

/*
 * 描述：传感器动态场景--详情界面
 */
public class DynamicSceneNewActivity extends BaseSensorActivity {

    public static final String TAG = DynamicSceneNewActivity.class.getSimpleName();
    @BindView(R.id.id_tv_name)
    public TextView idTvName;
    @BindView(R.id.id_tv_menu)
    public TextView idTvMenu;
    @BindView(R.id.id_gv_ac_pir_group)
    public GridView idGvGroup;
    @BindView(R.id.id_bt_save)
    public Button idBtSave;
    /**
     * Scene address read from the intent extra, or -1 if the extra is missing. The same value is
     * used for the look-up, for every command and for the extra passed to the setting screen.
     */
    private int sceneMeshAddress;
    /**
     * Shared record from the DynamicScenes singleton. Its ctrAddress holds the current choice,
     * where -1 means none and 0xffff means all.
     */
    private DynamicScene dynamicScene;
    private GroupChoiceAdapter groupAdapter;
    private ComTitleBar titleBar;

    @OnClick(R.id.id_tv_menu)
    public void onViewClickedByMenu() {
        showPop(idTvMenu);
    }

    @OnClick(R.id.id_bt_save)
    public void onViewClickedBySave() {
        saveData();
    }

    @OnItemClick(R.id.id_gv_ac_pir_group)
    public void onViewItemClicked(int position) {
        // Position 0 is the synthetic "all" cell, so it maps to 0xffff instead of an adapter item.
        if (position == 0) {
            dynamicScene.ctrAddress = 0xffff;
        } else {
            Group group = (Group) groupAdapter.getItem(position);
            dynamicScene.ctrAddress = group.meshAddress;
        }
        // Tapping the cell that is already chosen clears the choice. For example, if group 0x8001
        // is highlighted and tapped again, ctrAddress becomes -1 and no cell stays highlighted.
        if (dynamicScene.ctrAddress == groupAdapter.getChoiceAddress()) {
            dynamicScene.ctrAddress = -1;
        }
        groupAdapter.setChoiceAddress(dynamicScene.ctrAddress);
    }

    @OnItemLongClick(R.id.id_gv_ac_pir_group)
    public boolean onViewItemLongClicked(int position) {
        // Defaults to the "all" cell's label and address, and only a real group replaces them.
        String name = getString(R.string.ac_assessories_all);
        int meshAddress = 0xffff;
        if (position != 0) {
            Group group = (Group) groupAdapter.getItem(position);
            meshAddress = group.meshAddress;
            name = group.name;
        }
        // Sends the open-light command to the pressed cell's address, then opens the setting
        // screen with the scene address and the cell name.
        Command.setCommOpenLight(meshAddress);
        Intent intent = new Intent(this, DynamicSceneNewSettingActivity.class);
        intent.putExtra("DynamicSceneMeshAddress", sceneMeshAddress);
        intent.putExtra("DynamicSceneGroupName", name);
        startActivity(intent);
        // Returning true consumes the long press, so the item-click handler does not also toggle
        // the selection.
        return true;
    }

    private void saveData() {
        // No room chosen (-1), so the loader is shown only to display the failure message, and
        // nothing is sent.
        if (dynamicScene.ctrAddress == -1) {
            loading_Show();
            loading_DismissWithFailure(getString(R.string.ac_pir_please_select_a_room));
            return;
        }
        loading_Show();
        loading_setMessage(getString(R.string.loading_ac_assessories_set_data));
        // No reply is awaited: success is shown after a fixed 1 s, and the screen closes 1 s after
        // that.
        Command.setCommController(this.sceneMeshAddress, dynamicScene.ctrAddress);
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
     * 刷新adapter
     */
    public void notifyAdapter() {
        // The adapter is null until onActivityCreate builds it, so an early call is ignored.
        if (groupAdapter != null) {
            groupAdapter.setData(Groups.getInstance().get());

        }
    }

    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.activity_sensor_first_page);
        setBaseWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusColor(R.color.transparent);
        showComTitleBar();
        titleBar = getComTitleBar();
        titleBar.setTitleLeftResource(com.xys.libzxing.R.drawable.ic_back);
        titleBar.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        titleBar.setOnTitleItemListener(new ComTitleBar.OnTitleItemListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.id_tv_base_titleleft:
                        showSaveDialog();
                        break;
                }
            }
        });

        goneWidget(R.id.id_sbx_open);
        setRadiusBoundBackgroundOnlyNormal(idTvMenu,
                ScreenUtils.dp2px(this, 1),
                com.dalvora.widget.R.color.black,
                R.color.transparent);

        // Column count is (screen width − 40dp − 34dp) / 100dp using integer division. For
        // example, on a 360px-wide screen at density 1, this gives (360 − 40 − 34) / 100 = 2
        // columns.
        int width = ((ScreenUtils.widthPixels(this) - ScreenUtils.dp2px(this, 40)) - ScreenUtils.dp2px(this, 34)) / ScreenUtils.dp2px(this, 100);
        int horizontal = ScreenUtils.dp2px(this, 20);
        int vertical = ScreenUtils.dp2px(this, 15);
        idGvGroup.setPadding(horizontal, vertical, horizontal, vertical);
        idGvGroup.setNumColumns(width);
        // Starts with no data; the groups are set only after the scene lookup succeeds.
        groupAdapter = new GroupChoiceAdapter(this, R.layout.adapter_item_com_gv, null);
        idGvGroup.setAdapter(groupAdapter);

        sceneMeshAddress = getIntent().getIntExtra("DynamicSceneMeshAddress", -1);
        // A missing extra gives -1, which is expected to find no scene and close the screen.
        dynamicScene = DynamicScenes.getInstance().getByMeshAddress(sceneMeshAddress);
        if (dynamicScene == null) {
            finish();
            return;
        }
        // Fills the base-class fields with this scene's address and mode.
        sensorMeshAddress = sceneMeshAddress;
        sensorType = dynamicScene.mode;

        idTvName.setText(dynamicScene.name);
        groupAdapter.setData(Groups.getInstance().get());
        setRadiusBoundLinearBackgroundOnlyNormal(idBtSave,
                1,
                R.color.ac_all_bt_bg_start_press_color,
                R.color.ac_all_bt_bg_center_press_color,
                R.color.ac_all_bt_bg_end_press_color);

        // After 500 ms the info request is sent three times in a row. The loader then reports
        // success 2 s later whether or not a reply has arrived.
        loading_Show();
        loading_setMessage(getString(R.string.loading_ac_assessories_loading_data));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Command.setCommGetDynamicSceneInfo(sceneMeshAddress);
                Command.setCommGetDynamicSceneInfo(sceneMeshAddress);
                Command.setCommGetDynamicSceneInfo(sceneMeshAddress);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loading_DismissWithSuccess(getString(R.string.loading_ac_assessories_get_data_success));
                    }
                }, 2000);
            }
        }, 500);
    }

    @Override
    protected void onDialogClickToSaveData() {
        saveData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the group list from the Groups singleton on every resume, so groups changed
        // while the screen was hidden appear.
        notifyAdapter();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // dynamicScene is still null here if onActivityCreate closed the screen early, hence the
        // check.
        if (idTvName != null && dynamicScene != null) {
            idTvName.setText(dynamicScene.name);
        }
        // Login stages drive the loading dialog text. Both mesh offline and a password error end
        // with the login-failure message.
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
            public void onLightNotify() {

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
            public void onSensorNotify() {

            }
        });

        // Of these callbacks, only sensorDynamicSceneGetData does anything; the rest are empty.
        SensorListener.getIntance().setSensorListener(new SensorListener.OnSensorListener() {
            @Override
            public void sensorHcmGetData(int sceneMeshAddress, int value, boolean isCtrCapacity, int hour, int minute, int second) {

            }

            @Override
            public void sensorSwitchCtrlGroupAddress(int address) {

            }

            @Override
            public void sensorVoiceGetData(int address) {

            }

            @Override
            public void sensorRepeaterGetData(Calendar calendar) {

            }

            @Override
            public void sensorPirTimeAndBrightness(int address, int model, int holdTime, int delayTime, int lightness) {

            }

            @Override
            public void sensorPirGen2GroupAndTimeAndBrightness(int meshAddress, int timingHold, int unTimingHold, int delayTime, int daylightLevel) {

            }

            @Override
            public void sensorPirgen2Daylightspeed(int speed) {

            }

            @Override
            public void sensorLightLuxGroupAddress(int highLux, int lowLux, int ctr, int address) {

            }

            @Override
            public void sensorPhotoCellluxandgroup(int value1, int value2, int value3, int value4) {

            }

            @Override
            public void sensorSceneSwitchGetData(int ctrMode, List<Integer> siteList, int ctrTiming) {

            }

            @Override
            public void sensorDynamicSceneGetData(int ctrAddress, int ctrMode, int ctrSpeed, List<DynamicScene.ColorBean> ctrColorIndexs) {
                // The reply overwrites the shared scene record, including the choice, so a
                // selection the user made before the reply arrived is replaced.
                dynamicScene.ctrMode = ctrMode;
                dynamicScene.ctrAddress = ctrAddress;
                dynamicScene.ctrSpeed = ctrSpeed;
                dynamicScene.ctrColorIndexs = ctrColorIndexs;
                // The adapter refresh is posted to the UI thread, so this callback can safely
                // arrive on another thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        groupAdapter.setChoiceAddress(dynamicScene.ctrAddress);
                    }
                });
            }

            @Override
            public void sensorSwitchCheckStatus(int meshAddress, int switchMeshAddress1, int switchMeshAddress2, int addressNumber) {

            }
        });
    }

    /**
     * Adds a leading "all" cell in front of the group list. choiceAddress uses the same codes as
     * ctrAddress: -1 for none and 0xffff for all.
     */
    class GroupChoiceAdapter extends ComGvAdapter<Group> {
        private int choiceAddress;

        public GroupChoiceAdapter(Context context, int layoutId, List<Group> data) {
            super(context, layoutId, data);
            choiceAddress = -1;
        }

        public int getChoiceAddress() {
            return choiceAddress;
        }

        @Override
        public int getCount() {
            // One extra cell for "all". With 3 groups the count is 4, and positions 1–3 map to
            // groups 0–2.
            return super.getCount() + 1;
        }

        /**
         * Redraws the grid so the highlight moves to the new address.
         */
        public void setChoiceAddress(int choiceAddress) {
            this.choiceAddress = choiceAddress;
            notifyDataSetChanged();
        }

        @Override
        protected void convert(ComGvViewHolder holder, Group data, int position) {
            // The "all" cell ignores data and is highlighted only when choiceAddress is 0xffff.
            if (position == 0) {
                holder.setText(R.id.id_tv_adapter_com, getString(R.string.ac_assessories_all));
                holder.setImageResource(R.id.id_iv_adapter_com, ResourcesUtils.getDrawableId(DynamicSceneNewActivity.this, "xml_group_on_or_off"));
                if (choiceAddress == 0xffff) {
                    holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_press_color);
                    holder.setImgSelected(R.id.id_iv_adapter_com, true);
                    holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.VISIBLE);
                } else {
                    holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_normal_color);
                    holder.setImgSelected(R.id.id_iv_adapter_com, false);
                    holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.GONE);
                }
            } else {
                holder.setText(R.id.id_tv_adapter_com, data.name);
                holder.setImageResource(R.id.id_iv_adapter_com, ResourcesUtils.getDrawableId(DynamicSceneNewActivity.this, data.icon));
                // A group cell is highlighted when its mesh address equals the current choice.
                if (data.meshAddress == choiceAddress) {
                    holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_press_color);
                    holder.setImgSelected(R.id.id_iv_adapter_com, true);
                    holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.VISIBLE);
                } else {
                    holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_normal_color);
                    holder.setImgSelected(R.id.id_iv_adapter_com, false);
                    holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.GONE);
                }
            }
        }

        @Override
        public Group getItem(int position) {
            // Position 0 has no Group and returns null, which is why callers handle position 0
            // first. Other positions shift down by one into the group list.
            if (position == 0) return null;
            return (Group) super.getItem(position - 1);
        }

    }
}
