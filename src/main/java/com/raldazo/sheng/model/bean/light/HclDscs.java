/*
 * Keeps a single lazily created HclDscs store of HclDsc devices. Callers can test for or fetch one
 * by mesh address through the inherited DataStorageImpl lookups keyed on the meshAddress field.
 */
package com.raldazo.sheng.model.bean.light;

import com.raldazo.sheng.appconfig.uibean.DataStorageImpl;

import java.io.Serializable;

public class HclDscs extends DataStorageImpl<HclDsc> implements Serializable {
    private static final long serialVersionUID = 1L;
    private static HclDscs mThis;

    private HclDscs() {

    }

    public static HclDscs getInstance() {
        if (mThis == null) {
            synchronized (HclDscs.class) {
                if (mThis == null) {
                    mThis = new HclDscs();
                }
            }
        }

        return mThis;
    }

    public synchronized boolean contains(int meshAddress) {
        return this.contains("meshAddress", meshAddress);
    }

    public synchronized HclDsc getByMeshAddress(int meshAddress) {
        return this.get("meshAddress", meshAddress);
    }
}
