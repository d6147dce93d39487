/*
 * Groups shared devices into eleven categories, each a map from a string key to ShareLight. The
 * default constructor gives every category an empty map, and the accessors hand out and store the
 * map objects themselves.
 */
package com.raldazo.sheng.model.bean.share;

import java.util.HashMap;
import java.util.Map;

public class AssessoriesN {

    private Map<String, ShareLight> LuxList ;//主灯
    private Map<String, ShareLight> PlugList;//插座
    private Map<String, ShareLight> SwitchList;//一键开关
    private Map<String, ShareLight> PIRList;//感应器
    private Map<String, ShareLight> HCMList;//光检器
    private Map<String, ShareLight> DynamicSceneList;//动态场景
    private Map<String, ShareLight> VoiceList;//音乐
    private Map<String, ShareLight> CurtainList;//窗帘
    private Map<String, ShareLight> RepeaterList;//中继器
    private Map<String, ShareLight> DetectorList;//噪音检测区
    /**
     * The only category with no label comment.
     */
    private Map<String, ShareLight> RemoteList;
    /**
     * Creates a separate HashMap for every category, so each getter returns a non-null, empty map
     * until a setter or the other constructor puts something else there.
     */
    public AssessoriesN() {
        LuxList = new HashMap<>();
        SwitchList= new HashMap<>();
        PlugList= new HashMap<>();
        PIRList= new HashMap<>();
        HCMList= new HashMap<>();
        DynamicSceneList= new HashMap<>();
        VoiceList= new HashMap<>();
        CurtainList= new HashMap<>();
        RepeaterList= new HashMap<>();
        DetectorList= new HashMap<>();
        RemoteList= new HashMap<>();
    }

    /**
     * Each getter returns the live map, not a copy: putting into or removing from the result
     * changes this object directly.
     */
    public Map<String, ShareLight> getCurtainList() {
        return CurtainList;
    }

    public Map<String, ShareLight> getDetectorList() {
        return DetectorList;
    }

    public Map<String, ShareLight> getDynamicSceneList() {
        return DynamicSceneList;
    }

    public Map<String, ShareLight> getHCMList() {
        return HCMList;
    }

    public Map<String, ShareLight> getLuxList() {
        return LuxList;
    }

    public Map<String, ShareLight> getPIRList() {
        return PIRList;
    }

    public Map<String, ShareLight> getPlugList() {
        return PlugList;
    }

    public Map<String, ShareLight> getRemoteList() {
        return RemoteList;
    }

    public Map<String, ShareLight> getRepeaterList() {
        return RepeaterList;
    }

    public Map<String, ShareLight> getSwitchList() {
        return SwitchList;
    }

    public Map<String, ShareLight> getVoiceList() {
        return VoiceList;
    }

    /**
     * Each setter replaces the stored reference without copying, so the caller and this object
     * share the map afterwards, and passing null makes the matching getter return null.
     */
    public void setCurtainList(Map<String, ShareLight> curtainList) {
        CurtainList = curtainList;
    }

    public void setDetectorList(Map<String, ShareLight> detectorList) {
        DetectorList = detectorList;
    }

    public void setDynamicSceneList(Map<String, ShareLight> dynamicSceneList) {
        DynamicSceneList = dynamicSceneList;
    }

    public void setHCMList(Map<String, ShareLight> HCMList) {
        this.HCMList = HCMList;
    }

    public void setLuxList(Map<String, ShareLight> luxList) {
        LuxList = luxList;
    }

    public void setPIRList(Map<String, ShareLight> PIRList) {
        this.PIRList = PIRList;
    }

    public void setPlugList(Map<String, ShareLight> plugList) {
        PlugList = plugList;
    }

    public void setRemoteList(Map<String, ShareLight> remoteList) {
        RemoteList = remoteList;
    }

    public void setRepeaterList(Map<String, ShareLight> repeaterList) {
        RepeaterList = repeaterList;
    }

    public void setSwitchList(Map<String, ShareLight> switchList) {
        SwitchList = switchList;
    }

    public void setVoiceList(Map<String, ShareLight> voiceList) {
        VoiceList = voiceList;
    }

    /**
     * Prints every category in field order by using each map's own toString, which also prints the
     * toString of each ShareLight value.
     */
    @Override
    public String toString() {
        return "AssessoriesN{" +
                "LuxList=" + LuxList +
                ", PlugList=" + PlugList +
                ", SwitchList=" + SwitchList +
                ", PIRList=" + PIRList +
                ", HCMList=" + HCMList +
                ", DynamicSceneList=" + DynamicSceneList +
                ", VoiceList=" + VoiceList +
                ", CurtainList=" + CurtainList +
                ", RepeaterList=" + RepeaterList +
                ", DetectorList=" + DetectorList +
                ", RemoteList=" + RemoteList +
                '}';
    }

    /**
     * Stores the eleven maps by reference, in the order lux, plug, switch, PIR, HCM, dynamic
     * scene, voice, curtain, repeater, detector, remote, with no null checks. Arguments passed in
     * the wrong order still compile, because every parameter has the same type, and end up in the
     * wrong category.
     */
    public AssessoriesN(Map<String, ShareLight> luxList, Map<String, ShareLight> plugList, Map<String, ShareLight> switchList, Map<String, ShareLight> PIRList, Map<String, ShareLight> HCMList
            ,Map<String, ShareLight> DynamicSceneList, Map<String, ShareLight> VoiceList, Map<String, ShareLight> CurtainList, Map<String, ShareLight> repeaterList, Map<String, ShareLight> detectorList
            , Map<String, ShareLight> remoteList) {
        LuxList = luxList;
        PlugList = plugList;
        SwitchList = switchList;
        this.PIRList = PIRList;
        this.HCMList = HCMList;
        this.DynamicSceneList = DynamicSceneList;
        this.VoiceList = VoiceList;
        this.CurtainList = CurtainList;
        RepeaterList = repeaterList;
        DetectorList = detectorList;
        RemoteList = remoteList;
    }
}
