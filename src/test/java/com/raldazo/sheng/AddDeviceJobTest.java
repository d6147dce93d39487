/*
 * Logs in and opens the add-device screen from the Light tab's add popup. It waits for the scan to
 * list the new device, selects it and starts the add. It then reads the simulated device's state
 * to confirm that the device took the user's mesh name and password. After the summary dialog
 * closes the add screen, the test returns to main and waits until the new light is listed beside
 * the four known ones.
 */
package com.raldazo.sheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.aurora.uk.ConnectControl.R;
import com.raldazo.sheng.model.ui_main.ac.AddLightActivity;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.raldazo.sheng.model.ui_main.fm.LightFragment;
import com.telink.bluetooth.light.LightService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Scan and add: the factory-new device 5 (Radiant/123, address 11) is moved onto the user's mesh. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceJobTest {

    /**
     * This MAC is the key that LightService.deviceState uses to report the device's mesh name,
     * password, address and on/off state.
     */
    private static final String NEW_DEVICE = "A4:C1:38:5A:10:05";

    @Test
    public void factoryNewDeviceIsAddedToTheMeshAndListedOnMain() {
        AppHost host = new AppHost();
        MainActivity main = host.walkToMain("Aurora", "1234", (n, v) -> { });
        // L11 must be absent at the start, so that finding it on main at the end proves the add
        // worked.
        assertTrue(!AppHost.visibleTexts(main.getWindow().getDecorView()).contains("L11"));
        LightFragment light = (LightFragment) main.getSupportFragmentManager().getFragments().get(0);
        light.idIvAdd.performClick();
        shadowOf(host.app).getLatestPopupWindow().getContentView().findViewById(R.id.id_rl_add_device).performClick();
        // Each click looks the item up again in whichever popup is newest, so the second click
        // lands on any popup the first click showed.
        shadowOf(host.app).getLatestPopupWindow().getContentView().findViewById(R.id.id_rl_add_device).performClick();
        AddLightActivity add = host.next(AddLightActivity.class, 3000);
        assertNotNull("add device screen not opened", add);

        // The scan of the default mesh Radiant lists the new device under its default name.
        assertTrue("L11 not found", host.runUntil(() ->
                AppHost.visibleTexts(add.idGvLight).contains("L11"), 5000));
        // The extra 500 ms let the grid lay out the L11 tile, because tapItem only looks at
        // children that are laid out.
        host.run(500);
        assertTrue(AppHost.tapItem(add.idGvLight, R.id.id_tv_adapter_com, "L11"));
        add.idBtAdd.performClick();

        // The device takes the user's mesh name and password; the summary counts one success.
        assertTrue(host.runUntil(() -> AppHost.shownDialog() != null
                && AppHost.visibleTexts(AppHost.shownDialog().getWindow().getDecorView()).toString()
                .contains(add.getString(R.string.ac_add_light_pop_success_count) + "1"), 8000));
        // The device keeps its address (11) and now reports the user's mesh name and password
        // (1234), and it is on.
        assertEquals("Radiant/1234/11 on 100", LightService.deviceState(NEW_DEVICE));
        Dialog summary = AppHost.shownDialog();
        // The summary is the one-button dialog of the dalvora widget library; its button finishes
        // the add screen, as the next assertion checks.
        summary.findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_1_1).performClick();
        assertTrue(add.isFinishing());

        // Back on the main screen the app reconnects and lists the new light with the others.
        host.back(main);
        assertTrue(host.runUntil(() -> AppHost.visibleTexts(main.getWindow().getDecorView()).contains("L11"), 20000));
        List<String> texts = AppHost.visibleTexts(main.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("L1", "L2", "K3", "SR4", "L11")));
    }
}
