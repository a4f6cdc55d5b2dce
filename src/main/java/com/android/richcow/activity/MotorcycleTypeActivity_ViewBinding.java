/*
 * Binds the type RecyclerView into its field, failing if the view id is missing, and clears the
 * field on unbind; a second unbind throws because the target is already cleared.
 */
package com.android.richcow.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.richcow.R;

public class MotorcycleTypeActivity_ViewBinding implements Unbinder {
  private MotorcycleTypeActivity target;

  @UiThread
  public MotorcycleTypeActivity_ViewBinding(MotorcycleTypeActivity target) {
    // Searches from the decor view, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MotorcycleTypeActivity_ViewBinding(MotorcycleTypeActivity target, View source) {
    this.target = target;

    target.motorcycleTypeRv = Utils.findRequiredViewAsType(source, R.id.motorcycle_type_rv, "field 'motorcycleTypeRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MotorcycleTypeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.motorcycleTypeRv = null;
  }
}
