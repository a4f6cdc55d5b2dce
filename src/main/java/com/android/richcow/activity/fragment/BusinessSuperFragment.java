/*
 * Builds a mall landing page. Three grids show fixed local images and open a type listing, while a
 * recommended-goods grid, a picture banner and a vertical text banner are filled from paged
 * mallIndex calls. Pull down resets the page counter and lists and reloads; pull up asks for the
 * next page only after an earlier page returned goods. Category shortcuts open the type listing
 * with a fixed index and category id. The scan button starts a QR capture whose result is routed
 * to a web page, a payment screen or registration.
 */
package com.android.richcow.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.richcow.R;
import com.android.richcow.activity.BusinessSuperTypeActivity;
import com.android.richcow.activity.GoodsDetailsActivity;
import com.android.richcow.activity.PayBillActivity;
import com.android.richcow.activity.PayOneWayActivity;
import com.android.richcow.activity.PayTwoWayActivity;
import com.android.richcow.activity.RegisterActivity;
import com.android.richcow.activity.SearchActivity;
import com.android.richcow.activity.StoreDetailsActivity;
import com.android.richcow.activity.TravelDetailsActivity;
import com.android.richcow.activity.WebViewActivity;
import com.android.richcow.adapter.GridGoodsAdapter;
import com.android.richcow.adapter.HomeImageAdapter;
import com.android.richcow.adapter.VerticalAdapter;
import com.android.richcow.api.PortAPI;
import com.android.richcow.bean.CommonItemsBean;
import com.android.richcow.bean.IndexBean;
import com.android.richcow.callback.DialogCallback;
import com.android.richcow.callback.LzyResponse;
import com.android.richcow.constant.ExtraAction;
import com.android.richcow.widget.GlideImageLoader;
import com.lzy.okgo.model.Response;
import com.taobao.library.VerticalBannerView;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.wangmq.library.activity.BaseFragment;
import com.wangmq.library.utils.CollectionUtil;
import com.wangmq.library.widget.CustomGridView;
import com.wangmq.library.widget.pulltorefresh.PullToRefreshBase;
import com.wangmq.library.widget.pulltorefresh.PullToRefreshScrollView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//商超优选
public class BusinessSuperFragment extends BaseFragment {
    /**
     * The ButterKnife bindings below are set in onCreateView and released through unbinder in
     * onDestroyView.
     */
    @BindView(R.id.sale_gv)
    CustomGridView saleGv;
    @BindView(R.id.super_affordable_gv)
    CustomGridView superAffordableGv;
    @BindView(R.id.super_hot_gv)
    CustomGridView superHotGv;
    @BindView(R.id.recommend_gv)
    CustomGridView recommendGv;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.vertical_banner)
    VerticalBannerView verticalBanner;
    private HomeImageAdapter saleAdapter;
    private HomeImageAdapter superAffordableAdapter;
    private HomeImageAdapter superHotAdapter;
    @BindView(R.id.pull_sv)
    PullToRefreshScrollView pullSv;
    Unbinder unbinder;
    private GridGoodsAdapter gridGoodsAdapter;
    /**
     * Backing lists that getData appends to with addAll; only a pull-down refresh clears them.
     */
    private List<CommonItemsBean> bannerList = new ArrayList<>();
    private List<CommonItemsBean> verticalList = new ArrayList<>();
    private List<CommonItemsBean> recommendList = new ArrayList<>();
    private VerticalAdapter verticalAdapter;

    /**
     * Next page to request from mallIndex; it starts at 1 and grows only when a page returns
     * goods.
     */
    int pageNo = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_business_super, container, false);
        // Keeps the Unbinder so onDestroyView can drop the view references when the view is torn
        // down.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // BOTH enables pull-down (reload from page 1) and pull-up (next page) on the same scroll
        // view.
        pullSv.setMode(PullToRefreshBase.Mode.BOTH);
        pullSv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<NestedScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<NestedScrollView> refreshView) {
                // The page counter and lists are reset before fetching because onSuccess appends;
                // without clearing, a refresh that returns 3 ads would leave 6 in bannerList.
                pageNo = 1;
                bannerList.clear();
                recommendList.clear();
                verticalList.clear();
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<NestedScrollView> refreshView) {
                // pageNo is still 1 when no page has returned goods yet, so there is nothing to
                // continue from; the spinner is stopped instead of sending a request.
                if (pageNo > 1) {
                    getData();
                } else {
                    pullSv.onRefreshComplete();
                }
            }
        });
        saleAdapter = new HomeImageAdapter(getActivity());
        saleGv.setAdapter(saleAdapter);
        // All three fixed grids use the same adapter type in mall mode and are filled with local
        // image resources further down.
        saleAdapter.setMall(true);

        superAffordableAdapter = new HomeImageAdapter(getActivity());
        superAffordableGv.setAdapter(superAffordableAdapter);
        superAffordableAdapter.setMall(true);

        superHotAdapter = new HomeImageAdapter(getActivity());
        superHotGv.setAdapter(superHotAdapter);
        superHotAdapter.setMall(true);

        gridGoodsAdapter = new GridGoodsAdapter(getActivity());
        recommendGv.setAdapter(gridGoodsAdapter);

        // The tapped position is not used: every tile in a grid opens the type listing with that
        // grid's own fixed type value (14, 15 or 16 below).
        saleGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), BusinessSuperTypeActivity.class);
                intent.putExtra(ExtraAction.BUSINESS_SUPER_TYPE, 14);
                startActivity(intent);

            }
        });
        superAffordableGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), BusinessSuperTypeActivity.class);
                intent.putExtra(ExtraAction.BUSINESS_SUPER_TYPE, 15);
                startActivity(intent);
            }
        });
        superHotGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), BusinessSuperTypeActivity.class);
                intent.putExtra(ExtraAction.BUSINESS_SUPER_TYPE, 16);
                startActivity(intent);
            }
        });
        recommendGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the grid's adapter, so this cast assumes GridGoodsAdapter
                // holds CommonItemsBean items; its fdId opens the goods detail.
                CommonItemsBean itemsBean = (CommonItemsBean) parent.getItemAtPosition(position);
                Intent intent = new Intent(getActivity(), GoodsDetailsActivity.class);
                intent.putExtra(ExtraAction.FD_ID, itemsBean.fdId);
                startActivity(intent);

            }
        });

        // Each fixed grid gets exactly three images, in the order they are shown.
        List<Integer> homeImageList = new ArrayList<>();
        homeImageList.add(R.mipmap.qqss);
        homeImageList.add(R.mipmap.yhh);
        homeImageList.add(R.mipmap.nsf);
        saleAdapter.setDataSource(homeImageList);

        List<Integer> superAffordableImageList = new ArrayList<>();
        superAffordableImageList.add(R.mipmap.jyj);
        superAffordableImageList.add(R.mipmap.pzhw);
        superAffordableImageList.add(R.mipmap.ash);
        superAffordableAdapter.setDataSource(superAffordableImageList);

        List<Integer> hotImageList = new ArrayList<>();
        hotImageList.add(R.mipmap.xxds);
        hotImageList.add(R.mipmap.fcdp);
        hotImageList.add(R.mipmap.cnyf);
        superHotAdapter.setDataSource(hotImageList);

        // The first load runs after all adapters and listeners exist, because onSuccess writes
        // into gridGoodsAdapter and the banners.
        getData();
    }

    private void getData() {

        // The request uses the current pageNo; the same callback serves both the first load and
        // later pages.
        PortAPI.mallIndex(this, pageNo, new DialogCallback<LzyResponse<IndexBean>>(this) {
            @Override
            public void onSuccess(Response<LzyResponse<IndexBean>> response) {
                // Banner and text-banner data are only read from page 1, so paging only extends
                // the recommended goods.
                if (pageNo == 1) {
                    if (!CollectionUtil.isEmpty(response.body().data.adList)) {
                        bannerList.addAll(response.body().data.adList);
                    }
                    // The banner is hidden when there are no ads and otherwise rebuilt and
                    // restarted on each page-1 load.
                    if (CollectionUtil.isEmpty(bannerList)) {
                        banner.setVisibility(View.GONE);
                    } else {
                        banner.setVisibility(View.VISIBLE);
                        banner.setImageLoader(new GlideImageLoader());
                        List<String> images = new ArrayList<>();
                        // Image URLs are collected in bannerList order, so a click position maps
                        // straight back to the matching bannerList entry.
                        for (int i = 0; i < bannerList.size(); i++) {
                            images.add(bannerList.get(i).fdPicUrl);
                        }
                        banner.setImages(images);
                        banner.start();
                    }
                    banner.setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            CommonItemsBean itemsBean = bannerList.get(position);
                            // redirectType picks the target: 0 opens fdUrl in a web view, 1 a
                            // store and 2 a goods page (both by targetId), 3 a travel note by
                            // fdId; any other value does nothing.
                            switch (itemsBean.redirectType) {
                                case 0://跳转链接
                                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                                    intent.putExtra(ExtraAction.URL, itemsBean.fdUrl);
                                    startActivity(intent);
                                    break;
                                case 1://跳转商家
                                    Intent intent1 = new Intent(getActivity(), StoreDetailsActivity.class);
                                    intent1.putExtra(ExtraAction.STORE_ID, itemsBean.targetId);
                                    startActivity(intent1);
                                    break;
                                case 2://跳转商品
                                    Intent intent2 = new Intent(getActivity(), GoodsDetailsActivity.class);
                                    intent2.putExtra(ExtraAction.FD_ID, itemsBean.targetId);
                                    startActivity(intent2);
                                    break;
                                case 3://跳转游记
                                    Intent intent3 = new Intent(getActivity(), TravelDetailsActivity.class);
                                    intent3.putExtra(ExtraAction.TRAVEL_ID, itemsBean.fdId);
                                    startActivity(intent3);
                                    break;
                            }
                        }
                    });
                    // Text ads are appended to verticalList, which the adapter was built on, so
                    // the first load shows them through that shared list.
                    verticalList.addAll(response.body().data.characterAdList);
                    if (!CollectionUtil.isEmpty(verticalList)) {
                        verticalBanner.setVisibility(View.VISIBLE);
                        // The adapter is created and started only once; on later page-1 loads a
                        // fresh copy of the response list is passed to setData.
                        if (verticalAdapter == null) {
                            verticalAdapter = new VerticalAdapter(verticalList);
                            verticalBanner.setAdapter(verticalAdapter);
                            verticalBanner.start();
                        } else {
                            List<CommonItemsBean> newData = new ArrayList<>();
                            newData.addAll(response.body().data.characterAdList);
                            verticalAdapter.setData(newData);
                        }
                    } else {
                        // With no text ads the vertical banner is hidden and its scrolling
                        // stopped.
                        verticalBanner.setVisibility(View.GONE);
                        verticalBanner.stop();
                    }

                }
                // pageNo advances only when goods arrive. For example, page 1 with 10 items moves
                // it to 2; if page 2 comes back empty it stays 2, and the next pull-up asks for
                // page 2 again.
                if (!CollectionUtil.isEmpty(response.body().data.goodsList)) {
                    recommendList.addAll(response.body().data.goodsList);
                    pageNo += 1;
                }
                // The whole accumulated list is handed over each time, so the grid shows every
                // page loaded so far.
                gridGoodsAdapter.setDataSource(recommendList);
                // The refresh indicator is ended on both success and error, so a pull never stays
                // stuck spinning.
                pullSv.onRefreshComplete();
            }

            @Override
            public void onError(Response<LzyResponse<IndexBean>> response) {
                // super runs first so the DialogCallback keeps its default error handling before
                // the spinner is stopped.
                super.onError(response);
                pullSv.onRefreshComplete();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    @OnClick({R.id.top_iv, R.id.search_tv, R.id.left_tv, R.id.scan_tv, R.id.shaochang_youliang_tv, R.id.shaochang_lingshi_tv, R.id.shaochang_shipin_tv, R.id.shaochang_chufang_tv, R.id.shaochang_zhipin_tv, R.id.shaochang_dianqi_tv, R.id.shaochang_jiaju_tv, R.id.shaochang_meizhuang_tv, R.id.shaochang_jiushui_tv, R.id.shaochang_shuiguo_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.search_tv:
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                // SEARCH_TYPE 1 is the value this screen passes to the search page.
                intent.putExtra(ExtraAction.SEARCH_TYPE, 1);
                startActivity(intent);
                break;
            case R.id.left_tv:
                // Closes the host activity, not just this fragment.
                getActivity().finish();
                break;
            case R.id.scan_tv:
                Intent openCameraIntent = new Intent(getActivity(), CaptureActivity.class);
                // Request code 2000 is the value onActivityResult matches to recognise a scan
                // result.
                startActivityForResult(openCameraIntent, 2000);
                break;
            case R.id.shaochang_youliang_tv:
                // Each category shortcut passes its own index (0 to 9, in this order) plus a fixed
                // GOODS_CATEGORY_ID string for the type listing.
                Intent intent1 = new Intent(getActivity(), BusinessSuperTypeActivity.class);
                intent1.putExtra(ExtraAction.BUSINESS_SUPER_TYPE, 0);
                intent1.putExtra(ExtraAction.GOODS_CATEGORY_ID, "65683");
                startActivity(intent1);//65683
                break;
            case R.id.shaochang_lingshi_tv:
                Intent intent2 = new Intent(getActivity(), BusinessSuperTypeActivity.class);
                intent2.putExtra(ExtraAction.BUSINESS_SUPER_TYPE, 1);
                intent2.putExtra(ExtraAction.GOODS_CATEGORY_ID, "65644");
                startActivity(intent2);//65644
                break;
            case R.id.shaochang_shipin_tv:
                Intent intent3 = new Intent(getActivity(), BusinessSuperTypeActivity.class);
                intent3.putExtra(ExtraAction.BUSINESS_SUPER_TYPE, 2);
                intent3.putExtra(ExtraAction.GOODS_CATEGORY_ID, "65652");
                startActivity(intent3);//65652
                break;
            case R.id.shaochang_chufang_tv:
                Intent intent4 = new Intent(getActivity(), BusinessSuperTypeActivity.class);
                intent4.putExtra(ExtraAction.BUSINESS_SUPER_TYPE, 3);
                intent4.putExtra(ExtraAction.GOODS_CATEGORY_ID, "105");
                startActivity(intent4);//105
                break;
            case R.id.shaochang_zhipin_tv:
                Intent intent5 = new Intent(getActivity(), BusinessSuperTypeActivity.class);
                intent5.putExtra(ExtraAction.BUSINESS_SUPER_TYPE, 4);
                intent5.putExtra(ExtraAction.GOODS_CATEGORY_ID, "65682");
                startActivity(intent5);//65682
                break;
            case R.id.shaochang_dianqi_tv:
                Intent intent6 = new Intent(getActivity(), BusinessSuperTypeActivity.class);
                intent6.putExtra(ExtraAction.BUSINESS_SUPER_TYPE, 5);
                intent6.putExtra(ExtraAction.GOODS_CATEGORY_ID, "103");
                startActivity(intent6);//103
                break;
            case R.id.shaochang_jiaju_tv:
                Intent intent7 = new Intent(getActivity(), BusinessSuperTypeActivity.class);
                intent7.putExtra(ExtraAction.BUSINESS_SUPER_TYPE, 6);
                intent7.putExtra(ExtraAction.GOODS_CATEGORY_ID, "65564");
                startActivity(intent7);//65564
                break;
            case R.id.shaochang_meizhuang_tv:
                Intent intent8 = new Intent(getActivity(), BusinessSuperTypeActivity.class);
                intent8.putExtra(ExtraAction.BUSINESS_SUPER_TYPE, 7);
                intent8.putExtra(ExtraAction.GOODS_CATEGORY_ID, "141");
                startActivity(intent8);//141
                break;
            case R.id.shaochang_jiushui_tv:
                Intent intent9 = new Intent(getActivity(), BusinessSuperTypeActivity.class);
                intent9.putExtra(ExtraAction.BUSINESS_SUPER_TYPE, 8);
                intent9.putExtra(ExtraAction.GOODS_CATEGORY_ID, "65680");
                startActivity(intent9);//65680
                break;
            case R.id.shaochang_shuiguo_tv:
                Intent intent10 = new Intent(getActivity(), BusinessSuperTypeActivity.class);
                intent10.putExtra(ExtraAction.BUSINESS_SUPER_TYPE, 9);
                intent10.putExtra(ExtraAction.GOODS_CATEGORY_ID, "65681");
                startActivity(intent10);//65681
                break;
            case R.id.top_iv://回到顶部
                // Posting defers the scroll until the view's pending layout work has run;
                // fullScroll(FOCUS_UP) then moves the inner NestedScrollView to the top.
                pullSv.post(new Runnable() {
                    @Override
                    public void run() {
                        pullSv.getRefreshableView().fullScroll(View.FOCUS_UP);
                    }
                });
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scan is only handled when it returned RESULT_OK for request 2000 with non-null data
        // and extras; anything else is ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2000) {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        // RESULT_SUCCESS carries the decoded text; RESULT_FAILED only shows the
                        // failure toast.
                        if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_SUCCESS) {
                            String result = bundle.getString(CodeUtils.RESULT_STRING);
                            //判断是什么二维码
                            if (result.contains("http") && !TextUtils.isEmpty(result)) {
                                // Any text containing "http" anywhere is treated as a link and
                                // opened in the web view as is.
                                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                                intent.putExtra(ExtraAction.URL, result);
                                startActivity(intent);
                            } else {
                                try {
                                    // Other text must be a JSON object; invalid JSON lands in the
                                    // catch and shows the same toast as a failed decode.
                                    JSONObject jsonObject = new JSONObject(result);

                                    String payType = jsonObject.optString("payType");//支付类型
                                    String fdId = jsonObject.optString("fdId");//商户id
                                    String type = jsonObject.optString("type");
                                    // Since && binds tighter than ||, this reads as (type
                                    // non-empty and "20") or type "21", so both types reach the
                                    // payment branch.
                                    if (!TextUtils.isEmpty(type) && type.equals("20") || type.equals("21")) {
                                        //支付
                                        if (payType.equals("1")) {//一般商家付款
                                            Intent intent = new Intent(getActivity(), PayOneWayActivity.class);
                                            intent.putExtra(ExtraAction.STORE_ID, fdId);
                                            intent.putExtra(ExtraAction.PAY_TYPE, payType);
                                            startActivity(intent);
                                        } else if (payType.equals("2")) {//酒店消费付款
                                            Intent intent = new Intent(getActivity(), PayTwoWayActivity.class);
                                            intent.putExtra(ExtraAction.STORE_ID, fdId);
                                            intent.putExtra(ExtraAction.PAY_TYPE, payType);
                                            startActivity(intent);
                                        } else if (payType.equals("3")) {//订单付款
                                            // Order payment passes fdId as FD_ID, unlike the two
                                            // store payments above that pass it as STORE_ID; a
                                            // payType other than 1, 2 or 3 opens nothing.
                                            Intent intent = new Intent(getActivity(), PayBillActivity.class);
                                            intent.putExtra(ExtraAction.FD_ID, fdId);
                                            intent.putExtra(ExtraAction.PAY_TYPE, payType);
                                            startActivity(intent);
                                        }
                                    } else if (type.equals("11")) {//推广二维码
                                        // Type 11 carries an fdCode that is handed to the
                                        // registration screen; any other type is ignored.
                                        String fdCode = jsonObject.optString("fdCode");
                                        //注册
                                        Intent intent = new Intent(getActivity(), RegisterActivity.class);
                                        intent.putExtra(ExtraAction.FD_CODE, fdCode);
                                        startActivity(intent);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(getActivity(), "解析二维码失败", Toast.LENGTH_LONG).show();
                                }
                            }
                        } else if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_FAILED) {
                            Toast.makeText(getActivity(), "解析二维码失败", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        }
    }
}
