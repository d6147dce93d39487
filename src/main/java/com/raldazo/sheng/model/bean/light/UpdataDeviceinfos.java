/*
 * Holds update device records looked up by mesh address or by MAC address, each lookup locking the
 * instance. Unlike the switch and voice stores, it is not a singleton.
 */
package com.raldazo.sheng.model.bean.light;

import com.raldazo.sheng.appconfig.uibean.DataStorageImpl;
import com.telink.bluetooth.light.deviceInfos.DeviceInfo;
import com.telink.bluetooth.light.deviceInfos.UpdataDeviceInfo;

public class UpdataDeviceinfos extends DataStorageImpl<UpdataDeviceInfo> {
    private static final long serialVersionUID = 1L;

    private UpdataDeviceinfos() {


    }

    /**
     * Returns a new, empty store on each call, so two callers do not share contents.
     */
    public static UpdataDeviceinfos newInstance() {
        return new UpdataDeviceinfos();
    }


    public boolean contains(int meshAddress) {
        synchronized (this) {
            return this.contains("meshAddress", meshAddress);
        }
    }

    /**
     * Looks up by the "macAddress" field but declares the wider DeviceInfo return type; use
     * getByMeshAddress to get the UpdataDeviceInfo type directly.
     */
    public DeviceInfo getByMac(String macAddr) {
        synchronized (this) {
            return this.get("macAddress", macAddr);

        }
    }

    public UpdataDeviceInfo getByMeshAddress(int meshAddress) {
        synchronized (this) {
            return this.get("meshAddress", meshAddress);

        }
    }

    /**
     * Overloads contains: a String argument searches by MAC address and an int argument by mesh
     * address.
     */
    public boolean contains(String macAddress) {
        synchronized (this) {
            return this.contains("macAddress", macAddress);
        }
    }


}
