/*
 * Ties each OkGo request made through this JsonCallback to a spinner ProgressDialog: onStart shows
 * it and onFinish dismisses it. Dismissing it, whether by the user or by onFinish, cancels the
 * OkGo requests tagged with the owning Activity or Fragment. Failures show as short toasts on the
 * stored context, and connection and unknown-host errors map to a fixed network message.
 */
package com.android.richcow.callback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Window;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.wangmq.library.utils.ToastUtils;

import java.net.ConnectException;
import java.net.UnknownHostException;

public abstract class DialogCallback<T> extends JsonCallback<T> {
    /**
     * Stays null when a constructor gets isDialog false, which is why onStart and onFinish check
     * it for null first.
     */
    private ProgressDialog dialog;
    private Context mContext;

    private void initDialog(Activity activity) {
        mContext = activity;
        dialog = new ProgressDialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("Loading...");
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Cancels by the activity as tag, so only requests tagged with this same activity
                // stop when the dialog is dismissed.
                OkGo.getInstance().cancelTag(mContext);
            }
        });
    }

    private void initFragmentDialog(final Fragment fragment) {
        mContext = fragment.getActivity();
        dialog = new ProgressDialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("Loading...");
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Here the tag is the Fragment itself, not its activity, so fragment requests need
                // the fragment as their tag.
                OkGo.getInstance().cancelTag(fragment);
            }
        });
    }

    /**
     * With isDialog false no dialog is built, but mContext is still set so error toasts can show.
     */
    public DialogCallback(Activity activity, boolean isDialog) {
        mContext = activity;
        if (isDialog)
            initDialog(activity);
    }

    public DialogCallback(Activity activity) {
        initDialog(activity);
    }

    public DialogCallback(Fragment fragment) {
        initFragmentDialog(fragment);
    }

    public DialogCallback(Fragment fragment, boolean isDialog) {
        mContext = fragment.getActivity();
        if (isDialog)
            initFragmentDialog(fragment);
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onFinish() {
        // dismiss also fires the listener set up in init, so cancelTag runs on normal completion
        // too, for every request sharing that tag.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onError(Response<T> response) {
        super.onError(response);
        // Checked before the message branch, so a connection failure shows the fixed text even
        // when its exception carries a message of its own.
        if (response.getException() instanceof ConnectException
                || response.getException() instanceof UnknownHostException) {
            ToastUtils.showShortToast(mContext, "网络连接不可用，请稍后重试");
        } else if (response != null && !TextUtils.isEmpty(response.getException().getMessage())) {
            ToastUtils.showShortToast(mContext, response.getException().getMessage());
        }
    }
}
