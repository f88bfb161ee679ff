/*
 * Assigns the activity's eight view fields by looking each one up by id under a root view, and
 * sets them back to null on unbind. The binder keeps a reference to the activity between those two
 * steps, and unbind may be called only once.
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

public class AddGrandDiscActivity_ViewBinding implements Unbinder {
  private AddGrandDiscActivity target;

  public AddGrandDiscActivity_ViewBinding(AddGrandDiscActivity target) {
    // With no root given, the window's decor view is searched. The layout must therefore already
    // be set, which is why ButterKnife.bind runs after setContentView in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  public AddGrandDiscActivity_ViewBinding(AddGrandDiscActivity target, View source) {
    this.target = target;

    // Each lookup fails at bind time if the id is missing or the view is of another type, and the
    // quoted field name appears in the error message.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", ImageButton.class);
    target.toolbarText = Utils.findRequiredViewAsType(source, R.id.toolbarText, "field 'toolbarText'", TextView.class);
    target.tvClearDisc = Utils.findRequiredViewAsType(source, R.id.tv_clearDisc, "field 'tvClearDisc'", TextView.class);
    target.etCashGrandDiscount = Utils.findRequiredViewAsType(source, R.id.et_cashGrandDiscount, "field 'etCashGrandDiscount'", EditText.class);
    target.etPercentageGrandDiscount = Utils.findRequiredViewAsType(source, R.id.et_percentageGrandDiscount, "field 'etPercentageGrandDiscount'", TextView.class);
    target.prodPriceAfterGrandDisc = Utils.findRequiredViewAsType(source, R.id.prodPriceAfterGrandDisc, "field 'prodPriceAfterGrandDisc'", TextView.class);
    target.tvProdOrigPrice = Utils.findRequiredViewAsType(source, R.id.tv_prodOrigPrice, "field 'tvProdOrigPrice'", HtmlTextView.class);
    target.btnApplyGrandDisc = Utils.findRequiredViewAsType(source, R.id.btn_applyGrandDisc, "field 'btnApplyGrandDisc'", Button.class);
  }

  @Override
  public void unbind() {
    AddGrandDiscActivity target = this.target;
    // A second unbind throws. The reference is cleared before the fields, so the binder stops
    // holding the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.toolbarText = null;
    target.tvClearDisc = null;
    target.etCashGrandDiscount = null;
    target.etPercentageGrandDiscount = null;
    target.prodPriceAfterGrandDisc = null;
    target.tvProdOrigPrice = null;
    target.btnApplyGrandDisc = null;
  }
}
