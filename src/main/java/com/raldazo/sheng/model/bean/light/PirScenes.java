/*
 * Keeps one lazily created store of PirScene beans, found by mesh address through the inherited
 * DataStorageImpl lookups. It also offers a static helper that strips offline scenes from a
 * caller-supplied list.
 */
package com.raldazo.sheng.model.bean.light;

import com.raldazo.sheng.appconfig.uibean.DataStorageImpl;
import com.telink.bluetooth.light.enums.ConnectionStatus;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class PirScenes extends DataStorageImpl<PirScene> implements Serializable {

    private static final long serialVersionUID = 1L;

    private volatile static PirScenes mThis;

    private PirScenes() {
    }

    /**
     * Uses Iterator.remove so entries can be dropped while walking the list without a
     * ConcurrentModificationException. The list is changed in place and must be modifiable. An
     * empty list is left as is, and a null status is kept.
     */
    public static void clearOffLinePirs(List<PirScene> originalList) {
        Iterator<PirScene> iterator = originalList.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().status == ConnectionStatus.OFFLINE) {
                iterator.remove();
            }
        }
    }

    public static PirScenes getInstance() {
        if (mThis == null) {
            synchronized (PirScenes.class) {
                if (mThis == null) {
                    mThis = new PirScenes();
                }
            }
        }
        return mThis;
    }

    /**
     * Holds this store's monitor during the inherited lookup, so concurrent callers of these two
     * methods are serialized.
     */
    public boolean contains(int meshAddress) {
        synchronized (this) {
            return contains("meshAddress", meshAddress);
        }
    }

    public PirScene getByMeshAddress(int meshAddress) {
        synchronized (this) {
            return get("meshAddress", meshAddress);
        }
    }


}
