/*
 * Lists stores of one kind, chosen by the "type", "near", "fdCategoryId" and "fdDistrictId" intent
 * extras, under a banner, in a scroll view that can be pulled both ways. getData sends each page
 * request to one of two PortAPI calls, chosen by near, and then adds that page's active sellers to
 * storeBeanList. On the first page it also builds the banner from bannerList. Pulling down resets
 * the page and both lists. Pulling up only loads more once a page has arrived. Tapping a row's
 * navigation control stores that row, and the action sheet's button then opens Baidu or Gaode
 * navigation for it.
 */
package com.android.richcow.activity;

import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;

import com.android.richcow.R;
import com.android.richcow.adapter.StoreAdapter;
import com.android.richcow.api.PortAPI;
import com.android.richcow.bean.CommonItemsBean;
import com.android.richcow.bean.IndexBean;
import com.android.richcow.callback.DialogCallback;
import com.android.richcow.callback.LzyResponse;
import com.android.richcow.constant.ExtraAction;
import com.android.richcow.util.AmapUtil;
import com.android.richcow.util.NavigationUtil;
import com.android.richcow.widget.GlideImageLoader;
import com.baoyz.actionsheet.ActionSheet;
import com.lzy.okgo.model.Response;
import com.wangmq.library.utils.CollectionUtil;
import com.wangmq.library.utils.SPUtils;
import com.wangmq.library.utils.ToastUtils;
import com.wangmq.library.widget.CustomListView;
import com.wangmq.library.widget.pulltorefresh.PullToRefreshBase;
import com.wangmq.library.widget.pulltorefresh.PullToRefreshScrollView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class StoreTypeActivity extends BaseActivity implements ActionSheet.ActionSheetListener, StoreAdapter.NavListener {

    @BindView(R.id.pull_sv)
    PullToRefreshScrollView pullSv;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.recommend_biz_lv)
    CustomListView recommendBizLv;
    /**
     * Banner entries for the current first page, kept in the same order as the images handed to
     * the banner, so a click index maps straight to an entry.
     */
    private List<CommonItemsBean> bannerList = new ArrayList<>();
    private StoreAdapter storeAdapter;
    private List<CommonItemsBean> storeBeanList = new ArrayList<>();
    /**
     * Next page to request; it starts at 1, is reset to 1 by pull-down, and grows only when a page
     * returns sellers.
     */
    private int pageNo = 1;
    private int storeType;
    private int fdType = 2;
    private boolean near;
    private String fdCategoryId;
    private String fdDistrictId;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_store_type;
    }

    @Override
    protected void initView(View contentView) {
        // A missing "type" extra gives 0 and a missing "near" extra gives false, so the plain
        // category listing is used by default.
        storeType = getIntent().getIntExtra("type", 0);
        near = getIntent().getBooleanExtra("near", false);
        fdCategoryId = getIntent().getStringExtra("fdCategoryId");
        fdDistrictId = getIntent().getStringExtra("fdDistrictId");
        // Chooses the title bar text from the type. A type outside 0 to 7 falls to default, which
        // sets no title.
        switch (storeType) {
            case 0:
                fdType = 2;
                initLeftTv("", "免费洗车", R.mipmap.ic_back);
                break;
            case 1:
                fdType = 3;
                initLeftTv("", "免费K歌", R.mipmap.ic_back);
                break;
            case 2:
                fdType = 4;
                initLeftTv("", "免费玩乐", R.mipmap.ic_back);
                break;
            case 3:
                fdType = 5;
                initLeftTv("", "免费吃喝", R.mipmap.ic_back);
                break;
            case 4:
                fdType = 1;
                initLeftTv("", "热门", R.mipmap.ic_back);
                break;
            case 5:
                fdType = 7;
                initLeftTv("", "全部", R.mipmap.ic_back);
                break;
            case 6:
                initLeftTv("", "衣食", R.mipmap.ic_back);
                break;
            case 7:
                initLeftTv("", "住行", R.mipmap.ic_back);
                break;
            default:
                break;
        }
        initRight("", R.mipmap.search_btn_w);

        storeAdapter = new StoreAdapter(this);
        recommendBizLv.setAdapter(storeAdapter);
        storeAdapter.setNavListener(this);
        // The row under the tap is read from the adapter, and its fdId is sent as the store id for
        // the detail screen.
        recommendBizLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CommonItemsBean storeBean = (CommonItemsBean) parent.getItemAtPosition(position);
                Intent intent = new Intent(mContext, StoreDetailsActivity.class);
                intent.putExtra(ExtraAction.STORE_ID, storeBean.fdId);
                startActivity(intent);
            }
        });

        // BOTH turns on pull-down, which starts over at page 1, and pull-up, which loads the next
        // page.
        pullSv.setMode(PullToRefreshBase.Mode.BOTH);
        pullSv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<NestedScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<NestedScrollView> refreshView) {
                // Clearing both lists before loading page 1 again stops the banner and the stores
                // from being doubled when the answer is added to them.
                pageNo = 1;
                bannerList.clear();
                storeBeanList.clear();
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<NestedScrollView> refreshView) {
                // When pageNo is still 1, no page has come back with sellers yet, so instead of
                // loading, only the pull indicator is closed.
                if (pageNo > 1) {
                    getData();
                } else {
                    pullSv.onRefreshComplete();
                }
            }
        });

        findViewById(R.id.top_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scroll to the top is posted to the view's queue, so it runs after any layout
                // work already waiting there.
                pullSv.post(new Runnable() {
                    @Override
                    public void run() {
                        pullSv.getRefreshableView().fullScroll(View.FOCUS_UP);
                    }
                });
            }
        });
        // 设置Banner的监听事件
        // Set once: the nearby and the category answers both fill bannerList.
        banner.setOnBannerListener(new OnBannerListener() {
            // The action is chosen by redirectType. Types 0 to 3 open the web page, store, goods
            // or travel screen; any other value does nothing. Stores and goods are opened with
            // targetId, but travel entries are opened with the entry's own fdId.
            @Override
            public void OnBannerClick(int i) {
                CommonItemsBean itemsBean = bannerList.get(i);
                switch (itemsBean.redirectType) {
                    case 0://网页
                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        intent.putExtra(ExtraAction.URL, itemsBean.fdUrl);
                        startActivity(intent);
                        break;
                    case 1://商家
                        Intent intent1 = new Intent(mContext, StoreDetailsActivity.class);
                        intent1.putExtra(ExtraAction.STORE_ID, itemsBean.targetId);
                        startActivity(intent1);
                        break;
                    case 2://商品
                        Intent intent2 = new Intent(mContext, GoodsDetailsActivity.class);
                        intent2.putExtra(ExtraAction.FD_ID, itemsBean.targetId);
                        startActivity(intent2);
                        break;
                    case 3://游记
                        Intent intent3 = new Intent(mContext, TravelDetailsActivity.class);
                        intent3.putExtra(ExtraAction.TRAVEL_ID, itemsBean.fdId);
                        startActivity(intent3);
                        break;

                }
            }
        });
        getData();
    }

    private void getData() {
        // Both endpoints read lng and lat as strings from SPUtils, but take their arguments in
        // different orders: nearby takes lng, lat, category, district, while the category call
        // takes district, lng, lat, category.
        if (near) {
            PortAPI.nearby(this, pageNo, SPUtils.getInstance(mContext).getString("lng"),
                    SPUtils.getInstance(mContext).getString("lat"), fdCategoryId, fdDistrictId, new DialogCallback<LzyResponse<IndexBean>>(this) {
                        @Override
                        public void onSuccess(Response<LzyResponse<IndexBean>> response) {
                            // The banner is filled only on the first page. Later pages, such as
                            // pageNo 2 after a pull-up, change only the store list.
                            if (pageNo == 1) {
                                if (!CollectionUtil.isEmpty(response.body().data.bannerAdList)) {
                                    bannerList.addAll(response.body().data.bannerAdList);
                                }

                                // The check is made on bannerList, not on the answer, and the
                                // banner is hidden when it is empty. Because pull-down clears
                                // bannerList first, an answer with no ads hides the banner.
                                if (CollectionUtil.isEmpty(bannerList)) {
                                    banner.setVisibility(View.GONE);
                                } else {
                                    banner.setVisibility(View.VISIBLE);
                                    banner.setImageLoader(new GlideImageLoader());
                                    List<String> images = new ArrayList<>();
                                    // Image URLs are copied in list order, so image i on screen
                                    // belongs to bannerList entry i, which OnBannerClick depends
                                    // on.
                                    for (int i = 0; i < bannerList.size(); i++) {
                                        images.add(bannerList.get(i).fdPicUrl);
                                    }
                                    banner.setImages(images);
                                    banner.start();
                                }
                            }

                            // A page with no sellers leaves pageNo as it is, so the next pull-up
                            // asks for the same page again. The adapter is still given the full
                            // list, so the rows already shown stay.
                            if (!CollectionUtil.isEmpty(response.body().data.activeSellerList)) {
                                pageNo++;
                                storeBeanList.addAll(response.body().data.activeSellerList);
                            }
                            storeAdapter.setDataSource(storeBeanList);
                            pullSv.onRefreshComplete();
                        }
                    });
        } else {
            PortAPI.getSellerActivityListByCategory(this, pageNo, fdDistrictId,
                    SPUtils.getInstance(mContext).getString("lng"), SPUtils.getInstance(mContext).getString("lat"), fdCategoryId, new DialogCallback<LzyResponse<IndexBean>>(this) {
                        @Override
                        public void onSuccess(Response<LzyResponse<IndexBean>> response) {
                            // Same first-page banner handling as the nearby branch above.
                            if (pageNo == 1) {
                                if (!CollectionUtil.isEmpty(response.body().data.bannerAdList)) {
                                    bannerList.addAll(response.body().data.bannerAdList);
                                }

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
                            }

                            // Same paging rule as the nearby branch: pageNo advances only when
                            // sellers come back.
                            if (!CollectionUtil.isEmpty(response.body().data.activeSellerList)) {
                                pageNo++;
                                storeBeanList.addAll(response.body().data.activeSellerList);
                            }
                            storeAdapter.setDataSource(storeBeanList);
                            pullSv.onRefreshComplete();
                        }
                    });
        }
    }

    @Override
    protected void onRightClickAction() {
        super.onRightClickAction();
        jumpToActivity(SearchActivity.class);
    }

    private void showActionSheet() {
        // The iOS7 style theme is set before the builder runs, so the sheet created next uses that
        // style.
        setTheme(R.style.ActionSheetStyleiOS7);
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("百度地图", "高德地图")
                .setCancelableOnTouchOutside(true).setListener(this).show();
    }

    /**
     * Holds the store chosen by the last onNav call, so the action sheet's button click knows
     * which store's coordinates to use.
     */
    private CommonItemsBean navCommonItemsBean;

    @Override
    public void onNav(CommonItemsBean commonItemsBean) {
        // The store must be saved before the sheet is shown, because onOtherButtonClick reads it
        // later.
        navCommonItemsBean = commonItemsBean;
        showActionSheet();
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // Index 0 is the first button title ("百度地图") and index 1 is the second ("高德地图"); the
        // cancel button does not come here.
        switch (index) {
            case 0:
                // The store's longitude and latitude strings are parsed with Double.valueOf, which
                // throws if either one is null or not a number. They are passed to the converter
                // as longitude first, and the result's second element is then passed before its
                // first.
                Double[] baidu = AmapUtil.GCJ02ToBD09(Double.valueOf(navCommonItemsBean.fdLongitude), Double.valueOf(navCommonItemsBean.fdLatitude));
                boolean baiduSuccess = NavigationUtil.routePlanByNavigationMap(this, String.valueOf(baidu[1]),
                        String.valueOf(baidu[0]), getPackageName());
                // When the launch helper returns false, a long toast is shown instead of
                // navigation.
                if (!baiduSuccess) {
                    ToastUtils.showLongToast(this, "您的手机尚未装百度地图软件...");
                }
                break;
            case 1:
                // The Gaode branch passes the stored latitude and longitude strings as they are,
                // without any conversion.
                boolean gaodeSuccess = NavigationUtil.locationByNavigationMap(this, navCommonItemsBean.fdLatitude,
                        navCommonItemsBean.fdLongitude, getPackageName());
                if (!gaodeSuccess) {
                    ToastUtils.showLongToast(this, "您的手机尚未装高德地图软件...");
                }
                break;
        }
    }
}
