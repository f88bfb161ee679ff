/*
 * Binds the three views of CurrencyActivity by their layout ids and clears those fields on unbind.
 */
package com.ralmevex.ladder.Activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmevex.ladder.R;

public class CurrencyActivity_ViewBinding implements Unbinder {
  private CurrencyActivity target;

  /**
   * Uses the decor view as the root, which requires setContentView to have run already.
   */
  public CurrencyActivity_ViewBinding(CurrencyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CurrencyActivity_ViewBinding(CurrencyActivity target, View source) {
    this.target = target;

    // Throws when an id is missing under source or the found view is of another class.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", ImageButton.class);
    target.cartCurrency = Utils.findRequiredViewAsType(source, R.id.cartCurrency, "field 'cartCurrency'", RecyclerView.class);
    target.etCurrency = Utils.findRequiredViewAsType(source, R.id.et_cuurency, "field 'etCurrency'", EditText.class);
  }

  @Override
  public void unbind() {
    CurrencyActivity target = this.target;
    // Unbinding twice throws; the target is dropped before its fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.cartCurrency = null;
    target.etCurrency = null;
  }
}
