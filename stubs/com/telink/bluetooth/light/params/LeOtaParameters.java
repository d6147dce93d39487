// Stand-in for the vendor Bluetooth-mesh SDK (com.telink.*), which is not in the tree and no registry serves:
// settings of startOta: mesh name, password and the device with its firmware image.
package com.telink.bluetooth.light.params;

import com.telink.bluetooth.light.deviceInfos.OtaDeviceInfo;

public class LeOtaParameters extends Parameters {

    public static LeOtaParameters create() {
        return new LeOtaParameters();
    }

    public void setMeshName(String meshName) {
        values.put("meshName", meshName);
    }

    public void setPassword(String password) {
        values.put("password", password);
    }

    public void setDeviceInfo(OtaDeviceInfo deviceInfo) {
        values.put("deviceInfo", deviceInfo);
    }
}
