/*
 * A process-wide singleton, reached through ourIntstance. It launches DataServiceActivity from any
 * Context using NEW_TASK and CLEAR_TOP, can finish a weakly held instance of that activity, and
 * can register a BgReceiver for screen-on broadcasts.
 */
package com.raldazo.sheng.service

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import java.lang.ref.WeakReference

class DataServiceManager  {

     /**
      * Held weakly so the manager does not keep a destroyed activity alive.
      * finisDataServiceActivity does nothing once the reference has been cleared.
      */
     var reference : WeakReference<DataServiceActivity>? = null
     var bgReceiver: BgReceiver? = null
     var TAG:String = " DataServiceManager === "
     fun finisDataServiceActivity(){
        if (reference != null) {
            if (reference?.get()!=null) {
                val  activity = reference?.get() as Activity
                activity.finish()
            }
        }
    }

    /**
     * Each call creates a new BgReceiver and overwrites the field. The filter holds only
     * ACTION_SCREEN_ON.
     */
    fun rigisterReciver(c: Context){
        bgReceiver = BgReceiver()
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_SCREEN_ON)
        c.registerReceiver(bgReceiver,filter)


    }


    /**
     * NEW_TASK lets a non-Activity Context such as a receiver start the activity. CLEAR_TOP reuses
     * an existing instance at the top of the stack.
     */
    fun setDataServiceActivity(c: Context){
        val intent = Intent()
        intent.setClass(c,DataServiceActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        //打开界面
        c.startActivity(intent)
        println(" $TAG setDataServiceActivity === ")
    }

    fun setwDataServiceActivity(ac : DataServiceActivity){
        reference = WeakReference<DataServiceActivity>(ac)
    }

    companion object {
          val ourIntstance = DataServiceManager()
    }



}
