package com.raldazo.sheng;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.aurora.uk.ConnectControl.R;
import com.raldazo.sheng.model.bean.light.Hcls;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.raldazo.sheng.model.ui_sensor.hcl.HclActivity;
import com.raldazo.sheng.model.ui_sensor.hcl.HclSettingActivity;
import com.raldazo.sheng.model.ui_sensor.hcl.PirHclSettingActivity;
import com.raldazo.sheng.model.ui_sensor.pirgen2.PirGen2Hcls;
import com.raldazo.sheng.model.ui_share.QrCodeUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.telink.bluetooth.light.SimulatedDevices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * HCL controller (device 40, 24 h, mode 0x2B): long-press its tile, read its slots, long-press
 * "All" for the 24 h curve, apply preset 1, export it as a QR code and save it to the device;
 * back on the first screen, choose "All" and save: the controller then drives every light.
 * The PIR HCL setting screen of the PIR gen2 (device 24) and the setting screen of the controller
 * then take presets, QR imports (the scanner hands back the code shown) and read-backs on the
 * bars they show, for 24 bars and for 13 (mode 35).
 */
@RunWith(RobolectricTestRunner.class)
public class HclJobTest {

    @Test
    public void curveAndRoomAreSavedToTheController() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = host.walkToMain("Aurora", "1234", (n, v) -> { });
        HclActivity hcl = Accessories.open(host, main, 40, HclActivity.class);
        host.run(7000);
        GridView rooms = hcl.findViewById(R.id.id_gv_ac_pir_group);
        List<String> texts = AppHost.visibleTexts(hcl.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("H40") && texts.contains("All"));

        HclSettingActivity setting = openSetting(host, rooms);
        host.run(500);
        ListView slots = setting.findViewById(R.id.id_lv_ac_hcm_setting);
        assertEquals(24, slots.getAdapter().getCount());
        applyPreset(setting, R.id.id_rb_hcl_preset_1);
        host.run(300);
        // Scrolled to 09:00, the row shows the preset's 100 %.
        List<String> nine = AppHost.visibleTexts(slots.getAdapter().getView(9, null, slots));
        assertTrue(nine.toString(), nine.contains("09:00") && nine.contains("100%"));
        // Export: the curve as a QR code drawn on the phone (no camera or network needed).
        setting.findViewById(R.id.id_iv_ac_pirhclsetting_qrsetting).performClick();
        AppHost.shownDialog().findViewById(R.id.id_rl_dialog_pirgen2hclsetting_export).performClick();
        Dialog export = AppHost.shownDialog();
        ((EditText) export.findViewById(R.id.id_et_dilog_hcl_setting_txt)).setText("Office curve");
        export.findViewById(R.id.dialogcomfirmbtn).performClick();
        host.run(8500);
        assertTrue(AppHost.visibleTexts(export.getWindow().getDecorView()).contains("Office curve"));
        String code = decode((ImageView) export.findViewById(R.id.id_im_dialog_pirgen2hcl_setting_qrcode));
        assertTrue(code, code.startsWith("AUSPEC://HCL24/v1/0-0-0-0_1-0-0-0_") && code.contains("_9-1-100-163_")
                && code.endsWith("_23-0-0-0"));
        Bitmap shownCode = ((BitmapDrawable) ((ImageView) export.findViewById(R.id.id_im_dialog_pirgen2hcl_setting_qrcode)).getDrawable()).getBitmap();
        export.dismiss();

        setting.findViewById(R.id.id_bt_save).performClick();
        host.run(9000);
        assertTrue(setting.isFinishing());

        // Preset 1 reached the controller: 09:00 (slot 10) on at 100 % and bar 163; 00:00 (slot 1) off.
        assertArrayEquals(new byte[]{9, 1, 5, 100, (byte) 163}, Arrays.copyOfRange(SimulatedDevices.register(40, 0xA600 | 10), 1, 6));
        assertEquals(0, SimulatedDevices.register(40, 0xA600 | 1)[2]);
        assertEquals(23, SimulatedDevices.register(40, 0xA600 | 24)[1]);

