/*
 * Runnable that calls loading_Dismiss on the HclDscJActivity it was constructed with, each time it
 * runs.
 */
package com.raldazo.sheng.model.ui_sensor.HclDsc;

class LoadingDismissTask implements Runnable{
    final HclDscJActivity activity;
    LoadingDismissTask(HclDscJActivity activity){
        this.activity=activity;
    }
    @Override
    public void run() {
        activity.loading_Dismiss();
    }
}
