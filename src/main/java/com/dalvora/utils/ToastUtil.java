/*
 * Shows short toasts through one Toast object that is created on first use and reused afterwards,
 * changing its text only when the message differs from the last one stored. init must be called
 * first, since the application context it saves is the only context used to build the toast and
 * resolve string resources.
 */
package com.dalvora.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows toasts through a single reused Toast instance.
 */
public class ToastUtil {

    private static String message;
    protected static Toast toast = null;
    private static long lastShowTime = 0L;
    private static long currentTime = 0L;
    private static Context context;

    public static void init(Context mContext) {
        context = mContext.getApplicationContext();
    }

    public static void showToast(String message) {
        if (toast == null) {
            toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            toast.show();
            lastShowTime = System.currentTimeMillis();
        } else {
            currentTime = System.currentTimeMillis();
            if (message.equals(ToastUtil.message)) {
                if (currentTime - lastShowTime > 0) {
                    toast.show();
                }
            } else {
                ToastUtil.message = message;
                toast.setText(message);
                toast.show();
            }
        }
        lastShowTime = currentTime;
    }

    /**
     * Resolves the string resource and shows it the same way as a text message.
     */
    public static void showToast(int stringId) {
        showToast(context.getString(stringId));
    }
}
