/*
 * Runs one test in three phases on one host. It sets the switch's scene through the setting
 * screen, sets its room through the direct screen, then reopens both and checks the values read
 * back. After each save it checks the simulated device: byte 1 of register 0xA5 and the control
 * address.
 */
package com.raldazo.sheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;

import com.aurora.uk.ConnectControl.R;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.raldazo.sheng.model.ui_sensor.switchdirect.SwitchDirectActivity;
import com.raldazo.sheng.model.ui_sensor.switchdirect.SwitchDirectSettingActivity;
import com.telink.bluetooth.light.SimulatedDevices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Direct switch (device 27, 0x2D) with the saved room Kitchen: long-press its tile, long-press
 * Kitchen, check "Dinner" and save; choose Kitchen and save. Opened again, the screen reads back
 * Kitchen and lists the switch's scene first.
 */
@RunWith(RobolectricTestRunner.class)
public class SwitchDirectJobTest {

    @Test
    public void sceneAndRoomAreSavedToTheSwitchAndReadBack() {
        // Seeds the saved room Kitchen before the app starts, so it is item 0 of the room grid.
        SavedRooms.kitchen();
        AppHost host = new AppHost();
        MainActivity main = host.walkToMain("Aurora", "1234", (n, v) -> { });
        SwitchDirectActivity direct = Accessories.open(host, main, 27, SwitchDirectActivity.class);
        host.run(3000);
        GridView rooms = direct.findViewById(R.id.id_gv_ac_pir_group);
        // The long-press listener is called directly with position 0 and id 0, just as a long
        // click on the first room would.
        rooms.getOnItemLongClickListener().onItemLongClick(rooms, AppHost.item(rooms, 0), 0, 0);
        SwitchDirectSettingActivity setting = host.next(SwitchDirectSettingActivity.class, 3000);
        host.run(500);
        // Before any choice the scenes are listed as Reading then Dinner.
        assertEquals(List.of("Reading", "Dinner"), AppHost.visibleTexts(setting.findViewById(R.id.id_gv_ac_scene_switch_setting)));
        assertTrue(AppHost.tapText(setting.getWindow().getDecorView(), "Dinner"));
        setting.findViewById(R.id.id_bt_save).performClick();
        host.run(2500);
        assertTrue(setting.isFinishing());
        // After Dinner is chosen, byte 1 of register 0xA5 on device 27 must read 2.
        assertEquals(2, SimulatedDevices.register(27, 0xA5)[1]);

        // Back on the direct screen, the rooms grid fetched earlier is still that screen's grid.
        host.back(direct);
        rooms.performItemClick(AppHost.item(rooms, 0), 0, 0);
        direct.findViewById(R.id.id_bt_save).performClick();
        host.run(2500);
        assertTrue(direct.isFinishing());
        // Kitchen is room 0x8001, so choosing it sets that control address.
        assertEquals(0x8001, SimulatedDevices.controlAddress(27));

        host.back(main);
        host.run(2000);
        SwitchDirectActivity again = Accessories.open(host, main, 27, SwitchDirectActivity.class);
        host.run(3000);
        GridView shown = again.findViewById(R.id.id_gv_ac_pir_group);
        // The choose mark on item 0 shows that the saved room Kitchen was read back from the
        // switch.
        assertEquals(View.VISIBLE, AppHost.item(shown, 0).findViewById(R.id.id_iv_adapter_com_choose).getVisibility());
        shown.getOnItemLongClickListener().onItemLongClick(shown, AppHost.item(shown, 0), 0, 0);
        SwitchDirectSettingActivity reread = host.next(SwitchDirectSettingActivity.class, 3000);
        host.run(500);
        // The order is now reversed: the switch's stored scene, Dinner, comes first.
        assertEquals(List.of("Dinner", "Reading"), AppHost.visibleTexts(reread.findViewById(R.id.id_gv_ac_scene_switch_setting)));
    }
}
