/*
 * Turns Telink Bluetooth mesh events into app state and into callbacks for the login screen and
 * the device lists. One shared instance registers for seven event types in start(), and
 * performed() routes each event to a handler. Connection-status changes drive the OnLoginListener
 * stages and the timers, and scan events collect MAC and address pairs. Online-status
 * notifications create or refresh Light and sensor objects in their singleton collections, naming
 * each from LightData or SensorData rows kept per login account. After a login, two Timers watch a
 * flag that each non-empty notification batch sets; once a check finds it unset, duplicate-address
 * repair, a time command and onGetData are scheduled on the main thread.
 */
package com.raldazo.sheng.appconfig.uilistener;

import android.os.Handler;
import android.os.Looper;

import com.dalvora.utils.ListUtils;
import com.dalvora.utils.MacUtil;
import com.dalvora.utils.SpUtils;
import com.raldazo.sheng.appconfig.AppCache;
import com.raldazo.sheng.appconfig.ComLightApplication;
import com.raldazo.sheng.appconfig.ComLightService;
import com.raldazo.sheng.appconfig.uicommand.Command;
import com.raldazo.sheng.appconfig.uicommand.DeviceChangeInfo;
import com.raldazo.sheng.model.bean.light.ComboSwitch;
import com.raldazo.sheng.model.bean.light.ComboSwitchs;
import com.raldazo.sheng.model.bean.light.Curtain;
import com.raldazo.sheng.model.bean.light.Curtains;
import com.raldazo.sheng.model.bean.light.Detector;
import com.raldazo.sheng.model.bean.light.Detectors;
import com.raldazo.sheng.model.bean.light.DynamicScene;
import com.raldazo.sheng.model.bean.light.DynamicScenes;
import com.raldazo.sheng.model.bean.light.FanControl;
import com.raldazo.sheng.model.bean.light.FanControls;
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.bean.light.Hcl;
import com.raldazo.sheng.model.bean.light.HclDsc;
import com.raldazo.sheng.model.bean.light.HclDscs;
import com.raldazo.sheng.model.bean.light.Hcls;
import com.raldazo.sheng.model.bean.light.Light;
import com.raldazo.sheng.model.bean.light.LightSensor;
import com.raldazo.sheng.model.bean.light.LightSensors;
import com.raldazo.sheng.model.bean.light.Lights;
import com.raldazo.sheng.model.bean.light.Mesh;
import com.raldazo.sheng.model.bean.light.MicrowavePir;
import com.raldazo.sheng.model.bean.light.MicrowavePirs;
import com.raldazo.sheng.model.bean.light.PhotoCell;
import com.raldazo.sheng.model.bean.light.PhotoCellPir;
import com.raldazo.sheng.model.bean.light.PhotoCellPirs;
import com.raldazo.sheng.model.bean.light.PhotoCells;
import com.raldazo.sheng.model.bean.light.Pir;
import com.raldazo.sheng.model.bean.light.PirScene;
import com.raldazo.sheng.model.bean.light.PirScenes;
import com.raldazo.sheng.model.bean.light.Pirs;
import com.raldazo.sheng.model.bean.light.Repeater;
import com.raldazo.sheng.model.bean.light.Repeaters;
import com.raldazo.sheng.model.bean.light.SceneSocket;
import com.raldazo.sheng.model.bean.light.SceneSockets;
import com.raldazo.sheng.model.bean.light.SceneSwitch;
import com.raldazo.sheng.model.bean.light.SceneSwitchs;
import com.raldazo.sheng.model.bean.light.Socket;
import com.raldazo.sheng.model.bean.light.Sockets;
import com.raldazo.sheng.model.bean.light.Switch;
import com.raldazo.sheng.model.bean.light.SwitchDirect;
import com.raldazo.sheng.model.bean.light.SwitchDirects;
import com.raldazo.sheng.model.bean.light.Switchs;
import com.raldazo.sheng.model.bean.light.Voice;
import com.raldazo.sheng.model.bean.light.Voices;
import com.raldazo.sheng.model.bean.sqldata.LightData;
import com.raldazo.sheng.model.bean.sqldata.SensorData;
import com.raldazo.sheng.model.ui_sensor.pirgen2.PirGen2Hcl;
import com.raldazo.sheng.model.ui_sensor.pirgen2.PirGen2Hcls;
import com.telink.TelinkApplication;
import com.telink.bluetooth.LeBluetooth;
import com.telink.bluetooth.event.DeviceEvent;
import com.telink.bluetooth.event.LeScanEvent;
import com.telink.bluetooth.event.MeshEvent;
import com.telink.bluetooth.event.NotificationEvent;
import com.telink.bluetooth.light.deviceInfos.DeviceInfo;
import com.telink.bluetooth.light.deviceInfos.NotificationInfo;
import com.telink.bluetooth.light.enums.ConnectionStatus;
import com.telink.bluetooth.light.params.LeAutoConnectParameters;
import com.telink.bluetooth.light.params.LeRefreshNotifyParameters;
import com.telink.bluetooth.light.params.Parameters;
import com.telink.bluetooth.light.parsers.OnlineStatusNotificationParser;
import com.telink.util.MeshUtils;
import com.telink.util.ShengLog;
import com.telink.util.eventbus.Event;
import com.telink.util.eventbus.EventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.litepal.crud.DataSupport;

/**
 * Single listener for the whole app. The private constructor and InstanceHolder mean every caller
 * of getIntance() shares one set of fields, so the address lists, MAC map and callbacks set here
 * are seen by every screen that uses it. It receives events as an EventListener<String> once
 * start() has registered it, and IBaseListener supplies the start() and stop() pair.
 */
public class LoginListener implements IBaseListener, EventListener<String> {
    private static final String LOG_PREFIX = " LoginListener ===  ";

    private static final String TAG = "LoginListener";

    /**
     * The application cast to ComLightApplication. Its event bus receives the registrations made
     * in start(), and its getMesh() supplies the name and password used by autoConnect and
     * autoConnectAndUpdate.
     */
    private ComLightApplication app;


    /**
     * refreshTimer with refreshTask, and dataTimer with dataTask, are created together in
     * startTimer() and torn down together in stopTime(). A cancelled java.util.Timer or TimerTask
     * cannot be scheduled again, which is why stopTime() nulls each field and startTimer() builds
     * new ones only when they are null.
     */
    private Timer refreshTimer;

    private TimerTask refreshTask;

    private Timer dataTimer;

    private TimerTask dataTask;
    /**
     * Replaced on every checktimer() call by a new thread around sleepRunnable, so it refers only
     * to the thread object made by the latest call.
     */
    Thread sleepThread;

    /**
     * Receiver of the connection stages and data callbacks. Every call site checks it for null, so
     * these events are dropped while no listener is set.
     */
    private OnLoginListener loginListener;

    private OnMacListener macListener;

    private OnLightSensorUpdateLuxListener lightSensorListener;

    /**
     * Both handlers post to the main looper. uiHandler carries the duplicate check, the time
     * command, the light-notify callback and onGetData, and removeCallbacksAndMessages(null)
     * cancels all of them at once. delayHandler carries only stopTask, so that fallback can be
     * cancelled on its own without touching the rest.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());

    private Handler delayHandler = new Handler(Looper.getMainLooper());
    /**
     * Posted 10 s after a login as a fallback. It stops the timers and calls onGetData even if the
     * notification flow never goes quiet. dataTask removes it when dataTask fires first.
     */
    private Runnable stopTask = new StopAndRequestDataTask();
    /**
     * Posted to uiHandler by dataTask once notifications go quiet. It reassigns mesh addresses
     * that two scanned devices share.
     */
    private LoginListener.DuplicateAddressTask duplicateCheckTask = new LoginListener.DuplicateAddressTask();

    /**
     * Mesh addresses known to be in use, filled from online-status notifications and EB replies.
     * getDeviceAddress() hands this list to MeshUtils when allocating and appends each address it
     * gets back, so repeated allocations in one session see earlier results. It is cleared with
     * the other lists when the connection drops (status 4).
     */
    public List<Integer> allocatedAddresses = new ArrayList<>();

    /**
     * Devices seen by auto scan, one entry per upper-case MAC. DuplicateAddressTask edits the
     * meshAddress of these entries in place when it reassigns them, so later comparisons in the
     * same run use the new value.
     */
    private List<DeviceChangeInfo> scannedDevices = new ArrayList<>();

    /**
     * MAC strings keyed by mesh address, filled from EB replies. It is a ConcurrentHashMap, so
     * readers on other threads can iterate it while the event thread writes. The OnMacListener
     * receives this map object itself, not a copy.
     */
    public Map<Integer, String> macByAddress = new ConcurrentHashMap<>();

    /**
     * Set true after each non-empty online-status batch and cleared by refreshTask. dataTask reads
     * it to decide whether notifications have stopped arriving. Reads and writes go through the
     * synchronized getter and setter.
     */
    private volatile boolean onlineDataReceived = false;

    boolean pendingFlag;

    boolean readyFlag = true;
    /**
     * Mesh address of the device the link currently goes through. It is updated on
     * EVENT_CURRENT_CONNECT_CHANGED when a device is reported, stays -1 until then, and is not
     * reset on logout or when the mesh goes offline.
     */
    public static int lastConnectedMeshAddress = -1;
    public static boolean enabledFlag = true;

    int counter = 0;

    boolean activeFlag = true;

