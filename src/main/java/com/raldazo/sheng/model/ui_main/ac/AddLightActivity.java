/*
 * Finds mesh devices that advertise under a chosen network name, shows them in a grid where the
 * user picks some, and then moves the picked devices one by one into the current mesh. On creation
 * the screen reads the current mesh credentials as the target and starts a scan under a default
 * network name. onStart registers scan and update callbacks, which share state with the click
 * handlers: the found-device list, the selection map, the update queue and its counters. After the
 * add button builds the queue, each success or failure callback moves the queue forward and posts
 * the next step on the handler one second later. When every queued device is counted, a summary
 * dialog appears, and its button writes the new credentials and returns result 1005 to the caller.
 */
package com.raldazo.sheng.model.ui_main.ac;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
 * Scan callbacks fill the grid, and update callbacks drain a queue of selected devices. The work
 * moves between them only through the fields below, so their order of use matters.
 */
public class AddLightActivity extends BaseActivity {

    /**
     * Used as the log tag when building a scanned entry throws.
     */
    public static final String TAG = AddLightActivity.class.getSimpleName();

    /**
     * Refilled from the stored "LoginName" value each time the screen is created. Being static, it
     * keeps its value after this activity is gone.
     */
    public static String meshLoginName;

    //    扫描时使用的默认网络名和密码
    private String defaultMeshName = "Radiant";
    /**
     * These two defaults are copied into oldMeshName and oldPassword at the end of
     * onActivityCreate, so the first scan looks for devices still on the default network rather
     * than on the user's mesh.
     */
    private String defaultPassword = "123";


    //    title
    private ComTitleBar titleBar;

    //    button
    @BindView(R.id.id_bt_ac_add_light)
    public Button idBtAdd;
    //    gridview
    @BindView(R.id.id_gv_ac_addlight)
    public GridView idGvLight;

    /**
     * Devices found by the scan that are not yet moved, looked up by mesh address. An entry is
     * removed as soon as its device is moved successfully.
     */
    private SearchLights searchLights;
    private SearchLightAdapter lightAdapter;
    /**
     * Maps mesh address to selected flag. Every scanned address gets an entry set to false. The
     * adapter keeps its own copy, so after any change the map must be passed again through
     * setCheckedMap.
     */
    private Map<Integer, Boolean> checkedMap;

    /**
     * Source credentials: the ones the scanned devices use now. The scan filters on this name, and
     * both values go with each update request so the device can be reached.
     */
    private String oldMeshName;
    private String oldPassword;
    /**
     * Target credentials the moved devices receive. They come from the application mesh, and the
     * name is swapped for Mesh.RADIANT_NAME when isUseAuroraNameLogin is set.
     */
    private String meshName;
    private String meshPassword;


    /**
     * Queue of selected devices, rebuilt on every add click. Field v becomes true once a device
     * succeeds, and field u counts its failed attempts up to 3.
     */
    private UpdataDeviceinfos updataDevices;
    private int successCount;
    private int failureCount;
    /**
     * updateIndex is the queue position of the device being moved. It advances after a success or
     * after a device's third failure, while the two counts add up to the queue size when the run
     * is done.
     */
    private int updateIndex;
    /**
     * Set to true on creation and after each rescan, and returned to the caller as the
     * "isAutoConnect" extra on every exit path.
     */
    private boolean isAutoConnect;

    /**
     * Held so backtomainactivity can dismiss the summary dialog before closing.
     */
    private Dialog dialog;

    /**
     * Sends one queued device to UpdataMeshListener with both credential pairs. The outcome
     * arrives later through updataMeshComm or updataMeshFailure, which decide what is sent next.
     */
    private void UpdataMeshList(UpdataDeviceInfo updataDeviceInfo) {
        UpdataMeshListener.getIntance().UpdataMeshList(updataDeviceInfo, meshName, meshPassword, oldMeshName, oldPassword);
    }

