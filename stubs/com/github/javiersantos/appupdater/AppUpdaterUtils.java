// Stand-in for javiersantos' AppUpdater (com.github.javiersantos.appupdater, not served by any
// registry): the update check. No store can be reached from here, so start() always reports
// NETWORK_NOT_AVAILABLE to the listener's onFailed and never reports an update.
package com.github.javiersantos.appupdater;

import android.content.Context;

import com.github.javiersantos.appupdater.enums.AppUpdaterError;
import com.github.javiersantos.appupdater.objects.Update;

public class AppUpdaterUtils {

    private UpdateListener updateListener;

    public AppUpdaterUtils(Context context) {
    }

    public AppUpdaterUtils withListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
        return this;
    }

    /**
     * Reports the failure at once, on the calling thread.
     */
    public void start() {
        if (updateListener != null) {
            // Real AppUpdaterUtils reports after an asynchronous check; here the listener runs
            // before start() returns.
            updateListener.onFailed(AppUpdaterError.NETWORK_NOT_AVAILABLE);
        }
    }

    public interface UpdateListener {
        void onSuccess(Update update, Boolean isUpdateAvailable);

        void onFailed(AppUpdaterError error);
    }
}
