/*
 * Turns the first Group's scene list into name and icon maps and serves them as widget cells. Each
 * cell carries a click fill-in holding its position. The init block stores the context and intent.
 * onCreate and onDataSetChanged both rebuild glist, slist and data through getscenelistinfo.
 * getCount and getViewAt read only those fields, so their answers reflect the last rebuild.
 */
package com.raldazo.sheng.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import com.aurora.uk.ConnectControl.R
import com.dalvora.utils.ResourcesUtils
import com.raldazo.sheng.model.bean.light.Group
import com.raldazo.sheng.model.bean.light.Groups
import com.raldazo.sheng.model.bean.light.Scene

/**
 * Serves the scenes of the first group as widget cells; every cell gets a fresh RemoteViews.
 */
class SceneWidget internal constructor(applicationContext: Context?, intent: Intent?) : RemoteViewsService.RemoteViewsFactory {
    override fun onCreate() {
        // The widget id read here is later returned as the id of every item.
        appWidgetId = intent!!.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
        getscenelistinfo()
    }

    fun getscenelistinfo() {
        glist = Groups.getInstance().get()
        // slist is reset before each rebuild. An empty group list throws at index 0, which is
        // caught below, so slist stays null and getCount returns 0, while data keeps its previous
        // contents.
        slist = null
        if (glist != null) {
            try {
                slist = glist!![0].sceneList
                println(TAG + " glist === " + glist!!.size + " slist ==== " + slist!!.size)
                data = ArrayList<HashMap<String, Any>>()
                // The range 0..size−1 visits each index once, and an empty scene list gives an
                // empty range.
                for (i in 0..(slist as MutableList<Scene>?)!!.size - 1) {
                    val item = HashMap<String, Any>()
                    item["IMAGE_ITEM"] = (slist as MutableList<Scene>?)!![i].icon
                    item["TEXT_ITEM"] = (slist as MutableList<Scene>?)!![i].name
                    data!!.add(item)
                }
            } catch (e: Exception) {
                println(TAG + " E ==== " + e)
            }
        }
    }

    override fun onDataSetChanged() {
        getscenelistinfo()
    }
    override fun onDestroy() {}
    /**
     * A positive count is returned only when both glist and slist are non-null; in every other
     * case the count is 0.
     */
    override fun getCount(): Int {
        println(" " + TAG + " try in === ")
        if (glist != null) {
            println(" " + TAG + " GLIST != NULL === ")
            if (slist != null) {
                println(" " + TAG + " slist!!.size === ")
                return slist!!.size
            } else {
                println(" " + TAG + " else 1 === ")
            }
        }
        println(" " + TAG + " 0 === ")
        return 0
    }

    /**
     * Every position gets a new RemoteViews; each call sets its text, icon and click fill-in before
     * returning it.
     */
    override fun getViewAt(position: Int): RemoteViews {
        remoteviews = RemoteViews(context!!.packageName, R.layout.test_adapter_item_com_gv_scene)
        if (data != null) {
            val item = data!![position]
            remoteviews!!.setTextViewText(R.id.id_tv_adapter_com, item["TEXT_ITEM"] as String?)
            remoteviews!!.setImageViewResource(R.id.id_iv_test_adapter_img, ResourcesUtils.getDrawableId(context, item["IMAGE_ITEM"] as String?))
            val isSelect = slist!![position].isChoose
            val iconIntent = Intent()
            println("$TAG COLLECTION_VIEW_EXTRA = com.raldazo.sheng.widget.BroadcaseWodget.COLLECTION_VIEW_EXTRA")
            // When a cell is clicked, the platform merges this intent, with its position extra,
            // into the collection's pending-intent template.
            iconIntent.putExtra("com.raldazo.sheng.widget.BroadcaseWodget.COLLECTION_VIEW_EXTRA", position)
            remoteviews!!.setOnClickFillInIntent(R.id.id_rl_test_adapter_item_scenebtn, iconIntent)
        }
        // If data is null, a blank layout without text, icon or click fill-in is returned.
        return remoteviews!!
    }

    override fun getLoadingView(): RemoteViews? {
        return null
    }

    override fun getViewTypeCount(): Int {
        return 1
    }

    override fun getItemId(i: Int): Long {
        // Every position reports the same id, the widget id read in onCreate.
        return appWidgetId.toLong()
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    private var appWidgetId = 0
    var glist: List<Group>? = null
    var slist: List<Scene>? = null
    var context: Context?
    var remoteviews: RemoteViews?
    var intent: Intent?
    var data: ArrayList<HashMap<String, Any>>? = null
    val TAG = "RemoteServiceWidgetSceneAdapter === "

    /**
     * This runs after the property initializers, so context, the initial RemoteViews and intent are
     * set before onCreate reads intent.
     */
    init {
        this.context = applicationContext
        remoteviews = RemoteViews(this.context!!.packageName, R.layout.test_adapter_item_com_gv_scene)
        this.intent = intent
    }
}
