/*
 * Gates Android logcat output behind a static flag and writes every message under one shared tag.
 * Each wrapper returns the android Log call's result when logging is on, and 0 when it is off.
 * setLog builds a prefixed message that includes the calling thread's name and routes it to d, e
 * or i.
 */
package com.telink.util;

import android.util.Log;

//日志打印的工具类
public class ShengLog {

    public static final String TAG = "ShengBluetoothSDK";

    /**
     * This starts out false, so nothing is logged until a caller sets it to true. It is read on
     * every call without synchronization.
     */
    public static boolean enabled;

    public static int d(String msg) {
        if (enabled) {
            return Log.d(TAG, msg);
        }
        return 0;
    }

    public static int e(String msg) {
        if (enabled) {
            return Log.w(TAG, msg);
        }
        return 0;
    }

    public static int i(String msg) {
        if (enabled) {
            return Log.i(TAG, msg);
        }
        return 0;
    }

    /**
     * The message is built as "funName *threadName* msg". For example, "connect", thread "main"
     * and "ok" give "connect *main* ok". Any mode other than "d", "e" or "i" matches no case, so
     * the message is dropped. A null mode throws NullPointerException from the string switch.
     */
    public static void setLog(String mode,String funName,String msg){
        switch (mode){
            case "d":
                d(funName+" *"+Thread.currentThread().getName()+"* "+msg);
                break;
            case "e":
                e(funName+" *"+Thread.currentThread().getName()+"* "+msg);
                break;
            case "i":
                i(funName+" *"+Thread.currentThread().getName()+"* "+msg);
                break;
        }

    }

    public static int v(String msg) {
        if (enabled) {
            return Log.v(TAG, msg);
        }
        return 0;
    }

    public static int w(String msg) {
        if (enabled) {
            return Log.w(TAG, msg);
        }
        return 0;
    }

    public static int d(String msg, Throwable tr) {
        if (enabled) {
            return Log.d(TAG, msg, tr);
        }
        return 0;
    }

    public static int e(String msg, Throwable tr) {
        if (enabled) {
            return Log.e(TAG, msg, tr);
        }
        return 0;
    }

    public static int i(String msg, Throwable tr) {
        if (enabled) {
            return Log.i(TAG, msg, tr);
        }
        return 0;
    }

    public static int v(String msg, Throwable tr) {
        if (enabled) {
            return Log.v(TAG, msg, tr);
        }
        return 0;
    }

    public static int w(String msg, Throwable tr) {
        if (enabled) {
            return Log.w(TAG, msg, tr);
        }
        return 0;
    }

    /**
     * Only the throwable is passed, so logcat shows its stack trace with no message text.
     */
    public static int w(Throwable tr) {
        if (enabled) {
            return Log.w(TAG, tr);
        }
        return 0;
    }
}
