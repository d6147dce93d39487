/*
 * Lets the user adjust one light inside a scene of a group: switching it on or off and setting
 * brightness, colour temperature and colour. Each change is sent as a command, either to the light
 * or, when AllControl is set, to the whole group address. onActivityCreate reads temperature
 * limits from stored settings, then resolves the group, scene and light from intent extras,
 * finishing if any of them is missing, and wires the controls. changeStatus mirrors the light's
 * status and mode into the switch and into which controls are visible; it runs again on resume, on
 * toggle and on light notifications. Leaving through the title-bar back item or the back key
 * returns the edited values with result code 1003.
 */
package com.raldazo.sheng.model.ui_scene;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.utils.SpUtils;
import com.dalvora.widget.s_colorpicker.ColorPickerView;
import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.dalvora.widget.s_switchbutton.SwitchButtonX;
import com.raldazo.sheng.appconfig.uibase.BaseActivity;
import com.raldazo.sheng.appconfig.uicommand.Command;
import com.raldazo.sheng.appconfig.uilistener.LoginListener;
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.bean.light.Light;
import com.raldazo.sheng.model.bean.light.Scene;
import com.raldazo.sheng.model.bean.sqldata.SettingData;
import com.sheng.lib.EasySeekBar;
import com.telink.bluetooth.light.enums.ConnectionStatus;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 灯光设置的界面
 */
