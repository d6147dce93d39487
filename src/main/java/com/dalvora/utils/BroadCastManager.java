/*
 * Holds one eagerly created shared instance with no state. Each method forwards to the given
 * Activity's registerReceiver, sendBroadcast or unregisterReceiver, so a receiver must be
 * unregistered through the same activity that registered it.
 */
package com.dalvora.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

public class BroadCastManager {

    private static BroadCastManager instance = new BroadCastManager();

    public static BroadCastManager getInstance() {
        return instance;
    }

    public void registerReceiver(Activity activity, BroadcastReceiver receiver, IntentFilter filter) {
        activity.registerReceiver(receiver, filter);
    }

    public void sendBroadCast(Activity activity, Intent intent) {
        activity.sendBroadcast(intent);
    }

    public void unregisterReceiver(Activity activity, BroadcastReceiver receiver) {
        activity.unregisterReceiver(receiver);
    }

}
