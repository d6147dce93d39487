// Stand-in for the vendor Bluetooth-mesh SDK (com.telink.*), which is not in the tree and no registry serves:
// the device of a firmware update, with the image and the progress in percent.
package com.telink.bluetooth.light.deviceInfos;

public class OtaDeviceInfo extends DeviceInfo {

    private static final long serialVersionUID = 1L;

    public byte[] firmware;
    public int progress;
}
