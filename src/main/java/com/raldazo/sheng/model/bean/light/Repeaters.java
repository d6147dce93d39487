/*
 * Keeps a lazily created single store of Repeater beans, with synchronized mesh-address lookups
 * over the inherited DataStorageImpl. It also has a static helper that drops offline repeaters
 * from a caller's list.
 */
package com.raldazo.sheng.model.bean.light;

import com.raldazo.sheng.appconfig.uibean.DataStorageImpl;
import com.telink.bluetooth.light.enums.ConnectionStatus;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class Repeaters extends DataStorageImpl<Repeater> implements Serializable {

    private static final long serialVersionUID = 1L;

    private volatile static Repeaters mThis;

    private Repeaters() {
    }

    /**
     * 過濾掉 離線設備
     *
     * @param originalList 原始設備列表
     */
    public static void clearOffLineRepeater(List<Repeater> originalList) {
        // Removing through the iterator lets the loop delete entries without a
        // ConcurrentModificationException. The list is changed in place, so it must be modifiable.
        // A null status is kept, and a null element throws.
        Iterator<Repeater> iterator = originalList.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().status == ConnectionStatus.OFFLINE) {
                iterator.remove();
            }
        }
    }

    /**
     * The double check around the class lock creates exactly one instance; the volatile field
     * makes it fully visible to other threads.
     */
    public static Repeaters getInstance() {
        if (mThis == null) {
            synchronized (Repeaters.class) {
                if (mThis == null) {
                    mThis = new Repeaters();
                }
            }
        }
        return mThis;
    }

    public boolean contains(int meshAddress) {
        synchronized (this) {
            return contains("meshAddress", meshAddress);
        }
    }

    /**
     * Locked on this store while the inherited get searches by the "meshAddress" field.
     */
    public Repeater getByMeshAddress(int meshAddress) {
        synchronized (this) {
            return get("meshAddress", meshAddress);
        }
    }

}
