/*
 * Process-wide store of Scene objects on DataStorageImpl, created lazily with double-checked
 * locking. Lookups match the scene's public "id" field under the instance's lock.
 */
package com.raldazo.sheng.model.bean.light;

import com.raldazo.sheng.appconfig.uibean.DataStorageImpl;

import java.io.Serializable;

/**
 * 故事情节
 */
public class Scenes extends DataStorageImpl<Scene> implements Serializable {

    private static final long serialVersionUID = 1L;

    private static Scenes mThis;

    private Scenes() {

    }

    public static Scenes getInstance() {
        if (mThis == null) {
            synchronized (Scenes.class) {
                if (mThis == null) {
                    mThis = new Scenes();
                }
            }
        }
        return mThis;
    }

    /**
     * Key is the scene id, not a mesh address, because Scene has no meshAddress field.
     */
    public boolean contains(int id) {
        synchronized (this) {
            return contains("id", id);
        }
    }

    public Scene getById(int id) {
        synchronized (this) {
            return get("id", id);
        }
    }

}
