/*
 * Creates "Wake up" through ScheduleJobTest.addWeeklySchedule and then changes it from the
 * Schedule tab. Two taps on its tile turn it off and on again, a long press opens
 * SchedulingTActivity to move the days, and a second long press deletes it. After each change the
 * test checks the alarms the lights store in MeshSimulator and the Schedulings list, which is
 * filled from the devices' replies.
 */
package com.raldazo.sheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.GridView;

import com.aurora.uk.ConnectControl.R;
import com.raldazo.sheng.model.bean.light.Schedulings;
import com.raldazo.sheng.model.bean.sqldata.ScheNameData;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.raldazo.sheng.model.ui_main.fm.SchedulingFragment;
import com.raldazo.sheng.model.ui_sche.SchedulingTActivity;
import com.telink.bluetooth.light.MeshSimulator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;

/** Schedule job, changing: a tap disables and enables, a long press edits the days, then deletes. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleEditJobTest {

    private static final String LIGHT1 = "A4:C1:38:5A:10:01";

    @Test
    public void scheduleIsDisabledEnabledEditedAndDeleted() {
        AppHost host = new AppHost();
        MainActivity main = host.walkToMain("Aurora", "1234", (n, v) -> { });
        SchedulingFragment tab = ScheduleJobTest.addWeeklySchedule(host, main, "Wake up");
        host.back(main);
        // Refresh rebuilds the grid from the devices, so position 0 is the only schedule, Wake up.
        tab.ivToolbarRefreshSche.performClick();
        host.run(5000);
        GridView grid = tab.idGvSche;

        grid.performItemClick(AppHost.item(grid, 0), 0, 0);
        host.run(1000);
        // ScheduleJobTest reads 0x91 as enabled | weekly | on; disabling gives 0x11, so 0x80 is
        // the enable bit.
        assertTrue(MeshSimulator.describe(LIGHT1), MeshSimulator.describe(LIGHT1).contains("alarms={1:110022"));
        assertEquals(0, Schedulings.getInstance().get(0).enable); // from the devices' replies
        grid.performItemClick(AppHost.item(grid, 0), 0, 0);
        host.run(1000);
        // Enabling again restores 0x91 with the days still 0x22.
        assertTrue(MeshSimulator.describe(LIGHT1).contains("alarms={1:910022"));
        assertEquals(1, Schedulings.getInstance().get(0).enable);

        // Long press: the details are read from the devices, then the schedule opens. Fri off, Wed on, save.
        AppHost.item(grid, 0).performLongClick();
        // The 6 s wait covers reading the details from the devices before the screen opens.
        SchedulingTActivity edit = host.next(SchedulingTActivity.class, 6000);
        edit.findViewById(R.id.id_cb_fm_inscheone_fri).performClick();
        // Mon+Fri is 0x22; removing Fri and adding Wed gives 0x0A, so Mon is 0x02, Wed is 0x08 and
        // Fri is 0x20.
        edit.findViewById(R.id.id_cb_fm_inscheone_wed).performClick();
        edit.findViewById(R.id.id_bt_ac_sche).performClick();
        host.run(4000);
        assertTrue(edit.isFinishing());
        assertTrue(MeshSimulator.describe(LIGHT1), MeshSimulator.describe(LIGHT1).contains("alarms={1:91000A"));
        // Light 2 is checked too, because the edit has to reach both lights of room 1.
        assertTrue(MeshSimulator.describe("A4:C1:38:5A:10:02").contains("alarms={1:91000A"));

        host.back(main);
        AppHost.item(grid, 0).performLongClick();
        SchedulingTActivity delete = host.next(SchedulingTActivity.class, 6000);
        delete.findViewById(R.id.id_tv_base_titleright_2).performClick();
        Dialog confirm = AppHost.shownDialog();
        confirm.findViewById(R.id.dialogcomfirmbtn).performClick();
        host.run(1000);
        assertTrue(delete.isFinishing());
        assertTrue(MeshSimulator.describe(LIGHT1).contains("alarms={}"));
        // The delete clears the devices, the in-memory list and the account's ScheNameData rows
        // together.
        assertEquals(0, Schedulings.getInstance().size());
        assertEquals(0, DataSupport.where("AccountName = ?", MainActivity.meshName).find(ScheNameData.class).size());
    }
}
