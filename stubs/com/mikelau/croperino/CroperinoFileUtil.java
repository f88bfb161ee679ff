// Stand-in for the Croperino image picking and cropping library's file helper (not served here):
// the temp file lives in the app's cache under images/<dirPath>, a folder its FileProvider shares.
package com.mikelau.croperino;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CroperinoFileUtil {

    private static File directory;

    public static void setupDirectory(Context context) {
        directory = new File(new File(context.getCacheDir(), "images"), CroperinoConfig.dirPath);
        directory.mkdirs();
    }

    public static File getTempFile() {
        return new File(directory, CroperinoConfig.tempFileName);
    }

    public static void newGalleryFile(Intent data, Activity activity) {
        try (InputStream in = activity.getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(getTempFile())) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            Log.e("Croperino", "Could not copy the picked image", e);
        }
    }

    /**
     * Both permission methods here request on every call and return nothing, unlike Croperino,
     * where they return whether the permissions are already granted and ask only when they are
     * not.
     */
    public static void verifyCameraPermissions(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 2);
    }

    public static void verifyStoragePermissions(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }
}
