// Stand-in for the vendor Bluetooth-mesh SDK (com.telink.*), which is not in the tree and no registry serves:
// settings of startScan.
package com.telink.bluetooth.light.params;

public class LeScanParameters extends Parameters {

    public static LeScanParameters create() {
        return new LeScanParameters();
    }

    public void setMeshName(String meshName) {
        values.put("meshName", meshName);
    }

    public void setScanMode(boolean singleScan) {
        values.put("scanMode", singleScan);
    }

    public void setTimeoutSeconds(int seconds) {
        values.put("timeoutSeconds", seconds);
    }
}
