/*
 * Scans for nearby mesh devices, lists each newly seen one in a grid, and moves the ones the user
 * selects into the current mesh one at a time. onActivityCreate fixes the target mesh name and
 * password and starts the first scan. onStart registers three callbacks on shared singletons: scan
 * results fill searchLights and chooseMaps, login progress drives the loading overlay, and
 * mesh-update results advance the add queue. The add button fills updataDeviceInfos from the
 * selected items, and successCount, failureCount and currentCount then walk that queue with
 * one-second delays between devices. When the queue is done, a dialog shows the totals and the
 * activity closes with result 1005 and an isAutoConnect extra.
 */
package com.raldazo.sheng.model.ui_main.ac;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.adapter.gvlv.ComGvAdapter;
import com.dalvora.adapter.gvlv.ComGvViewHolder;
import com.dalvora.utils.ActivityUtils;
import com.dalvora.utils.ScreenUtils;
import com.dalvora.utils.SpUtils;
import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.dalvora.widget.s_createdialog.DialogUtils;
import com.raldazo.sheng.appconfig.AppCache;
import com.raldazo.sheng.appconfig.ComLightApplication;
import com.raldazo.sheng.appconfig.ComLightService;
import com.raldazo.sheng.appconfig.uibase.BaseActivity;
import com.raldazo.sheng.appconfig.uicommand.Command;
import com.raldazo.sheng.appconfig.uilistener.LeScanListener;
import com.raldazo.sheng.appconfig.uilistener.LoginListener;
import com.raldazo.sheng.appconfig.uilistener.UpdataMeshListener;
import com.raldazo.sheng.model.bean.light.ComboSwitch;
import com.raldazo.sheng.model.bean.light.ComboSwitchs;
import com.raldazo.sheng.model.bean.light.Curtain;
import com.raldazo.sheng.model.bean.light.Curtains;
import com.raldazo.sheng.model.bean.light.DynamicScene;
import com.raldazo.sheng.model.bean.light.DynamicScenes;
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.bean.light.Hcl;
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
import com.raldazo.sheng.model.bean.light.SearchLight;
import com.raldazo.sheng.model.bean.light.SearchLights;
import com.raldazo.sheng.model.bean.light.Socket;
import com.raldazo.sheng.model.bean.light.Sockets;
import com.raldazo.sheng.model.bean.light.Switch;
import com.raldazo.sheng.model.bean.light.SwitchDirect;
import com.raldazo.sheng.model.bean.light.SwitchDirects;
import com.raldazo.sheng.model.bean.light.Switchs;
import com.raldazo.sheng.model.bean.light.UpdataDeviceinfos;
import com.raldazo.sheng.model.bean.light.Voice;
import com.raldazo.sheng.model.bean.light.Voices;
import com.raldazo.sheng.model.ui_sensor.pirgen2.PirGen2Hcl;
import com.raldazo.sheng.model.ui_sensor.pirgen2.PirGen2Hcls;
import com.telink.TelinkApplication;
import com.telink.bluetooth.light.deviceInfos.DeviceInfo;
import com.telink.bluetooth.light.deviceInfos.UpdataDeviceInfo;
import com.telink.bluetooth.light.enums.ConnectionStatus;
import com.telink.util.ShengLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加灯(Add light)
 */
public class AddLocatorLightActivity extends BaseActivity {
    /**
     * 标签(Label)
     */
    public static final String TAG = AddLightActivity.class.getSimpleName();
    /**
     * 列表适配器(List adapter)
     */
    private SearchLightAdapter searchAdapter;
    /**
     * 标题
     */
    private ComTitleBar titleBar;
    /**
     * Bound by ButterKnife; its background switches between the plain and the gradient style
     * depending on whether any entry in chooseMaps is true.
     */
    @BindView(R.id.id_bt_ac_add_light)
    public Button idBtAdd;
    /**
     * Grid of scanned devices; onActivityCreate sets its padding and column count from the screen
     * width before the adapter is attached.
     */
    @BindView(R.id.id_gv_ac_addlight)
    public GridView idGvLight;
    /**
     * 扫描的灯列表(Scan the list of lights)
     */
    private SearchLights searchLights;
    /**
     * 扫描用的Mesh名称和密码(Mesh name and password used for scanning)
     */
    private String scanMeshName;
    /**
     * Set from the mesh password at create time, then replaced by the default pair before the
     * first scan, and replaced again by whatever the edit screen returns; onconnectmesh writes
     * this pair into the mesh before logging in, and UpdataMeshList passes it after the target
     * pair.
     */
    private String scanPassword;
    /**
     * 被添加的灯默认的Mesh名称(The lamp being added defaults to the Mesh name)
     */
    private String meshName, meshPassword;
    /**
     * 按mesh地址记录的选中状态(Selection state by mesh address)
     */
    private Map<Integer, Boolean> chooseMaps;
    /**
     * 更新Mesh列表信息(Update the mesh list information)
     */
    private UpdataDeviceinfos updataDeviceInfos;
    /**
     * 添加的成功数量(Number of added successes)
     */
    private int successCount;
    /**
     * 添加的失败数量(Number of failed additions)
     */
    private int failureCount;
    /**
     * 添加的当前数量(The current quantity added)
     */
    private int currentCount;
    /**
     * 添加成功是否直接进入(Whether to enter directly after successful addition)
     */
    private boolean autoConnect;

