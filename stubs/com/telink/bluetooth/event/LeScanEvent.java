// Stand-in for the vendor Bluetooth-mesh SDK (com.telink.*), which is not in the tree and no registry serves:
// a device found by a scan (types EVENT_LE_SCAN, EVENT_AUTO_LE_SCAN) or the end of a scan
// (EVENT_LE_SCAN_COMPLETED, EVENT_LE_SCAN_TIMEOUT, no device).
package com.telink.bluetooth.event;

import com.telink.bluetooth.light.deviceInfos.DeviceInfo;
import com.telink.util.eventbus.Event;

public class LeScanEvent extends Event<String> {

    private final DeviceInfo args;

    public LeScanEvent(Object sender, String type, DeviceInfo args) {
        super(sender, type);
        this.args = args;
    }

    public DeviceInfo getArgs() {
        return args;
    }
}
