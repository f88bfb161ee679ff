/*
 * Connects CartActivity's @BindView fields to their views. It looks up each id in a source view
 * and assigns the result to the matching field; for the activity this source is the window's decor
 * view. unbind sets every one of those fields back to null and drops the activity. A second unbind
 * throws IllegalStateException, so each binder is meant to be cleared only once.
 */
package com.ralmevex.ladder.Activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmevex.ladder.R;

public class CartActivity_ViewBinding implements Unbinder {
  private CartActivity target;

  /**
   * Uses the decor view so that ids anywhere in the activity's content can be found.
   */
  public CartActivity_ViewBinding(CartActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CartActivity_ViewBinding(CartActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from the layout or the
    // view has a different type.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", ImageButton.class);
    target.cartRecycler = Utils.findRequiredViewAsType(source, R.id.cartRecycler, "field 'cartRecycler'", RecyclerView.class);
    target.emptyCartRl = Utils.findRequiredViewAsType(source, R.id.emptyCartRl, "field 'emptyCartRl'", RelativeLayout.class);
    target.tvGrandTotal = Utils.findRequiredViewAsType(source, R.id.tv_grandTotal, "field 'tvGrandTotal'", TextView.class);
    target.addDiscTv = Utils.findRequiredViewAsType(source, R.id.add_DiscTv, "field 'addDiscTv'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.tvSubTotal = Utils.findRequiredViewAsType(source, R.id.tv_subTotal, "field 'tvSubTotal'", TextView.class);
    target.goneImg = Utils.findRequiredViewAsType(source, R.id.goneImg, "field 'goneImg'", ImageView.class);
    target.tvClearCart = Utils.findRequiredViewAsType(source, R.id.tv_clearCart, "field 'tvClearCart'", TextView.class);
    target.mm = Utils.findRequiredViewAsType(source, R.id.mm, "field 'mm'", LinearLayout.class);
    target.btnSellProd = Utils.findRequiredViewAsType(source, R.id.btn_sellProd, "field 'btnSellProd'", Button.class);
  }

  @Override
  public void unbind() {
    CartActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.cartRecycler = null;
    target.emptyCartRl = null;
    target.tvGrandTotal = null;
    target.addDiscTv = null;
    target.scrollView = null;
    target.tvSubTotal = null;
    target.goneImg = null;
    target.tvClearCart = null;
    target.mm = null;
    target.btnSellProd = null;
  }
}
