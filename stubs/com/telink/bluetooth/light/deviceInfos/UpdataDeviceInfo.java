// Stand-in for the vendor Bluetooth-mesh SDK (com.telink.*), which is not in the tree and no registry serves:
// the device of a mesh name/password update, with the app's done flag and retry count.
package com.telink.bluetooth.light.deviceInfos;

public class UpdataDeviceInfo extends DeviceInfo {

    private static final long serialVersionUID = 1L;

    /** Done flag, kept by the app. */
    public boolean v;
    /** Retry count, kept by the app. */
    public int u;
}
