// Stand-in for the vendor Bluetooth-mesh SDK (com.telink.*), which is not in the tree and no registry serves:
// the application base class. It starts the LightService and carries the SDK's event bus: the
// service's events (type strings "com.telink.bluetooth.light.EVENT_...") reach the listeners added
// here, on the main thread.
package com.telink;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.telink.bluetooth.event.DeviceEvent;
import com.telink.bluetooth.light.LightService;
import com.telink.bluetooth.light.deviceInfos.DeviceInfo;
import com.telink.util.eventbus.Event;
import com.telink.util.eventbus.EventListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TelinkApplication extends Application {

    private static TelinkApplication instance;

    /** Login failures since the app last reset it; the service adds one per refused password. */
    public static int E;

    private final Map<String, List<EventListener<String>>> listeners = new LinkedHashMap<>();

    private DeviceInfo connectDevice;

    private Class<? extends LightService> serviceClass;

    public static TelinkApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /** Nothing to prepare for the simulated mesh; subclasses start their LightService here. */
    public void doInit() {
    }

    public void doInit(Context context) {
        doInit();
    }

    /** Stops the service and drops every listener; the device connected last is forgotten. */
    public void doDestroy() {
        if (serviceClass != null) {
            stopService(new Intent(this, serviceClass));
            serviceClass = null;
        }
        synchronized (listeners) {
            listeners.clear();
        }
        connectDevice = null;
    }

    public void startLightService(Class<? extends LightService> clazz) {
        serviceClass = clazz;
        startService(new Intent(this, clazz));
    }

    /** Adding the same listener twice for one type has no further effect. */
    public void addEventListener(String type, EventListener<String> listener) {
        synchronized (listeners) {
            List<EventListener<String>> list = listeners.get(type);
            if (list == null) {
                list = new ArrayList<>();
                listeners.put(type, list);
            }
            if (!list.contains(listener)) list.add(listener);
        }
    }

    /** Removes the listener from every type. */
    public void removeEventListener(EventListener<String> listener) {
        synchronized (listeners) {
            for (List<EventListener<String>> list : listeners.values()) {
                list.remove(listener);
            }
        }
    }

    public DeviceInfo getConnectDevice() {
        return connectDevice;
    }

    /**
     * Hands an event to the listeners of its type, in the order they were added. The service
     * calls this on the main thread.
     */
    public void dispatchEvent(Event<String> event) {
        if ("com.telink.bluetooth.light.EVENT_CURRENT_CONNECT_CHANGED".equals(event.getType())) {
            connectDevice = ((DeviceEvent) event).getArgs();
        }
        List<EventListener<String>> list;
        synchronized (listeners) {
            List<EventListener<String>> registered = listeners.get(event.getType());
            if (registered == null) return;
            list = new ArrayList<>(registered);
        }
        for (EventListener<String> listener : list) {
            // One removed by an earlier listener of this event is skipped.
            synchronized (listeners) {
                List<EventListener<String>> registered = listeners.get(event.getType());
                if (registered == null || !registered.contains(listener)) continue;
            }
            listener.performed(event);
        }
    }
}
