/*
 * Keeps a single lazily created Hcls store of Hcl devices and offers mesh-address lookups through
 * the inherited DataStorageImpl methods. It also has a helper that removes offline devices from a
 * caller's list.
 */
package com.raldazo.sheng.model.bean.light;

import com.raldazo.sheng.appconfig.uibean.DataStorageImpl;
import com.telink.bluetooth.light.enums.ConnectionStatus;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class Hcls extends DataStorageImpl<Hcl> implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * volatile, so a thread that sees a non-null value also sees the fully constructed object.
     */
    private static volatile Hcls mThis;

    private Hcls() {

    }

    /**
     * Removes items in place through the iterator, which avoids ConcurrentModificationException.
     * The list must support removal, and entries whose status is null are kept.
     */
    public static void clearOffLineHcms(List<Hcl> hcls) {
        Iterator<Hcl> iter = hcls.iterator();
        while (iter.hasNext()) {
            Hcl hcl = iter.next();
            if (hcl.status == ConnectionStatus.OFFLINE) {
                iter.remove();
            }
        }
    }

    public static Hcls getInstance() {
        if (mThis == null) {
            synchronized (Hcls.class) {
                if (mThis == null) {
                    mThis = new Hcls();
                }
            }
        }

        return mThis;
    }

    public synchronized boolean contains(int meshAddress) {
        return this.contains("meshAddress", meshAddress);
    }

    public synchronized Hcl getByMeshAddress(int meshAddress) {
        return this.get("meshAddress", meshAddress);
    }
}
