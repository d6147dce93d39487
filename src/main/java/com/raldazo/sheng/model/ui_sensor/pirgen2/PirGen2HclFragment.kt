/*
 * Shows a list of timed light settings, each row with an on/off switch, a brightness bar and a
 * color-temperature bar. The fragment inflates its layout, finds the ListView and attaches a
 * LvHclTimeAdapter created with a null list. The adapter binds each Hcl.TimeBarSet row and tags
 * every control with its row position, so the listeners can fetch the item again through getItem
 * and write the new value back into it. When the Hcl mode is 43, the temperature bar's 0–255
 * progress is converted to Kelvin between the low and high limits and shown in a bubble and a
 * label.
 */
package com.raldazo.sheng.model.ui_sensor.pirgen2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import com.aurora.uk.ConnectControl.R
import com.dalvora.adapter.gvlv.ComGvAdapter
import com.dalvora.adapter.gvlv.ComGvViewHolder
import com.dalvora.widget.s_switchbutton.SwitchButtonX
import com.raldazo.sheng.appconfig.uibase.BaseFragment
import com.raldazo.sheng.model.bean.light.Hcl
import com.sheng.lib.EasySeekBar

class PirGen2HclFragment : BaseFragment() {
    val mHeightTempProgress: Int =0
    val mLowTempProgress: Int = 0
   /**
    * Set in onCreateView; initView dereferences it with !!, so it must be assigned before initView
    * runs.
    */
   private var listView: ListView?=null
    val presetIndex =-1
    var tt:String? = "123"

    private var timeAdapter: LvHclTimeAdapter?=null


