// Stand-in for the Firebase Realtime Database client (not served): one in-memory tree for the process; writes are stored and value listeners get real snapshots on the main looper. No server is reached.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    private final Object lock = new Object();
    private Map<String, Object> root = new TreeMap<>(Values.KEY_ORDER);
    private final List<Registration> registrations = new ArrayList<>();

    private FirebaseDatabase() {
    }

    /**
     * Needs no FirebaseApp; the Firebase client throws when the default app has not been
     * initialized.
     */
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, Values.normalizePath(path));
    }

    /** The tree lives in memory for the whole process either way, so there is nothing to switch. */
    public void setPersistenceEnabled(boolean enabled) {
    }

    Object read(String path) {
        synchronized (lock) {
            return Values.copy(Values.get(root, path));
        }
    }

    /** Puts the value (already normalized, null to remove) at the path and tells the listeners whose data changed. */
    void write(String path, Object value) {
        synchronized (lock) {
            root = Values.put(root, path, value);
            notifyChanged(path);
        }
    }

    void update(String path, Map<String, Object> children) {
        synchronized (lock) {
            for (Map.Entry<String, Object> e : children.entrySet()) {
                String childPath = Values.join(path, Values.normalizePath(e.getKey()));
                root = Values.put(root, childPath, Values.normalize(e.getValue()));
            }
            notifyChanged(path);
        }
    }

    void addListener(DatabaseReference ref, ValueEventListener listener, boolean once) {
        synchronized (lock) {
            Object value = Values.copy(Values.get(root, ref.path));
            Registration r = new Registration(ref, listener, once, value);
            if (!once) registrations.add(r);
            deliver(r, value);
        }
    }

    void removeListener(ValueEventListener listener) {
        synchronized (lock) {
            registrations.removeIf(r -> r.listener == listener);
        }
    }

    private void notifyChanged(String path) {
        for (Registration r : new ArrayList<>(registrations)) {
            // Unlike the Firebase client, removing a listener on one reference drops its
            // registrations on every path, because removeListener matches only the listener
            // object.
            if (!Values.related(r.ref.path, path)) continue;
            Object value = Values.copy(Values.get(root, r.ref.path));
            if (Objects.equals(value, r.lastValue)) continue;
            r.lastValue = value;
            deliver(r, value);
        }
    }

    private void deliver(Registration r, Object value) {
        DataSnapshot snapshot = new DataSnapshot(r.ref, value);
        new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (lock) {
                if (!r.once && !registrations.contains(r)) return;
            }
            r.listener.onDataChange(snapshot);
        });
    }

    private static final class Registration {
        final DatabaseReference ref;
        final ValueEventListener listener;
        final boolean once;
        Object lastValue;

        Registration(DatabaseReference ref, ValueEventListener listener, boolean once, Object lastValue) {
            this.ref = ref;
            this.listener = listener;
            this.once = once;
            this.lastValue = lastValue;
        }
    }
}
