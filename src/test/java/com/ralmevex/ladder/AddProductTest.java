/*
 * Robolectric tests of the add-product form. Each test starts with a signed-in user, a "$"
 * currency setting and one stored product with paging count 4 and barcode ABC123. Some tests type
 * into the fields, tap Create product, and then check the toast, whether the form finished and the
 * product read back. Others drive the camera, gallery, crop and scan round trips: they take the
 * started intent, fake its result and deliver it back to the form.
 */
package com.ralmevex.ladder;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.mikelau.croperino.CropImage;
import com.mikelau.croperino.CroperinoFileUtil;
import com.ralmevex.ladder.Activities.AddProductActivity;
import com.ralmevex.ladder.Activities.QrBarCodeActivity;
import com.ralmevex.ladder.Models.Product;
import com.ralmevex.ladder.Utils.Utilities;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowImageDecoder;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Installs the decoder shadow below for every test, so picture files written by the tests can be
 * shown in the form's ImageView.
 */
@Config(shadows = AddProductTest.FileImageDecoder.class)
public class AddProductTest extends AppTest {

    /** Robolectric's legacy image decoder has no file-descriptor source past API 30; ImageView.setImageURI needs one. */
    @Implements(value = ImageDecoder.class, isInAndroidSdk = false)
    public static class FileImageDecoder extends ShadowImageDecoder {
        @Implementation
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src) {
            // Decodes from a stream over the descriptor with an 8192-byte buffer, taking the place
            // of the descriptor source.
            return ImageDecoder_nCreateInputStream(new FileInputStream(fd), new byte[8192], src);
        }
    }

    private AddProductActivity form;

    @Before
    public void openForm() {
        // Prices and totals are shown with this symbol, so expected texts such as "$ 100" depend
        // on it.
        Utilities.getInstance(app).saveStringPreferences("currency", "$");
        signIn("5550001");
        // The first argument is the paging count; a new product is expected to take the next one,
        // 5.
        saveProduct(4, "Tea", "10", "ABC123", "5", 0);
        form = start(AddProductActivity.class);
    }

    private void type(int id, String value) {
        ((EditText) form.findViewById(id)).setText(value);
        // Running queued work after each edit lets the form's text watchers update the other
        // fields before the next assertion.
        idle();
    }

    /** Taps Create product past the one-second repeat guard and returns the toast. */
    private String create() {
        // 1100 ms is more than the 1000 ms minimum interval. Without this wait, a second create()
        // in the same test would be ignored and would return the previous toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        click(form.findViewById(R.id.btn_createProd));
        return lastToast();
    }

    private void fill(String code) {
        type(R.id.et_prodName, "Soap");
        type(R.id.et_prodPrice, "25");
        type(R.id.et_prodQr, code);
        type(R.id.et_totalStock, "4");
        type(R.id.et_costUnit, "20");
    }

    private static void writePicture(File file, int width, int height) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Runs the crop screen for the form's crop request and hands its answer back. */
    private void crop() {
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        // Request code 3 is the form's crop request; the crop screen runs on that same intent, and
        // its result code comes back with no data.
        assertEquals(3, request.requestCode);
        CropImage cropper = start(CropImage.class, request.intent);
        shadowOf(form).receiveResult(request.intent, shadowOf(cropper).getResultCode(), null);
        idle();
    }

    @Test
    public void fieldsUnlockInOrderComputeTotalsAndSaveWithNextPagingCount() {
        // Stock stays disabled until name and price are filled; cost per unit stays disabled until
        // code and stock are filled as well.
        assertFalse(form.findViewById(R.id.et_totalStock).isEnabled());
        type(R.id.et_prodName, "Soap");
        type(R.id.et_prodPrice, "25");
        assertTrue(form.findViewById(R.id.et_totalStock).isEnabled());
        assertFalse(form.findViewById(R.id.et_costUnit).isEnabled());
        type(R.id.et_prodQr, "XYZ9");
        type(R.id.et_totalStock, "4");
        assertTrue(form.findViewById(R.id.et_costUnit).isEnabled());
        // The selling total is price times stock: 25 × 4 = 100.
        assertEquals("$ 100", text(form, R.id.et_sellingPrice));
        // Cost 3 gives a total cost of 3 × 4 = 12 and a profit of 100 - 12 = 88. Cost 30 gives a
        // total of 120, above the selling total, and the profit field is left empty.
        type(R.id.et_costUnit, "3");
        assertEquals("$ 88", text(form, R.id.et_expProfit));
        type(R.id.et_costUnit, "30");
        assertEquals("$ 120", text(form, R.id.et_totalCost));
        assertEquals("", text(form, R.id.et_expProfit));
        type(R.id.et_costUnit, "20");
        assertEquals("$ 80", text(form, R.id.et_totalCost));
        assertEquals("$ 20", text(form, R.id.et_expProfit));
        // A stock of 0 also empties the profit field; setting it back to 4 restores $ 20.
        type(R.id.et_totalStock, "0");
        assertEquals("", text(form, R.id.et_expProfit));
        type(R.id.et_totalStock, "4");
        assertEquals("$ 20", text(form, R.id.et_expProfit));
        assertEquals("Soap", text(form, R.id.tv_prodName));
        assertEquals("$ 25", text(form, R.id.tv_prodPrice));

        assertEquals("Product Added Successfully", create());
        assertTrue(form.isFinishing());
        // After saving, the form finishes and opens a fresh copy of itself for the next product.
        assertEquals(AddProductActivity.class.getName(), nextStarted(form).getComponent().getClassName());
        // Index 1 is the new product, read after the seeded one; its paging count is one above the
        // seeded 4.
        Product saved = read(products(), Product.class).get(1);
        assertEquals(5, saved.getPagingCount());
        assertEquals("Soap", saved.getNameProd());
        assertEquals("25", saved.getPriceProd());
        assertEquals("XYZ9", saved.getBarCodeProd());
        assertEquals("4", saved.getTotalStockProd());
        assertEquals("20", saved.getCostPerUnit());
        assertEquals("$ 80", saved.getTotalCost());
        assertEquals("$ 100", saved.getTotalSellingPrice());
        assertEquals("$ 20", saved.getExpectedProfit());
        assertEquals("noImg", saved.getPicUriProd());
        assertEquals(0, saved.getSellingCount());
        assertEquals(uid, saved.getUserUUID());
    }

    @Test
    public void validationToastsInFormOrderThenDuplicateBarcodeRefused() {
        // Each tap reports the first empty field in form order, so the fields are filled one by
        // one until the only refusal left is the barcode.
        assertEquals("Enter Product Name", create());
        type(R.id.et_prodName, "Soap");
        assertEquals("Enter Product Price", create());
        type(R.id.et_prodPrice, "25");
        assertEquals("Enter Product Code", create());
        // Lower-case abc123 is refused against the stored ABC123, so the barcode check ignores
        // case. Nothing is saved and the form stays open.
        type(R.id.et_prodQr, "abc123");
        assertEquals("Enter Product Stock", create());
        type(R.id.et_totalStock, "4");
        assertEquals("Enter Product Cost", create());
        type(R.id.et_costUnit, "20");
        assertEquals("Barcode Already Exist", create());
        assertFalse(form.isFinishing());
        assertEquals(1, read(products(), Product.class).size());
    }

    @Test
    public void cameraPictureIsCroppedUploadedAndSaved() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // In the picture chooser, the positive button takes the camera route, which starts request
        // code 1.
        click(form.findViewById(R.id.iv_gallaryPic));
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(1, camera.requestCode);
        // The camera's picture is read from the temp file, so a 40 × 20 image is written there
        // before the result comes back.
        writePicture(CroperinoFileUtil.getTempFile(), 40, 20);
        shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, null);
        idle();
        crop();
        fill("XYZ9");
        assertEquals("Product Added Successfully", create());
        List<Product> products = read(products(), Product.class);
        Product saved = products.get(1);
        assertTrue(saved.getPicAttached());
        File uploaded = new File(Uri.parse(saved.getPicUriProd()).getPath());
        // The uploaded file is named after the temp file with an Image prefix, and it must not be
        // empty.
        assertEquals("Image" + CroperinoFileUtil.getTempFile().getName(), uploaded.getName());
        assertTrue(uploaded.length() > 0);
    }

    @Test
    public void galleryPictureIsCopiedForCropping() throws Exception {
        File picked = new File(app.getCacheDir(), "picked.png");
        writePicture(picked, 30, 30);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The chooser's neutral button takes the gallery route, request code 2.
        click(form.findViewById(R.id.iv_gallaryPic));
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        ShadowActivity.IntentForResult gallery = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(2, gallery.requestCode);
        shadowOf(form).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        idle();
        // The picked image is copied into the temp file before the crop request starts.
        assertTrue(CroperinoFileUtil.getTempFile().length() > 0);
        crop();
    }

    @Test
    public void scannedCodeFillsTheBarcodeField() {
        EditText code = form.findViewById(R.id.et_prodQr);
        // Releasing a touch one pixel inside the field's right edge starts the scanner with
        // request code 105.
        code.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, code.getRight() - 1, 1, 0));
        ShadowActivity.IntentForResult scan = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(105, scan.requestCode);
        assertEquals(QrBarCodeActivity.class.getName(), scan.intent.getComponent().getClassName());
        QrBarCodeActivity scanner = start(QrBarCodeActivity.class, scan.intent);
        scanner.handleResult(new Result("4006381333931", null, null, BarcodeFormat.EAN_13));
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        shadowOf(form).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        idle();
        assertEquals("4006381333931", code.getText().toString());
    }
}
