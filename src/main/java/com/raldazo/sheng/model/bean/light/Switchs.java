/*
 * Keeps one shared store of wall switches, looked up by mesh address under the instance lock, and
 * offers a static helper that strips offline switches from any list a caller passes in.
 */
package com.raldazo.sheng.model.bean.light;

import com.raldazo.sheng.appconfig.uibean.DataStorageImpl;
import com.telink.bluetooth.light.enums.ConnectionStatus;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class Switchs extends DataStorageImpl<Switch> implements Serializable {
    private static final long serialVersionUID = 1L;
    private volatile static Switchs mThis;

    private Switchs() {

    }

    /**
     * Removes entries in place through the iterator, which avoids the
     * ConcurrentModificationException that removing from a for-each loop would throw. The list
     * must support remove, and entries whose status is null are kept.
     */
    public static void clearOffLineSwitch(List<Switch> deviceList) {

        Iterator<Switch> iterator = deviceList.iterator();
        while (iterator.hasNext()){
            Switch temp = iterator.next();
            if (temp.status == ConnectionStatus.OFFLINE) {
                iterator.remove();
            }
        }
    }

    /**
     * Same double-checked singleton as the other stores: the volatile read lets later calls skip
     * the lock.
     */
    public static Switchs getInstance() {
        if (mThis == null) {
            synchronized (Switchs.class) {
                if (mThis == null) {
                    mThis = new Switchs();
                }
            }
        }
        return mThis;
    }


    public boolean contains(int meshAddress) {
        synchronized (this) {
            return this.contains("meshAddress", meshAddress);
        }
    }

    /**
     * Returns whatever the inherited get finds for the "meshAddress" key; the lock makes it wait
     * while contains holds the instance.
     */
    public Switch getByMeshAddress(int meshAddress) {
        synchronized (this) {
            return this.get("meshAddress",meshAddress);

        }
    }
}
