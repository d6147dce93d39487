/*
 * Lets the user pick which lighting group, or all groups, a mesh-network wall switch controls,
 * then writes that choice to the device. The switch is found by the mesh address passed in the
 * launching intent. The screen then sends read requests, and the device's reply arrives through
 * the sensor listener, which marks the matching grid tile. Grid clicks and that reply both write
 * the target into the Switch object and copy it into the adapter's chosen address, so the two stay
 * equal. Saving, from the button or the back-arrow dialog, sends that address and closes the
 * screen after two timed delays.
 */
package com.raldazo.sheng.model.ui_sensor.walkswitch;

import android.content.Context;
import android.os.Bundle;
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
import com.dalvora.utils.ResourcesUtils;
import com.dalvora.utils.ScreenUtils;
import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.raldazo.sheng.appconfig.uicommand.Command;
import com.raldazo.sheng.appconfig.uilistener.LoginListener;
import com.raldazo.sheng.appconfig.uilistener.SensorListener;
import com.raldazo.sheng.model.bean.light.DynamicScene;
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.bean.light.Switch;
import com.raldazo.sheng.model.bean.light.Switchs;
import com.raldazo.sheng.model.ui_sensor.BaseSensorActivity;

import java.util.Calendar;
import java.util.List;

/**
 * Target addresses used here: -1 means nothing chosen, 0xFFFF means the "all" tile, and any other
 * value is a group's mesh address.
 */
public class SwitchActivity extends BaseSensorActivity {
    public static final String TAG = SwitchActivity.class.getSimpleName();
    @BindView(R.id.id_tv_name)
    public TextView idTvName;
    @BindView(R.id.id_tv_menu)
    public TextView idTvMenu;
    @BindView(R.id.id_gv_ac_pir_group)
    GridView idGvGroup;
    @BindView(R.id.id_bt_save)
    Button idBtSave;
    private ComTitleBar titleBar;
    //adapter
    private SwitchGroupAdapter groupAdapter;
    /**
     * Mesh address from the intent extra, or -1 when the extra is absent; it is also the
     * destination of every read and set command sent from this screen.
     */
    private int switchMeshAddress;
    /**
     * Switch looked up from the Switchs store; its ctrAddress field holds the selected target and
     * is updated both by clicks and by the device reply.
     */
    private Switch currentSwitch;

