/*
 * Holds a combined PIR and microwave motion sensor's mesh address, name, status and settings.
 * updateIcon chooses its icon from status, the enable reading and microwavemode. Callers write the
 * public fields directly, so updateIcon has to run after they change, and the link fields start at
 * -1 and are only stored here.
 */
package com.raldazo.sheng.model.bean.light;

import com.aurora.uk.ConnectControl.R;
import com.telink.bluetooth.light.enums.ConnectionStatus;

import java.io.Serializable;

public class MicrowavePir implements Serializable, IDevice {

    private static final long serialVersionUID = 1L;

    public String name;
    public int mode;
    public int icon;
    public int meshAddress;//设备mesh地址
    /**
     * Null after either constructor. updateIcon checks only for OFFLINE, so a null status takes
     * the online branch and picks an icon from enable.
     */
    public ConnectionStatus status;
    public int microwavemode = 0;//0:pir 1:microwave 2:pir+微波，默认0
    public int enable;//状态
    /**
     * OnProgress, OffProgress, time and normalOrOtherMode are only stored. updateIcon ignores
     * them.
     */
    public int OnProgress;//亮到进度值
    public int OffProgress;//灭到进度值
    public int time;//延时值
    public int normalOrOtherMode;//模式
    //可联动参数
    public int ctrAddress = -1;//联动控制地址
    public int ctrSceneId = -1;//联动云端场景id
    /**
     * Starts at -1 like ctrAddress and ctrSceneId, and this class does nothing else with it.
     */
    public int endSceneId = -1;



    public MicrowavePir() {
    }

    /**
     * Leaves status null, enable 0 and microwavemode 0. A following updateIcon therefore gives the
     * generic scene PIR off icon until enable is set to 10 or 11.
     */
    public MicrowavePir(int meshAddress, String name, int icon) {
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

    /**
     * When OFFLINE, the sensor shows the offline icon. When online, enable 10 gives the on variant
     * for its detection mode, 11 gives the off variant, and any other value gives the generic scene
     * PIR off icon. A microwavemode other than 0 or 1 is shown as the auto (PIR plus microwave)
     * icon.
     */
    @Override
    public void updateIcon() {

        if (this.status == ConnectionStatus.OFFLINE) {
            this.icon = R.drawable.ic_accessories_offline;
        } else {
            if (this.enable == 11) {
                // For example, enable 11 with microwavemode 1 gives the microwave off icon.
                if (this.microwavemode == 0) {
                    this.icon = R.drawable.ic_accessories_pir_microwave_3in1_pir_off;
                } else if (this.microwavemode == 1) {
                    this.icon = R.drawable.ic_accessories_pir_microwave_3in1_microwave_off;
                } else {
                    this.icon = R.drawable.ic_accessories_pir_microwave_3in1_auto_off;
                }
            } else if (this.enable == 10) {
                if (this.microwavemode == 0) {
                    this.icon = R.drawable.ic_accessories_pir_microwave_3in1_pir_on;
                } else if (this.microwavemode == 1) {
                    this.icon = R.drawable.ic_accessories_pir_microwave_3in1_microwave_on;
                } else {
                    this.icon = R.drawable.ic_accessories_pir_microwave_3in1_auto_on;
                }
            } else {
                this.icon = R.drawable.ic_accessories_scene_pir_off;

            }

        }
    }
}
