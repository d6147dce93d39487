/*
 * Screen for one HCL sensor, found by the mesh address in the intent, where the user picks the
 * group it controls and saves it. On open, the sensor's stored settings are pulled over the mesh.
 * When hclDscMode is 0, packets 1 to 24 are read one at a time: pollIndex holds the number
 * requested, pollRunnable repeats that request while polling is true, and sensorHcmGetData moves
 * to the next number when the matching packet arrives. A separate deadline ends the read either
 * way. The chosen group lives in hclDsc.ctrAddress, which the grid clicks, the packet handler and
 * saveData share.
 */
package com.raldazo.sheng.model.ui_sensor.HclDsc;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.raldazo.sheng.model.bean.light.HclDsc;
import com.raldazo.sheng.model.bean.light.HclDscs;
import com.raldazo.sheng.model.bean.light.HclDsc.TimeBarSet;
import com.raldazo.sheng.model.ui_sensor.BaseSensorActivity;
import com.raldazo.sheng.model.ui_sensor.SensorChangeNameActivity;
import com.raldazo.sheng.model.ui_sensor.adapter.SensorGroupChooseHasAllAdapter;

import java.util.Calendar;
import java.util.List;

public class HclDscJActivity extends BaseSensorActivity {

    public static final String logTag = HclDscJActivity.class.getSimpleName();
    @BindView(R.id.id_gv_ac_pir_group)
    public GridView idGvGroup;
    @BindView(R.id.id_tv_name)
    public TextView idTvName;
    @BindView(R.id.id_tv_menu)
    public TextView idTvMenu;
    @BindView(R.id.id_bt_save)
    public Button idBtSave;

    private ComTitleBar titleBar;
    //当前传感器
    private HclDsc hclDsc;
    /**
     * The click handlers treat position 0 as the all-groups entry instead of reading a Group from
     * it.
     */
    private SensorGroupChooseHasAllAdapter groupAdapter;
    /**
     * Built on the first showPop call and reused on later calls.
     */
    private PopupWindow popupWindow2;
    
