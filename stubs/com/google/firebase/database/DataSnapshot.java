// Stand-in for the Firebase Realtime Database client (not served): the data at one path of the in-memory tree when it was read.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final DatabaseReference ref;
    private final Object value;

    DataSnapshot(DatabaseReference ref, Object value) {
        this.ref = ref;
        this.value = value;
    }

    public String getKey() {
        return ref.getKey();
    }

    public DatabaseReference getRef() {
        return ref;
    }

    public boolean exists() {
        return value != null;
    }

    public DataSnapshot child(String path) {
        String relative = Values.normalizePath(path);
        Object childValue = value instanceof Map ? Values.get(castMap(value), relative) : null;
        return new DataSnapshot(ref.child(relative), childValue);
    }

    /**
     * Children come in the stored map's own entry order, as this stub does no sorting; Firebase
     * gives them in the snapshot's query order, by key by default.
     */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<String, Object> e : castMap(value).entrySet()) {
                children.add(new DataSnapshot(ref.child(e.getKey()), e.getValue()));
            }
        }
        return children;
    }

    public Object getValue() {
        return Values.plain(value);
    }

    public <T> T getValue(Class<T> valueType) {
        return Values.convert(value, valueType);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> castMap(Object value) {
        return (Map<String, Object>) value;
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + getKey() + ", value = " + getValue() + " }";
    }
}
