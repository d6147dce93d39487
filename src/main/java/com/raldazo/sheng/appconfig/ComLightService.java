/*
 * Extends the Telink light service with a static handle to the running instance, which is set in
 * onCreate and is null before that, and with a binder that returns this service.
 */
package com.raldazo.sheng.appconfig;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.telink.bluetooth.light.LightService;

public class ComLightService extends LightService {

    private static ComLightService instance;

    public static ComLightService getInstance() {
        return instance;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Creates a LocalBinder only once, then still returns the superclass result.
        if (v == null) {
            v = new LocalBinder();
        }
        return super.onBind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public class LocalBinder extends Binder {
        public ComLightService getService() {
            return ComLightService.this;
        }
    }
}
