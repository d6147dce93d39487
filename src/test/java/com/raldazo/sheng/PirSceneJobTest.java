/*
 * Tests the PIR-scene sensor with one saved room in place before the app starts, so
 * SavedRooms.kitchen() must run before AppHost is built. The select screen is reached straight
 * from the tile: its locator button flashes the sensor, and its scene button leads to the sensor
 * screen, whose room grid lists Kitchen. The motion scene is picked in a dialog and saved from the
 * group screen. The room is then chosen and saved from the sensor screen, and each step is checked
 * on simulated device 22.
 */
package com.raldazo.sheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.GridView;

import com.aurora.uk.ConnectControl.R;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.raldazo.sheng.model.ui_sensor.pirscene.PirSceneActivity;
import com.raldazo.sheng.model.ui_sensor.pirscene.PirSceneGroupActivity;
import com.raldazo.sheng.model.ui_sensor.pirscene.PirSceneSelectActivity;
import com.telink.bluetooth.light.SimulatedDevices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * PIR-scene sensor (device 22, 0x3A) with the saved room Kitchen: long-press its tile, flash it
 * (locator), choose "Scene", long-press Kitchen, pick "Reading" as the motion scene and save; then
 * choose Kitchen and save.
 */
@RunWith(RobolectricTestRunner.class)
public class PirSceneJobTest {

    @Test
    public void motionSceneAndRoomAreSavedToTheSensor() {
        SavedRooms.kitchen();
        AppHost host = new AppHost();
        MainActivity main = host.walkToMain("Aurora", "1234", (n, v) -> { });
        PirSceneSelectActivity select = Accessories.open(host, main, 22, PirSceneSelectActivity.class);
        host.run(500);
        // The sensor is off while its select screen is open, which makes the switch-on by the
        // locator visible.
        assertFalse(SimulatedDevices.isOn(22));
        select.findViewById(R.id.id_ll_locator_btn).performClick();
        host.run(4500);
        // The locator is checked by its exact command text in the simulator's sent log, after 4.5
        // s for the flash to run.
        assertTrue(SimulatedDevices.sent().contains("D0 0016 030303"));
        assertTrue(SimulatedDevices.isOn(22));

        select.findViewById(R.id.scenebtn).performClick();
        PirSceneActivity sensor = host.next(PirSceneActivity.class, 3000);
        host.run(3000);
        GridView rooms = sensor.findViewById(R.id.id_gv_ac_pir_group);
        assertTrue(AppHost.visibleTexts(rooms).contains("Kitchen"));
        rooms.getOnItemLongClickListener().onItemLongClick(rooms, AppHost.item(rooms, 0), 0, 0);
        PirSceneGroupActivity group = host.next(PirSceneGroupActivity.class, 3000);
        host.run(500);
        group.findViewById(R.id.id_cv_beginscene_btn).performClick();
        host.run(300);
        Dialog scenes = AppHost.shownDialog();
        // tapText returns false when no visible item shows "Reading", so the test fails here
        // rather than at the save.
        assertTrue(AppHost.tapText(scenes.getWindow().getDecorView(), "Reading"));
        scenes.findViewById(R.id.id_bt_pop_2).performClick();
        // After the dialog's second button confirms, the group screen must show the picked scene
        // before it is saved.
        assertTrue(AppHost.visibleTexts(group.getWindow().getDecorView()).contains("Reading"));
        group.findViewById(R.id.id_bt_save).performClick();
        host.run(2500);
        assertTrue(group.isFinishing());
        byte[] saved = SimulatedDevices.register(22, 0xA4);
        // Register 0xA4 is the one the other PIR tests read. Here bytes 1 and 9 carry the checked
        // values.
        assertEquals(1, saved[1]);
        assertEquals(5, saved[9]);

        host.back(sensor);
        rooms.performItemClick(AppHost.item(rooms, 0), 0, 0);
        sensor.findViewById(R.id.id_bt_save).performClick();
        host.run(2500);
        assertTrue(sensor.isFinishing());
        // With Kitchen chosen instead of "All", the expected control address is 0x8001 rather than
        // 0xFFFF.
        assertEquals(0x8001, SimulatedDevices.controlAddress(22));
    }
}
