/*
 * Connects OxPowderActivity's oxLv field to the PullToRefreshListView with id ox_lv. It searches
 * the window's decor view or a given root view, and unbind sets the field back to null.
 */
package com.android.richcow.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.richcow.R;
import com.wangmq.library.widget.pulltorefresh.PullToRefreshListView;

public class OxPowderActivity_ViewBinding implements Unbinder {
    private OxPowderActivity target;

    @UiThread
    public OxPowderActivity_ViewBinding(OxPowderActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OxPowderActivity_ViewBinding(OxPowderActivity target, View source) {
        this.target = target;

        target.oxLv = Utils.findRequiredViewAsType(source, R.id.ox_lv, "field 'oxLv'", PullToRefreshListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OxPowderActivity target = this.target;
        // Throws on a repeated unbind, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.oxLv = null;
    }
}
