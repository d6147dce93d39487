// Stand-in for the vendor Bluetooth-mesh SDK (com.telink.*), which is not in the tree and no registry serves:
// a device as the low-level adapter sees it (type only).
package com.telink.bluetooth.light;

public class LightPeripheral {
}
