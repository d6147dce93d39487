/*
 * Keeps one shared store of voice accessories, looked up by mesh address under the instance lock,
 * and offers a static helper that drops offline entries from a caller's list.
 */
package com.raldazo.sheng.model.bean.light;

import com.raldazo.sheng.appconfig.uibean.DataStorageImpl;
import com.telink.bluetooth.light.enums.ConnectionStatus;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class Voices extends DataStorageImpl<Voice> implements Serializable {
    private static final long serialVersionUID = 1L;
    private volatile static Voices mThis;

    private Voices() {

    }

    /**
     * Removes entries through the iterator, so the list is changed in place without a
     * ConcurrentModificationException. The list must support remove, and null-status entries stay.
     */
    public static void clearOffLineVoice(List<Voice> deviceList) {

        Iterator<Voice> iterator = deviceList.iterator();
        while (iterator.hasNext()){
            Voice temp = iterator.next();
            if (temp.status == ConnectionStatus.OFFLINE) {
                iterator.remove();
            }
        }
    }

    /**
     * Double-checked locking on the volatile field builds at most one Voices even when threads
     * race on the first call.
     */
    public static Voices getInstance() {
        if (mThis == null) {
            synchronized (Voices.class) {
                if (mThis == null) {
                    mThis = new Voices();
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
     * Returns whatever the inherited get finds for the "meshAddress" key, under the same lock as
     * contains.
     */
    public Voice getByMeshAddress(int meshAddress) {
        synchronized (this) {
            return this.get("meshAddress",meshAddress);

        }
    }
}
