/*
 * Logs in and opens the account screen from the drawer. It then changes the mesh password through
 * two dialogs: one to enter the password, then a chooser of the devices the scan found. It waits
 * for the chooser to close and checks that every device's state now carries the new password.
 * Finally it logs out, logs back in with the new password, and expects the main screen to list the
 * four devices again.
 */
package com.raldazo.sheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.aurora.uk.ConnectControl.R;
import com.raldazo.sheng.model.ui_account.AccountActivity;
import com.raldazo.sheng.model.ui_login.LoginActivity;
import com.raldazo.sheng.model.ui_login.LoginSelectPage1Activity;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.raldazo.sheng.model.ui_main.fm.LightFragment;
import com.telink.bluetooth.light.LightService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Account: the mesh password of every device is changed, the user logs out, and logging in with
 * the new password reaches the devices.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobTest {

    @Test
    public void passwordChangeMovesTheDevicesAndTheNewPasswordLogsIn() {
        AppHost host = new AppHost();
        MainActivity main = host.walkToMain("Aurora", "1234", (n, v) -> { });
        // The first fragment of the main screen is taken to be the Light tab; its idIvOpen opens
        // the drawer, and the run(500) lets the drawer open before its menu is tapped.
        LightFragment light = (LightFragment) main.getSupportFragmentManager().getFragments().get(0);
        light.idIvOpen.performClick();
        host.run(500);
        // tapItem matches the menu entry by the text in its label view, so the entry is found by
        // its string and not by its position.
        assertTrue(AppHost.tapItem(main.idGvMenu, R.id.id_tv_adapter_com, main.getString(R.string.drawer_menu_myaccount)));
        AccountActivity account = host.next(AccountActivity.class, 3000);
        assertNotNull("account screen not opened", account);
        // "Aurora" logs in as Radiant, which the screen shows as Brightmesh.
        assertEquals("Brightmesh", account.idTvName.getText().toString());
        assertEquals("1234", account.idEtPass.getText().toString());

        account.idBtChangePassword.performClick();
        // shownDialog gives null unless the newest dialog is showing; a null here makes the
        // findViewById calls below fail.
        Dialog change = AppHost.shownDialog();
        ((EditText) change.findViewById(R.id.id_et_pop_1)).setText("5678");
        ((EditText) change.findViewById(R.id.id_et_pop_2)).setText("5678");
        change.findViewById(R.id.id_bt_pop_1).performClick();

        // The chooser lists the devices the scan finds; select all, then configure.
        host.run(4000);
        Dialog chooser = AppHost.shownDialog();
        List<String> found = AppHost.visibleTexts(chooser.getWindow().getDecorView());
        assertTrue(found.toString(), found.containsAll(List.of("L1", "L2", "K3")));
        chooser.findViewById(R.id.id_bt_pop_2).performClick();
        chooser.findViewById(R.id.id_bt_pop_1).performClick();
        // runUntil allows up to 90 s of looper time and then up to 30 s more of real time for work
        // on other threads before it gives up.
        assertTrue("the change did not end", host.runUntil(() -> !chooser.isShowing(), 90000));
        for (String mac : List.of("A4:C1:38:5A:10:01", "A4:C1:38:5A:10:02", "A4:C1:38:5A:10:03", "A4:C1:38:5A:10:04")) {
            // The state string starts with mesh name, password and address, separated by slashes,
            // so this prefix checks the first two fields for each MAC. The failure message is the
            // state itself.
            assertTrue(LightService.deviceState(mac), LightService.deviceState(mac).startsWith("Radiant/5678/"));
        }
        // Five more seconds of looper time let the work queued by the change run before logout is
        // tapped.
        host.run(5000);

        // Logout, then log in with the new password: the main screen lists the devices again.
        account.idBtLogout.performClick();
        LoginSelectPage1Activity selector = host.next(LoginSelectPage1Activity.class, 3000);
        assertNotNull("logout did not open the login choice", selector);
        // Logout finishes the main screen as well as opening the login choice.
        assertTrue(main.isFinishing());
        selector.findViewById(R.id.meshtxtlogin).performClick();
        LoginActivity login = host.next(LoginActivity.class, 3000);
        ((EditText) login.findViewById(R.id.id_et_normal_name)).setText("Aurora");
        ((EditText) login.findViewById(R.id.id_et_normal_password)).setText("5678");
        login.findViewById(R.id.id_bt_normal_login).performClick();
        MainActivity again = host.next(MainActivity.class, 5000);
        assertNotNull("login with the new password did not reach the main screen", again);
        // The test waits for SR4 to appear before it takes the full list of texts, because the
        // devices are listed only after the app has reconnected to the mesh.
        assertTrue(host.runUntil(() -> AppHost.visibleTexts(again.getWindow().getDecorView()).contains("SR4"), 20000));
        List<String> texts = AppHost.visibleTexts(again.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("L1", "L2", "K3", "SR4")));
    }
}
