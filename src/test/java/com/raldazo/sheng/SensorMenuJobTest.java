/*
 * Exercises the menu of the sensor screens. menu opens the popup from the menu text and clicks an
 * item in Robolectric's latest popup; rename goes through SensorChangeNameActivity and comes back
 * to the screen; storedName reads the SensorData row by mesh address. The walk switch is renamed
 * and then reset, which closes its screen and sends a command to the simulated devices; reopening
 * from the main screen shows that the name was kept. The microwave PIR shows a dialog first, and
 * its option leads to a screen with the same rename item.
 */
package com.raldazo.sheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.aurora.uk.ConnectControl.R;
import com.raldazo.sheng.model.bean.sqldata.SensorData;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.raldazo.sheng.model.ui_sensor.SensorChangeNameActivity;
import com.raldazo.sheng.model.ui_sensor.pirmicro.PirMicroSelectActivity;
import com.raldazo.sheng.model.ui_sensor.walkswitch.SwitchActivity;
import com.telink.bluetooth.light.SimulatedDevices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;

/**
 * The sensor screens' menu: rename (SensorChangeNameActivity, stored in SensorData) and reset of
 * the walk switch (BaseSensorActivity's menu, device 20); rename of the microwave PIR (device 23)
 * from its own menu.
 */
@RunWith(RobolectricTestRunner.class)
public class SensorMenuJobTest {

    @Test
    public void sensorsAreRenamedAndReset() {
        AppHost host = new AppHost();
        MainActivity main = host.walkToMain("Aurora", "1234", (n, v) -> { });
        SwitchActivity wall = Accessories.open(host, main, 20, SwitchActivity.class);
        host.run(3000);
        rename(host, wall, "Hall switch");
        assertTrue(AppHost.visibleTexts(wall.getWindow().getDecorView()).contains("Hall switch"));
        // The name is checked both on the screen and in the stored SensorData row.
        assertEquals("Hall switch", storedName(20));

        menu(host, wall, R.id.id_ll_pop_lightsetting_menu_2);
        AppHost.shownDialog().findViewById(R.id.dialogcomfirmbtn).performClick();
        host.run(500);
        assertTrue(wall.isFinishing());
        // The exact command text is compared with what SimulatedDevices recorded as sent.
        assertTrue(SimulatedDevices.sent().contains("D0 0014 0201"));
        host.back(main);
        host.run(2000);
        // After the reset the main screen still shows the new name, so the reset did not remove
        // the stored name.
        assertEquals("Hall switch", Accessories.name(host, main, 20));
        // The returned screen is not used; device 23's dialog is what the test works with next.
        Accessories.open(host, main, 23, Activity.class);
        AppHost.shownDialog().findViewById(R.id.id_bt_fm_light_microwavepir_option_setting).performClick();
        PirMicroSelectActivity micro = host.next(PirMicroSelectActivity.class, 3000);
        rename(host, micro, "Porch");
        assertTrue(AppHost.visibleTexts(micro.getWindow().getDecorView()).contains("Porch"));
        assertEquals("Porch", storedName(23));
    }

    private static void menu(AppHost host, Activity screen, int item) {
        screen.findViewById(R.id.id_tv_menu).performClick();
        host.run(300);
        // getLatestPopupWindow returns the most recent popup, so this relies on the menu click
        // having just shown it.
        PopupWindow menu = shadowOf(host.app).getLatestPopupWindow();
        menu.getContentView().findViewById(item).performClick();
        host.run(300);
    }

    private static void rename(AppHost host, Activity screen, String name) {
        menu(host, screen, R.id.id_ll_pop_lightsetting_menu_1);
        SensorChangeNameActivity edit = host.next(SensorChangeNameActivity.class, 3000);
        ((EditText) edit.findViewById(R.id.id_et_name)).setText(name);
        edit.findViewById(R.id.id_bt_save).performClick();
        host.run(300);
        assertTrue(edit.isFinishing());
        // Goes back to the sensor screen so its updated title can be read.
        host.back(screen);
        host.run(300);
    }

    private static String storedName(int meshAddress) {
        // The address goes in as text; get(0) throws if no row was saved.
        return DataSupport.where("meshAddress = ?", String.valueOf(meshAddress)).find(SensorData.class).get(0).getName();
    }
}
