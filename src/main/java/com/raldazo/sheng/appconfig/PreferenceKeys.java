/*
 * Key name for the stored settings-page selection, read by PrefsHelper.
 */
package com.raldazo.sheng.appconfig;

public enum PreferenceKeys {
    SettingPageSelect;
}
