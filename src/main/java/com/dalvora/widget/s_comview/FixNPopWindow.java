/*
 * Adjusts the popup height just before it is shown below an anchor. On API 24 and later a
 * MATCH_PARENT height is replaced by the space left under the anchor, and then the normal
 * showAsDropDown runs.
 */
package com.dalvora.widget.s_comview;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * PopupWindow with the Android 7.0+ fix: a MATCH_PARENT-high popup shown with showAsDropDown
 * covers the whole screen (anchor included) instead of starting below the anchor.
 */
public class FixNPopWindow extends PopupWindow {

    public FixNPopWindow() {
        super();
    }

    /**
     * The 1- and 3-argument showAsDropDown overloads end here too.
     */
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        // Once replaced, the height is no longer MATCH_PARENT, so later shows keep the measured
        // value.
        if (Build.VERSION.SDK_INT >= 24 && getHeight() == ViewGroup.LayoutParams.MATCH_PARENT) {
            // Height = from the anchor's bottom edge to the bottom of the screen.
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            // For a 1920 px screen and an anchor whose visible bottom is at 300, the height is
            // 1620.
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            setHeight(height);
        }
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }
}