    /**
     * Shows the outcome in two lines. For example, 3 successes and 1 failure give the success
     * label followed by 3, a newline, then the failure label followed by 1. Taps outside do
     * nothing, and the key listener returns true for every key including Back, so only the
     * dialog's button can leave, through backtomainactivity.
     */
    private void showSuccessDialog(int successCount, int failureCount) {
        dialog = DialogUtils.getDialog(this, R.layout.singleconfirmdialoglayout);
        TextView idTv11 = dialog.findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_1_1);
        TextView idTv12 = dialog.findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_1_2);
        RelativeLayout idBt11 = dialog.findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_1_1);

        idTv11.setText(getString(R.string.ac_add_light_pop_info_title));
        idTv12.setText(getString(R.string.ac_add_light_pop_success_count) + successCount + "\n" + getString(R.string.ac_add_light_pop_failure_count) + failureCount );
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });
        idBt11.setOnClickListener(view -> backtomainactivity());
        dialog.show();
    }
    /**
     * Final exit after a run. It writes the target name and password into the application mesh,
     * sets LoginListener.enabledFlag, calls idleMode(false), clears all cached devices from
     * AppCache, and returns result 1005 with the isAutoConnect extra.
     */
    public void backtomainactivity() {
        if(dialog!=null)
            dialog.dismiss();
        Mesh mesh = ((ComLightApplication)TelinkApplication.getInstance()).getMesh();
        if (mesh == null) {
            mesh = new Mesh();
        }
        mesh.name = meshName;
        mesh.password = meshPassword;
        LoginListener.enabledFlag = true;
        ComLightService.getInstance().idleMode(false);
        AppCache.clearAllDevices();

        Intent intent = new Intent();
        intent.putExtra("isAutoConnect", isAutoConnect);
        setResult(1005, intent);
        ActivityUtils.closeActivity(this);
    }


    /**
     * Sets up the title bar, the add button and the grid, loads the target credentials, resets the
     * scan state and starts a scan under the default network. Listener callbacks are not set here;
     * onStart registers them.
     */
    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.activity_addlight);
        System.out.println(" addlightactivity === ");
//        背景
        setBaseWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusColor(R.color.transparent);
        showComTitleBar();
        // Read from the "mesh_data" preferences on every creation.
        meshLoginName = SpUtils.getString("mesh_data", "LoginName");
        titleBar = getComTitleBar();
        titleBar.setTitleCenter(getString(R.string.ac_add_light_add_new_devices));
        titleBar.setTitleLeftResource(com.xys.libzxing.R.drawable.ic_back);
        titleBar.setTitleRight2(getString(R.string.ac_add_light_no_devices));
        titleBar.setcentTextColor(R.color.ac_add_light_edit_tv_text_color);
        titleBar.setrightTextColor(R.color.ac_add_light_tv_tip_text_color);
        // Left title item stops scanning and closes with result 1005, the same as the Back key.
        // The right item stops scanning and opens AddLightEditActivity with request 1003. The
        // credentials it returns are picked up in onActivityResult.
        titleBar.setOnTitleItemListener(new ComTitleBar.OnTitleItemListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.id_tv_base_titleleft) {
                    LeScanListener.getIntance().stop();
                    ComLightService.getInstance().idleMode(false);
                    Intent intent = new Intent();
                    intent.putExtra("isAutoConnect", isAutoConnect);
                    setResult(1005, intent);
                    ActivityUtils.closeActivity(AddLightActivity.this);
                } else if (view.getId() == R.id.id_tv_base_titleright_2) {
                    LeScanListener.getIntance().stop();
                    ComLightService.getInstance().idleMode(false);
                    ActivityUtils.gotoActivityforResult(AddLightActivity.this, AddLightEditActivity.class, ActivityUtils.TRANSITION_SLIDE_IN_RIGHT, false, 1003);
                }
            }
        });
//        button
        setRadiusBoundBackgroundOnlyNormal(idBtAdd, 2, R.color.ac_all_bt_bg_box_normal_color, R.color.ac_all_bt_bg_inner_normal_color);
        // The add button starts with the unselected look; item clicks and successful moves switch
        // it according to whether any device is selected.
        idBtAdd.setTextColor(getResources().getColor(R.color.ac_all_bt_text_normal_color));
