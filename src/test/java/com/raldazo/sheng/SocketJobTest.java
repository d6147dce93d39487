/*
 * Opens the socket screen from device 50's tile, adds an alarm through the wheel-picker dialog and
 * checks both the shown list and the bytes the simulated socket stored. wheelsOf finds the
 * ViewGroup that holds the wheels by searching the dialog's view tree depth-first, so the test can
 * set the wheels by index.
 */
package com.raldazo.sheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.widget.s_wheelpicker.base.WheelView;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.raldazo.sheng.model.ui_sensor.socket.SocketActivity;
import com.telink.bluetooth.light.SimulatedDevices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** Socket (device 50, 0x29): long-press its tile, add a 07:30 alarm and save it to the socket. */
@RunWith(RobolectricTestRunner.class)
public class SocketJobTest {

    @Test
    public void alarmIsSavedToTheSocket() {
        AppHost host = new AppHost();
        MainActivity main = host.walkToMain("Aurora", "1234", (n, v) -> { });
        SocketActivity socket = Accessories.open(host, main, 50, SocketActivity.class);
        // Gives the screen time to read the socket before its name is checked.
        host.run(4000);
        assertTrue(AppHost.visibleTexts(socket.getWindow().getDecorView()).contains("Socket50"));

        socket.findViewById(R.id.id_iv_ac_bleplug_add).performClick();
        AlertDialog picker = (AlertDialog) AppHost.shownDialog();
        // Child 0 set to 7 and child 2 set to 30 must produce "07:30", so child 0 holds the hour
        // and child 2 the minute; child 1 is left as it is.
        ViewGroup wheels = wheelsOf(picker.getWindow().getDecorView());
        ((WheelView) wheels.getChildAt(0)).setSelectedIndex(7);
        ((WheelView) wheels.getChildAt(2)).setSelectedIndex(30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(500);
        assertTrue(AppHost.visibleTexts(socket.findViewById(R.id.id_lv_ac_bleplug)).contains("07:30"));

        socket.findViewById(R.id.id_bt_save).performClick();
        host.run(3000);
        // The alarms the simulated device stored for address 50; saving must have produced exactly
        // one.
        Map<Integer, byte[]> alarms = SimulatedDevices.alarms(50);
        assertEquals(1, alarms.size());
        byte[] alarm = alarms.values().iterator().next();
        // Byte 0 must be 0x81, and bytes 3 and 4 carry the picked hour 7 and minute 30.
        assertEquals((byte) 0x81, alarm[0]);
        assertEquals(7, alarm[3]);
        assertEquals(30, alarm[4]);
        // Saving also finishes the screen.
        assertTrue(socket.isFinishing());
    }

    /**
     * Returns the parent of the first WheelView found depth-first, or null when the tree has none;
     * the caller indexes the wheels as that parent's children, so they must all share it.
     */
    private static ViewGroup wheelsOf(View view) {
        if (view instanceof WheelView) return (ViewGroup) view.getParent();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewGroup found = wheelsOf(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
