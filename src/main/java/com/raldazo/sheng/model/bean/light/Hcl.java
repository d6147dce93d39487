/*
 * Models an Hcl device that implements IDevice and carries two tables of TimeBarSet slots keyed
 * from 1. The first table has thirteen slots labeled 07:00 through 19:00, and the second has
 * twenty-four slots labeled 00:00 through 23:00. Both constructors fill the tables; the second
 * does so by chaining to the first before it sets address, name and icon. Each slot's enable flag,
 * brightness and temperature are changed through TimeBarSet setters, reset() returns them to
 * defaults, and updateIcon() derives the drawable from status, enable and mode.
 */
package com.raldazo.sheng.model.bean.light;

import com.aurora.uk.ConnectControl.R;
import com.telink.bluetooth.light.enums.ConnectionStatus;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Hcl implements Serializable, IDevice{

    private static final long serialVersionUID = 1L;

    /**
     * Null until setStatus is called; updateIcon treats null the same as any status other than
     * OFFLINE.
     */
    public ConnectionStatus status;

    public int meshAddress;
    public String name;
    public int icon;
    public int mode;
    /**
     * Starts at -1, and reset() puts it back to -1.
     */
    public int ctrAddress = -1;
    public int time;
    public int enable;

    /**
     * A ConcurrentHashMap, so slots can be read and written from different threads without an
     * outer lock; it rejects null keys and values.
     */
    public Map<Integer, TimeBarSet> mTimeSetMaps = new ConcurrentHashMap<>();
    public Map<Integer, TimeBarSet> mTimeSetMaps24 = new ConcurrentHashMap<>();

    public Hcl() {
        super();
        // Key i runs from 1 to 13, and the slot gets index i - 1 and the label for hour i + 6. For
        // example, key 5 gets index 4 and "11:00". The default branch is not reached within these
        // bounds.
        for (int i = 1; i < 14; i++) {
            TimeBarSet timeBarSet = new TimeBarSet();
            timeBarSet.setIndex(i - 1);
            timeBarSet.setNumber(i);
            switch (i) {
                case 1:
                    timeBarSet.setTimeShow("07:00");
                    break;
                case 2:
                    timeBarSet.setTimeShow("08:00");
                    break;
                case 3:
                    timeBarSet.setTimeShow("09:00");
                    break;
                case 4:
                    timeBarSet.setTimeShow("10:00");
                    break;
                case 5:
                    timeBarSet.setTimeShow("11:00");
                    break;
                case 6:
                    timeBarSet.setTimeShow("12:00");
                    break;
                case 7:
                    timeBarSet.setTimeShow("13:00");
                    break;
                case 8:
                    timeBarSet.setTimeShow("14:00");
                    break;
                case 9:
                    timeBarSet.setTimeShow("15:00");
                    break;
                case 10:
                    timeBarSet.setTimeShow("16:00");
                    break;
                case 11:
                    timeBarSet.setTimeShow("17:00");
                    break;
                case 12:
                    timeBarSet.setTimeShow("18:00");
                    break;
                case 13:
                    timeBarSet.setTimeShow("19:00");
                    break;
                default:
                    timeBarSet.setTimeShow("");
                    break;
            }
            mTimeSetMaps.put(i, timeBarSet);
        }

        // Key i runs from 1 to 24 and the label hour is i - 1. For example, key 5 gets index 4 and
        // "04:00", and key 24 gets index 23 and "23:00".
        for (int i = 1; i < 25; i++) {
            TimeBarSet timeBarSet = new TimeBarSet();
            timeBarSet.setIndex(i - 1);
            timeBarSet.setNumber(i);
            switch (i) {
                case 1:
                    timeBarSet.setTimeShow("00:00");
                    break;
                case 2:
                    timeBarSet.setTimeShow("01:00");
                    break;
                case 3:
                    timeBarSet.setTimeShow("02:00");
                    break;
                case 4:
                    timeBarSet.setTimeShow("03:00");
                    break;
                case 5:
                    timeBarSet.setTimeShow("04:00");
                    break;
                case 6:
                    timeBarSet.setTimeShow("05:00");
                    break;
                case 7:
                    timeBarSet.setTimeShow("06:00");
                    break;
                case 8:
                    timeBarSet.setTimeShow("07:00");
                    break;
                case 9:
                    timeBarSet.setTimeShow("08:00");
                    break;
                case 10:
                    timeBarSet.setTimeShow("09:00");
                    break;
                case 11:
                    timeBarSet.setTimeShow("10:00");
                    break;
                case 12:
                    timeBarSet.setTimeShow("11:00");
                    break;
                case 13:
                    timeBarSet.setTimeShow("12:00");
                    break;
                case 14:
                    timeBarSet.setTimeShow("13:00");
                    break;
                case 15:
                    timeBarSet.setTimeShow("14:00");
                    break;
                case 16:
                    timeBarSet.setTimeShow("15:00");
                    break;
                case 17:
                    timeBarSet.setTimeShow("16:00");
                    break;
                case 18:
                    timeBarSet.setTimeShow("17:00");
                    break;
                case 19:
                    timeBarSet.setTimeShow("18:00");
                    break;
                case 20:
                    timeBarSet.setTimeShow("19:00");
                    break;
                case 21:
                    timeBarSet.setTimeShow("20:00");
                    break;
                case 22:
                    timeBarSet.setTimeShow("21:00");
                    break;
                case 23:
                    timeBarSet.setTimeShow("22:00");
                    break;
                case 24:
                    timeBarSet.setTimeShow("23:00");
                    break;
                default:
                    timeBarSet.setTimeShow("");
                    break;
            }
            mTimeSetMaps24.put(i, timeBarSet);
        }
    }

    /**
     * Chains to the no-argument constructor first, so both time tables exist before the
     * identifying fields are set.
     */
    public Hcl(int meshAddress, String name, int icon) {
        this();
        this.meshAddress = meshAddress;
        this.name = name;
        this.icon = icon;
    }

    public ConnectionStatus getStatus() {
        return status;
    }

    public void setStatus(ConnectionStatus status) {
        this.status = status;
    }

    @Override
    public int getMeshAddress() {
        return meshAddress;
    }

    @Override
    public void setMeshAddress(int meshAddress) {
        this.meshAddress = meshAddress;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int getIcon() {
        return icon;
    }

    @Override
    public void setIcon(int icon) {
        this.icon = icon;
    }

    @Override
    public int getMode() {
        return mode;
    }

    @Override
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * An OFFLINE status always picks the offline drawable. Otherwise, enable equal to 10 selects
     * an on drawable and any other value an off drawable. Mode 35 selects the hcl pair and any
     * other mode the hcl24 pair. For example, a status other than OFFLINE with enable 10 and mode
     * 35 yields ic_accessories_hcl_on.
     */
    @Override
    public void updateIcon() {
        if (this.status == ConnectionStatus.OFFLINE) {
            this.icon = R.drawable.ic_accessories_offline;
        } else {
            if (enable == 10) {
                if (mode == 35) {
                    this.icon = R.drawable.ic_accessories_hcl_on;
                } else {
                    this.icon = R.drawable.ic_accessories_hcl24_on;
                }
            } else {
                if (mode == 35) {
                    this.icon = R.drawable.ic_accessories_hcl_off;
                } else {
                    this.icon = R.drawable.ic_accessories_hcl24_off;
                }
            }
        }
    }

    /**
     * One time slot. When built by the Hcl constructor, number is the map key, index is the key
     * minus one and timeShow is the label. enable, barLumSet and barTempSet hold the slot's
     * setting. The fields are package-private, so other classes in the package can read them
     * directly.
     */
    public static class TimeBarSet implements Serializable {
        int number;
        int index;
        String timeShow;
        boolean enable;
        int barLumSet = 0;
        int barTempSet = 0;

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

        public String getTimeShow() {
            return timeShow;
        }

        public void setTimeShow(String timeShow) {
            this.timeShow = timeShow;
        }

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public int getBarLumSet() {
            return barLumSet;
        }

        public void setBarLumSet(int barLumSet) {
            this.barLumSet = barLumSet;
        }

        public int getBarTempSet() {
            return barTempSet;
        }

        public void setBarTempSet(int barTempSet) {
            this.barTempSet = barTempSet;
        }

        /**
         * Leaves number and index at 0 and timeShow null, so a slot built this way has no position
         * or label until the setters are called.
         */
        public TimeBarSet(boolean enable, int barLumSet, int barTempSet) {
            this.enable = enable;
            this.barLumSet = barLumSet;
            this.barTempSet = barTempSet;
        }

        public TimeBarSet() {
        }

        /**
         * Clears only the setting fields; number, index and timeShow are kept, so the slot keeps
         * its place in its table.
         */
        public void reset() {
            this.enable = false;
            this.barLumSet = 0;
            this.barTempSet = 0;
        }
    }

    /**
     * Sets ctrAddress back to -1 and time to 0, and turns every slot in both tables to disabled
     * with zero brightness and temperature. Name, mode, enable, status and the slot labels are
     * left unchanged.
     */
    public void reset() {
        this.ctrAddress = -1;
        this.time = 0;
        // Going over keySet and fetching each value works with ConcurrentHashMap, whose iterators
        // do not throw ConcurrentModificationException if another thread changes the map.
        for (Integer key :
                mTimeSetMaps.keySet()) {
            mTimeSetMaps.get(key).reset();
        }
        for (Integer key :
                mTimeSetMaps24.keySet()) {
            mTimeSetMaps24.get(key).reset();
        }
    }
}
