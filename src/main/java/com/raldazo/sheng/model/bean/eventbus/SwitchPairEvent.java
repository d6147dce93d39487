/*
 * Bundles a name and four ints about a switch pairing change; the fields are public and also
 * exposed by getters.
 */
package com.raldazo.sheng.model.bean.eventbus;

public class SwitchPairEvent {
    public int eventNewStatus,eventType,eventswitchNum,eventControllerNum;
    public String eventName;

    /**
     * The parameter order differs from the field declaration: controller number comes before
     * switch number, and swapping those two ints still compiles.
     */
    public SwitchPairEvent(String eventName, int eventNewStatus, int eventType, int eventControllerNum,int eventswitchNum) {
        this.eventName= eventName;
        this.eventNewStatus=eventNewStatus;
        this.eventType=eventType;
        this.eventControllerNum=eventControllerNum;
        this.eventswitchNum = eventswitchNum;
    }

    public int getEventControllerNum() {
        return eventControllerNum;
    }

    public String getEventName() {
        return eventName;
    }

    public int getEventNewStatus() {
        return eventNewStatus;
    }

    public int getEventType() {
        return eventType;
    }

    public int getEventswitchNum() {
        return eventswitchNum;
    }
}
