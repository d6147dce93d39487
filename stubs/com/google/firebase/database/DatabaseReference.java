// Stand-in for Firebase Realtime Database's com.google.firebase.database.DatabaseReference (not
// served by any registry): a writable location of FirebaseDatabase's in-memory tree.
package com.google.firebase.database;

import java.util.List;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path, null);
    }

    /**
     * pathString may hold several levels separated by "/".
     */
    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, FirebaseDatabase.append(path, pathString));
    }

    /**
     * Stores value here (a Map's entries become children; null removes this location); listeners
     * are called afterwards on the main thread.
     */
    public void setValue(Object value) {
        // Firebase returns a Task for the write; this writes at once and returns nothing.
        database.setValue(path, value);
    }
}
