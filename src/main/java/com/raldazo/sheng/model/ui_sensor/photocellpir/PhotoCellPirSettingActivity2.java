/*
 * Reads the group's values from the "PhotoCellPirChoiceInfo" bundle, finds the sensor in
 * PhotoCellPirs and edits that shared object in place. The hold time comes from the minute and
 * second pickers and the on brightness from idSbdUnEdit. The lux threshold comes either from the
 * stepped picker screen or from the vertical bar. Dragging the brightness bar sends live previews
 * to the group. The save button, or the save branch of the back dialog, sends one combined command
 * to the sensor and closes after two one-second messages. Login and sensor callbacks, registered
 * in onStart, drive the loading overlay and refresh the live lux.
 */
package com.raldazo.sheng.model.ui_sensor.photocellpir;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.dalvora.widget.s_numchoicetime.NumChoiceTime;
import com.raldazo.sheng.appconfig.uicommand.Command;
import com.raldazo.sheng.appconfig.uilistener.LoginListener;
import com.raldazo.sheng.model.bean.light.PhotoCellPir;
import com.raldazo.sheng.model.bean.light.PhotoCellPirs;
import com.raldazo.sheng.model.ui_sensor.BaseSensorActivity;
import com.sheng.lib.EasySeekBar;

/**
 * Settings for a photocell PIR group: hold time, on brightness and lux threshold. The plain view
 * shows a brightness bar and the threshold, which is picked in steps on
 * PhotoCellPirHclSettingLuxActivity; the edit mode (toggled by idTvSwitchEditMode) replaces them
 * with a vertical bar showing the live lux (progress) and the threshold (thumb).
 */
