/*
 * Long-presses light K3 in the main list to open LightSettingActivity. It moves the brightness and
 * temperature bars, touches the colour picker, and compares the values the screen shows with
 * MeshSimulator's text description of the device. The rename goes through the menu popup and
 * LightChangeNameActivity and is checked in three places: the settings screen, LitePal's LightData
 * table and the main list. A second long-press reaches the reset entry, after which the
 * description must show lum=100 and no groups.
 */
package com.raldazo.sheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.widget.s_colorpicker.ColorPickerView;
import com.raldazo.sheng.model.bean.sqldata.LightData;
import com.raldazo.sheng.model.ui_main.ac.LightChangeNameActivity;
import com.raldazo.sheng.model.ui_main.ac.LightSettingActivity;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.sheng.lib.EasySeekBar;
import com.telink.bluetooth.light.MeshSimulator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;

/**
 * Long-press a light: LightSettingActivity sets brightness, colour temperature and colour on the
 * device, renames it through LightChangeNameActivity (saved, shown in the list) and resets it.
 */
@RunWith(RobolectricTestRunner.class)
public class LightSettingJobTest {
    /**
     * Hardware address of the simulated light; MeshSimulator.describe takes it as its key.
     */
    static final String K3 = "A4:C1:38:5A:10:03";

    @Test
    public void settingsReachTheDeviceAndRenameIsSavedAndShown() {
        AppHost host = new AppHost();
        MainActivity main = host.walkToMain("Aurora", "1234", (n, v) -> { });
        ListView list = main.findViewById(R.id.id_lv_fm_light);
        // K3 is in the room of its mesh group.
        assertTrue(host.runUntil(() -> MainControlJobTest.tile(list, "Room2", "K3") != null, 5000));
        LightSettingActivity setting = MainControlJobTest.longPress(host, list, "K3", LightSettingActivity.class);
        assertEquals("K3", setting.nameText.getText().toString());

        // The bars get a down and an up at 30 % and 80 % of their widths. The values they end at
        // are read back with getProgress, not computed here.
        drag(setting.brightnessBar, 0.3f);
        drag(setting.temperatureBar, 0.8f);
        ColorPickerView picker = setting.colorPicker;
        touch(picker, MotionEvent.ACTION_DOWN, picker.getWidth() / 3f, picker.getHeight() / 2f);
        host.run(1000);
        int lum = (int) setting.brightnessBar.getProgress(), temp = (int) setting.temperatureBar.getProgress();
        String state = MeshSimulator.describe(K3);
        // The trailing space in "lum=" + lum + " " stops 3 from matching 30. The lum != 50 check
        // makes the test fail if the bar never moved from 50.
        assertTrue(state, lum != 50 && state.contains("lum=" + lum + " ") && state.contains("temperature=" + temp + " "));
        // Only the low 24 bits are formatted, as six upper-case hex digits: a colour of 0xFF3366CC
        // must appear as "color=3366CC".
        assertTrue(state, picker.getColor() != 0 && state.contains(String.format("color=%06X", picker.getColor() & 0xFFFFFF)));

        // Rename: menu, "edit name", type, save; the name is saved, and shown back in the list.
        setting.idTvMenu.performClick();
        // The popup is the latest one recorded by the application's shadow.
        PopupWindow menu = shadowOf(host.app).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.id_ll_pop_lightsetting_menu_1).performClick();
        LightChangeNameActivity rename = host.next(LightChangeNameActivity.class, 3000);
        ((EditText) rename.findViewById(R.id.id_et_name)).setText("Reading lamp");
        rename.findViewById(R.id.id_bt_save).performClick();
        // Save finishes the rename screen at once, with no app time run.
        assertTrue(rename.isFinishing());
        host.back(setting);
        assertEquals("Reading lamp", setting.nameText.getText().toString());
        // The query passes the mesh address as text; K3 has mesh address 3.
        assertEquals("Reading lamp", DataSupport.where("meshAddress = ?", "3").find(LightData.class).get(0).getName());
        setting.finish();
        host.back(main);
        // The main list gets up to 10 s of app time to show the new name. If it never does, the
        // message lists the texts on screen.
        assertTrue(AppHost.visibleTexts(list).toString(),
                host.runUntil(() -> MainControlJobTest.tile(list, "Room2", "Reading lamp") != null, 10000));

        // Reset from the light's settings: menu, "reset", confirm; the device is back to its
        // defaults (full brightness, in no room).
        setting = MainControlJobTest.longPress(host, list, "Reading lamp", LightSettingActivity.class);
        setting.idTvMenu.performClick();
        shadowOf(host.app).getLatestPopupWindow().getContentView().findViewById(R.id.id_ll_pop_lightsetting_menu_2).performClick();
        Dialog confirm = AppHost.shownDialog();
        confirm.findViewById(R.id.dialogcomfirmbtn).performClick();
        host.run(1000);
        state = MeshSimulator.describe(K3);
        // After the reset the device must be at brightness 100 and in no group. The trailing space
        // again stops "lum=100" from matching a longer number.
        assertTrue(state, state.contains("lum=100 ") && state.contains("groups=[]"));
    }

    /** A finger put on the bar at the fraction of its length and lifted there. */
    static void drag(EasySeekBar bar, float fraction) {
        // Down and up land on the same point, halfway down the bar and at the given fraction of
        // its width: 0.3 on a 200 px bar gives x = 60.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() * fraction, bar.getHeight() / 2f);
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() * fraction, bar.getHeight() / 2f);
    }

    /**
     * Builds one MotionEvent with down time and event time both set to now and meta state 0, and
     * sends it to the view. The event is not recycled after dispatch.
     */
    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }
}
