/*
 * Keeps the app-wide store of microwave PIR sensors as one lazily created instance built on
 * DataStorageImpl. It offers lookups by mesh address and a helper that prunes offline sensors from
 * a list.
 */
package com.raldazo.sheng.model.bean.light;

import com.raldazo.sheng.appconfig.uibean.DataStorageImpl;
import com.telink.bluetooth.light.enums.ConnectionStatus;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class MicrowavePirs extends DataStorageImpl<MicrowavePir> implements Serializable {
    private static volatile MicrowavePirs mThis = null;
    /**
     * Removes OFFLINE entries in place, so the list must support Iterator.remove. Entries with a
     * null status are kept.
     */
    public static void clearOffLinePirs(List<MicrowavePir> source){
        Iterator<MicrowavePir> iterator = source.iterator();
        while (iterator.hasNext()){

            if (iterator.next().status == ConnectionStatus.OFFLINE)
                iterator.remove();
        }
    }

    private MicrowavePirs() {}

    /**
     * The volatile field plus double-checked locking give a single instance even if the first
     * calls race.
     */
    public static MicrowavePirs getInstance() {
        if (mThis == null) {
            synchronized (MicrowavePirs.class) {
                if (mThis == null) {
                    mThis = new MicrowavePirs();
                }
            }
        }
        return mThis;
    }


    private static final long serialVersionUID = 1L;


    /**
     * Locks this store while passing the field name meshAddress to the inherited lookup.
     */
    public boolean contains(int meshAddress) {
        synchronized (this) {
            return contains("meshAddress", meshAddress);
        }
    }

    public MicrowavePir getByMeshAddress(int meshAddress) {
        synchronized (this) {
            return get("meshAddress", meshAddress);
        }
    }
}
