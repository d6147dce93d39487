/*
 * Saves a room, logs in and waits until both lights of the "Living" row show in the light list.
 * Their icons must show L1 on and L2 off. A tap on L2 with the selector on devices must switch
 * only L2 on. After a tap in the middle of the selector moves it to index 1, a tap on L1 must
 * switch L1 and L2 off while K3 stays on. The static helpers find and press tiles among the list's
 * laid-out children and read a tile's state from its icon's resource name. LightSettingJobTest and
 * LogoutJobTest call them too.
 */
package com.raldazo.sheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.widget.s_touchbutton.TouchButton;
import com.raldazo.sheng.appconfig.uiutils.SqlDataSave;
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.telink.bluetooth.light.MeshSimulator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Main control on the Light tab: a tap on a device tile toggles that device (selector on
 * "Devices"); with the selector on "Rooms" (index 1) a tap in a room row switches the whole room.
 */
@RunWith(RobolectricTestRunner.class)
public class MainControlJobTest {
    /**
     * Hardware addresses of the three simulated lights, used to read their state from
     * MeshSimulator.
     */
    static final String L1 = "A4:C1:38:5A:10:01", L2 = "A4:C1:38:5A:10:02", K3 = "A4:C1:38:5A:10:03";

    @Test
    public void tapTogglesTheDeviceAndRoomsIndexSwitchesTheRoom() {
        AppHost host = new AppHost();
        // A room saved in an earlier session: "Living" (0x8001); L1 and L2 are in it in the mesh.
        Group living = new Group();
        living.meshAddress = 0x8001;
        living.name = "Living";
        SqlDataSave.saveGroup("Radiant", living);
        MainActivity main = host.walkToMain("Aurora", "1234", (n, v) -> { });
        ListView list = main.findViewById(R.id.id_lv_fm_light);
        assertTrue(AppHost.visibleTexts(list).toString(),
                host.runUntil(() -> tile(list, "Living", "L2") != null && tile(list, "Living", "L1") != null, 5000));
        assertTrue(shownOn(tile(list, "Living", "L1")));
        assertTrue(!shownOn(tile(list, "Living", "L2")));

        // "Devices": a tap on L2 (off) switches L2 on, and only L2; its tile shows it.
        tap(tile(list, "Living", "L2"));
        // The wait's result is not asserted; the two checks below show whether the device or the
        // tile failed.
        host.runUntil(() -> shownOn(tile(list, "Living", "L2")), 3000);
        assertTrue(MeshSimulator.describe(L2).contains("on=true"));
        assertTrue(shownOn(tile(list, "Living", "L2")));

        // "Rooms": a tap on L1 (on) switches the room off: L1 and L2, not K3 of another room.
        TouchButton selector = main.findViewById(R.id.id_tb_fm_light);
        // The selector is drawn once into a bitmap of its own size before it is touched.
        selector.draw(new Canvas(Bitmap.createBitmap(selector.getWidth(), selector.getHeight(), Bitmap.Config.ARGB_8888)));
        long now = SystemClock.uptimeMillis();
        selector.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, selector.getWidth() / 2f, selector.getHeight() / 2f, 0));
        // A down at the centre and an up 50 ms later at the same point make one tap.
        selector.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, selector.getWidth() / 2f, selector.getHeight() / 2f, 0));
        host.run(1000);
        // The tap at the centre must leave index 1, "Rooms", chosen.
        assertEquals(1, selector.getChooseIndex());
        tap(tile(list, "Living", "L1"));
        host.runUntil(() -> !shownOn(tile(list, "Living", "L1")) && !shownOn(tile(list, "Living", "L2")), 3000);
        assertTrue(MeshSimulator.describe(L1).contains("on=false"));
        assertTrue(MeshSimulator.describe(L2).contains("on=false"));
        // K3 belongs to another room and must keep its state, which shows the command reached the
        // room and not every light.
        assertTrue(MeshSimulator.describe(K3).contains("on=true"));
        assertTrue("L1 tile", !shownOn(tile(list, "Living", "L1")));
        assertTrue("L2 tile", !shownOn(tile(list, "Living", "L2")));
    }

    /** The tile named name in the row titled row (null: any row) of the light list, or null. */
    static View tile(ListView list, String row, String name) {
        // Only the list's laid-out children are searched, so a row scrolled out of view is not
        // found and the method returns null.
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            TextView title = item.findViewById(R.id.id_tv_adapter_left);
            GridView grid = item.findViewById(R.id.id_gv_adapter_light);
            // Rows are skipped if they have no title, have another title when row is given, or
            // have their grid hidden. With row null, the first matching tile in any shown row
            // wins.
            if (title == null || (row != null && !title.getText().toString().equals(row)) || grid.getVisibility() != View.VISIBLE) continue;
            for (int k = 0; k < grid.getChildCount(); k++) {
                TextView label = grid.getChildAt(k).findViewById(R.id.id_tv_adapter_com);
                if (label.getText().toString().equals(name)) return grid.getChildAt(k);
            }
        }
        return null;
    }

    /** Long-press on the tile named name (any row): the screen it opens. */
    static <T extends Activity> T longPress(AppHost host, ListView list, String name, Class<T> screen) {
        // The tile's grid position and adapter id are passed to the long-click listener, as a real
        // long-press would pass them. A name not on screen gives a null tile and a
        // NullPointerException here.
        View tile = tile(list, null, name);
        GridView grid = (GridView) tile.getParent();
        int position = grid.getPositionForView(tile);
        grid.getOnItemLongClickListener().onItemLongClick(grid, tile, position, grid.getItemIdAtPosition(position));
        // Returns the screen that opens within 3 s of app time.
        return host.next(screen, 3000);
    }

    static void tap(View tile) {
        GridView grid = (GridView) tile.getParent();
        // The position is the child index plus the first visible position: the third child of a
        // grid scrolled to position 4 is position 6.
        int position = grid.indexOfChild(tile) + grid.getFirstVisiblePosition();
        grid.performItemClick(tile, position, grid.getItemIdAtPosition(position));
    }

    /** The tile's icon is an "on" icon (the off icons are ic_light_off_NN). */
    static boolean shownOn(View tile) {
        // getCreatedFromResId gives the resource the drawable was made from. An entry name
        // containing "_off", such as ic_light_off_03, counts as off; any other counts as on.
        ImageView icon = tile.findViewById(R.id.id_iv_adapter_com);
        int res = shadowOf(icon.getDrawable()).getCreatedFromResId();
        return !tile.getResources().getResourceEntryName(res).contains("_off");
    }
}
