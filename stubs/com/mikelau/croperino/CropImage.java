// Stand-in for the Croperino crop screen (not served here): it crops the image file in place to
// the given aspect around its centre, writes it back as JPEG and answers with RESULT_OK.
package com.mikelau.croperino;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * This stub shows no screen: it takes the largest centred area of the given aspect, so 1000x600 at
 * 1:1 gives 600x600 from x=200, unlike Croperino, where the user moves and sizes the crop box.
 */
public class CropImage extends Activity {

    static final String EXTRA_PATH = "path";
    static final String EXTRA_ASPECT_X = "aspectX";
    static final String EXTRA_ASPECT_Y = "aspectY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra(EXTRA_PATH);
        int aspectX = getIntent().getIntExtra(EXTRA_ASPECT_X, 1);
        int aspectY = getIntent().getIntExtra(EXTRA_ASPECT_Y, 1);

        Bitmap source = null;
        try (FileInputStream in = new FileInputStream(path)) {
            source = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Log.e("Croperino", "Could not read the image to crop", e);
        }
        if (source == null) {
            // Nothing readable to crop.
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        int width = source.getWidth();
        int height = source.getHeight();
        int cropWidth = width;
        int cropHeight = height;
        if ((long) width * aspectY > (long) height * aspectX) {
            cropWidth = height * aspectX / aspectY;
        } else {
            cropHeight = width * aspectY / aspectX;
        }
        Bitmap cropped = Bitmap.createBitmap(source, (width - cropWidth) / 2, (height - cropHeight) / 2,
                cropWidth, cropHeight);

        try (FileOutputStream out = new FileOutputStream(path)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.e("Croperino", "Could not write the cropped image", e);
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setResult(RESULT_OK);
        finish();
    }
}
