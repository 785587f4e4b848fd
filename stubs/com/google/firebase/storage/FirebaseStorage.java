// Stand-in for Firebase Storage's FirebaseStorage (not the vendor's code): "uploads" are copies into
// the folder named by the system property firebase.storage.dir (not set: <app files dir>/firebase-storage).
package com.google.firebase.storage;

import android.content.Context;

import java.io.File;
import java.util.Collections;

public class FirebaseStorage {
    private static final String DIR_PROPERTY = "firebase.storage.dir";
    private static FirebaseStorage instance;

    private FirebaseStorage() {
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage();
        }
        return instance;
    }

    /** The root of the storage folder. */
    public StorageReference getReference() {
        return new StorageReference(Collections.<String>emptyList());
    }

    /** The running app, found the only way open to code that is given no Context. */
    static Context application() throws ReflectiveOperationException {
        Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        if (app == null) {
            throw new IllegalStateException("No application is running.");
        }
        return (Context) app;
    }

    static File folder(Context context) {
        String dir = System.getProperty(DIR_PROPERTY);
        return dir == null || dir.isEmpty() ? new File(context.getFilesDir(), "firebase-storage") : new File(dir);
    }
}
