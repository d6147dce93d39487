/*
 * Shows one scene switch device, found by the mesh address passed in the intent, with every known
 * group in a grid so the user can pick one group as the switch's control target. When the screen
 * opens it sends read requests to the device, and the reply arrives through the SensorListener
 * callback registered in onStart, which sets the highlighted group. Grid taps, that callback and
 * saveData all read and write the same switchDirect object. A ctrAddress of -1 means no group is
 * chosen. Saving sends the chosen address to the device and then closes the screen.
 */
package com.raldazo.sheng.model.ui_sensor.switchdirect;

import android.content.Context;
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
import com.raldazo.sheng.model.bean.light.SwitchDirect;
import com.raldazo.sheng.model.bean.light.SwitchDirects;
import com.raldazo.sheng.model.ui_sensor.BaseSensorActivity;

import java.util.Calendar;
import java.util.List;

public class SwitchDirectActivity extends BaseSensorActivity {
    public static final String TAG = SwitchDirectActivity.class.getSimpleName();
    @BindView(R.id.id_tv_name)
    public TextView idTvName;
    @BindView(R.id.id_tv_menu)
    public TextView idTvMenu;
    @BindView(R.id.id_gv_ac_pir_group)
    public GridView idGvGroup;
    @BindView(R.id.id_bt_save)
    public Button idBtSave;
    @BindView(R.id.id_sbx_open)
    public SwitchButtonX sbxbtn;

    /**
     * Holds -1 when the intent has no "SwitchDirectMeshAddress" extra; the SwitchDirects lookup
     * then decides whether the screen stays open.
     */
    int meshAddress;
    private ComTitleBar titleBar;
    private SwitchDirectActivity.GroupAdapter groupAdapter;
    /**
     * ctrAddress and mCtrSceneIndexList on this object are changed in place by grid taps and
     * device replies, and saveData reads them.
     */
    private SwitchDirect   switchDirect;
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

        titleBar.setOnTitleItemListener(view -> {
            if (view.getId() == R.id.id_tv_base_titleleft) {
                showSaveDialog();
            }
        });

        // Column count is the usable width divided by a 100dp item width, with the remainder
        // dropped; at density 3 on a 1080px screen the width is 1080 - 120 - 102 = 858 and 858 /
        // 300 = 2 columns.
        int sreenWidthByGv = ScreenUtils.widthPixels(this);
        int padding = ScreenUtils.dp2px(this, 40.f);
        int with = sreenWidthByGv - padding - ScreenUtils.dp2px(this, 34);

        int itemWidth = ScreenUtils.dp2px(this, 100);
        int gvColumn = with / itemWidth;

        int dp20padding = ScreenUtils.dp2px(this, 20f);
        int dp15padding = ScreenUtils.dp2px(this, 15f);

        idGvGroup.setPadding(dp20padding, dp15padding, dp20padding, dp15padding);
        idGvGroup.setNumColumns(gvColumn);

        // Created with no data; the group list is set after the device lookup succeeds and again
        // on every onResume.
        groupAdapter = new GroupAdapter(this, R.layout.adapter_item_com_gv, null);
        idGvGroup.setAdapter(groupAdapter);
        setRadiusBoundBackgroundOnlyNormal(idTvMenu
                , ScreenUtils.dp2px(this, 1), R.color.ac_all_include_name_and_menu_tv_bg_box_color
                , R.color.ac_all_include_name_and_menu_tv_bg_inner_color);

        meshAddress = getIntent().getIntExtra("SwitchDirectMeshAddress", -1);
        switchDirect = SwitchDirects.getInstance().getByMeshAddress(meshAddress);
        // Finishing and returning here keeps the rest of setup, which dereferences switchDirect,
        // from running with no device.
        if (switchDirect == null){
            finish();
            return;
        }
        // These fields are inherited from BaseSensorActivity; onStart compares sensorType with
        // 0x35 to decide whether to register the extra list listener.
        sensorMeshAddress = meshAddress;
        sensorType = switchDirect.mode;

        sbxbtn.setVisibility(View.INVISIBLE);

        idTvName.setText(switchDirect.name);
        groupAdapter.setData(Groups.getInstance().get());

