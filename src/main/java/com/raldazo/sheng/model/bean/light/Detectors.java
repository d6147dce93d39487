/*
 * One shared Detector store built on first request, with mesh-address lookups and a static helper
 * that drops offline detectors from a list.
 */
package com.raldazo.sheng.model.bean.light;

import com.raldazo.sheng.appconfig.uibean.DataStorageImpl;
import com.telink.bluetooth.light.enums.ConnectionStatus;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class Detectors extends DataStorageImpl<Detector> implements Serializable {
    private static final long serialVersionUID = 1L;

    private static volatile Detectors mThis;

    private Detectors() {
    }

    public static Detectors getInstance() {
        if (mThis == null) {
            synchronized (Detectors.class) {
                if (mThis == null) {
                    mThis = new Detectors();
                }
            }
        }
        return mThis;
    }

    public static void clearOffLineDetectors(List<Detector> sectors) {
        Iterator<Detector> iterator = sectors.iterator();
        while (iterator.hasNext()) {
            // For a list of three where only the middle entry is OFFLINE, two entries remain, in
            // their original order.
            if (iterator.next().status == ConnectionStatus.OFFLINE) {
                iterator.remove();
            }
        }
    }

    public boolean contains(int meshAddress) {
        // Both lookups lock on the shared instance, so they do not interleave with other code that
        // synchronizes on the same object.
        synchronized (this) {
            return super.contains("meshAddress", meshAddress);
        }
    }

    public Detector getByMeshAddress(int meshAddress) {
        synchronized (this) {
            return super.get("meshAddress", meshAddress);
        }
    }
}
