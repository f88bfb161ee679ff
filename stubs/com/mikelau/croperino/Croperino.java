// Stand-in for the Croperino image picking and cropping library (not served here): it starts the
// camera (request 1), the gallery (request 2) and the crop screen (request 3).
package com.mikelau.croperino;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

public class Croperino {

    public static void prepareCamera(Activity activity) {
        Uri output = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider",
                CroperinoFileUtil.getTempFile());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, 1);
    }

    public static void prepareGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, 2);
    }

    /**
     * This stub ignores isScalable, color and bgColor, which in Croperino set whether the crop box
     * can be resized and the colours of the crop screen.
     */
    public static void runCropImage(File file, Activity activity, boolean isScalable, int aspectX, int aspectY,
                                    int color, int bgColor) {
        Intent intent = new Intent(activity, CropImage.class);
        intent.putExtra(CropImage.EXTRA_PATH, file.getAbsolutePath());
        intent.putExtra(CropImage.EXTRA_ASPECT_X, aspectX);
        intent.putExtra(CropImage.EXTRA_ASPECT_Y, aspectY);
        activity.startActivityForResult(intent, 3);
    }
}
