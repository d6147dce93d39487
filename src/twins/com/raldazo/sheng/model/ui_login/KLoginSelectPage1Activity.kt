/*
 * Hosts the login choice screen: two buttons pick a login path, and two info icons each open an
 * explanation popup. On every onStart and onResume, five listener singletons are started. onStart
 * then calls checkautologin, which resets app state and, if an auto-login flag was saved, builds
 * mesh credentials and jumps to MainActivity. The first button stores fixed credentials and sets
 * that flag, so later starts skip this screen. Both popups share one PopupWindow, a dimming
 * overlay and a temporary close icon that is placed over the hidden info icon.
 */
package com.raldazo.sheng.model.ui_login

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow

import com.aurora.uk.ConnectControl.R
import com.dalvora.utils.ActivityUtils
import com.dalvora.utils.ScreenUtils
import com.dalvora.utils.SpUtils
import com.dalvora.utils.ToastUtil
import com.google.gson.Gson
import com.raldazo.sheng.appconfig.AppCache
import com.raldazo.sheng.appconfig.ComLightApplication
import com.raldazo.sheng.appconfig.ComLightService
import com.raldazo.sheng.appconfig.uibase.BaseActivity
import com.raldazo.sheng.appconfig.uilistener.GroupListener
import com.raldazo.sheng.appconfig.uilistener.LoginListener
import com.raldazo.sheng.appconfig.uilistener.SceneListener
import com.raldazo.sheng.appconfig.uilistener.SchedulingListener
import com.raldazo.sheng.appconfig.uilistener.SensorListener
import com.raldazo.sheng.model.bean.light.Mesh
import com.raldazo.sheng.model.ui_main.ac.MainActivity
import com.raldazo.sheng.ntest.bindView
import com.raldazo.sheng.service.DataSeviceReciver
import com.telink.TelinkApplication

/**
 * 应用login选择界面
 */
class KLoginSelectPage1Activity : BaseActivity() {
    var gson: Gson?= null
    /**
     * Assigned in initView during onActivityCreate; checkautologin in onStart depends on it
     * already being set, or lateinit access throws.
     */
    private lateinit var clightapp: ComLightApplication
    /**
     * One instance is reused by both info popups, so each show replaces its content view, size and
     * dismiss listener.
     */
    private lateinit var ppwNameInfo: PopupWindow
    /**
     * defaltlogin mutates this instance, while checkautologin replaces it before handing it to
     * clightapp.
     */
    private var mesh: Mesh = Mesh()

    var TAG:String?= "KLoginSelectPage1Activity === "
    /**
     * Holds the time of the last back press; starting at 0 means the first press always falls in
     * the toast branch.
     */
    var exitTime:Long?= 0

    private val ccuserbtn: Button by bindView(R.id.ccuserbtn)
    private val ccuserlogininfo:ImageView by bindView(R.id.id_iv_ccuserlogin_info)

    private val projectlogin: Button by bindView(R.id.meshtxtlogin)
    private val projectlogininfo:ImageView by bindView(R.id.id_iv_aonelogin_info)

    override fun onActivityCreate(savedInstanceState: Bundle?) {
        super.onActivityCreate(savedInstanceState)
        setContentView(R.layout.activity_selectlogin_page1)
        initView()
        println(TAG+" kwelcomactivity init === ")
    }

    /**
     * Listeners are started before checkautologin, which may leave this screen at once for
     * MainActivity.
     */
    override fun onStart() {
        super.onStart()
        LoginListener.getIntance().start()
        SceneListener.getIntance().start()
        SchedulingListener.getIntance().start()
        GroupListener.getIntance().start()
        SensorListener.getIntance().start()
        checkautologin()
    }

    /**
     * On a fresh launch onStart runs first, so each listener's start() is called twice in a row.
     */
    override fun onResume() {
        super.onResume()
        LoginListener.getIntance().start()
        SceneListener.getIntance().start()
        SchedulingListener.getIntance().start()
        GroupListener.getIntance().start()
        SensorListener.getIntance().start()
    }

