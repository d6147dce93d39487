/*
 * Runs as a long-lived Android service on top of Telink's LightService, keeping the app attached
 * to a Bluetooth mesh while it is in the background. onCreate registers a broadcast receiver for
 * screen and network events, posts a foreground notification with on, off, open-app and disconnect
 * buttons, loads the mesh name and password from SpUtils into the ComLightApplication and starts
 * the UI listeners. Each onStartCommand clears cached devices and repeats that setup. If Bluetooth
 * is enabled, it then triggers auto-connect through the ComLightService singleton and
 * LoginListener. Finally it passes the application to DataServiceManager.
 */
package com.raldazo.sheng.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.IntentFilter
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Build
import android.os.IBinder
import android.os.PowerManager
import android.widget.RemoteViews

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat

import com.aurora.uk.ConnectControl.R
import com.dalvora.utils.SpUtils
import com.raldazo.sheng.appconfig.AppCache
import com.raldazo.sheng.appconfig.ComLightApplication
import com.raldazo.sheng.appconfig.ComLightService
import com.raldazo.sheng.appconfig.uilistener.GroupListener
import com.raldazo.sheng.appconfig.uilistener.LoginListener
import com.raldazo.sheng.appconfig.uilistener.SceneListener
import com.raldazo.sheng.appconfig.uilistener.SchedulingListener
import com.raldazo.sheng.appconfig.uilistener.SensorListener
import com.raldazo.sheng.model.bean.light.Mesh
import com.telink.TelinkApplication
import com.telink.bluetooth.LeBluetooth
import com.telink.bluetooth.light.LightService

class DataSeviceReciver : LightService() {

    var powerManager: PowerManager? = null
    var wakeLock: PowerManager.WakeLock? = null
    //传感器
    var mSensorManager: SensorManager? = null
    var mPressure: Sensor? = null

    var tlight: Float? = null

    var bgReceiver: BgReceiver? = null

    var mBluetoothAdapter: BluetoothAdapter? = null

    var TAG:String?= " DataSeviceReciver === "

    var run:Boolean? = false


    //        START SCAN AUTO
    val ACTION_SCAN_ALWAY = "com.telink.bluetooth.light.ACTION_SCAN_ALWAY"

    //        START SCAN MANNUALLY
    val ACTION_SCAN = "com.telink.bluetooth.light.ACTION_SCAN"
    //        SCAN COMPLETED
    val ACTION_SCAN_COMPLETED = "com.telink.bluetooth.light.ACTION_SCAN_COMPLETED"
    //        SCAN TIME OUT
    val ACTION_SCAN_TIMEOUT = "com.telink.bluetooth.light.ACTION_SCAN_TIMEOUT"
    val ACTION_SCAN_ERROR = "com.telink.bluetooth.light.ACTION_SCAN_ERROR"

    val ACTION_BLE_NOTIFICATION = "com.telink.bluetooth.light.ACTION_BLE_NOTIFICATION"
    val ACTION_STATUS_CHANGED = "com.telink.bluetooth.light.ACTION_STATUS_CHANGED"
    val ACTION_MESH_OFFLINE = "com.telink.bluetooth.light.ACTION_MESH_OFFLINE"
    //        UPDATE MESH COMPLETED
    val ACTION_UPDATE_MESH_COMPLETED = "com.telink.bluetooth.light.ACTION_UPDATE_MESH_COMPLETED"



    val EXTRA_MODE = "com.telink.bluetooth.light.EXTRA_MODE"
    val EXTRA_DEVICE = "com.telink.bluetooth.light.EXTRA_DEVICE"
    val EXTRA_NOTIFY = "com.telink.bluetooth.light.EXTRA_NOTIFY"
    val EXTRA_ERROR_CODE = "com.telink.bluetooth.light.EXTRA_ERROR_CODE"


