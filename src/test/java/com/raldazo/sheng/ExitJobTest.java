/*
 * Walks a new app host through login to the main screen, then sends two back presses as key-down
 * and key-up pairs, with 300 ms of app time after each. After the first, MainActivity must still
 * be running and the latest toast must be the press-again text. The second comes about 300 ms
 * later, inside the 2 s window, and must leave the activity finishing.
 */
package com.raldazo.sheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.raldazo.sheng.model.ui_main.ac.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Back on the main screen: once asks to press again, twice within 2 s closes the app. */
@RunWith(RobolectricTestRunner.class)
public class ExitJobTest {

    @Test
    public void doubleBackClosesTheApp() {
        AppHost host = new AppHost();
        MainActivity main = host.walkToMain("Aurora", "1234", (n, v) -> { });
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Advancing 300 ms lets the toast from the first press be shown before ShadowToast reads
        // the latest one.
        host.run(300);
        assertEquals(main.getString(com.aurora.uk.ConnectControl.R.string.all_press_the_exit_procedure_again), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        host.run(300);
        // The second press comes well inside 2 s of the first, so this one must finish the
        // activity.
        assertTrue(main.isFinishing());
    }
}
