/*
 * Relays Telink status-change events to one registered OnOtaListener on the main thread, and
 * starts firmware updates with the current mesh credentials. start() subscribes to the
 * status-changed event on the application and stop() removes this object's subscriptions.
 * performed() passes matching events to onDeviceEvent, which posts to a main-looper Handler and
 * picks a callback from the status code in the event's DeviceInfo. startOta builds LeOtaParameters
 * from the app mesh's name and password plus the target MAC and firmware bytes, then hands them to
 * ComLightService. The callback field is the only shared state; while it is null, every event is
 * dropped.
 */
package com.raldazo.sheng.appconfig.uilistener;

import android.os.Handler;
import android.os.Looper;

import com.raldazo.sheng.appconfig.ComLightApplication;
import com.raldazo.sheng.appconfig.ComLightService;
import com.raldazo.sheng.model.bean.light.Mesh;
import com.telink.TelinkApplication;
import com.telink.bluetooth.event.DeviceEvent;
import com.telink.bluetooth.light.Manufacture;
import com.telink.bluetooth.light.deviceInfos.DeviceInfo;
import com.telink.bluetooth.light.deviceInfos.OtaDeviceInfo;
import com.telink.bluetooth.light.params.LeOtaParameters;
import com.telink.util.eventbus.Event;
import com.telink.util.eventbus.EventListener;

public class OTAListener implements IBaseListener ,EventListener<String>{
    private final String tag =  OTAListener.class.getSimpleName();
    /**
     * Bound to the main looper, so each OnOtaListener callback runs on the UI thread, whatever
     * thread delivered the event.
     */
    private Handler handler;
    /**
     * The cast requires the running TelinkApplication instance to be a ComLightApplication;
     * otherwise construction throws ClassCastException.
     */
    private ComLightApplication app;
    /**
     * Single receiver: setOnOtaListener replaces any earlier one, and null turns callbacks off.
     */
    private OnOtaListener otaListener;

    public interface OnOtaListener{
        void onOtaProgress(int meshAddress,int progress);
        void onOtaComlete(int meshAddress);
        void onOtaFailure(int meshAddress);
        void onOtaError(int meshAddress,int errorCode);
        void onOtaLogin(int meshAddress);
        void onOtaGetVersionComlete(String macAddress,int meshAddress,String version);
        void onOtaGetVersionFailure(int meshAddress);
        void onOtaLoginout(int meshAddress);
    }

    /**
     * The holder class is initialised on the first call, so the shared instance is created lazily,
     * and the JVM's class-initialisation rules make that creation thread-safe.
     */
    public static OTAListener getIntance(){
        return InstanceHolder.instance;
    }
    private static class InstanceHolder{
        private static OTAListener instance = new OTAListener();
    }
    public OTAListener(){
        handler = new Handler(Looper.getMainLooper());
        app = (ComLightApplication) TelinkApplication.getInstance();
    }


    /**
     * The whole dispatch is posted rather than run inline, so callbacks arrive later on the main
     * thread. The event is captured as final for the Runnable.
     */
    private void onDeviceEvent(final DeviceEvent event){
        handler.post(new Runnable() {
            @Override
            public void run() {
                switch (event.getType()){
                    case "com.telink.bluetooth.light.EVENT_STATUS_CHANGED":
                        // The args object is a DeviceInfo whose status field selects the callback.
                        // Any status not listed below falls through with no callback.
                        int state =  event.getArgs().status;
                        DeviceInfo deviceInfo = event.getArgs();

                        switch (state){
                            //autoConnect login
                            case 3:
                                if(otaListener != null){
                                    otaListener.onOtaLogin(deviceInfo.meshAddress);
                                }
                                break;

                            //logout
                            case 4:
                                if(otaListener != null){
                                    otaListener.onOtaLoginout(deviceInfo.meshAddress);
                                }
                                break;

                            //get version
                            case 60:
                                if(otaListener != null){
                                    otaListener.onOtaGetVersionComlete(deviceInfo.macAddress,deviceInfo.meshAddress,deviceInfo.firmwareRevision);
                                }
                                break;

                            //get verison failed
                            case 61:
                                if(otaListener != null){
                                    otaListener.onOtaGetVersionFailure(deviceInfo.meshAddress);
                                }
                                break;
                            //OTA progress
                            case 52:

                                // For a progress report the same args object must be an
                                // OtaDeviceInfo; if it is not, this cast throws
                                // ClassCastException.
                                OtaDeviceInfo otaDeviceInfo = (OtaDeviceInfo) event.getArgs();

                                if(otaListener != null){
                                    otaListener.onOtaProgress(deviceInfo.meshAddress,otaDeviceInfo.progress);
                                }

                                break;
                            //OTA complete
                            case 50:
                                if(otaListener != null){
                                    otaListener.onOtaComlete(deviceInfo.meshAddress);
                                }
                                break;
                            //OTA failed
                            case 51:
                                if(otaListener != null){
                                    otaListener.onOtaFailure(deviceInfo.meshAddress);
                                }
                                break;
                        }

                        break;
                }
            }
        });
    }

    public void startOta(String macAddr , byte[] data){

        // The mesh is read on each call, so the credentials are the app's current ones; a null
        // mesh would fail on the next line.
        Mesh mesh = app.getMesh();
        LeOtaParameters params = LeOtaParameters.create();
        params.setMeshName(mesh.name);
        params.setPassword(mesh.password);
        // Resets the library's global manufacture setting to its default before the update is
        // started.
        Manufacture.setManufacture(Manufacture.getDefault());

        OtaDeviceInfo deviceInfo = new OtaDeviceInfo();
        deviceInfo.macAddress = macAddr;
        deviceInfo.firmware = data;
        params.setDeviceInfo(deviceInfo);
        // 开始OTA
        ComLightService.getInstance().startOta(params);
    }

    @Override
    public void performed(Event<String> event) {
        switch (event.getType()){
            case "com.telink.bluetooth.light.EVENT_STATUS_CHANGED":
                onDeviceEvent((DeviceEvent) event);
                break;
        }
    }

    public void setOnOtaListener(OnOtaListener listener){
        this.otaListener =listener;
    }

    @Override
    public void start() {
        // Only this one event type is subscribed; stop() undoes it.
        app.addEventListener("com.telink.bluetooth.light.EVENT_STATUS_CHANGED",this);
    }

    @Override
    public void stop() {
        app.removeEventListener(this);
    }
}