//        grid view
        int gvWidth = ScreenUtils.widthPixels(this) - ScreenUtils.dp2px(this, 40);
//        每列宽度 100dp
        int columnWidth = ScreenUtils.dp2px(this, 100);
//        距离上下高度
        int topbot = ScreenUtils.dp2px(this, 30);
//        距离左右边距
        int leftright = ScreenUtils.dp2px(this, 20);
        // Integer division drops the remainder. For example, a screen 1080 px wide at 3 px per dp
        // gives gvWidth 1080 - 120 = 960 and columnWidth 300, so 960 / 300 = 3 columns.
        int numColumns = gvWidth / columnWidth;
        idGvLight.setPadding(leftright, topbot, leftright, topbot);
        idGvLight.setNumColumns(numColumns);
        // Created with no data; the real list is given at the first setData call below.
        lightAdapter = new SearchLightAdapter(this, R.layout.adapter_item_com_gv, null);
        idGvLight.setAdapter(lightAdapter);

        Mesh mesh = ((ComLightApplication)TelinkApplication.getInstance()).getMesh();
        // With no mesh there are no target credentials, so the screen finishes before any state is
        // prepared or any scan starts.
        if (mesh == null) {
            finish();
            return;
        }
        meshName = mesh.name;
        meshPassword = mesh.password;
        if (mesh.isUseAuroraNameLogin) {
            meshName = Mesh.RADIANT_NAME;
        }
        // These source values last only until the default credentials replace them a few lines
        // below; onActivityResult can replace them again.
        oldMeshName = meshName;
        oldPassword = meshPassword;

        searchLights = SearchLights.newInstance();
        checkedMap = new HashMap<>();
        // Fresh holders for this screen: an empty found list, an empty selection and an empty
        // update queue.
        updataDevices = UpdataDeviceinfos.newInstance();
        isAutoConnect = true;

        // Only lights reached through a group are marked OFFLINE. A light that belongs to no group
        // keeps its current status.
        for (Group group : Groups.getInstance().get()) {
            for (Light light : group.getLightList()) {
                light.status = ConnectionStatus.OFFLINE;
            }
        }

        lightAdapter.setData(searchLights.get());
        lightAdapter.setCheckedMap(checkedMap);

        // Login handling stops and the scan listener starts before startScan, which is given 60
        // and the source network name.
        LoginListener.getIntance().stop();
        LeScanListener.getIntance().start();
