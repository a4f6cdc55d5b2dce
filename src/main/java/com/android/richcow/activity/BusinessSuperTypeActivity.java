/*
 * Shows a paged goods list with an image banner, for one goods category or special list picked by
 * an int and a category id from the launching intent. initView sets the title from that int and
 * wires the list, pull-to-refresh, back-to-top button and search button, then loads the first page
 * through getData. getData sends the request to one of four endpoints, chosen by the same int.
 * Every success handler rebuilds the banner on page 1, appends goods to a shared list, advances
 * pageNo only when goods arrive, and ends the refresh. Pull-down resets the page and both lists
 * before loading; pull-up loads whatever pageNo already points at.
 */
package com.android.richcow.activity;

import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;

import com.android.richcow.R;
import com.android.richcow.adapter.OrderGoodsAdapter;
import com.android.richcow.api.PortAPI;
import com.android.richcow.bean.CommonItemsBean;
import com.android.richcow.bean.IndexBean;
import com.android.richcow.callback.DialogCallback;
import com.android.richcow.callback.LzyResponse;
import com.android.richcow.constant.ExtraAction;
import com.android.richcow.widget.GlideImageLoader;
import com.lzy.okgo.model.Response;
import com.wangmq.library.utils.CollectionUtil;
import com.wangmq.library.widget.CustomListView;
import com.wangmq.library.widget.pulltorefresh.PullToRefreshBase;
import com.wangmq.library.widget.pulltorefresh.PullToRefreshScrollView;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

/*
 * 业态大类的某类商品
 */
public class BusinessSuperTypeActivity extends BaseActivity {

