// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database, not served by any
// registry): one in-memory tree per process, nothing leaves the device. setValue stores plain
// values and maps (maps become child nodes, null removes a node), and the listeners of the
// affected locations are called afterwards on the main thread, as Firebase does, only when the
// data they watch really changed.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    private final List<Registration> registrations = new ArrayList<>();
    /**
     * The whole tree: null, a leaf (String, Long, Double, Boolean) or a Map of child name to node.
     */
    private Object root;

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        // Works without setup here; Firebase's getInstance throws IllegalStateException when no
        // default FirebaseApp has been initialized.
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /**
     * path may hold several levels separated by "/".
     */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, append(new ArrayList<String>(), path));
    }

    static List<String> append(List<String> base, String path) {
        List<String> result = new ArrayList<>(base);
        // No check of the characters Firebase forbids in keys ('.', '#', '$', '[', ']'); the real
        // getReference and child throw a DatabaseException for them.
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                result.add(part);
            }
        }
        return result;
    }

    void setValue(List<String> path, Object value) {
        List<Runnable> events = new ArrayList<>();
        synchronized (this) {
            Object stored = normalize(value);
            List<Registration> affected = new ArrayList<>();
            List<Object> before = new ArrayList<>();
            for (Registration r : registrations) {
                if (isPrefix(r.path, path) || isPrefix(path, r.path)) {
                    affected.add(r);
                    before.add(copy(get(r.path)));
                }
            }
            root = write(root, path, 0, stored);
            for (int i = 0; i < affected.size(); i++) {
                affected.get(i).changed(before.get(i), copy(get(affected.get(i).path)), events);
            }
        }
        post(events);
    }

    synchronized void addValueListener(List<String> path, ValueEventListener listener, boolean once) {
        List<Runnable> events = new ArrayList<>();
        Registration r = new Registration(path, null, listener, null);
        r.initial(copy(get(path)), events);
        if (!once) {
            registrations.add(r);
        }
        post(events);
    }

    synchronized void addChildListener(List<String> path, String orderKey, ChildEventListener listener) {
        List<Runnable> events = new ArrayList<>();
        Registration r = new Registration(path, orderKey, null, listener);
        r.initial(copy(get(path)), events);
        registrations.add(r);
        post(events);
    }

    synchronized void removeListener(Object listener) {
        registrations.removeIf(r -> r.valueListener == listener || r.childListener == listener);
    }

    private static void post(List<Runnable> events) {
        Handler handler = new Handler(Looper.getMainLooper());
        for (Runnable event : events) {
            handler.post(event);
        }
    }

    private Object get(List<String> path) {
        Object node = root;
        for (String part : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(part);
        }
        return node;
    }

    /**
     * Returns the new node for path[i..]; maps left empty are dropped, as Firebase drops them.
     */
    @SuppressWarnings("unchecked")
    private static Object write(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) {
            return value;
        }
        Map<String, Object> map = node instanceof Map ? (Map<String, Object>) node : new LinkedHashMap<String, Object>();
        Object child = write(map.get(path.get(i)), path, i + 1, value);
        if (child == null) {
            map.remove(path.get(i));
        } else {
            map.put(path.get(i), child);
        }
        return map.isEmpty() ? null : map;
    }

    private static boolean isPrefix(List<String> prefix, List<String> path) {
        return prefix.size() <= path.size() && path.subList(0, prefix.size()).equals(prefix);
    }

    /**
     * Maps become LinkedHashMaps with String keys, lists become maps keyed "0", "1", ..., whole
     * numbers become Long and other numbers Double; empty maps become null.
     */
    private static Object normalize(Object value) {
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                Object child = normalize(e.getValue());
                if (child != null) {
                    map.put(String.valueOf(e.getKey()), child);
                }
            }
            return map.isEmpty() ? null : map;
        }
        if (value instanceof List) {
            Map<String, Object> map = new LinkedHashMap<>();
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                Object child = normalize(list.get(i));
                if (child != null) {
                    map.put(String.valueOf(i), child);
                }
            }
            return map.isEmpty() ? null : map;
        }
        if (value instanceof Byte || value instanceof Short || value instanceof Integer || value instanceof Long) {
            return ((Number) value).longValue();
        }
        if (value instanceof Number) {
            // A whole Double such as 2.0 stays a Double here, whereas Firebase gives it back as
            // the Long 2.
            return ((Number) value).doubleValue();
        }
        // Any other object, such as a bean, is stored as it is; Firebase would store its public
        // fields and getters as child nodes.
        return value;
    }

    private static Object copy(Object node) {
        if (node instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
                map.put(String.valueOf(e.getKey()), copy(e.getValue()));
            }
            return map;
        }
        return node;
    }

    private static Map<?, ?> children(Object node) {
        return node instanceof Map ? (Map<?, ?>) node : Collections.emptyMap();
    }

    /**
     * Firebase's order of values: null, false, true, numbers, strings, then objects.
     */
    private static int rank(Object v) {
        if (v == null) {
            return 0;
        }
        if (v instanceof Boolean) {
            return (Boolean) v ? 2 : 1;
        }
        if (v instanceof Number) {
            return 3;
        }
        if (v instanceof String) {
            return 4;
        }
        return 5;
    }

    private static int compareValues(Object a, Object b) {
        int ra = rank(a);
        int rb = rank(b);
        if (ra != rb) {
            return ra < rb ? -1 : 1;
        }
        if (ra == 3) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (ra == 4) {
            return ((String) a).compareTo((String) b);
        }
        return 0;
    }

    private static final class Registration {
        final List<String> path;
        final String orderKey;
        final ValueEventListener valueListener;
        final ChildEventListener childListener;

        Registration(List<String> path, String orderKey, ValueEventListener valueListener,
                     ChildEventListener childListener) {
            this.path = path;
            this.orderKey = orderKey;
            this.valueListener = valueListener;
            this.childListener = childListener;
        }

        String key() {
            return path.isEmpty() ? null : path.get(path.size() - 1);
        }

        /**
         * Child names in query order: by the orderKey child's value when one is set, then by name.
         */
        List<String> ordered(final Map<?, ?> children) {
            List<String> names = new ArrayList<>();
            for (Object name : children.keySet()) {
                names.add(String.valueOf(name));
            }
            Collections.sort(names, new Comparator<String>() {
                @Override
                public int compare(String a, String b) {
                    if (orderKey != null) {
                        // orderKey is looked up one level down only, so a path such as "a/b" finds
                        // nothing and every child ranks as null, unlike Firebase, which follows
                        // nested paths.
                        int c = compareValues(children(children.get(a)).get(orderKey),
                                children(children.get(b)).get(orderKey));
                        if (c != 0) {
                            return c;
                        }
                    }
                    // Names tie-break as plain strings, so "10" sorts before "2"; Firebase puts
                    // keys that parse as 32-bit integers first, in numeric order.
                    return a.compareTo(b);
                }
            });
            return names;
        }

        void initial(Object now, List<Runnable> events) {
            if (valueListener != null) {
                final DataSnapshot snapshot = new DataSnapshot(key(), now);
                events.add(new Runnable() {
                    @Override
                    public void run() {
                        valueListener.onDataChange(snapshot);
                    }
                });
            } else {
                changed(null, now, events);
            }
        }

        void changed(Object before, Object after, List<Runnable> events) {
            if (Objects.equals(before, after)) {
                return;
            }
            if (valueListener != null) {
                final DataSnapshot snapshot = new DataSnapshot(key(), after);
                events.add(new Runnable() {
                    @Override
                    public void run() {
                        valueListener.onDataChange(snapshot);
                    }
                });
                return;
            }
            Map<?, ?> old = children(before);
            Map<?, ?> now = children(after);
            for (Object name : old.keySet()) {
                if (!now.containsKey(name)) {
                    final DataSnapshot snapshot = new DataSnapshot(String.valueOf(name), old.get(name));
                    events.add(new Runnable() {
                        @Override
                        public void run() {
                            childListener.onChildRemoved(snapshot);
                        }
                    });
                }
            }
            String previous = null;
            for (String name : ordered(now)) {
                final DataSnapshot snapshot = new DataSnapshot(name, now.get(name));
                final String previousName = previous;
                if (!old.containsKey(name)) {
                    events.add(new Runnable() {
                        @Override
                        public void run() {
                            childListener.onChildAdded(snapshot, previousName);
                        }
                    });
                } else if (!Objects.equals(old.get(name), now.get(name))) {
                    events.add(new Runnable() {
                        @Override
                        public void run() {
                            childListener.onChildChanged(snapshot, previousName);
                        }
                    });
                }
                previous = name;
            }
        }
    }
}
