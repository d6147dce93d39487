/*
 * Runs on the activity's handler once the export delay ends. It shows the success message, then
 * schedules QrCodeShowTask one second later with the same share URL.
 */
package com.raldazo.sheng.model.ui_sensor.hcl;

import com.aurora.uk.ConnectControl.R;

class ExportFinishTask implements Runnable {
    final PirHclSettingActivity activity;
    final String shareUrl;

    ExportFinishTask(PirHclSettingActivity activity, String shareUrl) {
        this.activity = activity;
        this.shareUrl = shareUrl;
    }

    @Override
    public void run() {
        activity.loading_DismissWithSuccess(activity.getString(R.string.loading_ac_assessories_set_data_success));
        activity.handler.postDelayed(new QrCodeShowTask(this), 1000);
    }
}
