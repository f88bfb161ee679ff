/*
 * Binds each annotated view field of ReceiptActivity to the view with the matching id and later
 * clears those fields again. The one-argument constructor searches from the window's decor view;
 * the two-argument one looks up each id in the given root with findRequiredViewAsType, which fails
 * when a view is missing or has another type. unbind nulls the target reference and every bound
 * field, and a second call throws.
 */
package com.ralmevex.ladder.Activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmevex.ladder.R;

public class ReceiptActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled in unbind; null means the bindings have already been
   * cleared.
   */
  private ReceiptActivity target;

  public ReceiptActivity_ViewBinding(ReceiptActivity target) {
    // Searches from the decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public ReceiptActivity_ViewBinding(ReceiptActivity target, View source) {
    this.target = target;

    target.orderNoTv = Utils.findRequiredViewAsType(source, R.id.orderNoTv, "field 'orderNoTv'", TextView.class);
    target.orderQtyTv = Utils.findRequiredViewAsType(source, R.id.orderQtyTv, "field 'orderQtyTv'", TextView.class);
    target.hisDetailRecycler = Utils.findRequiredViewAsType(source, R.id.hisDetailRecycler, "field 'hisDetailRecycler'", RecyclerView.class);
    target.tvSubTotal = Utils.findRequiredViewAsType(source, R.id.tv_subTotal, "field 'tvSubTotal'", TextView.class);
    target.addDiscTv = Utils.findRequiredViewAsType(source, R.id.add_DiscTv, "field 'addDiscTv'", TextView.class);
    target.tvGrandTotal = Utils.findRequiredViewAsType(source, R.id.tv_grandTotal, "field 'tvGrandTotal'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", ImageView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
    target.shareLayout = Utils.findRequiredViewAsType(source, R.id.shareLayout, "field 'shareLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ReceiptActivity target = this.target;
    // Guards against calling unbind twice, since the target reference was nulled by the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderNoTv = null;
    target.orderQtyTv = null;
    target.hisDetailRecycler = null;
    target.tvSubTotal = null;
    target.addDiscTv = null;
    target.tvGrandTotal = null;
    target.tvTime = null;
    target.btnBack = null;
    target.share = null;
    target.shareLayout = null;
  }
}
