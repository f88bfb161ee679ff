/*
 * Shows the shopping cart held in the application-wide CartController, lets the user edit each
 * line through child screens and add a whole-order discount, and records a sale in the Firebase
 * Realtime Database under the signed-in user's id. getData recomputes the subtotal and total from
 * the cart and from the grand discount kept in StaticData. It runs again when a child screen
 * returns OK, after the cart is cleared and after the discount is removed. Selling runs SellTask,
 * which updates stock under AllProducts, writes the sale under SoldProducts grouped by date, and
 * then opens the receipt. Sales already recorded are read once at start so that the next order
 * number can be derived.
 */
package com.ralmevex.ladder.Activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.ralmevex.ladder.Adapters.CartAdapter;
import com.ralmevex.ladder.CartModel.CartController;
import com.ralmevex.ladder.DataStructure.StaticData;
import com.ralmevex.ladder.Models.Product;
import com.ralmevex.ladder.Models.SellProduct;
import com.ralmevex.ladder.R;
import com.ralmevex.ladder.Utils.AdsListener;
import com.ralmevex.ladder.Utils.AdsManager;
import com.ralmevex.ladder.Utils.OnSingleClickListener;
import com.ralmevex.ladder.Utils.Util;
import com.ralmevex.ladder.Utils.Utilities;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Acts as the adapter's callback for edits to single lines, and as the ads manager's listener, so
 * that adFinished can open the grand discount screen once an interstitial ends.
 */
