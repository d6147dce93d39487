/*
 * Shows one photocell PIR sensor, found by the mesh address in the launching intent, and lets the
 * user pick the group it controls from a grid whose first tile stands for all groups (address
 * 0xFFFF). On create it looks up the sensor in PhotoCellPirs, fills the grid from Groups and,
 * after a short delay, sends read requests for the device's time and brightness. Values reported
 * to the photocell PIR listener registered in onStart are written into photoCellPir and move the
 * grid highlight. A tap selects or clears a target, saveData sends it, and a long press opens
 * PhotoCellPirSettingActivity2 for that group. onDestroy removes that listener.
 */
package com.raldazo.sheng.model.ui_sensor.photocellpir;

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
import butterknife.OnItemLongClick;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.adapter.gvlv.ComGvAdapter;
import com.dalvora.adapter.gvlv.ComGvViewHolder;
import com.dalvora.utils.ActivityUtils;
import com.dalvora.utils.ResourcesUtils;
import com.dalvora.utils.ScreenUtils;
import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.dalvora.widget.s_switchbutton.SwitchButtonX;
import com.raldazo.sheng.appconfig.uicommand.Command;
import com.raldazo.sheng.appconfig.uilistener.LoginListener;
import com.raldazo.sheng.appconfig.uilistener.SensorListener;
import com.raldazo.sheng.model.bean.light.DynamicScene;
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.bean.light.PhotoCellPir;
import com.raldazo.sheng.model.bean.light.PhotoCellPirs;
import com.raldazo.sheng.model.ui_sensor.BaseSensorActivity;

import java.util.Calendar;
import java.util.List;

public class PhotoCellPirActivity extends BaseSensorActivity {

    public final static String TAG = PhotoCellPirActivity.class.getSimpleName();
    /**
     * Mesh address of the sensor, read from the "PhotoCellPirMeshAddress" extra; -1 when the extra
     * is absent.
     */
    private int meshAddress;
    private PhotoCellPirActivity.ChoiceGroupAdapter groupAdapter;
    /**
     * Record returned by PhotoCellPirs for meshAddress and changed in place. In ctrAddress, -1
     * means no target chosen and 0xFFFF means all groups.
     */
    private PhotoCellPir photoCellPir;
    private ComTitleBar titleBar;

    @BindView(R.id.id_tv_name)
    public TextView idTvName;
    @BindView(R.id.id_tv_menu)
    public TextView tv_menu;
    @BindView(R.id.id_gv_ac_pir_group)
    public GridView idGvGroup;
    @BindView(R.id.id_bt_save)
    public Button idBtSave;
    @BindView(R.id.id_sbx_open)
    public SwitchButtonX sbxview;

    /**
     * Sends the chosen target with setCommPir. With no target (-1) it shows a failure and sends
     * nothing. Otherwise it shows success after one second and closes the screen one second later;
     * no device reply is waited for.
     */
    private void saveData() {
        if (photoCellPir.ctrAddress == -1) {
            loading_Show();
            loading_DismissWithFailure(getString(R.string.ac_pir_please_select_a_room));
            return;
        }
        loading_Show();
        loading_setMessage(getString(R.string.loading_ac_assessories_set_data));
        Command.setCommPir(meshAddress,photoCellPir.ctrAddress);
        handler.postDelayed(() -> {
            loading_DismissWithSuccess(getString(R.string.loading_ac_assessories_set_data_success));
            handler.postDelayed(() -> ActivityUtils.closeActivity(PhotoCellPirActivity.this), 1000);
        }, 1000);
    }

