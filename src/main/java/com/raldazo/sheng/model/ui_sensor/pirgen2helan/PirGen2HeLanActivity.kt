/*
 * Configures one second-generation PIR sensor: it chooses which group the sensor controls and
 * which of five working modes it runs, then sends both over the mesh through Command. initView
 * reads the sensor and group from the PirChoiceInfo bundle, sets the control address to all groups
 * by default and asks the sensor for its current settings. The SensorListener registered in
 * onStart receives the reply and fills the group label, mPir.ctrAddress, mGroup, mode and
 * pirchangehand. The group dialog and the mode screen (request 1001, result 1002) change
 * mPir.ctrAddress and mode. SaveDate sends the mode and the control address in timed steps on
 * handler, then closes the screen or opens a follow-up screen. Saving, choosing a group and the
 * menu all dereference mPir, so they depend on the bundle having been present.
 */
package com.raldazo.sheng.model.ui_sensor.pirgen2helan

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aurora.uk.ConnectControl.R
import com.dalvora.utils.ActivityUtils
import com.dalvora.utils.ResourcesUtils
import com.dalvora.utils.ScreenUtils
import com.dalvora.utils.SpUtils
import com.dalvora.widget.s_comtitlebar.ComTitleBar
import com.dalvora.widget.s_createdialog.DialogUtils
import com.raldazo.sheng.appconfig.AppCache
import com.raldazo.sheng.appconfig.uicommand.Command
import com.raldazo.sheng.appconfig.uilistener.SensorListener
import com.raldazo.sheng.model.bean.light.DynamicScene
import com.raldazo.sheng.model.bean.light.Group
import com.raldazo.sheng.model.bean.light.Groups
import com.raldazo.sheng.model.bean.light.Scene
import com.raldazo.sheng.model.ui_sensor.BaseSensorActivity
import com.raldazo.sheng.model.ui_sensor.SensorChangeNameActivity
import com.raldazo.sheng.model.ui_sensor.adapter.SensorGroupChooseGen2JAdapter
import com.raldazo.sheng.model.ui_sensor.pirgen2.PirGen2DaylightSetting
import com.raldazo.sheng.model.ui_sensor.pirgen2.PirGen2Hcl
import com.raldazo.sheng.model.ui_sensor.pirgen2.PirGen2Hcls
import com.raldazo.sheng.ntest.bindView

import java.util.Calendar

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper

/**
 * Implements View.OnClickListener so the menu, group, mode and save views all go through onClick,
 * which tells them apart by view id.
 */
class PirGen2HeLanActivity : BaseSensorActivity(), View.OnClickListener {
    private var scene: Scene? = null
    var groups: List<Group>? = null
    var idTitleBar: ComTitleBar? = null
    private var popupWindow3: PopupWindow? = null
    /**
     * Group whose scene list decides whether the mode button opens the mode screen. It is set from
     * the GroupMeshAddress extra, from a tapped item in the group dialog, or from the group index
     * the sensor reports.
     */
    private var mGroup: Group? = null
    /**
     * Mesh address that every Command call targets. It starts from the PirMeshAddress extra
     * (default -1) and is replaced by the bundle's value when PirChoiceInfo is present.
     */
    private var pirMeshAddress = 0
    private var GroupMeshAddress = 0
    private var PirChoiceTime = 0
    private var PirChooseMode: Int? = null
    private var groupName: String? = null
    private var PirONPro = 0
    private var PirOFFPro = 0
    /**
     * Sensor record found by mesh address. Its ctrAddress holds the group address to send, and
     * 0xFFFF stands for all groups on this screen.
     */
    var mPir: PirGen2Hcl? = null
    /**
     * Screen-side mode index: 0 Dimming, 1 SceneMode, 2 Pir + Daylight, 3 Pir + HCL, 4 Daylight +
     * HCL. SaveDate turns it into the code sent to the sensor, and the sensor report turns those
     * codes back into it.
     */
    var mode = 0
    var adapter: SensorGroupChooseGen2JAdapter? = null
    private var overScrollEnable: Int = 1
    /**
     * Last changehand value the sensor reported. In dimming mode a non-zero value makes SaveDate
     * send the change-hand command instead of the plain dimming one. It starts at 0, so before any
     * report arrives the plain command is used.
     */
    var pirchangehand: Int? = 0

