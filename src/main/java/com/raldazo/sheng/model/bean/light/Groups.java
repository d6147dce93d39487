/*
 * Provides one lazily created, process-wide Groups store of Group objects. Its lookups pass the
 * field name meshAddress and a boxed address to the inherited DataStorageImpl contains and get
 * methods.
 */
package com.raldazo.sheng.model.bean.light;

import com.raldazo.sheng.appconfig.uibean.DataStorageImpl;

import java.io.Serializable;

public class Groups extends DataStorageImpl<Group> implements Serializable{

    private static final long serialVersionUID = 1L;

    private static Groups mThis;

    private Groups() {
    }

    public static Groups getInstance() {
        if (mThis == null) {
            synchronized (Groups.class) {
                if (mThis == null) {
                    mThis = new Groups();
                }
            }
        }

        return mThis;
    }

    public synchronized boolean contains(int meshAddress) {
        return this.contains("meshAddress", meshAddress);
    }

    public synchronized Group getByMeshAddress(int meshAddress) {
        return this.get("meshAddress", meshAddress);
    }


}
