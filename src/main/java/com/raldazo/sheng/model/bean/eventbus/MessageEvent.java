/*
 * The constructor sets the two public fields once, and getters also expose them, so both paths
 * return the same values; neither field is checked for null.
 */
package com.raldazo.sheng.model.bean.eventbus;

public class MessageEvent {
    /**
     * eventName selects what the receivers do (for example "LOADING_SHOW"); eventContent is the
     * text that goes with it and may be empty.
     */
    public String eventName,eventContent;

    public MessageEvent(String eventName, String eventContent) {
        this.eventName = eventName;
        this.eventContent = eventContent;
    }

    public String getEventContent() {
        return eventContent;
    }

    public String getEventName() {
        return eventName;
    }
}
