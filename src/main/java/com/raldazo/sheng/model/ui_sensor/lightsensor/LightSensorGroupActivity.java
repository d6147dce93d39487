/*
 * Calibrates one light sensor for one group of lights. The screen reads the sensor and group mesh
 * addresses and the group name from the intent bundle, then looks up the LightSensor record. A
 * seek bar sets group brightness, sending throttled commands while dragging and one more on
 * release. Touching the actual-reading field drives the group to full brightness and records the
 * sensor's lux four seconds later. Save combines that reading with the typed lux and level into a
 * target sent to the sensor, then closes the screen. The title-bar back button asks whether to
 * save or leave, and the login listener set in onStart shows connection progress and updates the
 * scene lux field on sensor notifications.
 */
package com.raldazo.sheng.model.ui_sensor.lightsensor;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.utils.ScreenUtils;
import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.dalvora.widget.s_createdialog.DialogUtils;
import com.raldazo.sheng.appconfig.AppCache;
import com.raldazo.sheng.appconfig.uibase.BaseActivity;
import com.raldazo.sheng.appconfig.uicommand.Command;
import com.raldazo.sheng.appconfig.uilistener.LoginListener;
import com.raldazo.sheng.model.bean.light.LightSensor;
import com.raldazo.sheng.model.bean.light.LightSensors;
import com.sheng.lib.EasySeekBar;

public class LightSensorGroupActivity extends BaseActivity implements EasySeekBar.OnSeekBarProgressChangeListener {

    public static final String TAG = LightSensorGroupActivity.class.getSimpleName();

    private ComTitleBar titleBar;

    @BindView(R.id.id_tv_name)
    public TextView idTvName;
    @BindView(R.id.id_et_name)
    public EditText idEtName;
    @BindView(R.id.id_tv_ac_lightsensor_show_result)
    public TextView idTvResult;
    @BindView(R.id.id_et_ac_lightsensor_group_first)
    public EditText idEtReadFromLightScene;
    @BindView(R.id.id_et_ac_lightsensor_group_second)
    public EditText idEtReadFromActual;
    @BindView(R.id.id_et_ac_lightsensor_group_third)
    public EditText idEtDesireLevel;
    @BindView(R.id.id_esb_ac_lightsensor_group_lum)
    public EasySeekBar idEsbLum;
    @BindView(R.id.id_bt_save)
    public Button idBtSave;

    /**
     * Address that every brightness command is sent to; it stays 0 when the intent has no bundle.
     */
    private int groupMeshAddress;
    private int lightSensorMeshAddress;
    /**
     * The sensor record found by address; this screen writes its userLux, userLevel, userLum and
     * userCurrentLux fields directly.
     */
    private LightSensor lightSensor;
    private String groupName;
    /**
     * Brightness from 1 to 100 last applied to the group, either from userLum, from the touch
     * calibration or from releasing the seek bar.
     */
    private int lumProgress;

