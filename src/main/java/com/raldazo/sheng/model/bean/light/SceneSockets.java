/*
 * Process-wide store of SceneSocket entries built on DataStorageImpl. It is created lazily by
 * double-checked locking in getInstance, and its int lookups pass "meshAddress" to the inherited
 * reflective contains and get while holding the instance's lock.
 */
package com.raldazo.sheng.model.bean.light;

import com.raldazo.sheng.appconfig.uibean.DataStorageImpl;

import java.io.Serializable;

/**
 * 故事情节
 */
public class SceneSockets extends DataStorageImpl<SceneSocket> implements Serializable {

    private static final long serialVersionUID = 1L;

    private static SceneSockets mThis;

    /**
     * Private, so getInstance is the only way to obtain the store.
     */
    private SceneSockets() {

    }

    public static SceneSockets getInstance() {
        if (mThis == null) {
            synchronized (SceneSockets.class) {
                if (mThis == null) {
                    mThis = new SceneSockets();
                }
            }
        }
        return mThis;
    }

    public boolean contains(int mesh) {
        synchronized (this) {
            return contains("meshAddress", mesh);
        }
    }

    public SceneSocket getByMeshAddress(int mesh) {
        synchronized (this) {
            return get("meshAddress", mesh);
        }
    }

}
