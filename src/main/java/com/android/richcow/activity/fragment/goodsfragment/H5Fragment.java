/*
 * Keeps a WebView showing the latest detail HTML received from EventBus. The fragment is
 * registered from onCreate to onDestroy, which spans longer than its view's life. setDetail
 * therefore stores the HTML even while no view exists, and showHtml renders it whenever both the
 * view and the HTML are present.
 */
package com.android.richcow.activity.fragment.goodsfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.android.richcow.R;
import com.wangmq.library.activity.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商品详情----详情模块: shows the goods detail HTML that GoodsDetailsFragment posts on EventBus.
 * The last HTML is kept, so one that arrives before the view exists is shown once it is created.
 */
public class H5Fragment extends BaseFragment {
    private WebView webView;
    private String html;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = (WebView) inflater.inflate(R.layout.fragment_h5, container, false);
        showHtml();
        return webView;
    }

    /**
     * Subscribes to the String event type, so every String posted on the default bus is treated as
     * detail HTML. It is delivered on the main thread because it touches the WebView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setDetail(String detail) {
        html = detail;
        showHtml();
    }

    private void showHtml() {
        // Nothing loads until both exist, and each call reloads the whole page.
        if (webView != null && html != null) {
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that events arriving while the view is gone only update the stored HTML.
        webView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
