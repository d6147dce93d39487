/*
 * Opens the screen of simulated light sensor 44 and long-presses room item 0 to reach
 * LightSensorGroupActivity, where the sensor is calibrated. Touching the actual-lux field starts
 * the calibration. Light 2 must then be on, and the shared LightSensors model must hold a positive
 * userCurrentLux. A save with 0 as the actual lux must keep the screen open and write nothing. A
 * save with 500 must close it and write register 0xB4, whose bytes are checked against the
 * recorded lux. A click on item 0 and a save on the first screen then set control address 0xFFFF.
 */
package com.raldazo.sheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.GridView;

import com.aurora.uk.ConnectControl.R;
import com.raldazo.sheng.model.bean.light.LightSensor;
import com.raldazo.sheng.model.bean.light.LightSensors;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.raldazo.sheng.model.ui_sensor.lightsensor.LightSensorActivity;
import com.raldazo.sheng.model.ui_sensor.lightsensor.LightSensorGroupActivity;
import com.telink.bluetooth.light.SimulatedDevices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Light sensor (device 44, 0x24): long-press its tile, long-press "All", calibrate (lights to full,
 * the sensor's lux recorded, the real lux and the wanted level typed in) and save; back on the
 * first screen choose "All" and save.
 */
@RunWith(RobolectricTestRunner.class)
public class LightSensorJobTest {

    @Test
    public void calibrationAndRoomAreSavedToTheSensor() {
        AppHost host = new AppHost();
        MainActivity main = host.walkToMain("Aurora", "1234", (n, v) -> { });
        LightSensorActivity sensor = Accessories.open(host, main, 44, LightSensorActivity.class);
        host.run(3000);
        // "Lux44" on screen shows that the device's name was read during the 3 s wait.
        assertTrue(AppHost.visibleTexts(sensor.getWindow().getDecorView()).contains("Lux44"));
        GridView rooms = sensor.findViewById(R.id.id_gv_ac_pir_group);
        rooms.getOnItemLongClickListener().onItemLongClick(rooms, rooms.getChildAt(0), 0, 0);
        LightSensorGroupActivity group = host.next(LightSensorGroupActivity.class, 3000);
        host.run(1000);
        // The group screen opened from item 0 shows "All" in its name field.
        assertEquals("All", ((EditText) group.findViewById(R.id.id_et_name)).getText().toString());

        EditText actual = group.findViewById(R.id.id_et_ac_lightsensor_group_second);
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at (5, 5) inside the field, with no matching up, starts the
        // calibration. The 5 s of app time that follow let the lights and the sensor answer.
        actual.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        host.run(5000);
        assertTrue(SimulatedDevices.isOn(2));
        // The model is the app's single LightSensors instance, looked up by mesh address 44. Its
        // userCurrentLux is the reading the saved bytes are checked against.
        LightSensor model = LightSensors.getInstance().getByMeshAddress(44);
        assertTrue(model.userCurrentLux > 0);
        actual.setText("0");
        ((EditText) group.findViewById(R.id.id_et_ac_lightsensor_group_third)).setText("250");
        group.findViewById(R.id.id_bt_save).performClick();
        host.run(2500);
        // With actual lux 0 the save is refused: the screen stays open and register 0xB4 is still
        // null.
        assertFalse(group.isFinishing());
        assertNull(SimulatedDevices.register(44, 0xB4));
        actual.setText("500");
        group.findViewById(R.id.id_bt_save).performClick();
        host.run(2500);
        assertTrue(group.isFinishing());
        byte[] saved = SimulatedDevices.register(44, 0xB4);
        // Bytes 1–2 and 3–4 are big-endian 16-bit values, masked with 0xFF so that bytes above 127
        // do not turn negative. With 500 typed, bytes 1–2 must be half the recorded lux and bytes
        // 3–4 the recorded lux itself. For example, a reading of 800 gives 400 (0x01 0x90) and 800
        // (0x03 0x20).
        assertEquals(model.userCurrentLux / 2, (saved[1] & 0xFF) << 8 | (saved[2] & 0xFF));
        assertEquals(model.userCurrentLux, (saved[3] & 0xFF) << 8 | (saved[4] & 0xFF));
        // With 250 typed into the third field, byte 7 must read 100.
        assertEquals(100, saved[7]);

        rooms.performItemClick(rooms.getChildAt(0), 0, 0);
        sensor.findViewById(R.id.id_bt_save).performClick();
        host.run(2500);
        assertEquals(0xFFFF, SimulatedDevices.controlAddress(44));
        assertTrue(sensor.isFinishing());
    }
}
