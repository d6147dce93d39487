/*
 * Opens the locating add screen from the add popup's second item and waits for the scan to list
 * the new device. A tap on that device makes it blink off and then on again, while it still
 * carries the factory credentials. Adding it then moves it to the user's credentials, and main
 * lists it with the four known devices. The waits are timed around the blink: the off state is
 * read 500 ms after the tap, and the on state is read 4 s later.
 */
package com.raldazo.sheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.aurora.uk.ConnectControl.R;
import com.raldazo.sheng.model.ui_main.ac.AddLocatorLightActivity;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.raldazo.sheng.model.ui_main.fm.LightFragment;
import com.telink.bluetooth.light.LightService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Scan and add with locating: the add screen of the second tile logs in to the factory mesh, a
 * tapped device blinks (off and on), and the added device joins the user's mesh.
 */
@RunWith(RobolectricTestRunner.class)
public class AddLocatorJobTest {

    /**
     * This is the same factory-new device as in the plain add test; its state is read through
     * LightService by this MAC.
     */
    private static final String NEW_DEVICE = "A4:C1:38:5A:10:05";

    @Test
    public void tappedDeviceBlinksAndIsAddedToTheMesh() {
        AppHost host = new AppHost();
        MainActivity main = host.walkToMain("Aurora", "1234", (n, v) -> { });
        LightFragment light = (LightFragment) main.getSupportFragmentManager().getFragments().get(0);
        light.idIvAdd.performClick();
        shadowOf(host.app).getLatestPopupWindow().getContentView().findViewById(R.id.id_rl_add_device).performClick();
        // This screen is reached through the popup's id_rl_add_area item; the plain add test
        // clicks id_rl_add_device a second time instead.
        shadowOf(host.app).getLatestPopupWindow().getContentView().findViewById(R.id.id_rl_add_area).performClick();
        AddLocatorLightActivity add = host.next(AddLocatorLightActivity.class, 3000);
        assertNotNull("locating add screen not opened", add);
        assertTrue(AppHost.visibleTexts(add.getWindow().getDecorView())
                .contains(add.getString(R.string.fm_light_locator_device_tip)));

        // The scan fills the grid; the screen logs in to the factory mesh Radiant/123.
        assertTrue("L11 not found", host.runUntil(() ->
                AppHost.visibleTexts(add.idGvLight).contains("L11"), 5000));
        // The extra 3 s give the screen's login to the factory mesh time to finish before the
        // device is tapped.
        host.run(3000);
        assertTrue(AppHost.tapItem(add.idGvLight, R.id.id_tv_adapter_com, "L11"));
        host.run(500);
        // Half a second after the tap, the device still has the factory password 123 and reads
        // off; this is the first half of the blink.
        assertEquals("the tapped device does not blink", "Radiant/123/11 off 100", LightService.deviceState(NEW_DEVICE));
        host.run(4000);
        assertEquals("Radiant/123/11 on 100", LightService.deviceState(NEW_DEVICE));

        add.idBtAdd.performClick();
        assertTrue(host.runUntil(() -> AppHost.shownDialog() != null
                && AppHost.visibleTexts(AppHost.shownDialog().getWindow().getDecorView()).toString()
                .contains(add.getString(R.string.ac_add_light_pop_success_count) + "1"), 10000));
        // Only the add changes the password in the state, from 123 to the user's 1234, while the
        // address stays 11.
        assertEquals("Radiant/1234/11 on 100", LightService.deviceState(NEW_DEVICE));
        AppHost.shownDialog().findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_1_1).performClick();

        host.back(main);
        assertTrue(host.runUntil(() -> AppHost.visibleTexts(main.getWindow().getDecorView()).contains("L11"), 20000));
        List<String> texts = AppHost.visibleTexts(main.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("L1", "L2", "K3", "SR4", "L11")));
    }
}
