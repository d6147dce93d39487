/*
 * Serializable IDevice model of a curtain with public fields and matching getters and setters. The
 * icon is refreshed only by updateIcon, which reads the status and nothing else.
 */
package com.raldazo.sheng.model.bean.light;

import com.aurora.uk.ConnectControl.R;
import com.telink.bluetooth.light.enums.ConnectionStatus;

import java.io.Serializable;

/**
 * 窗帘
 **/

public class Curtain implements Serializable, IDevice {
    /**
     * Not read by updateIcon, unlike the enable field in DynamicScene.
     */
    public int enable;

    public Curtain() {
    }

    public Curtain(int meshAddress,String name, int icon) {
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
     * Starts at -1 and, unlike the field of the same name in ComboSwitch, is a plain field, so it
     * has no cross-thread visibility guarantee.
     */
    public int ctrAddress=-1;//参加控制的ctr

    @Override
    public void updateIcon() {
        // OFFLINE gives the offline icon; any other status, null included, gives the curtain on
        // icon, whatever enable holds.
        if (this.status == ConnectionStatus.OFFLINE){
            this.icon = R.drawable.ic_accessories_offline;
        }else{
            this.icon = R.drawable.ic_accessories_curtain_on;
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
