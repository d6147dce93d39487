/*
 * Represents one mesh light for on-screen display. It holds the light's address, name, type code,
 * connection status, colour values and an icon resource id. The icon is not kept in step by
 * itself: callers set status and mode, then call updateIcon, which works out icon from those two
 * fields. copyNew gives a separate copy whose raw device info is cloned as well, and compareTo
 * orders lights by mesh address.
 */
package com.raldazo.sheng.model.bean.light;

import androidx.annotation.NonNull;

import com.aurora.uk.ConnectControl.R;
import com.telink.bluetooth.light.deviceInfos.DeviceInfo;
import com.telink.bluetooth.light.deviceInfos.IDeepClone;
import com.telink.bluetooth.light.enums.ConnectionStatus;

import java.io.Serializable;

/**
 * 本类设计是用于界面的设备呈现
 */
public final class Light implements Comparable<Light>, IDevice , Serializable, IDeepClone<Light> {


    /**
     * Fixed serialization version. If it changes, streams written with the old value no longer
     * deserialize into this class and fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    /** 未连接/接受离线广播 */
    public ConnectionStatus status = ConnectionStatus.OFFLINE;
    /** 设备联动设备场景状态记录 */
    public ConnectionStatus relaySceneStatus = ConnectionStatus.OFFLINE;

    /**
     * Starts as an empty string rather than null, so getName returns null only if setName or the
     * constructor is given null.
     */
    public String name = "";
    /**
     * The default on-state icon. It stays until updateIcon or setIcon replaces it, and it is also
     * the fallback that updateIcon's ON table uses for unmatched modes.
     */
    public int icon = R.drawable.ic_light_defalue_on_a;
    /** {@link RelayMode#Relay}--> 只用于联动使用 */
    public RelayMode relayMode = RelayMode.Relay;
    /**
     * Both getAddress and getMeshAddress return this value, and compareTo sorts lights by it.
     */
    public int meshAddress;
    /**
     * Neither constructor sets it, so it stays null until it is assigned directly or copied by
     * copyNew.
     */
    public String macAddress;
    /**
     * Brightness, color, temperature and ww are only stored here. Nothing in this class reads them
     * except copyNew, and ww is also skipped by the full constructor.
     */
    public int brightness;
    public int color;
    public int temperature;
    public int ww;
    /**
     * Type code that updateIcon switches on to pick a drawable and that isSmartGroupLight tests
     * against the range 97 to 108.
     */
    public int mode;
    /**
     * The last signal reading. The constructor sets it and copyNew carries it over, and nothing
     * else in this class uses it.
     */
    public int rssi;
    /**
     * Underlying device info. It may be null, and then copyNew leaves the copy's raw null instead
     * of cloning it.
     */
    public DeviceInfo raw;

    /** 设备信息记录时间 */
    public long timeUpdata;

    /**
     * Leaves status and relaySceneStatus OFFLINE, icon at the default on drawable and relayMode at
     * Relay. Numeric fields are zero and macAddress and raw are null.
     */
    public Light() {
    }

    /**
     * Sets only the listed fields. icon keeps its default because nothing recomputes it here, and
     * status stays OFFLINE, so updateIcon must run after status is set.
     */
    public Light(String name, int meshAddress, int brightness, int color, int temperature, int mode, int rssi) {
        this.name = name;
        this.meshAddress = meshAddress;
        this.brightness = brightness;
        this.color = color;
        this.temperature = temperature;
        this.mode = mode;
        this.rssi = rssi;
    }


    /**
     * Gives the same value as getMeshAddress. compareTo calls this one on both lights.
     */
    public int getAddress() {
        return meshAddress;
    }


