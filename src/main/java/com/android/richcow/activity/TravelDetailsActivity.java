/*
 * Shows one travel product: its name, a picture banner and an HTML detail page in a WebView inside
 * a ScrollView, plus a 立即报名 button. initView reads the product id from the intent, configures the
 * WebView, then asks PortAPI for the route detail. The success callback fills the title, loads the
 * detail URL and builds the banner from the picture list. When the page finishes loading, injected
 * JavaScript reports the body height back through resize, so the WebView grows to full height and
 * the outer ScrollView does the scrolling. The sign-up button checks the stored token before
 * opening TravelSignUpActivity with the same id.
 */
package com.android.richcow.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.android.richcow.R;
import com.android.richcow.api.PortAPI;
import com.android.richcow.bean.CommonItemsBean;
import com.android.richcow.callback.DialogCallback;
import com.android.richcow.callback.LzyResponse;
import com.android.richcow.constant.ExtraAction;
import com.android.richcow.widget.GlideImageLoader;
import com.lzy.okgo.model.Response;
import com.wangmq.library.utils.CollectionUtil;
import com.wangmq.library.utils.SPUtils;
import com.wangmq.library.utils.ToastUtils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @说明 旅游产品详情
 */
public class TravelDetailsActivity extends BaseActivity {
    @BindView(R.id.travel_title_tv)
    TextView titleTv;
    @BindView(R.id.sv_layout)
    ScrollView svLayout;
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.banner)
    Banner banner;

    private int travelDetailsType;
    /**
     * Extra from the caller; sent with the detail request and forwarded to the sign-up screen.
     */
    private String travelId;

    /**
     * Holds the beans behind the banner; its order matches the image list, so a banner click index
     * picks the right bean.
     */
    private List<CommonItemsBean> bannerList = new ArrayList<>();

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_travel_details;
    }

    @Override
    protected void initView(View contentView) {
        travelDetailsType = getIntent().getIntExtra(ExtraAction.TRAVEL_DETAILS_TYPE, 0);
        initLeftTv("", "详情", R.mipmap.ic_back);
        initRight("立即报名", 0);
        travelId = getIntent().getStringExtra(ExtraAction.TRAVEL_ID);
        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        //支持javascript
        webview.getSettings().setJavaScriptEnabled(true);
        // Exposes this activity to page script under the name MyApp; only methods marked
        // @JavascriptInterface, such as resize, can be called from there.
        webview.addJavascriptInterface(this, "MyApp");
        webview.setWebViewClient(new WebViewClient() {

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true means the WebView does not load any link tapped inside the detail
                // page; only the URL loaded from code is shown.
                return true;
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }

            public void onPageFinished(WebView view, String url) {
                // Runs after each page load. The script passes the body height in CSS pixels to
                // resize, which depends on JavaScript being enabled above.
                webview.loadUrl("javascript:MyApp.resize(document.body.getBoundingClientRect().height)");
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }
        });

        // TEXT_AUTOSIZING exists only from KITKAT on, so older devices fall back to NORMAL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }

        findViewById(R.id.top_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posting queues the scroll behind pending layout work, so it runs against the
                // current content height.
                svLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        svLayout.fullScroll(ScrollView.FOCUS_UP);
                    }
                });
            }
        });

        PortAPI.travelTouristRouteDetail(TravelDetailsActivity.this, travelId, new DialogCallback<LzyResponse<CommonItemsBean>>(this) {
            @Override
            public void onSuccess(Response<LzyResponse<CommonItemsBean>> response) {
                // Nothing is shown when the response has no detail; the title, page and banner
                // stay empty.
                CommonItemsBean itemsBean = response.body().data.detail;
                if (itemsBean != null) {
                    titleTv.setText(itemsBean.fdName);
                    webview.loadUrl(itemsBean.fdDetail);
                    // The list is filled only here, once per activity, so appending does not
                    // duplicate pictures.
                    bannerList.addAll(itemsBean.fdPicList);
                    // With no pictures the banner is hidden and never started.
                    if (CollectionUtil.isEmpty(bannerList)) {
                        banner.setVisibility(View.GONE);
                    } else {
                        banner.setVisibility(View.VISIBLE);
                        //设置图片加载器
                        banner.setImageLoader(new GlideImageLoader());
                        //设置图片集合
                        List<String> images = new ArrayList<>();
                        // Copies URLs in list order; for example, beans [A, B] give images [A's
                        // url, B's url], keeping image i aligned with bannerList.get(i).
                        for (int i = 0; i < bannerList.size(); i++) {
                            images.add(bannerList.get(i).fdPicUrl);
                        }
                        banner.setImages(images);
                        //banner设置方法全部调用完毕时最后调用
                        banner.start();
                    }

                    // Set even when the banner is hidden; the click index is the position of the
                    // image.
                    banner.setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int i) {
                            CommonItemsBean itemsBean = bannerList.get(i);
                            // Picks the target screen by redirectType; any value other than 0 to 3
                            // ignores the click.
                            switch (itemsBean.redirectType) {
                                case 0:
                                    Intent intent = new Intent(mContext, WebViewActivity.class);
                                    intent.putExtra(ExtraAction.URL, itemsBean.fdUrl);
                                    startActivity(intent);
                                    break;
                                case 1: //跳转页面商铺详情
                                    intent = new Intent(mContext, StoreDetailsActivity.class);
                                    intent.putExtra(ExtraAction.STORE_ID, itemsBean.targetId);
                                    startActivity(intent);
                                    break;
                                case 2: //跳转商品详情
                                    intent = new Intent(mContext, GoodsDetailsActivity.class);
                                    intent.putExtra(ExtraAction.FD_ID, itemsBean.targetId);
                                    startActivity(intent);
                                    break;
                                case 3: //跳转旅游产品详情
                                    intent = new Intent(mContext, TravelDetailsActivity.class);
                                    // Unlike the store and goods cases, the travel case passes
                                    // fdId, not targetId, as the id for the new detail screen.
                                    intent.putExtra(ExtraAction.TRAVEL_ID, itemsBean.fdId);
                                    startActivity(intent);
                                    break;
                            }
                        }
                    });

                }
            }
        });

    }

    @Override
    protected void onRightClickAction() {
        // The base handler runs first, then the login check.
        super.onRightClickAction();
        String token = SPUtils.getInstance(mContext).getString("token");
        // Without a token the user is sent to log in, and the sign-up screen is not opened.
        if (TextUtils.isEmpty(token)) {
            ToastUtils.showLongToast(mContext, "请先登录...");
            jumpToActivity(LoginActivity.class);
        } else {
            Intent intent = new Intent(this, TravelSignUpActivity.class);
            intent.putExtra(ExtraAction.TRAVEL_ID, travelId);
            startActivity(intent);
        }
    }

    /** The page's MyApp.resize: its body height in CSS pixels sizes the WebView, as in StoreDetailsActivity. */
    @JavascriptInterface
    public void resize(final float height) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // resize is called off the UI thread by the JavaScript bridge, so the layout
                // change is posted to the UI thread. Height is scaled by density; for example, 800
                // CSS px at density 2.0 becomes 1600 px. Width is the full screen width.
                webview.setLayoutParams(new LinearLayout.LayoutParams(
                        getResources().getDisplayMetrics().widthPixels,
                        (int) (height * getResources().getDisplayMetrics().density)));
            }
        });
    }
}
