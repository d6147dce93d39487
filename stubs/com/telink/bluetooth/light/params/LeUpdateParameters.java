// Stand-in for the vendor Bluetooth-mesh SDK (com.telink.*), which is not in the tree and no registry serves:
// settings of updateMesh: the device and its old and new mesh name and password.
package com.telink.bluetooth.light.params;

import com.telink.bluetooth.light.deviceInfos.UpdataDeviceInfo;

public class LeUpdateParameters extends Parameters {

    public void setNewMeshName(String meshName) {
        values.put("newMeshName", meshName);
    }

    public void setNewPassword(String password) {
        values.put("newPassword", password);
    }

    public void setOldMeshName(String meshName) {
        values.put("oldMeshName", meshName);
    }

    public void setOldPassword(String password) {
        values.put("oldPassword", password);
    }

    public void setTimeoutSeconds(int seconds) {
        values.put("timeoutSeconds", seconds);
    }

    public void setUpdateDeviceInfo(UpdataDeviceInfo deviceInfo) {
        values.put("deviceInfo", deviceInfo);
    }
}
