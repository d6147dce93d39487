// Stand-in for Firebase Realtime Database's com.google.firebase.database.DatabaseError (not served
// by any registry). The in-memory tree never cancels a listener, so none is ever created.
package com.google.firebase.database;

public class DatabaseError {

    private final String message;
    private final String details;

    private DatabaseError(String message, String details) {
        this.message = message;
        this.details = details;
    }

    public String getDetails() {
        return details;
    }

    public DatabaseException toException() {
        return new DatabaseException(message);
    }
}
