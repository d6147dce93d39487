/*
 * Holds a repeater device's state with fewer fields than the sensor beans: no timing, lux or
 * progress values, only enable, mode and the common IDevice state. It implements IDevice with
 * plain accessors. Its updateIcon has two online outcomes, on or off, decided by enable, and
 * status must be set first so offline is shown.
 */
package com.raldazo.sheng.model.bean.light;

import com.aurora.uk.ConnectControl.R;
import com.telink.bluetooth.light.enums.ConnectionStatus;

import java.io.Serializable;

public class Repeater implements Serializable, IDevice {

    private static final long serialVersionUID = 1L;

    public int meshAddress;
    public String name;
    public int enable;
    public int mode;
    public int icon;
    public ConnectionStatus status;

    /**
     * Unlike the other fields it is volatile, so a write from one thread is seen by reads in
     * others. It starts at -1, and this class never changes it.
     */
    public volatile int ctrAddress = -1;

    public Repeater() {
    }

    public Repeater(int meshAddress, String name, int icon) {
        this.meshAddress = meshAddress;
        this.name = name;
        this.icon = icon;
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

    @Override
    public void updateIcon() {
        // Offline overrides enable. A null status does not match and is handled as online.
        if (status == ConnectionStatus.OFFLINE) {
            this.icon = R.drawable.ic_accessories_offline;
        } else {
            // Only 10 gives the on icon. For example, enable 11 or 0 both give off.
            if (enable == 10) {
                icon = R.drawable.ic_accessories_repeater_on;
            } else{
                icon = R.drawable.ic_accessories_repeater_off;
            }
        }
    }
}
