/*
 * Lets the user adjust one light, or the whole group it belongs to, and hands the chosen values
 * back to the caller. On create it reads the group and light mesh addresses and the allControl
 * flag from the intent. It finishes if either lookup fails; otherwise it copies the light's
 * brightness, temperature and colour into fields and lays out the controls through changeStatus.
 * The switch, the two seek bars and the colour picker each send a command to the group address
 * when allControl is set, and to the light address otherwise. Drag events share a static 200 ms
 * throttle, and the back button returns the fields in a bundle with result code 1003.
 */
package com.raldazo.sheng.model.ui_scene;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.widget.s_colorpicker.ColorPickerView;
import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.dalvora.widget.s_switchbutton.SwitchButtonX;
import com.raldazo.sheng.appconfig.uibase.BaseActivity;
import com.raldazo.sheng.appconfig.uicommand.Command;
import com.raldazo.sheng.appconfig.uilistener.LoginListener;
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.bean.light.Light;
import com.sheng.lib.EasySeekBar;
import com.telink.bluetooth.light.enums.ConnectionStatus;

public class SceneAddAfterSettingActivity extends BaseActivity implements
        CompoundButton.OnCheckedChangeListener,
        EasySeekBar.OnSeekBarProgressChangeListener,
        ColorPickerView.OnColorListener {

    public static final String simpleName = SceneAddAfterSettingActivity.class.getSimpleName();

    private ComTitleBar titleBar;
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

    private Group group;
    private Light light;
    /**
     * Both addresses are -1 when the intent lacks them, and the group lookup then decides whether
     * the screen stays open.
     */
    private int groupMeshAddress;
    private int lightMeshAddress;
    /**
     * These are working values seeded from the light and updated by the controls, so they can
     * differ from the light object's own fields.
     */
    private int brightness;
    private int temperature;
    private int color;

    /**
     * When true, every command targets groupMeshAddress instead of lightMeshAddress, but status
     * changes are still written to the single light object.
     */
    private boolean allControl;
    private boolean initialized;
    // Throttle for commands sent while a control is being dragged
    private static long lastSendMillis = 0;
    private static long nowMillis = 0;
    // Sends the latest colour once a throttled colour event would otherwise be lost
    private final Handler colorHandler = new Handler(Looper.getMainLooper());
    /**
     * It reads color and allControl when it runs, not when posted, so it sends whichever colour
     * was picked last. It also stamps lastSendMillis, so a drag event right after it is throttled.
     */
    private final Runnable sendColorRunnable = new Runnable() {
        @Override
        public void run() {
            lastSendMillis = System.currentTimeMillis();
            if (allControl) {
                Command.setCommColor(groupMeshAddress, color);
            } else {
                Command.setCommColor(lightMeshAddress, color);
            }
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
                    case R.id.id_tv_base_titleleft:
                        Intent backIntent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putInt("LightChangeAddress", lightMeshAddress);
                        // Brightness is reported as 0 while the light is off, although the
                        // brightness field keeps its last value.
                        bundle.putInt("LightChangeLum", light.status == ConnectionStatus.OFF ? 0 : brightness);
                        bundle.putInt("LightChangeTemp", temperature);
                        bundle.putInt("LightChangeColor", color);
                        bundle.putBoolean("AllControl", allControl);
                        backIntent.putExtra("LightChange", bundle);
                        // The caller receives result code 1003 with the bundle under the extra
                        // LightChange.
                        setResult(1003, backIntent);
                        finish();
                        break;
                }
            }
        });
        invisibleWidget(R.id.id_v_top_line);
        invisibleWidget(R.id.id_tv_menu);
        groupMeshAddress = getIntent().getIntExtra("GroupMeshAddress", -1);
        lightMeshAddress = getIntent().getIntExtra("LightMeshAddress", -1);
        allControl = getIntent().getBooleanExtra("AllControl", false);
        group = Groups.getInstance().getByMeshAddress(groupMeshAddress);
        // An unknown group or light ends the activity before any listener is attached, so no
        // command is sent for it.
        if (group == null) {
            finish();
            return;
        }
        light = group.getLightBymesh(lightMeshAddress);
        if (light == null) {
            finish();
            return;
        }
        brightness = light.brightness;
        temperature = light.temperature;
        color = light.color;
        // This runs before the listeners are attached, so the setProgress and setCheckedNoEvent
        // calls inside it cannot trigger commands.
        changeStatus();
        idEsbLum.setSeekBarProgressListener(this);
        idEsbTemp.setSeekBarProgressListener(this);
        idCpColorView.setOnColorListener(this);
        idSbxOpen.setOnCheckedChangeListener(this);
    }

    @Override
    public void onProgressStart(EasySeekBar easySeekBar, float fProgress) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // It sends on or off to the target, updates the local light's status and icon, and then
        // reruns changeStatus so the controls show or hide to match.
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
    public void onColorSelected(int color) {
        this.color = color;
        // A colour and a temperature clear each other here: picking a colour zeroes temperature,
        // and dragging the temperature bar zeroes color.
        temperature = 0;
        // The throttle fields are static, so one 200 ms window is shared by every control and
        // every instance. A colour that falls inside the window is sent once it has passed, so
        // the last colour picked always reaches the light.
        colorHandler.removeCallbacks(sendColorRunnable);
        nowMillis = System.currentTimeMillis();
        // For example, with a last send at 1000 ms and a colour at 1150 ms, 150 is not over 200,
        // so the send is posted for 1350 ms. A further pick at 1250 ms cancels that post and
        // reposts for 1450 ms.
        if (nowMillis - lastSendMillis > 200L) {
            lastSendMillis = nowMillis;
            if (allControl) {
                Command.setCommColor(groupMeshAddress, this.color);
            } else {
                Command.setCommColor(lightMeshAddress, this.color);
            }
        } else {
            colorHandler.postDelayed(sendColorRunnable, 200L);
        }
    }

    @Override
    public void onProgressChange(EasySeekBar easySeekBar, float fProgress) {
        // Unlike colour, a throttled brightness or temperature step is simply dropped. The light
        // still ends at the released position because onProgressStop sends the final value.
        if (easySeekBar == idEsbLum) {
            // The cast truncates the float progress, so 42.9 becomes 42.
            brightness = (int)fProgress;
            nowMillis = System.currentTimeMillis();
            if (nowMillis - lastSendMillis > 200L) {
                lastSendMillis = nowMillis;
                if (allControl) {
                    Command.setCommLum(groupMeshAddress, brightness);
                } else {
                    Command.setCommLum(lightMeshAddress, brightness);
                }
            }
        } else if (easySeekBar == idEsbTemp) {
            temperature = (int)fProgress;
            color = 0;
            // Cancelling the pending colour stops a delayed colour send from landing after, and
            // overriding, the temperature.
            colorHandler.removeCallbacks(sendColorRunnable);
            nowMillis = System.currentTimeMillis();
            if (nowMillis - lastSendMillis > 200L) {
                lastSendMillis  = nowMillis;
                if (allControl) {
                    Command.setCommTemp(groupMeshAddress, temperature);
                } else {
                    Command.setCommTemp(lightMeshAddress, temperature);
                }
            }
        }
    }

    /**
     * It sends without checking or updating the throttle, so the released value always goes out
     * even if a drag step was just sent.
     */
    @Override
    public void onProgressStop(EasySeekBar easySeekBar, float fProgress) {
        if (easySeekBar == idEsbLum) {
            brightness = (int)fProgress;
            if (allControl) {
                Command.setCommLum(groupMeshAddress, brightness);
            } else {
                Command.setCommLum(lightMeshAddress, brightness);
            }
        } else if (easySeekBar == idEsbTemp) {
            temperature = (int)fProgress;
            if (allControl) {
                Command.setCommTemp(groupMeshAddress, temperature);
            } else {
                Command.setCommTemp(lightMeshAddress, temperature);
            }
        }
    }

    /**
     * It refreshes the name, the switch and which controls are visible from the light's status and
     * mode. It is called on create, on resume, after the switch changes, and on light
     * notifications and logout.
     */
    private void changeStatus() {
        idTvName.setText(light != null ? group.getLightBymesh(lightMeshAddress).name : "noName");
        if (light != null) {
            if (light.status.getValue() == ConnectionStatus.ON.getValue()) {
                idSbxOpen.setCheckedNoEvent(true);
                // In single-light mode, a working brightness of 0 is replaced by the light's
                // stored brightness when the light is on, so the bar does not sit at 0.
                if (!allControl && brightness == 0 && light.brightness != 0) {
                    brightness = light.brightness;
                    idEsbLum.setProgress(brightness);
                }
            } else {
                idSbxOpen.setCheckedNoEvent(false);
            }
        }
        // Off, offline or missing lights hide all three controls, which leaves only the switch.
        if (light == null || light.status.getValue() == ConnectionStatus.OFF.getValue()
                || light.status.getValue() == ConnectionStatus.OFFLINE.getValue()) {
            idEsbLum.setVisibility(View.INVISIBLE);
            idEsbTemp.setVisibility(View.INVISIBLE);
            idCpColorView.setVisibility(View.INVISIBLE);
        } else {
            // mode % 4 picks the control set: 0 shows all controls, 1 brightness only, 2
            // brightness and temperature, and 3 brightness and colour. Mode 0x52 is 82, and 82 % 4
            // is 2, but it is special-cased to brightness only.
            switch (light.mode % 4) {
                case 0:
                    mode_4();
                    break;
                case 1:
                    mode_1();
                    break;
                case 2:
                    if (light.mode == 0x52){
                        mode_1();
                    }else {
                        mode_2();
                    }
                    break;
                case 3:
                    mode_3();
                    break;
                // This is reached only for a negative mode, since Java's % keeps the sign: -1 % 4
                // is -1, which falls through to the full control set.
                default:
                    mode_4();
                    break;
            }
        }
    }

    /**
     * Only the visible controls get their progress set; the hidden ones keep whatever progress
     * they had.
     */
    private void mode_1() {
        idEsbLum.setVisibility(View.VISIBLE);
        idEsbTemp.setVisibility(View.INVISIBLE);
        idCpColorView.setVisibility(View.INVISIBLE);
        idEsbLum.setProgress(brightness);
    }

    private void mode_2() {
        idEsbLum.setVisibility(View.VISIBLE);
        idEsbTemp.setVisibility(View.VISIBLE);
        idCpColorView.setVisibility(View.INVISIBLE);
        idEsbLum.setProgress(brightness);
        idEsbTemp.setProgress(temperature);
    }

    private void mode_3() {
        idEsbLum.setVisibility(View.VISIBLE);
        idEsbTemp.setVisibility(View.INVISIBLE);
        idCpColorView.setVisibility(View.VISIBLE);
        idEsbLum.setProgress(brightness);
    }

    private void mode_4() {
        idEsbLum.setVisibility(View.VISIBLE);
        idEsbTemp.setVisibility(View.VISIBLE);
        idCpColorView.setVisibility(View.VISIBLE);
        idEsbLum.setProgress(brightness);
        idEsbTemp.setProgress(temperature);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // It redraws on each return to the screen, so status changes made to the light object
        // while away are shown.
        changeStatus();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new listener is registered on the LoginListener instance on each start. Its callbacks
        // drive the loading dialog and redraw the controls when the light reports.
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
            public void onGetData() {
                loading_DismissWithSuccess(getString(R.string.loading_get_data_success));
            }

            @Override
            public void onLightNotify() {
                // changeStatus touches views, so the notification's redraw is posted to the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        changeStatus();
                    }
                });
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
                changeStatus();
            }

            @Override
            public void onMeshOffline() {
                // A mesh going offline and a password error both end the loading dialog with the
                // same login-failure message.
                loading_DismissWithFailure(getString(R.string.loading_login_fail));
            }

            @Override
            public void onPasswordError() {
                loading_DismissWithFailure(getString(R.string.loading_login_fail));
            }

            @Override
            public void onSensorNotify() {

            }
        });
    }
}
