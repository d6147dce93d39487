/*
 * Keeps one shared store of Light entries, inherited from DataStorageImpl, along with static
 * helpers that prune offline devices from a caller's list. getInstance creates the store lazily.
 * Lookups by mesh address lock on that same instance.
 */
package com.raldazo.sheng.model.bean.light;

import com.raldazo.sheng.appconfig.uibean.DataStorageImpl;
import com.telink.bluetooth.light.enums.ConnectionStatus;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class Lights extends DataStorageImpl<Light> implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * volatile makes a thread that reads a non-null reference also see the finished construction.
     */
    private volatile static Lights mThis;

    /**
     * Private, so getInstance is the only way to obtain a store.
     */
    private Lights() {

    }

    /**
     * Removes OFFLINE entries of the caller's list in place. Entries with a null status stay.
     */
    public static void clearOffLineIDevice(List<IDevice> deviceList) {
        removeOffLine(deviceList);
    }

    /**
     * Same in-place pass as clearOffLineIDevice; the list may mix every device type.
     */
    public static void clearOffLineLight(List<IDevice> deviceList) {
        removeOffLine(deviceList);
    }

    private static void removeOffLine(List<IDevice> deviceList) {
        // Removing through the iterator avoids the ConcurrentModificationException that
        // list.remove inside a for-each would raise; the list must support removal.
        Iterator<IDevice> iterator = deviceList.iterator();
        while (iterator.hasNext()) {
            IDevice temp = iterator.next();
            if (temp.getStatus() == ConnectionStatus.OFFLINE) {
                iterator.remove();
            }
        }
    }

    /**
     * Double-checked locking on the volatile mThis. The instance is also used as a lock by callers.
     */
    public static Lights getInstance() {
        if (mThis == null) {
            synchronized (Lights.class) {
                if (mThis == null) {
                    mThis = new Lights();
                }
            }
        }
        return mThis;
    }

    public Light getByMeshAddress(int meshAddress) {
        synchronized (this) {
            return this.get("meshAddress", meshAddress);
        }
    }
}
