/*
 * Lets the user pick which light group a motion-sensor scene controls, then sends that choice to
 * the sensor. On create it finds the PirScene for the "PirMeshAddress" extra in the PirScenes
 * singleton, picks one of two grid adapters, and after 500 ms asks the sensor three times for its
 * time and brightness. The reply comes back through the SensorListener callback set in onStart,
 * which fills pirScene and marks the chosen grid item. Taps toggle pirScene.ctrAddress, long
 * presses open PirSceneGroupActivity, and saveData sends the choice and closes the screen after
 * fixed delays. Back always goes through showSaveDialog first.
 */
package com.raldazo.sheng.model.ui_sensor.pirscene;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnItemLongClick;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.utils.ActivityUtils;
import com.dalvora.utils.ScreenUtils;
import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.dalvora.widget.s_createdialog.DialogUtils;
import com.raldazo.sheng.appconfig.AppCache;
import com.raldazo.sheng.appconfig.uicommand.Command;
import com.raldazo.sheng.appconfig.uilistener.LoginListener;
import com.raldazo.sheng.appconfig.uilistener.SensorListener;
import com.raldazo.sheng.model.bean.light.DynamicScene;
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.bean.light.PirScene;
import com.raldazo.sheng.model.bean.light.PirScenes;
import com.raldazo.sheng.model.ui_sensor.BaseSensorActivity;
import com.raldazo.sheng.model.ui_sensor.SensorChangeNameActivity;
import com.raldazo.sheng.model.ui_sensor.adapter.SensorGroupChooseAdapter;
import com.raldazo.sheng.model.ui_sensor.adapter.SensorGroupChooseHasAllAdapter;
import com.raldazo.sheng.model.ui_sensor.pir.PirActivity;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class PirSceneActivity extends BaseSensorActivity {
    public final static String pirActivityName = PirActivity.class.getSimpleName();
    @BindView(R.id.id_tv_menu)
    public TextView idTvMenu;
    @BindView(R.id.id_bt_save)
    public Button idBtSave;
    @BindView(R.id.id_gv_ac_pir_group)
    public GridView idGvGroup;
    private ComTitleBar titleBar;
    /**
     * Mesh address of the sensor, read from the "PirMeshAddress" extra; -1 when the extra is
     * missing, which then finds no scene and finishes the screen.
     */
    private int meshAddress;
    /**
     * Built once on the first showPop call and reused after that; only its dismiss listener is
     * replaced on each show.
     */
    private PopupWindow popupWindow6;
    /**
     * Only one of the two adapters is ever created in onActivityCreate and the other stays null,
     * so code across the class uses groupAdapter != null to tell which one fills the grid.
     */
    private SensorGroupChooseHasAllAdapter hasAllAdapter;
    private SensorGroupChooseAdapter groupAdapter;
    @BindView(R.id.id_tv_name)
    public TextView idTvName;
    /**
     * Scene looked up by mesh address; its ctrAddress is the selected group, 0xffff for the "all"
     * entry and -1 when nothing is selected.
     */
    private PirScene pirScene;
    /**
     * Overwritten from the "PirChooseMode" extra, defaulting to -1; only the value 2, together
     * with scene mode 0x3a, selects groupAdapter.
     */
    int chooseMode = 1;


    /**
     * Wires both rows of the menu popup to one listener: the first opens the rename screen for
     * this sensor, the second asks for confirmation before resetting it.
     */
    private void menuClick(View ppw) {
        LinearLayout ll_pop_lightsetting_menu_1 = ppw.findViewById(R.id.id_ll_pop_lightsetting_menu_1);
        LinearLayout ll_pop_lightsetting_menu_2 = ppw.findViewById(R.id.id_ll_pop_lightsetting_menu_2);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing first runs the popup's dismiss listener from showPop, which removes
                // the overlay label and shows the menu view again before the next screen or dialog
                // appears.
                popupWindow6.dismiss();
                if (view == ll_pop_lightsetting_menu_1) {
                    Intent intent = new Intent(PirSceneActivity.this, SensorChangeNameActivity.class);
                    // sensorMeshAddress and sensorType are set in onActivityCreate from
                    // meshAddress and pirScene.mode, so both are valid once a scene was found.
                    intent.putExtra("SensorMeshAddress", sensorMeshAddress);
                    intent.putExtra("SensorType", sensorType);
                    System.out.println(" editclick base sensorac ==== : " + " = sensormeshaddress === : " + sensorMeshAddress + "= sensortype === " + " : " + sensorType);
                    startActivity(intent);
                } else if (view == ll_pop_lightsetting_menu_2) {
                    Dialog dialog = DialogUtils.getDialog(PirSceneActivity.this, R.layout.reset_dialog_layout, DialogUtils.gravity, DialogUtils.animStyle, AppCache.screenTwoThirdsWidth, ScreenUtils.dp2px(PirSceneActivity.this, 150));
                    TextView tvItem21 = dialog.getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_2_1);
                    tvItem21.setText(getString(R.string.dialog_ac_assessories_please_confirm_reset));
                    TextView tvItem22 = dialog.getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_2_2);
                    tvItem22.setText(getString(R.string.dialog_ac_assessories_are_you_sure_you_want_to_reset_this_sensor));
                    // Unlike the save and hint dialogs, Back here closes the reset dialog and
                    // returns true so the key goes no further.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                            if (i == KeyEvent.KEYCODE_BACK) {
                                dialogInterface.dismiss();
                                return true;
                            }
                            return false;
                        }
                    });
                    dialog.findViewById(R.id.dialogcomfirmbtn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // The reset command is sent and the screen closes at once, with no
                            // wait for any reply from the sensor.
                            Command.setCommReset(sensorMeshAddress);
                            finish();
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
            }
        };
        ll_pop_lightsetting_menu_1.setOnClickListener(onClickListener);
        ll_pop_lightsetting_menu_2.setOnClickListener(onClickListener);
    }


    /**
     * Refuses to save when no group is selected, showing the failure text right after the loading
     * view. Otherwise it sends the sensor mesh address and ctrAddress, and the screen closes on
     * fixed timers rather than on a reply: success text after 1 s, close after another 1 s, about
     * 2 s in total.
     */
    private void saveData() {
        if (pirScene.ctrAddress == -1) {
            // The loading view is shown only so the failure message has something to dismiss.
            loading_Show();
            loading_DismissWithFailure(getString(R.string.ac_pir_please_select_a_room));
            return;
        }
        loading_Show();
        loading_setMessage(getString(R.string.loading_ac_assessories_set_data));
        // When the "all" grid entry is chosen, ctrAddress is 0xffff and that value is sent as the
        // control address.
        Command.setCommPir(meshAddress, pirScene.ctrAddress);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loading_DismissWithSuccess(getString(R.string.loading_ac_assessories_set_data_success));
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ActivityUtils.closeActivity(PirSceneActivity.this);
                    }
                }, 1000);
            }
        }, 1000);
    }

    /**
     * Reloads the selected adapter with the current Groups list, using the same rule as
     * onActivityCreate: groupAdapter only for mode 0x3a with chooseMode 2, hasAllAdapter
     * otherwise. The null checks make it a no-op for an adapter that was never built.
     */
    public void notifyAdapter() {
        if (pirScene.mode == 0x3a) {
            if (chooseMode == 2) {
                if (groupAdapter != null)
                    groupAdapter.setData(Groups.getInstance().get());
            } else {
                if (hasAllAdapter != null)
                    hasAllAdapter.setData(Groups.getInstance().get());
            }
        } else {
            if (hasAllAdapter != null)
                hasAllAdapter.setData(Groups.getInstance().get());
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
        //设置sensor开关不可见
        goneWidget(R.id.id_sbx_open);
        setRadiusBoundBackgroundOnlyNormal(idTvMenu, ScreenUtils.dp2px(this, 1), R.color.gray, R.color.transparent);
        // Columns that fit 100 dp each after 40 dp and 34 dp are taken from the screen width;
        // integer division drops the rest. At density 1 on a 360 dp screen: (360 - 40 - 34) / 100
        // = 286 / 100 = 2 columns.
        int spanCount = (ScreenUtils.widthPixels(this) - ScreenUtils.dp2px(this, 40) - ScreenUtils.dp2px(this, 34)) / ScreenUtils.dp2px(this, 100);
        int padding27 = ScreenUtils.dp2px(this, 20);
        int padding12 = ScreenUtils.dp2px(this, 15);
        // 20 dp left and right, 15 dp top and bottom.
        idGvGroup.setPadding(padding27, padding12, padding27, padding12);//设置内边距
        idGvGroup.setNumColumns(spanCount);//要占用的总列数
        OverScrollDecoratorHelper.setUpOverScroll(idGvGroup);
        goneWidget(R.id.id_tv_menu);
        meshAddress = getIntent().getIntExtra("PirMeshAddress", -1);
        // A missing extra gives -1, which goes the same way as any value other than 2.
        chooseMode = getIntent().getIntExtra("PirChooseMode", -1);
        pirScene = PirScenes.getInstance().getByMeshAddress(meshAddress);
        // No scene for this address, including the -1 default, ends the screen before any adapter
        // or field below is set up.
        if (pirScene == null) {
            finish();
            return;
        }
        // Mode 0x3a with chooseMode 2 uses the adapter without the "all" entry; every other case
        // uses hasAllAdapter, where grid position 0 is "all".
        if (pirScene.mode == 0x3a) {
            if (chooseMode == 2) {
                System.out.printf(" choose ==== 2");
                //init GroupChooseAdapter
                groupAdapter = new SensorGroupChooseAdapter(PirSceneActivity.this, R.layout.adapter_item_com_gv, null);
                idGvGroup.setAdapter(groupAdapter);
                notifyAdapter();
            } else {
                //init GroupChooseAdapter
                hasAllAdapter = new SensorGroupChooseHasAllAdapter(PirSceneActivity.this, R.layout.adapter_item_com_gv, null);
                idGvGroup.setAdapter(hasAllAdapter);
                notifyAdapter();
            }
        } else {
            hasAllAdapter = new SensorGroupChooseHasAllAdapter(this, R.layout.adapter_item_com_gv, null);
            idGvGroup.setAdapter(hasAllAdapter);
            notifyAdapter();
        }
        // These base-class fields feed the rename intent built in menuClick.
        sensorMeshAddress = meshAddress;
        sensorType = pirScene.mode;
        idTvName.setText(pirScene.name);
        loading_Show();
        loading_setMessage(getString(R.string.loading_ac_assessories_loading_data));
        // After a 500 ms delay the read command is sent three times back-to-back. Success text
        // follows 2 s later whatever the sensor does; real values arrive only through
        // sensorPirTimeAndBrightness.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Command.setCommReadPirTimeAndBrightness(meshAddress);
                Command.setCommReadPirTimeAndBrightness(meshAddress);
                Command.setCommReadPirTimeAndBrightness(meshAddress);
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is acted on only on its down event and opens the save dialog; super.onKeyDown is
        // not called for any key, and false is returned for all of them.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            showSaveDialog();
        }
        return false;
    }

    @OnClick({R.id.id_tv_menu})
    public void onViewClickedByMenu() {
        showPop();
        System.out.println(" pirpcac ==== : click ");
    }

    @OnClick({R.id.id_bt_save})
    public void onViewClickedBySave() {
        saveData();
    }

    /**
     * Tapping the item that is already chosen clears the choice to -1, so the grid acts as a
     * toggle. Unless groupAdapter is in use, position 0 is the "all" entry and maps to 0xffff
     * rather than to a group's mesh address.
     */
    @OnItemClick({R.id.id_gv_ac_pir_group})
    public void onViewItemClicked(int position) {
        if (groupAdapter != null) {
            Group group = groupAdapter.getItem(position);
            pirScene.ctrAddress = group.meshAddress;
            // Compared after the new address is assigned. With choice 5, tapping the group at 5
            // gives 5, equal to the choice, so it clears to -1; tapping the group at 7 selects 7.
            if (pirScene.ctrAddress == groupAdapter.getChoiceAddress()) {
                pirScene.ctrAddress = -1;
            }
            groupAdapter.setChoiceAddress(pirScene.ctrAddress);
        } else {
            if (position == 0) {
                // Tapping "all" twice goes 0xffff, then -1.
                pirScene.ctrAddress = 0xffff;
            } else {
                Group group = hasAllAdapter.getItem(position);
                pirScene.ctrAddress = group.meshAddress;
            }
            if (pirScene.ctrAddress == hasAllAdapter.getChoiceAddress()) {
                pirScene.ctrAddress = -1;
            }
            hasAllAdapter.setChoiceAddress(pirScene.ctrAddress);
        }
    }

    /**
     * Refreshes the group list each time the screen comes back, such as from PirSceneGroupActivity
     * or the rename screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        notifyAdapter();
    }

    @OnItemLongClick({R.id.id_gv_ac_pir_group})
    public boolean onViewItemLongClicked(int position) {
        // Kept only for the "all" entry; a real group replaces it with its own name.
        String groupName = getString(R.string.ac_assessories_all);
        int groupMesh;
        Group group = null;
        System.out.println(" psac click === : " + "time === : " + pirScene.time);
        // With groupAdapter every position is a real group. Otherwise position 0 is "all", which keeps the
        // default name and uses 0xffff with no Group object.
        if (groupAdapter != null) {
            group = groupAdapter.getItem(position);
            groupMesh = group.meshAddress;
            groupName = group.name;
            System.out.println(" group list ==== : " + group.getSceneList().size());
        } else {
            if (position == 0) {
                groupMesh = 0xffff;
            } else {
                group = hasAllAdapter.getItem(position);
                groupMesh = group.meshAddress;
                groupName = group.name;
            }
        }
        // With groupAdapter a group with no scenes only shows a hint, and its lights are not switched on.
        if (groupAdapter != null) {
            if (group.getSceneList().size() == 0) {
                shownoscenehint();
            } else {
                // Lights in the group are turned on just before its page opens.
                Command.setCommOpenLight(groupMesh);
                Intent intent = new Intent(PirSceneActivity.this, PirSceneGroupActivity.class);
                Bundle bundle = new Bundle();
                // The sensor address, group address, time, on and off progress, name, type
                // "PirScene" and chooseMode go to the next screen in one Bundle under
                // "PirChoiceInfo".
                bundle.putInt("PirMeshAddress", pirScene.meshAddress);
                bundle.putInt("GroupMeshAddress", groupMesh);
                bundle.putInt("PirChoiceTime", pirScene.time);
                bundle.putInt("PirONPro", pirScene.OnProgress);
                bundle.putInt("PirOFFPro", pirScene.OffProgress);
                bundle.putString("PirGroupName", groupName);
                bundle.putString("PirType", "PirScene");
                bundle.putInt("PirChooseMode", chooseMode);
                intent.putExtra("PirChoiceInfo", bundle);
                startActivity(intent);
            }
        } else {
            // Without groupAdapter the group page opens without checking for scenes, including for
            // the "all" entry at 0xffff.
            Command.setCommOpenLight(groupMesh);
            Intent intent = new Intent(PirSceneActivity.this, PirSceneGroupActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("PirMeshAddress", pirScene.meshAddress);
            bundle.putInt("GroupMeshAddress", groupMesh);
            bundle.putInt("PirChoiceTime", pirScene.time);
            bundle.putInt("PirONPro", pirScene.OnProgress);
            bundle.putInt("PirOFFPro", pirScene.OffProgress);
            bundle.putString("PirGroupName", groupName);
            bundle.putString("PirType", "PirScene");
            bundle.putInt("PirChooseMode", chooseMode);
            intent.putExtra("PirChoiceInfo", bundle);
            startActivity(intent);
        }
        System.out.println(" longclick === : ");
        // Returning true consumes the long press, so the grid does not also report a normal item
        // click for the same touch.
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refreshes the name on each start, such as after returning from the rename screen.
        if (idTvName != null && pirScene != null) {
            idTvName.setText(pirScene.name);
        }
        // Login and connection states only change the loading view's text, or dismiss it with
        // success or failure.
        LoginListener.getIntance().setOnLoginListener(new LoginListener.OnLoginListener() {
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
            public void onPasswordError() {
                loading_DismissWithFailure(getString(R.string.loading_login_fail));
            }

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
            public void onLightNotify() {

            }

            @Override
            public void onSensorNotify() {

            }

            @Override
            public void onGetData() {
                loading_DismissWithSuccess(getString(R.string.loading_get_data_success));
            }

        });
        SensorListener.getIntance().setSensorListener(new SensorListener.OnSensorListener() {

            // Callbacks for other sensor kinds are left empty, since this screen only uses the PIR
            // time-and-brightness reply.
            @Override
            public void sensorHcmGetData(int meshAddress, int sw_mode, boolean isOpen, int groupAddress, int cmd, int intervalTime) {

            }

            @Override
            public void sensorVoiceGetData(int meshAddress) {

            }

            @Override
            public void sensorPirTimeAndBrightness(final int meshAddress, final int offset, final int offset1, final int time, final int mode) {
                // The update runs on the UI thread because it changes adapter selection; the
                // pirScene null check skips it if no scene was loaded.
                PirSceneActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (pirScene != null) {
                            // Here meshAddress is the parameter, the reported control address, not
                            // the sensor field. A reported 0 becomes -1, so saveData treats it as
                            // no selection.
                            pirScene.ctrAddress = meshAddress == 0 ? -1 : meshAddress;
                            pirScene.OnProgress = offset;
                            pirScene.OffProgress = offset1;
                            pirScene.time = time;
                            pirScene.normalOrOtherMode = mode;
                            // Only one adapter exists, so the reported address is marked in
                            // whichever one was built.
                            if (groupAdapter != null) {
                                groupAdapter.setChoiceAddress(pirScene.ctrAddress);
                            } else {
                                hasAllAdapter.setChoiceAddress(pirScene.ctrAddress);
                            }
                            // In mode 0x05 the two offsets are also kept as start and end scene
                            // ids; otherwise both are -1. For mode 5 with offsets 3 and 4,
                            // OnProgress is 3, ctrSceneId 3 and endSceneId 4.
                            pirScene.ctrSceneId = mode == 0x05 ? offset : -1;//sceneID
                            pirScene.endSceneId = mode == 0x05 ? offset1 : -1;
                        }
                    }
                });
            }

            @Override
            public void sensorPhotoCellluxandgroup(int meshAddress, int gpMeshAddress, int luxValue, int normalOrChargeMode) {

            }

            @Override
            public void sensorLightLuxGroupAddress(int meshAddress, int gpMeshAddress, int explainNumber, int normalOrChargeMode) {

            }

            @Override
            public void sensorPirGen2GroupAndTimeAndBrightness(int meshAddress, int gpMeshAddress, int timeInterval, int OnBrightness, int OffBrightness) {

            }

            @Override
            public void sensorPirgen2Daylightspeed(int cmdType) {

            }

            @Override
            public void sensorRepeaterGetData(Calendar calendar) {

            }

            @Override
            public void sensorSceneSwitchGetData(int sw_mode, List<Integer> sceneIdList, int intervalTime) {

            }

            @Override
            public void sensorSwitchCheckStatus(int meshAddress, int gpnum10, int mode, int gpMehsAddress) {

            }

            @Override
            public void sensorDynamicSceneGetData(int sceneID, int endSceneID, int timeInterval, List<DynamicScene.ColorBean> dynamicScenes) {

            }

            @Override
            public void sensorSwitchCtrlGroupAddress(int ttlbit) {

            }
        });

    }

    /**
     * Shows the menu popup with a copy of the menu label drawn over the real one at its screen
     * position and the full-window overlay made visible. The dismiss listener undoes all three
     * steps.
     */
    protected void showPop() {
        if (popupWindow6 == null) {
            popupWindow6 = new PopupWindow(ScreenUtils.dp2px(this, 140), WindowManager.LayoutParams.WRAP_CONTENT);
            View ppw = LayoutInflater.from(this).inflate(R.layout.ppw_ac_lightsetting_menu_locatormode, null);
            menuClick(ppw);
            popupWindow6.setContentView(ppw);
            popupWindow6.setFocusable(true);
            popupWindow6.setOutsideTouchable(true);
            popupWindow6.setBackgroundDrawable(new ColorDrawable(0));
            LinearLayout ll_pop_lightsetting_menu_1 = ppw.findViewById(R.id.id_ll_pop_lightsetting_menu_1);
            LinearLayout ll_pop_lightsetting_menu_2 = ppw.findViewById(R.id.id_ll_pop_lightsetting_menu_2);
            setRadiusBoundBackgroundOnlyNormal(ll_pop_lightsetting_menu_1, 2, com.dalvora.widget.R.color.white, com.dalvora.widget.R.color.white);
            setRadiusBoundBackgroundOnlyNormal(ll_pop_lightsetting_menu_2, 2, com.dalvora.widget.R.color.white, com.dalvora.widget.R.color.white);
            popupWindow6.setAnimationStyle(R.style.LightSettingMenuAnim);
        }
        int[] loction = new int[2];
        // INVISIBLE rather than GONE keeps the view laid out, so its screen location is still
        // valid for placing the label.
        idTvMenu.setVisibility(View.INVISIBLE);
        idTvMenu.getLocationOnScreen(loction);
        TextView titleTv = new TextView(this);
        titleTv.setTextColor(getResources().getColor(com.dalvora.widget.R.color.white));
        titleTv.setText(R.string.ac_light_setting_back);
        titleTv.setGravity(Gravity.CENTER);
        int padding = ScreenUtils.dp2px(this, 5);
        titleTv.setPadding(padding, padding, padding, padding);
        setRadiusBoundBackgroundOnlyNormal(titleTv, ScreenUtils.dp2px(this, 1), com.dalvora.widget.R.color.white, R.color.transparent);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The label is placed with margins equal to the menu's screen coordinates inside
        // rootContent.
        layoutParams.topMargin = loction[1];
        layoutParams.leftMargin = loction[0];
        rootContent.addView(titleTv, layoutParams);
        getWindow().getDecorView().findViewById(R.id.id_fl_base_all_wrap).setVisibility(View.VISIBLE);
        getWindow().getDecorView().findViewById(R.id.id_fl_base_all_wrap).setBackgroundColor(getResources().getColor(R.color.ac_all_window_bg_color));
        // Replaced on every call so it removes this call's label, since a new TextView is made
        // each time.
        popupWindow6.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                rootContent.removeView(titleTv);
                idTvMenu.setVisibility(View.VISIBLE);
                getWindow().getDecorView().findViewById(R.id.id_fl_base_all_wrap).setVisibility(View.GONE);
            }
        });
        // x is half the width minus 70 dp, which centres the 140 dp popup; y is one eighth of the
        // height. At 1080 px width and density 3: 540 - 210 = 330, spanning 330 to 750 px.
        popupWindow6.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, ScreenUtils.widthPixels(this) / 2 - ScreenUtils.dp2px(this, 70), ScreenUtils.heightPixels(this) / 8);
    }

    @Override
    public void showSaveDialog() {
        Dialog dialog;
        if (Locale.getDefault().getLanguage().equals("zh")) {
            dialog = DialogUtils.getDialog(this, R.layout.save_dialog_layout, DialogUtils.gravity, DialogUtils.animStyle, AppCache.screenTwoThirdsWidth, ScreenUtils.dp2px(this, 135));
        } else if (Locale.getDefault().getLanguage().equals("en")) {
            dialog = DialogUtils.getDialog(this, R.layout.save_dialog_layout, DialogUtils.gravity, DialogUtils.animStyle, AppCache.screenTwoThirdsWidth, ScreenUtils.dp2px(this, 165));
        } else {
            dialog = DialogUtils.getDialog(this, R.layout.save_dialog_layout, DialogUtils.gravity, DialogUtils.animStyle, AppCache.screenTwoThirdsWidth, ScreenUtils.dp2px(this, 167));
        }
        TextView tvItem21 = dialog.getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_2_1);
        tvItem21.setText(R.string.custom_error_back_show_title);
        TextView tvItem22 = dialog.getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_2_2);
        tvItem22.setText(R.string.custom_error_back_show_info);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                // Back is consumed without closing, so the user has to pick one of the two
                // buttons.
                if (i == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });

        dialog.findViewById(R.id.dialogcomfirmbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                saveData();
            }
        });
        dialog.findViewById(R.id.dialogcancelbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putInt("PirMeshAddress", meshAddress);
                ActivityUtils.gotoActivityforbundle(PirSceneActivity.this, PirSceneSelectActivity.class, ActivityUtils.TRANSITION_SLIDE_LEFT, true, bundle);
            }
        });
        dialog.show();//显示dialog

    }

    /**
     * Shown on a long press with groupAdapter when the group has no scenes; a single button is the
     * only way to close it, since Back and outside taps are ignored.
     */
    public void shownoscenehint() {
        final Dialog dialog = DialogUtils.getDialog(this, R.layout.singleconfirmdialoglayout, DialogUtils.gravity, DialogUtils.animStyle, AppCache.screenTwoThirdsWidth, DialogUtils.width);
        TextView ID = dialog.getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_1_1);
        // Only the title text is set to 12, after lookup and before its text is filled in.
        ID.setTextSize(12);
        TextView info = dialog.getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_1_2);
        ID.setText(getString(R.string.dialog_ac_pirscene_singledialog_title_txt));
        info.setText(getString(R.string.dialog_ac_pirscene_singledialog_info_txt));
        dialog.setCanceledOnTouchOutside(false);//点击对话框之外，Dialog区域外点击无效
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_BACK) {
                    return true;//捕获返回键，使之无效
                }
                return false;
            }
        });
        //底部按钮
        TextView btntiltle = dialog.findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_2_2);
        btntiltle.setText(R.string.main_iknowtxt);//底部按钮文字 ok

        //底部按钮
        RelativeLayout btn = dialog.findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_1_1);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();//关闭dialog
            }
        });
        if (dialog != null)//判断是否已经实例化。
            dialog.show();//显示dialog
    }
}
