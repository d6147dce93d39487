// Stand-in for the vendor Bluetooth-mesh SDK (com.telink.*), which is not in the tree and no registry serves:
// the service that talks to the mesh. Here it drives a simulated mesh (MeshSimulator) whose devices
// come from a settings file; its events reach TelinkApplication's listeners on the main thread.
// Modes (getMode): 1 idle, 2 scan, 4 connect, 8 auto-connect, 16 update mesh, 32 auto-connect and
// update, 64 OTA. State shared by all LightService instances.
package com.telink.bluetooth.light;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.telink.bluetooth.light.params.LeAutoConnectParameters;
import com.telink.bluetooth.light.params.LeOtaParameters;
import com.telink.bluetooth.light.params.LeRefreshNotifyParameters;
import com.telink.bluetooth.light.params.LeScanParameters;
import com.telink.bluetooth.light.params.LeUpdateParameters;

public class LightService extends Service {

    /** The binder onBind returns; subclasses set it. */
    protected IBinder v;

    @Override
    public IBinder onBind(Intent intent) {
        return v;
    }

    /** The connection ends with the service, without an event; the mode goes back to 1. */
    @Override
    public void onDestroy() {
        MeshSimulator.get().stop();
        super.onDestroy();
    }

    /** Sends to one device, a group (0x8000 + n) or all (0xFFFF) of the connected mesh. */
    public void sendCommand(byte opcode, int address, byte[] params) {
        MeshSimulator.get().send(this, opcode, address, params, 0);
    }

    /**
     * rspMax: milliseconds the command holds the send queue, so the next command goes out that
     * much later. tag is not used.
     */
    public void sendCommand(byte opcode, int address, byte[] params, Object tag, int rspMax) {
        MeshSimulator.get().send(this, opcode, address, params, rspMax);
    }

    public void sendCommandNoResponse(byte opcode, int address, byte[] params) {
        MeshSimulator.get().send(this, opcode, address, params, 0);
    }

    public void sendCommandNoResponse(byte opcode, int address, byte[] params, Object tag, int rspMax) {
        MeshSimulator.get().send(this, opcode, address, params, rspMax);
    }

    public int getMode() {
        return MeshSimulator.get().getMode();
    }

    /** Stops the current operation (mode 1); disconnect also drops the connection (status 4). */
    public void idleMode(boolean disconnect) {
        MeshSimulator.get().idleMode(this, disconnect);
    }

    public boolean isLogin() {
        return MeshSimulator.get().isLogin();
    }

    /** Read-out for tests: "meshName/password/meshAddress on|off brightness" of the simulated device, or null. */
    public static String deviceState(String mac) {
        return MeshSimulator.get().deviceState(mac);
    }

    public void autoConnect(LeAutoConnectParameters params) {
        MeshSimulator.get().autoConnect(this, params, false);
    }

    public void autoConnectAndUpdate(LeAutoConnectParameters params) {
        MeshSimulator.get().autoConnect(this, params, true);
    }

    public void autoRefreshNotify(boolean enable, LeRefreshNotifyParameters params) {
        MeshSimulator.get().autoRefreshNotify(this, enable, params);
    }

    /**
     * In this stub timeoutSeconds is ignored, and the attempt always settles after fixed 100 ms
     * steps. The SDK's connect stops trying once that many seconds pass.
     */
    public void connect(String macAddress, int timeoutSeconds) {
        MeshSimulator.get().connect(this, macAddress);
    }

    public void startScan(LeScanParameters params) {
        MeshSimulator.get().startScan(this, params);
    }

    public void updateMesh(LeUpdateParameters params) {
        MeshSimulator.get().updateMesh(this, params);
    }

    public void startOta(LeOtaParameters params) {
        MeshSimulator.get().startOta(this, params);
    }
}
