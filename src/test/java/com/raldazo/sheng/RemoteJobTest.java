/*
 * Drives device 52's remote/fan screen against the simulator. The up-light buttons switch the
 * device off and on, and a touch on the type bar sets the down-light register. The study button,
 * confirmed in its dialog, ends in a success dialog.
 */
package com.raldazo.sheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.aurora.uk.ConnectControl.R;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.raldazo.sheng.model.ui_sensor.remote.RemoteControlActivity;
import com.telink.bluetooth.light.SimulatedDevices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Remote / fan control (device 52, 0x2A): long-press its tile, switch the up-light off and on,
 * pick the second down-light type, and study the remote: it reports itself paired.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteJobTest {

    @Test
    public void remoteSwitchesUpLightAndSetsDownLight() {
        AppHost host = new AppHost();
        MainActivity main = host.walkToMain("Aurora", "1234", (n, v) -> { });
        RemoteControlActivity remote = Accessories.open(host, main, 52, RemoteControlActivity.class);
        host.run(500);
        assertTrue(AppHost.visibleTexts(remote.getWindow().getDecorView()).contains("Remote52"));

        remote.findViewById(R.id.id_bt_ac_remote_up_close).performClick();
        host.run(1000);
        assertFalse(SimulatedDevices.isOn(52));
        remote.findViewById(R.id.id_bt_ac_remote_up_open).performClick();
        host.run(1000);
        assertTrue(SimulatedDevices.isOn(52));

        // Touches three-eighths across and halfway down the type bar, the point used here for the
        // second down-light type. The choice lands in register 0xAA, whose bytes 1 and 2 are
        // checked.
        Accessories.touch(remote.findViewById(R.id.id_tb), 0.375f, 0.5f);
        host.run(1000);
        byte[] downLight = SimulatedDevices.register(52, 0xAA);
        assertEquals(0x33, downLight[1]);
        assertEquals(1, downLight[2]);

        remote.findViewById(R.id.id_bt_ac_remote_study_1).performClick();
        // Confirms the study dialog with its item_2_1 button, and the result is then awaited.
        AppHost.shownDialog().findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_2_1).performClick();
        // shownDialog() is null-checked on each poll because no dialog may be showing at the
        // moment of a check. The wait allows up to 5 s.
        assertTrue(host.runUntil(() -> AppHost.shownDialog() != null
                && AppHost.visibleTexts(AppHost.shownDialog().getWindow().getDecorView()).contains("Paired successfully"), 5000));
    }
}
