/*
 * Opens the old dynamic scene controller, sets mode and speed by touching points along their
 * toggles, chooses the first room and saves. It then checks the register written to the simulated
 * device and the device's control address.
 */
package com.raldazo.sheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.aurora.uk.ConnectControl.R;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.raldazo.sheng.model.ui_sensor.dynamicscene.DynamicSceneActivity;
import com.telink.bluetooth.light.SimulatedDevices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Dynamic scene controller, old kind (device 42, 0x25): long-press its tile, pick colour loop at
 * fast speed for "All" and save.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicSceneJobTest {

    @Test
    public void modeSpeedAndRoomAreSavedToTheController() {
        AppHost host = new AppHost();
        MainActivity main = host.walkToMain("Aurora", "1234", (n, v) -> { });
        DynamicSceneActivity scene = Accessories.open(host, main, 42, DynamicSceneActivity.class);
        host.run(500);
        assertTrue(AppHost.visibleTexts(scene.getWindow().getDecorView()).contains("D42"));

        // The touch positions, 0.75 and 0.85 of each toggle's width, select the loop mode and the
        // fast speed.
        Accessories.touch(scene.findViewById(R.id.id_tb_ac_controller_mode), 0.75f, 0.5f);
        Accessories.touch(scene.findViewById(R.id.id_tb_ac_controller_speed), 0.85f, 0.5f);
        host.run(1000);
        GridView rooms = scene.findViewById(R.id.id_gv_ac_control_group);
        // The first grid item is "All", which leads to 0xFFFF as the control address checked
        // below.
        rooms.performItemClick(rooms.getChildAt(0), 0, 0);
        scene.findViewById(R.id.id_bt_save).performClick();
        host.run(2500);
        // The save must close the screen within the 2500 ms run before the device is read.
        assertTrue(scene.isFinishing());
        assertEquals(0x23, SimulatedDevices.register(42, 0xB6)[1]);
        assertEquals(0xFFFF, SimulatedDevices.controlAddress(42));
    }
}
