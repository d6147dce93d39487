/*
 * Takes one scene through its whole life on the Scene tab against MeshSimulator. It is composed
 * for Room1 with L1 dimmed, run and closed by taps on its tile, edited to a brighter level and
 * deleted; a second scene in Room2 then checks the relay light. Each step checks up to three
 * places: the simulator's description of a device, the LitePal SceneData rows and the texts on the
 * tab. The private helpers move between screens by view ids and return the next activity through
 * host.next. positionOf and tap come from RoomsJobTest, so rows and tiles are found by their text,
 * not by fixed positions.
 */
package com.raldazo.sheng;

import static com.raldazo.sheng.RoomsJobTest.positionOf;
import static com.raldazo.sheng.RoomsJobTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.aurora.uk.ConnectControl.R;
import com.raldazo.sheng.model.bean.sqldata.SceneData;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.raldazo.sheng.model.ui_main.fm.SceneFragment;
import com.raldazo.sheng.model.ui_scene.SceneActivity;
import com.raldazo.sheng.model.ui_scene.SceneAddActivity;
import com.raldazo.sheng.model.ui_scene.SceneAddAfterActivity;
import com.raldazo.sheng.model.ui_scene.SceneAddAfterSettingActivity;
import com.raldazo.sheng.model.ui_scene.SceneLightSettingActivity;
import com.sheng.lib.EasySeekBar;
import com.telink.bluetooth.light.MeshSimulator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;

