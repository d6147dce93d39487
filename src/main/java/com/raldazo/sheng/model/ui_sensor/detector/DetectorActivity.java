/*
 * Shows live readings from one detector, chosen by the mesh address in the intent.
 * onActivityCreate looks the detector up, keeps the screen on, and starts a timer that requests
 * the detector's data right away and then every five seconds. Replies arrive through the sensor
 * listener set in onStart, which moves to the UI thread and writes voltage, current and power into
 * text views and progress bars. onDestroy stops the timer and clears that listener. onStart also
 * registers a login listener that drives the loading dialog.
 */
package com.raldazo.sheng.model.ui_sensor.detector;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.utils.ActivityUtils;
import com.dalvora.utils.ScreenUtils;
import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.raldazo.sheng.appconfig.uicommand.Command;
import com.raldazo.sheng.appconfig.uilistener.LoginListener;
import com.raldazo.sheng.appconfig.uilistener.SensorListener;
import com.raldazo.sheng.model.bean.light.Detector;
import com.raldazo.sheng.model.bean.light.Detectors;
import com.raldazo.sheng.model.ui_sensor.BaseSensorActivity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class DetectorActivity extends BaseSensorActivity {
    public static final String TAG = DetectorActivity.class.getSimpleName();

    private ComTitleBar titleBar;
    /**
     * Meter views are looked up only when a detector is found, so a non-null dashboardView3 also
     * serves as the sensor callback's check that setup completed.
     */
    private MeterView dashboardView3;
    private MeterView dashboardView1;
    private MeterView dashboardView2;

    /**
     * Mesh address from the intent extra, -1 when the extra is absent; every polling tick also
     * reads it.
     */
    private int meshAddress;

    private Detector detector;

    /**
     * Handle for the polling timer, kept so onDestroy can stop it.
     */
    private Disposable subscription;

    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        // Keeps the display awake for as long as this window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_sensor_first_page_detector);
        setBaseWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusColor(R.color.transparent);
        showComTitleBar();
        titleBar = getComTitleBar();
        titleBar.setTitleLeftResource(com.xys.libzxing.R.drawable.ic_back);
        titleBar.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        titleBar.setOnTitleItemListener(new ComTitleBar.OnTitleItemListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.id_tv_base_titleleft:

                        finish();
                        break;
                }

            }
        });
        goneWidget(R.id.id_sbx_open);
        setRadiusBoundBackgroundOnlyNormal(idTvMenu, ScreenUtils.dp2px(this, 1),
                R.color.gray, R.color.transparent);
        //initData
        meshAddress = getIntent().getIntExtra("DetectorMeshAddress", -1);
        detector = Detectors.getInstance().getByMeshAddress(meshAddress);
        // Without a matching detector the page finishes and no timer starts, so subscription stays
        // null.
        if (detector == null) {
            finish();
        } else {
            this.sensorMeshAddress = meshAddress;
            this.sensorType = detector.mode;
            idTvName.setText(detector.name);
            dashboardView3 = findViewById(R.id.dashboard_view_3);
            dashboardView1 = findViewById(R.id.dashboard_view_1);
            dashboardView2 = findViewById(R.id.dashboard_view_2);

            // interval(0, 5, SECONDS) fires at 0 s, 5 s, 10 s and so on, on a background
            // scheduler; observeOn moves each tick to the main thread before the read commands go
            // out.
            Observable.interval(0, 5, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            subscription = d;
                        }

                        @Override
                        public void onNext(Long value) {
                            // Each tick issues the same read request three times for meshAddress;
                            // the tick's value is not used.
                            Command.setCommReadDetectorInfo(meshAddress);
                            Command.setCommReadDetectorInfo(meshAddress);
                            Command.setCommReadDetectorInfo(meshAddress);
                        }

                        // Errors and completion are ignored; an interval never completes on its
                        // own.
                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a page where no detector was found and the timer never started.
        if (subscription != null) {
            subscription.dispose();
        }
        // Clearing the detector listener keeps late replies from reaching this destroyed page.
        SensorListener.getIntance().setSensorDetectorListener(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press closes the page through ActivityUtils, and the event still goes on to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            ActivityUtils.closeActivity(this);
        }

        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onDialogClickToSaveData() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refreshes the name each time the page comes to the front.
        if (idTvName != null && detector != null) {
            idTvName.setText(detector.name);
        }
        // Same login handling as the curtain page: connecting shows the loading dialog, later
        // stages update its text, getting data closes it with success, and a password error or
        // offline mesh closes it with failure.
        LoginListener.getIntance().setOnLoginListener(new LoginListener.OnLoginListener() {
            @Override
            public void onLightNotify() {

            }

            @Override
            public void onSensorNotify() {

            }

            @Override
            public void onLogined() {
                loading_setMessage(getString(R.string.loading_login_success));
            }

            @Override
            public void onLogout() {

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
            public void onConnecting() {
                loading_Show();
                loading_setMessage(getString(R.string.loading_connecting));
            }

            @Override
            public void onLogining() {
                loading_setMessage(getString(R.string.loading_logining));
            }

            @Override
            public void onPasswordError() {
                loading_DismissWithFailure(getString(R.string.loading_login_fail));
            }

            @Override
            public void onMeshOffline() {
                loading_DismissWithFailure(getString(R.string.loading_login_fail));
            }
        });
        // The callback supplies power, voltage, current while updateUI takes voltage, current,
        // power, so the arguments are reordered here. The callback can run off the UI thread,
        // which is why it goes through runOnUiThread.
        SensorListener.getIntance().setSensorDetectorListener(new SensorListener.OnSensorDetectorListener() {

            @Override
            public void onDetector(final int power, final int voltage, final float current) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the update when setup did not find a detector.
                        if (dashboardView3 != null) {
                            updateUI(voltage, current, power);
                        }
                    }
                });
            }
        });
    }

    @OnClick({R.id.id_tv_menu})
    public void onViewClickedByMenu() {
        showPop(idTvMenu);
    }

    /**
     * Writes the three numbers as text and sets the three bars. Current keeps its decimals in the
     * text but is truncated to an int for its bar, so 2.7 displays as 2.7 and sets progress 2.
     * Nothing is updated once the page is finishing.
     */
    public void updateUI(int vV,float cI, int pP) {
        if (!isFinishing()) {
            idTvV.setText(vV + "");
            idTvA.setText(cI + "");

            idTvP.setText(pP + "");

            mPP.setProgress(pP);
            mPV.setProgress(vV);
            mPA.setProgress((int) cI);
        }
    }

    @BindView(R.id.id_tv_name)
    public TextView idTvName;
    @BindView(R.id.id_tv_menu)
    public TextView idTvMenu;
    @BindView(R.id.id_tv_v)
    public TextView idTvV;
    @BindView(R.id.id_tv_a)
    public TextView idTvA;

    /**
     * p_1 shows voltage, p_2 shows current and p_3 shows power.
     */
    @BindView(R.id.p_1)
    public ProgressBar mPV;
    @BindView(R.id.p_2)
    public ProgressBar mPA;
    @BindView(R.id.p_3)
    public ProgressBar mPP;

    @BindView(R.id.id_tv_p)
    public TextView idTvP;

}
