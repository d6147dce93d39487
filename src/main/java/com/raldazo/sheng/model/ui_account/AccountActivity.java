/*
 * Runs the account screen, which shows the current mesh name and password and lets the user change
 * one of them, then rewrites the chosen devices to the new values. A click on a change button
 * opens a dialog that validates the two entries and stores the target name or password. It then
 * opens a device-picker dialog, stops login and starts a scan. Scan results fill searchLights and
 * selectedMap, which feed the grid adapter. The configure button queues the selected devices in
 * updateDeviceInfos and sends them to UpdataMeshListener one at a time. The success and failure
 * callbacks registered in onStart advance the queue and finally call autoConnect, whose progress
 * LoginListener reports on the loading overlay.
 */
package com.raldazo.sheng.model.ui_account;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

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
import com.raldazo.sheng.model.bean.light.PhotoCellPir;
import com.raldazo.sheng.model.bean.light.PhotoCellPirs;
import com.raldazo.sheng.model.bean.light.Pir;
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
import com.raldazo.sheng.model.ui_login.LoginSelectPage1Activity;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.telink.TelinkApplication;
import com.telink.bluetooth.light.deviceInfos.DeviceInfo;
import com.telink.bluetooth.light.deviceInfos.UpdataDeviceInfo;
import com.telink.bluetooth.light.enums.ConnectionStatus;
import com.telink.util.ShengLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 账户页面
 */
public class AccountActivity extends BaseActivity {

    /**
     * Log tag; used when an exception inside the scan callback is swallowed and logged.
     */
    public static final String TAG = AccountActivity.class.getSimpleName();

    /**
     * Taken from the base activity in onActivityCreate after showComTitleBar, so it is null before
     * that call.
     */
    private ComTitleBar titleBar;

    /**
     * Shows the current mesh name set in onActivityCreate, where one stored name literal is shown
     * under a different display label.
     */
    @BindView(R.id.id_tv_ac_account_app_name)
    public TextView idTvName;
    /**
     * Holds the current password; the eye checkbox switches it between plain and masked text.
     */
    @BindView(R.id.id_et_ac_account_password)
    public EditText idEtPass;
    /**
     * Eye toggle handled by onViewCheckedChangeByPasseord, which only acts when the event source
     * is this view.
     */
    @BindView(R.id.id_cb_ac_account_password)
    public CheckBox idCbEye;
    /**
     * Opens the change dialog in name mode (type 0).
     */
    @BindView(R.id.id_bt_ac_account_change_name)
    public Button idBtChangeName;
    /**
     * Opens the change dialog in password mode (type 1).
     */
    @BindView(R.id.id_bt_ac_account_change_password)
    public Button idBtChangePassword;
    /**
     * Bound to OnViewClickByLogout.
     */
    @BindView(R.id.id_bt_ac_account_logout)
    public Button idBtLogout;

    /**
     * Target credentials sent with every device update. Each change button copies the current
     * value into the field it does not edit, so both are filled by the time the picker's configure
     * button runs.
     */
    private String newMeshName, newMeshPassword;
    /**
     * Current credentials read in onActivityCreate; meshPassword stays null when the application
     * has no Mesh object and only the saved login name is available.
     */
    private String meshName, meshPassword;
    /**
     * Devices found by the current scan, at most one entry per mesh address. It is cleared before
     * each new scan, and a device is removed once its update succeeds.
     */
    private SearchLights searchLights;
    /**
     * Mesh address to selected flag for every scanned device. The scan callback adds false for new
     * addresses, the picker toggles it, and a success removes the key.
     */
    private Map<Integer, Boolean> selectedMap;//选择模式控制
    /**
     * Created only in showChooseDialog, so every callback null-checks it before pushing data or
     * selection.
     */
    private SearchLightAdapter searchLightAdapter;
    /**
     * Queue of devices chosen for rewriting, rebuilt on each configure click and indexed by
     * currentIndex.
     */
    private UpdataDeviceinfos updateDeviceInfos;//变更名称的设备列表
    /**
     * Successful rewrites in the current run; reset to 0 on configure.
     */
    private int updatedCount;//已变更数量
    /**
     * Devices given up after three failed attempts; reset to 0 on configure.
     */
    private int failedCount;//变更失败数量
    /**
     * Position in updateDeviceInfos of the device being rewritten. It moves forward on success or
     * on a final failure, but stays put on a retry.
     */
    private int currentIndex;//当前变更的位置
    /**
     * Picker dialog; kept in a field so the completion callbacks and the back key can dismiss it.
     */
    private Dialog chooseDialog;

    /**
     * 更新设备的mesh名称和密码
     */
    private void UpdataMeshList(UpdataDeviceInfo updataDeviceInfo) {
        // Hands one queued entry plus the new and current name and password to the shared
        // UpdataMeshListener. The outcome comes back later through updataMeshComm or
        // updataMeshFailure, registered in onStart, which then schedule the next call.
        UpdataMeshListener.getIntance().UpdataMeshList(updataDeviceInfo, newMeshName, newMeshPassword, meshName, meshPassword);
    }

    /**
     * 自动重连网络
     */
    private void autoConnect() {
        // Drops the cached device state before reconnecting to the mesh that now uses the new
        // credentials.
        AppCache.clearAllDevices();
        // Marks every light, socket and curtain in every group offline and refreshes its icon, so
        // the UI shows no stale online state until login reports fresh data; other device kinds
        // are not reset here.
        for (Group group : Groups.getInstance().get()) {
            for (Light light : group.getLightList()) {
                light.status = ConnectionStatus.OFFLINE;
                light.updateIcon();
            }
            for (Socket socket : group.getSocketList()) {
                socket.status = ConnectionStatus.OFFLINE;
                socket.updateIcon();
            }
            for (Curtain curtain : group.getCurtainList()) {
                curtain.status = ConnectionStatus.OFFLINE;
                curtain.updateIcon();
            }
        }
        // start is called before autoConnect, matching how this screen restarts the login flow
        // after stop was called in the change dialog; the overlay text then advances through the
        // OnLoginListener set in onStart.
        LoginListener.getIntance().start();
        LoginListener.getIntance().autoConnect();
        loading_Show();
        loading_setMessage(getString(R.string.loading_connecting));
    }

