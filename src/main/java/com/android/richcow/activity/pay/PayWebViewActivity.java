/*
 * Opens a payment page in a WebView for a caller that expects a result. startActionForResult packs
 * the content into the intent. initView sets the result to cancelled first, then loads the content
 * either as a URL or as inline HTML.
 */
package com.android.richcow.activity.pay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.android.richcow.R;
import com.android.richcow.activity.BaseActivity;

/**
 * Shows the bank's pay page: payContent is a URL or an HTML form. The result is always
 * RESULT_CANCELED; the caller asks the gateway for the real state afterwards.
 */
public class PayWebViewActivity extends BaseActivity {
    private static final String EXTRA_PAY_CONTENT = "extra:pay_content";

    @BindView(R.id.pay_webview)
    WebView webView;

    /**
     * requestCode comes back to the calling activity's onActivityResult together with
     * RESULT_CANCELED.
     */
    public static void startActionForResult(Activity activity, String payContent, int requestCode) {
        Intent intent = new Intent(activity, PayWebViewActivity.class);
        intent.putExtra(EXTRA_PAY_CONTENT, payContent);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_pay_webview;
    }

    @Override
    protected void initView(View innerView) {
        initLeftTv("", "支付", R.mipmap.ic_back);
        // Set before anything loads, so leaving by back or any other way reports cancelled.
        setResult(RESULT_CANCELED);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        String content = getIntent().getStringExtra(EXTRA_PAY_CONTENT);
        // Empty or missing content leaves a blank page.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (content.trim().startsWith("http")) {
            webView.loadUrl(content.trim());
        } else {
            // Everything else is rendered untrimmed as HTML markup.
            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