    private fun initView() {
        println(" $tt initview run === ")
        // The adapter starts with a null list, so the ListView shows no rows until data is given
        // to it.
        timeAdapter = LvHclTimeAdapter(activity, R.layout.adapter_item_hcm_setting_lv, null)
        listView!!.adapter = timeAdapter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fm_pirgen2hcllayout, null, false)!!
        listView =view.findViewById<ListView>(R.id.id_lv_ac_hcm_setting)
        // Called only after listView is found, because initView needs it to be non-null.
        initView()
        return view
    }

    class LvHclTimeAdapter(mContext: Context?, layoutId: Int, mDatas: List<Hcl.TimeBarSet>?) : ComGvAdapter<Hcl.TimeBarSet>(mContext, layoutId, mDatas) {

        var mHeightTempProgress:Int? =0
        var mLowTempProgress:Int? =0
        /**
         * Points to this adapter; the row listeners use it to fetch the item at a control's tag
         * position.
         */
        var adapterTimeSet: LvHclTimeAdapter? =this
        val mHcl = Hcl()

        /**
         * Called for each row as it is bound, so values are rebound and listeners are replaced
         * every time a view is recycled.
         */
        override fun convert(viewHolder: ComGvViewHolder, item: Hcl.TimeBarSet, position: Int) {
            viewHolder.setText(R.id.id_tv_adapter_hcm_showtime, item.timeShow)
            val sbx = viewHolder.getView(R.id.id_sb_adapter_hcm) as SwitchButtonX
            val tvLumText = viewHolder.getView(R.id.id_tv_adapter_hcm_lum) as TextView
            val tvTempText = viewHolder.getView(R.id.id_tv_adapter_hcm_temp) as TextView
            val esbLum = viewHolder.getView(R.id.id_esb_adapter_hcm_lum) as EasySeekBar
            val esbTemp = viewHolder.getView(R.id.id_esb_adapter_hcm_temp) as EasySeekBar



        //模式43下，气泡显示换算后的色温
            if (mHcl.mode == 43) {
                // Applies the same conversion as the label below to the live progress while
                // dragging. With high 6500 and low 2700: step = ceil(3800 / 255) = 15, so progress
                // 100 gives 4200K, while progress 255 gives 6525, which is clamped to 6500K.
                esbTemp.setBubbleViewHelper { progressTemp ->
                    val realTemp = (mHeightTempProgress!! - mLowTempProgress!!) * 1f / 255
                    var tmpTemp = if (Math.ceil(realTemp.toDouble()).toInt() * progressTemp + mLowTempProgress!! > mHeightTempProgress!!) {
                        mHeightTempProgress!!
                    } else {
                        if (Math.ceil(realTemp.toDouble()).toInt() * progressTemp + mLowTempProgress!! < mLowTempProgress!!) {
                            mLowTempProgress!!
                        } else {
                            Math.ceil(realTemp.toDouble()).toInt() * progressTemp + mLowTempProgress!!
                        }
                    }
                    // Drops the ones digit so the shown value rounds down to a multiple of 10,
                    // e.g. 4215 becomes 4210.
                    val tempUnit = tmpTemp % 10
                    tmpTemp = if (tempUnit != 0) tmpTemp - tempUnit else tmpTemp
                    tmpTemp.toString() + "K"
                }
            }
            // Both labels are hidden by default and made visible only in mode 43 below.
            tvLumText.setVisibility(View.GONE)
            tvTempText.setVisibility(View.GONE)
            esbTemp.setShowBubble(true)
            // The position tags let the listeners work out which item a recycled control belongs
            // to.
            sbx.setTag(position)
            esbLum.setTag(position)
            esbTemp.setTag(position)
            sbx.setBackColor(viewHolder.convertView.resources.getColorStateList(R.drawable.xml_all_sbx_bg))
            sbx.isChecked = item.isEnable

            if (mHcl.mode == 43) {
                esbTemp.setShowBubble(true)
                //换算实际色温，取整到10K
                val realTemp = (mHeightTempProgress!! - mLowTempProgress!!) * 1f / 255
                // The result is clamped to the range from low to high; the lower bound only takes
                // effect if step times barTempSet is negative.
                val tmpTemp = if (Math.ceil(realTemp.toDouble()).toInt() * item.barTempSet + mLowTempProgress!! > mHeightTempProgress!!) {
                    mHeightTempProgress!!
                } else {
                    if (Math.ceil(realTemp.toDouble()).toInt() * item.barTempSet + mLowTempProgress!! < mLowTempProgress!!) {
                        mLowTempProgress!!
                    } else {
                        Math.ceil(realTemp.toDouble()).toInt() * item.barTempSet + mLowTempProgress!!
                    }
                }
                val tempUnit = tmpTemp % 10
                val tempShow = if (tempUnit != 0) tmpTemp - tempUnit else tmpTemp

                tvLumText.visibility = View.VISIBLE
                tvTempText.visibility = View.VISIBLE
                tvLumText.text = item.barLumSet.toString() + "%"
                tvTempText.text = "" + tempShow + "K"
            } else {
                esbTemp.setShowBubble(false)
            }
            esbLum.setProgress(item.barLumSet)
            esbTemp.setProgress(item.barTempSet)

            esbLum.setSeekBarProgressListener(object : EasySeekBar.OnSeekBarProgressChangeListener {
                override fun onProgressStop(easySeekBar: EasySeekBar, mProgress: Float) {

                    val intTag = easySeekBar.tag as Int
                    // Only the final position on release is stored, truncated to Int;
                    // notifyDataSetChanged then rebinds the rows so the labels show the new value.
                    val timeAdapterBarSet = adapterTimeSet!!.getItem(intTag) as Hcl.TimeBarSet
                    timeAdapterBarSet.barLumSet = mProgress.toInt()
                    notifyDataSetChanged()
                }

                override fun onProgressChange(easySeekBar: EasySeekBar, mProgress: Float) {}
                override fun onProgressStart(easySeekBar: EasySeekBar, mProgress: Float) {}

            })
            esbTemp.setSeekBarProgressListener(object : EasySeekBar.OnSeekBarProgressChangeListener {
                override fun onProgressStop(easySeekBar: EasySeekBar, mProgress: Float) {

                    val intTag = easySeekBar.tag as Int
                    val timeAdapterBarSet = adapterTimeSet!!.getItem(intTag) as Hcl.TimeBarSet
                    timeAdapterBarSet.barTempSet = mProgress.toInt()
                    notifyDataSetChanged()
                }

                override fun onProgressChange(easySeekBar: EasySeekBar, mProgress: Float) {}
                override fun onProgressStart(easySeekBar: EasySeekBar, mProgress: Float) {}

            })
            // Writes the switch state into the item at the tagged position; unlike the seek bars,
            // it does not trigger a rebind.
            sbx.setOnCheckedChangeListener { buttonView, isChecked ->
                val intTag = buttonView.tag as Int
                val timeAdapterBarSet = adapterTimeSet!!.getItem(intTag) as Hcl.TimeBarSet
                timeAdapterBarSet.isEnable = isChecked
            }
        }
    }



}
