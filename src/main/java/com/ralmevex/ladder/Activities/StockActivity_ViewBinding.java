/*
 * Binds StockActivity's five @BindView fields. The constructor looks up each view by id in the
 * source view (the window's decor view by default) and assigns it to the activity.
 * findRequiredViewAsType throws if a view is missing or has the wrong type. unbind nulls the
 * fields and throws if the bindings were already cleared.
 */
package com.ralmevex.ladder.Activities;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmevex.ladder.R;

public class StockActivity_ViewBinding implements Unbinder {
  private StockActivity target;

  @UiThread
  public StockActivity_ViewBinding(StockActivity target) {
    // Uses the whole window as the search root, so the layout must already be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StockActivity_ViewBinding(StockActivity target, View source) {
    this.target = target;

    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", ImageButton.class);
    target.scanStock = Utils.findRequiredViewAsType(source, R.id.scan_Stock, "field 'scanStock'", RelativeLayout.class);
    target.stockRecycler = Utils.findRequiredViewAsType(source, R.id.stockRecycler, "field 'stockRecycler'", RecyclerView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.cc, "field 'searchView'", SearchView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StockActivity target = this.target;
    // A second unbind finds target already null and throws, since the first call cleared it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.scanStock = null;
    target.stockRecycler = null;
    target.searchView = null;
    target.titleTv = null;
  }
}
