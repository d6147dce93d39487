package com.raldazo.sheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.aurora.uk.ConnectControl.R;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.raldazo.sheng.model.ui_main.fm.LightFragment;
import com.raldazo.sheng.model.ui_ota.AboutActivity;
import com.raldazo.sheng.model.ui_ota.DownLoadAmazonActicity;
import com.raldazo.sheng.model.ui_ota.OtaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * OTA download without a network: the cloud firmware screen (title centre of the OTA screen)
 * cannot list a folder, tells the user to check the network and keeps the folder list.
 */
@RunWith(RobolectricTestRunner.class)
public class OtaDownloadOfflineTest {

    @Test
    public void folderListFailsWithANetworkHintWhenOffline() {
        // No network: every HTTP(S) connection goes to a closed local port and is refused at once.
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", "9");
        }
        AppHost host = new AppHost();
        MainActivity main = host.walkToMain("Aurora", "1234", (n, v) -> { });
        ((LightFragment) main.getSupportFragmentManager().getFragments().get(0)).idIvOpen.performClick();
        host.run(500);
        assertTrue(AppHost.tapItem(main.idGvMenu, R.id.id_tv_adapter_com, main.getString(R.string.drawer_menu_about)));
        AboutActivity about = host.next(AboutActivity.class, 3000);
        about.idBtOta.performClick();
        OtaActivity ota = host.next(OtaActivity.class, 3000);
        ota.findViewById(R.id.id_tv_base_titlecenter).performClick();
        DownLoadAmazonActicity download = host.next(DownLoadAmazonActicity.class, 3000);
        assertNotNull("cloud firmware screen not opened", download);
        host.run(500);

        assertTrue("folder 8269 not listed", AppHost.tapText(download.idRv, "8269"));
        // The loading dialog shows its result for half a second: every message it shows is noted.
        Dialog loading = AppHost.shownDialog();
        List<String> messages = new ArrayList<>(AppHost.visibleTexts(loading.getWindow().getDecorView()));
        ((TextView) loading.findViewById(com.dalvora.widget.R.id.id_tv_loadinghud_message)).addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override public void afterTextChanged(Editable s) { messages.add(s.toString()); }
        });
        String hint = download.getString(R.string.loading_ac_download_please_check_the_network);
        assertTrue(messages.toString(), host.runUntil(() -> messages.contains(hint), 120000));
        assertTrue(messages.toString(), messages.contains(download.getString(R.string.loading_ac_download_get_folder_list)));
        host.run(1000);
        assertEquals(View.VISIBLE, download.idTvInfo.getVisibility());
        assertEquals(View.GONE, download.idElv.getVisibility());
        assertTrue(AppHost.visibleTexts(download.idRv).contains("8269"));
    }
}
