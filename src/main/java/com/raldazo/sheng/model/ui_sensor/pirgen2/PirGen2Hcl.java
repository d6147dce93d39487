/*
 * Holds one sensor device's settings and connection state together with two schedules of hourly
 * time bars: a 13-slot schedule keyed 1..13 and labelled 07:00 to 19:00, and a 24-slot schedule
 * keyed 1..24 and labelled 00:00 to 23:00. Both constructors fill the two maps, so every instance
 * starts with all slots present. The device accessors serve the IDevice interface, and updateIcon
 * derives the icon from status and enable. reset clears the schedule values but keeps the slot
 * labels and numbering. Each TimeBarSet holds one slot's on/off flag, brightness and
 * colour-temperature values.
 */
package com.raldazo.sheng.model.ui_sensor.pirgen2;

import com.aurora.uk.ConnectControl.R;
import com.raldazo.sheng.model.bean.light.IDevice;
import com.telink.bluetooth.light.enums.ConnectionStatus;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PirGen2Hcl implements Serializable,IDevice {

    private static final long serialVersionUID = 1L;
    public String name;
    public int meshAddress;
    public int icon;
    public int userLum = 1;
    public int lux;
    public int setLux;
    public int userLux;
    public int userLevel;
    public int userCurrentLux;
    public int enable;
    public int time;
    public int OnProgress;
    public int OffProgress;
    public int normalOrOtherMode;
    public ConnectionStatus status;
    public int mode;
    /**
     * -1 marks these as unset; reset restores ctrAddress to -1 but leaves the two scene ids
     * unchanged.
     */
    public int ctrAddress=-1;
    public int ctrSceneId=-1;
    public int endSceneId=-1;
    /**
     * Keys are the 1-based slot number (1..13), and each value's index is key - 1. Iterating the
     * key set of a ConcurrentHashMap does not throw ConcurrentModificationException if entries
     * change meanwhile.
     */
    public Map<Integer, TimeBarSet> mTimeSetMaps = new ConcurrentHashMap<>();
    /**
     * Same layout with keys 1..24; the settings fragment reads this map in key order, so list
     * position p maps to key p + 1.
     */
    public Map<Integer, TimeBarSet> mTimeSetMaps24 = new ConcurrentHashMap<>();

    @Override
    public int getIcon() {
        return icon;
    }

    /**
     * Builds both schedules. Slot i gets index i - 1 and number i. In the 13-slot map it is
     * labelled with hour i + 6 (i = 1 gives 07:00); in the 24-slot map it is labelled with hour i
     * - 1 (i = 24 gives 23:00).
     */
    public PirGen2Hcl() {
        for (int i = 1; i < 14; i++) {
            TimeBarSet TimeBarSet = new TimeBarSet();
            TimeBarSet.setIndex(i - 1);
            TimeBarSet.setNumber(i);
            switch (i) {
                case 1:
                    TimeBarSet.setTimeShow("07:00");
                    break;
                case 2:
                    TimeBarSet.setTimeShow("08:00");
                    break;
                case 3:
                    TimeBarSet.setTimeShow("09:00");
                    break;
                case 4:
                    TimeBarSet.setTimeShow("10:00");
                    break;
                case 5:
                    TimeBarSet.setTimeShow("11:00");
                    break;
                case 6:
                    TimeBarSet.setTimeShow("12:00");
                    break;
                case 7:
                    TimeBarSet.setTimeShow("13:00");
                    break;
                case 8:
                    TimeBarSet.setTimeShow("14:00");
                    break;
                case 9:
                    TimeBarSet.setTimeShow("15:00");
                    break;
                case 10:
                    TimeBarSet.setTimeShow("16:00");
                    break;
                case 11:
                    TimeBarSet.setTimeShow("17:00");
                    break;
                case 12:
                    TimeBarSet.setTimeShow("18:00");
                    break;
                case 13:
                    TimeBarSet.setTimeShow("19:00");
                    break;
                default:
                    TimeBarSet.setTimeShow("");
                    break;
            }
            // The key equals the bar's number, so mTimeSetMaps.get(n).getNumber() is n.
            mTimeSetMaps.put(i, TimeBarSet);
        }

        for (int i = 1; i < 25; i++) {
            TimeBarSet TimeBarSet = new TimeBarSet();
            TimeBarSet.setIndex(i - 1);
            TimeBarSet.setNumber(i);
            switch (i) {
                case 1:
                    TimeBarSet.setTimeShow("00:00");
                    break;
                case 2:
                    TimeBarSet.setTimeShow("01:00");
                    break;
                case 3:
                    TimeBarSet.setTimeShow("02:00");
                    break;
                case 4:
                    TimeBarSet.setTimeShow("03:00");
                    break;
                case 5:
                    TimeBarSet.setTimeShow("04:00");
                    break;
                case 6:
                    TimeBarSet.setTimeShow("05:00");
                    break;
                case 7:
                    TimeBarSet.setTimeShow("06:00");
                    break;
                case 8:
                    TimeBarSet.setTimeShow("07:00");
                    break;
                case 9:
                    TimeBarSet.setTimeShow("08:00");
                    break;
                case 10:
                    TimeBarSet.setTimeShow("09:00");
                    break;
                case 11:
                    TimeBarSet.setTimeShow("10:00");
                    break;
                case 12:
                    TimeBarSet.setTimeShow("11:00");
                    break;
                case 13:
                    TimeBarSet.setTimeShow("12:00");
                    break;
                case 14:
                    TimeBarSet.setTimeShow("13:00");
                    break;
                case 15:
                    TimeBarSet.setTimeShow("14:00");
                    break;
                case 16:
                    TimeBarSet.setTimeShow("15:00");
                    break;
                case 17:
                    TimeBarSet.setTimeShow("16:00");
                    break;
                case 18:
                    TimeBarSet.setTimeShow("17:00");
                    break;
                case 19:
                    TimeBarSet.setTimeShow("18:00");
                    break;
                case 20:
                    TimeBarSet.setTimeShow("19:00");
                    break;
                case 21:
                    TimeBarSet.setTimeShow("20:00");
                    break;
                case 22:
                    TimeBarSet.setTimeShow("21:00");
                    break;
                case 23:
                    TimeBarSet.setTimeShow("22:00");
                    break;
                case 24:
                    TimeBarSet.setTimeShow("23:00");
                    break;
                default:
                    TimeBarSet.setTimeShow("");
                    break;
            }
            mTimeSetMaps24.put(i, TimeBarSet);
        }
    }

    @Override
    public int getMeshAddress() {
        return meshAddress;
    }

    @Override
    public int getMode() {
        return mode;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public ConnectionStatus getStatus() {
        return status;
    }

    /**
     * Clears the controller address, the time and each slot's enabled flag, brightness and
     * temperature. Slot labels, numbers and indexes stay, so both maps keep every key and a list
     * bound to these bars can simply re-bind.
     */
    public void reset(){
        ctrAddress=-1;
        time=0;
        // keySet and get read the same map, so get returns the bar for each listed key unless that
        // key is removed in between.
        for (Integer forKey : mTimeSetMaps.keySet()){
            mTimeSetMaps.get(forKey).reset();
        }

        for(Integer forKey2:mTimeSetMaps24.keySet()){
            mTimeSetMaps24.get(forKey2).reset();
        }
    }

    @Override
    public void setIcon(int i) {
        icon=i;
    }

    @Override
    public void setMeshAddress(int i) {
        meshAddress=i;
    }

    @Override
    public void setMode(int i) {
        mode=i;
    }

    @Override
    public void setName(String str) {
        name=str;
    }

    @Override
    public void setStatus(ConnectionStatus connectionStatus) {
        status=connectionStatus;
    }

    /**
     * The offline check comes first, so an offline device shows the offline icon whatever its
     * enable value. When online, only enable == 10 selects the on icon; any other value, including
     * the default 0, selects the off icon.
     */
    @Override
    public void updateIcon() {
        if (status == ConnectionStatus.OFFLINE) {
            icon = R.drawable.ic_accessories_offline;
        } else if (enable == 10) {
            icon = R.drawable.ic_accessories_pirgen2_on;
        } else {
            icon = R.drawable.ic_accessories_pirgen2_off;
        }
    }

    /**
     * Calls this() first so both schedules are built before the identity fields are set.
     */
    public PirGen2Hcl(int meshAddress, String name, int icon) {
        this();
        this.meshAddress = meshAddress;
        this.name = name;
        this.icon = icon;
    }

    /**
     * One schedule slot: a display label, a 1-based number, a 0-based index, an enabled flag, and
     * brightness and colour-temperature values that start at 0.
     */
    public static class TimeBarSet implements Serializable {
        String timeShow;
        int number;
        boolean enabled;
        int index;
        int barLumSet = 0;

        public int getBarTempSet() {
            return barTempSet;
        }

        public void setBarTempSet(int barTempSet) {
            this.barTempSet = barTempSet;
        }

        public int getBarLumSet() {
            return barLumSet;
        }

        public void setBarLumSet(int barLumSet) {
            this.barLumSet = barLumSet;
        }

        int barTempSet = 0;

        /**
         * Leaves timeShow null and number and index at 0, so a bar made this way has no label or
         * slot position until the setters are called.
         */
        public TimeBarSet(boolean enabled, int barLumSet, int barTempSet) {
            this.enabled = enabled;
            this.barLumSet = barLumSet;
            this.barTempSet = barTempSet;
        }
        public TimeBarSet() {

        }

        public String getTimeShow() {
            return timeShow;
        }

        public void setTimeShow(String timeShow) {
            this.timeShow = timeShow;
        }

        public boolean isEnable() {
            return enabled;
        }

        public void setEnable(boolean enabled) {
            this.enabled = enabled;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        /**
         * Returns the slot to off with zero brightness and temperature; timeShow, number and index
         * are kept.
         */
        public void reset(){
            this.enabled=false;
            this.barLumSet=0;
            this.barTempSet=0;
        }
    }

}
