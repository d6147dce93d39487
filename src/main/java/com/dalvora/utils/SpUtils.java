/*
 * Wraps SharedPreferences so callers can read and write single values by file name and key without
 * holding a Context. init stores the application context in a static field that every other method
 * uses, so it must run once before any read or write, and each call then opens the named
 * preferences file in private mode. Writes use commit, which saves synchronously on the calling
 * thread. The two-argument getters fall back to fixed defaults, while the three-argument overloads
 * take a default from the caller.
 */
package com.dalvora.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils {

    /**
     * Held as the application context, so this static field does not keep alive the activity
     * passed to init.
     */
    private static Context context;

    public static void init(Context mConext) {
        context = mConext.getApplicationContext();
    }

    /**
     * Removes every key in the named file, not just one, and commits before returning.
     */
    public static void clearData(String PreferencesName) {
        SharedPreferences.Editor edit = context.getSharedPreferences(PreferencesName, Context.MODE_PRIVATE).edit();
        edit.clear();
        edit.commit();
    }

    public static Boolean getBoolean(String PreferencesName, String Key) {
        SharedPreferences preferences = context.getSharedPreferences(PreferencesName, Context.MODE_PRIVATE);
        return preferences.getBoolean(Key, false);
    }

    /**
     * Returns -1 when the key is absent, which cannot be told apart from a stored -1; use the
     * overload with a default if -1 is a valid stored value.
     */
    public static int getInt(String PreferencesName, String Key) {
        SharedPreferences preferences = context.getSharedPreferences(PreferencesName, Context.MODE_PRIVATE);
        return preferences.getInt(Key, -1);
    }

    public static long getLong(String PreferencesName, String Key) {
        SharedPreferences preferences = context.getSharedPreferences(PreferencesName, Context.MODE_PRIVATE);
        return preferences.getLong(Key, -1);
    }

    public static String getString(String PreferencesName, String Key) {
        SharedPreferences preferences = context.getSharedPreferences(PreferencesName, Context.MODE_PRIVATE);
        return preferences.getString(Key, "");
    }

    /**
     * Value is unboxed for SharedPreferences.Editor.putBoolean, so passing null throws a
     * NullPointerException.
     */
    public static void putBoolean(String PreferencesName, String Key, Boolean Value) {
        SharedPreferences.Editor edit = context.getSharedPreferences(PreferencesName, Context.MODE_PRIVATE).edit();
        edit.putBoolean(Key, Value);
        edit.commit();
    }

    public static void putInt(String PreferencesName, String Key, int Value) {
        SharedPreferences.Editor edit = context.getSharedPreferences(PreferencesName, Context.MODE_PRIVATE).edit();
        edit.putInt(Key, Value);
        edit.commit();
    }

    public static void putLong(String PreferencesName, String Key, long Value) {
        SharedPreferences.Editor edit = context.getSharedPreferences(PreferencesName, Context.MODE_PRIVATE).edit();
        edit.putLong(Key, Value);
        edit.commit();
    }

    public static void putString(String PreferencesName, String Key, String Value) {
        SharedPreferences.Editor edit = context.getSharedPreferences(PreferencesName, Context.MODE_PRIVATE).edit();
        edit.putString(Key, Value);
        edit.commit();
    }

    public static Boolean getBoolean(String PreferencesName, String Key, Boolean defaultBoolean) {
        SharedPreferences preferences = context.getSharedPreferences(PreferencesName, Context.MODE_PRIVATE);
        return preferences.getBoolean(Key, defaultBoolean);
    }

    public static int getInt(String PreferencesName, String Key, int defaultInt) {
        SharedPreferences preferences = context.getSharedPreferences(PreferencesName, Context.MODE_PRIVATE);
        return preferences.getInt(Key, defaultInt);
    }

    public static long getLong(String PreferencesName, String Key, long defaultLong) {
        SharedPreferences preferences = context.getSharedPreferences(PreferencesName, Context.MODE_PRIVATE);
        return preferences.getLong(Key, defaultLong);
    }

    public static String getString(String PreferencesName, String Key, String defaultString) {
        SharedPreferences preferences = context.getSharedPreferences(PreferencesName, Context.MODE_PRIVATE);
        return preferences.getString(Key, defaultString);
    }
}
