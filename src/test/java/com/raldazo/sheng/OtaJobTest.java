/*
 * Follows a local firmware update from the drawer to the result. About must show the version and a
 * build time in a fixed format. The OTA screen lists a .bin from the app's external files dir, and
 * the device chooser offers L1 in the 8269 group. The progress log must end at 100 %, and the
 * summary counts one success. tapInGroups finds and taps a device within the grid of whichever
 * module group is on screen.
 */
package com.raldazo.sheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.aurora.uk.ConnectControl.R;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.raldazo.sheng.model.ui_main.fm.LightFragment;
import com.raldazo.sheng.model.ui_ota.AboutActivity;
import com.raldazo.sheng.model.ui_ota.OtaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/**
 * OTA: About shows version and build time; the OTA screen lists a local .bin, the chosen mesh
 * device (L1, module 8269) is updated with it, and the summary counts one update.
 */
@RunWith(RobolectricTestRunner.class)
public class OtaJobTest {

    @Test
    public void localFirmwareIsSentToTheChosenDevice() throws Exception {
        AppHost host = new AppHost();
        // Written before login, so the OTA screen can list it when it opens.
        File bin = new File(host.app.getExternalFilesDir(null), "Light-SC-8269-V3.2.0.bin");
        Files.write(bin.toPath(), new byte[]{1, 2, 3, 4, 5, 6, 7, 8});
        MainActivity main = host.walkToMain("Aurora", "1234", (n, v) -> { });
        ((LightFragment) main.getSupportFragmentManager().getFragments().get(0)).idIvOpen.performClick();
        host.run(500);
        assertTrue(AppHost.tapItem(main.idGvMenu, R.id.id_tv_adapter_com, main.getString(R.string.drawer_menu_about)));
        AboutActivity about = host.next(AboutActivity.class, 3000);
        assertNotNull("about screen not opened", about);
        // About must report version "1.0".
        assertEquals("1.0", about.idTvVersion.getText().toString());
        // The build time reads two-digit hours, minutes and seconds, two spaces, a capitalised
        // three-letter word, then a two-digit and a four-digit number, separated by dots.
        assertTrue(about.idTvLastUpdate.getText().toString(),
                about.idTvLastUpdate.getText().toString().matches("\\d\\d:\\d\\d:\\d\\d  [A-Z][a-z]{2}\\.\\d\\d\\.\\d{4}"));

        about.idBtOta.performClick();
        OtaActivity ota = host.next(OtaActivity.class, 3000);
        assertNotNull("OTA screen not opened", ota);
        host.run(500);
        // The SC group is expanded first; the file row is then matched by its id_tv_2 text.
        assertTrue(AppHost.tapItem(ota.idElvFile, R.id.id_tv_adapter_left, "SC"));
        host.run(500);
        assertTrue(AppHost.tapItem(ota.idElvFile, R.id.id_tv_2, bin.getName()));
        // The second title-right button starts the device choice.
        ota.findViewById(R.id.id_tv_base_titleright_2).performClick();

        // The chooser groups the scanned mesh devices by module; scrolled to 8269, L1 is picked.
        host.run(4000);
        Dialog chooser = AppHost.shownDialog();
        ListView groups = chooser.findViewById(R.id.id_lv_pop);
        // setSelection(2) scrolls the third group into view; only rows on screen are children, so
        // the 8269 group must be visible before it is read or tapped.
        groups.setSelection(2);
        host.run(500);
        List<String> found = AppHost.visibleTexts(groups);
        assertTrue(found.toString(), found.containsAll(List.of(ota.getString(R.string.ac_ota_dialog_elv_title_8269), "L1", "V3.1.2")));
        assertTrue("L1 not tappable", tapInGroups(groups, "L1"));
        // The first dialog button confirms L1 and starts the update.
        chooser.findViewById(R.id.id_bt_pop_1).performClick();

        // The progress log reads the firmware version and runs to 100 %; the summary counts one.
        host.run(300);
        Dialog progress = AppHost.shownDialog();
        // The update is over once another dialog has replaced the progress dialog; up to 10000 ms.
        assertTrue(host.runUntil(() -> AppHost.shownDialog() != progress && AppHost.shownDialog() != null, 10000));
        // The replaced progress dialog's views are still read, so the whole log is checked in one
        // string.
        String log = AppHost.visibleTexts(progress.getWindow().getDecorView()).toString();
        assertTrue(log, log.contains(ota.getString(R.string.ac_ota_get_firmware_version_success) + "V3.1.2")
                && log.contains(": progress : 100% ***") && log.contains(ota.getString(R.string.ac_ota_all_success)));
        String summary = AppHost.visibleTexts(AppHost.shownDialog().getWindow().getDecorView()).toString();
        // The summary dialog must count exactly one successful update.
        assertTrue(summary, summary.contains(ota.getString(R.string.ac_ota_success_pop_success_count) + "1"));
    }

    /** Taps the device in the grid of whichever module group shows it. */
    private static boolean tapInGroups(ListView groups, String name) {
        // Only laid-out rows are children of the ListView, which is why the caller scrolls first;
        // a row without an AdapterView grid is skipped.
        for (int i = 0; i < groups.getChildCount(); i++) {
            View grid = groups.getChildAt(i).findViewById(R.id.id_gv_adapter);
            if (grid instanceof AdapterView && AppHost.tapItem((AdapterView<?>) grid, R.id.id_tv_adapter_com, name)) {
                return true;
            }
        }
        // No visible group holds the name.
        return false;
    }
}
