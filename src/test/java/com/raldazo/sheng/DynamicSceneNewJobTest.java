/*
 * Runs the app under Robolectric against the simulated mesh. From the main screen it opens the
 * controller at address 43, edits the first room's scene on the setting screen, and checks what
 * the simulated device stored. The setting screen must save and finish before the first screen
 * saves. The host.run pauses between steps give the screens and the simulated replies time before
 * each check.
 */
package com.raldazo.sheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.aurora.uk.ConnectControl.R;
import com.raldazo.sheng.appconfig.uicommand.Command;
import com.raldazo.sheng.model.bean.light.DynamicScene;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.raldazo.sheng.model.ui_sensor.dynamicscene.DynamicSceneNewActivity;
import com.raldazo.sheng.model.ui_sensor.dynamicscene.DynamicSceneNewSettingActivity;
import com.telink.bluetooth.light.SimulatedDevices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Dynamic scene controller, new kind (device 43, 0x27): long-press its tile, long-press "All",
 * choose colour loop with red and green and save; back on the first screen save "All".
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicSceneNewJobTest {

    @Test
    public void colourLoopAndRoomAreSavedToTheController() {
        AppHost host = new AppHost();
        MainActivity main = host.walkToMain("Aurora", "1234", (n, v) -> { });
        DynamicSceneNewActivity scene = Accessories.open(host, main, 43, DynamicSceneNewActivity.class);
        // Gives the screen 3 s to read the controller before the room grid is checked.
        host.run(3000);
        GridView rooms = scene.findViewById(R.id.id_gv_ac_pir_group);
        // The controller controls no room yet: the read reports "All".
        assertEquals(View.VISIBLE, rooms.getChildAt(0).findViewById(R.id.id_iv_adapter_com_choose).getVisibility());

        // Long-pressing the first room, shown as chosen just above, opens its setting screen.
        rooms.getOnItemLongClickListener().onItemLongClick(rooms, rooms.getChildAt(0), 0, 0);
        DynamicSceneNewSettingActivity setting = host.next(DynamicSceneNewSettingActivity.class, 3000);
        host.run(500);
        // A touch three quarters of the way across the mode bar picks colour loop. The next assert
        // fails if the touch lands on another mode.
        Accessories.touch(setting.findViewById(R.id.id_tb_ac_controller_mode), 0.75f, 0.5f);
        host.run(1000);
        assertEquals(View.VISIBLE, setting.findViewById(R.id.id_ll_loop_mode).getVisibility());
        RecyclerView colours = setting.findViewById(R.id.id_rcv);
        // The first and fourth entries of the colour list are picked. These are the red and green
        // named in the class comment.
        colours.getChildAt(0).performClick();
        host.run(300);
        colours.getChildAt(3).performClick();
        host.run(300);
        // The 2.5 s pause lets the writes reach the simulated controller and the screen finish.
        setting.findViewById(R.id.id_bt_save).performClick();
        host.run(2500);
        assertTrue(setting.isFinishing());
        // Reads back the bytes the simulated controller stored under 0xB6. Only the asserted
        // positions are checked.
        byte[] saved = SimulatedDevices.register(43, 0xB6);
        assertEquals(0x21, saved[1]);
        assertEquals((byte) 0x81, saved[2]);
        assertEquals(0x02, saved[3]);
        assertEquals((byte) 0x84, saved[5]);

        // Saving the first screen with All still chosen gives the controller the control address
        // 0xFFFF.
        scene.findViewById(R.id.id_bt_save).performClick();
        host.run(2500);
        assertEquals(0xFFFF, SimulatedDevices.controlAddress(43));

        // The overload with a reply count sends each colour's index in the low nibble, as the one without.
        Command.setCommSetDataToControl(43, 2, 1, List.of(new DynamicScene.ColorBean(1, 0, true),
                new DynamicScene.ColorBean(3, 0, false), new DynamicScene.ColorBean(6, 0, true)), 200);
        // The expected bytes follow the three beans in order. Indices 1 and 6, whose flag is true,
        // carry 0x80 above the index (0x81, 0x86), and index 3 does not (0x03).
        host.run(500);
        saved = SimulatedDevices.register(43, 0xB6);
        assertEquals((byte) 0x81, saved[2]);
        assertEquals(0x03, saved[3]);
        assertEquals((byte) 0x86, saved[4]);
    }
}
