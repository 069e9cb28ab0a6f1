// Stand-in for the Firebase Realtime Database client (not served): a path in the in-memory tree; writes finish at once and their tasks succeed.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.Map;

public class DatabaseReference {
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static long lastPushTime;
    private static int pushSequence;

    private final FirebaseDatabase database;
    final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public String getKey() {
        if (path.isEmpty()) return null;
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public DatabaseReference child(String pathString) {
        // No key characters are checked here, unlike the Firebase client, which throws
        // DatabaseException for paths holding '.', '#', '$', '[' or ']'.
        return new DatabaseReference(database, Values.join(path, Values.normalizePath(pathString)));
    }

    /** A child under a new key that sorts after every key pushed before it: the time in ms, a sequence number and random characters. */
    public DatabaseReference push() {
        long now = System.currentTimeMillis();
        int sequence;
        synchronized (DatabaseReference.class) {
            if (now <= lastPushTime) {
                now = lastPushTime;
                pushSequence++;
            } else {
                lastPushTime = now;
                pushSequence = 0;
            }
            sequence = pushSequence;
        }
        char[] key = new char[20];
        for (int i = 7; i >= 0; i--, now >>>= 6) key[i] = PUSH_CHARS.charAt((int) (now & 63));
        // Unlike the Firebase client, which keeps 12 random characters and increments them when
        // pushes share a millisecond, this stub writes a counter into four characters and draws
        // only eight at random.
        for (int i = 11; i >= 8; i--, sequence >>>= 6) key[i] = PUSH_CHARS.charAt(sequence & 63);
        for (int i = 12; i < 20; i++) key[i] = PUSH_CHARS.charAt(RANDOM.nextInt(64));
        return child(new String(key));
    }

    public Task<Void> setValue(Object value) {
        database.write(path, Values.normalize(value));
        return Tasks.forResult(null);
    }

    public Task<Void> updateChildren(Map<String, Object> update) {
        database.update(path, update);
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        database.write(path, null);
        return Tasks.forResult(null);
    }

    /** Everything is kept in memory, so every location is always synced. */
    public void keepSynced(boolean keepSynced) {
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(this, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.addListener(this, listener, true);
    }

    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(listener);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DatabaseReference && ((DatabaseReference) o).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        // Gives only the path with a leading slash; the Firebase client gives the full database
        // URL.
        return "/" + path;
    }
}
