// Stand-in for Firebase Storage's StorageReference: a path in the stand-in's storage folder (not the
// vendor's code).
package com.google.firebase.storage;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StorageReference {
    private final List<String> path;

    StorageReference(List<String> path) {
        this.path = Collections.unmodifiableList(path);
    }

    /** The file or folder at a name or slash path below this one. */
    public StorageReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        for (String name : pathString.split("/")) {
            if (!name.isEmpty()) {
                childPath.add(name);
            }
        }
        return new StorageReference(childPath);
    }

    /** Copies the bytes the app's content resolver gives for the uri to this path. */
    public UploadTask putFile(Uri uri) {
        return new UploadTask(uri, path);
    }
}
