/*
 * Opens the voice accessory screen from device 54's tile and checks its name. It also checks that
 * exactly one SensorData row exists for address 54 under its type. Then it chooses room item 0
 * ("All"), saves, and expects the simulated device to hold control address 0xFFFF.
 */
package com.raldazo.sheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.aurora.uk.ConnectControl.R;
import com.raldazo.sheng.model.bean.sqldata.SensorData;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.raldazo.sheng.model.ui_sensor.voice.VoiceActivity;
import com.telink.bluetooth.light.SimulatedDevices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;

/**
 * Voice accessory (device 54, 0x31), stored once under its type: long-press its tile, choose
 * "All" and save: the accessory controls all lights.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceJobTest {

    @Test
    public void roomChoiceIsSavedToTheVoiceAccessory() {
        AppHost host = new AppHost();
        MainActivity main = host.walkToMain("Aurora", "1234", (n, v) -> { });
        VoiceActivity voice = Accessories.open(host, main, 54, VoiceActivity.class);
        host.run(3000);
        assertTrue(AppHost.visibleTexts(voice.getWindow().getDecorView()).contains("V54"));
        // Mode 49 is 0x31, the type named in the class comment; a size of 1 means the accessory is
        // stored once.
        assertEquals(1, DataSupport.where("meshAddress = ? and mode = ?", "54", "49").find(SensorData.class).size());
        GridView rooms = voice.findViewById(R.id.id_gv_ac_pir_group);
        // Item 0 of the room grid is "All".
        rooms.performItemClick(AppHost.item(rooms, 0), 0, 0);
        voice.findViewById(R.id.id_bt_save).performClick();
        host.run(2500);
        assertTrue(voice.isFinishing());
        // Choosing "All" must set control address 0xFFFF on the device.
        assertEquals(0xFFFF, SimulatedDevices.controlAddress(54));
    }
}
