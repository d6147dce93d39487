/*
 * Lets the user pick a firmware .bin file from device storage, scan for nearby mesh devices,
 * choose which of them to update, and then flash the chosen devices one after another. getSdFiles
 * fills an expandable list of files grouped by name fragments. The right title item reads the
 * selected file into firmwareBytes, opens the device chooser and starts a scan whose results
 * collect in foundLights. Confirming the chooser copies the checked devices into otaLights and
 * connects to the first one. OTAListener callbacks then route into otaComplete, otaError and
 * otaFailure, which share otaIndex, the counters and the handler, and each queues the next
 * connection one second later until the run ends in a summary dialog.
 */
package com.raldazo.sheng.model.ui_ota;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.adapter.gvlv.ComGvAdapter;
import com.dalvora.adapter.gvlv.ComGvAdapterHasAdapter;
import com.dalvora.adapter.gvlv.ComGvViewHolder;
import com.dalvora.adapter.gvlv.ComGvViewHolderHasAdapter;
import com.dalvora.utils.ActivityUtils;
import com.dalvora.utils.ScreenUtils;
import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.dalvora.widget.s_comview.AllShowGridView;
import com.dalvora.widget.s_createdialog.DialogUtils;
import com.dalvora.widget.s_swipelayout.SwipeMenuLayout;
import com.raldazo.sheng.appconfig.AppCache;
import com.raldazo.sheng.appconfig.ComLightService;
import com.raldazo.sheng.appconfig.uibase.BaseActivity;
import com.raldazo.sheng.appconfig.uilistener.LeScanListener;
import com.raldazo.sheng.appconfig.uilistener.LoginListener;
import com.raldazo.sheng.appconfig.uilistener.OTAListener;
import com.raldazo.sheng.appconfig.uiutils.SdFileUtils;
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
import com.raldazo.sheng.model.bean.light.Hcl;
import com.raldazo.sheng.model.bean.light.Hcls;
import com.raldazo.sheng.model.bean.light.Light;
import com.raldazo.sheng.model.bean.light.LightSensor;
import com.raldazo.sheng.model.bean.light.LightSensors;
import com.raldazo.sheng.model.bean.light.Lights;
import com.raldazo.sheng.model.bean.light.PhotoCellPir;
import com.raldazo.sheng.model.bean.light.PhotoCellPirs;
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
import com.raldazo.sheng.model.bean.light.Voice;
import com.raldazo.sheng.model.bean.light.Voices;
import com.raldazo.sheng.model.ui_sensor.pirgen2.PirGen2Hcl;
import com.raldazo.sheng.model.ui_sensor.pirgen2.PirGen2Hcls;
import com.telink.bluetooth.light.deviceInfos.DeviceInfo;
import com.telink.bluetooth.light.enums.ConnectionStatus;
import com.telink.bluetooth.light.enums.ModuleType;
import com.telink.util.ShengLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnChildClickListener so that a tap on a file row in the expandable list toggles which
 * file is selected. The same toggle also runs from the click listeners that
 * FileListAdapter.getChildView sets on each row's two text views.
 */
public class OtaActivity extends BaseActivity implements ExpandableListView.OnChildClickListener {

    /**
     * Must already be bound when initView runs, because initView installs fileAdapter on it.
     * onActivityCreate therefore calls initView only after setContentView.
     */
    @BindView(R.id.id_elv_ac_ota_file)
    public ExpandableListView idElvFile;
    private ComTitleBar titleBar;

    /**
     * Holds every firmware file found in storage. getSdFiles clears and refills it on each call,
     * which happens from initView, onResume and after a file is deleted from the list.
     */
    private List<File> binFiles;
    private FileListAdapter fileAdapter;

    private ModuleGroupAdapter moduleAdapter;

    private Dialog chooseDialog;

    private Button selectAllButton;
    private Button selectNoneButton;

    private ListView deviceListView;

    /**
     * Starts false and becomes true once a firmware file has been read successfully. It is sent
     * back to the caller as the "isAutoConnect" extra, with result code 1004, when the user leaves
     * through the left title item or the back key.
     */
    private boolean autoConnect;
    /**
     * successCount and failureCount together decide when a run is over. A run ends once their sum
     * reaches otaLights.size() or otaIndex moves past the last device. The confirm button sets
     * both to zero, along with otaIndex.
     */
    private int successCount;
    private int errorCount;
    /**
     * otaError increments this, and so does otaFailure when a device reaches its fifth failed
     * attempt. The summary dialog shows it as the failure total.
     */
    private int failureCount;
    /**
     * Position in otaLights of the device being flashed. Every delayed connect reads
     * otaLights.get(otaIndex).macAddress, so the handlers advance this before they schedule the
     * next connection.
     */
    private int otaIndex;
    /**
     * Devices reported by the scan, with at most one entry per meshAddress. An entry is removed
     * when its OTA succeeds, errors or fails, so that device drops out of the chooser grid.
     */
    private SearchLights foundLights;
    /**
     * The devices chosen for the current run, in the order in which they appear in
     * moduleAdapter.selectedLights. The outcome handlers look entries up by meshAddress to set
     * isComplete and mFailureCount.
     */
    private SearchLights otaLights;
    private List<ModuleGroup> moduleGroups;

    /**
     * The whole firmware image, read in one step when the right title item is pressed. The same
     * array goes to OTAListener.startOta for every device in the run.
     */
    private byte[] firmwareBytes;
    private Dialog otaDialog;

    private TextView logView;
    private SimpleDateFormat timeFormat;
    private LightGridAdapter lightAdapter;
    private TextView fileNameView;
    /**
     * Chip family derived from the file name by getDeviceModuleType. MODULE_NULL means the name
     * matched no family, and then every scanned device is treated as compatible in the select-all
     * and grid-click rules.
     */
    private ModuleType fileModuleType;

    private String fileName;
    public final static String TAG = OtaActivity.class.getSimpleName();

    /**
     * Adds a timestamped line to the log inside the progress dialog. It does nothing until
     * showMessageDialog has created logView. Afterwards it scrolls so that the newest line stays
     * in view: 30 lines of 20 px in a 400 px view give an offset of 600, so the view scrolls to y
     * = 200.
     */
    private void append(String message) {
        if (logView != null) {
            String time = timeFormat.format(new Date());
            logView.append("*" + time);
            logView.append(message + "\r\n");
            int offset = logView.getLineCount() * logView.getLineHeight();
            if (offset > logView.getHeight()) {
                logView.scrollTo(0, offset - logView.getHeight());
            }
        }
    }

    /**
     * Creates fileAdapter, the time format and both SearchLights collections, which the scan and
     * OTA callbacks use later, and finishes by loading the file list. It has to run before the
     * right title item can start a scan.
     */
    private void initView() {
        fileAdapter = new FileListAdapter(this);
        idElvFile.setGroupIndicator(null);
        idElvFile.setAdapter(fileAdapter);
        idElvFile.setOnChildClickListener(this);
        timeFormat = new SimpleDateFormat("HH:mm:ss");

        foundLights = SearchLights.newInstance();

        otaLights = SearchLights.newInstance();
        binFiles = new ArrayList<>();
        getSdFiles();
    }

