/*
 * Receives broadcasts and takes no action on any context or intent it is given.
 */
package com.raldazo.sheng.widget

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class ExampleAppWidgetProvider : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
    }
}