    @BindView(R.id.pull_sv)
    PullToRefreshScrollView pullSv;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.recommend_biz_lv)
    CustomListView recommendBizLv;

    private OrderGoodsAdapter orderGoodsAdapter;

    /**
     * Chooses both the title in initView and the endpoint in getData; defaults to 0 when the extra
     * is absent, which gives the first title and the category endpoint.
     */
    private int businessSuperType;

    /**
     * Holds the goods from every page loaded since the last reset; the adapter is given this whole
     * list after each response.
     */
    List<CommonItemsBean> goodsBeanList = new ArrayList<>();
    /**
     * Ad items from the most recent page-1 response, used only to build the banner images.
     */
    List<CommonItemsBean> bannerList = new ArrayList<>();
    /**
     * Next page to request, starting at 1. It rises only when a response carries goods, so an
     * empty page is requested again on the next pull-up.
     */
    private int pageNo = 1;
    /**
     * Read only by the default branch of getData; null if the intent has no such extra.
     */
    private String fdGoodsCategoryId;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_business_super_type;
    }

    @Override
    protected void initView(View contentView) {
        businessSuperType = getIntent().getIntExtra(ExtraAction.BUSINESS_SUPER_TYPE, 0);
        fdGoodsCategoryId = getIntent().getStringExtra(ExtraAction.GOODS_CATEGORY_ID);
        // Only values 0 to 16 set a title here; any other value leaves the title unset but still
        // falls into the category endpoint in getData.
        switch (businessSuperType) {
            case 0:
                initLeftTv("", "油粮副食",R.mipmap.ic_back);
                break;
            case 1:
                initLeftTv("", "休闲零食",R.mipmap.ic_back);
                break;
            case 2:
                initLeftTv("", "进口食品",R.mipmap.ic_back);
                break;
            case 3:
                initLeftTv("", "厨房用品",R.mipmap.ic_back);
                break;
            case 4:
                initLeftTv("", "纸品清洁",R.mipmap.ic_back);
                break;
            case 5:
                initLeftTv("", "家用电器",R.mipmap.ic_back);
                break;
            case 6:
                initLeftTv("", "家居用品",R.mipmap.ic_back);
                break;
            case 7:
                initLeftTv("", "洗护美妆",R.mipmap.ic_back);
                break;
            case 8:
                initLeftTv("", "酒水饮料",R.mipmap.ic_back);
                break;
            case 9:
                initLeftTv("", "生鲜水果",R.mipmap.ic_back);
                break;
            case 10:
                initLeftTv("", "白酒",R.mipmap.ic_back);
                break;
            case 11:
                initLeftTv("", "葡萄酒",R.mipmap.ic_back);
                break;
            case 12:
                initLeftTv("", "洋酒",R.mipmap.ic_back);
                break;
            case 13:
                initLeftTv("", "啤酒",R.mipmap.ic_back);
                break;
            case 14:
                // Cases 14 to 16 are also the only values that getData sends to an endpoint other
                // than the category list.
                initLeftTv("", "0元购",R.mipmap.ic_back);
                break;
            case 15:
                initLeftTv("", "超实惠",R.mipmap.ic_back);
                break;
            case 16:
                initLeftTv("", "热门商品",R.mipmap.ic_back);
                break;
        }
        initRight("", R.mipmap.search_btn_w);

        orderGoodsAdapter = new OrderGoodsAdapter(this);
        recommendBizLv.setAdapter(orderGoodsAdapter);

        recommendBizLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The clicked bean is taken from the adapter, and only its fdId is passed on to
                // the detail screen.
                CommonItemsBean bean = (CommonItemsBean) adapterView.getItemAtPosition(i);
                Intent intent = new Intent(mContext, GoodsDetailsActivity.class);
                intent.putExtra(ExtraAction.FD_ID,bean.fdId);
                startActivity(intent);
            }
        });

        // BOTH turns on pull-down (reload) and pull-up (next page) at once.
        pullSv.setMode(PullToRefreshBase.Mode.BOTH);
        pullSv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<NestedScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<NestedScrollView> refreshView) {
                // Resetting before the request makes the success handler see pageNo 1, so it
                // rebuilds the banner and fills an empty list instead of appending to stale goods.
                pageNo = 1;
                goodsBeanList.clear();
                bannerList.clear();
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<NestedScrollView> refreshView) {
                // No reset here: pageNo already points one past the last page that returned goods.
                getData();
            }
        });

        findViewById(R.id.top_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scroll is posted to the view's queue instead of being run directly inside
                // the click handler.
                pullSv.post(new Runnable() {
                    @Override
                    public void run() {
                        pullSv.getRefreshableView().fullScroll(View.FOCUS_UP);

                    }
                });
            }
        });

        // The first load runs with pageNo at its initial 1, so the banner is built on this call.
        getData();
    }

    /**
     * Requests page pageNo: 14 and 15 call the buy-type list with 2 and 1, 16 calls the hot list,
     * and every other value calls the category list with fdGoodsCategoryId. All four callbacks
     * handle the result the same way.
     */
    private void getData() {
        switch (businessSuperType) {
            case 14://0元购
                PortAPI.getGoodsListByBuyType("getGoodsListByBuyType", 2, pageNo, new DialogCallback<LzyResponse<IndexBean>>(this) {

                    @Override
                    public void onSuccess(Response<LzyResponse<IndexBean>> response) {
                        // The banner is built only from the first page, which a pull-up asks for
                        // again while no goods have come, so the list is emptied first.
                        if (pageNo == 1) {//下拉刷新 需要重置list
                            bannerList.clear();
                            bannerList.addAll(response.body().data.adList);

                            // An empty ad list hides the banner rather than leaving stale images
                            // on screen.
                            if (CollectionUtil.isEmpty(bannerList)) {
                                banner.setVisibility(View.GONE);
                            } else {
                                banner.setVisibility(View.VISIBLE);
                                //设置图片加载器
                                banner.setImageLoader(new GlideImageLoader());
                                // Image URLs are collected in the same order as the ad items, one
                                // per item.
                                List<String> images = new ArrayList<>();
                                for (int i = 0; i < bannerList.size(); i++) {
                                    images.add(bannerList.get(i).fdPicUrl);
                                }
                                banner.setImages(images);
                                //banner设置方法全部调用完毕时最后调用
                                banner.start();
                            }
                        }

                        // Example: page 1 brings 10 goods, so pageNo becomes 2 and the list holds
                        // 10; if page 2 then comes back empty, pageNo stays 2 and the list is
                        // unchanged.
                        if(!CollectionUtil.isEmpty(response.body().data.goodsList))
                        {
                            pageNo++;
                            goodsBeanList.addAll(response.body().data.goodsList);
                        }

                        // The full accumulated list is handed over each time, not only the new
                        // page.
                        orderGoodsAdapter.setDataSource(goodsBeanList);
                        // Ending the refresh here and in onError means the pull indicator stops
                        // whether the request succeeds or fails.
                        pullSv.onRefreshComplete();
                    }

                    @Override
                    public void onError(Response<LzyResponse<IndexBean>> response) {
                        super.onError(response);
                        // pageNo is left as it was, so the next pull asks for the same page again.
                        pullSv.onRefreshComplete();
                    }
                });
                break;
            case 15://超实惠
                // Same handling as case 14, with buy type 1 in place of 2.
                PortAPI.getGoodsListByBuyType("getGoodsListByBuyType", 1, pageNo, new DialogCallback<LzyResponse<IndexBean>>(this) {

                    @Override
                    public void onSuccess(Response<LzyResponse<IndexBean>> response) {
                        if (pageNo == 1) {//下拉刷新 需要重置list
                            bannerList.clear();
                            bannerList.addAll(response.body().data.adList);

                            if (CollectionUtil.isEmpty(bannerList)) {
                                banner.setVisibility(View.GONE);
                            } else {
                                banner.setVisibility(View.VISIBLE);
                                //设置图片加载器
                                banner.setImageLoader(new GlideImageLoader());
                                List<String> images = new ArrayList<>();
                                for (int i = 0; i < bannerList.size(); i++) {
                                    images.add(bannerList.get(i).fdPicUrl);
                                }
                                banner.setImages(images);
                                //banner设置方法全部调用完毕时最后调用
                                banner.start();
                            }
                        }

                        if(!CollectionUtil.isEmpty(response.body().data.goodsList))
                        {
                            pageNo++;
                            goodsBeanList.addAll(response.body().data.goodsList);
                        }

                        orderGoodsAdapter.setDataSource(goodsBeanList);

                        pullSv.onRefreshComplete();
                    }

                    @Override
                    public void onError(Response<LzyResponse<IndexBean>> response) {
                        super.onError(response);
                        pullSv.onRefreshComplete();
                    }
                });
                break;
            case 16://热门商品
                // This request passes no buy type or category, only the page number.
                PortAPI.getHotGoodsList("getHotGoodsList",pageNo, new DialogCallback<LzyResponse<IndexBean>>(this) {

                    @Override
                    public void onSuccess(Response<LzyResponse<IndexBean>> response) {
                        if (pageNo == 1) {//下拉刷新 需要重置list
                            bannerList.clear();
                            bannerList.addAll(response.body().data.adList);

                            if (CollectionUtil.isEmpty(bannerList)) {
                                banner.setVisibility(View.GONE);
                            } else {
                                banner.setVisibility(View.VISIBLE);
                                //设置图片加载器
                                banner.setImageLoader(new GlideImageLoader());
                                List<String> images = new ArrayList<>();
                                for (int i = 0; i < bannerList.size(); i++) {
                                    images.add(bannerList.get(i).fdPicUrl);
                                }
                                banner.setImages(images);
                                //banner设置方法全部调用完毕时最后调用
                                banner.start();
                            }
                        }

                        if(!CollectionUtil.isEmpty(response.body().data.goodsList))
                        {
                            pageNo++;
                            goodsBeanList.addAll(response.body().data.goodsList);
                        }

                        orderGoodsAdapter.setDataSource(goodsBeanList);

                        pullSv.onRefreshComplete();
                    }

                    @Override
                    public void onError(Response<LzyResponse<IndexBean>> response) {
                        super.onError(response);
                        pullSv.onRefreshComplete();
                    }
                });
                break;
            default:
                // Reached for 0 to 13 and for any value outside 0 to 16.
                PortAPI.getGoodsListByCategory(this, pageNo, fdGoodsCategoryId, new DialogCallback<LzyResponse<IndexBean>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<IndexBean>> response) {
                        if (pageNo == 1) {//下拉刷新 需要重置list
                            bannerList.clear();
                            bannerList.addAll(response.body().data.adList);

                            if (CollectionUtil.isEmpty(bannerList)) {
                                banner.setVisibility(View.GONE);
                            } else {
                                banner.setVisibility(View.VISIBLE);
                                //设置图片加载器
                                banner.setImageLoader(new GlideImageLoader());
                                List<String> images = new ArrayList<>();
                                for (int i = 0; i < bannerList.size(); i++) {
                                    images.add(bannerList.get(i).fdPicUrl);
                                }
                                banner.setImages(images);
                                //banner设置方法全部调用完毕时最后调用
                                banner.start();
                            }
                        }

                        if(!CollectionUtil.isEmpty(response.body().data.goodsList))
                        {
                            pageNo++;
                            goodsBeanList.addAll(response.body().data.goodsList);
                        }

                        orderGoodsAdapter.setDataSource(goodsBeanList);
                        pullSv.onRefreshComplete();
                    }
                    @Override
                    public void onError(Response<LzyResponse<IndexBean>> response) {
                        super.onError(response);
                        pullSv.onRefreshComplete();
                    }

                });
                break;
        }
    }

    @Override
    protected void onRightClickAction() {
        super.onRightClickAction();
        // The search icon opens the search screen with search type 2.
        Intent intent = new Intent(this, SearchActivity.class);
        intent.putExtra(ExtraAction.SEARCH_TYPE,2);
        startActivity(intent);
    }
}
