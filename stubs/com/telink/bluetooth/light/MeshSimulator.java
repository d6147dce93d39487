// Stand-in for the vendor Bluetooth-mesh SDK (com.telink.*), which is not in the tree and no registry serves:
// the simulated mesh behind LightService. Its devices are read from a properties file (system
// property telink.standin.devices, else stubs/mesh-devices.properties, relative to the working
// directory) once per TelinkApplication instance; after that their state changes only by the
// commands the app sends. Every reply and notification is computed from that state and posted to
// the main looper. Payloads are laid out as the app's listeners (appconfig/uilistener) parse them.
package com.telink.bluetooth.light;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.telink.TelinkApplication;
import com.telink.bluetooth.event.DeviceEvent;
import com.telink.bluetooth.event.LeScanEvent;
import com.telink.bluetooth.event.MeshEvent;
import com.telink.bluetooth.event.NotificationEvent;
import com.telink.bluetooth.light.deviceInfos.DeviceInfo;
import com.telink.bluetooth.light.deviceInfos.NotificationInfo;
import com.telink.bluetooth.light.deviceInfos.OtaDeviceInfo;
import com.telink.bluetooth.light.deviceInfos.UpdataDeviceInfo;
import com.telink.bluetooth.light.enums.ConnectionStatus;
import com.telink.bluetooth.light.enums.ModuleType;
import com.telink.bluetooth.light.params.LeAutoConnectParameters;
import com.telink.bluetooth.light.params.LeOtaParameters;
import com.telink.bluetooth.light.params.LeRefreshNotifyParameters;
import com.telink.bluetooth.light.params.LeScanParameters;
import com.telink.bluetooth.light.params.LeUpdateParameters;
import com.telink.util.eventbus.Event;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public final class MeshSimulator {

    private static final String TAG = "MeshSimulator";
    private static final String EVENT = "com.telink.bluetooth.light.";
    /** Time between the steps of a scan or a connection, in ms. */
    private static final long STEP = 100;
    /** A device's status notifications are more than 500 ms apart (the app drops faster ones). */
    private static final long NOTIFY_GAP = 510;
    private static final long OFFLINE_AFTER = 1000;
    private static final long RETRY_AFTER = 1000;
    private static final int LOGIN_ATTEMPTS = 3;
    private static final long OTA_STEP = 200;

    private static MeshSimulator current;

    private final TelinkApplication app;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Device> devices;
    private final Set<Device> dirty = new LinkedHashSet<>();
    private final Runnable pump = new Runnable() {
        @Override
        public void run() {
            pump();
        }
    };

    private Object sender;
    private int mode = 1;
    /** Bumped by every new operation; steps of an older one are dropped. */
    private int session;
    private boolean loggedIn;
    private Device node;
    /** Mesh of the connection, or of the last connection attempt. */
    private String meshName;
    private String password;
    private boolean notify;
    private int refreshCount = 1;
    private long refreshInterval = NOTIFY_GAP;
    private long commandFreeAt;

    private MeshSimulator(TelinkApplication app) {
        this.app = app;
        this.devices = load();
    }

    /** The mesh of the running application; a new application gets the devices fresh from the file. */
    static synchronized MeshSimulator get() {
        TelinkApplication app = TelinkApplication.getInstance();
        if (current == null || current.app != app) {
            if (current != null) current.handler.removeCallbacksAndMessages(null);
            current = new MeshSimulator(app);
        }
        return current;
    }

    /** For tests: the device with this MAC as text (address, on, lum, temperature, color, groups, scenes, alarms in hex, relayMode), or null. */
    public static String describe(String mac) {
        MeshSimulator sim = get();
        synchronized (sim) {
            Device d = sim.byMac(mac);
            if (d == null) return null;
            StringBuilder alarms = new StringBuilder();
            for (Map.Entry<Integer, byte[]> e : d.alarms.entrySet()) {
                alarms.append(' ').append(e.getKey()).append(':');
                for (byte b : e.getValue()) alarms.append(String.format("%02X", b & 0xFF));
            }
            return "address=" + d.meshAddress + " on=" + d.on + " lum=" + d.lum + " temperature=" + d.temperature
                    + String.format(" color=%06X", d.color) + " groups=" + d.groups + " scenes=" + d.scenes.keySet()
                    + " alarms={" + alarms.toString().trim() + "}" + " relayMode=" + d.relayMode;
        }
    }

    // ---- operations -------------------------------------------------------------------------

    synchronized int getMode() {
        return mode;
    }

    synchronized boolean isLogin() {
        return loggedIn;
    }

    /** Read-out for tests: "meshName/password/meshAddress on|off brightness" of the device with the MAC, or null. */
    synchronized String deviceState(String mac) {
        Device d = byMac(mac);
        return d == null ? null : d.meshName + "/" + d.password + "/" + d.meshAddress + (d.on ? " on " : " off ") + d.lum;
    }

    synchronized void idleMode(Object sender, boolean disconnect) {
        this.sender = sender;
        newSession(1);
        if (disconnect && loggedIn) {
            Device last = node;
            drop();
            emit(new DeviceEvent(sender, EVENT + "EVENT_STATUS_CHANGED", info(last, 4)));
            emit(new DeviceEvent(sender, EVENT + "EVENT_CURRENT_CONNECT_CHANGED", null));
        }
    }

    synchronized void stop() {
        newSession(1);
        drop();
    }

    synchronized void autoConnect(Object sender, LeAutoConnectParameters params, boolean update) {
        this.sender = sender;
        int s = newSession(update ? 32 : 8);
        drop();
        meshName = (String) params.get("meshName");
        password = (String) params.get("password");
        notify = !update && Boolean.TRUE.equals(params.get("autoEnableNotification"));
        login(s, update, 1);
    }

    /** Scans the mesh, then connects to its strongest device and logs in with the credentials. */
    private void login(final int s, final boolean update, final int attempt) {
        List<Device> found = named(meshName);
        long t = STEP;
        for (Device d : found) {
            final DeviceInfo scanned = info(d, scanStatus(d));
            if (update) postEvent(s, t, new LeScanEvent(sender, EVENT + "EVENT_LE_SCAN", scanned));
            postEvent(s, t, new LeScanEvent(sender, EVENT + "EVENT_AUTO_LE_SCAN", scanned.copyNew()));
            t += STEP;
        }
        if (found.isEmpty()) {
            postEvent(s, OFFLINE_AFTER, new MeshEvent(sender, EVENT + "EVENT_OFFLINE"));
            return;
        }
        Device chosen = found.get(0);
        for (Device d : found) {
            if (Objects.equals(d.password, password)) {
                chosen = d;
                break;
            }
        }
        final Device target = chosen;
        for (int status = 0; status <= 2; status++) {
            postEvent(s, t + status * STEP, new DeviceEvent(sender, EVENT + "EVENT_STATUS_CHANGED", info(target, status)));
        }
        post(s, t + 3 * STEP, new Runnable() {
            @Override
            public void run() {
                if (Objects.equals(target.meshName, meshName) && Objects.equals(target.password, password)) {
                    connected(target);
                    if (notify) refresh(s);
                } else {
                    TelinkApplication.E++;
                    emit(new DeviceEvent(sender, EVENT + "EVENT_STATUS_CHANGED", info(target, 4)));
                    if (attempt < LOGIN_ATTEMPTS) {
                        post(s, RETRY_AFTER, new Runnable() {
                            @Override
                            public void run() {
                                login(s, update, attempt + 1);
                            }
                        });
                    }
                }
            }
        });
    }

    synchronized void autoRefreshNotify(Object sender, boolean enable, LeRefreshNotifyParameters params) {
        this.sender = sender;
        if (!enable) {
            refreshCount = 0;
            return;
        }
        notify = true;
        refreshCount = intOf(params.get("refreshRepeatCount"), 1);
        refreshInterval = Math.max(intOf(params.get("refreshInterval"), 0), NOTIFY_GAP);
        if (loggedIn) refresh(session);
    }

    /** Reports every device of the mesh refreshCount times; logging in does it too. */
    private void refresh(int s) {
        for (int i = 0; i < refreshCount; i++) {
            post(s, STEP + i * refreshInterval, new Runnable() {
                @Override
                public void run() {
                    for (Device d : devices) {
                        if (reachable(d)) dirty.add(d);
                    }
                    schedulePump();
                }
            });
        }
    }

    synchronized void connect(Object sender, final String mac) {
        this.sender = sender;
        int s = newSession(4);
        drop();
        final Device d = byMac(mac);
        DeviceInfo base = info(d, 0);
        if (d == null) base.macAddress = mac;
        for (int status = 0; status <= 2; status++) {
            DeviceInfo step = base.copyNew();
            step.status = status;
            postEvent(s, (status + 1) * STEP, new DeviceEvent(sender, EVENT + "EVENT_STATUS_CHANGED", step));
        }
        final DeviceInfo failed = base.copyNew();
        failed.status = 4;
        post(s, 4 * STEP, new Runnable() {
            @Override
            public void run() {
                // Logs in with the credentials of the last connection, when there was one.
                if (d != null && (meshName == null || (d.meshName.equals(meshName) && Objects.equals(d.password, password)))) {
                    meshName = d.meshName;
                    password = d.password;
                    connected(d);
                    emit(new DeviceEvent(MeshSimulator.this.sender, EVENT + "EVENT_STATUS_CHANGED", info(d, 60)));
                } else {
                    emit(new DeviceEvent(MeshSimulator.this.sender, EVENT + "EVENT_STATUS_CHANGED", failed));
                }
            }
        });
    }

    synchronized void startOta(Object sender, LeOtaParameters params) {
        this.sender = sender;
        int s = newSession(64);
        OtaDeviceInfo target = (OtaDeviceInfo) params.get("deviceInfo");
        final Device d = target == null ? null : byMac(target.macAddress);
        // No firmware image is written to the device: progress only steps 20, 40, 60, 80, 100 on a
        // timer, 200 ms apart, and the firmware array is checked only for being non-empty. The
        // vendor SDK transfers the image over Bluetooth.
        boolean ok = d != null && target.firmware != null && target.firmware.length > 0
                && d.meshName.equals(params.get("meshName")) && Objects.equals(d.password, params.get("password"));
        if (!ok) {
            OtaDeviceInfo failed = ota(d, 51, 0);
            if (d == null && target != null) failed.macAddress = target.macAddress;
            postEvent(s, STEP, new DeviceEvent(sender, EVENT + "EVENT_STATUS_CHANGED", failed));
            return;
        }
        for (int k = 1; k <= 5; k++) {
            postEvent(s, k * OTA_STEP, new DeviceEvent(sender, EVENT + "EVENT_STATUS_CHANGED", ota(d, 52, k * 20)));
        }
        post(s, 6 * OTA_STEP, new Runnable() {
            @Override
            public void run() {
                mode = 1;
                emit(new DeviceEvent(MeshSimulator.this.sender, EVENT + "EVENT_STATUS_CHANGED", ota(d, 50, 100)));
            }
        });
    }

    synchronized void startScan(Object sender, LeScanParameters params) {
        this.sender = sender;
        int s = newSession(2);
        long t = STEP;
        for (Device d : named((String) params.get("meshName"))) {
            postEvent(s, t, new LeScanEvent(sender, EVENT + "EVENT_LE_SCAN", info(d, scanStatus(d))));
            t += STEP;
        }
        postEvent(s, t, new LeScanEvent(sender, EVENT + "EVENT_LE_SCAN_COMPLETED", null));
    }

    /**
     * Moves the device (found by MAC, else by address in the old mesh) to the new name and
     * password: status 10, or 12 when it is not in the old mesh. The connection to it stays.
     */
    synchronized void updateMesh(Object sender, LeUpdateParameters params) {
        this.sender = sender;
        int s = newSession(16);
        final UpdataDeviceInfo target = (UpdataDeviceInfo) params.get("deviceInfo");
        final String oldName = (String) params.get("oldMeshName");
        final String oldPassword = (String) params.get("oldPassword");
        final String newName = (String) params.get("newMeshName");
        final String newPassword = (String) params.get("newPassword");
        post(s, 3 * STEP, new Runnable() {
            @Override
            public void run() {
                Device d = target == null ? null : byMac(target.macAddress);
                if (d == null && target != null) {
                    for (Device candidate : named(oldName)) {
                        if (candidate.meshAddress == target.meshAddress) d = candidate;
                    }
                }
                UpdataDeviceInfo result = new UpdataDeviceInfo();
                if (target != null) {
                    result.macAddress = target.macAddress;
                    result.meshAddress = target.meshAddress;
                }
                if (d != null && d.meshName.equals(oldName) && Objects.equals(d.password, oldPassword)
                        && newName != null && newPassword != null) {
                    d.meshName = newName;
                    d.password = newPassword;
                    meshName = newName;
                    password = newPassword;
                    loggedIn = true;
                    node = d;
                    changed(d);
                    result.status = 10;
                } else {
                    result.status = 12;
                }
                mode = 1;
                emit(new DeviceEvent(MeshSimulator.this.sender, EVENT + "EVENT_STATUS_CHANGED", result));
            }
        });
    }

    // ---- commands ---------------------------------------------------------------------------

    /** For tests: every command sent, in order, as "opcode address params" in hex (e.g. "D2 FFFF FE"). */
    final List<String> sent = java.util.Collections.synchronizedList(new ArrayList<String>());

    /** Commands go out one after another; each holds the queue for rspMax ms. */
    synchronized void send(Object sender, final byte opcode, final int address, byte[] params, int rspMax) {
        this.sender = sender;
        final byte[] p = params == null ? new byte[0] : params.clone();
        sent.add(String.format("%02X %04X ", opcode & 0xFF, address & 0xFFFF) + com.telink.util.Arrays.bytesToHexString(p, ""));
        long at = Math.max(SystemClock.uptimeMillis(), commandFreeAt);
        commandFreeAt = at + Math.max(rspMax, 0);
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                synchronized (MeshSimulator.this) {
                    execute(opcode & 0xFF, address, p);
                }
            }
        }, at);
    }

    /** Applies a command to the addressed devices of the connected mesh. */
    private void execute(int opcode, int address, byte[] p) {
        // No command goes over the air here: the addressed devices in memory are changed at once,
        // and none of them can miss a command, whereas the vendor SDK sends it over Bluetooth to
        // the real devices.
        if (!loggedIn) return;
        for (Device d : devices) {
            if (reachable(d) && (address == 0xFFFF || address == d.meshAddress || d.groups.contains(address))) {
                apply(d, opcode, address, p);
            }
        }
    }

    private void apply(Device d, int opcode, int address, byte[] p) {
        int first = p.length > 0 ? p[0] & 0xFF : -1;
        int second = p.length > 1 ? p[1] & 0xFF : -1;
        switch (opcode) {
            case 0xD0: // {1,0,0} on, {0,0,0} off, {2,1} reset, {3,a,b} flash
                if (first == 1) setOn(d, true);
                else if (first == 0) setOn(d, false);
                else if (first == 2) reset(d);
                break;
            case 0xD2: // {lum 0..100}; larger values are music and curtain motion
                if (first == 0) {
                    setOn(d, false);
                } else if (first > 0 && first <= 100) {
                    if (d.lum != first) changed(d);
                    d.lum = first;
                    setOn(d, true);
                }
                break;
            case 0xE2: // {05,temp} or {04,r,g,b}
                if (first == 5 && p.length >= 2) d.temperature = second;
                else if (first == 4 && p.length >= 4) d.color = rgb(p, 1);
                break;
            case 0xD7:
                configure(d, p);
                break;
            case 0xDD: // groups: their low bytes, 0xFF = none
                byte[] groups = filled(0xFF);
                int i = 0;
                for (int group : d.groups) {
                    if (i < groups.length) groups[i++] = (byte) group;
                }
                reply(d, "EVENT_GET_GROUP", 0xD4, groups);
                break;
            case 0xE0: // {new lo, new hi, mac5, mac4, mac3, mac2}, sent to the old address
                if (p.length >= 6 && address == d.meshAddress) {
                    byte[] mac = macBytes(d.mac);
                    if (p[2] == mac[5] && p[3] == mac[4] && p[4] == mac[3] && p[5] == mac[2]) {
                        d.meshAddress = (p[0] & 0xFF) | (p[1] & 0xFF) << 8;
                        changed(d);
                    }
                }
                break;
            case 0xE4: // {year lo, year hi, month, day, hour, minute, second}
                if (p.length >= 7) d.clockOffset = calendar(p).getTimeInMillis() - System.currentTimeMillis();
                break;
            case 0xE5:
                schedule(d, p);
                break;
            case 0xE6:
                alarmQuery(d, first, second);
                break;
            case 0xE8: {
                Calendar now = Calendar.getInstance();
                now.setTimeInMillis(System.currentTimeMillis() + d.clockOffset);
                byte[] time = filled(0);
                int year = now.get(Calendar.YEAR);
                time[0] = (byte) year;
                time[1] = (byte) (year >> 8);
                time[2] = (byte) (now.get(Calendar.MONTH) + 1);
                time[3] = (byte) now.get(Calendar.DAY_OF_MONTH);
                time[4] = (byte) now.get(Calendar.HOUR_OF_DAY);
                time[5] = (byte) now.get(Calendar.MINUTE);
                time[6] = (byte) now.get(Calendar.SECOND);
                reply(d, "EVENT_GET_TIME", 0xE9, time);
                break;
            }
            case 0xEA: // {7F,B7} MAC; {10,X[,index]} the settings register X
                if (first == 0x7F && second == 0xB7) {
                    byte[] mac = filled(0);
                    mac[0] = (byte) 0xB7;
                    mac[1] = (byte) 0xAA;
                    System.arraycopy(macBytes(d.mac), 0, mac, 2, 6);
                    reply(d, "EVENT_GET_EB", 0xEB, mac);
                } else if (first == 0x10 && second >= 0) {
                    int index = p.length > 2 ? p[2] & 0xFF : 0;
                    reply(d, "EVENT_GET_EB", 0xEB, register(d, second, index));
                }
                break;
            case 0xEC: // {control address lo, hi}; a combo switch takes {1 wall | 2 scene, 0} as its mode
                if (d.productUUID == 33 && (first == 1 || first == 2) && second == 0) d.switchMode = first;
                else if (p.length >= 2) d.ctrAddress = first | second << 8;
                break;
            case 0xEE: // {01,id,lum,r,g,b,temp} store scene, {00,id} delete it; acknowledged on EA
                if (first == 1 && p.length >= 7) {
                    d.scenes.put(second, Arrays.copyOfRange(p, 2, 7));
                    reply(d, "EVENT_GET_EA", 0xEA, bytes(0x00, 0x0A, second));
                } else if (first == 0 && p.length >= 2 && d.scenes.remove(second) != null) {
                    reply(d, "EVENT_GET_EA", 0xEA, bytes(0x00, 0x0B, second));
                }
                break;
            case 0xEF: { // {id} recall scene, {id,2} switch it off
                byte[] scene = d.scenes.get(first);
                if (scene == null) break;
                if (second == 2) {
                    setOn(d, false);
                    break;
                }
                d.color = rgb(scene, 1);
                d.temperature = scene[4] & 0xFF;
                if ((scene[0] & 0xFF) == 0) {
                    setOn(d, false);
                } else {
                    if (d.lum != (scene[0] & 0xFF)) changed(d);
                    d.lum = scene[0] & 0xFF;
                    setOn(d, true);
                }
                break;
            }
            case 0xC0: // {10} scene ids, {80,FF|FE} scene ids, {80,id} one scene
                if (first == 0x10) {
                    replyIds(d, "EVENT_GET_SCENE", 0xC1, d.scenes.keySet(), 0xFF);
                } else if (first == 0x80 && (second == 0xFF || second == 0xFE)) {
                    replyIds(d, "EVENT_GET_SCENE", 0xC1, d.scenes.keySet(), second);
                } else if (first == 0x80 && d.scenes.containsKey(second)) {
                    byte[] detail = filled(0);
                    detail[0] = (byte) second;
                    System.arraycopy(d.scenes.get(second), 0, detail, 1, 5);
                    reply(d, "EVENT_GET_SCENE", 0xC1, detail);
                }
                break;
            case 0xF1: // plug alarms: {02,index,flags,month,day,hour,minute,...} store, {01,index} delete
                if (first == 2 && p.length >= 7) {
                    byte[] alarm = new byte[7];
                    System.arraycopy(p, 2, alarm, 0, 5);
                    d.alarms.put(second, alarm);
                } else if (first == 1 && p.length >= 2) {
                    d.alarms.remove(second);
                }
                break;
        }
    }

    /** E5: {02,index,flags,month,day|weeks,hour,minute,0,scene} store, {03|04,index} on/off, {01,index} delete. */
    private void schedule(Device d, byte[] p) {
        if (p.length < 2) return;
        int command = p[0] & 0xFF;
        int index = p[1] & 0xFF;
        byte[] alarm = d.alarms.get(index);
        if (command == 2 && p.length >= 9) {
            d.alarms.put(index, Arrays.copyOfRange(p, 2, 9));
        } else if ((command == 3 || command == 4) && alarm != null) {
            alarm[0] = (byte) (command == 3 ? alarm[0] | 0x80 : alarm[0] & 0x7F);
        } else if (!(command == 1 && d.alarms.remove(index) != null)) {
            return;
        }
        reply(d, "EVENT_GET_EA", 0xEA, bytes(0x00, 0x0C, command, index));
    }

    /**
     * E6: {10} or {10,FF} list of schedule ids (marker 0); {80|30,FF|FE} list (marker FF|FE);
     * {10|80|30,index} one schedule as {A5,index,flags,month,day,hour,minute,0,scene}.
     */
    private void alarmQuery(Device d, int first, int second) {
        if (first != 0x10 && first != 0x80 && first != 0x30) return;
        if (second == -1 || (first == 0x10 && second == 0xFF)) {
            replyIds(d, "EVENT_GET_ALARM", 0xE7, d.alarms.keySet(), 0);
        } else if (second == 0xFF || second == 0xFE) {
            replyIds(d, "EVENT_GET_ALARM", 0xE7, d.alarms.keySet(), second);
        } else if (d.alarms.containsKey(second)) {
            byte[] detail = filled(0);
            detail[0] = (byte) 0xA5;
            detail[1] = (byte) second;
            System.arraycopy(d.alarms.get(second), 0, detail, 2, 7);
            reply(d, "EVENT_GET_ALARM", 0xE7, detail);
        }
    }

    /**
     * D7 settings: {01|00,group lo,group hi} add to / remove from a group; A1, B1, A7 switch a
     * sensor or controller on, A0, B0, A8 off; the others are kept as the register their EA read
     * ({10,X}) returns.
     */
    private void configure(Device d, byte[] p) {
        if (p.length == 0) return;
        int selector = p[0] & 0xFF;
        byte[] r;
        switch (selector) {
            case 0x00:
            case 0x01:
                if (p.length >= 3) {
                    int group = (p[1] & 0xFF) | (p[2] & 0xFF) << 8;
                    if (selector == 1) d.groups.add(group);
                    else d.groups.remove(group);
                }
                break;
            case 0xA0:
            case 0xA8:
            case 0xB0:
                setOn(d, false);
                break;
            case 0xA1:
            case 0xB1:
                setOn(d, true);
                break;
            case 0xA7: // {A7,mode}
                setOn(d, true);
                reg(d, 0xA7)[1] = p.length > 1 ? p[1] : 0;
                break;
            case 0xA3: // switch pairing {A3,0 stop|1 pair|2 unpair one|3 unpair all} -> read {A3,done,10,0,switches or EE: none}
                r = reg(d, 0xA3);
                int pairs = r[4] == (byte) 0xEE ? 0 : r[4] & 0xFF;
                int op = p.length > 1 ? p[1] : 0;
                r[1] = (byte) (op == 0 ? 0 : 1);
                r[2] = 0x10;
                if (op == 1) r[4] = (byte) (pairs + 1);
                else if (op == 2 || op == 3) r[4] = (byte) (pairs == 0 ? 0xEE : op == 2 ? pairs - 1 : 0);
                break;
            case 0xA4: // {A4,time hi,time lo,on,off[,lux hi,lux lo[,flag]]} -> read {A4,on,time,ctr,off,lux,flag}
                r = reg(d, 0xA4);
                copy(p, 1, r, 2, 2);
                copy(p, 3, r, 1, 1);
                copy(p, 4, r, 6, 1);
                copy(p, 5, r, 7, 2);
                copy(p, 7, r, 9, 1);
                break;
            case 0xA6: // HCL slot {A6,number 1..24,index,enable,time,lum,temp,count} -> read {10,A6,number}
                if (p.length >= 7) {
                    r = filled(0);
                    r[0] = (byte) 0xA6;
                    copy(p, 2, r, 1, 5);
                    d.regs.put(0xA600 | (p[1] & 0xFF), r);
                }
                break;
            case 0xA9: // {A9,mode,speed,colours...} -> read B6 {B6,mode<<4|speed,colours...}
                r = reg(d, 0xB6);
                r[1] = (byte) ((p.length > 1 ? (p[1] & 0x0F) << 4 : 0) | (p.length > 2 ? p[2] & 0x0F : 0));
                copy(p, 3, r, 2, 7);
                break;
            case 0xAB: // {AB,value,...}: dimmer minimum (read BC); {AB,1,1|2} relay mode of 83
                reg(d, 0xBC)[1] = p.length > 1 ? p[1] : 0;
                if (d.productUUID == 83 && p.length > 2 && p[1] == 1 && (p[2] == 1 || p[2] == 2)) {
                    if (d.relayMode != p[2]) changed(d);
                    d.relayMode = p[2];
                }
                break;
            case 0xB4: // {B4,lux hi,lux lo,low lux hi,low lux lo,delay} -> read {B4,lux,low lux,control,delay}
                r = reg(d, 0xB4);
                copy(p, 1, r, 1, 4);
                copy(p, 5, r, 7, 1);
                break;
            default:
                r = reg(d, selector);
                copy(p, 1, r, 1, 9);
                break;
        }
    }

    /** The EB reply to {10,X[,number]}: the register with the control address (and a combo switch's mode) filled in. */
    private byte[] register(Device d, int selector, int index) {
        byte[] r = d.regs.get(selector == 0xA6 ? 0xA600 | index : selector);
        r = r == null ? filled(0) : r.clone();
        r[0] = (byte) selector;
        switch (selector) {
            case 0xA5:
            case 0xA6:
            case 0xB5:
                r[6] = (byte) (d.ctrAddress >> 8);
                r[7] = (byte) d.ctrAddress;
                if (selector == 0xA6) r[1] = (byte) (index - 1);
                if (selector == 0xA5 && d.productUUID == 31) r[1] = (byte) 0xA5; // wall switch: {A5,A5,..,group}
                if (selector == 0xA5 && d.switchMode != 0) r[8] = (byte) d.switchMode; // combo switch: mode
                break;
            case 0xA4: {
                // A PIR gen2 (54) with no room set controls all of them, and says so: FFFF.
                int ctr = d.productUUID == 54 && d.ctrAddress == 0 ? 0xFFFF : d.ctrAddress;
                r[4] = (byte) (ctr >> 8);
                r[5] = (byte) ctr;
                // Its lux field is the light it measures: 150 lux.
                if (d.productUUID == 54) {
                    r[7] = 0;
                    r[8] = (byte) 150;
                }
                break;
            }
            case 0xB4:
                r[5] = (byte) (d.ctrAddress >> 8);
                r[6] = (byte) d.ctrAddress;
                break;
            case 0xB6:
                r[9] = (byte) (d.ctrAddress == 0xFFFF || d.ctrAddress == 0 ? 0xFF : d.ctrAddress);
                break;
        }
        return r;
    }

    private byte[] reg(Device d, int selector) {
        byte[] r = d.regs.get(selector);
        if (r == null) {
            r = filled(0);
            r[0] = (byte) selector;
            d.regs.put(selector, r);
        }
        return r;
    }

    /** Settings reset: groups, scenes, schedules and registers cleared, full brightness. */
    private void reset(Device d) {
        d.groups.clear();
        d.scenes.clear();
        d.alarms.clear();
        d.regs.clear();
        d.ctrAddress = 0;
        d.lum = 100;
        d.on = true;
        changed(d);
    }

    // ---- state and notifications ------------------------------------------------------------

    private void setOn(Device d, boolean on) {
        if (d.on != on) {
            d.on = on;
            changed(d);
        }
    }

    private void changed(Device d) {
        dirty.add(d);
        schedulePump();
    }

    private void schedulePump() {
        if (dirty.isEmpty()) return;
        long due = Long.MAX_VALUE;
        for (Device d : dirty) due = Math.min(due, d.lastNotify + NOTIFY_GAP);
        handler.removeCallbacks(pump);
        handler.postAtTime(pump, Math.max(due, SystemClock.uptimeMillis()));
    }

    /** One EVENT_ONLINE_STATUS with every changed device whose last report is old enough. */
    private synchronized void pump() {
        long now = SystemClock.uptimeMillis();
        ByteArrayOutputStream entries = new ByteArrayOutputStream();
        for (Iterator<Device> it = dirty.iterator(); it.hasNext(); ) {
            Device d = it.next();
            if (now - d.lastNotify < NOTIFY_GAP) continue;
            it.remove();
            if (!loggedIn || !notify || !reachable(d)) continue;
            d.lastNotify = now;
            ConnectionStatus g = onlineStatus(d);
            int c;
            int factory = 0;
            if (isLight(d.productUUID) || isSwitchable(d.productUUID)) {
                c = d.on ? (isLight(d.productUUID) ? d.lum : 100) : 0;
                if (d.productUUID == 83) factory = d.relayMode;
            } else if (d.productUUID == 63) {
                c = factory = d.on ? 0xFF : 0;
            } else {
                c = d.on ? 0x0A : 0x0B;
            }
            entries.write(d.meshAddress);
            entries.write(d.meshAddress >> 8);
            entries.write(g.getValue());
            entries.write(c);
            entries.write(factory);
            entries.write(d.productUUID);
            entries.write(d.rssi);
            entries.write(g.getValue());
            // A photocell + PIR (44) or PIR gen2 (54) then tells the light it measures, 150 lux, in
            // an entry of its own: the lux's high byte in place of the brightness, its low byte as
            // the factory byte.
            if (d.productUUID == 44 || d.productUUID == 54) {
                entries.write(d.meshAddress);
                entries.write(d.meshAddress >> 8);
                entries.write(g.getValue());
                entries.write(0);
                entries.write(150);
                entries.write(d.productUUID);
                entries.write(d.rssi);
                entries.write(g.getValue());
            }
        }
        if (entries.size() > 0) {
            NotificationInfo info = new NotificationInfo();
            info.opcode = 0xDC;
            info.src = info.v = node.meshAddress;
            info.params = info.w = entries.toByteArray();
            emit(new NotificationEvent(sender, EVENT + "EVENT_ONLINE_STATUS", info));
        }
        schedulePump();
    }

    private void connected(Device d) {
        loggedIn = true;
        node = d;
        emit(new DeviceEvent(sender, EVENT + "EVENT_STATUS_CHANGED", info(d, 3)));
        emit(new DeviceEvent(sender, EVENT + "EVENT_CURRENT_CONNECT_CHANGED", info(d, 3)));
    }

    /** Ends the connection without an event. */
    private void drop() {
        loggedIn = false;
        node = null;
        dirty.clear();
        handler.removeCallbacks(pump);
    }

    private int newSession(int mode) {
        this.mode = mode;
        return ++session;
    }

    private boolean reachable(Device d) {
        return loggedIn && d.meshName.equals(meshName) && Objects.equals(d.password, password);
    }

    private List<Device> named(String name) {
        List<Device> found = new ArrayList<>();
        for (Device d : devices) {
            if (d.meshName.equals(name)) found.add(d);
        }
        // strongest first
        java.util.Collections.sort(found, new java.util.Comparator<Device>() {
            @Override
            public int compare(Device a, Device b) {
                return b.rssi - a.rssi;
            }
        });
        return found;
    }

    private Device byMac(String mac) {
        for (Device d : devices) {
            if (d.mac.equalsIgnoreCase(mac)) return d;
        }
        return null;
    }

    private static boolean isLight(int uuid) {
        return (uuid >= 1 && uuid <= 24) || (uuid >= 65 && uuid <= 83) || (uuid >= 97 && uuid <= 108);
    }

    /** Plug, curtain and scene socket: on/off like a light. */
    private static boolean isSwitchable(int uuid) {
        return uuid == 41 || uuid == 48 || uuid == 201;
    }

    /** Lights and switchables report ON or OFF; sensors and controllers are ON while reachable. */
    private static ConnectionStatus onlineStatus(Device d) {
        return d.on || !(isLight(d.productUUID) || isSwitchable(d.productUUID)) ? ConnectionStatus.ON : ConnectionStatus.OFF;
    }

    private static int scanStatus(Device d) {
        return onlineStatus(d).getValue();
    }

    private static DeviceInfo info(Device d, int status) {
        DeviceInfo info = new DeviceInfo();
        info.status = status;
        if (d == null) return info;
        info.macAddress = d.mac;
        info.meshName = d.meshName;
        info.meshAddress = d.meshAddress;
        info.productUUID = d.productUUID;
        info.firmwareRevision = d.firmware;
        info.rssi = d.rssi;
        info.manufacturerId = 0x0211;
        info.productId = d.productUUID;
        info.moduleType = d.moduleType;
        info.moduleVersion = d.firmware;
        return info;
    }

    private static OtaDeviceInfo ota(Device d, int status, int progress) {
        OtaDeviceInfo info = new OtaDeviceInfo();
        info.status = status;
        info.progress = progress;
        if (d != null) {
            info.macAddress = d.mac;
            info.meshName = d.meshName;
            info.meshAddress = d.meshAddress;
            info.productUUID = d.productUUID;
            info.firmwareRevision = d.firmware;
            info.moduleType = d.moduleType;
            info.moduleVersion = d.firmware;
        }
        return info;
    }

    // ---- events ------------------------------------------------------------------------------

    private void reply(Device d, String type, int opcode, byte[] payload) {
        NotificationInfo info = new NotificationInfo();
        info.opcode = opcode;
        info.src = info.v = d.meshAddress;
        info.params = info.w = payload;
        emit(new NotificationEvent(sender, EVENT + type, info));
    }

    /** Ids in bytes 0..8 (9 a packet, 0 ends the list), the marker in byte 9. */
    private void replyIds(Device d, String type, int opcode, Collection<Integer> ids, int marker) {
        List<Integer> list = new ArrayList<>(ids);
        int i = 0;
        do {
            byte[] payload = filled(0);
            for (int k = 0; k < 9 && i < list.size(); k++) payload[k] = (byte) (int) list.get(i++);
            payload[9] = (byte) marker;
            reply(d, type, opcode, payload);
        } while (i < list.size());
    }

    private void emit(final Event<String> event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (app != null) app.dispatchEvent(event);
            }
        });
    }

    private void postEvent(int s, long delay, final Event<String> event) {
        post(s, delay, new Runnable() {
            @Override
            public void run() {
                emit(event);
            }
        });
    }

    /** Runs a step of operation s after delay ms, unless a newer operation started meanwhile. */
    private void post(final int s, long delay, final Runnable step) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (MeshSimulator.this) {
                    if (s == session) step.run();
                }
            }
        }, delay);
    }

    // ---- bytes -------------------------------------------------------------------------------

    private static byte[] filled(int value) {
        byte[] b = new byte[10];
        Arrays.fill(b, (byte) value);
        return b;
    }

    private static byte[] bytes(int... values) {
        byte[] b = filled(0);
        for (int i = 0; i < values.length; i++) b[i] = (byte) values[i];
        return b;
    }

    private static void copy(byte[] from, int fromIndex, byte[] to, int toIndex, int length) {
        for (int i = 0; i < length && fromIndex + i < from.length && toIndex + i < to.length; i++) {
            to[toIndex + i] = from[fromIndex + i];
        }
    }

    private static int rgb(byte[] b, int at) {
        return (b[at] & 0xFF) << 16 | (b[at + 1] & 0xFF) << 8 | (b[at + 2] & 0xFF);
    }

    private static Calendar calendar(byte[] p) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set((p[0] & 0xFF) | (p[1] & 0xFF) << 8, (p[2] & 0xFF) - 1, p[3] & 0xFF, p[4] & 0xFF, p[5] & 0xFF, p[6] & 0xFF);
        return c;
    }

    /** "A4:C1:38:00:00:01" to its six bytes in string order. */
    private static byte[] macBytes(String mac) {
        String hex = mac.replace(":", "").replace("-", "");
        byte[] b = new byte[6];
        for (int i = 0; i < 6 && i * 2 + 2 <= hex.length(); i++) {
            b[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return b;
    }

    private static int intOf(Object value, int fallback) {
        return value instanceof Integer ? (Integer) value : fallback;
    }

    // ---- settings file ------------------------------------------------------------------------

    /**
     * devices = ids in order; device.&lt;id&gt;.&lt;key&gt; for mac, meshName, password, meshAddress,
     * productUUID, firmware, moduleType (8266, 8269, 8250), rssi, on, brightness, temperature,
     * color (0xRRGGBB), relayMode (83 only: 1 relay, 2 light), groups (addresses, comma separated).
     */
    private static List<Device> load() {
        // Devices come from this properties file, not from a Bluetooth LE scan as in the vendor
        // SDK, so only the devices listed here ever appear, and a file that cannot be read gives
        // an empty mesh with just a logged warning.
        String path = System.getProperty("telink.standin.devices", "stubs/mesh-devices.properties");
        Properties props = new Properties();
        try (Reader reader = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
            props.load(reader);
        } catch (Exception e) {
            Log.w(TAG, "no simulated mesh devices: cannot read " + path, e);
        }
        List<Device> list = new ArrayList<>();
        for (String id : props.getProperty("devices", "").split(",")) {
            id = id.trim();
            if (id.isEmpty()) continue;
            String k = "device." + id + ".";
            Device d = new Device();
            d.mac = props.getProperty(k + "mac", "").trim().toUpperCase();
            d.meshName = props.getProperty(k + "meshName", "").trim();
            d.password = props.getProperty(k + "password", "").trim();
            d.meshAddress = number(props, k + "meshAddress", 0);
            d.productUUID = number(props, k + "productUUID", 1);
            d.firmware = props.getProperty(k + "firmware", "").trim();
            String module = props.getProperty(k + "moduleType", "").trim();
            d.moduleType = module.equals("8266") ? ModuleType.MODULE_8266 : module.equals("8269") ? ModuleType.MODULE_8269
                    : module.equals("8250") ? ModuleType.MODULE_8250 : ModuleType.MODULE_NULL;
            d.rssi = number(props, k + "rssi", -60);
            d.on = Boolean.parseBoolean(props.getProperty(k + "on", "true").trim());
            d.lum = number(props, k + "brightness", 100);
            d.temperature = number(props, k + "temperature", 50);
            d.color = number(props, k + "color", 0xFFFFFF);
            d.relayMode = number(props, k + "relayMode", 1);
            for (String group : props.getProperty(k + "groups", "").split(",")) {
                if (!group.trim().isEmpty()) d.groups.add(Integer.decode(group.trim()));
            }
            // Meters (detector 40, 59) measure 60 W at 230 V and 0.26 A: read B9 {B9,W,V,A,A/100}.
            if (d.productUUID == 40 || d.productUUID == 59) d.regs.put(0xB9, bytes(0xB9, 0, 60, 0, 230, 0, 26));
            list.add(d);
        }
        return list;
    }

    private static int number(Properties props, String key, int fallback) {
        String value = props.getProperty(key);
        return value == null || value.trim().isEmpty() ? fallback : Integer.decode(value.trim());
    }

    /** For tests (package access): the device at the address, or null. */
    synchronized Device device(int meshAddress) {
        for (Device d : devices) {
            if (d.meshAddress == meshAddress) return d;
        }
        return null;
    }

    static final class Device {
        String mac;
        String meshName;
        String password;
        int meshAddress;
        int productUUID;
        String firmware;
        ModuleType moduleType;
        int rssi;
        boolean on;
        int lum;
        int temperature;
        int color;
        int relayMode;
        int ctrAddress;
        /** Combo switch mode set by EC {1|2,0}: 1 wall, 2 scene; 0 none yet. */
        int switchMode;
        long clockOffset;
        long lastNotify = Long.MIN_VALUE / 2;
        final Set<Integer> groups = new TreeSet<>();
        /** id -> {lum, r, g, b, temp} */
        final Map<Integer, byte[]> scenes = new TreeMap<>();
        /** index -> {flags, month, day or weeks, hour, minute, 0, scene} */
        final Map<Integer, byte[]> alarms = new TreeMap<>();
        /** EA read registers by selector (A6 by 0xA600 | index) */
        final Map<Integer, byte[]> regs = new HashMap<>();
    }
}
