/*
 * Checks that the reset empties the account's saved settings and that the rooms are rebuilt from
 * the mesh afterwards. A colour-temperature setting is saved first so there is something to
 * delete. Then the sixth drawer item asks twice for confirmation, the rooms empty at once, and
 * they return once the mesh is queried again.
 */
package com.raldazo.sheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.GridView;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.widget.s_wheelpicker.base.WheelView;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.bean.sqldata.SettingData;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.raldazo.sheng.model.ui_main.ac.SettingActivity;
import com.raldazo.sheng.model.ui_main.ac.SettingSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;

/** Reset job: drawer #6, two confirmations; the account's saved data goes, the rooms come back from the mesh. */
@RunWith(RobolectricTestRunner.class)
public class ResetDataJobTest {

    @Test
    public void resetWipesTheAccountsDataAndAsksTheMeshAgain() {
        AppHost host = new AppHost();
        MainActivity main = host.walkToMain("Aurora", "1234", (n, v) -> { });
        // Two rooms must have come from the mesh before the reset, so their later return can be
        // seen.
        assertTrue(host.runUntil(() -> Groups.getInstance().size() == 2, 5000));
        GridView drawer = main.findViewById(R.id.id_gv_ac_main_menu);
        // Something saved first: a colour-temperature range (drawer #5, settings).
        AppHost.item(drawer, 4).performClick();
        SettingSelectActivity select = host.next(SettingSelectActivity.class, 3000);
        select.findViewById(R.id.setcolortemperaturebtn).performClick();
        SettingActivity setting = host.next(SettingActivity.class, 3000);
        host.run(500);
        ((WheelView) setting.findViewById(R.id.id_wv_temp_low)).setSelectedIndex(2);
        setting.findViewById(R.id.id_bt_save).performClick();
        host.back(select);
        // The select screen is left through its title-left button, and host.back(main) then
        // returns to the main screen.
        select.findViewById(R.id.id_tv_base_titleleft).performClick();
        host.back(main);
        // One SettingData row for the account is the baseline the reset must clear.
        assertEquals(1, DataSupport.where("AccountName = ?", "Aurora").find(SettingData.class).size());

        AppHost.item(drawer, 5).performClick();
        Dialog first = AppHost.shownDialog();
        assertTrue(AppHost.visibleTexts(first.getWindow().getDecorView()).contains("Resetting deletes all rooms, scenes and schedules. Continue?"));
        first.findViewById(R.id.dialogcomfirmbtn).performClick();
        Dialog second = AppHost.shownDialog();
        assertTrue(AppHost.visibleTexts(second.getWindow().getDecorView()).contains("This cannot be undone. Are you really sure?"));
        second.findViewById(R.id.dialogcomfirmbtn).performClick();
        // The in-memory rooms empty right after the second confirmation. The extra 3.5 s lets the
        // reset's later steps run before the table is read.
        assertTrue(host.runUntil(() -> Groups.getInstance().size() == 0, 3000));
        host.run(3500);

        // The account's settings rows must be gone.
        assertEquals(0, DataSupport.where("AccountName = ?", "Aurora").find(SettingData.class).size());
        // The re-query: groups after 0 s, scenes after 2 s, schedules after 4 s; the rooms are rebuilt.
        assertTrue(host.runUntil(() -> Groups.getInstance().size() == 2, 10000));
    }
}
