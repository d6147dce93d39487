/*
 * Process-wide DataStorageImpl of Socket objects, reached through getInstance, with lookups by
 * meshAddress that lock the instance as SearchLights does. clearOffLineBlePlug is a static helper
 * that works on any list the caller passes in, not on the stored sockets.
 */
package com.raldazo.sheng.model.bean.light;

import com.raldazo.sheng.appconfig.uibean.DataStorageImpl;
import com.telink.bluetooth.light.enums.ConnectionStatus;

import java.util.Iterator;
import java.util.List;

public class Sockets extends DataStorageImpl<Socket> {
    private static final long serialVersionUID = 1L;
    private static Sockets mThis = null;

    private Sockets() {
    }

    /**
     * Removes each OFFLINE entry through the iterator, which avoids the
     * ConcurrentModificationException that calling list.remove inside a for-each loop can raise.
     * The list passed in must support removal, and it is changed in place.
     */
    public static void clearOffLineBlePlug(List<Socket> hashMapAll) {
        for (Iterator iterator = hashMapAll.iterator(); iterator.hasNext(); ) {
            Socket item = (Socket) iterator.next();
            if (item.status == ConnectionStatus.OFFLINE) {
                iterator.remove();
            }
        }
    }

    /**
     * Creates the instance lazily on the first call. mThis is checked again inside the class lock,
     * so two threads that both pass the first check do not each construct one.
     */
    public static Sockets getInstance() {
        if (mThis == null) {
            synchronized (Sockets.class) {
                if (mThis == null) {
                    mThis = new Sockets();
                }
            }
        }
        return mThis;
    }

    public boolean contains(int meshAddress) {
        synchronized (this) {
            return contains("meshAddress", meshAddress);
        }
    }


    public Socket getByMeshAddress(int meshAddress) {
        synchronized (this) {
            return get("meshAddress", meshAddress);
        }
    }
}
