/*
 * Hands each collection-widget request a SceneWidget factory built from the application context
 * and the request's intent.
 */
package com.raldazo.sheng.widget

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.widget.RemoteViewsService

class RemoteServiceWidgetSceneAdapter : RemoteViewsService() {
    override fun onGetViewFactory(intent: Intent?): RemoteViewsFactory {
        // The `!!` throws if no intent is supplied.
        val appWidgetId = intent!!.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
        return SceneWidget(applicationContext, intent)
    }
}
