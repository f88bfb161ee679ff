/*
 * Lets the user type a new stock quantity for the product passed in the intent, using a numeric
 * pad, and writes the product back to AllProducts/<uid>/<pushKey>. etNum starts as the current
 * quantity, and checkNum marks it as untouched so that the first digit replaces it. Custom button
 * 1 deletes a digit; custom button 2 confirms. An unchanged value or one with a leading zero
 * finishes with RESULT_CANCELED, and any other value goes to upDateProduct. After a successful
 * write, upDateProduct removes that product from the cart held by the application object, resets
 * the shared discount flags in StaticData and finishes with RESULT_OK; a failed write finishes
 * with RESULT_CANCELED.
 */
package com.ralmevex.ladder.Activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import butterknife.BindView;
import butterknife.ButterKnife;

import cat.xojan.numpad.NumPadButton;
import cat.xojan.numpad.NumPadView;
import cat.xojan.numpad.OnNumPadClickListener;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.ralmevex.ladder.CartModel.CartController;
import com.ralmevex.ladder.DataStructure.StaticData;
import com.ralmevex.ladder.Models.Product;
import com.ralmevex.ladder.R;
import com.ralmevex.ladder.Utils.OnSingleClickListener;
import com.ralmevex.ladder.Utils.Util;
import com.ralmevex.ladder.Utils.Utilities;

import java.util.ArrayList;

public class UpdateStockActivity extends AppCompatActivity {
    @BindView(R.id.btnBack)
    ImageButton btnBack;
    @BindView(R.id.et_num)
    TextView etNum;
    @BindView(R.id.custom_number_pad)
    NumPadView customNumberPad;
    @BindView(R.id.toolbarText)
    TextView toolbarText;

