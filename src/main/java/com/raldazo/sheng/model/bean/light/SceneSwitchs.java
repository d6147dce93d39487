/*
 * Process-wide store of SceneSwitch entries on DataStorageImpl, obtained through a lazily created
 * singleton. Lookups by mesh address run under the instance's lock. A static helper prunes offline
 * switches from any list the caller passes in.
 */
package com.raldazo.sheng.model.bean.light;

import com.raldazo.sheng.appconfig.uibean.DataStorageImpl;
import com.telink.bluetooth.light.enums.ConnectionStatus;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class SceneSwitchs extends DataStorageImpl<SceneSwitch> implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile SceneSwitchs mThis;

    private SceneSwitchs() {
    }

    /**
     * Removes in place through the iterator, so the list is not modified behind its own iteration.
     * The list must support Iterator.remove, and entries whose status is null are kept. This does
     * not touch the singleton's storage.
     */
    public static void clearOffLineSceneSwitch(List<SceneSwitch> sceneSwitchList) {
        Iterator<SceneSwitch> iterator = sceneSwitchList.iterator();
        while (iterator.hasNext()) {
            SceneSwitch sceneSwitch = iterator.next();
            if (sceneSwitch.status == ConnectionStatus.OFFLINE) {
                iterator.remove();
            }
        }
    }

    public static SceneSwitchs getInstance() {
        if (mThis == null) {
            synchronized (SceneSwitchs.class) {
                if (mThis == null) {
                    mThis = new SceneSwitchs();
                }
            }
        }
        return mThis;
    }

    /**
     * Holds the store's lock and matches the switch's public meshAddress field.
     */
    public boolean contains(int mesh) {
        synchronized (this) {
            return contains("meshAddress", mesh);
        }
    }

    public SceneSwitch getByMeshAddress(int mesh) {
        synchronized (this) {
            return get("meshAddress", mesh);
        }
    }

}
