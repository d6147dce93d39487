/*
 * Checks that SR4's relay-mode screen sends a mode change to the simulated device and reads the
 * device's mode back when opened again. MainControlJobTest's tile and longPress helpers find SR4
 * in its room's list on the main screen.
 */
package com.raldazo.sheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.aurora.uk.ConnectControl.R;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.raldazo.sheng.model.ui_sensor.switchrelay.SwitchRelayActivity;
import com.telink.bluetooth.light.MeshSimulator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The relay light SR4 (type 83): long-press opens SwitchRelayActivity; its mode change reaches the device. */
@RunWith(RobolectricTestRunner.class)
public class RelayLightJobTest {
    /**
     * SR4's MAC address as the mesh simulator knows it. describe(SR4) returns the device state as
     * text ending in its relay mode.
     */
    static final String SR4 = "A4:C1:38:5A:10:04";

    @Test
    public void relayModeChangeReachesTheDevice() {
        AppHost host = new AppHost();
        MainActivity main = host.walkToMain("Aurora", "1234", (n, v) -> { });
        ListView list = main.findViewById(R.id.id_lv_fm_light);
        // SR4 is in the room of its mesh group.
        assertTrue(host.runUntil(() -> MainControlJobTest.tile(list, "Room2", "SR4") != null, 5000));
        // Before any change the device is in relay mode 1, which the screen shows checked as power
        // mode.
        assertTrue(MeshSimulator.describe(SR4).endsWith("relayMode=1"));

        // The relay light works as a relay (power mode); the person picks light mode and saves.
        SwitchRelayActivity relay = MainControlJobTest.longPress(host, list, "SR4", SwitchRelayActivity.class);
        RadioGroup modes = relay.findViewById(R.id.id_rg_relay_mode);
        assertEquals(R.id.id_rb_relay_power_mode, modes.getCheckedRadioButtonId());
        relay.findViewById(R.id.id_rb_relay_light_mode).performClick();
        relay.findViewById(R.id.id_bt_save).performClick();
        // Saving finishes the screen at once. The 2 s run after returning to main gives the change
        // time to reach the device.
        assertTrue(relay.isFinishing());
        host.back(main);
        host.run(2000);
        // The describe text doubles as the assertion message, so a failure shows the device's
        // whole state.
        assertTrue(MeshSimulator.describe(SR4), MeshSimulator.describe(SR4).endsWith("relayMode=2"));

        // The device reports its new mode: the screen opens on light mode.
        relay = MainControlJobTest.longPress(host, list, "SR4", SwitchRelayActivity.class);
        modes = relay.findViewById(R.id.id_rg_relay_mode);
        assertEquals(R.id.id_rb_relay_light_mode, modes.getCheckedRadioButtonId());
        // The tipe1txt hint must be visible once light mode is checked.
        assertEquals(View.VISIBLE, relay.findViewById(R.id.tipe1txt).getVisibility());
    }
}
