/*
 * Lets the user edit the hold time and on brightness that a PIR sensor applies to one group, then
 * sends both to the sensor in one command. onActivityCreate reads the launch bundle, finds the
 * sensor in Pirs, seeds the pickers through initTime and seeds the bar, and only then registers
 * itself as the picker and bar listener. The picker callbacks keep minutes and seconds current,
 * and the bar writes pir.OnProgress while previewing brightness on the group as it moves. saveData
 * joins these values and sends them. The save button and onDialogClickToSaveData both lead to
 * saveData, and back and the title bar's back arrow open the save dialog instead of closing.
 */
package com.raldazo.sheng.model.ui_sensor.pir;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.dalvora.widget.s_numchoicetime.NumChoiceTime;
import com.raldazo.sheng.appconfig.uicommand.Command;
import com.raldazo.sheng.appconfig.uilistener.LoginListener;
import com.raldazo.sheng.model.bean.light.Pir;
import com.raldazo.sheng.model.bean.light.Pirs;
import com.raldazo.sheng.model.ui_sensor.BaseSensorActivity;
import com.sheng.lib.EasySeekBar;

/**
 * Settings of a PIR sensor for one group (or all groups, 0xFFFF): hold time and on brightness.
 * Opened by a long press in PirActivity with the "PirChoiceInfo" bundle.
 */
