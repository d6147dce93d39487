/*
 * Walks the microphone branch of the music job: log in, pick all lights, choose Microphone, then
 * set the amplitude reported by the HostShadows.Microphone shadow. The test checks that the colour
 * sent to all lights follows the sound level, and that leaving the screen sends the closing
 * command. last finds the newest sent command with a given prefix.
 */
package com.raldazo.sheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.KeyEvent;

import com.aurora.uk.ConnectControl.R;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.raldazo.sheng.model.ui_music.MusicChooseActivity;
import com.raldazo.sheng.model.ui_music.VoiceActivity;
import com.telink.bluetooth.light.MeshSimulator;
import com.telink.bluetooth.light.SimulatedDevices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Music job, microphone branch: drawer "Music", all lights, "Microphone", the room gets louder, leave. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostShadows.Microphone.class)
public class MusicMicJobTest {

    @Test
    public void theMicrophoneLevelDrivesTheLightsUntilTheScreenIsLeft() {
        AppHost host = new AppHost();
        // Granted before the music screens open, as in the file branch.
        shadowOf(host.app).grantPermissions(Manifest.permission.MODIFY_AUDIO_SETTINGS);
        MainActivity main = host.walkToMain("Aurora", "1234", (n, v) -> { });

        AppHost.item(main.findViewById(R.id.id_gv_ac_main_menu), 3).performClick();
        MusicChooseActivity choose = host.next(MusicChooseActivity.class, 3000);
        // Five sixths of the tab strip's width selects the all-lights tab.
        Accessories.touch(choose.findViewById(R.id.id_tb_ac_music_choose), 5 / 6f, 0.5f);
        host.run(500);
        choose.findViewById(R.id.id_bt_save).performClick();
        assertTrue(AppHost.tapText(AppHost.shownDialog().getWindow().getDecorView(), "Microphone"));
        VoiceActivity voice = host.next(VoiceActivity.class, 3000);
        assertNotNull("the microphone screen did not open", voice);
        // Opening the microphone screen sends the same "D2 FFFF FE" that starting file playback
        // does.
        assertEquals("D2 FFFF FE", last("D2 "));

        // A quiet room (amplitude 100, 40 dB): steady (green); then a loud one (1000, 60 dB): rising (red).
        HostShadows.Microphone.amplitude = 100;
        assertTrue(host.runUntil(() -> "E2 FFFF 0400FF00".equals(last("E2 ")), 3000));
        HostShadows.Microphone.amplitude = 1000;
        // The screen must first show "60db", within 5000 ms, before the colour check.
        assertTrue(host.runUntil(() -> AppHost.visibleTexts(voice.getWindow().getDecorView()).contains("60db"), 5000));
        assertTrue(host.runUntil(() -> "E2 FFFF 04FF0000".equals(last("E2 ")), 5000));
        // Silence is set before checking the device, which after 500 ms must still report the red
        // from the loud sample.
        HostShadows.Microphone.amplitude = 0;
        host.run(500);
        assertTrue(MeshSimulator.describe("A4:C1:38:5A:10:03"), MeshSimulator.describe("A4:C1:38:5A:10:03").contains("color=FF0000"));

        voice.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNotNull(host.next(MusicChooseActivity.class, 3000));
        assertEquals("D2 FFFF FF", last("D2 "));
    }

    /** The last command sent with the prefix, or null. */
    private static String last(String prefix) {
        String found = null;
        // Keeps overwriting found on each match, so the newest matching command wins; null when
        // none matches.
        for (String command : SimulatedDevices.sent()) {
            if (command.startsWith(prefix)) found = command;
        }
        return found;
    }
}