/**
 * Scenes: "Reading" is added to Room1 with L1 dimmed, runs (the devices recall it) and closes
 * from the Scene tab, is edited (long-press, L1's setting) and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class ScenesJobTest {
    /**
     * MAC addresses as MeshSimulator.describe takes them; L1 is the light whose level the scene
     * stores.
     */
    private static final String L1 = "A4:C1:38:5A:10:01";
    /**
     * LitePal's where takes string arguments, so the room address 0x8001 goes in as its decimal
     * text "32769".
     */
    private static final String ROOM1 = String.valueOf(0x8001);
    private static final String RELAY = "A4:C1:38:5A:10:04";

    @Test
    public void sceneIsAddedRunEditedAndDeleted() {
        AppHost host = new AppHost();
        MainActivity main = host.walkToMain("Aurora", "1234", (n, v) -> { });
        // Page 1 of the pager is the Scene tab; the cast below relies on fragment index 1 being
        // that page's SceneFragment.
        main.idVp.setCurrentItem(1);
        SceneFragment scenes = (SceneFragment) main.getSupportFragmentManager().getFragments().get(1);
        AdapterView<?> rooms = scenes.idLvGroup;
        // Rooms come from the mesh after login, so the test waits up to 30 s for Room1 before it
        // uses any positions.
        assertTrue(host.runUntil(() -> positionOf(rooms, "Room1") >= 0, 30000));

        SceneAddAfterActivity compose = addReading(host, rooms, "Room1");
        // L1's setting icon -> SceneAddAfterSettingActivity: dim L1 (live), back hands the value over.
        lightSetting(compose, "L1").performClick();
        SceneAddAfterSettingActivity setting = host.next(SceneAddAfterSettingActivity.class, 3000);
        // 0.3 of the bar's width; the returned value is what the bar shows, so later checks
        // compare against it instead of a fixed number.
        int dimmed = drag(setting.idEsbLum, 0.3f, host);
        // dimmed < 50 confirms the bar moved low; the trailing space in "lum=" + dimmed + " "
        // keeps lum=2 from matching lum=25.
        assertTrue(MeshSimulator.describe(L1), dimmed < 50 && MeshSimulator.describe(L1).contains("lum=" + dimmed + " "));
        setting.findViewById(R.id.id_tv_base_titleleft).performClick();
        host.back(compose);
        compose.findViewById(R.id.id_bt_save).performClick();
        // runUntil polls for up to 5 s until the save has closed the compose screen.
        assertTrue(host.runUntil(compose::isFinishing, 5000));
        host.back(main);
        host.run(1000);
        // scenes=[1] means L1 stored the scene under id 1, the same sceneId the SceneData query
        // uses.
        assertTrue(MeshSimulator.describe(L1), MeshSimulator.describe(L1).contains("scenes=[1]"));
        assertEquals("Reading", DataSupport.where("groupMeshAddress = ? and sceneId = ?", ROOM1, "1").find(SceneData.class).get(0).getName());

        // The Scene tab shows Reading in Room1; taps close it (lights off) and run it (L1 back at its level).
        assertTrue(AppHost.visibleTexts(AppHost.item(rooms, positionOf(rooms, "Room1"))).contains("Reading"));
        AdapterView<?> room1Scenes = AppHost.item(rooms, positionOf(rooms, "Room1")).findViewById(R.id.id_gv_adapter);
        tap(room1Scenes, "Reading"); // first tap: run
        host.run(1000);
        tap(room1Scenes, "Reading"); // second tap: close
        host.run(1000);
        // Closing the scene turns L1 off, so the run that follows has to switch it on again.
        assertTrue(MeshSimulator.describe(L1), MeshSimulator.describe(L1).contains("on=false"));
        tap(room1Scenes, "Reading");
        host.run(1000);
        assertTrue(MeshSimulator.describe(L1), MeshSimulator.describe(L1).contains("on=true lum=" + dimmed + " "));

        // Long-press -> SceneActivity; L1's setting -> SceneLightSettingActivity: brighter; save.
        SceneActivity edit = longPress(host, room1Scenes, "Reading");
        lightSetting(edit, "L1").performClick();
        SceneLightSettingActivity lightSetting = host.next(SceneLightSettingActivity.class, 3000);
        // 0.8 of the width is used so the new level is clearly apart from the earlier one.
        int brighter = drag(lightSetting.idEsbLum, 0.8f, host);
        // More than 70 against less than 50 before, so the run below can only match if the edit
        // was stored.
        assertTrue(String.valueOf(brighter), brighter > 70);
        lightSetting.findViewById(R.id.id_tv_base_titleleft).performClick();
        host.back(edit);
        edit.findViewById(R.id.id_bt_save).performClick();
        assertTrue(host.runUntil(edit::isFinishing, 5000));
        host.back(main);
        host.run(1000);
        tap(room1Scenes, "Reading"); // close
        host.run(1000);
        tap(room1Scenes, "Reading"); // run: L1 takes the edited level
        host.run(1000);
        assertTrue(MeshSimulator.describe(L1), MeshSimulator.describe(L1).contains("on=true lum=" + brighter + " "));

        // Long-press -> SceneActivity -> delete -> confirm: gone from the devices, the store and the tab.
        SceneActivity delete = longPress(host, room1Scenes, "Reading");
        // Title right 2 is the delete button; it asks for confirmation in a dialog, and the test
        // presses that dialog's confirm button.
        delete.findViewById(R.id.id_tv_base_titleright_2).performClick();
        AppHost.shownDialog().findViewById(R.id.dialogcomfirmbtn).performClick();
        host.back(main);
        host.run(1000);
        assertTrue(MeshSimulator.describe(L1), MeshSimulator.describe(L1).contains("scenes=[]"));
        assertEquals(0, DataSupport.where("groupMeshAddress = ? and sceneId = ?", ROOM1, "1").find(SceneData.class).size());
        // Room1 is still listed while its tile no longer holds Reading, so only the scene was
        // removed, not the room.
        assertTrue(AppHost.visibleTexts(rooms).contains("Room1"));
        assertTrue(!AppHost.visibleTexts(AppHost.item(rooms, positionOf(rooms, "Room1"))).contains("Reading"));

        // Room2's "+": a new scene with the relay light's (mode 83) switch left off stores the relay off.
        SceneAddAfterActivity compose2 = addReading(host, rooms, "Room2");
        compose2.findViewById(R.id.id_bt_save).performClick();
        assertTrue(host.runUntil(compose2::isFinishing, 5000));
        host.back(main);
        host.run(1000);
        // Before the run the relay is still on, so the off seen afterwards comes from the scene.
        assertTrue(MeshSimulator.describe(RELAY), MeshSimulator.describe(RELAY).contains("on=true"));
        tap(AppHost.item(rooms, positionOf(rooms, "Room2")).findViewById(R.id.id_gv_adapter), "Reading"); // run
        host.run(1000);
        assertTrue(MeshSimulator.describe(RELAY), MeshSimulator.describe(RELAY).contains("on=false"));
    }

    /** The room's "+" -> SceneAddActivity: pick "Reading" -> SceneAddAfterActivity. */
    private static SceneAddAfterActivity addReading(AppHost host, AdapterView<?> rooms, String room) {
        // id_ll_adapter_right2 in the room's row is its "+"; the row is found by the room's name,
        // so its position does not matter.
        AppHost.item(rooms, positionOf(rooms, room)).findViewById(R.id.id_ll_adapter_right2).performClick();
        SceneAddActivity pick = host.next(SceneAddActivity.class, 3000);
        // Reading is selected in the scene grid first; the add button then goes on to
        // SceneAddAfterActivity with that choice.
        tap(pick.findViewById(R.id.id_gv_ac_add_scene), "Reading");
        host.run(100);
        pick.findViewById(R.id.id_bt_ac_add_scene).performClick();
        return host.next(SceneAddAfterActivity.class, 3000);
    }

    /** The setting icon of the device's row in a scene screen. */
    private static View lightSetting(Activity screen, String device) {
        // Finds the device's row by its name in the scene screen's device list and takes that
        // row's id_iv_adapter_ac_scene_item_3 icon.
        AdapterView<?> list = screen.findViewById(R.id.id_lv_ac_scene);
        return AppHost.item(list, positionOf(list, device)).findViewById(R.id.id_iv_adapter_ac_scene_item_3);
    }

    /**
     * Finds the tile by its text and calls the grid's long-click listener directly with that view
     * and position, as a long press would; returns the SceneActivity it opens within 3 s.
     */
    private static SceneActivity longPress(AppHost host, AdapterView<?> grid, String text) {
        int position = positionOf(grid, text);
        // The position is passed as both the position and the id argument.
        grid.getOnItemLongClickListener().onItemLongClick(grid, AppHost.item(grid, position), position, position);
        return host.next(SceneActivity.class, 3000);
    }

    /** Drags the bar to the fraction of its width and lets go; returns the value it shows. */
    private static int drag(EasySeekBar bar, float fraction, AppHost host) {
        // Only DOWN and then UP at the same point are sent, with no MOVE, so the test relies on
        // the bar taking the touched point.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // x is the fraction of the width and y is half the height; on a 200 px wide bar, 0.3
            // lands at x = 60.
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, bar.getWidth() * fraction, bar.getHeight() / 2f, 0));
        }
        host.run(1000);
        // The cast drops any fractional part, which matches the whole number the lum= checks look
        // for.
        return (int) bar.getProgress();
    }
}
