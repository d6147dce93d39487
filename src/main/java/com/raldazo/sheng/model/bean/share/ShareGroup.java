/*
 * Holds one room for sharing: its address and name, maps of devices, scenes, schedules, sockets
 * and curtains, and three on/off flags stored as ints. Every map starts empty, the accessors pass
 * the map objects through without copying, and the flags become booleans only when read.
 */
package com.raldazo.sheng.model.bean.share;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ShareGroup implements Serializable {
    private static final long serialVersionUID = 1L;
    private String roomAddress;
    private String roomName;
    /**
     * The five maps start empty, so a new group never returns null from these getters until a
     * setter passes null.
     */
    private Map<String, ShareLight> deviceList = new HashMap<>();
    private Map<String, ShareScene> sceneList = new HashMap<>();
    private Map<String, ShareSche> alarmList = new HashMap<>();
    private Map<String, ShareLight> socketList = new HashMap<>();
    private Map<String, ShareLight> curtainList = new HashMap<>();
    /**
     * All three flags default to 0, which reads as false.
     */
    private int SCENEOPEN,SCHEDULINGOPEN,OPEN;

    public Map<String, ShareSche> getAlarmList() {
        return alarmList;
    }

    public Map<String, ShareLight> getCurtainList() {
        return curtainList;
    }

    public Map<String, ShareLight> getDeviceList() {
        return deviceList;
    }

    public String getRoomAddress() {
        return roomAddress;
    }

    public String getRoomName() {
        return roomName;
    }

    public Map<String, ShareScene> getSceneList() {
        return sceneList;
    }

    public Map<String, ShareLight> getSocketList() {
        return socketList;
    }

    /**
     * True only when the stored value is exactly 1: for example, setOPEN(2) and setOPEN(-1) both
     * make this return false.
     */
    public boolean isOPEN() {
        return OPEN == 1;
    }

    public boolean isSCENEOPEN() {
        return SCENEOPEN == 1;
    }

    public boolean isSCHEDULINGOPEN() {
        return  SCHEDULINGOPEN == 1;
    }

    /**
     * Setters store the given map reference as it is, so later changes by the caller show up in
     * this group.
     */
    public void setAlarmList(Map<String, ShareSche> alarmList) {
        this.alarmList = alarmList;
    }

    public void setCurtainList(Map<String, ShareLight> curtainList) {
        this.curtainList = curtainList;
    }

    public void setDeviceList(Map<String, ShareLight> deviceList) {
        this.deviceList = deviceList;
    }

    /**
     * Takes an int while isOPEN returns a boolean; pass 1 for on and 0 for off.
     */
    public void setOPEN(int OPEN) {
        this.OPEN = OPEN;
    }

    public void setRoomAddress(String roomAddress) {
        this.roomAddress = roomAddress;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setSCENEOPEN(int SCENEOPEN) {
        this.SCENEOPEN = SCENEOPEN;
    }

    public void setSCHEDULINGOPEN(int SCHEDULINGOPEN) {
        this.SCHEDULINGOPEN = SCHEDULINGOPEN;
    }

    public void setSceneList(Map<String, ShareScene> sceneList) {
        this.sceneList = sceneList;
    }

    public void setSocketList(Map<String, ShareLight> socketList) {
        this.socketList = socketList;
    }
}
