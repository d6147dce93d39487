/*
 * Single shared FanControl store created on first request, with lookup by mesh address and a
 * static filter that removes offline fan controls from a list.
 */
package com.raldazo.sheng.model.bean.light;

import com.raldazo.sheng.appconfig.uibean.DataStorageImpl;
import com.telink.bluetooth.light.enums.ConnectionStatus;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class FanControls extends DataStorageImpl<FanControl> implements Serializable {
    private static final long serialVersionUID = 1L;

    private static volatile FanControls mThis;

    private FanControls() {
    }

    public static FanControls getInstance() {
        if (mThis == null) {
            synchronized (FanControls.class) {
                if (mThis == null) {
                    mThis = new FanControls();
                }
            }
        }
        return mThis;
    }

    public static void clearOffLineRemotes(List<FanControl> sectors) {
        Iterator<FanControl> iterator = sectors.iterator();
        while (iterator.hasNext()) {
            // Uses the iterator's remove, so the loop keeps going over the shortened list without
            // a ConcurrentModificationException.
            if (iterator.next().status == ConnectionStatus.OFFLINE) {
                iterator.remove();
            }
        }
    }

    public boolean contains(int meshAddress) {
        // Locks on the shared store so the lookup does not run alongside other code synchronized
        // on it; the key is the text "meshAddress".
        synchronized (this) {
            return super.contains("meshAddress", meshAddress);
        }
    }

    public FanControl getByMeshAddress(int meshAddress) {
        synchronized (this) {
            return super.get("meshAddress", meshAddress);
        }
    }
}
