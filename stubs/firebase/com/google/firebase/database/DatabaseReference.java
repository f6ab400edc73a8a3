// Stand-in for com.google.firebase.database.DatabaseReference (Firebase Realtime Database): a location in the
// JSON tree; reads and writes go through FirebaseDatabase over HTTP.
package com.google.firebase.database;

import com.google.gson.Gson;

public class DatabaseReference {
    private static final Gson GSON = new Gson();

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    static String normalize(String path) {
        if (path == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String part : path.split("/")) {
            if (part.isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('/');
            }
            sb.append(part);
        }
        return sb.toString();
    }

    /**
     * Empty segments are dropped and no characters are checked, whereas the real SDK throws
     * DatabaseException for paths containing '.', '#', '$', '[' or ']'.
     */
    public DatabaseReference child(String pathString) {
        String child = normalize(pathString);
        if (child.isEmpty()) {
            return this;
        }
        return new DatabaseReference(database, path.isEmpty() ? child : path + "/" + child);
    }

    /** Last part of the path; null for the root. */
    public String getKey() {
        if (path.isEmpty()) {
            return null;
        }
        int slash = path.lastIndexOf('/');
        return slash < 0 ? path : path.substring(slash + 1);
    }

    /** Writes the value (anything Gson can write) at this location, in the background. */
    public void setValue(Object value) {
        // Returns nothing, unlike the real setValue, which returns a Task.
        database.write(path, GSON.toJson(value));
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(path, listener, false);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(path, listener);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DatabaseReference && ((DatabaseReference) o).database == database
                && ((DatabaseReference) o).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return "/" + path;
    }
}
