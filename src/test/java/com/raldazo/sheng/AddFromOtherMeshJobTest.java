/*
 * Adds a device from another mesh to the settings file that the simulation reads, and shows that
 * the default scan misses it. The test then enters the other mesh's name and password on the add
 * screen's "no devices?" page, after which the scan finds it and the add moves it onto the user's
 * mesh. The property has to point at the edited file before AppHost and the app start. After that
 * the flow matches the plain add test: a summary dialog, a state check, and the listing on main.
 */
package com.raldazo.sheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.aurora.uk.ConnectControl.R;
import com.raldazo.sheng.model.ui_main.ac.AddLightActivity;
import com.raldazo.sheng.model.ui_main.ac.AddLightEditActivity;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.raldazo.sheng.model.ui_main.fm.LightFragment;
import com.telink.bluetooth.light.LightService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

/**
 * Scan and add from another mesh: the add screen's "no devices?" page takes the old mesh name and
 * password ("Garden"/"4321"), the scan finds that mesh's light, and it joins the user's mesh.
 */
@RunWith(RobolectricTestRunner.class)
public class AddFromOtherMeshJobTest {

    private static final String OLD_DEVICE = "A4:C1:38:5A:10:06";

    @Test
    public void deviceOfAnotherMeshIsAddedWithItsOldCredentials() throws Exception {
        // The settings file plus device 6, a light at address 7 of the mesh Garden / 4321.
        String devices = new String(Files.readAllBytes(Paths.get("stubs/mesh-devices.properties")))
                .replaceFirst("(?m)^devices = (.*)$", "devices = $1, 6")
                + "\ndevice.6.mac = " + OLD_DEVICE + "\ndevice.6.meshName = Garden\ndevice.6.password = 4321"
                + "\ndevice.6.meshAddress = 7\ndevice.6.productUUID = 2\ndevice.6.rssi = -60\n";
        Path file = Files.createTempFile("mesh-devices", ".properties");
        Files.write(file, devices.getBytes());
        // The system property stays set for the rest of the JVM, so later tests in the same JVM
        // see device 6 too.
        System.setProperty("telink.standin.devices", file.toString());

        AppHost host = new AppHost();
        MainActivity main = host.walkToMain("Aurora", "1234", (n, v) -> { });
        ((LightFragment) main.getSupportFragmentManager().getFragments().get(0)).idIvAdd.performClick();
        shadowOf(host.app).getLatestPopupWindow().getContentView().findViewById(R.id.id_rl_add_device).performClick();
        shadowOf(host.app).getLatestPopupWindow().getContentView().findViewById(R.id.id_rl_add_device).performClick();
        AddLightActivity add = host.next(AddLightActivity.class, 3000);
        // After 3 s of scanning with the default credentials L7 is still absent, because device 6
        // belongs to a different mesh.
        host.run(3000);
        assertTrue(!AppHost.visibleTexts(add.idGvLight).contains("L7"));

        // The right-hand title text opens the page for an old mesh's name and password.
        add.findViewById(R.id.id_tv_base_titleright_2).performClick();
        AddLightEditActivity edit = host.next(AddLightEditActivity.class, 3000);
        assertNotNull("old mesh page not opened", edit);
        edit.idEtName.setText("Garden");
        edit.idEtPass.setText("4321");
        edit.idBtSave.performClick();
        // Save finishes the edit page; back(add) then resumes the add screen, and the assertions
        // that follow show that its scan now finds L7.
        assertTrue(edit.isFinishing());
        host.back(add);

        assertTrue("L7 not found", host.runUntil(() -> AppHost.visibleTexts(add.idGvLight).contains("L7"), 5000));
        assertTrue(AppHost.tapItem(add.idGvLight, R.id.id_tv_adapter_com, "L7"));
        add.idBtAdd.performClick();
        assertTrue(host.runUntil(() -> AppHost.shownDialog() != null
                && AppHost.visibleTexts(AppHost.shownDialog().getWindow().getDecorView()).toString()
                .contains(add.getString(R.string.ac_add_light_pop_success_count) + "1"), 8000));
        // The device keeps its address 7 but now reports the user's mesh name and password, and it
        // is on.
        assertEquals("Radiant/1234/7 on 100", LightService.deviceState(OLD_DEVICE));
        AppHost.shownDialog().findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_1_1).performClick();

        host.back(main);
        assertTrue(host.runUntil(() -> AppHost.visibleTexts(main.getWindow().getDecorView()).contains("L7"), 20000));
        List<String> texts = AppHost.visibleTexts(main.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("L1", "L2", "K3", "SR4", "L7")));
    }
}
