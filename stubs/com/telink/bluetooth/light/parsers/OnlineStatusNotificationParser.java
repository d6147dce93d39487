// Stand-in for the vendor Bluetooth-mesh SDK (com.telink.*), which is not in the tree and no registry serves:
// one device's entry in an online-status notification (see NotificationEvent.parse).
package com.telink.bluetooth.light.parsers;

import com.telink.bluetooth.light.enums.ConnectionStatus;

public class OnlineStatusNotificationParser {

    public static class DeviceNotificationInfo {
        /** Mesh address. */
        public int a;
        /** Raw status. */
        public int b;
        /** Brightness; for sensors and controllers the enable value (0x0A on, 0x0B off) or a lux reading's high byte. */
        public int c;
        /** Factory byte: relay mode for 83 (1 relay, 2 light); a lux reading's low byte. */
        public int d;
        /** productUUID. */
        public int e;
        public int f;
        public ConnectionStatus g;
    }
}