    /**
     * 展示更改操作页面
     * 0：更改网络名称弹窗
     * 1：更改网络密码弹窗
     */
    private void showChangeDialog(final int type) {
        // Only type 1 turns on the three-character minimum in the watchers below; in name mode the
        // minimum is 0, so only blankness matters.
        final boolean isPasswordMode = type == 1 ? true : false;
        // One layout serves both modes; the labels and allowed characters are set further down by
        // type.
        Dialog dialog = DialogUtils.getDialog(this, R.layout.ppw_ac_account_first, R.style.LightNoInAnim2);

        TextView id_tv_pop_1 = dialog.findViewById(R.id.id_tv_pop_1);
        TextView id_tv_pop_2 = dialog.findViewById(R.id.id_tv_pop_2);

        final EditText id_et_pop_1 = dialog.findViewById(R.id.id_et_pop_1);
        final EditText id_et_pop_2 = dialog.findViewById(R.id.id_et_pop_2);
        final Button id_bt_pop_1 = dialog.findViewById(R.id.id_bt_pop_1);

        // Both fields and the confirm button start in the normal, inactive style; the watchers
        // switch the button to the gradient style once input is acceptable.
        AccountActivity.this.setRadiusBoundBackgroundOnlyNormal(id_et_pop_1, 0,
                R.color.ac_account_edit_pop_et_bg_box_color, R.color.ac_account_edit_pop_et_bg_inner_color);//弹窗
        AccountActivity.this.setRadiusBoundBackgroundOnlyNormal(id_et_pop_2, 0,
                R.color.ac_account_edit_pop_et_bg_box_color, R.color.ac_account_edit_pop_et_bg_inner_color);//弹窗
        AccountActivity.this.setRadiusBoundBackgroundOnlyNormal(id_bt_pop_1, 2,
                R.color.ac_account_edit_pop_bt_bg_box_normal_color, R.color.ac_account_edit_pop_bt_bg_inner_normal_color);//弹窗

        //输入框文字改变监听
        id_et_pop_1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enables the button only when both fields are acceptable. The other field is
                // trimmed before its length is checked, but this field's length includes spaces.
                // Example in password mode: other field "abc", this field "ab" gives 2 < 3, so the
                // button stays inactive; typing "abc" makes it active.
                final String secondContent = id_et_pop_2.getText().toString().trim();
                if (TextUtils.isEmpty(secondContent) || secondContent.length() < (isPasswordMode ? 3 : 0)) {
                    setRadiusBoundBackgroundOnlyNormal(id_bt_pop_1, 2,
                            R.color.ac_account_edit_pop_bt_bg_box_normal_color, R.color.ac_account_edit_pop_bt_bg_inner_normal_color);//弹窗
                    id_bt_pop_1.setTextColor(getResources().getColor(R.color.ac_account_edit_pop_bt_text_normal_color));
                } else {
                    if (!TextUtils.isEmpty(s.toString().trim()) && s.toString().length() >= (isPasswordMode ? 3 : 0)) {
                        AccountActivity.this.setRadiusBoundLinearBackgroundOnlyNormal(id_bt_pop_1, 1,
                                R.color.ac_all_tb_bg_start_normal_color, R.color.ac_all_tb_bg_center_normal_color, R.color.ac_all_tb_bg_end_normal_color);//弹窗
                        id_bt_pop_1.setTextColor(getResources().getColor(R.color.ac_account_edit_pop_bt_text_press_color));
                    } else {
                        setRadiusBoundBackgroundOnlyNormal(id_bt_pop_1, 2,
                                R.color.ac_account_edit_pop_bt_bg_box_normal_color, R.color.ac_account_edit_pop_bt_bg_inner_normal_color);//弹窗
                        id_bt_pop_1.setTextColor(getResources().getColor(R.color.ac_account_edit_pop_bt_text_normal_color));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //输入框文字改变监听
        id_et_pop_2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirror of the first watcher with the roles swapped: the first field is checked
                // trimmed, and the text being typed here is checked for blankness after trim and
                // for length untrimmed.
                String newMesshName = id_et_pop_1.getText().toString().trim();
                if (TextUtils.isEmpty(newMesshName) || newMesshName.length() < (isPasswordMode ? 3 : 0)) {
                    setRadiusBoundBackgroundOnlyNormal(id_bt_pop_1, 2,
                            R.color.ac_account_edit_pop_bt_bg_box_normal_color, R.color.ac_account_edit_pop_bt_bg_inner_normal_color);//弹窗
                    id_bt_pop_1.setTextColor(getResources().getColor(R.color.ac_account_edit_pop_bt_text_normal_color));
                } else {
                    if (!TextUtils.isEmpty(s.toString().trim()) && s.toString().length() >= (isPasswordMode ? 3 : 0)) {
                        AccountActivity.this.setRadiusBoundLinearBackgroundOnlyNormal(id_bt_pop_1, 1,
                                R.color.ac_all_tb_bg_start_normal_color, R.color.ac_all_tb_bg_center_normal_color, R.color.ac_all_tb_bg_end_normal_color);//弹窗
                        id_bt_pop_1.setTextColor(getResources().getColor(R.color.ac_account_edit_pop_bt_text_press_color));
                    } else {
                        setRadiusBoundBackgroundOnlyNormal(id_bt_pop_1, 2,
                                R.color.ac_account_edit_pop_bt_bg_box_normal_color, R.color.ac_account_edit_pop_bt_bg_inner_normal_color);//弹窗
                        id_bt_pop_1.setTextColor(getResources().getColor(R.color.ac_account_edit_pop_bt_text_normal_color));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Name mode limits both fields to the characters in all_et_digits. Overriding getInputType
        // with TYPE_CLASS_TEXT keeps a text keyboard, because DigitsKeyListener otherwise reports
        // a number input type.
        if (type == 0) {
            id_tv_pop_1.setText(getString(R.string.ac_myaccount_set_new_mesh_name));//"设置一个新的账户"
            id_tv_pop_2.setText(getString(R.string.ac_myaccount_set_new_mesh_name_again));//"再次输入一个新的账户"
            id_et_pop_1.setKeyListener(new DigitsKeyListener() {
                @Override
                protected char[] getAcceptedChars() {
                    // The accepted set is read from the resource every time the listener asks, so
                    // it follows the current locale's string.
                    return getString(R.string.all_et_digits).toCharArray();//输入规则
                }

                @Override
                public int getInputType() {
                    // Without this, the soft keyboard would be the numeric one that
                    // DigitsKeyListener asks for by default.
                    return InputType.TYPE_CLASS_TEXT;
                }
            });
            id_et_pop_2.setKeyListener(new DigitsKeyListener() {
                @Override
                protected char[] getAcceptedChars() {
                    return getString(R.string.all_et_digits).toCharArray();//输入规则
                }

                @Override
                public int getInputType() {
                    return InputType.TYPE_CLASS_TEXT;
                }
            });
        } else if (type == 1) {
            // Password mode uses the same setup with the all_et_digits_password character set.
            id_tv_pop_1.setText(getString(R.string.ac_myaccount_set_new_password));//"设置一个新的密码"
            id_tv_pop_2.setText(getString(R.string.ac_myaccount_set_new_password_again));//"再次输入一个新的密码"
            id_et_pop_1.setKeyListener(new DigitsKeyListener() {
                @Override
                protected char[] getAcceptedChars() {
                    // Separate resource from the name set, so names and passwords can allow
                    // different characters.
                    return getString(R.string.all_et_digits_password).toCharArray();//输入密码规则
                }

                @Override
                public int getInputType() {
                    return InputType.TYPE_CLASS_TEXT;
                }
            });
            id_et_pop_2.setKeyListener(new DigitsKeyListener() {
                @Override
                protected char[] getAcceptedChars() {
                    return getString(R.string.all_et_digits_password).toCharArray();//输入密码规则
                }

                @Override
                public int getInputType() {
                    return InputType.TYPE_CLASS_TEXT;
                }
            });
        }
        // The dialog is shown before the click listener is attached; both happen on the UI thread
        // before any tap can arrive.
        dialog.show();

        //弹窗按键监听
        id_bt_pop_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden first so the snackbar messages below are not covered.
                hideSoftKeyboard();
                if (type == 0) {
                    // Name mode checks in this order: both fields filled, both equal, not equal to
                    // the current password, not equal to the saved login name. Here
                    // newMeshPassword is only the confirmation copy of the name, not a password.
                    String newMesshName = id_et_pop_1.getText().toString().trim();
                    String newMeshPassword = id_et_pop_2.getText().toString().trim();
                    if (TextUtils.isEmpty(newMesshName) || TextUtils.isEmpty(newMeshPassword)) {//为空时
                        showSnackBar(R.string.snack_ac_myaccount_please_input_the_username);// "请输入您的用户名"
                        return;
                    }
                    if (!newMesshName.equals(newMeshPassword)) {//不相等时
                        showSnackBar(R.string.snack_ac_myaccount_please_input_the_same_account_username);// "请输入相同的用户名"
                        return;
                    }

                    // meshPassword can be null when no Mesh object existed; equals(null) is false,
                    // so the check then passes.
                    if (newMesshName.equals(meshPassword)) {//名字不能和密码相同
                        showSnackBar(R.string.ac_main_account_password_cannot_be_the_same); //Account And pssword cannot be the same
                        return;
                    }

                    // This local shadows the field and reads the name from the mesh_data
                    // preferences. An empty or missing value skips the same-network check.
                    String meshName = SpUtils.getString("mesh_data", "LoginName");
                    System.out.println(" Account ac  meshname ==== : "+meshName);
                    if (!TextUtils.isEmpty(meshName)) {
                        if (meshName.equals(newMesshName)) {
                            showSnackBar(R.string.ac_accoun_unable_to_modify_device_to_original_network);

                            return;
                        }
                    }
                    //输入的名称与AURORA_NAME相同时改用RADIANT_NAME
                    if (newMesshName.equals(Mesh.AURORA_NAME)) {
                        // An entry equal to Mesh.AURORA_NAME is replaced with Mesh.RADIANT_NAME
                        // before it is stored as the target.
                        newMesshName = Mesh.RADIANT_NAME;
                    }

                    // Only the name is stored here; newMeshPassword was already set to the current
                    // password by onViewClickedByChangeName.
                    AccountActivity.this.newMeshName = newMesshName;
                } else {
                    // Password mode checks: both fields filled, both equal, at least three
                    // characters, and not equal to the current mesh name.
                    String newMesshName = id_et_pop_1.getText().toString().trim();
                    String newMeshPassword = id_et_pop_2.getText().toString().trim();
                    if (TextUtils.isEmpty(newMesshName) || TextUtils.isEmpty(newMeshPassword)) {//为空时
                        showSnackBar(R.string.snack_ac_myaccount_please_input_the_password);// "请输入您的密码"
                        return;
                    }
                    if (!newMesshName.equals(newMeshPassword)) {//不相等时
                        showSnackBar(R.string.snack_ac_myaccount_please_input_the_same_account_password);//"请输入相同的密码"
                        return;
                    }

                    // Example: "ab" typed twice passes the equality check but fails here with the
                    // too-short message.
                    if (newMesshName.length() < 3 || newMeshPassword.length() < 3) {
                        showSnackBar(R.string.snack_ac_login_password_length_cannot_be_less_than_three_digits);//密码不能少于3位
                        return;
                    }

                    if (newMesshName.equals(meshName)) {//密码不能和名字相同
                        showSnackBar(R.string.ac_main_account_password_cannot_be_the_same); //Account And pssword cannot be the same
                        return;
                    }

                    // Stores the first field, which equals the confirmation by this point.
                    AccountActivity.this.newMeshPassword = newMesshName;
                }
                // Clears the old scan results and selections so the picker starts empty. The
                // picker is shown before scanning starts, so the adapter exists when the first
                // result arrives.
                searchLights.clear();
                selectedMap.clear();
                dialog.dismiss();
                showChooseDialog();
                // Login is stopped before scanning, then LeScanListener is started and startScan
                // is called with 60.
                LoginListener.getIntance().stop();
                LeScanListener.getIntance().start();//刷新设备列表
                LeScanListener.getIntance().startScan(60);
            }
        });
    }

    @OnClick(R.id.id_bt_ac_account_logout)
    public void OnViewClickByLogout() {
        //记住密码不自动登录
        SpUtils.putBoolean("mesh_data", "AutoLogin", false);
        AppCache.finishActivity(MainActivity.class);
        ActivityUtils.gotoActivity(this, LoginSelectPage1Activity.class, ActivityUtils.TRANSITION_SLIDE_LEFT, true);
    }

    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        // The layout must be set before the bound views and the title bar are used below.
        setContentView(R.layout.activity_account);
        setBaseWrapBackground(R.drawable.xml_ac_main_bg);//整个页面的背景设置
        setStatusColor(R.color.transparent);

        showComTitleBar();
        titleBar = getComTitleBar();//获取标题栏
        titleBar.setTitleCenter(getString(R.string.ac_myaccount_my_account));//Title设置 "我的账户"
        // The back icon comes from the resources of the zxing library module.
        titleBar.setTitleLeftResource(com.xys.libzxing.R.drawable.ic_back);//返回的背景图片
        titleBar.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);//Title字体颜色

