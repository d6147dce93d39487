/*
 * Holds process-wide app state: a lazily created singleton tracks live activities, the bound music
 * service and an app status flag, while static constants name the FTP, OTA, preference and storage
 * locations used elsewhere. init must run first, from the Application, because it registers the
 * lifecycle tracker that feeds the activity list through pushActivity and popActivity, and it also
 * sets up the toast, preference and Amazon helpers and the screen-width fractions. clearAllDevices
 * and sendDeviceSizeEvent work on the shared device collection singletons: the first marks grouped
 * devices offline and empties every collection, and the second counts what remains and posts the
 * totals on the default EventBus.
 */
package com.raldazo.sheng.appconfig;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;

import com.amazonaws.regions.Regions;
import com.dalvora.utils.ScreenUtils;
import com.dalvora.utils.SpUtils;
import com.dalvora.utils.ToastUtil;
import com.dalvora.utils.music.bean.MusicInfo;
import com.raldazo.sheng.appconfig.uilistener.GroupListener;
import com.raldazo.sheng.appconfig.uilistener.LeScanListener;
import com.raldazo.sheng.appconfig.uilistener.LoginListener;
import com.raldazo.sheng.appconfig.uilistener.MusicListener;
import com.raldazo.sheng.appconfig.uilistener.OTAListener;
import com.raldazo.sheng.appconfig.uilistener.SceneListener;
import com.raldazo.sheng.appconfig.uilistener.SchedulingListener;
import com.raldazo.sheng.appconfig.uilistener.SensorListener;
import com.raldazo.sheng.appconfig.uilistener.UpdataMeshListener;
import com.raldazo.sheng.appconfig.uilistener.amazon.Amazon;
import com.raldazo.sheng.model.bean.eventbus.DeviceSizeEvent;
import com.raldazo.sheng.model.bean.light.ComboSwitchs;
import com.raldazo.sheng.model.bean.light.Curtain;
import com.raldazo.sheng.model.bean.light.Curtains;
import com.raldazo.sheng.model.bean.light.Detectors;
import com.raldazo.sheng.model.bean.light.DynamicScenes;
import com.raldazo.sheng.model.bean.light.FanControls;
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.bean.light.HclDscs;
import com.raldazo.sheng.model.bean.light.Hcls;
import com.raldazo.sheng.model.bean.light.IDevice;
import com.raldazo.sheng.model.bean.light.Light;
import com.raldazo.sheng.model.bean.light.LightSensors;
import com.raldazo.sheng.model.bean.light.Lights;
import com.raldazo.sheng.model.bean.light.PhotoCellPirs;
import com.raldazo.sheng.model.bean.light.PhotoCells;
import com.raldazo.sheng.model.bean.light.MicrowavePirs;
import com.raldazo.sheng.model.bean.light.PirScenes;
import com.raldazo.sheng.model.bean.light.Pirs;
import com.raldazo.sheng.model.bean.light.Repeaters;
import com.raldazo.sheng.model.bean.light.SceneSocket;
import com.raldazo.sheng.model.bean.light.SceneSockets;
import com.raldazo.sheng.model.bean.light.SceneSwitchs;
import com.raldazo.sheng.model.bean.light.Socket;
import com.raldazo.sheng.model.bean.light.Sockets;
import com.raldazo.sheng.model.bean.light.SwitchDirects;
import com.raldazo.sheng.model.bean.light.Switchs;
import com.raldazo.sheng.model.bean.light.Voices;
import com.raldazo.sheng.model.ui_sensor.pirgen2.PirGen2Hcls;
import com.telink.bluetooth.light.enums.ConnectionStatus;
import com.telink.util.ShengLog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Static helpers and instance methods reach the same singleton, so the activity list and music
 * state are shared by the whole process.
 */
