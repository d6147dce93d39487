/*
 * Holds the same public fields and IDevice accessors as Pir in a separate serializable bean. Its
 * updateIcon uses the same PIR drawables and the same rule, so both classes show identical icons
 * for identical status and enable values. Status and enable must be set first.
 */
package com.raldazo.sheng.model.bean.light;

import com.aurora.uk.ConnectControl.R;
import com.telink.bluetooth.light.enums.ConnectionStatus;

import java.io.Serializable;

public class PirGen2 implements Serializable, IDevice {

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
     * Starts at -1, and no method in this class reads or changes it.
     */
    public int ctrAddress = -1;

    public PirGen2() {}

    public PirGen2(int meshAddress, String name, int icon) {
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
        // Offline overrides enable. A null status is not OFFLINE, so it falls through to the
        // enable test as if online.
        if (status == ConnectionStatus.OFFLINE) {
            this.icon = R.drawable.ic_accessories_offline;
        } else {
            // The explicit 11 case and the final else set the same off drawable. Only 10 turns the
            // icon on; for example, enable 11 or 3 both show off.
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
