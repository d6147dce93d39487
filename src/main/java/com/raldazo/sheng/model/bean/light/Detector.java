/*
 * Serializable IDevice model of a detector that also keeps a list of readings. Each reading is a
 * DetectorBean holding a date string and three floats; nothing in this class adds to the list. The
 * icon follows the status only when updateIcon is called.
 */
package com.raldazo.sheng.model.bean.light;

import com.aurora.uk.ConnectControl.R;
import com.telink.bluetooth.light.enums.ConnectionStatus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 检测仪
 **/

public class Detector implements Serializable, IDevice {
    public Detector() {
    }

    public Detector(int meshAddress,String name, int icon) {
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
     * Created at field initialization, so both constructors give a non-null empty list.
     */
    public List<DetectorBean> datas=new ArrayList<>();

    @Override
    public void updateIcon() {
        // Only OFFLINE maps to the offline icon; every other status, null included, maps to the
        // detector on icon.
        if (this.status == ConnectionStatus.OFFLINE){
            this.icon = R.drawable.ic_accessories_offline;
        }else{
            this.icon = R.drawable.ic_accessories_detecter_on;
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

    /**
     * Static nested, so readings can be created and serialized without a Detector instance.
     */
    public static class DetectorBean implements Serializable {
        public String date;
        public float w;
        public float v;
        public float a;

        @Override
        public String toString() {
            return "DetectorBean{" +
                    "date='" + date + '\'' +
                    ", w=" + w +
                    ", v=" + v +
                    ", a=" + a +
                    '}';
        }
    }
    private static final long serialVersionUID =1L;

}
