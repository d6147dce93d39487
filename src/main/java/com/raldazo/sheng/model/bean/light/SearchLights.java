/*
 * Holds scanned SearchLight entries in a DataStorageImpl and adds lookups by the field names "mac"
 * and "meshAddress". Each lookup wraps the inherited contains or get call in synchronized(this),
 * so it runs under this store's monitor. Instances come only from newInstance, so each caller gets
 * a new, separate store.
 */
package com.raldazo.sheng.model.bean.light;

import com.raldazo.sheng.appconfig.uibean.DataStorageImpl;

/**
 * @Description: 数据储存
 */
public class SearchLights extends DataStorageImpl<SearchLight> {
    private static final long serialVersionUID = 1L;

    private SearchLights() {
    }

    public static SearchLights newInstance() {
        return new SearchLights();
    }


    public boolean contains(int meshAddress) {
        synchronized (this) {
            return contains("meshAddress", meshAddress);
        }
    }

    public SearchLight getByMac(String mac) {
        synchronized (this) {
            return get("mac", mac);
        }
    }

    public SearchLight getByMeshAddress(int meshAddress) {
        synchronized (this) {
            return get("meshAddress", meshAddress);
        }
    }

    public boolean contains(String mac) {
        synchronized (this) {
            return contains("mac", mac);
        }
    }
}
