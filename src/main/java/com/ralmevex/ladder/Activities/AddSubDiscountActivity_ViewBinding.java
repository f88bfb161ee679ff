/*
 * Connects an AddSubDiscountActivity to nine views of its layout, storing each one in the matching
 * activity field, and later releases them. The activity reads these fields in onCreate, so a
 * binding must exist before they are used. unbind nulls every field and may run only once per
 * binding.
 */
package com.ralmevex.ladder.Activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmevex.ladder.R;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class AddSubDiscountActivity_ViewBinding implements Unbinder {
  private AddSubDiscountActivity target;

  /**
   * Searches from the activity window's decor view, so setContentView must have run first, as the
   * activity does before binding.
   */
  public AddSubDiscountActivity_ViewBinding(AddSubDiscountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddSubDiscountActivity_ViewBinding(AddSubDiscountActivity target, View source) {
    this.target = target;

    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", ImageButton.class);
    target.toolbarText = Utils.findRequiredViewAsType(source, R.id.toolbarText, "field 'toolbarText'", TextView.class);
    target.tvClearDisc = Utils.findRequiredViewAsType(source, R.id.tv_clearDisc, "field 'tvClearDisc'", TextView.class);
    target.etCashDiscount = Utils.findRequiredViewAsType(source, R.id.et_cashDiscount, "field 'etCashDiscount'", EditText.class);
    target.prodQty = Utils.findRequiredViewAsType(source, R.id.prodQty, "field 'prodQty'", TextView.class);
    target.prodPriceAfterDisc = Utils.findRequiredViewAsType(source, R.id.prodPriceAfterDisc, "field 'prodPriceAfterDisc'", TextView.class);
    // The original-price view is cast to HtmlTextView, because the activity calls setHtml on it.
    target.tvProdOrigPrice = Utils.findRequiredViewAsType(source, R.id.tv_prodOrigPrice, "field 'tvProdOrigPrice'", HtmlTextView.class);
    target.btnApplyDisc = Utils.findRequiredViewAsType(source, R.id.btn_applyDisc, "field 'btnApplyDisc'", Button.class);
    // The percentage view is bound as a plain TextView, matching the field's declared type; the
    // activity only sets its text.
    target.etPercentageDiscount = Utils.findRequiredViewAsType(source, R.id.et_percentageDiscount, "field 'etPercentageDiscount'", TextView.class);
  }

  @Override
  public void unbind() {
    AddSubDiscountActivity target = this.target;
    // The target is nulled on the first unbind, so calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.toolbarText = null;
    target.tvClearDisc = null;
    target.etCashDiscount = null;
    target.prodQty = null;
    target.prodPriceAfterDisc = null;
    target.tvProdOrigPrice = null;
    target.btnApplyDisc = null;
    target.etPercentageDiscount = null;
  }
}
