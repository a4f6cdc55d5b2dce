/*
 * Connects BusinessSuperTypeActivity's three annotated view fields to views found by id, and
 * clears them on unbind. The one-argument constructor searches the window's decor view;
 * findRequiredViewAsType looks up each id and casts it to the given class.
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

public class BusinessSuperTypeActivity_ViewBinding implements Unbinder {
  private BusinessSuperTypeActivity target;

  @UiThread
  public BusinessSuperTypeActivity_ViewBinding(BusinessSuperTypeActivity target) {
    // Searching from the decor view covers the whole window content of the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BusinessSuperTypeActivity_ViewBinding(BusinessSuperTypeActivity target, View source) {
    this.target = target;

    target.pullSv = Utils.findRequiredViewAsType(source, R.id.pull_sv, "field 'pullSv'", PullToRefreshScrollView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.recommendBizLv = Utils.findRequiredViewAsType(source, R.id.recommend_biz_lv, "field 'recommendBizLv'", CustomListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BusinessSuperTypeActivity target = this.target;
    // A second unbind fails here, because the first one sets target to null before clearing the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullSv = null;
    target.banner = null;
    target.recommendBizLv = null;
  }
}
