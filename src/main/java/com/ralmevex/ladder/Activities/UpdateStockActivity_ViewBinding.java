/*
 * Binds UpdateStockActivity's four @BindView fields. The constructor looks up each view by id in
 * the source view (the window's decor view by default), and findRequiredViewAsType throws if a
 * view is missing or has the wrong type. unbind nulls the fields, and a second call throws because
 * target is already null.
 */
package com.ralmevex.ladder.Activities;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cat.xojan.numpad.NumPadView;

import com.ralmevex.ladder.R;

public class UpdateStockActivity_ViewBinding implements Unbinder {
  private UpdateStockActivity target;

  @UiThread
  public UpdateStockActivity_ViewBinding(UpdateStockActivity target) {
    // The window's decor view is the search root, so setContentView must run before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateStockActivity_ViewBinding(UpdateStockActivity target, View source) {
    this.target = target;

    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", ImageButton.class);
    target.toolbarText = Utils.findRequiredViewAsType(source, R.id.toolbarText, "field 'toolbarText'", TextView.class);
    target.etNum = Utils.findRequiredViewAsType(source, R.id.et_num, "field 'etNum'", TextView.class);
    target.customNumberPad = Utils.findRequiredViewAsType(source, R.id.custom_number_pad, "field 'customNumberPad'", NumPadView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateStockActivity target = this.target;
    // Guards against unbinding twice, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.toolbarText = null;
    target.etNum = null;
    target.customNumberPad = null;
  }
}
