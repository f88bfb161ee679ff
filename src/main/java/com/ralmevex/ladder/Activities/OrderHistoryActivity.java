/*
 * Shows the signed-in user's past sales. onCreate reads SoldProducts/<uid> once, flattens the
 * date-grouped tree into sellProductArrayList, and sorts it by descending order number. It then
 * refreshes OrderHistoryAdapter, which holds the same list object. checkEmpty switches between the
 * list and the empty-history view after every load or cancellation. A row tap comes back through
 * ClickItem, which opens ReceiptActivity for that sale.
 */
package com.ralmevex.ladder.Activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.ralmevex.ladder.Adapters.OrderHistoryAdapter;
import com.ralmevex.ladder.Models.SellProduct;
import com.ralmevex.ladder.R;
import com.ralmevex.ladder.Utils.OnSingleClickListener;
import com.ralmevex.ladder.Utils.Util;
import com.ralmevex.ladder.Utils.Utilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Lists the signed-in user's past sales, newest first. A tap opens the sale's receipt.
 */
public class OrderHistoryActivity extends AppCompatActivity implements OrderHistoryAdapter.HistoryCallBack {

    ImageButton btnBack;
    RecyclerView historyRecycler;
    RelativeLayout emptyHistoryRl;

    private OrderHistoryAdapter adapter;
    /**
     * Shared by reference with the adapter, so it is cleared and refilled in place. Assigning a
     * new list would leave the adapter showing the old one.
     */
    private ArrayList<SellProduct> sellProductArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_history);

        if (!Utilities.getInstance(this).getBooleanPreferences("isNightModeOn")) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        btnBack = findViewById(R.id.btnBack);
        historyRecycler = findViewById(R.id.historyRecycler);
        emptyHistoryRl = findViewById(R.id.emptyHistoryRl);

        historyRecycler.setHasFixedSize(true);
        historyRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The activity passes itself as the HistoryCallBack, so row taps arrive in ClickItem.
        adapter = new OrderHistoryAdapter(OrderHistoryActivity.this, sellProductArrayList, this);
        historyRecycler.setAdapter(adapter);

        btnBack.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                onBackPressed();
            }
        });

        // A signed-in user is required: getUid() is called on the result without a null check.
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        DatabaseReference sellDataBaseRef = FirebaseDatabase.getInstance().getReference("SoldProducts").child(user.getUid());

        // The dialog is local and captured by the listener. Both onDataChange and onCancelled
        // dismiss it.
        Dialog progressDialog = Util.progressDialog(OrderHistoryActivity.this);
        progressDialog.show();
        // Sales are stored as date text / pushKey / sale, so two loops are needed.
        sellDataBaseRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                progressDialog.dismiss();
                // Clearing before the two nested loops keeps a repeated delivery from duplicating
                // rows.
                sellProductArrayList.clear();
                for (DataSnapshot dateSnapshot : dataSnapshot.getChildren()) {
                    for (DataSnapshot snapshot : dateSnapshot.getChildren()) {
                        sellProductArrayList.add(snapshot.getValue(SellProduct.class));
                    }
                }
                // Order numbers grow by one per sale, so the highest is the newest.
                Collections.sort(sellProductArrayList, new Comparator<SellProduct>() {
                    @Override
                    public int compare(SellProduct s1, SellProduct s2) {
                        // s2 is compared before s1, which gives descending order; for example,
                        // order numbers 3, 7 and 5 become 7, 5, 3. Integer.compare avoids the
                        // overflow that subtracting the two values could cause.
                        return Integer.compare(s2.getOrderNo(), s1.getOrderNo());
                    }
                });
                adapter.notifyDataSetChanged();
                // Must run after the list is filled, because it decides visibility from the list
                // size.
                checkEmpty();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                progressDialog.dismiss();
                // On cancellation the list keeps its previous contents, which are empty on the
                // first load, so the empty view shows.
                checkEmpty();
            }
        });
    }

    /**
     * A non-empty list shows the RecyclerView and hides the empty layout; an empty list does the
     * reverse.
     */
    private void checkEmpty() {
        if (sellProductArrayList.size() > 0) {
            emptyHistoryRl.setVisibility(View.GONE);
            historyRecycler.setVisibility(View.VISIBLE);
        } else {
            emptyHistoryRl.setVisibility(View.VISIBLE);
            historyRecycler.setVisibility(View.GONE);
        }
    }

    @Override
    public void ClickItem(SellProduct sellProduct) {
        // Any "finish" other than "0" makes back on the receipt return here.
        Intent intent = new Intent(OrderHistoryActivity.this, ReceiptActivity.class);
        // Putting the SellProduct object itself into the Intent requires the model to be
        // Serializable or Parcelable.
        intent.putExtra("sellProduct", sellProduct);
        intent.putExtra("finish", "1");
        startActivity(intent);
    }
}
