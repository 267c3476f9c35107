package com.google.firebase.database;

// Stand-in for Firebase Realtime Database (not served here; no cloud service): hands out a reference, nothing more.
public class FirebaseDatabase {
    public static FirebaseDatabase getInstance() {
        return new FirebaseDatabase();
    }

    public DatabaseReference getReference() {
        return new DatabaseReference();
    }
}
