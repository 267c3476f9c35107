package com.google.firebase.database;

// Stand-in for Firebase Realtime Database's reference (not served here; no cloud service): nothing is called on it.
public class DatabaseReference {
}
