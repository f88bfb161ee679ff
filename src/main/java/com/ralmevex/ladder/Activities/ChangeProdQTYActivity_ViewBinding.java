/*
 * Binds the five views of ChangeProdQTYActivity by their layout ids and nulls those fields again
 * on unbind.
 */
package com.ralmevex.ladder.Activities;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cat.xojan.numpad.NumPadView;

import com.ralmevex.ladder.R;

public class ChangeProdQTYActivity_ViewBinding implements Unbinder {
  private ChangeProdQTYActivity target;

  /**
   * Searches from the window's decor view, so the activity must have set its content view first.
   */
  public ChangeProdQTYActivity_ViewBinding(ChangeProdQTYActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangeProdQTYActivity_ViewBinding(ChangeProdQTYActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent under source or the view has a different class, so
    // a layout missing any of the five views fails at bind time.
    target.customNumberPad = Utils.findRequiredViewAsType(source, R.id.custom_number_pad, "field 'customNumberPad'", NumPadView.class);
    target.etNum = Utils.findRequiredViewAsType(source, R.id.et_num, "field 'etNum'", TextView.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", ImageButton.class);
    target.toolbarText = Utils.findRequiredViewAsType(source, R.id.toolbarText, "field 'toolbarText'", TextView.class);
    target.tvRemoveProd = Utils.findRequiredViewAsType(source, R.id.tv_removeProd, "field 'tvRemoveProd'", TextView.class);
  }

  @Override
  public void unbind() {
    ChangeProdQTYActivity target = this.target;
    // Guards against a second unbind; target is cleared before the fields so that repeat calls
    // throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customNumberPad = null;
    target.etNum = null;
    target.btnBack = null;
    target.toolbarText = null;
    target.tvRemoveProd = null;
  }
}