    private val groupBtnView by bindView<CardView>(R.id.id_cv_groupbtn)
    private val groupImgView by bindView<ImageView>(R.id.id_iv_end_scene_img)
    private val groupNameView by bindView<TextView>(R.id.id_tv_end_scene_name)
    private val saveBtnView by bindView<Button>(R.id.id_bt_save)
    private val nameView by bindView<TextView>(R.id.id_tv_name)
    private val modeNameView by bindView<TextView>(R.id.id_tv_ac_pirgen2helan_mode_name)
    private val menuView by bindView<TextView>(R.id.id_tv_menu)
    private val modeBtnView by bindView<CardView>(R.id.id_cv_modebtn)
    private val logPrefix: String? = " PirGen2HeLanActivity === "
    val tag: String? = " PirGen2HeLanActivity === "

    /**
     * Sends the mode command, then sends mPir.ctrAddress through setCommPir after two one-second
     * steps on handler. Each branch shows the loading dialog at once, replaces it with the success
     * message after 1000 ms and acts after another 1000 ms, so a save takes about 2 s. Modes 0 and
     * 1 close the screen, while modes 2 to 4 open a setting screen instead. A mode value outside 0
     * to 4 sends nothing.
     */
    private fun SaveDate() {
        println("$logPrefix SAVEDATE ==== : ")
        when (mode) {
            0 -> {
                // Example: a report with changehand 1 leaves pirchangehand at 1, so the
                // change-hand command goes out with the sensor's time and its on and off progress
                // values.
                if (pirchangehand != 0) {
                    Command.setCommPirGen2DimmingChangeHand(
                        pirMeshAddress,
                        mPir!!.time,
                        mPir!!.OnProgress,
                        mPir!!.OffProgress
                    )
                } else {
                    Command.setCommPirGen2DimmingnMod(
                        pirMeshAddress,
                        mPir!!.time,
                        mPir!!.OnProgress,
                        mPir!!.OffProgress
                    )
                }
                println(" $logPrefix pir ctr savedata==== : ${mPir!!.ctrAddress} $pirchangehand")
                loading_Show()
                loading_setMessage(getString(R.string.loading_ac_assessories_set_data))
                handler.postDelayed({
                    loading_DismissWithSuccess(getString(R.string.loading_ac_assessories_set_data_success))
                    handler.postDelayed({
                        println(" $logPrefix pir ctr ==== : ${mPir!!.ctrAddress}")
                        // In every branch the control address is sent last, after the mode
                        // command.
                        Command.setCommPir(pirMeshAddress, mPir!!.ctrAddress)

                        ActivityUtils.closeActivity(this)
                    }, 1000)
                }, 1000)
            }
            // Modes 1 to 4 send the sensor's mode code (the one it reports back), then the control
            // address; the daylight and HCL modes then open their setting screen.
            1 -> {
                Command.setCommPirGen2Mode(pirMeshAddress, 5)
                loading_Show()
                loading_setMessage(getString(R.string.loading_ac_assessories_set_data))
                handler.postDelayed({
                    loading_DismissWithSuccess(getString(R.string.loading_ac_assessories_set_data_success))
                    handler.postDelayed({
                        Command.setCommPir(pirMeshAddress, mPir!!.ctrAddress)
                        ActivityUtils.closeActivity(this)
                    }, 1000)
                }, 1000)
            }
            2 -> {
                println(" $logPrefix save 2 ==== ")
                Command.setCommPirGen2Mode(pirMeshAddress, 16)
                loading_Show()
                loading_setMessage(getString(R.string.loading_ac_assessories_set_data))
                handler.postDelayed({
                    loading_DismissWithSuccess(getString(R.string.loading_ac_assessories_set_data_success))
                    handler.postDelayed({
                        Command.setCommPir(pirMeshAddress, mPir!!.ctrAddress)
                        // Passes on the lux text read from the mesh_data preferences under
                        // AppCache.PIR_LUX_KEY. The listener in onStart writes the off brightness
                        // into the same mesh_data store.
                        ActivityUtils.gotoActivityforbundle(this, PirGen2DaylightSetting::class.java, ActivityUtils.TRANSITION_SLIDE_IN_RIGHT, true, Bundle().apply { putString("LUX", SpUtils.getString("mesh_data", AppCache.PIR_LUX_KEY)) })
                    }, 1000)
                }, 1000)
            }
            3 -> {
                Command.setCommPirGen2Mode(pirMeshAddress, 4)
                loading_Show()
                loading_setMessage(getString(R.string.loading_ac_assessories_set_data))
                handler.postDelayed({
                    loading_DismissWithSuccess(getString(R.string.loading_ac_assessories_set_data_success))
                    handler.postDelayed({
                        Command.setCommPir(pirMeshAddress, mPir!!.ctrAddress)
                        // Modes 3 and 4 open the same HCL setting screen with the sensor's mesh
                        // address. They differ only in the mode code sent first.
                        ActivityUtils.gotoActivityforbundle(this, PirGen2HeLanHclSettingActivity::class.java, ActivityUtils.TRANSITION_SLIDE_IN_RIGHT, true, Bundle().apply { putInt("HclMeshAddress", pirMeshAddress) })
                    }, 1000)
                }, 1000)
            }
            4 -> {
                Command.setCommPirGen2Mode(pirMeshAddress, 52)
                loading_Show()
                loading_setMessage(getString(R.string.loading_ac_assessories_set_data))
                handler.postDelayed({
                    loading_DismissWithSuccess(getString(R.string.loading_ac_assessories_set_data_success))
                    handler.postDelayed({
                        Command.setCommPir(pirMeshAddress, mPir!!.ctrAddress)
                        ActivityUtils.gotoActivityforbundle(this, PirGen2HeLanHclSettingActivity::class.java, ActivityUtils.TRANSITION_SLIDE_IN_RIGHT, true, Bundle().apply { putInt("HclMeshAddress", pirMeshAddress) })
                    }, 1000)
                }, 1000)
            }
        }

    }


