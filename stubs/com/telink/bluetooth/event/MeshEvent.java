// Stand-in for the vendor Bluetooth-mesh SDK (com.telink.*), which is not in the tree and no registry serves:
// a mesh-wide condition (EVENT_OFFLINE: no device of the mesh found; EVENT_ERROR).
package com.telink.bluetooth.event;

import com.telink.util.eventbus.Event;

public class MeshEvent extends Event<String> {

    public MeshEvent(Object sender, String type) {
        super(sender, type);
    }
}