    // 补包轮询相关
    private boolean polling = false;
    /**
     * It is -1 when no read is running, and sensorHcmGetData ignores any packet whose number is
     * not this value.
     */
    private int pollIndex = -1; // 当前正在轮询的包号
    /**
     * Only pollRunnable is posted here, so removeCallbacksAndMessages(null) stops the retries
     * without touching the deadline or the base handler.
     */
    private Handler pollHandler = new Handler();
    /**
     * Re-sends the request for the current pollIndex every 500 ms. After a send at 0 ms, the
     * retries fall at 800, 1300, 1800 ms and so on, until polling is cleared or the callbacks are
     * removed.
     */
    public Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            // A run that was already queued when the packet arrived exits here without sending.
            if (!polling) return;
            // 发送当前包号
            Command.setCommGetDataFromHcm(hclDsc.meshAddress, pollIndex);
            // 如果仍未收到，则稍后再发；收到后会停止
            pollHandler.postDelayed(this, 500);
        }
    };
    /**
     * Holds only the overall read deadline, so finishing packet 24 can cancel it on its own.
     */
    private Handler timeoutHandler = new Handler();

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
        // The left title item asks whether to save before leaving. Title item 2 flashes the sensor
        // and keeps the loading dialog up for 2 s.
        titleBar.setOnTitleItemListener(view -> {
            if (view.getId() == R.id.id_tv_base_titleleft) {
                showSaveDialog();
            } else if (view.getId() == R.id.id_tv_base_titleright_2) {
                loading_Show();
                Command.setCommFlashing(sensorMeshAddress, 5, 200);
                handler.postDelayed(new LoadingDismissTask(this), 2000);
            }
        });
        goneWidget(R.id.id_sbx_open);
        // Column count for the group grid is the screen width minus 20 dp margins and 17 dp insets
        // on each side, divided by 100 dp, using integer division. At 1080 px wide with 1 dp = 3
        // px, that is (1080 - 120 - 102) / 300 = 2 columns.
        int size = (ScreenUtils.widthPixels(this) - ScreenUtils.dp2px(this, 20 * 2) - ScreenUtils.dp2px(this, 17 * 2)) / ScreenUtils.dp2px(this, 100);
        int padding1 = ScreenUtils.dp2px(this, 20);
        int padding2 = ScreenUtils.dp2px(this, 15);
        idGvGroup.setPadding(padding1, padding2, padding1, padding2);
        idGvGroup.setNumColumns(size);
        // The adapter starts empty and gets the group list only after the sensor is found below.
        groupAdapter = new SensorGroupChooseHasAllAdapter(this, R.layout.adapter_item_com_gv, null);
        idGvGroup.setAdapter(groupAdapter);

        // A missing extra gives -1. If no sensor matches, the screen closes before any command is
        // sent.
        int meshAddress = getIntent().getIntExtra("HclDscMeshAddress", -1);
        hclDsc = HclDscs.getInstance().getByMeshAddress(meshAddress);
        if (hclDsc == null) {
            System.out.println(logTag + " HCLDES === NULL === ");
            ActivityUtils.closeActivity(this);
            return;
        }
        // The base class keeps these, and the flash and reset commands use sensorMeshAddress.
        sensorMeshAddress = hclDsc.meshAddress;
        sensorType = hclDsc.mode;
        idTvName.setText(hclDsc.name);
        groupAdapter.setData(Groups.getInstance().get());
        //拉取数据
        loading_Show();
        loading_setMessage(getString(R.string.loading_ac_assessories_loading_data));
        // For a non-zero hclDscMode, the dynamic scene query goes out three times in a row with no
        // reply awaited. The loading dialog then closes with the success message 2 s later.
        if (hclDsc.hclDscMode != 0) {
            handler.postDelayed(() -> {
                Command.setCommGetDynamicSceneInfo(hclDsc.meshAddress);
                Command.setCommGetDynamicSceneInfo(hclDsc.meshAddress);
                Command.setCommGetDynamicSceneInfo(hclDsc.meshAddress);
                handler.postDelayed(() ->
                        loading_DismissWithSuccess(getString(R.string.loading_ac_assessories_get_data_success)), 2000);
            }, 500);
        } else {
            // The read starts 500 ms after opening with packet 1. Its first retry comes 800 ms
            // later, and from then on pollRunnable takes over.
            handler.postDelayed(() -> {
                polling = true;
                // 轮询状态机：从包号1开始到24
                pollIndex = 1;
                Command.setCommGetDataFromHcm(hclDsc.meshAddress, pollIndex);
                pollHandler.postDelayed(pollRunnable, 800);
            }, 500);
            // The deadline is 5000 ms for mode 35 and 6000 ms otherwise, counted from here, so it
            // includes the 500 ms start delay. When it fires, polling stops and the loading dialog
            // closes with the success message, however many packets have come in.
            timeoutHandler.postDelayed(() -> {
                // 超时统一收尾
                pollIndex = -1;
                polling = false;
                pollHandler.removeCallbacksAndMessages(null);
                handler.post(() -> loading_DismissWithSuccess(getString(R.string.loading_ac_assessories_get_data_success)));
            }, hclDsc.mode == 35 ? 5000 : 6000);
        }
        setRadiusBoundBackgroundOnlyNormal(idTvMenu, ScreenUtils.dp2px(this, 1),
                R.color.gray, R.color.transparent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears pending retries and the deadline so that no request or dialog call runs after the
        // screen is gone.
        if (pollHandler != null) pollHandler.removeCallbacksAndMessages(null);
        if (timeoutHandler != null) timeoutHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDialogClickToSaveData() {
        saveData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key's down event opens the save dialog, and every key returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            showSaveDialog();
        }
        return false;
    }

    @OnClick(R.id.id_bt_save)
    public void onViewClickedBySave() {
        saveData();
    }
    private void saveData() {
        // -1 means no group is selected, either after a deselect or after the sensor reported
        // group 0. The loading dialog is shown here only to display the failure message.
        if (hclDsc.ctrAddress == -1) {
            loading_Show();
            loading_DismissWithFailure(getString(R.string.ac_hcm_please_select_a_room));
            return;
        }
        loading_Show();
        loading_setMessage(getString(R.string.loading_ac_assessories_set_data));
        // The command is sent once with no reply awaited. Success appears after 1 s, and the
        // screen closes 1 s after that.
        Command.setCommHcm(hclDsc.meshAddress, hclDsc.ctrAddress);
        handler.postDelayed(() -> {
            loading_DismissWithSuccess(getString(R.string.loading_ac_assessories_set_data_success));
            handler.postDelayed(() -> ActivityUtils.closeActivity(HclDscJActivity.this), 1000);
        }, 1000);
    }
    /**
     * Reloads the grid from the Groups singleton, so groups changed on other screens show when
     * this one resumes.
     */
    public void notifyAdapter() {
        if (groupAdapter != null) {
            groupAdapter.setData(Groups.getInstance().get());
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
        // The name is re-read on each start, so a name changed while another screen was in front
        // shows on return.
        if (idTvName != null && hclDsc != null) {
            idTvName.setText(hclDsc.name);
        }
        // LoginListener
        LoginListener.getIntance().setOnLoginListener(new LoginListener.OnLoginListener() {
            @Override
            public void onLogout() {
            }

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
            public void onLightNotify() {

            }

            @Override
            public void onSensorNotify() {

            }
        });
        //SensorListener
        SensorListener.getIntance().setSensorListener(new SensorListener.OnSensorListener() {
            @Override
            public void sensorVoiceGetData(int meshAddress) {

            }

            @Override
            public void sensorSwitchCheckStatus(int meshAddress, int dMeshAddress, int dMeshAddress1, int dMeshAddress2) {

            }

            @Override
            public void sensorSwitchCtrlGroupAddress(int meshAddress) {

            }

            @Override
            public void sensorPirGen2GroupAndTimeAndBrightness(int meshAddress, int numberCount, int groupAddress, int timeExamples, int brightness) {

            }

            @Override
            public void sensorPirgen2Daylightspeed(int status) {

            }

            @Override
            public void sensorPirTimeAndBrightness(int meshAddress, int numberCount, int groupAddress, int timeExamples, int brightness) {

            }

            @Override
            public void sensorLightLuxGroupAddress(int meshAddress, int value1, int value2, int value3) {

            }

            @Override
            public void sensorPhotoCellluxandgroup(int meshAddress, int value1, int value2, int value3) {

            }

            @Override
            public void sensorRepeaterGetData(Calendar calendar) {

            }

            @Override
            public void sensorSceneSwitchGetData(int meshAddress, List<Integer> dynamicSceneIds, int groupAddress) {

            }

            @Override
            public void sensorDynamicSceneGetData(int groupAddress, int numberCount, int time, List<DynamicScene.ColorBean> colorBeans) {

            }

            // time carries the packet number. For example, with pollIndex 5, packet 5 updates
            // entry 5, pollIndex becomes 6 and the request for 6 goes out, while a stray packet 3
            // is ignored.
            @Override
            public void sensorHcmGetData(int groupAddress, int time, boolean enable, int value, int brightness, int temperature) {

                //补包轮询：根据当前收到的包号，发送下一个包号的获取指令，直到收满24包后停止
                if (isFinishing()) return;
                // 收到的是期望包，则继续请求下一个包
                if (pollIndex == time) {
                    // Retries stop first, so that a queued retry for the old number does not fire
                    // while the next request is set up.
                    polling = false;
                    pollHandler.removeCallbacksAndMessages(null);
                    // 更新对应包的数据
                    TimeBarSet timeBarSet = hclDsc.mTimeSetMaps24.get(time);
                    if (timeBarSet == null) return;
                    timeBarSet.setEnable(enable);
                    timeBarSet.setBarLumSet(brightness);
                    timeBarSet.setBarTempSet(temperature);
                    // The sensor reports group 0 when none is set, and this is stored as -1, which
                    // saveData rejects until the user picks a group.
                    runOnUiThread(() -> {
                        hclDsc.ctrAddress = groupAddress == 0 ? -1 : groupAddress;
                        groupAdapter.setChoiceAddress(hclDsc.ctrAddress);
                        // 依次发送 1..24 的包号
                        if (pollIndex == time) {
                            // Packet 24 is the last one, so the deadline is cancelled along with
                            // the retries and the loading dialog closes now.
                            if (pollIndex >= 24) {
                                pollIndex = -1;
                                polling = false;
                                timeoutHandler.removeCallbacksAndMessages(null);
                                pollHandler.removeCallbacksAndMessages(null);
                                handler.post(() -> loading_DismissWithSuccess(getString(R.string.loading_ac_assessories_get_data_success)));
                                return;
                            } else {
                                pollIndex++;
                            }
                        } else {
                            return;
                        }
                        // Polling resumes for the new number: the request is sent at once and
                        // retried from 800 ms on.
                        polling = true;
                        Command.setCommGetDataFromHcm(hclDsc.meshAddress, pollIndex);
                        pollHandler.postDelayed(pollRunnable, 800);
                    });
                }
            }

        });
    }
    @OnItemClick(R.id.id_gv_ac_pir_group)
    public void onViewItemClicked(int position) {
        // The all-groups entry stores 0xFFFF and other entries store the group's mesh address.
        if (position == 0) {
            hclDsc.ctrAddress = 0xFFFF;
        } else {
            Group group = groupAdapter.getItem(position);
            hclDsc.ctrAddress = group.meshAddress;
        }
        // Tapping the entry that is already chosen clears it to -1, so a second tap deselects it.
        if (hclDsc.ctrAddress == groupAdapter.getChoiceAddress()) {
            hclDsc.ctrAddress = -1;//取消勾选
        }
        groupAdapter.setChoiceAddress(hclDsc.ctrAddress);
    }
    @OnItemLongClick(R.id.id_gv_ac_pir_group)
    public boolean onViewItemLongClicked(int position) {
        String groupName;
        if (position == 0) {
            groupName = getString(R.string.ac_assessories_all);
        } else {
            Group group = groupAdapter.getItem(position);
            groupName = group.name;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("HclDscMeshAddress", hclDsc.meshAddress);
        bundle.putString("HclDscGroupName", groupName);
        ActivityUtils.gotoActivityforbundle(this, HclDscSettingJActivity.class, ActivityUtils.TRANSITION_SLIDE_IN_RIGHT, false, bundle);
        return true;
    }
    @OnClick(R.id.id_tv_menu)
    public void onViewClickedByMenu() {
        showPop();
    }
    /**
     * 显示传感器菜单
     */
    public void showPop() {
        // The popup, its listeners and its backgrounds are set up once, and later calls only show
        // it again.
        if (popupWindow2 == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.ppw_ac_lightsetting_menu, null);
            TextView editFullNameTV = view.findViewById(R.id.editnametxt);

            // measure(0, 0) passes an unspecified size spec, so the measured width is available
            // before the view is laid out.
            editFullNameTV.measure(0, 0);
            LinearLayout theftlayout = view.findViewById(R.id.id_ll_pop_lightsetting_menu_1);
            TextView txtview = view.findViewById(R.id.editnametxt);
            System.out.println(" linearlayout weight === : " + theftlayout.getWidth());
            theftlayout.measure(0, 0);
            System.out.println(" linearlayout weight === : " + theftlayout.getMeasuredWidth() + " \n " + theftlayout.getMeasuredWidthAndState());

            // Half of the first row's measured pixel width is passed to dp2px as a dp value. A 280
            // px row, for example, gives dp2px(140).
            popupWindow2 = new PopupWindow(ScreenUtils.dp2px(this, theftlayout.getMeasuredWidth() / 2), ViewGroup.LayoutParams.WRAP_CONTENT);

            menuClick(view);//菜单事件

            popupWindow2.setContentView(view);
            popupWindow2.setFocusable(true);
            popupWindow2.setOutsideTouchable(true);
            // A background drawable is set so that touches outside the popup can dismiss it
            // together with the focusable and outside-touchable flags.
            popupWindow2.setBackgroundDrawable(new ColorDrawable(0x00000000));
            LinearLayout resetlayout = view.findViewById(R.id.id_ll_pop_lightsetting_menu_2);
            setRadiusBoundBackgroundOnlyNormal(theftlayout, 2,
                    com.dalvora.widget.R.color.white, com.dalvora.widget.R.color.white);
            setRadiusBoundBackgroundOnlyNormal(resetlayout, 2,
                    com.dalvora.widget.R.color.white, com.dalvora.widget.R.color.white);
            popupWindow2.setAnimationStyle(R.style.LightSettingMenuAnim);
        }
        // On every show, the menu label is hidden and a back label is placed at the same screen
        // position on rootContent, and the dim overlay is made visible.
        int[] location = new int[2];
        idTvMenu.setVisibility(View.INVISIBLE);
        idTvMenu.getLocationOnScreen(location);
        final TextView backView = new TextView(this);
        backView.setTextColor(getResources().getColor(com.dalvora.widget.R.color.white));
        backView.setText(R.string.ac_light_setting_back);
        backView.setGravity(Gravity.CENTER);
        int dpPadding = ScreenUtils.dp2px(this, 5);
        backView.setPadding(dpPadding, dpPadding, dpPadding, dpPadding);
        setRadiusBoundBackgroundOnlyNormal(backView, ScreenUtils.dp2px(this, 1),
                com.dalvora.widget.R.color.white, R.color.transparent);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = location[1];
        lp.leftMargin = location[0];
        rootContent.addView(backView, lp);
        getWindow().getDecorView().findViewById(R.id.id_fl_base_all_wrap).setVisibility(View.VISIBLE);
        getWindow().getDecorView().findViewById(R.id.id_fl_base_all_wrap)
                .setBackgroundColor(getResources().getColor(R.color.ac_all_window_bg_color));

        // The dismiss listener is set again on each show because it has to remove the backView
        // created for that show.
        popupWindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                rootContent.removeView(backView);
                idTvMenu.setVisibility(View.VISIBLE);
                getWindow().getDecorView().findViewById(R.id.id_fl_base_all_wrap).setVisibility(View.GONE);
            }
        });
        // The popup is placed at half the screen width minus 70 dp across, and one eighth of the
        // screen height down.
        popupWindow2.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY,
                ScreenUtils.widthPixels(this) / 2 - ScreenUtils.dp2px(this, 140 / 2),
                ScreenUtils.heightPixels(this) / 8);
    }

    /**
     * Both rows share one listener that tells them apart by view identity. The first row opens the
     * rename screen, and the second row sends a reset only after the user confirms in a dialog.
     */
    private void menuClick(View view) {
        LinearLayout theftlayout = view.findViewById(R.id.id_ll_pop_lightsetting_menu_1);
        LinearLayout resetlayout = view.findViewById(R.id.id_ll_pop_lightsetting_menu_2);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The popup is dismissed before either action, which also removes the back label
                // and the overlay.
                popupWindow2.dismiss();
                if (v == theftlayout) {
                    System.out.println(logTag + "edit click === : ");
                    Intent intent = new Intent(HclDscJActivity.this, SensorChangeNameActivity.class);
                    intent.putExtra("SensorMeshAddress", hclDsc.meshAddress);
                    intent.putExtra("SensorType", hclDsc.mode);
                    startActivity(intent);
                } else if (v == resetlayout) {
                    {
                        // The confirm dialog's width is AppCache.screenTwoThirdsWidth.
                        final Dialog dialog = DialogUtils.getDialog(HclDscJActivity.this, R.layout.reset_dialog_layout, DialogUtils.gravity,
                                DialogUtils.animStyle, AppCache.screenTwoThirdsWidth, DialogUtils.height);
                        TextView toptextmessage = dialog.getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_2_1);
                        TextView bottomtextmessage = dialog.getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_2_2);
                        toptextmessage.setText(HclDscJActivity.this.getString(R.string.dialog_ac_light_setting_please_confirm_reset));
                        bottomtextmessage.setText(HclDscJActivity.this.getString(R.string.dialog_ac_light_setting_are_you_sure_you_want_to_reset_this_lamp));
                        dialog.findViewById(R.id.dialogcomfirmbtn).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                          // The reset goes to sensorMeshAddress, and this screen stays open
                          // afterwards.
                          Command.setCommReset(sensorMeshAddress);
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
            }
        };
        theftlayout.setOnClickListener(onClickListener);
        resetlayout.setOnClickListener(onClickListener);
    }

}
