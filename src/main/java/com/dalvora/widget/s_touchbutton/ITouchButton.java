/*
 * Lets an item supply the label EasyTouchButton draws for it.
 */
package com.dalvora.widget.s_touchbutton;

public interface ITouchButton {
    String getTouchSign();
}
