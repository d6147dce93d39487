/*
 * Ends the export wait by dismissing the activity's loading overlay as a success. One second later
 * it posts a ShowQrRunnable that draws the stored URL as a QR code.
 */
package com.raldazo.sheng.model.ui_sensor.hcl;

import com.aurora.uk.ConnectControl.R;

class ExportRunnable implements Runnable {
    String url;
    HclSettingActivity activity;

    ExportRunnable(HclSettingActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        activity.loading_DismissWithSuccess(activity.getString(R.string.loading_ac_assessories_set_data_success));
        activity.handler.postDelayed(new ShowQrRunnable(this),1000);

    }
}
