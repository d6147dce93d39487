/*
 * Rescales the display density so that designWidth dp spans the full screen width, for both the
 * application and the activity. The base density and base font scale are captured on the first
 * call. Later font-scale changes refresh only the base scaled density, and each call applies it
 * again.
 */
package com.raldazo.sheng.appconfig.uiutils;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

public class AppAdapterUtil {
    private static float baseDensity;
    private static float baseScaledDensity;

    public static void setCustomDensity(@NonNull final Activity activity, @NonNull final Application application, int designWidth) {
        //获取当前应用的屏幕像素信息
        final DisplayMetrics displayMetrics = application.getResources().getDisplayMetrics();

        //如果baseDensity为0，说明还没设置过（类似单例模式）
        if (baseDensity == 0) {
            //获取当前应用的像素密度和字体缩放比例
            baseDensity = displayMetrics.density;
            baseScaledDensity = displayMetrics.scaledDensity;



            //添加字体变化的监听
            application.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    //如果字体有变化，就重新获取scaledDensity
                    if (newConfig != null && newConfig.fontScale > 0){
                        baseScaledDensity = application.getResources().getDisplayMetrics().scaledDensity;
                    }
                }

                @Override
                public void onLowMemory() {

                }
            });
        }

        /**
         * 把像素密度根据屏幕宽度计算出来，大体就是计算出当前设备屏幕宽度占目标宽度的几分之一
         * 然后*160就是计算出像素密度了，因为情况像素密度： 1英寸 == 160dp
         */
        final float targetDensity = (float) displayMetrics.widthPixels / designWidth;
        // Example: widthPixels 1080 and designWidth 360 give density 3.0 and densityDpi 480. With
        // a base ratio of scaledDensity to density of 1.15, scaledDensity becomes 3.45.
        final int targetDensityDpi = (int) (160 * targetDensity);
        //计算出字体的缩放比例
        final float targetScaledDensity = targetDensity * (baseScaledDensity / baseDensity);

        //赋值
        displayMetrics.density = targetDensity;
        displayMetrics.densityDpi = targetDensityDpi;
        displayMetrics.scaledDensity = targetScaledDensity;

        // The activity's resources can hold their own DisplayMetrics, so both objects are set.
        DisplayMetrics activityDisplayMetrics = activity.getResources().getDisplayMetrics();
        activityDisplayMetrics.density = targetDensity;
        activityDisplayMetrics.densityDpi = targetDensityDpi;
        activityDisplayMetrics.scaledDensity = targetScaledDensity;
    }
}
