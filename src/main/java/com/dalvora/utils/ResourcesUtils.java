/*
 * Looks up Android resource identifiers by name at run time instead of through generated
 * constants. Each typed getter passes a fixed resource type string to getResId, which resolves the
 * name within the calling context's own package, so only resources packaged with the app are
 * found.
 */
package com.dalvora.utils;

import android.content.Context;

public class ResourcesUtils {

    private static final String idType = "id";
    private static final String stringType = "string";
    private static final String drawableType = "drawable";
    private static final String mipmapType = "mipmap";
    private static final String layoutType = "layout";
    private static final String styleType = "style";
    private static final String colorType = "color";
    private static final String dimenType = "dimen";
    private static final String animType = "anim";
    private static final String menuType = "menu";

    public static int getAnimId(Context context, String resouceIdName) {
        return getResId(context, resouceIdName, animType);
    }

    public static int getColorId(Context context, String resouceIdName) {
        return getResId(context, resouceIdName, colorType);
    }

    public static int getDimenId(Context context, String resouceIdName) {
        return getResId(context, resouceIdName, dimenType);
    }

    public static int getDrawableId(Context context, String resouceIdName) {
        return getResId(context, resouceIdName, drawableType);
    }

    public static int getId(Context context, String resouceIdName) {
        return getResId(context, resouceIdName, idType);
    }

    public static int getLayoutId(Context context, String resouceIdName) {
        return getResId(context, resouceIdName, layoutType);
    }

    public static int getMenuId(Context context, String resouceIdName) {
        return getResId(context, resouceIdName, menuType);
    }

    public static int getMipmapId(Context context, String resouceIdName) {
        return getResId(context, resouceIdName, mipmapType);
    }

    /**
     * Delegates to Resources.getIdentifier, which returns 0 rather than throwing when no resource
     * matches, so callers should check for 0 before using the id. Example: getResId(ctx, "icon",
     * "drawable") yields the same value as R.drawable.icon.
     */
    public static int getResId(Context context, String resouceIdName, String resouceType) {
        return context.getResources().getIdentifier(resouceIdName, resouceType, context.getPackageName());
    }

    public static int getStringId(Context context, String resouceIdName) {
        return getResId(context, resouceIdName, stringType);
    }

    public static int getStyleId(Context context, String resouceIdName) {
        return getResId(context, resouceIdName, styleType);
    }
}
