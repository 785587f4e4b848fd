// Stand-in for Firebase Realtime Database's DatabaseError (not the vendor's code). The stand-in
// database never cancels a listener, so no error is ever made.
package com.google.firebase.database;

public final class DatabaseError {
    private DatabaseError() {
    }
}
