/*
 * Opens two meter screens in turn and checks that each shows the same readings taken from the
 * simulated device: 230 V, 0.26 A and 60 W. The first screen fills text fields, while the second
 * sets gauge views that stay hidden until data arrives, so both waits poll for data instead of
 * sleeping for a fixed time. The first screen is finished before the second is opened from the
 * same main screen.
 */
package com.raldazo.sheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.aurora.uk.ConnectControl.R;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.raldazo.sheng.model.ui_sensor.detector.DetectorActivity;
import com.raldazo.sheng.model.ui_sensor.detector.DetectorWifiActivity;
import com.raldazo.sheng.model.ui_sensor.detector.MeterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Detector / meter (device 48, 0x28): long-press its tile; the gauges show what the meter
 * measures (60 W, 230 V, 0.26 A). The Wi-Fi meter (device 49, 0x3B) shows them on its own screen's gauges.
 */
@RunWith(RobolectricTestRunner.class)
public class DetectorJobTest {

    @Test
    public void meterShowsPowerVoltageAndCurrent() {
        AppHost host = new AppHost();
        MainActivity main = host.walkToMain("Aurora", "1234", (n, v) -> { });
        DetectorActivity meter = Accessories.open(host, main, 48, DetectorActivity.class);
        TextView volts = meter.findViewById(R.id.id_tv_v);
        // The result of this wait is not asserted; if the text never fills, the equality checks
        // below fail instead.
        host.runUntil(() -> volts.getText().length() > 0, 6000);
        assertTrue(AppHost.visibleTexts(meter.getWindow().getDecorView()).contains("Detector48"));
        assertEquals("230", volts.getText().toString());
        assertEquals("0.26", ((TextView) meter.findViewById(R.id.id_tv_a)).getText().toString());
        assertEquals("60", ((TextView) meter.findViewById(R.id.id_tv_p)).getText().toString());
        // Finishing the first meter and running 300 ms lets it close before the Wi-Fi meter is
        // opened.
        meter.finish();
        host.run(300);

        DetectorWifiActivity wifi = Accessories.open(host, main, 49, DetectorWifiActivity.class);
        host.run(500);
        assertTrue(AppHost.visibleTexts(wifi.getWindow().getDecorView()).contains("Detector49"));
        MeterView wifiVolts = wifi.findViewById(R.id.dashboard_view_1);
        assertTrue(host.runUntil(() -> wifiVolts.getVisibility() == View.VISIBLE, 6000));
        // Gauges hold floats, so each value is compared with a tolerance, and the tolerance is
        // finer for the current.
        assertEquals(230f, wifiVolts.getRealValue(), 0.01f);
        assertEquals(0.26f, ((MeterView) wifi.findViewById(R.id.dashboard_view_2)).getRealValue(), 0.001f);
        assertEquals(60f, ((MeterView) wifi.findViewById(R.id.dashboard_view_3)).getRealValue(), 0.01f);
    }
}