public class AppCache {
    /**
     * Filled by ActivityTracker on create and emptied on destroy; it holds strong references, so
     * an activity stays listed until its destroy callback runs or one of the finish methods
     * removes it.
     */
    private final List<Activity> activities = new ArrayList<>(); //Activity集合
    /** The FTP server; the system properties connectcontrol.ftp.host / .port point it elsewhere. */
    public static final String FTP_HOST = System.getProperty("connectcontrol.ftp.host", "203.0.113.10");
    /**
     * Read once when the class loads, like FTP_HOST, and kept as text, so code that needs a number
     * must parse it; without the property it is 21.
     */
    public static final String FTP_PORT = System.getProperty("connectcontrol.ftp.port", "21");
    public static final String FTP_USER = "YOUR_FTP_USER";
    public static final String FTP_PASSWORD = "YOUR_FTP_PASSWORD";

    public static final String DEVICE_BIN_PATH = "/FTP/DeviceBinFile/";
    public static final String USER_MANUAL_PATH = "/FTP/RadiantProUserManual/";
    public static final String IDENTITY_POOL_ID = "YOUR_IDENTITY_POOL_ID";//公共认证池;
    public static final String USER_DATA_PATH = "FTP/UserData/";

    /**
     * One folder per firmware target named by the trailing number, plus a kit folder; each ends in
     * a slash so a file name can be appended directly.
     */
    public static final String OTA_BIN_8250_PATH = "JZOTA/UserBin/8250/";
    public static final String OTA_BIN_8266_PATH = "JZOTA/UserBin/8266/";
    public static final String OTA_BIN_8269_PATH = "JZOTA/UserBin/8269/";
    public static final String OTA_BIN_KIT_PATH = "JZOTA/UserBin/Kit/";

    public static final String OTA_TEST_BIN_PATH = "JZOTA/TestBin/";

    public final static String SUFFIX_AZ  = "_AZ";
    public final static String ANDROID_SUFFIX = "_android_";
    public final static String JSON_EXTENSION = ".json";


    /**
     * Sentinel for appStatus meaning no status has been set; needProtectApp tests for it.
     */
    public static final int NO_STATUS = -1;
    public static final int DEFAULT_MAX = 9999;

    /**
     * Set by init and kept for the life of the process; being static, it is shared by every
     * caller.
     */
    private static Context appContext;

    /**
     * Computed in init with integer division, so they stay 0 until init runs.
     */
    public static int screenTwoThirdsWidth;
    public static int screenThreeQuartersWidth;

    public static final String MESH_DATA_KEY = "mesh_data";
    public static final String LOGIN_NAME_KEY = "LoginName";
    public static final String LOGIN_NAME_LIST_KEY = "LoginNameList";
    public static final String LOGIN_PASSWORD_MAP_KEY = "LoginPasswordMap";
    public static final String LOGIN_PASSWORD_KEY = "LoginPassword";
    public static final String VERSION_KEY = "SP_KEY_VERSION";

    public static final String LUX_KEY = "SP_KEY_LUXX";
    public static final String LUX_BASIC_KEY = "SP_KEY_LUX_BASIC";
    public static final String PIR_LUX_KEY = "SP_KEY_PIRLUX";


    public static final String SHARE_PASSWORD_KEY = "SharePassword";
    public static final String LOGIN_TYPE_KEY_PREFIX = "SP_KEY_LOGIN_TYPE_";
    public static final String CC_USER_DEFAULT_LOGIN_KEY = "SP_KEY_CCUSER_DEFAULT_LOGIN";
    public static final String HCL24_URL_PREFIX = "AUSPEC://HCL24/v1/";

    public static final String SAVE_PASSWORD_KEY = "SavePassword";
    public static final String AUTO_LOGIN_KEY = "AutoLogin";
    public static final String MUSIC_MODE_KEY = "MusicMode";
    public static final String GUIDE_FIRST_IN_KEY = "GuiFirstIn";
    public static final String LOGIN_DEFAULT_NAME_KEY = "SP_LOGIN_DEFAULT_NAME";
    public static final String PP_CLICKED_KEY = "PP_Clicked";

