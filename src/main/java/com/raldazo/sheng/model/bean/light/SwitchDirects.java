/*
 * Keeps one shared store of direct switches and finds entries by mesh address through the
 * inherited keyed lookup. Both lookups lock the instance, so they do not run at the same time as
 * each other.
 */
package com.raldazo.sheng.model.bean.light;

import com.raldazo.sheng.appconfig.uibean.DataStorageImpl;

import java.io.Serializable;

public class SwitchDirects extends DataStorageImpl<SwitchDirect> implements Serializable {
    private static final long serialVersionUID = 1L;
    private volatile static SwitchDirects mThis;

    private SwitchDirects() {

    }

    /**
     * Double-checked locking: the volatile field and the second null check inside the class lock
     * together ensure that only one instance is created, even when threads race on the first call.
     */
    public static SwitchDirects getInstance() {
        if (mThis == null) {
            synchronized (SwitchDirects.class) {
                if (mThis == null) {
                    mThis = new SwitchDirects();
                }
            }
        }
        return mThis;
    }


    /**
     * Passes the field name "meshAddress" to the inherited lookup, so the name must match the
     * field declared in SwitchDirect.
     */
    public boolean contains(int meshAddress) {
        synchronized (this) {
            return this.contains("meshAddress", meshAddress);
        }
    }

    public SwitchDirect getByMeshAddress(int meshAddress) {
        synchronized (this) {
            return this.get("meshAddress",meshAddress);

        }
    }
}
