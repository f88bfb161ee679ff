/*
 * Shows the receipt of a finished sale, taken from the SellProduct passed in the launching intent.
 * onCreate reads the intent extras and preferences, then initial() binds the product list to
 * ReceiptAdapter, fills the labels through getData, and starts a thread that builds an ad request
 * and posts it back to the UI thread. The share button runs ShareTask, which draws shareLayout
 * into a bitmap on the UI thread, writes it as a PNG into the cache and offers it to other apps
 * through a FileProvider content URI. Going back depends on the "finish" extra: "0" empties the
 * shared cart and returns to MainActivity, any other value just closes this screen.
 */
package com.ralmevex.ladder.Activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.ralmevex.ladder.Adapters.ReceiptAdapter;
import com.ralmevex.ladder.CartModel.CartController;
import com.ralmevex.ladder.MainActivity;
import com.ralmevex.ladder.Models.Product;
import com.ralmevex.ladder.Models.SellProduct;
import com.ralmevex.ladder.R;
import com.ralmevex.ladder.Utils.OnSingleClickListener;
import com.ralmevex.ladder.Utils.Util;
import com.ralmevex.ladder.Utils.Utilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ReceiptActivity extends AppCompatActivity {
    @BindView(R.id.orderNoTv)
    TextView orderNoTv;

    @BindView(R.id.orderQtyTv)
    TextView orderQtyTv;

    @BindView(R.id.hisDetailRecycler)
    RecyclerView hisDetailRecycler;

    @BindView(R.id.tv_subTotal)
    TextView tvSubTotal;

    @BindView(R.id.add_DiscTv)
    TextView addDiscTv;

    @BindView(R.id.tv_grandTotal)
    TextView tvGrandTotal;

    @BindView(R.id.tvTime)
    TextView tvTime;

    @BindView(R.id.btnBack)
    ImageView btnBack;

    @BindView(R.id.share)
    ImageView share;

    @BindView(R.id.shareLayout)
    LinearLayout shareLayout;

    /**
     * Value of the "finish" intent extra; onBackPressed compares it with "0" to choose where going
     * back leads.
     */
    String finish;

    private ReceiptAdapter adapter;
    private SellProduct sellProduct;

    private CartController cartController;
    /**
     * Gets the sale's products in onCreate before initial() passes this same list to the adapter,
     * so the adapter sees them on first layout.
     */
    private ArrayList<Product> productArrayList = new ArrayList<>();

    /**
     * Hidden when the "adPurchased" preference is true, and released in onDestroy.
     */
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt);
        ButterKnife.bind(this);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        mAdView = findViewById(R.id.adView);

        // Light mode and dark status-bar icons are forced only when the night-mode preference is
        // off; otherwise the current night mode is left unchanged.
        if (!Utilities.getInstance(ReceiptActivity.this).getBooleanPreferences("isNightModeOn")) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        Intent intent = getIntent();
        finish = intent.getStringExtra("finish");

        // The "sellProduct" extra is required, because the next line and getData dereference it at
        // once.
        sellProduct = (SellProduct) getIntent().getSerializableExtra("sellProduct");

        productArrayList.addAll(sellProduct.getProducts());

        if (Utilities.getInstance(ReceiptActivity.this).getBooleanPreferences("adPurchased")) {
            mAdView.setVisibility(View.GONE);
        } else {
            mAdView.setVisibility(View.VISIBLE);
        }
        // Must run after productArrayList is filled and the ad view's visibility is set.
        initial();

        share.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                new ShareTask(ReceiptActivity.this).execute();
            }
        });
    }

    private void initial() {
        // The application object doubles as the shared cart, so the app's Application class must
        // be a CartController or this cast throws ClassCastException.
        cartController = (CartController) this.getApplicationContext();

        hisDetailRecycler.setHasFixedSize(true);
        hisDetailRecycler.setLayoutManager(new LinearLayoutManager(this));

        adapter = new ReceiptAdapter(ReceiptActivity.this, productArrayList);
        hisDetailRecycler.setAdapter(adapter);

        getData(sellProduct);
        btnBack.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                ReceiptActivity.this.onBackPressed();
            }
        });

        // Building the ad request runs off the main thread; loadAd itself posts the view call back
        // to the UI thread.
        new Thread() {
            @Override
            public void run() {
                ReceiptActivity.this.loadAd();
            }
        }.start();
    }

    /**
     * Fills the header and totals, prefixing amounts with the "currency" preference.
     */
    private void getData(SellProduct sellProduct) {

        String currency = Utilities.getInstance(ReceiptActivity.this).getStringPreferences("currency");
        orderNoTv.setText("Receipt# " + sellProduct.getOrderNo());
        tvTime.setText(sellProduct.getDateFormat() + " " + sellProduct.getTime());

        tvSubTotal.setText("Subtotal: " + currency + " " + sellProduct.getSubTotal());
        tvGrandTotal.setText("Total: " + currency + " " + sellProduct.getGrandTotal());

        // The discount row appears only for a positive discount. Example: subtotal "200" and
        // discount "30" give 30 × 100 / 200 = 15.0, shown as "Discount: (15.0%) <currency> 30".
        if (sellProduct.getTotalDiscount() != null && Integer.valueOf(sellProduct.getTotalDiscount()) > 0) {
            addDiscTv.setVisibility(View.VISIBLE);
            int subTotal = Integer.valueOf(sellProduct.getSubTotal());
            double percent = ((Double.valueOf(sellProduct.getTotalDiscount()) * 100) / subTotal);

            addDiscTv.setText("Discount: (" + String.format("%.1f", percent) + "%) " + currency + " " + sellProduct.getTotalDiscount());


        } else {
            addDiscTv.setVisibility(View.GONE);
        }

        // orderQty adds up item quantities while size counts product entries. Two products with
        // quantities 3 and 1 give "2 Items( Qty 4 )".
        int orderQty = 0;
        int size = sellProduct.getProducts().size();
        for (Product product : sellProduct.getProducts()) {
            orderQty = orderQty + product.getItemQuantity();
            if (product.getProductDiscount() != null) {
                int discount = Integer.valueOf(product.getProductDiscount());

            }
        }

        // Uses the singular "Item" only when exactly one product entry is present.
        if (size == 1) {
            orderQtyTv.setText(size + " Item( Qty " + orderQty + " )");
        } else {
            orderQtyTv.setText(size + " Items( Qty " + orderQty + " )");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // For "0", the cart is emptied so the next sale starts blank, and CLEAR_TOP brings an
        // existing MainActivity forward, dropping the activities above it.
        if (finish.equals("0")) {
            cartController.getProducts().clear();
            Intent intent = new Intent(ReceiptActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            finish();
        }

    }

    /**
     * The view must already be laid out: its current width and height set the bitmap size, and a
     * zero size makes createBitmap throw IllegalArgumentException.
     */
    public Bitmap viewToBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    private class ShareTask extends AsyncTask<Void, Void, Void> {

        /**
         * Progress dialog shown in onPreExecute and dismissed in onPostExecute.
         */
        private Dialog dialog;

        private ReceiptActivity activity;

        /**
         * Captured on the UI thread in onPreExecute and only read in doInBackground.
         */
        private Bitmap bitmap;

        public ShareTask(ReceiptActivity activity) {
            this.activity = activity;
            dialog = Util.progressDialog(activity);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
            // Views are drawn on the UI thread; only the file work runs in the background.
            bitmap = viewToBitmap(shareLayout);
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {

                // Each share overwrites the same cache file images/image.png; mkdirs does nothing
                // if the folder already exists.
                File path = new File(getCacheDir(), "images");
                path.mkdirs();
                FileOutputStream stream = new FileOutputStream(path + "/image.png");
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                stream.close();
                File pic = new File(getCacheDir(), "images");
                File file = new File(pic, "image.png");
                // The authority names the app's FileProvider, which maps the cache file to a
                // content URI that other apps can open.
                Uri contentUri = FileProvider.getUriForFile(ReceiptActivity.this, "com.ralmevex.ladder.fileprovider", file);

                if (contentUri != null) {


                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    // Temp permission for receiving app to read this file
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    // The MIME type comes from the provider for this URI, usually image/png for a
                    // .png file.
                    shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
                    shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);


                    startActivity(Intent.createChooser(shareIntent, "Choose an app"));
                }
            } catch (IOException e) {
                // A write failure is only logged; the task still completes and onPostExecute
                // closes the dialog.
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Checks isShowing so that dismiss runs only while the dialog is still open.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Runs on the worker thread started in initial(). The request is built there, and the AdView
     * call is posted to the UI thread because views may only be touched on that thread.
     */
    private void loadAd() {
        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(getApplicationContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        final AdRequest adRequest = new AdRequest.Builder().build();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdView.loadAd(adRequest);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the ad view's resources when the screen is destroyed; the null check covers a
        // destroy that happens before the view was found.
        super.onDestroy();
        if (mAdView != null) {
            mAdView.destroy();
        }
    }
}
