/*
 * Serializable IDevice model whose public fields are mirrored by plain getters and setters. The
 * icon does not follow status changes by itself; updateIcon derives it from the status when
 * called.
 */
package com.raldazo.sheng.model.bean.light;

import com.aurora.uk.ConnectControl.R;
import com.telink.bluetooth.light.enums.ConnectionStatus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ComboSwitch implements Serializable, IDevice {
    public ComboSwitch(){
        // Only this constructor creates the list; objects built with the three-argument
        // constructor keep mCtrSceneIndexList null until it is assigned.
        this.mCtrSceneIndexList=new ArrayList<>();
    }
    public ComboSwitch(int meshAddress,String name, int icon) {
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
     * Volatile, so a write on one thread is seen by readers on other threads without locking; it
     * starts at -1.
     */
    public volatile int ctrAddress=-1;//参加控制的ctr
    public List<Integer> mCtrSceneIndexList;

    @Override
    public void updateIcon() {
        // Only OFFLINE selects the offline icon; any other status, including null, selects the on
        // icon, so call this after setStatus.
        if (this.status == ConnectionStatus.OFFLINE){
            this.icon = R.drawable.ic_accessories_offline;
        }else{
            this.icon = R.drawable.ic_accessories_comboswitch_on;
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
