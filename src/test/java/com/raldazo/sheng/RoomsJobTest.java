/*
 * Walks a room through its life on the Light tab against the simulated mesh. Devices leave Room2,
 * and a new room is built with K3, switched as a group, given SR4 and deleted. Each step is
 * checked three ways: the LitePal GroupData rows, the groups and on state MeshSimulator.describe
 * reports for a device, and the rows of the tab's room list. The helpers find items by the text
 * they show, not by list order, and positionOf, devicesOf and tap are also package-visible for
 * other tests.
 */
package com.raldazo.sheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.aurora.uk.ConnectControl.R;
import com.raldazo.sheng.model.bean.sqldata.GroupData;
import com.raldazo.sheng.model.ui_group.GroupActivity;
import com.raldazo.sheng.model.ui_group.GroupAddActivity;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.raldazo.sheng.model.ui_main.fm.LightFragment;
import com.telink.bluetooth.light.MeshSimulator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;

/**
 * Rooms: K3 and SR4 leave Room2 (GroupActivity, their delete items), a new room "Room 3" is made
 * with K3 (GroupAddActivity), shows on the Light tab, is switched through its group address, gets
 * SR4 (GroupActivity's picker) and is deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomsJobTest {
    /**
     * MAC addresses of the simulated devices L1, K3 and SR4.
     */
    private static final String L1 = "A4:C1:38:5A:10:01";
    private static final String K3 = "A4:C1:38:5A:10:03";
    private static final String SR4 = "A4:C1:38:5A:10:04";
    /**
     * The new room's mesh address as a decimal string, "32771". The GroupData query and the
     * describe text both use this form.
     */
    private static final String ROOM3 = String.valueOf(0x8003);

    @Test
    public void roomIsMadeSwitchedAndDeleted() {
        AppHost host = new AppHost();
        MainActivity main = host.walkToMain("Aurora", "1234", (n, v) -> { });
        LightFragment lights = (LightFragment) main.getSupportFragmentManager().getFragments().get(0);
        AdapterView<?> rooms = lights.idLvGroup;
        // The rooms come from the devices' group replies.
        assertTrue(host.runUntil(() -> positionOf(rooms, "Room2") >= 0, 30000));

        // Room2's arrow -> GroupActivity; the delete items of K3 and SR4 take them out of the room.
        AppHost.item(rooms, positionOf(rooms, "Room2")).findViewById(R.id.id_iv_adapter_right).performClick();
        GroupActivity room2 = host.next(GroupActivity.class, 3000);
        removeMember(room2, "K3");
        removeMember(room2, "SR4");
        host.run(500);
        // After the two delete items, both devices must report no groups.
        assertTrue(MeshSimulator.describe(K3), MeshSimulator.describe(K3).contains("groups=[]"));
        assertTrue(MeshSimulator.describe(SR4), MeshSimulator.describe(SR4).contains("groups=[]"));
        room2.findViewById(R.id.id_tv_base_titleleft).performClick();
        host.back(main);

        // "+" -> add area -> GroupAddActivity: "Add devices", pick K3, save the room.
        lights.idIvAdd.performClick();
        shadowOf(host.app).getLatestPopupWindow().getContentView().findViewById(R.id.id_rl_add_area).performClick();
        GroupAddActivity add = host.next(GroupAddActivity.class, 3000);
        // The add screen proposes "Room 3" as the default name.
        assertEquals("Room 3", ((TextView) add.findViewById(R.id.id_et_name)).getText().toString());
        add.findViewById(R.id.id_iv_ac_group_add).performClick();
        View chooser = shadowOf(host.app).getLatestPopupWindow().getContentView();
        tap(chooser.findViewById(R.id.id_ac_groupsetting_pop_gv), "K3");
        chooser.findViewById(R.id.id_bt_save).performClick();
        host.run(100); // taps are apart in time (ButterKnife drops a click in the same frame as another)
        // After the picker's save, K3 must be listed on the add screen before the room itself is
        // saved.
        assertTrue(positionOf(add.findViewById(R.id.id_lv_ac_group), "K3") >= 0);
        // Opened again, the picker no longer offers K3, which the room being made already holds.
        add.findViewById(R.id.id_iv_ac_group_add).performClick();
        assertEquals(-1, positionOf(shadowOf(host.app).getLatestPopupWindow().getContentView().findViewById(R.id.id_ac_groupsetting_pop_gv), "K3"));
        shadowOf(host.app).getLatestPopupWindow().dismiss();
        host.run(100);
        add.findViewById(R.id.id_bt_save).performClick();
        // The screen finishes only once its save completes, so it is polled for up to 5 s.
        assertTrue(host.runUntil(add::isFinishing, 5000));
        GroupData saved = DataSupport.where("meshAddress = ?", ROOM3).find(GroupData.class).get(0);
        assertEquals("Room 3", saved.getName());
        // The stored device list is JSON text, so a quoted "K3" in it shows K3 was saved with the
        // room.
        assertTrue(saved.getStrJsonLight(), saved.getStrJsonLight().contains("\"K3\""));
        host.back(main);
        host.run(1000);
        // After returning and a 1 s run, K3 must report membership of the new group.
        assertTrue(MeshSimulator.describe(K3), MeshSimulator.describe(K3).contains("groups=[" + ROOM3 + "]"));
        // The Light tab shows Room 3 (made folded); a tap on its name unfolds it: K3 is in it.
        AppHost.item(rooms, positionOf(rooms, "Room 3")).findViewById(R.id.id_ll_adapter_left_wrapper).performClick();
        // The unfolded room's device grid fills later, so K3 is polled for instead of read at
        // once.
        assertTrue(host.runUntil(() -> positionOf(devicesOf(rooms, "Room 3"), "K3") >= 0, 5000));
        View room3 = AppHost.item(rooms, positionOf(rooms, "Room 3"));
        AdapterView<?> room3Devices = room3.findViewById(R.id.id_gv_adapter_light);

        // Room control (middle item of the touch bar): tapping K3 in Room 3 switches the room off.
        View bar = lights.idTbChoose;
        // Draws the bar once onto an off-screen bitmap of its own size before touching it. The
        // ACTION_DOWN then lands at the bar's centre, and choose index 1 is expected.
        bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, bar.getHeight() / 2f, 0));
        host.run(1000);
        assertEquals(1, lights.idTbChoose.getChooseIndex());
        // K3 is Room 3's only member so far, so only it goes off.
        tap(room3Devices, "K3");
        host.run(1500);
        assertTrue(MeshSimulator.describe(K3), MeshSimulator.describe(K3).contains("on=false"));
        assertTrue(MeshSimulator.describe(L1), MeshSimulator.describe(L1).contains("on=true")); // other rooms untouched

        // Room 3's arrow -> GroupActivity: "Add devices", pick SR4, save: SR4 joins the room.
        room3.findViewById(R.id.id_iv_adapter_right).performClick();
        GroupActivity edit = host.next(GroupActivity.class, 3000);
        edit.findViewById(R.id.id_iv_ac_group_add).performClick();
        chooser = shadowOf(host.app).getLatestPopupWindow().getContentView();
        tap(chooser.findViewById(R.id.id_ac_groupsetting_pop_gv), "SR4");
        chooser.findViewById(R.id.id_bt_save).performClick();
        host.run(100);
        // The room screen's own save, after the picker's, is what must put SR4 in the group on the
        // device; this is checked after returning.
        edit.findViewById(R.id.id_bt_save).performClick();
        assertTrue(host.runUntil(edit::isFinishing, 5000));
        host.back(main);
        host.run(1000);
        assertTrue(MeshSimulator.describe(SR4), MeshSimulator.describe(SR4).contains("groups=[" + ROOM3 + "]"));

        // Room 3's arrow -> GroupActivity -> delete -> confirm: the room leaves its devices and the tab.
        AppHost.item(rooms, positionOf(rooms, "Room 3")).findViewById(R.id.id_iv_adapter_right).performClick();
        GroupActivity delete = host.next(GroupActivity.class, 3000);
        // Title-right button 2 starts the deletion, and the dialog's confirm button completes it.
        delete.findViewById(R.id.id_tv_base_titleright_2).performClick();
        AppHost.shownDialog().findViewById(R.id.dialogcomfirmbtn).performClick();
        host.back(main);
        host.run(1000);
        assertTrue(MeshSimulator.describe(K3), MeshSimulator.describe(K3).contains("groups=[]"));
        assertTrue(MeshSimulator.describe(SR4), MeshSimulator.describe(SR4).contains("groups=[]"));
        // The GroupData row must be gone, and the room row must no longer show on the tab.
        assertEquals(0, DataSupport.where("meshAddress = ?", ROOM3).find(GroupData.class).size());
        assertEquals(-1, positionOf(rooms, "Room 3"));
    }

    /** Position of the item of the list or grid that shows the text (laid out or as its adapter makes it), or -1. */
    static int positionOf(AdapterView<?> list, String text) {
        // Visits items 0 to getCount()-1 through AppHost.item and returns the first whose view
        // tree shows the text. If several items show it, the lowest position wins; an empty list
        // or no match gives -1.
        for (int i = 0; i < list.getCount(); i++) {
            if (shows(AppHost.item(list, i), text)) return i;
        }
        return -1;
    }

    /** Taps the delete item of the device's row in a room screen. */
    private static void removeMember(GroupActivity room, String device) {
        AdapterView<?> members = room.findViewById(R.id.id_lv_ac_group);
        // id_tv_adapter_scene_item_2 is the row's delete item.
        AppHost.item(members, positionOf(members, device)).findViewById(R.id.id_tv_adapter_scene_item_2).performClick();
    }

    /** The device grid of the room row with the name. */
    static AdapterView<?> devicesOf(AdapterView<?> rooms, String name) {
        // Finds the room row by its shown name, then returns the device grid inside it.
        return AppHost.item(rooms, positionOf(rooms, name)).findViewById(R.id.id_gv_adapter_light);
    }

    /** Taps the item that shows the text, as a person's tap on it does. */
    static void tap(AdapterView<?> list, String text) {
        int position = positionOf(list, text);
        // Fails with the item count in the message when no item shows the text, before any click
        // is sent.
        assertTrue(text + " not among the " + list.getCount() + " items", position >= 0);
        // Passes the adapter's own id for the position, as a real item click does.
        list.performItemClick(AppHost.item(list, position), position, list.getItemIdAtPosition(position));
    }

    private static boolean shows(View view, String text) {
        // An invisible view hides its whole subtree, so the search stops there.
        if (view.getVisibility() != View.VISIBLE) return false;
        // contentEquals compares the characters of any CharSequence, so styled text matches too.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Searches the children depth first, and the first match ends the search.
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
