/*
 * Shows one repeater from the mesh by name and, for most modes, reads and displays its clock time.
 * On creation it takes a mesh address from the intent, looks the repeater up in the Repeaters
 * singleton and closes at once if none is found. Otherwise it copies the address and mode into the
 * sensor fields inherited from BaseSensorActivity and, unless the mode is 46, requests the time
 * after a short delay. Each onStart registers login and sensor listeners on shared singletons, and
 * a repeater time reply is formatted into idTvShow on the UI thread. Tapping the menu view opens
 * the inherited popup.
 */
package com.raldazo.sheng.model.ui_sensor.repeater;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.utils.ScreenUtils;
import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.raldazo.sheng.appconfig.uicommand.Command;
import com.raldazo.sheng.appconfig.uilistener.LoginListener;
import com.raldazo.sheng.appconfig.uilistener.SensorListener;
import com.raldazo.sheng.model.bean.light.DynamicScene;
import com.raldazo.sheng.model.bean.light.Repeater;
import com.raldazo.sheng.model.bean.light.Repeaters;
import com.raldazo.sheng.model.ui_sensor.BaseSensorActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class RepeaterActivity extends BaseSensorActivity {
    public static final String TAG = RepeaterActivity.class.getSimpleName();
    /**
     * RepeaterActivity_ViewBinding assigns these fields directly, so they must stay non-private.
     */
    @BindView(R.id.id_tv_name)
    public TextView idTvName;
    @BindView(R.id.id_tv_menu)
    public TextView idTvMenu;
    @BindView(R.id.id_tv_show)
    public TextView idTvShow;
    private ComTitleBar titleBar;
    /**
     * Read from the intent; a missing extra gives -1.
     */
    private int meshAddress;
    private Repeater repeater;

    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.activity_sensor_first_page_repeater);
        setBaseWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusColor(R.color.transparent);
        showComTitleBar();
        titleBar = getComTitleBar();
        titleBar.setTitleLeftResource(com.xys.libzxing.R.drawable.ic_back);
        titleBar.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        // Only the left title item reacts, by closing the screen; taps on other title items do
        // nothing.
        titleBar.setOnTitleItemListener(new ComTitleBar.OnTitleItemListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.id_tv_base_titleleft) {
                    finish();
                }
            }
        });

        goneWidget(R.id.id_sbx_open);
        // The 1 dp size is converted to pixels for the screen density, for example 3 px on a
        // density-3 screen.
        setRadiusBoundBackgroundOnlyNormal(idTvMenu, ScreenUtils.dp2px(this, 1.0F), R.color.gray, R.color.transparent);
        meshAddress = getIntent().getIntExtra("RepeaterMeshAddress", -1);
        repeater = Repeaters.getInstance().getByMeshAddress(meshAddress);
        // The return is needed because every later step reads fields of repeater.
        if (null == repeater) {
            finish();
            return;
        }
        // Set only after the null check, so the base class never receives the address of an
        // unknown repeater.
        sensorMeshAddress = meshAddress;
        sensorType = repeater.mode;
        idTvName.setText(repeater.name);
        // Mode 46 hides the time line and sends no request, so no loading dialog appears.
        if (repeater.mode == 46) {
            idTvShow.setVisibility(View.GONE);
        } else {
            loading_Show();
            loading_setMessage(getString(R.string.loading_ac_assessories_loading_data));
            // After 500 ms the time request goes out, and 2000 ms after that the dialog closes
            // with success. That is about 2.5 s in total, whether or not a reply has arrived.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The same request is sent three times back to back, all to this repeater's
                    // mesh address.
                    Command.setCommGetTime(meshAddress);
                    Command.setCommGetTime(meshAddress);
                    Command.setCommGetTime(meshAddress);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loading_DismissWithSuccess(getString(R.string.loading_ac_assessories_get_data_success));
                        }
                    }, 2000L);
                }
            }, 500L);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-applies the current name of the same Repeater object each time the screen becomes
        // visible; skipped while either reference is null.
        if (null != idTvName && null != repeater) {
            idTvName.setText(repeater.name);
        }
        // Registered on every onStart. onConnecting opens the loading dialog, the other connection
        // steps only change its message, and onGetData, onMeshOffline and onPasswordError close
        // it.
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
            public void onGetData() {
                loading_DismissWithSuccess(getString(R.string.loading_get_data_success));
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
            public void onLogout() {

            }

            @Override
            public void onSensorNotify() {

            }

        });
        // Of these callbacks only sensorRepeaterGetData acts; the rest are left empty on this
        // screen.
        SensorListener.getIntance().setSensorListener(new SensorListener.OnSensorListener() {
            @Override
            public void sensorVoiceGetData(int mode) {

            }

            @Override
            public void sensorRepeaterGetData(Calendar calendar) {
                // Posted to the UI thread because it writes to idTvShow.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null reply leaves the previously shown text unchanged.
                        if (null == calendar) {
                            return;
                        }
                        // Four-digit year, month and day, then two spaces, then 24-hour hour and
                        // minute, in the default locale and time zone.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
                        String data = sdf.format(calendar.getTime());
                        idTvShow.setText(data);
                    }
                });
            }

            @Override
            public void sensorPirTimeAndBrightness(int address, int mode, int scene, int time, int lightness) {

            }

            @Override
            public void sensorPirGen2GroupAndTimeAndBrightness(int address, int scene, int light, int outdoor, int leave) {

            }

            @Override
            public void sensorSwitchCtrlGroupAddress(int groupAddress) {

            }

            @Override
            public void sensorSceneSwitchGetData(int type, List<Integer> sceneIds, int address) {

            }

            @Override
            public void sensorLightLuxGroupAddress(int address, int mode, int lux, int groupAddress) {

            }

            @Override
            public void sensorHcmGetData(int address, int time, boolean immediate, int groupAddress, int relayMode, int onoffMode) {

            }

            @Override
            public void sensorSwitchCheckStatus(int address, int groupAddress, int sceneNumber, int status) {

            }

            @Override
            public void sensorPhotoCellluxandgroup(int address, int mode2, int cellLuxBrightness, int groupAddress) {

            }

            @Override
            public void sensorDynamicSceneGetData(int mode, int switchMode, int activeScene, List<DynamicScene.ColorBean> sceneButtonList) {

            }

            @Override
            public void sensorPirgen2Daylightspeed(int value) {

            }
        });
    }

    /**
     * Left empty: this screen has no dialog data to save.
     */
    @Override
    protected void onDialogClickToSaveData() {

    }

    @OnClick(R.id.id_tv_menu)
    public void onViewClickedByMenu() {
        // The popup is anchored to the menu view.
        showPop(idTvMenu);
    }
}
