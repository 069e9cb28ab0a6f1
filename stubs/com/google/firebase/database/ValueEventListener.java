// Stand-in for the Firebase Realtime Database client (not served): hears the data at a path, at once and after each change.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
