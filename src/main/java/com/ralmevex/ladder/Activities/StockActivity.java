/*
 * Shows the signed-in user's products from the Realtime Database under AllProducts/<uid>. Products
 * load in pages of 15 and are sorted by stock quantity, smallest first, and the screen also offers
 * text search, barcode lookup and quantity editing. A ProductLoader is started on a new thread at
 * creation, on scroll-to-end, after the search is cleared and after a quantity change is saved. It
 * runs getAllProducts, which appends one page to productArrayList, and getFilterData, which
 * refills filterProductArrayList with every product. The fields currentPage, lastPageCount,
 * isLoading and hasChildren are shared between those callbacks and loadMore to decide whether
 * another page may be fetched.
 */
package com.ralmevex.ladder.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.ralmevex.ladder.Adapters.StockAdapter;
import com.ralmevex.ladder.Models.Product;
import com.ralmevex.ladder.R;
import com.ralmevex.ladder.Utils.OnSingleClickListener;
import com.ralmevex.ladder.Utils.Util;
import com.ralmevex.ladder.Utils.Utilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class StockActivity extends AppCompatActivity implements StockAdapter.StockCallBack {
    @BindView(R.id.btnBack)
    ImageButton btnBack;
    @BindView(R.id.scan_Stock)
    RelativeLayout scanStock;
    @BindView(R.id.stockRecycler)
    RecyclerView stockRecycler;

    private StockAdapter adapter;
    /**
     * productArrayList is handed to the adapter once at creation and is afterwards only cleared or
     * appended to. filterProductArrayList holds every product and is passed to the adapter's
     * filter as the list to search.
     */
    private ArrayList<Product> productArrayList , filterProductArrayList = new ArrayList<>() ;
    /**
     * Request code for UpdateStockActivity; the barcode scanner uses the literal 102 instead.
     */
    private static final int CHANGEQTY_RESULT_CODE = 101;

    private FirebaseAuth firebaseAuth;
    private FirebaseUser user;
    private DatabaseReference databaseReference;
    private RelativeLayout noProdRL ;
    private LinearLayout visibleLL ;

    /**
     * Set while a page request is outstanding, so loadMore will not start another.
     */
    private boolean isLoading = false ;
    /**
     * Set when the last page came back empty or a filter is showing; while true, loadMore fetches
     * nothing.
     */
    private boolean hasChildren = false ;
    /**
     * Zero-based page index; loadMore increments it and an empty page decrements it again.
     */
    private int currentPage = 0 ;
    /**
     * Row count of the most recent page; a count below TOTAL_ITEM_EACH_LOAD means the end was
     * reached.
     */
    private int lastPageCount ;
    /**
     * Page size. With currentPage 2 the query starts at pagingCount 31 (2 * 15 + 1) and takes up
     * to 15 rows.
     */
    private static final int TOTAL_ITEM_EACH_LOAD = 15 ;
    private ProgressBar progressbar ;
    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.cc)
    SearchView searchView;
    private ImageView closeSearch ;
    /**
     * Tells onQueryTextChange that an empty query came from the close button, which has already
     * started its own reload.
     */
    private Boolean checkClose = false ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock);
        ButterKnife.bind(this);
        progressbar = findViewById(R.id.progressbar);
        // Light mode and dark status-bar icons are forced only when the night preference is off;
        // otherwise the default night mode is left as it is.
        if (!Utilities.getInstance(this).getBooleanPreferences("isNightModeOn")) {
            //Dark Mode Turned off;
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        }
        initial();
    }

    private void initial() {
        visibleLL = findViewById(R.id.visibleLL);
        noProdRL = findViewById(R.id.emptyProdRl);
        firebaseAuth = FirebaseAuth.getInstance();
        user = firebaseAuth.getCurrentUser();
        // Needs a signed-in user here, since the uid selects the user's own product node.
        databaseReference = FirebaseDatabase.getInstance().getReference("AllProducts")
                .child(user.getUid());
        // The SearchView's internal close button and text field are looked up by their framework
        // ids so they can be tinted with textColor.
        closeSearch = searchView.findViewById(R.id.search_close_btn);
        closeSearch.setColorFilter(getResources().getColor(R.color.textColor));
        EditText et = searchView.findViewById(R.id.search_src_text);
        et.setTextColor(getResources().getColor(R.color.textColor));
        et.setHintTextColor(getResources().getColor(R.color.textColor));
        stockRecycler.setHasFixedSize(true);
        stockRecycler.setLayoutManager(new LinearLayoutManager(this));

        productArrayList = new ArrayList<>();
        adapter = new StockAdapter(this, productArrayList, this);
        stockRecycler.setAdapter(adapter);

        btnBack.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                onBackPressed();
            }
        });

        // Fires when scrolling settles and the list cannot move further down (direction 1);
        // loadMore applies the remaining guards.
        stockRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!recyclerView.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
        checkTitle ();
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkTitle ();
            }
        });


       closeSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing typed, the close button only collapses the search and shows the
                // title again, without reloading.
                if (searchView.getQuery().toString().trim().isEmpty()) {
                   searchView.setIconified(true);
                    checkTitle ();
                    return;
                }
                // Set before setQuery so that the onQueryTextChange("") it triggers skips its
                // reload; this handler resets both lists and page 0 and starts a single loader
                // itself.
                checkClose = true ;
                searchView.setQuery("", false);
                productArrayList.clear();
                filterProductArrayList.clear();
                currentPage = 0 ;
                new Thread(new ProductLoader()).start();
                searchView.setIconified(true);
                checkTitle ();
            }
        });
       scanStock.setOnClickListener(new OnSingleClickListener() {
           @Override
           public void onSingleClick(View view) {
               Intent qrIntent = new Intent(StockActivity.this, QrBarCodeActivity.class);
               // The scan result is handled in onActivityResult under request code 102.
               startActivityForResult(qrIntent, 102);
           }
       });

       searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Emptying the query restarts paging from page 0, unless the close button already
                // did. Non-empty text sets hasChildren so that scrolling does not append pages
                // while the filtered view is shown.
                if (s.trim().isEmpty()) {
                    if (checkClose){
                        checkClose = false ;
                        return false ;
                    }
                    productArrayList.clear();
                    currentPage = 0 ;
                    new Thread(new ProductLoader()).start();
                    return false;
                }
                hasChildren = true ;
                adapter.filter(s, filterProductArrayList);
                return false;
            }
        });

        // First load: page 0 plus the full list used for searching.
        new Thread(new ProductLoader()).start();

    }

    /**
     * Both calls only register database listeners, so the results arrive later in their callbacks
     * rather than on this thread.
     */
    public class ProductLoader implements Runnable{
        @Override
        public void run() {
            getAllProducts();
            getFilterData();
        }
    }

    private void getAllProducts() {
        isLoading = true ;
        // Orders by pagingCount and takes up to 15 rows starting at currentPage * 15 + 1: page 0
        // starts at 1, page 1 at 16.
        databaseReference.orderByChild("pagingCount").limitToFirst(TOTAL_ITEM_EACH_LOAD)
                .startAt(currentPage * TOTAL_ITEM_EACH_LOAD + 1).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                isLoading = false ;
                hasChildren = false ;
                // Removing the listener after its first delivery makes the query one-shot, so
                // later database changes do not append the same page again.
                databaseReference.removeEventListener(this);
                lastPageCount = (int) dataSnapshot.getChildrenCount() ;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressbar.setVisibility(View.GONE);
                    }
                });
                // On an empty page, the increment made by loadMore is undone and paging is
                // blocked. The list or the empty-state layout is then shown, depending on whether
                // earlier pages had any rows.
                if (!dataSnapshot.hasChildren()){
                    hasChildren = true ;
                    if (currentPage != 0) currentPage --;
                    if (productArrayList != null && productArrayList.size() > 0) {
                        visibleLL.setVisibility(View.VISIBLE);
                        noProdRL.setVisibility(View.GONE);
                    } else {
                        visibleLL.setVisibility(View.GONE);
                        noProdRL.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                for (DataSnapshot prod : dataSnapshot.getChildren()) {
                    Product product = prod.getValue(Product.class);
                    if (product != null) productArrayList.add(product);
                }

                if (productArrayList != null && productArrayList.size() > 0) {
                    // Sorts the whole accumulated list, not just the new page, by totalStockProd
                    // parsed as an integer, so new rows merge into the ordering. A non-numeric
                    // stock value makes Integer.valueOf throw NumberFormatException.
                    Collections.sort(productArrayList, new Comparator<Product>() {
                        @Override
                        public int compare(Product product, Product t1) {
                            return Integer.compare(Integer.valueOf(product.getTotalStockProd()),Integer.valueOf(t1.getTotalStockProd()));
                        }
                    });
                    adapter.notifyDataSetChanged();
                } else {
                    // Reached only when the list is still empty after a non-empty snapshot, that
                    // is, when no child deserialized to a Product.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Util.showToastMsg(StockActivity.this, "No products found");
                        }
                    });
                    adapter.notifyDataSetChanged() ;
                }

            }
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // A cancelled query only clears the loading flag and hides the spinner; the lists
                // stay as they were.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isLoading = false ;
                        progressbar.setVisibility(View.GONE);
                    }
                });
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void ClickItem(Product product) {
        Intent intent = new Intent(this, UpdateStockActivity.class);
        intent.putExtra("product", product);
        startActivityForResult(intent, CHANGEQTY_RESULT_CODE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is acted on; cancelled results from the editor or the scanner change
        // nothing.
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == CHANGEQTY_RESULT_CODE && adapter != null) {
                    // With a search active, clearing the query fires onQueryTextChange(""), which
                    // reloads on its own because checkClose is false. Returning here avoids a
                    // second loader.
                    if (!searchView.getQuery().toString().trim().isEmpty()) {
                        searchView.setQuery("", false);
                        searchView.setIconified(true);
                        checkTitle ();
                        return;
                    }
                        productArrayList.clear();
                        currentPage = 0 ;
                    new Thread(new ProductLoader()).start();
                }

                if (requestCode == 102 && data != null) {
                        // Set before filtering so that paging cannot append rows under the barcode
                        // result; the scanner's qrValue extra is used as the filter text.
                        hasChildren = true ;
                    String qrResult = data.getExtras().getString("qrValue");
                    adapter.filter(qrResult, filterProductArrayList);
                }
                break;
        }
    }

    private void loadMore() {
        // a full page means more items may follow
        if (!hasChildren && !isLoading && TOTAL_ITEM_EACH_LOAD <= lastPageCount ) {
            progressbar.setVisibility(View.VISIBLE);
            // Set here, not only on the worker thread, so a second call before it runs loads nothing.
            isLoading = true ;
            currentPage ++ ;
            new Thread(new ProductLoader()).start();
        }
    }

    private void getFilterData () {
        // Reads every product once and replaces filterProductArrayList, sorted by stock in the
        // same ascending order as the paged list.
        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                databaseReference.removeEventListener(this);
                filterProductArrayList.clear();
                for (DataSnapshot prod : dataSnapshot.getChildren()) {
                    Product product = prod.getValue(Product.class);
                    filterProductArrayList.add(product);
                }
                Collections.sort(filterProductArrayList, new Comparator<Product>() {
                    @Override
                    public int compare(Product product, Product t1) {
                        return Integer.compare(Integer.valueOf(product.getTotalStockProd()),Integer.valueOf(t1.getTotalStockProd()));
                    }
                });
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    private void checkTitle () {
        // The title is shown only while the search is collapsed to its icon, leaving room for the
        // expanded field.
        if (searchView.isIconified()){
            titleTv.setVisibility(View.VISIBLE);
        } else {
            titleTv.setVisibility(View.GONE);
        }
    }


}
