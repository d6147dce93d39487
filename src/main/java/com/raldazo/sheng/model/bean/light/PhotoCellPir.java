/*
 * Holds a photocell PIR device's state with the same field layout and IDevice accessors as the
 * photocell bean, but its updateIcon reads different enable values. Here 10 shows the on icon,
 * while 11 and anything else show the off icon. Status and enable must be set before updateIcon
 * for the icon to reflect them.
 */
package com.raldazo.sheng.model.bean.light;

import com.aurora.uk.ConnectControl.R;
import com.telink.bluetooth.light.enums.ConnectionStatus;

import java.io.Serializable;

public class PhotoCellPir implements Serializable, IDevice {

    private static final long serialVersionUID = 1L;

    public int meshAddress;
    public String name;
    public int lux;
    public int setLux;
    public int time;
    public int enable;
    public int OnProgress;
    public int OffProgress;
    public int mode;
    public int icon;
    public ConnectionStatus status;

    /**
     * Starts at -1, and nothing in this class changes it.
     */
    public int ctrAddress = -1;

    public PhotoCellPir() {
    }

    public PhotoCellPir(int meshAddress, String name, int icon) {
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
        // A null status is not equal to OFFLINE, so it is handled as online and reaches the enable
        // test.
        if (status == ConnectionStatus.OFFLINE) {
            this.icon = R.drawable.ic_accessories_offline;
        } else {
            // 11 is tested on its own but ends on the same off drawable as the final else. For
            // example, enable 0 or 11 both give the off icon, and only 10 gives on.
            if (enable == 11) {
                icon = R.drawable.ic_accessories_photo_cell_pir_off;
            } else {
                if (enable == 10) {
                    icon = R.drawable.ic_accessories_photo_cell_pir_on;
                } else {
                    icon = R.drawable.ic_accessories_photo_cell_pir_off;
                }
            }
        }
    }
}
