/*
 * Stateless helpers built around a Context. Density conversion and screen size read the display
 * metrics, and the status bar height comes from the system dimen resource. The font helpers load
 * typefaces from assets, and getOnlyID hashes build properties.
 */
package com.dalvora.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.util.UUID;

/**
 * Screen metrics, unit conversion, fonts and app info.
 */
public class ScreenUtils {

    private static final String FONT_PATH = "fonts/Montserrat_regular.otf";

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 rounds positive values to the nearest pixel: 10 dp at density 2.75 gives 27.5
        // + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int widthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int heightPixels(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Status bar height in px, 0 when the system does not define it.
     */
    public static int getStatusHeight(Context context) {
        // getIdentifier returns 0 for an unknown name, hence the check.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * versionName of this app, "" when unknown.
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * An id derived from the device's build properties: the same on every call on one device.
     */
    public static String getOnlyID() {
        String info = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.MANUFACTURER + Build.MODEL
                + Build.PRODUCT;
        // nameUUIDFromBytes yields a name-based UUID from an MD5 hash, so the same properties
        // always give the same 32 hex characters once the dashes are removed; devices with equal
        // properties share the id.
        return UUID.nameUUIDFromBytes(info.getBytes()).toString().replace("-", "");
    }

    /**
     * The app font from assets.
     */
    public static Typeface getFonts(Context context) {
        // A new Typeface is created on each call.
        return Typeface.createFromAsset(context.getAssets(), FONT_PATH);
    }

    /**
     * Replaces the Typeface static field staticTypefaceFieldName ("DEFAULT", "MONOSPACE", "SERIF",
     * "SANS_SERIF") with the font at fontAssetPath, so views without an explicit font use it.
     * Failures are only logged.
     */
    public static void setDefaultFont(Context context, String staticTypefaceFieldName, String fontAssetPath) {
        try {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontAssetPath);
            Field field = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            field.setAccessible(true);
            // The field is static, so the target object is null.
            field.set(null, typeface);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets width and height (px) on the view's existing layout params.
     */
    public static void setViewWidthAndHeight(View view, int width, int height) {
        // The view must already have layout params, which it gets when added to a parent or
        // inflated against one.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = width;
        lp.height = height;
        // setLayoutParams requests a new layout; changing the fields alone does not.
        view.setLayoutParams(lp);
    }
}
