/*
 * Screen that collects a product's name, price, barcode, stock and unit cost, shows a live
 * name/price preview, derives total selling value, total cost and expected profit as the inputs
 * change, optionally attaches a cropped photo, and saves one Product record under the signed-in
 * user's node in Firebase Realtime Database. onCreate checks sign-in and then Initial wires every
 * listener and loads the user's existing products once into productArrayList. The inputs unlock in
 * a chain: price enables stock and stock enables unit cost, and clearing an earlier field clears
 * and relocks the later ones. Photos go through camera or gallery, then a crop, and the crop
 * result in onActivityResult sets imageUri and isProdImageAttach. The create button validates,
 * checks connectivity and duplicate barcodes against the loaded list, uploads the photo to
 * Firebase Storage if one is attached, and only then calls addProduct.
 */
package com.ralmevex.ladder.Activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.mikelau.croperino.Croperino;
import com.mikelau.croperino.CroperinoConfig;
import com.mikelau.croperino.CroperinoFileUtil;
import com.ralmevex.ladder.DataStructure.StaticData;
import com.ralmevex.ladder.Models.Product;
import com.ralmevex.ladder.R;
import com.ralmevex.ladder.Utils.OnSingleClickListener;
import com.ralmevex.ladder.Utils.Util;
import com.ralmevex.ladder.Utils.Utilities;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddProductActivity extends AppCompatActivity {

    @BindView(R.id.btnBack)
    ImageButton btnBack;
    @BindView(R.id.rl_prodDetails)
    RelativeLayout rlProdDetails;
    @BindView(R.id.visibleLL)
    LinearLayout visibleLL;
    @BindView(R.id.et_prodName)
    EditText etProdName;
    @BindView(R.id.et_prodPrice)
    EditText etProdPrice;
    @BindView(R.id.et_prodQr)
    EditText etProdQr;
    @BindView(R.id.et_totalStock)
    EditText etTotalStock;
    @BindView(R.id.et_costUnit)
    EditText etCostUnit;
    @BindView(R.id.et_totalCost)
    EditText etTotalCost;
    @BindView(R.id.et_sellingPrice)
    EditText etSellingPrice;
    @BindView(R.id.et_expProfit)
    EditText etExpProfit;
    @BindView(R.id.iv_gallaryPic)
    ImageView ivGalleryPic;
    @BindView(R.id.iv_arrowDetails)
    ImageView ivArrowDetails;
    @BindView(R.id.tv_prodName)
    TextView tvProdName;
    @BindView(R.id.tv_prodPrice)
    TextView tvProdPrice;
    @BindView(R.id.iv_Product)
    ImageView ivProduct;
    @BindView(R.id.btn_createProd)
    Button btnCreateProd;

    private FirebaseAuth firebaseAuth;
    private FirebaseUser user;
    private DatabaseReference databaseReference;
    private FirebaseStorage storage;
    /**
     * Set only when a crop returns RESULT_OK, and read by the upload in the create button handler,
     * so it is non-null whenever isProdImageAttach is true.
     */
    private Uri imageUri;
    /**
     * Progress dialog shown just before the upload or write starts; every success and failure
     * callback of that chain dismisses this same shared instance.
     */
    private Dialog dialog;

    /**
     * Becomes true only after a successful crop; it decides between uploading imageUri and saving
     * the "noImg" marker, and it is stored in the Product as well.
     */
    private Boolean isProdImageAttach = false;
    /**
     * Read from preferences in onCreate and prefixed with a space to every displayed amount, which
     * is why the derived fields are never parsed back and each total is recomputed from the raw
     * inputs.
     */
    private String imageUriString, currency;
    private String blockCharacterSet = "~#^|$%&*!";
    /**
     * Products already under this user's node, filled once by the listener in Initial; addProduct
     * reads its last entry for the next paging count, and checkQrExistence scans it for duplicate
     * barcodes.
     */
    private ArrayList<Product> productArrayList = new ArrayList<>();

    /**
     * Digit-only filter: accepted text returns null (keep the edit as typed); anything else
     * returns the slice of dest being replaced, which leaves the field unchanged. Typing "5"
     * matches [0-9]* and is kept; pasting "1a" fails, and for a plain insertion dstart equals
     * dend, so an empty slice is inserted.
     */
    private InputFilter filter = new InputFilter() {

        private Pattern restrictedChars = Pattern.compile("[0-9]*");

        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            CharSequence destChars = dest.subSequence(dstart, dend);
            CharSequence sourceChars = source.subSequence(start, end);
            if (source != null && (!restrictedChars.matcher(sourceChars).matches())) {
                return destChars;
            }
            return null;
        }
    };

    /**
     * Seven digits cap each numeric input at 9,999,999, which always fits an int for
     * Integer.valueOf; products of two such values (about 1e14) are computed as long so they
     * cannot overflow.
     */
    InputFilter lengthFilter = new InputFilter.LengthFilter(7);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_product);
        ButterKnife.bind(this);

        currency = Utilities.getInstance(AddProductActivity.this).getStringPreferences("currency");
        //Night Mode or Light Mode
        if (!Utilities.getInstance(AddProductActivity.this).getBooleanPreferences("isNightModeOn")) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            //This setting to make statusBar icon black
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        firebaseAuth = FirebaseAuth.getInstance();
        // Without a signed-in user the screen hands off to EnterMobNoActivity and finishes, so
        // Initial, which calls user.getUid(), only ever runs with a non-null user.
        if (firebaseAuth.getCurrentUser() == null) {
            Intent intent = new Intent(AddProductActivity.this, EnterMobNoActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else {
            Initial();
        }
    }

    private void Initial() {
        // Punctuation set checked by the unit-cost watcher; a match makes it return before any
        // parsing, leaving the totals as they were.
        final Pattern regex = Pattern.compile("[$&+,:;=\\\\?@#|/'<>.^*()%!-]");

        user = firebaseAuth.getCurrentUser();
        // All reads and writes on this screen go to AllProducts/<uid>, so products are partitioned
        // per user.
        databaseReference = FirebaseDatabase.getInstance().getReference("AllProducts").child(user.getUid());
        storage = FirebaseStorage.getInstance();

        String filePath = "/MikeLau/Pictures";
        // Temp file name carries the current time in milliseconds, and the directory is set up
        // here before any camera or gallery request is made.
        String tempFilePath = "IMG_" + System.currentTimeMillis() + ".jpg";
        new CroperinoConfig(tempFilePath, filePath, "/sdcard" + filePath);
        CroperinoFileUtil.setupDirectory(AddProductActivity.this);

        // Stock stays locked until a price exists and unit cost until a stock exists, so each
        // watcher can parse the earlier fields it depends on.
        etTotalStock.setEnabled(false);
        // Only the three numeric inputs are filtered; the barcode field accepts any text.
        etProdPrice.setFilters(new InputFilter[]{filter,lengthFilter});
        etTotalStock.setFilters(new InputFilter[]{filter,lengthFilter});
        etCostUnit.setFilters(new InputFilter[]{filter,lengthFilter});
        etCostUnit.setEnabled(false);

        // Mirrors the name into the preview; onTextChanged first sets it to an empty string, and
        // afterTextChanged then restores the "Name" placeholder.
        etProdName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tvProdName.setText(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().isEmpty()) {
                    tvProdName.setText("Name");
                }
            }
        });

        // Recomputes selling value as price times stock, e.g. price 120 and stock 5 give 600; with
        // a unit cost of 80 the cost side is 80 x 5 = 400 and profit shows 200.
        etProdPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tvProdPrice.setText(currency + " " + s.toString());

                if (!s.toString().isEmpty()) {
                    if (!etTotalStock.getText().toString().trim().isEmpty()) {
                        int firstValue = Integer.valueOf(s.toString());
                        int secondValue = Integer.valueOf(etTotalStock.getText().toString());
                        long totalSellingValue = (long) firstValue * secondValue;
                        etSellingPrice.setText(currency + " " + totalSellingValue);

                        // The guard tests that the total cost field is non-empty, but the profit
                        // itself is computed from the unit cost field times stock.
                        if (!etTotalCost.getText().toString().isEmpty()) {
                            int costUnitVal = Integer.valueOf(etCostUnit.getText().toString());
                            long profitValue = (long) costUnitVal * secondValue;

                            if (totalSellingValue > profitValue) {
                                long getProfitVal = totalSellingValue - profitValue;
                                etExpProfit.setText(currency + " " + getProfitVal);
                            } else {
                                etExpProfit.setText("");
                            }
                        }
                    }
                } else {
                    etSellingPrice.setText("");
                    etTotalStock.setText("");
                    etCostUnit.setText("");
                    etTotalCost.setText("");
                    etExpProfit.setText("");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after onTextChanged, so an empty price shows the "Price" placeholder
                // instead of the bare currency prefix and relocks stock.
                if (s.toString().isEmpty()) {
                    tvProdPrice.setText("Price");
                    etTotalStock.setEnabled(false);
                } else {
                    etTotalStock.setEnabled(true);
                }
            }
        });

        // Stock drives all three derived values: selling = price x stock, and when a unit cost
        // exists, total cost = cost x stock and profit = selling minus total cost. Price 120,
        // stock 5, cost 80 gives 600, 400 and 200; with cost 130 the cost side is 650, so profit
        // is cleared.
        etTotalStock.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                try {
                    if (!s.toString().isEmpty()) {
                        int secondValue = Integer.valueOf(s.toString());
                        int firstValue = Integer.valueOf(etProdPrice.getText().toString());
                        long totalSellingValue = (long) firstValue * secondValue;
                        etSellingPrice.setText(currency + " " + totalSellingValue);

                        if (!etCostUnit.getText().toString().trim().isEmpty()) {
                            int getCostUnitVal = Integer.valueOf(etCostUnit.getText().toString());
                            long costUnitVal = (long) getCostUnitVal * secondValue;
                            etTotalCost.setText(currency + " " + costUnitVal);

                            // Profit is only written when selling exceeds cost; otherwise it is cleared.
                            if (totalSellingValue > costUnitVal) {
                                long getProfitVal = totalSellingValue - costUnitVal;
                                etExpProfit.setText(currency + " " + getProfitVal);
                            } else {
                                etExpProfit.setText("");
                            }
                        }
                    }
                } catch (Exception e) {
                    // Parse or arithmetic failures are reported as a toast with the exception
                    // message instead of crashing the watcher.
                    Util.showToastMsg(AddProductActivity.this, e.getMessage());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty stock clears every derived field and the unit cost, then locks unit
                // cost; the setText("") on unit cost also fires that field's watcher.
                if (s.toString().isEmpty()) {
                    etSellingPrice.setText("");
                    etExpProfit.setText("");
                    etTotalCost.setText("");
                    etCostUnit.setText("");
                    etCostUnit.setEnabled(false);
                } else {
                    etCostUnit.setEnabled(true);
                }
            }
        });

        // Recomputes total cost as cost x stock and re-derives selling from the raw price and
        // stock rather than from etSellingPrice, whose text carries the currency prefix. Stock 5,
        // price 120, cost 80 gives total cost 400 and profit 200.
        etCostUnit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                try {
                    if (!s.toString().isEmpty()) {
                        Matcher matcher = regex.matcher(s);
                        if (matcher.find()) {
                            return;
                        }
                        int costUnitVal = Integer.valueOf(s.toString());
                        int stockVal = Integer.valueOf(etTotalStock.getText().toString());
                        long totalCostPrice = (long) costUnitVal * stockVal;
                        etTotalCost.setText(currency + " " + totalCostPrice);

                        long totalSellingPrice = (long) stockVal * Integer.valueOf(etProdPrice.getText().toString());
                        if (totalSellingPrice > totalCostPrice) {
                            long getProfitTotal = totalSellingPrice - totalCostPrice;
                            etExpProfit.setText(currency + " " + getProfitTotal);
                        } else {
                            etExpProfit.setText("");
                        }
                    }
                } catch (Exception e) {
                    Util.showToastMsg(AddProductActivity.this, e.getMessage());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the two values that depend on unit cost are cleared; selling value stays
                // because price and stock are unchanged.
                if (s.toString().isEmpty()) {
                    etTotalCost.setText("");
                    etExpProfit.setText("");
                }
            }
        });

        // One-shot read: the listener removes itself on its first callback, so productArrayList
        // reflects the products at screen start and later remote changes are not picked up here.
        databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                databaseReference.removeEventListener(this);
                // Cleared before refilling so the list holds exactly the snapshot's children, in
                // snapshot order, which addProduct relies on when reading the last element.
                productArrayList.clear();
                for (DataSnapshot postSnapshot : snapshot.getChildren()) {
                    Product productModel = postSnapshot.getValue(Product.class);
                    productArrayList.add(productModel);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });

        rlProdDetails.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Toggles the details section; the arrow is rotated 180 while collapsed and reset
                // to 0 while expanded.
                if (visibleLL.isShown()) {
                    ivArrowDetails.setRotation(180);
                    visibleLL.setVisibility(View.GONE);
                } else {
                    ivArrowDetails.setRotation(0);
                    visibleLL.setVisibility(View.VISIBLE);
                }
            }
        });

        ivGalleryPic.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Non-cancelable chooser; if the needed permission is missing, the request is
                // started instead of the picker, and onRequestPermissionsResult opens the picker
                // once it is granted.
                final AlertDialog.Builder builder = new AlertDialog.Builder(AddProductActivity.this);
                builder.setCancelable(false);
                builder.setTitle("Select Product Image");
                builder.setIcon(android.R.drawable.ic_dialog_info);
                builder.setPositiveButton("Camera", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (checkCameraPermission()) {
                            Croperino.prepareCamera(AddProductActivity.this);
                        } else {
                            CroperinoFileUtil.verifyCameraPermissions(AddProductActivity.this);
                        }
                    }
                });
                builder.setNeutralButton("Gallery", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (checkStoragePermission()) {
                            Croperino.prepareGallery(AddProductActivity.this);
                        } else {
                            CroperinoFileUtil.verifyStoragePermissions(AddProductActivity.this);
                        }
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });

        etProdQr.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                // Compound drawables come back in left, top, right, bottom order, so index 2 is
                // the right-hand icon.
                final int right_drawable = 2;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A release over the right icon's width at the field's right edge opens the
                    // scanner for request 105; returning true consumes that touch, while any other
                    // touch falls through as normal typing.
                    if (event.getRawX() >= (etProdQr.getRight() - etProdQr.getCompoundDrawables()[right_drawable].getBounds().width())) {

                        Intent intent = new Intent(AddProductActivity.this, QrBarCodeActivity.class);
                        startActivityForResult(intent, 105);
                        return true;
                    }
                }
                return false;
            }
        });

        btnBack.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onBackPressed();
            }
        });

        // Checks run in a fixed order (fields, connectivity, duplicate barcode), and the progress
        // dialog is shown only after all of them pass, so an early return never leaves a dialog
        // open.
        btnCreateProd.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (productValidation()) {
                    if (!Util.isConnectingToInternet(AddProductActivity.this)) {
                        Util.showToastMsg(AddProductActivity.this, "Please make sure your device is connected with internet.");
                        return;
                    }
                    if (checkQrExistence()) {
                        Util.showToastMsg(AddProductActivity.this, "Barcode Already Exist");
                        return;
                    }
                    dialog = Util.progressDialog(AddProductActivity.this);
                    dialog.show();

                    if (isProdImageAttach) {
                        // Object path is Products/Image followed by the last path segment of the
                        // cropped file's URI.
                        StorageReference storageReference = storage.getReference().child("Products").child("Image" + imageUri.getLastPathSegment());
                        storageReference.putFile(imageUri).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                            @Override
                            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                                // The stored product holds the download URL fetched after the
                                // upload, not the local URI; addProduct is reached only when both
                                // the upload and the URL lookup succeed.
                                taskSnapshot.getStorage().getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                    @Override
                                    public void onSuccess(Uri uri) {
                                        imageUriString = uri.toString();
                                        addProduct(imageUriString);
                                    }
                                }).addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception e) {
                                        Util.showToastMsg(AddProductActivity.this, "Something went wrong");
                                        dialog.dismiss();
                                    }
                                });
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                Util.showToastMsg(AddProductActivity.this, "Something went wrong");
                                dialog.dismiss();
                            }
                        });
                    } else {
                        // Marker stored in place of an image URL when no photo was cropped.
                        imageUriString = "noImg";
                        addProduct(imageUriString);
                    }
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 opens the gallery and code 2 the camera once granted; only the first grant result
        // is checked, and a denial simply does nothing.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Croperino.prepareGallery(AddProductActivity.this);
                }
                break;

            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Croperino.prepareCamera(AddProductActivity.this);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The scanner result (request 105) is handled before the switch, which has no case for
        // 105; the scanned string is taken from the "qrValue" extra.
        if (resultCode == RESULT_OK) {
            if (requestCode == 105) {
                if (data != null) {
                    String getBarcode = data.getExtras().getString("qrValue");
                    etProdQr.setText("" + getBarcode);
                    focusOnTextView(etProdQr);
                }
            }
        }

        // These cases are activity request codes, separate from the permission request codes in
        // onRequestPermissionsResult even though both use 1 and 2.
        switch (requestCode) {

            // camera photo taken
            case 1:

                if (resultCode == RESULT_OK) {
                    Croperino.runCropImage(CroperinoFileUtil.getTempFile(), AddProductActivity.this, true, 1, 1, R.color.gray, R.color.textColor);
                }

                break;

            // gallery image picked
            case 2:

                if (resultCode == RESULT_OK) {
                    // The picked gallery image is copied into the Croperino temp file first, so
                    // the crop works on the same file path that the camera branch uses.
                    CroperinoFileUtil.newGalleryFile(data, AddProductActivity.this);
                    Croperino.runCropImage(CroperinoFileUtil.getTempFile(), AddProductActivity.this, true, 1, 1, R.color.gray, R.color.gray_variant);
                }

                break;

            // crop finished
            case 3:

                if (resultCode == RESULT_OK) {
                    // The cropped output is read back from the temp file, previewed, and flagged
                    // so the create button uploads it.
                    imageUri = Uri.fromFile(CroperinoFileUtil.getTempFile());
                    ivProduct.setImageURI(imageUri);
                    isProdImageAttach = true;
                }
                break;
        }
    }

    private void focusOnTextView(EditText et) {
        // The rectangle extends 80 pixels above and to the left of the field, so scrolling brings
        // it into view with some margin before focus is requested.
        et.requestRectangleOnScreen(new Rect(-80, -80, et.getWidth(), et.getHeight()), false);
        et.setFocusableInTouchMode(true);
        et.requestFocus();
    }

    /**
     * Returns false at the first empty input in on-screen order and toasts which one; the derived
     * fields are not checked, so a product whose cost is not below its selling value is saved with
     * an empty profit.
     */
    private Boolean productValidation() {
        if (etProdName.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Enter Product Name", Toast.LENGTH_SHORT).show();
            return false;
        } else if (etProdPrice.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Enter Product Price", Toast.LENGTH_SHORT).show();
            return false;
        } else if (etProdQr.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Enter Product Code", Toast.LENGTH_SHORT).show();
            return false;
        } else if (etTotalStock.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Enter Product Stock", Toast.LENGTH_SHORT).show();
            return false;
        } else if (etCostUnit.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Enter Product Cost", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void addProduct(String imageName) {
        // push() generates a new unique child key locally; the record is written under that key,
        // and the key is also stored inside the Product.
        String productID = databaseReference.push().getKey();
        String productName = etProdName.getText().toString();
        String productPrice = etProdPrice.getText().toString();
        String productQr = etProdQr.getText().toString();
        String totalStocks = etTotalStock.getText().toString();
        String costPerUnit = etCostUnit.getText().toString();
        // The derived values are saved exactly as displayed, including the currency prefix, e.g. a
        // currency symbol followed by a space and 400.
        String totalCost = etTotalCost.getText().toString();
        String sellingPrice = etSellingPrice.getText().toString();
        String expectedProfit = etExpProfit.getText().toString();
        // Paging count continues from the last loaded product, e.g. 7 becomes 8; with no products
        // loaded it starts at 1.
        int pagingCount = 1;
        if (productArrayList != null && productArrayList.size() > 0) {
            pagingCount = productArrayList.get(productArrayList.size() - 1).getPagingCount() + 1;
        }
        Product product = new Product(pagingCount, productName, productPrice, productQr, imageName, isProdImageAttach,
                totalStocks, costPerUnit, totalCost, sellingPrice, expectedProfit, 0, productID, user.getUid());

        databaseReference.child(productID).setValue(product).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // StaticData.checkAddProdClick is set only when checkAddBtnClick is already set;
                // it is never cleared here.
                if (StaticData.checkAddBtnClick) {
                    StaticData.checkAddProdClick = true;
                }
                dialog.dismiss();
                Util.showToastMsg(AddProductActivity.this, "Product Added Successfully");
                // Relaunching this activity and finishing the current one gives a fresh, empty
                // form and resets the image state and the loaded product list.
                startActivity(new Intent(AddProductActivity.this, AddProductActivity.class));
                finish();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Util.showToastMsg(AddProductActivity.this, "Something went wrong");
                dialog.dismiss();
            }
        });
    }

    /**
     * Case-insensitive match against every loaded barcode with no trimming, so "abc123" duplicates
     * a stored "ABC123", but "ABC123 " with a trailing space does not.
     */
    private Boolean checkQrExistence() {
        if (productArrayList != null && productArrayList.size() > 0) {
            for (int i = 0; i < productArrayList.size(); i++) {
                if (productArrayList.get(i).getBarCodeProd().equalsIgnoreCase(etProdQr.getText().toString())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True exactly when the CAMERA permission is granted.
     */
    private Boolean checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns false only when both write and read storage are denied; a grant of either one is
     * enough to open the gallery.
     */
    private Boolean checkStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return false;
        } else {
            return true;
        }
    }
}
