/*
 * Lets the user set a cash discount on one cart product and writes it back into the shared cart.
 * onCreate reads the product from the launching intent and derives its undiscounted total as item
 * quantity times the integer change-unit constant. It shows that total struck through beside the
 * current net price. A text watcher on the cash field keeps the percentage and net price in step
 * with each keystroke and caps the discount at the total. Apply writes the discount onto every
 * cart product with the same push key, Clear writes "0", and both reset the static grand-discount
 * state before finishing with RESULT_OK.
 */
package com.ralmevex.ladder.Activities;

import android.app.Activity;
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

import com.ralmevex.ladder.CartModel.CartController;
import com.ralmevex.ladder.DataStructure.StaticData;
import com.ralmevex.ladder.Models.Product;
import com.ralmevex.ladder.R;
import com.ralmevex.ladder.Utils.OnSingleClickListener;
import com.ralmevex.ladder.Utils.Utilities;

import java.util.regex.Pattern;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class AddSubDiscountActivity extends AppCompatActivity {

    @BindView(R.id.btnBack)
    ImageButton btnBack;

    @BindView(R.id.toolbarText)
    TextView toolbarText;

    @BindView(R.id.tv_clearDisc)
    TextView tvClearDisc;

    @BindView(R.id.et_cashDiscount)
    EditText etCashDiscount;

    @BindView(R.id.et_percentageDiscount)
    TextView etPercentageDiscount;

    @BindView(R.id.prodQty)
    TextView prodQty;

    @BindView(R.id.prodPriceAfterDisc)
    TextView prodPriceAfterDisc;

    @BindView(R.id.tv_prodOrigPrice)
    HtmlTextView tvProdOrigPrice;

    @BindView(R.id.btn_applyDisc)
    Button btnApplyDisc;

    /**
     * Application object cast to CartController; its product list is the one edited when a
     * discount is applied or cleared.
     */
    private CartController cartController;
    private Product product;
    /**
     * Quantity times change-unit constant, the base for the percentage and the net price; for 3
     * items at "50" it is 150.
     */
    int originalTotalPrice;
    private String currency;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_sub_discount);
        ButterKnife.bind(this);

        currency = Utilities.getInstance(AddSubDiscountActivity.this).getStringPreferences("currency");

        // Only a false night-mode preference forces light mode and a light status bar; otherwise
        // the current mode is left as it is.
        if (!Utilities.getInstance(this).getBooleanPreferences("isNightModeOn"))
        {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }


        cartController = (CartController) getApplicationContext();

        if (getIntent() != null)
        {
            // The product must arrive as a Serializable extra under "product", because every
            // following line dereferences it.
            product = (Product) getIntent().getSerializableExtra("product");

            prodQty.setText(product.getItemQuantity() + "x " + product.getNameProd());
            toolbarText.setText("" + product.getNameProd());

            //set product original price after multiply with change unit
            tvProdOrigPrice.setHtml("<strike>" + currency +" " + product.getItemQuantity() *
                    Integer.valueOf(product.getChangeUnitConst()));

            originalTotalPrice = product.getItemQuantity() *
                    Integer.valueOf(product.getChangeUnitConst());

            prodPriceAfterDisc.setText(currency + " " + originalTotalPrice);

            // Restricts the cash field to digits, so the later Integer.valueOf calls on its text
            // see only digit strings.
            etCashDiscount.setFilters(new InputFilter[] { filter });

            // A saved discount is shown with its derived values computed here, because the watcher
            // is attached only further down and this setText does not reach it; discount "30" on
            // 150 gives 20.0% and 150 - 30 = 120.
            if (product.getProductDiscount() != null && Integer.valueOf(product.getProductDiscount()) > 0)
            {
                etCashDiscount.setText(product.getProductDiscount());

                Double discPercentage = Double.valueOf(product.getProductDiscount()) * 100 / originalTotalPrice;
                etPercentageDiscount.setText(String.format("%.1f", discPercentage) + "%");

                int amtAfterDisc = originalTotalPrice - Integer.valueOf(product.getProductDiscount());

                prodPriceAfterDisc.setText(currency + " " + amtAfterDisc);
            }
        }

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        etCashDiscount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty input resets to no percentage and the full price; otherwise, with a total
                // of 150, typing 45 gives 30.0% and a net of 105.
                if (!s.toString().trim().isEmpty())
                {
                    Double discPercentage = Double.valueOf(s.toString()) * 100 / originalTotalPrice;

                    etPercentageDiscount.setText(String.format("%.1f", discPercentage) + "%");

                    int amtAfterDisc = originalTotalPrice - Integer.valueOf(s.toString());

                    prodPriceAfterDisc.setText(currency + " " + amtAfterDisc);
                }
                else
                {
                    etPercentageDiscount.setText("");
                    prodPriceAfterDisc.setText(currency + " " + originalTotalPrice);
                }


            }

            @Override
            public void afterTextChanged(Editable s) {
                // A discount at or above the total is capped at the total and shown as 100.0% with
                // a net of 0.
                if (!s.toString().isEmpty() && Integer.valueOf(s.toString()) >= originalTotalPrice)
                {
                    // Detaching the watcher first keeps the setText below from re-entering these
                    // callbacks and looping.
                    etCashDiscount.removeTextChangedListener(this);

                    etPercentageDiscount.setText("100.0%");
                    prodPriceAfterDisc.setText("0");

                    // Recomputes the same value as originalTotalPrice, so typing 200 against a
                    // total of 150 replaces the text with 150.
                    String totalPrice = String.valueOf(product.getItemQuantity() *
                            Integer.valueOf(product.getChangeUnitConst()));

                    etCashDiscount.setText(totalPrice);

                    etCashDiscount.addTextChangedListener(this);
                }
            }
        });


        btnApplyDisc.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // With an empty field the tap does nothing and the screen stays open.
                if (!etCashDiscount.getText().toString().trim().isEmpty())
                {
                    for (Product prod : cartController.getProducts())
                    {
                        // Push keys are compared ignoring case, and every matching cart entry gets
                        // the discount, not just the first one.
                        if (prod.getPushkey().equalsIgnoreCase(product.getPushkey()))
                        {
                            prod.setProductDiscount(etCashDiscount.getText().toString());
                        }
                    }

                    Intent returnIntent = new Intent();
                    // A product discount and a grand discount are not kept together: the grand
                    // discount is wiped and the product flag is raised for whichever screen reads
                    // StaticData next.
                    StaticData.checkGrandDisc = false;
                    StaticData.grandDisc = 0;
                    StaticData.grandDiscPercentage = "";
                    StaticData.checkProductDisc = true;
                    setResult(Activity.RESULT_OK,returnIntent);
                    finish();
                }
            }
        });


        tvClearDisc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing also needs a non-empty field; the discount is stored as "0" and the
                // product flag is lowered, while the grand discount is reset as in Apply.
                if (!etCashDiscount.getText().toString().trim().isEmpty())
                {
                    for (Product prod : cartController.getProducts())
                    {
                        if (prod.getPushkey().equalsIgnoreCase(product.getPushkey()))
                        {
                            prod.setProductDiscount("0");
                        }
                    }

                    Intent returnIntent = new Intent();
                    StaticData.checkGrandDisc = false;
                    StaticData.grandDisc = 0;
                    StaticData.grandDiscPercentage = "";
                    StaticData.checkProductDisc = false;
                    setResult(Activity.RESULT_OK,returnIntent);
                    finish();
                }
            }
        });


    }


    /**
     * Accepts an edit only when the inserted characters are all digits, by returning null;
     * otherwise it returns the text being replaced, so the field keeps its old content.
     */
    private InputFilter filter = new InputFilter() {
        private Pattern restrictedChars = Pattern.compile("[0-9]*");
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            CharSequence subStr = source.subSequence(start, end);
            CharSequence destStr = dest.subSequence(dstart, dend);
            if (source == null || !restrictedChars.matcher(subStr).matches())
                return destStr;
            return null;
        }
    };
}
