// Stand-in for a Firebase Storage reference: the object at <path> is the file <stubs.data>/<path>.
package com.google.firebase.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public FileDownloadTask getFile(File destination) {
        return new FileDownloadTask(path, localFile(), destination);
    }

    /** Not in the real API: lets the FirebaseImageLoader stand-in read the object's bytes. */
    public InputStream openStream() throws IOException {
        return new FileInputStream(localFile());
    }

    private File localFile() {
        return new File(new File(System.getProperty("stubs.data", "stubs/data")), path);
    }
}
