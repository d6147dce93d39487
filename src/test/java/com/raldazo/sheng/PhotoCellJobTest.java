/*
 * Sets the two switching lux levels of photocell 45 and reads them back. The test also saves the
 * All room to it. Saving with an empty field must keep the screen open and write nothing. Valid
 * levels must land as big-endian pairs in register 0xB4 of device 45, and a reopened settings
 * screen must show them again. Choosing All and saving must set the control address to 0xFFFF.
 */
package com.raldazo.sheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.GridView;

import com.aurora.uk.ConnectControl.R;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.raldazo.sheng.model.ui_sensor.PhotoCell.PhotoChellActivity;
import com.raldazo.sheng.model.ui_sensor.PhotoCell.PhotoChellSettingActivity;
import com.telink.bluetooth.light.SimulatedDevices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Photocell (device 45, 0x3F): long-press its tile, long-press "All", type the switching lux
 * levels and save; opened again, the settings screen reads them back from the photocell. Then
 * "All" is chosen and saved on the first screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoCellJobTest {

    @Test
    public void luxLevelsAndRoomAreSavedToThePhotocell() {
        AppHost host = new AppHost();
        MainActivity main = host.walkToMain("Aurora", "1234", (n, v) -> { });
        // Accessories.open starts the photocell's screen from its tile on the main screen.
        PhotoChellActivity cell = Accessories.open(host, main, 45, PhotoChellActivity.class);
        host.run(3000);
        assertTrue(AppHost.visibleTexts(cell.getWindow().getDecorView()).contains("PC45"));
        GridView rooms = cell.findViewById(R.id.id_gv_ac_pir_group);
        // The long-click listener is called directly with the first tile, All, instead of
        // simulating a press.
        rooms.getOnItemLongClickListener().onItemLongClick(rooms, rooms.getChildAt(0), 0, 0);
        PhotoChellSettingActivity setting = host.next(PhotoChellSettingActivity.class, 3000);
        host.run(3000);
        ((EditText) setting.findViewById(R.id.id_et_ac_photocell_setting_luxopeninput)).setText("");
        setting.findViewById(R.id.id_bt_save).performClick();
        host.run(1500);
        // With an empty field, saving keeps the screen open, and register 0xB4 of device 45 stays
        // null.
        assertFalse(setting.isFinishing());
        assertNull(SimulatedDevices.register(45, 0xB4));
        ((EditText) setting.findViewById(R.id.id_et_ac_photocell_setting_luxopeninput)).setText("120");
        ((EditText) setting.findViewById(R.id.id_et_ac_photocell_setting_luxclosinput)).setText("300");
        setting.findViewById(R.id.id_bt_save).performClick();
        host.run(1500);
        assertTrue(setting.isFinishing());
        // Each level is two big-endian bytes, open in bytes 1 and 2 and close in bytes 3 and 4;
        // for example 120 is 0x00, 0x78 and 300 is 0x01, 0x2C.
        byte[] saved = SimulatedDevices.register(45, 0xB4);
        assertEquals(120, (saved[1] & 0xFF) << 8 | (saved[2] & 0xFF));
        assertEquals(300, (saved[3] & 0xFF) << 8 | (saved[4] & 0xFF));

        // The settings screen is opened again and must fill both fields from the photocell after
        // 3000 ms.
        rooms.getOnItemLongClickListener().onItemLongClick(rooms, rooms.getChildAt(0), 0, 0);
        setting = host.next(PhotoChellSettingActivity.class, 3000);
        host.run(3000);
        assertEquals("120", ((EditText) setting.findViewById(R.id.id_et_ac_photocell_setting_luxopeninput)).getText().toString());
        assertEquals("300", ((EditText) setting.findViewById(R.id.id_et_ac_photocell_setting_luxclosinput)).getText().toString());
        // Closed without saving, so nothing more is written.
        setting.finish();

        // A plain click selects All, and saving it must set the control address to 0xFFFF and
        // finish the screen.
        rooms.performItemClick(rooms.getChildAt(0), 0, 0);
        cell.findViewById(R.id.id_bt_save).performClick();
        host.run(2500);
        assertEquals(0xFFFF, SimulatedDevices.controlAddress(45));
        assertTrue(cell.isFinishing());
    }
}
