// Stand-in for the vendor Bluetooth-mesh SDK (com.telink.*), which is not in the tree and no registry serves:
// allocation of free mesh addresses and ids. Each returns the smallest value not in the list,
// or -1 when none is left.
package com.telink.util;

import java.util.List;

public class MeshUtils {

    /** Device addresses 1..254. */
    public static int allocDeviceAddress(List<Integer> used) {
        return alloc(used, 1, 254);
    }

    /** Group addresses 0x8001..0x80FD (low bytes 0xFE and 0xFF mean "all"). */
    public static int allocGroupAddress(List<Integer> used) {
        return alloc(used, 0x8001, 0x80FD);
    }

    /** Scene ids 1..254. */
    public static int allocSceneId(List<Integer> used) {
        return alloc(used, 1, 254);
    }

    /** Schedule ids 1..254. */
    public static int allocScheId(List<Integer> used) {
        return alloc(used, 1, 254);
    }

    /** Plug alarm indexes 1..254. */
    public static int allocBlePlugIndex(List<Integer> used) {
        return alloc(used, 1, 254);
    }

    private static int alloc(List<Integer> used, int from, int to) {
        for (int i = from; i <= to; i++) {
            if (used == null || !used.contains(i)) return i;
        }
        return -1;
    }
}
