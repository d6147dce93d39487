/*
 * Shows a language-specific help page in a WebView. The page is picked once, when the activity is
 * created, and the back key closes the screen instead of stepping back through pages opened inside
 * the WebView.
 */
package com.raldazo.sheng.model;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.aurora.uk.ConnectControl.R;
import com.dalvora.utils.ActivityUtils;
import com.raldazo.sheng.appconfig.uibase.BaseActivity;

import java.util.Locale;

public class FQWebView extends BaseActivity {

    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.fq_layout);
        WebView wv = findViewById(R.id.webview);
        String url;
        // Only the language code counts: "fr" and "de" get their own pages, and every other
        // language, such as "es", gets the en-gb page.
        if (Locale.getDefault().getLanguage().equals("fr")) {
            url="https://vendor-support.example/hc/fr-fr/categories/360001348818-Bluetooth";

        }else if(Locale.getDefault().getLanguage().equals("de")){
            url="https://vendor-support.example/hc/de-de/categories/360001348818-Bluetooth";

        }else{
            url="https://vendor-support.example/hc/en-gb/categories/360001348818-Bluetooth";

        }
        wv.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Returning true consumes the key, so the default back handling does not also run.
            ActivityUtils.closeActivity(this);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
