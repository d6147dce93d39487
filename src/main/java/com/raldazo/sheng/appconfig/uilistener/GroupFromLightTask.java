/*
 * Runnable whose run method sends the get-group-from-light command through Command with the
 * argument 0xffff; the constructor only stores the given TimerTask.
 */
package com.raldazo.sheng.appconfig.uilistener;

import com.raldazo.sheng.appconfig.uicommand.Command;

class GroupFromLightTask implements Runnable {
    final java.util.TimerTask listener;

    GroupFromLightTask(java.util.TimerTask listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        //go to get group from light
        Command.setCommGetGroupFromLight(0xffff);
    }
}
