/*
 * Screen for editing a light sensor's open and close lux thresholds and a brightness level for one
 * group. On creation it reads the sensor and group mesh addresses from the "PhotoCellChoiceInfo"
 * bundle, looks the sensor up and sends info requests. Replies arrive through the listeners
 * registered in onStart, which fill the threshold fields, the seek bar and the live lux reading.
 * Moving the seek bar sends brightness to the group at once and keeps the last value in luxValue,
 * which SaveData later sends along with both thresholds. Leaving by the back key or the title bar
 * goes through a confirmation dialog.
 */
package com.raldazo.sheng.model.ui_sensor.PhotoCell;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.utils.ActivityUtils;
import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.dalvora.widget.s_createdialog.DialogUtils;
import com.raldazo.sheng.appconfig.AppCache;
import com.raldazo.sheng.appconfig.uicommand.Command;
import com.raldazo.sheng.appconfig.uilistener.LoginListener;
import com.raldazo.sheng.appconfig.uilistener.SensorListener;
import com.raldazo.sheng.model.bean.light.DynamicScene;
import com.raldazo.sheng.model.bean.light.PhotoCell;
import com.raldazo.sheng.model.bean.light.PhotoCells;
import com.raldazo.sheng.model.ui_sensor.BaseSensorActivity;
import com.sheng.lib.EasySeekBar;

import java.util.Calendar;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/*
 * 页面二
 * */
public class PhotoChellSettingActivity extends BaseSensorActivity implements EasySeekBar.OnSeekBarProgressChangeListener, View.OnClickListener {

    @BindView(R.id.id_et_ac_photocell_setting_luxsensor)
    public EditText idetluxsensor;
    @BindView(R.id.id_et_ac_photocell_setting_luxclosinput)
    public EditText idetcloseinput;
    @BindView(R.id.id_et_ac_photocell_setting_luxopeninput)
    public EditText idetopeninput;
    @BindView(R.id.id_sbd_ac_pir_group)
    public EasySeekBar idesLuxBar;
    @BindView(R.id.id_bt_save)
    public Button idbtSave;
    @BindView(R.id.id_et_name)
    public EditText idetName;
    @BindView(R.id.id_sv_ac_sensor_second_page_photo_cell_setting_sv)
    public ScrollView idsv;

    /**
     * Mesh address of the sensor, used for the info requests sent at startup; the save sends
     * photoCell.meshAddress instead.
     */
    int photoCellMeshAddress;
    /**
     * Group that receives the live brightness commands from the seek bar.
     */
    private int groupMeshAddress;
    private int choiceTime;
    private int onProgress;
    private int offProgress;
    private int spareIntOne;
    private int spareIntTwo;
    PhotoCell photoCell;
    String logTag = " PhotoChellSettingActivity === ";
    String groupName;

