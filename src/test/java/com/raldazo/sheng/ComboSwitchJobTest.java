/*
 * Seeds a Kitchen room, logs in and opens the combo switch screen, then sets a scene twice: once
 * from the long-press settings screen and once from the tap dialog, both before the main save. The
 * simulated device's register 0xA5 and its control address are read after each step, so the test
 * shows which screen writes what and that the dialog's choice replaces the earlier one. Reopening
 * the switch then checks that scene mode is shown again.
 */
package com.raldazo.sheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;

import com.aurora.uk.ConnectControl.R;
import com.raldazo.sheng.model.df.DfComboSwitchSceneManager;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.raldazo.sheng.model.ui_sensor.comboswitch.ComboSwitchActivity;
import com.raldazo.sheng.model.ui_sensor.comboswitch.ComboSwitchSettingActivity;
import com.telink.bluetooth.light.SimulatedDevices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Combo switch (device 25, 0x21) with the saved room Kitchen: long-press its tile, switch to scene
 * mode, long-press Kitchen and pick "Dinner" (settings screen); tap Kitchen and pick "Reading" in
 * the scene dialog; save: the switch controls Kitchen, and its screen reopens in scene mode.
 */
@RunWith(RobolectricTestRunner.class)
public class ComboSwitchJobTest {

    @Test
    public void scenesAndRoomAreSavedToTheSwitch() {
        // The room is seeded before the host starts, so it is already there when the switch's room
        // list is filled.
        SavedRooms.kitchen();
        AppHost host = new AppHost();
        MainActivity main = host.walkToMain("Aurora", "1234", (n, v) -> { });
        ComboSwitchActivity combo = Accessories.open(host, main, 25, ComboSwitchActivity.class);
        host.run(3000);
        GridView rooms = combo.findViewById(R.id.id_gv_ac_pir_group);
        assertTrue(AppHost.visibleTexts(rooms).contains("All"));
        // Touching three quarters of the way across the toggle flips it to scene mode, which swaps
        // "All" for the saved rooms.
        Accessories.touch(combo.findViewById(R.id.id_tb_switch_choose), 0.75f, 0.5f);
        host.run(300);
        assertEquals(java.util.List.of("Kitchen", "Room2"), AppHost.visibleTexts(rooms));

        // The long-press listener is called directly, and position 0 is Kitchen.
        rooms.getOnItemLongClickListener().onItemLongClick(rooms, AppHost.item(rooms, 0), 0, 0);
        ComboSwitchSettingActivity setting = host.next(ComboSwitchSettingActivity.class, 3000);
        host.run(500);
        assertTrue(AppHost.tapText(setting.getWindow().getDecorView(), "Dinner"));
        setting.findViewById(R.id.id_bt_save).performClick();
        host.run(2500);
        assertTrue(setting.isFinishing());
        // The settings screen writes to the switch on its own save, before the main screen is
        // saved.
        assertEquals(2, SimulatedDevices.register(25, 0xA5)[1]);
        host.back(combo);

        rooms.performItemClick(AppHost.item(rooms, 0), 0, 0);
        host.run(500);
        DfComboSwitchSceneManager dialog = (DfComboSwitchSceneManager) combo.getSupportFragmentManager().getFragments().get(0);
        View content = dialog.getDialog().getWindow().getDecorView();
        assertTrue(AppHost.tapText(content, "Reading"));
        content.findViewById(R.id.id_bt_ok).performClick();
        host.run(500);
        byte[] scenes = SimulatedDevices.register(25, 0xA5);
        // The choice made in the dialog replaces the value that the Dinner pick wrote earlier.
        assertEquals(1, scenes[1]);
        assertEquals(0, scenes[2]);

        combo.findViewById(R.id.id_bt_save).performClick();
        host.run(2500);
        assertTrue(combo.isFinishing());
        assertEquals(0x8001, SimulatedDevices.controlAddress(25));

        ComboSwitchActivity reopened = Accessories.open(host, main, 25, ComboSwitchActivity.class);
        GridView shown = reopened.findViewById(R.id.id_gv_ac_pir_group);
        // The reopened screen must show the room list rather than "All", so the test polls until
        // the rooms appear.
        assertTrue(host.runUntil(() -> AppHost.visibleTexts(shown).equals(java.util.List.of("Kitchen", "Room2")), 3000));
    }
}
