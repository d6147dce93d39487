/*
 * Static read helpers that lock the MeshSimulator singleton, or for sent() its list of sent
 * commands, while reading, and hand back values or copies, so a test never holds the simulator's
 * own arrays, maps or lists.
 */
package com.telink.bluetooth.light;

import java.util.Map;
import java.util.TreeMap;

/** Read access for tests to the devices of the simulated mesh (MeshSimulator) of the running app. */
public final class SimulatedDevices {

    private SimulatedDevices() {
    }

    /**
     * Throws for an address with no simulated device, so every helper fails with that address in
     * the message rather than with a NullPointerException.
     */
    private static MeshSimulator.Device device(int meshAddress) {
        MeshSimulator.Device d = MeshSimulator.get().device(meshAddress);
        if (d == null) throw new IllegalArgumentException("no simulated device at " + meshAddress);
        return d;
    }

    /** The device is on (sensors and controllers: enabled). */
    public static boolean isOn(int meshAddress) {
        synchronized (MeshSimulator.get()) {
            return device(meshAddress).on;
        }
    }

    /** The commands the app has sent so far, in order, as "opcode address params" in hex (e.g. "D2 FFFF FE"). */
    public static java.util.List<String> sent() {
        // Locks the list rather than the simulator, so the copy is whole only if writers to the
        // list lock it too.
        synchronized (MeshSimulator.get().sent) {
            return new java.util.ArrayList<>(MeshSimulator.get().sent);
        }
    }

    /** The group (or 0xFFFF) the device controls, as set by an EC command. */
    public static int controlAddress(int meshAddress) {
        synchronized (MeshSimulator.get()) {
            return device(meshAddress).ctrAddress;
        }
    }

    /** A copy of the settings register the device keeps under the key (e.g. 0xB4; 0xA600 | slot), or null. */
    public static byte[] register(int meshAddress, int key) {
        synchronized (MeshSimulator.get()) {
            byte[] r = device(meshAddress).regs.get(key);
            return r == null ? null : r.clone();
        }
    }

    /** Copies of the device's alarms (plug timers, schedules) by index. */
    public static Map<Integer, byte[]> alarms(int meshAddress) {
        synchronized (MeshSimulator.get()) {
            Map<Integer, byte[]> copy = new TreeMap<>();
            // A TreeMap orders the copy by alarm index, whatever order the device's own map keeps.
            for (Map.Entry<Integer, byte[]> e : device(meshAddress).alarms.entrySet()) copy.put(e.getKey(), e.getValue().clone());
            return copy;
        }
    }
}
