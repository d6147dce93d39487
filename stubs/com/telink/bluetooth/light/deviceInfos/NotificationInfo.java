// Stand-in for the vendor Bluetooth-mesh SDK (com.telink.*), which is not in the tree and no registry serves:
// one notification from a device: opcode, source mesh address and payload. v and w carry the
// same source and payload as src and params.
package com.telink.bluetooth.light.deviceInfos;

public class NotificationInfo {

    public int opcode;
    public int src;
    public byte[] params;
    public int v;
    public byte[] w;
}
