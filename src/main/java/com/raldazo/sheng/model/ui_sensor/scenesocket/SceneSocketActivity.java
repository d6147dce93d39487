/*
 * Shows one scene socket, found by the mesh address passed in the intent, and mirrors its on/off
 * state in a switch; toggling the switch sends an open or close plug command. onActivityCreate
 * resolves the socket from SceneSockets, copies its address and mode into the inherited sensor
 * fields, and calls changeStatus to sync the name and switch from the socket's status. onStart
 * registers a login listener that drives the loading dialog and re-syncs the view on light
 * notifications. The menu button opens a popup whose two entries lead to renaming (via
 * SensorChangeNameActivity) or to a confirmed reset command.
 */
package com.raldazo.sheng.model.ui_sensor.scenesocket;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.utils.ScreenUtils;
import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.dalvora.widget.s_createdialog.DialogUtils;
import com.dalvora.widget.s_switchbutton.SwitchButtonX;
import com.raldazo.sheng.appconfig.AppCache;
import com.raldazo.sheng.appconfig.uicommand.Command;
import com.raldazo.sheng.appconfig.uilistener.LoginListener;
import com.raldazo.sheng.model.bean.light.SceneSocket;
import com.raldazo.sheng.model.bean.light.SceneSockets;
import com.raldazo.sheng.model.ui_sensor.BaseSensorActivity;
import com.raldazo.sheng.model.ui_sensor.SensorChangeNameActivity;
import com.telink.bluetooth.light.enums.ConnectionStatus;

/**
 * Registers itself as the switch's check listener, so user toggles land in onCheckedChanged.
 */
public class SceneSocketActivity extends BaseSensorActivity implements CompoundButton.OnCheckedChangeListener {
    public static final String TAG = SceneSocketActivity.class.getSimpleName();
    @BindView(R.id.id_tv_name)
    public TextView idTvName;

    @BindView(R.id.id_sbx_open)
    public SwitchButtonX idSbxOpen;

    @BindView(R.id.id_tv_menu)
    public TextView idTvMenu;

    /**
     * Mesh address used both to look the socket up and as the target of every command sent from
     * this screen.
     */
    private int sceneSocketMeshAddress;
    /**
     * Shared socket object; its status and name are read on each UI refresh and its status is
     * written on each toggle.
     */
    private SceneSocket sceneSocket;
    private boolean inDefaultRoom;

    private int meshAddress;
    private int lastStatus;

