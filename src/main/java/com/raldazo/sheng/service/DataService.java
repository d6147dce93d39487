/*
 * Declares an Android service that does nothing else and refuses binding, since onBind always
 * returns null.
 */
package com.raldazo.sheng.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

public class DataService extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
