/*
 * Binds EvaluateFragment's list view by id from the inflated layout and clears that field again on
 * unbind.
 */
package com.android.richcow.activity.fragment.goodsfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.richcow.R;
import com.wangmq.library.widget.pulltorefresh.PullToRefreshListView;

public class EvaluateFragment_ViewBinding implements Unbinder {
    private EvaluateFragment target;

    @UiThread
    public EvaluateFragment_ViewBinding(EvaluateFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the layout lacks this id or the view is not a
        // PullToRefreshListView.
        target.evaluateLv = Utils.findRequiredViewAsType(source, R.id.evaluate_lv, "field 'evaluateLv'", PullToRefreshListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EvaluateFragment target = this.target;
        // Unbinding a second time throws, so each binding may be released only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.evaluateLv = null;
    }
}