    /**
     * These external storage paths are resolved once, when the class is first loaded.
     */
    public static final String MESH_FILE_PATH = Environment.getExternalStorageDirectory() + "/jz.meshs";
    public static final String MESH_OTA_FILE_PATH = Environment.getExternalStorageDirectory() + "/jzota/jz.meshs";
    public static final String SHARE_DATA_PATH = Environment.getExternalStorageDirectory() + "/Android/data/com.example.meshapp/files/share/Data.json";
    public static final String OTA_DIR_PATH = Environment.getExternalStorageDirectory() + "/jzota/";
    public static final String USER_MANUAL_DIR_PATH = Environment.getExternalStorageDirectory() + "/jzota/userManaul/";
    public static final String README_DIR_PATH = Environment.getExternalStorageDirectory() + "/jzota/readme/";

    /**
     * The region's name string from the AWS SDK enum, evaluated once at class load.
     */
    public static final String AWS_REGION_NAME = Regions.AP_SOUTHEAST_1.getName();

    /**
     * Shared mutable text that starts empty rather than null.
     */
    public static String pendingText = "";

    public static final String RECORDING_PATH = Environment.getExternalStorageDirectory() + "/n/mic/n.3gp";
    //音乐相关;
    private MusicService musicService; //音乐ser;
    private final List<MusicInfo> musicInfos = new ArrayList<>(); //音乐列表;
    private AppCache() {
    }

    /**
     * Holder idiom: the JVM creates the instance only when getInstance first touches this class,
     * and class initialisation makes that creation thread-safe without explicit locking.
     */
    private static class InstanceHolder {
        private static AppCache instance = new AppCache();
    }

    public static AppCache getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Starts at NO_STATUS and keeps it until setAppStatus stores another value.
     */
    private int appStatus = NO_STATUS;
    private static final String TAG = AppCache.class.getSimpleName();

    /**
     * Closes every tracked activity; any exception from logging or finishing is caught and
     * dropped, so callers never see a failure here.
     */
    public static void appExit() {
        try {
            ShengLog.setLog("d", TAG, "appExit");
            finishAllActivity();
        } catch (Exception e) {
        }
    }

    /**
     * Works in two phases. While holding the Groups singleton's lock, each light, socket, curtain
     * and scene socket in every group is set OFFLINE and asked to refresh its icon. After that
     * lock is released, every flat device collection is emptied. The group lists themselves stay
     * in place; only the status of their members changes.
     */
    public static void clearAllDevices() {
        synchronized (Groups.getInstance()) {
            int groupSize = Groups.getInstance().size();
            for (int index = 0; index < groupSize; index++) {
                Group group = Groups.getInstance().get(index);
                List<Light> lightList = group.getLightList();
                int lightSize = lightList.size();
                for (int lightIndex = 0; lightIndex < lightSize; lightIndex++) {
                    Light light = lightList.get(lightIndex);
                    light.status = ConnectionStatus.OFFLINE;
                    light.updateIcon();
                }

                List<Socket> sockets = group.getSocketList();
                int socketSize = sockets.size();
                for (int lightIndex = 0; lightIndex < socketSize; lightIndex++) {
                    Socket socket = sockets.get(lightIndex);
                    socket.status = ConnectionStatus.OFFLINE;
                    socket.updateIcon();
                }

                List<Curtain> curtains = group.getCurtainList();
                int curtainSize = curtains.size();
                for (int curtainIndex = 0; curtainIndex < curtainSize; curtainIndex++) {
                    Curtain curtain = curtains.get(curtainIndex);
                    curtain.status = ConnectionStatus.OFFLINE;
                    curtain.updateIcon();
                }

                List<SceneSocket> sceneSockets = group.getSceneSocketList();
                int sceneSocketSize = sceneSockets.size();
                for (int sceneSocketIndex = 0; sceneSocketIndex < sceneSocketSize; sceneSocketIndex++) {
                    // Scene sockets are reached through the IDevice interface, so their status is
                    // set with setStatus instead of through the field.
                    IDevice sceneSocket = sceneSockets.get(sceneSocketIndex);
                    sceneSocket.setStatus(ConnectionStatus.OFFLINE);
                    sceneSocket.updateIcon();
                }
            }
        }
        // These clears run after the Groups lock is released; that lock guards only the status
        // loop above.
        Lights.getInstance().clear();
        Hcls.getInstance().clear();
        SceneSwitchs.getInstance().clear();
        Switchs.getInstance().clear();
        PhotoCellPirs.getInstance().clear();
        Pirs.getInstance().clear();
        PirGen2Hcls.getInstance().clear();
        HclDscs.getInstance().clear();
        PirScenes.getInstance().clear();
        LightSensors.getInstance().clear();
        Sockets.getInstance().clear();
        DynamicScenes.getInstance().clear();
        ComboSwitchs.getInstance().clear();
        Curtains.getInstance().clear();
        Voices.getInstance().clear();
        Repeaters.getInstance().clear();
        Detectors.getInstance().clear();
        FanControls.getInstance().clear();
        PhotoCells.getInstance().clear();
        MicrowavePirs.getInstance().clear();
        SwitchDirects.getInstance().clear();
        SceneSockets.getInstance().clear();
    }

