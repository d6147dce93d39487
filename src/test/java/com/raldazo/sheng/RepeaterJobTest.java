/*
 * Opens device 47's repeater screen and checks its clock line against the phone's time. It then
 * renames the repeater through the menu popup and checks the name in the in-memory Repeaters list
 * and in its single LitePal row.
 */
package com.raldazo.sheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aurora.uk.ConnectControl.R;
import com.raldazo.sheng.model.bean.light.Repeaters;
import com.raldazo.sheng.model.bean.sqldata.SensorData;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.raldazo.sheng.model.ui_sensor.SensorChangeNameActivity;
import com.raldazo.sheng.model.ui_sensor.repeater.RepeaterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/** Repeater (device 47, 0x26): long-press its tile; it shows the clock read from the repeater; rename it. */
@RunWith(RobolectricTestRunner.class)
public class RepeaterJobTest {

    @Test
    public void repeaterShowsItsClock() {
        AppHost host = new AppHost();
        MainActivity main = host.walkToMain("Aurora", "1234", (n, v) -> { });
        RepeaterActivity repeater = Accessories.open(host, main, 47, RepeaterActivity.class);
        host.run(3000);
        assertTrue(AppHost.visibleTexts(repeater.getWindow().getDecorView()).contains("R47"));

        // The app set the mesh clock to the phone's time at login; the repeater reports it back.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
        Calendar now = Calendar.getInstance();
        String shown = ((TextView) repeater.findViewById(R.id.id_tv_show)).getText().toString();
        String current = format.format(now.getTime());
        // The screen text is read before the current time, so if the minute turned in between, the
        // screen shows the previous minute. Both minutes are accepted.
        now.add(Calendar.MINUTE, -1);
        assertTrue(shown + " vs " + current, List.of(current, format.format(now.getTime())).contains(shown));

        // Menu -> rename: the new name is kept for the repeater's address and kind.
        repeater.findViewById(R.id.id_tv_menu).performClick();
        // The menu is a PopupWindow, found through the application's shadow as the latest one
        // shown.
        PopupWindow menu = shadowOf(host.app).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.id_ll_pop_lightsetting_menu_1).performClick();
        SensorChangeNameActivity rename = host.next(SensorChangeNameActivity.class, 3000);
        ((EditText) rename.findViewById(R.id.id_et_name)).setText("Hall repeater");
        rename.findViewById(R.id.id_bt_save).performClick();
        host.run(500);
        assertTrue(rename.isFinishing());
        assertEquals("Hall repeater", Repeaters.getInstance().getByMeshAddress(47).name);
        // mode is queried as "38", the decimal form of 0x26. Exactly one row shows the rename
        // updated the row rather than adding one.
        List<SensorData> rows = DataSupport.where("meshAddress = ? and mode = ?", "47", "38").find(SensorData.class);
        assertEquals(1, rows.size());
        assertEquals("Hall repeater", rows.get(0).getName());
    }
}
