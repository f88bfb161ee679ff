/*
 * Shows a two-column grid of the signed-in user's products that have sold at least five times,
 * best sellers first, or an empty panel when none qualify. Products come from the AllProducts node
 * under the user's uid, read by a listener that removes itself after its first result; each resume
 * or pull-to-refresh registers a new one. The adapter calls back into this fragment to add or
 * remove units in the cart kept on the application object. Whenever those callbacks add or drop a
 * cart entry, they write the new entry count to a badge in the host activity.
 */
package com.ralmevex.ladder.Fragments;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.nex3z.notificationbadge.NotificationBadge;
import com.ralmevex.ladder.Activities.CartActivity;
import com.ralmevex.ladder.Activities.UpdateStockActivity;
import com.ralmevex.ladder.Adapters.AllProductsAdapter;
import com.ralmevex.ladder.CartModel.CartController;
import com.ralmevex.ladder.CircleAnimation.CircleAnimationUtil;
import com.ralmevex.ladder.Models.Product;
import com.ralmevex.ladder.R;
import com.ralmevex.ladder.Utils.OnSingleClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The swipe-refresh layout this fragment listens to lives in the host activity, not in the
 * fragment's own layout.
 */
public class HomeFragment extends Fragment implements AllProductsAdapter.OrderCart, SwipeRefreshLayout.OnRefreshListener {

