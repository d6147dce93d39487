/*
 * Serializable IDevice model of a dynamic scene that also carries ctr settings: an address, a
 * mode, a speed and a list of color entries. reset returns those settings to their defaults, and
 * updateIcon picks one of three icons from the status and enable.
 */
package com.raldazo.sheng.model.bean.light;

import com.aurora.uk.ConnectControl.R;
import com.telink.bluetooth.light.enums.ConnectionStatus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 动态场景
 **/

public class DynamicScene implements Serializable, IDevice {
    public int enable;
    public DynamicScene() {
    }

    public DynamicScene(int meshAddress, String name, int icon) {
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

    public int ctrAddress=-1;//参加控制的ctr
    public int ctrMode=0;//颜色模式
    public int ctrSpeed=0;//速度
    /**
     * Inside this class the simple name ColorBean means the nested DynamicScene.ColorBean, not the
     * top-level ColorBean of the same package, so this list holds the nested type.
     */
    public List<ColorBean> ctrColorIndexs = new ArrayList<>();

    /**
     * Clears the existing list in place rather than replacing it, so any code holding this list
     * also sees it empty.
     */
    public void reset(){
        ctrAddress=-1;
        ctrMode=0;
        ctrSpeed=0;
        ctrColorIndexs.clear();
    }

    @Override
    public void updateIcon() {
        if (this.status == ConnectionStatus.OFFLINE){
            this.icon = R.drawable.ic_accessories_offline;
        }else{
            // Only exactly 10 gives the on icon; 0, 1 or any other value gives the off icon, while
            // OFFLINE overrides both.
            if (enable==10) {
                this.icon = R.drawable.ic_accessories_dynamic_scene_on;
            }else{
                this.icon = R.drawable.ic_accessories_dynamic_scene_off;
            }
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
     * Static and Serializable, so entries are written out with the scene when it is serialized.
     */
    public static class ColorBean implements Serializable {
        public ColorBean(int index, int color, boolean enable){
            this.index=index;
            this.color=color;
            this.enable=enable;
        }
        public int index;
        public int color;
        public boolean enable;
        private static final long serialVersionUID = 1L;
    }
    private static final long serialVersionUID =1L;

}
