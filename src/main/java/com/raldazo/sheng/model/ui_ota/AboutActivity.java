/*
 * Shows an about screen with the app version name and build time, styles its title bar, boxes and
 * buttons, and launches the OTA screen for a result. While started, it registers a login listener
 * whose callbacks drive the loading overlay. Any of three failure callbacks clears the auto-login
 * flag and, after a second, opens the login screen and finishes this screen. When a result comes
 * back with data carrying isAutoConnect true, it clears the cached devices and starts an automatic
 * reconnect, whose progress then arrives through that same listener.
 */
package com.raldazo.sheng.model.ui_ota;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.aurora.uk.ConnectControl.BuildConfig;
import com.aurora.uk.ConnectControl.R;
import com.dalvora.utils.ActivityUtils;
import com.dalvora.utils.ScreenUtils;
import com.dalvora.utils.SpUtils;
import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.dalvora.widget.s_createdialog.DialogUtils;
import com.raldazo.sheng.appconfig.AppCache;
import com.raldazo.sheng.appconfig.uibase.BaseActivity;
import com.raldazo.sheng.appconfig.uilistener.LoginListener;
import com.raldazo.sheng.model.df.DfLoginPrivacyPolicy;
import com.raldazo.sheng.model.df.DfLoginPrivacyPolicyAB;
import com.raldazo.sheng.model.ui_login.LoginActivity;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class AboutActivity extends BaseActivity {
    public final static String TAG = AboutActivity.class.getSimpleName();

    private ComTitleBar titleBar;
    @BindView(R.id.id_tv_ac_about_version)
    public TextView idTvVersion;
    @BindView(R.id.id_tv_ac_about_last_update)
    public TextView idTvLastUpdate;
    @BindView(R.id.id_tv_ac_about_update_info)
    public TextView idTvUpdateInfo;
    @BindView(R.id.id_bt_ac_about_user_manual)
    public Button idBtUsermanual;
    @BindView(R.id.id_bt_ac_about_ota)
    public Button idBtOta;

    /**
     * Formatted build time, filled by getTime and shown in the last-update box; it stays null
     * until getTime runs.
     */
    String timeText;

    /**
     * Formats BuildConfig.BUILD_TIME as the time, two spaces, then month abbreviation, day and
     * year joined by dots; Locale.ENGLISH keeps the month abbreviation in English whatever the
     * device language.
     */
    public void getTime() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss  MMM.dd.yyyy", Locale.ENGLISH);
        timeText = simpleDateFormat.format(BuildConfig.BUILD_TIME);
    }

    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        // Must run before idTvLastUpdate is filled below, or that box would be given null text.
        getTime();
        //0.bg
        setBaseWrapBackground(R.drawable.xml_ac_main_bg);
        //1.statusbar
        setStatusColor(R.color.transparent);
        //2.title
        showComTitleBar();
        titleBar = this.getComTitleBar();
        titleBar.setTitleCenter(getString(R.string.ac_about_about));
        titleBar.setTitleLeftResource(com.xys.libzxing.R.drawable.ic_back);
        titleBar.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        // Only the left title item is handled, closing this screen; clicks on any other title item
        // fall through the switch and do nothing.
        titleBar.setOnTitleItemListener(new ComTitleBar.OnTitleItemListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.id_tv_base_titleleft:
                        ActivityUtils.closeActivity(AboutActivity.this);
                        break;
                }
            }
        });

        // The version and last-update boxes get a radius-2 background with the same colour passed
        // for both states, while the two buttons below get radius 1 and a three-stop gradient.
        setRadiusBoundBackgroundOnlyNormal(idTvVersion, 2, R.color.ac_about_tv_bg_box_color, R.color.ac_about_tv_bg_box_color);
        setRadiusBoundBackgroundOnlyNormal(idTvLastUpdate, 2, R.color.ac_about_tv_bg_box_color, R.color.ac_about_tv_bg_box_color);
        setRadiusBoundLinearBackgroundOnlyNormal(idBtUsermanual, 1, R.color.ac_all_bt_bg_start_press_color, R.color.ac_all_bt_bg_center_press_color, R.color.ac_all_bt_bg_end_press_color);
        setRadiusBoundLinearBackgroundOnlyNormal(idBtOta, 1, R.color.ac_all_bt_bg_start_press_color, R.color.ac_all_bt_bg_center_press_color, R.color.ac_all_bt_bg_end_press_color);

        String version = ScreenUtils.getVersionName(getApplicationContext());
        idTvVersion.setText(version);
        idTvLastUpdate.setText(timeText);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles any returned result that carries data, whatever its request or result code; both
        // launches of OtaActivity use request code 1002. A missing isAutoConnect extra reads as
        // false, so only an explicit true starts reconnection.
        if (data != null) {
            System.out.println(" aboutview data === : " + data.getExtras().getBoolean("isAutoConnect"));
            boolean isAutoconnect = data.getExtras().getBoolean("isAutoConnect");
            System.out.println(" aboutactivity ==== : " + data.getExtras().getBoolean("isAutoConnect"));
            if (isAutoconnect) {
                // Cached devices are cleared before the overlay appears and autoConnect starts, so
                // the reconnect begins from an empty device list; its stages are reported to the
                // listener registered in onStart.
                AppCache.clearAllDevices();
                loading_Show();
                LoginListener.getIntance().autoConnect();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Closes through ActivityUtils on back key-down, then still passes the event to the
        // superclass and returns its answer.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            ActivityUtils.closeActivity(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // start is called before a fresh listener is set, and every onStart registers a new
        // anonymous listener bound to this activity.
        LoginListener.getIntance().start();
        // Callbacks walk the overlay through connecting, connected, logging in and logged in;
        // onConnecting is the one that shows it, and onGetData dismisses it with success.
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

            // Light and sensor notifications are ignored on this screen.
            @Override
            public void onLightNotify() {

            }

            @Override
            public void onSensorNotify() {

            }

            @Override
            public void onLogout() {
                // Logout, wrong password and mesh offline all end the same way: the overlay
                // dismisses with failure, then after 1000 ms on handler the AutoLogin flag in the
                // mesh_data store is set false, the login screen opens with a scale transition,
                // AppCache.finishActivity is called with MainActivity, and this screen finishes;
                // the delay leaves the failure message on screen before leaving.
                loading_DismissWithFailure(getString(R.string.loading_login_fail));
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SpUtils.putBoolean("mesh_data", "AutoLogin", false);
                        Intent intent = new Intent(AboutActivity.this, LoginActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.ac_turn_scale_in_1, R.anim.ac_turn_scale_out_1);
                        AppCache.finishActivity(MainActivity.class);
                        finish();
                    }
                }, 1000);
            }

            @Override
            public void onPasswordError() {
                // Same one-second failure path as onLogout.
                loading_DismissWithFailure(getString(R.string.loading_login_fail));
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SpUtils.putBoolean("mesh_data", "AutoLogin", false);
                        Intent intent = new Intent(AboutActivity.this, LoginActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.ac_turn_scale_in_1, R.anim.ac_turn_scale_out_1);
                        AppCache.finishActivity(MainActivity.class);
                        finish();
                    }
                }, 1000);
            }

            @Override
            public void onMeshOffline() {
                // Same one-second failure path as onLogout.
                loading_DismissWithFailure(getString(R.string.loading_login_fail));
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SpUtils.putBoolean("mesh_data", "AutoLogin", false);
                        Intent intent = new Intent(AboutActivity.this, LoginActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.ac_turn_scale_in_1, R.anim.ac_turn_scale_out_1);
                        AppCache.finishActivity(MainActivity.class);
                        finish();
                    }
                }, 1000);
            }
        });
    }

    @OnClick(R.id.id_bt_ac_about_ota)
    public void onViewClickedByOta() {
        // Opens OtaActivity with a slide-in-right transition and request code 1002; its result
        // comes back to onActivityResult.
        ActivityUtils.gotoActivityforResult(this, OtaActivity.class, ActivityUtils.TRANSITION_SLIDE_IN_RIGHT, false, 1002);
    }

    /**
     * Shows the privacy-policy dialog fragment with no tag and sets its OK listener after show; OK
     * only dismisses it.
     */
    public void showDialogByPrivacyPolicy() {
        DfLoginPrivacyPolicyAB df = new DfLoginPrivacyPolicyAB();
        df.show(getSupportFragmentManager(), null);
        df.setOnPrivacyPolicy(new DfLoginPrivacyPolicy.OnPrivacyPolicyListener() {
            @Override
            public void onOk() {
                df.dismiss();
            }
        });
    }

    @OnClick(R.id.id_bt_ac_about_user_manual)
    public void onViewClickedByUserManual() {
    }

    /**
     * Builds a single-confirm dialog from the shared layout, sized with
     * AppCache.screenTwoThirdsWidth, holding a size-12 warning title and the warning body.
     */
    public void showotawarminginfo() {
        Dialog dialog = DialogUtils.getDialog(this, R.layout.singleconfirmdialoglayout,
                DialogUtils.gravity, DialogUtils.animStyle, AppCache.screenTwoThirdsWidth, DialogUtils.width);
        TextView tv1 = dialog.getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_1_1);
        tv1.setTextSize(12);
        TextView tv2 = dialog.getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_1_2);
        tv1.setText(getString(R.string.ac_about_otawarningtilte));
        tv2.setText(getString(R.string.ac_about_otawarninginfotxt));

        // Touching outside cancels it, but the key listener returns true for the back key,
        // consuming it so back does not dismiss the dialog; other keys pass through.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        TextView tvok = dialog.findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_2_2);
        tvok.setText(R.string.main_iknowtxt);
        ((RelativeLayout) dialog.findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_1_1)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ActivityUtils.gotoActivityforResult(AboutActivity.this, OtaActivity.class, ActivityUtils.TRANSITION_SLIDE_IN_RIGHT, false, 1002);
            }
        });
        dialog.show();
    }


}
