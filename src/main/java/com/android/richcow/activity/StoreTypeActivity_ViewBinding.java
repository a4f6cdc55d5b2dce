/*
 * Connects StoreTypeActivity to its layout by finding three views, pull_sv, banner and
 * recommend_biz_lv, and assigning them to the matching fields. unbind clears all three.
 */
package com.android.richcow.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.richcow.R;
import com.wangmq.library.widget.CustomListView;
import com.wangmq.library.widget.pulltorefresh.PullToRefreshScrollView;
import com.youth.banner.Banner;

public class StoreTypeActivity_ViewBinding implements Unbinder {
  private StoreTypeActivity target;

  @UiThread
  public StoreTypeActivity_ViewBinding(StoreTypeActivity target) {
    // Uses the window's decor view as the root for the search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StoreTypeActivity_ViewBinding(StoreTypeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when a view with that id is missing or has another type, so
    // the layout must contain all three.
    target.pullSv = Utils.findRequiredViewAsType(source, R.id.pull_sv, "field 'pullSv'", PullToRefreshScrollView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.recommendBizLv = Utils.findRequiredViewAsType(source, R.id.recommend_biz_lv, "field 'recommendBizLv'", CustomListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreTypeActivity target = this.target;
    // Calling unbind twice throws, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are set back to null, so the activity no longer holds the views after unbinding.
    target.pullSv = null;
    target.banner = null;
    target.recommendBizLv = null;
  }
}
