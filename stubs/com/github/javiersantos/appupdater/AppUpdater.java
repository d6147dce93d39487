// Stand-in for javiersantos' AppUpdater (com.github.javiersantos.appupdater, not served by any
// registry): the update dialog builder. No store can be reached, so there is never an update to
// offer: the setters only chain, and start() shows nothing.
package com.github.javiersantos.appupdater;

import android.content.Context;

import com.github.javiersantos.appupdater.enums.UpdateFrom;

public class AppUpdater {

    /**
     * The context is dropped; the real builder keeps it to show its dialog.
     */
    public AppUpdater(Context context) {
    }

    public AppUpdater setUpdateFrom(UpdateFrom updateFrom) {
        return this;
    }

    public AppUpdater setContentOnUpdateAvailable(String content) {
        return this;
    }

    public AppUpdater setTitleOnUpdateAvailable(String title) {
        return this;
    }

    public AppUpdater setButtonUpdate(String text) {
        return this;
    }

    public AppUpdater setButtonDismiss(String text) {
        return this;
    }

    public AppUpdater setButtonDoNotShowAgain(String text) {
        return this;
    }

    public AppUpdater setCancelable(Boolean isDialogCancelable) {
        return this;
    }

    public void start() {
    }
}
