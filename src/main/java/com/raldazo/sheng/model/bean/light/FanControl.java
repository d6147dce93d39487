/*
 * Serializable IDevice model of a fan control with public fields and matching getters and setters,
 * plus three int settings. The icon only changes when updateIcon runs, and it depends on the
 * status alone.
 */
package com.raldazo.sheng.model.bean.light;

import com.aurora.uk.ConnectControl.R;
import com.telink.bluetooth.light.enums.ConnectionStatus;

import java.io.Serializable;

public class FanControl implements Serializable, IDevice {
    public FanControl() {
    }

    public FanControl(int meshAddress,String name, int icon) {
        this.meshAddress = meshAddress;
        this.name = name;
        this.icon = icon;
    }

    public int icon;

    @Override
    public int getIcon() {
        return icon;
    }

    public String name;

    @Override
    public String getName() {
        return name;
    }

    public int meshAddress;

    @Override
    public int getMeshAddress() {
        return meshAddress;
    }

    public ConnectionStatus status;

    @Override
    public ConnectionStatus getStatus() {
        return status;
    }

    public int mode;

    @Override
    public int getMode() {
        return mode;
    }

    /**
     * All three start at 0 and are plain public ints with no range checks here, so any value a
     * caller assigns is kept.
     */
    public int fanSpeed,downSpeed,downLum;

    @Override
    public void updateIcon() {
        // OFFLINE selects the offline icon; every other status, including null before setStatus is
        // called, selects the fan control on icon.
        if (this.status == ConnectionStatus.OFFLINE){
            this.icon = R.drawable.ic_accessories_offline;
        }else{
            this.icon = R.drawable.ic_accessories_fan_control_on;
        }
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
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setStatus(ConnectionStatus status) {
        this.status = status;
    }

    @Override
    public void setMode(int mode) {
        this.mode = mode;
    }

    private static final long serialVersionUID =1L;
}
