/*
 * Lets the user choose which group a combo switch device controls, and in which mode, then sends
 * that choice over the mesh. The device is looked up by the mesh address passed in the intent. Its
 * record's ctrAddress holds the current choice, which the grid adapter mirrors as its highlighted
 * address. The mode chooser and device replies both flip sceneMode, which changes the grid:
 * wall-switch mode puts an 'all' tile at position 0 mapped to 0xffff, while scene mode lists
 * groups only. Grid taps, the save button and the save dialog all write to or send that one
 * ctrAddress.
 */
package com.raldazo.sheng.model.ui_sensor.comboswitch;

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
import com.dalvora.widget.s_touchbutton.TouchButton;
import com.raldazo.sheng.appconfig.uicommand.Command;
import com.raldazo.sheng.appconfig.uilistener.LoginListener;
import com.raldazo.sheng.appconfig.uilistener.SensorListener;
import com.raldazo.sheng.model.bean.light.ComboSwitch;
import com.raldazo.sheng.model.bean.light.ComboSwitchs;
import com.raldazo.sheng.model.bean.light.DynamicScene;
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.df.DfComboSwitchSceneManager;
import com.raldazo.sheng.model.ui_sensor.BaseSensorActivity;

import java.util.Calendar;
import java.util.List;

public class ComboSwitchActivity extends BaseSensorActivity {

    public static final String TAG = ComboSwitchActivity.class.getSimpleName();

    @BindView(R.id.id_tv_name)
    public TextView idTvName;
    @BindView(R.id.id_tv_menu)
    public TextView idTvMenu;
    @BindView(R.id.id_tb_switch_choose)
    public TouchButton idTbChoose;
    @BindView(R.id.id_gv_ac_pir_group)
    public GridView idGvGroup;
    @BindView(R.id.id_bt_save)
    public Button idBtSave;

    private ComTitleBar titleBar;
    /**
     * Device record taken from the ComboSwitchs registry. Its ctrAddress is -1 when nothing is
     * chosen, 0xffff for the 'all' tile, and otherwise a group mesh address.
     */
    private ComboSwitch comboSwitch;
    /**
     * Mesh address of the device being edited, read from the ComboSwitchMeshAddress extra, or -1
     * when the extra is absent; also passed to every command and to the settings screen.
     */
    private int meshAddress;
    /**
     * False for wall-switch mode, true for scene mode. The adapter reads it in getCount, getItem
     * and convert, so every change must be followed by notifyDataSetChanged, or positions drift by
     * one against the shown tiles.
     */
    public boolean sceneMode = false;
    private ComboSwitchActivity.GroupAdapter adapter;


    @OnClick(R.id.id_tv_menu)
    public void onViewClickedByMenu() {
        showPop(idTvMenu);
    }


    @OnClick(R.id.id_bt_save)
    public void onViewClickedBySave() {

        saveData();
    }

    /**
     * Makes the tapped tile the device's control target. In wall mode, position 0 is the 'all'
     * tile (0xffff) and must not go through getItem, which returns null there. Tapping the tile
     * that is already chosen clears the choice: with group 0x8001 chosen, a second tap leaves -1
     * and nothing highlighted. In scene mode, choosing a new group also opens the scene dialog for
     * that group and this device.
     */
    @OnItemClick(R.id.id_gv_ac_pir_group)
    public void onViewItemClicked(int position) {
        if (!sceneMode) {
            if (position == 0) {
                comboSwitch.ctrAddress = 0xffff;
            } else {
                Group item = adapter.getItem(position);
                comboSwitch.ctrAddress = item.meshAddress;
            }
        } else {
            Group item = adapter.getItem(position);
            comboSwitch.ctrAddress = item.meshAddress;
        }
        if (comboSwitch.ctrAddress == adapter.getChoiceAddress()) {
            comboSwitch.ctrAddress = -1;
        } else {
            if (sceneMode) {
                DfComboSwitchSceneManager.newInstance(comboSwitch.ctrAddress, comboSwitch.meshAddress)
                        .show(getSupportFragmentManager(), null);
            }
        }
        adapter.setChoiceAddress(comboSwitch.ctrAddress);

    }

