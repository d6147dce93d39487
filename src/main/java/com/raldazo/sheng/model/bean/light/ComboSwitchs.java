/*
 * Keeps one shared ComboSwitch store, created on first use, with lookups by mesh address and a
 * helper that strips offline entries from any list.
 */
package com.raldazo.sheng.model.bean.light;

import com.raldazo.sheng.appconfig.uibean.DataStorageImpl;
import com.telink.bluetooth.light.enums.ConnectionStatus;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class ComboSwitchs extends DataStorageImpl<ComboSwitch> implements Serializable {
    private static final long serialVersionUID = 1L;

    private static volatile ComboSwitchs mThis;

    private ComboSwitchs() {
    }

    public static ComboSwitchs getInstance() {
        // The second null check under the class lock stops two threads that both saw null from
        // creating two stores.
        if (mThis == null) {
            synchronized (ComboSwitchs.class) {
                if (mThis == null) {
                    mThis = new ComboSwitchs();
                }
            }
        }
        return mThis;
    }

    public static void clearOffLineSwitchCombo(List<ComboSwitch> sectors) {
        Iterator<ComboSwitch> iterator = sectors.iterator();
        while (iterator.hasNext()) {
            // Removal goes through the iterator, which avoids the ConcurrentModificationException
            // a for-each removal would throw; entries with a null status stay.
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

    public ComboSwitch getByMeshAddress(int meshAddress) {
        synchronized (this) {
            return super.get("meshAddress", meshAddress);
        }
    }
}
