/*
 * Runs the app under Robolectric against the simulated mesh for the photocell and PIR sensor at
 * address 46. It opens the sensor's screen and the first room's setting screen, then takes a lux
 * level from a third screen, whose result is handed back by hand. It sets the hold time, saves,
 * and checks the bytes the simulated sensor stored. Last, it saves All on the first screen and
 * checks the control address.
 */
package com.raldazo.sheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.widget.s_numchoicetime.NumChoiceTime;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.raldazo.sheng.model.ui_sensor.photocellpir.PhotoCellPirActivity;
import com.raldazo.sheng.model.ui_sensor.photocellpir.PhotoCellPirHclSettingLuxActivity;
import com.raldazo.sheng.model.ui_sensor.photocellpir.PhotoCellPirSettingActivity2;
import com.telink.bluetooth.light.SimulatedDevices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Photocell + PIR (device 46, 0x2C): long-press its tile, long-press "All", pick the lux level on
 * its own screen, turn the hold time to 2 min 15 s and save; then choose "All" and save.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoCellPirJobTest {

    @Test
    public void holdTimeLuxAndRoomAreSavedToTheSensor() {
        AppHost host = new AppHost();
        MainActivity main = host.walkToMain("Aurora", "1234", (n, v) -> { });
        // The sensor tells the light it measures in the status report, ahead of the repeater
        // (device 47): the repeater is listed all the same.
        assertEquals("R47", Accessories.name(host, main, 47));
        // Waits 3 s after opening so the sensor's name, PP46, is shown before it is checked.
        PhotoCellPirActivity sensor = Accessories.open(host, main, 46, PhotoCellPirActivity.class);
        host.run(3000);
        assertTrue(AppHost.visibleTexts(sensor.getWindow().getDecorView()).contains("PP46"));
        GridView rooms = sensor.findViewById(R.id.id_gv_ac_pir_group);
        // Long-pressing the first room opens its setting screen, where hold time and lux are
        // edited.
        rooms.getOnItemLongClickListener().onItemLongClick(rooms, rooms.getChildAt(0), 0, 0);
        PhotoCellPirSettingActivity2 setting = host.next(PhotoCellPirSettingActivity2.class, 3000);
        host.run(500);

        setting.findViewById(R.id.id_ll_unedit_lux).performClick();
        PhotoCellPirHclSettingLuxActivity lux = host.next(PhotoCellPirHclSettingLuxActivity.class, 3000);
        host.run(500);
        // The back key leaves the lux screen, which must finish for its result to exist.
        lux.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(lux.isFinishing());
        // Robolectric does not hand an activity result to its caller by itself. Without this step
        // the lux text on the setting screen would not change.
        Accessories.returnResult(lux, setting);
        host.run(300);
        assertEquals("50", ((TextView) setting.findViewById(R.id.id_tv_unedit_lux)).getText().toString());

        // Setting a NumberPicker's value does not call its change listener, so onValueChange is
        // called by hand with the old value 0 and the new value 2.
        NumChoiceTime time = setting.findViewById(R.id.id_nct_ac_pir_group);
        NumberPicker minutes = time.getMinView();
        minutes.setValue(2);
        time.onValueChange(minutes, 0, 2);
        NumberPicker seconds = time.getSecView();
        // Seconds value 2 stands for 15 s, since the saved hold time below is 135, which is 2 × 60
        // + 15.
        seconds.setValue(2);
        time.onValueChange(seconds, 0, 2);
        setting.findViewById(R.id.id_bt_save).performClick();
        host.run(2500);
        assertTrue(setting.isFinishing());
        byte[] saved = SimulatedDevices.register(46, 0xA4);
        // The hold time is a big-endian 16-bit number in bytes 2 and 3. Masking with 0xFF keeps a
        // byte above 127 from sign-extending.
        assertEquals(135, (saved[2] & 0xFF) << 8 | (saved[3] & 0xFF));
        assertEquals(100, saved[1]);
        // Bytes 7 and 8 hold the lux level in the same way, the 50 shown on the setting screen.
        assertEquals(50, (saved[7] & 0xFF) << 8 | (saved[8] & 0xFF));

        // Clicking the first room, All, and saving gives the sensor the control address 0xFFFF.
        rooms.performItemClick(rooms.getChildAt(0), 0, 0);
        sensor.findViewById(R.id.id_bt_save).performClick();
        host.run(2500);
        assertEquals(0xFFFF, SimulatedDevices.controlAddress(46));
    }
}