        // Only the left title item is handled; it closes this screen.
        titleBar.setOnTitleItemListener(new ComTitleBar.OnTitleItemListener() {//按钮事件监听
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.id_tv_base_titleleft://左边按钮
                        ActivityUtils.closeActivity(AccountActivity.this);
                        break;
                }
            }
        });

        // All three action buttons get the gradient style at once; unlike the dialog button, they
        // have no enabled or disabled look.
        setRadiusBoundLinearBackgroundOnlyNormal(idBtChangeName, 1, R.color.ac_all_bt_bg_start_press_color,
                R.color.ac_all_bt_bg_center_press_color, R.color.ac_all_bt_bg_end_press_color);
        setRadiusBoundLinearBackgroundOnlyNormal(idBtChangePassword, 1, R.color.ac_all_bt_bg_start_press_color,
                R.color.ac_all_bt_bg_center_press_color, R.color.ac_all_bt_bg_end_press_color);
        setRadiusBoundLinearBackgroundOnlyNormal(idBtLogout, 1, R.color.ac_all_bt_bg_start_press_color,
                R.color.ac_all_bt_bg_center_press_color, R.color.ac_all_bt_bg_end_press_color);

        // The name and password come from the application's Mesh when one exists; otherwise only
        // the name falls back to the LoginName preference.
        Mesh mesh = ((ComLightApplication) TelinkApplication.getInstance()).getMesh();
        if (null != mesh) {
            meshName = mesh.name;
            meshPassword = mesh.password;
        } else {
            meshName = SpUtils.getString("mesh_data", "LoginName");
        }
        // A stored name equal to this literal is only displayed differently; meshName itself keeps
        // the stored value for the checks in the change dialog.
        if (meshName.equals("Radiant")) {
            idTvName.setText("Brightmesh");
        } else {
            idTvName.setText(meshName);
        }
        // With no Mesh object meshPassword is null; TextView.setText(null) shows empty text.
        idEtPass.setText(meshPassword);

        // The containers are created here, before onStart registers the callbacks that fill them.
        searchLights = SearchLights.newInstance();
        selectedMap = new HashMap<>();
        updateDeviceInfos = UpdataDeviceinfos.newInstance();
    }

    @Override
    protected void onDestroy() {
        // Stops scanning and updating and clears both callbacks so the singletons keep no
        // reference to this destroyed activity; the login callback is not cleared here.
        super.onDestroy();
        LeScanListener.getIntance().stop();//关闭刷新设备管理
        UpdataMeshListener.getIntance().stop();//关闭更改设备名称管理
        LeScanListener.getIntance().setOnLeScanListener(null);
        UpdataMeshListener.getIntance().setOnUpdataMeshListener(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Closes on the key-down of Back, then still passes the event to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            ActivityUtils.closeActivity(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onLoadingBack() {
        // Cancelling the loading overlay also takes the service out of idle mode, as the picker's
        // back key does.
        super.onLoadingBack();
        loadingHud.dismiss();
        ComLightService.getInstance().idleMode(false);
    }

    @Override
    protected void onStart() {
        super.onStart();

        //刷新设备列表回调
        LeScanListener.getIntance().setOnLeScanListener(new LeScanListener.OnLeScanListener() {
            @Override
            public void onLeScan(DeviceInfo deviceInfo) {

                String Mac = deviceInfo.macAddress;
                int meshAddress = deviceInfo.meshAddress;
                int productUUID = deviceInfo.productUUID;
                int status = deviceInfo.status;
                //将扫描到的device转化为灯控的list用于显示
                try {
                    // Only the first sighting of a mesh address creates an entry; later sightings
                    // leave its name, icon and status unchanged.
                    if (!AccountActivity.this.searchLights.contains(meshAddress)) {
                        SearchLight searchLight = new SearchLight();
                        searchLight.meshAddress = meshAddress;
                        searchLight.macAddress = Mac;
                        searchLight.mode = (productUUID);
                        // Maps the raw status int to the enum entry whose getValue matches; if
                        // none matches, the status keeps its default.
                        for (ConnectionStatus connectionStatus : ConnectionStatus.values()) {
                            if (connectionStatus.getValue() == status) {
                                searchLight.status = connectionStatus;
                            }
                        }
                        // The icon is refreshed after mode and status are set, because both are
                        // filled in just above.
                        searchLight.updateIcon();

                        // The address is looked up in each saved device collection, so a device
                        // the app already knows keeps its saved name in the picker.
                        Light light = Lights.getInstance().getByMeshAddress(meshAddress);
                        Switch switchT = Switchs.getInstance().getByMeshAddress(meshAddress);
                        Pir pir = Pirs.getInstance().getByMeshAddress(meshAddress);
                        ComboSwitch comboSwitch = ComboSwitchs.getInstance().getByMeshAddress(meshAddress);
                        SceneSwitch sceneSwitch = SceneSwitchs.getInstance().getByMeshAddress(meshAddress);
                        Hcl hcl = Hcls.getInstance().getByMeshAddress(meshAddress);
                        LightSensor lightSensor = LightSensors.getInstance().getByMeshAddress(meshAddress);
                        DynamicScene dynamicScene = DynamicScenes.getInstance().getByMeshAddress(meshAddress);
                        Socket socket = Sockets.getInstance().getByMeshAddress(meshAddress);
                        Curtain curtain = Curtains.getInstance().getByMeshAddress(meshAddress);
                        Voice voice = Voices.getInstance().getByMeshAddress(meshAddress);
                        Repeater repeater = Repeaters.getInstance().getByMeshAddress(meshAddress);

                        // If the address is in more than one collection, the first non-null in
                        // this order wins: switch first, repeater later, and a light only when no
                        // other kind matched.
                        if (light != null || switchT != null || pir != null || comboSwitch != null || sceneSwitch != null || hcl != null || lightSensor != null || dynamicScene != null || socket != null || curtain != null || voice != null || repeater != null) {//区分设备
                            if (switchT != null) {//开关
                                searchLight.name = switchT.name;
                            } else if (pir != null) {//Pir
                                searchLight.name = pir.name;
                            } else if (comboSwitch != null) {//ComboSwitch
                                searchLight.name = comboSwitch.name;
                            } else if (sceneSwitch != null) {//SceneSwitch
                                searchLight.name = sceneSwitch.name;
                            } else if (hcl != null) {//Hcl
                                searchLight.name = hcl.name;
                            } else if (lightSensor != null) {//LightSensor
                                searchLight.name = lightSensor.name;
                            } else if (dynamicScene != null) {//DynamicScene
                                searchLight.name = dynamicScene.name;
                            } else if (socket != null) {//socket
                                searchLight.name = socket.name;
                            } else if (curtain != null) {//curtain
                                searchLight.name = curtain.name;
                            } else if (voice != null) {//voice
                                searchLight.name = voice.name;
                            } else if (repeater != null) {//R repeater
                                searchLight.name = repeater.name;
                            } else {//light
                                searchLight.name = light.name;
                            }
                        } else {
                            //未保存的设备按型号生成默认名称
                            switch (searchLight.mode) {
                                case 45:
                                case 52:
                                case 53:
                                case 56:
                                    SwitchDirect switchDirect = SwitchDirects.getInstance().getByMeshAddress(meshAddress);
                                    if (switchDirect != null) {
                                        searchLight.name = switchDirect.name;
                                    } else {
                                        searchLight.name = "SD" + searchLight.meshAddress;
                                    }
                                    break;
                                case 32:
                                case 58:
                                    searchLight.name = "P" + searchLight.meshAddress;
                                    break;
                                case 61:
                                    searchLight.name = "TP" + searchLight.meshAddress;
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
                                case 54:
                                    searchLight.name = "PDH" + searchLight.meshAddress;
                                    break;
                                case 41://socket
                                    searchLight.name = "Socket" + searchLight.meshAddress;
                                    break;
                                case 36://lightSensor
                                    searchLight.name = "Lux" + searchLight.meshAddress;
                                    break;
                                case 35:
                                    searchLight.name = "H" + searchLight.meshAddress;
                                    break;
                                case 31:
                                case 33:
                                case 34:
                                    searchLight.name = "S" + searchLight.meshAddress;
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
                                    PhotoCellPir photoCellPir = PhotoCellPirs.getInstance().getByMeshAddress(meshAddress);
                                    if (photoCellPir != null) {
                                        searchLight.name = photoCellPir.name;
                                    } else {
                                        searchLight.name = "PP" + searchLight.meshAddress;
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
                                case 49:
                                    searchLight.name = "V" + searchLight.meshAddress;
                                    break;
                                case 48:
                                    searchLight.name = "C" + searchLight.meshAddress;
                                    break;
                                default://Light
                                    searchLight.name = "L" + searchLight.meshAddress;
                                    break;
                            }
                        }
                        // Added only after the name is set, so the grid never shows an unnamed
                        // entry.
                        AccountActivity.this.searchLights.add(searchLight);
                    }
                } catch (Exception e) {
                    // Any exception is logged and swallowed, so one bad report does not stop the
                    // callback; the selection and adapter refresh below still run.
                    ShengLog.setLog(TAG, "Try-->", e.toString());
                }

                // Every reported address gets one unselected entry; an existing flag is kept, so
                // repeated sightings do not clear a user's choice.
                if (!AccountActivity.this.selectedMap.containsKey(meshAddress)) {
                    AccountActivity.this.selectedMap.put(meshAddress, false);
                }
                //更新控制器
                if (AccountActivity.this.searchLightAdapter != null) {
                    AccountActivity.this.searchLightAdapter.setData(AccountActivity.this.searchLights.get());
                    AccountActivity.this.searchLightAdapter.updateSelection(AccountActivity.this.selectedMap);
                }
            }

            // Timeout and completion do nothing; the list simply stays as scanned.
            @Override
            public void onLeScanTimeOut() {
            }

            @Override
            public void onLeScanComplete() {

            }
        });

        //更改设备名称回调
        UpdataMeshListener.getIntance().setOnUpdataMeshListener(new UpdataMeshListener.OnUpdataMeshListener() {
            @Override
            public void updataMeshComm(DeviceInfo deviceInfo) {
                // A success counts and advances even if the reporting device is not the one at
                // currentIndex.
                currentIndex++;
                updatedCount++;
                UpdataDeviceInfo updataDeviceInfo = updateDeviceInfos.getByMeshAddress(deviceInfo.meshAddress);
                // Setting v marks the entry done, so later failure reports for the same address
                // are ignored.
                if (updataDeviceInfo != null && !updataDeviceInfo.v) {
                    updataDeviceInfo.v = true;
                }
                // The updated device leaves the picker and the selection map, so it cannot be
                // chosen again in this session.
                if (searchLights.contains(deviceInfo.meshAddress)) {
                    AccountActivity.this.searchLights.remove(searchLights.getByMeshAddress(deviceInfo.meshAddress));//移除该设备
                    if (AccountActivity.this.selectedMap.containsKey(deviceInfo.meshAddress)) {
                        AccountActivity.this.selectedMap.remove(deviceInfo.meshAddress);
                        //更新控制器
                        if (AccountActivity.this.searchLightAdapter != null) {
                            AccountActivity.this.searchLightAdapter.setData(AccountActivity.this.searchLights.get());
                            AccountActivity.this.searchLightAdapter.updateSelection(AccountActivity.this.selectedMap);
                        }
                    }
                }

                // The run ends when the index has passed the queue or every entry is settled.
                // Example: three queued, two successes and one device that failed three times
                // gives 2 + 1 = 3, so the picker closes and autoConnect starts.
                if (currentIndex >= updateDeviceInfos.size() || updatedCount + failedCount >= updateDeviceInfos.size()) {
                    loading_setMessage(getString(R.string.loading_ac_myaccount_change_success));//"更改成功"
                    if (AccountActivity.this.chooseDialog != null && AccountActivity.this.chooseDialog.isShowing()) {
                        AccountActivity.this.chooseDialog.dismiss();
                    }
                    UpdataMeshListener.getIntance().stop();//关闭更改设备
                    AccountActivity.this.autoConnect();
                } else {
                    // The suffix is currentIndex, the number of entries already processed.
                    AccountActivity.this.loading_setMessage(getString(R.string.loading_ac_myaccount_light_details_change) + currentIndex);//更改设备详情..."
                    // Clearing every pending callback on the handler first ensures only one next
                    // step is queued; the next device is sent 1000 ms later.
                    handler.removeCallbacksAndMessages(null);
                    AccountActivity.this.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Re-checks the index when the delay ends, because a callback in
                            // between may have advanced it.
                            if (updateDeviceInfos.size() > currentIndex)
                                UpdataMeshList((UpdataDeviceInfo) updateDeviceInfos.get(currentIndex));//更改名称
                        }
                    }, 1000);
                }
            }

            @Override
            public void updataMeshFailure(DeviceInfo deviceInfo) {
                // A failure counts only for a device still in the scan list while the queue is
                // unfinished, and only if its entry has not already succeeded.
                if (searchLights.contains(deviceInfo.meshAddress) && currentIndex < updateDeviceInfos.size()) {
                    UpdataDeviceInfo updataDeviceInfo = updateDeviceInfos.getByMeshAddress(deviceInfo.meshAddress);
                    if (updataDeviceInfo != null && !updataDeviceInfo.v) {
                        // u counts failed attempts for this entry. Below three, the same
                        // currentIndex is resent after 1000 ms; on the third, the device is given
                        // up and the queue moves on. Example: fail, fail, fail makes u 1, 2, 3,
                        // then failedCount goes up by 1.
                        updataDeviceInfo.u++;
                        if (updataDeviceInfo.u >= 3) {
                            failedCount++;
                            currentIndex++;
                            // Ends the run the same way as a success, but leaves the overlay
                            // message unchanged.
                            if (currentIndex >= updateDeviceInfos.size() || updatedCount + failedCount >= updateDeviceInfos.size()) {
                                if (AccountActivity.this.chooseDialog != null && AccountActivity.this.chooseDialog.isShowing()) {
                                    AccountActivity.this.chooseDialog.dismiss();
                                }
                                UpdataMeshListener.getIntance().stop();//关闭更改设备
                                AccountActivity.this.autoConnect();
                            } else {
                                handler.removeCallbacksAndMessages(null);
                                AccountActivity.this.handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (updateDeviceInfos.size() > currentIndex)
                                            UpdataMeshList((UpdataDeviceInfo) updateDeviceInfos.get(currentIndex));//更改名称
                                    }
                                }, 1000);
                            }
                        } else {
                            // Retry path: currentIndex is unchanged, so the same entry is sent
                            // again.
                            handler.removeCallbacksAndMessages(null);
                            AccountActivity.this.handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (updateDeviceInfos.size() > currentIndex)
                                        UpdataMeshList((UpdataDeviceInfo) updateDeviceInfos.get(currentIndex));//更改名称
                                }
                            }, 1000);
                        }
                    }
                }
            }
        });

        //登录回调
        LoginListener.getIntance().setOnLoginListener(new LoginListener.OnLoginListener() {
            @Override
            public void onConnecting() {
                loading_Show();
                loading_setMessage(getString(R.string.loading_connecting));
            }

            @Override
            public void onConnected() {
                loading_setMessage(getString(R.string.loading_connected));
            }

            @Override
            public void onLogining() {
                loading_setMessage(getString(R.string.loading_logining));
            }

            @Override
            public void onLogined() {
                loading_setMessage(getString(R.string.loading_login_success));
            }

            @Override
            public void onGetData() {
                loading_DismissWithSuccess(getString(R.string.loading_get_data_success));
            }

            @Override
            public void onPasswordError() {
                loading_DismissWithFailure(getString(R.string.loading_login_fail));
            }

            @Override
            public void onMeshOffline() {
                loading_DismissWithFailure(getString(R.string.loading_login_fail));
            }

            // Logout and notify events need no action on this screen.
            @Override
            public void onLogout() {
            }

            @Override
            public void onLightNotify() {
            }

            @Override
            public void onSensorNotify() {
            }
        });

    }

    @OnCheckedChanged(R.id.id_cb_ac_account_password)
    public void onViewCheckedChangeByPasseord(CompoundButton eye, boolean checked) {
        if (eye == idCbEye) {
            // Checked shows plain text; unchecked uses the password variation that masks the
            // characters.
            if (checked) {
                idEtPass.setInputType(InputType.TYPE_CLASS_TEXT);
            } else {
                idEtPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            // Changing the input type moves the cursor, so it is put back at the end of the text.
            idEtPass.setSelection(idEtPass.getText().length());
            // Reapplies the app font, which the input type change can replace with the platform's
            // password font.
            idEtPass.setTypeface(ScreenUtils.getFonts(AccountActivity.this));
        }
    }

    @OnClick(R.id.id_bt_ac_account_change_name)
    public void onViewClickedByChangeName() {
        // Keeps the current password as the target, so the name dialog changes only the name.
        newMeshPassword = meshPassword;
        showChangeDialog(0);
    }

    @OnClick(R.id.id_bt_ac_account_change_password)
    public void onViewClickedByChangePassword() {
        // Keeps the current name as the target, so the password dialog changes only the password.
        newMeshName = meshName;
        showChangeDialog(1);
    }

    /**
     * 管理设备弹窗
     */
    public void showChooseDialog() {
        // Builds the device picker. It is opened after a valid change entry, and it ends through
        // the configure flow or the back key; both end in autoConnect.
        chooseDialog = DialogUtils.getDialog(this, R.layout.ppw_ac_account_second, R.style.LightNoInAnim2);

        final Button id_bt_pop_1 = chooseDialog.findViewById(R.id.id_bt_pop_1);
        final Button id_bt_pop_2 = chooseDialog.findViewById(R.id.id_bt_pop_2);
        final Button id_bt_pop_3 = chooseDialog.findViewById(R.id.id_bt_pop_3);
        final GridView id_gv_pop = chooseDialog.findViewById(R.id.id_gv_pop);

        // Initial looks: configure inactive and select-none pressed, because nothing is selected
        // when the picker opens.
        AccountActivity.this.setRadiusBoundBackgroundOnlyNormal(id_bt_pop_1, 2,
                R.color.ac_all_bt_bg_box_normal_color, R.color.ac_all_bt_bg_inner_normal_color);//弹窗
        id_bt_pop_1.setTextColor(getResources().getColor(R.color.ac_all_bt_text_normal_color));

        AccountActivity.this.setRadiusBoundBackgroundOnlyNormal(id_bt_pop_2, 2,
                R.color.ac_account_choose_pop_select_all_and_none_bt_bg_box_normal_color,
                R.color.ac_account_choose_pop_select_all_and_none_bt_bg_inner_normal_color);//弹窗
        id_bt_pop_2.setTextColor(getResources().getColor(R.color.ac_account_choose_pop_select_all_and_none_bt_text_normal_color));

        AccountActivity.this.setRadiusBoundBackgroundOnlyNormal(id_bt_pop_3, 2,
                R.color.ac_account_choose_pop_select_all_and_none_bt_bg_box_press_color,
                R.color.ac_account_choose_pop_select_all_and_none_bt_bg_inner_press_color);//弹窗
        id_bt_pop_3.setTextColor(getResources().getColor(R.color.ac_account_choose_pop_select_all_and_none_bt_text_press_color));

        final TextView id_tv_pop_2 = chooseDialog.findViewById(R.id.id_tv_pop_2);
        final LinearLayout id_ll_pop = chooseDialog.findViewById(R.id.id_ll_pop);
        // Tapping this text hides the id_ll_pop panel.
        id_tv_pop_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                id_ll_pop.setVisibility(View.GONE);
            }
        });

        // Column count is the usable width divided by 100 dp, rounded down. Example: 1080 px wide
        // at 3 px per dp gives (1080 - 165) / 300 = 3 columns.
        int numColumns = (ScreenUtils.widthPixels(this) - ScreenUtils.dp2px(this, 55)) / ScreenUtils.dp2px(this, 100);
        int padding = ScreenUtils.dp2px(this, 20);
        id_gv_pop.setPadding(padding, 0, padding, 0);
        // The adapter starts with no data; the scan callback supplies the list through setData.
        searchLightAdapter = new SearchLightAdapter(AccountActivity.this, R.layout.adapter_item_com_gv, null);
        id_gv_pop.setNumColumns(numColumns);
        searchLightAdapter = new SearchLightAdapter(AccountActivity.this, R.layout.adapter_item_com_gv, null);
        id_gv_pop.setAdapter(searchLightAdapter);

        //对话框的长和宽
        Window window = chooseDialog.getWindow();
        // Sizes the dialog to almost the full screen: 15 dp narrower, and shorter by the status
        // bar plus 70 dp.
        window.setLayout(ScreenUtils.widthPixels(this) - ScreenUtils.dp2px(this, 15), ScreenUtils.heightPixels(this)
                - ScreenUtils.getStatusHeight(this) - ScreenUtils.dp2px(this, 70));

        // Touching outside does not close the dialog, so it only closes through the paths that
        // also reconnect.
        chooseDialog.setCanceledOnTouchOutside(false);//点击对话框外侧不消失

        chooseDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back closes the picker and undoes the scan or update session (scanning stopped,
                // idle mode off, updater stopped), then reconnects through autoConnect.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (AccountActivity.this.chooseDialog != null && AccountActivity.this.chooseDialog.isShowing()) {
                        AccountActivity.this.chooseDialog.dismiss();
                    }
                    LeScanListener.getIntance().stop();//关闭刷新设备管理
                    ComLightService.getInstance().idleMode(false);//管理设备
                    UpdataMeshListener.getIntance().stop();//关闭更改设备管理
                    AccountActivity.this.autoConnect();
                }
                // Returns true for every key, so no key event reaches the dialog's default
                // handling.
                return true;
            }
        });
        chooseDialog.show();

        //弹窗按键监听
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Configure: stops scanning, resets the counters, queues every address flagged
                // true, then starts the updater and sends the first entry. The queue follows
                // HashMap key order, not scan order.
                if (v == id_bt_pop_1) {//配置按钮
                    //更新网络名称和密码
                    LeScanListener.getIntance().stop();//关闭刷新设备管理
                    ComLightService.getInstance().idleMode(false);//管理设备
                    updatedCount = 0;
                    failedCount = 0;
                    currentIndex = 0;
                    // The queue is cleared so a second configure click does not keep entries from
                    // an earlier run.
                    updateDeviceInfos.clear();
                    for (Integer meshAddress : selectedMap.keySet()) {
                        if (selectedMap.get(meshAddress)) {
                            DeviceInfo deviceInfo = searchLights.getByMeshAddress(meshAddress);
                            UpdataDeviceInfo updataDeviceInfo = new UpdataDeviceInfo();
                            updataDeviceInfo.meshAddress = (deviceInfo.meshAddress);
                            updataDeviceInfo.macAddress = (deviceInfo.macAddress);
                            updataDeviceInfo.v = false;
                            updataDeviceInfo.u = (0);
                            updateDeviceInfos.add(updataDeviceInfo);
                        }
                    }
                    // With nothing selected only a snackbar is shown; the updater is not started.
                    if (updateDeviceInfos == null || updateDeviceInfos.size() == 0) {
                        showSnackBar(R.string.custom_please_choose_one_device);//请选择设备
                        return;
                    }
                    // The updater is started before the first entry is sent; later entries are
                    // sent from the callbacks in onStart.
                    UpdataMeshListener.getIntance().start();//管理更改设备
                    AccountActivity.this.UpdataMeshList((UpdataDeviceInfo) updateDeviceInfos.get(currentIndex));
                    loading_Show();
                    loading_setMessage(getString(R.string.loading_ac_myaccount_light_details_change) + currentIndex);//更改设备详情..."
                } else if (v == id_bt_pop_2) {//全选
                    // Select-all flags every device currently in the scan list, then enables
                    // configure and shows select-all as pressed.
                    for (int i = 0; i < searchLights.size(); i++) {
                        DeviceInfo deviceInfo = (SearchLight) searchLights.get(i);
                        if (deviceInfo != null) {
                            AccountActivity.this.selectedMap.put(deviceInfo.meshAddress, true);
                        }
                    }
                    AccountActivity.this.setRadiusBoundLinearBackgroundOnlyNormal(id_bt_pop_1, 1,
                            R.color.ac_all_bt_bg_start_press_color,
                            R.color.ac_all_bt_bg_center_press_color, R.color.ac_all_bt_bg_end_press_color);//弹窗
                    id_bt_pop_1.setTextColor(getResources().getColor(R.color.ac_all_bt_text_press_color));

                    AccountActivity.this.setRadiusBoundBackgroundOnlyNormal(id_bt_pop_2, 2,
                            R.color.ac_account_choose_pop_select_all_and_none_bt_bg_box_normal_color,
                            R.color.ac_account_choose_pop_select_all_and_none_bt_bg_inner_press_color);//弹窗
                    id_bt_pop_2.setTextColor(getResources().getColor(R.color.ac_account_choose_pop_select_all_and_none_bt_text_press_color));

                    AccountActivity.this.setRadiusBoundBackgroundOnlyNormal(id_bt_pop_3, 2,
                            R.color.ac_account_choose_pop_select_all_and_none_bt_bg_box_normal_color,
                            R.color.ac_account_choose_pop_select_all_and_none_bt_bg_inner_normal_color);//弹窗
                    id_bt_pop_3.setTextColor(getResources().getColor(R.color.ac_account_choose_pop_select_all_and_none_bt_text_normal_color));
                    //更新控制器
                    if (AccountActivity.this.searchLightAdapter != null) {
                        AccountActivity.this.searchLightAdapter.updateSelection(selectedMap);
                    }

                } else if (v == id_bt_pop_3) {//全不选
                    // Select-none clears every flag, returns configure to its inactive look and
                    // shows select-none as pressed.
                    for (int i = 0; i < searchLights.size(); i++) {
                        DeviceInfo deviceInfo = (SearchLight) searchLights.get(i);
                        if (deviceInfo != null) {
                            AccountActivity.this.selectedMap.put(deviceInfo.meshAddress, false);
                        }
                    }

                    //配置按钮变为默认状态
                    AccountActivity.this.setRadiusBoundBackgroundOnlyNormal(id_bt_pop_1, 2,
                            R.color.ac_all_bt_bg_box_normal_color, R.color.ac_all_bt_bg_inner_normal_color);//弹窗
                    id_bt_pop_1.setTextColor(getResources().getColor(R.color.ac_all_bt_text_normal_color));

                    AccountActivity.this.setRadiusBoundBackgroundOnlyNormal(id_bt_pop_2, 2,
                            R.color.ac_account_choose_pop_select_all_and_none_bt_bg_box_normal_color,
                            R.color.ac_account_choose_pop_select_all_and_none_bt_bg_inner_normal_color);//弹窗
                    id_bt_pop_2.setTextColor(getResources().getColor(R.color.ac_account_choose_pop_select_all_and_none_bt_text_normal_color));

                    AccountActivity.this.setRadiusBoundBackgroundOnlyNormal(id_bt_pop_3, 2,
                            R.color.ac_account_choose_pop_select_all_and_none_bt_bg_box_normal_color,
                            R.color.ac_account_choose_pop_select_all_and_none_bt_bg_inner_press_color);//弹窗
                    id_bt_pop_3.setTextColor(getResources().getColor(R.color.ac_account_choose_pop_select_all_and_none_bt_text_press_color));
                    //更新控制器
                    if (AccountActivity.this.searchLightAdapter != null) {
                        AccountActivity.this.searchLightAdapter.updateSelection(selectedMap);
                    }
                } else if (v == id_tv_pop_2) {
                    System.out.println(" LOADING CLICK ==== ");
                    id_ll_pop.setVisibility(View.GONE);
                }
            }
        };
        // The shared listener is attached to the three buttons only.
        id_bt_pop_1.setOnClickListener(onClickListener);
        id_bt_pop_2.setOnClickListener(onClickListener);
        id_bt_pop_3.setOnClickListener(onClickListener);

        //弹窗列表点击监听
        id_gv_pop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchLight searchLight = (SearchLight) AccountActivity.this.searchLightAdapter.getItem(position);
                int meshAddress = searchLight.meshAddress;
                if (AccountActivity.this.selectedMap.get(meshAddress)) {
                    AccountActivity.this.selectedMap.put(meshAddress, false);
                } else {
                    AccountActivity.this.selectedMap.put(meshAddress, true);
                }
                //更新控制器
                AccountActivity.this.searchLightAdapter.updateSelection(selectedMap);

                // The totals come from the whole selection map, so they count every scanned
                // address, not only visible cells.
                int allCount = AccountActivity.this.selectedMap.size();
                int selectCount = 0;
                int unselectCount = 0;
                for (Integer meshAddress1 : selectedMap.keySet()) {
                    if (selectedMap.get(meshAddress1)) {
                        selectCount++;
                    } else {
                        unselectCount++;
                    }
                }

                if (selectCount > 0) {
                    AccountActivity.this.setRadiusBoundLinearBackgroundOnlyNormal(id_bt_pop_1, 1,
                            R.color.ac_all_bt_bg_start_press_color,
                            R.color.ac_all_bt_bg_center_press_color, R.color.ac_all_bt_bg_end_press_color);//弹窗
                    id_bt_pop_1.setTextColor(getResources().getColor(R.color.ac_all_bt_text_press_color));
                } else {
                    AccountActivity.this.setRadiusBoundBackgroundOnlyNormal(id_bt_pop_1, 2,
                            R.color.ac_all_bt_bg_box_normal_color, R.color.ac_all_bt_bg_inner_normal_color);//弹窗
                    id_bt_pop_1.setTextColor(getResources().getColor(R.color.ac_all_bt_text_normal_color));
                }

                // Select-all looks pressed only when every entry is selected.
                if (selectCount == allCount) {
                    //全选设为press状态
                    AccountActivity.this.setRadiusBoundBackgroundOnlyNormal(id_bt_pop_2, 2,
                            R.color.ac_account_choose_pop_select_all_and_none_bt_bg_box_press_color,
                            R.color.ac_account_choose_pop_select_all_and_none_bt_bg_inner_press_color);//弹窗
                    id_bt_pop_2.setTextColor(getResources().getColor(R.color.ac_account_choose_pop_select_all_and_none_bt_text_press_color));

                    AccountActivity.this.setRadiusBoundBackgroundOnlyNormal(id_bt_pop_3, 2,
                            R.color.ac_account_choose_pop_select_all_and_none_bt_bg_box_normal_color,
                            R.color.ac_account_choose_pop_select_all_and_none_bt_bg_inner_normal_color);//弹窗
                    id_bt_pop_3.setTextColor(getResources().getColor(R.color.ac_account_choose_pop_select_all_and_none_bt_text_normal_color));
                } else {
                    //全选设为默认状态
                    AccountActivity.this.setRadiusBoundBackgroundOnlyNormal(id_bt_pop_2, 2,
                            R.color.ac_account_choose_pop_select_all_and_none_bt_bg_box_normal_color,
                            R.color.ac_account_choose_pop_select_all_and_none_bt_bg_inner_normal_color);//弹窗
                    id_bt_pop_2.setTextColor(getResources().getColor(R.color.ac_account_choose_pop_select_all_and_none_bt_text_normal_color));
                }

                // Select-none looks pressed only when no entry is selected; in that case
                // select-all is set back to normal here as well.
                if (unselectCount == allCount) {
                    //全不选设为press状态
                    AccountActivity.this.setRadiusBoundBackgroundOnlyNormal(id_bt_pop_2, 2,
                            R.color.ac_account_choose_pop_select_all_and_none_bt_bg_box_normal_color,
                            R.color.ac_account_choose_pop_select_all_and_none_bt_bg_inner_normal_color);//弹窗
                    id_bt_pop_2.setTextColor(getResources().getColor(R.color.ac_account_choose_pop_select_all_and_none_bt_text_normal_color));

                    AccountActivity.this.setRadiusBoundBackgroundOnlyNormal(id_bt_pop_3, 2,
                            R.color.ac_account_choose_pop_select_all_and_none_bt_bg_box_press_color,
                            R.color.ac_account_choose_pop_select_all_and_none_bt_bg_inner_press_color);//弹窗
                    id_bt_pop_3.setTextColor(getResources().getColor(R.color.ac_account_choose_pop_select_all_and_none_bt_text_press_color));
                } else {
                    //全不选设为默认状态
                    AccountActivity.this.setRadiusBoundBackgroundOnlyNormal(id_bt_pop_3, 2,
                            R.color.ac_account_choose_pop_select_all_and_none_bt_bg_box_normal_color,
                            R.color.ac_account_choose_pop_select_all_and_none_bt_bg_inner_normal_color);//弹窗
                    id_bt_pop_3.setTextColor(getResources().getColor(R.color.ac_account_choose_pop_select_all_and_none_bt_text_normal_color));
                }
            }
        });
    }

    /**
     * Grid adapter that draws each SearchLight as a name and icon, with a highlighted name and a
     * check mark when its address is selected.
     */
    class SearchLightAdapter extends ComGvAdapter<SearchLight> {

        /**
         * The adapter's own copy of the selection; changes to the activity's map show only after
         * updateSelection.
         */
        private Map<Integer, Boolean> selectionMap;

        public SearchLightAdapter(Context context, int layoutId, List<SearchLight> datas) {
            super(context, layoutId, datas);
            // Starts empty; the real selection arrives through updateSelection.
            selectionMap = new HashMap<>();
        }

        @Override
        protected void convert(ComGvViewHolder holder, SearchLight data, int position) {
            holder.setText(R.id.id_tv_adapter_com, data.name);
            // The icon resource is the one set by updateIcon in the scan callback.
            holder.setImageResource(R.id.id_iv_adapter_com, data.icon);

            // Relies on the map holding every shown address; onLeScan adds an entry for each
            // address before it pushes data here.
            boolean isselected = selectionMap.get(data.meshAddress);
            if (isselected) {
                holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_press_color);
                holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.VISIBLE);
            } else {
                holder.setTextColor(R.id.id_tv_adapter_com, R.color.ac_all_item_text_normal_color);
                holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.GONE);
            }
        }

        /**
         * 更新选择条目
         *
         * @param selectionMap 所选内容
         */
        void updateSelection(Map selectionMap) {
            // Replaces the whole copy, then notifies the grid so every visible cell is bound again
            // with the new flags.
            this.selectionMap.clear();
            this.selectionMap.putAll(selectionMap);
            this.notifyDataSetChanged();
        }
    }
}
