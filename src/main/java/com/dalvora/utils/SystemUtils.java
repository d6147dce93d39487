/*
 * Formats durations as clock text and detects Flyme from the build display string.
 */
package com.dalvora.utils;

import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * System helpers for the music screens.
 */
public class SystemUtils {

    /**
     * Formats a duration in milliseconds with pattern (e.g. "mm:ss"), independent of time zone.
     */
    public static String formatTime(String pattern, long millis) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        // GMT keeps the offset at zero, so 65000 ms with "mm:ss" gives "01:05" in any time zone.
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(millis));
    }

    /**
     * True on Meizu's Flyme system (its build display id names Flyme).
     */
    public static boolean isFlyme() {
        String display = Build.DISPLAY;
        // Locale.ROOT keeps the lowercasing the same in every device locale.
        return display != null && display.toLowerCase(Locale.ROOT).contains("flyme");
    }
}
