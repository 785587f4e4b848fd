// Stand-in for Firebase Realtime Database's DatabaseReference: a path into the stand-in's JSON tree
// (not the vendor's code).
package com.google.firebase.database;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DatabaseReference {
    private static final String KEY_CHARS =
            "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static long lastPushTime;
    private static int pushesThisTime;

    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = Collections.unmodifiableList(path);
    }

    /** The child at a key or slash path below this node. */
    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(split(pathString));
        return new DatabaseReference(database, childPath);
    }

    /** A child with a new unique key; keys made later sort after earlier ones. Writes nothing. */
    public DatabaseReference push() {
        return child(newPushKey());
    }

    /** The last key of the path; null for the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /**
     * Writes the value at this path: a String, Number, Boolean or Map as is, another object as a
     * JSON object of its fields. Null removes the node.
     */
    public void setValue(Object value) {
        database.write(path, value == null ? null : FirebaseDatabase.GSON.toJsonTree(value));
    }

    /**
     * The listener gets this node's value on the main thread now and again after every write under
     * or above this path.
     */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(path, listener);
        return listener;
    }

    /** The listener gets no more values from this path. */
    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(path, listener);
    }

    static List<String> split(String pathString) {
        List<String> keys = new ArrayList<>();
        for (String key : pathString.split("/")) {
            if (!key.isEmpty()) {
                keys.add(key);
            }
        }
        return keys;
    }

    /** 8 characters of the time in milliseconds, 4 of a count within that millisecond, 8 random. */
    private static synchronized String newPushKey() {
        long now = System.currentTimeMillis();
        if (now > lastPushTime) {
            lastPushTime = now;
            pushesThisTime = 0;
        } else {
            pushesThisTime++;
            if (pushesThisTime >= 1 << 24) {
                lastPushTime++;
                pushesThisTime = 0;
            }
        }
        StringBuilder key = new StringBuilder();
        appendDigits(key, lastPushTime, 8);
        appendDigits(key, pushesThisTime, 4);
        for (int i = 0; i < 8; i++) {
            key.append(KEY_CHARS.charAt(RANDOM.nextInt(64)));
        }
        return key.toString();
    }

    private static void appendDigits(StringBuilder key, long number, int digits) {
        for (int i = digits - 1; i >= 0; i--) {
            key.append(KEY_CHARS.charAt((int) ((number >>> (6 * i)) & 63)));
        }
    }
}
