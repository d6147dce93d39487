// Stand-in for the vendor Bluetooth-mesh SDK (com.telink.*), which is not in the tree and no registry serves:
// scene (and schedule) notifications: id lists and one scene's details.
package com.telink.bluetooth.light.parsers;

import com.telink.bluetooth.light.deviceInfos.NotificationInfo;

import java.util.ArrayList;
import java.util.List;

public class GetSceneNotificationParser {

    /** Ids in params[0..8] up to the first 0; params[9] marks the list (group byte). */
    public static List<Integer> parseAllIndex(NotificationInfo info) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < 9 && i < info.params.length && info.params[i] != 0; i++) {
            ids.add(info.params[i] & 0xFF);
        }
        return ids;
    }

    public static class SceneInfo {
        /** Scene id. */
        public int a;
        /** Brightness. */
        public int c;
        /** Colour 0xRRGGBB. */
        public int d;
        /** Colour temperature. */
        public int e;
    }
}
