/*
 * Binds TravelSignUpActivity's five view fields to their layout ids and routes taps on confirm_tv
 * to onViewClicked. unbind reverses both steps: it clears the fields, removes the click listener
 * and drops the saved button reference. A second call to unbind is refused.
 */
package com.android.richcow.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.richcow.R;

public class TravelSignUpActivity_ViewBinding implements Unbinder {
  private TravelSignUpActivity target;

  /**
   * Kept only so that unbind can remove the listener installed on it.
   */
  private View confirmTv;

  @UiThread
  public TravelSignUpActivity_ViewBinding(TravelSignUpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TravelSignUpActivity_ViewBinding(final TravelSignUpActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type.
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'nameEt'", EditText.class);
    target.idCardEt = Utils.findRequiredViewAsType(source, R.id.id_card_et, "field 'idCardEt'", EditText.class);
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phoneEt'", EditText.class);
    target.depositTv = Utils.findRequiredViewAsType(source, R.id.deposit_tv, "field 'depositTv'", TextView.class);
    target.cardFeeLayout = Utils.findRequiredViewAsType(source, R.id.card_fee_layout, "field 'cardFeeLayout'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.confirm_tv, "method 'onViewClicked'");
    confirmTv = view;
    // The debouncing listener ignores taps that arrive before the main thread re-enables clicks,
    // so a quick double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TravelSignUpActivity target = this.target;
    // Fails on a second unbind, since the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameEt = null;
    target.idCardEt = null;
    target.phoneEt = null;
    target.depositTv = null;
    target.cardFeeLayout = null;

    // Detaching the listener drops its reference to the activity through target.
    confirmTv.setOnClickListener(null);
    confirmTv = null;
  }
}
