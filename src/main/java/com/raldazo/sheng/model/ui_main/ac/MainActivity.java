/*
 * Runs the main screen of a mesh lighting controller. It hosts a pager of device, scene and
 * schedule pages, a matching bottom tab bar and a left drawer menu, and it mirrors connection
 * progress into the loading overlay inherited from BaseActivity. On creation it starts the Login,
 * Scene, Scheduling, Group and Sensor listeners, asks the connection service to auto-connect and
 * registers with EventBus. initData then resolves the static meshName on an IO thread and rebuilds
 * the Groups and Schedulings singletons from LitePal rows keyed by AccountName. Listener callbacks
 * are turned into MessageEvent broadcasts for the pages, while loading and menu events are handled
 * here. Drawer reset passes two confirmation dialogs before resetData renames devices and
 * re-queries the mesh.
 */
package com.raldazo.sheng.model.ui_main.ac;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.adapter.gvlv.ComGvAdapter;
import com.dalvora.adapter.gvlv.ComGvViewHolder;
import com.dalvora.utils.ActivityUtils;
import com.dalvora.utils.ListUtils;
import com.dalvora.utils.ScreenUtils;
import com.dalvora.utils.SpUtils;
import com.dalvora.utils.ToastUtil;
import com.dalvora.utils.app_permission.PermissionReq;
import com.dalvora.utils.app_permission.PermissionResult;
import com.dalvora.widget.s_createdialog.DialogUtils;
import com.dalvora.widget.s_vpindicator.UnderlinePageIndicator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raldazo.sheng.appconfig.AppCache;
import com.raldazo.sheng.appconfig.ComLightApplication;
import com.raldazo.sheng.appconfig.ComLightService;
import com.raldazo.sheng.appconfig.uibase.BaseActivity;
import com.raldazo.sheng.appconfig.uicommand.Command;
import com.raldazo.sheng.appconfig.uilistener.GroupListener;
import com.raldazo.sheng.appconfig.uilistener.LoginListener;
import com.raldazo.sheng.appconfig.uilistener.SceneListener;
import com.raldazo.sheng.appconfig.uilistener.SchedulingListener;
import com.raldazo.sheng.appconfig.uilistener.SensorListener;
import com.raldazo.sheng.appconfig.uiutils.SqlDataSave;
import com.raldazo.sheng.model.FQWebView;
import com.raldazo.sheng.model.bean.DrawerMenu;
import com.raldazo.sheng.model.bean.eventbus.MessageEvent;
import com.raldazo.sheng.model.bean.eventbus.SwitchPairEvent;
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
import com.raldazo.sheng.model.bean.light.Scene;
import com.raldazo.sheng.model.bean.light.SceneSocket;
import com.raldazo.sheng.model.bean.light.SceneSockets;
import com.raldazo.sheng.model.bean.light.SceneSwitch;
import com.raldazo.sheng.model.bean.light.SceneSwitchs;
import com.raldazo.sheng.model.bean.light.Scheduling;
import com.raldazo.sheng.model.bean.light.Schedulings;
import com.raldazo.sheng.model.bean.light.Socket;
import com.raldazo.sheng.model.bean.light.Sockets;
import com.raldazo.sheng.model.bean.light.Switch;
import com.raldazo.sheng.model.bean.light.SwitchDirect;
import com.raldazo.sheng.model.bean.light.SwitchDirects;
import com.raldazo.sheng.model.bean.light.Switchs;
import com.raldazo.sheng.model.bean.light.Voice;
import com.raldazo.sheng.model.bean.light.Voices;
import com.raldazo.sheng.model.bean.sqldata.GroupData;
import com.raldazo.sheng.model.bean.sqldata.LightData;
import com.raldazo.sheng.model.bean.sqldata.SceneData;
import com.raldazo.sheng.model.bean.sqldata.ScheData;
import com.raldazo.sheng.model.bean.sqldata.ScheNameData;
import com.raldazo.sheng.model.bean.sqldata.SensorData;
import com.raldazo.sheng.model.bean.sqldata.SettingData;
import com.raldazo.sheng.model.df.DfLoginPrivacyPolicy;
import com.raldazo.sheng.model.df.DfLoginPrivacyPolicyAB;
import com.raldazo.sheng.model.ui_account.AccountActivity;
import com.raldazo.sheng.model.ui_gui.SecendGuiActivity;
import com.raldazo.sheng.model.ui_login.LoginSelectPage1Activity;
import com.raldazo.sheng.model.ui_login.LoginSelectPage1Activity;
import com.raldazo.sheng.model.ui_main.fm.LightFragment;
import com.raldazo.sheng.model.ui_main.fm.SceneFragment;
import com.raldazo.sheng.model.ui_main.fm.SchedulingFragment;
import com.raldazo.sheng.model.ui_music.MusicChooseActivity;
import com.raldazo.sheng.model.ui_ota.AboutActivity;
import com.raldazo.sheng.model.ui_sensor.pirgen2.PirGen2Hcl;
import com.raldazo.sheng.model.ui_sensor.pirgen2.PirGen2Hcls;
import com.raldazo.sheng.model.ui_share.ShareAmazonActivity;
import com.raldazo.sheng.model.ui_welcome.KWelcomActivity;
import com.telink.TelinkApplication;
import com.telink.bluetooth.light.enums.ConnectionStatus;
import com.telink.util.ShengLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

/**
 * loading_Show, loading_setMessage, loading_Dismiss* and handler are not declared in this class
 * and come from BaseActivity. Creation is driven through onActivityCreate rather than onCreate.
 */
public class MainActivity extends BaseActivity {
    public static final String TAG = " MainActivity === ";
    static final String LOG_TAG = " MainActivity === ";
    @BindView(R.id.id_dl_ac_main)
    public DrawerLayout idDlMenu;
    /**
     * Pager page index 0, 1 and 2 corresponds to the Light, Scene and Sche tabs. The tab clicks in
     * initListener and onPageSelected both rely on that fixed order.
     */
    @BindView(R.id.id_vp_ac_main)
    public ViewPager idVp;
    /**
     * These are the three bottom tab containers. Clicking one selects its pager page, and choice()
     * recolors the matching icon and label pair.
     */
    @BindView(R.id.id_ll_light)
    public LinearLayout idLlLight;
    @BindView(R.id.id_ll_scene)
    public LinearLayout idLlScene;
    @BindView(R.id.id_ll_sche)
    public LinearLayout idLlSche;
    @BindView(R.id.id_iv_light)
    public ImageView idIvLight;
    @BindView(R.id.id_iv_scene)
    public ImageView idIvScene;
    @BindView(R.id.id_iv_sche)
    public ImageView idIvSche;
    @BindView(R.id.id_tv_light)
    public TextView idTvLight;
    @BindView(R.id.id_tv_scene)
    public TextView idTvScene;
    /**
     * The schedule tab's views remain bound in guest mode, but initData hides idLlSche, so page 2
     * cannot be reached by tapping.
     */
    @BindView(R.id.id_tv_sche)
    public TextView idTvSche;
    @BindView(R.id.id_ll_ac_main_menu)
    public LinearLayout idLlMenu;
    /**
     * Grid of drawer entries built from drawerMenus. Each cell's click dispatches on
     * DrawerMenu.menuId, not on the grid position.
     */
    @BindView(R.id.id_gv_ac_main_menu)
    public GridView idGvMenu;
    /**
     * Drawer title, which initData overwrites with "Guest Mode" when the stored login type is "1".
     */
    @BindView(R.id.id_tv_ac_main_menu_title)
    public TextView menutitle;
    /**
     * Logout button wired in initListener. It saves every group, turns AutoLogin off, then opens
     * the login selection page.
     */
    @BindView(R.id.id_bt_ac_main_menu_logout)
    public Button idBtLogout;
    /**
     * Underline indicator attached to idVp in initData, so it follows both swipes and programmatic
     * setCurrentItem calls.
     */
    @BindView(R.id.id_indicator_ac_main)
    public UnderlinePageIndicator idVpindicator;
    /**
     * Built fresh in initData with nine entries whose menuIds run from 1 to 9, then replaced by an
     * empty list in guest mode. This leaves the drawer grid without items.
     */
    private List<DrawerMenu> drawerMenus;
    /**
     * Holds two or three fragment instances, depending on login type. The pager adapter returns
     * these same instances, and its count is this list's size.
     */
    private List<Fragment> fragments;
    /**
     * Set to true when auto-connect starts from onActivityCreate with a service mode other than 1,
     * or from onActivityResult. It is cleared in onGetData. While it is true, onLightNotify also
     * dismisses the loading overlay.
     */
    private boolean reconnecting = false;
    public static final String LOCAL_DATA_LOG_TAG = "get Local data";
    /**
     * Names carried in MessageEvent. Only OPEN_MENU, LOADING_SHOW, LOADING_SHOW_SUCCESS,
     * LOADING_SHOW_FAILURE and LOADING_DISMISS are handled by onEventBusEvent here. The POST_*
     * names are not consumed by this class, although several of them are posted from it.
     */
    public static final String OPEN_MENU_EVENT = "OPEN_MENU";
    public static final String LOADING_SHOW_EVENT = "LOADING_SHOW";
    public static final String LOADING_SHOW_SUCCESS_EVENT = "LOADING_SHOW_SUCCESS";
    public static final String LOADING_SHOW_FAILURE_EVENT = "LOADING_SHOW_FAILURE";
    public static final String LOADING_DISMISS_EVENT = "LOADING_DISMISS";
    public static final String POST_LIGHT_NOTIFY_EVENT = "POST_LIGHT_NOTIFY";
    public static final String POST_LOGOUT_EVENT = "POST_LOGOUT";
    public static final String POST_MESH_OFF_LINE_EVENT = "POST_MESH_OFF_LINE";
    public static final String POST_RESET_DATA_EVENT = "POST_RESET_DATA";
    public static final String POST_SCHE_SIZE_CHANGE_EVENT = "POST_SCHE_SIZE_CHANGE";
    public static final String POST_SCENE_SIZE_CHANGE_EVENT = "POST_SCENE_SIZE_CHANGE";
    public static final String POST_SWITCH_PAIR_EVENT = "POST_SWITCH_PAIR";
    public static final String POST_CONNECTED_EVENT = "POST_CONNECTED";
    /**
     * Account key for every LitePal query and save in this class. It is static and public, and it
     * is written inside initData's IO-thread task. initGroup and initSche run after it is assigned
     * in that same task. The logout, back-exit and reset paths read whatever value it holds at
     * that moment.
     */
    public static String meshName;
    /**
     * Assigned inside initData's background task from TelinkApplication.getInstance(). It is null
     * until that task has run.
     */
    private ComLightApplication application;
    /**
     * Timestamp of the last back press that only showed the exit toast. It starts at 0, so the
     * first press always falls outside the 2000 ms window.
     */
    private long lastBackPressTime = 0;
    /**
     * Created lazily on first use and then reused. Its content view, size and dismiss listener are
     * reset on every show.
     */
    private PopupWindow guestInfoPopup;
    /**
     * Assigned only on API 26 and above, by createNotificationChannel. On older devices it stays
     * null.
     */
    NotificationManager notificationManager;

