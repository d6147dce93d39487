package com.raldazo.sheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.aurora.uk.ConnectControl.R;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.bean.light.Schedulings;
import com.raldazo.sheng.model.bean.sqldata.ScheData;
import com.raldazo.sheng.model.bean.sqldata.ScheNameData;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.raldazo.sheng.model.ui_main.fm.SchedulingFragment;
import com.raldazo.sheng.model.ui_sche.SchedulingTAddActivity;
import com.telink.bluetooth.light.MeshSimulator;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Schedule job, adding: Schedule tab, add, weekly Mon+Fri "lights on" for room 1, save; the room's lights store it. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleJobTest {

    @Test
    public void weeklyScheduleIsStoredByTheRoomsLightsAndListed() {
        AppHost host = new AppHost();
        MainActivity main = host.walkToMain("Aurora", "1234", (n, v) -> { });
        SchedulingFragment tab = addWeeklySchedule(host, main, "Wake up");

        // Room 1 (lights 1, 2) stores schedule 1: enabled | weekly | on = 0x91, month 0, Mon+Fri = 0x22.
        String light1 = MeshSimulator.describe("A4:C1:38:5A:10:01");
        assertTrue(light1, light1.contains("alarms={1:910022"));
        assertTrue(MeshSimulator.describe("A4:C1:38:5A:10:02").contains("alarms={1:910022"));
        assertTrue(MeshSimulator.describe("A4:C1:38:5A:10:03").contains("alarms={}"));
        List<ScheNameData> names = DataSupport.where("AccountName = ? and scheId = ?", MainActivity.meshName, "1").find(ScheNameData.class);
        assertEquals("Wake up", names.get(0).getName());
        assertTrue(DataSupport.where("AccountName = ?", MainActivity.meshName).find(ScheData.class).get(0).getJsonSche().contains("Wake up"));
        // The stored schedule holds the picked days and the weekly mode, not the new schedule's defaults.
        String stored = DataSupport.where("AccountName = ?", MainActivity.meshName).find(ScheData.class).get(0).getJsonSche();
        assertTrue(stored, stored.contains("\"dayOrWeek\":1") && stored.contains("\"weeks\":34"));

        // Back on the Schedule tab; refresh asks the devices again and the list is rebuilt from their replies.
        host.back(main);
        tab.ivToolbarRefreshSche.performClick();
        host.run(5000);
        GridView grid = tab.idGvSche;
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(List.of("Wake up"), AppHost.visibleTexts(grid));
        assertEquals(1, Schedulings.getInstance().get(0).enable);
        assertEquals(0x22, Schedulings.getInstance().get(0).weeks);

        // The main screen is closed right after a refresh tap: its Schedule tab no longer receives
        // events, and the refresh's late redraw does not run on the closed tab.
        tab.ivToolbarRefreshSche.performClick();
        android.app.Instrumentation in = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        main.finish();
        in.callActivityOnPause(main);
        in.callActivityOnStop(main);
        in.callActivityOnDestroy(main);
        assertFalse(EventBus.getDefault().isRegistered(tab));
        host.run(5000);
    }

    /**
     * From the main screen: once the rooms are known, Schedule tab, add,
     * name, weekly on Mon and Fri, action "room 1 on", save. Returns the Schedule tab.
     */
    static SchedulingFragment addWeeklySchedule(AppHost host, MainActivity main, String name) {
        assertTrue(host.runUntil(() -> Groups.getInstance().size() == 2, 5000));
        main.findViewById(R.id.id_ll_sche).performClick();
        host.run(5000);
        SchedulingFragment tab = (SchedulingFragment) main.getSupportFragmentManager().getFragments().get(2);
        tab.ivToolbarAddSche.performClick();
        SchedulingTAddActivity add = host.next(SchedulingTAddActivity.class, 3000);
        ((EditText) add.findViewById(R.id.id_et_ac_sche)).setText(name);
        add.findViewById(R.id.id_cb_ac_sche).performClick();
        add.findViewById(R.id.id_cb_fm_inscheone_mon).performClick();
        add.findViewById(R.id.id_cb_fm_inscheone_fri).performClick();
        add.findViewById(R.id.id_iv_add_new_actions).performClick();
        Dialog choice = AppHost.shownDialog();
        host.run(200);
        ListView rooms = choice.findViewById(R.id.id_lv);
        AppHost.item(rooms, 0).findViewById(R.id.id_ll_group_choose).performClick();
        choice.findViewById(R.id.id_bt_pop_2).performClick();
        host.run(200);
        assertTrue(AppHost.visibleTexts(add.getWindow().getDecorView()).contains("Room1")); // the chosen action
        add.findViewById(R.id.id_bt_ac_sche).performClick();
        host.run(4000);
        assertTrue(add.isFinishing());
        return tab;
    }
}
