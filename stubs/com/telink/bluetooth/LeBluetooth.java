// Stand-in for the vendor Bluetooth-mesh SDK (com.telink.*), which is not in the tree and no registry serves:
// the phone's Bluetooth radio, as the host reports it (BluetoothAdapter); the simulated mesh sends
// nothing over it.
package com.telink.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

public class LeBluetooth {

    private static final LeBluetooth INSTANCE = new LeBluetooth();

    public static LeBluetooth getInstance() {
        return INSTANCE;
    }

    /** Nothing to filter here: every scan and connect names its mesh in its parameters. */
    public void setFilterName(String name) {
    }

    public boolean isEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public boolean enable(Context context) {
        BluetoothAdapter adapter = getAdapter(context);
        return adapter != null && adapter.enable();
    }

    public BluetoothAdapter getAdapter(Context context) {
        return BluetoothAdapter.getDefaultAdapter();
    }
}
