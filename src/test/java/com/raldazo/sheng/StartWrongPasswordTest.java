/*
 * Walks to the main screen with password 9999 instead of 1234 and inspects the dialog shown there:
 * its title view must hold the login-failure string.
 */
package com.raldazo.sheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.widget.TextView;

import com.aurora.uk.ConnectControl.R;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start job with a wrong mesh password: the mesh refuses it and the main screen says so. */
@RunWith(RobolectricTestRunner.class)
public class StartWrongPasswordTest {

    @Test
    public void wrongPasswordEndsInTheLoginFailureDialog() {
        MainActivity main = new AppHost().walkToMain("Aurora", "9999", (name, view) -> { });
        Dialog failure = AppHost.shownDialog();
        assertNotNull("no login failure dialog", failure);
        TextView title = failure.findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_1_1);
        assertEquals(main.getString(R.string.loginfail_text_title), title.getText().toString());
        // Device L1 must be absent, so no mesh devices were listed after the refused login.
        assertFalse(AppHost.visibleTexts(main.getWindow().getDecorView()).contains("L1"));
    }
}
