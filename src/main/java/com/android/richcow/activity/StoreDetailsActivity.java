/*
 * Store detail screen that loads a store's details and paged reviews, showing a picture banner,
 * name, ratings, contact data and an HTML service description in a WebView. getData is the single
 * loader: the first page fills the header and banner, and every page appends reviews. Pull-down
 * therefore resets pageNo and both lists before reloading, while pull-up loads only after a first
 * page has returned reviews. The page in the WebView calls resize through a script interface, so
 * the view grows to the page height inside the scroll view. Taps handle favouriting, dialing, map
 * navigation and a payment screen chosen by payType.
 */
package com.android.richcow.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.richcow.R;
import com.android.richcow.adapter.EvaluateAdapter;
import com.android.richcow.api.PortAPI;
import com.android.richcow.bean.CommonItemsBean;
import com.android.richcow.bean.StoreBean;
import com.android.richcow.callback.DialogCallback;
import com.android.richcow.callback.LzyResponse;
import com.android.richcow.constant.ExtraAction;
import com.android.richcow.util.AmapUtil;
import com.android.richcow.util.NavigationUtil;
import com.android.richcow.widget.GlideImageLoader;
import com.baoyz.actionsheet.ActionSheet;
import com.lzy.okgo.model.Response;
import com.wangmq.library.utils.CollectionUtil;
import com.wangmq.library.utils.ToastUtils;
import com.wangmq.library.widget.CustomListView;
import com.wangmq.library.widget.pulltorefresh.PullToRefreshBase;
import com.wangmq.library.widget.pulltorefresh.PullToRefreshScrollView;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

public class StoreDetailsActivity extends BaseActivity implements ActionSheet.ActionSheetListener {
    @BindView(R.id.banner) Banner banner;
    @BindView(R.id.name_tv) TextView nameTv;
    @BindView(R.id.store_rb) RatingBar storeRb;
    @BindView(R.id.phone_tv) TextView phoneTv;
    @BindView(R.id.addr_tv) TextView addrTv;
    @BindView(R.id.desc_tv) TextView descTv;
    @BindView(R.id.rb_tv) TextView rbTv;
    @BindView(R.id.buy_tv) TextView buyTv;
    @BindView(R.id.webview) WebView webview;
    @BindView(R.id.pull_sv) PullToRefreshScrollView pullSv;
    @BindView(R.id.evaluate_rb) RatingBar evaluateRb;
    @BindView(R.id.evaluate_total_tv) TextView evaluateTotalTv;
    @BindView(R.id.evaluate_lv) CustomListView evaluateLv;
    @BindView(R.id.collect_iv) ImageView collectIv;

    /**
     * Store id from the launching intent; it is sent with every detail, review-page and favourite
     * request.
     */
    private String storeId;
    private EvaluateAdapter evaluateAdapter;
    private List<CommonItemsBean> evaluateBeanList = new ArrayList<>();
    /**
     * Next review page to request; it advances only when a response brings a non-empty reply list.
     */
    private int pageNo = 1;
    /**
     * Latest store detail, null until the first response arrives; the phone, address and map
     * actions depend on it.
     */
    private StoreBean item;
    /**
     * payType and fdId are taken from the first page and decide which payment screen buy_tv opens
     * and with which id.
     */
    private String payType;
    private String fdId;
    private List<CommonItemsBean> bannerList = new ArrayList<>();

    @Override protected int getContentViewResId() {
        return R.layout.activity_store_details;
    }

