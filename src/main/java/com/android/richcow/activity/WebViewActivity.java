/*
 * Displays one web page in a WebView with a toolbar title picked from the type extra. initView
 * resolves the URL and the fixed title, enables JavaScript and DOM storage, and keeps navigation
 * inside the view. It lets the page title fill the toolbar only when no fixed title was chosen.
 * Back steps through the page history before leaving the screen.
 */
package com.android.richcow.activity;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.android.richcow.R;
import com.android.richcow.constant.ExtraAction;
import com.android.richcow.constant.Urls;

/**
 * Shows the page of extra:url. extra:webview_type 0 is the about page, 1 a help question and 3
 * the member introduction (opened without a URL); without a type the page's own title is shown.
 */
public class WebViewActivity extends BaseActivity {
    @BindView(R.id.webview)
    WebView webView;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initView(View innerView) {
        String url = getIntent().getStringExtra(ExtraAction.URL);
        String title = "";
        // The default -1, and any type other than 0, 1 or 3 (such as 2), leaves the title empty.
        switch (getIntent().getIntExtra(ExtraAction.WEBVIEW_TYPE, -1)) {
            case 0:
                title = "关于我们";
                break;
            case 1:
                title = "问题详情";
                break;
            case 3:
                title = "会员介绍";
                if (TextUtils.isEmpty(url)) {
                    url = Urls.MEMBERINTRODUCTION;
                }
                break;
        }
        initLeftTv("", title, R.mipmap.ic_back);
        // Captured once here; an empty fixed title means the page's own title replaces the toolbar
        // text whenever one is received.
        final boolean pageTitle = TextUtils.isEmpty(title);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient makes links load inside this view instead of being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String t) {
                if (pageTitle) {
                    mTitleTv.setText(t);
                }
            }
        });
        // With no URL, and no member-introduction fallback, the view stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity's own teardown runs.
        webView.destroy();
        super.onDestroy();
    }
}