    /**
     * Only logs each scan result: device name, bond state, address and RSSI.
     */
    var leScanCallback: BluetoothAdapter.LeScanCallback = BluetoothAdapter.LeScanCallback { bluetoothDevice, rssi, scanRecord ->
        println("$TAG bluetoothdevice = : ${bluetoothDevice.name} ${bluetoothDevice.bondState} ${bluetoothDevice.address} rss $rssi")
    }

    /*
    App INIT
     */

    private fun Initdata() {
        // The cast requires the Telink application instance to be a ComLightApplication; any other
        // type throws ClassCastException here.
        var app = TelinkApplication.getInstance() as ComLightApplication
        var adapter = LeBluetooth.getInstance().getAdapter(applicationContext)
        // doInit runs before getMesh so the application is initialised before a stored mesh is
        // read.
        app.doInit(this)

        // An existing mesh object is reused and only its credentials are overwritten; a fresh Mesh
        // is created only when none is set.
        var mesh = app.getMesh()
        if (mesh == null) {
            mesh = Mesh()
        }
        // One specific stored LoginName is replaced by the value passed as the SpUtils default;
        // any other stored name is used as is.
        if (SpUtils.getString("mesh_data", "LoginName", "Radiant") == "Aurora") {
            mesh.name =  "Radiant"
        } else {
            mesh.name =  SpUtils.getString("mesh_data", "LoginName", "Radiant")
        }
        mesh.password = SpUtils.getString("mesh_data", "LoginPassword", "123")

        // Storing the mesh back leaves the application holding the credentials just read, ready
        // for the later autoConnect call.
        app.setMesh(mesh)
    }

    /*
    Auto Connectto Mesh
     */
    private fun autoconnect(){

        println("$TAG autoconnect === ")
        ComLightService.getInstance()
        // getInstance is queried again on each use rather than cached, so every check sees the
        // current singleton.
        if(ComLightService.getInstance() != null){

            println("$TAG autoconnect !=NULL === ")

            println("$TAG autoconnect MODE1 === ${ComLightService.getInstance().getMode()}")

            println("$TAG autoconnect MODE2 === ${ComLightService.getInstance().getMode()}")
            // In any mode other than 1, autoConnect is called directly. In mode 1, idleMode(true)
            // is called first and then autoConnect.
            if (ComLightService.getInstance().getMode() != 1) {
                println("$TAG autoconnect MODE3 === ${ComLightService.getInstance().getMode()}")
                println("$TAG autoconnect ComLightService.getInstance().mode != LightAdapter.STATUS_CONNECTED === ")
                LoginListener.getIntance().autoConnect()
                println("$TAG autoconnect MODE3 === ${ComLightService.getInstance().getMode()}")
            } else {
                ComLightService.getInstance().idleMode(true)
                LoginListener.getIntance().autoConnect()
                println("$TAG autoconnect AUTO CONNECT MESH === ")
            }
        }else{
            println("$TAG autoconnect comlightservice = null === ")
            // With no ComLightService yet, this call only reloads the mesh credentials and makes
            // no connection attempt.
            Initdata()
        }

    }
    private fun autoconnectagain(){
        // Unlike autoconnect, this calls autoConnect without checking the mode or calling idleMode
        // first.
        if(ComLightService.getInstance() != null){
            println("$TAG autoconnectagain !=NULL === ")
            println("$TAG autoconnectagain !=AUTO CONNECT MESH === ")
            LoginListener.getIntance().autoConnect()
        }else{
            println("$TAG autoconnectagain comlightservice = null === ")
        }

    }

    private fun checkBluetoothOpen(): Boolean {
        return LeBluetooth.getInstance().isEnabled
    }

