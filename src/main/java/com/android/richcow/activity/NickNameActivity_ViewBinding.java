/*
 * Connects NickNameActivity's nicknameEt field to the ClearEditText with id nickname_et. It
 * searches the window's decor view or a given root view, and unbind sets the field back to null.
 */
package com.android.richcow.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.richcow.R;
import com.wangmq.library.widget.ClearEditText;

public class NickNameActivity_ViewBinding implements Unbinder {
    private NickNameActivity target;

    @UiThread
    public NickNameActivity_ViewBinding(NickNameActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NickNameActivity_ViewBinding(NickNameActivity target, View source) {
        this.target = target;

        target.nicknameEt = Utils.findRequiredViewAsType(source, R.id.nickname_et, "field 'nicknameEt'", ClearEditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NickNameActivity target = this.target;
        // unbind may run only once; a second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nicknameEt = null;
    }
}
