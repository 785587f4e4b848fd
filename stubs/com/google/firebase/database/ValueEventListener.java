// Stand-in for Firebase Realtime Database's ValueEventListener (not the vendor's code).
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
