// Stand-in for the vendor Bluetooth-mesh SDK (com.telink.*), which is not in the tree and no registry serves:
// settings of autoConnect / autoConnectAndUpdate.
package com.telink.bluetooth.light.params;

public class LeAutoConnectParameters extends Parameters {

    public void setMeshName(String meshName) {
        values.put("meshName", meshName);
    }

    public void setPassword(String password) {
        values.put("password", password);
    }

    public void setCheckOffSeconds(int seconds) {
        values.put("checkOffSeconds", seconds);
    }

    public void setTimeoutSeconds(int seconds) {
        values.put("timeoutSeconds", seconds);
    }

    public void autoEnableNotification(boolean enable) {
        values.put("autoEnableNotification", enable);
    }
}