    /**
     * Handles a successful update of one device. It is synchronized with otaError and otaFailure
     * so that their changes to otaIndex and the counters cannot interleave. It marks the device
     * complete in otaLights, which stops otaFailure from counting further retries for it, and it
     * takes the device out of foundLights and the chooser.
     */
    private synchronized void otaComplete(int meshAddress) {
        append("*** " + meshAddress + " : ota success ***");

        otaIndex++;
        successCount++;

        SearchLight light = otaLights.getByMeshAddress(meshAddress);
        if (light != null && !light.isComplete) {
            light.isComplete = true;
        }

        // Linear search by meshAddress that removes only the first match. moduleAdapter.setLights
        // then regroups the remaining devices. moduleAdapter already exists here because
        // showChooseDialog always runs before a run can start.
        for (int i = 0; i < foundLights.size(); i++) {
            SearchLight searchLight = (SearchLight) foundLights.get(i);
            if (searchLight.meshAddress == meshAddress) {
                foundLights.remove(i);
                moduleAdapter.setLights(foundLights);
                break;
            }
        }

        // If the progress dialog has been cancelled, the counters above still change but no
        // further connection is scheduled, so the run simply stops.
        if (otaDialog == null || !otaDialog.isShowing()) {
            return;
        }

        // Example with three devices: after the first success otaIndex is 1 and successCount is 1,
        // so both tests pass and the second device is queued. After the third success otaIndex is
        // 3, the first test fails, and the summary is shown.
        if (otaIndex < otaLights.size() && successCount + failureCount < otaLights.size()) {
            // Dropping every pending callback first leaves only one delayed connect queued. For
            // example, a retry that otaFailure queued for the same device is discarded in favour
            // of moving on.
            handler.removeCallbacksAndMessages(null);
            // Waits one second before connecting to the next device. The index is checked again
            // inside run so that get cannot go out of range if another outcome callback advanced
            // otaIndex past the end in the meantime.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (otaIndex < otaLights.size()) {
                        append("*** " + ((SearchLight) otaLights.get(otaIndex)).meshAddress + " ***");
                        append(getString(R.string.ac_ota_start));
                        // The transfer itself begins later, in onOtaGetVersionComlete, which calls
                        // startOta with this device's MAC address and firmwareBytes.
                        ComLightService.getInstance().connect(((SearchLight) otaLights.get(otaIndex)).macAddress, 10);
                    }
                }
            }, 1000);
        } else {
            append(getString(R.string.ac_ota_all_success));
            otaSuccess(successCount, failureCount);
        }
    }

    /**
     * Follows the same flow as otaComplete, but counts the device in errorCount and also in
     * failureCount, so it shows up as a failure in the summary. Like otaComplete it moves on at
     * once without retrying the device.
     */
    private synchronized void otaError(int meshAddress) {
        append("*** " + meshAddress + " : ota error ***");

        otaIndex++;
        errorCount++;
        failureCount++;

        SearchLight light = otaLights.getByMeshAddress(meshAddress);
        if (light != null && !light.isComplete) {
            light.isComplete = true;
        }

        for (int i = 0; i < foundLights.size(); i++) {
            SearchLight searchLight = (SearchLight) foundLights.get(i);
            if (searchLight.meshAddress == meshAddress) {
                foundLights.remove(i);
                moduleAdapter.setLights(foundLights);
                break;
            }
        }

        if (otaDialog == null || !otaDialog.isShowing()) {
            return;
        }

        // Uses the same end test as otaComplete. When errors and successes together cover every
        // chosen device, the progress dialog closes and the summary opens.
        if (otaIndex < otaLights.size() && successCount + failureCount < otaLights.size()) {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(() -> {
                if (otaIndex < otaLights.size()) {
                    append("*** " + ((SearchLight) otaLights.get(otaIndex)).meshAddress + " ***");
                    append(getString(R.string.ac_ota_start));
                    ComLightService.getInstance().connect(((SearchLight) otaLights.get(otaIndex)).macAddress, 10);
                }
            }, 1000);
        } else {
            append(getString(R.string.ac_ota_all_success));
            otaSuccess(successCount, failureCount);
        }
    }

    /**
     * Handles connection-level problems: plain OTA failure, a failed firmware-version read, and
     * logout. For a device that is not yet complete, each call raises its mFailureCount and
     * reconnects to it after one second. The fifth call gives up on the device, counts it in
     * failureCount and advances the run. Nothing at all happens while the progress dialog is
     * hidden.
     */
    private synchronized void otaFailure(int meshAddress) {

        // Unlike otaComplete and otaError, the whole body sits behind the dialog check. The device
        // is taken out of foundLights on its first failure, even though later attempts may still
        // be made.
        if (otaDialog != null && otaDialog.isShowing()) {
            for (int i = 0; i < foundLights.size(); i++) {
                if (((SearchLight) foundLights.get(i)).meshAddress == meshAddress) {
                    foundLights.remove(i);
                    moduleAdapter.setLights(foundLights);
                    break;
                }
            }

            append("*** " + meshAddress + getString(R.string.ac_ota_failure));
            SearchLight light = otaLights.getByMeshAddress(meshAddress);
            if (light != null && !light.isComplete) {
                light.mFailureCount++;
                // Example of the limit: calls one to four log the running count and reconnect. The
                // fifth call brings mFailureCount to 5, so failureCount and otaIndex go up and
                // either the next device or the summary follows.
                if (light.mFailureCount >= 5) {
                    failureCount++;
                    otaIndex++;
                    if (otaIndex < otaLights.size() && successCount + failureCount < otaLights.size()) {
                        handler.removeCallbacksAndMessages(null);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (otaIndex < otaLights.size()) {
                                    append("*** " + ((SearchLight) otaLights.get(otaIndex)).meshAddress + " ***");
                                    append(getString(R.string.ac_ota_start));
                                    ComLightService.getInstance().connect(((SearchLight) otaLights.get(otaIndex)).macAddress, 10);
                                }
                            }
                        }, 1000);
                    } else {
                        append(getString(R.string.ac_ota_success));
                        otaSuccess(successCount, failureCount);
                    }
                } else {
                    append("*** " + meshAddress + getString(R.string.ac_ota_failure_count) + light.mFailureCount + " ***");
                    handler.removeCallbacksAndMessages(null);
                    // This retry reconnects to otaLights.get(otaIndex). That is still the failing
                    // device, because otaIndex was not advanced in this branch.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (otaIndex < otaLights.size()) {
                                append("*** " + ((SearchLight) otaLights.get(otaIndex)).meshAddress + " ***");
                                append(getString(R.string.ac_ota_start));
                                ComLightService.getInstance().connect(((SearchLight) otaLights.get(otaIndex)).macAddress, 10);
                            }
                        }
                    }, 1000);
                }
            }
        }
    }

    /**
     * Closes the progress dialog and opens the summary. The callers pass the current field values,
     * which the parameters shadow.
     */
    private void otaSuccess(int successCount, int failureCount) {
        otaDialog.dismiss();

        showSuccessDialog(successCount, failureCount);
    }

    /**
     * Builds the summary dialog from the shared one-button layout, showing the success and failure
     * totals. Its key listener consumes every key and outside touches are disabled, so its button
     * is the only way to close it.
     */
    private void showSuccessDialog(int successCount, int failureCount) {
        final Dialog successDialog = DialogUtils.getDialog(this, com.dalvora.widget.R.layout.base_dialog_item_1);
        TextView title = successDialog.findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_1_1);
        TextView message = successDialog.findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_1_2);
        Button bt = successDialog.findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_1_1);
        title.setText(getString(R.string.ac_ota_success_pop_title));
        message.setText(getString(R.string.ac_ota_success_pop_success_count) + successCount + "\n" +
                getString(R.string.ac_ota_success_pop_failure_count) + failureCount);
        successDialog.setCanceledOnTouchOutside(false);
        successDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                successDialog.dismiss();
            }
        });
        successDialog.show();
    }

    /**
     * Maps a module-type string to an integer code using substring tests in a fixed order, where
     * the first match wins. A string containing both "PIR" and "Socket" therefore returns 32,
     * because PIR is tested first. "HCM(12" and "HCM(24" are separate tests that return 35 and 43.
     * A null string or no match returns -1.
     */
    public int getDeviceMode(String moduleType) {
        if (moduleType != null) {
            if (moduleType.contains("WallSwitch")) {
                return 31;
            } else if (moduleType.contains("PIR") || moduleType.contains("MicrowaveSensor")) {
                return 32;
            } else if (moduleType.contains("Controller")) {
                return 33;
            } else if (moduleType.contains("SceneSwitch")) {
                return 34;
            } else if (moduleType.contains("HCM(12")) {
                return 35;
            } else if (moduleType.contains("LightSensor")) {
                return 36;
            } else if (moduleType.contains("HCL-RGB")) {
                return 37;
            } else if (moduleType.contains("RTC")) {
                return 38;
            } else if (moduleType.contains("DSC")) {
                return 39;
            } else if (moduleType.contains("PowerMonitoring")) {
                return 40;
            } else if (moduleType.contains("Socket")) {
                return 41;
            } else if (moduleType.contains("Curtain")) {
                return 48;
            } else if (moduleType.contains("Voice")) {
                return 49;
            } else if (moduleType.contains("FanLight")) {
                return 42;
            } else if (moduleType.contains("HCM(24")) {
                return 43;
            } else if (moduleType.contains("PhotoCellPir")) {
                return 44;
            } else if (moduleType.contains("SwitchDirect")) {
                return 45;
            } else if (moduleType.contains("Repeater")) {
                return 46;
            }
        }
        return -1;
    }

    /**
     * Picks the chip family from a file name by substring, testing "66" first, then "69", then
     * "50". A name such as "Light-8250-v66.bin" therefore yields MODULE_8266. A null name or no
     * match yields MODULE_NULL, which the chooser treats as compatible with every device.
     */
    public ModuleType getDeviceModuleType(String moduleVersion) {
        if (moduleVersion != null) {
            if (moduleVersion.contains("66")) {
                return ModuleType.MODULE_8266;
            } else if (moduleVersion.contains("69")) {
                return ModuleType.MODULE_8269;
            } else if (moduleVersion.contains("50")) {
                return ModuleType.MODULE_8250;
            }
        }
        return ModuleType.MODULE_NULL;
    }

    /**
     * Reloads the .bin files from storage and sorts them into seven fixed groups by fragments of
     * their names. It can be called any number of times, because binFiles is cleared first and
     * setData replaces the adapter's contents.
     */
    public void getSdFiles() {
        binFiles.clear();
        List<File> files = SdFileUtils.getSdcardBinFiles(getApplicationContext());
        binFiles.addAll(files);

        if (fileAdapter != null) {
            List<String> groups = new ArrayList<>();
            groups.add("SC");
            groups.add("CX");
            groups.add("RGB");
            groups.add("RGBCX");
            groups.add("Relay");
            groups.add("Control");
            groups.add("Sensor");

            Map<String, List<File>> children = new HashMap<>(15);
            List<File> childList1 = new ArrayList<>();
            List<File> childList2 = new ArrayList<>();
            List<File> childList3 = new ArrayList<>();
            List<File> childList4 = new ArrayList<>();
            List<File> childList5 = new ArrayList<>();
            List<File> childList6 = new ArrayList<>();
            List<File> childList7 = new ArrayList<>();
            int size = binFiles.size();
            for (int i = 0; i < size; i++) {
                File item = binFiles.get(i);
                // The order of the tests matters. "-RGBCX-" is checked before "-RGB-" and "-CX-",
                // so "Lamp-RGBCX-1.bin" lands in RGBCX. The light tokens need the surrounding
                // dashes, while the Control fragments match anywhere in the name, and
                // "Remote-DSC.bin" stops at "Remote". Every name that matches nothing goes to
                // Sensor.
                int index = item.getName().indexOf("-RGBCX-");
                if (index != -1) {
                    childList4.add(item);
                } else if (item.getName().indexOf("-RGB-") != -1) {
                    childList3.add(item);
                } else if (item.getName().indexOf("-CX-") != -1) {
                    childList2.add(item);
                } else if (item.getName().indexOf("-SC-") != -1) {
                    childList1.add(item);
                } else if (item.getName().indexOf("-Relay-") != -1) {
                    childList5.add(item);
                } else if (item.getName().indexOf("Remote") != -1) {
                    childList6.add(item);
                } else if (item.getName().indexOf("Controller") != -1) {
                    childList6.add(item);
                } else if (item.getName().indexOf("DSC") != -1) {
                    childList6.add(item);
                } else if (item.getName().indexOf("FanLight") != -1) {
                    childList6.add(item);
                } else if (item.getName().indexOf("HCM") != -1) {
                    childList6.add(item);
                } else if (item.getName().indexOf("SceneSwitch") != -1) {
                    childList6.add(item);
                } else if (item.getName().indexOf("WallSwitch") != -1) {
                    childList6.add(item);
                } else if (item.getName().indexOf("Socket") != -1) {
                    childList6.add(item);
                } else {
                    childList7.add(item);
                }
            }
            // These keys must equal the group strings added above, because FileListAdapter looks
            // up each group's children by its title string.
            children.put("SC", childList1);
            children.put("CX", childList2);
            children.put("RGB", childList3);
            children.put("RGBCX", childList4);
            children.put("Relay", childList5);
            children.put("Control", childList6);
            children.put("Sensor", childList7);
            fileAdapter.setData(groups, children);
        }
    }

    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.activity_ota);

        // 设置 BaseActivity Wrapper 背景
        setBaseWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusColor(R.color.transparent);

        showComTitleBar();
        titleBar = getComTitleBar();
        titleBar.setTitleCenter(getString(R.string.ac_ota_download));
        titleBar.setTitleLeftResource(com.xys.libzxing.R.drawable.ic_back);
        titleBar.setTitleRight2(getString(R.string.ac_ota_done));
        titleBar.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        titleBar.setOnTitleItemListener(new ComTitleBar.OnTitleItemListener() {
            @Override
            public void onClick(View v) {
                // The left title item stops the scan and OTA listeners and returns autoConnect to
                // the caller with result code 1004. This matches the exit path in onKeyDown.
                if (v.getId() == R.id.id_tv_base_titleleft) {
                    System.out.println(" otaview back ==== : ");
                    LeScanListener.getIntance().stop();
                    // 停止OTA监听
                    OTAListener.getIntance().stop();

                    Intent intent = new Intent();
                    intent.putExtra("isAutoConnect", autoConnect);
                    setResult(1004, intent);
                    ActivityUtils.closeActivity(OtaActivity.this);
                } else if (v.getId() == R.id.id_tv_base_titlecenter) {
                    // The center title item opens the download screen. When the user comes back,
                    // onResume calls getSdFiles, so the list shows whatever files are then in
                    // storage.
                    ActivityUtils.gotoActivity(OtaActivity.this, DownLoadAmazonActicity.class, ActivityUtils.TRANSITION_SLIDE_IN_RIGHT, false);
                } else if (v.getId() == R.id.id_tv_base_titleright_2) {
                    // done
                    File file = fileAdapter.getSelectedFile();
                    // Starting a run requires a selected file. Without one, a snackbar appears and
                    // nothing else changes.
                    if (file == null) {
                        showSnackBar(R.string.snack_ac_ota_please_choose_a_ota_file);
                        return;
                    }

                    // The whole file is read into memory before any device is chosen. fileName and
                    // fileModuleType are set first. If the read throws, the handler returns
                    // without opening the chooser, and firmwareBytes keeps any image from an
                    // earlier run.
                    try {
                        fileName = file.getName();
                        System.out.println("mota file name === " + fileName);
                        fileModuleType = getDeviceModuleType(fileName);

                        FileInputStream inputStream = new FileInputStream(file.getAbsolutePath());
                        firmwareBytes = new byte[inputStream.available()];
                        inputStream.read(firmwareBytes);
                        inputStream.close();
                    } catch (IOException e) {
                        return;
                    }

                    autoConnect = true;

                    // Both lists are emptied so that a fresh scan starts from nothing and no
                    // device from a previous run stays chosen. showChooseDialog creates the
                    // moduleAdapter that scan results refresh.
                    foundLights.clear();
                    otaLights.clear();
                    showChooseDialog();
                    // 停止登陆监听
                    LoginListener.getIntance().stop();
                    LeScanListener.getIntance().start();
                    LeScanListener.getIntance().startScan(60);
                }
            }
        });
        initView();
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        File child = fileAdapter.getChild(groupPosition, childPosition);
        if (child != fileAdapter.getSelectedFile()) {
            fileAdapter.setSelectedFile(child);
        } else {
            fileAdapter.setSelectedFile(null);
        }
        fileAdapter.notifyDataSetChanged();
        return false;
    }

    @Override
    protected void onDestroy() {
        // Stops both listeners and clears their callbacks so that these singletons no longer call
        // into this activity after it is destroyed.
        super.onDestroy();
        LeScanListener.getIntance().stop();
        // 停止OTA监听
        OTAListener.getIntance().stop();

        LeScanListener.getIntance().setOnLeScanListener(null);
        OTAListener.getIntance().setOnOtaListener(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            LeScanListener.getIntance().stop();
            OTAListener.getIntance().stop();
            Intent intent = new Intent();
            intent.putExtra("isAutoConnect", autoConnect);
            OtaActivity.this.setResult(1004, intent);

            ActivityUtils.closeActivity(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // Refreshes the file list every time the screen comes back to the front, for example after
        // returning from the download screen.
        super.onResume();
        getSdFiles();
    }

    @Override
    protected void onStart() {
        super.onStart();
        LeScanListener.getIntance().setOnLeScanListener(new LeScanListener.OnLeScanListener() {
            @Override
            public void onLeScan(DeviceInfo deviceInfo) {
                String macAddress = deviceInfo.macAddress;
                int meshAddress = deviceInfo.meshAddress;
                // lightMode
                int uuid = deviceInfo.productUUID;
                int status = deviceInfo.status;
                int manufacturerId = deviceInfo.manufacturerId;
                int productId = deviceInfo.productId;
                ModuleType moduleType = deviceInfo.moduleType;
                String moduleVersion = deviceInfo.moduleVersion;

                try {
                    boolean found = foundLights.contains(meshAddress);
                    if (!found) {
                        SearchLight light = new SearchLight();
                        light.meshAddress = meshAddress;
                        light.macAddress = macAddress;
                        light.mode = uuid;
                        light.manufacturerId = manufacturerId;
                        light.productId = productId;
                        light.moduleType = moduleType;
                        light.moduleVersion = moduleVersion;
                        System.out.println(" === : " + macAddress + " " + moduleVersion + " " + moduleType);
                        // Looks up the ConnectionStatus whose value equals the raw status by
                        // linear search. If none matches, light.status keeps whatever value
                        // SearchLight starts with.
                        ConnectionStatus[] values = ConnectionStatus.values();
                        for (ConnectionStatus value : values) {
                            int temp = value.getValue();
                            if (temp == status) {
                                light.status = value;
                            }
                        }
                        light.updateIcon();
                        // Several modes share a collection. Modes 35 and 43 both read Hcls, 37 and
                        // 39 read DynamicScenes, 51, 46 and 38 read Repeaters, 52 and 45 read
                        // SwitchDirects, and 97, 98 and the 100-series codes read Lights. Any mode
                        // not listed falls to the default branch, which reads Lights and uses the
                        // prefix "L".
                        switch (light.mode) {
                            case 48:
                                Curtain curtain = Curtains.getInstance().getByMeshAddress(meshAddress);
                                if (curtain != null) {
                                    light.name = curtain.name;
                                } else {
                                    light.name = "C" + light.meshAddress;
                                }
                                break;
                            case 49:
                                Voice voice = Voices.getInstance().getByMeshAddress(meshAddress);
                                if (voice != null) {
                                    light.name = voice.name;
                                } else {
                                    light.name = "V" + light.meshAddress;
                                }
                                break;
                            case 31:
                                Switch sw = Switchs.getInstance().getByMeshAddress(meshAddress);
                                if (sw != null) {
                                    light.name = sw.name;
                                } else {
                                    light.name = "S" + light.meshAddress;
                                }
                                break;
                            case 32:
                                Pir pir = Pirs.getInstance().getByMeshAddress(meshAddress);
                                if (pir != null) {
                                    light.name = pir.name;
                                } else {
                                    light.name = "P" + light.meshAddress;
                                }
                                break;
                            case 33:
                                ComboSwitch combo = ComboSwitchs.getInstance().getByMeshAddress(meshAddress);
                                if (combo != null) {
                                    light.name = combo.name;
                                } else {
                                    light.name = "S" + light.meshAddress;
                                }
                                break;
                            case 34:
                                SceneSwitch sceneSwitch = SceneSwitchs.getInstance().getByMeshAddress(meshAddress);
                                if (sceneSwitch != null) {
                                    light.name = sceneSwitch.name;
                                } else {
                                    light.name = "S" + light.meshAddress;
                                }
                                break;
                            case 35:
                                Hcl hcl = Hcls.getInstance().getByMeshAddress(meshAddress);
                                if (hcl != null) {
                                    light.name = hcl.name;
                                } else {
                                    light.name = "H" + light.meshAddress;
                                }
                                break;
                            case 43:
                                Hcl hcl_24 = Hcls.getInstance().getByMeshAddress(meshAddress);
                                if (hcl_24 != null) {
                                    light.name = hcl_24.name;
                                } else {
                                    light.name = "HN" + light.meshAddress;
                                }
                                break;
                            case 104:
                            case 105:
                            case 106:
                            case 100:
                            case 101:
                            case 102:
                            case 108:
                                Light light_ = Lights.getInstance().getByMeshAddress(meshAddress);
                                if (light_ != null) {
                                    light.name = light_.name;
                                } else {
                                    light.name = "K" + light.meshAddress;
                                }
                                break;
                            case 54:
                                System.out.println(TAG + " hcl_daylight_pir in === ");
                                PirGen2Hcl PirHcl = PirGen2Hcls.getInstance().getByMeshAddress(meshAddress);
                                if (PirHcl != null) {
                                    System.out.println(TAG + " hcl_daylight_pir != null === ");
                                    light.name = PirHcl.name;
                                } else {
                                    System.out.println(TAG + " hcl_daylight_pir else === ");
                                    light.name = "PDH" + light.meshAddress;
                                }
                                break;
                            case 36:
                                LightSensor sensor = LightSensors.getInstance().getByMeshAddress(meshAddress);
                                if (sensor != null) {
                                    light.name = sensor.name;
                                } else {
                                    light.name = "Lux" + light.meshAddress;
                                }
                                break;
                            case 37:
                                DynamicScene dm = DynamicScenes.getInstance().getByMeshAddress(meshAddress);
                                if (dm != null) {
                                    light.name = dm.name;
                                } else {
                                    light.name = "D" + light.meshAddress;
                                }
                                break;
                            case 39:
                                DynamicScene dscDm = DynamicScenes.getInstance().getByMeshAddress(meshAddress);
                                if (dscDm != null) {
                                    light.name = dscDm.name;
                                } else {
                                    light.name = "D" + light.meshAddress;
                                }
                                break;
                            case 41:
                                Socket socket = Sockets.getInstance().getByMeshAddress(meshAddress);
                                if (socket != null) {
                                    light.name = socket.name;
                                } else {
                                    light.name = "Socket" + light.meshAddress;
                                }
                                break;
                            case 40:
                                Detector detector = Detectors.getInstance().getByMeshAddress(meshAddress);
                                if (detector != null) {
                                    light.name = detector.name;
                                } else {
                                    light.name = "Detector" + light.meshAddress;
                                }
                                break;
                            case 201:
                                SceneSocket sSocket = SceneSockets.getInstance().getByMeshAddress(meshAddress);
                                if (sSocket != null) {
                                    light.name = sSocket.name;
                                } else {
                                    light.name = "Socket" + light.meshAddress;
                                }
                                break;
                            case 42:
                                // fan
                                FanControl fanControl = FanControls.getInstance().getByMeshAddress(meshAddress);
                                if (fanControl != null) {
                                    light.name = fanControl.name;
                                } else {
                                    light.name = "Remote" + light.meshAddress;
                                }
                                break;
                            case 51:
                            case 46:
                            case 38:
                                Repeater repeater = Repeaters.getInstance().getByMeshAddress(meshAddress);
                                if (repeater != null) {
                                    light.name = repeater.name;
                                } else {
                                    light.name = "R" + light.meshAddress;
                                }
                                break;
                            case 97:
                            case 98:
                                Light sigMesh = Lights.getInstance().getByMeshAddress(meshAddress);
                                if (sigMesh != null) {
                                    light.name = sigMesh.name;
                                } else {
                                    light.name = "K" + light.meshAddress;
                                }
                                break;
                            case 52:
                            case 45:
                                SwitchDirect direct = SwitchDirects.getInstance().getByMeshAddress(meshAddress);
                                if (direct != null) {
                                    light.name = direct.name;
                                } else {
                                    light.name = "SD" + light.meshAddress;
                                }
                                break;
                            case 58:
                                PirScene pirScene = PirScenes.getInstance().getByMeshAddress(meshAddress);
                                if (pirScene != null) {
                                    light.name = pirScene.name;
                                } else {
                                    light.name = "P" + light.meshAddress;
                                }
                                break;
                            case 44:
                                PhotoCellPir cellPir = PhotoCellPirs.getInstance().getByMeshAddress(meshAddress);
                                if (cellPir != null) {
                                    light.name = cellPir.name;
                                } else {
                                    light.name = "PP" + light.meshAddress;
                                }
                                break;
                            default:
                                Light defaultLight = Lights.getInstance().getByMeshAddress(meshAddress);
                                if (defaultLight != null) {
                                    light.name = defaultLight.name;
                                } else {
                                    light.name = "L" + light.meshAddress;
                                }
                                break;
                        }
                        foundLights.add(light);
                    }
                } catch (Exception e) {
                    ShengLog.setLog(TAG, "Try-->", e.toString());
                }
                // moduleAdapter stays null until showChooseDialog runs. Results that arrive
                // earlier are only stored in foundLights and appear in the grid on the next
                // refresh.
                if (moduleAdapter != null) {
                    moduleAdapter.setLights(foundLights);
                }
            }

            @Override
            public void onLeScanComplete() {
            }

            @Override
            public void onLeScanTimeOut() {
            }
        });

        // Routes OTAListener events to the three outcome handlers. A failed version read and a
        // logout both go to otaFailure, so they count toward the same five-attempt limit as an
        // ordinary failure.
        OTAListener.getIntance().setOnOtaListener(new OTAListener.OnOtaListener() {
            @Override
            public void onOtaComlete(int meshAddress) {
                otaComplete(meshAddress);
            }

            @Override
            public void onOtaError(int meshAddress, int state) {
                // 53 ：文件长度有误
                // 54 ： 8269和8266有冲突
                // 55 ： 设备类型有误
                if (state == 53) {
                    ShengLog.setLog("d", TAG, "state = 文件长度有误");
                } else if (state == 54) {
                    ShengLog.setLog("d", TAG, "state = 8269和8266有冲突");
                } else if (state == 55) {
                    ShengLog.setLog("d", TAG, "state = 设备类型有误");
                }
                otaError(meshAddress);
            }

            @Override
            public void onOtaFailure(int meshAddress) {
                System.out.println(TAG + " onOtaFailure === : " + meshAddress);
                otaFailure(meshAddress);
            }

            @Override
            public void onOtaGetVersionComlete(String mac, int meshAddress, String firmVersion) {
                if (fileNameView != null) {
                    fileNameView.setText(fileName + "\n" + firmVersion);
                }
                append(getString(R.string.ac_ota_device) + meshAddress + " ***");
                append(getString(R.string.ac_ota_get_firmware_version_success) + firmVersion + "***");

                append("--------------------------------------------");
                append(getString(R.string.ac_ota_start) + meshAddress + " ***");
                OTAListener.getIntance().startOta(mac, firmwareBytes);
            }

            @Override
            public void onOtaGetVersionFailure(int meshAddress) {
                append(getString(R.string.ac_ota_get_firmware_version_failure));
                System.out.println(TAG + " onOtaGetVersionFailure = : " + meshAddress);
                otaFailure(meshAddress);
            }

            @Override
            public void onOtaLogin(int meshAddress) {
                append(getString(R.string.ac_ota_device_login) + meshAddress + " ***");
            }

            @Override
            public void onOtaLoginout(int meshAddress) {
                System.out.println(TAG + " onOtaLoginout = : " + meshAddress);
                otaFailure(meshAddress);
            }

            @Override
            public void onOtaProgress(int meshAddress, int progress) {
                // Each progress report adds its own line to the log, and append keeps the newest
                // line scrolled into view.
                append("*** " + meshAddress + " : progress : " + progress + "% ***");
            }
        });

        // Drives the loading indicator while the mesh connection is set up. onConnecting shows the
        // indicator, the later steps only change its text, and it closes through onGetData on
        // success or through onMeshOffline or onPasswordError on failure.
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
            public void onLogining() {
                loading_setMessage(getString(R.string.loading_logining));
            }

            @Override
            public void onLogout() {

            }

            @Override
            public void onMeshOffline() {
                loading_DismissWithFailure(getString(R.string.loading_login_fail));
            }

            @Override
            public void onPasswordError() {
                loading_DismissWithFailure(getString(R.string.loading_login_fail));
            }

        });
    }

    /**
     * Builds the device chooser. It hides the layout's grid view and shows its list view, where
     * ModuleGroupAdapter groups the scanned devices into four chip-family sections. bt1 confirms
     * the choice, and the select-all and select-none buttons change every device at once. Each
     * call creates a new moduleAdapter and new moduleGroups.
     */
    public void showChooseDialog() {
        /**
         * 弹出dialog
         */
        chooseDialog = DialogUtils.getDialog(this, R.layout.ppw_ac_account_second, R.style.AccountChoooseAnim);
        LinearLayout llPop = chooseDialog.findViewById(R.id.id_ll_pop);
        Button bt1 = chooseDialog.findViewById(R.id.id_bt_pop_1);
        selectAllButton = chooseDialog.findViewById(R.id.id_bt_pop_2);
        selectNoneButton = chooseDialog.findViewById(R.id.id_bt_pop_3);
        TextView tv = chooseDialog.findViewById(R.id.id_tv_pop_2);

        GridView gv = chooseDialog.findViewById(R.id.id_gv_pop);
        gv.setVisibility(View.GONE);

        deviceListView = chooseDialog.findViewById(R.id.id_lv_pop);
        deviceListView.setVisibility(View.VISIBLE);

        /**
         * 配置dialog样式
         */
        setRadiusBoundBackgroundOnlyNormal(bt1, 2, R.color.ac_all_bt_bg_box_normal_color, R.color.ac_all_bt_bg_inner_normal_color);
        bt1.setTextColor(getResources().getColor(R.color.ac_all_bt_text_normal_color));

        setRadiusBoundBackgroundOnlyNormal(selectAllButton, 2,
                R.color.ac_account_choose_pop_select_all_and_none_bt_bg_box_normal_color,
                R.color.ac_account_choose_pop_select_all_and_none_bt_bg_inner_normal_color);
        selectAllButton.setTextColor(getResources().getColor(R.color.ac_account_choose_pop_select_all_and_none_bt_text_normal_color));

        setRadiusBoundBackgroundOnlyNormal(selectNoneButton, 2,
                R.color.ac_account_choose_pop_select_all_and_none_bt_bg_box_press_color,
                R.color.ac_account_choose_pop_select_all_and_none_bt_bg_inner_press_color);
        selectNoneButton.setTextColor(getResources().getColor(R.color.ac_account_choose_pop_select_all_and_none_bt_text_press_color));
        int padding = ScreenUtils.dp2px(this, 20);
        /**
         * 显示设备分类
         */
        moduleGroups = new ArrayList<>();
        moduleGroups.add(new ModuleGroup(getString(R.string.ac_ota_dialog_elv_title_8250), ModuleType.MODULE_8250));
        moduleGroups.add(new ModuleGroup(getString(R.string.ac_ota_dialog_elv_title_8266), ModuleType.MODULE_8266));
        moduleGroups.add(new ModuleGroup(getString(R.string.ac_ota_dialog_elv_title_8269), ModuleType.MODULE_8269));
        moduleGroups.add(new ModuleGroup(getString(R.string.ac_ota_dialog_elv_title_other), ModuleType.MODULE_NULL));
        // The adapter starts with no data and receives moduleGroups from setData. It is given
        // fileModuleType so that it can refuse devices from a different chip family.
        moduleAdapter = new ModuleGroupAdapter(this, R.layout.adapter_item_ota_device_group_lv, null, fileModuleType);
        moduleAdapter.setData(moduleGroups);
        deviceListView.setPadding(padding, 0, padding, 0);
        deviceListView.setAdapter(moduleAdapter);

        /**
         * dialog 尺寸
         */
        chooseDialog.getWindow().setLayout(ScreenUtils.widthPixels(this) - ScreenUtils.dp2px(this, 15),
                ScreenUtils.heightPixels(this) - ScreenUtils.getStatusHeight(this) - ScreenUtils.dp2px(this, 70));
        chooseDialog.setCanceledOnTouchOutside(false);
        // Back closes the chooser and stops the scan. The listener returns true for every key and
        // outside touches are disabled, so keys cannot dismiss the dialog any other way.
        chooseDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (chooseDialog != null && chooseDialog.isShowing()) {
                        chooseDialog.dismiss();
                    }
                    LeScanListener.getIntance().stop();
                    ComLightService.getInstance().idleMode(false);
                }
                return true;
            }
        });
        chooseDialog.show();

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm stops the scan, resets the run counters and otaIndex, and copies every
                // device with isOtaChoose set from the adapter's latest snapshot into otaLights.
                // With no device chosen, a snackbar appears and the chooser stays open.
                if (v == bt1) {
                    LeScanListener.getIntance().stop();
                    ComLightService.getInstance().idleMode(false);

                    successCount = 0;
                    failureCount = 0;
                    otaIndex = 0;
                    otaLights.clear();
                    int size = moduleAdapter.selectedLights.get().size();
                    for (int i = 0; i < size; i++) {
                        SearchLight light = (SearchLight) moduleAdapter.selectedLights.get().get(i);
                        if (light.isOtaChoose) {
                            otaLights.add(light);
                        }
                    }
                    if (otaLights == null || otaLights.size() == 0) {
                        showSnackBar(R.string.custom_please_choose_one_device);
                    } else {
                        // Otherwise the chooser is replaced by the progress dialog, the OTA
                        // listener is started, and the first device is connected after one second.
                        // Later devices are chained by the outcome handlers.
                        chooseDialog.dismiss();
                        showMessageDialog();
                        // 开启OTA
                        OTAListener.getIntance().start();

                        // append can write here because showMessageDialog, called just above, has
                        // created logView.
                        append("*** " + ((SearchLight) otaLights.get(otaIndex)).meshAddress + " ***");
                        append("***" + getString(R.string.ac_ota_start) + " ***");
                        System.out.println(TAG + "=== mOtaLights === : " + otaLights.size() + "  " + ((SearchLight) otaLights.get(0)).meshAddress);

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                System.out.println(TAG + "=== connect === " + ((SearchLight) otaLights.get(otaIndex)).meshAddress);
                                ComLightService.getInstance().connect(((SearchLight) otaLights.get(otaIndex)).macAddress, 10);
                            }
                        }, 1000);
                    }
                } else if (v == selectAllButton) {
                    // Select all checks only compatible devices: those of unknown type, or any
                    // device when the file's type is unknown, or devices of exactly the file's
                    // type. With an 8269 file, an 8266 device stays unchecked. The confirm button
                    // then takes its pressed style.
                    int foundLightsSize = foundLights.size();
                    for (int i = 0; i < foundLightsSize; i++) {
                        SearchLight foundLight = (SearchLight) foundLights.get(i);
                        if (foundLight != null) {
                            if (foundLight.moduleType == ModuleType.MODULE_NULL || fileModuleType == ModuleType.MODULE_NULL ||
                                    foundLight.moduleType == fileModuleType) {
                                foundLight.isOtaChoose = true;
                            }
                        }
                    }
                    setRadiusBoundLinearBackgroundOnlyNormal(bt1, 1,
                            R.color.ac_all_bt_bg_start_press_color,
                            R.color.ac_all_bt_bg_center_press_color,
                            R.color.ac_all_bt_bg_end_press_color);
                    bt1.setTextColor(getResources().getColor(R.color.ac_all_bt_text_press_color));

                    setRadiusBoundBackgroundOnlyNormal(selectAllButton, 2,
                            R.color.ac_account_choose_pop_select_all_and_none_bt_bg_box_normal_color,
                            R.color.ac_account_choose_pop_select_all_and_none_bt_bg_inner_press_color);
                    selectAllButton.setTextColor(getResources().getColor(R.color.ac_account_choose_pop_select_all_and_none_bt_text_press_color));

                    setRadiusBoundBackgroundOnlyNormal(selectNoneButton, 2,
                            R.color.ac_account_choose_pop_select_all_and_none_bt_bg_box_normal_color,
                            R.color.ac_account_choose_pop_select_all_and_none_bt_bg_inner_normal_color);
                    selectNoneButton.setTextColor(getResources().getColor(R.color.ac_account_choose_pop_select_all_and_none_bt_text_normal_color));

                    if (moduleAdapter != null) {
                        moduleAdapter.setLights(foundLights);
                    }
                } else if (v == selectNoneButton) {
                    // Select none clears every device whatever its type, and returns the confirm
                    // button to its normal style.
                    int foundLightsSize = foundLights.size();
                    for (int i = 0; i < foundLightsSize; i++) {
                        SearchLight foundLight = (SearchLight) foundLights.get(i);
                        if (foundLight != null) {
                            foundLight.isOtaChoose = false;
                        }
                    }
                    setRadiusBoundBackgroundOnlyNormal(bt1, 2, R.color.ac_all_bt_bg_box_normal_color, R.color.ac_all_bt_bg_inner_normal_color);
                    bt1.setTextColor(getResources().getColor(R.color.ac_all_bt_text_normal_color));

                    setRadiusBoundBackgroundOnlyNormal(selectAllButton, 2,
                            R.color.ac_account_choose_pop_select_all_and_none_bt_bg_box_normal_color,
                            R.color.ac_account_choose_pop_select_all_and_none_bt_bg_inner_normal_color);
                    selectAllButton.setTextColor(getResources().getColor(R.color.ac_account_choose_pop_select_all_and_none_bt_text_normal_color));

                    setRadiusBoundBackgroundOnlyNormal(selectNoneButton, 2,
                            R.color.ac_account_choose_pop_select_all_and_none_bt_bg_box_normal_color,
                            R.color.ac_account_choose_pop_select_all_and_none_bt_bg_inner_press_color);
                    selectNoneButton.setTextColor(getResources().getColor(R.color.ac_account_choose_pop_select_all_and_none_bt_text_press_color));

                    if (moduleAdapter != null) {
                        moduleAdapter.setLights(foundLights);
                    }
                } else if (v == tv) {
                    llPop.setVisibility(View.GONE);
                    LeScanListener.getIntance().stop();
                    ComLightService.getInstance().idleMode(false);
                }
            }
        };
        bt1.setOnClickListener(listener);
        selectAllButton.setOnClickListener(listener);
        selectNoneButton.setOnClickListener(listener);
        tv.setOnClickListener(listener);
    }

    /**
     * Builds the progress dialog from the shared one-button layout. The title shows the file name,
     * and later the firmware version as well, and the body is the log. All keys and outside
     * touches are ignored, so the cancel button is the only way to stop a run.
     */
    public void showMessageDialog() {
        /**
         * 弹出dialog
         */
        otaDialog = DialogUtils.getDialog(this, com.dalvora.widget.R.layout.base_dialog_item_1,
                DialogUtils.gravity, DialogUtils.animStyle, AppCache.screenThreeQuartersWidth, AppCache.screenThreeQuartersWidth);
        fileNameView = otaDialog.findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_1_1);
        fileNameView.setText(fileName);
        Button bt1 = otaDialog.findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_1_1);
        bt1.setText(getString(R.string.ac_ota_cancel));
        logView = otaDialog.findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_1_2);
        logView.setTextSize(12);

        /**
         * 配置dialog样式
         */
        otaDialog.getWindow().setLayout(AppCache.screenThreeQuartersWidth, AppCache.screenThreeQuartersWidth);
        otaDialog.setCanceledOnTouchOutside(false);
        otaDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });

        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first because the outcome handlers stop scheduling
                // further devices once otaDialog is no longer showing. Clearing the handler then
                // drops any connect already queued.
                otaDialog.dismiss();
                handler.removeCallbacksAndMessages(null);
                // 进入idle模式
                ComLightService.getInstance().idleMode(true);
            }
        });
        otaDialog.show();
    }

    /**
     * 分组数据类
     */
    class ModuleGroup {
        public ModuleType moduleType;
        public boolean expanded;
        public String title;
        public SearchLights lights;

        public ModuleGroup(String title, ModuleType moduleType) {
            this.moduleType = moduleType;
            this.expanded = true;
            this.title = title;
            this.lights = SearchLights.newInstance();
        }
    }

    /**
     * 分组 adapter
     */
    class ModuleGroupAdapter extends ComGvAdapterHasAdapter<ModuleGroup> {

        /**
         * Holds every device last passed to setLights, checked or not. The confirm button and the
         * grid click handler read isOtaChoose from these entries.
         */
        public SearchLights selectedLights = SearchLights.newInstance();
        public ModuleType moduleType;

        public ModuleGroupAdapter(Context context, int layoutId, List<ModuleGroup> data, ModuleType moduleType) {
            super(context, layoutId, data);
            this.moduleType = moduleType;
        }

        /**
         * Copies the given list, empties every group, and files each device by moduleType into the
         * fixed indexes set up in showChooseDialog. A null argument leaves everything unchanged.
         */
        public void setLights(SearchLights lights) {
            if (lights != null) {
                selectedLights.clear();
                selectedLights.add(lights.get());
                // 清楚分组数据
                int dataSize = data.size();
                for (int i = 0; i < dataSize; i++) {
                    data.get(i).lights.clear();
                }
                int foundLightsSize = selectedLights.get().size();
                // 重新设置分组数据
                for (int i = 0; i < foundLightsSize; i++) {
                    SearchLight light = (SearchLight) selectedLights.get().get(i);
                    System.out.println(" === SearchLight " + light.toString());
                    if (light.moduleType == ModuleType.MODULE_8266) {
                        System.out.println(" === MODULE_8266 " + light.moduleType);
                        data.get(1).lights.add(light);
                    } else if (light.moduleType == ModuleType.MODULE_8269) {
                        System.out.println(" === MODULE_8269 " + light.moduleType);
                        data.get(2).lights.add(light);
                    } else if (light.moduleType == ModuleType.MODULE_8250) {
                        data.get(0).lights.add(light);
                    } else {
                        System.out.println(" === else " + light.moduleType);
                        data.get(3).lights.add(light);
                    }
                }
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return super.getCount();
        }

        @Override
        public ModuleGroup getItem(int position) {
            return super.getItem(position);
        }

        @Override
        protected void convert(ComGvViewHolderHasAdapter holder, ModuleGroup item, int position) {
            holder.setText(R.id.id_tv_adapter_left, item.title);
            if (item.expanded) {
                holder.setImageResource(R.id.id_iv_adapter_left, R.drawable.ic_fm_scene_expandable);
                AllShowGridView gridView = holder.getView(R.id.id_gv_adapter);
                gridView.setVisibility(View.VISIBLE);

                int padding = (int) getResources().getDimension(R.dimen.all_like_fm_light_item_gv_padding_left_and_right);
                int paddingTopAndBottom = (int) getResources().getDimension(R.dimen.all_like_fm_light_item_gv_padding_top_and_bottom);
                int itemWidth = (int) getResources().getDimension(R.dimen.all_like_fm_light_item_gv_item_width);
                int numColumns = (ScreenUtils.widthPixels(context) - padding * 2) / itemWidth;
                gridView.setPadding(padding, paddingTopAndBottom, padding, paddingTopAndBottom);
                gridView.setNumColumns(numColumns);
                SearchLightGridAdapter lightAdapter;
                ComGvAdapter adapter = holder.adapter;
                if (adapter == null) {
                    lightAdapter = new SearchLightGridAdapter(context, R.layout.adapter_item_com_gv_ota_device, null);
                    gridView.setAdapter(lightAdapter);
                    holder.setAdapter(lightAdapter);
                } else {
                    lightAdapter = (SearchLightGridAdapter) adapter;
                    gridView.setAdapter(lightAdapter);
                }
                lightAdapter.setData(item.lights.get());

                // The id_v_anti_white overlay is shown only when both the file and this group have
                // known chip families and they differ. The "other" group, whose type is
                // MODULE_NULL, is never covered.
                if (!(fileModuleType != ModuleType.MODULE_NULL && item.moduleType != ModuleType.MODULE_NULL &&
                        item.moduleType != fileModuleType)) {
                    holder.getView(R.id.id_v_anti_white).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.id_v_anti_white).setVisibility(View.VISIBLE);
                }

                SearchLightGridAdapter finalLightAdapter = lightAdapter;
                gridView.setOnItemClickListener((parent, view, position1, id) -> {
                    SearchLight mLight = finalLightAdapter.getItem(position1);

                    // Refuses a device whose known family differs from the adapter's moduleType,
                    // which is the file's type given at construction, and shows a toast instead.
                    // Otherwise it toggles the device and redraws.
                    if (mLight.moduleType != ModuleType.MODULE_NULL &&
                            moduleType != ModuleType.MODULE_NULL && mLight.moduleType != moduleType) {
                        Toast.makeText(context, getString(R.string.ac_ota_toast_not_supported_by_firmware), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    mLight.isOtaChoose = !mLight.isOtaChoose;
                    notifyDataSetChanged();

                    // Recounts only the compatible devices, using the select-all rule, to restyle
                    // the two buttons. All chosen highlights select-all, none chosen highlights
                    // select-none, and a mix leaves both normal. With zero compatible devices both
                    // tests hold, the second runs last, and select-none ends up highlighted.
                    int chooseCount = 0;
                    int validCount = 0;
                    int unChooseCount = 0;
                    int size = selectedLights.get().size();
                    for (int i = 0; i < size; i++) {
                        SearchLight light = (SearchLight) selectedLights.get().get(i);
                        if (light.moduleType == ModuleType.MODULE_NULL || fileModuleType == ModuleType.MODULE_NULL ||
                                light.moduleType == fileModuleType) {
                            validCount++;
                            if (light.isOtaChoose) {
                                chooseCount++;
                            } else {
                                unChooseCount++;
                            }
                        }
                    }
                    if (chooseCount == validCount) {
                        setRadiusBoundBackgroundOnlyNormal(selectAllButton, 2,
                                R.color.ac_account_choose_pop_select_all_and_none_bt_bg_box_press_color,
                                R.color.ac_account_choose_pop_select_all_and_none_bt_bg_inner_press_color);
                        selectAllButton.setTextColor(getResources().getColor(R.color.ac_account_choose_pop_select_all_and_none_bt_text_press_color));

                        setRadiusBoundBackgroundOnlyNormal(selectNoneButton, 2,
                                R.color.ac_account_choose_pop_select_all_and_none_bt_bg_box_normal_color,
                                R.color.ac_account_choose_pop_select_all_and_none_bt_bg_inner_normal_color);
                        selectNoneButton.setTextColor(getResources().getColor(R.color.ac_account_choose_pop_select_all_and_none_bt_text_normal_color));
                    } else {
                        setRadiusBoundBackgroundOnlyNormal(selectAllButton, 2,
                                R.color.ac_account_choose_pop_select_all_and_none_bt_bg_box_normal_color,
                                R.color.ac_account_choose_pop_select_all_and_none_bt_bg_inner_normal_color);
                        selectAllButton.setTextColor(getResources().getColor(R.color.ac_account_choose_pop_select_all_and_none_bt_text_normal_color));
                    }

                    if (unChooseCount == validCount) {
                        setRadiusBoundBackgroundOnlyNormal(selectAllButton, 2,
                                R.color.ac_account_choose_pop_select_all_and_none_bt_bg_box_normal_color,
                                R.color.ac_account_choose_pop_select_all_and_none_bt_bg_inner_normal_color);
                        selectAllButton.setTextColor(getResources().getColor(R.color.ac_account_choose_pop_select_all_and_none_bt_text_normal_color));

                        setRadiusBoundBackgroundOnlyNormal(selectNoneButton, 2,
                                R.color.ac_account_choose_pop_select_all_and_none_bt_bg_box_press_color,
                                R.color.ac_account_choose_pop_select_all_and_none_bt_bg_inner_press_color);
                        selectNoneButton.setTextColor(getResources().getColor(R.color.ac_account_choose_pop_select_all_and_none_bt_text_press_color));
                    } else {
                        setRadiusBoundBackgroundOnlyNormal(selectNoneButton, 2,
                                R.color.ac_account_choose_pop_select_all_and_none_bt_bg_box_normal_color,
                                R.color.ac_account_choose_pop_select_all_and_none_bt_bg_inner_normal_color);
                        selectNoneButton.setTextColor(getResources().getColor(R.color.ac_account_choose_pop_select_all_and_none_bt_text_normal_color));
                    }
                });
            } else {
                holder.setImageResource(R.id.id_iv_adapter_left, R.drawable.ic_fm_scene_collapse);
                AllShowGridView gridView = holder.getView(R.id.id_gv_adapter);
                gridView.setVisibility(View.GONE);
            }
            // Tapping the header toggles expanded and redraws. The listener is set again on each
            // bind so that it always refers to the current item.
            holder.getView(R.id.id_ll_adapter_left).setOnClickListener(v -> {
                item.expanded = !item.expanded;
                notifyDataSetChanged();
            });
        }
    }

    /**
     * One grid cell per scanned device, showing its version, name and icon, plus a check mark
     * while isOtaChoose is set.
     */
    class SearchLightGridAdapter extends ComGvAdapter<SearchLight> {

        public SearchLightGridAdapter(Context context, int layoutId, List<SearchLight> data) {
            super(context, layoutId, data);
        }

        @Override
        protected void convert(ComGvViewHolder holder, SearchLight item, int position) {
            holder.getView(R.id.id_tv_adapter_com_module_type).setVisibility(View.GONE);
            holder.getView(R.id.id_tv_adapter_com_module_verison).setVisibility(View.VISIBLE);
            holder.setText(R.id.id_tv_adapter_com_module_type, item.getModuleType());
            holder.setText(R.id.id_tv_adapter_com_module_verison, item.getModuleVersion());
            // The type label is always hidden and only its text is set. A module type of "X" hides
            // the version label as well.
            if (item.getModuleType().equals("X")) {
                holder.getView(R.id.id_tv_adapter_com_module_type).setVisibility(View.GONE);
                holder.getView(R.id.id_tv_adapter_com_module_verison).setVisibility(View.GONE);
            }
            holder.setText(R.id.id_tv_adapter_com, item.name);
            holder.setImageResource(R.id.id_iv_adapter_com, item.icon);
            if (item.isOtaChoose) {
                holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_press_color);
                holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.VISIBLE);
            } else {
                holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_normal_color);
                holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.GONE);
            }
        }

    }

    /**
     * A grid adapter that takes each cell's checked state from a map keyed by meshAddress instead
     * of isOtaChoose. setCheckedMap replaces the map and redraws. The lookup is unboxed to
     * boolean, so every item shown needs an entry.
     */
    class LightGridAdapter extends ComGvAdapter<SearchLight> {

        private Map<Integer, Boolean> checkedMap;

        public LightGridAdapter(Context context, int layoutId, List<SearchLight> data) {
            super(context, layoutId, data);
            checkedMap = new HashMap<>();
        }

        @Override
        protected void convert(ComGvViewHolder holder, SearchLight item, int position) {
            holder.setText(R.id.id_tv_adapter_com, item.name);
            holder.setImageResource(R.id.id_iv_adapter_com, item.icon);
            if (checkedMap.get(item.meshAddress)) {
                holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_press_color);
                holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.VISIBLE);
            } else {
                holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_normal_color);
                holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.GONE);
            }

        }

        void setCheckedMap(Map map) {
            checkedMap.clear();
            checkedMap.putAll(map);
            notifyDataSetChanged();
        }
    }

    /**
     * A two-level list of group names and their files. selectedFile is the single file chosen
     * across all groups, and it is compared by reference.
     */
    class FileListAdapter extends BaseExpandableListAdapter {

        public Context context;

        public List<String> groups;

        public Map<String, List<File>> childrenByGroup;

        public File selectedFile;

        public FileListAdapter(Context context) {
            this.context = context;
            groups = new ArrayList<>();
            childrenByGroup = new HashMap<>();
        }

        public void setSelectedFile(File selectedFile) {
            this.selectedFile = selectedFile;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildHolder childHolder;
            if (convertView == null) {
                childHolder = new ChildHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_item_ac_ota_child_lv, parent, false);
                childHolder.leftView = convertView.findViewById(R.id.id_tv_1);
                childHolder.nameView = convertView.findViewById(R.id.id_tv_2);
                childHolder.deleteView = convertView.findViewById(R.id.id_tv_delete);
                childHolder.swipeLayout = convertView.findViewById(R.id.id_sml);
                convertView.setTag(childHolder);
            } else {
                childHolder = (ChildHolder) convertView.getTag();
            }

            // text
            ColorStateList colorStates = getResources().getColorStateList(R.color.xml_ac_sche_lv_text_color);
            if (colorStates != null) {
                childHolder.nameView.setTextColor(colorStates);
            }

            // data
            File file = childrenByGroup.get(groups.get(groupPosition)).get(childPosition);
            childHolder.nameView.setText(file.getName());

            // state
            if (selectedFile == file) {
                childHolder.leftView.setSelected(true);
                childHolder.nameView.setSelected(true);
            } else {
                childHolder.leftView.setSelected(false);
                childHolder.nameView.setSelected(false);
            }

            childHolder.nameView.setOnClickListener(v -> {
                File child = fileAdapter.getChild(groupPosition, childPosition);
                if (child != fileAdapter.getSelectedFile()) {
                    fileAdapter.setSelectedFile(child);
                } else {
                    fileAdapter.setSelectedFile(null);
                }
                fileAdapter.notifyDataSetChanged();
            });

            childHolder.leftView.setOnClickListener(v -> {
                File child = fileAdapter.getChild(groupPosition, childPosition);
                if (child != fileAdapter.getSelectedFile()) {
                    fileAdapter.setSelectedFile(child);
                } else {
                    fileAdapter.setSelectedFile(null);
                }
                fileAdapter.notifyDataSetChanged();
            });

            // Delete closes the swipe menu, removes the file from storage if it still exists, and
            // then rebuilds every group through getSdFiles.
            childHolder.deleteView.setOnClickListener(v -> {
                childHolder.swipeLayout.quickClose();
                File file1 = fileAdapter.getChild(groupPosition, childPosition);
                if (file1.exists()) {
                    file1.delete();
                }
                getSdFiles();
            });

            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            String group = groups.get(groupPosition);
            if (childrenByGroup.containsKey(group)) {
                return childrenByGroup.get(groups.get(groupPosition)).size();
            }
            return 0;
        }

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupHolder groupHolder;
            if (convertView == null) {
                groupHolder = new GroupHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_item_ac_ota_parent_elv, parent, false);
                groupHolder.titleView = convertView.findViewById(R.id.id_tv_adapter_left);
                groupHolder.arrowView = convertView.findViewById(R.id.id_iv_adapter_left);
                convertView.setTag(groupHolder);
            } else {
                groupHolder = (GroupHolder) convertView.getTag();
            }
            String group = groups.get(groupPosition);
            groupHolder.titleView.setText(group);
            if (isExpanded) {
                groupHolder.arrowView.setImageResource(R.drawable.ic_fm_light_expandable);
            } else {
                groupHolder.arrowView.setImageResource(R.drawable.ic_fm_light_collapse);
            }
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        public File getSelectedFile() {
            return selectedFile;
        }

        @Override
        public File getChild(int groupPosition, int childPosition) {
            String group = groups.get(groupPosition);
            if (childrenByGroup.containsKey(group)) {
                return childrenByGroup.get(groups.get(groupPosition)).get(childPosition);
            }
            return null;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public String getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        /**
         * Copies the given groups and map into the adapter's own collections, so later changes to
         * the caller's list or map do not reach the adapter, and then redraws.
         */
        public void setData(List<String> groups, Map<String, List<File>> childrenByGroup) {
            this.groups.clear();
            this.groups.addAll(groups);
            this.childrenByGroup.clear();
            this.childrenByGroup.putAll(childrenByGroup);
            notifyDataSetChanged();
        }

        /**
         * Cached views of one group row: the title and the expand or collapse arrow.
         */
        class GroupHolder {
            TextView titleView;
            ImageView arrowView;
        }

        /**
         * Cached views of one file row: the swipe container, the selection indicator, the file
         * name and the delete action.
         */
        class ChildHolder {
            SwipeMenuLayout swipeLayout;
            TextView leftView;
            TextView nameView;
            TextView deleteView;
        }
    }
}
