/*
 * Holds the storage permission pair and the request code under which the user's answer reaches the
 * activity.
 */
package com.belrera.timepasskatta.Utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

public class RuntimePermission {

    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    // asks for external storage permission when it is not granted yet
    public static void verifyStoragePermissions(Activity activity) {
        // Only the write permission is checked, but both are requested together. The answer
        // arrives later in the activity's onRequestPermissionsResult with code 1, so callers
        // cannot rely on access right after this returns.
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }
    }
}
