/*
 * Runs the login screen. On creation it tears down and re-initialises the application, reloads
 * saved names and passwords from the "mesh_data" preferences, fills the fields, and calls
 * checkauto, which may move straight on to the next screen. A manual login checks the fields, then
 * on an IO thread writes the credentials into the application's Mesh and into preferences. Back on
 * the main thread it picks the next step from firstLogin, PP_Clicked and GuiFirstIn: the
 * privacy-policy dialog, GuiActivity or MainActivity. The name dropdown, the info popups and the
 * checkbox coupling share the loginNames list and passwordMap, which are stored back as JSON
 * strings.
 */
package com.raldazo.sheng.model.ui_login;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.adapter.gvlv.ComGvAdapter;
import com.dalvora.adapter.gvlv.ComGvViewHolder;
import com.dalvora.utils.ActivityUtils;
import com.dalvora.utils.ScreenUtils;
import com.dalvora.utils.SpUtils;
import com.dalvora.widget.s_createdialog.DialogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raldazo.sheng.appconfig.AppCache;
import com.raldazo.sheng.appconfig.ComLightApplication;
import com.raldazo.sheng.appconfig.ComLightService;
import com.raldazo.sheng.appconfig.uibase.BaseActivity;
import com.raldazo.sheng.appconfig.uilistener.GroupListener;
import com.raldazo.sheng.appconfig.uilistener.LoginListener;
import com.raldazo.sheng.appconfig.uilistener.SceneListener;
import com.raldazo.sheng.appconfig.uilistener.SchedulingListener;
import com.raldazo.sheng.appconfig.uilistener.SensorListener;
import com.raldazo.sheng.model.bean.light.Mesh;
import com.raldazo.sheng.model.df.DfLoginPrivacyPolicy;
import com.raldazo.sheng.model.ui_gui.GuiActivity;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.raldazo.sheng.model.ui_share.ShareAmazonActivity;
import com.telink.TelinkApplication;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class LoginActivity extends BaseActivity {

    public final static String TAG = LoginActivity.class.getSimpleName();

    /**
     * Loaded from the "AutoLogin" preference in onActivityCreate before checkauto reads it, so
     * checkauto must stay after that assignment.
     */
    boolean autoLogin;

    /**
     * Given an over-scroll effect in initview.
     */
    @BindView(R.id.sv)
    public ScrollView sv;

    @BindView(R.id.id_et_normal_name)
    public EditText idEtNormalName;

    @BindView(R.id.id_et_normal_password)
    public EditText idEtNormalPassword;

    @BindView(R.id.id_iv_normal_name_arrow)
    public ImageView idIvNormalNameArrow;

    @BindView(R.id.id_iv_normal_name_info)
    public ImageView idIvNormalNameInfo;

    @BindView(R.id.id_cb_ac_login_save_password)
    public CheckBox idCbRemenber;

    @BindView(R.id.id_cb_ac_login_auto_login)
    public CheckBox idCbAuto;

    @BindView(R.id.id_bt_normal_login)
    public Button idBtNormalLogin;

    /**
     * The normal wrapper and the show wrapper are alternate layouts: showNameList and
     * removeNameList make exactly one of them visible.
     */
    @BindView(R.id.id_ll_normal_wrapper)
    public LinearLayout idLlNormalWrapper;

    @BindView(R.id.id_ll_show_wrapper)
    public LinearLayout idLlShowWrapper;

    @BindView(R.id.id_et_show_name)
    public EditText idEtShowName;

    @BindView(R.id.id_iv_show_name_arrow)
    public ImageView idIvShowNameArrow;

    @BindView(R.id.id_iv_show_name_info)
    public ImageView idIvShowNameInfo;

    /**
     * Lists the remembered names while the show wrapper is visible; its adapter is set in
     * showNameList.
     */
    @BindView(R.id.id_lv_show)
    public ListView idLvShow;

    @BindView(R.id.ac_login_infotxt)
    public TextView logininfotxt;

    @BindView(R.id.scanbtn)
    public Button scanbtn;

    @BindView(R.id.id_iv_guestlogin_info)
    public ImageView guestloginginfo;

    /**
     * Recreated each time the list is opened; the delete handler in LoginNameAdapter calls setData
     * on it to refresh the rows.
     */
    private LoginNameAdapter nameListAdapter;
    /**
     * Remembered login names, most recent first; saved as JSON under "LoginNameList". The adapter
     * is handed this same list, so removals here show up in the dropdown.
     */
    private List<String> loginNames;

    /**
     * Saved passwords keyed by login name, saved as JSON under "LoginPasswordMap"; an entry is
     * kept only while "remember password" is checked at login, or when onActivityCreate copies the
     * single stored password in.
     */
    private Map<String, String> passwordMap;

    /**
     * Guards showNameList and removeNameList so that repeated taps do not rebuild the adapter or
     * re-toggle the layouts.
     */
    private boolean nameListShown = false;

    /**
     * Blocks a second login while one is running. Each early return in onViewClickedByLogin resets
     * it, and so does the subscriber after navigation is chosen.
     */
    private boolean loginInProgress = false;

    /**
     * One popup is shared by both info popups. It is created on first use, and each show replaces
     * its content and its dismiss listener.
     */
    private PopupWindow popupWindow;

    /**
     * Starts true and becomes false only when the name being logged in is already in loginNames.
     * While true, every login resets PP_Clicked and shows the privacy dialog.
     */
    private boolean firstLogin = true;

    private Gson gson;

    private long timestamp = 0;

    /**
     * Hides the name list and shows the normal fields again; a no-op when the list is already
     * hidden.
     */
    private void removeNameList() {
        if (!nameListShown) return;
        nameListShown = false;
        idLlShowWrapper.setVisibility(View.GONE);
        idLlNormalWrapper.setVisibility(View.VISIBLE);
    }

    /**
     * Copies the typed name into the list's name field, swaps the layouts and binds a fresh
     * adapter to loginNames; a no-op when the list is already shown.
     */
    private void showNameList() {
        if (nameListShown) return;
        nameListShown = true;
        String name = idEtNormalName.getText().toString().trim();
        if (!TextUtils.isEmpty(name)) {
            idEtShowName.setText(name);
            idEtShowName.setSelection(name.length());
        }
        idLlNormalWrapper.setVisibility(View.GONE);
        idLlShowWrapper.setVisibility(View.VISIBLE);
        // The adapter starts with null data and then receives loginNames through setData.
        nameListAdapter = new LoginNameAdapter(this, R.layout.adapter_item_ac_login_name_lv, null);
        nameListAdapter.setData(loginNames);
        idLvShow.setAdapter(nameListAdapter);
    }

    /**
     * Shows the name-info popup over a dimmed background and puts a 30dp delete icon exactly where
     * the info icon sits on screen. The icon is hidden meanwhile, and the dismiss listener undoes
     * all three changes.
     */
    private void showPopNameInfo() {
        if (popupWindow == null) {
            popupWindow = new PopupWindow();
        }
        FrameLayout contentLayout = getWindow().getDecorView().findViewById(android.R.id.content);
        View contentView = LayoutInflater.from(this).inflate(R.layout.ppw_ac_login_wraning_info, null);

        popupWindow.setContentView(contentView);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Two thirds of the screen width, computed in integer steps: 1080 px gives 1080 / 3 * 2 =
        // 720.
        popupWindow.setWidth(ScreenUtils.widthPixels(this) / 3 * 2);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.LoginNameInfoAnim);

        //设置背景
        getWindow().getDecorView().findViewById(R.id.id_fl_base_all_wrap).setVisibility(View.VISIBLE);
        getWindow().getDecorView().findViewById(R.id.id_fl_base_all_wrap).setBackgroundColor(getResources().getColor(R.color.ac_all_window_bg_color));

        //设置删除按钮
        final int[] location = new int[2];
        idIvNormalNameInfo.setVisibility(View.INVISIBLE);
        // Reads the icon's screen position, which is used as the margins of the replacement delete
        // icon in the content FrameLayout.
        idIvNormalNameInfo.getLocationOnScreen(location);
        final ImageView iv = new ImageView(this);
        iv.setImageResource(R.drawable.ic_login_name_info_delete);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ScreenUtils.dp2px(this, 30), ScreenUtils.dp2px(this, 30));
        lp.topMargin = location[1];
        lp.leftMargin = location[0];
        contentLayout.addView(iv, lp);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Removes the temporary icon and restores the hidden info icon and the overlay, so
                // a second show starts from the same state.
                contentLayout.removeView(iv);
                idIvNormalNameInfo.setVisibility(View.VISIBLE);
                getWindow().getDecorView().findViewById(R.id.id_fl_base_all_wrap).setVisibility(View.GONE);
            }
        });
        // x = width/2 - width/3 centres a popup two thirds wide: for 1080 px, 540 - 360 = 180,
        // leaving 180 px on each side. y is one fifth of the screen height.
        popupWindow.showAtLocation(contentLayout, Gravity.NO_GRAVITY,
                ScreenUtils.widthPixels(this) / 2 - ScreenUtils.widthPixels(this) / 3, ScreenUtils.heightPixels(this) / 5);
    }

    /**
     * Same popup mechanism as showPopNameInfo, but anchored to the guest-login info icon, with its
     * own layout and placed at half the screen height.
     */
    private void showPopguestloginInfo() {
        if (popupWindow == null) {
            popupWindow = new PopupWindow();
        }
        FrameLayout contentLayout = getWindow().getDecorView().findViewById(android.R.id.content);
        View contentView = LayoutInflater.from(this).inflate(R.layout.ppw_ac_login_guestlogin_wraning_info, null);

        popupWindow.setContentView(contentView);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setWidth(ScreenUtils.widthPixels(this) / 3 * 2);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.LoginNameInfoAnim);

        //设置背景
        getWindow().getDecorView().findViewById(R.id.id_fl_base_all_wrap).setVisibility(View.VISIBLE);
        getWindow().getDecorView().findViewById(R.id.id_fl_base_all_wrap).setBackgroundColor(getResources().getColor(R.color.ac_all_window_bg_color));

        //设置删除按钮
        final int[] location = new int[2];
        guestloginginfo.setVisibility(View.INVISIBLE);
        guestloginginfo.getLocationOnScreen(location);
        final ImageView iv = new ImageView(this);
        iv.setImageResource(R.drawable.ic_login_name_info_delete);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ScreenUtils.dp2px(this, 30), ScreenUtils.dp2px(this, 30));
        lp.topMargin = location[1];
        lp.leftMargin = location[0];
        contentLayout.addView(iv, lp);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                contentLayout.removeView(iv);
                guestloginginfo.setVisibility(View.VISIBLE);
                getWindow().getDecorView().findViewById(R.id.id_fl_base_all_wrap).setVisibility(View.GONE);
            }
        });
        popupWindow.showAtLocation(contentLayout, Gravity.NO_GRAVITY,
                ScreenUtils.widthPixels(this) / 2 - ScreenUtils.widthPixels(this) / 3, ScreenUtils.heightPixels(this) / 2);
    }

    /**
     * Info dialog that can be closed only by its done button: touches outside are ignored, and the
     * key listener consumes Back.
     */
    private void showacinfo() {
        final Dialog dialog = DialogUtils.getDialog(this, R.layout.ac_login_ac_info_dialog_layout, DialogUtils.gravity, DialogUtils.animStyle, AppCache.screenTwoThirdsWidth, DialogUtils.width);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for KEYCODE_BACK consumes the key, so Back does not cancel the
                // dialog; other keys pass through.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        dialog.findViewById(R.id.dialogdonbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Runs only when AutoLogin was stored. It loads the saved credentials into the application's
     * mesh. Unless login type "1" is stored, it then opens the next screen if the privacy policy
     * was accepted, else shows the privacy dialog.
     */
    public void checkauto() {
        if (autoLogin) {
            final ComLightApplication application = (ComLightApplication) TelinkApplication.getInstance();
            Mesh mesh = application.getMesh();
            // Without an existing mesh a new one is built, so the stored credentials are always
            // applied to some Mesh.
            if (mesh == null) mesh = new Mesh();
            System.out.println("自動登入 === : ");
            // Falls back to "SP_LOGIN_DEFAULT_NAME" and "123" when nothing was saved.
            mesh.name = SpUtils.getString("mesh_data", "LoginName", "SP_LOGIN_DEFAULT_NAME");
            mesh.password = SpUtils.getString("mesh_data", "LoginPassword", "123");

            // The AURORA name is stored as RADIANT in the mesh with isUseAuroraNameLogin set;
            // onActivityCreate maps RADIANT back to AURORA for display.
            if (mesh.name.equals(Mesh.AURORA_NAME)) {
                mesh.isUseAuroraNameLogin = true;
                mesh.name = Mesh.RADIANT_NAME;
                System.out.println("自動登入 === : mesh.isUseAuroraNameLogin = true;");
            } else
                System.out.println("自動登入 === : mesh.isUseAuroraNameLogin = flase;");
            System.out.println("自動登入 mesh === : " + mesh.name);
            application.setMesh(mesh);
            Boolean isclicked = SpUtils.getBoolean("mesh_data", "PP_Clicked");
            boolean guicheck = SpUtils.getBoolean("mesh_data", "GuiFirstIn");
            System.out.println("guicheck === : " + guicheck);
            System.out.println(" isclicked === : " + isclicked);
            // With login type "1" the mesh is still updated, but no navigation or dialog happens
            // here.
            if (!SpUtils.getString("mesh_data", "SP_KEY_LOGIN_TYPE_").equals("1")) {
                if (isclicked) {
                    if (guicheck) {
                        turnToGuiActivity();
                    } else {
                        // Inside this else branch guicheck is false, so the inner test always
                        // reaches turnToMainActivity.
                        System.out.println(" else ==== " + guicheck);
                        if (guicheck) {
                            System.out.println(" flase === ");
                            turnToGuiActivity();
                        } else {
                            System.out.println(" TRUE === ");
                            turnToMainActivity();
                        }
                    }
                } else {
                    // PP_Clicked not set: the dialog's OK handler picks GuiActivity or
                    // MainActivity from guicheck.
                    showDialogByPrivacyPolicy(guicheck);
                }
            }
        }

    }

    /**
     * Returns one third of the default display's width in pixels.
     */
    public int getsceenpxw() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int screenWidth = outMetrics.widthPixels;
        return screenWidth / 3;
    }

    @OnClick(R.id.id_iv_guestlogin_info)
    public void guestloginclick() {
        showPopguestloginInfo();
    }


    public void initview() {
        OverScrollDecoratorHelper.setUpOverScroll(sv);
    }

    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initview();
        System.out.println("===  loginac === ");
        setBaseWrapBackground(R.drawable.xml_ac_welcome_bg);
        setStatusColor(R.color.transparent);
        setRadiusBoundBackgroundOnlyNormal(idEtNormalName, 1, R.color.ac_login_et_bg_box_color, R.color.ac_login_et_bg_inner_color);
        setRadiusBoundBackgroundOnlyNormal(idEtNormalPassword, 1, R.color.ac_login_et_bg_box_color, R.color.ac_login_et_bg_inner_color);
        setRadiusBoundBackgroundOnlyNormal(idBtNormalLogin, 1, R.color.ac_login_bt_bg_box_normal_color, R.color.ac_login_bt_bg_inner_normal_color);
        setRadiusBoundBackground(idCbRemenber, 1, R.color.ac_login_cb_bg_box_normal_color, R.color.ac_login_cb_bg_inner_normal_color,
                R.color.ac_login_cb_bg_box_press_color, R.color.ac_login_cb_bg_box_press_color);
        setRadiusBoundBackground(idCbAuto, 1, R.color.ac_login_cb_bg_box_normal_color, R.color.ac_login_cb_bg_inner_normal_color,
                R.color.ac_login_cb_bg_box_press_color, R.color.ac_login_cb_bg_box_press_color);

        // Order matters: the application is torn down first, then listeners, allocated addresses
        // and devices are cleared, then it is re-initialised, so the new session starts empty.
        final ComLightApplication application = (ComLightApplication) TelinkApplication.getInstance();
        if (application != null) application.doDestroy();
        AppCache.clearAllListener();
        LoginListener.getIntance().clearAllocAddress();
        AppCache.clearAllDevices();
        if (application != null) application.doInit();

        gson = new Gson();
        loginNames = new ArrayList<>();
        passwordMap = new HashMap<>();

        //解析名字缓存数据
        String nameListCache = SpUtils.getString("mesh_data", "LoginNameList");
        // The JSON is read only when non-empty; it is parsed with a TypeToken so Gson yields
        // List<String> and Map<String, String> instead of raw types.
        if (!TextUtils.isEmpty(nameListCache)) {
            List<String> names = gson.fromJson(nameListCache, new TypeToken<List<String>>() {
            }.getType());
            loginNames.addAll(names);
        }

        //解析密码缓存数据
        String mapCache = SpUtils.getString("mesh_data", "LoginPasswordMap");
        if (!TextUtils.isEmpty(mapCache)) {
            Map<String, String> cache = gson.fromJson(mapCache, new TypeToken<Map<String, String>>() {
            }.getType());
            passwordMap.putAll(cache);
        }

        //取出 login name 和 password
        String name = SpUtils.getString("mesh_data", "LoginName", "");
        // Reverses the login mapping so that a stored RADIANT name is shown as AURORA.
        if (name.equals(Mesh.RADIANT_NAME)) name = Mesh.AURORA_NAME;
        String password = "";

        // An empty or AURORA name is replaced by "Lumo" with password "123"; with no saved name
        // the fields show Lumo / 123, unless passwordMap holds an entry for "Lumo".
        if (name.equals("") || name.equals(Mesh.AURORA_NAME)) {
            name = "Lumo";
            password = "123";
        }

        // A name with a saved password uses that password. Otherwise the single "LoginPassword"
        // value is copied into the map under this name; the key keeps it, as checkauto and the
        // background service read it. Because the read defaults to "123", this copy happens even
        // when nothing was stored.
        if (passwordMap.containsKey(name)) {
            password = passwordMap.get(name);
        } else {
            String oldPassword = SpUtils.getString("mesh_data", "LoginPassword", "123");
            if (!TextUtils.isEmpty(oldPassword)) {
                passwordMap.put(name, oldPassword);
                SpUtils.putString("mesh_data", "LoginPasswordMap", gson.toJson(passwordMap));
            }
        }

        //取出 SavePassword, 默认 false
        boolean savePassword = SpUtils.getBoolean("mesh_data", "SavePassword", false);
        //取出 AutoLogin, 默认 false
        autoLogin = SpUtils.getBoolean("mesh_data", "AutoLogin", false);
        //取出 GuiFirstIn, 默认 true
        SpUtils.getBoolean("mesh_data", "GuiFirstIn", true).booleanValue();

        // Both name fields get the same text, with the cursor at its end, so the dropdown view
        // matches the normal view.
        idEtNormalName.setText(name);
        idEtNormalName.setSelection(name.length());

        idEtShowName.setText(name);
        idEtShowName.setSelection(name.length());
        System.out.println(TAG + "ac === : " + name);
        idEtNormalPassword.setText(password);
        idEtNormalPassword.setSelection(password.length());

        // The checkboxes mirror the saved flags; the coupling in onViewCheckedChanged keeps
        // auto-login from being on without remember.
        idCbRemenber.setChecked(savePassword);
        idCbAuto.setChecked(autoLogin);

        // Runs last, after autoLogin and the mesh data it reads are in place.
        checkauto();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens LoginSelectPage1Activity instead of the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            ActivityUtils.gotoActivity(this, LoginSelectPage1Activity.class, ActivityUtils.TRANSITION_SLIDE_LEFT, true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The listeners cleared in onActivityCreate are started again each time the activity
        // becomes visible.
        LoginListener.getIntance().start();
        SceneListener.getIntance().start();
        SchedulingListener.getIntance().start();
        GroupListener.getIntance().start();
        SensorListener.getIntance().start();
    }

    @OnCheckedChanged({R.id.id_cb_ac_login_save_password, R.id.id_cb_ac_login_auto_login})
    public void onViewCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking remember clears auto-login; the resulting callback for auto with false
        // changes nothing, so the calls do not loop.
        if (buttonView.getId() == R.id.id_cb_ac_login_save_password) {
            if (!isChecked) {
                idCbAuto.setChecked(false);
            }
        }
        // Checking auto-login turns remember on if it was off; remember's own callback with true
        // changes nothing.
        if (buttonView.getId() == R.id.id_cb_ac_login_auto_login) {
            if (isChecked) {
                if (!idCbRemenber.isChecked()) {
                    idCbRemenber.setChecked(true);
                    idCbAuto.setChecked(true);
                }
            }
        }
    }

    @OnClick(R.id.id_iv_normal_name_info)
    public void onViewClickedByInfo() {
        showPopNameInfo();
    }

    @OnClick(R.id.id_bt_normal_login)
    public void onViewClickedByLogin() {
        // These two preference writes happen before the loginInProgress check, so they run on
        // every tap, including ignored ones.
        SpUtils.putString("mesh_data", "SP_KEY_LOGIN_TYPE_", "5");
        SpUtils.putString("mesh_data", "SP_KEY_CCUSER_DEFAULT_LOGIN", "0");
        if (loginInProgress) return;
        loginInProgress = true;
        final String name = idEtNormalName.getText().toString().trim();
        final String password = idEtNormalPassword.getText().toString().trim();

        // Checks run in order on trimmed text: both fields non-empty, password at least 3
        // characters, name different from password. "ab" fails the length rule; "abc"/"abc" fails
        // the last one.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
            showSnackBar(R.string.snack_ac_login_please_input_name_or_password);
            loginInProgress = false;
            return;
        } else if (password.length() < 3) {
            showSnackBar(R.string.snack_ac_login_password_length_cannot_be_less_than_three_digits);
            loginInProgress = false;
            return;
        } else if (name.equals(password)) {
            showSnackBar(R.string.ac_main_account_password_cannot_be_the_same);
            loginInProgress = false;
            return;
        }

        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                // Idle mode is entered only when the typed credentials differ from the stored ones
                // (defaults "Radiant" / "123").
                if (!(name.equals(SpUtils.getString("mesh_data", "LoginName", "Radiant")) && password.equals(SpUtils.getString("mesh_data", "LoginPassword", "123")))) {
                    ComLightService.getInstance().idleMode(true);
                }
                final ComLightApplication application = (ComLightApplication) TelinkApplication.getInstance();
                Mesh mesh = application.getMesh();
                if (mesh == null) {
                    mesh = new Mesh();
                }

                //共享连接参数
                mesh.name = name;
                mesh.password = password;
                // The raw password is stored whether or not remember is checked; checkauto and
                // onActivityCreate read this key.
                SpUtils.putString("mesh_data", "LoginPassword", password);

                if (mesh.name.equals(Mesh.AURORA_NAME)) {
                    mesh.isUseAuroraNameLogin = true;
                    mesh.name = Mesh.RADIANT_NAME;
                } else {
                    mesh.isUseAuroraNameLogin = false;
                }
                application.setMesh(mesh);

                // Moves the name to the front: ["a","b"] with login "b" becomes ["b","a"] and
                // firstLogin turns false; a new name "c" gives ["c","a","b"].
                Iterator<String> it = loginNames.iterator();
                while (it.hasNext()) {
                    if (it.next().equals(name)) {
                        it.remove();
                        firstLogin = false;
                        break;
                    }
                }
                loginNames.add(0, name);

                //保存登录名字，密码，是否保存密码，是否自动登录
                SpUtils.putString("mesh_data", "LoginNameList", gson.toJson(loginNames));
                SpUtils.putString("mesh_data", "LoginName", name);
                // Remember checked: the password is kept in passwordMap. Unchecked: any saved
                // entry for this name is removed and the map is saved again.
                if (idCbRemenber.isChecked()) {
                    passwordMap.put(name, password);
                    SpUtils.putString("mesh_data", "LoginPasswordMap", gson.toJson(passwordMap));
                    SpUtils.putBoolean("mesh_data", "SavePassword", true);
                } else {
                    if (passwordMap.containsKey(name)) {
                        passwordMap.remove(name);
                        SpUtils.putString("mesh_data", "LoginPasswordMap", gson.toJson(passwordMap));
                    }
                    SpUtils.putBoolean("mesh_data", "SavePassword", false);
                }

                // Auto-login is stored as true only when both boxes are checked.
                if (idCbRemenber.isChecked() && idCbAuto.isChecked()) {
                    SpUtils.putBoolean("mesh_data", "AutoLogin", true);
                } else {
                    SpUtils.putBoolean("mesh_data", "AutoLogin", false);
                }

                // Emits the GuiFirstIn flag (default true), which the subscriber uses to choose
                // GuiActivity over MainActivity.
                boolean getfirststate = SpUtils.getBoolean("mesh_data", "GuiFirstIn", true);

                if ((getfirststate)) {
                    emitter.onNext(true);
                } else {
                    emitter.onNext(false);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean everOpenAppFlag) {
                        // Runs on the main thread because of observeOn, so dialogs and navigation
                        // are started from the UI thread.
                        Boolean isClick = SpUtils.getBoolean("mesh_data", "PP_Clicked");
                        // On a first login PP_Clicked is reset to false before the dialog appears,
                        // so the policy must be accepted again.
                        if (firstLogin) {
                            SpUtils.putBoolean("mesh_data", "PP_Clicked", false);
                            showDialogByPrivacyPolicy(everOpenAppFlag);
                        } else {
                            if (isClick) {
                                if (everOpenAppFlag)
                                    turnToGuiActivity();
                                else
                                    turnToMainActivity();
                            } else {
                                showDialogByPrivacyPolicy(everOpenAppFlag);
                            }
                        }
                        // Cleared only after the next step has been chosen, allowing a new login
                        // tap.
                        loginInProgress = false;
                        SpUtils.putString("mesh_data", "SharePassword", password);
                    }
                });
    }

    /**
     * The arrow in the normal layout opens the list; the arrow in the list layout closes it.
     */
    @OnClick({R.id.id_iv_normal_name_arrow, R.id.id_iv_show_name_arrow})
    public void onViewClickedByPopName(View view) {
        if (view.getId() == R.id.id_iv_normal_name_arrow) {
            showNameList();
        } else if (view.getId() == R.id.id_iv_show_name_arrow) {
            removeNameList();
        }
    }

    /**
     * Highlights the login button only when the trimmed name is non-empty and the trimmed password
     * has at least 3 characters; in every other case it restores the normal style.
     */
    @OnTextChanged(value = {R.id.id_et_normal_name}, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onViewTextChangeByName(CharSequence text, int start, int before, int count) {
        String password = idEtNormalPassword.getText().toString().trim();
        if (!TextUtils.isEmpty(password) && password.length() >= 3) {
            if (!TextUtils.isEmpty(text.toString().trim())) {
                System.out.println(" loginac Name ==== textchange by name ==== ");
                setRadiusBoundLinearBackgroundOnlyNormal(idBtNormalLogin, 1,
                        R.color.ac_login_bt_bg_end_press_color,
                        R.color.ac_login_bt_bg_end_press_color,
                        R.color.ac_login_bt_bg_end_press_color);
                idBtNormalLogin.setTextColor(getResources().getColor(R.color.ac_login_bt_text_press_color));
            } else {
                setRadiusBoundBackgroundOnlyNormal(idBtNormalLogin, 1, R.color.ac_login_bt_bg_box_normal_color, R.color.ac_login_bt_bg_inner_normal_color);
                idBtNormalLogin.setTextColor(getResources().getColor(R.color.ac_login_bt_text_normal_color));
            }
            // A password of exactly "Lumo" is replaced with "123"; that setText fires
            // onViewTextChangeByPass, which restyles the button for the new value.
            if (password.equals("Lumo")) {
                idEtNormalPassword.setText("123");
            }
        } else {
            setRadiusBoundBackgroundOnlyNormal(idBtNormalLogin, 1, R.color.ac_login_bt_bg_box_normal_color, R.color.ac_login_bt_bg_inner_normal_color);
            idBtNormalLogin.setTextColor(getResources().getColor(R.color.ac_login_bt_text_normal_color));
        }
    }

    /**
     * Mirror of onViewTextChangeByName, driven by the password text, so the button style follows
     * whichever field changed last.
     */
    @OnTextChanged(value = {R.id.id_et_normal_password}, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onViewTextChangeByPass(CharSequence text, int start, int before, int count) {
        String name = idEtNormalName.getText().toString().trim();
        if (!TextUtils.isEmpty(name)) {
            if (!TextUtils.isEmpty(text.toString().trim()) && text.toString().trim().length() >= 3) {
                System.out.println(" loginac password ==== textchange by pass ==== ");
                setRadiusBoundLinearBackgroundOnlyNormal(idBtNormalLogin, 1,
                        R.color.ac_login_bt_bg_end_press_color,
                        R.color.ac_login_bt_bg_end_press_color,
                        R.color.ac_login_bt_bg_end_press_color);
                idBtNormalLogin.setTextColor(getResources().getColor(R.color.ac_login_bt_text_press_color));
            } else {
                setRadiusBoundBackgroundOnlyNormal(idBtNormalLogin, 1, R.color.ac_login_bt_bg_box_normal_color, R.color.ac_login_bt_bg_inner_normal_color);
                idBtNormalLogin.setTextColor(getResources().getColor(R.color.ac_login_bt_text_normal_color));
            }
        } else {
            setRadiusBoundBackgroundOnlyNormal(idBtNormalLogin, 1, R.color.ac_login_bt_bg_box_normal_color, R.color.ac_login_bt_bg_inner_normal_color);
            idBtNormalLogin.setTextColor(getResources().getColor(R.color.ac_login_bt_text_normal_color));
        }

        // The editor-action listener is reassigned on every password change, so any keyboard
        // action in the password field runs onViewClickedByLogin, which loginInProgress protects
        // against double submits.
        idEtNormalPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                onViewClickedByLogin();
                return true;
            }
        });
    }

    @OnClick(R.id.ac_login_infotxt)
    public void onloginclickByInfo() {
        showacinfo();
    }

    @OnClick(R.id.scanbtn)
    public void scenbtnclick() {
        // Passes shareclickpage = 1 to the share activity and resets the default-login preference
        // to "0", as the login button does.
        Bundle bundle = new Bundle();
        bundle.putInt("shareclickpage", 1);
        SpUtils.putString("mesh_data", "SP_KEY_CCUSER_DEFAULT_LOGIN", "0");
        ActivityUtils.gotoActivityforbundle(this, ShareAmazonActivity.class, ActivityUtils.TRANSITION_SLIDE_IN_RIGHT, true, bundle);
    }

    /**
     * Shows the dialog first and then sets its listener; onOk opens GuiActivity when isFirstIn is
     * true, otherwise MainActivity.
     */
    public void showDialogByPrivacyPolicy(boolean isFirstIn) {
        DfLoginPrivacyPolicy pp_dialogfragment = new DfLoginPrivacyPolicy();
        pp_dialogfragment.show(getSupportFragmentManager(), null);
        pp_dialogfragment.setOnPrivacyPolicy(new DfLoginPrivacyPolicy.OnPrivacyPolicyListener() {
            @Override
            public void onOk() {
                if (isFirstIn)
                    turnToGuiActivity();
                else
                    turnToMainActivity();
            }
        });

    }

    public void turnToGuiActivity() {
        ActivityUtils.gotoActivity(this, GuiActivity.class, ActivityUtils.TRANSITION_SLIDE_IN_RIGHT, true);
    }

    public void turnToMainActivity() {
        ActivityUtils.gotoActivity(this, MainActivity.class, ActivityUtils.TRANSITION_SLIDE_IN_RIGHT, true);
    }

    /**
     * Row adapter for the remembered-names list; each row binds a name and a delete control to the
     * shared loginNames and passwordMap.
     */
    class LoginNameAdapter extends ComGvAdapter<String> {

        protected LoginNameAdapter(Context context, int layoutId, List<String> data) {
            super(context, layoutId, data);
        }

        @Override
        protected void convert(ComGvViewHolder holder, final String name, int position) {
            holder.setText(R.id.id_tv_name, name);
            holder.getView(R.id.id_tv_name).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selecting a name fills the normal name field and closes the list. The
                    // password field changes only when a password is saved for that name;
                    // otherwise it keeps its previous text.
                    idEtNormalName.setText(name);
                    idEtNormalName.setSelection(name.length());
                    removeNameList();
                    if (passwordMap.containsKey(name)) {
                        String password = passwordMap.get(name);
                        idEtNormalPassword.setText(password);
                    }
                }
            });

            holder.getView(R.id.id_tv_name_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //移除名字列表
                    Iterator<String> it = loginNames.iterator();
                    // Removes only the first matching name, refreshes the rows and saves the list.
                    // The password map is saved even when it had no entry for the name.
                    while (it.hasNext()) {
                        if (it.next().equals(name)) {
                            it.remove();
                            break;
                        }
                    }
                    nameListAdapter.setData(loginNames);

                    //保存名字修改
                    SpUtils.putString("mesh_data", "LoginNameList", gson.toJson(loginNames));
                    if (passwordMap.containsKey(name)) {
                        passwordMap.remove(name);
                    }
                    //保存密码修改
                    SpUtils.putString("mesh_data", "LoginPasswordMap", gson.toJson(passwordMap));
                }
            });
        }
    }
}
