/*
 * Builds an AppCompat activity under Robolectric, asks DialogUtils for a dialog made from the
 * one-button layout, and checks it from start to finish. It checks that the dialog shows, that its
 * window carries the bottom-and-center animation style, that its three views have the expected
 * types and texts, and that a click listener set by the test dismisses it. Each step that changes
 * whether the dialog is showing is followed by idling the main looper, so the work posted by show
 * and dismiss runs before the assertion reads the result.
 */
package com.dalvora.widget.s_createdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvora.widget.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogUtilsTest {

    @Test
    public void getDialog_showsItem1WithTitleMessageAndButton() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme has to be set before setup() creates the activity's views, because
        // AppCompatActivity refuses to build its views under a theme that is not an AppCompat one.
        controller.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar); // as the manifest's AppTheme
        AppCompatActivity activity = controller.setup().get();

        Dialog dialog = DialogUtils.getDialog(activity, R.layout.base_dialog_item_1);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        // windowAnimations holds the style resource id, so the check compares ids rather than
        // animation contents.
        assertEquals(R.style.base_dialog_buttom_and_center_anim, dialog.getWindow().getAttributes().windowAnimations);

        View title = dialog.findViewById(R.id.id_tv_base_dialog_item_1_1);
        View message = dialog.findViewById(R.id.id_tv_base_dialog_item_1_2);
        View button = dialog.findViewById(R.id.id_bt_base_dialog_item_1_1);
        // Button extends TextView, so the title and message are told apart from the button by
        // being a TextView and not a Button.
        assertTrue(title instanceof TextView && !(title instanceof Button));
        assertTrue(message instanceof TextView && !(message instanceof Button));
        assertTrue(button instanceof Button);
        assertEquals(activity.getString(R.string.base_dialog_title), ((TextView) title).getText().toString());
        assertEquals(activity.getString(R.string.base_dialog_ok), ((Button) button).getText().toString());

        ((TextView) message).setText("Update finished");
        assertEquals("Update finished", ((TextView) message).getText().toString());
        // The listener is the test's own, so this part checks that performClick reaches a listener
        // (it returns true) and that dismiss takes effect once the looper has idled.
        button.setOnClickListener(v -> dialog.dismiss());
        assertTrue(button.performClick());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
