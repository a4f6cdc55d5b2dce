/*
 * Connects StorePropertyListActivity to its layout by finding the store_lv list view and assigning
 * it to the activity's storeLv field. unbind clears that field again.
 */
package com.android.richcow.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.richcow.R;
import com.wangmq.library.widget.pulltorefresh.PullToRefreshListView;

public class StorePropertyListActivity_ViewBinding implements Unbinder {
  private StorePropertyListActivity target;

  @UiThread
  public StorePropertyListActivity_ViewBinding(StorePropertyListActivity target) {
    // Searches from the window's decor view, so any view in the activity's whole layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StorePropertyListActivity_ViewBinding(StorePropertyListActivity target, View source) {
    this.target = target;

    target.storeLv = Utils.findRequiredViewAsType(source, R.id.store_lv, "field 'storeLv'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StorePropertyListActivity target = this.target;
    // A second unbind call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.storeLv = null;
  }
}
