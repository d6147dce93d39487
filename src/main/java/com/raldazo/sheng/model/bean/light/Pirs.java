/*
 * Keeps the single shared store of Pir beans, built on first use by getInstance with
 * double-checked locking. Lookups by mesh address are synchronized on the store, and the static
 * helper filters offline PIRs out of any list in place.
 */
package com.raldazo.sheng.model.bean.light;

import com.raldazo.sheng.appconfig.uibean.DataStorageImpl;
import com.telink.bluetooth.light.enums.ConnectionStatus;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class Pirs extends DataStorageImpl<Pir> implements Serializable {

    private static final long serialVersionUID = 1L;

    private volatile static Pirs mThis;

    private Pirs() {}

    /**
     * 過濾掉 離線設備
     *
     * @param originalList 原始設備列表
     */
    public static void clearOffLinePirs(List<Pir> originalList) {
        // Going through the iterator is what allows removal mid-loop without a
        // ConcurrentModificationException. Example: [OFFLINE, online] leaves [online]. The list
        // must support remove, and a null element throws.
        Iterator<Pir> iterator = originalList.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().status == ConnectionStatus.OFFLINE) {
                iterator.remove();
            }
        }
    }

    /**
     * The volatile field plus the second null check inside the class lock mean only one instance
     * is created, even when threads race on first use.
     */
    public static Pirs getInstance() {
        if (mThis == null) {
            synchronized (Pirs.class) {
                if (mThis == null) {
                    mThis = new Pirs();
                }
            }
        }
        return mThis;
    }

    /**
     * Passes the field name "meshAddress" and the value to the inherited contains while locked on
     * this store.
     */
    public boolean contains(int meshAddress) {
        synchronized (this) {
            return contains("meshAddress", meshAddress);
        }
    }

    public Pir getByMeshAddress(int meshAddress) {
        synchronized (this) {
            return get("meshAddress", meshAddress);
        }
    }
}
