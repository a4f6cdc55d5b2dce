/*
 * Binds the three views of a ClassifyGoodsAdapter row holder by resource id, and unbind releases
 * them. Butter Knife's required-view lookup throws if an id is missing from the row layout or has
 * a different view type.
 */
package com.android.richcow.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.richcow.R;
import com.wangmq.library.widget.CustomGridView;

public class ClassifyGoodsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ClassifyGoodsAdapter.ViewHolder target;

  @UiThread
  public ClassifyGoodsAdapter$ViewHolder_ViewBinding(ClassifyGoodsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.classifyNameTv = Utils.findRequiredViewAsType(source, R.id.classify_name_tv, "field 'classifyNameTv'", TextView.class);
    target.deleteTv = Utils.findRequiredViewAsType(source, R.id.delete_tv, "field 'deleteTv'", TextView.class);
    // The grid must be a CustomGridView, because the holder stores it under that type.
    target.classicListGv = Utils.findRequiredViewAsType(source, R.id.classic_list_gv, "field 'classicListGv'", CustomGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassifyGoodsAdapter.ViewHolder target = this.target;
    // Nulling target on the first call makes any later unbind fail instead of clearing fields a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.classifyNameTv = null;
    target.deleteTv = null;
    target.classicListGv = null;
  }
}
