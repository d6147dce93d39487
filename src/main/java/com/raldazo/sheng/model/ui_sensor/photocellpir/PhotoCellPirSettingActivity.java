/*
 * Edits a sensor record's hold time, the group's on and off brightness, and a lux setpoint,
 * previews brightness live, and sends the settings to the device. onActivityCreate reads the mesh
 * addresses, time, on/off values and group name from the "PhotoCellPirChoiceInfo" bundle and
 * finishes if no record matches. It then fills the name, current lux, setpoint, minute/second
 * pickers and two-thumb bar. Picker and bar callbacks keep minutes, seconds and the record's
 * OnProgress and OffProgress in step, and bar moves are sent as brightness commands to the group
 * address. saveData, reached from the save button or the save dialog, validates time and lux,
 * sends one combined command, then closes the screen.
 */
package com.raldazo.sheng.model.ui_sensor.photocellpir;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.dalvora.widget.s_doublebubbler.DoubleBubblerBar;
import com.dalvora.widget.s_numchoicetime.NumChoiceTime;
import com.raldazo.sheng.appconfig.uicommand.Command;
import com.raldazo.sheng.appconfig.uilistener.LoginListener;
import com.raldazo.sheng.model.bean.light.PhotoCellPir;
import com.raldazo.sheng.model.bean.light.PhotoCellPirs;
import com.raldazo.sheng.model.ui_sensor.BaseSensorActivity;

