/*
 * Shows one detector's live readings on three gauges. onActivityCreate looks up the detector by
 * the mesh address passed in the intent, closes the screen if none matches, hides the gauges and
 * starts a repeating read command. onStart registers a login listener that drives the loading
 * dialog, and a detector listener whose P, V and A readings reveal and update the gauges.
 * onDestroy stops the polling and clears the detector listener, so both the read commands and the
 * reading callback last only as long as the activity.
 */
package com.raldazo.sheng.model.ui_sensor.detector;

import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.raldazo.sheng.appconfig.uicommand.Command;
import com.raldazo.sheng.appconfig.uilistener.LoginListener;
import com.raldazo.sheng.appconfig.uilistener.SensorListener;
import com.raldazo.sheng.model.bean.light.Detector;
import com.raldazo.sheng.model.bean.light.Detectors;
import com.raldazo.sheng.model.ui_sensor.BaseSensorActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DetectorWifiActivity extends BaseSensorActivity {
    public final static String TAG = DetectorWifiActivity.class.getSimpleName();
    private DetectorWIfiListAdapter listAdapter;

    @BindView(R.id.id_tv_name)
    public TextView idTvName;

    @BindView(R.id.id_bt_save)
    public Button idBtSave;

    @BindView(R.id.dashboard_view_3)
    public MeterView mDashboardViewP;
    @BindView(R.id.dashboard_view_1)
    public MeterView mDashboardViewV;
    @BindView(R.id.dashboard_view_2)
    public MeterView mDashboardViewA;

    private List<ScanResult> scanResults = new ArrayList<>();
    private Detector detector;
    /**
     * Holds the polling subscription. It stays null when the activity finishes before polling
     * starts, which is why onDestroy checks it.
     */
    private Disposable disposable;
    private ComTitleBar titleBar;

    @Override
    protected void onDialogClickToSaveData() {

    }

    @Override
    protected void onActivityBack() {
        super.onActivityBack();
        finish();
    }

    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.activity_sensor_first_page_detector_wifi);
        setBaseWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusColor(R.color.transparent);
        showComTitleBar();
        titleBar = getComTitleBar();
        titleBar.setTitleLeftResource(com.xys.libzxing.R.drawable.ic_back);
        titleBar.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        // Only the left title item, the back arrow, is handled; taps with any other id are
        // ignored.
        titleBar.setOnTitleItemListener(v -> {
            switch (v.getId()) {
                case R.id.id_tv_base_titleleft:
                    finish();
                    break;
            }
        });
        // 初始化控件
        int meshAddress = getIntent().getIntExtra("DetectorMeshAddress", -1);
        detector = Detectors.getInstance().getByMeshAddress(meshAddress);
        // Returning here skips setting the name, hiding the gauges and starting the polling, so
        // disposable stays null.
        if (detector == null) {
            finish();
            return;
        }
        // Copies the detector's address and mode into the fields inherited from
        // BaseSensorActivity.
        this.sensorMeshAddress = detector.meshAddress;
        this.sensorType = detector.mode;
        idTvName.setText(detector.name);
        // All three gauges start hidden; the first reading shows them.
        mDashboardViewP.setVisibility(View.GONE);
        mDashboardViewV.setVisibility(View.GONE);
        mDashboardViewA.setVisibility(View.GONE);
        listAdapter = new DetectorWIfiListAdapter(this);
        // The meter is read at once and then every 5 s, as DetectorActivity does, until onDestroy.
        disposable = Observable.interval(0, 5, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> Command.setCommReadDetectorInfo(detector.meshAddress));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The guard covers the early return in onActivityCreate, where no subscription was made.
        if (disposable != null) disposable.dispose();
        // Clearing the listener stops readings from reaching the views of this destroyed activity.
        SensorListener.getIntance().setSensorDetectorListener(null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-reads the name each time the activity starts. The guard skips this when no detector
        // was found.
        if (idTvName != null && detector != null) {
            idTvName.setText(detector.name);
        }
        // Drives the loading dialog from the login steps. onConnecting shows it, the connected,
        // logining and logined steps only change its message, onGetData dismisses it as a success,
        // and mesh-offline or a password error dismiss it as a failure.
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
            public void onLogined() {
                loading_setMessage(getString(R.string.loading_login_success));
            }

            @Override
            public void onLogining() {
                loading_setMessage(getString(R.string.loading_logining));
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
            public void onSensorNotify() {

            }

            @Override
            public void onLightNotify() {

            }

            @Override
            public void onLogout() {

            }
        });
        // Each reading arrives as a P, V, A triple. runOnUiThread moves the view updates onto the
        // main thread, whatever thread delivers the callback.
        SensorListener.getIntance().setSensorDetectorListener((oP, oV, oA) -> {
            runOnUiThread(() -> {
                // Checking one gauge covers all three, since the view binding sets and clears them
                // together.
                if (mDashboardViewP != null) {
                    mDashboardViewP.setVisibility(View.VISIBLE);
                    mDashboardViewV.setVisibility(View.VISIBLE);
                    mDashboardViewA.setVisibility(View.VISIBLE);
                    // setRealValue clamps each reading to that meter's range and schedules a
                    // redraw.
                    mDashboardViewP.setRealValue(oP);
                    mDashboardViewV.setRealValue(oV);
                    mDashboardViewA.setRealValue(oA);
                }
            });

        });
    }


}