    /**
     * Creates a notification channel and returns its id.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private String createNotificationChannel(String channelId, String channelName) {
        // IMPORTANCE_LOW makes notifications on this channel silent. Calling this on every launch
        // with the same id does not create a second channel, because NotificationManager treats an
        // existing id as an update.
        NotificationChannel chan = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(chan);
        return channelId;
    }
    /**
     * Writes the installed app's version name into the "mesh_data" preferences under
     * SP_KEY_VERSION. It runs on each creation, so the stored value tracks the currently installed
     * build.
     */
    private void getVersion(){
        SpUtils.putString("mesh_data", "SP_KEY_VERSION", ScreenUtils.getVersionName(getApplicationContext()));
    }
    /**
     * Runs on the IO thread from initData and rebuilds the Groups singleton from the GroupData
     * rows of meshName. The rows are ordered on meshAddress, and each becomes a Group. Light,
     * socket and curtain JSON is decoded and marked OFFLINE, then those lists are emptied before
     * being passed to the SqlDataSave calls. Scene JSON is decoded and kept with an icon index.
     * Any exception ends the loop, and the rooms added before it remain in Groups.
     */
    private void initGroup() {

        //region 读取数据库
        System.out.println(" mesh name === :  " + meshName);
        // Maps the AURORA_NAME account onto RADIANT_NAME, so rows are looked up under the same
        // AccountName that initData resolves.
        if (TextUtils.equals(meshName, Mesh.AURORA_NAME)){
            meshName = Mesh.RADIANT_NAME;
        }
        // Clearing first means a repeated call does not duplicate rooms. If the query below
        // throws, Groups stays empty.
        Groups.getInstance().clear();
        try {
            Pattern radiantP = Pattern.compile("[Rr][Aa][Dd][Ii][Aa][Nn][Tt][a-zA-Z1-9- _]*");
            Pattern meshP = Pattern.compile("[Mm][Ee][Ss][Hh][a-zA-Z1-9- _]*");
            Pattern testP = Pattern.compile("[Tt][Ee][Ss][Tt][a-zA-Z1-9- _]*");
            radiantP.matcher(meshName);
            meshP.matcher(meshName);
            testP.matcher(meshName);
            //获取meshName名的房间
            List<GroupData> groupDatas =
                    DataSupport.where("AccountName = ?",meshName).find(GroupData.class);
            for (int i=0;i<groupDatas.size();i++) {
                System.out.println(" main ac group data ==== : mesh == : "+meshName+" & group === : " + groupDatas.get(i).getName());
            }
            System.out.println(" mainac meshname ===== "+meshName);
            System.out.println(" MAINactivity groupdata === : " + groupDatas.size() + "    -   " + groupDatas.toString());

            // With no rows the method leaves Groups empty, and the pages are later told to redraw
            // by the POST_LIGHT_NOTIFY event that initData posts.
            if (groupDatas != null && groupDatas.size() > 0) {
                //把所有房间都解析出来
                ListUtils.sort(groupDatas, new String[]{"meshAddress"}, new boolean[]{true});
                for (int i = 0, l = groupDatas.size(); i < l; i++) {
                    // The 1-based index is used only in the log text. For example, the third row
                    // logs as room 3.
                    int number = i + 1;
                    ShengLog.setLog("d", LOCAL_DATA_LOG_TAG, "第" + number + "个房间");
                    GroupData groupData = groupDatas.get(i);
                    // Null rows are skipped, so Groups can end up with fewer rooms than there are
                    // rows.
                    if (groupData != null) {

                        Group group = new Group();
                        group.meshAddress = groupData.getMeshAddress();
                        group.name = groupData.getName();
                        System.out.println(" main ac room name ==== : "+groupData.getName());
                        // New rooms start expanded in both the device and the scene views.
                        group.isLightExpandable = true;
                        group.isSceneExpandable = true;
                        //把灯数据写入
                        String jsonLight = groupData.getStrJsonLight();
                        // An empty or null JSON string leaves the light list as the new Group
                        // created it.
                        if (!TextUtils.isEmpty(jsonLight)) {
                            ShengLog.setLog("d", LOCAL_DATA_LOG_TAG, "jsonLight = " + jsonLight);
                            Gson gson = new Gson();
                            // The anonymous TypeToken subclass keeps the generic List<Light> type
                            // at runtime. Gson therefore builds Light objects instead of generic
                            // maps.
                            Type type = new TypeToken<List<Light>>() {
                            }.getType();
                            group.getLightList().clear();
                            // Gson returns null for the JSON text "null". addAll then throws, and
                            // the catch below stops loading the remaining rooms.
                            group.getLightList().addAll((List<Light>) gson.fromJson(jsonLight, type));
                            for (Light light : group.getLightList()) {
                                // Decoded devices are marked OFFLINE, because nothing read from
                                // storage reflects the live mesh.
                                light.status = ConnectionStatus.OFFLINE;
                            }
                        }
                        //把插座数据写入
                        String jsonSocket = groupData.getStrJsonSocket();
                        if (!TextUtils.isEmpty(jsonSocket)) {
                            ShengLog.setLog("d", LOCAL_DATA_LOG_TAG, "jsonSocket = " + jsonSocket);
                            Gson gson = new Gson();
                            Type type = new TypeToken<List<Socket>>() {
                            }.getType();
                            group.getSocketList().clear();
                            group.getSocketList().addAll((List<Socket>) gson.fromJson(jsonSocket, type));
                            for (Socket socket : group.getSocketList()) {
                                socket.status = ConnectionStatus.OFFLINE;
                            }
                        }
                        //窗帘数据写入
                        String jsonCurtain = groupData.getStrJsonCurtain();
                        if (!TextUtils.isEmpty(jsonCurtain)) {
                            ShengLog.setLog("d", LOCAL_DATA_LOG_TAG, "jsonCurtain = " + jsonCurtain);
                            Gson gson = new Gson();
                            Type type = new TypeToken<List<Curtain>>() {
                            }.getType();
                            group.getCurtainList().clear();
                            group.getCurtainList().addAll((List<Curtain>) gson.fromJson(jsonCurtain, type));
                            for (Curtain curtain : group.getCurtainList()) {
                                curtain.status = ConnectionStatus.OFFLINE;
                            }
                        }

                        // After these three clears, both the Group handed to the SqlDataSave calls
                        // and the one later added to Groups carry empty light, socket and curtain
                        // lists. Only name, address, flags and scenes remain on it.
                        group.getLightList().clear();
                        group.getSocketList().clear();
                        group.getCurtainList().clear();
                        SqlDataSave.saveGroupOnlyLight(meshName, group);
                        SqlDataSave.saveGroupOnlySocket(meshName, group);
                        SqlDataSave.saveGroupOnlyCurtain(meshName, group);
                        //把场景数据写入
                        String jsonScene = groupData.getStrJsonScene();
                        if (!TextUtils.isEmpty(jsonScene)) {
                            ShengLog.setLog("d", LOCAL_DATA_LOG_TAG, "jsonScene = " + jsonScene);
                            Gson gson = new Gson();
                            Type type = new TypeToken<List<Scene>>() {
                            }.getType();
                            // Scenes are appended and kept on the in-memory group, unlike the
                            // three device lists above.
                            group.getSceneList().addAll((List<Scene>) gson.fromJson(jsonScene, type));
                            List<Scene> sceneList = group.getSceneList();
                            for (int j = 0, m = sceneList.size(); j < m; j++) {
                                Scene scene = sceneList.get(j);
                                //把icon解析成id
                                scene.iconId = Scene.getIconIndexByIcon(scene.icon);
                                ShengLog.setLog("d", LOCAL_DATA_LOG_TAG, "iconId = " + scene.iconId);
                            }
                        }
                        //把房间写入内存
                        Groups.getInstance().add(group);
                    }
                }
            }
        } catch (Exception e) {

            ShengLog.setLog("d", "try ---> Load group data error = ", e.toString());
            System.out.println(" catch === : ");
        }
        //endregion
    }