    /**
     * Last seek-bar value, truncated from float to int; it stays 0 until a seek-bar callback sets
     * it, and SaveData sends whatever it holds.
     */
    private int luxValue;

    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.activity_sensor_second_page_photo_cell_setting);
        initView();
    }

    ComTitleBar titleBar;

    public void initView() {
        setBaseWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusColor(R.color.transparent);
        showComTitleBar();
        titleBar = getComTitleBar();
        titleBar.setTitleLeftResource(com.xys.libzxing.R.drawable.ic_back);
        titleBar.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        // The left title item does not close the screen directly; it opens the same confirmation
        // dialog as the back key.
        titleBar.setOnTitleItemListener((v) -> {
            int viewid = v.getId();
            if (viewid == R.id.id_tv_base_titleleft) {
                showSaveDialog();
            }
        });

        // A missing bundle or an unknown sensor address ends the activity, and the return keeps
        // the rest of setup from running with a null photoCell.
        Bundle extras = getIntent().getBundleExtra("PhotoCellChoiceInfo");
        if (extras == null) {
            finish();
            return;
        }

        photoCellMeshAddress = extras.getInt("PhotoCellMeshAddress");
        groupMeshAddress = extras.getInt("GroupMeshAddress");
        choiceTime = extras.getInt("PhotoCellChoiceTime");
        onProgress = extras.getInt("PhotoCellONPro");
        offProgress = extras.getInt("PhotoCellOFFPro");
        groupName = extras.getString("PhotoCellGroupName");
        photoCell = PhotoCells.getInstance().getByMeshAddress(photoCellMeshAddress);
        if (photoCell == null) {
            finish();
            return;
        }
        setRadiusBoundBackgroundOnlyNormal(idetluxsensor, 0, R.color.ac_accessories_light_sensor_bt_second_page_first_bg_box_color,
                R.color.ac_accessories_light_sensor_bt_second_page_first_bg_inner_color);
        setRadiusBoundBackgroundOnlyNormal(idetcloseinput, 0, R.color.ac_accessories_light_sensor_bt_second_page_first_bg_box_color,
                R.color.ac_accessories_light_sensor_bt_second_page_first_bg_inner_color);
        setRadiusBoundBackgroundOnlyNormal(idetopeninput, 0, R.color.ac_accessories_light_sensor_bt_second_page_first_bg_box_color,
                R.color.ac_accessories_light_sensor_bt_second_page_first_bg_inner_color);
        // Thresholds start as "0", so a save made before any sensor reply parses to 0 instead of
        // failing.
        idetcloseinput.setText("0");
        idetopeninput.setText("0");
        getFocuFromEditText(idetName);
        // The name field only shows the group name and cannot be edited.
        idetName.setEnabled(false);
        idetName.setText(groupName);

        // The loading dialog shows at once; after 500 ms the info request is sent three times, and
        // 2000 ms later the dialog is dismissed with the success text whether or not a reply came,
        // so about 2.5 s after opening.
        loading_Show();
        loading_setMessage(getString(R.string.loading_ac_assessories_loading_data));
        handler.postDelayed(() -> {
            Command.setCommGetLightSensorInfo(photoCellMeshAddress);
            Command.setCommGetLightSensorInfo(photoCellMeshAddress);
            Command.setCommGetLightSensorInfo(photoCellMeshAddress);
            handler.postDelayed(() -> loading_DismissWithSuccess(getString(R.string.loading_ac_assessories_get_data_success)), 2000);
        }, 500);
        idesLuxBar.setSeekBarProgressListener(this);
        idbtSave.setOnClickListener(this);
        OverScrollDecoratorHelper.setUpOverScroll(idsv);
    }

    /**
     * Each of the three seek-bar callbacks does the same thing: it truncates the progress, stores
     * it and sends it to the group, so a drag sends a command for every change, e.g. 57.9 becomes
     * 57.
     */
    @Override
    public void onProgressStart(EasySeekBar seekBar, float progress) {
        if (seekBar == idesLuxBar) {
            luxValue = (int) progress;
            Command.setCommLum(groupMeshAddress, luxValue);
        }
    }

    @Override
    public void onProgressChange(EasySeekBar seekBar, float progress) {
        if (seekBar == idesLuxBar) {
            luxValue = (int) progress;
            Command.setCommLum(groupMeshAddress, luxValue);
        }
    }

    @Override
    public void onProgressStop(EasySeekBar seekBar, float progress) {
        if (seekBar == idesLuxBar) {
            luxValue = (int) progress;
            Command.setCommLum(groupMeshAddress, luxValue);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.id_bt_save) {
            SaveData();
        }
    }

    /**
     * If either threshold field is not a valid integer, for example empty or "12a", the method
     * returns without showing any message. Otherwise it shows the loading dialog and, after 1000
     * ms, sends the values and closes the activity.
     */
    private void SaveData() {
        final int openLux;
        final int closeLux;
        try {
            openLux = Integer.parseInt(idetopeninput.getText().toString());
            closeLux = Integer.parseInt(idetcloseinput.getText().toString());
        } catch (NumberFormatException e) {
            return;
        }
        loading_Show();
        loading_setMessage(getString(R.string.loading_ac_assessories_set_data));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                System.out.println(logTag + " LOWLUX == " + openLux + " hightlux == " + closeLux);
                // Argument order is open-input value, close-input value, then luxValue. The texts
                // are read when the request is made, before the 1000 ms delay, so edits made in
                // that window are not sent.
                Command.setCommLightSensor(photoCell.meshAddress, openLux, closeLux, luxValue);
                loading_setMessage(getString(R.string.loading_ac_assessories_set_data_success));
                ActivityUtils.closeActivity(PhotoChellSettingActivity.this);
            }
        }, 1000);
    }

    /**
     * Called from the save dialog's first button and runs the same path as the save button.
     */
    @Override
    protected void onDialogClickToSaveData() {
        SaveData();
    }

    /**
     * Returning true consumes the back key, so the activity is not finished by default and the
     * dialog decides instead.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showSaveDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Both listeners are registered each time the activity starts. Of all the callbacks, only
     * onSensorNotify and sensorPhotoCellluxandgroup do any work.
     */
    @Override
    protected void onStart() {
        super.onStart();
        LoginListener.getIntance().setOnLoginListener(new LoginListener.OnLoginListener() {
            @Override
            public void onConnected() {

            }

            @Override
            public void onConnecting() {

            }

            @Override
            public void onMeshOffline() {

            }

            @Override
            public void onPasswordError() {

            }

            @Override
            public void onLogining() {

            }

            @Override
            public void onLogined() {

            }

            @Override
            public void onLogout() {

            }

            @Override
            public void onGetData() {

            }

            @Override
            public void onLightNotify() {

            }

            @Override
            public void onSensorNotify() {
                // Runs on the UI thread because it updates an EditText. It shows the lux field of
                // the PhotoCell object looked up in initView.
                PhotoChellSettingActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (photoCell != null) {
                            idetluxsensor.setText(String.valueOf(photoCell.lux));
                        }
                    }
                });
            }
        });
        SensorListener.getIntance().setSensorListener(new SensorListener.OnSensorListener() {
            @Override
            public void sensorPirGen2GroupAndTimeAndBrightness(int groupAddress, int delay, int chooseTime, int choosetimeUp, int choosetimeDown) {

            }

            @Override
            public void sensorPirTimeAndBrightness(int delay, int chooseTime, int choosetimeUp, int choosetimeDown, int choosetimeFum) {

            }

            @Override
            public void sensorSceneSwitchGetData(int scene1, List<Integer> scene, int scene2) {

            }

            @Override
            public void sensorRepeaterGetData(Calendar calendar) {

            }

            @Override
            public void sensorSwitchCheckStatus(int sceneId, int opcode, int nextSceneID, int time) {

            }

            @Override
            public void sensorSwitchCtrlGroupAddress(int groupAddress) {

            }

            @Override
            public void sensorLightLuxGroupAddress(int chooseTime, int choosetimeUp, int choosetimeDown, int choosetimeFum) {

            }

            @Override
            public void sensorVoiceGetData(int delay) {

            }

            @Override
            public void sensorDynamicSceneGetData(int delay, int pageIndex, int scene, List<DynamicScene.ColorBean> mColors) {

            }

            @Override
            public void sensorPirgen2Daylightspeed(int lux) {

            }

            @Override
            public void sensorHcmGetData(int sw, int time, boolean choice, int pricent1, int pricent2, int pricent3) {

            }

            // Reported values overwrite the threshold fields and the bar, replacing anything the
            // user typed before the reply. A save made afterwards sends these device values unless
            // they are edited again.
            @Override
            public void sensorPhotoCellluxandgroup(int sensorAddress, int openLux, int closeLux, int luxProgress) {
                idetopeninput.setText(String.valueOf(openLux));
                idetcloseinput.setText(String.valueOf(closeLux));
                idesLuxBar.setProgress(luxProgress);
            }
        });
    }

    /**
     * A new dialog is built on every call, and a touch outside it does not dismiss it. The first
     * button (bt_cancel) dismisses the dialog and then saves; the second (bt_sure) dismisses it,
     * runs the cancel hook and closes the screen without saving.
     */
    @Override
    protected void showSaveDialog() {
        final Dialog dialog = DialogUtils.getDialog(this, R.layout.save_dialog_layout, DialogUtils.gravity, DialogUtils.animStyle, AppCache.screenThreeQuartersWidth, DialogUtils.height);
        TextView tv_title = dialog.getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_2_1);
        tv_title.setText(R.string.custom_error_back_show_title);
        TextView tv_hint = dialog.getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_2_2);
        tv_hint.setText(R.string.custom_error_back_show_info);
        dialog.setCanceledOnTouchOutside(false);

        View bt_cancel = dialog.findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_2_1);
        View bt_sure = dialog.findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_2_2);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onDialogClickToSaveData();
            }
        });
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onDialogClickToCancel();
                ActivityUtils.closeActivity(PhotoChellSettingActivity.this);
            }
        });
        dialog.show();

    }
}
