/*
 * Lets the user enter a whole-number cash discount against a total passed in the launching intent,
 * and shows the matching percentage and the price left as they type. The total arrives as the int
 * extra "TotalAmount". A text watcher on the cash field recomputes both figures on each edit and
 * caps the entry at the total. Applying writes the amount and the percentage text into
 * StaticData's shared fields and also returns them as result extras, while clearing resets those
 * fields. On open, any discount already held in StaticData is shown again, so it carries over
 * between visits.
 */
package com.ralmevex.ladder.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralmevex.ladder.DataStructure.StaticData;
import com.ralmevex.ladder.R;
import com.ralmevex.ladder.Utils.OnSingleClickListener;
import com.ralmevex.ladder.Utils.Utilities;

import java.util.regex.Pattern;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class AddGrandDiscActivity extends AppCompatActivity {
    @BindView(R.id.btnBack)
    ImageButton btnBack;
    @BindView(R.id.toolbarText)
    TextView toolbarText;
    @BindView(R.id.tv_clearDisc)
    TextView tvClearDisc;
    @BindView(R.id.et_cashGrandDiscount)
    EditText etCashGrandDiscount;
    @BindView(R.id.et_percentageGrandDiscount)
    TextView etPercentageGrandDiscount;
    @BindView(R.id.prodPriceAfterGrandDisc)
    TextView prodPriceAfterGrandDisc;
    @BindView(R.id.tv_prodOrigPrice)
    HtmlTextView tvProdOrigPrice;
    @BindView(R.id.btn_applyGrandDisc)
    Button btnApplyGrandDisc;
    /**
     * Total in whole currency units; it stays 0 when the intent has no "TotalAmount" extra.
     */
    private int totalPriceIntent;
    private String currency;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_grand_disc);
        ButterKnife.bind(this);

        // Light mode is forced only when the night-mode preference is off; the light-status-bar
        // flag then draws dark icons on the light bar.
        if (!Utilities.getInstance(this).getBooleanPreferences("isNightModeOn")) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        currency = Utilities.getInstance(this).getStringPreferences("currency");

        if (getIntent() != null) {
            totalPriceIntent = getIntent().getIntExtra("TotalAmount", 0);
            tvProdOrigPrice.setHtml("<strike>" + currency + " " + totalPriceIntent);
            prodPriceAfterGrandDisc.setText(currency + " " + totalPriceIntent);
            etCashGrandDiscount.setFilters(new InputFilter[]{filter});
            toolbarText.setText("Add Discount");
        }

        // This runs after totalPriceIntent is set, because it subtracts from it. It also runs
        // before the watcher is attached, so prefilling the cash field does not recompute the
        // stored percentage text.
        checkAlreadyAppliedDisc();

        etCashGrandDiscount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!charSequence.toString().trim().isEmpty()) {
                    // The percentage is the cash amount times 100 over the total. For example, a
                    // total of 500 and an entry of 50 give 5000 / 500 = 10.0, shown as "10.0%",
                    // and leave 450.
                    double percentageNumerator = Double.valueOf(charSequence.toString()) * 100;
                    Double percentage = percentageNumerator / totalPriceIntent;
                    etPercentageGrandDiscount.setText(String.format("%.1f", percentage) + "%");
                    int priceAfterDisc = totalPriceIntent - Integer.valueOf(charSequence.toString());
                    prodPriceAfterGrandDisc.setText(currency + " " + priceAfterDisc);
                } else {
                    etPercentageGrandDiscount.setText("");
                    prodPriceAfterGrandDisc.setText(currency + " " + totalPriceIntent);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clamp the discount to the total price
                if (!s.toString().isEmpty()) {
                    // If the entry reaches or passes the total (for example 650 against 500), the
                    // watcher is detached while the field is rewritten to "500". Otherwise that
                    // setText would call this watcher again. It is then reattached for later
                    // edits.
                    if ((Integer.valueOf(s.toString())) >= totalPriceIntent) {
                        etCashGrandDiscount.removeTextChangedListener(this);
                        etPercentageGrandDiscount.setText("100.0%");
                        prodPriceAfterGrandDisc.setText("0");
                        etCashGrandDiscount.setText("" + totalPriceIntent);
                        etCashGrandDiscount.addTextChangedListener(this);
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

        btnApplyGrandDisc.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if(!etCashGrandDiscount.getText().toString().trim().isEmpty()){
                    // An empty field does nothing and the screen stays open. An entry starting
                    // with "0" (such as "0" or "05") returns RESULT_CANCELED and leaves StaticData
                    // unchanged.
                    if(etCashGrandDiscount.getText().toString().startsWith("0")){
                        Intent intent = new Intent();
                        setResult(RESULT_CANCELED, intent);
                        finish();
                    }
                    else{
                        Intent intent = new Intent();
                        intent.putExtra("discAmount", etCashGrandDiscount.getText().toString());
                        intent.putExtra("discPercentageAmount", etPercentageGrandDiscount.getText().toString());
                        // checkAlreadyAppliedDisc reads these shared fields the next time this
                        // screen opens.
                        StaticData.checkGrandDisc = true;
                        StaticData.grandDisc = Integer.valueOf(etCashGrandDiscount.getText().toString());
                        StaticData.grandDiscPercentage = etPercentageGrandDiscount.getText().toString();
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }
        });

        tvClearDisc.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent intent = new Intent();
                // Clearing resets the shared discount state and returns RESULT_OK with an intent
                // that carries no extras.
                StaticData.checkGrandDisc = false;
                StaticData.grandDisc = 0;
                StaticData.grandDiscPercentage = "";
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * The stored percentage text is shown as saved, not recalculated, while the remaining price is
     * worked out from the current total.
     */
    private void checkAlreadyAppliedDisc() {
        if (StaticData.checkGrandDisc) {
            etCashGrandDiscount.setText("" + StaticData.grandDisc);
            etPercentageGrandDiscount.setText(StaticData.grandDiscPercentage);
            int priceAfterDisc = totalPriceIntent - StaticData.grandDisc;
            prodPriceAfterGrandDisc.setText(currency + " " + priceAfterDisc);
        }
    }

    // Accepts digits only; rejected input keeps the replaced text
    private InputFilter filter = new InputFilter() {
        // "[0-9]*" also matches an empty string, so deletions, whose source span is empty, are
        // always accepted.
        private Pattern restrictedChars = Pattern.compile("[0-9]*");

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            CharSequence sourcePart = source.subSequence(start, end);
            CharSequence destPart = dest.subSequence(dstart, dend);
            // Returning null keeps the typed text as it is. Returning destPart puts back the span
            // that would have been replaced, so pasting "12a" at the cursor inserts nothing.
            if (source == null || restrictedChars.matcher(sourcePart).matches()) {
                return null;
            }
            return destPart;
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
