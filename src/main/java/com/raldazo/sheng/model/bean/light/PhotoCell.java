/*
 * Holds one photocell device's settings and state as public fields, made serializable so it can be
 * stored or passed whole. It implements IDevice through plain getters and setters over those
 * fields. updateIcon derives the drawable from status first and enable second, so callers must set
 * both before calling it for the icon to match. It also prints trace lines to standard output on
 * every call.
 */
package com.raldazo.sheng.model.bean.light;

import com.aurora.uk.ConnectControl.R;
import com.telink.bluetooth.light.enums.ConnectionStatus;

import java.io.Serializable;

public class PhotoCell implements Serializable, IDevice {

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
     * Starts at -1, and no method in this class reads or changes it.
     */
    public int ctrAddress = -1;

    public PhotoCell() {
    }

    public PhotoCell(int meshAddress, String name, int icon) {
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

        System.out.println(" photocell updateicon === " );

        // The enum is compared by identity, so a null status does not count as OFFLINE and goes on
        // to the enable checks.
        if (status == ConnectionStatus.OFFLINE) {
            System.out.println(" photocell updateicon === " + "ConnectionStatus.OFFLINE");
            this.icon = R.drawable.ic_accessories_offline;
        } else {

            System.out.println(" photocell updateicon === " + "else");

            // Only enable 0xFFFF (65535) gives the on drawable. Zero and every other value, for
            // example 1, fall to one of the two branches that set the off drawable.
            if (enable == 0x0000) {

                System.out.println(" photocell updateicon === " + "this.enable == 0x0000");
                icon = R.drawable.ic_accessories_photo_cell_pir_off;

            } else {
                if (enable == 0xFFFF) {

                    System.out.println(" photocell updateicon === " + "0xFFFF");
                    icon = R.drawable.ic_accessories_photo_cell_pir_on;

                } else {

                    System.out.println(" photocell updateicon === " + "else else");
                    icon = R.drawable.ic_accessories_photo_cell_pir_off;


                }
            }

        }
    }
}