    //初始化页面
    private fun initView() {
        // The cast needs the TelinkApplication instance to be a ComLightApplication; any other
        // type throws ClassCastException.
        clightapp = TelinkApplication.getInstance() as ComLightApplication

        // Each listener passes its own view, so btnclick can choose the action by view id.
        ccuserbtn.setOnClickListener { btnclick(ccuserbtn) }
        projectlogin.setOnClickListener { btnclick(projectlogin) }
        ccuserlogininfo.setOnClickListener { btnclick(ccuserlogininfo) }
        projectlogininfo.setOnClickListener { btnclick(projectlogininfo) }

        ppwNameInfo = PopupWindow()

        val metrix = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrix)

    }
    /**
     * 是否是pad
     */
    private fun isPad_2(c: Context): Boolean? {
        return (c.resources.configuration.screenLayout
                and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    //按钮点击处理
    fun btnclick(view:View){
        // Ids not listed here do nothing.
        when(view.id){
            R.id.ccuserbtn->{
                ComLightService.getInstance().idleMode(true)
                SpUtils.putString(AppCache.SP_FILE,"SP_KEY_LOGIN_TYPE_","5")

                // checkautologin tests for this "1" on later starts to use the fixed name and
                // password instead of the saved ones.
                SpUtils.putString(AppCache.SP_FILE,"SP_KEY_CCUSER_DEFAULT_LOGIN","1")
                SpUtils.putString(AppCache.SP_FILE,AppCache.SP_KEY_LOGIN_NAME,"Lumina")
                SpUtils.putBoolean(AppCache.SP_FILE,"SavePassword",true)
                // defaltlogin also turns on the auto-login flag, so the next onStart goes straight
                // to MainActivity.
                defaltlogin()
            }
            R.id.meshtxtlogin->{
                ActivityUtils.gotoActivity(this@KLoginSelectPage1Activity,LoginActivity::class.java,0,true)
            }

            R.id.id_iv_ccuserlogin_info ->{
                showPopCCLoginInfo()
            }

            R.id.id_iv_aonelogin_info ->{
                showPopAoneLoginInfo()
            }
        }
    }
    //显示Aone登录说明的pop
    @SuppressLint("WrongViewCast")
    private fun showPopAoneLoginInfo() {

        //计算pop窗口的宽高
        val windowHeight: Int
        var windowWidth: Int
        windowWidth = ScreenUtils.widthPixels(this)
        // Division happens before multiplication, so a 1000 px width gives 1000/3 = 333, then 666
        // px.
        windowWidth = windowWidth / 3 * 2
        windowHeight = WindowManager.LayoutParams.WRAP_CONTENT

        // The window's content FrameLayout hosts the temporary close icon.
        val contentView = window.decorView.findViewById<FrameLayout>(android.R.id.content)
        val view  = LayoutInflater.from(this)
        .inflate(R.layout.ppw_ac_loginsp1_aonelogin_wraning_info, null)
        ppwNameInfo.setContentView(view)
        //设置弹出窗体可点击
        ppwNameInfo.isFocusable = true
        ppwNameInfo.isOutsideTouchable = true
        //设置弹出窗体的背景
        ppwNameInfo.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        ppwNameInfo.width = windowWidth
        ppwNameInfo.height = windowHeight
        ppwNameInfo.animationStyle = R.style.LoginNameInfoAnim
        // The full-window wrap is shown with a background colour behind the popup; the dismiss
        // listener hides it again.
        window.decorView.findViewById<View>(R.id.id_fl_base_all_wrap).visibility = View.VISIBLE
        window.decorView.findViewById<View>(R.id.id_fl_base_all_wrap).setBackgroundColor(resources.getColor(R.color.ac_all_window_bg_color))

        //计算删除按钮对应的位置
        val deleteButtonPos = intArrayOf(0, 0)

        //设置删除按钮
        projectlogininfo.setVisibility(View.INVISIBLE)
        // Screen coordinates of the hidden info icon become the close icon's margins inside the
        // content frame, so the close icon appears where the info icon was.
        projectlogininfo.getLocationOnScreen(deleteButtonPos)
        val imageView = ImageView(this)
        imageView.setImageResource(R.drawable.ic_login_name_info_delete)
        // The close icon is 30 dp square, converted to pixels.
        val params = FrameLayout.LayoutParams(ScreenUtils.dp2px(this, 30f), ScreenUtils.dp2px(this, 30f))
        params.topMargin = deleteButtonPos[1]
        params.leftMargin = deleteButtonPos[0]
        contentView.addView(imageView, params)
        // Undoes the three changes made for this popup: removes the close icon, shows the info
        // icon again and hides the overlay.
        ppwNameInfo.setOnDismissListener {
            contentView.removeView(imageView)
            projectlogininfo.setVisibility(View.VISIBLE)
            window.decorView.findViewById<View>(R.id.id_fl_base_all_wrap).visibility = View.GONE
        }

        //计算pop窗口的位置
        ppwNameInfo.showAtLocation(contentView, Gravity.NO_GRAVITY,
                ScreenUtils.widthPixels(this) / 2 - ScreenUtils.widthPixels(this) / 3,
                ScreenUtils.heightPixels(this) / 2)
    }
    //显示CCuser登录说明的pop
    @SuppressLint("WrongViewCast")
    private fun showPopCCLoginInfo() {

        //计算pop窗口的宽高
        val windowHeight: Int
        var windowWidth: Int
        windowWidth = ScreenUtils.widthPixels(this)
        windowWidth = windowWidth / 3 * 2
        windowHeight = WindowManager.LayoutParams.WRAP_CONTENT

        val contentView = window.decorView.findViewById<FrameLayout>(android.R.id.content)
        val view  = LayoutInflater.from(this)
        .inflate(R.layout.ppw_ac_loginsp1_cclogin_wraning_info, null)
        ppwNameInfo.setContentView(view)
        //设置弹出窗体可点击
        ppwNameInfo.isFocusable = true
        ppwNameInfo.isOutsideTouchable = true
        //设置弹出窗体的背景
        ppwNameInfo.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        ppwNameInfo.width = windowWidth
        ppwNameInfo.height = windowHeight
        ppwNameInfo.animationStyle = R.style.LoginNameInfoAnim
        window.decorView.findViewById<FrameLayout>(R.id.id_fl_base_all_wrap).visibility = View.VISIBLE
        window.decorView.findViewById<FrameLayout>(R.id.id_fl_base_all_wrap).setBackgroundColor(resources.getColor(R.color.ac_all_window_bg_color))

        //计算删除按钮对应的位置
        val deleteButtonPos = intArrayOf(0, 0)

        //设置删除按钮
        ccuserlogininfo.setVisibility(View.INVISIBLE)
        ccuserlogininfo.getLocationOnScreen(deleteButtonPos)
        val imageView = ImageView(this)
        imageView.setImageResource(R.drawable.ic_login_name_info_delete)
        val params = FrameLayout.LayoutParams(ScreenUtils.dp2px(this, 30f), ScreenUtils.dp2px(this, 30f))
        params.topMargin = deleteButtonPos[1]
        params.leftMargin = deleteButtonPos[0]
        contentView.addView(imageView, params)
        ppwNameInfo.setOnDismissListener {
            contentView.removeView(imageView)
            ccuserlogininfo.visibility = View.VISIBLE
            window.decorView.findViewById<View>(R.id.id_fl_base_all_wrap).visibility = View.GONE
        }

        //计算pop窗口的位置
        ppwNameInfo.showAtLocation(contentView, Gravity.NO_GRAVITY,
                ScreenUtils.widthPixels(this) / 2 - ScreenUtils.widthPixels(this) / 3,
                ScreenUtils.heightPixels(this) / 3)
    }

    //检查是否可以自动登录
    private fun checkautologin(){
        // This reset runs on every onStart, even when auto-login is off: allocated addresses and
        // cached devices are cleared, and the application is destroyed and re-initialised.
        LoginListener.getIntance().clearAllocAddress()
        AppCache.clearAllDevices()
        clightapp.doDestroy()
        clightapp.doInit()

        // The default of false keeps a first launch on this screen.
        val isAutoLogin = SpUtils.getBoolean(AppCache.SP_FILE, AppCache.SP_KEY_LOGIN_AUTO_LOGIN,false)

        if(isAutoLogin){
            var meshName:String
            var meshPassword:String
            if(SpUtils.getString(AppCache.SP_FILE,"SP_KEY_CCUSER_DEFAULT_LOGIN")=="1"){
                meshName = "Radiant"
                meshPassword = "123"
            }else{
                // Without the default-login marker, the saved name (or AppCache's default name)
                // and the saved password (empty if none) are used.
                val SPLoginName = SpUtils.getString(AppCache.SP_FILE,AppCache.SP_KEY_LOGIN_NAME,AppCache.SP_LOGIN_DEFAULT_NAME)
                meshName = SPLoginName
                meshPassword = SpUtils.getString(AppCache.SP_FILE,AppCache.SP_KEY_LOGIN_PASSWORD,"")
            }


            mesh = Mesh()

            // An existing application mesh keeps its own name and only gets a new password;
            // otherwise a fresh Mesh takes the chosen name.
            if (clightapp.mesh != null)
                mesh = clightapp.mesh
            else
                mesh.name = meshName

            mesh.password = meshPassword
            clightapp.mesh = mesh


            turetoMain()
        }
    }

    private fun startservice(){
        println(" startservice ==== ")
        val it = Intent(this@KLoginSelectPage1Activity, DataSeviceReciver::class.java)
        startService(it)
    }

    //跳转MainActivity
    private fun turetoMain(){
        ActivityUtils.gotoActivity(this@KLoginSelectPage1Activity,MainActivity::class.java,0,false)
    }

    //ccuser直接默认登录
    private fun defaltlogin() {

            // Fixed name and password go onto the activity's mesh, which is then set as the
            // application's mesh.
            mesh.name = Mesh.RADIANT_NAME
            mesh.password = "123"
            mesh.isUseAuroraNameLogin = true //CCuser默认使用无线账号登录


            clightapp.mesh = mesh


            // Saving this flag makes the next checkautologin run take the auto-login branch.
            SpUtils.putBoolean(AppCache.SP_FILE, AppCache.SP_KEY_LOGIN_AUTO_LOGIN,true)


            turetoMain()
    }
    override fun onKeyDown(
            keyCode: Int,
            event: KeyEvent?
    ): Boolean {
        // Double-press to exit: with exitTime 10000, a press at 11500 (gap 1500 ≤ 2000) closes the
        // activity and exits the app. A press at 12500 (gap 2500) only shows the toast and sets
        // exitTime to now.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // event is force-unwrapped, so a null event with the back key throws.
            if (event!!.getAction() == KeyEvent.ACTION_DOWN) {
                val nowTime = System.currentTimeMillis()
                if (nowTime - exitTime!! > 2000) {
                    ToastUtil.showToast(getString(R.string.all_press_the_exit_procedure_again))
                    exitTime = System.currentTimeMillis()
                } else {
                    ActivityUtils.closeActivity(this@KLoginSelectPage1Activity)
                    AppCache.appExit()
                }
                // Both back-key ACTION_DOWN branches return false without calling super; other
                // actions and keys fall through to super.
                return false
            }
        }
        return super.onKeyDown(keyCode, event)
    }

}
