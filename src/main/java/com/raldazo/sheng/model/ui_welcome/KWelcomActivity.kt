/*
 * Gates entry to the app behind a chain of checks, then hands off to a login screen. On creation
 * it sets the background, passes the application context to LeBluetooth, and checks permissions,
 * Bluetooth and location mode in that order. At the first check that fails it shows a blocking
 * dialog or launches a settings screen. Once all pass, startservice starts DataSeviceReciver and,
 * on Android 10 and later, also requires the overlay permission and asks for a battery
 * optimization exemption. Each settings screen returns through onActivityResult or
 * onRequestPermissionsResult with its request code, which re-enters the chain where it left off,
 * and every successful path ends in turnToLoginActivity.
 */
package com.raldazo.sheng.model.ui_welcome

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.aurora.uk.ConnectControl.R
import com.dalvora.utils.ActivityUtils
import com.dalvora.utils.ScreenUtils
import com.dalvora.utils.ToastUtil
import com.dalvora.widget.s_createdialog.DialogUtils
import com.raldazo.sheng.appconfig.AppCache
import com.raldazo.sheng.appconfig.uibase.BaseActivity
import com.raldazo.sheng.model.ui_login.LoginSelectPage1Activity
import com.raldazo.sheng.model.ui_login.LoginActivity
import com.raldazo.sheng.ntest.bindView
import com.raldazo.sheng.service.DataSeviceReciver
import com.telink.bluetooth.LeBluetooth

class KWelcomActivity : BaseActivity() {

    //检测电池优化
    var checkbattery = false

    private val idIvIcon by bindView<ImageView>(R.id.id_ac_welcome_iv)

    private val logTag = " WelcomeActivity === "

    //检测蓝牙是否打开
    private fun checkBluetoothOpen(): Boolean {
        return LeBluetooth.getInstance().isEnabled
    }

