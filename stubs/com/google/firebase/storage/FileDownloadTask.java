// Stand-in for the Firebase Storage download task: copies <stubs.data>/<path> to the destination
// in one runnable posted to the main looper, so listeners attached right after creation are called.
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

public class FileDownloadTask {
    private final List<OnSuccessListener<? super TaskSnapshot>> successListeners =
            new ArrayList<OnSuccessListener<? super TaskSnapshot>>();
    private final List<OnFailureListener> failureListeners = new ArrayList<OnFailureListener>();
    private final List<OnProgressListener<? super TaskSnapshot>> progressListeners =
            new ArrayList<OnProgressListener<? super TaskSnapshot>>();

    public static class TaskSnapshot {
        private final long bytesTransferred;
        private final long totalByteCount;

        TaskSnapshot(long bytesTransferred, long totalByteCount) {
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

    FileDownloadTask(final String path, final File source, final File destination) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!source.isFile()) {
                    fail(new FileNotFoundException("Object does not exist at location " + path));
                    return;
                }
                try {
                    Files.copy(source.toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
                } catch (IOException e) {
                    fail(e);
                    return;
                }
                // Progress is reported once, after the whole copy, with both counts equal to the
                // file size, whereas the real task reports as bytes arrive.
                TaskSnapshot snapshot = new TaskSnapshot(source.length(), source.length());
                for (OnProgressListener<? super TaskSnapshot> listener : progressListeners) {
                    listener.onProgress(snapshot);
                }
                for (OnSuccessListener<? super TaskSnapshot> listener : successListeners) {
                    listener.onSuccess(snapshot);
                }
            }
        });
    }

    private void fail(Exception e) {
        for (OnFailureListener listener : failureListeners) {
            listener.onFailure(e);
        }
    }

    /**
     * Unlike a real task, which calls a listener at once when it is added after completion, a
     * listener added after the posted runnable has run is never called here.
     */
    public FileDownloadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        successListeners.add(listener);
        return this;
    }

    public FileDownloadTask addOnFailureListener(OnFailureListener listener) {
        failureListeners.add(listener);
        return this;
    }

    public FileDownloadTask addOnProgressListener(OnProgressListener<? super TaskSnapshot> listener) {
        progressListeners.add(listener);
        return this;
    }
}