public class SceneLightSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener
        , EasySeekBar.OnSeekBarProgressChangeListener, ColorPickerView.OnColorListener {
    public static final String TAG = SceneLightSettingActivity.class.getSimpleName();          //打印TAG
    @BindView(R.id.id_tv_name)
    public TextView idTvName;
    @BindView(R.id.id_sbx_open)
    public SwitchButtonX idSbxOpen;
    @BindView(R.id.id_esb_ac_lightsetting_lum)
    public EasySeekBar idEsbLum;
    @BindView(R.id.id_esb_ac_lightsetting_temp)
    public EasySeekBar idEsbTemp;
    @BindView(R.id.id_cpv_ac_lightsetting_color)
    public ColorPickerView idCpColorView;

    private boolean busy;
    private ComTitleBar titleBar;
    /**
     * Time of the last command sent, in milliseconds; the throttled branches and sendColorRunnable
     * set it, while onProgressStop sends without checking or updating it.
     */
    private static long lastSendTime = 0;
    private static long currentTime = 0;
    /**
     * Values being edited, seeded from the light and returned in the result bundle; choosing a
     * colour resets temperature to 0 and moving the temperature slider resets color to 0.
     */
    private int brightness;
    private int temperature;
    private int color;
    private Group group;
    private Scene scene;
    private Light light;
    private int lowProgress = 0;            //最低的亮度
    private int lowTempProgress = 0;        //最低的色温
    private int heightTempProgress = 0;     //最高的色温
    /**
     * When true, every command targets groupMeshAddress instead of lightMeshAddress.
     */
    private boolean allControl;

    /**
     * Read from intent extras, each defaulting to -1 when absent; a value that doesn't resolve
     * makes onActivityCreate finish.
     */
    private int groupMeshAddress, lightMeshAddress, sceneId;

    /**
     * Deferred colour send posted by onColorSelected; it reads color when it runs, so it sends the
     * latest selected colour rather than the one that was throttled.
     */
    private final Runnable sendColorRunnable = () -> {
        lastSendTime = System.currentTimeMillis();
        if (allControl) {
            Command.setCommColor(groupMeshAddress, color);
        } else {
            Command.setCommColor(lightMeshAddress, color);
        }
    };

    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.activity_light_setting);
        setBaseWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusColor(R.color.transparent);
        showComTitleBar();
        titleBar = getComTitleBar();
        titleBar.setTitleLeftResource(com.xys.libzxing.R.drawable.ic_back);
        titleBar.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        titleBar.setOnTitleItemListener(new ComTitleBar.OnTitleItemListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    // Brightness is reported as 0 while the light's status is OFF, even though the
                    // brightness field still holds the last slider value.
                    case R.id.id_tv_base_titleleft:
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putInt("LightChangeAddress", lightMeshAddress);
                        bundle.putInt("LightChangeLum", light.status == ConnectionStatus.OFF ? 0 : brightness);
                        bundle.putInt("LightChangeTemp", temperature);
                        bundle.putInt("LightChangeColor", color);
                        bundle.putBoolean("AllControl", allControl);
                        intent.putExtra("LightChange", bundle);
                        setResult(1003, intent);
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });
        invisibleWidget(R.id.id_v_top_line);
        invisibleWidget(R.id.id_tv_menu);

        // Only the first settings row stored for the logged-in account is used; lowProgress is
        // taken only when its enable flag is set.
        List<SettingData> settingDataList = DataSupport.where("AccountName = ?", SpUtils.getString("mesh_data", "LoginName")).find(SettingData.class);
        if (settingDataList != null && settingDataList.size() > 0) {
            SettingData settingData = settingDataList.get(0);
            if (settingData.isLowProgressEnable())
                lowProgress = settingData.getLowProgress();
            lowTempProgress = settingData.getLowTempProgress();
            heightTempProgress = settingData.getHeightTempProgress();
        }

        // Floors the range so the low end is at least 2200 and the high end at least 5000, which
        // also covers the case where no settings row exists and both stay 0.
        if (lowTempProgress <= 2200) {
            lowTempProgress = 2200;
        }

        if (heightTempProgress <= 5000) {
            heightTempProgress = 5000;
        }


        groupMeshAddress = getIntent().getIntExtra("GroupMeshAddress", -1);
        lightMeshAddress = getIntent().getIntExtra("LightMeshAddress", -1);
        sceneId = getIntent().getIntExtra("SceneId", -1);
        allControl = getIntent().getBooleanExtra("AllControl", false);

        // Each lookup depends on the one before, so a missing group, scene or light closes the
        // screen before any view or listener is touched.
        group = Groups.getInstance().getByMeshAddress(groupMeshAddress);
        if (group == null) {
            finish();
            return;
        }
        scene = group.getSceneById(sceneId);
        if (scene == null) {
            finish();
            return;
        }
        light = scene.getLightBymesh(lightMeshAddress);
        if (light == null) {
            finish();
            return;
        }
        // Starts from the light's stored values, so the result bundle reports them unchanged if
        // the user edits nothing.
        brightness = light.brightness;
        temperature = light.temperature;
        color = light.color;

        changeStatus();


        idEsbLum.setSeekBarProgressListener(this);
        idEsbTemp.setSeekBarProgressListener(this);
        idCpColorView.setOnColorListener(this);
        idSbxOpen.setOnCheckedChangeListener(this);

        // Brightness progress is shown as a percentage label without conversion.
        idEsbLum.setBubbleViewHelper(progress -> progress + " %");
        idEsbTemp.setBubbleViewHelper(progress -> {
            // Maps progress onto the Kelvin range in steps of ceil(range / 100), then clamps and
            // rounds down to a multiple of 10. Example with 2200..5000: the step is 28, so
            // progress 37 gives 28*37+2200 = 3236, shown as 3230 K, and progress 100 gives 5000 K.
            int temperature = (int) Math.ceil((heightTempProgress - lowTempProgress) * 1.0f / 100) * progress + lowTempProgress;
            if (temperature > heightTempProgress)
                temperature = heightTempProgress;
            if (temperature < lowTempProgress)
                temperature = lowTempProgress;
            temperature = temperature % 10 != 0 ? temperature - (temperature % 10) : temperature;
            return temperature + " K";
        });
    }

    //这里来改变id_sbx_open
    private void changeStatus() {
        // The name comes from the group's light with the same mesh address, not from the scene's
        // light object.
        idTvName.setText(light != null ? group.getLightBymesh(lightMeshAddress).name : "noName");

        if (light != null) {
            if (light.status.getValue() == ConnectionStatus.ON.getValue()) {
                // setCheckedNoEvent is used so that mirroring the status does not fire
                // onCheckedChanged and send an open or close command.
                idSbxOpen.setCheckedNoEvent(true);
                if (!allControl) {
                    // For single-light control only, a local brightness of 0 is replaced by the
                    // light's non-zero brightness when it is on.
                    if (brightness == 0 && light.brightness != 0) {
                        brightness = light.brightness;
                        idEsbLum.setProgress(brightness);
                    }
                }
            } else {
                idSbxOpen.setCheckedNoEvent(false);
            }
        }


        // The controls stay visible only while the light is neither OFF nor OFFLINE; the mode then
        // chooses which of them are shown.
        if (light != null && light.status.getValue() != ConnectionStatus.OFF.getValue() && light.status.getValue() != ConnectionStatus.OFFLINE.getValue()) {
            if (light.getMode() == 83) {
                mode_1();
            } else {
                // Examples: mode 8 gives 0 and shows all controls, mode 6 gives 2 and shows
                // brightness and temperature, mode 7 gives 3 and shows brightness and colour, and
                // mode 82 is special-cased to brightness only. A negative mode yields a negative
                // remainder and falls to the default.
                switch (light.mode % 4) {
                    case 0:
                        mode_4();
                        break;
                    case 1:
                        mode_1();
                        break;
                    case 2:
                        if (light.mode == 82) {
                            mode_1();
                        } else {
                            mode_2();
                        }
                        break;
                    case 3:
                        mode_3();
                        break;
                    default:
                        mode_4();
                        break;
                }
            }
        } else {
            idEsbLum.setVisibility(View.INVISIBLE);
            idEsbTemp.setVisibility(View.INVISIBLE);
            idCpColorView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Brightness slider only.
     */
    private void mode_1() {
        idEsbLum.setVisibility(View.VISIBLE);
        idEsbTemp.setVisibility(View.INVISIBLE);
        idCpColorView.setVisibility(View.INVISIBLE);
        idEsbLum.setProgress(brightness);
    }

    /**
     * Brightness and temperature sliders, each set to the current value.
     */
    private void mode_2() {
        idEsbLum.setVisibility(View.VISIBLE);
        idEsbTemp.setVisibility(View.VISIBLE);
        idCpColorView.setVisibility(View.INVISIBLE);
        idEsbLum.setProgress(brightness);
        idEsbTemp.setProgress(temperature);

    }

    /**
     * Brightness slider and colour picker; the picker's selection is not reset here.
     */
    private void mode_3() {
        idEsbLum.setVisibility(View.VISIBLE);
        idEsbTemp.setVisibility(View.INVISIBLE);
        idCpColorView.setVisibility(View.VISIBLE);
        idEsbLum.setProgress(brightness);
    }

    /**
     * All three controls visible.
     */
    private void mode_4() {
        idEsbLum.setVisibility(View.VISIBLE);
        idEsbTemp.setVisibility(View.VISIBLE);
        idCpColorView.setVisibility(View.VISIBLE);
        idEsbLum.setProgress(brightness);
        idEsbTemp.setProgress(temperature);
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Sends the open or close command, updates the local status and icon, then re-runs
        // changeStatus, so switching off hides the sliders and picker.
        if (isChecked) {
            if (allControl) {
                Command.setCommOpenLight(groupMeshAddress);
            } else {
                Command.setCommOpenLight(lightMeshAddress);
            }
            light.status = ConnectionStatus.ON;
            light.updateIcon();
        } else {
            if (allControl) {
                Command.setCommCloseLight(groupMeshAddress);
            } else {
                Command.setCommCloseLight(lightMeshAddress);
            }
            light.status = ConnectionStatus.OFF;
            light.updateIcon();
        }
        changeStatus();
    }

    @Override
    public void onColorSelected(int selectedColor) {
        color = selectedColor;
        // Clearing temperature makes the returned bundle describe a colour setting rather than a
        // temperature.
        temperature = 0;
        currentTime = System.currentTimeMillis();
        // lastSendTime is static and shared with the brightness and temperature handlers, so at
        // most one command of any kind goes out per 200 ms across all instances. There is no stop
        // callback here, so a throttled colour is sent once the interval has passed.
        idCpColorView.removeCallbacks(sendColorRunnable);
        if (currentTime - lastSendTime > 200) {
            lastSendTime = currentTime;
            if (allControl) {
                Command.setCommColor(groupMeshAddress, color);
            } else {
                Command.setCommColor(lightMeshAddress, color);
            }
        } else {
            idCpColorView.postDelayed(sendColorRunnable, 200);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Builds the same result bundle as the title-bar back item.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("LightChangeAddress", lightMeshAddress);
            bundle.putInt("LightChangeLum", light.status == ConnectionStatus.OFF ? 0 : brightness);
            bundle.putInt("LightChangeTemp", temperature);
            bundle.putInt("LightChangeColor", color);
            bundle.putBoolean("AllControl", allControl);
            intent.putExtra("LightChange", bundle);
            setResult(1003, intent);
            finish();

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onProgressStart(EasySeekBar seekBar, float progress) {
    }

    @Override
    public void onProgressChange(EasySeekBar seekBar, float progress) {
        // Brightness changes inside the 200 ms window are dropped rather than deferred;
        // onProgressStop sends the final value.
        if (seekBar == idEsbLum) {
            brightness = (int) progress;
            currentTime = System.currentTimeMillis();
            if (currentTime - lastSendTime > 200) {
                lastSendTime = currentTime;
                if (allControl) {
                    Command.setCommLum(groupMeshAddress, brightness);
                } else {
                    Command.setCommLum(lightMeshAddress, brightness);
                }
            }
        } else if (seekBar == idEsbTemp) {
            temperature = (int) progress;
            // A temperature change clears color and cancels any pending colour send, so a late
            // colour command cannot override the temperature.
            color = 0;
            idCpColorView.removeCallbacks(sendColorRunnable);
            currentTime = System.currentTimeMillis();
            if (currentTime - lastSendTime > 200) {
                lastSendTime = currentTime;
                if (allControl) {
                    Command.setCommTemp(groupMeshAddress, temperature);
                } else {
                    Command.setCommTemp(lightMeshAddress, temperature);
                }
            }
        }
    }

    @Override
    public void onProgressStop(EasySeekBar seekBar, float progress) {
        // Sends unconditionally, so the value where the drag ended always reaches the light, even
        // if the last change was throttled.
        if (seekBar == idEsbLum) {
            brightness = (int) progress;
            if (allControl) {
                Command.setCommLum(groupMeshAddress, brightness);
            } else {
                Command.setCommLum(lightMeshAddress, brightness);
            }
        } else if (seekBar == idEsbTemp) {
            temperature = (int) progress;
            if (allControl) {
                Command.setCommTemp(groupMeshAddress, temperature);
            } else {
                Command.setCommTemp(lightMeshAddress, temperature);
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the switch and controls, since the light's status may have changed while the
        // screen was in the background.
        changeStatus();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Replaces the login listener on each start so that connection and login progress drive
        // this screen's loading dialog.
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
            public void onLogout() {
                changeStatus();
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
            public void onGetData() {
                loading_DismissWithSuccess(getString(R.string.loading_get_data_success));
            }

            @Override
            public void onLightNotify() {
                // changeStatus touches views, so it is posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        changeStatus();
                    }
                });
            }

            @Override
            public void onSensorNotify() {
            }
        });

    }

}