    /**
     * Re-reads the group list into the grid; called from onResume so the tiles follow the current
     * contents of Groups.
     */
    public void notifyAdapter() {
        if (groupAdapter != null) groupAdapter.setData(Groups.getInstance().get());
    }

    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.activity_sensor_first_page);// Just use sensor_first_page layout
        setBaseWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusColor(R.color.transparent);
        showComTitleBar();
        titleBar = getComTitleBar();
        titleBar.setTitleLeftResource(com.xys.libzxing.R.drawable.ic_back);
        titleBar.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        // The left title item does not close directly; it asks through showSaveDialog, whose save
        // choice comes back in onDialogClickToSaveData.
        titleBar.setOnTitleItemListener(v -> {
            if (v.getId() == R.id.id_tv_base_titleleft) showSaveDialog();
        });
        //===================gridview=======================
        int width = ScreenUtils.widthPixels(this) - ScreenUtils.dp2px(this, 40) - ScreenUtils.dp2px(this, 34);
        // Each column gets 100dp of the width left after 40dp and 34dp are taken off. Example at 3
        // px per dp on a 1080px screen: 1080 - 120 - 102 = 858, and 858 / 300 = 2 columns.
        int columnNumber = width / ScreenUtils.dp2px(this, 100);
        int paddingLeftAndRight = ScreenUtils.dp2px(this, 20);
        int paddingTopAndBottom = ScreenUtils.dp2px(this, 15);
        idGvGroup.setPadding(paddingLeftAndRight, paddingTopAndBottom, paddingLeftAndRight, paddingTopAndBottom);
        idGvGroup.setNumColumns(columnNumber);
        // Created with no data; setData fills it once the sensor record has been found.
        groupAdapter = new ChoiceGroupAdapter(this, R.layout.adapter_item_com_gv, null);
        idGvGroup.setAdapter(groupAdapter);
        setRadiusBoundBackgroundOnlyNormal(tv_menu, ScreenUtils.dp2px(this, 1), R.color.gray, R.color.transparent);
        //===================加载页面数据=======================
        meshAddress = this.getIntent().getIntExtra("PhotoCellPirMeshAddress", -1);
        photoCellPir = PhotoCellPirs.getInstance().getByMeshAddress(meshAddress);
        if (photoCellPir == null) {
            finish();
            return;
        }

        // Hands the address and mode to the fields inherited from BaseSensorActivity.
        sensorMeshAddress = meshAddress;

        sensorType = photoCellPir.mode;
        idTvName.setText(photoCellPir.name);
        groupAdapter.setData(Groups.getInstance().get());
        // INVISIBLE hides the switch but keeps its space in the layout.
        sbxview.setVisibility(View.INVISIBLE);
        //===================更新数据=======================
        loading_Show();
        loading_setMessage(getString(R.string.loading_ac_assessories_loading_data));
        // After 500 ms the read request is sent three times. The loading dialog is dismissed as a
        // success two seconds later, whether or not any values have arrived.
        handler.postDelayed(() -> {
            Command.setCommReadPirTimeAndBrightness(meshAddress);
            Command.setCommReadPirTimeAndBrightness(meshAddress);
            Command.setCommReadPirTimeAndBrightness(meshAddress);
            handler.postDelayed(() ->
                    loading_DismissWithSuccess(getString(R.string.loading_ac_assessories_get_data_success)), 2 * 1000);
        }, 500);

    }

    @OnClick(R.id.id_tv_menu)
    public void onViewClickbymenu() {
        showPop(tv_menu);
    }

    @OnClick(R.id.id_bt_save)
    public void onViewClickedBySave() {
        saveData();
    }

    @OnItemClick(R.id.id_gv_ac_pir_group)
    public void onViewItemClicked(int position) {
        // Position 0 is the all-groups tile and maps to 0xFFFF; every other position maps to a
        // group's mesh address through the adapter's shifted getItem.
        if (position == 0) photoCellPir.ctrAddress = 0xFFFF;
        else photoCellPir.ctrAddress = groupAdapter.getItem(position).meshAddress;
        // Tapping the tile that is already chosen clears the choice. Example: the choice is
        // 0x8002, the user taps that tile again, ctrAddress becomes -1 and no tile is highlighted.
        if (photoCellPir.ctrAddress == groupAdapter.getChoiceAddress())
            photoCellPir.ctrAddress = -1;
        groupAdapter.setChoiceAddress(photoCellPir.ctrAddress);
    }

    @OnItemLongClick(R.id.id_gv_ac_pir_group)
    public boolean onViewItemLongClicked(int position) {
        System.out.println(" longclick === : "+photoCellPir.time);
        // Long-pressing the first tile targets all groups under the "all" label; any other tile
        // uses that group's address and name.
        int groupAddress = 0xFFFF;
        String groupName = getString(R.string.ac_assessories_all);
        if (position != 0) {
            Group group = groupAdapter.getItem(position);
            groupAddress = group.meshAddress;
            groupName = group.name;
        }
        // When both levels are zero, the settings screen is given 100 for on and 0 for off
        // instead.
        if (photoCellPir.OnProgress==0 && photoCellPir.OffProgress == 0) {
            photoCellPir.OnProgress = 100;
            photoCellPir.OffProgress = 0;
        }
        // Turns the target group's lights on before the settings screen opens.
        Command.setCommOpenLight(groupAddress);
        Intent intent1 = new Intent(this, PhotoCellPirSettingActivity2.class);
        Bundle bundle = new Bundle();
        bundle.putInt("PhotoCellPirMeshAddress", photoCellPir.meshAddress);
        bundle.putInt("GroupMeshAddress", groupAddress);
        bundle.putInt("PhotoCellPirChoiceTime", photoCellPir.time);
        bundle.putInt("PhotoCellPirONPro",photoCellPir.OnProgress);
        bundle.putInt("PhotoCellPirOFFPro",photoCellPir.OffProgress);
        bundle.putString("PhotoCellPirGroupName",groupName);
        // All values travel inside a single Bundle under "PhotoCellPirChoiceInfo", so the
        // receiving screen must read that bundle rather than separate extras.
        intent1.putExtra("PhotoCellPirChoiceInfo", bundle);
        startActivity(intent1);
        return true;
    }

    @Override
    protected void onDialogClickToSaveData() {
        saveData();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen through ActivityUtils and is still passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
            ActivityUtils.closeActivity(this);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the photocell PIR listener set in onStart so callbacks stop reaching this
        // screen.
        SensorListener.getIntance().setSensorPhotoCellPirListener(null);
    }


    /**
     * Grid adapter holding one extra leading "all" tile ahead of the group list, and highlighting
     * the tile whose address equals choiceAddress.
     */
    class ChoiceGroupAdapter extends ComGvAdapter<Group> {

        /**
         * -1 means nothing selected, 0xFFFF selects the "all" tile, and any other value selects
         * the group with that mesh address.
         */
        private int choiceAddress = -1;

        public ChoiceGroupAdapter(Context context, int layoutId, List<Group> datas) {
            super(context, layoutId, datas);
        }

        public int getChoiceAddress() {
            return choiceAddress;
        }

        @Override
        public int getCount() {
            // One more than the group count, to make room for the "all" tile at position 0.
            return super.getCount() + 1;
        }

        /**
         * Redraws the grid so the highlight follows the new address.
         */
        public void setChoiceAddress(int choiceAddress) {
            this.choiceAddress = choiceAddress;
            notifyDataSetChanged();
        }

        @Override
        protected void convert(ComGvViewHolder holder, Group group, int position) {
            // The "all" tile ignores the group argument and is highlighted only when choiceAddress
            // is 0xFFFF.
            if (position == 0) {
                holder.setText(R.id.id_tv_adapter_com, getString(R.string.ac_assessories_all));
                holder.setImageResource(R.id.id_iv_adapter_com, ResourcesUtils.getDrawableId(PhotoCellPirActivity.this, "xml_group_on_or_off"));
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
                holder.setText(R.id.id_tv_adapter_com, group.name);
                holder.setImageResource(R.id.id_iv_adapter_com, ResourcesUtils.getDrawableId(PhotoCellPirActivity.this, group.icon));
                if (group.meshAddress == choiceAddress) {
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
            // Shifts positions down by one because of the leading tile; position 0 returns null,
            // so callers must treat it separately.
            return position == 0 ? null : (Group) super.getItem(position - 1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        notifyAdapter();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refreshes the name each time the screen starts, in case the record changed while another
        // screen was open.
        if (idTvName != null && photoCellPir != null) idTvName.setText(photoCellPir.name);
        // Connection and login progress drive the loading dialog; offline and password errors
        // dismiss it with the same failure text.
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
            public void onMeshOffline() {
                loading_DismissWithFailure(getString(R.string.loading_login_fail));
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
            public void onLogout() {

            }

            @Override
            public void onLightNotify() {

            }

            @Override
            public void onSensorNotify() {

            }
        });

        // Registers a general sensor listener whose callbacks all do nothing on this screen.
        SensorListener.getIntance().setSensorListener(new SensorListener.OnSensorListener() {
            @Override
            public void sensorVoiceGetData(int meshAddress) {

            }

            @Override
            public void sensorHcmGetData(int meshAddress, int lux, boolean isHaveObject, int workMode, int workHours, int standbyHours) {

            }

            @Override
            public void sensorDynamicSceneGetData(int meshAddress, int meshAddress1, int current, List<DynamicScene.ColorBean> currentColorList) {

            }

            @Override
            public void sensorPhotoCellluxandgroup(int ctrAddress, int lux, int groupAddress, int time) {

            }

            @Override
            public void sensorRepeaterGetData(Calendar calendar) {

            }

            @Override
            public void sensorSceneSwitchGetData(int groupAddress, List<Integer> sceneId, int keyCount) {

            }

            @Override
            public void sensorSwitchCheckStatus(int offPro, int onPro, int dimming, int Address) {

            }

            @Override
            public void sensorPirTimeAndBrightness(int ctrAddress, int dlyTime, int Pro, int lux, int Hold) {

            }

            @Override
            public void sensorPirgen2Daylightspeed(int sdaylightspeed) {

            }

            @Override
            public void sensorPirGen2GroupAndTimeAndBrightness(int offPro,int onPro, int ctrAddress, int Hold,int dlyTime) {

            }

            @Override
            public void sensorLightLuxGroupAddress(int onPro, int offPro,int ctrAddress, int Hold) {

            }

            @Override
            public void sensorSwitchCtrlGroupAddress(int groupAddress) {

            }
        });

        SensorListener.getIntance().setSensorPhotoCellPirListener(new SensorListener.OnSensorListener.OnPhotoCellPirListener() {
            @Override
            public void sensorPhotoCellPirTimeAndBrightnessAndLux(int ctrAddress,int OnProgress,int OffProgress, int time, int setLux) {
                // Runs on the UI thread because it changes the record and redraws the grid.
                runOnUiThread(()->{
                    System.out.println(" sensorlistener ==== : time ===== "+time);
                    if (photoCellPir==null) return;
                    // A reported target of 0 becomes -1, so no tile is highlighted and saving
                    // needs a fresh choice.
                    photoCellPir.ctrAddress=ctrAddress==0?-1:ctrAddress;
                    photoCellPir.OnProgress=OnProgress;
                    photoCellPir.OffProgress=OffProgress;
                    photoCellPir.time=time;
                    photoCellPir.setLux=setLux;
                    groupAdapter.setChoiceAddress(photoCellPir.ctrAddress);
                });
            }
        });
    }
}
