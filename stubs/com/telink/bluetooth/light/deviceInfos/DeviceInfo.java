// Stand-in for the vendor Bluetooth-mesh SDK (com.telink.*), which is not in the tree and no registry serves:
// a mesh device as scan and connection events report it.
package com.telink.bluetooth.light.deviceInfos;

import com.telink.bluetooth.light.enums.ModuleType;

import java.io.Serializable;

public class DeviceInfo implements Serializable, IDeepClone<DeviceInfo> {

    private static final long serialVersionUID = 1L;

    public String macAddress;
    public String meshName;
    public int meshAddress;
    /** Device type code. */
    public int productUUID;
    /** Scan reports: a ConnectionStatus value. Status events: the connection status code. */
    public int status;
    public String firmwareRevision;
    public int rssi;
    public int manufacturerId;
    public int productId;
    public ModuleType moduleType = ModuleType.MODULE_NULL;
    public String moduleVersion;

    /** "8266", "8269" or "8250"; "X" when the chip family is unknown. */
    public String getModuleType() {
        if (moduleType == ModuleType.MODULE_8266) return "8266";
        if (moduleType == ModuleType.MODULE_8269) return "8269";
        if (moduleType == ModuleType.MODULE_8250) return "8250";
        return "X";
    }

    public String getModuleVersion() {
        return moduleVersion == null ? "" : moduleVersion;
    }

    @Override
    public DeviceInfo copyNew() {
        DeviceInfo copy = new DeviceInfo();
        copy.macAddress = macAddress;
        copy.meshName = meshName;
        copy.meshAddress = meshAddress;
        copy.productUUID = productUUID;
        copy.status = status;
        copy.firmwareRevision = firmwareRevision;
        copy.rssi = rssi;
        copy.manufacturerId = manufacturerId;
        copy.productId = productId;
        copy.moduleType = moduleType;
        copy.moduleVersion = moduleVersion;
        return copy;
    }
}
