/*
 * Callback interface that turns a whole progress value into the text shown in the bubble.
 */
package com.sheng.lib;

/**
 * Supplies the text an EasySeekBar shows in its bubble for a progress value.
 */
public interface BubbleViewHelper {

    String getDiyTextByProgress(int progress);
}