    RecyclerView recyclerView;
    private DatabaseReference databaseReference;
    private CartController cartController;
    /**
     * destView is the cart view in the host activity: tapping it opens CartActivity, and it is the
     * end point of the fly animation.
     */
    private RelativeLayout destView, noSellingRl;
    private FirebaseAuth firebaseAuth;
    private FirebaseUser user;
    private NotificationBadge notiBadgeDetail;
    private View view;
    private AllProductsAdapter adapter;
    private TextView bestSellingTv;
    /**
     * The same list instance is handed to the adapter, so it is filled in place and redrawn with
     * notifyDataSetChanged instead of being replaced.
     */
    private ArrayList<Product> productArrayList;
    private SwipeRefreshLayout refresher;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);
        initial(view);
        return view;
    }

    /**
     * Needs the host activity to contain cart_detail, swipeRefreshHome and noti_badgeDetail, and
     * its application object to be a CartController, because those views and the cast are looked
     * up there.
     */
    private void initial(View view) {
        noSellingRl = view.findViewById(R.id.emptySellingRl);
        bestSellingTv = view.findViewById(R.id.bestSellingTv);
        recyclerView = view.findViewById(R.id.recyclerSelling);
        destView = getActivity().findViewById(R.id.cart_detail);
        refresher = getActivity().findViewById(R.id.swipeRefreshHome);
        refresher.setOnRefreshListener(this);
        notiBadgeDetail = getActivity().findViewById(R.id.noti_badgeDetail);
        cartController = (CartController) getActivity().getApplicationContext();

        firebaseAuth = FirebaseAuth.getInstance();

        user = firebaseAuth.getCurrentUser();

        databaseReference = FirebaseDatabase.getInstance().getReference("AllProducts");
        // Requires a signed-in user: with none, getCurrentUser returns null and getUid throws.
        databaseReference = databaseReference.child(user.getUid());

        recyclerView.setHasFixedSize(true);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(manager);

        productArrayList = new ArrayList<>();

        adapter = new AllProductsAdapter(getContext(), productArrayList, HomeFragment.this, 2);
        recyclerView.setAdapter(adapter);

        // The spinner is turned on here and turned off only in the listener's callbacks; getData
        // refreshes just the badge, not the products.
        refresher.setRefreshing(true);
        getData();

        destView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent intent = new Intent(getContext(), CartActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Registers a value listener that handles one snapshot and then unregisters itself, so each
     * call is a single read; the method returns at once and the list is filled later in the
     * callback.
     */
    private void getAllProducts() {
        databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                refresher.setRefreshing(false);
                databaseReference.removeEventListener(this);
                productArrayList.clear();
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    Product product = ds.getValue(Product.class);
                    if (product != null) {
                        // Only products with a selling count of at least five are kept, so counts
                        // 3, 9, 5 and 12 keep the last three.
                        if (product.getSellingCount() >= 5)
                            productArrayList.add(product);
                    }
                }
                // A non-empty list is sorted in descending order of selling count before the
                // redraw: t1 is compared against product, so 9, 5, 12 become 12, 9, 5.
                if (productArrayList != null && productArrayList.size() > 0) {

                    // best sellers first
                    Collections.sort(productArrayList, new Comparator<Product>() {
                        @Override
                        public int compare(Product product, Product t1) {
                            return Integer.compare(t1.getSellingCount(), product.getSellingCount());
                        }
                    });

                    adapter.notifyDataSetChanged();
                    recyclerView.setVisibility(View.VISIBLE);
                    bestSellingTv.setVisibility(View.VISIBLE);
                    noSellingRl.setVisibility(View.GONE);
                }
                else{
                    adapter.notifyDataSetChanged();
                    recyclerView.setVisibility(View.GONE);
                    bestSellingTv.setVisibility(View.GONE);
                    noSellingRl.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // On a cancelled read only the spinner stops; the list and the view visibility
                // keep their previous state.
                refresher.setRefreshing(false);
            }
        });
    }

    @Override
    public void delProduct(Product product) {

    }

    /**
     * Looks for the cart entry with the same pushkey and adds one unit if stock allows; with no
     * match it stores the passed product with quantity 1. Returns the resulting quantity for that
     * product.
     */
    @Override
    public int AddItemCart(Product product) {
        if (cartController.getProductsArraylistSize() > 0) {
            for (Product pr : cartController.getProducts()) {
                if (pr.getPushkey().equals(product.getPushkey())) {
                    // Stock is parsed from a String and must be a whole number, or parseInt
                    // throws. With 3 in the cart and stock "3", the new total of 4 exceeds it, so
                    // a toast shows and 3 is returned.
                    if (pr.getItemQuantity() + 1 <= Integer.parseInt(product.getTotalStockProd())) {
                        pr.setItemQuantity(pr.getItemQuantity() + 1);
                    } else {
                        Toast.makeText(getContext(), "Stock Limit Reached", Toast.LENGTH_SHORT).show();
                        return pr.getItemQuantity();
                    }
                    return pr.getItemQuantity();
                }
            }
            product.setItemQuantity(1);
            cartController.setProducts(product);
            // The badge shows the number of distinct cart entries, not total units, so it changes
            // only when an entry is added or removed.
            notiBadgeDetail.setText("" + cartController.getProductsArraylistSize());
        } else {
            product.setItemQuantity(1);
            cartController.setProducts(product);
            notiBadgeDetail.setText("" + cartController.getProductsArraylistSize());
        }
        return product.getItemQuantity();
    }

    @Override
    public int RemoveProduct(Product product) {
        if (cartController.getProductsArraylistSize() > 0) {
            for (Product pr : cartController.getProducts()) {
                if (pr.getPushkey().equals(product.getPushkey())) {
                    if (pr.getItemQuantity() > 1) {
                        pr.setItemQuantity(pr.getItemQuantity() - 1);
                        return pr.getItemQuantity();
                    }
                    pr.setItemQuantity(0);
                    cartController.RemoveProduct(pr);
                    break;
                }
            }
        }
        notiBadgeDetail.setText("" + cartController.getProductsArraylistSize());
        // After a removal, or when no entry matched, the value returned is the passed product's
        // quantity rather than the cart entry's.
        return product.getItemQuantity();
    }

    @Override
    public void updateStockProduct(Product product) {
        // The product travels as a Serializable extra under "product", and request code 102 must
        // match the check in onActivityResult.
        Intent i = new Intent(getContext(), UpdateStockActivity.class);
        i.putExtra("product", product);
        startActivityForResult(i, 102);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for request 102 redraws the grid and badge; the product list is
        // not re-read here.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 102) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    getData();
                }
            }
        }
    }

    @Override
    public void flyAnimation(ImageView imageView) {
        makeFlyAnimation(imageView);
    }

    /**
     * Animates the tapped image toward destView over 500 ms; the listener callbacks do nothing.
     */
    private void makeFlyAnimation(ImageView v) {
        new CircleAnimationUtil().attachActivity(getActivity()).setTargetView(v).setMoveDuration(500).setDestView(destView)
                .setAnimationListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                }).startAnimation();
    }

    private void getData() {
        if (cartController.getProductsArraylistSize() > 0) {
            notiBadgeDetail.setText("" + cartController.getProductsArraylistSize());
        } else {
            notiBadgeDetail.setText("0");
        }
    }

    public class ProductLoader implements Runnable {

        @Override
        public void run() {
            getAllProducts();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts a new thread whose only work is registering another one-shot
        // listener; the products arrive later through that listener.
        Thread loaderThread = new Thread(new HomeFragment.ProductLoader());
        loaderThread.start();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            getData();
        }

    }

    @Override
    public void onRefresh() {
        productArrayList.clear();
        getAllProducts();
    }
}
