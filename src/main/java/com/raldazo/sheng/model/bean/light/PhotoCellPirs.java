/*
 * Keeps a single process-wide store of PhotoCellPir beans and finds them by mesh address through
 * the inherited field-name lookup of DataStorageImpl.
 */
package com.raldazo.sheng.model.bean.light;

import com.raldazo.sheng.appconfig.uibean.DataStorageImpl;

import java.io.Serializable;

public class PhotoCellPirs extends DataStorageImpl<PhotoCellPir> implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Volatile so that the double-checked getInstance never hands another thread a reference
     * before construction has finished.
     */
    private volatile static PhotoCellPirs mThis;

    private PhotoCellPirs() {
    }

    public static PhotoCellPirs getInstance() {
        if (mThis == null) {
            synchronized (PhotoCellPirs.class) {
                if (mThis == null) {
                    mThis = new PhotoCellPirs();
                }
            }
        }
        return mThis;
    }

    public boolean contains(int meshAddress) {
        // Locks on the store itself, so lookups from different threads through this method run one
        // at a time.
        synchronized (this) {
            return contains("meshAddress", meshAddress);
        }
    }

    public PhotoCellPir getByMeshAddress(int meshAddress) {
        synchronized (this) {
            return get("meshAddress", meshAddress);
        }
    }

}
