/*
 * Walks the music screen's file branch end to end against simulated lights. It logs in, loads one
 * stored track into the music list, and checks that the choice screen refuses the room tab until a
 * room is picked. It then opens the music file screen and plays the track. Capture data fed
 * through the visualizer's shadow must raise the lights to red, and Back must stop playback. Every
 * check on sent mesh commands goes through last, which reads SimulatedDevices.sent() for the
 * newest command with a given prefix.
 */
package com.raldazo.sheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.media.audiofx.Visualizer;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.aurora.uk.ConnectControl.R;
import com.raldazo.sheng.appconfig.AppCache;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.raldazo.sheng.model.ui_music.MusicActivity;
import com.raldazo.sheng.model.ui_music.MusicChooseActivity;
import com.telink.bluetooth.light.MeshSimulator;
import com.telink.bluetooth.light.SimulatedDevices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;

/** Music job, file branch: drawer "Music", all lights, "Music file", play a track, leave. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostShadows.AudioEffects.class)
public class MusicFileJobTest {

    @Test
    public void aPlayingTrackDrivesTheLightsUntilTheScreenIsLeft() throws Exception {
        AppHost host = new AppHost();
        // Granted before any screen opens, so the music screen already holds MODIFY_AUDIO_SETTINGS
        // when it sets up its visualizer.
        shadowOf(host.app).grantPermissions(Manifest.permission.MODIFY_AUDIO_SETTINGS);
        // Registers HostShadows.MediaStoreProvider under the MediaStore authority, so media
        // queries resolve to it; its TRACK is the single track the music list must end up holding.
        Robolectric.setupContentProvider(HostShadows.MediaStoreProvider.class, MediaStore.AUTHORITY);
        // MediaInfo(180000, 0) gives the track a 180000 ms (three minute) duration and no
        // preparation delay, so playback can start as soon as the track is tapped.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(HostShadows.MediaStoreProvider.TRACK), new ShadowMediaPlayer.MediaInfo(180000, 0));
        MainActivity main = host.walkToMain("Aurora", "1234", (n, v) -> { });
        // The music service is made fresh after login, and its list must hold exactly one entry
        // within 3000 ms before the menu is used.
        host.freshMusicService();
        assertTrue(host.runUntil(() -> AppCache.getInstance().getMusicList().size() == 1, 3000));

        // Item 3 of the main menu grid opens the music choice screen.
        AppHost.item(main.findViewById(R.id.id_gv_ac_main_menu), 3).performClick();
        MusicChooseActivity choose = host.next(MusicChooseActivity.class, 3000);
        // The room tab with no room picked asks for one instead of offering the music choice.
        Accessories.touch(choose.findViewById(R.id.id_tb_ac_music_choose), 1 / 2f, 0.5f);
        host.run(500);
        choose.findViewById(R.id.id_bt_save).performClick();
        host.run(100);
        assertNull(AppHost.shownDialog());
        assertEquals(choose.getString(R.string.selectadressinfotip), ShadowToast.getTextOfLatestToast());
        // A touch at five sixths of the tab strip's width and at mid-height selects the all-lights
        // tab, which the info text below confirms.
        Accessories.touch(choose.findViewById(R.id.id_tb_ac_music_choose), 5 / 6f, 0.5f);
        host.run(500);
        assertEquals("All lights follow the music", ((TextView) choose.findViewById(R.id.id_tv_ac_music_choose_info)).getText().toString());
        choose.findViewById(R.id.id_bt_save).performClick();
        assertTrue(AppHost.tapText(AppHost.shownDialog().getWindow().getDecorView(), "Music file"));
        MusicActivity music = host.next(MusicActivity.class, 3000);
        assertNotNull("the music file screen did not open", music);
        assertTrue(AppHost.visibleTexts(music.getWindow().getDecorView()).contains("Evening"));

        ListView tracks = music.findViewById(R.id.id_lv_ac_music);
        // The first row is the only track, played with position 0 and id 0.
        tracks.performItemClick(AppHost.item(tracks, 0), 0, 0);
        host.run(1500);
        // Starting playback must leave "D2 FFFF FE" as the newest D2 command; last only looks at
        // the newest match, so earlier D2 commands do not affect this check.
        assertEquals("D2 FFFF FE", last("D2 "));
        assertTrue(AppCache.getInstance().getMusicService().isPlaying());

        // The sound gets louder: the lights get the "rising" level (red), one capture behind the sound.
        java.lang.reflect.Field field = MusicActivity.class.getDeclaredField("visualizer");
        // visualizer is a private field of MusicActivity, so reflection is the only way to reach
        // the instance whose shadow supplies capture data.
        field.setAccessible(true);
        ShadowVisualizer capture = Shadow.extract((Visualizer) field.get(music));
        // A one-element array lets the anonymous source read a level that the test changes later;
        // a plain local would have to stay effectively final.
        byte[] level = {0};
        capture.setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getWaveForm(byte[] waveform) {
                Arrays.fill(waveform, level[0]);
                return Visualizer.SUCCESS;
            }
        });
        // The first capture at level 0 sets a quiet baseline. The level then jumps to 120 and two
        // more captures follow, 350 ms apart, so a change that shows one capture late still
        // arrives.
        capture.triggerDataCapture();
        level[0] = 120;
        for (int i = 0; i < 2; i++) {
            host.run(350);
            capture.triggerDataCapture();
        }
        // Waits up to 3000 ms for the newest E2 command to end in FF0000, the same colour the mesh
        // simulator must then report for the device below.
        assertTrue(host.runUntil(() -> "E2 FFFF 04FF0000".equals(last("E2 ")), 3000));
        host.run(500);
        assertTrue(MeshSimulator.describe("A4:C1:38:5A:10:01"), MeshSimulator.describe("A4:C1:38:5A:10:01").contains("color=FF0000"));

        // Back must return to the choice screen, send "D2 FFFF FF" and stop playback.
        music.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNotNull(host.next(MusicChooseActivity.class, 3000));
        assertEquals("D2 FFFF FF", last("D2 "));
        assertTrue(!AppCache.getInstance().getMusicService().isPlaying());
    }

    /** The last command sent with the prefix, or null. */
    private static String last(String prefix) {
        String found = null;
        // Every sent command is scanned in order and found is overwritten on each match, so the
        // result is the latest match; it stays null when no command starts with the prefix.
        for (String command : SimulatedDevices.sent()) {
            if (command.startsWith(prefix)) found = command;
        }
        return found;
    }
}
