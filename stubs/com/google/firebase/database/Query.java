// Stand-in for Firebase Realtime Database's com.google.firebase.database.Query (not served by any
// registry): a location of the in-memory tree of FirebaseDatabase, optionally ordered by a child.
// A new listener is first called with the data present now, then on every change.
package com.google.firebase.database;

import java.util.List;

public class Query {

    final FirebaseDatabase database;
    final List<String> path;
    final String orderKey;

    Query(FirebaseDatabase database, List<String> path, String orderKey) {
        this.database = database;
        this.path = path;
        this.orderKey = orderKey;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addValueListener(path, listener, false);
        return listener;
    }

    /**
     * Called once with the data present now, then forgotten.
     */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.addValueListener(path, listener, true);
    }

    /**
     * onChildAdded first for every present child, in query order; then added, changed and removed
     * children as writes happen. onChildMoved is never called.
     */
    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.addChildListener(path, orderKey, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        database.removeListener(listener);
    }

    public Query orderByChild(String path) {
        // A second orderBy replaces the first here; Firebase throws IllegalArgumentException when
        // orderBy calls are combined.
        return new Query(database, this.path, path);
    }
}