public class PhotoCellPirSettingActivity extends BaseSensorActivity implements NumChoiceTime.OnNumChoiceTime,
        DoubleBubblerBar.OnSeekBarChangeListener {
    public static final String TAG = PhotoCellPirSettingActivity.class.getSimpleName();
    @BindView(R.id.id_sv)
    public ScrollView idSc;
    @BindView(R.id.id_bt_save)
    public Button idBtSave;
    @BindView(R.id.id_et_name)
    public EditText idEtName;
    @BindView(R.id.id_tv_lux)
    public TextView idTvLux;
    @BindView(R.id.id_nct_ac_pir_group)
    public NumChoiceTime idNct;
    @BindView(R.id.id_sbd_ac_pir_group)
    public DoubleBubblerBar idSbd;
    @BindView(R.id.id_et_lux)
    public EditText idEtLux;
    private ComTitleBar titleBar;
    private PhotoCellPir photoCellPir;
    /**
     * meshAddress addresses the sensor for the combined setting command, while groupMeshAddress
     * receives the live brightness previews.
     */
    private int meshAddress, groupMeshAddress;
    private int choiceTime;
    /**
     * Values from the bundle, clamped to 0–100 before being shown; the high thumb takes the on
     * value and the low thumb the off value.
     */
    private int onProgressValue, offProgressValue;
    /**
     * After onActivityCreate, seconds always holds a value from secondOptions, so it lies between
     * 5 and 55.
     */
    private int minutes, seconds;
    private String groupName;

    /**
     * The second picker shows these labels but its value is the index 0–10. onSecChange and the
     * lookup below turn an index back into seconds, e.g. index 3 is 20.
     */
    private String[] secondOptions = {"5", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55"};

    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.activity_sensor_second_page_photo_cell_pir);
        setBaseWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusColor(R.color.transparent);
        showComTitleBar();
        titleBar = getComTitleBar();
        titleBar.setTitleLeftResource(com.xys.libzxing.R.drawable.ic_back);
        titleBar.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        titleBar.setOnTitleItemListener((v) -> {
            if (v.getId() == R.id.id_tv_base_titleleft) {
                showSaveDialog();
            }
        });
        invisibleWidget(R.id.id_v_bottom_line);
        setRadiusBoundBackgroundOnlyNormal(idTvLux, 0,
                R.color.ac_accessories_light_sensor_bt_second_page_first_bg_box_color,
                R.color.ac_accessories_light_sensor_bt_second_page_first_bg_inner_color);

        setRadiusBoundBackgroundOnlyNormal(idEtLux, 0,
                R.color.ac_accessories_light_sensor_bt_second_page_second_bg_box_color,
                R.color.ac_accessories_light_sensor_bt_second_page_second_bg_inner_color);

        // 拿焦点
        getFocuFromEditText(idEtName);
        // The name field is shown but cannot be edited on this screen.
        idEtName.setEnabled(false);

        // 初始化颜色
        setRadiusBoundLinearBackgroundOnlyNormal(idEtLux, 1, R.color.ac_all_tb_bg_start_normal_color,
                R.color.ac_all_tb_bg_center_normal_color,
                R.color.ac_all_tb_bg_end_normal_color, false);

        // Without the bundle, every int field stays 0 and groupName stays null, so mesh address 0
        // is looked up.
        Bundle bundle = getIntent().getBundleExtra("PhotoCellPirChoiceInfo");
        if (bundle != null) {
            meshAddress = bundle.getInt("PhotoCellPirMeshAddress");
            groupMeshAddress = bundle.getInt("GroupMeshAddress");
            choiceTime = bundle.getInt("PhotoCellPirChoiceTime");
            onProgressValue = bundle.getInt("PhotoCellPirONPro");
            offProgressValue = bundle.getInt("PhotoCellPirOFFPro");
            groupName = bundle.getString("PhotoCellPirGroupName");
        }

        photoCellPir = PhotoCellPirs.getInstance().getByMeshAddress(meshAddress);

        if (photoCellPir == null) {
            finish();
            return;
        }


        idEtName.setText(groupName);
        idEtName.setSelection(groupName.length());

        // The current reported lux goes into the read-only text view, and the record's setpoint
        // goes into the editable field.
        idTvLux.setText("" + photoCellPir.lux);
        idEtLux.setText("" + photoCellPir.setLux);

        // Splits the stored total seconds, e.g. 125 gives 2 minutes and 5 seconds. A total of 0
        // gives 0 and 0, which becomes 0 minutes 5 seconds.
        minutes = choiceTime / 60;
        seconds = choiceTime % 60;
        // 不能出现 00 值，至少5秒
        if (minutes == 0 && seconds == 0) {
            seconds = 5;
        }

        NumberPicker secNumberPicker = idNct.getSecView();

        secNumberPicker.setMinValue(0);
        secNumberPicker.setMaxValue(secondOptions.length - 1);
        secNumberPicker.setDisplayedValues(secondOptions);
        // Falls back to index 0, which shows 5, when seconds is not a listed value such as 7.
        secNumberPicker.setValue(0);
        for (int i = 0; i < secondOptions.length; i++) {
            if (secondOptions[i].equals(String.valueOf(seconds))) {
                secNumberPicker.setValue(i);
                break;
            }
        }
        // Reads seconds back from the picker so the field matches what is shown, e.g. a stored 7
        // seconds becomes 5.
        seconds = Integer.parseInt(secondOptions[secNumberPicker.getValue()]);
        NumberPicker minNumberPicker = idNct.getMinView();
        minNumberPicker.setValue(minutes);
        secNumberPicker.setWrapSelectorWheel(false);

        // Deferred with post so the values reach the bar after its pending work runs. Each value
        // is clamped to 0–100, e.g. 130 becomes 100 and -4 becomes 0.
        idSbd.post(() -> {
            if (onProgressValue > 100) {
                onProgressValue = 100;
            }
            if (onProgressValue < 0) {
                onProgressValue = 0;
            }
            if (offProgressValue > 100) {
                offProgressValue = 100;
            }
            if (offProgressValue < 0) {
                offProgressValue = 0;
            }
            idSbd.setProgressHigh(onProgressValue);
            idSbd.setProgressLow(offProgressValue);
        });

        idNct.setOnNumChoiceTime(this);
        idSbd.setOnSeekBarChangeListener(this);
    }

    /**
     * Confirming the base class's save prompt saves the same way as the save button.
     */
    @Override
    protected void onDialogClickToSaveData() {
        saveData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 登录监听
        LoginListener.getIntance().setOnLoginListener(new LoginListener.OnLoginListener() {
            @Override
            public void onLogout() {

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
            public void onGetData() {
                loading_DismissWithSuccess(getString(R.string.loading_get_data_success));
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
            public void onPasswordError() {
                loading_DismissWithFailure(getString(R.string.loading_login_fail));
            }

            @Override
            public void onMeshOffline() {
                loading_DismissWithFailure(getString(R.string.loading_login_fail));
            }

            // 收到传感器的广播
            @Override
            public void onSensorNotify() {

                // 更新本地光照数据
                runOnUiThread(() -> {
                    // Only the current-lux text is refreshed; the setpoint field keeps whatever
                    // the user has typed.
                    if (photoCellPir != null) {
                        idTvLux.setText("" + photoCellPir.lux);
                    }
                });
            }

            @Override
            public void onLightNotify() {

            }
        });

    }

    @OnClick(R.id.id_bt_save)
    public void onViewClickedBySave() {
        saveData();
    }

    // 保存数据
    private void saveData() {

        // Total time in seconds, e.g. 2 minutes 15 seconds gives 135. Under 5 aborts with a
        // snackbar before anything is written.
        int time = minutes * 60 + seconds;
        if (time < 5) {
            showSnackBar(R.string.snack_ac_pir_group_pir_time_must_be_5s);
            return;
        }
        // The time is written to the record before the lux check, so it stays updated even if the
        // lux input is then rejected.
        photoCellPir.time = time;

        String luxStr = idEtLux.getText().toString().trim();
        // Empty input only shows a toast; nothing is sent and the screen stays open.
        if (TextUtils.isEmpty(luxStr)) {
            Toast.makeText(this, getString(R.string.snack_ac_lightsensor_setting_please_input_you_setting), Toast.LENGTH_SHORT).show();
        } else {
            Integer exSetLux;
            try {
                // Non-numeric text and values too large for an int both throw here. They get the
                // same out-of-range toast as the range check below.
                exSetLux = Integer.valueOf(luxStr);
            } catch (NumberFormatException e) {
                Toast.makeText(this, getString(R.string.ac_photo_cell_pir_set_range_beyond), Toast.LENGTH_SHORT).show();
                return;
            }
            // 判断是否在0-65535范围内
            if (exSetLux < 0 || exSetLux > 65535) {
                Toast.makeText(this, getString(R.string.ac_photo_cell_pir_set_range_beyond), Toast.LENGTH_SHORT).show();
                return;
            }
            // One command carries time, on and off brightness, and the setpoint; the setpoint is
            // not written back to the record.
            Command.setCommPirTimeAndBrightnessWithLux(meshAddress, photoCellPir.time, photoCellPir.OnProgress, photoCellPir.OffProgress, exSetLux);
            //保存成功提示
            loading_Show();
            loading_setMessage(getString(R.string.loading_ac_assessories_set_data));
            // Two chained one-second timers show the success message after 1 s and close the
            // screen 1 s later; nothing here waits on a device reply.
            handler.postDelayed(() -> {
                loading_DismissWithSuccess(getString(R.string.loading_ac_assessories_set_data_success));
                handler.postDelayed(() -> finish(), 1000);
            }, 1000);
        }
    }


    @Override
    public void onHourChange(int hour) {

    }

    @Override
    public void onMinChange(int min) {
        minutes = min;
    }

    @Override
    public void onSecChange(int sec) {
        // sec is the picker index, e.g. 4 maps to 25 seconds.
        seconds = Integer.parseInt(secondOptions[sec]);
    }

    /**
     * Both thumbs share these timestamps. While dragging, a brightness command goes out only if
     * more than 200 ms have passed since the last one, e.g. moves at 1000, 1150 and 1250 ms send
     * only at 1000 and 1250.
     */
    long lastChangeTime = 0;
    long lastSendTime = 0;

    @Override
    public void onProgressHighChanged(DoubleBubblerBar doubleBubblerBar, double progress) {
        // The on value is floored at 5 before it is stored and sent, e.g. dragging to 2 sends 5;
        // the off value has no floor.
        if (progress < 5) {
            progress = 5;
        }

        lastChangeTime = System.currentTimeMillis();

        if (lastChangeTime - lastSendTime > 200) {
            lastSendTime = lastChangeTime;
            photoCellPir.OnProgress = (int) progress;
            Command.setCommLum(groupMeshAddress, (int) progress);
        }

    }

    /**
     * The stop callback sends without throttling, so the final position is applied even when the
     * last moves were skipped.
     */
    @Override
    public void onProgressHighStop(DoubleBubblerBar doubleBubblerBar, double progress) {

        if (progress < 5) {
            progress = 5;
        }

        photoCellPir.OnProgress = (int) progress;
        Command.setCommLum(groupMeshAddress, (int) progress);
    }

    /**
     * Uses the same throttle timestamps as the high thumb, so moving one thumb right after the
     * other can drop the second thumb's first move.
     */
    @Override
    public void onProgressLowChanged(DoubleBubblerBar doubleBubblerBar, double progress) {
        lastChangeTime = System.currentTimeMillis();
        if (lastChangeTime - lastSendTime > 200) {
            lastSendTime = lastChangeTime;
            photoCellPir.OffProgress = (int) progress;

            Command.setCommLum(groupMeshAddress, (int) progress);
        }
    }

    /**
     * The final off value is always stored and sent, with no floor applied.
     */
    @Override
    public void onProgressLowStop(DoubleBubblerBar doubleBubblerBar, double progress) {
        photoCellPir.OffProgress = (int) progress;
        Command.setCommLum(groupMeshAddress, (int) progress);
    }
}
