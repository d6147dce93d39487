/*
 * Two ordered tests stand for two phones and pass the visitor QR bitmap through a static field.
 * Test a exports the code from settings (menu item 4, then the output button) and captures the
 * bitmap once it is shown. Test b starts at the welcome screen, goes through login selector, login
 * and scan, confirms the sync and lands on the guest main screen. Name order is needed because b
 * uses the bitmap a captured.
 */
package com.raldazo.sheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.utils.SpUtils;
import com.raldazo.sheng.model.ui_login.LoginActivity;
import com.raldazo.sheng.model.ui_login.LoginSelectPage1Activity;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.raldazo.sheng.model.ui_main.ac.SettingSelectActivity;
import com.raldazo.sheng.model.ui_share.ShareAmazonActivity;
import com.raldazo.sheng.model.ui_welcome.KWelcomActivity;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

/**
 * Visitor mode through the local S3: the owner's phone exports the visitor QR code (settings,
 * "output QR"); a guest's phone (a fresh app, the next test) scans it from the login screen and
 * opens the main screen as a guest, without the schedules tab.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's TLS: Robolectric's Conscrypt fails the JDK's own TLS set-up
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class VisitorJobTest {
    /**
     * Static because JUnit makes a new instance per test method, so only a static field carries
     * the bitmap from a to b.
     */
    private static Bitmap shownQrCode;

    @BeforeClass
    public static void cloud() throws Exception {
        // The returned directory is not kept; only the running servers are needed.
        AppHost.localServers();
    }

    @Test
    public void a_theOwnerExportsTheVisitorQrCode() {
        AppHost host = new AppHost();
        MainActivity main = host.walkToMain("Aurora", "1234", (n, v) -> { });
        AppHost.item(main.findViewById(R.id.id_gv_ac_main_menu), 4).performClick();
        host.next(SettingSelectActivity.class, 3000).findViewById(R.id.outputqrcodebtn).performClick();
        ShareAmazonActivity export = host.next(ShareAmazonActivity.class, 3000);
        // Waits up to 20 seconds for the upload to finish and the code to appear.
        assertTrue(host.runUntil(() -> export.idIvQRCode.getDrawable() instanceof BitmapDrawable, 20000));
        shownQrCode = ((BitmapDrawable) export.idIvQRCode.getDrawable()).getBitmap();
    }

    @Test
    public void b_aGuestScansItAtLoginAndGetsTheGuestMainScreen() throws Exception {
        AppHost host = new AppHost();
        // Starts at the welcome screen instead of walkToMain, so the mesh login comes from the
        // scanned code.
        host.launch(KWelcomActivity.class);
        host.next(LoginSelectPage1Activity.class, 3000).findViewById(R.id.meshtxtlogin).performClick();
        host.next(LoginActivity.class, 3000).findViewById(R.id.scanbtn).performClick();
        ShareAmazonActivity scan = host.next(ShareAmazonActivity.class, 3000);
        AppHost.scan(scan, shownQrCode);
        ShareJobTest.confirmSynchronised(host);
        MainActivity main = host.next(MainActivity.class, 3000);
        assertEquals(2, main.idVp.getAdapter().getCount()); // lights and scenes: no schedules page
        // The schedules tab is hidden as well as missing from the pager.
        assertEquals(View.GONE, main.idLlSche.getVisibility());
        // The guest logs in to the shared mesh: "Aurora" is stored as Radiant / 1234, as a guest (type 1).
        assertEquals("Radiant", SpUtils.getString("mesh_data", "LoginName"));
        assertEquals("1234", SpUtils.getString("mesh_data", "LoginPassword"));
        assertEquals("1", SpUtils.getString("mesh_data", "SP_KEY_LOGIN_TYPE_"));
    }
}
