/*
 * Keeps a process-wide store of PirGen2Hcl devices, created lazily as a single instance and
 * searched by mesh address under that instance's own lock.
 */
package com.raldazo.sheng.model.ui_sensor.pirgen2;

import com.raldazo.sheng.appconfig.uibean.DataStorageImpl;
import com.telink.bluetooth.light.enums.ConnectionStatus;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class PirGen2Hcls extends DataStorageImpl<PirGen2Hcl> implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * volatile lets the double-checked locking in getInstance publish the fully built instance to
     * other threads.
     */
    private static volatile PirGen2Hcls instance;

    private PirGen2Hcls() {
    }

    /**
     * Removes OFFLINE devices from the given list in place through its iterator, which avoids
     * ConcurrentModificationException; the list must support removal.
     */
    public static void clearOffLineHcms(List<PirGen2Hcl> hclList) {
        Iterator<PirGen2Hcl> iterator = hclList.iterator();
        while (iterator.hasNext()) {
            PirGen2Hcl hcl = iterator.next();
            if (hcl.status == ConnectionStatus.OFFLINE) {
                iterator.remove();
            }
        }
    }

    public static PirGen2Hcls getInstance() {
        if (instance == null) {
            synchronized (PirGen2Hcls.class) {
                if (instance == null) {
                    instance = new PirGen2Hcls();
                }
            }
        }
        return instance;

    }

    /**
     * Both lookups pass the field name "meshAddress" and the value to the inherited search while
     * holding this instance's lock.
     */
    public boolean contains(int hclMeshAddress) {
        synchronized (this) {
            return super.contains("meshAddress", hclMeshAddress);
        }
    }

    public PirGen2Hcl getByMeshAddress(int hclMeshAddress) {
        synchronized (this) {
            return super.get("meshAddress", hclMeshAddress);
        }
    }
}
