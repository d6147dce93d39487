/*
 * Holds one time slot's brightness and colour temperature settings, an enable flag and its
 * position and label, and can be copied into a new object or overwritten from another one. Fields
 * are package-private, so classes in the same package can read and write them without the
 * accessors.
 */
package com.raldazo.sheng.model.bean.light;

import com.telink.bluetooth.light.deviceInfos.IDeepClone;

public class TimeBarSet implements IDeepClone<TimeBarSet> {

    /**
     * index, number and timeShow identify and label the slot; barLumSet, barTempSet and enable are
     * the values the slot applies.
     */
    int index;
    int number;
    String timeShow;
    int barLumSet = 0;
    int barTempSet = 0;
    boolean enable;


    public int getBarLumSet() {
        return barLumSet;
    }

    public int getBarTempSet() {
        return barTempSet;
    }

    public int getIndex() {
        return index;
    }

    public int getNumber() {
        return number;
    }

    public String getTimeShow() {
        return timeShow;
    }

    public boolean isEnable() {
        return enable;
    }

    /**
     * Clears only the applied values and keeps index, number and timeShow, so the slot stays in
     * place with its label while its settings return to zero and disabled.
     */
    public void reset() {
        enable = false;
        barLumSet = 0;
        barTempSet = 0;
    }

    /**
     * Copies all six fields from src, unlike reset; src must not be null. timeShow is copied by
     * reference, which is harmless because String is immutable.
     */
    public void resetWithData(TimeBarSet src) {
        enable = src.enable;
        barLumSet = src.barLumSet;
        barTempSet = src.barTempSet;
        index = src.index;
        number = src.number;
        timeShow = src.timeShow;

    }

    public void setBarLumSet(int barLumSet) {
        this.barLumSet = barLumSet;
    }

    public void setBarTempSet(int barTempSet) {
        this.barTempSet = barTempSet;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setTimeShow(String timeShow) {
        this.timeShow = timeShow;
    }

    @Override
    public TimeBarSet copyNew() {
        TimeBarSet resultCopy = new TimeBarSet();
        resultCopy.enable = enable;
        resultCopy.barLumSet = barLumSet;
        resultCopy.barTempSet = barTempSet;
        resultCopy.index = index;
        resultCopy.number = number;
        resultCopy.timeShow = timeShow;
        return resultCopy;
    }

    public TimeBarSet(){

    }

    /**
     * Leaves index and number at 0 and timeShow null; set them before the slot is shown.
     */
    public TimeBarSet(boolean enable, int barLumSet, int barTempSet){
        this.enable = enable;
        this.barLumSet = barLumSet;
        this.barTempSet = barTempSet;
    }
}