public class PhotoCellPirSettingActivity2 extends BaseSensorActivity implements NumChoiceTime.OnNumChoiceTime,
        EasySeekBar.OnSeekBarProgressChangeListener {
    public static final String TAG = PhotoCellPirSettingActivity2.class.getSimpleName();

    /**
     * Request code for PhotoCellPirHclSettingLuxActivity, which answers with result code 1002 and
     * the extra "progress".
     */
    private static final int REQUEST_LUX = 1001;

    @BindView(R.id.id_sv)
    public ScrollView idSc;
    @BindView(R.id.id_bt_save)
    public Button idBtSave;
    @BindView(R.id.id_et_name)
    public EditText idEtName;
    @BindView(R.id.id_tv_switch_edit_mode)
    public ImageView idTvSwitchEditMode;
    @BindView(R.id.id_ll_unedit_mode)
    public LinearLayout idLlUnEditMode;
    @BindView(R.id.id_ll_unedit_lux)
    public LinearLayout idLlUnEditLux;
    @BindView(R.id.id_tv_unedit_lux)
    public TextView idTvUnEditLux;
    /**
     * Brightness bar of the plain view; it is the only bar whose drags send brightness.
     */
    @BindView(R.id.id_sbd_ac_pir_group)
    public EasySeekBar idSbdUnEdit;
    @BindView(R.id.id_vsb)
    public EasySeekBar idVsb;
    @BindView(R.id.id_nct_ac_pir_group)
    public NumChoiceTime idNct;

    private ComTitleBar titleBar;
    private PhotoCellPir photoCellPir;
    /**
     * meshAddress addresses the sensor for the lookup and the save command; groupMeshAddress
     * addresses the lights that receive brightness previews.
     */
    private int meshAddress, groupMeshAddress;
    /**
     * Hold time in seconds as passed in; initTime splits it into minutes and seconds.
     */
    private int choiceTime;
    private int onProgressValue, offProgressValue;
    /**
     * Current picker values; saveData sums them, so the picker callbacks must keep both current.
     */
    private int minutes, seconds;
    private String groupName;
    /**
     * Also decides whether saveData takes the threshold from idVsb's thumb.
     */
    private boolean editMode = false;

    /**
     * The seconds picker offers only multiples of 5 from 5 to 55. The picker reports an index into
     * this array, not the number itself.
     */
    private String[] secondOptions = {"5", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55"};

    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.activity_sensor_second_page_photo_cell_pir2);
        setBaseWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusColor(R.color.transparent);
        showComTitleBar();
        titleBar = getComTitleBar();
        titleBar.setTitleLeftResource(com.xys.libzxing.R.drawable.ic_back);
        titleBar.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        // The title bar's back item asks whether to save instead of leaving at once.
        titleBar.setOnTitleItemListener((v) -> {
            if (v.getId() == R.id.id_tv_base_titleleft) {
                showSaveDialog();
            }
        });
        setRadiusBoundBackgroundOnlyNormal(idLlUnEditLux, 0,
                R.color.ac_accessories_light_sensor_bt_second_page_first_bg_box_color,
                R.color.ac_accessories_light_sensor_bt_second_page_first_bg_inner_color);

        // 拿焦点
        getFocuFromEditText(idEtName);
        // The group name is shown but cannot be edited here.
        idEtName.setEnabled(false);

        Bundle bundle = getIntent().getBundleExtra("PhotoCellPirChoiceInfo");
        // Without the bundle, every field stays 0 and the lookup below uses mesh address 0.
        if (bundle != null) {
            meshAddress = bundle.getInt("PhotoCellPirMeshAddress");
            groupMeshAddress = bundle.getInt("GroupMeshAddress");
            choiceTime = bundle.getInt("PhotoCellPirChoiceTime");
            onProgressValue = bundle.getInt("PhotoCellPirONPro");
            offProgressValue = bundle.getInt("PhotoCellPirOFFPro");
            groupName = bundle.getString("PhotoCellPirGroupName");
        }

        // Works on the shared object from PhotoCellPirs, so every change below reaches all its
        // holders before anything is sent.
        photoCellPir = PhotoCellPirs.getInstance().getByMeshAddress(meshAddress);
        if (photoCellPir == null) {
            // No sensor has this address, so the screen closes before any view is filled or any
            // listener is set.
            finish();
            return;
        }
        sensorMeshAddress = meshAddress;
        sensorType = photoCellPir.mode;

        idEtName.setText(groupName);
        idEtName.setSelection(groupName.length());
        // The plain view shows the stored threshold, not the live reading.
        idTvUnEditLux.setText("" + photoCellPir.setLux);

        // Runs before the picker listener is attached at the end of this method.
        initTime();

        // Clamped to 5–100 for on (the bar starts at 5) and 0–100 for off, which is kept as read.
        if (onProgressValue > 100) {
            onProgressValue = 100;
        }
        if (onProgressValue < 5) {
            onProgressValue = 5;
        }
        if (offProgressValue > 100) {
            offProgressValue = 100;
        }
        if (offProgressValue < 0) {
            offProgressValue = 0;
        }
        // Written back so that a save without touching the bar still sends the clamped values, for
        // example 3 sent as 5 and 120 as 100.
        photoCellPir.OnProgress = onProgressValue;
        photoCellPir.OffProgress = offProgressValue;
        // Posted to run on a later turn of the UI thread, after this method has finished setting
        // up the views.
        idSbdUnEdit.post(() -> idSbdUnEdit.setProgress(onProgressValue));
        idVsb.post(() -> {
            idVsb.setThumbProgress(photoCellPir.setLux);
            idVsb.setProgress(photoCellPir.lux);
        });

        // Each tap switches between the plain view and edit mode.
        idTvSwitchEditMode.setOnClickListener(v -> showEditMode(!editMode));
        // Opens the stepped lux picker with the current threshold; the answer comes back in
        // onActivityResult.
        idLlUnEditLux.setOnClickListener(v -> {
            Intent intent = new Intent(this, PhotoCellPirHclSettingLuxActivity.class);
            Bundle luxBundle = new Bundle();
            luxBundle.putInt("PhotoCellPirMeshAddress", meshAddress);
            luxBundle.putInt("progress", photoCellPir.setLux);
            intent.putExtra("PhotoCellPirChoiceInfo", luxBundle);
            startActivityForResult(intent, REQUEST_LUX);
        });
        // Starts in the plain view.
        showEditMode(false);

        // Listeners come last, after the initial values are in place.
        idNct.setOnNumChoiceTime(this);
        idSbdUnEdit.setSeekBarProgressListener(this);
        idVsb.setSeekBarProgressListener(this);
    }

    /**
     * Splits choiceTime into the minute and second pickers, for example 125 gives 2 min 5 s.
     */
    private void initTime() {
        // For example 65 gives 1 min 5 s; 60 gives 1 min 0 s, and the 0 s is then shown and stored
        // as 5, so the time becomes 65.
        minutes = choiceTime / 60;
        seconds = choiceTime % 60;
        // 不能出现 00 值，至少5秒
        if (minutes == 0 && seconds == 0) {
            seconds = 5;
        }

        NumberPicker secNumberPicker = idNct.getSecView();
        // The picker works on indexes 0 to 10 and displays the strings of secondOptions.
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
        // Reads the value back from the picker, so seconds always matches what is shown; for
        // example 7 becomes 5.
        seconds = Integer.parseInt(secondOptions[secNumberPicker.getValue()]);
        NumberPicker minNumberPicker = idNct.getMinView();
        // The minute picker takes the minute count directly as its value.
        minNumberPicker.setValue(minutes);
        // The seconds wheel stops at 5 and 55 instead of wrapping.
        secNumberPicker.setWrapSelectorWheel(false);
    }

    /**
     * Edit mode hides the brightness bar and lux row and shows the vertical lux bar.
     */
    private void showEditMode(boolean edit) {
        // Only swaps visibility; the values on both bars are kept, so switching back and forth
        // loses nothing.
        editMode = edit;
        idLlUnEditMode.setVisibility(edit ? View.GONE : View.VISIBLE);
        idVsb.setVisibility(edit ? View.VISIBLE : View.GONE);
        idTvSwitchEditMode.setSelected(edit);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LUX && resultCode == 1002 && data != null) {
            // A missing extra keeps the current threshold; both the lux row and the bar's thumb
            // are updated so the two views agree.
            photoCellPir.setLux = data.getIntExtra("progress", photoCellPir.setLux);
            idTvUnEditLux.setText("" + photoCellPir.setLux);
            idVsb.setThumbProgress(photoCellPir.setLux);
        }
    }

    @Override
    protected void onDialogClickToSaveData() {
        // The save branch of the back dialog runs the same save as the button.
        saveData();
    }

    @Override
    protected void onActivityBack() {
        // System back also goes through the save question.
        showSaveDialog();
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
                // Connecting is the only callback that opens the overlay; the others update or
                // close it.
                loading_Show();
                loading_setMessage(getString(R.string.loading_connecting));
            }

            @Override
            public void onConnected() {
                loading_setMessage(getString(R.string.loading_connected));
            }

            @Override
            public void onPasswordError() {
                // A wrong password and an offline mesh both close the overlay with the same
                // failure text.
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
                    // Views may only be changed on the UI thread; this reads the lux already
                    // stored on the shared object.
                    if (photoCellPir != null) {
                        idVsb.setProgress(photoCellPir.lux);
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
        // For example, 1 minute 30 seconds gives 90.
        int time = minutes * 60 + seconds;
        // Below 5 s the command is not sent and the user is told why.
        if (time < 5) {
            showSnackBar(R.string.snack_ac_pir_group_pir_time_must_be_5s);
            return;
        }
        photoCellPir.time = time;
        // In edit mode the thumb wins; in the plain view setLux already holds the picker screen's
        // answer.
        if (editMode) {
            photoCellPir.setLux = idVsb.getThumbProgress();
        }
        // One command carries time, on and off brightness and threshold for the sensor address;
        // the off value is the clamped one read from the bundle, since nothing here changes it.
        Command.setCommPirTimeAndBrightnessWithLux(meshAddress, photoCellPir.time, photoCellPir.OnProgress, photoCellPir.OffProgress, photoCellPir.setLux);
        //保存成功提示
        loading_Show();
        loading_setMessage(getString(R.string.loading_ac_assessories_set_data));
        // Loading shows for 1 s and success for 1 s, then the screen closes. No reply is awaited.
        handler.postDelayed(() -> {
            loading_DismissWithSuccess(getString(R.string.loading_ac_assessories_set_data_success));
            handler.postDelayed(() -> finish(), 1000);
        }, 1000);
    }

    /**
     * Hours are ignored; the time is built from minutes and seconds only.
     */
    @Override
    public void onHourChange(int hour) {

    }

    @Override
    public void onMinChange(int min) {
        // Taken as the minute count itself, unlike seconds, which arrive as an index.
        minutes = min;
    }

    @Override
    public void onSecChange(int sec) {
        // Converts the picker index to seconds, for example index 2 gives 15.
        seconds = Integer.parseInt(secondOptions[sec]);
    }

    /**
     * Time of the latest brightness drag event, in milliseconds.
     */
    long lastChangeTime = 0;
    /**
     * Time the latest preview was sent; the throttle compares against it.
     */
    long lastSendTime = 0;

    @Override
    public void onProgressStart(EasySeekBar easySeekBar, float progress) {

    }

    @Override
    public void onProgressChange(EasySeekBar easySeekBar, float progress) {
        // Only the brightness bar sends previews; the vertical bar reports its thumb on release.
        if (easySeekBar != idSbdUnEdit) {
            return;
        }
        // The on brightness is floored at 5.
        if (progress < 5) {
            progress = 5;
        }
        lastChangeTime = System.currentTimeMillis();
        // Limits sends to one per 200 ms while dragging; the group shows the value as a preview.
        if (lastChangeTime - lastSendTime > 200) {
            lastSendTime = lastChangeTime;
            photoCellPir.OnProgress = (int) progress;
            Command.setCommLum(groupMeshAddress, (int) progress);
        }
    }

    @Override
    public void onProgressStop(EasySeekBar easySeekBar, float progress) {
        if (easySeekBar == idVsb) {
            // The vertical bar's thumb is the threshold; its progress stays the live lux.
            photoCellPir.setLux = idVsb.getThumbProgress();
            // The plain view's lux row follows the new threshold.
            idTvUnEditLux.setText("" + photoCellPir.setLux);
            return;
        }
        // Same floor of 5 as during the drag.
        if (progress < 5) {
            progress = 5;
        }
        // Stored so that saveData sends the released value.
        photoCellPir.OnProgress = (int) progress;
        // Sends without throttling, so the final position is never lost to the 200 ms limit.
        Command.setCommLum(groupMeshAddress, (int) progress);
    }
}