public class CartActivity extends AppCompatActivity implements CartAdapter.CartInterface, AdsListener {
    @BindView(R.id.btnBack)
    ImageButton btnBack;
    @BindView(R.id.cartRecycler)
    RecyclerView cartRecycler;
    private CartAdapter adapter;
    @BindView(R.id.emptyCartRl)
    RelativeLayout emptyCartRl;
    @BindView(R.id.tv_grandTotal)
    TextView tvGrandTotal;
    @BindView(R.id.add_DiscTv)
    TextView addDiscTv;
    /**
     * Request codes that tell onActivityResult which child screen returned. Each leads to getData,
     * and the first three also refresh the adapter.
     */
    private static final int CHANGEQTY_RESULT_CODE = 101;
    private static final int CHANGEPRICE_UNIT_RESULT_CODE = 102;
    private static final int ADDDISC_UNIT_RESULT_CODE = 103;
    private static final int ADD_GRANDDISC_UNIT_RESULT_CODE = 104;
    /**
     * The Application object cast to CartController. Its product list is shared by the adapter,
     * getData, the stock update and the sale record.
     */
    private CartController cartController;
    /**
     * Total after line discounts and the grand discount. getData recomputes it; it is stored on the
     * sale, and with the grand discount added back it is sent to the grand discount screen.
     */
    int grandTotal;
    @BindView(R.id.btn_sellProd)
    Button btnSellProd;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.tv_subTotal)
    TextView tvSubTotal;
    @BindView(R.id.goneImg)
    ImageView goneImg;
    @BindView(R.id.tv_clearCart)
    TextView tvClearCart;
    /**
     * Sum of quantity times unit price before any discount. It is shown as the subtotal and stored
     * on the sale.
     */
    int originalTotalPrice;
    /**
     * Sales read once at start, used only to derive the next order number.
     */
    private ArrayList<SellProduct> sellProductArrayList = new ArrayList<>();
    /**
     * Stored products from the latest stock read, matched to cart lines by pushkey.
     */
    private ArrayList<Product> productArrayList = new ArrayList<>();
    private DatabaseReference databaseReference, sellDataBaseRef;
    private FirebaseAuth firebaseAuth;
    private FirebaseUser user;
    @BindView(R.id.mm)
    LinearLayout mm;
    private AdsManager adsManager;
    /**
     * Currency label read from preferences once in onCreate and put before every amount shown.
     */
    private String currency;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        ButterKnife.bind(this);
        currency = Utilities.getInstance(this).getStringPreferences("currency");

        //Change Theme
        if (!Utilities.getInstance(this).getBooleanPreferences("isNightModeOn")) {
            // Only the day theme is forced here; when the night preference is on, the default
            // night mode is left unchanged.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        initial();

    }

    /**
     * Must run after ButterKnife.bind because it uses the bound views. user.getUid() is called
     * directly, so the screen needs a signed-in user; a null user throws a NullPointerException
     * here.
     */
    private void initial() {
        firebaseAuth = FirebaseAuth.getInstance();
        user = firebaseAuth.getCurrentUser();
        databaseReference = FirebaseDatabase.getInstance().getReference("AllProducts").child(user.getUid());
        sellDataBaseRef = FirebaseDatabase.getInstance().getReference("SoldProducts").child(user.getUid());
        adsManager = new AdsManager(this);
        adsManager.loadAds(this);
        cartController = (CartController) getApplicationContext();
        cartRecycler.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        cartRecycler.setLayoutManager(manager);
        // getData runs before the adapter is attached, so the totals and empty-state views are set
        // before the list fills.
        getData();
        adapter = new CartAdapter(this, cartController.getProducts(), this);
        cartRecycler.setAdapter(adapter);

        addDiscTv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

                // Users who have not bought ad removal see an interstitial first, and adFinished
                // then opens the same screen. The extra is the total before the grand discount,
                // for example 120 + 10 = 130.
                if (!Utilities.getInstance(CartActivity.this).getBooleanPreferences("adPurchased")) {
                    if (adsManager != null) {
                        adsManager.showInterstitialAd(CartActivity.this);
                    } else {
                        Intent intent = new Intent(CartActivity.this, AddGrandDiscActivity.class);
                        intent.putExtra("TotalAmount", grandTotal + StaticData.grandDisc);
                        startActivityForResult(intent, ADD_GRANDDISC_UNIT_RESULT_CODE);
                    }
                } else {
                    Intent intent = new Intent(CartActivity.this, AddGrandDiscActivity.class);
                    intent.putExtra("TotalAmount", grandTotal + StaticData.grandDisc);
                    startActivityForResult(intent, ADD_GRANDDISC_UNIT_RESULT_CODE);
                }

            }
        });
        btnSellProd.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Connectivity is checked before emptiness, so an offline user gets the network
                // message even when the cart is empty.
                if (!Util.isConnectingToInternet(CartActivity.this)) {
                    Util.showToastMsg(CartActivity.this, "Please make sure your device is connected with internet.");
                } else {
                    if (cartController.getProducts().size() <= 0) {
                        Util.showToastMsg(CartActivity.this, "Cart is Empty");
                    } else {
                        // A new task is made on each click because an AsyncTask instance can be
                        // executed only once.
                        SellTask task = new SellTask(CartActivity.this);
                        task.execute();
                    }
                }
            }
        });
        btnBack.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onBackPressed();
            }
        });

        tvClearCart.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                clearCartDialog();
            }
        });


        // Sales are stored as date, then sale key, then SellProduct, which is why there are two
        // nested loops. The listener removes itself after the first snapshot, so sales made later
        // from this screen are not added to the list.
        sellDataBaseRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                sellProductArrayList.clear();
                for (DataSnapshot snapshot1 : dataSnapshot.getChildren()) {
                    for (DataSnapshot snapshot : snapshot1.getChildren()) {
                        SellProduct sellProduct = snapshot.getValue(SellProduct.class);
                        sellProductArrayList.add(sellProduct);
                    }
                }
                sellDataBaseRef.removeEventListener(this);

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

    }

    /**
     * Shows the progress dialog, runs the stock step, then records the sale on the main thread in
     * onPostExecute; the sale's write closes the dialog when it succeeds or fails.
     */
    private class SellTask extends AsyncTask<Void, Void, Void> {
        private CartActivity activity;
        private Dialog dialog;

        public SellTask(CartActivity activity) {
            this.activity = activity;
            // The dialog is built in the constructor, on the calling thread, before execute shows
            // it in onPreExecute.
            dialog = Util.progressDialog(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // manageStock only registers a Firebase listener and returns at once. The stock read
            // and the writes happen later in callbacks, so onPostExecute does not wait for them.
            manageStock();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            SellProduct(dialog);
        }
    }

    /**
     * The dialog cannot be dismissed by tapping outside it; only "yes" changes anything.
     */
    private void clearCartDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setTitle("Are you sure, you want to Clear Cart?");
        alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
        alertDialogBuilder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Iterates a copy so that removals through RemoveProduct do not alter the list
                // being walked.
                ArrayList<Product> list = new ArrayList<>(cartController.getProducts());
                for (Product product : list) {
                    // Each product object is reset as well as removed from the cart.
                    product.setItemQuantity(0);
                    product.setProductDiscount("0");
                    cartController.RemoveProduct(product);
                    StaticData.checkProdRemove = true;
                }
                // The grand discount is cleared too, so an emptied cart carries no order discount.
                // getData then shows the empty state.
                StaticData.checkGrandDisc = false;
                StaticData.grandDisc = 0;
                StaticData.grandDiscPercentage = "";
                getData();
            }
        });
        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        alertDialogBuilder.show();
    }

    /**
     * Each of the three edit callbacks opens its screen with the product as an extra. On
     * RESULT_OK, onActivityResult reads no extras back; it only refreshes the list and recomputes
     * totals from the cart.
     */
    @Override
    public void ChangeItems(Product product) {
        Intent intent = new Intent(this, ChangeProdQTYActivity.class);
        intent.putExtra("product", product);
        startActivityForResult(intent, CHANGEQTY_RESULT_CODE);
    }

    @Override
    public void ChangePriceUnit(Product product) {
        Intent intent = new Intent(this, ChangePriceUnitActivity.class);
        intent.putExtra("product", product);
        startActivityForResult(intent, CHANGEPRICE_UNIT_RESULT_CODE);
    }

    @Override
    public void AddDiscountUnit(Product product) {
        Intent intent = new Intent(this, AddSubDiscountActivity.class);
        intent.putExtra("product", product);
        startActivityForResult(intent, ADDDISC_UNIT_RESULT_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled child screens leave the cart display as it was.
        if (resultCode == RESULT_OK) {
            if (requestCode == CHANGEQTY_RESULT_CODE) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    getData();
                }
            } else if (requestCode == CHANGEPRICE_UNIT_RESULT_CODE) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    getData();
                }
            } else if (requestCode == ADDDISC_UNIT_RESULT_CODE) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    getData();
                }
            } else if (requestCode == ADD_GRANDDISC_UNIT_RESULT_CODE) {
                // The returned intent is not read. A non-null data only gates the recompute, which
                // takes the discount from StaticData.
                if (data != null) {
                    getData();
                }
            }
        }
    }

    /**
     * Recomputes the totals from scratch on each call. The unit price is the selling cost unit
     * when that parses above zero, and the product price otherwise; a line discount is an amount
     * taken off the line total. Example: price "50", no selling cost, quantity 3 and discount "20"
     * add 150 to the subtotal and 130 to the total, and a grand discount of 10 then shows Total
     * 120. Integer.valueOf throws NumberFormatException on a non-integer string.
     */
    private void getData() {
        if (cartController.getProducts().size() > 0) {
            btnSellProd.setVisibility(View.VISIBLE);
            cartRecycler.setVisibility(View.VISIBLE);
            emptyCartRl.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            tvClearCart.setVisibility(View.VISIBLE);
            grandTotal = 0;
            originalTotalPrice = 0;

            for (Product product : cartController.getProducts()) {

                if (product.getSellingCostUnit() != null && Integer.valueOf(product.getSellingCostUnit()) > 0) {
                    // The chosen unit price is stored on the product, so the sale record carries
                    // the price that was used.
                    product.setChangeUnitConst(product.getSellingCostUnit());
                } else {
                    product.setChangeUnitConst(product.getPriceProd());
                }

                int quantity = product.getItemQuantity();
                int totalQuantityPrice = quantity * Integer.valueOf(product.getChangeUnitConst());
                int totalDiscount;
                originalTotalPrice += totalQuantityPrice;
                if (product.getProductDiscount() != null && Integer.valueOf(product.getProductDiscount()) > 0) {
                    totalDiscount = totalQuantityPrice - Integer.valueOf(product.getProductDiscount());
                    grandTotal += totalDiscount;
                } else {
                    grandTotal += totalQuantityPrice;
                }
            }

            // The grand discount is a fixed amount from StaticData applied after the line
            // discounts; the percentage string is only displayed.
            if (StaticData.checkGrandDisc) {
                grandTotal = grandTotal - StaticData.grandDisc;
                tvGrandTotal.setText("Total: " + currency + " " + grandTotal);
                addDiscTv.setText("Discount: (" + StaticData.grandDiscPercentage + ")" + " " + currency + " " + StaticData.grandDisc);
                addDrawableLeft();
            } else {
                tvGrandTotal.setText("Total: " + currency + " " + grandTotal);
                addDiscTv.setText("");
                goneImg.setVisibility(View.GONE);
            }
            // The subtotal row shows only when the grand discount flag or the product discount
            // flag is set.
            if (StaticData.checkGrandDisc || StaticData.checkProductDisc) {
                tvSubTotal.setVisibility(View.VISIBLE);
                tvSubTotal.setText("Subtotal: " + currency + " " + originalTotalPrice);
            } else {
                tvSubTotal.setVisibility(View.GONE);
            }

            btnSellProd.setText("Sell Products");
        } else {
            // For an empty cart only the views change; grandTotal and originalTotalPrice keep
            // their last computed values.
            btnSellProd.setVisibility(View.GONE);
            cartRecycler.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
            emptyCartRl.setVisibility(View.VISIBLE);
            tvClearCart.setVisibility(View.GONE);

        }
    }


    /**
     * Shows the remove-discount icon. Tapping it clears the grand discount in StaticData and
     * recomputes, so the total returns to the sum of the line totals.
     */
    private void addDrawableLeft() {
        goneImg.setVisibility(View.VISIBLE);
        goneImg.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                StaticData.checkGrandDisc = false;
                StaticData.grandDisc = 0;
                StaticData.grandDiscPercentage = "";
                getData();
            }
        });

    }

    /**
     * Reads the stored products once and, for each cart item with a matching pushkey
     * (case-insensitive), writes the stored stock minus the quantity sold, for example 10 - 3 = 7.
     * The listener removes itself after the first snapshot.
     */
    private void manageStock() {
        //getActual Stock from dataBase
        databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                productArrayList.clear();
                for (DataSnapshot snapshot1 : dataSnapshot.getChildren()) {
                    Product product = snapshot1.getValue(Product.class);
                    productArrayList.add(product);
                }
                for (Product product : productArrayList) {
                    for (Product p : cartController.getProducts()) {
                        // Each stored product is checked against every cart line, so a pushkey
                        // that appears twice in the cart gets two writes, each computed from the
                        // same stored stock.
                        if (product.getPushkey().equalsIgnoreCase(p.getPushkey())) {
                            int getTotalQuantity = Integer.valueOf(product.getTotalStockProd());
                            int reduceQuantity = p.getItemQuantity();
                            int getTotalStock = getTotalQuantity - reduceQuantity;
                            upDateProduct(product, String.valueOf(getTotalStock), p.getItemQuantity());
                        }
                    }
                }

                databaseReference.removeEventListener(this);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

    }

    /**
     * Writes a new Product at the same pushkey, copying the stored fields and replacing only the
     * stock and the selling count, for example 5 sold before plus 3 now gives 8. Success does
     * nothing; each failed write shows its own toast.
     */
    private void upDateProduct(Product p, String getTotalStock, int sellCount) {
        String picUriProd = p.getPicUriProd();
        Boolean picAttached = p.getPicAttached();
        String pushkey = p.getPushkey();
        String nameProd = p.getNameProd();
        String priceProd = p.getPriceProd();
        String barCodeProd = p.getBarCodeProd();
        String costPerUnit = p.getCostPerUnit();
        String totalCost = p.getTotalCost();
        String totalSellingPrice = p.getTotalSellingPrice();
        String expectedProfit = p.getExpectedProfit();
        int sellingCount = p.getSellingCount();
        int getTotalSell = sellingCount + sellCount;
        int pagingCount = p.getPagingCount();
        Product updatedProduct = new Product(pagingCount, nameProd, priceProd, barCodeProd, picUriProd,
                picAttached, getTotalStock, costPerUnit, totalCost, totalSellingPrice, expectedProfit, getTotalSell, pushkey, user.getUid());
        databaseReference.child(pushkey).setValue(updatedProduct).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Util.showToastMsg(CartActivity.this, "Something went wrong");
            }
        });
    }


    /**
     * Runs on the main thread from onPostExecute. The sale gets a new push key under the date text
     * from the default locale's date format, so sales are grouped by formatted day. It stores the
     * totals last computed by getData.
     */
    private void SellProduct(Dialog dialog) {
        String pushKey = sellDataBaseRef.push().getKey();
        String timeStamp = Util.getCurrentTimeSpan();
        // "hh:mm a" gives 12-hour time with an AM/PM marker in the default locale.
        String hour = new SimpleDateFormat("hh:mm a").format(new Date());
        Date date = new Date();
        String dateDash = DateFormat.getDateInstance().format(date);


        // One more than the highest order number read at startup (date groups come back in text
        // order, so the last sale read need not be the newest). Numbering starts at 1.
        int orderNo = 1;
        for (SellProduct sale : sellProductArrayList) {
            orderNo = Math.max(orderNo, sale.getOrderNo() + 1);
        }

        // The cart's product list goes into the sale, with each product's unit price as set by
        // getData.
        SellProduct sellProduct = new SellProduct(String.valueOf(StaticData.grandDisc), String.valueOf(originalTotalPrice), String.valueOf(grandTotal), cartController.getProducts(), pushKey, hour, timeStamp, dateDash, orderNo);
        sellDataBaseRef.child(dateDash).child(pushKey).setValue(sellProduct).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // On success the order discount state is reset before the receipt opens; the cart
                // itself is not cleared here.
                dialog.dismiss();
                StaticData.checkGrandDisc = false;
                StaticData.grandDisc = 0;
                StaticData.grandDiscPercentage = "";
                StaticData.checkProductDisc = false;
                Intent intent = new Intent(CartActivity.this, ReceiptActivity.class);
                intent.putExtra("sellProduct", sellProduct);
                intent.putExtra("finish", "0");
                startActivity(intent);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                dialog.dismiss();
                Util.showToastMsg(CartActivity.this, "Something went wrong");
            }
        });
    }

    /**
     * Called by the ads manager after the interstitial. Opens the grand discount screen with the
     * same pre-discount total as the click handler.
     */
    @Override
    public void adFinished() {
        Intent intent = new Intent(CartActivity.this, AddGrandDiscActivity.class);
        intent.putExtra("TotalAmount", grandTotal + StaticData.grandDisc);
        startActivityForResult(intent, ADD_GRANDDISC_UNIT_RESULT_CODE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Initializes the Mobile Ads SDK each time the screen resumes; the completion callback
        // does nothing.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

    }
}
