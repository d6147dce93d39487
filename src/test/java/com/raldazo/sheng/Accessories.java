package com.raldazo.sheng;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.aurora.uk.ConnectControl.R;
import com.raldazo.sheng.model.bean.light.IDevice;
import com.raldazo.sheng.model.ui_share.ShareAmazonActivity;

/**
 * The "accessories" row of the main screen's Light tab (the list's last row): a person scrolls
 * down to it and long-presses a device tile, which opens that device's settings screen.
 */
final class Accessories {

    private Accessories() {
    }

    /** Long-presses the tile of the device at the mesh address and returns the screen that opens. */
    static <T extends Activity> T open(AppHost host, Activity main, int meshAddress, Class<T> screen) {
        ListView list = main.findViewById(R.id.id_lv_fm_light);
        list.setSelection(list.getAdapter().getCount() - 1);
        host.run(500);
        GridView grid = grid(list, meshAddress);
        if (grid == null) throw new IllegalStateException("no accessory tile for address " + meshAddress);
        for (int i = 0; i < grid.getChildCount(); i++) {
            int position = grid.getFirstVisiblePosition() + i;
            if (((IDevice) grid.getAdapter().getItem(position)).getMeshAddress() == meshAddress) {
                grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(i), position, position);
                return host.next(screen, 3000);
            }
        }
        throw new IllegalStateException("accessory tile for address " + meshAddress + " is not shown");
    }

    /** The text under the device's tile in the accessories grid. */
    static String name(AppHost host, Activity main, int meshAddress) {
        View tile = tile(host, main, meshAddress);
        return tile == null ? null : String.join(" ", AppHost.visibleTexts(tile));
    }

    /** The picture on the device's tile in the accessories grid, as its drawable resource. */
    static int icon(AppHost host, Activity main, int meshAddress) {
        ImageView icon = tile(host, main, meshAddress).findViewById(R.id.id_iv_adapter_com);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    /** QR import: the scanner that the screen opens reads the code, and the screen gets its text back. */
    static void importCode(AppHost host, Activity screen, Bitmap code) throws Exception {
        screen.findViewById(R.id.id_iv_ac_pirhclsetting_qrsetting).performClick();
        AppHost.shownDialog().findViewById(R.id.id_rl_dialog_pirgen2hclsetting_inport).performClick();
        ShareAmazonActivity scanner = host.next(ShareAmazonActivity.class, 3000);
        AppHost.scan(scanner, code);
        host.run(300);
        assertTrue(scanner.isFinishing());
        host.back(screen);
        host.run(4000);
    }

    /** The device's tile in the accessories grid, scrolled into view. */
    private static View tile(AppHost host, Activity main, int meshAddress) {
        ListView list = main.findViewById(R.id.id_lv_fm_light);
        list.setSelection(list.getAdapter().getCount() - 1);
        host.run(500);
        GridView grid = grid(list, meshAddress);
        for (int i = 0; grid != null && i < grid.getChildCount(); i++) {
            if (((IDevice) grid.getAdapter().getItem(grid.getFirstVisiblePosition() + i)).getMeshAddress() == meshAddress) {
                return grid.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * A finger put down and lifted at a point of the view, given as fractions of its size. The
     * view is drawn first, as it is on a screen before anyone touches it.
     */
    static void touch(View view, float fractionX, float fractionY) {
        view.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888)));
        float x = view.getWidth() * fractionX;
        float y = view.getHeight() * fractionY;
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The activity finished with a result: the system hands it to the activity that asked for it. */
    static void returnResult(Activity finished, Activity caller) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    private static GridView grid(View view, int meshAddress) {
        if (view instanceof GridView && view.getId() == R.id.id_gv_adapter_light && view.getVisibility() == View.VISIBLE) {
            GridView grid = (GridView) view;
            for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
                Object item = grid.getAdapter().getItem(i);
                if (item instanceof IDevice && ((IDevice) item).getMeshAddress() == meshAddress) return grid;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView found = grid(((ViewGroup) view).getChildAt(i), meshAddress);
                if (found != null) return found;
            }
        }
        return null;
    }
}
