/*
 * Tells callers whether a click repeats the last accepted one too soon, using static state shared
 * by every caller in the process.
 */
package com.dalvora.utils;

import android.util.Log;

/**
 * 按钮快速点击工具类
 */
public class ButtonFastUtils {
    // 上次点击的时间
    private static long lastClickTime;
    private static long intervalMillis = 1000;
    private static int lastClickId = -1;

    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(-1, intervalMillis);
    }

    public static boolean isFastDoubleClick(int id) {
        return isFastDoubleClick(id, intervalMillis);
    }

    public static boolean isFastDoubleClick(int id, long intervalMillis) {
        long time = System.currentTimeMillis();
        long timeInterval = time - lastClickTime;
        // A repeat needs the same id as the last accepted click, arriving within the interval
        // (default 1000 ms). Repeats don't move the timestamp, so id 5 at 1000 ms gives false, at
        // 1500 gives true, and at 2100 gives false.
        if ((lastClickId == id) && (lastClickTime > 0) && timeInterval < intervalMillis) {
            Log.v("isFastDoubleClick", "短时间内按钮多次触发");
            return true;
        }
        lastClickTime = time;
        lastClickId = id;
        return false;
    }
}
