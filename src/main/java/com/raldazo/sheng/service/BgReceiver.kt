/*
 * Handles broadcasts that drive the lighting app from outside its screens. Each action string
 * picks one branch of onReceive: switching lights on or off, opening the main activity,
 * disconnecting, or restarting background work. The light and open-app branches also collapse the
 * status bar through reflection. The screen-on, screen-off and Wi-Fi supplicant branches all take
 * the same path. They launch DataServiceActivity through DataServiceManager.ourIntstance and then
 * start DataSeviceReciver with FLAG_EXCLUDE_STOPPED_PACKAGES.
 */
package com.raldazo.sheng.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Build
import com.raldazo.sheng.appconfig.AppCache
import com.raldazo.sheng.appconfig.ComLightApplication
import com.raldazo.sheng.appconfig.ComLightService
import com.raldazo.sheng.appconfig.uicommand.Command
import com.telink.TelinkApplication
import java.lang.reflect.Method

class BgReceiver : BroadcastReceiver() {
    var TAG: String? = " BgReceiver === "
    /**
     * The statusbar service is reached by reflection, and the method name depends on the platform:
     * "collapse" up to API 16 and "collapsePanels" after. Any exception, such as a missing method
     * or a rejected call, is caught and printed, so the calling branch still completes.
     */
    private fun collapseStatusBar(context: Context) {
        try {
            val statusbarService = context.getSystemService("statusbar")
            val method: Method
            if (Build.VERSION.SDK_INT <= 16) {
                method = statusbarService::class.java.getMethod("collapse")
            } else {
                method = statusbarService::class.java.getMethod("collapsePanels")
            }
            method.invoke(statusbarService)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // intent is force-unwrapped here, so a null intent throws before any branch runs.
        println(TAG + " P1 ==== " + intent!!.action)
        when (intent.action) {
            "open light" -> {
                // The on and off branches pass the same argument and differ only in which Command
                // method they call.
                Command.setCommOpenLight(65535)
                collapseStatusBar(context!!)
            }
            "close light" -> {
                Command.setCommCloseLight(65535)
                collapseStatusBar(context!!)
            }
            "openapp" -> {
                val openApp = Intent()
                // 根据应用ID选择要启动的包名
                if ("auroraeu" == "auroraeu") {
                    openApp.setClassName("com.aurora.uk.ConnectControl", "com.raldazo.sheng.model.ui_main.ac.MainActivity")
                } else if ("auroraeu" == "radiant") {
                    openApp.setClassName("com.aurora.tw.advanced", "com.raldazo.sheng.model.ui_main.ac.MainActivity")
                } else if ("auroraeu" == "futuresmart") {
                    openApp.setClassName("com.aurora.hk.futuresmart", "com.raldazo.sheng.model.ui_main.ac.MainActivity")
                } else if ("auroraeu" == "solarsmart") {
                    openApp.setClassName("com.aurora.fr.solarsmart", "com.raldazo.sheng.model.ui_main.ac.MainActivity")
                } else if ("auroraeu" == "zenlite") {
                    openApp.setClassName("com.aurora.nl.zenlite", "com.raldazo.sheng.model.ui_main.ac.MainActivity")
                } else if ("auroraeu" == "jianzhi") {
                    openApp.setClassName("com.raldazo.sheng.app.ui20", "com.raldazo.sheng.model.ui_main.ac.MainActivity")
                }
                // A receiver's Context is not an Activity, so starting an activity from it needs
                // FLAG_ACTIVITY_NEW_TASK.
                openApp.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context!!.startActivity(openApp)
                collapseStatusBar(context)
            }
            "disconnect" -> {
                // App state is cleared first. Exceptions from idleMode are swallowed so that
                // DataSeviceReciver is still stopped afterwards.
                AppCache.appExit()
                AppCache.clearAllListener()
                AppCache.clearAllDevices()
                try {
                    ComLightService.getInstance().idleMode(true)
                }catch (e: Exception){

                }
                val dataservice = Intent(context!!, DataSeviceReciver::class.java)
                context.stopService(dataservice)
            }
            "FLAG_EXCLUDE_STOPPED_PACKAGES" -> {
                println("$TAG FLAG_EXCLUDE_STOPPED_PACKAGES ==== ")
                val dataservice = Intent(context, DataSeviceReciver::class.java)
                dataservice.flags = Intent.FLAG_EXCLUDE_STOPPED_PACKAGES
                context!!.startService(dataservice)
            }
            Intent.ACTION_SCREEN_ON ->{
                println(" $TAG ACTION_SCREEN_ON === ")
                // mApplication is only the result of a cast. The cast throws ClassCastException if
                // the TelinkApplication instance is not a ComLightApplication.
                var mApplication = TelinkApplication.getInstance() as ComLightApplication
                println("$TAG mApplication!= null === ")

                // This launches the 1x1 DataServiceActivity, which starts the mesh listeners and
                // finishes itself, and then starts the data service.
                DataServiceManager.ourIntstance.setDataServiceActivity(context!!)
                val dataservice = Intent(context, DataSeviceReciver::class.java)
                dataservice.flags = Intent.FLAG_EXCLUDE_STOPPED_PACKAGES
                context.startService(dataservice)
            }
            Intent.ACTION_SCREEN_OFF ->{
                println("$TAG ACTION_SCREEN_OFF === ")
                var mApplication = TelinkApplication.getInstance() as ComLightApplication
                println("$TAG mApplication!= null === ")
                // Same sequence as the screen-on branch.
                DataServiceManager.ourIntstance.setDataServiceActivity(context!!)
                val dataservice = Intent(context, DataSeviceReciver::class.java)
                dataservice.flags = Intent.FLAG_EXCLUDE_STOPPED_PACKAGES
                context.startService(dataservice)
            }
            // 监听wifi状态
            WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION -> {
                var mApplication = TelinkApplication.getInstance() as ComLightApplication
                println("$TAG mApplication!= null === ")
                // Same relaunch sequence as the screen branches, triggered here by a change in the
                // Wi-Fi supplicant connection.
                DataServiceManager.ourIntstance.setDataServiceActivity(context!!)
                val dataservice = Intent(context, DataSeviceReciver::class.java)
                dataservice.flags = Intent.FLAG_EXCLUDE_STOPPED_PACKAGES
                context.startService(dataservice)
            }
        }

    }
}
