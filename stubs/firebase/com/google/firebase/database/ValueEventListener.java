// Stand-in for com.google.firebase.database.ValueEventListener (Firebase Realtime Database): told of the value
// at a location, once at first and again on each change; called on the main thread.
package com.google.firebase.database;

import androidx.annotation.NonNull;

public interface ValueEventListener {
    void onDataChange(@NonNull DataSnapshot snapshot);

    void onCancelled(@NonNull DatabaseError error);
}
