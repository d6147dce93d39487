// Stand-in for the vendor Bluetooth-mesh SDK (com.telink.*), which is not in the tree and no registry serves:
// an object that can give a deep copy of itself.
package com.telink.bluetooth.light.deviceInfos;

public interface IDeepClone<T> {
    T copyNew();
}