public class PirGroupActivity extends BaseSensorActivity implements NumChoiceTime.OnNumChoiceTime,
        EasySeekBar.OnSeekBarProgressChangeListener {
    public static final String TAG = PirGroupActivity.class.getSimpleName();

    @BindView(R.id.id_tv_name)
    public TextView idTvName;
    @BindView(R.id.id_et_name)
    public EditText idEtName;
    @BindView(R.id.id_nct_ac_pir_group)
    public NumChoiceTime idNct;
    @BindView(R.id.id_sbd_ac_pir_group)
    public EasySeekBar idSbd;
    @BindView(R.id.id_tv_dark)
    public TextView idTvDark;
    @BindView(R.id.id_tv_light)
    public TextView idTvLight;
    @BindView(R.id.id_bt_save)
    public Button idBtSave;

    /**
     * Title bar supplied by the base class, kept so the back handler can be attached to it.
     */
    private ComTitleBar titleBar;
    /**
     * Sensor record found in Pirs; this screen writes its time, OnProgress and OffProgress, and
     * saveData sends those three values.
     */
    private Pir pir;
    /**
     * The sensor's address receives the saved settings, while the group's address receives only
     * the live brightness previews from the bar.
     */
    private int pirMeshAddress, groupMeshAddress;
    /**
     * Stored hold time in seconds, as read from the bundle; initTime splits it into the two
     * pickers.
     */
    private int choiceTime;
    /**
     * Brightness values from the bundle; only the on value can be changed on this screen.
     */
    private int onProgressValue, offProgressValue;
    /**
     * Current picker selection in plain minutes and seconds, never picker indices; saveData joins
     * them into one number.
     */
    private int minutes, seconds;
    private String groupName;

    /**
     * The seconds picker offers only multiples of 5 from 5 to 55. The picker reports an index into
     * this array, not the number itself.
     */
    private String[] secondOptions = {"5", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55"};

    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.activity_sensor_second_page_pir_group);
        setBaseWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusColor(R.color.transparent);
        showComTitleBar();
        titleBar = getComTitleBar();
        titleBar.setTitleLeftResource(com.xys.libzxing.R.drawable.ic_back);
        titleBar.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        // The left title item is the back arrow, and it offers to save instead of closing at once.
        titleBar.setOnTitleItemListener((v) -> {
            if (v.getId() == R.id.id_tv_base_titleleft) {
                showSaveDialog();
            }
        });

        // 拿焦点
        getFocuFromEditText(idEtName);
        // The group name is shown but cannot be edited here.
        idEtName.setEnabled(false);

        Bundle bundle = getIntent().getBundleExtra("PirChoiceInfo");
        // Without the bundle, every field stays 0 and the lookup below uses mesh address 0.
        if (bundle != null) {
            pirMeshAddress = bundle.getInt("PirMeshAddress");
            groupMeshAddress = bundle.getInt("GroupMeshAddress");
            choiceTime = bundle.getInt("PirChoiceTime");
            onProgressValue = bundle.getInt("PirONPro");
            offProgressValue = bundle.getInt("PirOFFPro");
            groupName = bundle.getString("PirGroupName");
        }

        // Finishing before any view is filled keeps the rest of setup from running with a null
        // pir.
        pir = Pirs.getInstance().getByMeshAddress(pirMeshAddress);
        if (pir == null) {
            finish();
            return;
        }
        // These inherited fields are set from the found sensor so the base class has them.
        sensorMeshAddress = pirMeshAddress;
        sensorType = pir.mode;

        idTvName.setText(pir.name);
        idEtName.setText(groupName);
        // Puts the cursor after the last character of the name.
        idEtName.setSelection(groupName.length());

        initTime();

        // The bar edits the on brightness, clamped to 5–100. The off brightness is kept as read.
        if (onProgressValue > 100) {
            onProgressValue = 100;
        }
        if (onProgressValue < 5) {
            onProgressValue = 5;
        }
        // Both values are written back now, so saveData sends sensible numbers even if the bar is
        // never touched.
        pir.OnProgress = onProgressValue;
        pir.OffProgress = offProgressValue;
        // post queues the call on the view's message queue instead of setting the bar in the
        // middle of setup.
        idSbd.post(() -> idSbd.setProgress(onProgressValue));

        idNct.setOnNumChoiceTime(this);
        idSbd.setSeekBarProgressListener(this);
    }

    /**
     * Splits choiceTime into the minute and second pickers, for example 125 gives 2 min 5 s.
     */
    private void initTime() {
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
        // Reads back the chosen entry so seconds always matches what the picker shows; a stored 7
        // therefore becomes 5.
        seconds = Integer.parseInt(secondOptions[secNumberPicker.getValue()]);
        NumberPicker minNumberPicker = idNct.getMinView();
        // Only the value is set here; the minute picker keeps whatever range NumChoiceTime gives
        // it.
        minNumberPicker.setValue(minutes);
        // Stops the seconds wheel from wrapping from 55 back to 5.
        secNumberPicker.setWrapSelectorWheel(false);
    }

    @Override
    protected void onDialogClickToSaveData() {
        saveData();
    }

    @Override
    protected void onActivityBack() {
        showSaveDialog();
    }

    @OnClick(R.id.id_bt_save)
    public void onViewClickedBySave() {
        saveData();
    }

    // 保存数据
    private void saveData() {
        // For example, 1 minute 30 seconds gives 90.
        int time = minutes * 60 + seconds;
        // A total under 5 s shows a snackbar and sends nothing, leaving the screen open.
        if (time < 5) {
            showSnackBar(R.string.snack_ac_pir_group_pir_time_must_be_5s);
            return;
        }
        pir.time = time;

        // One command carries the hold time and both brightness values to the sensor's address,
        // not the group's.
        Command.setCommPirTimeAndBrightness(pirMeshAddress, pir.time, pir.OnProgress, pir.OffProgress);
        //保存成功提示
        loading_Show();
        loading_setMessage(getString(R.string.loading_ac_assessories_set_data));
        // Loading shows for 1 s and success for 1 s, then the screen closes. No reply is awaited.
        handler.postDelayed(() -> {
            loading_DismissWithSuccess(getString(R.string.loading_ac_assessories_set_data_success));
            handler.postDelayed(() -> finish(), 1000);
        }, 1000);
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

            @Override
            public void onSensorNotify() {

            }

            @Override
            public void onLightNotify() {

            }
        });
    }

    @Override
    public void onHourChange(int hour) {

    }

    @Override
    public void onMinChange(int min) {
        // min is the minute value itself, unlike onSecChange, which receives an index.
        minutes = min;
    }

    @Override
    public void onSecChange(int sec) {
        // Converts the picker index to seconds, for example index 2 gives 15.
        seconds = Integer.parseInt(secondOptions[sec]);
    }

    /**
     * Millisecond timestamps used for throttling; since lastSendTime starts at 0, the first move
     * always sends.
     */
    long lastChangeTime = 0;
    long lastSendTime = 0;

    @Override
    public void onProgressStart(EasySeekBar easySeekBar, float progress) {

    }

    @Override
    public void onProgressChange(EasySeekBar easySeekBar, float progress) {
        // The on brightness is floored at 5.
        if (progress < 5) {
            progress = 5;
        }
        lastChangeTime = System.currentTimeMillis();
        // Limits sends to one per 200 ms while dragging; the group shows the value as a preview.
        if (lastChangeTime - lastSendTime > 200) {
            lastSendTime = lastChangeTime;
            pir.OnProgress = (int) progress;
            Command.setCommLum(groupMeshAddress, (int) progress);
        }
    }

    @Override
    public void onProgressStop(EasySeekBar easySeekBar, float progress) {
        if (progress < 5) {
            progress = 5;
        }
        // This is the value saveData later sends as the on brightness.
        pir.OnProgress = (int) progress;
        // Sends without throttling, so the final position is never lost to the 200 ms limit.
        Command.setCommLum(groupMeshAddress, (int) progress);
    }
}
