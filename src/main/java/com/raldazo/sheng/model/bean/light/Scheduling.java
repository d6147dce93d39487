/*
 * Describes one timed schedule: time of day, once or weekly repeat, date, enable flag, linked
 * scene id, and the groups and lights it turns on or off. Static helpers derive the icon from the
 * enable and repeat flags and build a localized default name. Two collections are transient and so
 * are not serialized, while the backup list and maps are.
 */
package com.raldazo.sheng.model.bean.light;

import com.aurora.uk.ConnectControl.R;
import com.telink.TelinkApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Scheduling implements Serializable {

    private static final long serialVersionUID = 1L;
    public int id;
    /**
     * Default matches the disabled icon that getIconBySche returns while enable is 0.
     */
    public String icon = "ic_sche_close";
    public String name;
    public int hour;//时
    public int min;//分
    public int dayOrWeek = 0; /*一次为0，周为1*/
    public int weeks;//周
    public int scene_id;  /*场景id*/
    public int type = 0;
    public int enable = 0; /*0是未激活 1是激活*/
    public int day = 1;  /*哪一天*/
    public int month = 1;  /*哪一月*/
    /**
     * Transient, so it is null rather than empty on a deserialized object.
     */
    public transient List<Group> groupList = new ArrayList<Group>();
    public transient List<Integer> mScheGroup = new ArrayList<>();
    public List<Integer> mScheGroupBackUp = new ArrayList<>(); //存储定时的组别 定时灭时应该关的灯
    public HashMap<Integer,Boolean> mScheIsOnOrOff = new HashMap<>(); //定时开时指的是哪些需要亮，定时关时指的是哪些需要灭
    public HashMap<Integer,Boolean> mScheIsOnOrOffBackUp = new HashMap<>(); //定时开哪些灯开启


    public Scheduling() {

    }

    public Scheduling(int id, String icon, String name) {
        this.id = id;
        this.icon = icon;
        this.name = name;
    }

    /**
     * Disabled gives "ic_sche_close". Enabled gives "ic_sche_once_on" when dayOrWeek is 0 and
     * "ic_sche_repeat_on" when it is 1. Any other enable or dayOrWeek value falls back to the
     * close icon.
     */
    public static String getIconBySche(Scheduling scheduling) {
        String icon = "ic_sche_close";
        if (scheduling.enable == 0) {
            icon = "ic_sche_close";
        } else if (scheduling.enable == 1) {
            if (scheduling.dayOrWeek == 0) {
                icon = "ic_sche_once_on";
            } else if (scheduling.dayOrWeek == 1) {
                icon = "ic_sche_repeat_on";
            }
        }
        return icon;
    }

    /**
     * Joins the localized default name and the id with a space, e.g. id 3 gives that name followed
     * by " 3".
     */
    public static String getNameById(int id) {
        return TelinkApplication.getInstance().getString(R.string.sche_default_name) + " " + id;
    }

}
