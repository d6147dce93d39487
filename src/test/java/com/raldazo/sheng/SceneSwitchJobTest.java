/*
 * Configures a scene switch in two steps against the simulated devices. First, scenes of a room
 * are saved through the setting screen into the switch's register 0xA5. Then the room itself is
 * saved as the switch's control address. SavedRooms.kitchen runs before the AppHost is built so
 * that Kitchen is among the rooms the grid shows. The room save is first tried with no room
 * chosen, to show that it is refused.
 */
package com.raldazo.sheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.aurora.uk.ConnectControl.R;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.raldazo.sheng.model.ui_sensor.sceneswitch.SceneSwitchActivity;
import com.raldazo.sheng.model.ui_sensor.sceneswitch.SceneSwitchSettingActivity;
import com.telink.bluetooth.light.SimulatedDevices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Scene switch (device 26, 0x22) with the saved room Kitchen: long-press its tile, long-press
 * Kitchen, check "Dinner" and "Reading" and save (the switch gets them in grid order); then choose
 * Kitchen (saving without a room is refused) and save.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneSwitchJobTest {

    @Test
    public void scenesAndRoomAreSavedToTheSwitch() {
        // Runs before new AppHost(), so Kitchen (0x8001) is already stored when the main screen
        // loads.
        SavedRooms.kitchen();
        AppHost host = new AppHost();
        MainActivity main = host.walkToMain("Aurora", "1234", (n, v) -> { });
        SceneSwitchActivity sceneSwitch = Accessories.open(host, main, 26, SceneSwitchActivity.class);
        host.run(3000);
        GridView rooms = sceneSwitch.findViewById(R.id.id_gv_ac_pir_group);
        // Kitchen comes first, so position 0 below is always the saved room.
        assertEquals(List.of("Kitchen", "Room2"), AppHost.visibleTexts(rooms));

        rooms.getOnItemLongClickListener().onItemLongClick(rooms, AppHost.item(rooms, 0), 0, 0);
        SceneSwitchSettingActivity setting = host.next(SceneSwitchSettingActivity.class, 3000);
        host.run(500);
        assertTrue(AppHost.tapText(setting.getWindow().getDecorView(), "Dinner"));
        host.run(100);
        assertTrue(AppHost.tapText(setting.getWindow().getDecorView(), "Reading"));
        setting.findViewById(R.id.id_bt_save).performClick();
        host.run(2500);
        assertTrue(setting.isFinishing());
        byte[] scenes = SimulatedDevices.register(26, 0xA5);
        // Byte 1 holds scene 1 (Reading) and byte 2 holds scene 2 (Dinner): the order follows the
        // grid, not the taps, which picked Dinner first.
        assertEquals(1, scenes[1]);
        assertEquals(2, scenes[2]);

        host.back(sceneSwitch);
        sceneSwitch.findViewById(R.id.id_bt_save).performClick();
        host.run(2500);
        // The screen is still open and the control address is still 0, so the save with no room
        // chosen was refused.
        assertFalse(sceneSwitch.isFinishing());
        assertEquals(0, SimulatedDevices.controlAddress(26));
        // Choosing Kitchen at position 0 lets the next save through; 0x8001 is the mesh address
        // SavedRooms gave it.
        rooms.performItemClick(AppHost.item(rooms, 0), 0, 0);
        sceneSwitch.findViewById(R.id.id_bt_save).performClick();
        host.run(2500);
        assertTrue(sceneSwitch.isFinishing());
        assertEquals(0x8001, SimulatedDevices.controlAddress(26));
    }
}
