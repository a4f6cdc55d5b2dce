/*
 * Binds the four views of a TravelCtripAdapter row holder by resource id, and unbind releases
 * them. Butter Knife's required-view lookup throws if an id is missing from the layout or holds a
 * different view type.
 */
package com.android.richcow.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.richcow.R;

public class TravelCtripAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TravelCtripAdapter.ViewHolder target;

  @UiThread
  public TravelCtripAdapter$ViewHolder_ViewBinding(TravelCtripAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The image must be an ImageView and the other three views TextViews, matching the holder's
    // field types.
    target.imageIv = Utils.findRequiredViewAsType(source, R.id.image_iv, "field 'imageIv'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.travelStatusTv = Utils.findRequiredViewAsType(source, R.id.travel_status_tv, "field 'travelStatusTv'", TextView.class);
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'statusTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TravelCtripAdapter.ViewHolder target = this.target;
    // The first unbind nulls target, so a repeated call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageIv = null;
    target.titleTv = null;
    target.travelStatusTv = null;
    target.statusTv = null;
  }
}
