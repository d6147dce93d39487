/*
 * Drives the app through the microwave PIR's jobs on the simulated mesh and checks what reaches
 * device 23's registers after each save. One host and one main screen carry the whole walk. The
 * option dialog sets the mode first. Then the select, sensor and group screens set the hold time,
 * and the sensor screen sets the room. Last, the bean from MicrowavePirs is marked offline to
 * check its icon.
 */
package com.raldazo.sheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;
import android.widget.NumberPicker;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.widget.s_numchoicetime.NumChoiceTime;
import com.raldazo.sheng.model.bean.light.MicrowavePir;
import com.raldazo.sheng.model.bean.light.MicrowavePirs;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.raldazo.sheng.model.ui_sensor.pirmicro.PirMicroActivity;
import com.raldazo.sheng.model.ui_sensor.pirmicro.PirMicroGroupActivity;
import com.raldazo.sheng.model.ui_sensor.pirmicro.PirMicroSelectActivity;
import com.telink.bluetooth.light.SimulatedDevices;
import com.telink.bluetooth.light.enums.ConnectionStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Microwave PIR (device 23, 0x3C): long-press its tile and pick "Microwave mode"
 * (setCommPirMicroMode 1); long-press again, "Settings", "Dimming", long-press "All", set 2 min
 * hold time and save; then choose "All" and save.
 */
@RunWith(RobolectricTestRunner.class)
public class PirMicroJobTest {

    @Test
    public void modeHoldTimeAndRoomAreSavedToTheSensor() {
        AppHost host = new AppHost();
        MainActivity main = host.walkToMain("Aurora", "1234", (n, v) -> { });
        // The long-press opens an option dialog, not a screen, so only Activity is passed here and
        // the test reads the dialog that is shown.
        Accessories.open(host, main, 23, Activity.class);
        assertTrue(AppHost.visibleTexts(AppHost.shownDialog().getWindow().getDecorView()).contains("Microwave mode"));
        AppHost.shownDialog().findViewById(R.id.id_bt_fm_light_microwavepir_option_microwavemode).performClick();
        host.run(2500);
        // Byte 1 of register 0xA7 holds the mode, and microwave mode writes 1 there.
        assertEquals(1, SimulatedDevices.register(23, 0xA7)[1]);
        assertTrue(SimulatedDevices.isOn(23));

        Accessories.open(host, main, 23, Activity.class);
        AppHost.shownDialog().findViewById(R.id.id_bt_fm_light_microwavepir_option_setting).performClick();
        PirMicroSelectActivity select = host.next(PirMicroSelectActivity.class, 3000);
        host.run(300);
        select.findViewById(R.id.dimmingbtn).performClick();
        PirMicroActivity sensor = host.next(PirMicroActivity.class, 3000);
        host.run(3000);
        GridView rooms = sensor.findViewById(R.id.id_gv_ac_pir_group);
        assertTrue(AppHost.visibleTexts(rooms).contains("All"));
        // The long-click listener is called directly with position 0, the "All" tile, as a
        // long-press on that tile would call it.
        rooms.getOnItemLongClickListener().onItemLongClick(rooms, AppHost.item(rooms, 0), 0, 0);
        PirMicroGroupActivity group = host.next(PirMicroGroupActivity.class, 3000);
        host.run(500);
        NumChoiceTime time = group.findViewById(R.id.id_nct_ac_pir_group);
        NumberPicker minutes = time.getMinView();
        minutes.setValue(2);
        // NumberPicker.setValue does not notify listeners, so NumChoiceTime is told of the change
        // by hand.
        time.onValueChange(minutes, 0, 2);
        group.findViewById(R.id.id_bt_save).performClick();
        host.run(2500);
        assertTrue(group.isFinishing());
        byte[] saved = SimulatedDevices.register(23, 0xA4);
        // Bytes 2 and 3 of register 0xA4 are read as one big-endian value: bytes 0x00 and 0x7D
        // give 125.
        assertEquals(125, (saved[2] & 0xFF) << 8 | (saved[3] & 0xFF));

        host.back(sensor);
        // A plain click picks "All" as the room, unlike the long-press above, which opened its
        // settings.
        rooms.performItemClick(AppHost.item(rooms, 0), 0, 0);
        sensor.findViewById(R.id.id_bt_save).performClick();
        host.run(2500);
        assertTrue(sensor.isFinishing());
        assertEquals(0xFFFF, SimulatedDevices.controlAddress(23));

        // Offline, the sensor shows the offline icon, as the other sensors do.
        MicrowavePir pir = MicrowavePirs.getInstance().getByMeshAddress(23);
        // The bean is looked up by mesh address 23 and set offline directly, so no mesh traffic is
        // needed before updateIcon recomputes its icon.
        pir.status = ConnectionStatus.OFFLINE;
        pir.updateIcon();
        assertEquals(R.drawable.ic_accessories_offline, pir.icon);
    }
}
