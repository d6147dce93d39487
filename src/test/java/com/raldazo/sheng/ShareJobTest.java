package com.raldazo.sheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.aurora.uk.ConnectControl.R;
import com.google.gson.Gson;
import com.raldazo.sheng.model.bean.share.ShareData;
import com.raldazo.sheng.model.bean.share.ShareGroup;
import com.raldazo.sheng.model.bean.share.ShareLight;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.raldazo.sheng.model.ui_share.AES128;
import com.raldazo.sheng.model.ui_share.ShareAmazonActivity;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Sharing job on a phone without network: "create" writes the encrypted configuration but cannot
 * upload it, so no QR code appears; "scan" opens the camera scanner, and importing the scanned
 * key from the FTP server or from S3 fails with a message.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareJobTest {

    @Test
    public void offlineTheShareIsWrittenButNotUploadedAndAScannedKeyCannotBeImported() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = host.walkToMain("Aurora", "1234", (n, v) -> { });
        host.offline();
        AppHost.item(main.findViewById(R.id.id_gv_ac_main_menu), 2).performClick();
        ShareAmazonActivity share = host.next(ShareAmazonActivity.class, 3000);

        share.findViewById(R.id.id_bt_ac_share_create).performClick();
        assertTrue(host.runUntil(() -> "Please check the network".equals(hudMessage(ShadowDialog.getLatestDialog())), 20000));
        Dialog created = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, created.findViewById(com.dalvora.widget.R.id.id_iv_loadinghud_error).getVisibility());
        assertTrue(host.runUntil(() -> !created.isShowing(), 20000));
        assertTrue(!(((android.widget.ImageView) share.findViewById(R.id.id_iv_ac_share)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable));
        String json = AES128.decrypt(new String(Files.readAllBytes(new File(share.getExternalFilesDir(null), "share/Data.json").toPath()),
                StandardCharsets.UTF_8), "CHANGE_ME_AESKEY");
        ShareData shared = new Gson().fromJson(json, ShareData.class);
        assertEquals("Aurora", shared.getUserName());
        assertEquals("1234", shared.getPassword());
        List<String> devices = new ArrayList<>();
        for (ShareGroup room : shared.getRoomList()) {
            for (ShareLight device : room.getDeviceList().values()) devices.add(device.getDeviceName() + "@" + device.getDeviceAddress());
        }
        assertTrue(devices.toString(), devices.containsAll(List.of("L1@1", "L2@2", "K3@3", "SR4@4")));

        // "Scan" opens the camera scanner; its result comes back as the system hands it over.
        share.findViewById(R.id.id_bt_ac_share_scan).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(share).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(1002, scan.requestCode);
        for (String key : new String[]{"JZUserData/Aurora/5f3a_android_1700000000000.json", "JZUserData/Aurora/5f3a_android_1700000000000_AZ.json"}) {
            shadowOf(share).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("codedContent", key));
            Dialog hud = ShadowDialog.getLatestDialog();
            assertTrue(key, hud.isShowing());
            assertTrue(key, host.runUntil(() -> "Synchronisation failed".equals(hudMessage(hud)), 20000));
            assertEquals(key, View.VISIBLE, hud.findViewById(com.dalvora.widget.R.id.id_iv_loadinghud_error).getVisibility());
            assertTrue(key, host.runUntil(() -> !hud.isShowing(), 20000));
        }
        assertTrue(AppHost.visibleTexts(main.getWindow().getDecorView()).contains("L1"));
    }

    private static String hudMessage(Dialog hud) {
        TextView message = hud == null ? null : hud.findViewById(com.dalvora.widget.R.id.id_tv_loadinghud_message);
        return message == null ? null : message.getText().toString();
    }
}
