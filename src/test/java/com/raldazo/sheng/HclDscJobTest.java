/*
 * Opens the screen of simulated device 41 from the main screen and waits for its rooms grid to
 * fill. A long-press on grid item 0 reaches HclDscSettingJActivity, where the test switches to DSC
 * mode, picks a mode on the toolbar by touch, picks two colours and saves. It then checks the
 * bytes that SimulatedDevices holds in register 0xB6 of device 41. Back on the first screen a
 * plain click on item 0 and a save must set the device's control address to 0xFFFF.
 */
package com.raldazo.sheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.aurora.uk.ConnectControl.R;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.raldazo.sheng.model.ui_sensor.HclDsc.HclDscJActivity;
import com.raldazo.sheng.model.ui_sensor.HclDsc.HclDscSettingJActivity;
import com.telink.bluetooth.light.SimulatedDevices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * HCL-DSC controller (device 41, 0x37): long-press its tile, long-press "All", switch to DSC,
 * choose colour loop with red and green and save; back on the first screen choose "All" and save.
 */
@RunWith(RobolectricTestRunner.class)
public class HclDscJobTest {

    @Test
    public void dscLoopAndRoomAreSavedToTheController() {
        AppHost host = new AppHost();
        MainActivity main = host.walkToMain("Aurora", "1234", (n, v) -> { });
        HclDscJActivity dsc = Accessories.open(host, main, 41, HclDscJActivity.class);
        // Seven seconds of app time let the device's rooms load; item 0 must exist by then, or
        // getChildAt(0) returns null.
        host.run(7000);
        GridView rooms = dsc.findViewById(R.id.id_gv_ac_pir_group);
        // The long-click listener is called directly rather than through a touch, with grid item 0
        // ("All") and id 0.
        rooms.getOnItemLongClickListener().onItemLongClick(rooms, rooms.getChildAt(0), 0, 0);
        HclDscSettingJActivity setting = host.next(HclDscSettingJActivity.class, 3000);
        host.run(500);
        // The settings screen opens with the second panel shown; the first panel is only checked
        // after the DSC radio button is clicked.
        assertEquals(View.VISIBLE, setting.findViewById(R.id.id_ll_second).getVisibility());

        setting.findViewById(R.id.id_rb_dsc_mode).performClick();
        host.run(300);
        assertEquals(View.VISIBLE, setting.findViewById(R.id.id_ll_first).getVisibility());
        // A touch at three quarters of the toolbar's width and half its height selects the segment
        // lying there, which is the colour-loop choice in this test.
        Accessories.touch(setting.findViewById(R.id.id_tb_ac_controller_mode), 0.75f, 0.5f);
        host.run(1000);
        RecyclerView colours = setting.findViewById(R.id.id_rcv);
        // Children 0 and 3 of the colour list are clicked in turn, 300 ms apart so each click is
        // handled before the next. They are this test's red and green.
        colours.getChildAt(0).performClick();
        host.run(300);
        colours.getChildAt(3).performClick();
        host.run(300);
        setting.findViewById(R.id.id_bt_save).performClick();
        host.run(2500);
        // Save must close the settings screen within 2.5 s of app time before the register is
        // read.
        assertTrue(setting.isFinishing());
        // Only indexes 1, 2 and 5 are checked. The (byte) casts are needed because a Java byte
        // holding 0x81 reads as -127, so comparing it with the plain int 0x81 would fail.
        byte[] saved = SimulatedDevices.register(41, 0xB6);
        assertEquals(0x21, saved[1]);
        assertEquals((byte) 0x81, saved[2]);
        assertEquals((byte) 0x84, saved[5]);

        // Unlike the long-press above, this is a plain click on item 0 ("All"), made before the
        // first screen's save.
        rooms.performItemClick(rooms.getChildAt(0), 0, 0);
        dsc.findViewById(R.id.id_bt_save).performClick();
        host.run(2500);
        assertEquals(0xFFFF, SimulatedDevices.controlAddress(41));
    }
}
