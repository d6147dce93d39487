// Stand-in for Firebase Realtime Database's com.google.firebase.database.DatabaseException (not
// served by any registry).
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {

    public DatabaseException(String message) {
        super(message);
    }
}
