/*
 * Shows a dialog for picking one scene from a group's scene list and keeps the chosen scenes in
 * mOnScene and mOffScene. onCreateView inflates the layout and finds bigenscenebtn, then initView
 * registers the fragment as that card's click listener. showSceneChoice builds a grid dialog whose
 * adapter marks the current choice through setChoooseList. Tapping a scene toggles it in or out of
 * the matching field, and that state outlives the dialog. A reopened dialog therefore starts from
 * the last choice.
 */
package com.raldazo.sheng.model.ui_sensor.pirgen2

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aurora.uk.ConnectControl.R
import com.dalvora.utils.ScreenUtils
import com.dalvora.widget.s_createdialog.DialogUtils
import com.raldazo.sheng.appconfig.uibase.BaseFragment
import com.raldazo.sheng.model.bean.light.Group
import com.raldazo.sheng.model.bean.light.Scene
import com.raldazo.sheng.model.ui_sensor.adapter.SensorSceneChooseAdapter
import com.raldazo.sheng.model.ui_sensor.adapter.SensorSceneChooseHasNAdapter

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper

class PirGen2SceneFragment : BaseFragment(), View.OnClickListener {

    /**
     * Selection made in the picker opened with onOrOff == 1. Null means nothing is chosen, and the
     * adapter is then given an empty choose list.
     */
    var mOnScene: Scene? = null
    /**
     * Selection for the other picker. When it is null, that picker passes 0xFF as its choose-list
     * entry instead of an empty list.
     */
    var mOffScene: Scene? = null

    /**
     * Replaced with a new instance each time the onOrOff == 1 dialog opens. Its item listener
     * reads it back with !!, so it must stay assigned while the dialog is showing.
     */
    var adapter: SensorSceneChooseAdapter? = null

    private var sensorSceneChooseHasNAdapter: SensorSceneChooseHasNAdapter? = null

    /**
     * Assigned in onCreateView before initView runs. initView dereferences it with !!, so that
     * order must be kept.
     */
    var bigenscenebtn: CardView? = null

    private var group: Group? = null

    private val hcl = PirGen2Hcl();

    private fun initView() {
        bigenscenebtn!!.setOnClickListener(this)
    }