    /*
   CREATE NOTIFICATION CHANNEL FOR BACKGROUND RUNNING APP
    */
    @RequiresApi(26)
    private fun createNotificationChannel(channelId: String, channelName: String): String{
        // IMPORTANCE_LOW makes the channel silent. Creating a channel whose id already exists does
        // not add a second channel, so calling this on every start is harmless.
        val chan = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW)
        val service = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        service.createNotificationChannel(chan)
        // The id is returned so the caller can pass it straight to the notification builder.
        return channelId
    }

    /*
    START LISTENER SERVICE
     */

    private fun startlistener(){
        println("$TAG startlistener run === : ")

        // The five listener singletons are started before the login callback is attached. This
        // runs from both onCreate and onStartCommand, so start is called more than once per
        // service lifetime.
        LoginListener.getIntance().start()
        SceneListener.getIntance().start()
        SchedulingListener.getIntance().start()
        GroupListener.getIntance().start()
        SensorListener.getIntance().start()

        // Every callback only logs its event; the service takes no action of its own on
        // connection, login or error events.
        LoginListener.getIntance().setOnLoginListener(object :LoginListener.OnLoginListener {
            override fun onConnected() {
                println("$TAG onConnected === : ")
            }

            override fun onConnecting() {
                println("$TAG onConnecting === : ")
            }

            override fun onGetData() {
                println("$TAG onGetData === : ")
            }

            override fun onLightNotify() {
                println("$TAG onLightNotify === : ")
            }

            override fun onLogined() {
                println("$TAG onLogined === : ")
            }

            override fun onLogining() {
                println("$TAG onLogining === : ")
            }

            override fun onLogout() {
                println("$TAG onLogout === : ")
            }

            override fun onMeshOffline() {
                println("$TAG onMeshOffline === : ")
            }

            override fun onPasswordError() {
                println("$TAG onPasswordError === : ")
            }

            override fun onSensorNotify() {
                println("$TAG onSensorNotify === : ")
            }

        })


    }

  /*
 START RELEAVENT NOTIFICATION FOR BACKGROUND RUNNING APPLICATION
  */
  private fun startnotifion(){
      // meshName keeps this label unless a LoginName other than the SpUtils default is stored.
      var meshName: String = "Aurora"
      // Below API 26 channelId stays empty; NotificationCompat ignores the channel id on those
      // versions.
      var channelId = ""
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

          val CHANNEL_ONE_NAME = "AuroraService"
          val CHANNEL_ONE_ID = "Aurora"
          val CHANNEL_TWO_NAME = "FutureSmartService"
          val CHANNEL_TWO_ID = "FutureSmart"

          // channelId is still empty when this check runs, so the else branch is taken and the
          // second channel is the one created.
          channelId = when {
              channelId == "auroraeu" -> createNotificationChannel(CHANNEL_ONE_ID, CHANNEL_ONE_NAME)
              else -> createNotificationChannel(CHANNEL_TWO_ID, CHANNEL_TWO_NAME)
          }

      }
      run {
          val remoteViews = RemoteViews(this.packageName, R.layout.custom_notification)
          // One Intent is reused for all four buttons. Each getBroadcast call captures the action
          // set at that moment, so the four PendingIntents stay distinct even though they share
          // request code 0.
          var intent = Intent(this.getApplicationContext(), BgReceiver::class.java)
          intent.setAction("open light")
          remoteViews.setOnClickPendingIntent(R.id.custom_notification_rl_allopenbtn, PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT))
          intent.setAction("close light")
          remoteViews.setOnClickPendingIntent(R.id.custom_notification_rl_allclosebtn, PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT))
          intent.setAction("openapp")
          remoteViews.setOnClickPendingIntent(R.id.custom_notification_ll_openapp, PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_IMMUTABLE))
          intent.setAction("disconnect")
          remoteViews.setOnClickPendingIntent(R.id.id_tv_custom_notification_disconnect, PendingIntent.getBroadcast(this.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT))

          // The comparison is between two equal literals, so only this first title branch runs.
          if ("auroraeu" == "auroraeu") {
              if (SpUtils.getString("mesh_data", "LoginName", "Radiant") != "Radiant") {
                  meshName = SpUtils.getString("mesh_data", "LoginName", "Radiant")
              }
              remoteViews.setTextViewText(R.id.tv_custom_notification_title,"Connect.Control Mesh : " + meshName)

              } else if ("auroraeu" == "radiant") {

                  remoteViews.setTextViewText(R.id.tv_custom_notification_title,"AuroraBLE Mesh : " + SpUtils.getString("mesh_data", "LoginName", "Radiant"))
              } else if ("auroraeu" == "futuresmart") {

                  remoteViews.setTextViewText(R.id.tv_custom_notification_title,"Futute Smart Mesh : " + SpUtils.getString("mesh_data", "LoginName", "Radiant"))
              } else if ("auroraeu" == "solarsmart") {

                  remoteViews.setTextViewText(R.id.tv_custom_notification_title,"Solar Smart Mesh : " + SpUtils.getString("mesh_data", "LoginName", "Radiant"))
              }  else if ("auroraeu" == "zenlite") {
                  remoteViews.setTextViewText(R.id.tv_custom_notification_title,"Zen Lite Mesh : " + SpUtils.getString("mesh_data", "LoginName", "Radiant"))
              }
              // startForeground with id 1 keeps the service in the foreground. The same
              // RemoteViews serves as both the collapsed and the expanded layout, and setOngoing
              // keeps the user from swiping it away.
              startForeground(1, androidx.core.app.NotificationCompat.Builder(this.applicationContext, channelId)
                      .setOngoing(true)
                      .setSmallIcon(R.mipmap.ic_launcher)
                      .setPriority(androidx.core.app.NotificationCompat.PRIORITY_MAX)
                      .setCategory(NotificationCompat.CATEGORY_SERVICE)
                      .setSmallIcon(R.mipmap.ic_launcher)
                      .setStyle(androidx.core.app.NotificationCompat.DecoratedCustomViewStyle())
                      .setCustomContentView(remoteViews)
                      .setCustomBigContentView(remoteViews)
                      .build())
              startService(Intent(this.applicationContext, Service::class.java))

          }
      }

    // Initialises and registers the background receiver
    fun initfilter(){

        // The receiver is kept in a field, so each call replaces the reference with a new
        // registered instance.
        bgReceiver = BgReceiver()
        val filter = IntentFilter()
        // Screen on and off broadcasts reach only receivers registered at runtime like this one,
        // not ones declared in the manifest.
        filter.addAction(Intent.ACTION_SCREEN_OFF)
        filter.addAction("android.net.wifi.supplicant.CONNECTION_CHANGE")
        filter.addAction(Intent.ACTION_SCREEN_ON)
        filter.addAction("FLAG_EXCLUDE_STOPPED_PACKAGES")
        filter.addCategory(Intent.CATEGORY_DEFAULT)
        registerReceiver(bgReceiver, filter)
    }

    /**
     * Returning null means clients cannot bind; the service is driven only by start requests.
     */
    override fun onBind(intent: Intent?): IBinder? {
        println(" dataservice onBind ====  ")
        return null
    }

    override fun onCreate() {
        super.onCreate()
        println(" dataservice oncreate ====  ")
        // The receiver and the foreground notification are set up before the mesh data and
        // listeners.
        initfilter()
        startnotifion()
        Initdata()
        startlistener()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        println("$TAG startcommand run == ")
        // Cached devices are cleared before reconnecting so the device list is rebuilt from the
        // new session.
        AppCache.clearAllDevices()
        startlistener()
        Initdata()
        startnotifion()
        // With Bluetooth off, this start only refreshes the setup and notification and makes no
        // connection attempt.
        if(checkBluetoothOpen()){
            autoconnect()
        }
        DataServiceManager.ourIntstance.setDataServiceActivity(application)
        // The restart behaviour after the process is killed is left to LightService's return
        // value.
        return super.onStartCommand(intent, flags, startId)
    }




}
