/*
 * Shows one sensor's page: it finds the device by the mesh address passed in the intent, fills a
 * grid with the current groups, and asks the device for its data behind a loading dialog. When
 * hclDscMode is nonzero it sends three dynamic scene info requests and then dismisses the dialog.
 * Otherwise it polls with dataType 0x01 on handler3 until a timeout runnable on timeoutHandler
 * stops the polling. Login and sensor callbacks registered in onStart update or dismiss the same
 * dialog. A long press on a grid item opens HcldscSettingActivity.
 */
package com.raldazo.sheng.model.ui_sensor.HclDsc

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.GridView
import android.widget.TextView
import com.aurora.uk.ConnectControl.R
import com.dalvora.utils.ActivityUtils
import com.dalvora.utils.ScreenUtils
import com.dalvora.widget.s_comtitlebar.ComTitleBar
import com.raldazo.sheng.appconfig.uicommand.Command
import com.raldazo.sheng.appconfig.uilistener.LoginListener
import com.raldazo.sheng.appconfig.uilistener.SensorListener
import com.raldazo.sheng.model.bean.light.DynamicScene
import com.raldazo.sheng.model.bean.light.Group
import com.raldazo.sheng.model.bean.light.Groups
import com.raldazo.sheng.model.bean.light.HclDsc
import com.raldazo.sheng.model.bean.light.HclDscs
import com.raldazo.sheng.model.ui_sensor.BaseSensorActivity
import com.raldazo.sheng.model.ui_sensor.adapter.SensorGroupChooseHasAllAdapter
import com.raldazo.sheng.ntest.bindView
import java.util.Calendar

class HcldscActivity : BaseSensorActivity() {

    /**
     * Holds the base class's comTitleBar, which initView assigns after showComTitleBar.
     */
    var idTitleBar: ComTitleBar? = null

    /**
     * Created with null data, then filled from Groups in initView and again in onResume.
     */
    var adapterGroup: SensorGroupChooseHasAllAdapter? = null

    /**
     * Looked up once in initView; later code dereferences it with !!, and initView finishes the
     * activity when the lookup returns null.
     */
    var mHclDsc: HclDsc? = null

    /**
     * Read by mDelayRunnable on every run; once the timeout runnable clears it, the next run does
     * not repost, so the chain ends.
     */
    private var pollingActive = false // 轮询标志

    private val gridGroup by bindView<GridView>(R.id.id_gv_ac_pir_group)

    private val nameView by bindView<TextView>(R.id.id_tv_name)

    /**
     * Read from the "HclDscMeshAddress" extra, or -1 when the extra is absent.
     */
    var meshAddress = -1

    /**
     * Stays -1 outside polling and is set to 0x01 while polling; every poll request sends it.
     */
    private var dataType = -1

    /**
     * Only the polling chain is posted here, so clearing this handler cancels polling and leaves
     * other posts alone.
     */
    private val handler3 = Handler()

    private val timeoutHandler = Handler()

    /**
     * Sends one request, then reposts itself 500 ms later while pollingActive is true.
     */
    var mDelayRunnable: Runnable? = object : Runnable {
        override fun run() {
            if (pollingActive) {
                Command.setCommGetDataFromHcm(mHclDsc!!.meshAddress, dataType)
                handler3.postDelayed(this, 500)
            }
        }
    }

