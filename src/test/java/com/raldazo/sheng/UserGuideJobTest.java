/*
 * Opens the user guide from main-menu item 6 and moves its pager to the last page, index 7 of 8.
 * There the turn button must be visible and the bottom checkbox invisible. Pressing the button
 * finishes the guide without starting any activity, leaving the main screen with its devices.
 */
package com.raldazo.sheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.aurora.uk.ConnectControl.R;
import com.raldazo.sheng.model.ui_gui.SecendGuiActivity;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** User guide job from the drawer: the eight guide pages; the last one's button only closes the guide. */
@RunWith(RobolectricTestRunner.class)
public class UserGuideJobTest {

    @Test
    public void theGuideShowsEightPagesAndItsLastButtonGoesBackToTheMainScreen() {
        AppHost host = new AppHost();
        MainActivity main = host.walkToMain("Aurora", "1234", (n, v) -> { });

        AppHost.item(main.findViewById(R.id.id_gv_ac_main_menu), 6).performClick();
        SecendGuiActivity guide = host.next(SecendGuiActivity.class, 3000);
        ViewPager pages = guide.findViewById(R.id.id_vp_gui);
        assertEquals(8, pages.getAdapter().getCount());
        // Index 7 is the eighth and last page.
        pages.setCurrentItem(7);
        host.run(500);
        assertEquals(View.VISIBLE, guide.findViewById(R.id.id_bt_turn).getVisibility());
        assertEquals(View.INVISIBLE, guide.findViewById(R.id.id_cb_bottom).getVisibility());

        guide.findViewById(R.id.id_bt_turn).performClick();
        assertTrue(guide.isFinishing());
        // A null result means no new activity started within one second.
        assertNull(host.next(1000));
        assertTrue(!main.isFinishing() && AppHost.visibleTexts(main.getWindow().getDecorView()).contains("L1"));
    }
}
