/*
 * Entry screen for choosing how to log in to a light mesh. Each time the activity starts, onStart
 * starts the login listener and runs autologin, which resets device state. When the stored
 * AutoLogin flag is set, autologin rebuilds the mesh credentials from shared preferences and moves
 * on to the GUI or main screen, or first to the privacy-policy dialog. The default-user button
 * instead writes preference keys and builds a fixed-credential mesh through setdefaultmesh, which
 * also turns auto-login on for later starts. Two info icons share one popup that dims the page and
 * overlays a close icon until it is dismissed.
 */
package com.raldazo.sheng.model.ui_login;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.utils.ActivityUtils;
import com.dalvora.utils.ScreenUtils;
import com.dalvora.utils.SpUtils;
import com.dalvora.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raldazo.sheng.appconfig.AppCache;
import com.raldazo.sheng.appconfig.ComLightApplication;
import com.raldazo.sheng.appconfig.ComLightService;
import com.raldazo.sheng.appconfig.uibase.BaseActivity;
import com.raldazo.sheng.appconfig.uilistener.LoginListener;
import com.raldazo.sheng.model.bean.light.Mesh;
import com.raldazo.sheng.model.df.DfLoginPrivacyPolicy;
import com.raldazo.sheng.model.ui_gui.GuiActivity;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.telink.TelinkApplication;

import java.util.HashMap;
import java.util.Map;

public class LoginSelectPage1Activity extends BaseActivity {
    @BindView(R.id.ccuserbtn)
    public Button ccuserbtn;
    @BindView(R.id.meshtxtlogin)
    public Button pjloginbtn;
    @BindView(R.id.id_iv_aonelogin_info)
    public ImageView aonelogininfo;
    @BindView(R.id.id_iv_ccuserlogin_info)
    public ImageView ccuseerlogininfo;

    /**
     * Time of the last back press in milliseconds; at zero, the next press only shows the exit
     * hint.
     */
    private long lastBackPressTime = 0;

    /**
     * Application singleton cached by initView; autologin restarts it and setdefaultmesh hands it
     * the mesh.
     */
    ComLightApplication app;

    /**
     * Routing flags copied from preferences by ccuserbtnclick before setdefaultmesh reads them;
     * ppClicked is a boxed Boolean, so it has to be loaded before setdefaultmesh unboxes it.
     */
    boolean guiFirstIn;
    Boolean ppClicked;

    Gson gson; //用于保存 sp 中的账号密码列表
    /**
     * Rebuilt empty on every autologin call and filled from the JSON stored under
     * LoginPasswordMap; keys are login names as stored, before any name swap.
     */
    private Map<String, String> loginPasswordMap; //用于保存账号密码

    /**
     * One popup shared by both info icons; it is created on first use, and its content, listener
     * and size are replaced on each show.
     */
    private PopupWindow popupWindow;