    /**
     * Must run after setContentView, because the bindView views come from that layout.
     */
    private fun initView() {
        setBaseWrapBackground(R.drawable.xml_ac_main_bg)
        setStatusColor(R.color.transparent)
        showComTitleBar()
        idTitleBar = comTitleBar
        idTitleBar!!.setTitleLeftResource(com.xys.libzxing.R.drawable.ic_back)
        idTitleBar!!.setTitleAllTextColor(R.color.ac_all_titlebar_text_color)
        val activity = this
        idTitleBar!!.setOnTitleItemListener { v: View ->
            if (v.id == R.id.id_tv_base_titleleft) {
                // The left title item opens the save dialog; the second right item flashes the
                // sensor and hides the loading dialog after 2 s.
                activity.showSaveDialog()
            } else if (v.id == R.id.id_tv_base_titleright_2) {
                loading_Show()
                Command.setCommFlashing(sensorMeshAddress, 5, 200)
                handler.postDelayed({ loading_Dismiss() }, 2000)
            }
        }

        // Column count is the screen width minus 40 dp and 34 dp, integer-divided by 100 dp. For
        // example, a 360 dp screen at density 1 gives (360-40-34)/100 = 286/100 = 2 columns.
        val width = (ScreenUtils.widthPixels(this) - ScreenUtils.dp2px(
            this,
            40f
        ) - ScreenUtils.dp2px(
            this, 34f
        )) / ScreenUtils.dp2px(this, 100f)
        val p20 = ScreenUtils.dp2px(this, 20f)
        val p15 = ScreenUtils.dp2px(this, 15f)
        gridGroup.setPadding(p20, p15, p20, p15)
        gridGroup.setNumColumns(width)
        adapterGroup = SensorGroupChooseHasAllAdapter(
            this,
            R.layout.adapter_item_com_gv,
            null
        )
        gridGroup.setAdapter(adapterGroup)
        meshAddress = intent.getIntExtra("HclDscMeshAddress", -1)
        mHclDsc = HclDscs.getInstance().getByMeshAddress(meshAddress)
        // Without a device, the activity finishes before any command is sent or the loading dialog
        // is shown.
        if (mHclDsc == null) {
            finish()
            return
        }
        // These base-class fields identify the sensor, and the flash command in the title listener
        // uses sensorMeshAddress.
        sensorMeshAddress = mHclDsc!!.meshAddress
        sensorType = mHclDsc!!.mode
        nameView.setText(mHclDsc!!.name)
        adapterGroup!!.setData(Groups.getInstance().get())
        loading_Show()
        loading_setMessage(getString(R.string.loading_ac_assessories_loading_data))

        // This is the nonzero-mode path: three identical requests go out 500 ms after start, and
        // the dialog closes with success about 2500 ms after start. This path does not poll.
        if (mHclDsc!!.hclDscMode != 0) {
            handler.postDelayed({
                Command.setCommGetDynamicSceneInfo(mHclDsc!!.meshAddress)
                Command.setCommGetDynamicSceneInfo(mHclDsc!!.meshAddress)
                Command.setCommGetDynamicSceneInfo(mHclDsc!!.meshAddress)
                handler.postDelayed({
                    loading_DismissWithSuccess(getString(R.string.loading_ac_assessories_get_data_success))
                }, 2000)
            }, 500L)
        } else {
            handler.postDelayed({
                // The flag must be set before the chain starts, or the first run of mDelayRunnable
                // would not repost itself.
                pollingActive = true
                dataType = 0x01
                Command.setCommGetDataFromHcm(mHclDsc!!.meshAddress, dataType)
                handler3.postDelayed(mDelayRunnable, 800)
            }, 500L)
            // The timeout resets dataType, clears the flag and empties handler3 so that no queued
            // poll fires, then dismisses the dialog on the main handler.
            val runnable = Runnable {
                dataType = -1
                pollingActive = false
                handler3.removeCallbacksAndMessages(null)
                handler.post {
                    loading_DismissWithSuccess(
                        getString(
                            R.string.loading_ac_assessories_get_data_success
                        )
                    )
                }
            }
            // The timeout is counted from initView: 5000 ms when mode is 35, otherwise 6000 ms.
            // Tracing the 5000 ms case: the first request goes at 500 ms, and polls follow at
            // about 1300, 1800 and on to 4800 ms, which makes nine requests in all.
            timeoutHandler.postDelayed(runnable, if (mHclDsc!!.mode == 32 + 3) 5000 else 6000)
        }
    }

    /**
     * Reloads the grid from the current Groups list, so it matches that list each time the
     * activity resumes.
     */
    fun notifyAdapter() {
        if (adapterGroup != null) {
            adapterGroup!!.setData(Groups.getInstance().get())
        }
    }

    override fun onActivityCreate(savedInstanceState: Bundle?) {
        super.onActivityCreate(savedInstanceState)
        setContentView(R.layout.activity_sensor_first_page)
        initView()
    }

