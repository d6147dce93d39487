/*
 * Holds one shared Curtain store made on first request, offering lookup by mesh address and a
 * static filter for offline curtains.
 */
package com.raldazo.sheng.model.bean.light;

import com.raldazo.sheng.appconfig.uibean.DataStorageImpl;
import com.telink.bluetooth.light.enums.ConnectionStatus;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class Curtains extends DataStorageImpl<Curtain> implements Serializable {
    private static final long serialVersionUID = 1L;

    private static volatile Curtains mThis;

    private Curtains() {
    }

    public static Curtains getInstance() {
        // The locked recheck prevents a second store when two threads race on first use.
        if (mThis == null) {
            synchronized (Curtains.class) {
                if (mThis == null) {
                    mThis = new Curtains();
                }
            }
        }
        return mThis;
    }

    public static void clearOffLineCurtains(List<Curtain> sectors) {
        Iterator<Curtain> iterator = sectors.iterator();
        while (iterator.hasNext()) {
            // Edits the given list in place, so a fixed-size list such as one from Arrays.asList
            // throws UnsupportedOperationException when an entry is OFFLINE.
            if (iterator.next().status == ConnectionStatus.OFFLINE) {
                iterator.remove();
            }
        }
    }

    public boolean contains(int meshAddress) {
        synchronized (this) {
            return super.contains("meshAddress", meshAddress);
        }
    }

    public Curtain getByMeshAddress(int meshAddress) {
        synchronized (this) {
            return super.get("meshAddress", meshAddress);
        }
    }
}
