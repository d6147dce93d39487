package com.raldazo.sheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.raldazo.sheng.model.ui_main.ac.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The start job: launcher to the main screen on the simulated mesh of stubs/mesh-devices.properties. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    @Test
    public void launcherReachesMainScreenListingTheMeshDevices() {
        MainActivity main = new AppHost().walkToMain("Aurora", "1234", (name, view) -> { });
        List<String> texts = AppHost.visibleTexts(main.getWindow().getDecorView());
        // Devices 1-4 of the settings file are in the mesh; device 5 (factory mesh) is not.
        assertTrue(texts.toString(), texts.containsAll(List.of("L1", "L2", "K3", "SR4")));
        assertTrue(texts.toString(), texts.contains("Lights (l:4, s:23)"));
        // The devices told their rooms by themselves (no refresh tap): Room1 holds L1 and L2, Room2 K3 and SR4.
        String shown = String.join(" ", texts);
        assertTrue(shown, shown.matches(".* Room1 Settings L[12] L[12] Room2 Settings (K3|SR4) (K3|SR4) .*"));
        assertEquals(null, AppHost.shownDialog());
    }
}
