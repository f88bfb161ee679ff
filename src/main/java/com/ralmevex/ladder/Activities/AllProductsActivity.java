/*
 * Shows the signed-in user's products from Firebase Realtime Database in a two-column grid and
 * loads more pages of 15, ordered by pagingCount, when the list is scrolled to the bottom. The
 * adapter calls back through the OrderCart methods to change the cart, delete a product or open
 * the stock editor. getAllProducts and loadMore share the paging state: currentPage, isLoading,
 * hasChildren and lastPageCount. Cart contents live in the application-wide CartController, and
 * getData refreshes the badge after each change. Flags in StaticData, set before other screens are
 * launched, let onResume decide whether to reload the list from the first page.
 */
package com.ralmevex.ladder.Activities;

import android.animation.Animator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.nex3z.notificationbadge.NotificationBadge;
import com.ralmevex.ladder.Adapters.AllProductsAdapter;
import com.ralmevex.ladder.CartModel.CartController;
import com.ralmevex.ladder.CircleAnimation.CircleAnimationUtil;
import com.ralmevex.ladder.DataStructure.StaticData;
import com.ralmevex.ladder.Models.Product;
import com.ralmevex.ladder.R;
import com.ralmevex.ladder.Utils.OnSingleClickListener;
import com.ralmevex.ladder.Utils.Utilities;

import java.util.ArrayList;

public class AllProductsActivity extends AppCompatActivity implements AllProductsAdapter.OrderCart {
    @BindView(R.id.addProd)
    ImageButton addProd;
    @BindView(R.id.allProdRecycler)
    RecyclerView allProdRecycler;
    private FirebaseAuth firebaseAuth;
    private FirebaseUser user;
    private DatabaseReference databaseReference;
    private ArrayList<Product> productArrayList;
    private AllProductsAdapter adapter;
    private RelativeLayout destView;
    private CartController cartController;
    @BindView(R.id.noti_badgeDetail)
    NotificationBadge notiBadgeDetail;
    @BindView(R.id.btnBack)
    ImageButton btnBack;
    @BindView(R.id.cart_detail)
    RelativeLayout cartDetail;
    private AdView mAdView;

