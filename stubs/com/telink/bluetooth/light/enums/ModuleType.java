// Stand-in for the vendor Bluetooth-mesh SDK (com.telink.*), which is not in the tree and no registry serves:
// chip family of a device's Bluetooth module.
package com.telink.bluetooth.light.enums;

public enum ModuleType {
    MODULE_8266, MODULE_8269, MODULE_8250, MODULE_NULL
}