    /**
     * Wipes this account's stored scenes, schedules, rooms, lights, settings and sensors, and
     * empties the Groups and Schedulings singletons. For every device category it then restores a
     * name from the database, or assigns and saves a default of a prefix plus the mesh address.
     * Finally, a background thread asks the mesh for groups, scenes and schedules again. It runs
     * on whichever thread subscribes in showResetAgain.
     */
    private void resetData() {
        //清空数据库
        DataSupport.deleteAll(SceneData.class, "AccountName = ? ", meshName);
        DataSupport.deleteAll(ScheNameData.class, "AccountName = ? ", meshName);
        DataSupport.deleteAll(ScheData.class, "AccountName = ? ", meshName);
        DataSupport.deleteAll(GroupData.class, "AccountName = ? ", meshName);
        DataSupport.deleteAll(LightData.class, "AccountName = ?", meshName);//清楚灯信息
        // Settings are deleted under the stored LoginName rather than meshName. The two can
        // differ, for example when initData replaced an AURORA_NAME login with RADIANT_NAME or
        // took meshName from the live mesh.
        DataSupport.deleteAll(SettingData.class, "AccountName = ?", SpUtils.getString("mesh_data", "LoginName"));//清楚设置信息
        DataSupport.deleteAll(SensorData.class, "AccountName = ?", meshName);//清楚传感器信息

        //清空组内数据
        Groups.getInstance().clear();
        //清空定时内数据
        Schedulings.getInstance().clear();
        // The scheduling buffer map is cleared together with the list, so no partial schedule data
        // from before the reset survives.
        Schedulings.getInstance().getBufferMap().clear();

        //重置蓝牙灯
        ArrayList<Light> lights = new ArrayList<>();
        ArrayList<Switch> switches = new ArrayList<>();
        ArrayList<Pir> pirs = new ArrayList<>();
        ArrayList<PirGen2Hcl> pirGen2Hcls = new ArrayList<>();
        ArrayList<HclDsc> hclDscs = new ArrayList<>();
        ArrayList<PirScene> pirScenes = new ArrayList<>();
        ArrayList<ComboSwitch> comboSwitches = new ArrayList<>();
        ArrayList<SceneSwitch> sceneSwitches = new ArrayList<>();
        ArrayList<Hcl> hcls = new ArrayList<>();
        ArrayList<LightSensor> lightSensors = new ArrayList<>();
        ArrayList<DynamicScene> dynamicScenes = new ArrayList<>();
        ArrayList<Socket> sockets = new ArrayList<>();
        ArrayList<Curtain> curtains = new ArrayList<>();
        ArrayList<Voice> voices = new ArrayList<>();
        ArrayList<Repeater> repeaters = new ArrayList<>();
        ArrayList<Detector> detectors = new ArrayList<>();
        ArrayList<FanControl> fanControls = new ArrayList<>();
        ArrayList<PhotoCellPir> photoCellPirs = new ArrayList<>();
        ArrayList<SwitchDirect> switchDirects = new ArrayList<>();
        ArrayList<SceneSocket> sceneSockets = new ArrayList<>();
        ArrayList<PhotoCell> photoCells = new ArrayList<>();

        lights.clear();
        lights.addAll(Lights.getInstance().get());
        //重置灯
        for (int i = 0; i < lights.size(); i++) {
            Light blueLight = lights.get(i);
            int meshInt;
            meshInt = blueLight.meshAddress;
            // The LitePal lookup is keyed by account and address. In a normal reset the LightData
            // rows for meshName were deleted at the top of this method, so this usually finds
            // nothing and the light gets its default name.
            List<LightData> lightDatas = searchLightDataToListFromLightAddress(meshName, meshInt);
            System.out.println(" mesh int === : " + meshInt);
            if (lightDatas == null || lightDatas.size() == 0) {
                LightData saveLightData = new LightData();
                saveLightData.setMeshAddress(meshInt);
                saveLightData.setAccountName(meshName);
                // The default name is "K" or "L" followed by the address, chosen by
                // isSmartGroupLight. For example, address 12 gives "K12" for a smart group light
                // and "L12" otherwise, and that name is saved as a new LightData row.
                saveLightData.setName((blueLight.isSmartGroupLight() ? "K" : "L") + meshInt);
                saveLightData.save();
                blueLight.name = (blueLight.isSmartGroupLight() ? "K" : "L") + meshInt;
            } else {
                // When rows exist, the first row's name wins, and any further rows for the same
                // address are ignored.
                blueLight.name = lightDatas.get(0).getName();
            }


        }
        lights.clear();
        switches.clear();
        //重置开关
        switches.addAll(Switchs.getInstance().get());
        for (int i = 0; i < switches.size(); i++) {
            Switch blueSwitch = switches.get(i);
            int meshInt;
            int modeInt;
            meshInt = blueSwitch.meshAddress;
            modeInt = blueSwitch.mode;
            List<SensorData> sensorDatas = searchSensorDataToListFromSensorAddress(meshName, meshInt, modeInt);
            if (sensorDatas == null || sensorDatas.size() == 0) {
                SensorData saveSensorData = new SensorData();
                saveSensorData.setMeshAddress(meshInt);
                saveSensorData.setAccountName(meshName);
                // Switches default to "S" plus the address, for example "S5" for address 5. Combo
                // and scene switches use the same prefix, so two categories can show the same
                // default name.
                saveSensorData.setName("S" + meshInt);
                saveSensorData.setMode(modeInt);
                saveSensorData.save();
                blueSwitch.name = "S" + meshInt;
            }
                else {
                blueSwitch.name = sensorDatas.get(0).getName();
            }


        }
        switches.clear();
        pirs.clear();

        //重置传感器
        pirs.addAll(Pirs.getInstance().get());
        for (int i = 0; i < pirs.size(); i++) {
            Pir blueSensor = pirs.get(i);
            int meshInt;
            int modeInt;
            meshInt = blueSensor.meshAddress;
            modeInt = blueSensor.mode;
            List<SensorData> sensorDatas = searchSensorDataToListFromSensorAddress(meshName, meshInt, modeInt);
            if (sensorDatas == null || sensorDatas.size() == 0) {
                SensorData saveSensorData = new SensorData();
                saveSensorData.setMeshAddress(meshInt);
                saveSensorData.setAccountName(meshName);
                saveSensorData.setName("P" + meshInt);
                saveSensorData.setMode(modeInt);
                saveSensorData.save();
                blueSensor.name = "P" + meshInt;
            }
            else {
                blueSensor.name = sensorDatas.get(0).getName();
            }

        }
        pirs.clear();
        pirGen2Hcls.clear();
        // PirGen2Hcl devices default to "PDH" plus the address.
        pirGen2Hcls.addAll(PirGen2Hcls.getInstance().get());
        //重置PIRGEN2-HCL
        for (int i = 0; i < pirGen2Hcls.size(); i++) {
            PirGen2Hcl blueSensor = pirGen2Hcls.get(i);
            int meshInt;
            int modeInt;
            meshInt = blueSensor.meshAddress;
            modeInt = blueSensor.mode;
            List<SensorData> sensorDatas = searchSensorDataToListFromSensorAddress(meshName, meshInt, modeInt);
            if (sensorDatas == null || sensorDatas.size() == 0) {
                SensorData saveSensorData = new SensorData();
                saveSensorData.setMeshAddress(meshInt);
                saveSensorData.setAccountName(meshName);
                saveSensorData.setName("PDH" + meshInt);
                saveSensorData.setMode(modeInt);
                saveSensorData.save();
                blueSensor.name = "PDH" + meshInt;
            }
            else {
                blueSensor.name = sensorDatas.get(0).getName();
            }

        }
        pirGen2Hcls.clear();

        hclDscs.clear();
        // HclDsc devices default to "HD" plus the address.
        hclDscs.addAll(HclDscs.getInstance().get());
        for (int i = 0; i < hclDscs.size(); i++) {
            HclDsc blueSensor = hclDscs.get(i);
            int meshInt;
            int modeInt;
            meshInt = blueSensor.meshAddress;
            modeInt = blueSensor.mode;
            List<SensorData> sensorDatas = searchSensorDataToListFromSensorAddress(meshName, meshInt, modeInt);
            if (sensorDatas == null || sensorDatas.size() == 0) {
                SensorData saveSensorData = new SensorData();
                saveSensorData.setMeshAddress(meshInt);
                saveSensorData.setAccountName(meshName);
                saveSensorData.setName("HD" + meshInt);
                saveSensorData.setMode(modeInt);
                saveSensorData.save();
                blueSensor.name = "HD" + meshInt;
            }
            else {
                blueSensor.name = sensorDatas.get(0).getName();
            }

        }
        hclDscs.clear();

        pirScenes.clear();
        // PirScene devices get the same "P" prefix as the PIR sensors. Their rows stay separate
        // only through the stored mode.
        pirScenes.addAll(PirScenes.getInstance().get());
        for (int i = 0; i < pirScenes.size(); i++) {
            PirScene blueSensor = pirScenes.get(i);
            int meshInt;
            int modeInt;
            meshInt = blueSensor.meshAddress;
            modeInt = blueSensor.mode;
            List<SensorData> sensorDatas = searchSensorDataToListFromSensorAddress(meshName, meshInt, modeInt);
            if (sensorDatas == null || sensorDatas.size() == 0) {
                SensorData saveSensorData = new SensorData();
                saveSensorData.setMeshAddress(meshInt);
                saveSensorData.setAccountName(meshName);
                saveSensorData.setName("P" + meshInt);
                saveSensorData.setMode(modeInt);
                saveSensorData.save();
                blueSensor.name = "P" + meshInt;
            }
            else {
                blueSensor.name = sensorDatas.get(0).getName();
            }

        }
        pirScenes.clear();

        comboSwitches.clear();
        // Combo switches share the "S" prefix with plain switches.
        comboSwitches.addAll(ComboSwitchs.getInstance().get());
        //重置控制面板
        for (int i = 0; i < comboSwitches.size(); i++) {
            ComboSwitch blueComboSwitch = comboSwitches.get(i);
            int meshInt;
            int modeInt;
            meshInt = blueComboSwitch.meshAddress;
            modeInt = blueComboSwitch.mode;
            List<SensorData> sensorDatas = searchSensorDataToListFromSensorAddress(meshName, meshInt, modeInt);
            if (sensorDatas == null || sensorDatas.size() == 0) {
                SensorData saveSensorData = new SensorData();
                saveSensorData.setMeshAddress(meshInt);
                saveSensorData.setAccountName(meshName);
                saveSensorData.setName("S" + meshInt);
                saveSensorData.setMode(modeInt);
                saveSensorData.save();
                blueComboSwitch.name = "S" + meshInt;
            }
            else {
                blueComboSwitch.name = sensorDatas.get(0).getName();
            }

        }
        comboSwitches.clear();

        sceneSwitches.clear();
        // Scene switches also default to "S" plus the address.
        sceneSwitches.addAll(SceneSwitchs.getInstance().get());
        //重置情景
        for (int i = 0; i < sceneSwitches.size(); i++) {
            SceneSwitch blueSwitch = sceneSwitches.get(i);
            int meshInt;
            int modeInt;
            meshInt = blueSwitch.meshAddress;
            modeInt = blueSwitch.mode;
            List<SensorData> sensorDatas = searchSensorDataToListFromSensorAddress(meshName, meshInt, modeInt);
            if (sensorDatas == null || sensorDatas.size() == 0) {
                SensorData saveSensorData = new SensorData();
                saveSensorData.setMeshAddress(meshInt);
                saveSensorData.setAccountName(meshName);
                saveSensorData.setName("S" + meshInt);
                saveSensorData.setMode(modeInt);
                saveSensorData.save();
                blueSwitch.name = "S" + meshInt;
            }
            else {
                blueSwitch.name = sensorDatas.get(0).getName();
            }

        }
        sceneSwitches.clear();

        hcls.clear();
        hcls.addAll(Hcls.getInstance().get());
        //重置HCL
        for (int i = 0; i < hcls.size(); i++) {
            Hcl blueHCL = hcls.get(i);
            int meshInt;
            int modeInt;
            meshInt = blueHCL.meshAddress;
            modeInt = blueHCL.mode;
            List<SensorData> sensorDatas = searchSensorDataToListFromSensorAddress(meshName, meshInt, modeInt);
            if (sensorDatas == null || sensorDatas.size() == 0) {
                SensorData saveSensorData = new SensorData();
                saveSensorData.setMeshAddress(meshInt);
                saveSensorData.setAccountName(meshName);
                // The prefix depends on the mode: mode 35 gives "H" and any other mode gives "HN".
                // For example, address 7 becomes "H7" in mode 35 and "HN7" in mode 36.
                saveSensorData.setName((modeInt == 35 ? "H" : "HN") + meshInt);
                saveSensorData.setMode(modeInt);
                saveSensorData.save();
                blueHCL.name = (modeInt == 35 ? "H" : "HN") + meshInt;
            }
            else {
                blueHCL.name = sensorDatas.get(0).getName();
            }

        }
        hcls.clear();
        lightSensors.clear();
        // Light sensors default to "Lux" plus the address.
        lightSensors.addAll(LightSensors.getInstance().get());
        //重置光传感器
        for (int i = 0; i < lightSensors.size(); i++) {
            LightSensor blueLightSensor = lightSensors.get(i);
            int meshInt;
            int modeInt;
            meshInt = blueLightSensor.meshAddress;
            modeInt = blueLightSensor.mode;
            List<SensorData> sensorDatas = searchSensorDataToListFromSensorAddress(meshName, meshInt, modeInt);
            if (sensorDatas == null || sensorDatas.size() == 0) {
                SensorData saveSensorData = new SensorData();
                saveSensorData.setMeshAddress(meshInt);
                saveSensorData.setAccountName(meshName);
                saveSensorData.setName("Lux" + meshInt);
                saveSensorData.setMode(modeInt);
                saveSensorData.save();
                blueLightSensor.name = "Lux" + meshInt;
            }
            else {
                blueLightSensor.name = sensorDatas.get(0).getName();
            }

        }
        lightSensors.clear();
        dynamicScenes.clear();
        // Dynamic scene devices default to "D" plus the address.
        dynamicScenes.addAll(DynamicScenes.getInstance().get());
        //重置dynamic
        for (int i = 0; i < dynamicScenes.size(); i++) {
            DynamicScene blueDynamicScene = dynamicScenes.get(i);
            int meshInt;
            int modeInt;
            meshInt = blueDynamicScene.meshAddress;
            modeInt = blueDynamicScene.mode;
            List<SensorData> sensorDatas = searchSensorDataToListFromSensorAddress(meshName, meshInt, modeInt);
            if (sensorDatas == null || sensorDatas.size() == 0) {
                SensorData saveSensorData = new SensorData();
                saveSensorData.setMeshAddress(meshInt);
                saveSensorData.setAccountName(meshName);
                saveSensorData.setName("D" + meshInt);
                saveSensorData.setMode(modeInt);
                saveSensorData.save();
                blueDynamicScene.name = "D" + meshInt;
            }
            else {
                blueDynamicScene.name = sensorDatas.get(0).getName();
            }

        }
        dynamicScenes.clear();
        sockets.clear();
        // Sockets default to "Socket" plus the address, the same as scene sockets further down.
        sockets.addAll(Sockets.getInstance().get());
        //重置插座
        for (int i = 0; i < sockets.size(); i++) {
            Socket blueSocket = sockets.get(i);
            int meshInt;
            int modeInt;
            meshInt = blueSocket.meshAddress;
            modeInt = blueSocket.mode;
            List<SensorData> sensorDatas = searchSensorDataToListFromSensorAddress(meshName, meshInt, modeInt);
            if (sensorDatas == null || sensorDatas.size() == 0) {
                SensorData saveSensorData = new SensorData();
                saveSensorData.setMeshAddress(meshInt);
                saveSensorData.setAccountName(meshName);
                saveSensorData.setName("Socket" + meshInt);
                saveSensorData.setMode(modeInt);
                saveSensorData.save();
                blueSocket.name = "Socket" + meshInt;
            }
            else {
                blueSocket.name = sensorDatas.get(0).getName();
            }

        }
        sockets.clear();
        curtains.clear();
        // Curtains default to "C" plus the address.
        curtains.addAll(Curtains.getInstance().get());
        //重置窗帘
        for (int i = 0; i < curtains.size(); i++) {
            Curtain blueCurtain = curtains.get(i);
            int meshInt;
            int modeInt;
            meshInt = blueCurtain.meshAddress;
            modeInt = blueCurtain.mode;
            List<SensorData> sensorDatas = searchSensorDataToListFromSensorAddress(meshName, meshInt, modeInt);
            if (sensorDatas == null || sensorDatas.size() == 0) {
                SensorData saveSensorData = new SensorData();
                saveSensorData.setMeshAddress(meshInt);
                saveSensorData.setAccountName(meshName);
                saveSensorData.setName("C" + meshInt);
                saveSensorData.setMode(modeInt);
                saveSensorData.save();
                blueCurtain.name = "C" + meshInt;
            }
            else {
                blueCurtain.name = sensorDatas.get(0).getName();
            }

        }
        curtains.clear();
        voices.clear();
        // Voice devices default to "V" plus the address.
        voices.addAll(Voices.getInstance().get());
        //重置Voice
        for (int i = 0; i < voices.size(); i++) {
            Voice blueVoice = voices.get(i);
            int meshInt;
            int modeInt;
            meshInt = blueVoice.meshAddress;
            modeInt = blueVoice.mode;
            List<SensorData> sensorDatas = searchSensorDataToListFromSensorAddress(meshName, meshInt, modeInt);
            if (sensorDatas == null || sensorDatas.size() == 0) {
                SensorData saveSensorData = new SensorData();
                saveSensorData.setMeshAddress(meshInt);
                saveSensorData.setAccountName(meshName);
                saveSensorData.setName("V" + meshInt);
                saveSensorData.setMode(modeInt);
                saveSensorData.save();
                blueVoice.name = "V" + meshInt;
            }
                else {
                blueVoice.name = sensorDatas.get(0).getName();
            }

        }
        voices.clear();
        repeaters.clear();
        // Repeaters default to "R" plus the address.
        repeaters.addAll(Repeaters.getInstance().get());
        //重置repeater
        for (int i = 0; i < repeaters.size(); i++) {
            Repeater blueRepeater = repeaters.get(i);
            int meshInt;
            int modeInt;
            meshInt = blueRepeater.meshAddress;
            modeInt = blueRepeater.mode;
            List<SensorData> sensorDatas = searchSensorDataToListFromSensorAddress(meshName, meshInt, modeInt);
            if (sensorDatas == null || sensorDatas.size() == 0) {
                SensorData saveSensorData = new SensorData();
                saveSensorData.setMeshAddress(meshInt);
                saveSensorData.setAccountName(meshName);
                saveSensorData.setName("R" + meshInt);
                saveSensorData.setMode(modeInt);
                saveSensorData.save();
                blueRepeater.name = "R" + meshInt;
            }
            else {
                blueRepeater.name = sensorDatas.get(0).getName();
            }

        }
        repeaters.clear();
        detectors.clear();
        // Detectors default to "Detector" plus the address.
        detectors.addAll(Detectors.getInstance().get());
        //重置detector
        for (int i = 0; i < detectors.size(); i++) {
            Detector blueDetector = detectors.get(i);
            int meshInt;
            int modeInt;
            meshInt = blueDetector.meshAddress;
            modeInt = blueDetector.mode;
            List<SensorData> sensorDatas = searchSensorDataToListFromSensorAddress(meshName, meshInt, modeInt);
            if (sensorDatas == null || sensorDatas.size() == 0) {
                SensorData saveSensorData = new SensorData();
                saveSensorData.setMeshAddress(meshInt);
                saveSensorData.setAccountName(meshName);
                saveSensorData.setName("Detector" + meshInt);
                saveSensorData.setMode(modeInt);
                saveSensorData.save();
                blueDetector.name = "Detector" + meshInt;
            }
            else {
                blueDetector.name = sensorDatas.get(0).getName();
            }

        }
        detectors.clear();
        fanControls.clear();
        // Fan controls default to "Remote" plus the address.
        fanControls.addAll(FanControls.getInstance().get());
        //重置远程控制
        for (int i = 0; i < fanControls.size(); i++) {
            FanControl blueFanControl = fanControls.get(i);
            int meshInt;
            int modeInt;
            meshInt = blueFanControl.meshAddress;
            modeInt = blueFanControl.mode;
            List<SensorData> sensorDatas = searchSensorDataToListFromSensorAddress(meshName, meshInt, modeInt);
            if (sensorDatas == null || sensorDatas.size() == 0) {
                SensorData saveSensorData = new SensorData();
                saveSensorData.setMeshAddress(meshInt);
                saveSensorData.setAccountName(meshName);
                saveSensorData.setName("Remote" + meshInt);
                saveSensorData.setMode(modeInt);
                saveSensorData.save();
                blueFanControl.name = "Remote" + meshInt;
            }
            else {
                blueFanControl.name = sensorDatas.get(0).getName();
            }

        }
        fanControls.clear();
        photoCellPirs.clear();
        // PhotoCellPir devices default to "PP" plus the address, the same prefix that PhotoCell
        // devices use below.
        photoCellPirs.addAll(PhotoCellPirs.getInstance().get());
        //重置PhotoCellPir
        for (int i = 0; i < photoCellPirs.size(); i++) {
            PhotoCellPir blueSensor = photoCellPirs.get(i);
            int meshInt;
            int modeInt;
            meshInt = blueSensor.meshAddress;
            modeInt = blueSensor.mode;
            List<SensorData> sensorDatas = searchSensorDataToListFromSensorAddress(meshName, meshInt, modeInt);
            if (sensorDatas == null || sensorDatas.size() == 0) {
                SensorData saveSensorData = new SensorData();
                saveSensorData.setMeshAddress(meshInt);
                saveSensorData.setAccountName(meshName);
                saveSensorData.setName("PP" + meshInt);
                saveSensorData.setMode(modeInt);
                saveSensorData.save();
                blueSensor.name = "PP" + meshInt;
            }
            else {
                blueSensor.name = sensorDatas.get(0).getName();
            }

        }
        photoCellPirs.clear();
        photoCells.clear();
        // PhotoCell devices share the "PP" prefix with PhotoCellPir devices.
        photoCells.addAll(PhotoCells.getInstance().get());
        //重置PhotoCell
        for (int i = 0; i < photoCells.size(); i++) {
            PhotoCell blueSensor = photoCells.get(i);
            int meshInt;
            int modeInt;
            meshInt = blueSensor.meshAddress;
            modeInt = blueSensor.mode;
            List<SensorData> sensorDatas = searchSensorDataToListFromSensorAddress(meshName, meshInt, modeInt);
            if (sensorDatas == null || sensorDatas.size() == 0) {
                SensorData saveSensorData = new SensorData();
                saveSensorData.setMeshAddress(meshInt);
                saveSensorData.setAccountName(meshName);
                saveSensorData.setName("PP" + meshInt);
                saveSensorData.setMode(modeInt);
                saveSensorData.save();
                blueSensor.name = "PP" + meshInt;
            }
            else {
                blueSensor.name = sensorDatas.get(0).getName();
            }

        }
        photoCells.clear();
        switchDirects.clear();
        // SwitchDirect devices default to "SD" plus the address.
        switchDirects.addAll(SwitchDirects.getInstance().get());
        //重置SwitchDirect
        for (int i = 0; i < switchDirects.size(); i++) {
            SwitchDirect blueSensor = switchDirects.get(i);
            int meshInt;
            int modeInt;
            meshInt = blueSensor.meshAddress;
            modeInt = blueSensor.mode;
            List<SensorData> sensorDatas = searchSensorDataToListFromSensorAddress(meshName, meshInt, modeInt);
            if (sensorDatas == null || sensorDatas.size() == 0) {
                SensorData saveSensorData = new SensorData();
                saveSensorData.setMeshAddress(meshInt);
                saveSensorData.setAccountName(meshName);
                saveSensorData.setName("SD" + meshInt);
                saveSensorData.setMode(modeInt);
                saveSensorData.save();
                blueSensor.name = "SD" + meshInt;
            }
                else {
                blueSensor.name = sensorDatas.get(0).getName();
            }

        }
        switchDirects.clear();
        sceneSockets.clear();
        // Scene sockets default to "Socket" plus the address, like plain sockets.
        sceneSockets.addAll(SceneSockets.getInstance().get());
        //重置SceneSocket
        for (int i = 0; i < sceneSockets.size(); i++) {
            SceneSocket blueSocket = sceneSockets.get(i);
            int meshInt;
            int modeInt;
            meshInt = blueSocket.meshAddress;
            modeInt = blueSocket.mode;
            List<SensorData> sensorDatas = searchSensorDataToListFromSensorAddress(meshName, meshInt, modeInt);
            if (sensorDatas == null || sensorDatas.size() == 0) {
                SensorData saveSensorData = new SensorData();
                saveSensorData.setMeshAddress(meshInt);
                saveSensorData.setAccountName(meshName);
                saveSensorData.setName("Socket" + meshInt);
                saveSensorData.setMode(modeInt);
                saveSensorData.save();
                blueSocket.name = "Socket" + meshInt;
            }
                else {
                blueSocket.name = sensorDatas.get(0).getName();
            }

        }
        sceneSockets.clear();
        // The mesh re-query runs on a new thread, so its two 2000 ms sleeps never block the
        // caller. The Disposable is not kept, so the sequence cannot be cancelled once it has
        // started, and onError ignores any failure.
        Observable.just(1)
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Integer integer) {

                        //重获取
                        Command.setCommGetGroupFromLight(0xFFFF);
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Scene requests go out as a pair with different second arguments, and the
                        // second call passes an extra 200.
                        Command.setCommGetSceneFromGroup(0xFFFF, 0xFF);
                        Command.setCommGetSceneFromGroup(0xFFFF, 0xFE, 200);
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // The scheduling listener's cache and BLE-plug flag are reset before the
                        // schedule requests, so their replies are gathered from an empty state.
                        SchedulingListener.getIntance().clearGetDataInfoCache();
                        SchedulingListener.getIntance().setIsCallByBlePlug(false);
                        Command.setCommGetScheFromGroup(0xFFFF, 0xFF);
                        Command.setCommGetScheFromGroup(0xFFFF, 0xFE, 200);

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Shows a popup sized to two thirds of the screen width and placed horizontally centred, a
     * third of the way down. A dim overlay and a close icon are added under it. For a 1080 px wide
     * screen, the width is 1080 / 3 * 2 = 720 and x is 540 - 360 = 180, which leaves 180 px on
     * each side.
     */
    private void showPopAoneLoginInfo() {
        if (guestInfoPopup == null) {
            guestInfoPopup = new PopupWindow();
        }
        FrameLayout contentLayout = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
        View popupView = LayoutInflater.from(this).inflate(R.layout.ppw_ac_main_guestmode_info, null);
        guestInfoPopup.setContentView(popupView);
        guestInfoPopup.setFocusable(true);
        guestInfoPopup.setOutsideTouchable(true);
        // Outside touches dismiss the popup only when a background drawable is set. A transparent
        // ColorDrawable meets that requirement without drawing anything.
        guestInfoPopup.setBackgroundDrawable(new ColorDrawable(0));
        guestInfoPopup.setWidth(ScreenUtils.widthPixels(this) / 3 * 2);
        // -2 is the WRAP_CONTENT value, so the popup's height follows its inflated layout.
        guestInfoPopup.setHeight(-2);
        guestInfoPopup.setAnimationStyle(R.style.LoginNameInfoAnim);
        // The base layout's full-window wrap is made visible and tinted so that it dims everything
        // behind the popup.
        getWindow().getDecorView().findViewById(R.id.id_fl_base_all_wrap).setVisibility(View.VISIBLE);
        getWindow().getDecorView().findViewById(R.id.id_fl_base_all_wrap)
                .setBackgroundColor(getResources().getColor(R.color.ac_all_window_bg_color));
        int[] location = new int[2];
        ImageView closeIcon = new ImageView(this);
        closeIcon.setImageResource(R.drawable.ic_login_name_info_delete);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ScreenUtils.dp2px(this, 30),
                ScreenUtils.dp2px(this, 30));
        params.topMargin = location[1];
        params.leftMargin = location[0];
        contentLayout.addView(closeIcon, params);
        // The dismiss listener undoes both additions. Without it, the close icon and the dim
        // overlay would stay on screen after the popup closes.
        guestInfoPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                contentLayout.removeView(closeIcon);
                getWindow().getDecorView().findViewById(R.id.id_fl_base_all_wrap).setVisibility(View.GONE);
            }
        });
        guestInfoPopup.showAtLocation(contentLayout, Gravity.NO_GRAVITY,
                ScreenUtils.widthPixels(this) / 2 - ScreenUtils.widthPixels(this) / 3,
                ScreenUtils.heightPixels(this) / 3);
    }

    /**
     * Highlights exactly one tab by setting its pressed icon and color and resetting the other
     * two. Each call rewrites all six views, so the result does not depend on the previous
     * selection.
     */
    public void choice(BottomMenu choice) {
        if (choice == BottomMenu.Light) {
            idIvLight.setImageResource(R.drawable.icon_ac_main_rb_lights_press);
            idIvScene.setImageResource(R.drawable.icon_ac_main_rb_scenes_normal);
            idIvSche.setImageResource(R.drawable.icon_ac_main_rb_scheduling_normal);
            idTvLight.setTextColor(getResources().getColor(R.color.ac_main_bottom_text_press_color));
            idTvScene.setTextColor(getResources().getColor(R.color.ac_main_bottom_text_normal_color));
            idTvSche.setTextColor(getResources().getColor(R.color.ac_main_bottom_text_normal_color));
        } else if (choice == BottomMenu.Scene) {
            idIvLight.setImageResource(R.drawable.icon_ac_main_rb_lights_normal);
            idIvScene.setImageResource(R.drawable.icon_ac_main_rb_scenes_press);
            idIvSche.setImageResource(R.drawable.icon_ac_main_rb_scheduling_normal);
            idTvLight.setTextColor(getResources().getColor(R.color.ac_main_bottom_text_normal_color));
            idTvScene.setTextColor(getResources().getColor(R.color.ac_main_bottom_text_press_color));
            idTvSche.setTextColor(getResources().getColor(R.color.ac_main_bottom_text_normal_color));
        } else if (choice == BottomMenu.Sche) {
            idIvLight.setImageResource(R.drawable.icon_ac_main_rb_lights_normal);
            idIvScene.setImageResource(R.drawable.icon_ac_main_rb_scenes_normal);
            idIvSche.setImageResource(R.drawable.icon_ac_main_rb_scheduling_press);
            idTvLight.setTextColor(getResources().getColor(R.color.ac_main_bottom_text_normal_color));
            idTvScene.setTextColor(getResources().getColor(R.color.ac_main_bottom_text_normal_color));
            idTvSche.setTextColor(getResources().getColor(R.color.ac_main_bottom_text_press_color));
        }
    }

    public void initData() {
        // The drawer's scrim reuses the dim window color that the popup overlay uses.
        idDlMenu.setScrimColor(getResources().getColor(R.color.ac_all_window_bg_color));

        // Account resolution and the database loads run on the IO scheduler. Only the final
        // POST_LIGHT_NOTIFY is posted on the main thread, which tells the pages to redraw once
        // Groups and Schedulings are filled. The pager setup below runs right away and does not
        // wait for this task.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                application = (ComLightApplication) TelinkApplication.getInstance();
                Mesh mesh = application.getMesh();
                // The live mesh's name takes precedence. The stored LoginName is used only when
                // the application has no Mesh object.
                if (mesh != null) {
                    meshName = mesh.name;
                    System.out.println(" MainActivity ===  mesh != null meshname = " + meshName + " & sp meshname = : " + SpUtils.getString("mesh_data", "LoginName"));
                    System.out.println(" MainActivity ===  mesh !=null ");
                } else {
                    meshName = SpUtils.getString("mesh_data", "LoginName");
                    System.out.println(" MainActivity ===  mesh == null meshname = " + meshName + " & sp meshname = : " + SpUtils.getString("mesh_data", "LoginName"));
                }
                if (TextUtils.equals(meshName, Mesh.AURORA_NAME)){
                    meshName=Mesh.RADIANT_NAME;
                    if (mesh != null) {
                        // The alias is also recorded on the Mesh object. A stored LoginName that
                        // matches the alias changes meshName but has no Mesh to record it on.
                        mesh.isUseAuroraNameLogin=true;
                    }
                }

                // initGroup and initSche must run after meshName is assigned, since both query by
                // it. They are also both caught internally, so onNext is always emitted.
                initGroup(); //初始化,从数据库获取组别
                initSche();  //初始化定时

                emitter.onNext(true);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        EventBus.getDefault().post(new MessageEvent(POST_LIGHT_NOTIFY_EVENT, ""));
                    }
                });

        //region  vpfragments
        fragments = new ArrayList<>();
        // A login type of "1" builds only the device and scene pages and hides the schedule tab.
        // Any other value builds all three.
        if (SpUtils.getString("mesh_data", "SP_KEY_LOGIN_TYPE_").equals("1")) {
            fragments.add(LightFragment.newInstance());
            fragments.add(SceneFragment.newInstance());
            idLlSche.setVisibility(View.GONE);
        } else {
            fragments.add(LightFragment.newInstance());
            fragments.add(SceneFragment.newInstance());
            fragments.add(SchedulingFragment.newInstance());
        }
        //endregion

        //region drawerlayout
        drawerMenus = new ArrayList<>();
        drawerMenus.add(new DrawerMenu(getResources().getString(R.string.drawer_menu_myaccount), R.drawable.ic_menu_account, 1));
        drawerMenus.add(new DrawerMenu(getResources().getString(R.string.drawer_menu_about), R.drawable.ic_menu_about, 2));
        drawerMenus.add(new DrawerMenu(getResources().getString(R.string.drawer_menu_share), R.drawable.ic_menu_share, 3));
        drawerMenus.add(new DrawerMenu(getResources().getString(R.string.ac_light_setting_newmusic), R.drawable.ic_menu_music, 4));
        drawerMenus.add(new DrawerMenu(getResources().getString(R.string.drawer_menu_setting), R.drawable.ic_menu_setting, 5));
        drawerMenus.add(new DrawerMenu(getResources().getString(R.string.drawer_menu_reset), R.drawable.ic_menu_reset, 6));
        drawerMenus.add(new DrawerMenu(getResources().getString(R.string.ac_main_menu_userg), R.drawable.ic_menu_userg, 7));
        drawerMenus.add(new DrawerMenu(getResources().getString(R.string.ac_main_menu_pp), R.drawable.ic_menu_pp, 8));
        drawerMenus.add(new DrawerMenu(getResources().getString(R.string.ac_main_menu_fq), R.drawable.ic_menu_fq, 9));
        //endregion
        // guest mode has no drawer menu entries
        if (SpUtils.getString("mesh_data", "SP_KEY_LOGIN_TYPE_").equals("1")) {
            // In guest mode the drawer keeps its title but gets an empty entry list. The grid
            // adapter below is built from this replaced list.
            drawerMenus = new ArrayList<>();
            menutitle.setText("Guest Mode");
        }
        //region 设置vp
        idVp.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }


        });
