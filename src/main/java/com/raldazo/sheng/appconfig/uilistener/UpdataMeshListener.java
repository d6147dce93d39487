/*
 * Starts a mesh name and password update through ComLightService and reports the outcome to one UI
 * callback. start subscribes the singleton to status-changed events, and each such event is posted
 * to the main looper, where the DeviceInfo status picks the failure or completion method.
 * UpdataMeshList builds the update parameters and leaves idle mode before calling updateMesh, so
 * start has to be called first for the result to be seen.
 */
package com.raldazo.sheng.appconfig.uilistener;

import android.os.Handler;
import android.os.Looper;

import com.raldazo.sheng.appconfig.ComLightApplication;
import com.raldazo.sheng.appconfig.ComLightService;
import com.telink.TelinkApplication;
import com.telink.bluetooth.event.DeviceEvent;
import com.telink.bluetooth.light.deviceInfos.DeviceInfo;
import com.telink.bluetooth.light.deviceInfos.UpdataDeviceInfo;
import com.telink.bluetooth.light.params.LeUpdateParameters;
import com.telink.bluetooth.light.params.Parameters;
import com.telink.util.eventbus.Event;
import com.telink.util.eventbus.EventListener;

public class UpdataMeshListener implements IBaseListener, EventListener<String> {
    private static final String TAG = "UpdataMeshListener";

    private ComLightApplication lightApplication;
    private Handler handler;

    private OnUpdataMeshListener updateListener;

    /**
     * The holder is initialized on the first getIntance call, so the single instance and its
     * main-looper Handler are created once, lazily.
     */
    private static class UpdataMeshListenerHolder {
        private static UpdataMeshListener instance = new UpdataMeshListener();
    }


    public static UpdataMeshListener getIntance() {
        return UpdataMeshListenerHolder.instance;
    }

    private UpdataMeshListener() {
        // Bound to the main looper so listener callbacks run on the UI thread whatever thread
        // delivers the event.
        this.handler = new Handler(Looper.getMainLooper());
        lightApplication = (ComLightApplication) TelinkApplication.getInstance();
    }

    @Override
    public void performed(Event<String> event) {
        // Only EVENT_STATUS_CHANGED has a branch; other types are ignored.
        String type = event.getType();

        switch (type) {
            case "com.telink.bluetooth.light.EVENT_STATUS_CHANGED":
                this.onDeviceStatusChanged((DeviceEvent) event);
                break;
        }
    }

    public interface OnUpdataMeshListener {
        public void updataMeshComm(DeviceInfo deviceInfo);

        public void updataMeshFailure(DeviceInfo deviceInfo);
    }

    public void setOnUpdataMeshListener(OnUpdataMeshListener updateListener) {
        this.updateListener = updateListener;
    }

    private void onDeviceStatusChanged(DeviceEvent event) {
        // The status is read inside the posted Runnable, so the check runs later on the main
        // thread, not on the delivering thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                DeviceInfo deviceInfo = (DeviceInfo) event.getArgs();

                int status = deviceInfo.status;

                // Statuses other than 12 and 10 are ignored.
                switch (status) {
                    // mesh update failed
                    case 12:
                        if (updateListener != null) {
                            updateListener.updataMeshFailure(deviceInfo);
                        }
                        break;
                    // mesh update completed
                    case 10:
                        if (updateListener != null) {
                            updateListener.updataMeshComm(deviceInfo);
                        }
                        break;
                }
            }
        });

    }

    public void UpdataMeshList(UpdataDeviceInfo updataDeviceInfo, String oldMeshName, String oldMeshPwd, String meshName, String pwd) {
        System.out.println(" updatamesh name === : " + oldMeshName + " === " + oldMeshPwd);
        LeUpdateParameters params = Parameters.createUpdateParameters();
        // The oldMeshName and oldMeshPwd arguments are written into the new name and password, and
        // meshName and pwd into the old ones.
        params.setNewMeshName(oldMeshName);
        params.setNewPassword(oldMeshPwd);

        params.setOldMeshName(meshName);
        params.setOldPassword(pwd);

        params.setTimeoutSeconds(10);
        params.setUpdateDeviceInfo(updataDeviceInfo);

        // Idle mode is switched off before updateMesh is issued.
        ComLightService.getInstance().idleMode(false);
        ComLightService.getInstance().updateMesh(params);
    }


    @Override
    public void start() {
        lightApplication.addEventListener("com.telink.bluetooth.light.EVENT_STATUS_CHANGED", this);
    }

    @Override
    public void stop() {
        lightApplication.removeEventListener(this);
    }
}
