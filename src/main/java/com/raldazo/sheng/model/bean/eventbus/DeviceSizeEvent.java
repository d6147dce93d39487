/*
 * Carries a count of lights and a count of sensors, fixed at construction, plus their sum.
 */
package com.raldazo.sheng.model.bean.eventbus;

public class DeviceSizeEvent {
    int lightsize,sensorsize;

    /**
     * For example, 3 lights and 2 sensors give 5.
     */
    public int getallsize() {
        return lightsize+sensorsize;
    }

    public DeviceSizeEvent(int lightsize, int sensorsize) {
        this.lightsize = lightsize;
        this.sensorsize = sensorsize;
    }

    public int getLightsize() {
        return lightsize;
    }

    public int getSensorsize() {
        return sensorsize;
    }
}
