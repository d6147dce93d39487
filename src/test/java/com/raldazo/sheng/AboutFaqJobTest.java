/*
 * Walks to the main screen and taps the menu grid's About item, then reads every visible text of
 * the About screen to find the version and a time-and-date line. It then backs out and taps the
 * FAQ item to check the URL its web view last loaded. host.back has to run after About finishes,
 * so that main is current and resumed again before the second tap.
 */
package com.raldazo.sheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.GridView;

import com.aurora.uk.ConnectControl.R;
import com.raldazo.sheng.model.FQWebView;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.raldazo.sheng.model.ui_ota.AboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** About / FAQ job: drawer "About" shows the version and build time; drawer "FAQ" opens the support page. */
@RunWith(RobolectricTestRunner.class)
public class AboutFaqJobTest {

    @Test
    public void aboutShowsVersionAndBuildTimeAndFaqLoadsTheEnglishSupportPage() {
        AppHost host = new AppHost();
        MainActivity main = host.walkToMain("Aurora", "1234", (n, v) -> { });
        GridView menu = main.findViewById(R.id.id_gv_ac_main_menu);

        // AppHost.item returns the laid-out tile at that position, or else a view the adapter
        // makes, so the tap works even when the tile is not on screen.
        AppHost.item(menu, 1).performClick();
        AboutActivity about = host.next(AboutActivity.class, 3000);
        List<String> texts = AppHost.visibleTexts(about.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("About") && texts.contains("1.0"));
        // The pattern requires three two-digit groups joined by colons, then two spaces, then a
        // capitalised three-letter word, a dot, two digits, a dot and four digits.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.matches("\\d\\d:\\d\\d:\\d\\d  [A-Z][a-z]{2}\\.\\d\\d\\.\\d{4}")));
        // Only the ACTION_DOWN event is sent; the assertion that follows shows that this alone is
        // enough to finish the About screen.
        about.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(about.isFinishing());
        host.back(main);

        AppHost.item(menu, 8).performClick();
        FQWebView faq = host.next(FQWebView.class, 3000);
        WebView page = faq.findViewById(R.id.webview);
        assertEquals("https://vendor-support.example/hc/en-gb/categories/360001348818-Bluetooth", shadowOf(page).getLastLoadedUrl());
    }
}