    /**
     * Empties both handlers, so no poll request or timeout dismissal runs after the activity is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (handler3 != null) {
            handler3.removeCallbacksAndMessages(null)
        }
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null)
        }
    }

    protected override fun onDialogClickToSaveData() {

    }

    override fun onResume() {
        super.onResume()
        notifyAdapter()
    }

    override fun onStart() {
        super.onStart()
        // Connection-stage callbacks only change the loading message; onGetData dismisses it with
        // success, and onMeshOffline or onPasswordError dismisses it with failure.
        LoginListener.getIntance().setOnLoginListener(object : LoginListener.OnLoginListener {
            override fun onConnecting() {
                loading_Show()
                loading_setMessage(getString(R.string.loading_connecting))
            }

            override fun onConnected() {
                loading_setMessage(getString(R.string.loading_connected))
            }

            override fun onLogining() {
                loading_setMessage(getString(R.string.loading_logining))
            }

            override fun onLogined() {
                loading_setMessage(getString(R.string.loading_login_success))
            }

            override fun onLogout() {}

            override fun onGetData() {
                loading_DismissWithSuccess(getString(R.string.loading_get_data_success))
            }

            override fun onMeshOffline() {
                loading_DismissWithFailure(getString(R.string.loading_login_fail))
            }

            override fun onPasswordError() {
                loading_DismissWithFailure(getString(R.string.loading_login_fail))
            }

            override fun onLightNotify() {}
            override fun onSensorNotify() {}
        })
        SensorListener.getIntance().setSensorListener(object : SensorListener.OnSensorListener {
            fun sensorPirData(
                ctrAddress: Int,
                index: Int,
                offBrightness: Int,
                time: Int,
                lux: Int,
                mode: Int
            ) {
            }

            fun sensorSwitchData(choiceAddress: Int) {

            }

            override fun sensorHcmGetData(
                ctrAddress: Int,
                index: Int,
                enable: Boolean,
                min: Int,
                lum: Int,
                temp: Int
            ) {
                // Ignores data that arrives after the activity has started finishing.
                if (isFinishing) {
                    return
                }

            }

            override fun sensorVoiceGetData(ctrAddress: Int) {

            }

            override fun sensorDynamicSceneGetData(
                ctrAddress: Int,
                mode: Int,
                speed: Int,
                colorIndexs: MutableList<DynamicScene.ColorBean>?
            ) {
                TODO("Not yet implemented")
            }

            override fun sensorPirTimeAndBrightness(
                ctrAddress: Int,
                index: Int,
                offBrightness: Int,
                time: Int,
                mode: Int
            ) {
            }

            override fun sensorPirGen2GroupAndTimeAndBrightness(
                ctrAddress: Int,
                index: Int,
                offBrightness: Int,
                time: Int,
                mode: Int
            ) {
            }

            override fun sensorPirgen2Daylightspeed(speed: Int) {
                TODO("Not yet implemented")
            }

            override fun sensorPhotoCellluxandgroup(
                ctrAddress: Int,
                lowlux: Int,
                hightlux: Int,
                lux: Int
            ) {
            }

            override fun sensorSceneSwitchGetData(
                ctrAddress: Int,
                mIndexList: MutableList<Int>,
                ctrSwitchMode: Int
            ) {
            }

            override fun sensorLightLuxGroupAddress(
                ctrAddress: Int,
                setLux: Int,
                lum: Int,
                meshAddress: Int
            ) {
            }

            override fun sensorSwitchCheckStatus(
                status: Int,
                type: Int,
                controllerNum: Int,
                switchNum: Int
            ) {
            }

            override fun sensorRepeaterGetData(calendar: Calendar) {
            }

            override fun sensorSwitchCtrlGroupAddress(choiceAddress: Int) {
            }
        })
    }

    override fun onViewItemLongClicked(position: Int): Boolean {
        // Position 0 is the "all" entry, so it takes the label string instead of casting the item
        // to Group.
        val name = if (position == 0) getString(R.string.ac_assessories_all) else (adapterGroup!!.getItem(
            position
        ) as Group).name
        val bundle = Bundle()
        // Passes the sensor's address under the same extra key that initView reads, whichever
        // position was long-pressed.
        bundle.putInt("HclDscMeshAddress", mHclDsc!!.meshAddress)
        ActivityUtils.gotoActivityforbundle(
            this,
            HcldscSettingActivity::class.java,
            0,
            false,
            bundle
        )
        return true
    }
}
