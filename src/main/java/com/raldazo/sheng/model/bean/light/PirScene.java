/*
 * Holds the PIR field set plus normalOrOtherMode, ctrSceneId and endSceneId in a serializable
 * bean, and implements IDevice with plain accessors. updateIcon chooses among the scene PIR
 * drawables from status and enable, and ignores the extra fields. Status and enable must be set
 * before it is called.
 */
package com.raldazo.sheng.model.bean.light;

import com.aurora.uk.ConnectControl.R;
import com.telink.bluetooth.light.enums.ConnectionStatus;

import java.io.Serializable;

public class PirScene implements Serializable, IDevice {

    private static final long serialVersionUID = 1L;

    public int meshAddress;
    public String name;
    public int time;
    public int enable;
    public int OnProgress;
    public int OffProgress;
    public int mode;
    public int normalOrOtherMode;
    public int icon;
    public ConnectionStatus status;

    /**
     * ctrAddress, ctrSceneId and endSceneId all start at -1, and no method in this class reads or
     * changes them.
     */
    public int ctrAddress = -1;
    public int ctrSceneId = -1;
    public int endSceneId = -1;

    public PirScene() {
    }

    public PirScene(int meshAddress, String name, int icon) {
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
        // The offline drawable takes precedence over any enable value. A null status is not
        // OFFLINE and goes on to the enable checks.
        if (status == ConnectionStatus.OFFLINE) {
            this.icon = R.drawable.ic_accessories_offline;
        } else {
            // Only 10 gives the scene on icon. 11 and all other values, for example 0, give the
            // scene off icon.
            if (enable == 11) {
                icon = R.drawable.ic_accessories_scene_pir_off;
            } else {
                if (enable == 10) {
                    icon = R.drawable.ic_accessories_scene_pir_on;
                } else {
                    icon = R.drawable.ic_accessories_scene_pir_off;
                }
            }
        }
    }
}
