// Stand-in for the vendor Bluetooth-mesh SDK (com.telink.*), which is not in the tree and no registry serves:
// the vendor identity used for firmware updates; only the default exists here.
package com.telink.bluetooth.light;

public class Manufacture {

    private static final Manufacture DEFAULT = new Manufacture();

    private static Manufacture current = DEFAULT;

    public static Manufacture getDefault() {
        return DEFAULT;
    }

    public static void setManufacture(Manufacture manufacture) {
        current = manufacture == null ? DEFAULT : manufacture;
    }
}
