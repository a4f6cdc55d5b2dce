/*
 * Shows a nearby-stores screen: a pull-to-refresh scroll view holding an ad banner and a paged
 * list of stores, both filled by PortAPI.nearby. The request uses the stored longitude and
 * latitude, a fixed category and an optional district. getData is the only loader, and pageNo,
 * bannerList and storeBeanList are state it shares with the pull-down handler and the
 * area-selection result, which reset them before reloading. Banner and list taps open detail
 * screens, and the shortcut buttons open category listings. A store's navigation callback saves
 * the item and shows an action sheet whose two buttons pass its coordinates to NavigationUtil.
 */
package com.android.richcow.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.richcow.R;
import com.android.richcow.activity.GoodsDetailsActivity;
import com.android.richcow.activity.SearchActivity;
import com.android.richcow.activity.SelectAreaActivity;
import com.android.richcow.activity.StoreDetailsActivity;
import com.android.richcow.activity.StoreTypeActivity;
import com.android.richcow.activity.TravelDetailsActivity;
import com.android.richcow.activity.WebViewActivity;
import com.android.richcow.adapter.StoreAdapter;
import com.android.richcow.api.PortAPI;
import com.android.richcow.bean.CommonItemsBean;
import com.android.richcow.bean.IndexBean;
import com.android.richcow.callback.DialogCallback;
import com.android.richcow.callback.LzyResponse;
import com.android.richcow.constant.ActivityRequestCode;
import com.android.richcow.constant.ExtraAction;
import com.android.richcow.util.AmapUtil;
import com.android.richcow.util.NavigationUtil;
import com.android.richcow.widget.GlideImageLoader;
import com.baoyz.actionsheet.ActionSheet;
import com.lzy.okgo.model.Response;
import com.wangmq.library.activity.BaseFragment;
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

/**
 * Implements both the action-sheet listener and the adapter's navigation listener, so the sheet's
 * button taps and the list's navigation requests both come back to this fragment.
 */
public class NearbyFragment extends BaseFragment implements ActionSheet.ActionSheetListener,StoreAdapter.NavListener{
    /**
     * Holds the ButterKnife binding made in onCreateView so onDestroyView can release the bound
     * views.
     */
    Unbinder unbinder;


