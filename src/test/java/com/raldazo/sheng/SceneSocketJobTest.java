/*
 * Opens the scene socket's screen from the main screen and checks that each click on its power
 * switch toggles both the simulated device 51 and the switch's own checked state, starting from
 * on. Each check looks at the device and the switch together, so the switch has to follow the
 * device and not only the click.
 */
package com.raldazo.sheng;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.widget.s_switchbutton.SwitchButtonX;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.raldazo.sheng.model.ui_sensor.scenesocket.SceneSocketActivity;
import com.telink.bluetooth.light.SimulatedDevices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Scene socket in no room (device 51, 0xC9): long-press its tile and switch it off and on. */
@RunWith(RobolectricTestRunner.class)
public class SceneSocketJobTest {

    @Test
    public void sceneSocketSwitchesOffAndOn() {
        AppHost host = new AppHost();
        MainActivity main = host.walkToMain("Aurora", "1234", (n, v) -> { });
        SceneSocketActivity socket = Accessories.open(host, main, 51, SceneSocketActivity.class);
        host.run(500);
        assertTrue(AppHost.visibleTexts(socket.getWindow().getDecorView()).contains("Socket51"));
        SwitchButtonX power = socket.findViewById(R.id.id_sbx_open);
        // The socket starts out on, so the first click has to turn it off.
        assertTrue(power.isChecked());

        power.performClick();
        host.run(1500);
        assertFalse(SimulatedDevices.isOn(51));
        assertFalse(power.isChecked());

        // The second click turns it back on, which proves the switch toggles rather than only
        // switching off.
        power.performClick();
        host.run(1500);
        assertTrue(SimulatedDevices.isOn(51));
        assertTrue(power.isChecked());
    }
}
