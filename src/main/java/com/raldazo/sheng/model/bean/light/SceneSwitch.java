/*
 * Describes a scene-switch device with mesh address, mode, icon, name and status behind IDevice
 * accessors. It also records which controller it currently drives and a list of scene indexes it
 * controls.
 */
package com.raldazo.sheng.model.bean.light;

import com.aurora.uk.ConnectControl.R;
import com.telink.bluetooth.light.enums.ConnectionStatus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SceneSwitch implements Serializable, IDevice {
    private static final long serialVersionUID = 1L;
    public int meshAddress;
    public int mode;
    public int icon;
    public String name;
    public ConnectionStatus status;
    public volatile int ctrAddress = -1; //当前场景开关控制的控制器地址，-1为未控制
    /**
     * Created only by the no-arg constructor; an object built with the three-argument constructor
     * has this as null.
     */
    public List<Integer> mCtrSceneIndexList;

    public SceneSwitch() {
        mCtrSceneIndexList = new ArrayList<>();
    }

    /**
     * Leaves mode at 0, status null, ctrAddress at -1, and does not create mCtrSceneIndexList.
     */
    public SceneSwitch(int meshAddress, String name, int icon) {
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

    /**
     * Only an OFFLINE status gets the offline drawable; every other status, including null, gets
     * the same switch-on drawable.
     */
    @Override
    public void updateIcon() {
        if (this.status == ConnectionStatus.OFFLINE) {
            this.icon = R.drawable.ic_accessories_offline;
        } else { //无关有没有亮
            this.icon = R.drawable.ic_accessories_sceneswitch_on;
        }
    }
}
