/*
 * Runs the splash screen's startup gate. onActivityCreate sizes the logo, stops at a blocking
 * dialog if the device lacks BLE, then checks location and storage permissions, whether Bluetooth
 * is on and whether location mode is on. When all checks pass, turnToLoginActivity posts a delayed
 * switch to the login selection screen. Each failed check shows a dialog, and the chain resumes
 * from onRequestPermissionsResult (request code 0), from the Bluetooth dialog's open button, or
 * from onActivityResult (request code 10002) after the location settings screen. The
 * Bluetooth-then-location sequence is written inline in several callbacks, so a change to that
 * order must be made in each copy.
 */
package com.raldazo.sheng.model.ui_welcome;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.utils.ActivityUtils;
import com.dalvora.utils.ScreenUtils;
import com.dalvora.utils.app_permission.PermissionReq;
import com.dalvora.utils.app_permission.PermissionResult;
import com.dalvora.widget.s_createdialog.DialogUtils;
import com.github.javiersantos.appupdater.AppUpdater;
import com.github.javiersantos.appupdater.AppUpdaterUtils;
import com.github.javiersantos.appupdater.enums.AppUpdaterError;
import com.github.javiersantos.appupdater.enums.UpdateFrom;
import com.github.javiersantos.appupdater.objects.Update;
import com.raldazo.sheng.appconfig.AppCache;
import com.raldazo.sheng.appconfig.uibase.BaseActivity;
import com.raldazo.sheng.appconfig.uilistener.amazon.Amazon;
import com.raldazo.sheng.model.ui_login.LoginSelectPage1Activity;
import com.telink.bluetooth.LeBluetooth;

public class WelcomeActivity extends BaseActivity
{
    public static final String CLASS_NAME = WelcomeActivity.class.getSimpleName();
    private static final String LOG_TAG = "WelcomeActivity === ";

    /**
     * Resized in onActivityCreate to a square four fifths of the screen width; it must already be
     * bound when that method reads its layout params.
     */
    @BindView(R.id.id_ac_welcome_iv) public ImageView idIvIcon;

    BluetoothAdapter bluetoothAdapter;