    /**
     * Opens the per-group settings screen, but only in scene mode. In wall mode it returns true,
     * so the long click is consumed and nothing else happens. Scene mode has no 'all' tile, so
     * getItem never returns null here.
     */
    @OnItemLongClick(R.id.id_gv_ac_pir_group)
    public boolean onViewItemLongClicked(int position) {
        if (!sceneMode) {
            return true;
        }

        int groupMeshAddress = adapter.getItem(position).meshAddress;

        Intent intent = new Intent(this, ComboSwitchSettingActivity.class);
        intent.putExtra("ComboSwitchMeshAddress", meshAddress);
        intent.putExtra("GroupMeshAddress", groupMeshAddress);
        startActivity(intent);
        return true;

    }

    /**
     * Sends the save dialog's confirmation down the same saveData path as the save button.
     */
    @Override
    protected void onDialogClickToSaveData() {
        saveData();
    }


    /**
     * Refuses to send when no target is chosen (ctrAddress -1), showing the loader only to dismiss
     * it with the select-a-room message. Otherwise it sends one setCommSceneSwitch command,
     * reports success on a timer after 1 s and closes the screen 1 s later, without waiting for
     * any answer from the device.
     */
    private void saveData() {

        if (comboSwitch.ctrAddress == -1) {
            loading_Show();
            loading_DismissWithFailure(getString(R.string.ac_switchcombo_please_select_a_room));
            return;
        }

        loading_Show();
        loading_setMessage(getString(R.string.loading_ac_assessories_set_data));

        Command.setCommSceneSwitch(meshAddress, comboSwitch.ctrAddress);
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
     * Reloads the grid from the Groups registry so that group changes made elsewhere show up when
     * the screen returns; it does nothing while the adapter is not yet built.
     */
    public void norifyAdapter() {
        if (adapter != null) {
            adapter.setData(Groups.getInstance().get());
        }
    }

    /**
     * Maps grid positions to groups, inserting the 'all' tile ahead of them when sceneMode is
     * false, and highlights the tile whose address equals choiceAddress.
     */
    class GroupAdapter extends ComGvAdapter<Group> {

        /**
         * Address of the highlighted tile: -1 highlights nothing and 0xffff highlights the 'all'
         * tile.
         */
        private int choiceAddress = -1;

        public GroupAdapter(Context context, int xmlResId, List<Group> data) {
            super(context, xmlResId, data);
        }

        public int getChoiceAddress() {
            return choiceAddress;
        }

        @Override
        public int getCount() {
            // With three groups this gives 3 tiles in scene mode and 4 in wall mode.
            return sceneMode ? super.getCount() : super.getCount() + 1;
        }

        /**
         * Redraws at once so the highlight follows the new value.
         */
        public void setChoiceAddress(int choiceAddress) {
            this.choiceAddress = choiceAddress;
            notifyDataSetChanged();
        }

        @Override
        protected void convert(ComGvViewHolder holder, Group data, int position) {

            // In wall mode, position 0 is the 'all' tile. That branch reads nothing from data, so
            // it renders even though no group backs it.
            if ((sceneMode || position != 0)) {

                holder.setText(R.id.id_tv_adapter_com, data.name);
                holder.setImageResource(R.id.id_iv_adapter_com, ResourcesUtils.getDrawableId(ComboSwitchActivity.this, data.icon));

                if (data.meshAddress == choiceAddress) {
                    holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_press_color);
                    holder.setImgSelected(R.id.id_iv_adapter_com, true);
                    holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.VISIBLE);
                } else {
                    holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_normal_color);
                    holder.setImgSelected(R.id.id_iv_adapter_com, false);
                    holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.GONE);
                }

            } else {

                holder.setText(R.id.id_tv_adapter_com, getString(R.string.ac_assessories_all));
                holder.setImageResource(R.id.id_iv_adapter_com, ResourcesUtils.getDrawableId(ComboSwitchActivity.this, "xml_group_on_or_off"));

                if (choiceAddress == 0xffff) {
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

        /**
         * Undoes the 'all' tile offset. In wall mode, position 0 yields null and position n yields
         * group n-1, so position 3 returns the third group. In scene mode, positions map straight
         * to groups.
         */
        @Override
        public Group getItem(int position) {
            if (!sceneMode) {
                if (position == 0) {
                    return null;
                }
                position--;
            }
            return super.getItem(position);
        }
    }

    /**
     * Builds the screen, resolves the device, fills the grid and requests the device's current
     * settings. The adapter is created before the device lookup, and the base-class fields
     * sensorMeshAddress and sensorType are set only after the lookup succeeds.
     */
    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.activity_sensor_first_page_combo_switch);
        setBaseWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusColor(R.color.transparent);
        showComTitleBar();
        titleBar = getComTitleBar();
        titleBar.setTitleLeftResource(com.xys.libzxing.R.drawable.ic_back);
        titleBar.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);

        // The title bar's left item goes through showSaveDialog instead of closing the screen
        // directly.
        titleBar.setOnTitleItemListener(new ComTitleBar.OnTitleItemListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.id_tv_base_titleleft:
                        showSaveDialog();
                        break;
                }
            }
        });

        goneWidget(R.id.id_sbx_open);

        setRadiusBoundBackgroundOnlyNormal(idTvMenu, ScreenUtils.dp2px(this, 1), com.dalvora.widget.R.color.black, R.color.transparent);

        idTbChoose.setItems(getResources().getStringArray(R.array.switch_mode));
        // Index 0 selects wall-switch mode and index 1 selects scene mode. Each sends the matching
        // mode command to the device at once and refreshes the grid, because the tile count
        // depends on sceneMode.
        idTbChoose.setOnChooseItemListener(new TouchButton.OnChooseItemListener() {
            @Override
            public void onChooseItem(int index, String text) {
                if (index == 0) {
                    idTbChoose.setChooseColor(getResources().getColor(R.color.ac_main_fm_light_tb_start_color));
                    sceneMode = false;
                    Command.setCommTurnWallSwitch(meshAddress);
                } else if (index == 1) {
                    idTbChoose.setChooseColor(getResources().getColor(R.color.ac_main_fm_light_tb_end_color));
                    sceneMode = true;
                    Command.setCommTurnSceneSwitch(meshAddress);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });


        // The column count is the width left after subtracting 40 dp and 34 dp, divided by 100 dp
        // with integer division. For a 1080 px screen at 3 px per dp, (1080 - 120 - 102) / 300 = 2
        // columns.
        int screenWidth = ScreenUtils.widthPixels(this);
        screenWidth = screenWidth - ScreenUtils.dp2px(this, 40)
                - ScreenUtils.dp2px(this, 34);
        int columnSpacing = screenWidth / ScreenUtils.dp2px(this, 100);

        int paddingLR = ScreenUtils.dp2px(this, 20);
        int paddingTB = ScreenUtils.dp2px(this, 15);
        idGvGroup.setPadding(paddingLR, paddingTB, paddingLR, paddingTB);
        idGvGroup.setNumColumns(columnSpacing);

        // Created with no data; groups are loaded once the device has been resolved below.
        adapter = new GroupAdapter(this, R.layout.adapter_item_com_gv, null);
        idGvGroup.setAdapter(adapter);

        setRadiusBoundLinearBackgroundOnlyNormal(idBtSave, 1,
                R.color.ac_all_bt_bg_start_press_color,
                R.color.ac_all_bt_bg_center_press_color,
                R.color.ac_all_bt_bg_end_press_color);

        meshAddress = getIntent().getIntExtra("ComboSwitchMeshAddress", -1);
        // Without a matching record the screen closes before any command is sent or any base field
        // is set.
        comboSwitch = ComboSwitchs.getInstance().getByMeshAddress(meshAddress);
        if (comboSwitch == null) {
            finish();
            return;
        }
        sensorMeshAddress = meshAddress;
        sensorType = comboSwitch.mode;

        idTvName.setText(comboSwitch.name);
        adapter.setData(Groups.getInstance().get());

        // After 500 ms the read request is sent three times back to back. The loader is then
        // dismissed as successful 2 s later on a timer, whatever the device answers.
        loading_Show();
        loading_setMessage(getString(R.string.loading_ac_assessories_loading_data));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Command.setCommReadSceneSwitchInfo(meshAddress);
                Command.setCommReadSceneSwitchInfo(meshAddress);
                Command.setCommReadSceneSwitchInfo(meshAddress);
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
    protected void onResume() {
        super.onResume();
        norifyAdapter();
    }

    /**
     * Refreshes the device name from the record and installs the connection and sensor listeners
     * each time the screen starts.
     */
    @Override
    protected void onStart() {
        super.onStart();

        if (idTvName != null && comboSwitch != null) {
            idTvName.setText(comboSwitch.name);
        }

        // Shows connection progress on the loader. Going offline or a password error dismisses it
        // as failed, and a data fetch dismisses it as successful.
        LoginListener.getIntance().setOnLoginListener(new LoginListener.OnLoginListener() {
            @Override
            public void onMeshOffline() {
                loading_DismissWithFailure(getString(R.string.loading_login_fail));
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
            public void onLogout() {

            }

            @Override
            public void onLightNotify() {

            }

            @Override
            public void onSensorNotify() {

            }
        });


        SensorListener.getIntance().setSensorListener(new SensorListener.OnSensorListener() {


            // Applies the settings the device reports. The work is posted to the UI thread because
            // it touches the adapter and the mode chooser. A reported address of 0 becomes -1, so
            // saveData treats it as no choice. appMode 1 maps to wall mode and 2 to scene mode;
            // any other value leaves the mode unchanged. The scene index list is replaced as a
            // whole.
            @Override
            public void sensorSceneSwitchGetData(int ctrAddress, List<Integer> ctrSceneIndexList, int appMode) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (comboSwitch != null) {
                            comboSwitch.ctrAddress = (ctrAddress == 0) ? -1 : ctrAddress;
                            adapter.setChoiceAddress(comboSwitch.ctrAddress);
                            comboSwitch.mCtrSceneIndexList.clear();
                            comboSwitch.mCtrSceneIndexList.addAll(ctrSceneIndexList);
                            switch (appMode) {
                                case 1:
                                    sceneMode = false;
                                    idTbChoose.setIndex(0);
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                    break;
                                case 2:
                                    sceneMode = true;
                                    idTbChoose.setIndex(1);
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                    break;
                            }

                        }
                    }
                });
            }

            // The remaining callbacks serve other sensor kinds, and this screen ignores them.
            @Override
            public void sensorRepeaterGetData(Calendar time) {

            }

            //pirgen2
            @Override
            public void sensorPirgen2Daylightspeed(int daylight) {

            }

            @Override
            public void sensorPirGen2GroupAndTimeAndBrightness(int ctrAddress, int ontime, int daylightWhetherOpen, int lightbrightness, int besideLightBrightness) {

            }

            @Override
            public void sensorSwitchCtrlGroupAddress(int meshAddress) {

            }

            @Override
            public void sensorSwitchCheckStatus(int status, int charging, int battery, int temperature) {

            }

            @Override
            public void sensorHcmGetData(int manualOpen, int light, boolean openTimeEnable, int openTimeH, int openTimeM, int sensitivity) {

            }

            @Override
            public void sensorPirTimeAndBrightness(int openTimeH, int openTimeM, int openLightnessMax, int openLightnessDimming, int dimmingFinishTime) {

            }

            @Override
            public void sensorPhotoCellluxandgroup(int lux, int luxnull0, int repeaterCtrAddress, int repeaterOpenTime) {

            }

            @Override
            public void sensorLightLuxGroupAddress(int lux, int luxnull0, int repeaterCtrAddress, int repeaterOpenTime) {

            }

            @Override
            public void sensorVoiceGetData(int voicedeviceCtrAddress) {

            }

            @Override
            public void sensorDynamicSceneGetData(int loop, int start, int end, List<DynamicScene.ColorBean> colors) {

            }
        });

    }
}
