/*
 * Models an HclDsc device that implements IDevice, with one twenty-four-slot TimeBarSet table
 * labeled 00:00 through 23:00. It also has control fields for address, mode and speed, and a
 * ColorBean list. The no-argument constructor builds the table, but the three-argument constructor
 * does not chain to it, so objects made that way start with an empty table. reset() returns the
 * control fields and slot settings to defaults, and updateIcon() picks a drawable from status,
 * enable, mode and hclDscMode.
 */
package com.raldazo.sheng.model.bean.light;

import com.aurora.uk.ConnectControl.R;
import com.telink.bluetooth.light.enums.ConnectionStatus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HclDsc implements Serializable, IDevice{

    private static final long serialVersionUID = 1L;
    public ConnectionStatus status;
    public int meshAddress;
    public String name;
    public int icon;
    public int mode;
    /**
     * updateIcon treats any value other than 0 as the DSC case.
     */
    public int hclDscMode = 0; // 0 -> HCL; 1 -> DSC
    /**
     * -1 here and again after reset().
     */
    public int ctrAddress = -1;
    public int ctrMode = 0;
    public int ctrSpeed = 0;
    /**
     * Not touched by reset(), so selected color entries survive it.
     */
    public List<ColorBean> ctrColorIndexs = new ArrayList<>();
    public int enable;
    /**
     * A ConcurrentHashMap keyed 1 to 24 once the no-argument constructor has run; it rejects null
     * keys and values.
     */
    public Map<Integer, TimeBarSet> mTimeSetMaps24 = new ConcurrentHashMap<>();

    public HclDsc() {
        super();

        // 创建 24H HCL 时间段
        for (int i = 1; i < 25; i++) {
            TimeBarSet timeBarSet = new TimeBarSet();
            timeBarSet.setIndex(i - 1);
            timeBarSet.setNumber(i);
            // For key i the slot gets index i - 1 and the label for hour i - 1, so key 1 is
            // "00:00" and key 13 is "12:00". The default branch is not reached for keys 1 to 24.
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
     * Sets ctrAddress to -1 and ctrMode and ctrSpeed to 0, and clears each slot's enable flag,
     * brightness and temperature. Labels, name, mode, enable, hclDscMode and the color list are
     * kept.
     */
    public void reset() {
        this.ctrAddress = -1;
        this.ctrMode = 0;
        this.ctrSpeed = 0;
        for (Integer key :
                mTimeSetMaps24.keySet()) {
            mTimeSetMaps24.get(key).reset();
        }
    }

    /**
     * Has the same shape as Hcl.TimeBarSet but is a separate type, so slots from one device class
     * cannot be put in the other's table.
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
         * Sets only the three setting fields; number and index stay 0 and timeShow stays null.
         */
        public TimeBarSet(boolean enable, int barLumSet, int barTempSet) {
            this.enable = enable;
            this.barLumSet = barLumSet;
            this.barTempSet = barTempSet;
        }

        public TimeBarSet() {
        }

        /**
         * Keeps the slot's position and label and returns it to disabled with zero settings.
         */
        public void reset() {
            this.enable = false;
            this.barLumSet = 0;
            this.barTempSet = 0;
        }
    }

    /**
     * Has no this() call, so mTimeSetMaps24 is the empty map from its initializer, and reset()
     * finds no slots for an object made here.
     */
    public HclDsc(int meshAddress, String name, int icon) {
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
     * An OFFLINE status picks the offline drawable. Otherwise, enable 10 chooses the on set and
     * any other value the off set. Within a set, mode 55 with hclDscMode 0 gives the hcldsc_hcl
     * drawable, mode 55 with any other hclDscMode gives the hcldsc_dsc drawable, and any other
     * mode gives the dynamic_scene drawable. For example, enable 10, mode 55 and hclDscMode 1
     * yield ic_accessories_hcldsc_dsc_on.
     */
    @Override
    public void updateIcon() {
        if (this.status == ConnectionStatus.OFFLINE) {
            this.icon = R.drawable.ic_accessories_offline;
        } else {
            if (enable == 10) {
                if (mode == 55) {
                    if (hclDscMode == 0) {
                        this.icon = R.drawable.ic_accessories_hcldsc_hcl_on;
                    } else {
                        this.icon = R.drawable.ic_accessories_hcldsc_dsc_on;
                    }
                } else {
                    this.icon = R.drawable.ic_accessories_dynamic_scene_on;
                }
            } else {
                if (mode == 55) {
                    if (hclDscMode == 0) {
                        this.icon = R.drawable.ic_accessories_hcldsc_hcl_off;
                    } else {
                        this.icon = R.drawable.ic_accessories_hcldsc_dsc_off;
                    }
                } else {
                    this.icon = R.drawable.ic_accessories_dynamic_scene_off;
                }
            }
        }
    }
}
