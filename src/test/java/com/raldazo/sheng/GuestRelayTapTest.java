package com.raldazo.sheng;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.utils.SpUtils;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.telink.bluetooth.light.MeshSimulator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The visitor's Light tab (login type "1", as a visitor import stores it): a tap on the relay light
 * SR4 (type 0x53) that is on switches it off, and a second tap on again (LightFragment's visitor
 * branch sends the relay's close command and then the light's close command).
 */
@RunWith(RobolectricTestRunner.class)
public class GuestRelayTapTest {
    static final String SR4 = "A4:C1:38:5A:10:04";

    @Test
    public void visitorTapSwitchesTheRelayLightOffAndOn() {
        AppHost host = new AppHost();
        MainActivity main = host.walkToMain("Aurora", "1234", (n, v) -> { });
        SpUtils.putString("mesh_data", "SP_KEY_LOGIN_TYPE_", "1");
        ListView list = main.findViewById(R.id.id_lv_fm_light);
        // Refresh asks the devices for their rooms and redraws the list as the visitor sees it.
        main.findViewById(R.id.id_iv_fm_light_titleright_refresh).performClick();
        assertTrue(AppHost.visibleTexts(list).toString(),
                host.runUntil(() -> MainControlJobTest.tile(list, "Room2", "SR4") != null, 5000));
        assertTrue(!AppHost.visibleTexts(list).contains("Unassigned lights"));

        MainControlJobTest.tap(MainControlJobTest.tile(list, "Room2", "SR4"));
        host.runUntil(() -> !MainControlJobTest.shownOn(MainControlJobTest.tile(list, "Room2", "SR4")), 3000);
        assertTrue(MeshSimulator.describe(SR4), MeshSimulator.describe(SR4).contains("on=false"));
        assertTrue(!MainControlJobTest.shownOn(MainControlJobTest.tile(list, "Room2", "SR4")));

        MainControlJobTest.pause();
        MainControlJobTest.tap(MainControlJobTest.tile(list, "Room2", "SR4"));
        host.runUntil(() -> MainControlJobTest.shownOn(MainControlJobTest.tile(list, "Room2", "SR4")), 3000);
        assertTrue(MeshSimulator.describe(SR4), MeshSimulator.describe(SR4).contains("on=true"));
        assertTrue(MainControlJobTest.shownOn(MainControlJobTest.tile(list, "Room2", "SR4")));
    }
}