    @Override protected void initView(View contentView) {
        initLeftTv("", "商家详情", R.mipmap.ic_back);

        storeId = getIntent().getStringExtra(ExtraAction.STORE_ID);

        evaluateAdapter = new EvaluateAdapter(this);
        evaluateLv.setAdapter(evaluateAdapter);

        // BOTH lets the scroll view be pulled down to reload and pulled up to load more reviews.
        pullSv.setMode(PullToRefreshBase.Mode.BOTH);

        pullSv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<NestedScrollView>() {
            @Override
            public void onPullDownToRefresh(
                PullToRefreshBase<NestedScrollView> refreshView) {
                // Reset before reloading, since the first-page branch of onSuccess appends to
                // bannerList and every page appends to evaluateBeanList.
                pageNo = 1;
                bannerList.clear();
                evaluateBeanList.clear();
                getData();
            }

            @Override
            public void onPullUpToRefresh(
                PullToRefreshBase<NestedScrollView> refreshView) {
                // pageNo still at 1 means no reviews have arrived yet, so there is no next page
                // and the spinner is just stopped.
                if (pageNo > 1) {
                    getData();
                } else {
                    pullSv.onRefreshComplete();
                }
            }
        });

        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Exposes this activity to page scripts as "MyApp", the name the script in onPageFinished
        // calls. On API 17 and later, only methods marked @JavascriptInterface, here resize, are
        // callable.
        webview.addJavascriptInterface(this, "MyApp");
        webview.setWebViewClient(new WebViewClient() {

            // Returning true keeps link taps inside the description page from navigating anywhere.
            @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }

            @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override public void onPageFinished(WebView view, String url) {
                // Once loaded, the page reports its body height to resize, so the WebView can be
                // sized to show it whole within the outer scroll view.
                webview.loadUrl("javascript:MyApp.resize(document.body.getBoundingClientRect().height)");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
            }
        });

        // TEXT_AUTOSIZING exists from KitKat on; older versions get the NORMAL layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }

        getData();
    }

    private void getData() {
        PortAPI.activeDetail(this, pageNo, storeId,
            new DialogCallback<LzyResponse<StoreBean>>(this) {
                @Override public void onSuccess(Response<LzyResponse<StoreBean>> response) {
                    // item is replaced on every page, but the header views are filled only when
                    // pageNo is 1.
                    item = response.body().data.detail;
                    if (pageNo == 1) {
                        // Banner image URLs are collected from fdSellerPicList; an empty list
                        // hides the banner instead of starting it.
                        bannerList.addAll(response.body().data.detail.fdSellerPicList);

                        if (CollectionUtil.isEmpty(bannerList)) {
                            banner.setVisibility(View.GONE);
                        } else {
                            banner.setVisibility(View.VISIBLE);
                            banner.setImageLoader(new GlideImageLoader());
                            List<String> images = new ArrayList<>();
                            for (int i = 0; i < bannerList.size(); i++) {
                                images.add(bannerList.get(i).fdPicUrl);
                            }
                            banner.setImages(images);
                            banner.start();
                        }

                        nameTv.setText(response.body().data.detail.fdSellerName);
                        storeRb.setRating(response.body().data.detail.fdGrade);
                        evaluateRb.setRating(response.body().data.detail.fdGrade);
                        evaluateTotalTv.setText(
                            "评论(" + response.body().data.detail.fdEvaluateCount + ")");
                        phoneTv.setText(response.body().data.detail.fdTel);
                        addrTv.setText(response.body().data.detail.fdAddress);
                        descTv.setText(response.body().data.detail.fdKeyWord);
                        rbTv.setText(response.body().data.detail.fdGrade + "分");

                        // fdSupermarket equal to 1 hides the buy button; any other value shows it.
                        if (response.body().data.detail.fdSupermarket == 1) {
                            buyTv.setVisibility(View.GONE);
                        } else {
                            buyTv.setVisibility(View.VISIBLE);
                        }

                        payType = response.body().data.detail.payType;
                        fdId = response.body().data.detail.fdSellerId;

                        // fdServiceDetail is loaded as a URL, and its page later triggers the
                        // resize call.
                        webview.loadUrl(response.body().data.detail.fdServiceDetail);
                    }

                    // Reviews are appended and the page advanced only when this page has any. For
                    // example, page 1 with 10 replies sets pageNo to 2. A later empty page leaves
                    // pageNo unchanged, so the next pull-up asks for the same page again.
                    if (!CollectionUtil.isEmpty(response.body().data.replyList)) {
                        pageNo++;
                        evaluateBeanList.addAll(response.body().data.replyList);
                    }

                    // The adapter gets the whole accumulated list each time, not only the new
                    // page.
                    evaluateAdapter.setDataSource(evaluateBeanList);
                    // 停止刷新
                    pullSv.onRefreshComplete();
                }

                // Errors still stop the refresh spinner, so the scroll view is not left in its
                // refreshing state.
                @Override public void onError(Response<LzyResponse<StoreBean>> response) {
                    super.onError(response);
                    // 停止刷新
                    pullSv.onRefreshComplete();
                }
            });
    }

    /**
     * Called from the page's script thread, so the layout change is posted to the UI thread. The
     * height arrives in CSS pixels and is multiplied by density: 600 at density 2.0 gives 1200
     * pixels, at full screen width.
     */
    @JavascriptInterface public void resize(final float height) {
        runOnUiThread(new Runnable() {
            @Override public void run() {
                webview.setLayoutParams(new LinearLayout.LayoutParams(
                    getResources().getDisplayMetrics().widthPixels,
                    (int) (height * getResources().getDisplayMetrics().density)));
            }
        });
    }

    @Override protected void onRightClickAction() {
        super.onRightClickAction();
        // The title bar's right action opens the search screen.
        jumpToActivity(SearchActivity.class);
    }

    @Override protected void onResume() {
        super.onResume();
        // Forwarding the lifecycle lets the WebView pause and resume its page along with the
        // activity.
        if (webview != null) {
            webview.onResume();
        }
    }

    @Override protected void onPause() {
        super.onPause();
        if (webview != null) {
            webview.onPause();
        }
    }

    @OnClick({ R.id.top_iv, R.id.addr_tv, R.id.buy_tv, R.id.phone_tv, R.id.collect_iv})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.collect_iv:
                // 收藏: the server adds the store to the favourites or takes it out again; fdStatus 1 is in.
                PortAPI.fav(this, storeId, new DialogCallback<LzyResponse<CommonItemsBean>>(this) {
                    @Override public void onSuccess(Response<LzyResponse<CommonItemsBean>> response) {
                        collectIv.setSelected(response.body().data.fdStatus == 1);
                        // The selected state just set from the response picks between the
                        // platform's filled and empty star images.
                        collectIv.setImageResource(collectIv.isSelected()
                            ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
                    }
                });
                break;
            case R.id.phone_tv:
                if (item != null) {
                    // ACTION_DIAL opens the dialer with the store number filled in but does not
                    // place the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.fdTel));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
            case R.id.addr_tv:
                if (item != null) {
                    showActionSheet();
                }
                break;
            case R.id.buy_tv:
                // Types "1" and "2" open the one-way and two-way payment screens with the seller
                // id under STORE_ID, and "3" opens the bill screen with it under FD_ID. Any other
                // value, including null before the first load, does nothing.
                if ("1".equals(payType)) {
                    Intent pay = new Intent(this, PayOneWayActivity.class);
                    pay.putExtra(ExtraAction.STORE_ID, fdId);
                    pay.putExtra(ExtraAction.PAY_TYPE, payType);
                    startActivity(pay);
                } else if ("2".equals(payType)) {
                    Intent pay = new Intent(this, PayTwoWayActivity.class);
                    pay.putExtra(ExtraAction.STORE_ID, fdId);
                    pay.putExtra(ExtraAction.PAY_TYPE, payType);
                    startActivity(pay);
                } else if ("3".equals(payType)) {
                    Intent pay = new Intent(this, PayBillActivity.class);
                    pay.putExtra(ExtraAction.FD_ID, fdId);
                    pay.putExtra(ExtraAction.PAY_TYPE, payType);
                    startActivity(pay);
                }
                break;
            case R.id.top_iv:
                // Posted so the scroll to the top runs from the view's message queue.
                pullSv.post(new Runnable() {
                    @Override public void run() {
                        pullSv.getRefreshableView().fullScroll(View.FOCUS_UP);
                    }
                });
                break;
        }
    }

    private void showActionSheet() {
        // The iOS7-style action sheet theme is applied to the activity just before the sheet is
        // built.
        setTheme(R.style.ActionSheetStyleiOS7);
        ActionSheet.createBuilder(this, getSupportFragmentManager())
            .setCancelButtonTitle("取消")
            .setOtherButtonTitles("百度地图", "高德地图")
            .setCancelableOnTouchOutside(true)
            .setListener(this)
            .show();
    }

    @Override public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    /**
     * Index 0 is the first other button, Baidu Map, and index 1 is Gaode Map, in the order given
     * to setOtherButtonTitles.
     */
    @Override public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        switch (index) {
            case 0:
                // For Baidu, the store's longitude and latitude strings are parsed, and
                // Double.valueOf throws if either is not numeric. They are then converted with
                // GCJ02ToBD09, and element 1 of the result is passed first and element 0 second.
                Double[] baidu = AmapUtil.GCJ02ToBD09(Double.valueOf(item.fdLongitude),
                    Double.valueOf(item.fdLatitude));
                boolean navigationMap = NavigationUtil.routePlanByNavigationMap(this,
                    String.valueOf(baidu[1]), String.valueOf(baidu[0]), getPackageName());
                // A false result means the map app could not be opened, so the toast says Baidu
                // Map is not installed.
                if (!navigationMap) {
                    ToastUtils.showLongToast(this, "您的手机尚未装百度地图软件...");
                }
                break;
            case 1:
                // Gaode receives the stored latitude and longitude as they are, with no
                // conversion.
                boolean gaode = NavigationUtil.locationByNavigationMap(this, item.fdLatitude,
                    item.fdLongitude, getPackageName());
                if (!gaode) {
                    ToastUtils.showLongToast(this, "您的手机尚未装高德地图软件...");
                }
                break;
        }
    }
}
