/*
 * Common contract for mesh devices such as Hcl and HclDsc: accessors for status, mesh address,
 * name, icon and mode, plus updateIcon to recompute the icon.
 */
package com.raldazo.sheng.model.bean.light;

import com.telink.bluetooth.light.enums.ConnectionStatus;

public interface IDevice {

    ConnectionStatus getStatus();

    void setStatus(ConnectionStatus status);

    int getMeshAddress();

    void setMeshAddress(int meshAddress);

    String getName();

    void setName(String name);

    int getIcon();

    void setIcon(int icon);

    int getMode();

    void setMode(int mode);

    void updateIcon();
}