    /**
     * Hint label above the grid; onActivityCreate fills it from a string resource.
     */
    @BindView(R.id.titletxt)
    public TextView titletxt;

    /**
     * 默认的MeshName和Password
     */
    private String defaultMeshName = "Radiant";
    /**
     * Fallback scan credentials that overwrite scanMeshName and scanPassword just before the first
     * scan in onActivityCreate; the target mesh name and password are not affected.
     */
    private String defaultPassword = "123";


    /**
     * Static, so the value read from the "mesh_data" preferences in onActivityCreate is shared
     * across instances and readable without an activity reference.
     */
    public static String loginName;

    public static String loginPassword;

    /**
     * Gates onconnectmesh so that only the first newly found device starts a login; onLogined sets
     * it to true, and opening the edit screen resets it to false so the next scan can log in
     * again.
     */
    boolean isLogined = false;

    /**
     * 更新mesh信息(Update mesh information)
     *
     * @param uiDeviceInfo 灯的信息(Light information)
     */
    private void UpdataMeshList(UpdataDeviceInfo uiDeviceInfo) {
        // Hands one queued device to the update listener along with the target name and password,
        // followed by the scan name and password; the outcome comes back through updataMeshComm or
        // updataMeshFailure, registered in onStart.
        UpdataMeshListener.getIntance().UpdataMeshList(uiDeviceInfo, meshName, meshPassword, scanMeshName, scanPassword);
    }

