/*
 * Holds one shared store of PhotoCell beans, created lazily by getInstance. Its mesh-address
 * lookups pass the field name "meshAddress" to the inherited DataStorageImpl queries.
 */
package com.raldazo.sheng.model.bean.light;

import com.raldazo.sheng.appconfig.uibean.DataStorageImpl;

import java.io.Serializable;

public class PhotoCells extends DataStorageImpl<PhotoCell> implements Serializable {

    private static final long serialVersionUID = 1L;

    private volatile static PhotoCells mThis;

    private PhotoCells() {
    }

    public static PhotoCells getInstance() {
        // The first null check skips locking once the instance exists. The second, inside the
        // class lock, stops two racing threads from each building one.
        if (mThis == null) {
            synchronized (PhotoCells.class) {
                if (mThis == null) {
                    mThis = new PhotoCells();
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

    public PhotoCell getByMeshAddress(int meshAddress) {
        synchronized (this) {
            return get("meshAddress", meshAddress);
        }
    }

}
