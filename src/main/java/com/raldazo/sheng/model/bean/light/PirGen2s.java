/*
 * Keeps a single shared store of PirGen2 beans with synchronized mesh-address lookups. It also has
 * a static helper that prunes offline entries from any list the caller passes, whether or not that
 * list came from this store.
 */
package com.raldazo.sheng.model.bean.light;

import com.raldazo.sheng.appconfig.uibean.DataStorageImpl;
import com.telink.bluetooth.light.enums.ConnectionStatus;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class PirGen2s extends DataStorageImpl<PirGen2> implements Serializable {

    private static final long serialVersionUID = 1L;

    private volatile static PirGen2s mThis;

    private PirGen2s() {
    }

    /**
     * Removes entries in place through the iterator, which avoids the
     * ConcurrentModificationException that list.remove inside the loop would raise. The list must
     * support removal, and a null list or null element throws. Entries with a null status are
     * kept. For example, [online, OFFLINE, online] becomes [online, online].
     */
    public static void clearOffLinePirs(List<PirGen2> originalList) {
        Iterator<PirGen2> iterator = originalList.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().status == ConnectionStatus.OFFLINE) {
                iterator.remove();
            }
        }
    }

    public static PirGen2s getInstance() {
        if (mThis == null) {
            synchronized (PirGen2s.class) {
                if (mThis == null) {
                    mThis = new PirGen2s();
                }
            }
        }
        return mThis;
    }

    /**
     * Synchronized on the store so this lookup does not interleave with other lookups locked on
     * the same instance.
     */
    public boolean contains(int meshAddress) {
        synchronized (this) {
            return contains("meshAddress", meshAddress);
        }
    }

    public PirGen2 getByMeshAddress(int meshAddress) {
        synchronized (this) {
            return get("meshAddress", meshAddress);
        }
    }


}
