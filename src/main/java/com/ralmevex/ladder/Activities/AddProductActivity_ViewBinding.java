/*
 * Connects an AddProductActivity to the views of its layout and later disconnects them. The
 * constructor looks up seventeen views by resource id inside a root view and stores each one in
 * the matching activity field, so the activity can use those fields only after a binding exists.
 * unbind sets every one of those fields back to null, drops the binding's own reference, and may
 * run only once per binding.
 */
package com.ralmevex.ladder.Activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmevex.ladder.R;

public class AddProductActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields this binding fills; it becomes null after unbind, which is how a second
   * unbind is detected.
   */
  private AddProductActivity target;

  /**
   * Uses the activity window's decor view as the search root, so the activity's content view must
   * already be set or the lookups fail.
   */
  public AddProductActivity_ViewBinding(AddProductActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddProductActivity_ViewBinding(AddProductActivity target, View source) {
    this.target = target;

    // Each lookup searches the source view tree for the id and casts the result to the given
    // class; the quoted string names the field in the error raised when the view is absent.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", ImageButton.class);
    target.ivProduct = Utils.findRequiredViewAsType(source, R.id.iv_Product, "field 'ivProduct'", ImageView.class);
    target.tvProdName = Utils.findRequiredViewAsType(source, R.id.tv_prodName, "field 'tvProdName'", TextView.class);
    target.tvProdPrice = Utils.findRequiredViewAsType(source, R.id.tv_prodPrice, "field 'tvProdPrice'", TextView.class);
    target.ivGalleryPic = Utils.findRequiredViewAsType(source, R.id.iv_gallaryPic, "field 'ivGalleryPic'", ImageView.class);
    target.etProdName = Utils.findRequiredViewAsType(source, R.id.et_prodName, "field 'etProdName'", EditText.class);
    target.etProdPrice = Utils.findRequiredViewAsType(source, R.id.et_prodPrice, "field 'etProdPrice'", EditText.class);
    target.ivArrowDetails = Utils.findRequiredViewAsType(source, R.id.iv_arrowDetails, "field 'ivArrowDetails'", ImageView.class);
    target.rlProdDetails = Utils.findRequiredViewAsType(source, R.id.rl_prodDetails, "field 'rlProdDetails'", RelativeLayout.class);
    target.etProdQr = Utils.findRequiredViewAsType(source, R.id.et_prodQr, "field 'etProdQr'", EditText.class);
    target.etTotalStock = Utils.findRequiredViewAsType(source, R.id.et_totalStock, "field 'etTotalStock'", EditText.class);
    target.etCostUnit = Utils.findRequiredViewAsType(source, R.id.et_costUnit, "field 'etCostUnit'", EditText.class);
    target.etTotalCost = Utils.findRequiredViewAsType(source, R.id.et_totalCost, "field 'etTotalCost'", EditText.class);
    target.etSellingPrice = Utils.findRequiredViewAsType(source, R.id.et_sellingPrice, "field 'etSellingPrice'", EditText.class);
    target.btnCreateProd = Utils.findRequiredViewAsType(source, R.id.btn_createProd, "field 'btnCreateProd'", Button.class);
    target.visibleLL = Utils.findRequiredViewAsType(source, R.id.visibleLL, "field 'visibleLL'", LinearLayout.class);
    target.etExpProfit = Utils.findRequiredViewAsType(source, R.id.et_expProfit, "field 'etExpProfit'", EditText.class);
  }

  /**
   * Undoes the constructor: the same seventeen fields become null, so the activity stops holding
   * views after teardown.
   */
  @Override
  public void unbind() {
    AddProductActivity target = this.target;
    // A second unbind on the same binding throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.ivProduct = null;
    target.tvProdName = null;
    target.tvProdPrice = null;
    target.ivGalleryPic = null;
    target.etProdName = null;
    target.etProdPrice = null;
    target.ivArrowDetails = null;
    target.rlProdDetails = null;
    target.etProdQr = null;
    target.etTotalStock = null;
    target.etCostUnit = null;
    target.etTotalCost = null;
    target.etSellingPrice = null;
    target.btnCreateProd = null;
    target.visibleLL = null;
    target.etExpProfit = null;
  }
}
