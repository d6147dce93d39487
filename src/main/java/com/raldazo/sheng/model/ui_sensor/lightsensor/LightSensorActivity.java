/*
 * Screen for choosing which room, or all rooms, a light sensor controls. On create it finds the
 * sensor by the mesh address passed in the intent and fills a grid with an "all" item followed by
 * each group. It then asks the device for the sensor's settings while a loading dialog shows.
 * Sensor replies arrive through SensorListener and update the sensor's lux, control address and
 * brightness, and the grid highlight. A tap selects or deselects a room, a long press opens
 * LightSensorGroupActivity for that room, and saving sends the chosen address and closes the
 * screen. sensor.ctrAddress is the selection shared by all of these: -1 means none, and 0xffff
 * means all.
 */
package com.raldazo.sheng.model.ui_sensor.lightsensor;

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
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.bean.light.LightSensor;
import com.raldazo.sheng.model.bean.light.LightSensors;
import com.raldazo.sheng.model.ui_sensor.BaseSensorActivity;

import java.util.Calendar;
import java.util.List;

/**
 * 描述：光敏控制界面
 */
public class LightSensorActivity extends BaseSensorActivity {
    public static final String TAG = LightSensorActivity.class.getSimpleName();

    @BindView(R.id.id_tv_menu)
    public TextView idTvMenu;
    @BindView(R.id.id_tv_name)
    public TextView idTvName;
    @BindView(R.id.id_gv_ac_pir_group)
    public GridView idGvGroup;
    @BindView(R.id.id_bt_save)
    public Button idBtSave;
    private ComTitleBar titleBar;
    /**
     * Comes from the "LightSensorMeshAddress" intent extra, or -1 when that extra is absent.
     */
    private int meshAddress;
    /**
     * Looked up once on create. When the lookup returns null, the activity finishes at once and
     * later callbacks must guard against null.
     */
    private LightSensor sensor;
    private LightSensorGroupAdapter adapter;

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
        // Only the left title item is handled. Back from the title bar goes through showSaveDialog
        // rather than finishing directly.
        titleBar.setOnTitleItemListener(new ComTitleBar.OnTitleItemListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    //返回
                    case R.id.id_tv_base_titleleft:
                        showSaveDialog();
                        break;
                }
            }
        });
        goneWidget(R.id.id_sbx_open);
        setRadiusBoundBackgroundOnlyNormal(idTvMenu,
                ScreenUtils.dp2px(this, 1),
                R.color.gray, R.color.transparent);
        // Column count is the screen width minus the horizontal spacing, divided by a 100 dp cell
        // size, and integer division rounds down. For example, if dp2px gives 120, 102 and 300 on
        // a 1080-pixel screen, nums is (1080-120-102)/300 = 858/300 = 2. A narrow screen can give
        // 1 or 0.
        int widthSpaceSum = ScreenUtils.dp2px(this, 40);
        int columnSpaceSum = ScreenUtils.dp2px(this, 34);
        int height = ScreenUtils.dp2px(this, 100);
        int nums = (ScreenUtils.widthPixels(this) - widthSpaceSum - columnSpaceSum) / height;
        int padding = ScreenUtils.dp2px(this, 20);
        int paddingHeight = ScreenUtils.dp2px(this, 15);
        idGvGroup.setPadding(padding, paddingHeight, padding, paddingHeight);
        idGvGroup.setNumColumns(nums);
        // Starts with no data. Groups are set only after the sensor lookup succeeds.
        adapter = new LightSensorGroupAdapter(this, R.layout.adapter_item_com_gv, null);
        idGvGroup.setAdapter(adapter);
        meshAddress = getIntent().getIntExtra("LightSensorMeshAddress", -1);
        sensor = LightSensors.getInstance().getByMeshAddress(meshAddress);
        if (sensor == null) {
            finish();
            return;
        }
        // Copies the address and mode into fields inherited from BaseSensorActivity.
        sensorMeshAddress = meshAddress;
        sensorType = sensor.mode;
        idTvName.setText(sensor.name);
        adapter.setData(Groups.getInstance().get());
        loading_Show();
        loading_setMessage(getString(R.string.loading_ac_assessories_loading_data));
        // Waits 500 ms, then sends the info request three times in a row. The loading dialog is
        // dismissed as a success 2000 ms later, whether or not a reply has arrived.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Command.setCommGetLightSensorInfo(meshAddress);
                Command.setCommGetLightSensorInfo(meshAddress);
                Command.setCommGetLightSensorInfo(meshAddress);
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
    protected void onStart() {
        super.onStart();

        // Reapplies the sensor name on every start. The null checks cover the case where create
        // finished early because no sensor was found.
        if (idTvName != null && sensor != null) {
            idTvName.setText(sensor.name);
        }
        // Connection progress drives the loading dialog: connecting shows it, the progress steps
        // update its message, offline and password errors dismiss it as a failure, and the notify
        // and logout events are ignored.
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
            public void onLogout() {
            }

            @Override
            public void onSensorNotify() {
            }
        });
        SensorListener.getIntance().setSensorListener(new SensorListener.OnSensorListener() {
            @Override
            public void sensorLightLuxGroupAddress(final int groupAddress, final int lux, final int lum, final int address) {
                // The reply updates the adapter and views, so it is handled on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Replies from any other sensor address are ignored.
                        if (address == meshAddress) {
                            sensor.setLux = lux;
                            // 0 表示未选择房间
                            sensor.ctrAddress = groupAddress == 0 ? -1 : groupAddress;
                            // Clamps brightness to 1..100: 0 or less becomes 1, 150 becomes 100,
                            // and 57 stays 57.
                            int userLum = lum;
                            if (userLum <= 0) {
                                userLum = 1;
                            } else if (userLum >= 100) {
                                userLum = 100;
                            }
                            sensor.userLum = userLum;
                            // Redraws the grid so that the room the device reported is
                            // highlighted.
                            adapter.setChoiceAddress(sensor.ctrAddress);
                        }
                    }
                });
            }

            // None of the other sensor callbacks are used by this screen.
            @Override
            public void sensorDynamicSceneGetData(int address, int mode, int speed, List<DynamicScene.ColorBean> colors) {
            }

            @Override
            public void sensorHcmGetData(int address, int mode, boolean enabled, int lum, int temp, int time) {
            }

            @Override
            public void sensorPhotoCellluxandgroup(int groupAddress, int lux, int lum, int address) {
            }

            @Override
            public void sensorPirGen2GroupAndTimeAndBrightness(int groupAddress, int time, int brightness, int standbyBrightness, int address) {
            }

            @Override
            public void sensorPirTimeAndBrightness(int groupAddress, int time, int brightness, int standbyBrightness, int address) {
            }

            @Override
            public void sensorPirgen2Daylightspeed(int speed) {
            }

            @Override
            public void sensorRepeaterGetData(Calendar calendar) {
            }

            @Override
            public void sensorSceneSwitchGetData(int address, List<Integer> scenes, int index) {
            }

            @Override
            public void sensorSwitchCheckStatus(int groupAddress, int status, int lum, int address) {
            }

            @Override
            public void sensorSwitchCtrlGroupAddress(int groupAddress) {
            }

            @Override
            public void sensorVoiceGetData(int volume) {
            }
        });
    }

    @Override
    protected void onDialogClickToSaveData() {
        saveData();
    }

    /**
     * 保存数据
     */
    private void saveData() {
        // With no room chosen, nothing is sent. A failure message is shown and the screen stays
        // open.
        if (sensor.ctrAddress == -1) {
            loading_Show();
            loading_DismissWithFailure(getString(R.string.ac_lightsensor_please_select_a_room));
            return;
        }
        loading_Show();
        loading_setMessage(getString(R.string.loading_ac_assessories_set_data));
        // Sends only the control address. setLux and userLum from the device reply are not sent
        // here.
        Command.setCommSensor(meshAddress, sensor.ctrAddress);
        // Success is shown after a fixed 1 s and the screen finishes 1 s after that, without
        // waiting for a reply from the device.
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


    @OnClick(R.id.id_tv_menu)
    public void onViewClickedByMenu() {
        showPop(idTvMenu);
    }

    @OnClick(R.id.id_bt_save)
    public void onViewClickedBySave() {
        saveData();
    }

    /**
     * 单击房间
     */
    @OnItemClick(R.id.id_gv_ac_pir_group)
    public void onViewItemClicked(int position) {
        // Position 0 is the "all" item, which stands for the 0xffff address.
        if (position == 0) {
            sensor.ctrAddress = 0xffff;
        } else {
            Group group = adapter.getItem(position);
            sensor.ctrAddress = group.meshAddress;
        }
        // Tapping the item that is already selected clears the choice. For example, if the choice
        // is 5, tapping the group with address 5 sets ctrAddress to -1 and no item is highlighted.
        if (sensor.ctrAddress == adapter.getChoiceAddress()) {
            sensor.ctrAddress = -1;
        }
        adapter.setChoiceAddress(sensor.ctrAddress);
    }

    @OnItemLongClick(R.id.id_gv_ac_pir_group)
    public boolean onViewItemLongClicked(int position) {
        // Position 0 keeps the "all" label and the 0xffff address. Any other position takes the
        // group's address and name.
        int address;
        String name = getString(R.string.ac_assessories_all);
        if (position == 0) {
            address = 0xffff;
        } else {
            Group group = adapter.getItem(position);
            address = group.meshAddress;
            name = group.name;
        }
        // Sends setCommOpenLight for the pressed address before opening the group screen.
        Command.setCommOpenLight(address);
        Intent intent = new Intent(this, LightSensorGroupActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("LightSensorMeshAddress", sensor.meshAddress);
        bundle.putInt("GroupMeshAddress", address);
        bundle.putString("GroupName", name);
        // The sensor address, group address and group name travel together in one bundle under
        // "SensorChoiceInfo".
        intent.putExtra("SensorChoiceInfo", bundle);
        startActivity(intent);
        // Returning true consumes the long press, so the item-click handler does not also toggle
        // the selection.
        return true;
    }

    /**
     * 房间列表适配器，第一项为全部
     */
    class LightSensorGroupAdapter extends ComGvAdapter<Group> {
        /**
         * -1 means no item is highlighted, 0xffff highlights "all", and any other value highlights
         * the group with that mesh address.
         */
        private int choiceAddress = -1;

        public LightSensorGroupAdapter(Context context, int layoutId, List<Group> groups) {
            super(context, layoutId, groups);
        }

        @Override
        public int getCount() {
            // One more than the number of groups, to make room for the leading "all" item.
            return super.getCount() + 1;
        }

        @Override 
        public Group getItem(int position) {
            // The "all" slot has no Group behind it, so callers must check for position 0 before
            // they read fields of the returned item.
            if (position == 0) {
                return null;
            } else {
                // Shifts by one so that position 1 maps to the first group.
                return (Group) super.getItem(position - 1);
            }
        }

        public int getChoiceAddress() {
            return choiceAddress;
        }

        public void setChoiceAddress(int choiceAddress) {
            this.choiceAddress = choiceAddress;
            // Every change redraws the grid so that the highlight follows the new address.
            notifyDataSetChanged();
        }

        @Override 
        protected void convert(ComGvViewHolder viewHolder, Group group, int position) {
            // Position 0 is drawn without reading the group argument, which has no Group behind it
            // for that slot.
            if (position == 0) {
                viewHolder.setText(R.id.id_tv_adapter_com, getString(R.string.ac_assessories_all));
                viewHolder.setImageResource(R.id.id_iv_adapter_com,
                        ResourcesUtils.getDrawableId(LightSensorActivity.this, "xml_group_on_or_off"));
                // "All" is highlighted only when the choice is exactly 0xffff.
                if (choiceAddress == 0xffff) {
                    viewHolder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_press_color);
                    viewHolder.setImgSelected(R.id.id_iv_adapter_com, true);
                    viewHolder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.VISIBLE);
                } else {
                    viewHolder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_normal_color);
                    viewHolder.setImgSelected(R.id.id_iv_adapter_com, false);
                    viewHolder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.GONE);
                }
            } else {
                viewHolder.setText(R.id.id_tv_adapter_com, group.name);
                viewHolder.setImageResource(R.id.id_iv_adapter_com,
                        ResourcesUtils.getDrawableId(LightSensorActivity.this, group.icon));
                // A group is highlighted when its mesh address equals the choice. A choice of -1
                // matches no group.
                if (group.meshAddress == choiceAddress) {
                    viewHolder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_press_color);
                    viewHolder.setImgSelected(R.id.id_iv_adapter_com, true);
                    viewHolder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.VISIBLE);
                } else {
                    viewHolder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_normal_color);
                    viewHolder.setImgSelected(R.id.id_iv_adapter_com, false);
                    viewHolder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.GONE);
                }
            }
        }
    }
}
