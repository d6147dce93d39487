/*
 * Holds one direct switch's mesh address, name, mode, icon and status, plus a list of scene
 * indexes, behind the shared device interface. The icon it shows depends on both mode and status,
 * and updateIcon must be called after either of them changes.
 */
package com.raldazo.sheng.model.bean.light;

import com.aurora.uk.ConnectControl.R;
import com.telink.bluetooth.light.enums.ConnectionStatus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SwitchDirect implements Serializable, IDevice {
    private static final long serialVersionUID = 1L;
    public int meshAddress;
    public int mode;
    public int icon;
    public volatile int ctrAddress = -1;
    public String name;
    public ConnectionStatus status;
    /**
     * Only the no-argument constructor creates this list; after the three-argument constructor it
     * is null until assigned, so callers must check before adding to it.
     */
    public List<Integer> mCtrSceneIndexList;

    /**
     * Leaves mode at 0, so a later updateIcon takes the default branch and keeps this icon until
     * setMode is called.
     */
    public SwitchDirect(int meshAddress, String name, int icon) {
        this.meshAddress = meshAddress;
        this.name = name;
        this.icon = icon;

    }


    public SwitchDirect() {
        mCtrSceneIndexList = new ArrayList<>();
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
        // other modes keep their current icon
        switch (mode) {
            // Modes 45, 53 and 56 share one icon pair: OFFLINE gives the common offline accessory
            // icon, and any other status, null included, gives the direct switch "on" icon.
            case 45:
            case 53:
            case 56:
                if (status == ConnectionStatus.OFFLINE) {
                    icon = R.drawable.ic_accessories_offline;
                } else {
                    icon = R.drawable.ic_accessories_switch_direct_on;
                }
                break;
            // Mode 52 has its own pair and does not use the common offline icon: for example, mode
            // 52 with status OFFLINE gives the two-button dimmer "off" drawable.
            case 52:
                if (status == ConnectionStatus.OFFLINE) {
                    icon = R.drawable.ic_accessories_switch_direct_dimmer_2_button_off;
                } else {
                    icon = R.drawable.ic_accessories_switch_direct_dimmer_2_button_on;
                }
                break;
            default:
                break;
        }
    }
}
