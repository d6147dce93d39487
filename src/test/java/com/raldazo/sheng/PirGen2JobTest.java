package com.raldazo.sheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.aurora.uk.ConnectControl.R;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.raldazo.sheng.model.ui_sensor.pirgen2helan.PirGen2HeLanActivity;
import com.raldazo.sheng.model.ui_sensor.pirgen2helan.PirGen2SelectModeHelanActivity;
import com.telink.bluetooth.light.SimulatedDevices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * PIR gen2 (device 24, 0x36): long-press its tile, open the mode picker (no scene mode for all
 * rooms), pick "Pir + Daylight" and save: the sensor then controls all rooms.
 */
@RunWith(RobolectricTestRunner.class)
public class PirGen2JobTest {

    @Test
    public void modeIsChosenAndRoomSavedToTheSensor() {
        AppHost host = new AppHost();
        MainActivity main = host.walkToMain("Aurora", "1234", (n, v) -> { });
        PirGen2HeLanActivity sensor = Accessories.open(host, main, 24, PirGen2HeLanActivity.class);
        host.run(3000);
        assertTrue(AppHost.visibleTexts(sensor.getWindow().getDecorView()).containsAll(List.of("PDH24", "All", "Choose a mode")));
        assertFalse(SimulatedDevices.isOn(24));

        sensor.findViewById(R.id.id_cv_modebtn).performClick();
        PirGen2SelectModeHelanActivity picker = host.next(PirGen2SelectModeHelanActivity.class, 3000);
        host.run(300);
        assertFalse(picker.findViewById(R.id.id_bt_pirgen2helan_mode_scene).isShown());
        picker.findViewById(R.id.id_bt_pirgen2helan_mode_pir_daylight).performClick();
        assertTrue(picker.isFinishing());
        host.back(sensor);
        assertTrue(AppHost.visibleTexts(sensor.getWindow().getDecorView()).contains("Pir + Daylight"));

        sensor.findViewById(R.id.id_bt_save).performClick();
        host.run(2500);
        assertTrue(sensor.isFinishing());
        assertEquals(0xFFFF, SimulatedDevices.controlAddress(24));
    }
}