    /**
     * Sets the callback on each of the nine listener singletons to null, so none of them keeps a
     * reference to an earlier callback.
     */
    public static void clearAllListener() {
        LeScanListener.getIntance().setOnLeScanListener(null);
        OTAListener.getIntance().setOnOtaListener(null);
        UpdataMeshListener.getIntance().setOnUpdataMeshListener(null);
        LoginListener.getIntance().setOnLoginListener(null);
        SchedulingListener.getIntance().setScheListener(null);
        SceneListener.getIntance().setOnSceneListener(null);
        GroupListener.getIntance().setOnGroupListener(null);
        MusicListener.getIntance().setOnMusicListener(null);
        SensorListener.getIntance().setSensorListener(null);
    }

    /**
     * Does nothing when the list is empty or the activity is null. Otherwise it removes the
     * activity before calling finish, so popActivity in the later destroy callback finds nothing
     * left to remove. An activity that is not in the list is still finished as long as the list
     * holds any other.
     */
    public static void finishActivity(Activity activity) {
        if (getInstance().activities != null && !getInstance().activities.isEmpty()) {
            if (activity != null) {
                getInstance().activities.remove(activity);
                activity.finish();
            }
        }
    }

    //结束指定类名的Activity;
    public static void finishActivity(Class<?> cls) {
        if (getInstance().activities != null && !getInstance().activities.isEmpty()) {
            // walk backwards so removing an entry does not skip the next one
            for (int i = getInstance().activities.size() - 1; i >= 0; i--) {
                // Matches the exact runtime class with equals, so subclasses of cls are not
                // finished.
                if (getInstance().activities.get(i).getClass().equals(cls)) {
                    finishActivity(getInstance().activities.get(i));
                }
            }

        }
    }

    //结束所有Activity;
    public static void finishAllActivity() {
        if (getInstance().activities == null) return;
        // finish only requests closing and the destroy callbacks arrive later, so the list is
        // cleared here after the loop instead of relying on those callbacks.
        for (Activity activity : getInstance().activities) {
            activity.finish();
        }
        getInstance().activities.clear();
    }


    /**
     * Called from ActivityTracker on destroy; removing an activity that is not listed leaves the
     * list unchanged.
     */
    public static void popActivity(Activity activity) {
        ShengLog.setLog("d", TAG, "pop activity --------------------> " + activity);
        getInstance().activities.remove(activity);
    }

    /**
     * Adds without checking for duplicates, so pushing the same activity twice lists it twice, and
     * one pop removes only the first entry.
     */
    public static void pushActivity(Activity activity) {
        ShengLog.setLog("d", TAG, "push activity --------------------> " + activity);
        getInstance().activities.add(activity);
    }

