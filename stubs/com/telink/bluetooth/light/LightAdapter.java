// Stand-in for the vendor Bluetooth-mesh SDK (com.telink.*), which is not in the tree and no registry serves:
// the low-level adapter; here only its callback interface.
package com.telink.bluetooth.light;

public class LightAdapter {

    public interface Callback {
        boolean onAlwaysScan(LightPeripheral light, int rssi, byte[] scanRecord);

        void onScanError();

        boolean onLeScan(LightPeripheral light, int mode, byte[] scanRecord);

        void onNotify(LightPeripheral light, int mode, int opcode, int src, byte[] params);

        void onStatusChanged(LightController controller, int source, int tag, int status);
    }
}
