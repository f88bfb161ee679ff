/*
 * Binds the activity's five view fields by looking up their ids in a root view and casting each to
 * its field's type. unbind clears the same fields and can run only once.
 */
package com.ralmevex.ladder.Activities;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nex3z.notificationbadge.NotificationBadge;
import com.ralmevex.ladder.R;

public class AllProductsActivity_ViewBinding implements Unbinder {
  private AllProductsActivity target;

  public AllProductsActivity_ViewBinding(AllProductsActivity target) {
    // Uses the window's decor view as the root, so the layout must be set before binding, as
    // onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  public AllProductsActivity_ViewBinding(AllProductsActivity target, View source) {
    this.target = target;

    // Throws if a view is missing or has another type; the field-name string goes into that error
    // message.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", ImageButton.class);
    target.addProd = Utils.findRequiredViewAsType(source, R.id.addProd, "field 'addProd'", ImageButton.class);
    target.allProdRecycler = Utils.findRequiredViewAsType(source, R.id.allProdRecycler, "field 'allProdRecycler'", RecyclerView.class);
    target.notiBadgeDetail = Utils.findRequiredViewAsType(source, R.id.noti_badgeDetail, "field 'notiBadgeDetail'", NotificationBadge.class);
    target.cartDetail = Utils.findRequiredViewAsType(source, R.id.cart_detail, "field 'cartDetail'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllProductsActivity target = this.target;
    // A second unbind call throws, because the target reference is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.addProd = null;
    target.allProdRecycler = null;
    target.notiBadgeDetail = null;
    target.cartDetail = null;
  }
}