    /**
     * Both branches build the same dialog from ppw_piruniversal_scene_choice. They differ in the
     * adapter they use and in the field a tap updates: mOnScene for 1, mOffScene for any other
     * value.
     */
    private fun showSceneChoice(onOrOff: Int, group: Group) {
        if (onOrOff == 1) {
            // Width is the screen width minus 40dp. Height is two thirds of the screen height
            // using integer division, so 1920 px gives 1920 / 3 * 2 = 1280.
            var d = DialogUtils.getDialog(
                    context, R.layout.ppw_piruniversal_scene_choice, DialogUtils.gravity, R.style.SchedulingSettingAnim,
                    ScreenUtils.widthPixels(context) - ScreenUtils.dp2px(context, 40f), ScreenUtils.heightPixels(context) / 3 * 2)
            var id_bt_pop_1: Button = d.findViewById(R.id.id_bt_pop_1)
            var id_bt_pop_2: Button = d.findViewById(R.id.id_bt_pop_2)
            setRadiusBoundBackgroundOnlyNormal(id_bt_pop_1, 2, R.color.ac_all_bt_bg_box_press_color, R.color.ac_all_bt_bg_inner_press_color)
            setRadiusBoundBackgroundOnlyNormal(id_bt_pop_2, 2, R.color.ac_all_bt_bg_box_press_color, R.color.ac_all_bt_bg_inner_press_color)
            var id_rcv = d.findViewById<View>(R.id.id_rcv) as RecyclerView
            // Columns of 100dp fit in the dialog width minus 34dp. For example, if the dp
            // conversions give 120, 102 and 300 px on a 1080 px screen, then (1080 - 120 - 102) /
            // 300 = 2, truncated.
            val spanCount = (ScreenUtils.widthPixels(context) - ScreenUtils.dp2px(context, 40f) - ScreenUtils.dp2px(context, 34f)) / ScreenUtils.dp2px(context, 100f)
            id_rcv.setPadding(ScreenUtils.dp2px(context, 20f), ScreenUtils.dp2px(context, 15f), ScreenUtils.dp2px(context, 20f), ScreenUtils.dp2px(context, 15f))
            id_rcv.layoutManager = GridLayoutManager(context, spanCount)
            adapter = SensorSceneChooseAdapter(context)//这个和下面不一样在于能不能设置到没有的情况。
            // Preselects the current on-scene so the grid highlights it when the dialog opens.
            var singleList: List<Int>? = null
            if (mOnScene == null) {
                singleList = ArrayList()
            } else {
                singleList = listOf(mOnScene!!.id)
            }
            adapter!!.setChoooseList(singleList)
            adapter!!.setData(group.sceneList)
            id_rcv.adapter = adapter
            OverScrollDecoratorHelper.setUpOverScroll(
                    id_rcv,
                    1);
            // Tapping toggles the selection. With nothing chosen, the tapped scene becomes the
            // choice. Tapping the chosen scene again clears it. Tapping a different scene replaces
            // the choice. The choose list is reset each time so the grid reflects the change.
            adapter!!.setItemClickListener { v, position ->
                val `object` = adapter!!.getItem(position);
                val scene = `object` as Scene
                if (onOrOff == 1) {
                    if (mOnScene == null) {
                        mOnScene = scene
                        adapter!!.setChoooseList(listOf(mOnScene!!.id))
                    } else if (scene === mOnScene) {// 相同的 就取消
                        mOnScene = null
                        adapter!!.setChoooseList(ArrayList())
                    } else {
                        mOnScene = scene
                        adapter!!.setChoooseList(listOf(mOnScene!!.id))
                    }
                } else {
                    if (mOffScene == null) {
                        mOffScene = scene
                        adapter!!.setChoooseList(listOf(mOffScene!!.id))
                    } else if (scene === mOffScene) {// 相同的 就取消
                        mOffScene = null
                        adapter!!.setChoooseList(ArrayList())
                    } else {
                        mOffScene = scene
                        adapter!!.setChoooseList(listOf(mOffScene!!.id))
                    }
                    updateTriggerSettingUI()
                }
            }
            // The choice is already stored on each tap, so closing with either button keeps it.
            // Only the second button also calls updateTriggerSettingUI.
            id_bt_pop_1.setOnClickListener { d.dismiss() }
            id_bt_pop_2.setOnClickListener {
                d.dismiss()
                updateTriggerSettingUI()
            }
            // The dialog handles the back key itself and consumes it. All other keys fall through
            // to default handling.
            d.setOnKeyListener(DialogInterface.OnKeyListener { dialogInterface, keyCode, event ->
                when (keyCode) {
                    KeyEvent.KEYCODE_BACK -> {
                        dialogInterface.dismiss()
                        true
                    }
                    else -> false
                }
            })
            d.show()
        } else {
            var d = DialogUtils.getDialog(
                    context, R.layout.ppw_piruniversal_scene_choice, DialogUtils.gravity, R.style.SchedulingSettingAnim,
                    ScreenUtils.widthPixels(context) - ScreenUtils.dp2px(context, 40f), ScreenUtils.heightPixels(context) / 3 * 2)
            var id_bt_pop_1: Button = d.findViewById(R.id.id_bt_pop_1)
            var id_bt_pop_2: Button = d.findViewById(R.id.id_bt_pop_2)
            setRadiusBoundBackgroundOnlyNormal(id_bt_pop_1, 2, R.color.ac_all_bt_bg_box_press_color, R.color.ac_all_bt_bg_inner_press_color)
            setRadiusBoundBackgroundOnlyNormal(id_bt_pop_2, 2, R.color.ac_all_bt_bg_box_press_color, R.color.ac_all_bt_bg_inner_press_color)
            var id_rcv = d.findViewById<View>(R.id.id_rcv) as RecyclerView
            val spanCount = (ScreenUtils.widthPixels(context) - ScreenUtils.dp2px(context, 40f) - ScreenUtils.dp2px(context, 34f)) / ScreenUtils.dp2px(context, 100f)
            id_rcv.setPadding(ScreenUtils.dp2px(context, 20f), ScreenUtils.dp2px(context, 15f), ScreenUtils.dp2px(context, 20f), ScreenUtils.dp2px(context, 15f))
            id_rcv.layoutManager = GridLayoutManager(context, spanCount)

            println(" 2 ===== : " + group.sceneList.size)

            sensorSceneChooseHasNAdapter = SensorSceneChooseHasNAdapter(context)
            // With no off-scene chosen, the list holds 0xFF rather than an id.
            sensorSceneChooseHasNAdapter!!.setChoooseList(
                    listOf(mOffScene?.id ?: 0xFF)
            )
            sensorSceneChooseHasNAdapter!!.setData(group.sceneList)
            id_rcv.adapter = sensorSceneChooseHasNAdapter
            OverScrollDecoratorHelper.setUpOverScroll(
                    id_rcv,
                    1);
            // Only the else branch changes state. It toggles mOffScene with the same three cases
            // as the first dialog and then calls updateTriggerSettingUI.
            sensorSceneChooseHasNAdapter!!.setItemClickListener { v, position ->
                val `object` = sensorSceneChooseHasNAdapter!!.getItem(position);
                val scene = `object` as Scene
                if (onOrOff == 1) { //如果是开，都上一种，

                } else {
                    if (mOffScene == null) {
                        mOffScene = scene
                        sensorSceneChooseHasNAdapter!!.setChoooseList(listOf(mOffScene!!.id))
                    } else if (scene === mOffScene) {// 相同的 就取消
                        mOffScene = null
                        sensorSceneChooseHasNAdapter!!.setChoooseList(ArrayList())
                    } else {
                        mOffScene = scene
                        sensorSceneChooseHasNAdapter!!.setChoooseList(listOf(mOffScene!!.id))
                    }
                    updateTriggerSettingUI()
                }
            }
            id_bt_pop_1.setOnClickListener { d.dismiss() }
            id_bt_pop_2.setOnClickListener {
                d.dismiss()
                updateTriggerSettingUI()
            }
            d.setOnKeyListener(DialogInterface.OnKeyListener { dialogInterface, keyCode, event ->
                when (keyCode) {
                    KeyEvent.KEYCODE_BACK -> {
                        dialogInterface.dismiss()
                        true
                    }
                    else -> false
                }
            })
            d.show()
        }
    }


    private fun updateTriggerSettingUI() {
        // hcl is a non-null val, so the elvis return is never taken.
        hcl ?: return
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent. The returned view is attached by the fragment framework, not
        // here.
        val view = inflater.inflate(R.layout.fm_pirgen2scenelayout, null, false)
        bigenscenebtn = view.findViewById(R.id.id_cv_beginscene_btn)

        initView() // 初始化
        return view
    }

    override fun onClick(v: View?) {
    }

}
