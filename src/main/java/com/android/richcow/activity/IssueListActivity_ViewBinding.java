/*
 * Binds the issue ListView into the activity's issueLv field and clears that field on unbind; each
 * binding can be unbound only once, because a second call finds target null and throws.
 */
package com.android.richcow.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.richcow.R;

public class IssueListActivity_ViewBinding implements Unbinder {
  private IssueListActivity target;

  @UiThread
  public IssueListActivity_ViewBinding(IssueListActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IssueListActivity_ViewBinding(IssueListActivity target, View source) {
    this.target = target;

    target.issueLv = Utils.findRequiredViewAsType(source, R.id.issue_lv, "field 'issueLv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IssueListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.issueLv = null;
  }
}
