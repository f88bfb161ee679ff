/*
 * Turns camera barcode scans into cart additions for the signed-in user's stored products. On
 * creation it loads the user's product list from the database once, attaches a ZXing scanner view,
 * and checks the camera permission. Each decoded code is looked up in that list and checked
 * against stock. It then either raises the quantity of the matching cart line or passes the
 * product to the cart held by the application object. A swipe up on the scanner area opens a
 * bottom sheet listing the cart with totals from getData; the camera stops while the sheet is
 * expanded and restarts when it hides, and left swipes on sheet rows remove items and recompute
 * totals.
 */
package com.ralmevex.ladder.Activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.zxing.Result;
import com.ralmevex.ladder.Adapters.BottomsheetCartAdapter;
import com.ralmevex.ladder.CartModel.CartController;
import com.ralmevex.ladder.DataStructure.StaticData;
import com.ralmevex.ladder.Models.Product;
import com.ralmevex.ladder.R;
import com.ralmevex.ladder.Utils.OnSingleClickListener;
import com.ralmevex.ladder.Utils.OnSwipeTouchListener;
import com.ralmevex.ladder.Utils.RecyclerItemTouchHelper;
import com.ralmevex.ladder.Utils.Utilities;

import java.util.ArrayList;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Implements the swipe listener so that RecyclerItemTouchHelper, created in onCreate with this
 * activity as listener, can report removed rows to onSwiped.
 */
