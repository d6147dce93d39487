package com.raldazo.sheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.widget.s_colorpicker.ColorPickerView;
import com.raldazo.sheng.model.bean.sqldata.SettingData;
import com.raldazo.sheng.model.ui_main.ac.CColorActivity;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.raldazo.sheng.model.ui_main.ac.SettingSelectActivity;
import com.sheng.lib.EasySeekBar;
import com.telink.bluetooth.light.MeshSimulator;
import com.telink.bluetooth.light.SimulatedDevices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Auto colour job: two colours are picked and saved; play fades the lights from red towards blue over time. */
@RunWith(RobolectricTestRunner.class)
public class AutoColourJobTest {

    private static final String LIGHT3 = "A4:C1:38:5A:10:03";

    @Test
    public void pickedColoursAreSavedAndCycledOnTheLights() {
        AppHost host = new AppHost();
        MainActivity main = host.walkToMain("Aurora", "1234", (n, v) -> { });
        AppHost.item((GridView) main.findViewById(R.id.id_gv_ac_main_menu), 4).performClick();
        host.next(SettingSelectActivity.class, 3000).findViewById(R.id.id_bt_ac_settingselect_autocolor).performClick();
        CColorActivity cycle = host.next(CColorActivity.class, 3000);
        pick(host, cycle, R.id.id_v_color_1, Color.RED);
        pick(host, cycle, R.id.id_v_color_2, Color.BLUE);

        List<SettingData> rows = DataSupport.where("AccountName = ?", "Aurora").find(SettingData.class);
        assertEquals(1, rows.size());
        String json = rows.get(0).getAutoColorsListJson();
        assertTrue(json, json.contains("\"index\":0,\"color\":" + Color.RED) && json.contains("\"index\":1,\"color\":" + Color.BLUE));

        assertTrue(MeshSimulator.describe(LIGHT3).contains("color=FF8000"));
        cycle.findViewById(R.id.id_iv_pause_or_play).performClick();
        // First tick (after 2 s): red; the next ones step a quarter of the way to blue.
        assertTrue(host.runUntil(() -> MeshSimulator.describe(LIGHT3).contains("color=FF0000"), 5000));
        assertTrue(host.runUntil(() -> MeshSimulator.describe(LIGHT3).contains("color=C0003F"), 5000));
        assertTrue(MeshSimulator.describe("A4:C1:38:5A:10:01").contains("color=C0003F"));

        cycle.findViewById(R.id.id_iv_pause_or_play).performClick();
        host.run(500);
        String stopped = MeshSimulator.describe(LIGHT3);
        host.run(4500);
        assertEquals(stopped, MeshSimulator.describe(LIGHT3));

        // The fastest speed: the colours still come one after another, not in a flood.
        Accessories.touch(cycle.findViewById(R.id.id_esb), 1f, 0.5f);
        assertEquals(3200f, ((EasySeekBar) cycle.findViewById(R.id.id_esb)).getProgress(), 0f);
        int before = SimulatedDevices.sent().size();
        long start = System.currentTimeMillis();
        cycle.findViewById(R.id.id_iv_pause_or_play).performClick();
        host.run(3000);
        cycle.findViewById(R.id.id_iv_pause_or_play).performClick();
        long elapsed = System.currentTimeMillis() - start;
        List<String> sent = SimulatedDevices.sent();
        long colours = sent.subList(before, sent.size()).stream().filter(c -> c.startsWith("E2 FFFF 04")).count();
        assertTrue(colours + " colours in " + elapsed + " ms", colours >= 1 && colours <= elapsed / 200);
    }

    /** Taps the slot, picks the colour on the wheel and confirms with OK. */
    private static void pick(AppHost host, CColorActivity cycle, int slot, int color) {
        cycle.findViewById(slot).performClick();
        PopupWindow popup = shadowOf(host.app).getLatestPopupWindow();
        ColorPickerView wheel = popup.getContentView().findViewById(R.id.id_cpv);
        // The wheel is a placeholder drawable without pixels: the touch is stood in for by the
        // colour it would report.
        wheel.setOnColorListener(c -> { });
        wheel.fireColorListener(color);
        popup.getContentView().findViewById(R.id.id_bt_ok).performClick();
        assertEquals(false, popup.isShowing());
        host.run(100);
    }
}
