/*
 * Pairs two switches from the main screen's tiles. tap scrolls the main list to its end so the
 * accessories grid is laid out, finds that grid with accessories, then clicks the visible tile
 * whose mesh address matches. shows scans every shown dialog, because the result message and the
 * pairing dialog can be up at the same time.
 */
package com.raldazo.sheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.aurora.uk.ConnectControl.R;
import com.raldazo.sheng.model.bean.light.IDevice;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.telink.bluetooth.light.SimulatedDevices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Pairing from the main screen: a tap on the walk switch (device 20) starts pairing; a tap on the
 * combo switch (device 25) opens the pairing dialog: "Unpair" finds nothing paired and the dialog
 * comes back, "Pair" pairs the first switch.
 */
@RunWith(RobolectricTestRunner.class)
public class SwitchPairingJobTest {

    @Test
    public void switchesArePairedFromTheMainScreen() {
        AppHost host = new AppHost();
        MainActivity main = host.walkToMain("Aurora", "1234", (n, v) -> { });
        tap(host, main, 20);
        assertTrue(host.runUntil(() -> shows("Paired successfully"), 5000));
        // After pairing, byte 4 of register 0xA3 on device 20 must be 1 and byte 1 must be 0.
        assertEquals(1, SimulatedDevices.register(20, 0xA3)[4]);
        assertEquals(0, SimulatedDevices.register(20, 0xA3)[1]);
        // Lets the success message go away before the next tap.
        host.run(1500);

        tap(host, main, 25);
        Dialog pairing = AppHost.shownDialog();
        assertTrue(AppHost.visibleTexts(pairing.getWindow().getDecorView()).contains("Switch pairing"));
        // The second button is "Unpair".
        pairing.findViewById(R.id.id_bt_pop_2).performClick();
        assertTrue(host.runUntil(() -> shows("No switch is paired"), 5000));
        // A new dialog instance, not the original one, must show "Switch pairing" again after the
        // failed unpair.
        assertTrue(host.runUntil(() -> AppHost.shownDialog() != null && AppHost.shownDialog() != pairing
                && AppHost.visibleTexts(AppHost.shownDialog().getWindow().getDecorView()).contains("Switch pairing"), 3000));
        host.run(1500);
        // The first button is "Pair".
        AppHost.shownDialog().findViewById(R.id.id_bt_pop_1).performClick();
        assertTrue(host.runUntil(() -> shows("Switch paired successfully, switches paired: 1"), 5000));
        assertEquals(1, SimulatedDevices.register(25, 0xA3)[4]);
    }

    /** A shown dialog has the text. */
    private static boolean shows(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // isShowing drops dialogs that were shown once and are already dismissed.
            if (dialog.isShowing() && AppHost.visibleTexts(dialog.getWindow().getDecorView()).contains(text)) return true;
        }
        return false;
    }

    /** Taps the device's tile in the accessories row. */
    private static void tap(AppHost host, MainActivity main, int meshAddress) {
        ListView list = main.findViewById(R.id.id_lv_fm_light);
        // Selecting the last row scrolls the list to its bottom so the accessories row becomes a
        // child view; the 500 ms run lets that layout happen.
        list.setSelection(list.getAdapter().getCount() - 1);
        host.run(500);
        GridView grid = accessories(list);
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Child i maps to adapter position firstVisible + i; only visible tiles are searched,
            // so a tile off screen ends in the exception below.
            int position = grid.getFirstVisiblePosition() + i;
            if (((IDevice) grid.getAdapter().getItem(position)).getMeshAddress() == meshAddress) {
                grid.performItemClick(grid.getChildAt(i), position, position);
                host.run(300);
                return;
            }
        }
        throw new IllegalStateException("no tile for " + meshAddress);
    }

    /**
     * Depth-first search for the first visible GridView whose adapter item 0 is a device with mesh
     * address 20 or more; this tells the accessories grid apart from the room grids, whose devices
     * here are 1 to 4.
     */
    private static GridView accessories(View view) {
        if (view instanceof GridView && view.getVisibility() == View.VISIBLE
                && ((GridView) view).getAdapter().getItem(0) instanceof IDevice
                && ((IDevice) ((GridView) view).getAdapter().getItem(0)).getMeshAddress() >= 20) return (GridView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView found = accessories(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