    /**
     * Requests four permissions through PermissionReq. The background location permission is
     * passed as a raw string rather than a Manifest constant. On denial the flow stops at the
     * permission error dialog; on grant it continues with the same Bluetooth-then-location chain
     * used elsewhere.
     */
    private void GrantPermission()
    {
        PermissionReq.with(this)
                .permissions
                        (
                                Manifest.permission.ACCESS_FINE_LOCATION
                                , "android.permission.ACCESS_BACKGROUND_LOCATION"
                                , Manifest.permission.WRITE_EXTERNAL_STORAGE
                                , Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                .result(new PermissionResult()
                {
                    @Override public void onDenied()
                    {
                        showDialogToErrorPermission();
                    }

                    @Override public void onGranted()
                    {
                        if(checkBluetoothOpen())
                        {
                            if(checkGps())turnToLoginActivity();
                            else showDialogToOpenGps();
                        }
                        else showDialogToOpenBluetooth();
                    }
                }).request();
    }

    /**
     * Reports only whether LeBluetooth says the adapter is on; device support is handled
     * separately by isNoSupportBLE.
     */
    private boolean checkBluetoothOpen()
    {
        if(!LeBluetooth.getInstance().isEnabled())return false;
        return true;
    }

    private boolean checkGps()
    {
        //Location mode must be on from Android 6.0; older versions are treated as enabled
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            // The default 0 equals LOCATION_MODE_OFF, so a missing setting makes the method return
            // false.
            int locationMode = 0;
            try
            {
                locationMode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);
            }
            catch(Settings.SettingNotFoundException e)
            {
                //treated as location off
            }

            // Any mode other than off counts as enabled, whatever its accuracy level.
            if(locationMode != Settings.Secure.LOCATION_MODE_OFF) return true;
            else return false;
        }
        else return true;
    }

    //Make sure that there are both location and storage permissions
    private void checkpermissions()
    {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)//Below Android 6.0 permissions are granted at install time
        {
            // Only fine location and write storage are checked and requested here, with request
            // code 0, which onRequestPermissionsResult matches. The answer arrives asynchronously,
            // so this branch returns without going on to the Bluetooth check.
            if(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            else if(checkBluetoothOpen())
            {
                if(checkGps())turnToLoginActivity();
                else showDialogToOpenGps();
            }
            else showDialogToOpenBluetooth();
        }
        else
        {
            // Before Android 6.0 there is no runtime request, so the chain goes straight to the
            // Bluetooth check.
            if(checkBluetoothOpen())
            {
                if(checkGps())turnToLoginActivity();
                else showDialogToOpenGps();
            }
            else showDialogToOpenBluetooth();
        }
    }

    /**
     * Looks up update availability and only calls checkpermissions when the lookup succeeds and
     * reports no update. When an update is found, the flow stops at a non-cancelable store dialog.
     * onFailed takes no action, so a failed lookup never reaches the permission check.
     */
    private void checkversion()
    {
        AppUpdaterUtils appUpdaterUtils = new AppUpdaterUtils(getApplicationContext());
        final AppUpdater appUpdater = new AppUpdater(getApplicationContext());

        appUpdaterUtils.withListener(new AppUpdaterUtils.UpdateListener()
        {
            @Override public void onSuccess(Update update, Boolean isUpdateAvailable)
            {
                if(isUpdateAvailable)
                {
                    appUpdater.setUpdateFrom(UpdateFrom.GOOGLE_PLAY)
                            .setContentOnUpdateAvailable("please update to the latest version to maintain the best experience")
                            .setTitleOnUpdateAvailable("have a new version!")
                            .setButtonUpdate("go to store")
                            .setButtonDismiss("")
                            .setButtonDoNotShowAgain("")
                            .setCancelable(false)
                            .start();
                }
                else checkpermissions();
            }

            @Override public void onFailed(AppUpdaterError error)
            {
            }
        }).start();
    }

    /**
     * Returns true after showing a blocking dialog when LeBluetooth reports no BLE support, so the
     * caller can return early. Both the back key and the confirm button dismiss the dialog and
     * exit the whole app through AppCache.appExit. The dialog is a fixed 200 by 180 dp.
     */
    private boolean isNoSupportBLE()
    {
        if(!LeBluetooth.getInstance().isSupport(getApplicationContext()))
        {
            final Dialog dialog = DialogUtils.getDialog(this, R.layout.singleconfirmdialoglayout, DialogUtils.gravity, DialogUtils.animStyle, ScreenUtils.dp2px(this, 200.0f), ScreenUtils.dp2px(this, 180.0f));
            TextView tv1 = dialog.getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_1_1);
            tv1.setText(R.string.dialog_ac_wel_error);
            TextView tv2 = dialog.getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_1_2);
            tv2.setText(R.string.dialog_ac_wel_ble_devices_do_not_support);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
            {
                @Override public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
                {
                    // 4 is KeyEvent.KEYCODE_BACK; every other key is passed on unhandled.
                    if(keyCode == 4)
                    {
                        dialog.dismiss();
                        AppCache.appExit();
                        return true;
                    }
                    else return false;
                }
            });

            dialog.findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_1_1).setOnClickListener(new View.OnClickListener()
            {
                @Override public void onClick(View v)
                {
                    dialog.dismiss();
                    AppCache.appExit();
                }
            });
            dialog.show();
            return true;
        }
        else return false;
    }

    /**
     * Shown when permissions are refused. Unlike the BLE dialog, the back key and the button only
     * finish this activity rather than exiting the app.
     */
    private void showDialogToErrorPermission()
    {
        final Dialog dialog = DialogUtils.getDialog(this, R.layout.singleconfirmdialoglayout, DialogUtils.gravity, DialogUtils.animStyle, AppCache.screenTwoThirdsWidth, ScreenUtils.dp2px(this, 140.0f));
        TextView tv1 = dialog.getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_1_1);
        tv1.setText(R.string.dialog_ac_wel_error);
        TextView tv2 = dialog.getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_1_2);
        tv2.setText(R.string.dialog_ac_wel_you_must_grant_permission_to_use_the_app);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
        {
            @Override public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                if(keyCode == 4)
                {
                    dialog.dismiss();
                    finish();
                    return true;
                }
                else return false;
            }
        });

        dialog.findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_1_1).setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Waits 1500 ms on the inherited handler before opening LoginSelectPage1Activity, so the
     * splash stays visible for a moment. A second call would post a second navigation.
     */
    private void turnToLoginActivity()
    {
        System.out.println(" turn to login layout === : ");
        handler.postDelayed(new Runnable()
        {
            @Override public void run()
            {
                ActivityUtils.gotoActivity(WelcomeActivity.this, LoginSelectPage1Activity.class, 0, true);
            }
        }, 1500);
    }

    /**
     * The layout must be set before idIvIcon is used. The logo is made square from integer
     * division: a 1080 px wide screen gives 1080 / 5 * 4 = 864, and a 1084 px screen also gives
     * 216 * 4 = 864, because the remainder is dropped before multiplying.
     */
    @Override protected void onActivityCreate(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreate(savedInstanceState);

        setContentView(R.layout.activity_welcome);
        setBaseWrapBackground(R.drawable.xml_ac_welcome_bg);

        System.out.println(" === buildconfig === : " + LOG_TAG + "sampleeu");

        setStatusColor(R.color.transparent);
        ViewGroup.LayoutParams lp = idIvIcon.getLayoutParams();
        lp.width = ScreenUtils.widthPixels(this) / 5 * 4;
        lp.height = ScreenUtils.widthPixels(this) / 5 * 4;
        idIvIcon.setLayoutParams(lp);

        // On an unsupported device, neither the permission chain nor the Amazon init runs.
        if(isNoSupportBLE()) return;

        checkpermissions();

        // This runs right after checkpermissions returns. It does not wait for any dialog or
        // permission answer, since those arrive later through callbacks.
        Amazon.getInstance().init(getApplicationContext());
    }

    /**
     * 10002 is the request code used when showDialogToOpenGps opens location settings. The result
     * code is ignored, and location mode is read again. If it is still off, the dialog reappears,
     * so the user loops until location is turned on.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 10002)
        {
            if(checkGps())turnToLoginActivity();
            else showDialogToOpenGps();
        }
    }

    /**
     * Request code 0 comes from checkpermissions, which asks for exactly two permissions in the
     * order fine location, then write storage; both indices must be granted. Any other request
     * code also leads to the error dialog.
     */
    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == 0)
        {
            //an interrupted request delivers empty results
            if(grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED)
            {
                if(checkBluetoothOpen())
                {
                    if(checkGps())turnToLoginActivity();
                    else showDialogToOpenGps();
                }
                else showDialogToOpenBluetooth();
            }
            else showDialogToErrorPermission();
        }
        else showDialogToErrorPermission();
    }

    @Override protected void onResume()
    {
        super.onResume();
    }

    /**
     * Sets AppCache's app status to 9999 after the base start handling.
     */
    @Override protected void onStartAppCacheStart()
    {
        super.onStartAppCacheStart();
        AppCache.getInstance().setAppStatus(9999);
    }

    //Asks the user to turn on Bluetooth; closing the dialog exits the app
    public void showDialogToOpenBluetooth()
    {
        final Dialog dialog = DialogUtils.getDialog(WelcomeActivity.this, R.layout.save_dialog_layout, DialogUtils.gravity, DialogUtils.animStyle, AppCache.screenTwoThirdsWidth, ScreenUtils.dp2px(WelcomeActivity.this, 130.0f));
        TextView tv1 = dialog.getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_2_1);
        tv1.setText(R.string.dialog_ac_wel_error);
        TextView tv2 = dialog.getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_2_2);
        tv2.setText(R.string.dialog_ac_wel_please_turn_on_ble);
        TextView btn = dialog.getWindow().findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_2_2);
        btn.setText(getString(R.string.dialog_ac_wel_openbluetooth));
        TextView btn2 = dialog.getWindow().findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_2_1);
        btn2.setText(getString(R.string.dialog_ac_wel_close));

        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
        {
            @Override public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                // Swallowing the back key means only the two buttons can close this dialog.
                if(keyCode == 4) return true;
                else return false;
            }
        });

        dialog.findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_2_2).setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                // Goes on to the location check directly after the enable call; the Bluetooth
                // state is not read again first.
                LeBluetooth.getInstance().enable(getApplicationContext());
                dialog.dismiss();
                if(checkGps())turnToLoginActivity();
                else showDialogToOpenGps();
            }
        });

        dialog.findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_2_1).setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                // Closing this dialog exits the whole app, not just this screen.
                dialog.dismiss();
                AppCache.appExit();
            }
        });
        dialog.show();
    }

    //Asks the user to turn on location and opens the location settings
    public void showDialogToOpenGps()
    {
        final Dialog dialog = DialogUtils.getDialog(this, com.dalvora.widget.R.layout.base_dialog_item_1, DialogUtils.gravity, DialogUtils.animStyle, AppCache.screenTwoThirdsWidth, ScreenUtils.dp2px(this, 140.0f));
        TextView tv1 = dialog.getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_1_1);
        tv1.setText(R.string.dialog_ac_wel_error);
        TextView tv2 = dialog.getWindow().findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_1_2);
        tv2.setText(R.string.dialog_ac_wel_please_turn_on_gps);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
        {
            @Override public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                // Back is swallowed, so the only way out is the button that opens location
                // settings.
                if(keyCode == 4) return true;
                else return false;
            }
        });

        dialog.findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_1_1).setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // The result returns through onActivityResult with 10002, which resumes the chain
                // at the location check.
                startActivityForResult(intent, 10002);
            }
        });
        dialog.show();
    }
}