public class ScantoAddProd extends AppCompatActivity implements RecyclerItemTouchHelper.RecyclerItemTouchHelperListener {

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; results
     * for any other code are ignored there.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;
    /**
     * Replaced by a new instance when the camera permission is granted at runtime; left null when
     * no user is signed in, which is why onResume checks it.
     */
    ZXingScannerView scannerView;
    /**
     * Text of the most recent decoded barcode, overwritten on every scan.
     */
    String resultText;
    private LinearLayout ll_cartBtnBottom;
    private LinearLayout ll_contiBtnBottom;
    private TextView totalAmountBottom, subTotalBottom;
    private BottomSheetBehavior sheetBehavior;
    private RecyclerView bottomSheetRecycle;
    private LinearLayout layoutBottomSheet;
    private DatabaseReference databaseReference;
    /**
     * Catalog snapshot used for barcode lookup; it is filled once by the database listener, so a
     * scan made before that data arrives finds nothing.
     */
    private ArrayList<Product> productArrayList = new ArrayList<>();
    /**
     * The application object cast to the cart holder, so the cart list lives on the application
     * rather than on this activity.
     */
    private CartController cartController;
    private RelativeLayout arrowBottom_Rl;
    private FirebaseUser user;
    private FirebaseAuth firebaseAuth;
    private BottomsheetCartAdapter bottomsheetCartAdapter;
    private LinearLayout ll_subTotalBottom;
    /**
     * Sum of line totals after per-product discounts and, when enabled, the grand discount; set by
     * getData.
     */
    int grandTotal;
    /**
     * Undiscounted sum of unit price times quantity, shown as the subtotal; set by getData.
     */
    int originalTotalPrice;
    /**
     * Symbol read from preferences once in onCreate and put, followed by a space, in front of both
     * displayed amounts.
     */
    String currency;
    /**
     * Created lazily on the first scan and reused for later scans.
     */
    private ToneGenerator toneGenerator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanto_add_prod);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        currency = Utilities.getInstance(this).getStringPreferences("currency");

        firebaseAuth = FirebaseAuth.getInstance();
        // Without a signed-in user the screen redirects to number entry and skips all setup below,
        // so views, the scanner and the database reference stay unset.
        if (firebaseAuth.getCurrentUser() == null) {
            Intent intent = new Intent(this, EnterMobNoActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else {
            arrowBottom_Rl = findViewById(R.id.arrowBottom_Rl);
            layoutBottomSheet = findViewById(R.id.bottom_sheet);
            totalAmountBottom = findViewById(R.id.totalAmountBottomsheet);
            subTotalBottom = findViewById(R.id.subTotalBottomsheet);
            ll_subTotalBottom = findViewById(R.id.LL_SubTotal);
            ll_cartBtnBottom = findViewById(R.id.cartBtnBottom);
            ll_contiBtnBottom = findViewById(R.id.continue_shopBottmSheet);

            bottomSheetRecycle = findViewById(R.id.botSheetRecyclerView);
            // Fixed size tells the RecyclerView that adapter changes do not alter its own size, so
            // it skips relayout of itself on item changes.
            bottomSheetRecycle.setHasFixedSize(true);
            bottomSheetRecycle.setLayoutManager(new LinearLayoutManager(this));

            sheetBehavior = BottomSheetBehavior.from(layoutBottomSheet);
            // Starts hidden; the sheet appears only after a swipe up while the cart has items.
            sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

            user = firebaseAuth.getCurrentUser();
            // Products are read from AllProducts/<uid>, so each user scans only against their own
            // catalog.
            databaseReference = FirebaseDatabase.getInstance().getReference("AllProducts").child(user.getUid());
            cartController = (CartController) getApplicationContext();

            // Built in code on the application context and added into the placeholder layout
            // rather than inflated from XML.
            scannerView = new ZXingScannerView(getApplicationContext());

            RelativeLayout mRelative = findViewById(R.id.relative_scan_take_single);

            mRelative.addView(scannerView);
            scannerView.setResultHandler(new ScannerResultHandler());
            scannerView.setSoundEffectsEnabled(true);

            // Left swipes on sheet rows are reported to this activity's onSwiped.
            RecyclerItemTouchHelper itemTouchHelper = new RecyclerItemTouchHelper(0, ItemTouchHelper.LEFT, this);
            new ItemTouchHelper(itemTouchHelper).attachToRecyclerView(bottomSheetRecycle);

            // The arrow hint shows only while the cart holds items; the same check is repeated
            // after changes to the cart or the sheet.
            if (cartController.getProducts().size() > 0) {
                arrowBottom_Rl.setVisibility(View.VISIBLE);
            } else {
                arrowBottom_Rl.setVisibility(View.GONE);
            }

            // Called from onCreate on the main thread, so the block runs at once: start the camera
            // if the permission is held, otherwise ask and let onRequestPermissionsResult start
            // it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (checkPermission()) {
                        scannerView.startCamera();
                        scannerView.setFocusable(true);
                    } else {
                        requestPermission();
                    }

                }
            });
            // A second touch helper on the same list: drag moves are refused because onMove
            // returns false, left swipes are allowed, drawing uses the default, and its onSwiped
            // is empty.
            ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.ACTION_STATE_IDLE, ItemTouchHelper.LEFT) {
                @Override
                public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }

                @Override
                public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                    return false;
                }

                @Override
                public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

                }
            };

            ItemTouchHelper simpleTouchHelper = new ItemTouchHelper(simpleCallback);
            simpleTouchHelper.attachToRecyclerView(bottomSheetRecycle);
            // Of the four gestures on the scanner area only the upward swipe acts.
            mRelative.setOnTouchListener(new OnSwipeTouchListener(ScantoAddProd.this) {
                public void onSwipeRight() {
                }

                public void onSwipeLeft() {
                }

                // With items in the cart, a swipe up rebuilds the sheet adapter over the live cart
                // list and recomputes totals before toggling the sheet; with an empty cart the
                // gesture is ignored.
                public void onSwipeTop() {
                    if (cartController.getProducts().size() > 0) {
                        layoutBottomSheet.setVisibility(View.VISIBLE);
                        bottomsheetCartAdapter = new BottomsheetCartAdapter(ScantoAddProd.this, cartController.getProducts());
                        bottomSheetRecycle.setAdapter(bottomsheetCartAdapter);
                        getData();

                        // Any state other than expanded expands the sheet, and expanded collapses
                        // it; the collapsed callback below then turns that into hidden.
                        if (sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                        } else {
                            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        }
                    }
                }

                public void onSwipeBottom() {
                }
            });

            // One-shot load: the listener removes itself on the first delivery, so later database
            // changes do not refresh productArrayList while this screen is open.
            databaseReference.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    databaseReference.removeEventListener(this);
                    // Cleared before the refill so the list holds exactly one Product per child of
                    // this snapshot.
                    productArrayList.clear();
                    for (DataSnapshot ds : dataSnapshot.getChildren()) {
                        Product prod = ds.getValue(Product.class);
                        productArrayList.add(prod);
                    }

                }

                // A cancelled read leaves productArrayList as it was, so with no prior load every
                // scan reports Not Found.
                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });


            // The sheet's state drives the camera: expanding pauses scanning and hiding resumes
            // it.
            sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View view, int i) {
                    switch (i) {
                        // sheet open: pause the scanner
                        case BottomSheetBehavior.STATE_EXPANDED:
                            scannerView.stopCamera();
                            scannerView.setFocusable(false);
                            arrowBottom_Rl.setVisibility(View.GONE);
                            break;

                        // sheet closed: resume scanning, unless the hide ends after onPause
                        // (onResume restarts the camera then)
                        case BottomSheetBehavior.STATE_HIDDEN: {
                            if (scannerView != null && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                                scannerView.startCamera();
                                scannerView.setFocusable(true);
                                scannerView.resumeCameraPreview(new ScannerResultHandler());
                            }

                            if (cartController.getProducts().size() > 0) {
                                arrowBottom_Rl.setVisibility(View.VISIBLE);
                                layoutBottomSheet.setVisibility(View.VISIBLE);
                            } else {
                                arrowBottom_Rl.setVisibility(View.GONE);
                            }

                        }
                        break;

                        // Collapsed is not kept as a resting state; it is turned straight into
                        // hidden, and the hidden branch then restarts the camera.
                        case BottomSheetBehavior.STATE_COLLAPSED: {
                            sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

                            if (cartController.getProducts().size() > 0) {
                                arrowBottom_Rl.setVisibility(View.VISIBLE);
                            } else {
                                arrowBottom_Rl.setVisibility(View.GONE);
                            }


                        }
                        break;
                    }
                }

                @Override
                public void onSlide(@NonNull View view, float v) {

                }
            });


        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * True when CAMERA is already granted; the Boolean is auto-unboxed in the if that calls it.
     */
    private Boolean checkPermission() {
        return ContextCompat.checkSelfPermission(ScantoAddProd.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(ScantoAddProd.this, new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // An empty grantResults array counts as a denial.
                boolean cameraAccepted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (cameraAccepted) {
                    // On grant, a fresh scanner view is created, added to the placeholder and
                    // started, and the sheet is put back to hidden.
                    scannerView = new ZXingScannerView(getApplicationContext());

                    RelativeLayout mRelative = findViewById(R.id.relative_scan_take_single);
                    mRelative.addView(scannerView);
                    scannerView.setResultHandler(new ScannerResultHandler());
                    scannerView.startCamera();
                    scannerView.setFocusable(true);
                    if (cartController.getProducts().size() > 0) {
                        arrowBottom_Rl.setVisibility(View.VISIBLE);
                    } else {
                        arrowBottom_Rl.setVisibility(View.GONE);
                    }

                    sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                } else {
                    // On denial the explanation dialog appears only on Android 6.0 and later, and
                    // only while the permission is still missing: OK asks again and Cancel closes
                    // the screen. On older versions nothing is shown.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                            && ContextCompat.checkSelfPermission(ScantoAddProd.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        showMessageOKCancel("You need to allow access permissions",
                                "Ok",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            requestPermission();
                                        }
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                });
                    }
                }
                break;
        }
    }

    /**
     * Builds and shows a two-button dialog whose negative button is always labelled Cancel.
     */
    private void showMessageOKCancel(String message, String okButtonTitle, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        new AlertDialog.Builder(ScantoAddProd.this)
                .setMessage(message)
                .setPositiveButton(okButtonTitle, okListener)
                .setNegativeButton("Cancel", cancelListener)
                .create()
                .show();
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        // Quantity and discount on the Product object are zeroed before it leaves the cart, so
        // that object carries no leftover count if it is added again. Removal uses remove(Object)
        // on that same reference, then the adapter drops the row at position and getData
        // recomputes totals; an emptied cart hides the sheet and the arrow.
        cartController.getProducts().get(position).setItemQuantity(0);
        cartController.getProducts().get(position).setProductDiscount("0");
        cartController.getProducts().remove(cartController.getProducts().get(position));
        bottomsheetCartAdapter.removeItem(position);
        getData();
        if (cartController.getProducts().size() < 1) {
            sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            arrowBottom_Rl.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only an expanded sheet is hidden here. The camera is stopped after that state change, and
        // the hidden state's callback leaves it stopped while the screen is paused.
        if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
        scannerView.stopCamera();
        scannerView.setFocusable(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check covers the signed-out path, where onCreate never built the scanner;
        // resuming the preview re-arms result delivery.
        if (scannerView != null) {
            scannerView.startCamera();
            scannerView.setFocusable(true);
            scannerView.resumeCameraPreview(new ScannerResultHandler());
        }
    }

    /**
     * Linear, case-insensitive search that returns the first catalog product whose barcode equals
     * the scanned text, or null for an empty list or no match; for example, scanning "abc123"
     * matches a stored "ABC123".
     */
    private Product checkQrExistence(String result) {
        if (productArrayList != null && productArrayList.size() > 0) {
            for (int i = 0; i < productArrayList.size(); i++) {
                if (productArrayList.get(i).getBarCodeProd().equalsIgnoreCase(result)) {
                    return productArrayList.get(i);
                }
            }
        }
        return null;
    }

    /**
     * Receives each decoded barcode. The scanner library pauses the preview after delivering a
     * result, so every exit path below restarts the camera and resumes the preview with a new
     * handler to keep scanning.
     */
    class ScannerResultHandler implements ZXingScannerView.ResultHandler {

        @Override
        public void handleResult(Result result) {
            // Any exception from creating or playing the beep is ignored, and result handling
            // continues.
            try {
                // One generator serves every scan of this screen.
                if (toneGenerator == null) toneGenerator = new ToneGenerator(
                        AudioManager.STREAM_NOTIFICATION, 100);
                toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP);
            } catch (Exception e) {
            }
            resultText = result.getText();

            if (cartController.getProducts().size() > 0) {
                arrowBottom_Rl.setVisibility(View.VISIBLE);
            } else {
                arrowBottom_Rl.setVisibility(View.GONE);
            }

            // A code missing from the catalog only shows a toast and leaves the cart untouched.
            if (checkQrExistence(resultText) != null) {
                Product matchedProduct = checkQrExistence(resultText);

                if (cartController.getProductsArraylistSize() > 0) {
                    // Cart lines are matched by pushkey, and the first match is incremented before
                    // the method returns, so a product already in the cart gets its count raised
                    // instead of a new line.
                    for (Product product : cartController.getProducts()) {
                        if (product.getPushkey().equals(matchedProduct.getPushkey())) {
                            // With stock "5" and 5 already in the cart, 5 + 1 > 5 blocks the add.
                            // parseInt throws if the stock string is not a whole number.
                            if (product.getItemQuantity() + 1 > Integer.parseInt(matchedProduct.getTotalStockProd())) {
                                Toast.makeText(ScantoAddProd.this, "Stock Limit Reached", Toast.LENGTH_SHORT).show();
                                if (scannerView != null) {
                                    scannerView.startCamera();
                                    scannerView.setFocusable(true);
                                    scannerView.resumeCameraPreview(new ScannerResultHandler());
                                }
                                return;
                            }
                            int itemQtyPlus = product.getItemQuantity();
                            int quantity = itemQtyPlus + 1;
                            product.setItemQuantity(quantity);
                            // Changing the quantity drops the line's discount and clears the
                            // global grand-discount flags, so discounts no longer count toward the
                            // totals after this scan.
                            product.setProductDiscount("0");
                            arrowBottom_Rl.setVisibility(View.VISIBLE);
                            StaticData.checkGrandDisc = false;
                            StaticData.grandDisc = 0;
                            StaticData.grandDiscPercentage = "";
                            if (scannerView != null) {
                                scannerView.startCamera();
                                scannerView.setFocusable(true);
                                scannerView.resumeCameraPreview(new ScannerResultHandler());
                            }
                            return;


                        }
                    }

                    // The product is not in the cart yet: the same stock rule is checked against
                    // the catalog object's own quantity, then its quantity is set to 1 and the
                    // catalog object itself is handed to the cart.
                    if (matchedProduct.getItemQuantity() + 1 > Integer.parseInt(matchedProduct.getTotalStockProd())) {
                        Toast.makeText(ScantoAddProd.this, "Stock Limit Reached", Toast.LENGTH_SHORT).show();
                        if (scannerView != null) {
                            scannerView.startCamera();
                            scannerView.setFocusable(true);
                            scannerView.resumeCameraPreview(new ScannerResultHandler());
                        }
                        return;
                    }
                    arrowBottom_Rl.setVisibility(View.VISIBLE);
                    matchedProduct.setItemQuantity(1);
                    cartController.setProducts(matchedProduct);

                } else {
                    // An empty cart takes the same first-add path as above.
                    if (matchedProduct.getItemQuantity() + 1 > Integer.parseInt(matchedProduct.getTotalStockProd())) {
                        Toast.makeText(ScantoAddProd.this, "Stock Limit Reached", Toast.LENGTH_SHORT).show();
                        if (scannerView != null) {
                            scannerView.startCamera();
                            scannerView.setFocusable(true);
                            scannerView.resumeCameraPreview(new ScannerResultHandler());
                        }
                        return;
                    }
                    arrowBottom_Rl.setVisibility(View.VISIBLE);
                    matchedProduct.setItemQuantity(1);
                    cartController.setProducts(matchedProduct);

                }

                // Reached only after a first add; increments, stock refusals and misses return
                // early after resuming on their own.
                if (scannerView != null) {
                    scannerView.startCamera();
                    scannerView.setFocusable(true);
                    scannerView.resumeCameraPreview(new ScannerResultHandler());
                }

            } else {
                Toast.makeText(cartController, "Not Found", Toast.LENGTH_SHORT).show();
                if (scannerView != null) {
                    scannerView.startCamera();
                    scannerView.setFocusable(true);
                    scannerView.resumeCameraPreview(new ScannerResultHandler());
                }
                return;
            }

        }
    }

    /**
     * Recomputes the sheet totals from the cart and rebinds the two sheet buttons; with an empty
     * cart it does nothing, and the labels keep their previous text.
     */
    private void getData() {
        if (cartController.getProducts().size() > 0) {
            grandTotal = 0;
            originalTotalPrice = 0;
            for (Product product : cartController.getProducts()) {
                // The unit price is the selling cost when it is present and positive, otherwise
                // the base price; the chosen value is stored on the product as changeUnitConst.
                if (product.getSellingCostUnit() != null && Integer.valueOf(product.getSellingCostUnit()) > 0) {
                    product.setChangeUnitConst(product.getSellingCostUnit());
                } else {
                    product.setChangeUnitConst(product.getPriceProd());
                }

                int qty = product.getItemQuantity();
                // For example, unit "120", quantity 3 and discount "50" give lineTotal 360, which
                // adds 360 to originalTotalPrice and 310 to grandTotal. Integer.valueOf throws on
                // any non-numeric price or discount string.
                int lineTotal = Integer.valueOf(product.getChangeUnitConst()) * qty;
                originalTotalPrice += lineTotal;
                // A positive discount is a flat amount taken off the whole line, not off each
                // unit; a null or zero discount leaves the line at full price.
                if (product.getProductDiscount() != null && Integer.valueOf(product.getProductDiscount()) > 0) {
                    int productDisc = Integer.valueOf(product.getProductDiscount());
                    int discountedLineTotal = lineTotal - productDisc;
                    grandTotal += discountedLineTotal;
                } else {
                    grandTotal += lineTotal;
                }

            }

            // When the grand discount is on, its flat amount comes off the summed total: 310 with
            // grandDisc 20 shows "$ 290" for currency "$".
            if (StaticData.checkGrandDisc) {
                grandTotal -= StaticData.grandDisc;
                totalAmountBottom.setText(currency + " " + grandTotal);
            } else {
                totalAmountBottom.setText(currency + " " + grandTotal);
            }

            // The undiscounted subtotal row appears only when the grand-discount or the
            // product-discount flag is set.
            if (StaticData.checkGrandDisc || StaticData.checkProductDisc) {
                ll_subTotalBottom.setVisibility(View.VISIBLE);
                subTotalBottom.setText(currency + " " + originalTotalPrice);
            } else {
                ll_subTotalBottom.setVisibility(View.GONE);
            }

            // Listeners are replaced on each call, so each button keeps exactly one. The continue
            // button toggles the sheet the same way the swipe up does.
            ll_contiBtnBottom.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                        sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    } else {
                        sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                }
            });

            // Opens CartActivity without finishing this screen, so going back returns to scanning.
            ll_cartBtnBottom.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    Intent intent = new Intent(ScantoAddProd.this, CartActivity.class);
                    startActivity(intent);
                }
            });
        }

    }

}