        rooms.performItemClick(rooms.getChildAt(0), 0, 0);
        hcl.findViewById(R.id.id_bt_save).performClick();
        host.run(2500);
        assertEquals(0xFFFF, SimulatedDevices.controlAddress(40));
        assertTrue(hcl.isFinishing());
        host.back(hcl);
        host.back(main);
        // A 13-bar curve, as a 13-bar screen exports it (ending in "_").
        StringBuilder thirteen = new StringBuilder("AUSPEC://HCL24/v1/");
        for (int i = 0; i < 13; i++) thirteen.append(i).append("-1-").append(30 + i).append('-').append(10 * i).append('_');
        Bitmap thirteenCode = QrCodeUtil.getBitmapFromData(thirteen.toString(), 500, 500, null);

        // The PIR HCL screen of the PIR gen2 (device 24, 24 bars); no screen opens it yet, so the
        // host starts it with the device's address, as a caller would. It reads the bars back (all 0).
        int sent = SimulatedDevices.sent().size();
        PirHclSettingActivity pir = openPirHcl(host, main);
        ListView bars = pir.findViewById(R.id.id_lv_ac_hcm_setting);
        bars.setSelection(9);
        assertTrue(host.runUntil(() -> SimulatedDevices.sent().subList(sent, SimulatedDevices.sent().size()).contains("EA 0018 10A618"), 15000));
        host.run(1000);
        assertEquals(24, bars.getAdapter().getCount());
        // Preset 1 is applied to the 24 bars: 09:00 shows its 100 %.
        applyPreset(pir, R.id.id_rb_hcl_preset_1);
        host.run(300);
        assertRowShows(bars, 9, "09:00", "100%");
        // The 13-bar curve is imported (00:00 at 30 %), and the screen left without saving.
        Accessories.importCode(host, pir, thirteenCode);
        leaveWithoutSaving(pir);
        host.back(main);
        // Opened again, it shows 00:00 and reads the bars back from the device: the row shows the 0 % read.
        int sentAgain = SimulatedDevices.sent().size();
        PirHclSettingActivity pirAgain = openPirHcl(host, main);
        ListView barsAgain = pirAgain.findViewById(R.id.id_lv_ac_hcm_setting);
        assertTrue(host.runUntil(() -> SimulatedDevices.sent().subList(sentAgain, SimulatedDevices.sent().size()).contains("EA 0018 10A618"), 15000));
        host.run(1000);
        assertRowShows(barsAgain, 0, "00:00", "0%");
        // Scrolled to 09:00, the exported curve is imported: the row shows its 100 %.
        barsAgain.setSelection(9);
        host.run(300);
        Accessories.importCode(host, pirAgain, shownCode);
        assertRowShows(barsAgain, 9, "09:00", "100%");
        leaveWithoutSaving(pirAgain);
        host.back(main);

        // A 13-bar (mode 35) PIR HCL reads its 13 bars; the imported curve is what they show and save.
        PirGen2Hcls.getInstance().getByMeshAddress(24).mode = 35;
        int sent13 = SimulatedDevices.sent().size();
        PirHclSettingActivity pir13 = openPirHcl(host, main);
        assertEquals(13, ((ListView) pir13.findViewById(R.id.id_lv_ac_hcm_setting)).getAdapter().getCount());
        assertTrue(host.runUntil(() -> SimulatedDevices.sent().subList(sent13, SimulatedDevices.sent().size()).contains("EA 0018 10A60D"), 15000));
        host.run(1000);
        Accessories.importCode(host, pir13, thirteenCode);
        pir13.findViewById(R.id.id_bt_save).performClick();
        host.run(9000);
        assertTrue(pir13.isFinishing());
        assertThirteenSaved(24);
        host.back(main);

