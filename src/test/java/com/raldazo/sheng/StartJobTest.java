package com.raldazo.sheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.utils.SpUtils;
import com.raldazo.sheng.appconfig.ComLightApplication;
import com.raldazo.sheng.model.bean.light.Mesh;
import com.raldazo.sheng.model.df.DfLoginPrivacyPolicy;
import com.raldazo.sheng.model.ui_login.LoginActivity;
import com.raldazo.sheng.model.ui_login.LoginSelectPage1Activity;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.raldazo.sheng.model.ui_welcome.KWelcomActivity;
import com.telink.TelinkApplication;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The start job: launcher to the main screen on the simulated mesh of stubs/mesh-devices.properties. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the location case after the walk: a second start in one JVM is no fresh app
public class StartJobTest {

    @Test
    public void launcherReachesMainScreenListingTheMeshDevices() {
        MainActivity main = new AppHost().walkToMain("Aurora", "1234", (name, view) -> { });
        List<String> texts = AppHost.visibleTexts(main.getWindow().getDecorView());
        // Devices 1-4 of the settings file are in the mesh; device 5 (factory mesh) is not.
        assertTrue(texts.toString(), texts.containsAll(List.of("L1", "L2", "K3", "SR4")));
        assertTrue(texts.toString(), texts.contains("Lights (l:4, s:23)"));
        // The devices told their rooms by themselves (no refresh tap): Room1 holds L1 and L2, Room2 K3 and SR4.
        String shown = String.join(" ", texts);
        assertTrue(shown, shown.matches(".* Room1 Settings L[12] L[12] Room2 Settings (K3|SR4) (K3|SR4) .*"));
        assertEquals(null, AppHost.shownDialog());
    }

    /** Location off at launch: the prompt opens the location settings; turned on there, the start goes on to the login selector. */
    @Test
    public void withLocationOffTheWelcomeScreenReachesLogin() {
        AppHost host = new AppHost();
        Settings.Secure.putInt(host.app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        KWelcomActivity welcome = host.launch(KWelcomActivity.class);
        AppHost.shownDialog().findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_1_1).performClick();
        Intent settings = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        Settings.Secure.putInt(host.app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        shadowOf(welcome).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertNotNull(host.next(LoginSelectPage1Activity.class, 3000));
    }

    /**
     * Auto-login on the login screen, opened as the welcome screen of the flavour that goes
     * straight to it does, with what an earlier version saved (one password, none per name yet):
     * the mesh gets the saved password.
     */
    @Test
    public void withAutoLoginTheLoginScreenUsesTheSavedPassword() {
        AppHost host = new AppHost();
        SpUtils.putString("mesh_data", "LoginName", "Aurora");
        SpUtils.putString("mesh_data", "LoginPassword", "1234");
        SpUtils.putBoolean("mesh_data", "SavePassword", true);
        SpUtils.putBoolean("mesh_data", "AutoLogin", true);
        SpUtils.putBoolean("mesh_data", "PP_Clicked", true);
        host.launch(LoginActivity.class);
        host.run(500);
        Mesh mesh = ((ComLightApplication) TelinkApplication.getInstance()).getMesh();
        assertEquals("Radiant/1234", mesh.name + "/" + mesh.password);
        // The policy was accepted before: the main screen opens, with no policy dialog.
        assertEquals(MainActivity.class.getName(), shadowOf(host.app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, AppHost.shownDialog());

        // Not accepted yet: the policy shows once, and accepting it opens the main screen.
        SpUtils.putBoolean("mesh_data", "PP_Clicked", false);
        LoginActivity login = host.launch(LoginActivity.class);
        host.run(500);
        assertEquals(1, policyDialogs(login));
        assertNull(shadowOf(host.app).getNextStartedActivity());
        AppHost.shownDialog().findViewById(R.id.id_bt_accept).performClick();
        host.run(500);
        assertEquals(0, policyDialogs(login));
        assertEquals(MainActivity.class.getName(), shadowOf(host.app).getNextStartedActivity().getComponent().getClassName());
    }

    private static long policyDialogs(LoginActivity login) {
        return login.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof DfLoginPrivacyPolicy).count();
    }

    /** Permissions refused at launch: the welcome screen says they are needed and closes. */
    @Test
    public void withPermissionsRefusedTheWelcomeScreenSaysSoAndCloses() {
        AppHost host = new AppHost();
        shadowOf(host.app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        KWelcomActivity welcome = host.launch(KWelcomActivity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(welcome).getLastRequestedPermission();
        welcome.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(welcome.getString(R.string.dialog_ac_wel_you_must_grant_permission_to_use_the_app), ShadowToast.getTextOfLatestToast());
        assertTrue(welcome.isFinishing());
    }
}