    /**
     * Counts lights separately from all other device kinds and posts both counts in one
     * DeviceSizeEvent, lights first. Each group is copied into a fresh list before
     * Lights.clearOffLineLight is applied, so anything that call removes is dropped from these
     * local lists and not from the shared collections; the sizes are taken afterwards. For
     * example, 5 lights plus 3 switches and 2 sockets post (5, 5) when the helper removes nothing.
     */
    public static void sendDeviceSizeEvent() {
        List<IDevice> lights = new ArrayList<>();
        lights.addAll(Lights.getInstance().get());
        Lights.clearOffLineLight(lights);
        List<IDevice> devices = new ArrayList<>();
        devices.addAll(Switchs.getInstance().get());
        devices.addAll(Pirs.getInstance().get());
        devices.addAll(PirGen2Hcls.getInstance().get());
        devices.addAll(HclDscs.getInstance().get());
        devices.addAll(PirScenes.getInstance().get());
        devices.addAll(MicrowavePirs.getInstance().get());
        devices.addAll(ComboSwitchs.getInstance().get());
        devices.addAll(SceneSwitchs.getInstance().get());
        devices.addAll(Hcls.getInstance().get());
        devices.addAll(LightSensors.getInstance().get());
        devices.addAll(DynamicScenes.getInstance().get());
        devices.addAll(Repeaters.getInstance().get());
        devices.addAll(Detectors.getInstance().get());
        devices.addAll(Sockets.getInstance().get());
        devices.addAll(Curtains.getInstance().get());
        devices.addAll(Voices.getInstance().get());
        devices.addAll(FanControls.getInstance().get());
        devices.addAll(PhotoCellPirs.getInstance().get());
        devices.addAll(SwitchDirects.getInstance().get());
        devices.addAll(SceneSockets.getInstance().get());
        devices.addAll(PhotoCells.getInstance().get());
        Lights.clearOffLineLight(devices);
        EventBus.getDefault().post(new DeviceSizeEvent(lights.size(), devices.size()));
    }

    public int getAppStatus() {
        return appStatus;
    }

    public List<MusicInfo> getMusicList() {
        return musicInfos;
    }

    public MusicService getMusicService() {
        return musicService;
    }

    /**
     * Must receive the Application itself, because the context is cast to Application to register
     * ActivityTracker; any other context throws ClassCastException. The widths divide before
     * multiplying, so a 1080-pixel screen gives 360 * 2 = 720 and 270 * 3 = 810, while a
     * 1000-pixel screen gives 666 and 750.
     */
    public void init(Context context) {
        appContext = context;
        ToastUtil.init(context);
        SpUtils.init(context);
        Amazon.getInstance().init(context);
        Application application = (Application) context;
        application.registerActivityLifecycleCallbacks(new ActivityTracker());
        screenTwoThirdsWidth = ScreenUtils.widthPixels(context) / 3 * 2;
        screenThreeQuartersWidth = ScreenUtils.widthPixels(context) / 4 * 3;
    }

    /**
     * True while appStatus is still NO_STATUS, that is, until setAppStatus has stored any other
     * value.
     */
    public boolean needProtectApp() {
        return appStatus == NO_STATUS;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }

    public void setMusicService(MusicService musicService) {
        this.musicService = musicService;
    }

    /**
     * Inner lifecycle callback registered by init; only create and destroy change the activity
     * list, and the other callbacks just log.
     */
    private class ActivityTracker implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            ShengLog.setLog("d", TAG, "onCreate activity --------------------> " + activity);
            AppCache.pushActivity(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            ShengLog.setLog("d", TAG, "onDestroy activity --------------------> " + activity);
            AppCache.popActivity(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            ShengLog.setLog("d", TAG, "onPause activity -------------------->" + activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            ShengLog.setLog("d", TAG, "onResume activity --------------------> " + activity);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            ShengLog.setLog("d", TAG, "onSaveInstance activity --------------------> " + activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            ShengLog.setLog("d", TAG, "onStart activity --------------------> " + activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            ShengLog.setLog("d", TAG, "onStop activity --------------------> " + activity);
        }
    }
}