//        先按默认网络名和密码扫描
        oldMeshName = defaultMeshName;
        oldPassword = defaultPassword;
        LeScanListener.getIntance().startScan(60, oldMeshName);
    }

    /**
     * Handles the return from the edit screen (request 1003) only when it sends data. It takes the
     * returned source credentials, resets the button look and clears the list and selection so
     * stale entries from the previous network go away, then scans again under the new name. With
     * no data, the scan stays stopped, as it was when the edit screen opened.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1003) {
            if (data != null) {
                oldMeshName = data.getStringExtra("oldMeshName");
                oldPassword = data.getStringExtra("oldPassword");
                System.out.println(" oldname === : " + oldMeshName + " oldpw === : " + oldPassword);
                setRadiusBoundBackgroundOnlyNormal(idBtAdd, 2, R.color.ac_all_bt_bg_box_normal_color, R.color.ac_all_bt_bg_inner_normal_color);
                idBtAdd.setTextColor(getResources().getColor(R.color.ac_all_bt_text_normal_color));
                isAutoConnect = true;
                searchLights.clear();
                checkedMap.clear();
                lightAdapter.setData(searchLights.get());
                lightAdapter.setCheckedMap(checkedMap);
                LoginListener.getIntance().stop();
                LeScanListener.getIntance().start();
                LeScanListener.getIntance().startScan(60, oldMeshName);
            }
        }
    }

    /**
     * Stops both listeners and clears their callbacks so the shared listener objects hold no
     * reference to this activity's anonymous handlers.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LeScanListener.getIntance().stop();
        UpdataMeshListener.getIntance().stop();
        LeScanListener.getIntance().setOnLeScanListener(null);
        UpdataMeshListener.getIntance().setOnUpdataMeshListener(null);
    }

    /**
     * Back key on press-down is handled like the left title item, then the event still goes on to
     * the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            LeScanListener.getIntance().stop();
            ComLightService.getInstance().idleMode(false);
            Intent intent = new Intent();
            intent.putExtra("isAutoConnect", isAutoConnect);
            setResult(1005, intent);
            ActivityUtils.closeActivity(AddLightActivity.this);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Registers both callbacks on each start, replacing any handlers set on an earlier start.
     */
    @Override
    protected void onStart() {
        super.onStart();
        LeScanListener.getIntance().setOnLeScanListener(new LeScanListener.OnLeScanListener() {
            // Called for each advertised device. A mesh address seen for the first time becomes a
            // SearchLight with its MAC, product value, status and icon, plus a name chosen below.
            // Repeated reports of a known address only refresh the grid.
            @Override
            public void onLeScan(DeviceInfo deviceInfo) {
                String meshMacAddress = deviceInfo.macAddress;
                int searchMeshAddress = deviceInfo.meshAddress;
                int searchProduct = deviceInfo.productUUID;
                int searchStatus = deviceInfo.status;
                System.out.println("addlight ac === searchMeshAddress = " + searchMeshAddress + " searchProduct = " + searchProduct + " searchStatus = " + searchStatus);
                try {
                    if (!searchLights.contains(searchMeshAddress)) {
                        SearchLight searchLight = new SearchLight();
                        searchLight.meshAddress = searchMeshAddress;
                        searchLight.macAddress = meshMacAddress;
                        searchLight.mode = searchProduct;
                        // Picks the ConnectionStatus whose value equals the reported status. If
                        // none matches, the SearchLight keeps whatever default it was created
                        // with.
                        for (ConnectionStatus connectionStatus: ConnectionStatus.values()) {
                            if (connectionStatus.getValue() == searchStatus) {
                                searchLight.status = connectionStatus;
                            }
                        }
                        // updateIcon runs after mode and status are set, because the icon shown by
                        // the adapter comes from this call.
                        searchLight.updateIcon();
                        Light light = Lights.getInstance().getByMeshAddress(searchMeshAddress);
                        Switch aSwitch = Switchs.getInstance().getByMeshAddress(searchMeshAddress);
                        Pir pir = Pirs.getInstance().getByMeshAddress(searchMeshAddress);

                        PirGen2Hcl pirGen2Hcl = PirGen2Hcls.getInstance().getByMeshAddress(searchMeshAddress);
                        MicrowavePir microwavePir = MicrowavePirs.getInstance().getByMeshAddress(searchMeshAddress);
                        PirScene pirScene = PirScenes.getInstance().getByMeshAddress(searchMeshAddress);
                        ComboSwitch comboSwitch = ComboSwitchs.getInstance().getByMeshAddress(searchMeshAddress);
                        SceneSwitch sceneSwitch = SceneSwitchs.getInstance().getByMeshAddress(searchMeshAddress);
                        Hcl hcl = Hcls.getInstance().getByMeshAddress(searchMeshAddress);
                        LightSensor lightSensor = LightSensors.getInstance().getByMeshAddress(searchMeshAddress);
                        DynamicScene dynamicScene = DynamicScenes.getInstance().getByMeshAddress(searchMeshAddress);
                        Socket socket = Sockets.getInstance().getByMeshAddress(searchMeshAddress);
                        Curtain curtain = Curtains.getInstance().getByMeshAddress(searchMeshAddress);
                        Voice voice = Voices.getInstance().getByMeshAddress(searchMeshAddress);
                        Repeater repeater = Repeaters.getInstance().getByMeshAddress(searchMeshAddress);
                        PhotoCell photoCell = PhotoCells.getInstance().getByMeshAddress(searchMeshAddress);
                        // No stored device of any listed kind has this address, so the name is a
                        // prefix chosen by product value plus the mesh address. For example,
                        // product 48 at address 12 gives "C12", and an unlisted product value at
                        // address 7 gives "L7".
                        if (light == null && aSwitch == null && pir == null && comboSwitch == null && sceneSwitch == null && hcl == null && lightSensor == null && dynamicScene == null && socket == null && curtain == null && voice == null && repeater == null && pirGen2Hcl == null && microwavePir == null && photoCell == null) {
                            switch (searchLight.mode) {
                                case 41:
                                    searchLight.name = "Socket" + searchLight.meshAddress;
                                    break;
                                case 63:
                                    if (photoCell != null) {
                                        searchLight.name = photoCell.name;
                                    } else {
                                        searchLight.name = "PC" + searchLight.meshAddress;
                                    }
                                    break;
                                case 83:
                                    searchLight.name = "SR" + searchLight.meshAddress;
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
                                case 201:
                                    // SceneSockets is not part of the null check above, so a
                                    // stored scene socket can still give its saved name here.
                                    SceneSocket sceneSocket = SceneSockets.getInstance().getByMeshAddress(searchMeshAddress);
                                    if (sceneSocket != null) {
                                        searchLight.name = sceneSocket.name;
                                    }else {
                                        searchLight.name = "Socket" + searchLight.meshAddress;
                                    }
                                    break;
                                case 48:
                                    searchLight.name = "C" + searchLight.meshAddress;
                                    break;
                                case 49:
                                    searchLight.name = "V" + searchLight.meshAddress;
                                    break;
                                case 31:
                                case 33:
                                case 34:
                                    searchLight.name = "S" + searchLight.meshAddress;
                                    break;
                                case 32:
                                case 58:
                                    searchLight.name = "P" + searchLight.meshAddress;
                                    break;
                                case 35:
                                    searchLight.name = "H" + searchLight.meshAddress;
                                    break;
                                case 36:
                                    searchLight.name = "Lux" + searchLight.meshAddress;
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
                                case 44:
                                    // PhotoCellPirs is looked up only for this product value. Its
                                    // saved name wins, and "PP" plus the address is used when none
                                    // is stored.
                                    PhotoCellPir photoCellPir = PhotoCellPirs.getInstance().getByMeshAddress(searchMeshAddress);
                                    if (photoCellPir != null) {
                                        searchLight.name = photoCellPir.name;
                                    }else {
                                        searchLight.name = "PP" + searchLight.meshAddress;
                                    }
                                    break;
                                case 45:
                                case 52:
                                case 53:
                                case 56:
                                    // Four product values share this lookup in SwitchDirects, with
                                    // "SD" plus the address as the fallback name.
                                    SwitchDirect switchDirect = SwitchDirects.getInstance().getByMeshAddress(searchMeshAddress);
                                    if (switchDirect != null) {
                                        searchLight.name = switchDirect.name;
                                    }else {
                                        searchLight.name = "SD" + searchLight.meshAddress;
                                    }
                                    break;
                                case 54:
                                    searchLight.name = "PDH" + searchLight.meshAddress;
                                    break;
                                case 55:
                                    searchLight.name = "HD" + searchLight.meshAddress;
                                    break;
                                case 59:
//                                    不设置名称
                                    break;
                                case 60:
                                    searchLight.name = "MP" + searchLight.meshAddress;
                                    break;
                                case 61:
                                    searchLight.name = "TP" + searchLight.meshAddress;
                                    break;
                                default:
                                    searchLight.name = "L" + searchLight.meshAddress;
                                    break;
                            }
                        } else if (aSwitch != null) {
                            searchLight.name = aSwitch.name;
                        } else if (pir != null) {
                            searchLight.name = pir.name;
                        } else if (pirGen2Hcl != null) {
                            searchLight.name = pirGen2Hcl.name;
                        } else if (comboSwitch != null) {
                            searchLight.name = comboSwitch.name;
                        } else if (sceneSwitch != null) {
                            searchLight.name = sceneSwitch.name;
                        } else if (microwavePir != null) {
                            searchLight.name = microwavePir.name;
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
                        } else if (microwavePir != null) {
                            searchLight.name = microwavePir.name;
                        } else if (pirScene != null) {
                            searchLight.name = pirScene.name;
                        } else if (photoCell != null) {
                            searchLight.name = photoCell.name;
                        }
                        // Added only here, so an address whose handling threw above never enters
                        // the list.
                        searchLights.add(searchLight);
                    }
                } catch (Exception e) {
                    // The exception is only logged. The selection entry and grid refresh below
                    // still run for this report.
                    ShengLog.setLog(TAG, "Try-->", e.toString());
                }
                // A new address starts unselected, while an existing flag is kept, so repeated
                // advertisements do not undo the user's choice.
                if (!checkedMap.containsKey(searchMeshAddress)) {
                    checkedMap.put(searchMeshAddress, false);
                }

                if (lightAdapter != null) {
                    lightAdapter.setData(searchLights.get());
                    lightAdapter.setCheckedMap(checkedMap);
                }
            }

            // A scan timeout changes nothing; the grid keeps what was found.
            @Override
            public void onLeScanTimeOut() {

            }

            // Scan completion likewise leaves the list and selection as they are.
            @Override
            public void onLeScanComplete() {

            }
        });
//        设置更新Lights listener
        UpdataMeshListener.getIntance().setOnUpdataMeshListener(new UpdataMeshListener.OnUpdataMeshListener() {
            // One device reached the target mesh. This advances the queue and the success count
            // and marks the entry with v = true so later failure reports for it are ignored. It
            // then settles its address, drops it from the grid and selection, restyles the add
            // button, and either schedules the next device or ends the run.
            @Override
            public void updataMeshComm(DeviceInfo deviceInfo) {
                updateIndex++;
                successCount++;
                UpdataDeviceInfo updataDeviceInfo = updataDevices.getByMeshAddress(deviceInfo.meshAddress);
                if (updataDeviceInfo != null && !updataDeviceInfo.v) {
                    updataDeviceInfo.v = true;
                }
                // If the moved device's address is already in LoginListener's allocated set,
                // getDeviceAddress picks another address from that set and
                // Command.setCommChangeMeshAddress sends it to the device by address and MAC.
                // Otherwise the address is recorded as allocated, so later devices with the same
                // address get a new one.
                if (LoginListener.getIntance().allocatedAddresses.contains(deviceInfo.meshAddress)) {
                    int newMeah = LoginListener.getIntance().getDeviceAddress(LoginListener.getIntance().allocatedAddresses);
                    Command.setCommChangeMeshAddress(deviceInfo.meshAddress, deviceInfo.macAddress, newMeah);
                } else {
                    LoginListener.getIntance().allocatedAddresses.add(deviceInfo.meshAddress);
                }
                if (searchLights.contains(deviceInfo.meshAddress)) {
                    searchLights.remove(searchLights.getByMeshAddress(deviceInfo.meshAddress));
                    if (checkedMap.containsKey(deviceInfo.meshAddress)) {
                        checkedMap.remove(deviceInfo.meshAddress);
                        if (lightAdapter != null) {
                            lightAdapter.setData(searchLights.get());
                            lightAdapter.setCheckedMap(checkedMap);
                            // The button look follows whether any remaining device is still
                            // selected, the same rule as in onViewItemClicked.
                            boolean anyChecked = false;
                            for (int key : checkedMap.keySet()) {
                                if (checkedMap.get(key)) {
                                    anyChecked = true;
                                    break;
                                }
                            }
                            if (anyChecked) {
                                setRadiusBoundLinearBackgroundOnlyNormal(idBtAdd, 1,
                                        R.color.ac_all_bt_bg_start_press_color,
                                        R.color.ac_all_bt_bg_center_press_color,
                                        R.color.ac_all_bt_bg_end_press_color);
                                idBtAdd.setTextColor(getResources().getColor(R.color.ac_all_bt_text_press_color));
                            } else {
                                setRadiusBoundBackgroundOnlyNormal(idBtAdd, 2,
                                        R.color.ac_all_bt_bg_box_normal_color,
                                        R.color.ac_all_bt_bg_inner_normal_color);
                                idBtAdd.setTextColor(getResources().getColor(R.color.ac_all_bt_text_normal_color));
                            }
                        }
                    }
                }
                // Continue only while queued devices remain and not all are counted. With 3
                // queued, the first success gives updateIndex 1 and successCount 1, so index 1 is
                // sent after 1000 ms. After the third success, updateIndex is 3 and the run ends.
                if (updateIndex < updataDevices.size() && successCount + failureCount < updataDevices.size()) {
                    loading_setMessage(getString(R.string.loading_ac_add_light_change_count) + updateIndex);
                    // Clears everything pending on the handler first, including a retry posted by
                    // the failure path, so only one step is waiting at a time.
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The index is checked again when the delay ends, because a callback
                            // may have moved it past the end in the meantime.
                            if (updataDevices.size() > updateIndex) {
                                UpdataMeshList(updataDevices.get(updateIndex));
                            }
                        }
                    }, 1 * 1000L);
                } else {
                    // The end of a run is also delayed one second: the loading view closes,
                    // idleMode(false) is called, the update listener stops and the summary dialog
                    // opens.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loading_DismissWithSuccess(getString(R.string.loading_ac_add_light_lights_added_successfully));
                            ComLightService.getInstance().idleMode(false);
                            UpdataMeshListener.getIntance().stop();
                            showSuccessDialog(successCount, failureCount);
                        }
                    }, 1 * 1000L);
                }
            }

            // A failed attempt counts only for a device still in the grid, while the queue is
            // unfinished and the device has not already succeeded. Each failure raises u. Below 3,
            // the same device (updateIndex unchanged) is tried again after one second. On the
            // third failure it is counted as failed and the queue moves on. For example, u goes 1
            // (retry), 2 (retry), 3 (failureCount plus 1, next device).
            @Override
            public void updataMeshFailure(DeviceInfo deviceInfo) {
                if (searchLights.contains(deviceInfo.meshAddress)) {
                    if (updateIndex < updataDevices.size()) {
                        UpdataDeviceInfo updataDeviceInfo = updataDevices.getByMeshAddress(deviceInfo.meshAddress);
                        if (updataDeviceInfo != null && !updataDeviceInfo.v) {
                            updataDeviceInfo.u++;
                            if (updataDeviceInfo.u >= 3) {
                                failureCount++;
                                updateIndex++;
                                if (updateIndex < updataDevices.size() && successCount + failureCount < updataDevices.size()) {
                                    handler.removeCallbacksAndMessages(null);
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (updataDevices.size() > updateIndex) {
                                                UpdataMeshList(updataDevices.get(updateIndex));
                                            }
                                        }
                                    }, 1 * 1000L);
                                } else {
                                    // Here the run ends at once, with no one-second delay as on
                                    // the success path.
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
                                        if (updataDevices.size() > updateIndex) {
                                            UpdataMeshList(updataDevices.get(updateIndex));
                                        }
                                    }
                                }, 1 * 1000L);
                            }
                        }
                    }
                }
            }


        });
    }

    /**
     * Stops scanning and resets the counters, then builds the queue from every selected address.
     * With an empty selection it shows a hint and sends nothing, and the scan stays stopped.
     * Otherwise it starts the update listener, sends queue entry 0 and shows the loading view; the
     * callbacks drive everything after that.
     */
    @OnClick(R.id.id_bt_ac_add_light)
    public void onViewClickedByAdd() {
        LeScanListener.getIntance().stop();
        ComLightService.getInstance().idleMode(false);
        successCount = 0;
        failureCount = 0;
        updateIndex = 0;

        updataDevices.clear();
        // The queue follows HashMap iteration order of checkedMap, which need not match the order
        // shown in the grid.
        for (int key : checkedMap.keySet()) {
            if (checkedMap.get(key)) {
                // The selected address is looked up in searchLights to copy its mesh address and
                // MAC. u and v start at 0 and false, so each new run gives every device three
                // fresh attempts.
                DeviceInfo deviceInfo = searchLights.getByMeshAddress(key);
                UpdataDeviceInfo updataDeviceInfo = new UpdataDeviceInfo();
                updataDeviceInfo.meshAddress = deviceInfo.meshAddress;
                updataDeviceInfo.macAddress = deviceInfo.macAddress;
                updataDeviceInfo.v = false;
                updataDeviceInfo.u = 0;
                updataDevices.add(updataDeviceInfo);
            }
        }
        if (updataDevices == null || updataDevices.size() == 0) {
            showSnackBar(R.string.custom_please_choose_one_device);
        } else {
            UpdataMeshListener.getIntance().start();
            UpdataMeshList(updataDevices.get(updateIndex));
            loading_Show();
            // The progress text shows updateIndex, which is 0 here and rises as the callbacks
            // advance the queue.
            loading_setMessage(getString(R.string.loading_ac_add_light_change_count) + updateIndex);
        }
    }


    /**
     * Toggles the tapped device's flag, then checks all flags and stops at the first true one to
     * choose between the selected and unselected look of the add button.
     */
    @OnItemClick(R.id.id_gv_ac_addlight)
    public void onViewItemClicked(int position) {
        SearchLight searchLight = (SearchLight) lightAdapter.getItem(position);
        int key = searchLight.meshAddress;
        boolean anyChecked = false;
        if (checkedMap.get(key)) {
            checkedMap.put(key, false);
        } else {
            checkedMap.put(key, true);
        }
        for (int key1 : checkedMap.keySet()) {
            if (checkedMap.get(key1)) {
                anyChecked = true;
                break;
            }
        }
        // The adapter keeps its own copy, so the changed map is passed again to redraw the check
        // markers.
        lightAdapter.setCheckedMap(checkedMap);
        if (anyChecked) {
            setRadiusBoundLinearBackgroundOnlyNormal(idBtAdd, 1,
                    R.color.ac_all_bt_bg_start_press_color,
                    R.color.ac_all_bt_bg_center_press_color,
                    R.color.ac_all_bt_bg_end_press_color);
            idBtAdd.setTextColor(getResources().getColor(R.color.ac_all_bt_text_press_color));
        } else {
            setRadiusBoundBackgroundOnlyNormal(idBtAdd, 2,
                    R.color.ac_all_bt_bg_box_normal_color,
                    R.color.ac_all_bt_bg_inner_normal_color);
            idBtAdd.setTextColor(getResources().getColor(R.color.ac_all_bt_text_normal_color));
        }
    }

    //    gv adapter
    class SearchLightAdapter extends ComGvAdapter<SearchLight> {

        /**
         * Grid adapter for found devices, which holds a private copy of the selection flags.
         * convert unboxes the flag for each item's mesh address, so every shown item needs an
         * entry here; the scan handler adds one for each new address.
         */
        private Map<Integer, Boolean> checkedStates = new HashMap<>();

        public SearchLightAdapter(Context context, int layoutId, List<SearchLight> datas) {
            super(context, layoutId, datas);
        }

        /**
         * Binds the name and icon, then uses the item's selection flag to choose the text color
         * and to show or hide the check marker.
         */
        @Override
        protected void convert(ComGvViewHolder holder, SearchLight item, int position) {
            holder.setText(R.id.id_tv_adapter_com, item.name);
            holder.setImageResource(R.id.id_iv_adapter_com, item.icon);
            boolean checked = checkedStates.get(item.meshAddress);
            if (checked) {
                holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_press_color);
                holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.VISIBLE);
            } else {
                holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_normal_color);
                holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.GONE);
            }
        }

        /**
         * Replaces all flags with the given map's contents and redraws, so later changes to the
         * caller's map do not show until this is called again.
         */
        void setCheckedMap(Map map) {
            checkedStates.clear();
            checkedStates.putAll(map);
            notifyDataSetChanged();
        }
    }

}