    /**
     * 添加结果(Add results)
     *
     * @param successCount 成功数量(Number of successes)
     * @param failureCount 失败数量(Number of failures)
     */
    private void showSuccessDialog(int successCount, int failureCount) {
        // Builds the result dialog from a shared single-button layout; its one button is the only
        // way out, and it leads to backtomainactivity.
        Dialog dialog = DialogUtils.getDialog(this, R.layout.singleconfirmdialoglayout);
        TextView tv1 = dialog.findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_1_1);
        TextView tv2 = dialog.findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_1_2);
        RelativeLayout bt = dialog.findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_1_1);
        tv1.setText(getString(R.string.ac_add_light_pop_info_title));
        StringBuilder builder = new StringBuilder();
        builder.append(getString(R.string.ac_add_light_pop_success_count));
        // Counts are appended after their labels on two lines; for example, two successes and one
        // failure give the success label followed by 2, a newline, then the failure label followed
        // by 1.
        builder.append(successCount);
        builder.append("\n");
        builder.append(getString(R.string.ac_add_light_pop_failure_count));
        builder.append(failureCount);
        tv2.setText(builder.toString());
        dialog.setCanceledOnTouchOutside(false);
        // Returning true consumes every key, including Back, so together with
        // setCanceledOnTouchOutside(false) the dialog can only be closed through its button.
        dialog.setOnKeyListener((dialog1, keyCode, event) -> true);
        bt.setOnClickListener((v) -> {
            backtomainactivity();
        });
        dialog.show();
    }

    public void backtomainactivity() {
        // Writes the target name and password back into the application's mesh so the next login
        // uses them; a new Mesh is created if none exists, so the assignments below never
        // dereference null.
        Mesh mesh = ((ComLightApplication) TelinkApplication.getInstance()).getMesh();
        if (mesh == null) {
            mesh = new Mesh();
        }
        mesh.name = meshName;
        mesh.password = meshPassword;
        // Re-enables the login flag, leaves idle mode and clears cached devices before handing
        // control back, so the caller starts from an empty device cache.
        LoginListener.enabledFlag = true;
        ComLightService.getInstance().idleMode(false);
        AppCache.clearAllDevices();
        Intent intent = new Intent();
        intent.putExtra("isAutoConnect", autoConnect);
        // The caller recognises result code 1005; the isAutoConnect extra tells it whether to
        // connect straight away after the add.
        setResult(1005, intent);
        ActivityUtils.closeActivity(this);
    }


    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);

        // Layout, background and status colour must be set before the ButterKnife-bound views and
        // the title bar are used below.
        setContentView(R.layout.activity_addlight);
        setBaseWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusColor(R.color.transparent);
        showComTitleBar();

        titletxt.setText(getString(R.string.fm_light_locator_device_tip));

        // Stored login name and password are read from the "mesh_data" preferences into the static
        // fields.
        loginName = SpUtils.getString("mesh_data", "LoginName");
        loginPassword = SpUtils.getString("mesh_data", "LoginPassword");

        titleBar = getComTitleBar();
        titleBar.setTitleCenter(getString(R.string.ac_add_light_add_new_devices));
        titleBar.setTitleLeftResource(com.xys.libzxing.R.drawable.ic_back);
        titleBar.setTitleRight2(getString(R.string.ac_add_light_no_devices));
        titleBar.setcentTextColor(R.color.ac_add_light_edit_tv_text_color);
        titleBar.setrightTextColor(R.color.ac_add_light_tv_tip_text_color);
        // The left item leaves exactly as Back does. The right item stops scanning, leaves idle
        // mode and opens the edit screen with request code 1003; isLogined is cleared so that the
        // rescan started in onActivityResult can log in again.
        titleBar.setOnTitleItemListener(new ComTitleBar.OnTitleItemListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.id_tv_base_titleleft) {
                    backtomainactivity();
                } else if (v.getId() == R.id.id_tv_base_titleright_2) {
                    LeScanListener.getIntance().stop();
                    ComLightService.getInstance().idleMode(false);
                    ActivityUtils.gotoActivityforResult(AddLocatorLightActivity.this, AddLightEditActivity.class, ActivityUtils.TRANSITION_SLIDE_IN_RIGHT, false, 1003);
                    isLogined = false;
                }
            }
        });

        // The button starts in the unselected style because chooseMaps is still empty.
        setRadiusBoundBackgroundOnlyNormal(idBtAdd,
                2,
                R.color.ac_all_bt_bg_box_normal_color,
                R.color.ac_all_bt_bg_inner_normal_color);
        idBtAdd.setTextColor(getResources().getColor(R.color.ac_all_bt_text_normal_color));

        int dp100 = ScreenUtils.dp2px(this, 100);
        int widthScreen = ScreenUtils.widthPixels(this);
        int dp40 = ScreenUtils.dp2px(this, 40);
        // Columns are as many whole 100dp cells as fit after subtracting 40dp, matching the 20dp
        // side padding on each side; for example, 1080px at density 3 gives (1080 - 120) / 300 = 3
        // after integer division.
        int columNumber = (widthScreen - dp40) / dp100;
        int topBottomPadding = ScreenUtils.dp2px(this, 30);
        int sidePadding = ScreenUtils.dp2px(this, 20);
        idGvLight.setPadding(sidePadding, topBottomPadding, sidePadding, topBottomPadding);
        idGvLight.setNumColumns(columNumber);
        // Created with a null list; the real list is supplied through setData once searchLights
        // exists.
        searchAdapter = new SearchLightAdapter(this, R.layout.adapter_item_com_gv, null);

        idGvLight.setAdapter(searchAdapter);
        Mesh mesh = ((ComLightApplication) TelinkApplication.getInstance()).getMesh();
        // Without a mesh there is nothing to scan or log into, so the activity finishes; the
        // return is needed because finish() does not stop the rest of this method from running.
        if (mesh == null) {
            finish();
            return;
        }
        String meshName = mesh.name;
        // When the mesh's isUseAuroraNameLogin flag is set, the constant Mesh.RADIANT_NAME
        // replaces the stored name for both the scan pair and the target pair.
        if (mesh.isUseAuroraNameLogin) {
            meshName = Mesh.RADIANT_NAME;
        }
        //扫描的mesh名设置为默认的mesh名
        scanMeshName = meshName;
        //被添加的灯的mesh设置为默认的mesh名
        this.meshName = meshName;
        // The chained assignment gives both the target and the scan password the mesh password;
        // the scan password is overwritten again a few lines below.
        this.meshPassword = this.scanPassword = mesh.password;
        searchLights = SearchLights.newInstance();
        chooseMaps = new HashMap<>();
        updataDeviceInfos = UpdataDeviceinfos.newInstance();
        autoConnect = true;
        // Every light in every group is marked OFFLINE, so no light keeps a status from before
        // this screen opened.
        for (Group g : Groups.getInstance().get()) {
            for (Light l : g.getLightList()) {
                l.status = ConnectionStatus.OFFLINE;
            }
        }
        // The adapter shares the searchLights list but only copies the map, so later changes to
        // chooseMaps appear only after another setChooseMaps call.
        searchAdapter.setData(searchLights.get());
        searchAdapter.setChooseMaps(chooseMaps);

        // Any running login is stopped before scanning; a new login is started later by
        // onconnectmesh when the first device is found.
        LoginListener.getIntance().stop();

        //扫描逻辑
        LeScanListener.getIntance().start();
        // These assignments come after the mesh values above, so the first scan uses the default
        // pair while meshName and meshPassword stay those of the current mesh.
        scanMeshName = defaultMeshName;
        scanPassword = defaultPassword;
        System.out.println(" loading mesh name ==== " + defaultMeshName);
        LeScanListener.getIntance().startScan(60, scanMeshName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1003 from the edit screen is handled, and only when it returns data;
        // otherwise the current scan and list are left as they are.
        if (requestCode == 1003) {
            if (data != null) {
                //AddLightEdit回调函数
                scanMeshName = data.getStringExtra("oldMeshName");
                scanPassword = data.getStringExtra("oldPassword");
                System.out.println(" oldname === : " + scanMeshName);
                //初始化状态
                setRadiusBoundBackgroundOnlyNormal(idBtAdd,
                        2,
                        R.color.ac_all_bt_bg_box_normal_color,
                        R.color.ac_all_bt_bg_inner_normal_color);
                idBtAdd.setTextColor(getResources().getColor(R.color.ac_all_bt_text_normal_color));
                autoConnect = true;
                //重新扫描
                searchLights.clear();
                chooseMaps.clear();
                searchAdapter.setData(searchLights.get());
                searchAdapter.setChooseMaps(chooseMaps);
                LoginListener.getIntance().stop();
                LeScanListener.getIntance().start();
                LeScanListener.getIntance().startScan(60, scanMeshName);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both singletons are stopped and their callbacks set to null, so they no longer call back
        // into this activity once it is destroyed.
        LeScanListener.getIntance().stop();
        UpdataMeshListener.getIntance().stop();
        LeScanListener.getIntance().setOnLeScanListener(null);
        UpdataMeshListener.getIntance().setOnUpdataMeshListener(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Repeats the exit steps of backtomainactivity for a Back key press, then still passes the
        // event on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Mesh mesh = ((ComLightApplication) TelinkApplication.getInstance()).getMesh();
            if (mesh == null) {
                mesh = new Mesh();
            }
            mesh.name = meshName;
            mesh.password = meshPassword;
            LoginListener.enabledFlag = true;
            ComLightService.getInstance().idleMode(false);
            AppCache.clearAllDevices();
            Intent intent = new Intent();
            intent.putExtra("isAutoConnect", autoConnect);
            setResult(1005, intent);
            ActivityUtils.closeActivity(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Called for each advertisement; a device can be reported many times, so all list work is
        // keyed by mesh address.
        LeScanListener.getIntance().setOnLeScanListener(new LeScanListener.OnLeScanListener() {
            @Override
            public void onLeScan(DeviceInfo deviceInfo) {
                //mac地址(mac address)
                String mac = deviceInfo.macAddress;
                //mesh地址(mesh address)
                int meshAddress = deviceInfo.meshAddress;
                //灯的类型(Light type)
                int uuid = deviceInfo.productUUID;
                //灯的状态(Lamp status)
                int status = deviceInfo.status;
                //当前的MeshName
                String meshname = deviceInfo.meshName;
                try {
                    // Only the first sighting of a mesh address builds a SearchLight, names it and
                    // tries to log in; repeat sightings skip straight to the map and adapter
                    // refresh below.
                    if (!searchLights.contains(meshAddress)) {
                        SearchLight searchLight = new SearchLight();
                        searchLight.meshAddress = meshAddress;
                        searchLight.macAddress = mac;
                        searchLight.meshName = meshname;
                        searchLight.mode = uuid;
                        // Linear search from the raw status integer to the enum value; if nothing
                        // matches, the field keeps SearchLight's default, and if several values
                        // match, the last one wins.
                        ConnectionStatus[] connectionStatuss = ConnectionStatus.values();
                        for (int i = 0; i < connectionStatuss.length; i++) {
                            if (connectionStatuss[i].getValue() == status) {
                                searchLight.status = connectionStatuss[i];
                            }
                        }
                        // Called only after mode and status are filled in.
                        searchLight.updateIcon();
                        // The mesh address is looked up in each saved device collection so that a
                        // device saved earlier shows its saved name instead of a generated one.
                        Light light = Lights.getInstance().getByMeshAddress(meshAddress);
                        Switch sw = Switchs.getInstance().getByMeshAddress(meshAddress);

                        /*
                        Infrared sensor(红外线传感器)
                         */
                        Pir pir = Pirs.getInstance().getByMeshAddress(meshAddress);
                        PirGen2Hcl pirgen2hcl = PirGen2Hcls.getInstance().getByMeshAddress(meshAddress);

                        PirScene pirScene = PirScenes.getInstance().getByMeshAddress(meshAddress);

                        /*
                        sensor(微波传感器)
                         */
                        MicrowavePir microPir = MicrowavePirs.getInstance().getByMeshAddress(meshAddress);

                        ComboSwitch comboSwitch = ComboSwitchs.getInstance().getByMeshAddress(meshAddress);

                        SceneSwitch sceneSwitch = SceneSwitchs.getInstance().getByMeshAddress(meshAddress);

                        Hcl hcl = Hcls.getInstance().getByMeshAddress(meshAddress);
                        /*
                        Light sensor(光线传感器)
                        */
                        LightSensor lightSensor = LightSensors.getInstance().getByMeshAddress(meshAddress);
                        /*
                        Dynamic scene switch (动态场景开关)
                         */
                        DynamicScene dynamicScene = DynamicScenes.getInstance().getByMeshAddress(meshAddress);
                        /*
                        Socket(智能插座)
                         */
                        Socket socket = Sockets.getInstance().getByMeshAddress(meshAddress);
                        /*
                        窗帘(Curtains)
                         */
                        Curtain curtain = Curtains.getInstance().getByMeshAddress(meshAddress);

                        Voice voice = Voices.getInstance().getByMeshAddress(meshAddress);
                        /*
                        信号增强器(Signal enhancer)
                         */
                        Repeater repeater = Repeaters.getInstance().getByMeshAddress(meshAddress);

                        //未保存过的设备按类型生成名称(Unsaved devices get a name by type)
                        if (light == null && sw == null && pir == null && comboSwitch == null
                                && sceneSwitch == null && hcl == null && lightSensor == null
                                && dynamicScene == null && socket == null && curtain == null
                                && voice == null && repeater == null && pirgen2hcl == null
                                && pirScene == null && microPir == null) {
                            switch (searchLight.mode) {
                                case 48:
                                    searchLight.name = "C" + searchLight.meshAddress;
                                    break;
                                case 49:
                                    searchLight.name = "V" + searchLight.meshAddress;
                                    break;
                                case 31:
                                    searchLight.name = "S" + searchLight.meshAddress;
                                    break;
                                case 33:
                                    searchLight.name = "S" + searchLight.meshAddress;
                                    break;
                                case 34:
                                    searchLight.name = "S" + searchLight.meshAddress;
                                    break;
                                case 44:
                                    // For this mode and the three similar cases below, one more
                                    // collection outside the fifteen above is checked; a saved
                                    // name there wins, otherwise the prefix form is used.
                                    PhotoCellPir photoCellPir = PhotoCellPirs.getInstance().getByMeshAddress(meshAddress);
                                    if (photoCellPir != null) {
                                        searchLight.name = photoCellPir.name;
                                    } else {
                                        searchLight.name = "PP" + searchLight.meshAddress;
                                    }
                                    break;
                                case 37:
                                case 39:
                                    searchLight.name = "D" + searchLight.meshAddress;
                                    break;
                                case 38:
                                case 46:
                                case 51:
                                    searchLight.name = "R" + searchLight.meshAddress;
                                    break;
                                case 97:
                                case 98:
                                case 100:
                                case 101:
                                case 102:
                                case 104:
                                case 105:
                                case 106:
                                case 108:
                                    searchLight.name = "K" + searchLight.meshAddress;
                                    break;
                                case 32:
                                case 58:
                                    searchLight.name = "P" + searchLight.meshAddress;
                                    break;
                                case 41:
                                    searchLight.name = "Socket" + searchLight.meshAddress;
                                    break;
                                case 55:
                                    searchLight.name = "HD" + searchLight.meshAddress;
                                    break;
                                case 36:
                                    searchLight.name = "Lux" + searchLight.meshAddress;
                                    break;
                                case 35:
                                    searchLight.name = "H" + searchLight.meshAddress;
                                    break;
                                case 54:
                                    searchLight.name = "PDH" + searchLight.meshAddress;
                                    break;
                                case 61:
                                    searchLight.name = "TP" + searchLight.meshAddress;
                                    break;
                                case 60:
                                    searchLight.name = "MP" + searchLight.meshAddress;
                                    break;
                                case 63:
                                    PhotoCell photoCell = PhotoCells.getInstance().getByMeshAddress(meshAddress);
                                    if (photoCell != null) {
                                        searchLight.name = photoCell.name;
                                    } else {
                                        searchLight.name = "PC" + searchLight.meshAddress;
                                    }
                                    break;
                                case 201:
                                    SceneSocket sceneSocket = SceneSockets.getInstance().getByMeshAddress(meshAddress);
                                    if (sceneSocket != null) {
                                        searchLight.name = sceneSocket.name;
                                    } else {
                                        searchLight.name = "Socket" + searchLight.meshAddress;
                                    }
                                    break;
                                case 45:
                                case 52:
                                case 53:
                                case 56:
                                    SwitchDirect directSwitch = SwitchDirects.getInstance().getByMeshAddress(meshAddress);
                                    if (directSwitch != null) {
                                        searchLight.name = directSwitch.name;
                                    } else {
                                        searchLight.name = "SD" + searchLight.meshAddress;
                                    }
                                    break;
                                default:
                                    searchLight.name = "L" + searchLight.meshAddress;
                                    break;
                            }
                        } else if (sw != null) {
                            searchLight.name = sw.name;
                        } else if (pir != null) {
                            searchLight.name = pir.name;
                        } else if (pirgen2hcl != null) {
                            searchLight.name = pirgen2hcl.name;
                        } else if (microPir != null) {
                            searchLight.name = microPir.name;
                        } else if (pirScene != null) {
                            searchLight.name = pirScene.name;
                        } else if (comboSwitch != null) {
                            searchLight.name = comboSwitch.name;
                        } else if (sceneSwitch != null) {
                            searchLight.name = sceneSwitch.name;
                        } else if (hcl != null) {
                            searchLight.name = hcl.name;
                        } else if (lightSensor != null) {
                            searchLight.name = lightSensor.name;
                        } else if (dynamicScene != null) {
                            searchLight.name = dynamicScene.name;
                        } else if (socket != null) {
                            searchLight.name = socket.name;
                        } else if (curtain != null) {
                            searchLight.name = curtain.name;
                        } else if (voice != null) {
                            searchLight.name = voice.name;
                        } else if (repeater != null) {
                            searchLight.name = repeater.name;
                        } else if (light != null) {
                            searchLight.name = light.name;
                        }
                        // The device is added before onconnectmesh runs, because that method
                        // returns without doing anything while the list is empty.
                        searchLights.add(searchLight);

                        System.out.println(" TRY ==== :");
                        onconnectmesh();
                    }
                } catch (Exception e) {
                    ShengLog.setLog(TAG, "Try-->", e.toString());
                }
                // New addresses start unselected; an address already in the map keeps its value,
                // so repeated advertisements never clear a selection.
                if (!chooseMaps.containsKey(meshAddress)) {
                    chooseMaps.put(meshAddress, false);
                }
                // The adapter is refreshed on every scan callback, including repeats, which also
                // recopies the selection map.
                if (searchAdapter != null) {
                    searchAdapter.setData(searchLights.get());
                    searchAdapter.setChooseMaps(chooseMaps);
                }
            }

            /**
             * 扫描完成(Scan complete)
             */
            @Override
            public void onLeScanComplete() {
                System.out.println(" scan complete === : ");
            }

            @Override
            public void onLeScanTimeOut() {
                System.out.println("TIME OUT === ");
            }
        });

        // These callbacks advance the add queue; currentCount is the index of the next device in
        // updataDeviceInfos, and it only grows on success or after a device's third failure.
        UpdataMeshListener.getIntance().setOnUpdataMeshListener(new UpdataMeshListener.OnUpdataMeshListener() {
            @Override
            public void updataMeshComm(DeviceInfo deviceInfo) {
                //成功处理
                System.out.println("UPDATAMESHCOMM === : ");
                // A success moves the queue forward and counts toward the totals shown in the
                // result dialog.
                currentCount++;
                successCount++;
                //1.查询该设备地址是否有数据(Query whether the device address has data)
                UpdataDeviceInfo uiDeviceInfo = updataDeviceInfos.getByMeshAddress(deviceInfo.meshAddress);
                // Setting v marks the device as done, so a later failure report for the same
                // address is ignored by updataMeshFailure.
                if (uiDeviceInfo != null) {
                    if (!uiDeviceInfo.v) {
                        uiDeviceInfo.v = true;
                    }
                }
                // If the reported address is already in the allocated set, a new address is taken
                // from LoginListener and a change-address command is sent with the device's MAC;
                // otherwise the address is added to the allocated set.
                if (LoginListener.getIntance().allocatedAddresses.contains(deviceInfo.meshAddress)) {
                    System.out.println(" LoginListener.getIntance().mAllocDeviceAddress.contains(deviceInfo.meshAddress === : ");
                    int meshAddress = LoginListener.getIntance().getDeviceAddress(LoginListener.getIntance().allocatedAddresses);
                    Command.setCommChangeMeshAddress(deviceInfo.meshAddress, deviceInfo.macAddress, meshAddress);
                } else {
                    System.out.println(" ELSE === ");
                    LoginListener.getIntance().allocatedAddresses.add(deviceInfo.meshAddress);
                }
                //2.更新列表
                if (searchLights.contains(deviceInfo.meshAddress)) {
                    System.out.println("mSearchLights.contains(deviceInfo.meshAddress) === ");
                    SearchLight searchLight = searchLights.getByMeshAddress(deviceInfo.meshAddress);
                    searchLights.remove(searchLight);

                    if (chooseMaps.containsKey(deviceInfo.meshAddress)) {
                        System.out.println(" mChooseMaps.containsKey(deviceInfo.meshAddress) ===  ");
                        chooseMaps.remove(deviceInfo.meshAddress);
                        if (searchAdapter != null) {
                            System.out.println(" adapterSearch != null ===  ");
                            searchAdapter.setData(searchLights.get());
                            searchAdapter.setChooseMaps(chooseMaps);
                            // Any remaining true entry means something is still selected, which
                            // keeps the button in its highlighted style.
                            boolean isChoose = false;
                            for (int index : chooseMaps.keySet()) {
                                if (chooseMaps.get(index)) {
                                    isChoose = true;
                                    break;
                                }
                            }
                            if (isChoose) {
                                System.out.println(" isChoose ===  ");
                                setRadiusBoundLinearBackgroundOnlyNormal(idBtAdd,
                                        1,
                                        R.color.ac_all_bt_bg_start_press_color,
                                        R.color.ac_all_bt_bg_center_press_color,
                                        R.color.ac_all_bt_bg_end_press_color);
                                idBtAdd.setTextColor(getResources().getColor(R.color.ac_all_bt_text_press_color));
                            } else {
                                System.out.println(" ELSE === ");
                                setRadiusBoundBackgroundOnlyNormal(idBtAdd,
                                        2,
                                        R.color.ac_all_bt_bg_box_normal_color,
                                        R.color.ac_all_bt_bg_inner_normal_color);
                                idBtAdd.setTextColor(getResources().getColor(R.color.ac_all_bt_text_normal_color));
                            }
                        }
                    }
                }
                //3.递归过程
                if (currentCount < updataDeviceInfos.size() && (successCount + failureCount) < updataDeviceInfos.size()) {
                    System.out.println(" mCurrentCount < mUpDataLights.size() && (mSuccessCount + mFailureCount) < mUpDataLights.size() === ");
                    loading_setMessage(getString(R.string.loading_ac_add_light_change_count) + currentCount);
                    // Clears every runnable pending on this handler, including a pending retry or
                    // a flash reset posted from onViewItemClicked, so only one next step is
                    // queued.
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            System.out.println("RUN === ");
                            // The size is checked again when the runnable fires, so a queue
                            // cleared during the delay is never indexed past its end.
                            if (updataDeviceInfos.size() > currentCount) {
                                System.out.println(" mUpDataLights.size() > mCurrentCount  === ");
                                UpdataMeshList(updataDeviceInfos.get(currentCount));
                            }
                        }
                    }, 1000);
                } else {
                    System.out.println("ELSE === ");
                    // After one second the overlay is dismissed, idle mode is left and the update
                    // listener is stopped before the result dialog appears.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //成功逻辑
                            loading_DismissWithSuccess(getString(R.string.loading_ac_add_light_lights_added_successfully));
                            ComLightService.getInstance().idleMode(false);
                            UpdataMeshListener.getIntance().stop();
                            showSuccessDialog(successCount, failureCount);
                        }
                    }, 1000);
                }
            }

            @Override
            public void updataMeshFailure(DeviceInfo deviceInfo) {
                //失败逻辑
                //1.失败次数自增
                System.out.println("MESHFAILURE RUN === : ");
                // Failures count only for addresses still in the list and while the index is
                // within the queue.
                if (searchLights.contains(deviceInfo.meshAddress)) {
                    if (currentCount < updataDeviceInfos.size()) {
                        System.out.println(" FAILURE 1 === :");
                        UpdataDeviceInfo uiDeviceInfo = updataDeviceInfos.getByMeshAddress(deviceInfo.meshAddress);
                        if (uiDeviceInfo != null) {
                            System.out.println(" FAUILURE !=NULL DEVICE HOLDER === ");
                            // v is already true when this device succeeded earlier, so a late
                            // failure report changes nothing.
                            if (uiDeviceInfo.v) {
                                System.out.println("IF ISUPDATACOMPLETE ==== : ");
                            } else {
                                System.out.println("FAUILURE ELSE === : ");
                                // u counts failed attempts. Below three, the same device is
                                // retried after one second because currentCount is unchanged; on
                                // the third failure it is counted as failed and the queue moves
                                // on, so after u reaches 1 and 2 with retries, 3 ends it.
                                uiDeviceInfo.u++;
                                if (uiDeviceInfo.u >= 3) {
                                    //4.自增失败数量
                                    failureCount++;
                                    //5.当前数量递增
                                    currentCount++;
                                    //6.递归添加
                                    if (currentCount < updataDeviceInfos.size() && (successCount + failureCount) < updataDeviceInfos.size()) {
                                        handler.removeCallbacksAndMessages(null);
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (updataDeviceInfos.size() > currentCount) {
                                                    UpdataMeshList(updataDeviceInfos.get(currentCount));
                                                }
                                            }
                                        }, 1000);
                                    } else {
                                        // Unlike the success path, this finish runs immediately
                                        // instead of after a one-second delay.
                                        ComLightService.getInstance().idleMode(false);
                                        UpdataMeshListener.getIntance().stop();
                                        loading_DismissWithSuccess(getString(R.string.loading_ac_add_light_lights_added_successfully));
                                        showSuccessDialog(successCount, failureCount);
                                    }
                                } else {
                                    handler.removeCallbacksAndMessages(null);
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (updataDeviceInfos.size() > currentCount) {
                                                UpdataMeshList(updataDeviceInfos.get(currentCount));
                                            }
                                        }
                                    }, 1000);
                                }
                            }
                        }
                    }
                }
            }
        });

        // Login progress is shown through the loading overlay: it is shown while connecting,
        // updated while logging in, and dismissed on login, on mesh offline, or on a password
        // error.
        LoginListener.getIntance().setOnLoginListener(new LoginListener.OnLoginListener() {
            @Override
            public void onConnected() {
                loading_setMessage(getString(R.string.loading_connected));
                System.out.println(" connected === : ");
            }

            @Override
            public void onConnecting() {
                loading_Show();
                loading_setMessage(getString(R.string.loading_connecting));
                System.out.println(" connecting === : ");
            }

            @Override
            public void onGetData() {
                //获取数据中(Getting data)
                System.out.println(" onGetData === : ");
            }

            @Override
            public void onLightNotify() {
                //灯通知数据回来了
                System.out.println(" onLightNotify === : ");
            }

            @Override
            public void onLogined() {
                loading_setMessage(getString(R.string.loading_login_success));
                System.out.println(" onLogined ===  ");
                loading_Dismiss();
                // Once set, onconnectmesh starts no further logins for later devices.
                if (!isLogined) {
                    isLogined = true;
                }
            }

            @Override
            public void onLogining() {
                loading_setMessage(getString(R.string.loading_logining));
                //登录中(Logging in)
                System.out.println(" LOGIN ==== : ");
            }

            @Override
            public void onLogout() {
                System.out.println(" connected === : ");
            }

            @Override
            public void onMeshOffline() {
                System.out.println(" onMeshOffline === : ");
                loading_Dismiss();
            }

            @Override
            public void onPasswordError() {
                System.out.println(" onPasswordError === : ");
                // A wrong password ends the screen through the same exit as the back button, still
                // returning result 1005.
                loading_DismissWithFailure(getString(R.string.loading_login_fail));
                backtomainactivity();
            }

            @Override
            public void onSensorNotify() {
                System.out.println(" onSensorNotify === : ");
            }
        });

    }

    /**
     * 添加灯(Add Light)
     */
    @OnClick(R.id.id_bt_ac_add_light)
    public void onViewClickedByAdd() {
        //1.初始化
        successCount = failureCount = currentCount = 0;
        updataDeviceInfos.clear();
        //2.停掉扫描
        LeScanListener.getIntance().stop();
        LoginListener.getIntance().stop();
        //3.获取选中的数据
        for (SearchLight searchLight : searchLights.get()) {
            if (searchLight.isChoose) {
                UpdataDeviceInfo uiDeviceInfo = new UpdataDeviceInfo();
                uiDeviceInfo.meshAddress = searchLight.meshAddress;
                uiDeviceInfo.macAddress = searchLight.macAddress;
                uiDeviceInfo.v = false;
                uiDeviceInfo.u = 0;
                updataDeviceInfos.add(uiDeviceInfo);
            }
        }
        // With nothing selected, a snackbar is shown and no update is started.
        if (updataDeviceInfos == null || updataDeviceInfos.size() == 0) {
            showSnackBar(R.string.custom_please_choose_one_device);
        } else {
            // Idle mode is turned on before the updates; both finish paths and backtomainactivity
            // turn it off again.
            ComLightService.getInstance().idleMode(true);
            // After two seconds the update listener starts and the first queued device (index 0)
            // is sent; the remaining devices follow through the callbacks above.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    UpdataMeshListener.getIntance().start();
                    UpdataMeshList(updataDeviceInfos.get(currentCount));
                }
            }, 2000);
            // The overlay appears at once, showing count 0 until the first result arrives.
            loading_Show();
            loading_setMessage(getString(R.string.loading_ac_add_light_change_count) + currentCount);
        }
    }

    /**
     * Grid view click event
     *
     * @param position location
     */
    @OnItemClick(R.id.id_gv_ac_addlight)
    public void onViewItemClicked(int position) {
        // The item's isChoose and its map entry are flipped together on each click, so they stay
        // in step; every listed address already got a map entry in onLeScan.
        final SearchLight light = searchAdapter.getItem(position);
        light.isChoose = !light.isChoose;
        int key = light.meshAddress;
        //改变背景的状态(Change the background state)
        boolean itemChoose = chooseMaps.get(key);
        if (itemChoose) {
            chooseMaps.put(key, false);
        } else {
            chooseMaps.put(key, true);
        }
        // Any true value in the map puts the button into the highlighted gradient style; otherwise
        // it goes back to the plain style.
        boolean isChoose = false;
        for (int index : chooseMaps.keySet()) {
            if (chooseMaps.get(index)) {
                isChoose = true;
                break;
            }
        }
        searchAdapter.setChooseMaps(chooseMaps);
        if (isChoose) {
            setRadiusBoundLinearBackgroundOnlyNormal(idBtAdd,
                    1,
                    R.color.ac_all_bt_bg_start_press_color,
                    R.color.ac_all_bt_bg_center_press_color,
                    R.color.ac_all_bt_bg_end_press_color);
            idBtAdd.setTextColor(getResources().getColor(R.color.ac_all_bt_text_press_color));
            System.out.println(" isChoose ==== : " + isChoose);
            System.out.println(" is choose === : ");
        } else {
            setRadiusBoundBackgroundOnlyNormal(idBtAdd,
                    2,
                    R.color.ac_all_bt_bg_box_normal_color,
                    R.color.ac_all_bt_bg_inner_normal_color);
            idBtAdd.setTextColor(getResources().getColor(R.color.ac_all_bt_text_normal_color));
        }
        // Only a click that selects the item makes the device flash, so it can be identified; a
        // deselecting click sends no commands.
        if (light.isChoose) {
            //如果该项被点击，进行逻辑判断闪烁
            loading_Show();
            loading_setMessage(getString(R.string.loading));
            // Lights are switched on and then set to brightness 0 and 100 three times; relays and
            // sockets are turned on and off three times; any other device gets a single flashing
            // command with a count of 3. Each command passes 600 as its last argument.
            if (light.isLight()) {
                //如果为灯
                Command.setCommOpenLight(light.meshAddress, 200);
                for (int index = 0; index < 3; index++) {
                    Command.setCommLum(light.meshAddress, 0, 600);
                    Command.setCommLum(light.meshAddress, 100, 600);
                }
            } else if (light.isRelay() || light.isSocket()) {
                for (int index = 0; index < 3; index++) {
                    Command.setCommOpenBlePlug(light.meshAddress, 600);
                    Command.setCommCloseBlePlug(light.meshAddress, 600);
                }
            } else {
                Command.setCommFlashing(light.meshAddress, 3, 600);
            }
            //闪烁结束后重新开灯
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loading_Dismiss();
                    Command.setCommOpenLight(light.meshAddress, 500);
                }
            }, 3900);
        }
    }

    /**
     * Starts a login only while isLogined is false and at least one device is listed. It writes
     * the scan pair into the application's mesh (or into a new local Mesh if none exists) before
     * asking LoginListener to auto-connect.
     */
    public void onconnectmesh() {

        if (!isLogined) {
            if (searchLights.isEmpty()) {
                return;
            }
            LoginListener.getIntance().start();
            loading_Show();
            loading_setMessage(getString(R.string.loading_logining));
            Mesh mesh = ((ComLightApplication) TelinkApplication.getInstance()).getMesh();
            if (mesh == null) {
                mesh = new Mesh();
            }
            mesh.name = scanMeshName;
            mesh.password = scanPassword;
            LoginListener.getIntance().autoConnectAndUpdate();
        }
    }

    /**
     * Grid adapter that draws each SearchLight with its name, its icon and a selection marker
     * taken from its own copy of the selection map.
     */
    class SearchLightAdapter extends ComGvAdapter<SearchLight> {
        /**
         * 选中的设备(selected devices)
         */
        private Map<Integer, Boolean> chooseMaps;

        {
            // The instance initializer ensures the map exists before setChooseMaps or convert can
            // touch it.
            chooseMaps = new HashMap<>();
        }

        public SearchLightAdapter(Context context, int layoutId, List<SearchLight> maps) {
            super(context, layoutId, maps);
        }

        @Override
        protected void convert(ComGvViewHolder holder, SearchLight item, int position) {
            holder.setText(R.id.id_tv_adapter_com, item.name);
            holder.setImageResource(R.id.id_iv_adapter_com, item.icon);
            int meshAddress = item.meshAddress;
            // A true entry shows the check image and the pressed text colour; every address
            // reaching the grid got an entry in onLeScan before the adapter was refreshed.
            if (chooseMaps.get(meshAddress)) {
                holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_press_color);
                holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.VISIBLE);
            } else {
                holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_normal_color);
                holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.GONE);
            }
        }

        void setChooseMaps(Map<Integer, Boolean> chooseMaps) {
            // The entries are copied rather than the reference kept, and notifyDataSetChanged
            // redraws the grid with the new selection state.
            this.chooseMaps.clear();
            this.chooseMaps.putAll(chooseMaps);
            notifyDataSetChanged();
        }
    }

}