    /**
     * Dims the page through the base wrap view, hides the info icon and puts a close icon in the
     * same screen spot, then shows the popup; the dismiss listener undoes all three.
     */
    private void showPopAoneLoginInfo() {
        if (popupWindow == null) {
            popupWindow = new PopupWindow();
        }
        final FrameLayout contentView = this.getWindow().getDecorView().findViewById(android.R.id.content);
        final View container = LayoutInflater.from(this).inflate(R.layout.ppw_ac_loginsp1_aonelogin_wraning_info, null);
        popupWindow.setContentView(container);
        //获得焦点（Focusable的控件都会拦截事件）
        popupWindow.setFocusable(true);

        //点击外部消失
        popupWindow.setOutsideTouchable(true);

        //必须设置，否则无法消失
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));

        //宽、高
        popupWindow.setWidth(ScreenUtils.widthPixels(LoginSelectPage1Activity.this) / 3 * 2);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.LoginNameInfoAnim);

        //添加透明黑色背景
        this.getWindow().getDecorView().findViewById(R.id.id_fl_base_all_wrap).setVisibility(View.VISIBLE);
        this.getWindow().getDecorView().findViewById(R.id.id_fl_base_all_wrap).setBackgroundColor(this.getResources().getColor(R.color.ac_all_window_bg_color));

        // The icon's screen position becomes the margins of a 30 dp close icon added to the
        // content frame, so the info icon appears to turn into a close button.
        int loc[] = new int[2];
        aonelogininfo.setVisibility(View.INVISIBLE);
        aonelogininfo.getLocationOnScreen(loc);
        ImageView iv = new ImageView(LoginSelectPage1Activity.this);
        iv.setImageResource(R.drawable.ic_login_name_info_delete);
        FrameLayout.LayoutParams mp = new FrameLayout.LayoutParams(ScreenUtils.dp2px(LoginSelectPage1Activity.this, 30), ScreenUtils.dp2px(LoginSelectPage1Activity.this, 30));
        mp.topMargin = loc[1];
        mp.leftMargin = loc[0];
        contentView.addView(iv, mp);

        // Without this listener the dim layer and the close icon would stay on the page after the
        // popup closes.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                contentView.removeView(iv);
                aonelogininfo.setVisibility(View.VISIBLE);
                LoginSelectPage1Activity.this.getWindow().getDecorView().findViewById(R.id.id_fl_base_all_wrap).setVisibility(View.GONE);
            }
        });
        // Width is two thirds of the screen and x is half minus a third, so the popup is centered:
        // on a 1080 px screen the width is 720 and x is 540 - 360 = 180, leaving 180 px on each
        // side; the top edge sits at half the screen height.
        popupWindow.showAtLocation(contentView, Gravity.NO_GRAVITY, ScreenUtils.widthPixels(LoginSelectPage1Activity.this) / 2 - ScreenUtils.widthPixels(LoginSelectPage1Activity.this) / 3, ScreenUtils.heightPixels(LoginSelectPage1Activity.this) / 2);
    }

    /**
     * Same steps as showPopAoneLoginInfo with the other layout and icon; the only other difference
     * is the top edge at a third of the screen height, e.g. 640 px on a 1920 px screen.
     */
    private void showPopCCLoginInfo() {
        if (popupWindow == null) {
            popupWindow = new PopupWindow();
        }
        //获取徽标容器（最大的容器）
        final FrameLayout contentView = this.getWindow().getDecorView().findViewById(android.R.id.content);
        final View container = LayoutInflater.from(this).inflate(R.layout.ppw_ac_loginsp1_cclogin_wraning_info, null);
        popupWindow.setContentView(container);
        //获得焦点（Focusable的控件都会拦截事件）
        popupWindow.setFocusable(true);

        //点击外部消失
        popupWindow.setOutsideTouchable(true);

        //必须设置，否则无法消失
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));

        //宽、高
        popupWindow.setWidth(ScreenUtils.widthPixels(LoginSelectPage1Activity.this) / 3 * 2);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.LoginNameInfoAnim);

        //添加透明黑色背景
        this.getWindow().getDecorView().findViewById(R.id.id_fl_base_all_wrap).setVisibility(View.VISIBLE);
        this.getWindow().getDecorView().findViewById(R.id.id_fl_base_all_wrap).setBackgroundColor(this.getResources().getColor(R.color.ac_all_window_bg_color));

        int loc[] = new int[2];
        ccuseerlogininfo.setVisibility(View.INVISIBLE);
        ccuseerlogininfo.getLocationOnScreen(loc);
        ImageView iv = new ImageView(LoginSelectPage1Activity.this);
        iv.setImageResource(R.drawable.ic_login_name_info_delete);
        FrameLayout.LayoutParams mp = new FrameLayout.LayoutParams(ScreenUtils.dp2px(LoginSelectPage1Activity.this, 30), ScreenUtils.dp2px(LoginSelectPage1Activity.this, 30));
        mp.topMargin = loc[1];
        mp.leftMargin = loc[0];
        contentView.addView(iv, mp);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                contentView.removeView(iv);
                ccuseerlogininfo.setVisibility(View.VISIBLE);
                LoginSelectPage1Activity.this.getWindow().getDecorView().findViewById(R.id.id_fl_base_all_wrap).setVisibility(View.GONE);
            }
        });
        popupWindow.showAtLocation(contentView, Gravity.NO_GRAVITY, ScreenUtils.widthPixels(LoginSelectPage1Activity.this) / 2 - ScreenUtils.widthPixels(LoginSelectPage1Activity.this) / 3, ScreenUtils.heightPixels(LoginSelectPage1Activity.this) / 3);
    }


    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);

        setContentView(R.layout.activity_selectlogin_page1);
        // initView caches the application singleton that autologin and setdefaultmesh read through
        // the app field.
        initView();
        System.out.println(" LOGINSELECTPAGEACTIVITY INIT === ");
    }

    //自动登陆部分
    public void autologin() {
        // Runs on every start: clears allocated addresses and cached devices, then destroys and
        // re-initializes the application so login begins from fresh state; everything after this
        // runs only when AutoLogin is stored as true.
        LoginListener.getIntance().clearAllocAddress();
        AppCache.clearAllDevices();
        if (app != null) {
            app.doDestroy();
        }
        if (app != null)
            app.doInit();
        gson = new Gson();
        loginPasswordMap = new HashMap<>();
        boolean isAuto = SpUtils.getBoolean("mesh_data", "AutoLogin");
        System.out.println(" loginsp1 ac ==== : is auto === : " + isAuto);
        if (isAuto) {
            String name = null;
            String password = null;

            // Restores the name-to-password map saved as JSON; an empty or missing value leaves
            // the map empty.
            String mapJson = SpUtils.getString("mesh_data", "LoginPasswordMap");
            if (!TextUtils.isEmpty(mapJson)) {
                loginPasswordMap.putAll(gson.fromJson(mapJson, new TypeToken<Map<String, String>>() {
                }.getType()));
            }


            System.out.println(" loinselectpage1ac === sp ==  " + SpUtils.getString("mesh_data", "SP_KEY_CCUSER_DEFAULT_LOGIN"));
            // The default-user flag, written as "1" by ccuserbtnclick, selects the fixed
            // credentials; otherwise the stored name and password are used, with a key-like
            // default name when no name is stored.
            if (SpUtils.getString("mesh_data", "SP_KEY_CCUSER_DEFAULT_LOGIN").equals("1")) {
                name = "Radiant";
                password = "123";
            } else {
                name = SpUtils.getString("mesh_data", "LoginName", "SP_LOGIN_DEFAULT_NAME");
                password = SpUtils.getString("mesh_data", "LoginPassword", "");
            }

            // This local app shadows the field and is always taken from the singleton; a missing
            // mesh is replaced by a new one.
            final ComLightApplication app = (ComLightApplication) TelinkApplication.getInstance();
            Mesh mesh = app.getMesh();
            if (mesh == null) {
                mesh = new Mesh();
            }
            mesh.name = name;

            System.out.println(" MESH NAME ==== : " + mesh.name);

            // A name equal to AURORA_NAME logs in under RADIANT_NAME with isUseAuroraNameLogin
            // set; the password lookup below still uses the original name.
            if (mesh.name.equals(Mesh.AURORA_NAME)) {
                System.out.println(" MESH NAME TRUE === : ");
                mesh.isUseAuroraNameLogin = true;
                mesh.name = Mesh.RADIANT_NAME;

            } else {
                System.out.println(" MESH NAME ELSE === ");
            }

            // A password saved in the map for this name wins. Otherwise a single saved password is
            // moved into the map under this name, the map is written back and the single key is
            // cleared, so the next start takes the map path; the password chosen above stays in
            // use this time.
            if (loginPasswordMap.containsKey(name)) {
                password = loginPasswordMap.get(name);
                System.out.println(" password has contain === : ");
            } else {
                String savedPassword = SpUtils.getString("mesh_data", "LoginPassword", "");
                System.out.println(" password has ELSE === : ");
                if (!TextUtils.isEmpty(savedPassword)) //用来保存手动输入的密码列表
                {
                    System.out.println(" password has IF  === : ");
                    loginPasswordMap.put(name, savedPassword);
                    SpUtils.putString("mesh_data", "LoginPasswordMap", gson.toJson(loginPasswordMap));
                    SpUtils.putString("mesh_data", "LoginPassword", "");
                }
            }

            // The mesh reaches the application only after its name and password are final.
            mesh.password = password;
            app.setMesh(mesh);


            //从 sp 获取点击PP按钮，和是否是gui选择设备页面
            boolean isGui = SpUtils.getBoolean("mesh_data", "GuiFirstIn");
            boolean ppClicked = SpUtils.getBoolean("mesh_data", "PP_Clicked");
            // Once the policy has been accepted (PP_Clicked), the page goes straight to the GUI or
            // main screen; otherwise the policy dialog is shown and its OK chooses the same way.
            if (ppClicked) {
                if (isGui) {
                    System.out.println(" true & true === : ");
                    turnToGuiActivity();
                } else {
                    System.out.println(" GFALSE & Ctrue === : ");
                    System.out.println(" else ==== " + isGui);
                    System.out.println(" TRUE === ");
                    turnToMainActivity();
                }
            } else {
                showDialogByPrivacyPolicy(isGui);
            }
        }
    }


    /**
     * Builds the fixed-credential mesh for the default-user button and routes on the guiFirstIn
     * and ppClicked fields, which ccuserbtnclick loads first.
     */
    public void setdefaultmesh() {

        Mesh mesh = new Mesh();
        mesh.isUseAuroraNameLogin = true;
        mesh.name = Mesh.RADIANT_NAME;//login name
        mesh.password = "123";
        // Idle mode is requested only when both the stored name and the stored password differ
        // from the fixed ones; a missing value counts as equal to the fixed value.
        if (!mesh.name.equals(SpUtils.getString("mesh_data", "LoginName", "Radiant")) && !mesh.password.equals(SpUtils.getString("mesh_data", "LoginPassword", "123"))) {
            ComLightService.getInstance().idleMode(true);
        }
        app.setMesh(mesh);
        if (!ppClicked) //未点击pp 显示pp出来
        {
            if (guiFirstIn) {
                turnToPP(true);
            } else {
                turnToPP(false);
            }

        } else {
            if (guiFirstIn) {
                turnToGuiActivity();

            } else {
                turnToMainActivity();
            }
        }
        System.out.println(" loginsp1 ac ==== : is auto === : " + "run");
        // Turning auto-login on here makes the next onStart run the full autologin, which then
        // takes the default-user path because SP_KEY_CCUSER_DEFAULT_LOGIN is "1".
        SpUtils.putBoolean("mesh_data", "AutoLogin", true); //使用自动登陆
    }

    @Override
    protected void onStart() {
        // onStart also runs when the user comes back to this page, so autologin and its navigation
        // repeat each time the page becomes visible.
        super.onStart();
        LoginListener.getIntance().start();
        autologin();
    }

    public void initView() {
        app = (ComLightApplication) TelinkApplication.getInstance();
    }

    @OnClick(R.id.ccuserbtn)
    public void ccuserbtnclick() {
        // Writes the login type, the default-user flag and the stored login name before the
        // routing flags are read; GuiFirstIn defaults to true when it was never stored.
        SpUtils.putString("mesh_data", "SP_KEY_LOGIN_TYPE_", "5");//cc user login type aurora
        SpUtils.putString("mesh_data", "SP_KEY_CCUSER_DEFAULT_LOGIN", "1");//cc user login
        SpUtils.putString("mesh_data", "LoginName", "Aurora");
        guiFirstIn = SpUtils.getBoolean("mesh_data", "GuiFirstIn", true);
        ppClicked = SpUtils.getBoolean("mesh_data", "PP_Clicked");
        setdefaultmesh();
    }

    @OnClick(R.id.meshtxtlogin)
    public void pjloingbtnclick() {
        turnToLoginSelectAc();
    }

    @OnClick(R.id.id_iv_aonelogin_info)
    public void aonelogininfoclick() {
        showPopAoneLoginInfo();

    }

    @OnClick(R.id.id_iv_ccuserlogin_info)
    public void ccuserlogininfoclick() {
        showPopCCLoginInfo();
    }

    public void turnToMainActivity() {
        ActivityUtils.gotoActivity(this, MainActivity.class, ActivityUtils.TRANSITION_SLIDE_IN_RIGHT, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A press more than 2000 ms after the last one only shows the hint and restarts the
            // window; a second press within the window exits the app and closes this page. The
            // event is consumed either way.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtil.showToast(getString(R.string.all_press_the_exit_procedure_again));
                lastBackPressTime = System.currentTimeMillis();
            } else {
                AppCache.appExit();
                ActivityUtils.closeActivity(this);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //通过 gui 和 pp 跳转页面
    public void turnToPP(final boolean isShow) {
        // Shows the privacy-policy dialog; on OK it opens the GUI page when isShow is true,
        // otherwise the main page. Nothing here records that the policy was accepted.
        final DfLoginPrivacyPolicy policy = new DfLoginPrivacyPolicy();
        policy.show(getSupportFragmentManager(), null);
        policy.setOnPrivacyPolicy(new DfLoginPrivacyPolicy.OnPrivacyPolicyListener() {
            @Override
            public void onOk() {
                System.out.println(" login page1 isshow === " + isShow + "\n guicheck=== " + guiFirstIn);
                if (isShow) {
                    turnToGuiActivity();
                } else {
                    turnToMainActivity();
                }
            }

        });
    }


    public void turnToLoginSelectAc() {
        ActivityUtils.gotoActivity(this, LoginActivity.class, ActivityUtils.TRANSITION_SLIDE_IN_RIGHT, false);
    }

    /**
     * Same dialog and routing as turnToPP; autologin calls it with the stored GuiFirstIn value.
     */
    public void showDialogByPrivacyPolicy(final boolean guiFirst) {
        final DfLoginPrivacyPolicy policy = new DfLoginPrivacyPolicy();
        policy.show(getSupportFragmentManager(), null);
        policy.setOnPrivacyPolicy(new DfLoginPrivacyPolicy.OnPrivacyPolicyListener() {
            @Override
            public void onOk() {
                if (guiFirst) {
                    turnToGuiActivity();
                } else {
                    turnToMainActivity();
                }
            }
        });
    }

    public void turnToGuiActivity() {
        ActivityUtils.gotoActivity(this, GuiActivity.class, ActivityUtils.TRANSITION_SLIDE_IN_RIGHT, false);
    }

}
