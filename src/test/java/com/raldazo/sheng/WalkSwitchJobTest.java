/*
 * Runs one test in three phases on one host. Saving with no room chosen must show a hint and leave
 * the switch's control address at 0. Choosing item 0 ("All") and saving must set it to 0xFFFF and
 * close the screen. Reopening must show item 0 as chosen.
 */
package com.raldazo.sheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;

import com.aurora.uk.ConnectControl.R;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.raldazo.sheng.model.ui_sensor.walkswitch.SwitchActivity;
import com.telink.bluetooth.light.SimulatedDevices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Walk (wall) switch (device 20, 0x1F): long-press its tile; with nothing chosen, saving is
 * refused; choose "All" and save (setCommSwitch); opened again, the screen reads "All" back.
 */
@RunWith(RobolectricTestRunner.class)
public class WalkSwitchJobTest {

    @Test
    public void switchIsSetToControlAllRoomsAndReadBack() {
        AppHost host = new AppHost();
        MainActivity main = host.walkToMain("Aurora", "1234", (n, v) -> { });
        SwitchActivity screen = Accessories.open(host, main, 20, SwitchActivity.class);
        host.run(3000);
        assertTrue(AppHost.visibleTexts(screen.getWindow().getDecorView()).containsAll(List.of("S20", "All", "Save")));

        screen.findViewById(R.id.id_bt_save).performClick();
        assertTrue(AppHost.visibleTexts(AppHost.shownDialog().getWindow().getDecorView()).contains("Please select a room for the switch"));
        // Waits 3 seconds so any command sent would have reached the simulated switch before the
        // address is checked.
        host.run(3000);
        assertEquals(0, SimulatedDevices.controlAddress(20));

        GridView rooms = screen.findViewById(R.id.id_gv_ac_pir_group);
        rooms.performItemClick(AppHost.item(rooms, 0), 0, 0);
        screen.findViewById(R.id.id_bt_save).performClick();
        // The success dialog must appear within 1.5 seconds; the following run gives the screen
        // time to finish.
        assertTrue(host.runUntil(() -> AppHost.shownDialog() != null
                && AppHost.visibleTexts(AppHost.shownDialog().getWindow().getDecorView()).contains("Settings saved successfully"), 1500));
        host.run(1500);
        assertTrue(screen.isFinishing());
        // "All" is stored on the switch as control address 0xFFFF.
        assertEquals(0xFFFF, SimulatedDevices.controlAddress(20));

        host.back(main);
        host.run(2000);
        SwitchActivity again = Accessories.open(host, main, 20, SwitchActivity.class);
        host.run(3000);
        GridView shown = again.findViewById(R.id.id_gv_ac_pir_group);
        // The choose mark on item 0 shows "All" was read back from the switch.
        assertEquals(View.VISIBLE, AppHost.item(shown, 0).findViewById(R.id.id_iv_adapter_com_choose).getVisibility());
    }
}
