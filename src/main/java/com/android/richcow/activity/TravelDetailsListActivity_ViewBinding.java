/*
 * Binds TravelDetailsListActivity's travelLv field to the view with id travel_lv, by default
 * looking it up under the activity's decor view, and clears the field again on unbind.
 */
package com.android.richcow.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.richcow.R;
import com.wangmq.library.widget.pulltorefresh.PullToRefreshListView;

public class TravelDetailsListActivity_ViewBinding implements Unbinder {
  private TravelDetailsListActivity target;

  @UiThread
  public TravelDetailsListActivity_ViewBinding(TravelDetailsListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TravelDetailsListActivity_ViewBinding(TravelDetailsListActivity target, View source) {
    this.target = target;

    // Throws if the layout lacks travel_lv or that view is not a PullToRefreshListView.
    target.travelLv = Utils.findRequiredViewAsType(source, R.id.travel_lv, "field 'travelLv'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TravelDetailsListActivity target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.travelLv = null;
  }
}
