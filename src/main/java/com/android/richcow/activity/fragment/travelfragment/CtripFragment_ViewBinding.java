/*
 * Attaches the view with id travel_ctrip_lv to CtripFragment's travelCtripLv field and detaches it
 * on unbind. findRequiredViewAsType fails if that view is missing or of another type. unbind nulls
 * the target before clearing the field, so a second call throws IllegalStateException.
 */
package com.android.richcow.activity.fragment.travelfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.richcow.R;
import com.wangmq.library.widget.pulltorefresh.PullToRefreshListView;

public class CtripFragment_ViewBinding implements Unbinder {
    private CtripFragment target;

    @UiThread
    public CtripFragment_ViewBinding(CtripFragment target, View source) {
        this.target = target;

        target.travelCtripLv = Utils.findRequiredViewAsType(source, R.id.travel_ctrip_lv, "field 'travelCtripLv'", PullToRefreshListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CtripFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.travelCtripLv = null;
    }
}
