/*
 * Relays scan events to one OnLeScanListener on the main thread and starts scans. After start()
 * subscribes to the scan, timeout and completed events, performed hands each to onLeScan, which
 * posts a Runnable that picks the callback by event type. startScan(int) reads the current mesh
 * and passes a name to startScan(int, String), which sets the scan filter and asks ComLightService
 * to scan.
 */
package com.raldazo.sheng.appconfig.uilistener;

import android.os.Handler;
import android.os.Looper;

import com.raldazo.sheng.appconfig.ComLightApplication;
import com.raldazo.sheng.appconfig.ComLightService;
import com.raldazo.sheng.model.bean.light.Mesh;
import com.telink.TelinkApplication;
import com.telink.bluetooth.LeBluetooth;
import com.telink.bluetooth.event.LeScanEvent;
import com.telink.bluetooth.light.deviceInfos.DeviceInfo;
import com.telink.bluetooth.light.params.LeScanParameters;
import com.telink.util.eventbus.Event;
import com.telink.util.eventbus.EventListener;

public class LeScanListener implements IBaseListener, EventListener<String> {

    private final String TAG = "LeScanListener";
    private Handler handler;

    private ComLightApplication application;

    private OnLeScanListener leScanListener;

    public static LeScanListener getIntance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {

        private static LeScanListener INSTANCE = new LeScanListener();
    }

    private LeScanListener() {
        // Bound to the main looper explicitly, so the instance can be created on any thread and
        // callbacks still run on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        this.application = (ComLightApplication) TelinkApplication.getInstance();
    }

    private void onLeScan(final LeScanEvent leScanEvent) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // All three event types share this cast; only EVENT_LE_SCAN uses the device.
                final DeviceInfo device = (DeviceInfo) leScanEvent.getArgs();


                switch (leScanEvent.getType()) {
                    case "com.telink.bluetooth.light.EVENT_LE_SCAN_TIMEOUT":
                        // The listener is read when the Runnable runs, so a listener swapped or
                        // cleared after the event arrived decides what is called.
                        if (leScanListener != null) {
                            leScanListener.onLeScanTimeOut();
                        }
                        break;
                    case "com.telink.bluetooth.light.EVENT_LE_SCAN_COMPLETED":
                        if (leScanListener != null) {
                            leScanListener.onLeScanComplete();
                        }
                        break;
                    case "com.telink.bluetooth.light.EVENT_LE_SCAN":
                        if (leScanListener != null) {
                            leScanListener.onLeScan(device);
                        }
                        break;
                }

            }
        });
    }

    @Override
    public void performed(Event<String> event) {
        switch (event.getType()) {
            case "com.telink.bluetooth.light.EVENT_LE_SCAN":
                // All three types take the same path; the type is told apart inside onLeScan, and
                // other types are ignored.
                onLeScan((LeScanEvent) event);
                break;
            case "com.telink.bluetooth.light.EVENT_LE_SCAN_COMPLETED":
                onLeScan((LeScanEvent) event);
                break;
            case "com.telink.bluetooth.light.EVENT_LE_SCAN_TIMEOUT":
                onLeScan((LeScanEvent) event);
                break;
        }
    }

    public void setOnLeScanListener(OnLeScanListener listener) {
        this.leScanListener = listener;
    }

    @Override
    public void start() {
        application.addEventListener("com.telink.bluetooth.light.EVENT_LE_SCAN", this);
        application.addEventListener("com.telink.bluetooth.light.EVENT_LE_SCAN_TIMEOUT", this);
        application.addEventListener("com.telink.bluetooth.light.EVENT_LE_SCAN_COMPLETED", this);
    }


    public void startScan(int time) {
        // Without a mesh the method returns and no scan is requested.
        if (application.getMesh() == null) {
            return;
        }
        Mesh mesh = application.getMesh();
        String name = mesh.name;
        // With isUseAuroraNameLogin set, the scan uses Mesh.RADIANT_NAME whatever mesh.name holds;
        // otherwise mesh.name.
        if (mesh.isUseAuroraNameLogin) {
            startScan(time, Mesh.RADIANT_NAME);
        } else {
            startScan(time, name);
        }
    }

    /**
     * 取消注册事件
     */
    public void stop() {
        // Removes this listener from the application's event bus; scan results then stop reaching
        // the callback.
        application.removeEventListener(this);
    }

    public interface OnLeScanListener {

        //搜索到设备
        void onLeScan(DeviceInfo deviceInfo);

        //搜索超时
        void onLeScanTimeOut();

        //扫描结束
        void onLeScanComplete();
    }


    public void startScan(int timeoutSeconds, String meshName) {

        // The filter name is set on the shared LeBluetooth instance before the parameters are
        // built and the scan is requested.
        LeBluetooth.getInstance().setFilterName(meshName);

        LeScanParameters params = LeScanParameters.create();

        params.setMeshName(meshName);
        params.setScanMode(false);
        params.setTimeoutSeconds(timeoutSeconds);
        ComLightService.getInstance().startScan(params);
    }
}
