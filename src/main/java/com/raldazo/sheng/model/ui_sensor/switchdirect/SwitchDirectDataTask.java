/*
 * Runnable that dismisses the activity's loading indicator with a success message and then, only
 * when the activity's sensorType is 53, passes its meshAddress to
 * Command.setCommReadSceneSwitch8Info.
 */
package com.raldazo.sheng.model.ui_sensor.switchdirect;

import com.aurora.uk.ConnectControl.R;
import com.raldazo.sheng.appconfig.uicommand.Command;

class SwitchDirectDataTask implements Runnable {
    final SwitchDirectActivity activity;

    SwitchDirectDataTask(SwitchDirectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loading_DismissWithSuccess(activity.getString(R.string.loading_ac_assessories_get_data_success));
        if (activity.sensorType == 53) {
            Command.setCommReadSceneSwitch8Info(activity.meshAddress);
        }
    }
}