    //检测gps是否打开
    private fun checkGps(): Boolean {
        // Defaults to true, so below API 23 location is assumed to be on and only the permission
        // and Bluetooth checks can block.
        var gps = true
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            // A missing setting leaves this at 0, which is LOCATION_MODE_OFF, so an unreadable
            // mode counts as location off and the location dialog is shown.
            var locationMode = 0
            try {
                locationMode = Settings.Secure.getInt(
                    contentResolver,
                    Settings.Secure.LOCATION_MODE
                )
            } catch (e: Settings.SettingNotFoundException) {
            }
            gps = locationMode != 0
        }
        return gps
    }


    //检测权限，是否打开蓝牙，gps
    private fun checkpermissions() {
        // From API 23 permissions are granted at runtime. Fine location and storage must both
        // already be held; otherwise they are requested together with code 0, and the chain
        // resumes in onRequestPermissionsResult.
        if (android.os.Build.VERSION.SDK_INT >= 23) {//android 版本判断
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) { //判断是否有权限
                if (checkBluetoothOpen()) {//检测蓝牙是否打开
                    if (checkGps()) {//检测是否gps是否打开
                        startservice()
                    } else {//开启gps
                        showDialogToOpenGps()
                    }
                } else {
                    showDialogToOpenBluetooth()

                }
            } else {//没有权限，申请权限
                requestPermissions(
                    arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ), 0
                )
            }
        } else {
            // Below API 23 permissions come with the install, so only Bluetooth and location are
            // checked, in the same order as above.
            if (checkBluetoothOpen()) {//检测蓝牙是否打开
                if (checkGps()) {//检测是否gps是否打开
                    startservice()
                } else {//开启gps
                    showDialogToOpenGps()
                }
            } else {
                showDialogToOpenBluetooth()
            }
        }
    }

    private fun checkversion() {
        // The two literals differ, so this comparison is always false and xml_ac_welcome_bg is the
        // background applied.
        if (("flavorone").equals("flavortwo", ignoreCase = true)) {
            setBaseWrapBackground(R.drawable.ac_futuresmart_bg)
        } else {
            setBaseWrapBackground(R.drawable.xml_ac_welcome_bg)
        }
    }

    private fun initView() {

        // Called from onActivityCreate before checkpermissions, so getAdapter has been invoked
        // with the application context before checkBluetoothOpen first reads isEnabled.
        LeBluetooth.getInstance().getAdapter(applicationContext)

    }

    private fun showDialogToOpenBluetooth() {
        val errorDialog = com.dalvora.widget.s_createdialog.DialogUtils.getDialog(
            this,
            R.layout.save_dialog_layout,
            DialogUtils.gravity,
            DialogUtils.animStyle,
            AppCache.screenTwoThirdsWidth,
            ScreenUtils.dp2px(this, 130f)
        )
        errorDialog.window!!.findViewById<TextView>(com.dalvora.widget.R.id.id_tv_base_dialog_item_2_1).setText(R.string.dialog_ac_wel_error)
        errorDialog.window!!.findViewById<TextView>(com.dalvora.widget.R.id.id_tv_base_dialog_item_2_2).setText(R.string.dialog_ac_wel_please_turn_on_ble)


        errorDialog.window!!.findViewById<TextView>(com.dalvora.widget.R.id.id_bt_base_dialog_item_2_2)
            .setText(getString(R.string.dialog_ac_wel_openbluetooth))
        errorDialog.window!!.findViewById<TextView>(com.dalvora.widget.R.id.id_bt_base_dialog_item_2_1)
            .setText(getString(R.string.dialog_ac_wel_close))

        // Outside touches are ignored and the key listener returns true for KEYCODE_BACK, so the
        // user can leave this dialog only through one of its two buttons.
        errorDialog.setCanceledOnTouchOutside(false)
        errorDialog.setOnKeyListener { dialog, keyCode, event -> keyCode == KeyEvent.KEYCODE_BACK }

        // Confirm asks LeBluetooth to enable the radio and then continues the chain at the
        // location check, without going back through checkBluetoothOpen.
        errorDialog.findViewById<View>(com.dalvora.widget.R.id.id_bt_base_dialog_item_2_2)
            .setOnClickListener { v ->
                LeBluetooth.getInstance().enable(applicationContext)
                errorDialog.dismiss()
                if (checkGps()) {
                    startservice()
                } else {
                    showDialogToOpenGps()
                }
            }

        // Close ends the app through AppCache.appExit, since the chain cannot continue without
        // Bluetooth.
        errorDialog.findViewById<View>(com.dalvora.widget.R.id.id_bt_base_dialog_item_2_1)
            .setOnClickListener { v ->
                errorDialog.dismiss()
                AppCache.appExit()
            }

        errorDialog.show()

    }

    private fun showDialogToOpenGps() {
        //弹框对象
        val errorDialog = com.dalvora.widget.s_createdialog.DialogUtils.getDialog(
            this,
            com.dalvora.widget.R.layout.base_dialog_item_1,
            DialogUtils.gravity,
            DialogUtils.animStyle,
            AppCache.screenTwoThirdsWidth,
            ScreenUtils.dp2px(this, 140f)
        )
        errorDialog.window!!.findViewById<TextView>(com.dalvora.widget.R.id.id_tv_base_dialog_item_1_1).setText(R.string.dialog_ac_wel_error)
        errorDialog.window!!.findViewById<TextView>(com.dalvora.widget.R.id.id_tv_base_dialog_item_1_2).setText(R.string.dialog_ac_wel_please_turn_on_gps)

        errorDialog.setCanceledOnTouchOutside(false)
        // Back is consumed here too, and only the settings button has a click listener, so this
        // dialog stays until the user goes to location settings.
        errorDialog.setOnKeyListener { dialog, keyCode, event -> keyCode == KeyEvent.KEYCODE_BACK }

        errorDialog.findViewById<View>(com.dalvora.widget.R.id.id_bt_base_dialog_item_1_1)
            .setOnClickListener { v ->
                errorDialog.dismiss()
                // Request code 10002 brings the user back to onActivityResult, which re-checks
                // location and either continues to startservice or shows this dialog again.
                startActivityForResult(
                    Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                    10002
                )
            }

        errorDialog.show()
    }

    private fun showDialogToOpenOverFlowWindows() {
        val errorDialog = com.dalvora.widget.s_createdialog.DialogUtils.getDialog(
            this,
            R.layout.save_dialog_layout,
            DialogUtils.gravity,
            DialogUtils.animStyle,
            AppCache.screenTwoThirdsWidth,
            DialogUtils.width
        )
        errorDialog.window!!.findViewById<TextView>(com.dalvora.widget.R.id.id_tv_base_dialog_item_2_1).setText(R.string.dialog_ac_wel_Tipe)
        errorDialog.window!!.findViewById<TextView>(com.dalvora.widget.R.id.id_tv_base_dialog_item_2_2).setText(R.string.dialog_ac_wel_please_turn_on_overflow)

        errorDialog.window!!.findViewById<TextView>(com.dalvora.widget.R.id.id_bt_base_dialog_item_2_2)
            .setText(getString(R.string.dialog_ac_wel_openbluetooth))
        errorDialog.window!!.findViewById<TextView>(com.dalvora.widget.R.id.id_bt_base_dialog_item_2_1)
            .setText(getString(R.string.dialog_ac_wel_close))

        errorDialog.setCanceledOnTouchOutside(false)
        errorDialog.setOnKeyListener { dialog, keyCode, event -> keyCode == KeyEvent.KEYCODE_BACK }

        // Confirm also calls LeBluetooth.enable, then opens this app's overlay permission page
        // through showSettingOverFlowLay.
        errorDialog.findViewById<View>(com.dalvora.widget.R.id.id_bt_base_dialog_item_2_2)
            .setOnClickListener { v ->
                LeBluetooth.getInstance().enable(applicationContext)
                errorDialog.dismiss()
                showSettingOverFlowLay()
            }

        // Declining here skips the service and battery steps entirely and goes straight to login.
        errorDialog.findViewById<View>(com.dalvora.widget.R.id.id_bt_base_dialog_item_2_1)
            .setOnClickListener { v ->
                errorDialog.dismiss()
                turnToLoginActivity()
            }

        errorDialog.show()
    }

    private fun startservice() {
        println(" startservice ==== ")
        // From API 26 the service is started with startForegroundService; the overlay and battery
        // steps apply only from API 29.
        if (Build.VERSION.SDK_INT >= 26) {
            val pm = getSystemService(Context.POWER_SERVICE) as PowerManager
            val i = Intent()
            val packageName = packageName
            if (Build.VERSION.SDK_INT >= 29) { //android10才需要额外允许悬浮窗
                println(logTag + " " + isServiceRunning(applicationContext, packageName))
                // Without the overlay permission the method stops here after showing the dialog.
                // It is re-entered from onActivityResult with request code 1 once the overlay
                // settings page returns.
                if (!Settings.canDrawOverlays(this)) {
                    showDialogToOpenOverFlowWindows()
                } else if (isServiceRunning(applicationContext, packageName)) {
                    // Example: on a first pass with no exemption, the request is launched with
                    // code 2. Its result sets checkbattery and goes to login, so this branch never
                    // asks twice.
                    if (!checkbattery) {
                        if (pm.isIgnoringBatteryOptimizations(packageName)) {
                            println(logTag + " pm powerManager!!.isIgnoringBatteryOptimizations(packageName) === ")
                            turnToLoginActivity()
                        } else {
                            println(logTag + " pm else === ")
                            i.action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
                            i.data = Uri.parse("package:$packageName")
                            // Code 2 is handled in onActivityResult whatever the user chose on
                            // that screen.
                            startActivityForResult(i, 2)
                        }
                    } else {
                        turnToLoginActivity()
                    }
                    println(logTag + " true === ")
                } else {
                    //如果服务一开始关掉了
                    println(logTag + " false === ")
                    // Same battery handling as the branch above, done after starting the service.
                    startForegroundService(Intent(applicationContext, DataSeviceReciver::class.java))
                    if (!checkbattery) {
                        if (pm.isIgnoringBatteryOptimizations(packageName)) {
                            println(logTag + " pm powerManager!!.isIgnoringBatteryOptimizations(packageName) === ")
                            turnToLoginActivity()
                        } else {
                            println(logTag + " pm else === ")
                            i.action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
                            i.data = Uri.parse("package:$packageName")
                            startActivityForResult(i, 2)
                        }
                    } else {
                        turnToLoginActivity()
                    }
                }
            } else {
                // On API 26 to 28 the service is started without checking whether it already runs,
                // and there is no overlay or battery step.
                startForegroundService(Intent(applicationContext, DataSeviceReciver::class.java))
                turnToLoginActivity()
            }
        } else {
            // Below API 26 plain startService is used, and login follows whether or not the
            // service was already running.
            println(logTag + " " + isServiceRunning(applicationContext, packageName))
            if (isServiceRunning(applicationContext, packageName)) { //判断服务是否开启
                println(logTag + " " + isServiceRunning(applicationContext, packageName))
            } else {
                startService(Intent(this, DataSeviceReciver::class.java))
            }
            turnToLoginActivity()
        }
    }

    /**
     * Every successful path of the chain ends here. The 1500 ms delay posted on the activity's
     * handler keeps the welcome screen up before the switch.
     */
    private fun turnToLoginActivity() {

        handler.postDelayed({
            // Both literals are the same, so this always opens LoginSelectPage1Activity.
            if (("flavorone").equals("flavorone", true)) {
                // 跳转选装
                ActivityUtils.gotoActivity(
                    this,
                    LoginSelectPage1Activity::class.java,
                    ActivityUtils.TRANSITION_SLIDE_IN_RIGHT,
                    true
                )
            } else {
                ActivityUtils.gotoActivity(
                    this,
                    LoginActivity::class.java,
                    ActivityUtils.TRANSITION_SLIDE_IN_RIGHT,
                    true
                )

            }
        }, 1500)


    }

    /**
     * Asks ActivityManager for at most 30 running services and scans them from index 0. It returns
     * true at the first one whose component class name equals className exactly; an empty list
     * returns false.
     */
    fun isServiceRunning(mContext: Context, className: String): Boolean {
        var isRunning = false
        val activityManager = mContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val serviceList = activityManager.getRunningServices(30)
        if (serviceList.size <= 0) {
            return false
        }
        val j = serviceList.size - 1
        var i = 0
        while (i <= j) {
            if (serviceList[i].service.className == className) {
                isRunning = true
                break
            }
            i++
        }
        return isRunning
    }


    /**
     * The layout is set before checkversion changes the base background. The check chain starts
     * last, after initView has fetched the Bluetooth adapter.
     */
    override fun onActivityCreate(savedInstanceState: Bundle?) {
        super.onActivityCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome)

        checkversion()
        initView()
        checkpermissions()

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        println(" $logTag == requestCode == $requestCode resultCode == $resultCode grantResults == $data")
        // Request code 1 equals RESULT_FIRST_USER, used for the overlay settings page. For
        // RESULT_CANCELED, startservice runs again, re-tests canDrawOverlays and shows the dialog
        // again if the permission is still missing.
        if (requestCode == 1) {
            println(" $logTag == requestcode == 1")
            println(" $logTag == $resultCode")
            if (resultCode == Activity.RESULT_CANCELED) {
                startservice()
            }
        }
        // The battery request counts as answered whatever the resultCode, so login follows even if
        // the exemption was refused.
        if (requestCode == 2) {
            println(" $logTag  ==  checkb requestcode == 2 run === ")
            checkbattery = true
            turnToLoginActivity()
        }
        // If location is still off the dialog reappears, looping until the user turns it on.
        if (requestCode == 10002) {
            if (checkGps()) {
                startservice()
            } else {
                showDialogToOpenGps()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Code 0 is the combined request from checkpermissions. Both results must be granted, in
        // the order asked, before the Bluetooth and location checks run; the size check keeps the
        // indexing in range.
        if (requestCode == 0) {
            //这里会一次性弹出两个权限请求。
            if (grantResults.size >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                if (checkBluetoothOpen()) {//检测蓝牙是否打开
                    if (checkGps()) {//检测是否gps是否打开
                        startservice()
                    } else {//开启gps
                        showDialogToOpenGps()
                    }
                } else {
                    showDialogToOpenBluetooth()
                }
            } else {
                // Refused (or an interrupted request's empty results): the app cannot work without
                // them, so say so and close.
                ToastUtil.showToast(R.string.dialog_ac_wel_you_must_grant_permission_to_use_the_app)
                finish()
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onStartAppCacheStart() {
        super.onStartAppCacheStart()
        AppCache.getInstance().appStatus = 9999
    }

    /**
     * Opens this app's own overlay permission page. RESULT_FIRST_USER has the value 1, which is
     * the request code onActivityResult handles for this screen.
     */
    fun showSettingOverFlowLay() {
        val i= Intent( android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION )
        i.setData( Uri.parse( "package:" + getPackageName() ) )
        startActivityForResult( i, RESULT_FIRST_USER )
    }


}