    @Override
    public int getIcon() {
        return icon;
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
     * True exactly when mode is between 97 and 108 inclusive, the codes updateIcon draws with the
     * icons of modes 1 to 12. For example, mode 100 gives true and, when ON, shows ic_light_on_04.
     */
    public boolean isSmartGroupLight() {
        boolean condition = (mode == 97 ||
                mode == 98 ||
                mode == 99 ||
                mode == 100 ||
                mode == 101 ||
                mode == 102 ||
                mode == 103 ||
                mode == 104 ||
                mode == 105 ||
                mode == 106 ||
                mode == 107 ||
                mode == 108);
        return condition;
    }

    public RelayMode relayMode() {
        return this.relayMode;
    }


    @Override
    public void setIcon(int icon) {
        this.icon = icon;
    }

    @Override
    public void setMeshAddress(int meshAddress) {
         this.meshAddress = meshAddress;
    }

    /**
     * Changing the mode does not refresh icon. Call updateIcon afterwards for the display to
     * follow.
     */
    @Override
    public void setMode(int dtype) {
        this.mode = dtype;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    /**
     * The icon does not change here either. updateIcon reads this value to choose between the
     * offline drawable, the OFF table and the ON table.
     */
    @Override
    public void setStatus(ConnectionStatus status) {
        this.status = status;
    }

    /**
     * Checks status first and mode second. OFFLINE wins whatever the mode is, OFF and ON each use
     * their own table, and any other status, including null, returns without touching icon.
     */
    @Override
    public void updateIcon() {
        if (this.status == ConnectionStatus.OFFLINE) {
            this.icon = R.drawable.ic_light_offline;
            return;
        }

        if (this.status == ConnectionStatus.OFF) {
            // The OFF table looks only at the low byte of mode, while the ON table compares the
            // full value. So mode 0x161 (353) masks to 0x61 (97) and shows ic_light_off_01 when
            // OFF, but gets the default on icon when ON.
            switch (mode & 0xFF) {
                case 0x01:
                    this.icon = R.drawable.ic_light_off_01;
                    break;
                case 0x02:
                    this.icon = R.drawable.ic_light_off_02;
                    break;
                case 0x03:
                    this.icon = R.drawable.ic_light_off_03;
                    break;
                case 0x04:
                    this.icon = R.drawable.ic_light_off_04;
                    break;
                case 0x05:
                    this.icon = R.drawable.ic_light_off_05;
                    break;
                case 0x06:
                    this.icon = R.drawable.ic_light_off_06;
                    break;
                case 0x07:
                    this.icon = R.drawable.ic_light_off_07;
                    break;
                case 0x08:
                    this.icon = R.drawable.ic_light_off_08;
                    break;
                case 0x09:
                    this.icon = R.drawable.ic_light_off_09;
                    break;
                case 0x0A:
                    this.icon = R.drawable.ic_light_off_10;
                    break;
                case 0x0B:
                    this.icon = R.drawable.ic_light_off_11;
                    break;
                case 0x0C:
                    this.icon = R.drawable.ic_light_off_12;
                    break;
                case 0x0D:
                    this.icon = R.drawable.ic_light_off_13;
                    break;
                case 0x0E:
                    this.icon = R.drawable.ic_light_off_14;
                    break;
                case 0x0F:
                    this.icon = R.drawable.ic_light_off_15;
                    break;
                case 0x10:
                    this.icon = R.drawable.ic_light_off_16;
                    break;
                case 0x11:
                    this.icon = R.drawable.ic_light_off_17;
                    break;
                case 0x12:
                    this.icon = R.drawable.ic_light_off_18;
                    break;
                case 0x13:
                    this.icon = R.drawable.ic_light_off_19;
                    break;
                case 0x14:
                    this.icon = R.drawable.ic_light_off_20;
                    break;
                case 0x15:
                    this.icon = R.drawable.ic_light_off_21;
                    break;
                case 0x16:
                    this.icon = R.drawable.ic_light_off_22;
                    break;
                case 0x17:
                    this.icon = R.drawable.ic_light_off_23;
                    break;
                case 0x18:
                    this.icon = R.drawable.ic_light_off_24;
                    break;
                // Codes 97 to 108 reuse the off icons of codes 1 to 12 in order. For example, 103
                // shows ic_light_off_07 and 108 shows ic_light_off_12.
                case 97:
                    this.icon = R.drawable.ic_light_off_01;
                    break;
                case 98:
                    this.icon = R.drawable.ic_light_off_02;
                    break;
                case 99:
                    this.icon = R.drawable.ic_light_off_03;
                    break;
                case 100:
                    this.icon = R.drawable.ic_light_off_04;
                    break;
                case 101:
                    this.icon = R.drawable.ic_light_off_05;
                    break;
                case 102:
                    this.icon = R.drawable.ic_light_off_06;
                    break;
                case 103:
                    this.icon = R.drawable.ic_light_off_07;
                    break;
                case 104:
                    this.icon = R.drawable.ic_light_off_08;
                    break;
                case 105:
                    this.icon = R.drawable.ic_light_off_09;
                    break;
                case 106:
                    this.icon = R.drawable.ic_light_off_10;
                    break;
                case 107:
                    this.icon = R.drawable.ic_light_off_11;
                    break;
                case 108:
                    this.icon = R.drawable.ic_light_off_12;
                    break;
                case 65:
                    this.icon = R.drawable.ic_light_off_65;
                    break;
                case 66:
                    this.icon = R.drawable.ic_light_off_66;
                    break;
                case 69:
                    this.icon = R.drawable.ic_light_off_69;
                    break;
                case 70:
                    this.icon = R.drawable.ic_light_off_70;
                    break;
                case 71:
                    this.icon = R.drawable.ic_light_off_71;
                    break;
                case 72:
                    this.icon = R.drawable.ic_light_off_72;
                    break;
                case 73:
                    this.icon = R.drawable.ic_light_off_73;
                    break;
                case 74:
                    this.icon = R.drawable.ic_light_off_74;
                    break;
                case 75:
                    this.icon = R.drawable.ic_light_off_75;
                    break;
                case 76:
                    this.icon = R.drawable.ic_light_off_76;
                    break;
                case 77:
                    this.icon = R.drawable.ic_light_off_77;
                    break;
                case 78:
                    this.icon = R.drawable.ic_light_off_78;
                    break;
                case 79:
                    this.icon = R.drawable.ic_light_off_79;
                    break;
                case 80:
                    this.icon = R.drawable.ic_light_off_80;
                    break;

                case 81:
                    this.icon = R.drawable.ic_light_off_81;
                    break;

                case 82:
                    this.icon = R.drawable.ic_light_off_82;
                    break;

                // Code 83 uses the same drawable as code 81.
                case 83:
                    this.icon = R.drawable.ic_light_off_81;
                    break;

                // Codes without a case, such as 0, 67 and 68 or anything above 108 after masking,
                // fall back to the generic off icon. No break is needed because this is the last
                // label.
                default:
                    this.icon = R.drawable.ic_light_defalue_off_a;

            }
        } else if (this.status == ConnectionStatus.ON) {
            // Compared without masking, so any mode above 255 can only reach the default on icon.
            switch (mode) {
                case 1:
                    this.icon = R.drawable.ic_light_on_01;
                    break;
                case 2:
                    this.icon = R.drawable.ic_light_on_02;
                    break;
                case 3:
                    this.icon = R.drawable.ic_light_on_03;
                    break;
                case 4:
                    this.icon = R.drawable.ic_light_on_04;
                    break;
                case 5:
                    this.icon = R.drawable.ic_light_on_05;
                    break;
                case 6:
                    this.icon = R.drawable.ic_light_on_06;
                    break;
                case 7:
                    this.icon = R.drawable.ic_light_on_07;
                    break;
                case 8:
                    this.icon = R.drawable.ic_light_on_08;
                    break;
                case 9:
                    this.icon = R.drawable.ic_light_on_09;
                    break;
                case 10:
                    this.icon = R.drawable.ic_light_on_10;
                    break;
                case 11:
                    this.icon = R.drawable.ic_light_on_11;
                    break;
                case 12:
                    this.icon = R.drawable.ic_light_on_12;
                    break;
                case 13:
                    this.icon = R.drawable.ic_light_on_13;
                    break;
                case 14:
                    this.icon = R.drawable.ic_light_on_14;
                    break;
                case 15:
                    this.icon = R.drawable.ic_light_on_15;
                    break;
                case 16:
                    this.icon = R.drawable.ic_light_on_16;
                    break;
                case 17:
                    this.icon = R.drawable.ic_light_on_17;
                    break;
                case 18:
                    this.icon = R.drawable.ic_light_on_18;
                    break;
                case 19:
                    this.icon = R.drawable.ic_light_on_19;
                    break;
                case 20:
                    this.icon = R.drawable.ic_light_on_20;
                    break;
                case 21:
                    this.icon = R.drawable.ic_light_on_21;
                    break;
                case 22:
                    this.icon = R.drawable.ic_light_on_22;
                    break;
                case 23:
                    this.icon = R.drawable.ic_light_on_23;
                    break;
                case 24:
                    this.icon = R.drawable.ic_light_on_24;
                    break;
                // As in the OFF table, 97 to 108 reuse the icons of 1 to 12. For example, 97 shows
                // ic_light_on_01.
                case 97:
                    this.icon = R.drawable.ic_light_on_01;
                    break;
                case 98:
                    this.icon = R.drawable.ic_light_on_02;
                    break;
                case 99:
                    this.icon = R.drawable.ic_light_on_03;
                    break;
                case 100:
                    this.icon = R.drawable.ic_light_on_04;
                    break;
                case 101:
                    this.icon = R.drawable.ic_light_on_05;
                    break;
                case 102:
                    this.icon = R.drawable.ic_light_on_06;
                    break;
                case 103:
                    this.icon = R.drawable.ic_light_on_07;
                    break;
                case 104:
                    this.icon = R.drawable.ic_light_on_08;
                    break;
                case 105:
                    this.icon = R.drawable.ic_light_on_09;
                    break;
                case 106:
                    this.icon = R.drawable.ic_light_on_10;
                    break;
                case 107:
                    this.icon = R.drawable.ic_light_on_11;
                    break;

                case 108:
                    this.icon = R.drawable.ic_light_on_12;
                    break;
                case 65:
                    this.icon = R.drawable.ic_light_on_65;
                    break;
                case 66:
                    this.icon = R.drawable.ic_light_on_66;
                    break;
                case 69:
                    this.icon = R.drawable.ic_light_on_69;
                    break;
                case 70:
                    this.icon = R.drawable.ic_light_on_70;
                    break;
                case 71:
                    this.icon = R.drawable.ic_light_on_71;
                    break;
                case 72:
                    this.icon = R.drawable.ic_light_on_72;
                    break;
                case 73:
                    this.icon = R.drawable.ic_light_on_73;
                    break;
                case 74:
                    this.icon = R.drawable.ic_light_on_74;
                    break;
                case 75:
                    this.icon = R.drawable.ic_light_on_75;
                    break;
                case 76:
                    this.icon = R.drawable.ic_light_on_76;
                    break;
                case 77:
                    this.icon = R.drawable.ic_light_on_77;
                    break;
                case 78:
                    this.icon = R.drawable.ic_light_on_78;
                    break;
                case 79:
                    this.icon = R.drawable.ic_light_on_79;
                    break;
                case 80:
                    this.icon = R.drawable.ic_light_on_80;
                    break;
                case 81:
                    this.icon = R.drawable.ic_light_on_81;
                    break;
                case 82:
                    this.icon = R.drawable.ic_light_on_82;
                    break;
                // As in the OFF table, 83 shares the 81 drawable.
                case 83:
                    this.icon = R.drawable.ic_light_on_81;
                    break;
                // Unmatched modes get the same default on icon the field starts with, so an ON
                // light of unknown type looks like a freshly built one.
                default:
                    this.icon = R.drawable.ic_light_defalue_on_a;
            }
        }
    }

    /**
     * Orders lights by ascending mesh address. For addresses 5 and 3 the result is 2, so the light
     * at 3 sorts first, and two lights with the same address compare as 0 even if every other
     * field differs.
     */
    @Override
    public int compareTo(@NonNull Light light) {
        return getAddress() - light.getAddress();
    }

    /**
     * Says whether the light also works as a relay. Each constant carries a small code that getHex
     * returns.
     */
    public enum RelayMode {

        /** 中继与灯共存 */
        Relay(0x01),

        /** 灯设备本身 */
        Light(0x02);
        /**
         * Assigned once per constant by the enum constructor. Relay holds 0x01 and Light holds
         * 0x02.
         */
        int hex;

        RelayMode(int hex) {
            this.hex = hex;
        }

        public int getHex() {
            return hex;
        }
    }


    /**
     * Builds a new Light field by field. raw is cloned through its own copyNew, while name,
     * macAddress and the enum fields are shared references, since strings and enum constants
     * cannot be changed. The copied icon is not recomputed.
     */
    @Override
    public Light copyNew() {
        Light nw = new Light();
        nw.meshAddress = this.meshAddress;
        nw.mode = this.mode;
        nw.status = this.status;
        nw.relaySceneStatus = this.relaySceneStatus;
        nw.name = this.name;
        nw.icon = this.icon;
        nw.macAddress = this.macAddress;
        nw.brightness = this.brightness;
        nw.color = this.color;
        nw.temperature = this.temperature;
        nw.ww = this.ww;
        // A null raw is skipped, so the copy keeps raw null instead of throwing.
        if (raw != null)
            nw.raw = this.raw.copyNew();
        nw.rssi = rssi;
        nw.relayMode = this.relayMode;
        nw.timeUpdata = this.timeUpdata;
        return nw;
    }



}