    private void saveData() {
        // With nothing chosen, the loader is shown only so its failure message can appear; no
        // command is sent.
        if (currentSwitch.ctrAddress == -1) {
            loading_Show();
            loading_DismissWithFailure(getString(R.string.ac_switch_please_select_a_room));
            return;
        }
        loading_Show();
        loading_setMessage(getString(R.string.loading_ac_assessories_set_data));
        // Sends the switch address and the target in one command; no reply is awaited, and success
        // is shown on a fixed timer.
        Command.setCommSwitch(switchMeshAddress, currentSwitch.ctrAddress);
        // One second later success is shown, and one second after that the screen closes, so the
        // message is visible before finish().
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

    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.activity_sensor_first_page);
        setBaseWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusColor(R.color.transparent);
        //titlebar
        showComTitleBar();
        titleBar = getComTitleBar();
        titleBar.setTitleLeftResource(com.xys.libzxing.R.drawable.ic_back);
        titleBar.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        titleBar.setOnTitleItemListener(new ComTitleBar.OnTitleItemListener() {
            @Override
            public void onClick(View view) {
                // The back arrow does not close the screen directly; it goes through the save
                // dialog, whose save choice arrives in onDialogClickToSaveData.
                if (view.getId() == R.id.id_tv_base_titleleft) {
                    showSaveDialog();
                }
            }
        });
        goneWidget(R.id.id_sbx_open);
        setRadiusBoundBackgroundOnlyNormal(idTvMenu, ScreenUtils.dp2px(this, 1), R.color.gray, R.color.transparent);
        // Columns fit into the width left after 20dp padding on each side and a further 17dp per
        // side, at 100dp per column, rounded down by integer division. Example at 3 px per dp on a
        // 1080px screen: (1080 - 120 - 102) / 300 = 858 / 300 = 2 columns.
        int numColumns = (ScreenUtils.widthPixels(this) - ScreenUtils.dp2px(this, 20 * 2) - ScreenUtils.dp2px(this, 17 * 2)) / ScreenUtils.dp2px(this, 100);
        int padding_20 = ScreenUtils.dp2px(this, 20);
        int padding_15 = ScreenUtils.dp2px(this, 15);
        idGvGroup.setPadding(padding_20, padding_15, padding_20, padding_15);
        idGvGroup.setNumColumns(numColumns);
        // Starts with no data; groups are loaded only after the switch is confirmed to exist.
        groupAdapter = new SwitchGroupAdapter(this, R.layout.adapter_item_com_gv, null);
        idGvGroup.setAdapter(groupAdapter);
        switchMeshAddress = getIntent().getIntExtra("SwitchMeshAddress", -1);
        this.currentSwitch = Switchs.getInstance().getByMeshAddress(switchMeshAddress);
        // An unknown or missing address finds no switch, so the screen closes before any group
        // data is loaded or command is sent.
        if (currentSwitch == null) {
            finish();
            return;
        }
        // Hands the switch's address and mode to the inherited sensor fields of
        // BaseSensorActivity.
        sensorMeshAddress = switchMeshAddress;
        sensorType = currentSwitch.mode;
        //set data
        idTvName.setText(currentSwitch.name);
        groupAdapter.setData(Groups.getInstance().get());
        //get data
        loading_Show();
        loading_setMessage(getString(R.string.loading_ac_assessories_loading_data));
        // After 500 ms the read request goes out twice in a row; 2 s later the loader reports
        // success whether or not a reply came, because the actual result is applied by
        // sensorSwitchCtrlGroupAddress.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Command.setCommReadSwitchInfo(switchMeshAddress);
                Command.setCommReadSwitchInfo(switchMeshAddress);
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
        notifyAdapter();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Shows the current name on each start, so a name changed while the screen was hidden is
        // displayed.
        if (idTvName != null && currentSwitch != null) {
            idTvName.setText(currentSwitch.name);
        }
        // Login and connection events only drive the loading dialog's message and dismissal;
        // logout, light and sensor notifications are ignored.
        LoginListener.getIntance().setOnLoginListener(new LoginListener.OnLoginListener() {
            @Override
            public void onLogining() {
                loading_setMessage(getString(R.string.loading_logining));
            }

            @Override
            public void onLogined() {
                loading_setMessage(getString(R.string.loading_login_success));
            }

            @Override
            public void onPasswordError() {
                loading_DismissWithFailure(getString(R.string.loading_login_fail));
            }

            @Override
            public void onGetData() {
                loading_DismissWithSuccess(getString(R.string.loading_get_data_success));
            }

            @Override
            public void onMeshOffline() {
                loading_DismissWithFailure(getString(R.string.loading_login_fail));
            }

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
            public void onConnecting() {
                loading_Show();
                loading_setMessage(getString(R.string.loading_connecting));
            }

            @Override
            public void onConnected() {
                loading_setMessage(getString(R.string.loading_connected));
            }
        });
        // Only the switch group reply is handled; every other sensor callback here is empty.
        SensorListener.getIntance().setSensorListener(new SensorListener.OnSensorListener() {
            @Override
            public void sensorSwitchCtrlGroupAddress(final int groupAddress) {
                // The reply is applied on the UI thread because it updates the adapter, which
                // redraws the grid.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (currentSwitch != null) {
                            // The device reports 0 for no target, which is mapped to -1 so
                            // saveData refuses to save it; 0xFFFF passes through unchanged and
                            // marks the "all" tile.
                            currentSwitch.ctrAddress = groupAddress == 0 ? -1 : groupAddress;
                            groupAdapter.setChoiceAddress(currentSwitch.ctrAddress);
                        }
                    }
                });
            }

            @Override
            public void sensorSwitchCheckStatus(int workMode, int zigbeeAddress, int buttonFlag, int buttonId) {

            }

            @Override
            public void sensorRepeaterGetData(Calendar calendar) {

            }

            @Override
            public void sensorPirTimeAndBrightness(int sensorAddress, int sensorDelaySecond, int sensorBrightness, int sensorAloneSwitch, int icType) {

            }

            @Override
            public void sensorLightLuxGroupAddress(int groupAddress, int triggeredBrightness, int delaySecond, int icType) {

            }

            @Override
            public void sensorPirGen2GroupAndTimeAndBrightness(int triggeredGroup, int allowOpenTime, int allowOffTime, int allowOnTime, int icType) {

            }

            @Override
            public void sensorPhotoCellluxandgroup(int lux, int time, int onoff, int icType) {

            }

            @Override
            public void sensorPirgen2Daylightspeed(int daylightspeed) {

            }

            @Override
            public void sensorVoiceGetData(int brightness) {

            }

            @Override
            public void sensorSceneSwitchGetData(int binding, List<Integer> sceneIdList, int icType) {
            }

            @Override
            public void sensorDynamicSceneGetData(int dynamicMode, int changeSpeed, int numberOfColor, List<DynamicScene.ColorBean> colorList) {

            }

            @Override
            public void sensorHcmGetData(int motionLongBright, int motionLongDelay, boolean InterferenceFilteringSwitch, int daylightGate, int daylightTime, int triggerView) {

            }
        });
    }

    @OnClick(R.id.id_tv_menu)
    public void onViewClickedByMenu() {
        showPop(idTvMenu);
    }

    @OnClick(R.id.id_bt_save)
    public void onViewClickedBySave() {
        saveData();
    }

    @OnItemClick(R.id.id_gv_ac_pir_group)
    public void onViewItemClicked(int index) {
        // Position 0 is the "all" tile, which has no Group (getItem returns null there), so it is
        // given the 0xFFFF address instead.
        if (index == 0) {
            currentSwitch.ctrAddress = 0xFFFF;
            // Clicking the tile that is already chosen clears the choice: with 0xFFFF chosen,
            // another click on "all" sets -1 and no tile is marked.
            if (currentSwitch.ctrAddress == groupAdapter.getChoiceAddress()) {
                currentSwitch.ctrAddress = -1;
            }
            groupAdapter.setChoiceAddress(currentSwitch.ctrAddress);
        } else {
            // getItem shifts the position by one, so grid index 1 is the first group in the list.
            Group group = groupAdapter.getItem(index);
            currentSwitch.ctrAddress = group.meshAddress;
            if (currentSwitch.ctrAddress == groupAdapter.getChoiceAddress()) {
                currentSwitch.ctrAddress = -1;
            }
            groupAdapter.setChoiceAddress(currentSwitch.ctrAddress);
        }
    }

    // adapter
    class SwitchGroupAdapter extends ComGvAdapter<Group> {
        /**
         * Copy of currentSwitch.ctrAddress that convert compares against to decide which tile is
         * marked.
         */
        private int choiceAddress = -1;

        public int getChoiceAddress() {
            return choiceAddress;
        }

        @Override
        public int getCount() {
            // One extra slot for the leading "all" tile, so the grid shows every group plus one.
            return super.getCount() + 1;
        }

        public void setChoiceAddress(int address) {
            this.choiceAddress = address;
            // Redraws every tile so the old mark is cleared and the new one shown.
            notifyDataSetChanged();
        }

        @Override
        public Group getItem(int position) {
            // Slot 0 has no backing group; every later slot maps to group index position - 1.
            if (position == 0) {
                return null;
            }
            return (Group) super.getItem(position - 1);
        }


        public SwitchGroupAdapter(Context context, int layoutId, List<Group> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ComGvViewHolder holder, final Group bean, int position) {
            // The "all" tile is drawn without using bean and is marked only when the chosen
            // address is 0xFFFF.
            if (position == 0) {
                //all
                holder.setText(R.id.id_tv_adapter_com, getString(R.string.ac_assessories_all));
                holder.setImageResource(R.id.id_iv_adapter_com, ResourcesUtils.getDrawableId(SwitchActivity.this, "xml_group_on_or_off"));
                if (choiceAddress == 0xFFFF) {
                    holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_press_color);
                    holder.setImgSelected(R.id.id_iv_adapter_com, true);
                    holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.VISIBLE);
                } else {
                    holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_normal_color);
                    holder.setImgSelected(R.id.id_iv_adapter_com, false);
                    holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.GONE);
                }
            } else {
                holder.setText(R.id.id_tv_adapter_com, bean.name);
                holder.setImageResource(R.id.id_iv_adapter_com, ResourcesUtils.getDrawableId(SwitchActivity.this, bean.icon));
                // A group tile is marked when its mesh address equals the chosen address; all
                // other tiles get the normal color, unselected icon and hidden check view.
                if (bean.meshAddress == choiceAddress) {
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
    }

    /**
     * Reloads the adapter's groups from the Groups store; skipped when the adapter has not yet
     * been built in onActivityCreate.
     */
    public void notifyAdapter() {
        if (groupAdapter != null) {
            groupAdapter.setData(Groups.getInstance().get());
        }
    }
}
