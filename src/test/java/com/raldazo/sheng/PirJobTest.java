/*
 * Drives the PIR sensor screens end to end against the simulated mesh, checking each save by
 * reading what simulated device 21 stored. The main screen opens device 21's screen, and a
 * long-press on the first room item opens the hold-time screen. The hold-time screen must finish
 * and host.back(pir) must bring the sensor screen back before the room is chosen there.
 */
package com.raldazo.sheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.NumberPicker;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.widget.s_numchoicetime.NumChoiceTime;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.raldazo.sheng.model.ui_sensor.pir.PirActivity;
import com.raldazo.sheng.model.ui_sensor.pir.PirGroupActivity;
import com.telink.bluetooth.light.SimulatedDevices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * PIR (device 21, 0x20): long-press its tile (the sensor is switched off while set up); long-press
 * "All", set the hold time to 1 min 30 s and save (setCommPirTimeAndBrightness); then choose "All"
 * and save (setCommPir).
 */
@RunWith(RobolectricTestRunner.class)
public class PirJobTest {

    @Test
    public void holdTimeAndRoomAreSavedToTheSensor() {
        AppHost host = new AppHost();
        MainActivity main = host.walkToMain("Aurora", "1234", (n, v) -> { });
        PirActivity pir = Accessories.open(host, main, 21, PirActivity.class);
        host.run(3000);
        assertTrue(AppHost.visibleTexts(pir.getWindow().getDecorView()).containsAll(List.of("P21", "All", "Save")));
        // Opening the setup screen leaves the sensor off, which is checked before anything is
        // changed.
        assertFalse(SimulatedDevices.isOn(21));

        GridView rooms = pir.findViewById(R.id.id_gv_ac_pir_group);
        // Calls the grid's long-click listener directly on item 0, which is "All", instead of
        // sending touch events.
        rooms.getOnItemLongClickListener().onItemLongClick(rooms, AppHost.item(rooms, 0), 0, 0);
        PirGroupActivity group = host.next(PirGroupActivity.class, 3000);
        host.run(500);
        assertTrue(AppHost.visibleTexts(group.getWindow().getDecorView()).contains("P21"));
        NumChoiceTime time = group.findViewById(R.id.id_nct_ac_pir_group);
        NumberPicker minutes = time.getMinView();
        minutes.setValue(1);
        // NumberPicker.setValue does not notify listeners, so onValueChange is called by hand for
        // NumChoiceTime to take up the new minutes. The same holds for the seconds below.
        time.onValueChange(minutes, 0, 1);
        NumberPicker seconds = time.getSecView();
        seconds.setValue(5);
        time.onValueChange(seconds, 0, 5);
        group.findViewById(R.id.id_bt_save).performClick();
        host.run(2500);
        assertTrue(group.isFinishing());
        byte[] saved = SimulatedDevices.register(21, 0xA4);
        // Bytes 2 and 3 form a big-endian 16-bit hold time. Masking each with 0xFF keeps a byte
        // above 0x7F from sign-extending, so 0x00 and 0x5A give 90.
        assertEquals(90, (saved[2] & 0xFF) << 8 | (saved[3] & 0xFF));
        assertEquals(5, saved[1]);

        host.back(pir);
        // A plain item click on "All" chooses the room. After the save, the device's control
        // address must be 0xFFFF.
        rooms.performItemClick(AppHost.item(rooms, 0), 0, 0);
        pir.findViewById(R.id.id_bt_save).performClick();
        host.run(2500);
        assertTrue(pir.isFinishing());
        assertEquals(0xFFFF, SimulatedDevices.controlAddress(21));
    }
}
