/*
 * Opens the curtain's settings screen and presses its off, on and left buttons in turn. After each
 * press it checks the simulated device's power state and which button shows as selected. The
 * buttons behave as one choice: selecting one clears the selection of the button pressed before
 * it.
 */
package com.raldazo.sheng;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.aurora.uk.ConnectControl.R;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.raldazo.sheng.model.ui_sensor.curtain.CurtainSettingActivity;
import com.telink.bluetooth.light.SimulatedDevices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Curtain (device 53, 0x30): long-press its tile, close and open it, then turn it left. */
@RunWith(RobolectricTestRunner.class)
public class CurtainJobTest {

    @Test
    public void curtainClosesOpensAndTurns() {
        AppHost host = new AppHost();
        MainActivity main = host.walkToMain("Aurora", "1234", (n, v) -> { });
        // Device 53 must open the curtain settings screen, and its title must show the name C53.
        CurtainSettingActivity curtain = Accessories.open(host, main, 53, CurtainSettingActivity.class);
        host.run(500);
        assertTrue(AppHost.visibleTexts(curtain.getWindow().getDecorView()).contains("C53"));

        curtain.findViewById(R.id.id_iv_ac_curtain_off).performClick();
        // One second gives the command time to reach the simulated device before its power is
        // read.
        host.run(1000);
        assertFalse(SimulatedDevices.isOn(53));
        assertTrue(curtain.findViewById(R.id.id_iv_ac_curtain_off).isSelected());

        curtain.findViewById(R.id.id_iv_ac_curtain_on).performClick();
        host.run(1000);
        assertTrue(SimulatedDevices.isOn(53));
        assertTrue(curtain.findViewById(R.id.id_iv_ac_curtain_on).isSelected());
        assertFalse(curtain.findViewById(R.id.id_iv_ac_curtain_off).isSelected());

        // After left, no power state is checked; only the button selection is.
        curtain.findViewById(R.id.id_iv_ac_curtain_left).performClick();
        host.run(500);
        assertTrue(curtain.findViewById(R.id.id_iv_ac_curtain_left).isSelected());
        assertFalse(curtain.findViewById(R.id.id_iv_ac_curtain_on).isSelected());
    }
}
