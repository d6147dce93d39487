/*
 * Builds a StateListDrawable that shows one drawable while pressed and another otherwise, for use
 * as a view background.
 */
package com.dalvora.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Builds state-list backgrounds from ready drawables.
 */
public class DrawableUtils {

    /**
     * normal is shown when not pressed, pressed while the view is pressed.
     */
    public static StateListDrawable addStateListByDrawable(Drawable normal, Drawable pressed) {
        StateListDrawable stateList = new StateListDrawable();
        // The pressed state is added first because a StateListDrawable uses the first entry that
        // matches.
        stateList.addState(new int[]{android.R.attr.state_pressed}, pressed);
        stateList.addState(new int[]{-android.R.attr.state_pressed}, normal);
        return stateList;
    }
}
