/*
 * Holds a PIR device's settings as public fields in a serializable bean and implements IDevice
 * with plain accessors. updateIcon picks the drawable from status first and enable second, so both
 * must be set before it runs for the displayed icon to be current.
 */
package com.raldazo.sheng.model.bean.light;

import com.aurora.uk.ConnectControl.R;
import com.telink.bluetooth.light.enums.ConnectionStatus;

import java.io.Serializable;

public class Pir implements Serializable, IDevice {

    private static final long serialVersionUID = 1L;

    public int meshAddress;
    public String name;
    public int time;
    public int enable;
    public int OnProgress;
    public int OffProgress;
    public int mode;
    public int icon;
    public ConnectionStatus status;

    /**
     * Starts at -1, and no method here reads or changes it.
     */
    public int ctrAddress = -1;

    public Pir() {}

    public Pir(int meshAddress, String name, int icon) {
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
        // Offline always wins, and the offline drawable is used whatever enable holds. A null
        // status does not match OFFLINE and is handled as online.
        if (status == ConnectionStatus.OFFLINE) {
            this.icon = R.drawable.ic_accessories_offline;
        } else {
            // Only enable 10 selects the on icon. 11 and any other value, such as 0, select the
            // off icon.
            if (enable == 11) {
                icon = R.drawable.ic_accessories_pir_off;
            } else {
                if (enable == 10) {
                    icon = R.drawable.ic_accessories_pir_on;
                } else {
                    icon = R.drawable.ic_accessories_pir_off;
                }
            }
        }
    }
}