    /**
     * initView works on the bound views, so the layout is set before it runs.
     */
    protected override fun onActivityCreate(savedInstanceState: Bundle?) {
        super.onActivityCreate(savedInstanceState)
        setContentView(R.layout.activity_sensor_pirgen2_helan)
        initView()
    }

    /**
     * Sets up the title bar. Only when the PirChoiceInfo bundle is present does it load the sensor
     * and group, reset the control address to all groups, wire the click listeners and request the
     * sensor's settings. Without the bundle it only logs, so no click listeners are attached and
     * mPir stays null.
     */
    private fun initView() {
        println("$logPrefix initview run === ")
        showComTitleBar()
        setStatusColor(R.color.transparent)

        //ComTitleBar
        idTitleBar = comTitleBar
        goneWidget(R.id.id_sbx_open)
        val treeBuilder = idTitleBar!!
        treeBuilder.setTitleLeftResource(com.xys.libzxing.R.drawable.ic_back)
        // The left title item opens the save dialog instead of leaving the screen directly.
        idTitleBar!!.setOnTitleItemListener(ComTitleBar.OnTitleItemListener { v ->
            if (v.id == R.id.id_tv_base_titleleft) showSaveDialog()
        })

        // pir 地址
        pirMeshAddress = intent.getIntExtra("PirMeshAddress", -1)
        val bundle = intent.getBundleExtra("PirChoiceInfo")
        if (bundle != null) {
            println("$tag bundle != null ")
            pirMeshAddress = bundle.getInt("PirMeshAddress") // PIR 的绑定地址
            GroupMeshAddress = bundle.getInt("GroupMeshAddress")
            // If no sensor has this mesh address, mPir stays null: the ctrAddress default below is
            // skipped and the name label is set to null text.
            mPir = PirGen2Hcls.getInstance().getByMeshAddress(pirMeshAddress)
            if (mPir != null) mPir!!.ctrAddress = 0xFFFF // 默认控制地址：全部组

            // mGroup starts as the group that was passed in, even though the label reads All. The
            // mode button checks this group's scene list.
            mGroup = Groups.getInstance().getByMeshAddress(GroupMeshAddress)
            PirChoiceTime = bundle.getInt("PirChoiceTime")
            PirONPro = bundle.getInt("PirONPro")
            PirOFFPro = bundle.getInt("PirOFFPro")
            groupName = bundle.getString("PirGroupName")
            // Reads -1 when the bundle has no PirChooseMode.
            PirChooseMode = bundle.getInt("PirChooseMode", -1)

            nameView.text = mPir?.name
            // Matches the 0xFFFF default set above. The sensor report in onStart may replace it.
            groupNameView.text = "All"
            groupImgView.setImageResource(ResourcesUtils.getDrawableId(this, "xml_group_on_or_off"))

            setRadiusBoundBackgroundOnlyNormal(
                menuView,
                ScreenUtils.dp2px(this, 1f),
                R.color.gray,
                R.color.transparent
            )
            menuView.setOnClickListener(this)
            groupBtnView.setOnClickListener(this)
            modeBtnView.setOnClickListener(this)
            saveBtnView.setOnClickListener(this)

            // After 500 ms the settings request is sent six times in a row. The loading dialog
            // closes with a success message 2000 ms later without checking for a reply. The reply
            // itself arrives through the SensorListener registered in onStart.
            loading_Show()
            loading_setMessage(getString(R.string.loading_ac_assessories_loading_data))
            handler.postDelayed({
                Command.setCommGetPirGen2info(pirMeshAddress)
                Command.setCommGetPirGen2info(pirMeshAddress)
                Command.setCommGetPirGen2info(pirMeshAddress)

                Command.setCommGetPirGen2info(pirMeshAddress)

                Command.setCommGetPirGen2info(pirMeshAddress)

                Command.setCommGetPirGen2info(pirMeshAddress)
                handler.postDelayed({
                    loading_DismissWithSuccess(getString(R.string.loading_ac_assessories_get_data_success))
                }, 2000L)
            }, 500)
        } else {
            println("$tag bundle == null === ")
        }
    }


