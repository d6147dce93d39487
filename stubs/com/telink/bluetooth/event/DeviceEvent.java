// Stand-in for the vendor Bluetooth-mesh SDK (com.telink.*), which is not in the tree and no registry serves:
// a connection status change (EVENT_STATUS_CHANGED, DeviceInfo.status = code) or a new
// connected device (EVENT_CURRENT_CONNECT_CHANGED, null when the connection is gone).
package com.telink.bluetooth.event;

import com.telink.bluetooth.light.deviceInfos.DeviceInfo;
import com.telink.util.eventbus.Event;

public class DeviceEvent extends Event<String> {

    private final DeviceInfo args;

    public DeviceEvent(Object sender, String type, DeviceInfo args) {
        super(sender, type);
        this.args = args;
    }

    public DeviceInfo getArgs() {
        return args;
    }
}