        // Preset "FR" (00:00 at bar 33) is applied, and the setting screen left without saving.
        HclActivity hclAgain = Accessories.open(host, main, 40, HclActivity.class);
        host.run(7000);
        GridView roomsAgain = hclAgain.findViewById(R.id.id_gv_ac_pir_group);
        HclSettingActivity unsaved = openSetting(host, roomsAgain);
        host.run(500);
        applyPreset(unsaved, R.id.id_rb_hcl_preset_3);
        host.run(300);
        leaveWithoutSaving(unsaved);
        host.back(hclAgain);
        host.back(main);
        // Opened at once from the HCL screen, the setting screen gets the controller's answers for
        // 00:00, which the HCL screen is still reading.
        HclActivity hclThird = Accessories.open(host, main, 40, HclActivity.class);
        GridView roomsThird = hclThird.findViewById(R.id.id_gv_ac_pir_group);
        HclSettingActivity reading = openSetting(host, roomsThird);
        host.run(3000);
        ListView slotsRead = reading.findViewById(R.id.id_lv_ac_hcm_setting);
        // It shows the answer (bar 0, saved with preset 1): 2700 K.
        assertRowShows(slotsRead, 0, "00:00", "2700K");
        // Once the HCL screen has stopped reading (after 6 s), scrolled to 01:00, the 13-bar curve
        // is imported: the row shows its 31 %.
        host.run(3500);
        slotsRead.setSelection(1);
        host.run(300);
        Accessories.importCode(host, reading, thirteenCode);
        assertRowShows(slotsRead, 1, "01:00", "31%");
        leaveWithoutSaving(reading);
        host.back(hclThird);
        host.back(main);

        // A 13-slot HCL controller (mode 35): the imported curve is what its 13 slots show and save.
        Hcls.getInstance().getByMeshAddress(40).mode = 35;
        HclActivity hcl13 = Accessories.open(host, main, 40, HclActivity.class);
        host.run(6000);
        GridView rooms13 = hcl13.findViewById(R.id.id_gv_ac_pir_group);
        HclSettingActivity setting13 = openSetting(host, rooms13);
        host.run(500);
        assertEquals(13, ((ListView) setting13.findViewById(R.id.id_lv_ac_hcm_setting)).getAdapter().getCount());
        Accessories.importCode(host, setting13, thirteenCode);
        setting13.findViewById(R.id.id_bt_save).performClick();
        host.run(7000);
        assertTrue(setting13.isFinishing());
        assertThirteenSaved(40);
    }

    /** Starts the PIR HCL screen of the PIR gen2 at 24 from the main screen. */
    private static PirHclSettingActivity openPirHcl(AppHost host, MainActivity main) {
        main.startActivity(new Intent(main, PirHclSettingActivity.class).putExtra("HclMeshAddress", 24));
        return host.next(PirHclSettingActivity.class, 3000);
    }

    /** Long-presses the first room on the HCL screen: the setting screen of its curve opens. */
    private static HclSettingActivity openSetting(AppHost host, GridView rooms) {
        rooms.getOnItemLongClickListener().onItemLongClick(rooms, rooms.getChildAt(0), 0, 0);
        return host.next(HclSettingActivity.class, 3000);
    }

    /** Picks the preset in the preset dialog of the screen and confirms it. */
    private static void applyPreset(Activity screen, int presetId) {
        screen.findViewById(R.id.id_tv_base_titleright_2).performClick();
        Dialog presets = AppHost.shownDialog();
        assertNotNull(presets);
        presets.findViewById(presetId).performClick();
        presets.findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_4_1).performClick();
    }

    /** Back on the screen, and "don't save" in the dialog that asks. */
    private static void leaveWithoutSaving(Activity screen) {
        screen.findViewById(R.id.id_tv_base_titleleft).performClick();
        AppHost.shownDialog().findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_2_2).performClick();
    }

    /** The device's 13 slots hold the 13-bar curve: slot i + 1 on, at 30 + i % and bar 10 i. */
    private static void assertThirteenSaved(int meshAddress) {
        for (int i = 0; i < 13; i++) {
            assertArrayEquals(new byte[]{(byte) i, 1, 5, (byte) (30 + i), (byte) (10 * i)},
                    Arrays.copyOfRange(SimulatedDevices.register(meshAddress, 0xA600 | (i + 1)), 1, 6));
        }
    }

    /** The row at the position, as the list shows it on the screen, shows the time and the value. */
    private static void assertRowShows(ListView list, int position, String time, String value) {
        assertTrue(list.getFirstVisiblePosition() + ".." + list.getLastVisiblePosition(),
                position >= list.getFirstVisiblePosition() && position <= list.getLastVisiblePosition());
        List<String> row = AppHost.visibleTexts(list.getChildAt(position - list.getFirstVisiblePosition()));
        assertTrue(row.toString(), row.contains(time) && row.contains(value));
    }

    private static String decode(ImageView image) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }
}
