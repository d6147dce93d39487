/*
 * Checks the privacy-policy dialog opened from the eighth drawer item. The dialog loads a bundled
 * HTML page, and accepting it with the box ticked closes it and records the acceptance in SpUtils.
 */
package com.raldazo.sheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.utils.SpUtils;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;

/** Privacy policy job from the drawer: the policy page shows, ticking and accepting closes it. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyJobTest {

    @Test
    public void theDrawerShowsThePolicyPageAndAcceptCloses() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = host.walkToMain("Aurora", "1234", (n, v) -> { });
        // The accepted flag is cleared first, so finding it true at the end proves the accept
        // button wrote it.
        SpUtils.putBoolean("mesh_data", "PP_Clicked", false);

        AppHost.item(main.findViewById(R.id.id_gv_ac_main_menu), 7).performClick();
        host.run(500);
        Dialog policy = AppHost.shownDialog();
        assertNotNull("no policy dialog", policy);
        WebView page = policy.findViewById(R.id.id_wv);
        String url = shadowOf(page).getLastLoadedUrl();
        assertEquals("file:///android_asset/privacy/HtmlTest.html", url);
        try (InputStream asset = host.app.getAssets().open(url.substring("file:///android_asset/".length()))) {
            assertTrue(asset.read() >= 0);
        }

        ((CheckBox) policy.findViewById(com.telink.R.id.checkbox)).setChecked(true);
        // The box is ticked just before, so the accept path taken is the one with the checkbox
        // set.
        policy.findViewById(R.id.id_bt_accept).performClick();
        host.run(500);
        // No dialog may remain showing after the accept.
        assertNull(AppHost.shownDialog());
        assertTrue(SpUtils.getBoolean("mesh_data", "PP_Clicked", false));
    }
}
