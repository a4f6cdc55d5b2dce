/*
 * Connects MyIdentityActivity's four ImageView fields to the views in its layout and disconnects
 * them again. The one-argument constructor searches the window's decor view, and the two-argument
 * one searches any given root view. unbind may run only once.
 */
package com.android.richcow.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.richcow.R;

public class MyIdentityActivity_ViewBinding implements Unbinder {
    private MyIdentityActivity target;

    @UiThread
    public MyIdentityActivity_ViewBinding(MyIdentityActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyIdentityActivity_ViewBinding(MyIdentityActivity target, View source) {
        this.target = target;

        // Each lookup finds the view by id and casts it to ImageView. The quoted field name labels
        // the error raised when the view is absent or has the wrong type.
        target.huiyuanIv = Utils.findRequiredViewAsType(source, R.id.huiyuan_iv, "field 'huiyuanIv'", ImageView.class);
        target.vipIv = Utils.findRequiredViewAsType(source, R.id.vip_iv, "field 'vipIv'", ImageView.class);
        target.partnerIv = Utils.findRequiredViewAsType(source, R.id.partner_iv, "field 'partnerIv'", ImageView.class);
        target.shareholderIv = Utils.findRequiredViewAsType(source, R.id.shareholder_iv, "field 'shareholderIv'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyIdentityActivity target = this.target;
        // A second unbind throws here, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.huiyuanIv = null;
        target.vipIv = null;
        target.partnerIv = null;
        target.shareholderIv = null;
    }
}
