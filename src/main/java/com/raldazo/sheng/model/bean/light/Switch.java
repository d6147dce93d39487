/*
 * Holds one wall switch's mesh address, name, mode, icon and connection status, and implements the
 * shared device interface through plain getters and setters. The icon is kept in step with the
 * status only when a caller runs updateIcon after changing the status.
 */
package com.raldazo.sheng.model.bean.light;

import com.aurora.uk.ConnectControl.R;
import com.telink.bluetooth.light.enums.ConnectionStatus;

import java.io.Serializable;

public class Switch implements Serializable, IDevice {
    private static final long serialVersionUID = 1L;
    public int meshAddress;
    public int mode;
    public int icon;
    /**
     * Starts at -1 and is volatile, so a value written by one thread is seen by others without
     * extra locking.
     */
    public volatile int ctrAddress = -1;
    public String name;
    public ConnectionStatus status;

    /**
     * Leaves mode at 0 and status null; status stays null until setStatus is called.
     */
    public Switch(int meshAddress, String name, int icon) {
        this.meshAddress = meshAddress;
        this.name = name;
        this.icon = icon;
    }

    public Switch() {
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

        if (status == ConnectionStatus.OFFLINE) {
            this.icon = R.drawable.ic_accessories_offline;
        }else {
            this.icon = R.drawable.ic_accessories_wallswitch_on;
        }

    }
}
