/*
 * Lets the user type a new unit selling price for one cart product on a number pad and writes it
 * into the shared cart. The product arrives as the "product" intent extra. Its original price is
 * shown and kept in prodPrice, and checkNum marks that the display still holds that untouched
 * value. Digit keys build the entry, one custom key deletes or restores, and the other confirms.
 * Confirming updates each cart entry with the same pushkey, resets the StaticData grand-discount
 * fields and returns RESULT_OK. Back goes through backFun, which may show an interstitial ad
 * before the screen closes with RESULT_CANCELED.
 */
package com.ralmevex.ladder.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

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
import com.ralmevex.ladder.Utils.AdsListener;
import com.ralmevex.ladder.Utils.AdsManager;
import com.ralmevex.ladder.Utils.OnSingleClickListener;
import com.ralmevex.ladder.Utils.Utilities;

public class ChangePriceUnitActivity extends AppCompatActivity implements AdsListener {

    /**
     * The original price as text, used both to restore the display and as the reference value on
     * confirm.
     */
    private String prodPrice;
    private Product product;

    @BindView(R.id.et_numUnitPrice)
    TextView etNumUnitPrice;
    @BindView(R.id.toolbarText)
    TextView toolbarText;
    @BindView(R.id.custom_number_pad)
    NumPadView customNumberPad;
    @BindView(R.id.btnBack)
    ImageButton btnBack;
    private CartController cartController;

    /**
     * True while the display shows the unedited original value, so the next digit replaces it
     * instead of appending; with "250" shown, pressing 4 gives "4".
     */
    private Boolean checkNum = false;
    private AdsManager adsManager;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_price_unit);
        adsManager = new AdsManager(this);
        adsManager.loadAds(this);

        ButterKnife.bind(this);

        if (!Utilities.getInstance(this).getBooleanPreferences("isNightModeOn")){
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // The application object is cast to CartController, so cart changes made here land in the
        // same cart other screens read.
        cartController=(CartController)getApplicationContext();
        if (getIntent()!=null){
            product=(Product)getIntent().getSerializableExtra("product");
            prodPrice=""+product.getPriceProd();
            toolbarText.setText(""+product.getNameProd());
            etNumUnitPrice.setText(prodPrice);
            checkNum=true;
        }


        customNumberPad.setNumberPadClickListener(new OnNumPadClickListener() {
            @Override
            public void onPadClicked(NumPadButton numPadButton) {

                // Delete key: on a single character it restores the original price rather than
                // leaving the field empty, so "7" becomes "250" again.
                if (numPadButton.name().equals("CUSTOM_BUTTON_1")) {
                    if (!etNumUnitPrice.getText().toString().isEmpty()){
                        if (etNumUnitPrice.getText().toString().length()==1){
                            etNumUnitPrice.setText(prodPrice);
                            checkNum=true;
                        }else {
                            // If the field already equals the original price, there is nothing to
                            // delete, so only the untouched flag is set.
                            if (etNumUnitPrice.getText().toString().equals(prodPrice)){
                                checkNum=true;
                                return;
                            }
                            etNumUnitPrice.setText(etNumUnitPrice.getText().toString().substring(0, etNumUnitPrice.getText().toString().length() - 1));
                        }
                    }

                } else if (numPadButton.name().equals("CUSTOM_BUTTON_2")) {

                    if (!etNumUnitPrice.getText().toString().isEmpty()){
                        // Compared as integers, so "0250" counts as an unchanged "250". An
                        // unchanged price writes selling cost "0" to the matching entries. A new
                        // price writes the typed text and clears that entry's product discount.
                        if (Integer.valueOf(etNumUnitPrice.getText().toString()).intValue() == Integer.valueOf(prodPrice).intValue()){
                            for (Product prodCart : cartController.getProducts()) {
                                if (prodCart.getPushkey().equalsIgnoreCase(product.getPushkey())) {
                                    prodCart.setSellingCostUnit("0");
                                }
                            }
                        }else {


                            for (Product prodCart : cartController.getProducts()) {
                                if (prodCart.getPushkey().equalsIgnoreCase(product.getPushkey())) {
                                    prodCart.setSellingCostUnit(etNumUnitPrice.getText().toString());
                                    prodCart.setProductDiscount("0");
                                }
                            }

                        }
                        // After any confirmed change, the cart-wide discount state in StaticData
                        // is reset (flag off, amount 0, percentage empty) before RESULT_OK is
                        // returned.
                        Intent intent = new Intent();
                        StaticData.checkGrandDisc=false;
                        StaticData.grandDisc=0;
                        StaticData.grandDiscPercentage="";
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }else {

                    // Each digit key contributes the last character of its toString(). An empty or
                    // untouched display is replaced, and anything else is appended, so "3"
                    // followed by 7 gives "37".
                    if (etNumUnitPrice.getText().toString().trim().isEmpty()){
                        etNumUnitPrice.setText(numPadButton.toString().substring(numPadButton.toString().length()-1));
                    }else if (checkNum){
                        etNumUnitPrice.setText("");
                        etNumUnitPrice.setText(numPadButton.toString().substring(numPadButton.toString().length()-1));
                        checkNum=false;
                    }else {
                        etNumUnitPrice.append(numPadButton.toString().substring(numPadButton.toString().length()-1));
                    }

                }
            }
        });
        btnBack.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                backFun();


            }
        });

    }

    /**
     * When "adPurchased" is false and an AdsManager exists, the screen is not finished here;
     * closing with RESULT_CANCELED happens in adFinished, the AdsListener method of this activity
     * given to AdsManager.
     */
    private void backFun() {
        if (!Utilities.getInstance(this).getBooleanPreferences("adPurchased")){
            if (adsManager!=null){
                adsManager.showInterstitialAd(ChangePriceUnitActivity.this);
            }else {
                Intent intent = new Intent();
                setResult(RESULT_CANCELED, intent);
                finish();
            }

        }else {

            Intent intent = new Intent();
            setResult(RESULT_CANCELED, intent);
            finish();
        }


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        backFun();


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

    /**
     * Ad path ending: closes as a cancel, so the caller sees no price change.
     */
    @Override
    public void adFinished() {
        Intent intent = new Intent();
        setResult(RESULT_CANCELED, intent);
        finish();

    }
}
