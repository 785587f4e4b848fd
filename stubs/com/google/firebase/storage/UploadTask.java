// Stand-in for Firebase Storage's UploadTask (not the vendor's code): copies the bytes of a uri into
// the stand-in's storage folder on a background thread. Progress, then success or failure, reach the
// listeners on the main thread; a listener added after that gets the last progress or the outcome.
package com.google.firebase.storage;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Progress here counts bytes written to a local file rather than bytes sent to a storage server as
 * in Firebase Storage, and the whole source is read into memory before the first byte is written.
 * The do-while loop writes at least once, so an empty source still sends one progress of 0 of 0
 * before success. No upload can be paused or cancelled.
 */
public class UploadTask {
    private static final int CHUNK = 64 * 1024;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnProgressListener<? super TaskSnapshot>> progressListeners = new ArrayList<>();
    private final List<OnSuccessListener<? super TaskSnapshot>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private TaskSnapshot progress;
    private boolean done;
    private Exception failure;

    UploadTask(final Uri uri, final List<String> path) {
        final Thread copier = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    copy(uri, path);
                    finish(null);
                } catch (Exception e) {
                    finish(e);
                }
            }
        }, "storage-upload");
        copier.setDaemon(true);
        // Started from the main looper, so listeners added in the same turn as putFile see every event.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                copier.start();
            }
        });
    }

    public UploadTask addOnProgressListener(OnProgressListener<? super TaskSnapshot> listener) {
        synchronized (this) {
            progressListeners.add(listener);
            if (progress != null) {
                postProgress(listener, progress);
            }
        }
        return this;
    }

    public UploadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        synchronized (this) {
            successListeners.add(listener);
            if (done && failure == null) {
                postSuccess(listener, progress);
            }
        }
        return this;
    }

    public UploadTask addOnFailureListener(OnFailureListener listener) {
        synchronized (this) {
            failureListeners.add(listener);
            if (done && failure != null) {
                postFailure(listener, failure);
            }
        }
        return this;
    }

    public static class TaskSnapshot {
        private final long bytesTransferred;
        private final long totalByteCount;

        private TaskSnapshot(long bytesTransferred, long totalByteCount) {
            this.bytesTransferred = bytesTransferred;
            this.totalByteCount = totalByteCount;
        }

        public long getBytesTransferred() {
            return bytesTransferred;
        }

        public long getTotalByteCount() {
            return totalByteCount;
        }
    }

    private void copy(Uri uri, List<String> path) throws Exception {
        if (path.isEmpty()) {
            throw new IOException("Cannot upload to the storage root.");
        }
        Context context = FirebaseStorage.application();
        byte[] bytes;
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new FileNotFoundException("No content for " + uri);
        }
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[CHUNK];
            for (int n; (n = in.read(chunk)) != -1; ) {
                buffer.write(chunk, 0, n);
            }
            bytes = buffer.toByteArray();
        } finally {
            in.close();
        }
        File target = new File(FirebaseStorage.folder(context), String.join(File.separator, path));
        File parent = target.getParentFile();
        if (!parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("Cannot create " + parent);
        }
        try (OutputStream out = new FileOutputStream(target)) {
            int written = 0;
            do {
                int n = Math.min(CHUNK, bytes.length - written);
                out.write(bytes, written, n);
                written += n;
                progress(new TaskSnapshot(written, bytes.length));
            } while (written < bytes.length);
        }
    }

    private synchronized void progress(TaskSnapshot snapshot) {
        progress = snapshot;
        for (OnProgressListener<? super TaskSnapshot> listener : progressListeners) {
            postProgress(listener, snapshot);
        }
    }

    private synchronized void finish(Exception e) {
        done = true;
        failure = e;
        if (e == null) {
            for (OnSuccessListener<? super TaskSnapshot> listener : successListeners) {
                postSuccess(listener, progress);
            }
        } else {
            for (OnFailureListener listener : failureListeners) {
                postFailure(listener, e);
            }
        }
    }

    private void postProgress(final OnProgressListener<? super TaskSnapshot> listener, final TaskSnapshot snapshot) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(snapshot);
            }
        });
    }

    private void postSuccess(final OnSuccessListener<? super TaskSnapshot> listener, final TaskSnapshot snapshot) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(snapshot);
            }
        });
    }

    private void postFailure(final OnFailureListener listener, final Exception e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(e);
            }
        });
    }
}
