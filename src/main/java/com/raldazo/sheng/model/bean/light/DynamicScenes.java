/*
 * One shared DynamicScene store made on first call, with mesh-address lookups and a static helper
 * that removes offline scenes from a given list.
 */
package com.raldazo.sheng.model.bean.light;

import com.raldazo.sheng.appconfig.uibean.DataStorageImpl;
import com.telink.bluetooth.light.enums.ConnectionStatus;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class DynamicScenes extends DataStorageImpl<DynamicScene> implements Serializable {
    private static final long serialVersionUID = 1L;

    private static DynamicScenes mThis;

    private DynamicScenes() {
    }

    public static DynamicScenes getInstance() {
        // The check is repeated under the class lock so two threads that both saw null on first
        // use do not each create a store.
        if (mThis == null) {
            synchronized (DynamicScenes.class) {
                if (mThis == null) {
                    mThis = new DynamicScenes();
                }
            }
        }
        return mThis;
    }

    public static void clearOffLineController(List<DynamicScene> sectors) {
        Iterator<DynamicScene> iterator = sectors.iterator();
        while (iterator.hasNext()) {
            // Null or any non-OFFLINE status keeps the entry; the list passed in is changed, not a
            // copy.
            if (iterator.next().status == ConnectionStatus.OFFLINE) {
                iterator.remove();
            }
        }
    }

    public boolean contains(int meshAddress) {
        synchronized (this) {
            return super.contains("meshAddress", meshAddress);
        }
    }

    public DynamicScene getByMeshAddress(int meshAddress) {
        synchronized (this) {
            return super.get("meshAddress", meshAddress);
        }
    }
}
