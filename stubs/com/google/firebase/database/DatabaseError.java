/*
 * Stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database is not
 * served): a small working replacement that keeps the data in the app's process. Only the members
 * that the app and FirebaseUI 7.2.0 call.
 */
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    private DatabaseError(String message) {
        this.message = message;
    }

    public static DatabaseError fromStatus(String status, String reason, String details) {
        return new DatabaseError(status + ": " + reason + (details == null ? "" : " " + details));
    }

    public static DatabaseError fromException(Throwable e) {
        return new DatabaseError(String.valueOf(e));
    }

    public DatabaseException toException() {
        return new DatabaseException(message, null);
    }
}
