// Stand-in for the vendor Bluetooth-mesh SDK (com.telink.*), which is not in the tree and no registry serves:
// a notification from a device. parse() decodes the payload by event type.
package com.telink.bluetooth.event;

import com.telink.bluetooth.light.deviceInfos.NotificationInfo;
import com.telink.bluetooth.light.enums.ConnectionStatus;
import com.telink.bluetooth.light.parsers.GetSceneNotificationParser;
import com.telink.bluetooth.light.parsers.OnlineStatusNotificationParser;
import com.telink.util.eventbus.Event;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class NotificationEvent extends Event<String> {

    private final NotificationInfo args;

    public NotificationEvent(Object sender, String type, NotificationInfo args) {
        super(sender, type);
        this.args = args;
    }

    public NotificationInfo getArgs() {
        return args;
    }

    /**
     * EVENT_ONLINE_STATUS: List of DeviceNotificationInfo, 8 bytes each
     * {addr lo, addr hi, status, brightness, factoryId, productUUID, rssi, connection status value}.
     * EVENT_GET_GROUP: List of group addresses, one low byte each (0xFF = none), 0x8000 added.
     * EVENT_GET_SCENE: SceneInfo from {id, brightness, r, g, b, temperature, ...}.
     * EVENT_GET_TIME: Calendar from {year lo, year hi, month, day, hour, minute, second}.
     * Other types: null.
     */
    public Object parse() {
        byte[] p = args.params;
        switch (getType()) {
            case "com.telink.bluetooth.light.EVENT_ONLINE_STATUS": {
                List<OnlineStatusNotificationParser.DeviceNotificationInfo> list = new ArrayList<>();
                for (int i = 0; i + 8 <= p.length; i += 8) {
                    OnlineStatusNotificationParser.DeviceNotificationInfo info = new OnlineStatusNotificationParser.DeviceNotificationInfo();
                    info.a = (p[i] & 0xFF) | (p[i + 1] & 0xFF) << 8;
                    info.b = p[i + 2] & 0xFF;
                    info.c = p[i + 3] & 0xFF;
                    info.d = p[i + 4] & 0xFF;
                    info.e = p[i + 5] & 0xFF;
                    info.f = p[i + 6];
                    info.g = ConnectionStatus.values()[p[i + 7]];
                    list.add(info);
                }
                return list;
            }
            case "com.telink.bluetooth.light.EVENT_GET_GROUP": {
                List<Integer> groups = new ArrayList<>();
                for (byte b : p) {
                    if ((b & 0xFF) != 0xFF) groups.add(0x8000 | (b & 0xFF));
                }
                return groups;
            }
            case "com.telink.bluetooth.light.EVENT_GET_SCENE": {
                GetSceneNotificationParser.SceneInfo scene = new GetSceneNotificationParser.SceneInfo();
                scene.a = p[0] & 0xFF;
                scene.c = p[1] & 0xFF;
                scene.d = (p[2] & 0xFF) << 16 | (p[3] & 0xFF) << 8 | (p[4] & 0xFF);
                scene.e = p[5] & 0xFF;
                return scene;
            }
            case "com.telink.bluetooth.light.EVENT_GET_TIME": {
                Calendar calendar = Calendar.getInstance();
                calendar.clear();
                calendar.set((p[0] & 0xFF) | (p[1] & 0xFF) << 8, (p[2] & 0xFF) - 1, p[3] & 0xFF, p[4] & 0xFF, p[5] & 0xFF, p[6] & 0xFF);
                return calendar;
            }
        }
        return null;
    }
}
