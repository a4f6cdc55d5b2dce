/*
 * Butter Knife binding for EvaluateActivity. The constructor looks up each view by id under a root
 * view, assigns it to the matching activity field, and routes clicks on the confirm button to
 * onViewClicked. unbind reverses this by clearing those fields and removing the click listener. A
 * second call to unbind throws.
 */
package com.android.richcow.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.richcow.R;

public class EvaluateActivity_ViewBinding implements Unbinder {
    private EvaluateActivity target;

    private View confirmView;

    @UiThread
    public EvaluateActivity_ViewBinding(EvaluateActivity target) {
        // Uses the window's decor view as the lookup root, so this binding must be created after
        // the activity's layout has been set; otherwise the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EvaluateActivity_ViewBinding(final EvaluateActivity target, View source) {
        this.target = target;

        // A findRequired lookup throws if the id is missing or the view has the wrong type; the
        // quoted string names the field in that error.
        target.imageIv = Utils.findRequiredViewAsType(source, R.id.image_iv, "field 'imageIv'", ImageView.class);
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
        target.evaluateRb = Utils.findRequiredViewAsType(source, R.id.evaluate_rb, "field 'evaluateRb'", RatingBar.class);
        target.descEt = Utils.findRequiredViewAsType(source, R.id.desc_et, "field 'descEt'", EditText.class);
        View view = Utils.findRequiredView(source, R.id.confirm_tv, "field 'confirmTv' and method 'onViewClicked'");
        target.confirmTv = Utils.castView(view, R.id.confirm_tv, "field 'confirmTv'", TextView.class);
        // Kept so that unbind can detach the click listener later.
        confirmView = view;
        // A debouncing listener ignores further clicks until it resets on the main thread, so a
        // fast double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        EvaluateActivity target = this.target;
        // Clearing target first makes a repeated unbind fail here, before any field is touched a
        // second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageIv = null;
        target.nameTv = null;
        target.evaluateRb = null;
        target.descEt = null;
        target.confirmTv = null;

        confirmView.setOnClickListener(null);
        confirmView = null;

    }
}
