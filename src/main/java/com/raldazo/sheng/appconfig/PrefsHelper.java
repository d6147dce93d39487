/*
 * Static helpers that store and read three strings, each in its own private SharedPreferences file
 * named by one of the constants below. Writes use commit(), which saves synchronously before
 * returning. Reads return null when nothing has been saved.
 */
package com.raldazo.sheng.appconfig;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

    private static final String PREFS_SCAN_LOGIN_NAME = "ScanLoginName";
    private static final String PREFS_SCAN_LOGIN_PASSWORD = "ScanLoginPassWord";
    private static final String PREFS_SETTINGPAGE_SELECT = "SettingpageSelect";

    /**
     * Each key string is the constant's name, taken with toString().
     */
    public enum PrefsKey {
        /**
         *scan用户名
         */
        SCAN_LOGIN_NAME,

        /**
         *scan密码
         */
        SCAN_LOGIN_PASSWORD;
    }

    public static String getScanLoginName(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_SCAN_LOGIN_NAME, Context.MODE_PRIVATE);
        return sp.getString(PrefsKey.SCAN_LOGIN_NAME.toString(), null);
    }

    public static String getScanLoginPassWord(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_SCAN_LOGIN_PASSWORD, Context.MODE_PRIVATE);
        return sp.getString(PrefsKey.SCAN_LOGIN_PASSWORD.toString(), null);
    }

    /**
     * Writes item under the SettingPageSelect key and does not read anything. setSettingpageSelect
     * returns the value stored here.
     */
    public static void getSettingpageSelect(Context context, String item) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_SETTINGPAGE_SELECT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(PreferenceKeys.SettingPageSelect.toString(), item);
        editor.commit();

    }

    public static void setScanLoginName(Context context, String UserName) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_SCAN_LOGIN_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(PrefsKey.SCAN_LOGIN_NAME.toString(), UserName);
        editor.commit();
    }

    public static void setScanLoginPassWord(Context context, String PassWord) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_SCAN_LOGIN_PASSWORD, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(PrefsKey.SCAN_LOGIN_PASSWORD.toString(), PassWord);
        editor.commit();
    }

    /**
     * Reads back what getSettingpageSelect stored, or null if nothing has been saved yet.
     */
    public static String setSettingpageSelect(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_SETTINGPAGE_SELECT, Context.MODE_PRIVATE);
        return sp.getString(PreferenceKeys.SettingPageSelect.toString(), null);
    }
}
