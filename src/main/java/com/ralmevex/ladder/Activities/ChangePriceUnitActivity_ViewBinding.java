/*
 * Binds the four views of ChangePriceUnitActivity by their layout ids and clears those fields
 * again on unbind.
 */
package com.ralmevex.ladder.Activities;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cat.xojan.numpad.NumPadView;

import com.ralmevex.ladder.R;

public class ChangePriceUnitActivity_ViewBinding implements Unbinder {
  private ChangePriceUnitActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must be set
   * before this runs.
   */
  public ChangePriceUnitActivity_ViewBinding(ChangePriceUnitActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangePriceUnitActivity_ViewBinding(ChangePriceUnitActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not found under source or the view is not of the
    // given class.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", ImageButton.class);
    target.toolbarText = Utils.findRequiredViewAsType(source, R.id.toolbarText, "field 'toolbarText'", TextView.class);
    target.etNumUnitPrice = Utils.findRequiredViewAsType(source, R.id.et_numUnitPrice, "field 'etNumUnitPrice'", TextView.class);
    target.customNumberPad = Utils.findRequiredViewAsType(source, R.id.custom_number_pad, "field 'customNumberPad'", NumPadView.class);
  }

  @Override
  public void unbind() {
    ChangePriceUnitActivity target = this.target;
    // A second unbind throws instead of doing nothing; target is nulled first so that the check
    // holds on every later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.toolbarText = null;
    target.etNumUnitPrice = null;
    target.customNumberPad = null;
  }
}