        loading_Show();
        loading_setMessage(getString(R.string.loading_ac_assessories_loading_data));
        // After a 500ms delay the same read request is sent three times, and SwitchDirectDataTask
        // is scheduled 2s later; the device reply itself is handled by sensorSceneSwitchGetData.
        handler.postDelayed(() -> {
            //请求绑定的数据
            Command.setCommReadSceneSwitchInfo(meshAddress);
            Command.setCommReadSceneSwitchInfo(meshAddress);
            Command.setCommReadSceneSwitchInfo(meshAddress);
            handler.postDelayed(new SwitchDirectDataTask(this), 2000);
        }, 500);

    }

    @Override
    protected void onDialogClickToSaveData() {
        // Saves the same way as the Save button, so the empty-selection check in saveData applies
        // here too.
        saveData();
    }

    @OnClick(R.id.id_tv_menu)
    public void onViewClickedByMenu() {
        showPop(idTvMenu);
    }

    @OnItemClick(R.id.id_gv_ac_pir_group)
    public void onViewItemClicked(int position) {
        Group group = groupAdapter.getItem(position);
        switchDirect.ctrAddress = group.meshAddress;
        if (switchDirect.ctrAddress == groupAdapter.getChoiceAddress()) {
            switchDirect.ctrAddress = -1;
        }
        groupAdapter.setChoiceAddress(switchDirect.ctrAddress);
    }

    @OnItemLongClick(R.id.id_gv_ac_pir_group)
    public boolean onViewItemLongClicked(int position) {
        Group group = groupAdapter.getItem(position);
        int groupAddress = group.meshAddress;
        Bundle bundle = new Bundle();
        bundle.putInt("SwitchDirectMeshAddress", meshAddress);
        bundle.putInt("GroupMeshAddress", groupAddress);
        ActivityUtils.gotoActivityforbundle(this, SwitchDirectSettingActivity.class, ActivityUtils.TRANSITION_SLIDE_IN_RIGHT, false, bundle);
        return true;
    }

    @OnClick(R.id.id_bt_save)
    public void onViewClickedBySave() {
        saveData();
    }

    //save
    private void saveData() {
        // Without a chosen group nothing is sent, and the loading dialog is shown only to display
        // the failure message.
        if (switchDirect.ctrAddress == -1) {
            loading_Show();
            loading_DismissWithFailure(getString(R.string.ac_sceneswitch_please_select_a_room));
            return;
        }
        loading_Show();
        loading_setMessage(getString(R.string.loading_ac_assessories_set_data));
        // The command is sent once. Success is shown after a fixed 1s and the screen closes 1s
        // after that, whatever the device does.
        Command.setCommSceneSwitch(meshAddress, switchDirect.ctrAddress);
        handler.postDelayed(() -> {
            loading_DismissWithSuccess(getString(R.string.loading_ac_assessories_set_data_success));
            handler.postDelayed(() -> ActivityUtils.closeActivity(SwitchDirectActivity.this), 1000);
        }, 1000);
    }


    /**
     * choiceAddress holds the chosen group's mesh address, with -1 for none. Matching by address rather than
     * position keeps the highlight across setData reloads.
     */
    class GroupAdapter extends ComGvAdapter<Group> {
        private int choiceAddress = -1;

        public GroupAdapter(Context context, int layoutId, List<Group> datas) {
            super(context, layoutId, datas);
        }

        public int getChoiceAddress() {
            return choiceAddress;
        }

        @Override
        public int getCount() {
            return super.getCount();
        }

        /**
         * notifyDataSetChanged makes the grid call convert again, so the highlight moves to the
         * new address, or disappears for -1.
         */
        public void setChoiceAddress(int choiceAddress) {
            this.choiceAddress = choiceAddress;
            notifyDataSetChanged();
        }

        @Override
        protected void convert(ComGvViewHolder holder, Group group, int position) {
            holder.setText(R.id.id_tv_adapter_com, group.name);
            holder.setImageResource(R.id.id_iv_adapter_com,
                    ResourcesUtils.getDrawableId(SwitchDirectActivity.this, group.icon));

            // The highlighted cell gets the pressed text colour, the selected icon state and a
            // visible tick view. Every other cell is reset, because recycled item views may still
            // show the previous highlight.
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

        @Override
        public Group getItem(int position) {
            return (Group) super.getItem(position);
        }
    }


    /**
     * Reloads the group list from the Groups singleton. The null check covers calls made before
     * onActivityCreate has created the adapter.
     */
    public void notifyAdapter() {
        if (groupAdapter != null) {
            groupAdapter.setData(Groups.getInstance().get());
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // switchDirect can be null when onActivityCreate found no device, so the name is set only
        // when both the view and the device are present.
        if(idTvName != null && switchDirect != null){
            idTvName.setText(switchDirect.name);
        }
        //登录状态进度
        LoginListener.getIntance().setOnLoginListener(new LoginListener.OnLoginListener() {
            @Override
            public void onConnected() {
                loading_setMessage(getString(R.string.loading_connected));
            }

            @Override
            public void onConnecting() {
                // Only onConnecting opens the loading dialog; the other callbacks change the
                // message of, or dismiss, whatever dialog is showing.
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
                // Mesh offline and a wrong password both end the loading dialog with the same
                // login-failed message.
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
        //接受sensor上传的数据信息
        SensorListener.getIntance().setSensorListener(new SensorListener.OnSensorListener() {

            @Override
            public void sensorPirTimeAndBrightness(int delay, int sensorRelayTimeS, int brightness, int sensorLDR400ms,int ContdEnab){}

            @Override
            public void sensorPirGen2GroupAndTimeAndBrightness(int address , int group, int FlexEn, int delaytime, int Program){

            }
            @Override
            public void sensorLightLuxGroupAddress(int control , int Lux , int group , int Program){

            }
            @Override
            public void sensorHcmGetData(int delay, int sensorRelayTimeS, boolean ledMode, int min, int max, int brightness) {

            }

            @Override
            public void sensorSwitchCheckStatus(int delay, int onOff, int level, int sensorLDR400ms) {

            }

            @Override
            public void sensorSwitchCtrlGroupAddress(int index) {

            }

            @Override
            public void sensorPirgen2Daylightspeed(int lightvalue){

            }


            @Override
            public void sensorPhotoCellluxandgroup(int delay, int sensorRelayTimeS, int brightness, int sensorLDR400ms){

            }
            @Override
            public void sensorRepeaterGetData(Calendar calendar) {

            }
            @Override
            public void sensorVoiceGetData(int event){


            }

            @Override
            public void sensorSceneSwitchGetData(int ctrAddress, List<Integer> list, int flag) {
                // Posted to the UI thread because the adapter redraw must happen there. A reported
                // address of 0 becomes -1, so no cell is highlighted; any other value, such as 3,
                // highlights the group with mesh address 3. The scene index list is replaced, not
                // appended to.
                runOnUiThread(() -> {
                    if (switchDirect != null) {
                        switchDirect.ctrAddress = ctrAddress == 0 ? -1 : ctrAddress;
                        groupAdapter.setChoiceAddress(switchDirect.ctrAddress);
                        switchDirect.mCtrSceneIndexList.clear();
                        switchDirect.mCtrSceneIndexList.addAll(list);
                    }
                });
            }

            @Override
            public void sensorDynamicSceneGetData(int delay, int sensorRelayTimeS, int countS, List<DynamicScene.ColorBean> sensorLDR400ms) {

            }
        });
        // The extra list listener is registered only for sensorType 0x35, and the callback checks
        // the type again before replacing the scene index list.
        if(sensorType == 0x35){
            SensorListener.getIntance().setSensorSwitchDirect8Listener(new SensorListener.OnSensorListener.OnSwitchDirect8Listener() {
                @Override
                public void sensorSwitchDirectGetData(List<Integer> list){
                    runOnUiThread(() -> {
                        if(sensorType == 0x35){
                            switchDirect.mCtrSceneIndexList.clear();
                            switchDirect.mCtrSceneIndexList.addAll(list);
                        }
                    });

                }
            });

        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key closes the screen through ActivityUtils without the save dialog
        // that the title-bar back button opens, and the event is still passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            ActivityUtils.closeActivity(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so group changes made elsewhere, such as in the
        // settings screen opened by a long press, show up here; the existing selection is kept
        // because it is matched by address.
        notifyAdapter();
    }
}
