/*
 * Runs when an export's wait ends: shows the success message on the activity's loading indicator,
 * then one second later posts QrCodeRunnable to draw the exported string as a QR code.
 */
package com.raldazo.sheng.model.ui_sensor.pirgen2helan;

import com.aurora.uk.ConnectControl.R;

class ExportFinishRunnable implements Runnable{
    final PirGen2HeLanHclSettingActivity activity;
    final String url;
    ExportFinishRunnable(PirGen2HeLanHclSettingActivity activity, String url){
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        activity.loading_DismissWithSuccess(activity.getString(R.string.loading_ac_assessories_set_data_success));
        activity.handler.postDelayed(new QrCodeRunnable(this), 1000);
    }
}
