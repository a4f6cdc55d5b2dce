/*
 * Travel home screen: an ad banner above a paged list of hot tourist routes, both filled from one
 * travelIndex request per page. Page 1 loads in onActivityCreated. Pulling down resets pageNo to 1
 * and clears both lists before fetching again; pulling up fetches the next page. Each reply fills
 * the banner only when pageNo is 1, appends routes and advances pageNo when routes came back, then
 * ends the pull refresh. Banner taps and row taps open detail screens chosen from the tapped
 * item's fields.
 */
package com.android.richcow.activity.fragment.travelfragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.android.richcow.activity.StoreDetailsActivity;
import com.android.richcow.activity.TravelDetailsActivity;
import com.android.richcow.activity.WebViewActivity;
import com.android.richcow.adapter.TravelAdapter;
import com.android.richcow.api.PortAPI;
import com.android.richcow.bean.CommonItemsBean;
import com.android.richcow.bean.IndexBean;
import com.android.richcow.callback.DialogCallback;
import com.android.richcow.callback.LzyResponse;
import com.android.richcow.constant.ExtraAction;
import com.android.richcow.widget.GlideImageLoader;
import com.lzy.okgo.model.Response;
import com.wangmq.library.activity.BaseFragment;
import com.wangmq.library.utils.CollectionUtil;
import com.wangmq.library.widget.CustomListView;
import com.wangmq.library.widget.pulltorefresh.PullToRefreshBase;
import com.wangmq.library.widget.pulltorefresh.PullToRefreshScrollView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class TravelFragment extends BaseFragment {
    Unbinder unbinder;
    @BindView(R.id.search_tv)
    TextView searchTv;
    @BindView(R.id.pull_sv)
    PullToRefreshScrollView pullSv;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.recommend_lv)
    CustomListView recommendLv;
    private TravelAdapter travelAdapter;
    /**
     * Holds routes from all pages loaded so far; only a pull-down refresh clears it.
     */
    List<CommonItemsBean> travelBeanList = new ArrayList<>();
    /**
     * Page to request next; it goes up only after a page that returned routes.
     */
    int pageNo = 1;
    /**
     * Filled only from a page-1 reply; the banner click handler reads it by position, so its order
     * must match the order of the images given to the banner.
     */
    private List<CommonItemsBean> bannerList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_travel_home, container, false);
        unbinder = ButterKnife.bind(this, view);


        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        travelAdapter = new TravelAdapter(getActivity());
        recommendLv.setAdapter(travelAdapter);
        recommendLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CommonItemsBean itemsBean = (CommonItemsBean) parent.getItemAtPosition(position);
                Intent intent = new Intent(getActivity(), TravelDetailsActivity.class);
                intent.putExtra(ExtraAction.TRAVEL_ID, itemsBean.fdId);
                startActivity(intent);
            }
        });
        // BOTH enables pull-down, which reloads from page 1, and pull-up, which loads the next
        // page.
        pullSv.setMode(PullToRefreshBase.Mode.BOTH);
        pullSv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<NestedScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<NestedScrollView> refreshView) {
                // Clearing before getData is needed because replies append; without it, the page-1
                // ads and routes would show twice after a refresh.
                pageNo = 1;
                bannerList.clear();
                travelBeanList.clear();
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<NestedScrollView> refreshView) {
                getData();
            }
        });
        getData();
    }

    private void getData() {
        PortAPI.travelIndex(this, pageNo, new DialogCallback<LzyResponse<IndexBean>>(this) {
            @Override
            public void onSuccess(Response<LzyResponse<IndexBean>> response) {
                // The banner is rebuilt only for the first page; later pages leave it as it is.
                if (pageNo == 1) {
                    if (!CollectionUtil.isEmpty(response.body().data.adList))
                        bannerList.addAll(response.body().data.adList);
                    // Hidden when no ads arrived; for example, an empty adList after a refresh
                    // leaves bannerList empty and the banner gone.
                    if (CollectionUtil.isEmpty(bannerList)) {
                        banner.setVisibility(View.GONE);
                    } else {
                        banner.setVisibility(View.VISIBLE);
                        banner.setImageLoader(new GlideImageLoader());
                        List<String> images = new ArrayList<>();
                        // URLs are taken in bannerList order, so banner position i maps to
                        // bannerList.get(i) in the click handler.
                        for (int i = 0; i < bannerList.size(); i++) {
                            images.add(bannerList.get(i).fdPicUrl);
                        }
                        banner.setImages(images);
                        //banner设置方法全部调用完毕时最后调用
                        banner.start();
                    }
                    banner.setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            CommonItemsBean itemsBean = bannerList.get(position);
                            // redirectType picks the target: 0 opens fdUrl in the web view, 1
                            // opens a store and 2 opens goods by targetId, and 3 opens travel
                            // details by fdId. Any other value does nothing.
                            switch (itemsBean.redirectType) {
                                case 0:
                                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                                    intent.putExtra(ExtraAction.URL, itemsBean.fdUrl);
                                    startActivity(intent);
                                    break;
                                case 1:
                                    Intent intent2 = new Intent(getActivity(), StoreDetailsActivity.class);
                                    intent2.putExtra(ExtraAction.STORE_ID, itemsBean.targetId);
                                    startActivity(intent2);
                                    break;
                                case 2:
                                    Intent intent3 = new Intent(getActivity(), GoodsDetailsActivity.class);
                                    intent3.putExtra(ExtraAction.FD_ID, itemsBean.targetId);
                                    startActivity(intent3);
                                    break;
                                case 3:
                                    Intent intent4 = new Intent(getActivity(), TravelDetailsActivity.class);
                                    intent4.putExtra(ExtraAction.TRAVEL_ID, itemsBean.fdId);
                                    startActivity(intent4);
                                    break;
                            }

                        }
                    });
                }

                // Example: page 1 returns three routes, so the list grows to three and pageNo
                // becomes 2. An empty page keeps pageNo, so the next pull-up asks for the same
                // page.
                if (!CollectionUtil.isEmpty(response.body().data.hotTouristRoute)) {
                    pageNo++;
                    travelBeanList.addAll(response.body().data.hotTouristRoute);
                }
                // The adapter always gets the full collected list, not just the new page.
                travelAdapter.setDataSource(travelBeanList);
                // Ending the pull indicator on both success and error keeps the view from staying
                // in its refreshing state.
                pullSv.onRefreshComplete();
            }

            @Override
            public void onError(Response<LzyResponse<IndexBean>> response) {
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

    @OnClick({R.id.search_tv, R.id.left_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.search_tv:
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                // Passes search type 4, the same number SearchTravelFragment checks in its events.
                intent.putExtra(ExtraAction.SEARCH_TYPE, 4);
                startActivity(intent);
                break;
            case R.id.left_tv:
                // The left button closes the host activity rather than only this fragment.
                getActivity().finish();
                break;
        }
    }
}
