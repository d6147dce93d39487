/*
 * Drives the settings pages from item 4 of the main menu grid through SettingSelectActivity, which
 * opens the same SettingActivity in two modes: the colour-temperature wheels or the light-level
 * bar. Each page is saved, and both values end up in one SettingData row for the account, which
 * the final checks read. The light level is compared with whatever the page's result text showed,
 * so the test does not depend on the bar's scale.
 */
package com.raldazo.sheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.widget.s_wheelpicker.base.WheelView;
import com.raldazo.sheng.appconfig.PrefsHelper;
import com.raldazo.sheng.model.bean.sqldata.SettingData;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.raldazo.sheng.model.ui_main.ac.SettingActivity;
import com.raldazo.sheng.model.ui_main.ac.SettingSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Settings job: drawer #5, the colour-temperature range page and the light-level page, both saved in one SettingData row. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    @Test
    public void temperatureRangeAndLightLevelAreSavedForTheAccount() {
        AppHost host = new AppHost();
        MainActivity main = host.walkToMain("Aurora", "1234", (n, v) -> { });
        // Index 4 is the fifth grid item, the drawer entry #5.
        AppHost.item((GridView) main.findViewById(R.id.id_gv_ac_main_menu), 4).performClick();
        SettingSelectActivity select = host.next(SettingSelectActivity.class, 3000);

        select.findViewById(R.id.setcolortemperaturebtn).performClick();
        SettingActivity temperature = host.next(SettingActivity.class, 3000);
        assertEquals("1", PrefsHelper.setSettingpageSelect(host.app)); // the page choice, read back
        assertEquals(View.VISIBLE, temperature.findViewById(R.id.colortemperaturelayout).getVisibility());
        // Only one layout is visible in each mode; the lux page below checks the opposite.
        assertEquals(View.GONE, temperature.findViewById(R.id.lightluxlayout).getVisibility());
        host.run(500);
        WheelView low = temperature.findViewById(R.id.id_wv_temp_low);
        WheelView high = temperature.findViewById(R.id.id_wv_temp_height);
        assertEquals(1, low.getSelectedIndex()); // 2700 K, the default
        low.setSelectedIndex(2);                 // the person turns the wheels to 3000 K ..
        high.setSelectedIndex(1);                // .. and 6000 K
        temperature.findViewById(R.id.id_bt_save).performClick();
        // Saving the temperature page finishes it, so the next page has to be opened again from
        // the select screen.
        assertTrue(temperature.isFinishing());

        // host.back returns the select screen, so the next click is chained onto it.
        host.back(select).findViewById(R.id.settinglightluxbtn).performClick();
        SettingActivity lux = host.next(SettingActivity.class, 3000);
        assertEquals(View.VISIBLE, lux.findViewById(R.id.lightluxlayout).getVisibility());
        assertEquals(View.GONE, lux.findViewById(R.id.colortemperaturelayout).getVisibility());
        host.run(500);
        View bar = lux.findViewById(R.id.id_bsb_choose);
        float y = bar.getHeight() / 2f;
        // DOWN at the middle of the bar, then UP at three quarters 10 ms later, with no MOVE in
        // between.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, bar.getWidth() * 0.75f, y, 0));
        String shown = ((TextView) lux.findViewById(R.id.id_tv_show_result)).getText().toString();
        lux.findViewById(R.id.id_bt_save).performClick();

        List<SettingData> rows = DataSupport.where("AccountName = ?", "Aurora").find(SettingData.class);
        // One row after two saves: the second save updates the row the first one made instead of
        // adding another.
        assertEquals(1, rows.size());
        // The wheels' values are stored in kelvin (3000 and 6000), not as wheel indexes.
        assertEquals(3000, rows.get(0).getLowTempProgress());
        assertEquals(6000, rows.get(0).getHeightTempProgress());
        // The light level is stored in lowProgress and has to equal the number the page showed.
        assertEquals(Integer.parseInt(shown), rows.get(0).getLowProgress());
        assertTrue(shown, Integer.parseInt(shown) > 50); // dragged to three quarters
    }
}
