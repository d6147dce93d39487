/*
 * Shows a seek bar for choosing a lux band for the sensor record found by mesh address, and
 * returns the chosen thumb position to the caller. onActivityCreate reads the mesh address and
 * starting progress from the "PhotoCellPirChoiceInfo" bundle. It finishes if the bundle or the
 * record is missing; otherwise it places the thumb and snaps it with fixThumb, and every finished
 * drag snaps it again. Leaving through the title-bar back item or the hardware back key puts the
 * thumb progress in a "progress" extra with result code 1002. onStart links login state to the
 * loading dialog and moves the bar when the sensor reports lux.
 */
package com.raldazo.sheng.model.ui_sensor.photocellpir;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.utils.ActivityUtils;
import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.raldazo.sheng.appconfig.uilistener.LoginListener;
import com.raldazo.sheng.model.bean.light.PhotoCellPir;
import com.raldazo.sheng.model.bean.light.PhotoCellPirs;
import com.raldazo.sheng.model.ui_sensor.BaseSensorActivity;
import com.sheng.lib.EasySeekBar;

public class PhotoCellPirHclSettingLuxActivity extends BaseSensorActivity implements EasySeekBar.OnSeekBarProgressChangeListener {
    public static final String TAG = PhotoCellPirHclSettingLuxActivity.class.getSimpleName();
    @BindView(R.id.id_vsb)
    public EasySeekBar idVsb;
    private ComTitleBar titleBar;
    /**
     * Resolved from the mesh address in onActivityCreate; the lux listener reads its lux field.
     */
    private PhotoCellPir photoCellPir;

    @Override
    protected void onActivityBack() {
        super.onActivityBack();
        finish();
    }

    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.activity_sensor_second_page_pdh_lux);
        setBaseWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusColor(R.color.transparent);
        showComTitleBar();
        titleBar = getComTitleBar();
        titleBar.setTitleLeftResource(com.xys.libzxing.R.drawable.ic_back);
        titleBar.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        // Only the left title item is handled, and it returns the current thumb progress exactly
        // as the hardware back key does.
        titleBar.setOnTitleItemListener((v) -> {
            if (v.getId() == R.id.id_tv_base_titleleft) {

                System.out.println(" PCPIRSETTING AC ==== : " + idVsb.getThumbProgress());


                Intent intent = new Intent();
                intent.putExtra("progress", idVsb.getThumbProgress());
                setResult(1002, intent);
                ActivityUtils.closeActivity(this);
            }
        });

        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("PhotoCellPirChoiceInfo");
        if (bundle == null) {
            finish();
            return;
        }
        // Bundle.getInt returns 0 for an absent key. A missing address therefore looks up mesh
        // address 0, and a missing progress starts the thumb at 0, which fixThumb then snaps to
        // 50.
        int meshAddress = bundle.getInt("PhotoCellPirMeshAddress");

        int progress = bundle.getInt("progress");
        photoCellPir = PhotoCellPirs.getInstance().getByMeshAddress(meshAddress);
        if (photoCellPir == null) {
            finish();
            return;
        }

        // The starting value is snapped right after it is set, e.g. 320 becomes 350.
        idVsb.setThumbProgress(progress);
        idVsb.setSeekBarProgressListener(this);
        fixThumb();
    }

    @Override
    protected void onDialogClickToSaveData() {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down action of back produces the result; super.onKeyDown still runs
        // afterwards with the same event.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            Intent intent = new Intent();
            intent.putExtra("progress", idVsb.getThumbProgress());
            setResult(1002, intent);
            ActivityUtils.closeActivity(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Snaps the thumb to the middle of its 100-wide band: 0–99 goes to 50, 100–199 to 150, and so
     * on up to 600–699 to 650. Anything at or above 700 also becomes 650, e.g. 237 becomes 250 and
     * 820 becomes 650.
     */
    private void fixThumb() {
        int progress = idVsb.getThumbProgress();
        if (progress < 100) {
            idVsb.setThumbProgress(50);
        } else if (progress < 200) {
            idVsb.setThumbProgress(150);
        } else if (progress < 300) {
            idVsb.setThumbProgress(250);
        } else if (progress < 400) {
            idVsb.setThumbProgress(350);
        } else if (progress < 500) {
            idVsb.setThumbProgress(450);
        } else if (progress < 600) {
            idVsb.setThumbProgress(550);
        } else if (progress < 700) {
            idVsb.setThumbProgress(650);
        } else {
            idVsb.setThumbProgress(650);
        }
    }

    /**
     * Maps a reported lux to one of eight bar steps through uneven thresholds, e.g. 300 lux is
     * below 380, so the bar is set to 200, and 950 lux falls through to 700. It sets progress, not
     * the thumb progress that fixThumb and the returned result read.
     */
    private void remoteLux2LocalProgress(int remoteLux) {
        if (remoteLux < 100) {
            idVsb.setProgress(20);
        } else if (remoteLux < 260) {
            idVsb.setProgress(100);
        } else if (remoteLux < 380) {
            idVsb.setProgress(200);
        } else if (remoteLux < 500) {
            idVsb.setProgress(300);
        } else if (remoteLux < 620) {
            idVsb.setProgress(400);
        } else if (remoteLux < 740) {
            idVsb.setProgress(500);
        } else if (remoteLux < 900) {
            idVsb.setProgress(600);
        } else {
            idVsb.setProgress(700);
        }
    }

    @Override
    public void onProgressChange(EasySeekBar bar, float progress) {

    }

    @Override
    public void onProgressStart(EasySeekBar bar, float progress) {

    }

    /**
     * Snapping happens only when a drag ends, so the thumb moves freely while dragging; the change
     * and start callbacks do nothing.
     */
    @Override
    public void onProgressStop(EasySeekBar bar, float progress) {
        if (bar == idVsb) {
            fixThumb();
        }
    }

    /**
     * Registered each time the screen starts. Connecting and login steps update the loading
     * dialog, and a password error or an offline mesh closes it with a failure message.
     */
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

        // The lux argument is not used; the bar is driven from the stored record's lux field
        // instead.
        LoginListener.getIntance().setOnLightSensorUpdateListener(new LoginListener.OnLightSensorUpdateLuxListener() {
            @Override
            public void onUpdateLux(int lux) {

                // Skips the update once the activity is finishing. Otherwise the bar change is
                // posted to the UI thread, because views must be changed there.
                if (PhotoCellPirHclSettingLuxActivity.this.isFinishing()) {
                    return;
                }

                // 更新本地光照数据
                runOnUiThread(() -> {


                    System.out.println(" PCPIT SETTING LUX === : " + photoCellPir.lux);

                    if (photoCellPir != null) {
                        // 将蓝牙主动上报的lux, 转换成seekbar progress ， 更新界面
                        remoteLux2LocalProgress(photoCellPir.lux);

                    }
                });

            }
        });
    }
}
