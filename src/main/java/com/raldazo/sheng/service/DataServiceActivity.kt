/*
 * A nearly invisible activity used to start the lighting mesh listeners from the background. On
 * creation it starts the login, scene, scheduling, group and sensor listeners. It then shrinks its
 * window to one pixel in the top-left corner and finishes itself after 500 ms. onStart starts
 * LoginListener again and installs a callback that only logs each login and mesh event. Initdata
 * and autoconnect form a separate path: they start ComLightService, fill the application's mesh
 * name and password from shared preferences, and ask LoginListener to connect.
 */
package com.raldazo.sheng.service

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import com.dalvora.utils.SpUtils
import com.raldazo.sheng.appconfig.ComLightApplication
import com.raldazo.sheng.appconfig.ComLightService
import com.raldazo.sheng.appconfig.uibase.BaseActivity
import com.raldazo.sheng.appconfig.uilistener.GroupListener
import com.raldazo.sheng.appconfig.uilistener.LoginListener
import com.raldazo.sheng.appconfig.uilistener.SceneListener
import com.raldazo.sheng.appconfig.uilistener.SchedulingListener
import com.raldazo.sheng.appconfig.uilistener.SensorListener
import com.raldazo.sheng.model.bean.light.Mesh
import com.telink.TelinkApplication

class DataServiceActivity: BaseActivity() {
    var TAG:String? = " DataServiceActivity === "
    /**
     * Built during construction on the main thread, so the delayed finish posted in
     * onActivityCreate runs on the main looper.
     */
    var handler: Handler = object : Handler(){

    }

    /**
     * ComLightService is started and doInit runs before the mesh is read. The updated mesh is
     * stored back on the application before autoconnect is called.
     */
    fun Initdata(){
        val application = TelinkApplication.getInstance() as ComLightApplication
        this.application.startService(Intent(this@DataServiceActivity.applicationContext, ComLightService::class.java))
        application.doInit()
        var mesh:Mesh? = application.getMesh()
        // A missing mesh is replaced with a new Mesh so the credentials can still be set.
        if(mesh == null){
            mesh =  Mesh()
        }
        // A stored login name of "Aurora" becomes "Radiant"; any other value is used as stored,
        // with "Radiant" passed as the fallback. For example, stored "Aurora" gives the mesh name
        // "Radiant", and stored "Home1" gives "Home1".
        if(SpUtils.getString("mesh_data", "LoginName", "Radiant").equals("Aurora")){
            mesh.name = "Radiant"
        }else{
            mesh.name = SpUtils.getString("mesh_data", "LoginName", "Radiant")
        }
        mesh.password = SpUtils.getString("mesh_data", "LoginPassword", "123")
        application.setMesh(mesh)
        println("$TAG mesh name = ${mesh.name}")
        autoconnect()
    }

    /**
     * Both branches of the mode check call autoConnect, so a connect is requested whenever
     * getInstance is non-null; only the log lines differ. When getInstance returns null, nothing
     * connects and only a message is printed.
     */
    fun autoconnect(){
        println("$TAG autoconnect === ")
        ComLightService.getInstance()
        if (ComLightService.getInstance() != null){
            println("$TAG autoconnect !=NULL === ")
            println("$TAG autoconnect MODE1 === ${ComLightService.getInstance().getMode()}")
            println("$TAG autoconnect MODE2 === ${ComLightService.getInstance().getMode()}")
            if (ComLightService.getInstance().getMode() != 1) {
                println("$TAG autoconnect MODE3 === ${ComLightService.getInstance().getMode()}")
                println("$TAG autoconnect ComLightService.getInstance().mode != LightAdapter.STATUS_CONNECTED === ")
                LoginListener.getIntance().autoConnect()
                println("$TAG autoconnect MODE3 === ${ComLightService.getInstance().getMode()}")
            }else{
                //自动连接mesh
                LoginListener.getIntance().autoConnect()
                println("$TAG autoconnect AUTO CONNECT MESH === ")
            }
        }else{
            println("$TAG autoconnect comlightservice = null === ")
        }
    }

    /**
     * Starts each listener singleton in a fixed order. LoginListener is started again in onStart.
     */
    fun initListener(){
        LoginListener.getIntance().start()
        SceneListener.getIntance().start()
        SchedulingListener.getIntance().start()
        GroupListener.getIntance().start()
        SensorListener.getIntance().start()
    }
    /**
     * 初始化一些全局属性
     *
     */
    override fun onActivityCreate(savedInstanceState: Bundle?) {
        super.onActivityCreate(savedInstanceState)
        initListener()
        val win = this.window
        win.setGravity(Gravity.START or Gravity.TOP);
        val lp = win.attributes
        lp.x = 0 // 新位置X坐标
        lp.y = 0 // 新位置Y坐标
        lp.width = 1 // 宽度
        lp.height = 1 // 高度
        win.attributes = lp
        handler.postDelayed(Runnable {
            this@DataServiceActivity.finish()
        },500)
    }

    /**
     * This runs after onActivityCreate, so LoginListener.start is called a second time here. Every
     * callback below only prints its event name with TAG and changes no state.
     */
    override fun onStart() {
        super.onStart()
        LoginListener.getIntance().start()
        LoginListener.getIntance().setOnLoginListener(object : LoginListener.OnLoginListener {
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



}
