/*
 * Sends the music-stop command, with 1000 as its second argument, to the mesh address of the
 * VoiceActivity it holds.
 */
package com.raldazo.sheng.model.ui_music;

import com.raldazo.sheng.appconfig.uicommand.Command;

class StopMusicTask implements Runnable {

    final VoiceActivity activity;

    StopMusicTask(VoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Command.setCommMusicStop(activity.meshAddress, 1000);
    }
}
