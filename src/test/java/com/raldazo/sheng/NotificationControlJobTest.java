/*
 * Drives the background service's notification the way a person would, tapping its buttons. The
 * test turns every light off and on, opens the app and disconnects, checking the simulated lights,
 * the login state and the stopped services. The class runs with the HostShadows.PendingIntents
 * shadow installed.
 */
package com.raldazo.sheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.aurora.uk.ConnectControl.R;
import com.raldazo.sheng.appconfig.ComLightService;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.raldazo.sheng.service.DataSeviceReciver;
import com.telink.bluetooth.light.SimulatedDevices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Background control job: the buttons of the background service's notification. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostShadows.PendingIntents.class)
public class NotificationControlJobTest {

    @Test
    public void theNotificationSwitchesEveryLightOpensTheAppAndDisconnects() {
        AppHost host = new AppHost();
        MainActivity main = host.walkToMain("Aurora", "1234", (n, v) -> { });
        // Exactly one notification must be posted once the main screen is reached.
        List<Notification> shown = shadowOf(host.app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, shown.size());
        // The notification's RemoteViews are inflated into a throwaway FrameLayout, so its buttons
        // can be found by id and clicked like normal views.
        View notification = shown.get(0).contentView.apply(host.app, new FrameLayout(host.app));
        assertTrue(AppHost.visibleTexts(notification).contains("Connect.Control Mesh : Aurora"));

        notification.findViewById(R.id.custom_notification_rl_allclosebtn).performClick();
        host.run(1000);
        // Mesh addresses 1 to 4 are checked one by one, each with its address in the failure
        // message.
        for (int address = 1; address <= 4; address++) assertFalse("device " + address, SimulatedDevices.isOn(address));
        notification.findViewById(R.id.custom_notification_rl_allopenbtn).performClick();
        host.run(1000);
        for (int address = 1; address <= 4; address++) assertTrue("device " + address, SimulatedDevices.isOn(address));

        notification.findViewById(R.id.custom_notification_ll_openapp).performClick();
        assertNotNull(host.next(MainActivity.class, 3000));

        notification.findViewById(R.id.id_tv_custom_notification_disconnect).performClick();
        host.run(1000);
        // Disconnect must finish the main screen that was opened at login and end the login.
        assertTrue(main.isFinishing());
        assertFalse(ComLightService.getInstance().isLogin());
        List<String> stopped = new ArrayList<>();
        // getNextStoppedService returns one stopped-service intent per call and null once none
        // remain, so the loop collects them all before looking for DataSeviceReciver.
        for (Intent stop; (stop = shadowOf(host.app).getNextStoppedService()) != null; ) stopped.add(stop.getComponent().getClassName());
        assertTrue(stopped.toString(), stopped.contains(DataSeviceReciver.class.getName()));
    }
}
