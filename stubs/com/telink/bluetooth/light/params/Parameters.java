// Stand-in for the vendor Bluetooth-mesh SDK (com.telink.*), which is not in the tree and no registry serves:
// the settings of one LightService operation, read back by the service with get(key).
package com.telink.bluetooth.light.params;

import java.util.HashMap;
import java.util.Map;

public class Parameters {

    protected final Map<String, Object> values = new HashMap<>();

    public static LeAutoConnectParameters createAutoConnectParameters() {
        return new LeAutoConnectParameters();
    }

    public static LeRefreshNotifyParameters createRefreshNotifyParameters() {
        return new LeRefreshNotifyParameters();
    }

    public static LeUpdateParameters createUpdateParameters() {
        return new LeUpdateParameters();
    }

    public Object get(String key) {
        return values.get(key);
    }
}