    private ComTitleBar titleBar;

    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);

        setContentView(R.layout.activity_sensor_first_page_scene_socket);


        setBaseWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusColor(R.color.transparent);

        showComTitleBar();
        titleBar = getComTitleBar();
        titleBar.setTitleLeftResource(com.xys.libzxing.R.drawable.ic_back);
        titleBar.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        // Only the left title item closes the screen; the sub-left item is matched but does
        // nothing.
        titleBar.setOnTitleItemListener(v -> {

            switch (v.getId()) {
                case R.id.id_tv_base_titlesubleft:
                    break;
                case R.id.id_tv_base_titleleft:
                    finish();
                    break;
                default:
                    break;
            }

        });


        setRadiusBoundBackgroundOnlyNormal(
                idTvMenu,
                ScreenUtils.dp2px(this, 1),
                R.color.ac_all_include_name_and_menu_tv_bg_box_color,
                R.color.ac_all_include_name_and_menu_tv_bg_inner_color
        );

        Intent intent = getIntent();
        // Defaults to true when the extra is absent.
        inDefaultRoom = getIntent().getBooleanExtra("isInDefaultRoom", true);
        // A missing extra yields -1, which is passed to the lookup unchanged.
        sceneSocketMeshAddress = intent.getIntExtra("SceneSocketMeshAddress", -1);
        sceneSocket = SceneSockets.getInstance().getByMeshAddress(sceneSocketMeshAddress);

        // Without a socket, changeStatus and the toggle handler would have nothing to read, so the
        // screen closes before the switch listener is attached.
        if (sceneSocket == null) {
            finish();
            return;
        }

        // These inherited fields are what the rename menu entry forwards to
        // SensorChangeNameActivity.
        sensorMeshAddress = sceneSocketMeshAddress;

        sensorType = sceneSocket.mode;

        System.out.println(" === sensormode : " + sceneSocket.mode);


        visibleWidget(R.id.id_sbx_open);
        idSbxOpen.setOnCheckedChangeListener(this);

        changeStatus();

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            Command.setCommOpenBlePlug(sceneSocketMeshAddress);
            sceneSocket.status = ConnectionStatus.ON;
            sceneSocket.updateIcon();
        } else {
            Command.setCommCloseBlePlug(sceneSocketMeshAddress);
            sceneSocket.status = ConnectionStatus.OFF;
            sceneSocket.updateIcon();

        }
        changeStatus();
    }

    /**
     * Refreshes the name and switch from sceneSocket; does nothing once the activity is finishing,
     * since it may be posted from a notification callback after close.
     */
    private void changeStatus() {
        if (isFinishing()) {
            return;
        }
        // Falls back to "noName" when the socket is null.
        idTvName.setText(sceneSocket != null ? sceneSocket.name : "noName");
        if (sceneSocket != null){
            // Compares enum values, not identity; any status whose value differs from ON,
            // including OFF, leaves the switch unchecked.
            if (sceneSocket.status.getValue() ==  ConnectionStatus.ON.getValue()){
                idSbxOpen.setChecked(true);
            }else {
                idSbxOpen.setChecked(false);
            }
        }

    }

    @OnClick({R.id.id_tv_menu})
    public void onViewClickedByMenu() {
        showPop();
    }

    /**
     * Re-reads sceneSocket.name each time the screen becomes visible, so a name changed on the
     * rename screen shows on return.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (idTvName != null && sceneSocket != null) {
            idTvName.setText(sceneSocket.name);
        }


        // A fresh listener is registered on every start; its callbacks map login and connection
        // stages onto the loading dialog.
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
            public void onConnecting() {
                // The only callback that shows the loading dialog; the others change its message
                // or dismiss it.
                loading_Show();
                loading_setMessage(getString(R.string.loading_connecting));
            }

            @Override
            public void onConnected() {
                loading_setMessage(getString(R.string.loading_connected));
            }

            @Override
            public void onGetData() {
                loading_DismissWithSuccess(getString(R.string.loading_get_data_success));
            }

            @Override
            public void onSensorNotify() {

            }

            @Override
            public void onLightNotify() {
                if (isFinishing()) {
                    return;
                }
                // changeStatus touches views, so it is posted to the UI thread rather than run on
                // the notifying thread.
                runOnUiThread(() -> changeStatus());

            }

            @Override
            public void onMeshOffline() {
                loading_DismissWithFailure(getString(R.string.loading_login_fail));
            }

            @Override
            public void onLogout() {

            }
        });
    }

    /**
     * Gives both popup entries one shared listener that first dismisses the popup and then
     * branches on which view was clicked; popupWindow8 is assigned before this runs, so the
     * dismiss call has a target.
     */
    private void menuClick(View view4Pop) {

        LinearLayout menuItem1 = view4Pop.findViewById(R.id.id_ll_pop_lightsetting_menu_1);
        LinearLayout menuItem2 = view4Pop.findViewById(R.id.id_ll_pop_lightsetting_menu_2);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow8.dismiss();
                if (v == menuItem1) {
                    System.out.println(" ==== scenesocket click ");
                    Intent intent = new Intent(SceneSocketActivity.this, SensorChangeNameActivity.class);
                    intent.putExtra("SensorMeshAddress", sensorMeshAddress);
                    intent.putExtra("SensorType", sensorType);
                    startActivity(intent);
                } else if (v == menuItem2) {
                    // Dialog is two thirds of the screen wide and 150 dp tall.
                    Dialog dialog = DialogUtils.getDialog(SceneSocketActivity.this, R.layout.reset_dialog_layout, DialogUtils.gravity, DialogUtils.animStyle, AppCache.screenTwoThirdsWidth, ScreenUtils.dp2px(SceneSocketActivity.this, 150));
                    TextView title = dialog.getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_2_1);
                    TextView message = dialog.getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_2_2);
                    title.setText(getString(R.string.dialog_ac_light_setting_please_confirm_reset));
                    message.setText(getString(R.string.dialog_ac_light_setting_are_you_sure_you_want_to_reset_this_lamp));
                    dialog.findViewById(R.id.dialogcomfirmbtn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // The reset command is sent only after confirmation; no local socket
                            // state is changed here.
                            Command.setCommReset(sceneSocketMeshAddress);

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

        menuItem1.setOnClickListener(onClickListener);
        menuItem2.setOnClickListener(onClickListener);


    }

    /**
     * Built lazily on the first menu click and reused after that.
     */
    private PopupWindow popupWindow8;

    /**
     * Positions the 140 dp wide popup so it is horizontally centred: x = half the screen width
     * minus 70 dp. For example, at 1080 px wide and 3 px per dp, x = 540 - 210 = 330, so the popup
     * spans 330 to 750 px; y is one eighth of the screen height.
     */
    private void showPop() {
        int tbWidth;
        if (popupWindow8 == null) {
            tbWidth = ScreenUtils.dp2px(this, 140f);
            popupWindow8 = new PopupWindow(tbWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            View view4Pop = LayoutInflater.from(this).inflate(R.layout.ppw_ac_lightsetting_menu, null);
            menuClick(view4Pop);
            popupWindow8.setContentView(view4Pop);
            popupWindow8.setFocusable(true);
            popupWindow8.setOutsideTouchable(true);
            popupWindow8.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            LinearLayout pop1=view4Pop.findViewById(R.id.id_ll_pop_lightsetting_menu_1);
            LinearLayout pop2=view4Pop.findViewById(R.id.id_ll_pop_lightsetting_menu_2);
            setRadiusBoundBackgroundOnlyNormal(pop1,2, com.dalvora.widget.R.color.white,com.dalvora.widget.R.color.white);
            setRadiusBoundBackgroundOnlyNormal(pop2,2, com.dalvora.widget.R.color.white,com.dalvora.widget.R.color.white);


            popupWindow8.setAnimationStyle(R.style.LightSettingMenuAnim);
        }

        // While the popup is open, a "back" label is drawn where the menu button sits
        int location[] = new int[2];
        // The menu button is hidden and its screen position reused as the margins of the back
        // label, so the label appears in its place.
        idTvMenu.setVisibility(View.INVISIBLE);
        idTvMenu.getLocationOnScreen(location);
        TextView backView = new TextView(this);
        backView.setTextColor(getResources().getColor(com.dalvora.widget.R.color.white));
        backView.setText(R.string.ac_light_setting_back);
        backView.setGravity(Gravity.CENTER);
        int dp5 = ScreenUtils.dp2px(this, 5);
        backView.setPadding(dp5,dp5,dp5,dp5);
        int dp1 = ScreenUtils.dp2px(this, 1);
        setRadiusBoundBackgroundOnlyNormal(backView,dp1,com.dalvora.widget.R.color.white,R.color.transparent);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = location[1];
        lp.leftMargin = location[0];
        rootContent.addView(backView, lp);

        // Shows the full-window cover in the window background colour for as long as the popup is
        // open.
        getWindow().getDecorView().findViewById(R.id.id_fl_base_all_wrap).setVisibility(View.VISIBLE);
        getWindow().getDecorView().findViewById(R.id.id_fl_base_all_wrap).setBackgroundColor(
                getResources().getColor(R.color.ac_all_window_bg_color)
        );

        // Replaced on every show so the listener removes the back label created by this particular
        // show and restores the menu button.
        popupWindow8.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                rootContent.removeView(backView);
                idTvMenu.setVisibility(View.VISIBLE);
                getWindow().getDecorView().findViewById(R.id.id_fl_base_all_wrap).setVisibility(View.GONE);
            }
        });
        popupWindow8.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, ScreenUtils.widthPixels(this) / 2 - ScreenUtils.dp2px(this, 70f), ScreenUtils.heightPixels(this) / 8);


    }

    /**
     * Nothing is saved from dialogs on this screen.
     */
    @Override
    protected void onDialogClickToSaveData() {

    }
}
