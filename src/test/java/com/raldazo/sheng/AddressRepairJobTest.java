/*
 * Opens the settings chooser from menu position 4 and then the address-conflict screen. It waits
 * for the devices' MAC replies and finds L2's tile. It selects that tile and confirms in the
 * two-button dialog. It then checks the simulated mesh for L2's new address and the grid for the
 * new label.
 */
package com.raldazo.sheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;

import com.aurora.uk.ConnectControl.R;
import com.raldazo.sheng.model.ui_main.ac.IpActivity;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.raldazo.sheng.model.ui_main.ac.SettingSelectActivity;
import com.telink.bluetooth.light.MeshSimulator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Settings job, address-conflict repair: the devices report their MACs, light L2 is moved to a free address. */
@RunWith(RobolectricTestRunner.class)
public class AddressRepairJobTest {

    @Test
    public void chosenLightGetsAFreeMeshAddress() {
        AppHost host = new AppHost();
        MainActivity main = host.walkToMain("Aurora", "1234", (n, v) -> { });
        AppHost.item((GridView) main.findViewById(R.id.id_gv_ac_main_menu), 4).performClick();
        SettingSelectActivity select = host.next(SettingSelectActivity.class, 3000);
        select.findViewById(R.id.ipduplicatebtn).performClick();
        IpActivity repair = host.next(IpActivity.class, 3000);
        // Two seconds of looper time let the devices' MAC replies arrive before the tiles are
        // checked.
        host.run(2000);
        GridView grid = repair.findViewById(R.id.id_gv);
        // -1 means that L2 was not found; the loop does not stop at a match, so if more than one
        // tile shows L2, the last one wins.
        int l2 = -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View tile = AppHost.item(grid, i);
            if (AppHost.visibleTexts(tile).contains("L2")) {
                l2 = i;
                // The MAC reply arrived: the tile has no "no MAC" marker.
                assertEquals(View.GONE, tile.findViewById(R.id.id_iv_adapter_com_no_macaddress).getVisibility());
            }
        }
        assertTrue(l2 >= 0);
        // The click goes through the grid with the adapter's id for that position, as a tap on the
        // tile would.
        grid.performItemClick(AppHost.item(grid, l2), l2, grid.getAdapter().getItemId(l2));
        host.run(200);
        assertEquals(View.VISIBLE, AppHost.item(grid, l2).findViewById(R.id.id_iv_adapter_com_choose).getVisibility());
        repair.findViewById(R.id.id_bt_ok).performClick();
        Dialog confirm = AppHost.shownDialog();
        // item_2_1 is a button of the library's two-button dialog, and clicking it starts the
        // move.
        confirm.findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_2_1).performClick();
        host.run(3000);

        // The light moved from address 2 to the lowest address no device uses (5).
        String light2 = MeshSimulator.describe("A4:C1:38:5A:10:02");
        // MeshSimulator.describe gives a string that starts with "address=" and the device's
        // current address.
        assertTrue(light2, light2.startsWith("address=5 "));
        // The tile's label follows the address, so the moved light now shows as L5.
        List<String> tiles = AppHost.visibleTexts(grid);
        assertTrue(tiles.toString(), tiles.contains("L5"));
    }
}
