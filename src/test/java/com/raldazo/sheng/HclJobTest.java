/*
 * Follows an HCL controller, simulated device 40, from its screen through HclSettingActivity and
 * back, checking what reaches SimulatedDevices. The settings list must hold 24 rows, one per hour.
 * Preset 1 is chosen from the dialog that the title-bar button opens, and row 9 must then read
 * 09:00 and 100%. The curve is exported as a QR code under a typed name and read back with ZXing
 * from the dialog's bitmap. Saving writes one register per hour at 0xA600 | slot. Choosing "All"
 * on the first screen and saving must set control address 0xFFFF and close that screen.
 */
package com.raldazo.sheng;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.aurora.uk.ConnectControl.R;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.raldazo.sheng.model.ui_sensor.hcl.HclActivity;
import com.raldazo.sheng.model.ui_sensor.hcl.HclSettingActivity;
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
 */
@RunWith(RobolectricTestRunner.class)
public class HclJobTest {

    @Test
    public void curveAndRoomAreSavedToTheController() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = host.walkToMain("Aurora", "1234", (n, v) -> { });
        HclActivity hcl = Accessories.open(host, main, 40, HclActivity.class);
        // Seven seconds of app time let the screen read the controller's name and rooms before
        // "H40" and "All" are looked for.
        host.run(7000);
        GridView rooms = hcl.findViewById(R.id.id_gv_ac_pir_group);
        List<String> texts = AppHost.visibleTexts(hcl.getWindow().getDecorView());
        // The assertion message is the list of visible texts, so a failure shows what the screen
        // did show.
        assertTrue(texts.toString(), texts.contains("H40") && texts.contains("All"));

        rooms.getOnItemLongClickListener().onItemLongClick(rooms, rooms.getChildAt(0), 0, 0);
        HclSettingActivity setting = host.next(HclSettingActivity.class, 3000);
        host.run(500);
        ListView slots = setting.findViewById(R.id.id_lv_ac_hcm_setting);
        // One adapter row per hour: 24 rows, indexes 0 to 23.
        assertEquals(24, slots.getAdapter().getCount());
        setting.findViewById(R.id.id_tv_base_titleright_2).performClick();
        // The title-bar button must have put a dialog on screen; the preset radio button and the
        // confirm button are then clicked inside it.
        Dialog presets = AppHost.shownDialog();
        assertNotNull(presets);
        presets.findViewById(R.id.id_rb_hcl_preset_1).performClick();
        // The confirm button's id comes from com.dalvora.widget.R, not from the app's R class.
        presets.findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_4_1).performClick();
        host.run(300);
        // Scrolled to 09:00, the row shows the preset's 100 %.
        List<String> nine = AppHost.visibleTexts(slots.getAdapter().getView(9, null, slots));
        assertTrue(nine.toString(), nine.contains("09:00") && nine.contains("100%"));
        // Export: the curve as a QR code drawn on the phone (no camera or network needed).
        setting.findViewById(R.id.id_iv_ac_pirhclsetting_qrsetting).performClick();
        // The QR button opens a choice dialog. Clicking its export row puts up the export dialog,
        // which the next shownDialog call gets.
        AppHost.shownDialog().findViewById(R.id.id_rl_dialog_pirgen2hclsetting_export).performClick();
        Dialog export = AppHost.shownDialog();
        ((EditText) export.findViewById(R.id.id_et_dilog_hcl_setting_txt)).setText("Office curve");
        export.findViewById(R.id.dialogcomfirmbtn).performClick();
        // 8.5 s of app time let the code be drawn into the dialog's image before it is decoded.
        host.run(8500);
        assertTrue(AppHost.visibleTexts(export.getWindow().getDecorView()).contains("Office curve"));
        String code = decode((ImageView) export.findViewById(R.id.id_im_dialog_pirgen2hcl_setting_qrcode));
        // The text has one underscore-separated field per hour, and each field starts with its
        // hour. Hours 0 and 1 read 0-0-0-0, hour 9 reads 9-1-100-163 and the last field is hour
        // 23, so a code with a missing or misordered slot fails.
        assertTrue(code, code.startsWith("AUSPEC://HCL24/v1/0-0-0-0_1-0-0-0_") && code.contains("_9-1-100-163_")
                && code.endsWith("_23-0-0-0"));
        export.dismiss();

        setting.findViewById(R.id.id_bt_save).performClick();
        // Saving sends all 24 slots, and the screen must be finishing after 9 s of app time.
        host.run(9000);
        assertTrue(setting.isFinishing());

        // Preset 1 reached the controller: 09:00 (slot 10) on at 100 % and bar 163; 00:00 (slot 1) off.
        assertArrayEquals(new byte[]{9, 1, 5, 100, (byte) 163}, Arrays.copyOfRange(SimulatedDevices.register(40, 0xA600 | 10), 1, 6));
        assertEquals(0, SimulatedDevices.register(40, 0xA600 | 1)[2]);
        // Byte 1 of each register is the hour. Slot 24 holds 23 just as slot 10 holds 9 above, so
        // slot n carries hour n − 1.
        assertEquals(23, SimulatedDevices.register(40, 0xA600 | 24)[1]);

        // A plain click chooses "All" on the first screen. After its save, SimulatedDevices must
        // report control address 0xFFFF for device 40.
        rooms.performItemClick(rooms.getChildAt(0), 0, 0);
        hcl.findViewById(R.id.id_bt_save).performClick();
        host.run(2500);
        assertEquals(0xFFFF, SimulatedDevices.controlAddress(40));
        assertTrue(hcl.isFinishing());
    }

    /**
     * Reads the QR code in an image. The bitmap's ARGB pixels are copied into one array,
     * RGBLuminanceSource turns them into grey levels, HybridBinarizer turns those into black and
     * white, and QRCodeReader returns the text. A drawable that is not a BitmapDrawable throws
     * ClassCastException, and an image with no readable code makes decode throw, which fails the
     * test.
     */
    private static String decode(ImageView image) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Rows are copied one after another with a stride of the width: a 300 × 300 bitmap fills
        // 90000 ints, and pixel (x, y) lands at index y·300 + x.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }
}