    /**
     * Next page to request. It starts at 1 and only moves forward when a response brings stores,
     * so a value above 1 means at least one page has loaded.
     */
    private int pageNo = 1;
    private StoreAdapter storeAdapter;
    /**
     * Category sent with every nearby request. Nothing in this fragment changes it.
     */
    private String fdCategoryId = "1";
    /**
     * Filled only from page-1 responses; the banner images and click positions both index into
     * this list.
     */
    private List<CommonItemsBean> bannerList=new ArrayList<>();
    /**
     * Accumulates stores across pages and is handed whole to the adapter after each response.
     */
    private List<CommonItemsBean> storeBeanList = new ArrayList<>();
    /**
     * Null until an area is picked in SelectAreaActivity; it is then sent as the district filter
     * and forwarded to the category screens.
     */
    private String fdDistrictId;
    /**
     * Store chosen through onNav. onNav must set it before the action sheet's button handler reads
     * its coordinates.
     */
    private CommonItemsBean navCommonItemsBean;
    @BindView(R.id.location_tv)
    TextView locationTv;
    @BindView(R.id.pull_sv)
    PullToRefreshScrollView pullSv;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.recommend_biz_lv)
    CustomListView recommendBizLv;

    /**
     * Inflates the layout and binds the annotated views, keeping the Unbinder for onDestroyView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_nearby, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    /**
     * Wires the list adapter, item clicks and both refresh directions, shows the saved district
     * name, then starts the first load at page 1.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        storeAdapter = new StoreAdapter(getActivity());
        recommendBizLv.setAdapter(storeAdapter);
        storeAdapter.setNavListener(this);
        recommendBizLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's bean supplies the store id that StoreDetailsActivity receives.
                CommonItemsBean storeBean = (CommonItemsBean) parent.getItemAtPosition(position);
                Intent intent = new Intent(getActivity(), StoreDetailsActivity.class);
                intent.putExtra(ExtraAction.STORE_ID, storeBean.fdId);
                startActivity(intent);
            }
        });


        pullSv.setMode(PullToRefreshBase.Mode.BOTH);
        pullSv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<NestedScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<NestedScrollView> refreshView) {
                // A pull-down restarts from page 1 and empties both lists, so the response
                // rebuilds the banner and replaces the stores instead of appending to them.
                pageNo = 1;
                bannerList.clear();
                storeBeanList.clear();
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<NestedScrollView> refreshView) {
                // Loads more only after a page has returned stores. If the first load brought
                // none, pageNo is still 1 and the spinner is just stopped.
                if (pageNo > 1) {
                    getData();
                } else {
                    pullSv.onRefreshComplete();
                }
            }
        });

        // Label comes from the value stored under "district"; the area picker result later
        // overwrites it.
        locationTv.setText(SPUtils.getInstance(getActivity()).getString("district"));


        getData();



    }

    /**
     * Sends pageNo, the stored lng/lat strings, fdCategoryId and fdDistrictId; the callback builds
     * the banner on page 1, appends stores and stops the refresh spinner.
     */
    private void getData() {
        PortAPI.nearby(this,pageNo,SPUtils.getInstance(getActivity()).getString("lng"), SPUtils.getInstance(getActivity()).getString("lat"),fdCategoryId, fdDistrictId, new DialogCallback<LzyResponse<IndexBean>>(this) {
            @Override
            public void onSuccess(Response<LzyResponse<IndexBean>> response) {
                // Banners are read only when the request was for page 1; later pages' banner data
                // is ignored.
                if (pageNo == 1) {
                    bannerList.addAll(response.body().data.bannerAdList);
                    // An empty banner list hides the view, and a non-empty one shows it and
                    // restarts it with the image URLs in list order.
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
                    // The listener is attached even when the banner is hidden; its position
                    // argument maps straight onto bannerList because images were built from that
                    // list in the same order.
                    banner.setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            CommonItemsBean itemsBean = bannerList.get(position);
                            // redirectType 0 opens fdUrl in a web view; 1 and 2 pass targetId to
                            // the store or goods screen; 3 passes fdId, not targetId, to the
                            // travel screen. Any other value does nothing.
                            switch (itemsBean.redirectType){
                                case 0:
                                    Intent intent=new Intent(getActivity(), WebViewActivity.class);
                                    intent.putExtra(ExtraAction.URL,itemsBean.fdUrl);
                                    startActivity(intent);
                                    break;
                                case 1:
                                    Intent intent1=new Intent(getActivity(), StoreDetailsActivity.class);
                                    intent1.putExtra(ExtraAction.STORE_ID,itemsBean.targetId);
                                    startActivity(intent1);
                                    break;
                                case 2:
                                    Intent intent2=new Intent(getActivity(), GoodsDetailsActivity.class);
                                    intent2.putExtra(ExtraAction.FD_ID,itemsBean.targetId);
                                    startActivity(intent2);
                                    break;
                                case 3:
                                    Intent intent3=new Intent(getActivity(), TravelDetailsActivity.class);
                                    intent3.putExtra(ExtraAction.TRAVEL_ID,itemsBean.fdId);
                                    startActivity(intent3);
                                    break;

                            }
                        }
                    });
                }
                // pageNo advances only on a non-empty page. For example, page 1 with stores moves
                // it to 2; if page 2 comes back empty it stays 2, so the next pull-up asks for
                // page 2 again.
                if (!CollectionUtil.isEmpty(response.body().data.activeSellerList)) {
                    pageNo++;
                    storeBeanList.addAll(response.body().data.activeSellerList);
                }
                // The whole accumulated list is set each time, so the adapter always shows every
                // page loaded so far.
                storeAdapter.setDataSource(storeBeanList);
                pullSv.onRefreshComplete();

            }

            @Override
            public void onError(Response<LzyResponse<IndexBean>> response) {
                // On failure the current list is shown again and the spinner stopped. After a
                // pull-down, that list was already cleared, so it shows empty.
                super.onError(response);
                storeAdapter.setDataSource(storeBeanList);
                pullSv.onRefreshComplete();

            }
        });


    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView; they must not be touched after this.
        unbinder.unbind();
    }

    @OnClick({R.id.search_tv,R.id.location_tv,R.id.remen_tv,R.id.sy_mianfeixiche_tv,R.id.sy_chihe_tv, R.id.sy_wanle_tv, R.id.food_tv,R.id.live_tv,R.id.top_iv })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_iv:
                // The scroll to top is posted to the view's queue, so it runs on a later pass of
                // the UI thread, not inside the click.
                pullSv.post(new Runnable() {
                    @Override
                    public void run() {
                        pullSv.getRefreshableView().fullScroll(View.FOCUS_UP);
                    }
                });
                break;
            case R.id.search_tv:
                Intent searchIntent = new Intent(getActivity(), SearchActivity.class);
                // Search type 1 is passed to SearchActivity for searches started from this screen.
                searchIntent.putExtra(ExtraAction.SEARCH_TYPE, 1);
                startActivity(searchIntent);
                break;
            case R.id.location_tv:
                Intent intent = new Intent(getActivity(), SelectAreaActivity.class);
                // The result comes back through onActivityResult under CITY_CODE.
                startActivityForResult(intent, ActivityRequestCode.CITY_CODE);
                break;
            case R.id.remen_tv://本地热门
                // Each shortcut opens StoreTypeActivity with its own type code and category id,
                // plus the current fdDistrictId, which may still be null.
                Intent remenIntent = new Intent(getActivity(), StoreTypeActivity.class);
                remenIntent.putExtra("type",4);
                remenIntent.putExtra("near",true);
                remenIntent.putExtra("fdCategoryId", "1");
                remenIntent.putExtra("fdDistrictId",fdDistrictId);
                startActivity(remenIntent);
                break;

            case R.id.sy_mianfeixiche_tv:
                Intent intent2=new Intent(getActivity(),StoreTypeActivity.class);
                intent2.putExtra("type",0);
                intent2.putExtra("fdCategoryId","402881ee5330ccd5015330e0d7490002");
                intent2.putExtra("near",true);
                intent2.putExtra("fdDistrictId",fdDistrictId);
                startActivity(intent2);
                break;
            case R.id.sy_chihe_tv:
                Intent intent1=new Intent(getActivity(),StoreTypeActivity.class);
                intent1.putExtra("type",3);
                intent1.putExtra("near",true);
                intent1.putExtra("fdCategoryId","402881ee5330ccd5015330e040e80000");
                intent1.putExtra("fdDistrictId",fdDistrictId);
                startActivity(intent1);
                break;
            case R.id.sy_wanle_tv:
                // Unlike the other shortcuts, this one puts no "near" extra.
                Intent intent3=new Intent(getActivity(),StoreTypeActivity.class);
                intent3.putExtra("type",2);
                intent3.putExtra("fdCategoryId","f9a8d72a53fac9630153fe058f080000");
                intent3.putExtra("fdDistrictId",fdDistrictId);
                startActivity(intent3);
                break;
            case R.id.food_tv://美食推荐
                Intent intent4=new Intent(getActivity(),StoreTypeActivity.class);
                intent4.putExtra("type",6);
                intent4.putExtra("fdCategoryId","8a9ffa5e5f091ef7015f1da78be503f8");
                intent4.putExtra("near",true);
                intent4.putExtra("fdDistrictId",fdDistrictId);
                startActivity(intent4);

                break;
            case R.id.live_tv://线下活动

                Intent intent5=new Intent(getActivity(),StoreTypeActivity.class);
                intent5.putExtra("type",7);
                intent5.putExtra("near",true);
                intent5.putExtra("fdCategoryId","8a9ffa5e5f091ef7015f1da842d203f9");
                intent5.putExtra("fdDistrictId",fdDistrictId);
                startActivity(intent5);
                break;


        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // CITY_CODE is the request code used when location_tv opens SelectAreaActivity. A
                // RESULT_OK result is expected to carry an "area" parcelable; it becomes the
                // district filter and reloads from page 1.
                case ActivityRequestCode.CITY_CODE:
                    CommonItemsBean itemsBean = data.getParcelableExtra("area");
                    locationTv.setText(itemsBean.fdName);
                    fdDistrictId = itemsBean.fdId;
                    // Same reset as a pull-down, so the new district reloads banners and stores
                    // from page 1.
                    pageNo = 1;
                    bannerList.clear();
                    storeBeanList.clear();

                    getData();

                    break;
            }
        }
    }

    /**
     * The activity's theme is switched before the sheet is built from that activity. The sheet's
     * two titles give button indexes 0 and 1 in onOtherButtonClick.
     */
    private void showActionSheet() {
        getActivity().setTheme(R.style.ActionSheetStyleiOS7);
        ActionSheet.createBuilder(getActivity(), getChildFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("百度地图", "高德地图")
                .setCancelableOnTouchOutside(true).setListener(this).show();
    }

    @Override
    public void onNav(CommonItemsBean commonItemsBean) {
        // Saved so the button handler knows which store to route to after the sheet closes.
        navCommonItemsBean=commonItemsBean;
        showActionSheet();
    }

    /**
     * Dismissal does nothing; navCommonItemsBean keeps the last chosen store.
     */
    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // Index 0 converts the stored coordinates with AmapUtil.GCJ02ToBD09 before routing; index
        // 1 passes the stored latitude and longitude strings unchanged.
        switch (index) {
            //百度
            case 0:
                //转换为百度坐标系
                Double[] baidu = AmapUtil.GCJ02ToBD09(Double.valueOf(navCommonItemsBean.fdLongitude), Double.valueOf(navCommonItemsBean.fdLatitude));
                //调用导航
                boolean baiduInstalled = NavigationUtil.routePlanByNavigationMap(getActivity(), String.valueOf(baidu[1]), String.valueOf(baidu[0]), getActivity().getPackageName());
                // routePlanByNavigationMap returns false when the target app is absent, and a long
                // toast then tells the user.
                if (!baiduInstalled) {
                    ToastUtils.showLongToast(getActivity(), "您的手机尚未装百度地图软件...");
                }

                break;
            //高德
            case 1:
                // Here latitude goes before longitude, while the index-0 call gets converted
                // element 1 before element 0.
                boolean gaodeInstalled = NavigationUtil.locationByNavigationMap(getActivity(), navCommonItemsBean.fdLatitude, navCommonItemsBean.fdLongitude, getActivity().getPackageName());
                if (!gaodeInstalled) {
                    ToastUtils.showLongToast(getActivity(), "您的手机尚未装高德地图软件...");
                }

                break;

        }
    }
}