    /**
     * Used both as the query limit and as the threshold in loadMore: a page that came back with
     * fewer than 15 items is treated as the last one.
     */
    private static final int TOTAL_ITEM_EACH_LOAD = 15;
    /**
     * Zero-based page index; the query starts at currentPage * 15 + 1, so page 0 asks from
     * pagingCount 1 and page 2 from 31.
     */
    private int currentPage = 0;
    private boolean isLoading = false;
    /**
     * Set to true when a page query returns no children, which stops loadMore until a later query
     * returns data and clears it again.
     */
    private boolean hasChildren = false;
    /**
     * Child count of the most recent page result, compared with TOTAL_ITEM_EACH_LOAD in loadMore.
     */
    private int lastPageCount;
    private LinearLayout visibleLL;
    private RelativeLayout noProdRL;
    ProgressBar progressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_products);
        ButterKnife.bind(this);
        progressbar = findViewById(R.id.progressbar);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        mAdView = findViewById(R.id.adView);

        // When the night-mode preference is off, force light mode and dark status-bar icons.
        if (!Utilities.getInstance(this).getBooleanPreferences("isNightModeOn")) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // The banner is hidden once the adPurchased preference is true; otherwise it is shown and
        // filled by loadAd.
        if (Utilities.getInstance(this).getBooleanPreferences("adPurchased")){
            mAdView.setVisibility(View.GONE);
        }else {
            mAdView.setVisibility(View.VISIBLE);
        }
        initial();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void initial() {
        visibleLL = findViewById(R.id.visibleLL);
        noProdRL = findViewById(R.id.emptyProdRl);

        destView = findViewById(R.id.cart_detail);
        // The Application object must be a CartController, or this cast throws ClassCastException.
        cartController = (CartController) getApplicationContext();
        firebaseAuth = FirebaseAuth.getInstance();
        user = firebaseAuth.getCurrentUser();
        // Requires a signed-in user, because the products path is AllProducts/<uid>.
        databaseReference = FirebaseDatabase.getInstance().
                getReference("AllProducts").child(user.getUid());

        allProdRecycler.setHasFixedSize(true);
        allProdRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        productArrayList = new ArrayList<>();
        adapter = new AllProductsAdapter(this, productArrayList, this, AllProductsAdapter.TYPE_ALL_PRODUCTS);
        allProdRecycler.setAdapter(adapter);
        allProdRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false only when the list is at its bottom edge;
                // loadMore's guards keep repeated scroll events from starting overlapping queries.
                if (!recyclerView.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
        // Loads the first page, then shows the current cart count on the badge.
        getAllProducts();
        getData();

        addProd.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                Intent intent = new Intent(AllProductsActivity.this, AddProductActivity.class);
                // onResume reloads the list only if the add screen also sets
                // StaticData.checkAddProdClick.
                StaticData.checkAddBtnClick = true;
                startActivity(intent);
            }
        });

        destView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                Intent intent = new Intent(AllProductsActivity.this, CartActivity.class);
                startActivity(intent);
            }
        });

        btnBack.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onBackPressed();
            }
        });
        // The ad request is built off the UI thread; loadAd posts the actual AdView call back to
        // the UI thread.
        Thread thread = new Thread() {
            @Override
            public void run() {
                loadAd();
            }
        };
        thread.start();
    }

    private void loadMore() {
        // The next page is requested only when no query is running, the last query returned data
        // and that page was full; for example, a last page of 9 items ends paging. The progress
        // bar stays visible until the listener hides it.
        if (!hasChildren && !isLoading) {
            if (TOTAL_ITEM_EACH_LOAD <= lastPageCount) {
                progressbar.setVisibility(View.VISIBLE);
                currentPage += 1;
                getAllProducts();
            }
        }
    }

    private void getAllProducts() {
        isLoading = true;
        // Page 1 asks for up to 15 children whose pagingCount is at least 16. The listener removes
        // itself on its first delivery, so this behaves as a one-time read.
        databaseReference.orderByChild("pagingCount").limitToFirst(TOTAL_ITEM_EACH_LOAD).startAt(currentPage * TOTAL_ITEM_EACH_LOAD + 1).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Without this removal, every later database change would call onDataChange again
                // and append the same products a second time.
                databaseReference.removeEventListener(this);
                isLoading = false;
                // Cleared on every delivery, so any non-empty result re-enables loadMore.
                hasChildren = false;
                lastPageCount = (int) snapshot.getChildrenCount();
                progressbar.setVisibility(View.GONE);
                if (snapshot.hasChildren()) {
                    for (DataSnapshot data : snapshot.getChildren()) {
                        Product dataProduct = data.getValue(Product.class);
                        // Results are appended, so a reload must clear productArrayList first, as
                        // onResume and deleteProd do.
                        productArrayList.add(dataProduct);
                        adapter.notifyDataSetChanged();
                    }
                    // Shows the grid when the list holds items, and the empty-products layout
                    // otherwise.
                    if (productArrayList != null && productArrayList.size() > 0) {
                        visibleLL.setVisibility(View.VISIBLE);
                        noProdRL.setVisibility(View.GONE);
                    } else {
                        visibleLL.setVisibility(View.GONE);
                        noProdRL.setVisibility(View.VISIBLE);
                    }
                } else {
                    // An empty page stops further paging and steps currentPage back to the last
                    // page that had data. A first page with no data leaves it at 0 and shows the
                    // empty layout.
                    hasChildren = true;
                    if (currentPage != 0) {
                        currentPage = currentPage - 1;
                    }
                    if (productArrayList != null && productArrayList.size() > 0) {
                        adapter.notifyDataSetChanged();
                        visibleLL.setVisibility(View.VISIBLE);
                        noProdRL.setVisibility(View.GONE);
                    } else {
                        adapter.notifyDataSetChanged();
                        visibleLL.setVisibility(View.GONE);
                        noProdRL.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // On a failed read only the loading flag and the progress bar are reset; the list
                // stays as it was.
                isLoading = false;
                progressbar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public int AddItemCart(Product product) {
        int quantity = 0;
        if (cartController.getProductsArraylistSize() > 0) {
            boolean check = false;
            for (Product itemProd : cartController.getProducts()) {
                if (itemProd.getPushkey().equals(product.getPushkey())) {
                    check = true;
                    // Integer.parseInt throws NumberFormatException when the stock string is not a
                    // plain integer.
                    int totalStock = Integer.parseInt(product.getTotalStockProd());
                    if (itemProd.getItemQuantity() + 1 > totalStock) {
                        Toast.makeText(this, "Stock Limit Reached", Toast.LENGTH_SHORT).show();
                        quantity = itemProd.getItemQuantity();
                    } else {
                        itemProd.setItemQuantity(itemProd.getItemQuantity() + 1);
                        quantity = itemProd.getItemQuantity();
                    }
                    break;
                }
            }
            if (!check) {
                product.setItemQuantity(1);
                quantity = 1;
                cartController.setProducts(product);
                // The badge changes only when a new entry is added, because it counts distinct
                // products rather than units.
                notiBadgeDetail.setText("" + cartController.getProductsArraylistSize());
            }
        } else {
            product.setItemQuantity(1);
            quantity = 1;
            cartController.setProducts(product);
            notiBadgeDetail.setText("" + cartController.getProductsArraylistSize());
        }
        return quantity;
    }

    @Override
    public int RemoveProduct(Product product) {
        if (cartController.getProductsArraylistSize() > 0) {
            for (Product itemProd : cartController.getProducts()) {
                if (itemProd.getPushkey().equals(product.getPushkey())) {
                    if (itemProd.getItemQuantity() > 1) {
                        itemProd.setItemQuantity(itemProd.getItemQuantity() - 1);
                        return itemProd.getItemQuantity();
                    } else {
                        itemProd.setItemQuantity(0);
                        cartController.RemoveProduct(itemProd);
                    }
                    break;
                }
            }
        }
        notiBadgeDetail.setText("" + cartController.getProductsArraylistSize());
        return product.getItemQuantity();
    }

    @Override
    public void delProduct(Product product) {
        delProdDialog(product);
    }

    @Override
    public void updateStockProduct(Product product) {
        // Request code 102 is checked in onActivityResult; setting checkAddBtnClick lets onResume
        // reload from page 0 if StaticData.checkAddProdClick is also set.
        Intent updIntent = new Intent(this, UpdateStockActivity.class);
        StaticData.checkAddBtnClick = true;
        // putExtra with a Product requires Product to be Serializable or Parcelable.
        updIntent.putExtra("product", product);
        startActivityForResult(updIntent, 102);
    }

    @Override
    public void flyAnimation(ImageView imageView) {
        makeFlyAnimation(imageView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful stock update only redraws the rows and refreshes the badge; the database is
        // not queried again here.
        if (resultCode == RESULT_OK && requestCode == 102) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
                getData();
            }
        }
    }

    private void makeFlyAnimation(ImageView targetView) {
        // Moves a copy of the tapped image to the cart icon over 500 ms; the listener callbacks
        // are empty.
        new CircleAnimationUtil().attachActivity(this).setTargetView(targetView).setMoveDuration(500).setDestView(destView).setAnimationListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).startAnimation();
    }

    private void getData() {
        if (cartController.getProductsArraylistSize() > 0) {
            // Shows the number of cart entries, not the sum of their quantities.
            notiBadgeDetail.setText("" + cartController.getProductsArraylistSize());
        } else {
            notiBadgeDetail.setText("0");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both flags must be set for the list to be cleared and reloaded from the first page. Both
        // are then reset, so the reload happens once per return. Any other resume, such as coming
        // back from the cart, only redraws the rows and the badge.
        if (StaticData.checkAddBtnClick && StaticData.checkAddProdClick) {
            currentPage = 0;
            productArrayList.clear();
            StaticData.checkAddProdClick = false;
            StaticData.checkAddBtnClick = false;
            getAllProducts();
            getData();
        } else {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
                getData();
            }
        }
    }

    private void delProdDialog(Product product) {
        AlertDialog.Builder builder = new AlertDialog.Builder(AllProductsActivity.this);
        // Not cancelable, so the dialog closes only through "yes" or "Cancel".
        builder.setCancelable(false);
        builder.setTitle("Are you sure, you want to Delete?");
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AllProductsActivity.this.deleteProd(product);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    private void deleteProd(Product product) {
        // The cart and the list are changed only after the database removal succeeds; on failure
        // nothing else happens.
        databaseReference.child(product.getPushkey()).removeValue().addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // Iterates over a copy because RemoveProduct changes the controller's list during
                // the loop. Pushkeys are compared here ignoring case.
                for (Product itemProd : new ArrayList<>(cartController.getProducts())) {
                    if (itemProd.getPushkey().equalsIgnoreCase(product.getPushkey())) {
                        itemProd.setItemQuantity(0);
                        itemProd.setProductDiscount("0");
                        cartController.RemoveProduct(itemProd);
                        StaticData.checkProdRemove = true;
                    }
                }
                // The grand discount is reset on every successful delete, whether or not the
                // product was in the cart.
                StaticData.checkGrandDisc = false;
                StaticData.grandDisc = 0;
                StaticData.grandDiscPercentage = "";
                // Reloads from the first page because deleting a product changes which items each
                // page window covers.
                currentPage = 0;
                productArrayList.clear();
                getAllProducts();
                getData();
            }
        });
    }

    private void loadAd() {
        AdRequest adRequest;
        MobileAds.initialize(getApplicationContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        adRequest = new AdRequest.Builder().build();
        // AdView methods must run on the UI thread, so loading is posted back to it.
        AllProductsActivity.this.runOnUiThread(new Runnable() {
            public void run() {
                mAdView.loadAd(adRequest);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the banner with the activity to release its resources.
        if (mAdView != null) {
            mAdView.destroy();
        }
    }
}
