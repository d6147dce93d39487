/*
 * Serializable IDevice model for a mesh socket, holding its address, name, mode, connection status
 * and a list of schedule entries. The IDevice accessors read and write the public fields directly.
 * updateIcon derives icon from status alone. The two schedule lookups scan timeSettingList in
 * order while holding the object's monitor.
 */
package com.raldazo.sheng.model.bean.light;

import com.aurora.uk.ConnectControl.R;
import com.telink.bluetooth.light.enums.ConnectionStatus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Socket implements Serializable, IDevice {
    private static final long serialVersionUID = 1L;

    public int meshAddress;
    public String name;
    public int icon;

    public int mode;
    public ConnectionStatus status;
    public ConnectionStatus sceneStatus;

    /**
     * One schedule entry. index is the key that containsScheId and getByScheIndex compare against;
     * the other fields are stored exactly as passed, with no range checks.
     */
    public static class TimeSetting implements Serializable {
        private static final long serialVersionUID = 1L;
        public int enable;
        public int month;
        public int day;
        public int hour;
        public int min;
        public int index;

        public TimeSetting(int enable, int month, int day, int hour, int min, int index) {
            this.enable = enable;
            this.month = month;
            this.day = day;
            this.hour = hour;
            this.min = min;
            this.index = index;
        }
    }

    //定时设置
    public List<TimeSetting> timeSettingList = new ArrayList<>();

    /**
     * Returns true at the first entry whose index equals scheId, and false for an empty list or
     * when no entry matches. Nothing here rejects duplicate indexes.
     */
    public boolean containsScheId(int scheId) {
        synchronized (this) {
            for (int i = 0, qty = timeSettingList.size(); i < qty; i++) {
                if (timeSettingList.get(i).index == scheId) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Same scan as containsScheId, but it returns the first matching entry itself, or null when
     * none has that index. The caller gets the object held in the list, so changing it changes the
     * stored schedule.
     */
    public TimeSetting getByScheIndex(int scheId) {
        synchronized (this) {
            for (int i = 0, qty = timeSettingList.size(); i < qty; i++) {
                TimeSetting mTimeSetting = timeSettingList.get(i);
                if (mTimeSetting.index == scheId) {
                    return mTimeSetting;
                }
            }
            return null;
        }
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

    @Override
    public void setIcon(int icon) {
        this.icon = icon;
    }

    @Override
    public void setMeshAddress(int meshAddress) {
        this.meshAddress = meshAddress;
    }

    @Override
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setStatus(ConnectionStatus status) {
        this.status = status;
    }

    /**
     * Unlike SearchLight.updateIcon, this ignores mode. OFFLINE, OFF and ON pick the offline,
     * socket-off and socket-on drawables; any other status, null included, leaves icon as it was.
     */
    @Override
    public void updateIcon() {
        if (status == ConnectionStatus.OFFLINE) {
            icon = R.drawable.ic_accessories_offline;
        } else if (status == ConnectionStatus.OFF) {
            icon = R.drawable.ic_accessories_socket_off;
        } else if (status == ConnectionStatus.ON) {
            icon = R.drawable.ic_accessories_socket_on;
        }
    }


    public Socket() {
    }

    /**
     * Sets only address, name and icon; mode stays 0 and both status fields stay null until
     * assigned.
     */
    public Socket(int meshAddress, String name, int icon) {
        this.meshAddress = meshAddress;
        this.name = name;
        this.icon = icon;
    }
}
