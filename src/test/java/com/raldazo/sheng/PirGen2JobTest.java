package com.raldazo.sheng;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.utils.SpUtils;
import com.raldazo.sheng.appconfig.AppCache;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.raldazo.sheng.model.ui_sensor.pirgen2.PirGen2DaylightSetting;
import com.raldazo.sheng.model.ui_sensor.pirgen2helan.PirGen2HeLanActivity;
import com.raldazo.sheng.model.ui_sensor.pirgen2helan.PirGen2HeLanHclSettingActivity;
import com.raldazo.sheng.model.ui_sensor.pirgen2helan.PirGen2SelectModeHelanActivity;
import com.telink.bluetooth.light.SimulatedDevices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * PIR gen2 (device 24, 0x36), with the room Kitchen saved: long-press its tile, pick Kitchen in the
 * room dialog, pick "Pir + HCL" and save: the sensor gets the room and the mode, and the HCL
 * setting opens on its 24 slots; preset 2 is saved to them. Reopened, the screen reads the room
 * and the mode back; "Pir + Daylight" is saved and its setting calibrates the sensor's lux.
 */
@RunWith(RobolectricTestRunner.class)
public class PirGen2JobTest {

    @Test
    public void roomModeAndHclSlotsAreSavedToTheSensorAndReadBack() throws Exception {
        SavedRooms.kitchen();
        AppHost host = new AppHost();
        MainActivity main = host.walkToMain("Aurora", "1234", (n, v) -> { });
        // The sensor is on and also tells the light it measures: its tile shows it on.
        assertEquals(R.drawable.ic_accessories_pirgen2_on, Accessories.icon(host, main, 24));
        PirGen2HeLanActivity sensor = Accessories.open(host, main, 24, PirGen2HeLanActivity.class);
        host.run(3000);
        assertTrue(AppHost.visibleTexts(sensor.getWindow().getDecorView()).containsAll(List.of("PDH24", "All", "Choose a mode")));
        assertFalse(SimulatedDevices.isOn(24));

        sensor.findViewById(R.id.id_cv_groupbtn).performClick();
        host.run(300);
        Dialog rooms = AppHost.shownDialog();
        assertEquals(List.of("All", "Kitchen", "Room2"), AppHost.visibleTexts(rooms.findViewById(R.id.id_rcv)));
        ((RecyclerView) rooms.findViewById(R.id.id_rcv)).findViewHolderForAdapterPosition(1).itemView.performClick();
        rooms.findViewById(R.id.id_bt_pop_2).performClick();
        assertTrue(AppHost.visibleTexts(sensor.getWindow().getDecorView()).contains("Kitchen"));

        PirGen2HeLanHclSettingActivity hcl = saveMode(host, sensor, R.id.id_bt_pirgen2helan_mode_pir_hcl, "Pir + HCL",
                PirGen2HeLanHclSettingActivity.class);
        assertEquals(0x8001, SimulatedDevices.controlAddress(24));
        assertEquals(4, SimulatedDevices.register(24, 0xA4)[9]);
        // The person waits until the slots are read (the last one is 24).
        assertTrue(host.runUntil(() -> SimulatedDevices.sent().contains("EA 0018 10A618"), 9000));
        host.run(500);
        assertEquals(24, ((ListView) hcl.findViewById(R.id.id_lv_ac_hcm_setting)).getAdapter().getCount());
        hcl.findViewById(R.id.id_tv_base_titleright_2).performClick();
        AppHost.shownDialog().findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_2_1).performClick();
        hcl.findViewById(R.id.id_bt_save).performClick();
        assertTrue(host.runUntil(hcl::isFinishing, 9000));
        // Preset 2 reached the sensor: 09:00 (slot 10) on at 100 %.
        assertArrayEquals(new byte[]{9, 1, 5, 100}, Arrays.copyOfRange(SimulatedDevices.register(24, 0xA600 | 10), 1, 5));

        host.back(main);
        sensor = Accessories.open(host, main, 24, PirGen2HeLanActivity.class);
        host.run(3000);
        assertTrue(AppHost.visibleTexts(sensor.getWindow().getDecorView()).containsAll(List.of("Kitchen", "Pir + HCL")));
        PirGen2DaylightSetting daylight = saveMode(host, sensor, R.id.id_bt_pirgen2helan_mode_pir_daylight, "Pir + Daylight",
                PirGen2DaylightSetting.class);
        assertEquals(16, SimulatedDevices.register(24, 0xA4)[9]);
        // The sensor measures 150 lux where the person's meter reads 300: the factor is 2.0.
        EditText reading = daylight.findViewById(R.id.id_et_ac_pirgen2lightsetting_luxinput);
        assertEquals("150", reading.getHint().toString());
        reading.setText("300");
        daylight.findViewById(R.id.id_bt_save).performClick();
        assertTrue(daylight.isFinishing());
        assertEquals("2.0", SpUtils.getString("mesh_data", AppCache.LUX_KEY));

        // "Pir + HCL" again: the person exports the schedule read from the sensor as a QR code,
        // drags 00:00's brightness up, then imports the code: the row shows its 0 % again.
        host.back(main);
        sensor = Accessories.open(host, main, 24, PirGen2HeLanActivity.class);
        host.run(3000);
        hcl = saveMode(host, sensor, R.id.id_bt_pirgen2helan_mode_pir_hcl, "Pir + HCL", PirGen2HeLanHclSettingActivity.class);
        host.run(1000);
        ListView slots = hcl.findViewById(R.id.id_lv_ac_hcm_setting);
        assertTrue(AppHost.visibleTexts(AppHost.item(slots, 0)).containsAll(List.of("00:00", "0%")));
        hcl.findViewById(R.id.id_iv_ac_pirhclsetting_qrsetting).performClick();
        AppHost.shownDialog().findViewById(R.id.id_rl_dialog_pirgen2hclsetting_export).performClick();
        Dialog export = AppHost.shownDialog();
        export.findViewById(R.id.dialogcomfirmbtn).performClick();
        host.run(6000);
        Bitmap code = ((BitmapDrawable) ((ImageView) export.findViewById(R.id.id_im_dialog_pirgen2hcl_setting_qrcode)).getDrawable()).getBitmap();
        export.dismiss();
        Accessories.touch(AppHost.item(slots, 0).findViewById(R.id.id_esb_adapter_hcm_lum), 0.5f, 0.5f);
        host.run(300);
        assertFalse(AppHost.visibleTexts(AppHost.item(slots, 0)).contains("0%"));
        Accessories.importCode(host, hcl, code);
        assertTrue(AppHost.visibleTexts(AppHost.item(slots, 0)).containsAll(List.of("00:00", "0%")));
    }

    /** Picks the mode in the mode picker, sees its name and saves: the mode's setting screen opens. */
    private static <T extends Activity> T saveMode(AppHost host, PirGen2HeLanActivity sensor, int mode, String name, Class<T> setting) {
        sensor.findViewById(R.id.id_cv_modebtn).performClick();
        PirGen2SelectModeHelanActivity picker = host.next(PirGen2SelectModeHelanActivity.class, 3000);
        host.run(300);
        picker.findViewById(mode).performClick();
        host.back(sensor);
        assertTrue(AppHost.visibleTexts(sensor.getWindow().getDecorView()).contains(name));
        sensor.findViewById(R.id.id_bt_save).performClick();
        T screen = host.next(setting, 3000);
        assertTrue(sensor.isFinishing());
        return screen;
    }
}
