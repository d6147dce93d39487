/*
 * Pairs an on or off flag with a target group and scene, with no logic of its own.
 */
package com.raldazo.sheng.model.bean.light;

public class ScheAction {
    public boolean isOn;
    public Group group;
    public Scene scene;
}
