/*
 * Second login-choice screen. On creation it restarts the application and stores login type "5"; a
 * scan button leads to the share page and another button opens the login page. Each start calls
 * start on five listener singletons. The back key returns to LoginSelectPage1Activity instead of
 * using the default back behavior.
 */
package com.raldazo.sheng.model.ui_login;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.utils.ActivityUtils;
import com.dalvora.utils.SpUtils;
import com.raldazo.sheng.appconfig.ComLightApplication;
import com.raldazo.sheng.appconfig.uibase.BaseActivity;
import com.raldazo.sheng.appconfig.uilistener.GroupListener;
import com.raldazo.sheng.appconfig.uilistener.LoginListener;
import com.raldazo.sheng.appconfig.uilistener.SceneListener;
import com.raldazo.sheng.appconfig.uilistener.SchedulingListener;
import com.raldazo.sheng.appconfig.uilistener.SensorListener;
import com.raldazo.sheng.model.ui_share.ShareAmazonActivity;
import com.telink.TelinkApplication;

public class SeleectLoginActivity extends BaseActivity {

    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.activity_selectlogin);
        setBaseWrapBackground(R.drawable.xml_ac_welcome_bg);
        // Destroys and then re-initializes the application so the login flow starts from fresh
        // state; both calls are skipped when the singleton is null.
        ComLightApplication app = (ComLightApplication) TelinkApplication.getInstance();
        if (app != null)
            app.doDestroy();
        if (app != null)
            app.doInit();
        // Login type 5 is the same value that the default-user button in LoginSelectPage1Activity
        // writes.
        SpUtils.putString("mesh_data", "SP_KEY_LOGIN_TYPE_", "5");


    }

    @OnClick(R.id.scanbtn)
    public void scanbtnclick() {
        // The share page receives shareclickpage = 1 in its bundle.
        Bundle bundle = new Bundle();
        bundle.putInt("shareclickpage", 1);
        ActivityUtils.gotoActivityforbundle(this, ShareAmazonActivity.class, ActivityUtils.TRANSITION_SLIDE_IN_RIGHT, true, bundle);
    }

    @BindView(R.id.scanbtn)
    public Button scanbtn;

    @OnClick(R.id.meshtxtlogin)
    public void meshtxtloginclick() {

        ActivityUtils.gotoActivity(this, LoginActivity.class, ActivityUtils.TRANSITION_SLIDE_IN_RIGHT, true);
    }

    @BindView(R.id.meshtxtlogin)
    public Button meshtxtlogin;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //重写onKeyDown，当读取到keyCode为KEYCODE_BACK则执行,返回到LoginSelectPage1Activity
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            ActivityUtils.gotoActivity(this, LoginSelectPage1Activity.class, ActivityUtils.TRANSITION_SLIDE_LEFT, false);
            // Returning true consumes the back press, so the default back handling does not run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on each return to this page, so all five listeners are started again each
        // time.
        LoginListener.getIntance().start();
        SceneListener.getIntance().start();
        SchedulingListener.getIntance().start();
        GroupListener.getIntance().start();
        SensorListener.getIntance().start();
    }

}