    private FirebaseAuth firebaseAuth;
    private FirebaseUser user;
    private CartController cartController;
    private DatabaseReference databaseReference;
    private Product product;
    /**
     * The original quantity as text; it is used to restore the field and to detect an unchanged
     * value.
     */
    private String prodQty;
    /**
     * True while the field shows the original quantity, so the next digit replaces the text
     * instead of appending to it.
     */
    private Boolean checkNum = false ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_stock);
        ButterKnife.bind(this);
        cartController = (CartController) getApplicationContext();
        if (!Utilities.getInstance(this).getBooleanPreferences("isNightModeOn")) {
            //Dark Mode Turned off;
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        }

        firebaseAuth = FirebaseAuth.getInstance();
        user = firebaseAuth.getCurrentUser();
        databaseReference = FirebaseDatabase.getInstance().getReference("AllProducts")
                .child(user.getUid());

        if (getIntent() != null) {
            // Expects the product extra that StockActivity.ClickItem puts in the intent.
            product = (Product) getIntent().getSerializableExtra("product");
            prodQty = ""+product.getTotalStockProd() ;
            toolbarText.setText(""+product.getNameProd());
            etNum.setText(prodQty);
            checkNum = true ;
        }

        customNumberPad.setNumberPadClickListener(new OnNumPadClickListener() {
            @Override
            public void onPadClicked(NumPadButton numPadButton) {
                // Backspace. Deleting the last remaining digit restores the original quantity
                // instead of leaving the field empty. For example, with original "12" and typed
                // "345": "34", then "3", then "12". When the text equals the original, the digit
                // is kept and checkNum is set again.
                if (numPadButton.name().equals("CUSTOM_BUTTON_1")) {
                    if (!etNum.getText().toString().isEmpty()) {
                            if (etNum.getText().toString().length() == 1) {
                                etNum.setText(prodQty);
                                checkNum = true ;
                            } else {
                                if (etNum.getText().toString().equals(prodQty)){
                                    checkNum = true ;
                                } else {
                                    etNum.setText(etNum.getText().toString().substring(0, etNum.getText().toString().length() - 1));
                                }
                            }
                    }
                } else if (numPadButton.name().equals("CUSTOM_BUTTON_2")) {
                    if (!etNum.getText().toString().isEmpty()) {
                        // For example, "012" or "0" starts with 0 and cancels, so a quantity of
                        // zero is never saved from this screen.
                        if (etNum.getText().toString().equals(prodQty) ||
                                etNum.getText().toString().startsWith("0")) {
                            Intent data = new Intent();
                            setResult(RESULT_CANCELED, data);
                            UpdateStockActivity.this.finish();
                            return;
                        }
                        upDateProduct(product,etNum.getText().toString());

                    }
                } else {
                    if (etNum.getText().toString().trim().isEmpty()) {
                        // The digit is taken from the last character of the pad button's toString.
                        etNum.setText(numPadButton.toString().substring(numPadButton.toString().length() - 1));
                    } else {
                        // The first digit after loading or restoring replaces the whole text, then
                        // normal appending resumes.
                        if (checkNum) {
                            etNum.setText("");
                            etNum.setText(numPadButton.toString().substring(numPadButton.toString().length() - 1));
                            checkNum = false ;
                            return ;
                        }
                        etNum.append(numPadButton.toString().substring(numPadButton.toString().length() - 1));
                    }

                }
            }
        });

        btnBack.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent data = new Intent();
        // Leaving by back always reports RESULT_CANCELED, so StockActivity does not reload.
        setResult(RESULT_CANCELED, data);
        UpdateStockActivity.this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the pad listener once the screen is destroyed.
        customNumberPad.setNumberPadClickListener(null);
    }

    private void upDateProduct(Product product, String qty) {
        Dialog progressDialog = Util.progressDialog(UpdateStockActivity.this);
        progressDialog.show();
        // Every field except the quantity is copied into a new Product; the quantity is the typed
        // string.
        String uri = product.getPicUriProd();
        Boolean pictureAttached = product.getPicAttached();
        String pushKey = product.getPushkey();
        String name = product.getNameProd();
        String priceProd = product.getPriceProd();
        String barCode = product.getBarCodeProd();
        String costProd = product.getCostPerUnit();
        String totalCost = product.getTotalCost();
        String totalSelPrice = product.getTotalSellingPrice();
        String expectedProfit = product.getExpectedProfit();
        int sellingCount = product.getSellingCount();

        int pagingCount = product.getPagingCount();

        Product newProduct = new Product(pagingCount,name, priceProd, barCode, uri,
                pictureAttached, qty, costProd, totalCost,
                totalSelPrice, expectedProfit, sellingCount , pushKey, user.getUid());
        // setValue replaces the whole node at pushKey with the rebuilt product.
        databaseReference.child(pushKey).setValue(newProduct)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        progressDialog.dismiss();
                       // Iterates over a copy so that removing from the cart inside the loop does
                       // not disturb the iteration. Any cart entry for this product is zeroed and
                       // dropped.
                       for (Product prod : new ArrayList<>(cartController.getProducts())) {
                           if (prod.getPushkey().equalsIgnoreCase(product.getPushkey())) {
                               prod.setItemQuantity(0);
                               prod.setProductDiscount("0");
                               cartController.RemoveProduct(prod);
                               StaticData.checkProdRemove = true ;
                           }
                       }

                        Intent intent = new Intent();
                        // Cart-wide discount state is reset after the stock change.
                        StaticData.checkGrandDisc = false ;
                        StaticData.checkAddProdClick = true ;
                        StaticData.grandDisc = 0 ;
                        StaticData.grandDiscPercentage = "" ;

                        setResult(RESULT_OK, intent);
                        UpdateStockActivity.this.finish();
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // On failure the user sees a toast, and the RESULT_CANCELED result means
                // StockActivity does not reload.
                progressDialog.dismiss();
                Util.showToastMsg(UpdateStockActivity.this, "Something went wrong");
                Intent intent = new Intent();
                setResult(RESULT_CANCELED, intent);
                UpdateStockActivity.this.finish();
            }
        });
    }


}
