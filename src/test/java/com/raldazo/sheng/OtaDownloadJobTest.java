/*
 * Places a firmware file in a local bucket folder, then follows a person through About, OTA and
 * the cloud list into the download screen. The test picks the module, the kind and the file, and
 * waits for the download success dialog and the local copy. It then checks that the OTA screen
 * lists the file. A single class-wide folder from AppHost.localServers backs the bucket.
 */
package com.raldazo.sheng;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.aurora.uk.ConnectControl.R;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.raldazo.sheng.model.ui_main.fm.LightFragment;
import com.raldazo.sheng.model.ui_ota.AboutActivity;
import com.raldazo.sheng.model.ui_ota.DownLoadAmazonActicity;
import com.raldazo.sheng.model.ui_ota.OtaActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.io.File;
import java.nio.file.Files;

/**
 * Cloud firmware (the OTA screen's title centre) from the local S3: a .bin in the folder
 * JZOTA/UserBin/8269/ is listed under its kind, downloaded, and then offered by the OTA screen.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's TLS: Robolectric's Conscrypt fails the JDK's own TLS set-up
public class OtaDownloadJobTest {
    /**
     * Root folder from AppHost.localServers, shared by every test in the class.
     */
    private static File servers;

    @BeforeClass
    public static void cloud() throws Exception {
        // Looked up once for the whole class, before any test runs.
        servers = AppHost.localServers();
    }

    @Test
    public void aFirmwareInTheCloudIsListedDownloadedAndOffered() throws Exception {
        // The file name carries the 8269 module and the SC kind that the taps below select.
        File bin = new File(servers, "s3/example-data-bucket/JZOTA/UserBin/8269/Light-SC-8269-V3.2.0.bin");
        bin.getParentFile().mkdirs();
        // Eight known bytes, so the downloaded copy can be checked by length alone.
        Files.write(bin.toPath(), new byte[]{1, 2, 3, 4, 5, 6, 7, 8});
        AppHost host = new AppHost();
        MainActivity main = host.walkToMain("Aurora", "1234", (n, v) -> { });
        ((LightFragment) main.getSupportFragmentManager().getFragments().get(0)).idIvOpen.performClick();
        host.run(500);
        assertTrue(AppHost.tapItem(main.idGvMenu, R.id.id_tv_adapter_com, main.getString(R.string.drawer_menu_about)));
        host.next(AboutActivity.class, 3000).idBtOta.performClick();
        OtaActivity ota = host.next(OtaActivity.class, 3000);
        // Tapping the title centre of the OTA screen opens the cloud download screen.
        ota.findViewById(R.id.id_tv_base_titlecenter).performClick();
        DownLoadAmazonActicity download = host.next(DownLoadAmazonActicity.class, 3000);
        host.run(500);

        assertTrue(AppHost.tapText(download.idRv, "8269"));
        // Up to 20000 ms for the file list to appear after the module is chosen.
        assertTrue(host.runUntil(() -> download.idElv.getVisibility() == View.VISIBLE, 20000));
        host.run(500);
        assertTrue(AppHost.tapItem(download.idElv, R.id.id_tv_adapter_left, "SC"));
        host.run(500);
        assertTrue(AppHost.tapText(download.idElv, bin.getName()));
        File local = new File(download.getExternalFilesDir(null), bin.getName());
        String done = download.getString(R.string.loading_ac_download_download_file_success);
        // The download is done when a shown dialog contains the success text; up to 20000 ms.
        assertTrue(host.runUntil(() -> AppHost.shownDialog() != null
                && AppHost.visibleTexts(AppHost.shownDialog().getWindow().getDecorView()).contains(done), 20000));
        // The local copy sits in the app's external files dir under the same name and must hold
        // all 8 bytes.
        assertTrue(local.length() == 8);

        // The title-left button closes the download screen, and host.back(ota) brings the OTA
        // screen forward again.
        download.findViewById(R.id.id_tv_base_titleleft).performClick();
        host.back(ota);
        host.run(500);
        // Expanding SC on the OTA screen must now show the downloaded file.
        assertTrue(AppHost.tapItem(ota.idElvFile, R.id.id_tv_adapter_left, "SC"));
        host.run(500);
        assertTrue(AppHost.visibleTexts(ota.idElvFile).contains(bin.getName()));
    }
}
