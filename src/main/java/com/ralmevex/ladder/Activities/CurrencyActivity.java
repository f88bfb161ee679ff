/*
 * Shows every currency known to ExtendedCurrency in a searchable list and stores the picked one in
 * preferences. Two lists start with the same contents. currencyArrayList is handed to the adapter
 * for display, and tofilterArray stays as the full source that each search edit filters from.
 * Choosing an item saves it and closes at once. Backing out may first show an interstitial ad when
 * the "adPurchased" preference is false.
 */
package com.ralmevex.ladder.Activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mynameismidori.currencypicker.ExtendedCurrency;
import com.ralmevex.ladder.Adapters.CurrencyAdapter;
import com.ralmevex.ladder.R;
import com.ralmevex.ladder.Utils.AdsListener;
import com.ralmevex.ladder.Utils.AdsManager;
import com.ralmevex.ladder.Utils.OnSingleClickListener;
import com.ralmevex.ladder.Utils.Utilities;

import java.util.ArrayList;

public class CurrencyActivity extends AppCompatActivity implements CurrencyAdapter.CurrencyCallback, AdsListener {

    @BindView(R.id.cartCurrency)
    RecyclerView cartCurrency;
    @BindView(R.id.btnBack)
    ImageButton btnBack;
    @BindView(R.id.et_cuurency)
    EditText etCurrency;
    private CurrencyAdapter adapter;

    /**
     * The adapter's display list; it is passed to CurrencyAdapter at setup.
     */
    private ArrayList<ExtendedCurrency> currencyArrayList=new ArrayList<>();
    /**
     * The complete list that adapter.filter receives on each text change, so a shorter query can
     * widen results again.
     */
    private ArrayList<ExtendedCurrency> tofilterArray=new ArrayList<>();
    private AdsManager adsManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_currency);
        // The method reference makes adFinished the AdsListener given to AdsManager; it is the
        // only place the ad path closes the screen.
        adsManager = new AdsManager(this::adFinished);
        adsManager.loadAds(this);
        ButterKnife.bind(this);

        if (!Utilities.getInstance(this).getBooleanPreferences("isNightModeOn")){
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        initial();
    }

    private void initial() {

        currencyArrayList.addAll(ExtendedCurrency.getAllCurrencies());
        tofilterArray.addAll(ExtendedCurrency.getAllCurrencies());


        cartCurrency.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(CurrencyActivity.this);
        cartCurrency.setLayoutManager(mLayoutManager);
        adapter=new CurrencyAdapter(CurrencyActivity.this,currencyArrayList,this);
        cartCurrency.setAdapter(adapter);
        btnBack.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                backFun();
            }
        });
        etCurrency.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Filters on every keystroke with the whole current text, not just the changed
                // part.
                adapter.filter(s.toString(),tofilterArray);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        backFun();


    }

    @Override
    public void ClickItem(ExtendedCurrency currency) {
        // The code is always stored under "currencyNav".
        Utilities.getInstance(CurrencyActivity.this).saveStringPreferences("currencyNav",""+currency.getCode());

        // "currency" holds the code itself for INR, matched case-insensitively, and the currency
        // symbol for every other pick. Selection closes without the ad step.
        if (currency.getCode().equalsIgnoreCase("Inr")){
            Utilities.getInstance(this).saveStringPreferences("currency",""+currency.getCode());

        }else {
            Utilities.getInstance(this).saveStringPreferences("currency",currency.getSymbol());
        }
        finish();
    }


    @Override
    public void adFinished() {
        finish();
    }

    /**
     * Without "adPurchased" and with an AdsManager, the screen is not finished here; adFinished
     * closes it after the interstitial.
     */
    private void backFun() {
        if (!Utilities.getInstance(this).getBooleanPreferences("adPurchased")){
            if (adsManager!=null){
                adsManager.showInterstitialAd(CurrencyActivity.this);
            }else {
                finish();
            }
        }else {
            finish();
        }


    }

}
