// Stand-in for Firebase Realtime Database's FirebaseDatabase (not the vendor's code): one JSON tree,
// kept in memory for the whole process and saved after every write to the file named by the system
// property firebase.database.file (not set: memory only). That file, when it exists, is read at start.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Listeners here get a fresh value after every write on, under or above their path, even when the
 * write leaves their node's value unchanged; Firebase Realtime Database raises a value event only
 * when the data at the listened path actually changes.
 */
public class FirebaseDatabase {
    private static final String FILE_PROPERTY = "firebase.database.file";
    static final Gson GSON = new Gson();

    private static FirebaseDatabase instance;

    private final File file;
    private JsonObject root = new JsonObject();
    private final List<List<String>> listenerPaths = new ArrayList<>();
    private final List<ValueEventListener> listeners = new ArrayList<>();

    private FirebaseDatabase(File file) {
        this.file = file;
        if (file != null && file.isFile()) {
            try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                JsonElement saved = JsonParser.parseReader(reader);
                if (saved.isJsonObject()) {
                    root = saved.getAsJsonObject();
                }
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read the database file " + file, e);
            }
        }
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            String name = System.getProperty(FILE_PROPERTY);
            instance = new FirebaseDatabase(name == null || name.isEmpty() ? null : new File(name));
        }
        return instance;
    }

    /** The node at a slash path, such as "a/b/c". */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, DatabaseReference.split(path));
    }

    synchronized void write(List<String> path, JsonElement value) {
        boolean remove = value == null || value.isJsonNull()
                || (value.isJsonObject() && value.getAsJsonObject().size() == 0);
        if (path.isEmpty()) {
            root = !remove && value.isJsonObject() ? value.getAsJsonObject() : new JsonObject();
        } else {
            JsonObject parent = root;
            for (String key : path.subList(0, path.size() - 1)) {
                JsonElement next = parent.get(key);
                if (next == null || !next.isJsonObject()) {
                    if (remove) {
                        parent = null;
                        break;
                    }
                    next = new JsonObject();
                    parent.add(key, next);
                }
                parent = next.getAsJsonObject();
            }
            String last = path.get(path.size() - 1);
            if (remove) {
                if (parent != null) {
                    parent.remove(last);
                }
            } else {
                parent.add(last, value);
            }
        }
        save();
        for (int i = 0; i < listeners.size(); i++) {
            List<String> listened = listenerPaths.get(i);
            if (startsWith(listened, path) || startsWith(path, listened)) {
                deliver(listeners.get(i), read(listened));
            }
        }
    }

    synchronized void listen(List<String> path, ValueEventListener listener) {
        listenerPaths.add(path);
        listeners.add(listener);
        deliver(listener, read(path));
    }

    synchronized void unlisten(List<String> path, ValueEventListener listener) {
        for (int i = listeners.size() - 1; i >= 0; i--) {
            if (listeners.get(i) == listener && listenerPaths.get(i).equals(path)) {
                listeners.remove(i);
                listenerPaths.remove(i);
            }
        }
    }

    /** A copy of the node at the path, or null when there is none. */
    private JsonElement read(List<String> path) {
        JsonElement node = root;
        for (String key : path) {
            node = node.isJsonObject() ? node.getAsJsonObject().get(key) : null;
            if (node == null) {
                return null;
            }
        }
        return node.deepCopy();
    }

    private static void deliver(final ValueEventListener listener, JsonElement value) {
        final DataSnapshot snapshot = new DataSnapshot(value);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }

    private void save() {
        if (file == null) {
            return;
        }
        File folder = file.getAbsoluteFile().getParentFile();
        if (folder != null) {
            folder.mkdirs();
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            GSON.toJson(root, writer);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot save the database file " + file, e);
        }
    }

    private static boolean startsWith(List<String> path, List<String> prefix) {
        return path.size() >= prefix.size() && path.subList(0, prefix.size()).equals(prefix);
    }
}