    private void saveData() {//点击保存后实现转换逻辑并发送命令给灯
        String luxStr = idEtReadFromActual.getText().toString().trim();
        String levelStr = idEtDesireLevel.getText().toString().trim();
        // Input is trimmed first, so a field holding only spaces counts as empty.
        if (TextUtils.isEmpty(levelStr) || TextUtils.isEmpty(luxStr)) {//输入为空时不可设置
            showSnackBar(R.string.snack_ac_lightsensor_setting_please_input_you_setting);
        } else {

            // userLux is assigned before levelStr is parsed, so a bad level still leaves the new
            // userLux stored. Non-numeric or out-of-range text shows the same snackbar as empty
            // input.
            try {
                lightSensor.userLux = Integer.parseInt(luxStr);
                lightSensor.userLevel = Integer.parseInt(levelStr);
            } catch (NumberFormatException e) {
                showSnackBar(R.string.snack_ac_lightsensor_setting_please_input_you_setting);
                return;
            }
            // This returns with no message and without closing the screen. That happens when no
            // lux has been recorded by the touch calibration (userCurrentLux is 0) or when the
            // typed lux is 0.
            if(lightSensor.userCurrentLux == 0 || lightSensor.userLux == 0){//当前值为0时不发送命令
                return ;
            }
            // Scales the lux measured at full brightness by level/userLux. For example, 300 * (200
            // / 400) = 150. A userLux of 0 returns above, so the division never sees a zero
            // divisor.
            double dResult = lightSensor.userCurrentLux * (lightSensor.userLevel * 1.0 / lightSensor.userLux);
            // The cast truncates, so 149.9 becomes 149.
            int result = (int) dResult;

            //进行转换逻辑:userCurrentLux（立即设置后光敏的lux）   userLux（光敏所在的场景）  userLevel（目标值）  userLum（灯的亮度）
            Command.setCommLightSensor(lightSensorMeshAddress, result, lightSensor.userCurrentLux, lightSensor.userLum);

            // The success message appears after one second without waiting for any reply from the
            // sensor, and the screen closes one second after that.
            loading_Show();
            loading_setMessage(getString(R.string.loading_ac_assessories_set_data));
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
    }

    /**
     * The first dialog button saves and the second closes without saving. If saveData rejects the
     * input, the dialog is already gone and the screen stays open with a snackbar.
     */
    private void showSaveDialog() {//返回后提示保存信息
        final Dialog dialog = DialogUtils.getDialog(this, com.dalvora.widget.R.layout.base_dialog_item_2,
                DialogUtils.gravity, DialogUtils.animStyle,
                AppCache.screenTwoThirdsWidth, ScreenUtils.dp2px(this, 180.0F));
        ((TextView) (dialog.getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_2_1))).setText(R.string.custom_error_back_show_title);
        ((TextView) (dialog.getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_2_2))).setText(R.string.custom_error_back_show_info);
        // The dialog cannot be dismissed by touching outside it. The key listener returns true for
        // Back, which consumes it, so only the two buttons can close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        dialog.findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_2_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                saveData();
            }
        });
        dialog.findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_2_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);

        setContentView(R.layout.activity_sensor_second_page_lightsensor);
        setBaseWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusColor(R.color.transparent);
        showComTitleBar();
        titleBar = getComTitleBar();
        titleBar.setTitleLeftResource(com.xys.libzxing.R.drawable.ic_back);
        titleBar.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        titleBar.setOnTitleItemListener(new ComTitleBar.OnTitleItemListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.id_tv_base_titleleft) {
                    showSaveDialog();
                }
            }
        });
        invisibleWidget(R.id.id_v_bottom_line);

        //进行背景的设置
        getFocuFromEditText(idEtName);
        idEtName.setEnabled(false);
        setRadiusBoundBackgroundOnlyNormal(idEtReadFromLightScene, 0, R.color.ac_accessories_light_sensor_bt_second_page_first_bg_box_color, R.color.ac_accessories_light_sensor_bt_second_page_first_bg_inner_color);
        setRadiusBoundBackgroundOnlyNormal(idEtReadFromActual, 0, R.color.ac_accessories_light_sensor_bt_second_page_second_bg_box_color, R.color.ac_accessories_light_sensor_bt_second_page_second_bg_inner_color);
        setRadiusBoundBackgroundOnlyNormal(idEtDesireLevel, 0, R.color.ac_accessories_light_sensor_bt_second_page_second_bg_box_color, R.color.ac_accessories_light_sensor_bt_second_page_second_bg_inner_color);

        // Posted runnables run in order, so this 50 is replaced by the later lumProgress post
        // whenever the sensor is found. If the sensor is not found, the screen finishes.
        idEsbLum.post(new Runnable() {
            @Override
            public void run() {
                idEsbLum.setProgress(50);
            }
        });

        // Without the bundle, both addresses stay 0 and groupName stays null.
        Bundle bundle = getIntent().getBundleExtra("SensorChoiceInfo");
        if (bundle != null) {
            this.lightSensorMeshAddress = bundle.getInt("LightSensorMeshAddress");
            this.groupMeshAddress = bundle.getInt("GroupMeshAddress");
            this.groupName = bundle.getString("GroupName");
        }

        lightSensor = LightSensors.getInstance().getByMeshAddress(lightSensorMeshAddress);
        // An unknown address closes the screen before any view is filled in.
        if (lightSensor == null) {
            finish();
            return;
        }

        idTvName.setText(lightSensor.getName());
        idEtName.setText(groupName);
        idEtName.setSelection(groupName.length());
        idTvResult.setText(getText(R.string.ac_lightsensor_desire_lux) + " : " + lightSensor.setLux);
        // Clamps the stored brightness into 1 to 100 and writes it back to the record. For
        // example, 0 becomes 1 and 150 becomes 100.
        if (lightSensor.userLum <= 0) {
            lightSensor.userLum = 1;
        } else if (lightSensor.userLum >= 100) {
            lightSensor.userLum = 100;
        }
        lumProgress = lightSensor.userLum;
        idEsbLum.post(new Runnable() {
            @Override
            public void run() {
                idEsbLum.setProgress(lumProgress);
            }
        });
        idEsbLum.setSeekBarProgressListener(this);
    }

    /**
     * These throttle fields are static, so every instance of this activity shares the same timing
     * state.
     */
    private static final long DELAY_TIME = 200;
    private static long lastCommandTime = 0;
    private static long progressTime = 0;

    @Override
    public void onProgressStart(EasySeekBar easySeekBar, float progress) {

    }

    @Override
    public void onProgressChange(EasySeekBar easySeekBar, float progress) {
        if (easySeekBar == idEsbLum) {
            progressTime = System.currentTimeMillis();
            // Sends at most one command per 200 ms. Because lastCommandTime starts at 0, the first
            // change always sends. For changes at 1000, 1150 and 1250 ms, the first is sent, the
            // second is skipped (150 is not over 200), and the third is sent (250 > 200).
            if (progressTime - lastCommandTime > DELAY_TIME) {
                lastCommandTime = progressTime;
                Command.setCommLum(groupMeshAddress, (int) progress);
            }
        }
    }

    @Override
    public void onProgressStop(EasySeekBar easySeekBar, float progress) {
        // Release always sends, even inside the throttle window, so the final position reaches the
        // group. The value is also stored in userLum, which saveData passes to the sensor command.
        if (easySeekBar == idEsbLum) {
            lumProgress = (int) progress;
            lightSensor.userLum = lumProgress;
            Command.setCommLum(groupMeshAddress, (int) progress);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Replaces the login listener each time the screen starts, so its callbacks update this
        // screen's loading dialog.
        LoginListener.getIntance().setOnLoginListener(new LoginListener.OnLoginListener() {
            @Override
            public void onPasswordError() {
                loading_DismissWithFailure(getString(R.string.loading_login_fail));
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
            public void onLogined() {
                loading_setMessage(getString(R.string.loading_login_success));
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
            public void onLogout() {

            }

            @Override
            public void onMeshOffline() {
                loading_DismissWithFailure(getString(R.string.loading_login_fail));
            }

            @Override
            public void onLightNotify() {
                //不进行界面更新
            }

            @Override
            public void onSensorNotify() {
                //进行界面更新
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (lightSensor != null) {
                            idEtReadFromLightScene.setText("" + lightSensor.lux);
                        }
                    }
                });
            }
        });
    }

    /**
     * Blocks a new calibration from starting while one is running; it is cleared only at the end
     * of the delayed sequence.
     */
    boolean settingLux = false;

    @OnTouch(R.id.id_et_ac_lightsensor_group_second)
    public boolean onViewTouchByEdit(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (settingLux) {
                return false;
            }
            settingLux = true;
            loading_Show();
            // Drives the group to full brightness and moves the seek bar, lumProgress and userLum
            // to 100 so that all three match.
            Command.setCommLum(groupMeshAddress, 100, 200);
            idEsbLum.setProgress(100);
            lumProgress = 100;
            lightSensor.userLum = lumProgress;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // After four seconds at full brightness, the sensor's current lux becomes the
                    // userCurrentLux that saveData scales.
                    lightSensor.userCurrentLux = lightSensor.lux;//记录调到最亮后光敏的lux
                    loading_DismissWithSuccess();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The keyboard opens 600 ms after the loading dialog closes, and only
                            // then can another touch start a new calibration.
                            showSoftKeyboard(idEtReadFromActual);
                            settingLux = false;
                        }
                    }, 600);
                }
            }, 4000);
        }
        // Always returns false, so the EditText still handles the touch itself for focus and
        // cursor placement.
        return false;
    }

    @OnClick(R.id.id_bt_save)
    public void onViewClickedBySave() {
        saveData();
    }
}