//加载所有fragment，不会重复执行fragment的方法
        idVp.setOffscreenPageLimit(3);
        idVpindicator.setViewPager(idVp);


        // The pager starts on the device page. choice is called directly because setting item 0 on
        // a fresh pager does not necessarily fire onPageSelected.
        idVp.setCurrentItem(0);
        choice(BottomMenu.Light);
        OverScrollDecoratorHelper.setUpOverScroll(idVp);
        //endregion
        //region 设置drawer展示内容
        idGvMenu.setAdapter(new ComGvAdapter<DrawerMenu>(this, R.layout.adapter_item_com_gv, drawerMenus) {
            @Override
            protected void convert(ComGvViewHolder holder, final DrawerMenu menu, int position) {
                ImageView iv = holder.getView(R.id.id_iv_adapter_com);
                TextView tv = holder.getView(R.id.id_tv_adapter_com);
                // setTextSize without a unit is in scaled pixels, so the label is 12sp.
                tv.setTextSize(12);
                int padding = ScreenUtils.dp2px(MainActivity.this, 10);
                iv.setPadding(padding, padding, padding, padding);
                holder.setImageResource(R.id.id_iv_adapter_com, menu.icon);
                holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_main_dl_content_text_color);
                holder.setText(R.id.id_tv_adapter_com, menu.name);
                holder.getConvertView().setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (menu.menuId) {
                            case 1:
                                idDlMenu.closeDrawer(Gravity.LEFT);
                                ActivityUtils.gotoActivity(MainActivity.this, AccountActivity.class, ActivityUtils.TRANSITION_SLIDE_IN_RIGHT, false);
                                break;
                            case 2:
                                idDlMenu.closeDrawer(Gravity.LEFT);
                                ActivityUtils.gotoActivity(MainActivity.this, AboutActivity.class, ActivityUtils.TRANSITION_SLIDE_IN_RIGHT, false);
                                break;
                            case 3:
                                idDlMenu.closeDrawer(Gravity.LEFT);
                                ActivityUtils.gotoActivity(MainActivity.this, ShareAmazonActivity.class, ActivityUtils.TRANSITION_SLIDE_IN_RIGHT, false);
                                // After the share page is opened, the stored login type is
                                // overwritten with "5". Any later initData treats the user as not
                                // being in guest mode, since only "1" triggers that layout.
                                SpUtils.putString("mesh_data", "SP_KEY_LOGIN_TYPE_", "5");
                                break;
                            case 4:
                                idDlMenu.closeDrawer(Gravity.LEFT);
                                // The music page opens only when both audio permissions are
                                // granted. The result arrives through onRequestPermissionsResult,
                                // which forwards it to PermissionReq.
                                PermissionReq.with(MainActivity.this)
                                        .permissions(Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.RECORD_AUDIO
                                        )
                                        .result(new PermissionResult() {
                                            @Override
                                            public void onGranted() {
                                                ActivityUtils.gotoActivity(MainActivity.this, MusicChooseActivity.class, ActivityUtils.TRANSITION_SLIDE_IN_RIGHT, false);
                                            }

                                            @Override
                                            public void onDenied() {
                                                ToastUtil.showToast("Sorry, you must open the permissions, \n otherwise music function cannot be used ");
                                            }
                                        })
                                        .request();

                                break;
                            case 5:
                                idDlMenu.closeDrawer(Gravity.LEFT);
                                ActivityUtils.gotoActivity(MainActivity.this, SettingSelectActivity.class, ActivityUtils.TRANSITION_SLIDE_IN_RIGHT, false);
                                break;
                            // Reset does not act directly. It goes through showReset and then
                            // showResetAgain before resetData runs.
                            case 6:
                                idDlMenu.closeDrawer(Gravity.LEFT);
                                showReset();
                                break;
                            case 7:
                                idDlMenu.closeDrawer(Gravity.LEFT);
                                turnToGuiActivity();
                                break;
                            case 8:
                                idDlMenu.closeDrawer(Gravity.LEFT);
                                showDialogByPrivacyPolicy();
                                break;
                            case 9:
                                idDlMenu.closeDrawer(Gravity.LEFT);
                                openFQ();
                                break;
                            case 10:
                                Toast.makeText(getApplicationContext(), "test mode", Toast.LENGTH_SHORT).show();
                                idDlMenu.closeDrawer(Gravity.LEFT);
                                ActivityUtils.gotoActivity(MainActivity.this, NTestActivity.class, ActivityUtils.TRANSITION_SLIDE_IN_RIGHT, false);
                                break;
                        }
                    }
                });
            }
        });
        // Adds the over-scroll bounce to the drawer grid, as was done for the pager.
        OverScrollDecoratorHelper.setUpOverScroll(idGvMenu);
        //endregion
    }


    /**
     * During a normal launch, each listener's start() is reached from three places: startlistener,
     * here, and again in onStart.
     */
    public void initListener() {
        LoginListener.getIntance().start();
        SceneListener.getIntance().start();
        SchedulingListener.getIntance().start();
        GroupListener.getIntance().start();
        SensorListener.getIntance().start();


        //region 下方导航菜单栏切换
        idLlLight.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                idVp.setCurrentItem(0);
            }
        });
        idLlScene.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                idVp.setCurrentItem(1);
            }
        });
        idLlSche.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                idVp.setCurrentItem(2);
            }
        });
        // onPageSelected maps page indexes 0 to 2 onto the tab highlight. With only two fragments
        // in guest mode, index 2 never occurs.
        idVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                if (i == 0) {
                    choice(BottomMenu.Light);
                } else if (i == 1) {
                    choice(BottomMenu.Scene);
                } else if (i == 2) {
                    choice(BottomMenu.Sche);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        //endregion
        idBtLogout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> emitter) {
                        for (Group group : Groups.getInstance().get()) {
                            SqlDataSave.saveGroup(meshName, group);
                        }
                        SpUtils.putBoolean("mesh_data", "AutoLogin", false);
                        emitter.onNext(true);
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) {
                                ActivityUtils.gotoActivity(MainActivity.this, LoginSelectPage1Activity.class, ActivityUtils.TRANSITION_SLIDE_LEFT, true);
                            }
                        });
            }
        });
    }

    /**
     * Replaces the Schedulings singleton with the schedules decoded from the first ScheData row of
     * meshName. Any further rows are ignored. It is called on the IO thread from initData, and any
     * exception, including malformed JSON, is logged and leaves the list empty.
     */
    public void initSche() {
        Schedulings.getInstance().clear();
        try {

            List<ScheData> schDatas;
            schDatas =
                    DataSupport.where("AccountName = ?", meshName).find(ScheData.class);
            if (schDatas != null && schDatas.size() > 0) {
                ScheData scheData = schDatas.get(0);
                if (scheData != null) {
                    String jsonSche = scheData.getJsonSche();
                    if (!TextUtils.isEmpty(jsonSche)) {

                        ShengLog.setLog("d", LOCAL_DATA_LOG_TAG, "jsonSche = " + jsonSche);
                        Gson gson = new Gson();
                        // The TypeToken keeps the List<Scheduling> element type, so Gson builds
                        // Scheduling objects.
                        Type type = new TypeToken<List<Scheduling>>() {
                        }.getType();
                        Schedulings.getInstance().clear();
                        // A JSON text of "null" decodes to null, which makes addAll throw into the
                        // catch below.
                        Schedulings.getInstance().get().addAll((List<Scheduling>) gson.fromJson(jsonSche, type));
                    }
                }
            }

        } catch (Exception e) {
            ShengLog.setLog("d", "try ---> Load sche data error = ", e.toString());
        }
    }

    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        System.out.println(" oncreate ==== : main ac ");
        // FLAG_KEEP_SCREEN_ON stops the display from sleeping while this activity is visible.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_main);
        startnotifion();
        startlistener();
        // Without a service instance this opens the welcome screen, but the rest of this method
        // still runs, including the loading overlay and initData.
        if (ComLightService.getInstance() == null) {
            ActivityUtils.gotoActivity(MainActivity.this, KWelcomActivity.class, ActivityUtils.TRANSITION_SLIDE_IN_RIGHT, true);
        }
        loading_Show();
        if (ComLightService.getInstance() != null) {
            System.out.println(" main ac ComLightService.getInstance() != null ==== ");
            System.out.println(" MainActivity ===  mode === " + ComLightService.getInstance().getMode());
            // Both branches call autoConnect. The only difference is that a mode other than 1 also
            // sets reconnecting, which lets onLightNotify close the overlay.
            if (ComLightService.getInstance().getMode() != 1) {
                System.out.println(" main ac ComLightService.getInstance().getMode() != LightAdapter.MODE_AUTO_CONNECT_MESH ==== ");
                System.out.println(" MainActivity === ComLightService.getInstance().getMode() != LightAdapter.STATUS_CONNECTED === ");
                reconnecting = true;
                LoginListener.getIntance().autoConnect();
                System.out.println(" MainActivity ===  2  mode === " + ComLightService.getInstance().getMode());
            } else {
                System.out.println(" MainActivity === ComLightService.getInstance().getMode() != LightAdapter.STATUS_CONNECTED  ELSE === ");
                LoginListener.getIntance().autoConnect();
                System.out.println(" main ac ComLightService.getInstance().getMode() != LightAdapter.MODE_AUTO_CONNECT_MESH ==== ELSE ");
            }
        } else {
            System.out.println(" comlightservice === null ");
        }
        // Registration is required for onEventBusEvent to receive the loading and menu events
        // posted from the pages and from this class.
        EventBus.getDefault().register(this);
        getVersion();
        initListener();
        initData();
    }

    /**
     * Only result code 1005 is handled. It puts the service into idle mode, shows the overlay and
     * marks reconnecting. A new connection starts only when the returned intent carries
     * isAutoConnect=true. A null intent counts as false and leaves the overlay up until another
     * event closes it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 1005) {
            System.out.println(" MainActivity ===  onActivityResult 1005 run ==== ");
            ComLightService.getInstance().idleMode(true);
            loading_Show();
            reconnecting = true;
            boolean autoConnect = data != null ? data.getBooleanExtra("isAutoConnect", false) : false;
            if (autoConnect) {
                // Cached devices are cleared before auto-connect, so the pages rebuild from what
                // the new connection reports.
                AppCache.clearAllDevices();
                loading_Show();
                loading_setMessage(getString(R.string.loading));
                LoginListener.getIntance().autoConnect();
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs on the main thread because of ThreadMode.MAIN, so posts from background threads can
     * touch the overlay safely. Event names other than the five loading and menu names are ignored
     * here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusEvent(MessageEvent messageEvent) {
        switch (messageEvent.getEventName()) {
            case OPEN_MENU_EVENT:
                idDlMenu.openDrawer(Gravity.LEFT);
                break;
            //region loading dialog
            case LOADING_SHOW_EVENT:
                loading_Show();
                loading_setMessage(messageEvent.getEventContent());
                break;
            case LOADING_SHOW_SUCCESS_EVENT:
                loading_Show();
                loading_DismissWithSuccess(messageEvent.getEventContent());
                break;
            // The failure path shows the overlay, switches it to a failure message and then
            // dismisses it straight away.
            case LOADING_SHOW_FAILURE_EVENT:
                loading_Show();
                loading_DismissWithFailure(messageEvent.getEventContent());
                loading_Dismiss();
                break;
            case LOADING_DISMISS_EVENT:
                loading_Dismiss();
                break;
            //endregion
        }
    }

    /**
     * Uses a two-press exit: a back press more than 2000 ms after the last recorded one only shows
     * a toast. For example, with a press at 10000 ms, a second press at 11500 ms (a gap of 1500)
     * saves all groups and exits, while a press at 12500 ms (a gap of 2500) toasts again. Back is
     * always consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtil.showToast(getString(R.string.all_press_the_exit_procedure_again));
                lastBackPressTime = System.currentTimeMillis();
            } else {
                for (Group group : Groups.getInstance().get()) {
                    SqlDataSave.saveGroup(meshName, group);
                }
                AppCache.appExit();
                System.out.println(" main back === isauto  : "+SpUtils.getBoolean("mesh_data", "AutoLogin"));
                ActivityUtils.closeActivity(MainActivity.this);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onLoadingBack() {
        super.onLoadingBack();
    }

    /**
     * Permission results are forwarded to PermissionReq. Without this, the music entry's onGranted
     * and onDenied callbacks would never run.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionReq.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Posts the current connection state on every resume, so pages refresh their status after
     * returning from other screens. A missing service instance is reported as disconnected.
     */
    @Override
    protected void onResume() {
        super.onResume();
        System.out.println(" main ac on resume ==== : ");
        if (ComLightService.getInstance()!=null && ComLightService.getInstance().isLogin()){
            EventBus.getDefault().post(new MessageEvent(POST_CONNECTED_EVENT,"connected"));
            System.out.println(" onresume mainac comlightservice !=null ");
        }else {
            EventBus.getDefault().post(new MessageEvent(POST_CONNECTED_EVENT,"disconnected"));
            System.out.println(" onresume mainac comlightservice ==null ");
        }
    }

    /**
     * Re-installs the listener callbacks on every start. Each callback is translated into an
     * EventBus post or an overlay update, so the pages never depend on the listeners directly.
     */
    @Override
    protected void onStart() {
        super.onStart();
        System.out.println(" mainac onstart ==== : ");
        LoginListener.getIntance().start();
        SceneListener.getIntance().start();
        SchedulingListener.getIntance().start();
        GroupListener.getIntance().start();
        SensorListener.getIntance().start();
        GroupListener.getIntance().setOnGroupListener(new GroupListener.OnGroupListener() {
            @Override
            public void onGroupChange() {
                // Group, scene and schedule-data changes all use POST_LIGHT_NOTIFY as a generic
                // redraw signal.
                EventBus.getDefault().post(new MessageEvent(POST_LIGHT_NOTIFY_EVENT, ""));
            }
        });
        SceneListener.getIntance().setOnSceneListener(new SceneListener.OnSceneListener() {
            @Override
            public void onGetScene() {
                EventBus.getDefault().post(new MessageEvent(POST_LIGHT_NOTIFY_EVENT, ""));
            }
        });
        SchedulingListener.getIntance().setScheListener(new SchedulingListener.OnSchedulingListener() {
            @Override
            public void onScheChange() {
                // Both schedule change callbacks are reported as POST_SCHE_SIZE_CHANGE.
                EventBus.getDefault().post(new MessageEvent(POST_SCHE_SIZE_CHANGE_EVENT, ""));
            }

            @Override
            public void onScheSizeChange() {
                EventBus.getDefault().post(new MessageEvent(POST_SCHE_SIZE_CHANGE_EVENT, ""));
            }

            @Override
            public void onScheGetData() {
                EventBus.getDefault().post(new MessageEvent(POST_LIGHT_NOTIFY_EVENT, ""));
            }
        });
        LoginListener.getIntance().setOnLoginListener(new LoginListener.OnLoginListener() {
            @Override
            public void onLogining() {
                loading_setMessage(getString(R.string.loading_logining));
                System.out.println(" mainactivity onLogining ==== : ");

            }

            @Override
            public void onLogined() {
                // After login, the device-count event and a "connected" state are posted, but the
                // overlay stays until onGetData.
                loading_setMessage(getString(R.string.loading_login_success));
                System.out.println(" mainactivity onLogined ==== : ");
                AppCache.sendDeviceSizeEvent();
                EventBus.getDefault().post(new MessageEvent(POST_CONNECTED_EVENT,"connected"));

            }

            @Override
            public void onConnecting() {
                loading_Show();
                loading_setMessage(getString(R.string.loading_connecting));
                System.out.println(" mainactivity loginlistener ==== : ");

            }

            @Override
            public void onConnected() {
                loading_setMessage(getString(R.string.loading_connected));
                System.out.println(" mainactivity onConnected ==== : ");
            }

            // The first full data load ends the loading sequence: it shows a success message,
            // dismisses the overlay and clears reconnecting.
            @Override
            public void onGetData() {
                AppCache.sendDeviceSizeEvent();
                loading_DismissWithSuccess(getString(R.string.loading_get_data_success));
                EventBus.getDefault().post(new MessageEvent(POST_CONNECTED_EVENT,"connected"));
                System.out.println(" mainactivity onGetData ==== : ");
                reconnecting=false;
                loading_Dismiss();
            }

            @Override
            public void onLightNotify() {
                // The light-notify work runs on a fresh thread for each notification. The overlay
                // is dismissed only while a reconnect started by this activity is pending.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        AppCache.sendDeviceSizeEvent();
                        EventBus.getDefault().post(new MessageEvent(POST_LIGHT_NOTIFY_EVENT, ""));
                        System.out.println(" mainactivity onLightNotify ==== : ");

                        if (reconnecting) {
                            loading_Dismiss();
                        }
                    }
                }).start();
            }

            @Override
            public void onPasswordError() {
                // On a password error the overlay is closed, the failure dialog is shown and a
                // "disconnected" state is posted.
                loading_Dismiss();
                showLoginFailure();
                EventBus.getDefault().post(new MessageEvent(POST_CONNECTED_EVENT,"disconnected"));
                System.out.println(" mainactivity onConnected ==== : ");
            }

            @Override
            public void onMeshOffline() {
                // Mesh offline also shows the failure dialog and idles the service, but unlike a
                // password error it posts no CONNECTED state.
                loading_Dismiss();
                showLoginFailure();
                AppCache.sendDeviceSizeEvent();
                ComLightService.getInstance().idleMode(true);
                System.out.println(" mainactivity onMeshOffline ==== : ");
            }

            @Override
            public void onLogout() {
                EventBus.getDefault().post(new MessageEvent(POST_LOGOUT_EVENT, ""));
                EventBus.getDefault().post(new MessageEvent(POST_CONNECTED_EVENT,"disconnected"));
                System.out.println(" mainactivity onLogout ==== : ");
            }

            @Override
            public void onSensorNotify() {
                AppCache.sendDeviceSizeEvent();
                EventBus.getDefault().post(new MessageEvent(POST_LIGHT_NOTIFY_EVENT, ""));
                System.out.println(" mainactivity onSensorNotify ==== : ");
            }

        });
        // Of the sensor callbacks, only the switch status check is forwarded, as a
        // SwitchPairEvent. The other callbacks do nothing here, or only log.
        SensorListener.getIntance().setSensorListener(new SensorListener.OnSensorListener() {
            @Override
            public void sensorPirGen2GroupAndTimeAndBrightness(int sensortype, int sensoraddress, int groupaddress, int brightness, int holdtime) {

            }


            @Override
            public void sensorPhotoCellluxandgroup(int sensortype, int sensoraddress, int groupaddress, int state) {

            }

            @Override
            public void sensorPirgen2Daylightspeed(int speed) {

            }

            @Override
            public void sensorPirTimeAndBrightness(int sensortype, int brightness, int delay, int status, int mode) {
                System.out.println(" MAINActivity sensorPirTimeAndBrightness run ==== ");
            }

            @Override
            public void sensorSwitchCheckStatus(int address, int mode, int meshInt, int light_status) {
                EventBus.getDefault().post(new SwitchPairEvent(POST_SWITCH_PAIR_EVENT, address, mode, meshInt, light_status));
            }

            @Override
            public void sensorDynamicSceneGetData(int sensortype, int deviceaddress, int speed, List<DynamicScene.ColorBean> dynamicColor) {

            }

            @Override
            public void sensorSceneSwitchGetData(int deviceaddress, List<Integer> sceneOrGroup, int isScene) {

            }

            @Override
            public void sensorRepeaterGetData(Calendar calendar) {

            }

            @Override
            public void sensorVoiceGetData(int library) {

            }

            @Override
            public void sensorHcmGetData(int type, int groupAddr, boolean islink, int brightness, int cct, int action) {

            }

            @Override
            public void sensorLightLuxGroupAddress(int sensortype, int lux, int groupaddress, int interval) {

            }

            @Override
            public void sensorSwitchCtrlGroupAddress(int groupaddress) {

            }
        });
    }

    public void openFQ() {
        ActivityUtils.gotoActivity(MainActivity.this, FQWebView.class, ActivityUtils.TRANSITION_SLIDE_IN_RIGHT, false);
    }

    /**
     * LitePal placeholders take string arguments, so the address is converted first. For example,
     * address 12 is bound as "12". The result may be empty, and the reset loops treat empty the
     * same as null.
     */
    public List<LightData> searchLightDataToListFromLightAddress(String meshName, int meshAddress) {
        String strMeshName = meshName;
        int MeshAddressInt = meshAddress;
        String MeshAddressString = String.valueOf(MeshAddressInt);
        List<LightData> resultList =
                DataSupport.where("AccountName = ? and meshAddress = ?", strMeshName, MeshAddressString).find(LightData.class);
        return resultList;
    }

    /**
     * The match requires account, address and mode together. A device whose mode changed therefore
     * gets no match and is given a new default-named row by the reset loops.
     */
    public List<SensorData> searchSensorDataToListFromSensorAddress(String meshName, int meshAddress, int mode) {

        System.out.println( " main serchsensordatatolistfromsensoraddress === accoutname === : "+meshName+"& sensoraddress ==== "+meshAddress+" & mode ==== : "+mode);
        String strMeshName = meshName;
        int sensorAddressInt = meshAddress;
        String MeshAddressString = String.valueOf(sensorAddressInt);

        String modeString = String.valueOf(mode);
        List<SensorData> resultList =
                DataSupport.where("AccountName = ? and meshAddress = ? and mode = ?", strMeshName, MeshAddressString, modeString).find(SensorData.class);
        return resultList;
    }




    /**
     * The listener is attached after show. Tapping OK dismisses the dialog.
     */
    public void showDialogByPrivacyPolicy() {
        DfLoginPrivacyPolicyAB dfLoginPrivacyPolicy = new DfLoginPrivacyPolicyAB();
        dfLoginPrivacyPolicy.show(getSupportFragmentManager(), null);
        dfLoginPrivacyPolicy.setOnPrivacyPolicy(new DfLoginPrivacyPolicy.OnPrivacyPolicyListener() {
            @Override
            public void onOk() {
                dfLoginPrivacyPolicy.dismiss();
            }
        });
    }

    /**
     * Builds a one-button login failure dialog that cannot be closed by an outside touch or the
     * back key, only by its button. It is shown only when this class is the top activity of the
     * running task, and otherwise it is skipped.
     */
    public void showLoginFailure() {
        Dialog loginfaildialog;


        // 获取Dialog布局
        loginfaildialog = DialogUtils.getDialog(this, R.layout.singleconfirmdialoglayout,
                DialogUtils.gravity, DialogUtils.animStyle,
                (int) AppCache.screenTwoThirdsWidth,
                DialogUtils.width);


        // 初始化控件
        TextView tvTitle1;
        TextView tvContent1;


        // The dialog's view ids come from the widget library's R class, because the layout's ids
        // are declared there.
        tvTitle1 = loginfaildialog.getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_1_1);
        tvTitle1.setTextSize(12);
        tvContent1 = loginfaildialog.getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_1_2);
        tvTitle1.setText(getString(R.string.loginfail_text_title));
        String textLoginFailedInfo = getString(R.string.loginfail_text_info_1) + getString(R.string.loginfail_text_info_2);
        tvContent1.setText(textLoginFailedInfo);

        // 设置是否可用
        loginfaildialog.setCanceledOnTouchOutside(false);

        // 屏蔽返回button
        loginfaildialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes back presses, so the button is the only way to close the
                // dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                // 默认返回 false
                return false;
            }
        });

        // 设置按钮等
        TextView ConfirmButton =
                loginfaildialog.findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_2_2);
        ConfirmButton.setText(R.string.main_iknowtxt);

        RelativeLayout confirmRL =
                loginfaildialog.findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_1_1);
        confirmRL.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginfaildialog.dismiss();
                // visitor login returns to the login screen
                if (getIntent().getIntExtra("vistorlogin",-1) == 1) {
                    ActivityUtils.gotoActivity(MainActivity.this, LoginSelectPage1Activity.class,
                            ActivityUtils.TRANSITION_SLIDE_IN_RIGHT, true);
                    SpUtils.putString("mesh_data", "SP_KEY_LOGIN_TYPE_", "5");
                    SpUtils.putBoolean("mesh_data", "AutoLogin", false);
                }
            }
        });
        // The literal must equal this class's fully qualified name. If the class is moved or
        // renamed, the check never matches and the dialog is never shown.
        if (new GetTask().isForeground(this, "com.raldazo.sheng.model.ui_main.ac.MainActivity")) {
            loginfaildialog.show();
        } else {

            System.out.println(" MainActivity ===  else ====== ");
        }

        System.out.println(" MainActivity ===  === " + getPackageName() + "MainActivity");


    }

    /**
     * Reports whether the given class name is the top activity of the first entry returned by
     * getRunningTasks(1). A null context or an empty name returns false without querying
     * ActivityManager.
     */
    public class GetTask {
        public boolean isForeground(Context context, String className) {
            if (context == null || TextUtils.isEmpty(className)) {
                return false;
            }

            ActivityManager am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            // On current Android versions getRunningTasks only lists the caller's own tasks. That
            // still covers this check, because the class compared belongs to this app.
            List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
            if (list != null && list.size() > 0) {
                ComponentName cpn = list.get(0).topActivity;
                if (className.equals(cpn.getClassName())) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Starts the five listeners as the first step of creation, before autoConnect is called in
     * onActivityCreate.
     */
    protected void startlistener() {

        LoginListener.getIntance().start();
        SceneListener.getIntance().start();
        SchedulingListener.getIntance().start();
        GroupListener.getIntance().start();
        SensorListener.getIntance().start();

    }

    public void turnToGuiActivity(){
        ActivityUtils.gotoActivity(MainActivity.this, SecendGuiActivity.class, ActivityUtils.TRANSITION_SLIDE_IN_RIGHT, false);
    }

    /**
     * First of two confirmation dialogs for a data reset. Its confirm button only opens the second
     * dialog, and back presses and outside touches are ignored.
     */
    private void showReset() {

        Dialog resetchangedialog;


        // 获取Dialog布局
        resetchangedialog = DialogUtils.getDialog(this, R.layout.reset_dialog_layout,
                DialogUtils.gravity, DialogUtils.animStyle,
                (int) AppCache.screenTwoThirdsWidth,
                DialogUtils.width);


        // 初始化控件

        TextView tvTitle2;
        TextView tvContent2;

        tvTitle2 = resetchangedialog.getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_2_1);
        tvTitle2.setText(R.string.custom_error_back_show_title);
        tvContent2 = resetchangedialog.getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_2_2);
        tvContent2.setText(R.string.reset_warning_first);

        // 设置是否可用
        resetchangedialog.setCanceledOnTouchOutside(false);

        // 屏蔽返回button
        resetchangedialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                // 默认返回 false
                return false;
            }
        });

        // 设置按钮等
        View ConfirmButton = resetchangedialog.findViewById(R.id.dialogcomfirmbtn);
        View cancelRL = resetchangedialog.findViewById(R.id.dialogcancelbtn);
        ConfirmButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetchangedialog.dismiss();
                showResetAgain();
            }
        });
        cancelRL.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetchangedialog.dismiss();
            }
        });
        resetchangedialog.show();

    }

    /**
     * Second reset confirmation with a fixed height of 130dp. Confirming shows the overlay, runs
     * resetData, posts POST_RESET_DATA so the pages clear their lists, and replaces the overlay
     * with a success message 3000 ms later.
     */
    private void showResetAgain() {

        Dialog resetchangeagaindialog;


        // 获取Dialog布局
        resetchangeagaindialog = DialogUtils.getDialog(this, R.layout.reset_dialog_layout,
                DialogUtils.gravity, DialogUtils.animStyle,
                (int) AppCache.screenTwoThirdsWidth,
                ScreenUtils.dp2px(this, 130));


        // 初始化控件

        TextView tvTitle2;
        TextView tvContent2;

        tvTitle2 = resetchangeagaindialog.getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_2_1);
        tvTitle2.setText(R.string.custom_error_back_show_title);
        tvContent2 = resetchangeagaindialog.getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_2_2);
        tvContent2.setText(R.string.reset_warning_second);

        // 设置是否可用
        resetchangeagaindialog.setCanceledOnTouchOutside(false);

        // 屏蔽返回button
        resetchangeagaindialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                // 默认返回 false
                return false;
            }
        });

        // 设置按钮等
        View ConfirmButton =
                resetchangeagaindialog.findViewById(R.id.dialogcomfirmbtn);
        View cancelRL =
                        resetchangeagaindialog.findViewById(R.id.dialogcancelbtn);
        ConfirmButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetchangeagaindialog.dismiss();

                loading_Show();
                loading_setMessage(getString(R.string.loading_ac_main_resetting_data));
                // The reset runs on the main thread, as it empties the rooms and schedules that the
                // pages' lists show. The reset event is posted on the main thread as soon as
                // resetData returns, while the success message appears 3000 ms later.
                Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> emitter) {
                        resetData();
                        emitter.onNext(true);
                    }
                })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) {
                                // handler comes from BaseActivity, and the delayed Runnable runs
                                // on the main thread.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        loading_DismissWithSuccess(getString(R.string.loading_ac_main_data_successfully_reset));
                                    }
                                },3000);
                                EventBus.getDefault().post(new MessageEvent(POST_RESET_DATA_EVENT, ""));
                            }
                        });
            }
        });
        cancelRL.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetchangeagaindialog.dismiss();
            }
        });
        resetchangeagaindialog.show();

    }

    /**
     * On API 26 and above, creates a low-importance notification channel before anything else. It
     * then assembles a custom-layout notification builder that uses the same RemoteViews for both
     * the collapsed and expanded views.
     */
    private void startnotifion(){
        System.out.println(" MainActivity ===  startnotifion === ");
        //创建通道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            System.out.println(" MainActivity ===  Build.VERSION.SDK_INT >= Build.VERSION_CODES.O === ");
            System.out.println(" MainActivity ===  BuildConfig.FLAVOR.equals(\"auroraeu\" === ");
            createNotificationChannel("Aurora", "AuroraService");
        }
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.custom_notification);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "");
        builder.setOngoing(false)
                .setPriority(NotificationCompat.PRIORITY_MAX)    //设置通知等级
                .setSmallIcon(R.mipmap.ic_launcher)              //设置通知图标
                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                .setDefaults(8)
                .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                .setCustomContentView(remoteViews)
                .setCustomBigContentView(remoteViews);
        builder.build();
    }

    //下方底部导航切换
    public enum BottomMenu {
        /**
         * Each constant corresponds to one pager page: Light is 0, Scene is 1 and Sche is 2, as
         * mapped in onPageSelected. choice() compares by identity, not by ordinal.
         */
        Light,
        Scene,
        Sche
    }
}
