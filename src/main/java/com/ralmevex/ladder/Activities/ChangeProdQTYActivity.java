/*
 * Lets the user change the quantity of one cart product with a number pad, or remove it from the
 * shared cart. The product comes from the "product" intent extra, its current quantity is shown
 * and kept in prodQty, and checkNum marks the display as untouched. Digit and delete keys work as
 * on the price screen. The confirm key checks against the product's stock and updates cart entries
 * with the same pushkey, and the remove label drops those entries. Paths that change the cart
 * reset the StaticData grand-discount fields and return RESULT_OK; back and no-op confirms return
 * RESULT_CANCELED.
 */
package com.ralmevex.ladder.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import butterknife.BindView;
import butterknife.ButterKnife;

import cat.xojan.numpad.NumPadButton;
import cat.xojan.numpad.NumPadView;
import cat.xojan.numpad.OnNumPadClickListener;

import com.ralmevex.ladder.CartModel.CartController;
import com.ralmevex.ladder.DataStructure.StaticData;
import com.ralmevex.ladder.Models.Product;
import com.ralmevex.ladder.R;
import com.ralmevex.ladder.Utils.OnSingleClickListener;
import com.ralmevex.ladder.Utils.Utilities;

import java.util.ArrayList;

public class ChangeProdQTYActivity extends AppCompatActivity {
    /**
     * The starting quantity as text, used to restore the field and to detect an unchanged entry on
     * confirm.
     */
    private String prodQty;
    private Product product;

    @BindView(R.id.et_num)
    TextView etNum;
    @BindView(R.id.toolbarText)
    TextView toolbarText;
    @BindView(R.id.custom_number_pad)
    NumPadView customNumberPad;
    @BindView(R.id.btnBack)
    ImageButton btnBack;
    @BindView(R.id.tv_removeProd)
    TextView tvRemoveProd;

    private CartController cartController;

    /**
     * True while the field still shows prodQty unedited, so the next digit replaces it; with "3"
     * shown, pressing 5 gives "5".
     */
    private Boolean checkNum = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_prod_qty);
        ButterKnife.bind(this);

        if (!Utilities.getInstance(this).getBooleanPreferences("isNightModeOn")){
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // The cart lives on the application object, so edits here are shared with the screen that
        // opened this one.
        cartController = (CartController) getApplicationContext();

        if (getIntent() != null) {

            product = (Product) getIntent().getSerializableExtra("product");
            prodQty = "" + product.getItemQuantity();
            toolbarText.setText("" + product.getNameProd());
            etNum.setText(prodQty);
            checkNum = true;
        }


        customNumberPad.setNumberPadClickListener(new OnNumPadClickListener() {
            @Override
            public void onPadClicked(NumPadButton numPadButton) {

                // Delete key: one remaining character is replaced by the original quantity instead
                // of an empty field, and an unchanged field is left as is.
                if (numPadButton.name().equals("CUSTOM_BUTTON_1")) {
                    if (!etNum.getText().toString().isEmpty()) {
                        if (etNum.getText().toString().length() == 1) {
                            etNum.setText(prodQty);
                            checkNum = true;
                        } else {
                            if (etNum.getText().toString().equals(prodQty)) {
                                checkNum = true;
                                return;
                            }
                            etNum.setText(etNum.getText().toString().substring(0, etNum.getText().toString().length() - 1));
                        }
                    }

                } else if (numPadButton.name().equals("CUSTOM_BUTTON_2")) {

                    if (!etNum.getText().toString().isEmpty()) {
                        // A text comparison, not a numeric one: "3" against an original "3"
                        // cancels, and so does any entry starting with "0", such as "0" or "07".
                        // No cart entry is touched in either case.
                        if (etNum.getText().toString().equals(prodQty) || etNum.getText().toString().startsWith("0")) {

                            Intent intent = new Intent();
                            setResult(RESULT_CANCELED, intent);
                            finish();
                            return;
                        } else {


                            for (Product prodCart : cartController.getProducts()) {
                                if (prodCart.getPushkey().equalsIgnoreCase(product.getPushkey())) {
                                    // The limit comes from the product passed in the intent, not
                                    // from the cart entry, and both strings must parse as
                                    // integers.
                                    int itemInc = Integer.parseInt(etNum.getText().toString());
                                    int itemStock = Integer.parseInt(product.getTotalStockProd());
                                    // Over the limit, a toast shows the limit and the screen stays
                                    // open; with stock "10", entering "12" shows "Stock Limit is
                                    // 10". Matching entries earlier in the loop keep any update
                                    // already made.
                                    if (itemInc > itemStock) {
                                        Toast.makeText(ChangeProdQTYActivity.this, "Stock Limit is " + product.getTotalStockProd(), Toast.LENGTH_SHORT).show();
                                        return;

                                    }
                                    // The new quantity also clears that entry's product discount.
                                    prodCart.setItemQuantity(Integer.parseInt(etNum.getText().toString()));
                                    prodCart.setProductDiscount("0");

                                }
                            }
                            // Reached only when no matching entry exceeded stock; the
                            // grand-discount state is reset before RESULT_OK.
                            Intent intent = new Intent();
                            StaticData.checkGrandDisc = false;
                            StaticData.grandDisc = 0;
                            StaticData.grandDiscPercentage = "";
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                } else {

                    // The digit is the last character of the button's toString(). It replaces an
                    // empty or untouched field and is appended otherwise.
                    if (etNum.getText().toString().trim().isEmpty()) {
                        etNum.setText(numPadButton.toString().substring(numPadButton.toString().length() - 1));
                    } else if (checkNum) {
                        etNum.setText("");
                        etNum.setText(numPadButton.toString().substring(numPadButton.toString().length() - 1));
                        checkNum = false;
                    } else {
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
        tvRemoveProd.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Iterates over a copy so that RemoveProduct can change the cart's list while the
                // loop runs.
                ArrayList<Product> tempList = new ArrayList<>(cartController.getProducts());
                for (Product prodCart : tempList) {
                    if (prodCart.getPushkey().equalsIgnoreCase(product.getPushkey())) {

                        // Quantity and discount are zeroed on the entry object before it leaves
                        // the cart.
                        prodCart.setItemQuantity(0);
                        prodCart.setProductDiscount("0");
                        cartController.RemoveProduct(prodCart);
                        // Set for each removed entry and not cleared here, so it stays true in
                        // shared state after this screen closes.
                        StaticData.checkProdRemove = true;
                    }
                }
                Intent intent = new Intent();
                StaticData.checkGrandDisc = false;
                StaticData.grandDisc = 0;
                StaticData.grandDiscPercentage = "";
                setResult(RESULT_OK, intent);
                finish();
            }
        });


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();


        // Back always reports a cancel, even when the field was edited, because nothing is written
        // to the cart on this path.
        Intent intent = new Intent();
        setResult(RESULT_CANCELED, intent);
        finish();

    }

    /**
     * The pad listener is only set in onCreate, so it is detached when the screen is destroyed,
     * not when it stops.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        customNumberPad.setNumberPadClickListener(null);
    }
}
