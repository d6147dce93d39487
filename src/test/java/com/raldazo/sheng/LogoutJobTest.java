/*
 * Saves a room through SqlDataSave, logs in with both login checkboxes ticked, opens the drawer
 * from the menu icon and presses logout. Auto-login must be true in the "mesh_data" preferences
 * after login and false after logout. The room must be stored in LitePal's GroupData with the
 * names of its two lights. LoginSelectPage1Activity must open and then stay, with no MainActivity
 * started in the next 4 s.
 */
package com.raldazo.sheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.utils.SpUtils;
import com.raldazo.sheng.appconfig.uiutils.SqlDataSave;
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.bean.sqldata.GroupData;
import com.raldazo.sheng.model.ui_login.LoginSelectPage1Activity;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;

/** Logout from the drawer: rooms saved, auto-login off, the login selector opens and waits. */
@RunWith(RobolectricTestRunner.class)
public class LogoutJobTest {

    @Test
    public void logoutSavesRoomsTurnsAutoLoginOffAndOpensTheLoginSelector() {
        AppHost host = new AppHost();
        // A room saved in an earlier session: "Living" (0x8001); L1 and L2 are in it in the mesh.
        Group living = new Group();
        living.meshAddress = 0x8001;
        living.name = "Living";
        // The room is saved under this test's account name before login, so it already exists when
        // the main screen loads.
        SqlDataSave.saveGroup("Radiant", living);
        // The person logs in with "remember password" and "auto login" ticked.
        MainActivity main = host.walkToMain("Aurora", "1234", (name, view) -> {
            if (name.equals("LoginActivity")) {
                ((CheckBox) view.findViewById(R.id.id_cb_ac_login_save_password)).setChecked(true);
                ((CheckBox) view.findViewById(R.id.id_cb_ac_login_auto_login)).setChecked(true);
            }
        });
        assertTrue(SpUtils.getBoolean("mesh_data", "AutoLogin"));
        ListView list = main.findViewById(R.id.id_lv_fm_light);
        assertTrue(host.runUntil(() -> MainControlJobTest.tile(list, "Living", "L2") != null, 5000));

        // The menu icon opens the drawer (it slides in as the screen is drawn).
        main.findViewById(R.id.id_iv_fm_light_titleleft).performClick();
        // The canvas is just something to draw into. Thirty 50 ms frames give the drawer 1.5 s of
        // app time, and the screen is drawn every frame so the slide moves forward.
        Canvas screen = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 30; frame++) {
            host.run(50);
            main.getWindow().getDecorView().draw(screen);
        }
        DrawerLayout drawer = main.findViewById(R.id.id_dl_ac_main);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        main.findViewById(R.id.id_bt_ac_main_menu_logout).performClick();
        LoginSelectPage1Activity selector = host.next(LoginSelectPage1Activity.class, 5000);
        assertNotNull(selector);
        assertTrue(main.isFinishing());
        assertFalse(SpUtils.getBoolean("mesh_data", "AutoLogin"));
        // meshAddress is matched as decimal text: 0x8001 is 32769.
        GroupData saved = DataSupport.where("AccountName = ? and meshAddress = ?", "Radiant", "32769").find(GroupData.class).get(0);
        assertEquals("Living", saved.getName());
        // The light names are searched with their quotes inside the JSON text, so "L1" cannot
        // match a name such as "L10".
        assertTrue(saved.getStrJsonLight(), saved.getStrJsonLight().contains("\"L1\"") && saved.getStrJsonLight().contains("\"L2\""));
        // Without auto login the selector stays for the person to choose.
        host.run(3000);
        // A null result means no MainActivity started within 1 s. The 3 s before it give any
        // auto-login time to act.
        assertEquals(null, host.next(MainActivity.class, 1000));
        assertTrue(AppHost.visibleTexts(selector.getWindow().getDecorView()).toString(), !selector.isFinishing());
    }
}
