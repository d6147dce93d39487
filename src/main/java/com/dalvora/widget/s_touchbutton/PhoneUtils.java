/*
 * Converts dp and sp values to whole pixels for the current display.
 */
package com.dalvora.widget.s_touchbutton;

import android.content.Context;

/**
 * Unit conversion for the touch buttons.
 */
public class PhoneUtils {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 rounds positive results to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5, so 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
