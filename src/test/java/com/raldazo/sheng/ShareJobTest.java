/*
 * Runs four sharing scenarios in name order against local S3 and FTP servers that are started once
 * for the class. Test a uploads phone A's configuration and keeps the shown QR bitmap in a static
 * field. Test b, a fresh app, scans that bitmap, so it needs test a to have run first. Test c
 * reuses the file that test a uploaded: it copies the file into the FTP tree under a name without
 * "_AZ". It checks that an unknown S3 key fails, that the FTP key succeeds, and that a wrong FTP
 * password fails. Test d takes the host offline and checks that the upload is refused. shareScreen
 * and confirmSynchronised hold the steps the tests share.
 */
package com.raldazo.sheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.TextView;

import com.aurora.uk.ConnectControl.R;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.bean.light.Light;
import com.raldazo.sheng.model.bean.sqldata.GroupData;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.raldazo.sheng.model.ui_share.QrCodeUtil;
import com.raldazo.sheng.model.ui_share.ShareAmazonActivity;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Sharing between phones of the mesh "Aurora" through the local S3 and FTP servers: phone A, whose
 * room 0x8001 is "Kitchen", creates the share and shows its key as a QR code; phone B (a fresh app,
 * the next test) without that configuration scans it and gets the room and its lights from S3;
 * phone C scans a key that S3 does not hold, then one without "_AZ", which comes from the FTP
 * server. Offline, the share cannot be uploaded and the phone says so.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's TLS: Robolectric's Conscrypt fails the JDK's own TLS set-up
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ShareJobTest {
    /**
     * Root folder of the local servers: S3 objects live under "s3/" and FTP files under "ftp/".
     */
    private static File servers;
    /**
     * Written by test a and read by test b. It is static because JUnit builds a new instance for
     * each test.
     */
    private static Bitmap shownQrCode;

    @BeforeClass
    public static void cloud() throws Exception {
        // Started once before any test, so every test and every fresh AppHost uses the same
        // servers and files.
        servers = AppHost.localServers();
    }

    @Test
    public void a_phoneAUploadsItsConfigurationAndShowsTheKey() {
        SavedRooms.kitchen();
        AppHost host = new AppHost();
        ShareAmazonActivity share = shareScreen(host, true);
        share.findViewById(R.id.id_bt_ac_share_create).performClick();
        // Waits up to 20 s for the upload to finish and the key to be drawn as a bitmap.
        assertTrue(host.runUntil(() -> share.idIvQRCode.getDrawable() instanceof BitmapDrawable, 20000));
        shownQrCode = ((BitmapDrawable) share.idIvQRCode.getDrawable()).getBitmap();
        String[] uploaded = new File(servers, "s3/example-data-bucket/JZUserData/Aurora").list();
        // One upload leaves one file in the mesh's folder, named with "_android_", digits and
        // "_AZ.json".
        assertEquals(1, uploaded.length);
        assertTrue(uploaded[0], uploaded[0].matches(".+_android_\\d+_AZ\\.json"));
    }

    @Test
    public void b_phoneBWithoutItScansTheKeyAndGetsTheRoomAndItsDevices() throws Exception {
        AppHost host = new AppHost();
        ShareAmazonActivity share = shareScreen(host, false);
        // This app is fresh, so room 0x8001 is unknown before the scan and can only come from the
        // download.
        assertNull(Groups.getInstance().getByMeshAddress(0x8001));
        share.findViewById(R.id.id_bt_ac_share_scan).performClick();
        AppHost.scan(share, shownQrCode);
        confirmSynchronised(host);
        List<String> devices = new ArrayList<>();
        // Lights are listed as name@address so that a failing assertion shows which devices
        // arrived.
        for (Light light : Groups.getInstance().getByMeshAddress(0x8001).getLightList()) devices.add(light.name + "@" + light.meshAddress);
        assertTrue(devices.toString(), devices.containsAll(List.of("L1@1", "L2@2")));
        share.findViewById(R.id.id_tv_base_titleleft).performClick();
        // main was set by shareScreen earlier in this same test.
        host.back(main);
        main.findViewById(R.id.id_iv_fm_light_titleright_refresh).performClick();
        assertTrue(host.runUntil(() -> AppHost.visibleTexts(main.findViewById(R.id.id_lv_fm_light)).contains("Kitchen"), 5000));
        // The room is stored for the account "Radiant" at address 32769, which is 0x8001.
        assertEquals("Kitchen", DataSupport.where("AccountName = ? and meshAddress = ?", "Radiant", "32769").find(GroupData.class).get(0).getName());
    }

    @Test
    public void c_phoneCGetsAShareWithoutAzFromTheFtpServer() throws Exception {
        // Relies on test a having left exactly its one upload in the S3 folder.
        File uploaded = new File(servers, "s3/example-data-bucket/JZUserData/Aurora").listFiles()[0];
        // For example, "x_android_5_AZ.json" becomes the key "FTP/UserData/x_android_5.json".
        String ftpKey = "FTP/UserData/" + uploaded.getName().replace("_AZ", "");
        new File(servers, "ftp/FTP/UserData").mkdirs();
        Files.copy(uploaded.toPath(), new File(servers, "ftp/" + ftpKey).toPath());
        AppHost host = new AppHost();
        ShareAmazonActivity share = shareScreen(host, false);
        share.findViewById(R.id.id_bt_ac_share_scan).performClick();
        // S3 does not hold this key, so the sync must fail and show the failure text.
        AppHost.scan(share, QrCodeUtil.getBitmapFromData("JZUserData/Aurora/0_android_1_AZ.json", 500, 500, null));
        assertTrue(host.runUntil(() -> AppHost.shownDialog() != null
                && AppHost.visibleTexts(AppHost.shownDialog().getWindow().getDecorView()).contains(share.getString(R.string.dialog_ac_share_synchronous_failure)), 20000));
        // The failure dialog has to close before the next scan can show its own result.
        assertTrue(host.runUntil(() -> AppHost.shownDialog() == null, 5000));
        share.findViewById(R.id.id_bt_ac_share_scan).performClick();
        AppHost.scan(share, QrCodeUtil.getBitmapFromData(ftpKey, 500, 500, null));
        confirmSynchronised(host);
        assertEquals("Kitchen", Groups.getInstance().getByMeshAddress(0x8001).name);

        // The FTP account is a setting (connectcontrol.ftp.user / .password): with another password the server refuses it.
        System.setProperty("connectcontrol.ftp.password", "another-password");
        share.findViewById(R.id.id_bt_ac_share_scan).performClick();
        AppHost.scan(share, QrCodeUtil.getBitmapFromData(ftpKey, 500, 500, null));
        assertTrue(host.runUntil(() -> AppHost.shownDialog() != null
                && AppHost.visibleTexts(AppHost.shownDialog().getWindow().getDecorView()).contains(share.getString(R.string.dialog_ac_share_synchronous_failure)), 20000));
        // Cleared so that the next test runs with the default FTP account.
        System.clearProperty("connectcontrol.ftp.password");
    }

    @Test
    public void d_offlineTheShareIsNotUploaded() {
        AppHost host = new AppHost();
        ShareAmazonActivity share = shareScreen(host, false);
        // Taken offline only after the share screen is open, so the walk to the main screen is
        // unaffected.
        host.offline();
        share.findViewById(R.id.id_bt_ac_share_create).performClick();
        String hint = share.getString(R.string.loading_ac_share_please_check_network);
        assertTrue(host.runUntil(() -> {
            // The latest dialog may not hold the loading message view yet, hence the null check
            // before comparing its text.
            TextView message = ShadowDialog.getLatestDialog().findViewById(com.dalvora.widget.R.id.id_tv_loadinghud_message);
            return message != null && hint.equals(message.getText().toString());
        }, 20000));
        // No key bitmap is drawn when the upload does not happen.
        assertFalse(share.idIvQRCode.getDrawable() instanceof BitmapDrawable);
    }

    /**
     * The current test's main screen, set by shareScreen and used by test b to go back and
     * refresh.
     */
    private MainActivity main;

    private ShareAmazonActivity shareScreen(AppHost host, boolean waitForRooms) {
        main = host.walkToMain("Aurora", "1234", (n, v) -> { });
        // Only test a waits for both rooms, so that its export holds them.
        if (waitForRooms) { // the rooms' lights, from the mesh
            assertTrue(host.runUntil(() -> Groups.getInstance().size() == 2, 5000));
        }
        // The third item of the main menu grid opens the share screen.
        AppHost.item(main.findViewById(R.id.id_gv_ac_main_menu), 2).performClick();
        return host.next(ShareAmazonActivity.class, 3000);
    }

    static void confirmSynchronised(AppHost host) {
        // The success text is read from the app's resources, so the check follows the app's own
        // wording.
        String done = host.app.getString(R.string.dialog_ac_share_synchronous_success);
        assertTrue(host.runUntil(() -> AppHost.shownDialog() != null
                && AppHost.visibleTexts(AppHost.shownDialog().getWindow().getDecorView()).contains(done), 20000));
        Dialog dialog = AppHost.shownDialog();
        // Taps the first button of the success dialog, which closes it before the caller goes on.
        dialog.findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_1_1).performClick();
    }
}