    //设置按钮选择
    private fun menuClick(contentView: View) {
        // Wires both popup rows to one listener, which first dismisses the popup and then tells
        // the rows apart by identity. The first row opens the rename screen, and the second opens
        // a reset confirmation dialog.
        val menu1 = contentView.findViewById<LinearLayout>(R.id.id_ll_pop_lightsetting_menu_1)
        val menu2 = contentView.findViewById<LinearLayout>(R.id.id_ll_pop_lightsetting_menu_2)
        val menuClickListener = View.OnClickListener { v ->
            popupWindow3!!.dismiss()
            if (v === menu1) {
                //修改传感器名称
                val intent = Intent(
                    this,
                    SensorChangeNameActivity::class.java
                )
                // SensorType is filled from mPir.mode, which is the sensor record's own field and
                // not this screen's mode index.
                intent.putExtra("SensorMeshAddress", mPir!!.meshAddress)
                intent.putExtra("SensorType", mPir!!.mode)
                println("$logPrefix menu clicked SensorMeshAddress = : ${mPir!!.meshAddress} & SensorType = : ${mPir!!.mode}")
                startActivity(intent)
            } else if (v === menu2) { //重置操作

                // The reset dialog is two thirds of the screen wide and 150 dp tall.
                val dialog = DialogUtils
                    .getDialog(
                        this@PirGen2HeLanActivity,
                        R.layout.reset_dialog_layout,
                        DialogUtils.gravity,
                        DialogUtils.animStyle,
                        AppCache.screenTwoThirdsWidth,
                        ScreenUtils.dp2px(this@PirGen2HeLanActivity, 150f)
                    )
                dialog.window!!.findViewById<TextView>(com.dalvora.widget.R.id.id_tv_base_dialog_item_2_1)
                    .text =
                    getString(R.string.dialog_ac_assessories_please_confirm_reset)
                dialog.window!!
                    .findViewById<TextView>(com.dalvora.widget.R.id.id_tv_base_dialog_item_2_2)
                    .text =
                    getString(R.string.dialog_ac_assessories_are_you_sure_you_want_to_reset_this_sensor)
                dialog.setCanceledOnTouchOutside(false)
                // Back closes only the dialog and is consumed, and touches outside are ignored, so
                // the user must pick a button or press back.
                dialog.setOnKeyListener(DialogInterface.OnKeyListener { dialogInterface, keyCode, _ ->
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialogInterface.dismiss()
                        return@OnKeyListener true
                    }
                    false
                })
                dialog.findViewById<View>(R.id.dialogcomfirmbtn)
                    .setOnClickListener {
                        dialog.dismiss()
                        // Confirming sends the reset and finishes this screen at once, with no
                        // loading step or delay.
                        Command.setCommReset(pirMeshAddress)
                        finish()
                    }
                dialog.findViewById<View>(R.id.dialogcancelbtn)
                    .setOnClickListener { dialog.dismiss() }
                dialog.show()
            }
        }
        menu1.setOnClickListener(menuClickListener)
        menu2.setOnClickListener(menuClickListener)
    }

    /**
     * Opens a dialog that lists every group in a grid. Taps only mark a choice in the adapter; the
     * confirm button applies it to the labels and to mPir.ctrAddress. The dialog is 40 dp narrower
     * than the screen and two thirds of its height.
     */
    private fun showgroupchoice() {
        val dialog =
            DialogUtils.getDialog(
                this,
                R.layout.ppw_piruniversal_scene_choice,
                DialogUtils.gravity,
                R.style.SchedulingSettingAnim,
                ScreenUtils.widthPixels(this@PirGen2HeLanActivity) - ScreenUtils.dp2px(
                    this@PirGen2HeLanActivity,
                    40f
                ),
                ScreenUtils.heightPixels(this@PirGen2HeLanActivity) / 3 * 2
            )
        val idBt1 = dialog.findViewById<Button>(R.id.id_bt_pop_1)
        val idBt2 = dialog.findViewById<Button>(R.id.id_bt_pop_2)
        setRadiusBoundBackgroundOnlyNormal(
            idBt1,
            2,
            R.color.ac_all_bt_bg_box_press_color,
            R.color.ac_all_bt_bg_inner_press_color
        )
        setRadiusBoundBackgroundOnlyNormal(
            idBt2,
            2,
            R.color.ac_all_bt_bg_box_press_color,
            R.color.ac_all_bt_bg_inner_press_color
        )
        val rcv_group =
            dialog.findViewById<RecyclerView>(R.id.id_rcv)
        // The column count is the whole number of 100 dp cells that fit in the dialog width minus
        // another 34 dp. Example: a 1080 px screen at 3 px per dp gives (1080 - 120 - 102) / 300 =
        // 858 / 300, which is 2 columns after integer division.
        val line =
            (ScreenUtils.widthPixels(this) - ScreenUtils.dp2px(
                this,
                40f
            ) - ScreenUtils.dp2px(this, 34f)) / ScreenUtils.dp2px(
                this, 100f
            )
        val w = ScreenUtils.dp2px(this, 20f)
        val h = ScreenUtils.dp2px(this, 15f)
        rcv_group.setPadding(w, h, w, h)
        rcv_group.layoutManager = GridLayoutManager(this, line)
        adapter = SensorGroupChooseGen2JAdapter(this)
        // Lists every group from the Groups singleton. The adapter keeps the current choice in
        // choiceAddress.
        adapter!!.setData(Groups.getInstance().get())
        rcv_group.adapter = adapter
        OverScrollDecoratorHelper.setUpOverScroll(rcv_group, overScrollEnable)
        // Position 0 is the all-groups entry and maps to 0xFFFF; other positions use the tapped
        // group's mesh address. When position 0 is tapped, mGroup is still set to item 0 by the
        // first line.
        adapter!!.setItemClickListener { view, position ->
            mGroup = adapter!!.getItem(position)
            var address: Int
            if (position == 0) {
                address = 0xFFFF
            } else {
                mGroup = adapter!!.getItem(position)
                address = mGroup!!.meshAddress
            }
            // Tapping the entry that is already chosen sets the address to -1, which clears the
            // selection. mPir is only written on confirm, so a cancelled dialog leaves it as it
            // was.
            if (address == adapter!!.choiceAddress) address =
                -1
            adapter!!.setChoooseList(address)

        }
        idBt1.setOnClickListener { v -> dialog.dismiss() }
        // Applies the choice. A single-group address updates the labels and mPir.ctrAddress only
        // when it equals mGroup's address, which means the last tapped item is the chosen one.
        // 0xFFFF shows All, sets the control address to all groups and resets mode to Dimming. A
        // null choice changes nothing.
        idBt2.setOnClickListener { v ->
            dialog.dismiss()
            println("$logPrefix === adapter choice === : ${adapter?.choiceAddress}")
            if (adapter!!.choiceAddress != null) {
                println("$logPrefix === adapter choice === : adapter!!.choiceAddress != null && mGroup != null")

                if (adapter?.choiceAddress != 0xFFFF) {
                    println("$logPrefix === adapter choice === : adapter?.choiceAddress != 65535")

                    if (mGroup!!.meshAddress == adapter!!.choiceAddress) {
                        println("$logPrefix ${mGroup!!.name}")
                        groupNameView.text = mGroup!!.name
                        groupImgView.setImageResource(
                            ResourcesUtils.getDrawableId(
                                this,
                                mGroup!!.icon
                            )
                        )
                        mPir!!.ctrAddress = mGroup!!.meshAddress
                    }
                } else {
                    println("$logPrefix === adapter choice === : adapter?.choiceAddress = else= 65535")
                    groupNameView.text = "All"
                    groupImgView.setImageResource(
                        ResourcesUtils.getDrawableId(
                            this,
                            "xml_group_on_or_off"
                        )
                    )
                    mPir!!.ctrAddress = 0xFFFF

                    mode = 0 //DIMMING
                    modeNameView.text = "Dimming"
                }
            }
        }
        // Back dismisses the dialog without applying the choice.
        dialog.setOnKeyListener { dialogInterface, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialogInterface.dismiss()
                true
            } else {
                false
            }
        }
        dialog.show()
    }

    /**
     * Tells the user that the chosen group has no scenes. The mode button shows it in place of the
     * mode screen.
     */
    fun shownoscenehint() {
        val dialog = DialogUtils.getDialog(
            this,
            R.layout.singleconfirmdialoglayout,
            DialogUtils.gravity,
            DialogUtils.animStyle,
            AppCache.screenTwoThirdsWidth,
            DialogUtils.width
        )
        val textLog = dialog.window!!.findViewById<TextView>(com.dalvora.widget.R.id.id_tv_base_dialog_item_1_1)
        textLog.textSize = 12f
        val textlog2 =
            dialog.window!!.findViewById<TextView>(com.dalvora.widget.R.id.id_tv_base_dialog_item_1_2)
        textLog.text = getString(R.string.dialog_ac_pirscene_singledialog_title_txt)
        textlog2.text = getString(R.string.dialog_ac_pirscene_singledialog_info_txt)
        dialog.setCanceledOnTouchOutside(false)
        // 拦截返回键，只能通过按钮关闭
        dialog.setOnKeyListener { _, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_BACK
        }
        val idDialogComfirmBtn =
            dialog.findViewById<TextView>(com.dalvora.widget.R.id.id_bt_base_dialog_item_2_2)
        idDialogComfirmBtn.setText(R.string.main_iknowtxt)
        val idDialogCancelBtn =
            dialog.findViewById<RelativeLayout>(com.dalvora.widget.R.id.id_bt_base_dialog_item_1_1)
        idDialogCancelBtn.setOnClickListener { v -> dialog.dismiss() }
        dialog.show()
    }

    /**
     * Base-class hook that saves through the same SaveDate path as the Save button.
     */
    protected override fun onDialogClickToSaveData() {
        SaveDate()
    }

    /**
     * Routes the four views wired in initView by their id.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.id_tv_menu -> showPop()
            R.id.id_cv_groupbtn -> {
                println("$tag")
                showgroupchoice()
            }
            // The mode screen opens with PirGen2Mode 1 when the sensor controls all groups
            // (ctrAddress 0xFFFF) and with 2 for a single group. A group with an empty scene list
            // gets the hint dialog instead. A null mGroup or mPir throws inside the try and lands
            // in the catch, which opens the mode screen with PirGen2Mode 1.
            R.id.id_cv_modebtn -> {
                try {
                    println("$logPrefix try ==== ")
                    if (mGroup!!.sceneList.size == 0) {
                        shownoscenehint()
                        return
                    } else {
                        val bundle = Bundle()
                        bundle.putInt("PirMeshAddress", pirMeshAddress)
                        println("$logPrefix PirLux === ${mPir!!.lux}")
                        println("$logPrefix ctraddress === ${mPir!!.ctrAddress}")
                        if (mPir!!.ctrAddress == 0xFFFF) {
                            println("$logPrefix ctraddress ===1 ${mPir!!.ctrAddress}")
                            bundle.putInt("PirGen2Mode",1)
                        } else {
                            println("$logPrefix ctraddress ===2 ${mPir!!.ctrAddress}")
                            bundle.putInt("PirGen2Mode",2)
                        }
                        ActivityUtils.gotoactivityforbundleandresult(
                            this,
                            PirGen2SelectModeHelanActivity::class.java,
                            ActivityUtils.TRANSITION_SLIDE_IN_RIGHT,
                            false,
                            bundle,
                            1001
                        )
                    }
                } catch (e: NullPointerException) {
                    println("$logPrefix catch ==== ")
                    val bundle = Bundle()
                    bundle.putInt("PirMeshAddress", pirMeshAddress)
                    bundle.putInt("PirGen2Mode",1)
                    ActivityUtils.gotoactivityforbundleandresult(
                        this,
                        PirGen2SelectModeHelanActivity::class.java,
                        ActivityUtils.TRANSITION_SLIDE_IN_RIGHT,
                        false,
                        bundle,
                        1001
                    )
                }
            }
            R.id.id_bt_save -> SaveDate()
        }
    }

    /**
     * Reads the mode index that the mode screen returns for request 1001 with result 1002, and
     * updates the label and mode. A missing extra reads as -1 and, like any value outside 0 to 4,
     * leaves both unchanged. Other request or result codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1001) {
            if (resultCode == 1002) {
                println("$logPrefix mode === ${data!!.getIntExtra("mode", -1)}")

                if (data.getIntExtra("mode", -1) == 0) {
                    println("$logPrefix mode == 0000")
                    modeNameView.text = "Dimming"
                    mode = 0
                } else if (data.getIntExtra("mode", -1) == 1) {
                    println("$logPrefix mode == 1111")
                    modeNameView.text = "SceneMode"
                    mode = 1
                } else if (data.getIntExtra("mode", -1) == 2) {
                    println("$logPrefix mode == 2222")
                    modeNameView.text = "Pir + Daylight"
                    mode = 2
                } else if (data.getIntExtra("mode", -1) == 3) {
                    println("$logPrefix mode == 3333")
                    modeNameView.text = "Pir + HCL"
                    mode = 3
                } else if (data.getIntExtra("mode", -1) == 4) {
                    println("$logPrefix mode == 4444")
                    modeNameView.text = "Daylight + HCL"
                    mode = 4
                }
            }
        }
    }


    /**
     * Back shows the save dialog. The method returns false for every key and does not call the
     * superclass.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showSaveDialog()
        }
        return false
    }

    /**
     * Re-reads mPir's name each time the screen starts, including on return from screens it
     * opened. It also registers this screen as the sensor listener again on every start.
     */
    override fun onStart() {
        super.onStart()

        nameView.text = mPir?.name
        SensorListener.getIntance().setSensorListener(object : SensorListener.OnSensorListener {

            // Handles the sensor's settings reply. The off brightness is stored as text in the
            // mesh_data preferences. The view changes run on the main thread through
            // runOnUiThread, while pirchangehand is set on the calling thread.
            override fun sensorPirGen2GroupAndTimeAndBrightness(ctrAddress: Int,changehand: Int,offBrightness: Int,time: Int,mode: Int) {
                println("$logPrefix sensorPirGen2GroupAndTimeAndBrightness ctrAddress = : $ctrAddress")
                println("$logPrefix sensorPirGen2GroupAndTimeAndBrightness mode = : $mode")
                println("$logPrefix sensorPirGen2GroupAndTimeAndBrightness offBrightness = : $offBrightness")

                SpUtils.putString("mesh_data","SP_KEY_PIRLUX","$offBrightness")

                runOnUiThread{
                    // 255 marks all groups and only sets the label; mPir.ctrAddress, mGroup and
                    // mode keep their values. Any other value is a 1-based index into the group
                    // list: ctrAddress 3 reads the third group and stores its mesh address as the
                    // control address.
                    if (ctrAddress == 255) {
                        groupNameView.text = "All"
                    } else {
                        // Raw mode codes from the sensor map to labels as follows: 0 to Dimming,
                        // 16 to Pir + Daylight, 48 and 52 to Daylight + HCL, 4 to Pir + HCL, and 5
                        // to SceneMode. Other codes keep the current label. The label and `mode`
                        // both change here, and none of this runs for the all-groups value 255.
                        groupNameView.text = Groups.getInstance().get()[ctrAddress - 1].name

                        //保存地址
                        mPir!!.ctrAddress =
                            Groups.getInstance().get()[ctrAddress - 1].meshAddress

                        //得到组信息
                        mGroup = Groups.getInstance().getByMeshAddress(mPir!!.ctrAddress)

                        //显示mode信息
                        if (mode == 0) {
                            modeNameView.text = "Dimming"
                            // The callback parameter mode hides the field, so the field is written
                            // through the qualified this.
                            this@PirGen2HeLanActivity.mode = 0
                        } else if (mode == 16) {
                            modeNameView.text = "Pir + Daylight"
                            this@PirGen2HeLanActivity.mode = 2
                        } else if (mode == 48) {
                            modeNameView.text = "Daylight + HCL"
                            this@PirGen2HeLanActivity.mode = 4
                        } else if (mode == 52) {
                            modeNameView.text = "Daylight + HCL"
                            this@PirGen2HeLanActivity.mode = 4
                        } else if (mode == 4) {
                            modeNameView.text = "Pir + HCL"
                            this@PirGen2HeLanActivity.mode = 3
                        } else if (mode == 5) {
                            modeNameView.text = "SceneMode"
                            this@PirGen2HeLanActivity.mode = 1
                        }
                    }
                }

                pirchangehand = changehand
                println("$logPrefix changehand === $changehand")
            }

            override fun sensorPirgen2Daylightspeed(speed: Int) {
                TODO("Not yet implemented")
            }

            // The remaining callbacks are required by OnSensorListener and do nothing on this
            // screen.
            override fun sensorPirTimeAndBrightness(
                ctrAddress: Int,
                onBrightness: Int,
                offBrightness: Int,
                time: Int,
                mode: Int
            ) {

            }

            override fun sensorSwitchCheckStatus(
                mStatus: Int,
                mType: Int,
                mControllerNum: Int,
                mSwitchNum: Int
            ) {
            }

            override fun sensorSwitchCtrlGroupAddress(ctrAddress: Int) {
            }

            override fun sensorVoiceGetData(ctrAddress: Int) {
            }

            override fun sensorPhotoCellluxandgroup(ctrAddress: Int, lowlux: Int, hightlux: Int, lux: Int) {
            }

            override fun sensorLightLuxGroupAddress(ctrAddress: Int, setLux: Int, lum: Int, meshAddress: Int) {
            }

            override fun sensorRepeaterGetData(calendar: Calendar) {
            }

            override fun sensorHcmGetData(
                ctrAddress: Int,
                index: Int,
                enable: Boolean,
                min: Int,
                lum: Int,
                temp: Int
            ) {
            }

            override fun sensorSceneSwitchGetData(
                ctrAddress: Int,
                mIndexList: List<Int>,
                ctrSwitchMode: Int
            ) {
            }

            override fun sensorDynamicSceneGetData(
                ctrAddress: Int,
                mode: Int,
                speed: Int,
                colorIndexs: List<DynamicScene.ColorBean>
            ) {
            }
        })
    }

    /**
     * 显示popupWindow
     */
    protected fun showPop() {
        // The popup and its row listeners are built once and reused on later calls. Only the
        // overlay below is rebuilt each time.
        if (popupWindow3 == null) {
            popupWindow3 = PopupWindow(
                ScreenUtils.dp2px(this, 140f),
                WindowManager.LayoutParams.WRAP_CONTENT
            )
            val contentView: View = LayoutInflater.from(this)
                .inflate(R.layout.ppw_ac_lightsetting_menu, null)
            menuClick(contentView) //按钮点击事件
            popupWindow3!!.setContentView(contentView)
            popupWindow3!!.isFocusable = true //获取焦点
            popupWindow3!!.isOutsideTouchable = true //点击外部消失
            popupWindow3!!.setBackgroundDrawable(ColorDrawable(0)) //透明背景
            val menu1 =
                contentView.findViewById<LinearLayout>(R.id.id_ll_pop_lightsetting_menu_1)
            val menu2 =
                contentView.findViewById<LinearLayout>(R.id.id_ll_pop_lightsetting_menu_2)
            setRadiusBoundBackgroundOnlyNormal(
                menu1,
                2,
                com.dalvora.widget.R.color.white,
                com.dalvora.widget.R.color.white
            )
            setRadiusBoundBackgroundOnlyNormal(
                menu2,
                2,
                com.dalvora.widget.R.color.white,
                com.dalvora.widget.R.color.white
            )
            popupWindow3!!.animationStyle =
                R.style.LightSettingMenuAnim
        }
        // Each showing hides the menu view, draws a TextView at its screen position in rootContent
        // and shows the dimmed full-window layer. The dismiss listener removes that TextView,
        // shows the menu view again and hides the layer, so each show is undone when the popup is
        // dismissed.
        val location = IntArray(2)
        menuView.visibility = View.INVISIBLE
        menuView.getLocationOnScreen(location)
        val tv = TextView(this)
        tv.setTextColor(resources.getColor(com.dalvora.widget.R.color.white))
        tv.setText(R.string.ac_light_setting_back)
        tv.gravity = Gravity.CENTER
        val pading = ScreenUtils.dp2px(this, 5f)
        tv.setPadding(pading, pading, pading, pading)
        setRadiusBoundBackgroundOnlyNormal(
            tv,
            ScreenUtils.dp2px(this, 1f),
            com.dalvora.widget.R.color.white,
            R.color.transparent
        )
        val flp = FrameLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        flp.topMargin = location[1]
        flp.leftMargin = location[0]
        rootContent.addView(tv, flp)
        window.decorView
            .findViewById<View>(R.id.id_fl_base_all_wrap).visibility = View.VISIBLE
        window.decorView
            .findViewById<View>(R.id.id_fl_base_all_wrap)
            .setBackgroundColor(resources.getColor(R.color.ac_all_window_bg_color))
        popupWindow3!!.setOnDismissListener(PopupWindow.OnDismissListener {
            rootContent.removeView(tv)
            menuView.visibility = View.VISIBLE
            window.decorView
                .findViewById<View>(R.id.id_fl_base_all_wrap).visibility = View.GONE
        })
        // The popup is 140 dp wide, so an x of half the screen minus 70 dp centres it, and y is
        // one eighth of the screen height. Example: 1080 x 2160 px at 3 px per dp gives x = 540 -
        // 210 = 330 and y = 270.
        popupWindow3!!.showAtLocation(
            window.decorView, Gravity.NO_GRAVITY,
            ScreenUtils.widthPixels(this) / 2 - ScreenUtils.dp2px(
                this,
                70f
            ), ScreenUtils.heightPixels(this) / 8
        )
    }

}
