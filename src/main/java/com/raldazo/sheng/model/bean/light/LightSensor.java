/*
 * Holds a light sensor's mesh address, name, status and light readings for display, and updateIcon
 * picks its icon from status and the enable reading. Callers write the public fields directly, so
 * updateIcon has to run after they change for the icon to follow.
 */
package com.raldazo.sheng.model.bean.light;

import com.aurora.uk.ConnectControl.R;
import com.telink.bluetooth.light.enums.ConnectionStatus;

import java.io.Serializable;

/**
 * 传感器
 */

public class LightSensor implements Serializable, IDevice {

    private static final long serialVersionUID = 1L;
    public int mode;
    public String name;
    public int icon;
    public int meshAddress;//设备mesh地址
    /**
     * Null after either constructor. updateIcon checks only for OFFLINE, so a null status counts
     * as online.
     */
    public ConnectionStatus status;

    public int enable;//状态
    public int lux;//光照度值
    public int setLux;//亮灭值
    public int userLevel;//光敏故障标识参数
    public int userLux;//	光敏灯亮灭故障
    public int userCurrentLux;//光敏灯亮灭故障数值



    //可联动参数
    public int ctrAddress = -1;//联动控制地址
    public int userLum = 1;   //0x01 开关模式 0x06 调光模式



    public LightSensor() {
    }

    /**
     * icon is stored as given and is not recomputed until updateIcon runs. status stays null.
     */
    public LightSensor(int meshAddress, String name, int icon) {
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
    public void setMode(int dtype) {
        this.mode = dtype;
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
        if (this.status == ConnectionStatus.OFFLINE) {
            this.icon = R.drawable.ic_accessories_offline;
        } else {
            // Only an enable of 0xffff (65535) shows the on icon. A value of 0 and every other
            // value show the off icon, so the first and last branches give the same result.
            if (this.enable == 0) {
                this.icon = R.drawable.ic_accessories_lightsensor_off;
            } else if (this.enable == 0xffff) {
                this.icon = R.drawable.ic_accessories_lightsensor_on;
            } else {
                this.icon = R.drawable.ic_accessories_lightsensor_off;
            }
        }
    }

}
