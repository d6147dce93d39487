/*
 * Switches the app's UI language among a fixed set of codes by mapping a code to a Locale and
 * applying it to a Context's resources. attachBaseContext chooses the path by API level. On API 24
 * and up it builds a new configuration context; on older releases applyLanguage updates the given
 * context's resources in place.
 */
package com.raldazo.sheng.appconfig.uiutils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LanguageUtil {

    public static final String emptyCode = "";
    public static final String germanCode = "de";
    public static final String frenchCode = "fr";
    public static final String chineseCode = "zh";
    public static final String englishCode = "en";

    /**
     * Public and mutable, so codes put here later become selectable by both paths, while codes
     * absent from it fall back. The de code maps to a language-only locale, whereas fr and zh map
     * to locales that carry a country.
     */
    public static Map<String, Locale> localeMap = new HashMap<String, Locale>();

    static {
        localeMap.put(germanCode, Locale.GERMAN);
        localeMap.put(frenchCode, Locale.FRANCE);
        localeMap.put(chineseCode, Locale.TAIWAN);
        localeMap.put(englishCode, Locale.ENGLISH);
    }

    /**
     * apply changed language; unknown or empty codes fall back to the default locale
     */
    public static void applyLanguage(Context context, String language) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();

        // Example: "fr" yields Locale.FRANCE, while "es" is not a key, so the device default is
        // used.
        configuration.locale = (TextUtils.isEmpty(language)) ? Locale.getDefault() :
                localeMap.containsKey(language) ? localeMap.get(language) : Locale.getDefault();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }


    /**
     * on API 24+ returns a context with the language applied, otherwise updates the given context
     */
    public static Context attachBaseContext(Context context, String language) {
        // Callers must use the returned context, because on API 24 and up the locale is applied to
        // that new context rather than to the one passed in.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return createConfigurationResources(context, language);
        } else {
            applyLanguage(context, language);
        }
        return context;
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static Context createConfigurationResources(Context context, String language) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();

        // Here the fallback is the first locale already in the configuration, not
        // Locale.getDefault(), so an unknown code such as "es" keeps the current language.
        configuration.setLocale((TextUtils.isEmpty(language)) ? configuration.getLocales().get(0) :
                localeMap.containsKey(language) ? localeMap.get(language) : configuration.getLocales().get(0));
        return context.createConfigurationContext(configuration);
    }


}