    /**
     * Body of the thread started by checktimer(). It sleeps 10000 ms and only logs; an interrupt
     * during the sleep ends the wait early through the catch, and the finally log runs in both
     * cases.
     */
    Runnable sleepRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                System.out.println(" loginlistener sleep 100000 start === ");
                Thread.sleep(10000);
                System.out.println("loginlistener 斷線超過10秒 === ");
            } catch (InterruptedException e) {
                e.printStackTrace();
                System.out.println("loginlistener 倒數中止 ==== ");
            } finally {
                System.out.println(" loginlistener finally ==== ");

            }
        }
    };


    /**
     * Returns the one instance held by InstanceHolder. The JVM builds it during class
     * initialization of the holder, so concurrent first calls still receive the same object.
     */
    public static LoginListener getIntance() {
        return InstanceHolder.instance;
    }

    /**
     * The cast requires the running TelinkApplication instance to be a ComLightApplication.
     * Otherwise building the singleton throws ClassCastException on the first getIntance() call.
     */
    private LoginListener() {
        this.app = (ComLightApplication) TelinkApplication.getInstance();
    }

    /**
     * Read by both timer tasks on their Timer threads while the event handler writes it. Pairing
     * this with the synchronized setter makes each read see the latest write from any thread.
     */
    private synchronized boolean isGetOnlineData() {
        return this.onlineDataReceived;
    }

    /**
     * Handles the two DeviceEvent types. For EVENT_STATUS_CHANGED the numeric status picks a
     * stage: 0, 1 and 2 only forward onConnecting, onConnected or onLogining; 3 starts the
     * data-loading timers; 4 tears the session down. For EVENT_CURRENT_CONNECT_CHANGED it only
     * records the connected device's mesh address. Status values outside 0 to 4 fall through with
     * no effect.
     */
    private void onDeviceStatusChanged(DeviceEvent event) {
        DeviceInfo deviceInfo = event.getArgs();
        switch (event.getType()) {
            case "com.telink.bluetooth.light.EVENT_STATUS_CHANGED":
                System.out.println(" loginlistener === device even change === " + deviceInfo.status);
                switch (deviceInfo.status) {
                    case 0:
                        if (this.loginListener != null) {
                            this.loginListener.onConnecting();
                        }
                        break;
                    case 1:
                        if (this.loginListener != null) {
                            this.loginListener.onConnected();
                        }
                        break;
                    case 2:
                        if (this.loginListener != null) {
                            this.loginListener.onLogining();
                        }
                        break;
                    case 3:
                        // Removing before posting keeps at most one pending stopTask when status 3
                        // arrives more than once, so the 10 s fallback counts from the latest
                        // login. The timers are then stopped and restarted, so the quiet-period
                        // check begins fresh with the flag cleared. stopTime() must come first
                        // because startTimer() reuses non-null timers and tasks, and rescheduling
                        // a scheduled task throws.
                        this.delayHandler.removeCallbacks(this.stopTask);
                        this.delayHandler.postDelayed(this.stopTask, 10000L);
                        if (this.loginListener != null) {
                            this.loginListener.onLogined();
                        }
                        stopTime();
                        startTimer();
                        break;
                    case 4:
                        // Connection lost. Every known address, MAC and scanned device is
                        // forgotten. All pending main-thread work (duplicate check, time command,
                        // group task, onGetData) is cancelled, along with the fallback and both
                        // timers, so nothing queued during the previous session runs after the
                        // drop.
                        clearAllocAddress();
                        this.uiHandler.removeCallbacksAndMessages(null);
                        this.delayHandler.removeCallbacks(this.stopTask);
                        stopTime();

                        // Once TelinkApplication.E has reached 2, the drop is reported as
                        // onPasswordError instead of onLogout. E is reset to 0 and the service is
                        // put in idle mode. The early return skips AppCache.clearAllDevices() and
                        // onLogout for this case, though the lists and timers above are already
                        // cleared.
                        if (TelinkApplication.E >= 2) {
                            ShengLog.setLog("e", TAG, "TelinkApplication.errorCount >= 2");

                            if (this.loginListener != null) {
                                this.loginListener.onPasswordError();
                            }
                            TelinkApplication.E = 0;
                            ComLightService.getInstance().idleMode(false);
                            return;
                        }
                        // Ordinary drop. Cached devices are cleared before onLogout, so the
                        // listener already sees empty collections when it runs.
                        AppCache.clearAllDevices();
                        if (this.loginListener != null) {
                            this.loginListener.onLogout();
                        }
                        break;
                }

                break;
            case "com.telink.bluetooth.light.EVENT_CURRENT_CONNECT_CHANGED":
                // Only a non-null connected device updates the static address; a null result
                // leaves the previous value in place.
                DeviceInfo connectDevice = TelinkApplication.getInstance().getConnectDevice();
                if (connectDevice != null) {
                    lastConnectedMeshAddress = connectDevice.meshAddress;
                }
                break;

        }

    }

    /**
     * Records each device from EVENT_AUTO_LE_SCAN once, keyed by its MAC in upper case, with the
     * mesh address and RSSI of the first sighting. Later sightings of the same MAC are ignored
     * even when they carry a new address or RSSI. The list keeps these first reports until
     * clearAllocAddress() empties it on the next drop.
     */
    private void onLeScan(LeScanEvent event) {
        DeviceInfo deviceInfo = event.getArgs();
        switch (event.getType()) {
            case "com.telink.bluetooth.light.EVENT_AUTO_LE_SCAN":
                String macAddress = deviceInfo.macAddress.toUpperCase();
                int meshAddress = deviceInfo.meshAddress;
                int rssi = deviceInfo.rssi;
                ShengLog.setLog("d", TAG,
                        "扫描到广播设备 -> mac " + macAddress + " meshAddress " + meshAddress + "　ｒｓｓｉ　" + rssi);

                // Upper-casing before the comparison makes aa:bb and AA:BB the same device,
                // because the check uses case-sensitive equals. Each event costs one linear pass
                // over the list.
                if (isMacContainForDeviceInfos(this.scannedDevices, macAddress)) return;
                DeviceChangeInfo deviceChangeInfo = new DeviceChangeInfo(
                        meshAddress,
                        macAddress,
                        rssi);

                this.scannedDevices.add(deviceChangeInfo);
        }
    }

    /**
     * On a mesh error, only pending main-thread work and the fallback are cancelled. The timers
     * keep running and the collected lists stay intact, so a later dataTask check can still post
     * the data-ready steps again.
     */
    private void onMeshError(MeshEvent event) {
        this.delayHandler.removeCallbacks(this.stopTask);
        this.uiHandler.removeCallbacksAndMessages(null);

    }

    /**
     * Mesh offline: stops the timers and the fallback, clears cached devices, puts the service in
     * idle mode and tells the listener. Unlike status 4, it does not clear the address, MAC and
     * scan lists, and it does not cancel work already posted to uiHandler.
     */
    private void onMeshOffline(MeshEvent event) {
        stopTime();
        this.delayHandler.removeCallbacks(this.stopTask);
        AppCache.clearAllDevices();
        ComLightService.getInstance().idleMode(false);
        if (this.loginListener != null) {
            this.loginListener.onMeshOffline();
        }
    }

    /**
     * Handles the notification types. EVENT_ONLINE_STATUS is parsed into a list of entries, and
     * each entry is routed by productUUID to a sensor collection or to the light and scene-socket
     * collections. The object is created on first sight and refreshed on later reports.
     * EVENT_GET_EB stores a MAC for an address, and EVENT_OFFLINE_STATUS is only logged.
     */
    private void onOnlineStatusNotify(NotificationEvent event) {
        int meshAddress, cmd;
        NotificationInfo infos;
        byte[] dataManipulation;
        String MacAddress;
        switch (event.getType()) {
            case "com.telink.bluetooth.light.EVENT_ONLINE_STATUS":
                List<OnlineStatusNotificationParser.DeviceNotificationInfo> notificationInfos = (List<OnlineStatusNotificationParser.DeviceNotificationInfo>) event.parse();

                // A null or empty parse result skips the loop and also leaves the online-data flag
                // as it was. An empty batch therefore does not count as activity for dataTask.
                if (notificationInfos != null && notificationInfos.size() > 0) {
                    for (int i = 0; i< notificationInfos.size(); i++) {
                        OnlineStatusNotificationParser.DeviceNotificationInfo notificationInfo = notificationInfos.get(i);
                        meshAddress = notificationInfo.a;
                        int deviceStatus = notificationInfo.b;
                        int meshBrightness = notificationInfo.c;
                        // factoryId is masked to 0..255 because several branches below pack it
                        // into the low byte of a 16-bit value. meshBrightness is used unmasked as
                        // the high byte.
                        int factoryId = notificationInfo.d & 0xFF;
                        int productUUID = notificationInfo.e;
                        int rssi = notificationInfo.f;


                        System.out.println(" status loginlister ==== : " + deviceStatus);
                        // Every reported address is added once to the in-use list, whatever its
                        // product type, so later address allocation avoids it.
                        if (!this.allocatedAddresses.contains(meshAddress)) {
                            this.allocatedAddresses.add(meshAddress);
                        }
                        System.out.println(" loinglistener mode === : " + productUUID);
                        // Codes in this set are handled as sensors, switches and other non-light
                        // devices, each with its own collection; codes outside it fall through to
                        // the light and scene-socket paths. A code in this set with no branch
                        // below, such as 61, creates nothing and only triggers onSensorNotify.
                        if (productUUID == 31 || productUUID == 0x20 || productUUID == 58
                                || productUUID == 54 || productUUID == 55 || productUUID == 59
                                || productUUID == 60 || productUUID == 61
                                || productUUID == 63 || productUUID == 33 || productUUID == 34
                                || productUUID == 35 || productUUID == 36 || productUUID == 37
                                || productUUID == 38 || productUUID == 39 || productUUID == 40
                                || productUUID == 42 || productUUID == 43 || productUUID == 48
                                || productUUID == 49 || productUUID == 44 || productUUID == 45 || productUUID == 46
                                || productUUID == 51 || productUUID == 52 || productUUID == 53 || productUUID == 56
                                || productUUID == 41) {
                            System.out.println(" longinlistener === mode ==== : " + productUUID);
                            // Each sensor branch follows the same steps, shown here for code 31.
                            // It finds the object by mesh address in its singleton collection; if
                            // absent, it creates one, adds it and re-sorts the collection on
                            // meshAddress. It then takes the name from the SensorData row for the
                            // logged-in account, address and mode, inserting a row with a default
                            // name when none exists. Finally it copies this report's status and
                            // refreshes the icon.
                            if (productUUID == 31) {

                                Switch aSwitch = Switchs.getInstance().getByMeshAddress(meshAddress);
                                if (aSwitch == null) {
                                    aSwitch = new Switch();
                                    aSwitch.meshAddress = meshAddress;
                                    aSwitch.status = notificationInfo.g;
                                    aSwitch.mode = productUUID;
                                    Switchs.getInstance().add(aSwitch);
                                    ListUtils.sort(Switchs.getInstance().get(), new String[]{"meshAddress"}, new boolean[]{true});
                                }
                                // The account comes from the mesh_data preferences under
                                // LoginName. The lookup matches account, address and mode
                                // together, so the same address under another account or another
                                // mode gets its own row.
                                String meshName = SpUtils.getString("mesh_data", "LoginName");
                                List<SensorData> listSensorData = searchSensorDataToListFromSensorAddress(meshName, aSwitch.meshAddress, aSwitch.mode);




                                // An empty result inserts a default row, so the next report for
                                // this address finds that row; a name later stored in it is what
                                // subsequent reports show. Example: a switch at address 12 with no
                                // row gets the name S12, saved under mode 31.
                                if ((listSensorData != null) && (listSensorData.size() != 0)) {
                                    aSwitch.name = (listSensorData.get(0)).getName();
                                } else {
                                    ShengLog.setLog("d", "LoginListener", "数据库处理 -> Switch数据不存在");

                                    SensorData sensorData = new SensorData();
                                    sensorData.setMeshAddress(aSwitch.meshAddress);
                                    sensorData.setAccountName(meshName);
                                    sensorData.setName("S" + meshAddress);
                                    sensorData.setMode(productUUID);
                                    sensorData.save();
                                    aSwitch.name = "S" + meshAddress;
                                }
                                // Status is set again after the lookup, so an object that already
                                // existed takes this report's value, not only a newly created one.
                                aSwitch.status = notificationInfo.g;
                                aSwitch.updateIcon();

                            } else if (productUUID == 0x20) {

                                // Code 0x20 (32) fills Pirs. meshBrightness is kept as enable both
                                // at creation and on every later report. The default name is P
                                // plus the address.
                                Pir pir = Pirs.getInstance().getByMeshAddress(meshAddress);
                                if (pir == null) {

                                    pir = new Pir();
                                    pir.meshAddress = meshAddress;
                                    pir.status = notificationInfo.g;
                                    pir.enable = meshBrightness;
                                    pir.mode = productUUID;

                                    Pirs.getInstance().add(pir);
                                    ListUtils.sort(Pirs.getInstance().get(), new String[]{"meshAddress"}, new boolean[]{true});
                                }

                                String account = SpUtils.getString("mesh_data", "LoginName");
                                List<SensorData> listSensorData = searchSensorDataToListFromSensorAddress(account, pir.meshAddress, pir.mode);

                                if ((listSensorData != null) && (listSensorData.size() != 0)) {
                                    System.out.println(" loginlistener pir sensor found ==== : ");
                                    pir.name = (listSensorData.get(0)).getName();
                                } else {
                                    System.out.println(" loginlistener pir sensor not find ==== : ");
                                    ShengLog.setLog("d", "LoginListener", "数据库处理 -> Pir 数据不存在");

                                    SensorData sensorData = new SensorData();
                                    sensorData.setMeshAddress(pir.meshAddress);
                                    sensorData.setAccountName(account);
                                    sensorData.setName("P" + meshAddress);
                                    sensorData.setMode(productUUID);

                                    sensorData.save();

                                    pir.name = "P" + meshAddress;
                                }
                                pir.status = notificationInfo.g;
                                pir.enable = meshBrightness;
                                pir.updateIcon();
                            } else if (productUUID == 54) {
                                System.out.println(" LoginListener ===  PIRgen2 === go ");
                                // Code 54 fills PirGen2Hcls. It packs meshBrightness as the high
                                // byte and factoryId as the low byte into one 16-bit value to tell
                                // an enable report from a lux reading. The default name is PDH
                                // plus the address.
                                PirGen2Hcl pirGen2Hcl = PirGen2Hcls.getInstance().getByMeshAddress(meshAddress);

                                if (pirGen2Hcl == null) {
                                    System.out.println(" LoginListener ===   pirgenhcls null , create === ");
                                    pirGen2Hcl = new PirGen2Hcl();
                                    pirGen2Hcl.meshAddress = meshAddress;
                                    pirGen2Hcl.status = notificationInfo.g;
                                    pirGen2Hcl.mode = productUUID;
                                   // At creation, enable receives the whole packed value, 0x0A00
                                   // (2560) or 0x0B00 (2816). The update after the name lookup in
                                   // this same call then rewrites enable with meshBrightness
                                   // alone, 0x0A or 0x0B. Example: meshBrightness 0x01 and
                                   // factoryId 0xF4 pack to 0x01F4 = 500, which is stored as lux.
                                   int packedValue = (meshBrightness << 8 |factoryId);
                                    if(packedValue == 0x0A00 || packedValue == 0x0B00)
                                    {
                                        pirGen2Hcl.enable = packedValue;
                                    }else{
                                        pirGen2Hcl.lux = packedValue;
                                    }


                                    PirGen2Hcls.getInstance().add(pirGen2Hcl);
                                    ListUtils.sort(PirGen2Hcls.getInstance().get(), new String[]{"meshAddress"}, new boolean[]{true});
                                }

                                System.out.println(" LoginListener ===  PIRgen2 === !=NULL ");
                                String account = SpUtils.getString("mesh_data", "LoginName");
                                System.out.println(" LoginListener ===   meshName = : " + account + " & aHcl.meshAddress = : " + pirGen2Hcl.meshAddress + " & aHcl.mode = : " + pirGen2Hcl.mode);
                                List<SensorData> listSensorData = searchSensorDataToListFromSensorAddress(account, pirGen2Hcl.meshAddress, pirGen2Hcl.mode);


                                if ((listSensorData != null) && (listSensorData.size() != 0)) {
                                    System.out.println(" loginlistener pir GEN2 sensor found ==== : ");
                                    pirGen2Hcl.name = ((SensorData) listSensorData.get(0)).getName();
                                } else {
                                    System.out.println(" loginlistener pir GEN2 not find ==== : ");
                                    ShengLog.setLog("d", "LoginListener", "数据库处理 -> Pir 数据不存在");



                                    SensorData sensorData = new SensorData();
                                    sensorData.setMeshAddress(meshAddress);
                                    sensorData.setAccountName(account);
                                    sensorData.setName("PDH" + meshAddress);
                                    sensorData.setMode(productUUID);


                                    sensorData.save();

                                    pirGen2Hcl.name = "PDH" + meshAddress;
                                }
                                // Same packing as at creation, applied on every notification so
                                // enable or lux follows the latest report. Enable keeps the high
                                // byte (0x0A on, 0x0B off), which updateIcon and the light list
                                // compare with; a lux reading leaves it as it was.
                                int hex = (meshBrightness << 8 |factoryId);
                                if(hex == 0x0A00 || hex == 0x0B00)
                                {
                                    pirGen2Hcl.enable = meshBrightness;
                                }else{
                                    pirGen2Hcl.lux = hex;
                                }

                                pirGen2Hcl.status = notificationInfo.g;
                                pirGen2Hcl.updateIcon();

                            } else if (productUUID == 55) {
                                System.out.println(LoginListener.TAG + " HCL FOUND=== ");
                                // Code 55 fills HclDscs. enable follows meshBrightness on every
                                // report, but hclDscMode is derived only at creation and is not
                                // refreshed later. The default name is HD plus the address.
                                HclDsc hclDsc = HclDscs.getInstance().getByMeshAddress(meshAddress);

                                if (hclDsc == null) {
                                    hclDsc = new HclDsc();
                                    hclDsc.meshAddress = meshAddress;
                                    hclDsc.status = notificationInfo.g;
                                    hclDsc.mode = productUUID;
                                    hclDsc.enable = meshBrightness;
                                    // The shift binds tighter than the mask, and factoryId is
                                    // already 0..255, so this yields its upper four bits. Example:
                                    // 0x35 gives 3.
                                    hclDsc.hclDscMode = factoryId >> 4 & 0xFF;

                                    HclDscs.getInstance().add(hclDsc);
                                    ListUtils.sort(HclDscs.getInstance().get(), new String[]{"meshAddress"}, new boolean[]{true});
                                }

                                String account = SpUtils.getString("mesh_data", "LoginName");

                                List<SensorData> listSensorData = searchSensorDataToListFromSensorAddress(account, hclDsc.meshAddress, hclDsc.mode);


                                if ((listSensorData != null) && (listSensorData.size() != 0)) {
                                    hclDsc.name = ((SensorData) listSensorData.get(0)).getName();
                                } else {
                                    System.out.println(" loginlistener pir GEN2 not find ==== : ");
                                    ShengLog.setLog("d", "LoginListener", "数据库处理 -> Pir 数据不存在");

                                    SensorData sensorData = new SensorData();
                                    sensorData.setMeshAddress(meshAddress);
                                    sensorData.setAccountName(account);
                                    sensorData.setName("HD" + meshAddress);
                                    sensorData.setMode(productUUID);


                                    sensorData.save();

                                    hclDsc.name = "HD" + meshAddress;
                                }
                                hclDsc.status = notificationInfo.g;
                                hclDsc.enable = meshBrightness;
                                hclDsc.updateIcon();



                            } else if (productUUID == 59) {
                                // Codes 59 and 40 both fill Detectors. A detector already stored
                                // at this address keeps the mode it was created with, and that
                                // mode, not this report's code, is used in the SensorData lookup.
                                // The default name is Detector plus the address.
                                Detector detector = Detectors.getInstance().getByMeshAddress(meshAddress);
                                if (detector == null) {

                                    detector = new Detector();
                                    detector.meshAddress = meshAddress;
                                    detector.status = notificationInfo.g;
                                    detector.mode = productUUID;

                                    Detectors.getInstance().add(detector);
                                    ListUtils.sort(Detectors.getInstance().get(), new String[]{"meshAddress"}, new boolean[]{true});
                                }

                                String account = SpUtils.getString("mesh_data", "LoginName");
                                List<SensorData> listSensorData = searchSensorDataToListFromSensorAddress(account, detector.meshAddress, detector.mode);


                                if ((listSensorData != null) && (listSensorData.size() != 0)) {
                                    detector.name = ((SensorData) listSensorData.get(0)).getName();
                                } else {

                                    SensorData sensorData = new SensorData();
                                    sensorData.setMeshAddress(detector.meshAddress);
                                    sensorData.setAccountName(account);
                                    sensorData.setName("Detector" + meshAddress);
                                    sensorData.setMode(productUUID);

                                    sensorData.save();

                                    detector.name = "Detector" + meshAddress;
                                }
                                detector.status = notificationInfo.g;
                                detector.updateIcon();

                            } else if (productUUID == 58) {
                                // Code 58 fills PirScenes, with meshBrightness kept as enable at
                                // creation and on each report. The default name is P plus the
                                // address, the same prefix code 32 uses but stored under mode 58.
                                PirScene pirScene = PirScenes.getInstance().getByMeshAddress(meshAddress);
                                if (pirScene == null) {
                                    pirScene = new PirScene();
                                    pirScene.meshAddress = meshAddress;
                                    pirScene.status = notificationInfo.g;
                                    pirScene.enable = meshBrightness;
                                    pirScene.mode = productUUID;

                                    PirScenes.getInstance().add(pirScene);
                                    ListUtils.sort(PirScenes.getInstance().get(), new String[]{"meshAddress"}, new boolean[]{true});
                                }

                                String account = SpUtils.getString("mesh_data", "LoginName");

                                List<SensorData> listSensorData = searchSensorDataToListFromSensorAddress(account, pirScene.meshAddress, pirScene.mode);
                                System.out.println(" loginlistener === : " + listSensorData.size() + " === ");

                                if ((listSensorData != null) && (listSensorData.size() != 0)) {
                                    SensorData sensorData = (SensorData) listSensorData.get(0);
                                    pirScene.name = sensorData.getName();
                                    System.out.println(" loginlistener === pir name === : " + sensorData.getName());
                                } else {
                                    ShengLog.setLog("d", "LoginListener", "数据库处理 -> Pir 数据不存在");

                                    SensorData sensorData = new SensorData();
                                    sensorData.setMeshAddress(pirScene.meshAddress);
                                    sensorData.setAccountName(account);
                                    sensorData.setName("P" + meshAddress);
                                    sensorData.setMode(productUUID);

                                    sensorData.save();
                                    System.out.println(" new sql === : " + pirScene.meshAddress + " === " + account);
                                    pirScene.name = "P" + meshAddress;
                                }

                                pirScene.status = notificationInfo.g;
                                pirScene.enable = meshBrightness;
                                pirScene.updateIcon();

                            } else if (productUUID == 44) {
                                // Code 44 fills PhotoCellPirs. Creation copies meshBrightness into
                                // enable, and the block after the name lookup then decides whether
                                // this report changes enable, lux or neither. The default name is
                                // PP plus the address.
                                PhotoCellPir photoCellPir = PhotoCellPirs.getInstance().getByMeshAddress(meshAddress);
                                if (photoCellPir == null) {

                                    photoCellPir = new PhotoCellPir();
                                    photoCellPir.meshAddress = meshAddress;
                                    photoCellPir.status = notificationInfo.g;
                                    photoCellPir.enable = meshBrightness;
                                    photoCellPir.mode = productUUID;

                                    PhotoCellPirs.getInstance().add(photoCellPir);
                                    ListUtils.sort(PhotoCellPirs.getInstance().get(), new String[]{"meshAddress"}, new boolean[]{true});
                                }

                                String account = SpUtils.getString("mesh_data", "LoginName");
                                List<SensorData> listSensorData = searchSensorDataToListFromSensorAddress(account, photoCellPir.meshAddress, photoCellPir.mode);


                                if ((listSensorData != null) && (listSensorData.size() != 0)) {
                                    photoCellPir.name = ((SensorData) listSensorData.get(0)).getName();
                                } else {
                                    ShengLog.setLog("d", "LoginListener", "数据库处理 -> Pir 数据不存在");

                                    SensorData sensorData = new SensorData();
                                    sensorData.setMeshAddress(photoCellPir.meshAddress);
                                    sensorData.setAccountName(account);
                                    sensorData.setName("PP" + meshAddress);
                                    sensorData.setMode(productUUID);

                                    sensorData.save();

                                    photoCellPir.name = "PP" + meshAddress;
                                }
                                photoCellPir.status = notificationInfo.g;

                                // Packed value is meshBrightness in the high byte and factoryId in
                                // the low byte. When enable is 0x0A or 0x0B, a packed value of
                                // 0x0A00 or 0x0B00 updates enable. Any other value is a lux
                                // reading: it is stored and the lux listener is told, and the entry
                                // then ends with updateIcon and onSensorNotify like any other.
                                int packedValue = (meshBrightness << 8 | factoryId);
                                if(photoCellPir.enable == 0x0A || photoCellPir.enable == 0x0B){
                                    if(packedValue == 0x0A00 || packedValue == 0x0B00 ){
                                        photoCellPir.enable = meshBrightness;
                                    }else{
                                        photoCellPir.lux = packedValue;

                                        System.out.println(" loginlistener === : " + packedValue);

                                        if (this.lightSensorListener != null) {
                                            this.lightSensorListener.onUpdateLux(photoCellPir.meshAddress);
                                        }

                                    }

                                }else{
                                    // An enable value other than 0x0A or 0x0B is replaced with 11,
                                    // which is 0x0B, and this report's packed value is not
                                    // examined. Example: a new device reporting meshBrightness 5
                                    // ends this call with enable 11, and its next report then goes
                                    // through the packed-value check above.
                                    photoCellPir.enable = 11;
                                }
                                photoCellPir.updateIcon();

                            } else if (productUUID == 63) {
                                System.out.println(LoginListener.TAG + " photo_cell in === ");
                                // Code 63 fills PhotoCells and splits the packed value differently
                                // from code 54: only 0xFFFF or 0 count as enable, and every other
                                // value is lux. The default name is PC plus the address.
                                PhotoCell photoCell = PhotoCells.getInstance().getByMeshAddress(meshAddress);
                                if (photoCell == null) {
                                    System.out.println(LoginListener.TAG + " photo_cell aphotocell == null ");
                                    photoCell = new PhotoCell();
                                    photoCell.meshAddress = meshAddress;
                                    photoCell.status = notificationInfo.g;

                                    // The creation-time split matches the one repeated after the
                                    // name lookup, so a new object ends the call with the same
                                    // enable or lux it started with.
                                    int packedValue = (meshBrightness << 8 | factoryId);
                                   if(packedValue == 0xFFFF || packedValue == 0x00 ){
                                       photoCell.enable = packedValue;
                                   }else{
                                       photoCell.lux = packedValue;
                                   }

                                    photoCell.mode = productUUID;

                                    PhotoCells.getInstance().add(photoCell);
                                    ListUtils.sort(PhotoCells.getInstance().get(), new String[]{"meshAddress"}, new boolean[]{true});
                                }
                                String account = SpUtils.getString("mesh_data", "LoginName");
                                List<SensorData> listSensorData = searchSensorDataToListFromSensorAddress(account, photoCell.meshAddress, photoCell.mode);


                                if ((listSensorData != null) && (listSensorData.size() != 0)) {
                                    photoCell.name = ((SensorData) listSensorData.get(0)).getName();
                                } else {
                                    ShengLog.setLog("d", "LoginListener", "数据库处理 -> Pir 数据不存在");

                                    SensorData sensorData = new SensorData();
                                    sensorData.setMeshAddress(photoCell.meshAddress);
                                    sensorData.setAccountName(account);
                                    sensorData.setName("PC" + meshAddress);
                                    sensorData.setMode(productUUID);

                                    sensorData.save();

                                    photoCell.name = "PC" + meshAddress;
                                }
                                photoCell.status = photoCell.status = notificationInfo.g;
                                // Example: meshBrightness 0xFF with factoryId 0xFF gives 0xFFFF
                                // (65535), which is stored as enable. meshBrightness 0x03 with
                                // factoryId 0x20 gives 0x0320 = 800, which is stored as lux and
                                // leaves enable unchanged.
                                int packedValue = (meshBrightness << 8 | factoryId);
                                if(packedValue == 0xFFFF || packedValue == 0x00 ){
                                    photoCell.enable = packedValue;
                                }else{
                                    photoCell.lux = packedValue;
                                }

                                photoCell.updateIcon();

                                System.out.println(LoginListener.TAG + " photo_cell updateicon === ");

                            } else if (productUUID == 60) {

                                // Code 60 fills MicrowavePirs. enable follows meshBrightness on
                                // every report, while microwavemode is taken from the upper four
                                // bits of factoryId only at creation, as for HclDsc. The default
                                // name is MP plus the address.
                                MicrowavePir microwavePir = MicrowavePirs.getInstance().getByMeshAddress(meshAddress);
                                if (microwavePir == null) {

                                    microwavePir = new MicrowavePir();
                                    microwavePir.meshAddress = meshAddress;
                                    microwavePir.status = notificationInfo.g;
                                    microwavePir.enable = meshBrightness;
                                    microwavePir.mode = productUUID;
                                    microwavePir.microwavemode = factoryId >> 4 & 0xFF  ;


                                    MicrowavePirs.getInstance().add(microwavePir);
                                    ListUtils.sort(MicrowavePirs.getInstance().get(), new String[]{"meshAddress"}, new boolean[]{true});
                                }


                                String account = SpUtils.getString("mesh_data", "LoginName");
                                List<SensorData> listSensorData = searchSensorDataToListFromSensorAddress(account, microwavePir.meshAddress, microwavePir.mode);


                                if ((listSensorData != null) && (listSensorData.size() != 0)) {
                                    microwavePir.name = ((SensorData) listSensorData.get(0)).getName();
                                } else {
                                    ShengLog.setLog("d", "LoginListener", "数据库处理 -> Pir 数据不存在");

                                    SensorData sensorData = new SensorData();
                                    sensorData.setMeshAddress(microwavePir.meshAddress);
                                    sensorData.setAccountName(account);
                                    sensorData.setName("MP" + meshAddress);
                                    sensorData.setMode(productUUID);

                                    sensorData.save();

                                    microwavePir.name = "MP" + meshAddress;
                                }
                                microwavePir.status = notificationInfo.g;
                                microwavePir.enable = meshBrightness;
                                microwavePir.updateIcon();

                            } else if (productUUID == 33) {

                                // Code 33 fills ComboSwitchs with status only. The default name is
                                // S plus the address, the same prefix as code 31 but stored under
                                // mode 33.
                                ComboSwitch comboSwitch = ComboSwitchs.getInstance().getByMeshAddress(meshAddress);
                                if (comboSwitch == null) {
                                    comboSwitch = new ComboSwitch();
                                    comboSwitch.meshAddress = meshAddress;
                                    comboSwitch.status = notificationInfo.g;
                                    comboSwitch.mode = productUUID;

                                    ComboSwitchs.getInstance().add(comboSwitch);
                                    ListUtils.sort(ComboSwitchs.getInstance().get(), new String[]{"meshAddress"}, new boolean[]{true});
                                }
                                String account = SpUtils.getString("mesh_data", "LoginName");
                                List<SensorData> listSensorData = searchSensorDataToListFromSensorAddress(account, comboSwitch.meshAddress, comboSwitch.mode);


                                if ((listSensorData != null) && (listSensorData.size() != 0)) {
                                    comboSwitch.name = ((SensorData) listSensorData.get(0)).getName();
                                } else {
                                    ShengLog.setLog("d", "LoginListener", "数据库处理 -> SwitchCombine 数据不存在");

                                    SensorData sensorData = new SensorData();
                                    sensorData.setMeshAddress(comboSwitch.meshAddress);
                                    sensorData.setAccountName(account);
                                    sensorData.setName("S" + meshAddress);
                                    sensorData.setMode(productUUID);
                                    sensorData.save();

                                    comboSwitch.name = "S" + meshAddress;
                                }
                                comboSwitch.status = notificationInfo.g;
                                comboSwitch.updateIcon();

                            } else if (productUUID == 34) {
                                // Code 34 fills SceneSwitchs with status only. The default name is
                                // S plus the address, stored under mode 34.
                                SceneSwitch sceneSwitch = SceneSwitchs.getInstance().getByMeshAddress(meshAddress);
                                if (sceneSwitch == null) {
                                    sceneSwitch = new SceneSwitch();
                                    sceneSwitch.meshAddress = meshAddress;
                                    sceneSwitch.status = notificationInfo.g;
                                    sceneSwitch.mode = productUUID;

                                    SceneSwitchs.getInstance().add(sceneSwitch);
                                    ListUtils.sort(SceneSwitchs.getInstance().get(), new String[]{"meshAddress"}, new boolean[]{true});
                                }

                                String account = SpUtils.getString("mesh_data", "LoginName");
                                List<SensorData> listSensorData = searchSensorDataToListFromSensorAddress(account, sceneSwitch.meshAddress, sceneSwitch.mode);


                                if ((listSensorData != null) && (listSensorData.size() != 0)) {
                                    sceneSwitch.name = ((SensorData) listSensorData.get(0)).getName();
                                } else {
                                    ShengLog.setLog("d", "LoginListener", "数据库处理 -> SceneSwitch 数据不存在");

                                    SensorData sensorData = new SensorData();
                                    sensorData.setMeshAddress(sceneSwitch.meshAddress);
                                    sensorData.setAccountName(account);
                                    sensorData.setName("S" + meshAddress);
                                    sensorData.setMode(productUUID);
                                    sensorData.save();
                                    sceneSwitch.name = "S" + meshAddress;
                                }
                                sceneSwitch.status = notificationInfo.g;
                                sceneSwitch.updateIcon();

                            } else if (productUUID == 35 || productUUID == 43) {
                                // Codes 35 and 43 share Hcls. enable is not set at creation, so a
                                // new Hcl gets it from the update after the name lookup in the
                                // same call. The default name is H plus the address.
                                Hcl hcl = Hcls.getInstance().getByMeshAddress(meshAddress);
                                if (hcl == null) {

                                    hcl = new Hcl();
                                    hcl.meshAddress = meshAddress;
                                    hcl.status = notificationInfo.g;
                                    hcl.mode = productUUID;

                                    Hcls.getInstance().add(hcl);
                                    ListUtils.sort(Hcls.getInstance().get(), new String[]{"meshAddress"}, new boolean[]{true});
                                }

                                String account = SpUtils.getString("mesh_data", "LoginName");
                                List<SensorData> listSensorData = searchSensorDataToListFromSensorAddress(account, hcl.meshAddress, hcl.mode);


                                if ((listSensorData != null) && (listSensorData.size() != 0)) {
                                    hcl.name = ((SensorData) listSensorData.get(0)).getName();
                                } else {
                                    ShengLog.setLog("d", "LoginListener", "数据库处理 -> HCL 数据不存在");

                                    SensorData sensorData = new SensorData();
                                    sensorData.setMeshAddress(hcl.meshAddress);
                                    sensorData.setAccountName(account);
                                    sensorData.setName("H" + meshAddress);
                                    sensorData.setMode(productUUID);
                                    sensorData.save();
                                    hcl.name = "H" + meshAddress;
                                }

                                hcl.status = notificationInfo.g;
                                hcl.enable = meshBrightness;
                                hcl.updateIcon();

                            } else if (productUUID == 36) {
                                System.out.println("lightsensor ===== loginlistener === ");
                                // Code 36 fills LightSensors, using the same 0xFFFF-or-0 split
                                // between enable and lux as PhotoCell. The default name is Lux
                                // plus the address.
                                LightSensor lightSensor = LightSensors.getInstance().getByMeshAddress(meshAddress);
                                if (lightSensor == null) {

                                    lightSensor = new LightSensor();
                                    lightSensor.meshAddress = meshAddress;
                                    lightSensor.status = notificationInfo.g;
                                    lightSensor.mode = productUUID;
                                    int packedValue = (meshBrightness << 8 | factoryId);
                                   if(packedValue == 0xFFFF || packedValue == 0x00){
                                       lightSensor.enable = packedValue;
                                   }else{
                                       lightSensor.lux = packedValue;
                                   }

                                    LightSensors.getInstance().add(lightSensor);
                                    ListUtils.sort(LightSensors.getInstance().get(), new String[]{"meshAddress"}, new boolean[]{true});
                                }

                                String account = SpUtils.getString("mesh_data", "LoginName");
                                List<SensorData> listSensorData = searchSensorDataToListFromSensorAddress(account, lightSensor.meshAddress, lightSensor.mode);


                                if ((listSensorData != null) && (listSensorData.size() != 0)) {
                                    lightSensor.name = ((SensorData) listSensorData.get(0)).getName();
                                } else {
                                    ShengLog.setLog("d", "LoginListener", "数据库处理 -> LightSensor 数据不存在");

                                    SensorData sensorData = new SensorData();
                                    sensorData.setMeshAddress(lightSensor.meshAddress);
                                    sensorData.setAccountName(account);
                                    sensorData.setName("Lux" + meshAddress);
                                    sensorData.setMode(productUUID);
                                    sensorData.save();
                                    lightSensor.name = "Lux" + meshAddress;
                                }
                                lightSensor.status = notificationInfo.g;
                                int packedValue = (meshBrightness << 8 | factoryId);
                                if(packedValue == 0xFFFF || packedValue == 0x00){
                                    lightSensor.enable = packedValue;
                                }else{
                                    lightSensor.lux   = packedValue;
                                }
                                lightSensor.updateIcon();
                            } else if ((productUUID == 37) || (productUUID == 39)) {
                                // Codes 37 and 39 share DynamicScenes, with meshBrightness kept as
                                // enable. The default name is D plus the address.
                                DynamicScene dynamicScene = DynamicScenes.getInstance().getByMeshAddress(meshAddress);
                                if (dynamicScene == null) {

                                    dynamicScene = new DynamicScene();
                                    dynamicScene.meshAddress = meshAddress;
                                    dynamicScene.status = notificationInfo.g;
                                    dynamicScene.mode = productUUID;
                                    dynamicScene.enable = meshBrightness;

                                    DynamicScenes.getInstance().add(dynamicScene);
                                    ListUtils.sort(DynamicScenes.getInstance().get(), new String[]{"meshAddress"}, new boolean[]{true});
                                }

                                String account = SpUtils.getString("mesh_data", "LoginName");
                                List<SensorData> listSensorData = searchSensorDataToListFromSensorAddress(account, dynamicScene.meshAddress, dynamicScene.mode);


                                if ((listSensorData != null) && (listSensorData.size() != 0)) {
                                    dynamicScene.name = ((SensorData) listSensorData.get(0)).getName();
                                } else {
                                    ShengLog.setLog("d", "LoginListener", "数据库处理 -> DynamicScene 数据不存在");

                                    SensorData sensorData = new SensorData();
                                    sensorData.setMeshAddress(dynamicScene.meshAddress);
                                    sensorData.setAccountName(account);
                                    sensorData.setName("D" + meshAddress);
                                    sensorData.setMode(productUUID);
                                    sensorData.save();
                                    dynamicScene.name = "D" + meshAddress;
                                }
                                dynamicScene.status = notificationInfo.g;
                                dynamicScene.enable = meshBrightness;
                                dynamicScene.updateIcon();
                            } else if ((productUUID == 38) || (productUUID == 46) || (productUUID == 51)) {
                                // Codes 38, 46 and 51 share Repeaters, with meshBrightness kept as
                                // enable. The default name is R plus the address.
                                Repeater repeater = Repeaters.getInstance().getByMeshAddress(meshAddress);

                                if (repeater == null) {

                                    repeater = new Repeater();
                                    repeater.meshAddress = meshAddress;
                                    repeater.status = notificationInfo.g;
                                    repeater.enable = meshBrightness;
                                    repeater.mode = productUUID;



                                    Repeaters.getInstance().add(repeater);
                                    ListUtils.sort(Repeaters.getInstance().get(), new String[]{"meshAddress"}, new boolean[]{true});
                                }

                                String account = SpUtils.getString("mesh_data", "LoginName");
                                List<SensorData> listSensorData = searchSensorDataToListFromSensorAddress(account, repeater.meshAddress, repeater.mode);


                                if ((listSensorData != null) && (listSensorData.size() != 0)) {
                                    repeater.name = ((SensorData) listSensorData.get(0)).getName();
                                } else {
                                    ShengLog.setLog("d", "LoginListener", "数据库处理 -> Repeater 数据不存在");

                                    SensorData sensorData = new SensorData();
                                    sensorData.setMeshAddress(repeater.meshAddress);
                                    sensorData.setAccountName(account);
                                    sensorData.setName("R" + meshAddress);
                                    sensorData.setMode(productUUID);
                                    sensorData.save();
                                    repeater.name = "R" + meshAddress;
                                }
                                repeater.status = notificationInfo.g;
                                repeater.enable = meshBrightness;
                                repeater.updateIcon();

                            } else if (productUUID == 40) {
                                // Code 40 goes to the same Detectors collection and uses the same
                                // Detector prefix as code 59. Its SensorData row is stored under
                                // mode 40 only when this branch created the object.
                                Detector detector = Detectors.getInstance().getByMeshAddress(meshAddress);
                                if (detector == null) {

                                    detector = new Detector();
                                    detector.meshAddress = meshAddress;
                                    detector.status = notificationInfo.g;
                                    detector.mode = productUUID;

                                    Detectors.getInstance().add(detector);
                                    ListUtils.sort(Detectors.getInstance().get(), new String[]{"meshAddress"}, new boolean[]{true});
                                }

                                String account = SpUtils.getString("mesh_data", "LoginName");
                                List<SensorData> listSensorData = searchSensorDataToListFromSensorAddress(account, detector.meshAddress, detector.mode);


                                if ((listSensorData != null) && (listSensorData.size() != 0)) {
                                    detector.name = ((SensorData) listSensorData.get(0)).getName();
                                } else {
                                    ShengLog.setLog("d", "LoginListener", "数据库处理 -> Detector 数据不存在");

                                    SensorData sensorData = new SensorData();
                                    sensorData.setMeshAddress(detector.meshAddress);
                                    sensorData.setAccountName(account);
                                    sensorData.setName("Detector" + meshAddress);
                                    sensorData.setMode(productUUID);

                                    sensorData.save();

                                    detector.name = "Detector" + meshAddress;
                                }
                                detector.status = notificationInfo.g;
                                detector.updateIcon();

                            } else if (productUUID == 41) {
                                // Code 41 fills Sockets with status only. The default name is
                                // Socket plus the address.
                                Socket socket = Sockets.getInstance().getByMeshAddress(meshAddress);
                                if (socket == null) {

                                    socket = new Socket();
                                    socket.meshAddress = meshAddress;
                                    socket.status = notificationInfo.g;
                                    socket.mode = productUUID;

                                    Sockets.getInstance().add(socket);
                                    ListUtils.sort(Sockets.getInstance().get(), new String[]{"meshAddress"}, new boolean[]{true});
                                }

                                String account = SpUtils.getString("mesh_data", "LoginName");
                                List<SensorData> listSensorData = searchSensorDataToListFromSensorAddress(account, socket.meshAddress, socket.mode);


                                if ((listSensorData != null) && (listSensorData.size() != 0)) {
                                    socket.name = ((SensorData) listSensorData.get(0)).getName();
                                } else {
                                    ShengLog.setLog("d", "LoginListener", "数据库处理 -> Socket 数据不存在");

                                    SensorData sensorData = new SensorData();
                                    sensorData.setMeshAddress(socket.meshAddress);
                                    sensorData.setAccountName(account);
                                    sensorData.setName("Socket" + meshAddress);
                                    sensorData.setMode(productUUID);
                                    sensorData.save();
                                    socket.name = "Socket" + meshAddress;
                                }
                                socket.status = notificationInfo.g;
                                socket.updateIcon();

                                // Groups hold their own Socket objects, separate from the Sockets
                                // collection. Each group copy at this address therefore gets name,
                                // mode and status copied and its icon refreshed. Locking Groups
                                // and then each list keeps other code that locks the same objects
                                // from changing them during the loop.
                                synchronized (Groups.getInstance()) {
                                    int gpCount = Groups.getInstance().size();
                                    for (int j = 0; j < gpCount; j++) {
                                        Group group = Groups.getInstance().get(j);
                                        synchronized (group.getSocketList()) {
                                            int sockCount = group.getSocketList().size();
                                            for (int i9 = 0; i9 < sockCount; i9++) {
                                                Socket socket1 = (Socket) group.getSocketList().get(i9);
                                                if (socket.meshAddress == socket1.meshAddress) {
                                                    socket1.name = socket.name;
                                                    socket1.mode = socket.mode;
                                                    socket1.status = socket.status;
                                                    socket1.updateIcon();
                                                }
                                            }
                                        }
                                    }
                                }

                            } else if (productUUID == 48) {
                                // Code 48 fills Curtains, with meshBrightness kept as enable. The
                                // default name is C plus the address.
                                Curtain curtain = Curtains.getInstance().getByMeshAddress(meshAddress);
                                if (curtain == null) {

                                    curtain = new Curtain();
                                    curtain.meshAddress = meshAddress;
                                    curtain.status = notificationInfo.g;
                                    curtain.mode = productUUID;
                                    curtain.enable = meshBrightness;


                                    Curtains.getInstance().add(curtain);
                                    ListUtils.sort(Curtains.getInstance().get(), new String[]{"meshAddress"}, new boolean[]{true});
                                }

                                String account = SpUtils.getString("mesh_data", "LoginName");
                                List<SensorData> listSensorData = searchSensorDataToListFromSensorAddress(account, curtain.meshAddress, curtain.mode);


                                if ((listSensorData != null) && (listSensorData.size() != 0)) {
                                    curtain.name = ((SensorData) listSensorData.get(0)).getName();
                                } else {
                                    ShengLog.setLog("d", "LoginListener", "数据库处理 -> Curtain 数据不存在");

                                    SensorData sensorData = new SensorData();
                                    sensorData.setMeshAddress(curtain.meshAddress);
                                    sensorData.setAccountName(account);
                                    sensorData.setName("C" + meshAddress);
                                    sensorData.setMode(productUUID);
                                    sensorData.save();
                                    curtain.name = "C" + meshAddress;
                                }
                                curtain.status = notificationInfo.g;
                                curtain.enable = meshBrightness;
                                curtain.updateIcon();
                                // This is the same group copy as for sockets. enable is not among
                                // the fields copied to a group's Curtain objects.
                                synchronized (Groups.getInstance()) {
                                    int gpCount = Groups.getInstance().size();
                                    for (int j = 0; j < gpCount; j++) {
                                        Group group = Groups.getInstance().get(j);
                                        synchronized (group.getCurtainList()) {
                                            int curCount = group.getCurtainList().size();
                                            for (int i9 = 0; i9 < curCount; i9++) {
                                                Curtain curtain1 = (Curtain) group.getCurtainList().get(i9);
                                                if (curtain.meshAddress == curtain1.meshAddress) {
                                                    curtain1.name = curtain.name;
                                                    curtain1.mode = curtain.mode;
                                                    curtain1.status = curtain.status;
                                                    curtain1.updateIcon();
                                                }
                                            }
                                        }
                                    }
                                }

                            } else if (productUUID == 49) {
                                System.out.println(" create vcb ==== ");
                                // Code 49 fills Voices with status only. The default name is V
                                // plus the address.
                                Voice voice = Voices.getInstance().getByMeshAddress(meshAddress);
                                if (voice == null) {

                                    voice = new Voice();
                                    voice.meshAddress = meshAddress;
                                    voice.status = notificationInfo.g;
                                    voice.mode = productUUID;

                                    Voices.getInstance().add(voice);
                                    ListUtils.sort(Voices.getInstance().get(), new String[]{"meshAddress"}, new boolean[]{true});
                                }

                                String account = SpUtils.getString("mesh_data", "LoginName");
                                List<SensorData> listSensorData = searchSensorDataToListFromSensorAddress(account, voice.meshAddress, voice.mode);


                                if ((listSensorData != null) && (listSensorData.size() != 0)) {
                                    voice.name = ((SensorData) listSensorData.get(0)).getName();
                                } else {
                                    ShengLog.setLog("d", "LoginListener", "数据库处理 -> Voice 数据不存在");

                                    SensorData sensorData = new SensorData();
                                    sensorData.setMeshAddress(voice.meshAddress);
                                    sensorData.setAccountName(account);
                                    sensorData.setName("V" + meshAddress);
                                    sensorData.setMode(productUUID);
                                    sensorData.save();
                                    voice.name = "V" + meshAddress;
                                }
                                voice.status = notificationInfo.g;
                                voice.updateIcon();

                            } else if (productUUID == 42) {
                                // Code 42 fills FanControls, and its three values are split out of
                                // meshBrightness and factoryId on each report. The default name is
                                // Remote plus the address.
                                FanControl fanControl = FanControls.getInstance().getByMeshAddress(meshAddress);
                                if (fanControl == null) {

                                    fanControl = new FanControl();
                                    fanControl.meshAddress = meshAddress;
                                    fanControl.status = notificationInfo.g;
                                    fanControl.mode = productUUID;

                                    FanControls.getInstance().add(fanControl);
                                    ListUtils.sort(FanControls.getInstance().get(), new String[]{"meshAddress"}, new boolean[]{true});
                                }

                                String account = SpUtils.getString("mesh_data", "LoginName");
                                List<SensorData> listSensorData = searchSensorDataToListFromSensorAddress(account, fanControl.meshAddress, fanControl.mode);


                                if ((listSensorData != null) && (listSensorData.size() != 0)) {
                                    fanControl.name = ((SensorData) listSensorData.get(0)).getName();
                                } else {
                                    ShengLog.setLog("d", "LoginListener", "数据库处理 -> Remote 数据不存在");

                                    SensorData sensorData = new SensorData();
                                    sensorData.setMeshAddress(fanControl.meshAddress);
                                    sensorData.setAccountName(account);
                                    sensorData.setName("Remote" + meshAddress);
                                    sensorData.setMode(productUUID);
                                    sensorData.save();
                                    fanControl.name = "Remote" + meshAddress;
                                }
                                // fanSpeed keeps the low six bits of meshBrightness; downSpeed
                                // comes from bits 4 and 5 of factoryId, and downLum from its low
                                // four bits. Example: meshBrightness 0x45 gives fanSpeed 5, and
                                // factoryId 0x2B gives downSpeed 2 and downLum 11.
                                fanControl.fanSpeed = meshBrightness & 63;
                                fanControl.downSpeed = factoryId >> 4 & 3;
                                fanControl.downLum = factoryId & 15;
                                fanControl.status = notificationInfo.g;
                                fanControl.updateIcon();
                            } else if ((productUUID == 45) || (productUUID == 52) || (productUUID == 53) || (productUUID == 56)) {
                                // Codes 45, 52, 53 and 56 share SwitchDirects with status only.
                                // The default name is SD plus the address.
                                SwitchDirect switchDirect = SwitchDirects.getInstance().getByMeshAddress(meshAddress);
                                if (switchDirect == null) {
                                    switchDirect = new SwitchDirect();
                                    switchDirect.meshAddress = meshAddress;
                                    switchDirect.status = notificationInfo.g;
                                    switchDirect.mode = productUUID;

                                    SwitchDirects.getInstance().add(switchDirect);
                                    ListUtils.sort(SwitchDirects.getInstance().get(), new String[]{"meshAddress"}, new boolean[]{true});
                                }


                                String account = SpUtils.getString("mesh_data", "LoginName");
                                List<SensorData> listSensorData = searchSensorDataToListFromSensorAddress(account, switchDirect.meshAddress, switchDirect.mode);


                                if ((listSensorData != null) && (listSensorData.size() != 0)) {
                                    switchDirect.name = ((SensorData) listSensorData.get(0)).getName();
                                } else {
                                    ShengLog.setLog("d", "LoginListener", "数据库处理 -> SwitchDirect 数据不存在");

                                    SensorData sensorData = new SensorData();
                                    sensorData.setMeshAddress(switchDirect.meshAddress);
                                    sensorData.setAccountName(account);
                                    sensorData.setName("SD" + meshAddress);
                                    sensorData.setMode(productUUID);
                                    sensorData.save();
                                    switchDirect.name = "SD" + meshAddress;
                                }
                                switchDirect.status = notificationInfo.g;
                                switchDirect.updateIcon();
                            }

                            // Runs for every code in the sensor set, including codes with no
                            // branch. It is called directly on the event-delivery thread, not
                            // posted to uiHandler.
                            if (this.loginListener != null) {
                                this.loginListener.onSensorNotify();
                            }
                        } else {

                            // First light path. These codes become Lights whose status passes
                            // through the time filter below and whose missing names default to SR,
                            // L or K plus the address. Codes that fail this test but match the
                            // wider ranges of the next branch take the second path instead: 9 to
                            // 20, 65 to 82, 99, 103, 107 and 201.
                            if ((productUUID == 98) || (productUUID == 97) || (productUUID == 100)
                                    || (productUUID == 102) || (productUUID == 101) || (productUUID == 104)
                                    || (productUUID == 106) || (productUUID == 105) || (productUUID == 108)
                                    || (productUUID == 83)
                                    || (productUUID == 1) || (productUUID == 2) || (productUUID == 3)
                                    || (productUUID == 4) || (productUUID == 5) || (productUUID == 6)
                                    || (productUUID == 7) || (productUUID == 8) || (productUUID == 21)
                                    || (productUUID == 22) || (productUUID == 23) || (productUUID == 24)) {
                                Light light = Lights.getInstance().getByMeshAddress(meshAddress);




                                System.out.println(LoginListener.TAG + " RSSI == : " + rssi);


                                // A new Light starts with this report's status, brightness and
                                // RSSI, and the collection is re-sorted on mode and then
                                // meshAddress. An existing light keeps the RSSI from its creation,
                                // since RSSI is not set again below.
                                if (light == null) {

                                    System.out.println(" loginlistener ==== lightnotify === null");
                                    light = new Light();
                                    light.meshAddress = meshAddress;
                                    light.status = notificationInfo.g;
                                    light.mode = productUUID;
                                    light.brightness = meshBrightness;
                                    light.rssi = rssi;


                                    Lights.getInstance().add(light);
                                    ListUtils.sort(Lights.getInstance().get(), new String[]{"mode","meshAddress"}, new boolean[]{true, true});

                                    System.out.println(LoginListener.TAG + " lightnotify == null RSSI == : " + light.rssi + " adress = : " +  light.meshAddress );

                                }

                                System.out.println(LoginListener.TAG + "RSSI == : " + light.rssi +" adress = : " +  light.meshAddress );


                                System.out.println(" loginlistener name notifiationinfo ===== : " + meshAddress);
                                // Every light report on this path is passed to checktimer(); only
                                // mesh address 0 has any effect there.
                                checktimer(meshAddress ,  notificationInfo.g.toString());



                                System.out.println(" loginlistener ====  light !=null === =");

                                System.out.println(" loginlistener ==== status ===== " + notificationInfo.g);
                                light.meshAddress = meshAddress;


                                String account = SpUtils.getString("mesh_data", "LoginName");
                                // Light names come from LightData matched on account and address
                                // only, not mode. With no row, the default depends on the code: 83
                                // gives SR, 1 to 8 and 21 to 24 give L, and the 97-to-108 codes in
                                // this list give K; a row with that name is saved. Example: code
                                // 98 at address 7 becomes K7.
                                List<LightData> listLightData = searchLightDataToListFromLightAddress(account, light.meshAddress);

                                if ((listLightData != null) && (listLightData.size() != 0)) {
                                    light.name = (listLightData.get(0)).getName();
                                } else if (productUUID == 83) {
                                    LightData lightData = new LightData();
                                    lightData.setMeshAddress(light.meshAddress);
                                    lightData.setAccountName(account);
                                    lightData.setName("SR" + meshAddress);
                                    lightData.save();
                                    light.name = "SR" + meshAddress;
                                } else if ((productUUID == 1) || (productUUID == 2) || (productUUID == 3)
                                        || (productUUID == 4) || (productUUID == 5) || (productUUID == 6)
                                        || (productUUID == 7) || (productUUID == 8) || (productUUID == 21)
                                        || (productUUID == 22) || (productUUID == 23) || (productUUID == 24)) {
                                    LightData lightData = new LightData();
                                    lightData.setMeshAddress(light.meshAddress);
                                    lightData.setAccountName(account);
                                    lightData.setName("L" + meshAddress);
                                    lightData.save();
                                    light.name = "L" + meshAddress;
                                } else {
                                    LightData lightData = new LightData();
                                    lightData.setMeshAddress(light.meshAddress);
                                    lightData.setAccountName(account);
                                    lightData.setName("K" + meshAddress);
                                    lightData.save();
                                    light.name = "K" + meshAddress;
                                }


                                System.out.println(" loginlistener ===== light time === " + light.timeUpdata);
                                System.out.println("1 loginlistener light status === : " + light.status);
                                System.out.println("1 loginlistener notificationInfo.connectStatus === : " + notificationInfo.g);
                                System.out.println(LoginListener.LOG_PREFIX + " time == " + System.currentTimeMillis());
                                // Status filter keyed on timeUpdata. A report within 500 ms only
                                // moves timeUpdata to now. Otherwise a changed value that is not
                                // OFFLINE applies at once, while OFFLINE applies only after more
                                // than 7000 ms, and a shorter gap just moves timeUpdata. Example:
                                // with timeUpdata 10000, OFFLINE at 12000 sets timeUpdata to 12000
                                // and keeps the status; OFFLINE again at 20000 sets OFFLINE and
                                // leaves timeUpdata at 12000.
                                if(System.currentTimeMillis() - light.timeUpdata > 500){
                                    if(notificationInfo.g != light.status){
                                        if(notificationInfo.g == ConnectionStatus.OFFLINE){
                                            if(System.currentTimeMillis() - light.timeUpdata > 7000){
                                                light.status = notificationInfo.g;
                                            }else{
                                                light.timeUpdata = System.currentTimeMillis();
                                            }
                                        }else{
                                            light.status = notificationInfo.g;
                                            light.timeUpdata = System.currentTimeMillis();
                                        }
                                    }else{
                                        light.timeUpdata = System.currentTimeMillis();
                                    }
                                }else{
                                    light.timeUpdata = System.currentTimeMillis();
                                }


                                // Brightness, unlike status, is taken from every report without
                                // filtering.
                                light.brightness = meshBrightness;
                                // For code 83 the relay mode comes from the masked factoryId: 1
                                // selects Relay, 2 selects Light, and any other value leaves the
                                // previous mode.
                                if (light.mode == 83) {
                                    System.out.println(" loginlistener switch relay ==== ");
                                    light.relayMode.getHex();
                                    int rawFactoryId = notificationInfo.d;
                                    System.out.println(" loginlistener xno === : " + factoryId);
                                    if (factoryId == 1) {
                                        light.relayMode = Light.RelayMode.Relay;
                                    } else if (factoryId == 2) {
                                        light.relayMode = Light.RelayMode.Light;
                                    }
                                }
                                light.updateIcon();
                                // Groups keep their own Light objects. Each group entry at this
                                // address gets name, brightness, mode and the filtered status
                                // copied and its icon refreshed, using the same Groups-then-list
                                // locking as for sockets.
                                synchronized (Groups.getInstance()) {
                                    int gpCount = Groups.getInstance().size();
                                    for (int j = 0; j < gpCount; j++) {
                                        Group group = Groups.getInstance().get(j);
                                        synchronized (group.getLightList()) {
                                            int ltCount = group.getLightList().size();
                                            for (int k = 0; k < ltCount; k++) {
                                                Light light1 = (Light) group.getLightList().get(k);
                                                if (light.meshAddress == light1.meshAddress) {
                                                    light1.name = light.name;
                                                    light1.brightness = light.brightness;
                                                    light1.mode = light.mode;
                                                    light1.status = light.status;
                                                    light1.updateIcon();
                                                }
                                            }
                                        }
                                    }
                                }

                                // This path calls onLightNotify directly on the event thread,
                                // while the second path posts it to the main thread.
                                if (this.loginListener != null) {
                                    this.loginListener.onLightNotify();
                                }
                            } else if (((productUUID >= 1) && (productUUID <= 24))
                                    || ((productUUID >= 65) && (productUUID <= 80))
                                    || (productUUID == 81) || (productUUID == 82)
                                    || (productUUID == 83) || (productUUID == 201)
                                    || (((productUUID >= 97) && (productUUID <= 108)))) {

                                // Second path. Code 201 becomes a SceneSocket kept in
                                // SceneSockets, with its own group copies updated. Every other
                                // code here becomes a Light whose status is taken straight from
                                // the report, with no time filter.
                                if (productUUID == 201) {
                                    SceneSocket sceneSocket = SceneSockets.getInstance().getByMeshAddress(meshAddress);
                                    if (sceneSocket == null) {
                                        sceneSocket = new SceneSocket();
                                        sceneSocket.meshAddress = meshAddress;
                                        sceneSocket.status = notificationInfo.g;
                                        sceneSocket.mode = productUUID;

                                        SceneSockets.getInstance().add(sceneSocket);
                                        ListUtils.sort(SceneSockets.getInstance().get(), new String[]{"meshAddress"}, new boolean[]{true});
                                    }
                                    String account = SpUtils.getString("mesh_data", "LoginName");
                                    List<SensorData> listSensorData = searchSensorDataToListFromSensorAddress(account, sceneSocket.meshAddress, sceneSocket.mode);


                                    if ((listSensorData != null) && (listSensorData.size() != 0)) {
                                        sceneSocket.name = ((SensorData) listSensorData.get(0)).getName();
                                    } else {
                                        ShengLog.setLog("d", "LoginListener", "数据库处理 -> Socket 数据不存在");

                                        SensorData sensorData = new SensorData();
                                        sensorData.setMeshAddress(sceneSocket.meshAddress);
                                        sensorData.setAccountName(account);
                                        sensorData.setName("Socket" + meshAddress);
                                        sensorData.setMode(productUUID);
                                        sensorData.save();
                                        sceneSocket.name = "Socket" + meshAddress;
                                    }

                                    System.out.println(" scenesocket status === scan === " + notificationInfo.g);
                                    sceneSocket.status = notificationInfo.g;
                                    sceneSocket.updateIcon();

                                    synchronized (Groups.getInstance()) {
                                        int gpCount = Groups.getInstance().size();
                                        for (int j = 0; j < gpCount; j++) {
                                            Group group = Groups.getInstance().get(j);
                                            synchronized (group.getSceneSocketList()) {
                                                int sockCount = group.getSceneSocketList().size();
                                                for (int i9 = 0; i9 < sockCount; i9++) {
                                                    SceneSocket sceneSocket2 = (SceneSocket) group.getSceneSocketList().get(i9);
                                                    if (sceneSocket.meshAddress == sceneSocket2.getMeshAddress()) {
                                                        sceneSocket2.name = sceneSocket.name;
                                                        sceneSocket2.mode = sceneSocket.mode;
                                                        sceneSocket2.status = sceneSocket.status;
                                                        sceneSocket2.updateIcon();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    System.out.println("else mode === " + productUUID);
                                    // A Light created here gets no RSSI and is sorted on mode and
                                    // then name, whereas the first path sorts new lights on mode
                                    // and then meshAddress.
                                    Light light = Lights.getInstance().getByMeshAddress(meshAddress);

                                    if (light == null) {


                                        System.out.println(" light notify loginlistener ==== : ");
                                        light = new Light();
                                        light.meshAddress = meshAddress;
                                        light.status = notificationInfo.g;
                                        System.out.println(" light notify loginlistener ==== : " + notificationInfo.g);

                                        light.mode = productUUID;
                                        light.brightness = meshBrightness;
                                        Lights.getInstance().add(light);
                                        ListUtils.sort(Lights.getInstance().get(), new String[]{"mode","name"}, new boolean[]{true, true});
                                    }
                                    light.meshAddress = meshAddress;
                                    String account = SpUtils.getString("mesh_data", "LoginName");
                                    List<LightData> listLightData = searchLightDataToListFromLightAddress(account, light.meshAddress);

                                    // This is the same LightData lookup by account and address as
                                    // the first path; for the codes reaching this branch, a
                                    // missing row yields L plus the address.
                                    if ((listLightData != null) && (listLightData.size() != 0)) {
                                        light.name = (listLightData.get(0)).getName();
                                    } else if (productUUID == 83) {
                                        System.out.println("loginlistener 0x53===== : ");
                                        LightData lightData = new LightData();
                                        lightData.setMeshAddress(light.meshAddress);
                                        lightData.setAccountName(account);
                                        lightData.setName("SR" + meshAddress);
                                        lightData.save();
                                        light.name = "SR" + meshAddress;
                                    } else {
                                        LightData lightData = new LightData();
                                        lightData.setMeshAddress(light.meshAddress);
                                        lightData.setAccountName(account);
                                        lightData.setName("L" + meshAddress);
                                        lightData.save();
                                        light.name = "L" + meshAddress;
                                    }
                                    light.status = notificationInfo.g;
                                    light.brightness = meshBrightness;
                                    light.updateIcon();

                                    // Group copies of this light receive the same fields as in the
                                    // first path: name, brightness, mode and status.
                                    synchronized (Groups.getInstance()) {
                                        int gpCount = Groups.getInstance().size();
                                        for (int j = 0; j < gpCount; j++) {
                                            Group group = Groups.getInstance().get(j);
                                            synchronized (group.getLightList()) {
                                                int ltCount = group.getLightList().size();
                                                for (int k = 0; k < ltCount; k++) {
                                                    Light light1 = (Light) group.getLightList().get(k);
                                                    if (light.meshAddress == light1.meshAddress) {
                                                        light1.name = light.name;
                                                        light1.brightness = light.brightness;
                                                        light1.mode = light.mode;
                                                        light1.status = light.status;
                                                        light1.updateIcon();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                // Posted to uiHandler, so this listener call runs on the main
                                // thread; one post is queued for each entry that reaches this
                                // path, including scene sockets.
                                uiHandler.post(() -> {
                                    if (this.loginListener != null) {
                                        this.loginListener.onLightNotify();
                                    }
                                });

                            }
                        }

                    }
                    // Marks the batch as activity, so the next dataTask check sees notifications
                    // still arriving and keeps waiting.
                    setIsGetOnlineData(true);
                }
                break;
            // Only logged; no device state changes for this type.
            case "com.telink.bluetooth.light.EVENT_OFFLINE_STATUS":
                System.out.println(" OFFLINE ===== ");
                break;
            case "com.telink.bluetooth.light.EVENT_GET_EB":

                infos = event.getArgs();
                meshAddress = infos.v;
                dataManipulation = infos.w;
                // The first byte is masked so it compares as 0..255 rather than a signed byte.
                cmd = dataManipulation[0] & 0xFF;
                // Only a reply whose first two bytes read 183 and 170 is used. Bytes 2 to 7 then
                // become the MAC, so the array must hold at least eight bytes. The address is also
                // added once to the in-use list.
                if ((cmd == 183) && ((dataManipulation[1] & 0xFF) == 170)) {
                    if (!this.allocatedAddresses.contains(meshAddress)) this.allocatedAddresses.add(meshAddress);
                    int MACAddress1 = dataManipulation[2], MACAddress2 = dataManipulation[3], MACAddress3 = dataManipulation[4],
                        MACAddress4 = dataManipulation[5], MACAddress5 = dataManipulation[6], MACAddress6 = dataManipulation[7];

                    // The six bytes go to MacUtil.BytesToString in received order, and the result
                    // is upper-cased to match the case used for scanned MACs. A later reply for
                    // the same address replaces the stored MAC.
                    MacAddress = MacUtil.BytesToString(new byte[]{(byte) MACAddress1,(byte) MACAddress2,(byte) MACAddress3,(byte) MACAddress4,(byte) MACAddress5,(byte) MACAddress6}).toUpperCase();
                    this.macByAddress.put(meshAddress, MacAddress);
                    ShengLog.setLog("d", TAG, "EB B7 指令  -> meshAddress = " + meshAddress + " macAddress : " + MacAddress);

                    // The listener receives the live map with every MAC collected so far, not just
                    // the new entry.
                    if (this.macListener != null) this.macListener.onMacChange(this.macByAddress);
                }
                break;
        }
    }

    /**
     * Written from the event thread and the refresh timer thread; synchronized to pair with
     * isGetOnlineData().
     */
    private synchronized void setIsGetOnlineData(boolean isGetGroupData) {
        this.onlineDataReceived = isGetGroupData;
    }

    /**
     * Starts the quiet-period detector. The flag is cleared first; refreshTask then clears it
     * every 500 ms from 1 s on, and dataTask checks it every 1000 ms from 2 s on. A check that
     * still finds false means no non-empty batch arrived since the last clear, and it then ends
     * the timers and schedules the data-ready steps. Scheduling a task that is already scheduled
     * throws IllegalStateException, so callers run stopTime() first.
     */
    private void startTimer() {
        setIsGetOnlineData(false);

        if (this.refreshTimer == null) {
            this.refreshTimer = new Timer();
        }
        if (dataTimer == null) {
            dataTimer = new Timer();
        }
        if (this.refreshTask == null) {
            // Created only when null. Clearing the flag means a set flag seen by dataTask reflects
            // a batch since the most recent clear, not one from earlier in the session.
            this.refreshTask = new TimerTask() {
                @Override
                public void run() {
                    if (LoginListener.this.isGetOnlineData()) {
                        LoginListener.this.setIsGetOnlineData(false);
                    }
                }
            };
        }
        if (dataTask == null) {
            dataTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the dataTimer thread. stopTime() cancels this task's own timer from
                    // inside it, which java.util.Timer permits, so this block runs once for each
                    // startTimer().
                    if (!LoginListener.this.isGetOnlineData()) {
                        stopTime();
                        // The fallback is removed because this path delivers onGetData itself.
                        LoginListener.this.delayHandler.removeCallbacks(LoginListener.this.stopTask);
                        // Main-thread sequence from this moment: the duplicate-address check at
                        // once, Command.setTime() at 1 s, onGetData at 2 s, and GroupFromLightTask
                        // at 3 s (posted 2 s after the time command).
                        LoginListener.this.uiHandler.post(LoginListener.this.duplicateCheckTask);
                        LoginListener.this.uiHandler.postDelayed(() -> {
                            Command.setTime();
                            // Inside this lambda, this refers to the enclosing anonymous
                            // TimerTask, not LoginListener, so that task object is what
                            // GroupFromLightTask receives.
                            LoginListener.this.uiHandler.postDelayed(new GroupFromLightTask(this), 2000L);
                        }, 1000L);
                        LoginListener.this.uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (LoginListener.this.loginListener != null) {
                                    LoginListener.this.loginListener.onGetData();
                                }
                            }
                        }, 2000L);
                    }
                }
            };
        }
        // All four are non-null here because the checks above create any missing one; the guard
        // only wraps the two schedule calls.
        if ((this.refreshTimer != null) && (dataTimer != null) && (this.refreshTask != null) && (dataTask != null)) {
            this.refreshTimer.schedule(this.refreshTask, 1000L, 500L);
            dataTimer.schedule(dataTask, 2000L, 1000L);
        }
    }

    /**
     * Cancels and nulls both timers and both tasks so the next startTimer() builds fresh ones.
     * Each step checks for null, so calling it with nothing scheduled does nothing.
     */
    private void stopTime() {
        if (this.refreshTimer != null) {
            this.refreshTimer.cancel();
            this.refreshTimer = null;
        }
        if (this.refreshTask != null) {
            this.refreshTask.cancel();
            this.refreshTask = null;
        }
        if (dataTimer != null) {
            dataTimer.cancel();
            dataTimer = null;
        }
        if (dataTask != null) {
            dataTask.cancel();
            dataTask = null;
        }
    }

    /**
     * Starts automatic connection to the app's stored mesh unless the service already reports mode
     * 8, then turns on automatic notification refresh. When no mesh is stored and the mode is not
     * 8, it returns before the refresh setup. With no service instance it only logs.
     */
    public void autoConnect() {
        System.out.println(LoginListener.TAG + " autoconnect ==== : ");
        if (ComLightService.getInstance() != null) {
            if (ComLightService.getInstance().getMode() != 8) {
                System.out.println(LoginListener.TAG + " ComLightService.getInstance().getMode() != LightAdapter.MODE_AUTO_CONNECT_MESH ==== : ");
                if (this.app.getMesh() == null) {
                    System.out.println(LoginListener.TAG + " this.mApplication.getMesh() == null ==== : ");
                    return;
                }
                Mesh mesh = this.app.getMesh();
                // The scan filter is set to the mesh name before connecting. The parameters carry
                // the stored password, a check-off of 15 s, a timeout of 18 s, and automatic
                // notification enabling turned on.
                LeBluetooth.getInstance().setFilterName(mesh.name);
                System.out.println(" loginlistener mesh === :  & meshname === : " + mesh.name);
                LeAutoConnectParameters connectParams = Parameters.createAutoConnectParameters();
                connectParams.setMeshName(mesh.name);
                connectParams.setPassword(mesh.password);
                connectParams.setCheckOffSeconds(15);
                connectParams.setTimeoutSeconds(18);
                connectParams.autoEnableNotification(true);

                System.out.println(" autoconnect ===  : " + mesh.name);

                ComLightService.getInstance().autoConnect(connectParams);
            }
            // Refresh notify is requested with a repeat count of 1, both when a connection was
            // just started and when mode 8 was already active.
            LeRefreshNotifyParameters refreshNotifyParams = Parameters.createRefreshNotifyParameters();
            refreshNotifyParams.setRefreshRepeatCount(1);
            refreshNotifyParams.setRefreshInterval(2000);
            refreshNotifyParams.setRefreshInterval(400);

            ComLightService.getInstance().autoRefreshNotify(true, refreshNotifyParams);
            return;
        }
        System.out.println(LoginListener.TAG + "ComLightService.getInstance()  ==== null ==== ");
    }

    /**
     * Starts connect-and-update unless the service reports mode 32. Nothing happens when the
     * service or the stored mesh is null.
     */
    public void autoConnectAndUpdate() {
        if (ComLightService.getInstance() != null) {
            System.out.println(" Comlightservice mode ==== : " + ComLightService.getInstance().getMode());
            if (ComLightService.getInstance().getMode() != 32) {
                System.out.println(" ==== ComLightService.getInstance().getMode() != LightAdapter.MODE_AUTO_AND_UPDATE ");
                if (this.app.getMesh() == null) return;
                Mesh mesh = this.app.getMesh();
                String pwd = mesh.password;
                // A mesh named Mesh.AURORA_NAME is renamed to Mesh.RADIANT_NAME on the stored Mesh
                // object itself and flagged with isUseAuroraNameLogin, so later reads of the app's
                // mesh see the new name. The password was read beforehand and is unaffected.
                if (mesh.name.equals(Mesh.AURORA_NAME)) {
                    mesh.isUseAuroraNameLogin = true;
                    mesh.name = Mesh.RADIANT_NAME;
                }
                String newName = mesh.name;
                System.out.println(" autoConnectAndUpdate === : NEWM == : " + newName);
                LeBluetooth.getInstance().setFilterName(mesh.name);
                LeAutoConnectParameters connectParams = Parameters.createAutoConnectParameters();
                connectParams.setMeshName(mesh.name);
                connectParams.setPassword(pwd);
                connectParams.setCheckOffSeconds(15);
                connectParams.setTimeoutSeconds(18);
                ComLightService.getInstance().autoConnectAndUpdate(connectParams);
            }
        }
    }

    /**
     * Only address 0 has an effect. An OFFLINE status string starts a thread running
     * sleepRunnable, and any other status calls interrupt on sleepThread. Each call first replaces
     * sleepThread with a new Thread object.
     */
    public void checktimer(int meshAddr , String str){
        sleepThread = new Thread(sleepRunnable);

            if(meshAddr == 0){
                if(str.equals("OFFLINE"))
                {
                    System.out.println("loginlistener t start ==== : ");
                    sleepThread.start();
                }else{
                    System.out.println("loginlistener t interrupt ==== : ");
                    sleepThread.interrupt();
                }
            }




    }

    /**
     * Empties the MAC map, the in-use addresses and the scan list together, as done on status 4.
     */
    public void clearAllocAddress() {
        this.macByAddress.clear();
        this.allocatedAddresses.clear();
        this.scannedDevices.clear();
    }

    /**
     * Connects to an explicit mesh name and password, with automatic notification enabling turned
     * off. Unlike autoConnect, it does no mode check, does not use the stored Mesh, and does not
     * request notification refresh. When no service exists it only logs.
     */
    public void connect(String meshName, String pwd) {
        System.out.println("loginlistener mesh name ==== : " + meshName);
        if (ComLightService.getInstance() != null) {
            System.out.println(" comlightservice != null === : ");
            System.out.println(" RUN AUTO CONNECT === : ");
            LeBluetooth.getInstance().setFilterName(meshName);

            LeAutoConnectParameters connectParams = Parameters.createAutoConnectParameters();
            connectParams.setMeshName(meshName);
            connectParams.setPassword(pwd);
            connectParams.setCheckOffSeconds(15);
            connectParams.setTimeoutSeconds(18);
            connectParams.autoEnableNotification(false);
            ComLightService.getInstance().autoConnect(connectParams);

            return;
        }
        System.out.println(LoginListener.TAG + "ComLightService.getInstance() == null === ");
    }

    /**
     * Asks MeshUtils for an address against the given list. When the result is not -1, it is
     * appended once to a non-null list so the next request sees it as taken. A result of -1 is
     * returned unchanged.
     */
    public int getDeviceAddress(List<Integer> allocAddress) {
        int address = MeshUtils.allocDeviceAddress(allocAddress);
        if (address != -1) {
            if (allocAddress == null) {
                allocAddress = new ArrayList<>();
            }
            if (!allocAddress.contains(address)) allocAddress.add(address);
        }
        return address;
    }

    /**
     * Linear search by exact string match. Callers pass MACs already upper-cased, since equals is
     * case-sensitive.
     */
    public boolean isMacContainForDeviceInfos(List<DeviceChangeInfo> deviceInfos, String macAddress) {
        for (int i = 0; i < deviceInfos.size(); i++) {
            if (((DeviceChangeInfo) deviceInfos.get(i)).mac.equals(macAddress)) return true;
        }
        return false;
    }

    /**
     * Event-bus entry point: routes each of the seven registered types to its handler, casting to
     * the matching event class. Unlisted types are ignored.
     */
    @Override
    public void performed(Event<String> event) {
        switch (event.getType()) {
            case "com.telink.bluetooth.light.EVENT_AUTO_LE_SCAN":
                onLeScan((LeScanEvent) event);
                break;
            case "com.telink.bluetooth.light.EVENT_STATUS_CHANGED":
            case "com.telink.bluetooth.light.EVENT_CURRENT_CONNECT_CHANGED":
                onDeviceStatusChanged((DeviceEvent) event);
                break;
            case "com.telink.bluetooth.light.EVENT_OFFLINE":
                System.out.println(" offline ==== loginlistener === ");
                onMeshOffline((MeshEvent) event);
                break;
            case "com.telink.bluetooth.light.EVENT_ERROR":
                this.onMeshError((MeshEvent) event);
                break;
            case "com.telink.bluetooth.light.EVENT_ONLINE_STATUS":
            case "com.telink.bluetooth.light.EVENT_GET_EB":
                onOnlineStatusNotify((NotificationEvent) event);
                break;
        }
    }

    /**
     * LitePal query on account name and mesh address, with the address bound as a string. It
     * returns every matching row; callers use only the first.
     */
    public List<LightData> searchLightDataToListFromLightAddress(String str, int i) {
        return DataSupport.where("AccountName = ? and meshAddress = ?", new String[]{str, String.valueOf(i)}).find(LightData.class);
    }


    /**
     * The same query with mode added, so a different product type reported at the same address
     * gets a separate SensorData row.
     */
    public List<SensorData> searchSensorDataToListFromSensorAddress(String str, int i, int mode) {
        List<SensorData> list = DataSupport.where("AccountName = ? and meshAddress = ? and mode = ?", str, String.valueOf(i), String.valueOf(mode)).find(SensorData.class);
        System.out.println(" main searchSensorDataToListFromSensorAddress2 === accoutname === : " + str + "& sensoraddress ==== " + i + " & mode ==== : " + mode);
        return list;
    }


    /**
     * Each setter replaces any earlier listener. Passing null stops those callbacks, since every
     * use checks for null.
     */
    public void setOnLightSensorUpdateListener(OnLightSensorUpdateLuxListener lightSensorListener) {
        this.lightSensorListener = lightSensorListener;
    }

    public void setOnLoginListener(LoginListener.OnLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public void setOnMacListener(LoginListener.OnMacListener macListener) {
        this.macListener = macListener;
    }

    /**
     * Registers this instance for the seven event types that performed() routes. stop() removes it
     * from all of them in one call.
     */
    @Override
    public void start() {
        this.app.addEventListener("com.telink.bluetooth.light.EVENT_AUTO_LE_SCAN", this);
        this.app.addEventListener("com.telink.bluetooth.light.EVENT_STATUS_CHANGED", this);
        this.app.addEventListener("com.telink.bluetooth.light.EVENT_CURRENT_CONNECT_CHANGED", this);
        this.app.addEventListener("com.telink.bluetooth.light.EVENT_OFFLINE", this);
        this.app.addEventListener("com.telink.bluetooth.light.EVENT_ERROR", this);
        this.app.addEventListener("com.telink.bluetooth.light.EVENT_ONLINE_STATUS", this);
        this.app.addEventListener("com.telink.bluetooth.light.EVENT_GET_EB", this);
    }

    @Override
    public void stop() {
        this.app.removeEventListener(this);
    }

    /**
     * The fallback posted 10 s after login. It stops both timers and reports onGetData, so the
     * data-ready callback still arrives when notifications never go quiet long enough for dataTask
     * to act.
     */
    class StopAndRequestDataTask implements Runnable {
        @Override
        public void run() {
            LoginListener.this.stopTime();
            if (LoginListener.this.loginListener != null) {
                LoginListener.this.loginListener.onGetData();
            }
        }
    }

    /**
     * Reassigns duplicate mesh addresses among scanned devices. For each pair i<k with equal
     * addresses, entry i gets a new address from getDeviceAddress(), a change command is sent with
     * its old address, MAC and new address, and the entry is updated. Example: with entries A:5,
     * B:5, C:7, the pair A,B matches and A moves, then A is compared with C using its new address;
     * B keeps 5.
     */
    class DuplicateAddressTask implements Runnable {

        DuplicateAddressTask() {
        }

        @Override
        public void run() {
            List<DeviceChangeInfo> deviceChangeInfos = LoginListener.this.scannedDevices;
            // An empty list returns at once; with one entry the outer loop body never runs.
            if (deviceChangeInfos.size() <= 0) return;

            for (int i = 0; i < deviceChangeInfos.size() - 1; i++) {
                int j = i + 1;
                for (int k = j; k < deviceChangeInfos.size(); k++) {
                    // An exception from a comparison or the command is caught and ignored for that
                    // pair, and the scan continues with the next one.
                    try {
                        if (((DeviceChangeInfo) deviceChangeInfos.get(i)).meshAddress == ((DeviceChangeInfo) deviceChangeInfos.get(k)).meshAddress) {
                            ShengLog.setLog("d", LoginListener.TAG, "检测地址是否重复 = 重复了 " + ((DeviceChangeInfo) deviceChangeInfos.get(i)).meshAddress);
                            DeviceChangeInfo deviceChangeInfo = (DeviceChangeInfo) deviceChangeInfos.get(i);
                            int meshAddr = LoginListener.this.getDeviceAddress(LoginListener.this.allocatedAddresses);
                            Command.setCommChangeMeshAddress(((deviceChangeInfo).meshAddress), deviceChangeInfo.mac, meshAddr);
                            deviceChangeInfo.meshAddress = meshAddr;
                        }
                    } catch (Exception e) {
                    }
                }
            }

        }
    }

    /**
     * Told the mesh address of a PhotoCellPir whose lux value was just updated.
     */
    public interface OnLightSensorUpdateLuxListener {
        void onUpdateLux(int meshAddress);
    }

    /**
     * Connection stages and data callbacks. onGetData and the second light path's onLightNotify
     * are posted to the main thread; the others are called directly from the event handlers.
     */
    public interface OnLoginListener {
        void onConnected();

        void onConnecting();

        void onGetData();

        void onLightNotify();

        void onLogined();

        void onLogining();

        void onLogout();

        void onMeshOffline();

        void onPasswordError();

        void onSensorNotify();
    }

    /**
     * Receives the whole address-to-MAC map after each EB reply that adds or replaces a MAC.
     */
    public interface OnMacListener {
        void onMacChange(Map<Integer, String> macByAddress);
    }

    /**
     * Holder idiom: the instance is built when this class is first initialized, which happens on
     * the first getIntance() call.
     */
    private static class InstanceHolder {
        private static LoginListener instance = new LoginListener();
    }
}
