/*
 * Keeps one shared, static smoothed level: each setDbCount call moves currentDbCount a fifth of
 * the way from the previous input to the new one.
 */
package com.raldazo.sheng.model.ui_music;

public class Calculator {
    
    public static float currentDbCount = 0;
    public static float lastDbCount = currentDbCount;

    public static void setDbCount(float newDbCount){
        currentDbCount = lastDbCount + ((newDbCount - lastDbCount) * 0.2f);
        lastDbCount = currentDbCount;
        lastDbCount = newDbCount;
    }
}
