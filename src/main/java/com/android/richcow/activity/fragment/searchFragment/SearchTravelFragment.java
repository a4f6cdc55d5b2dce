/*
 * Shows paged search results for travel items in a list, driven by search events. A SearchEven
 * with type 4 resets the page counter and the collected list, stores the keyword and fetches page
 * 1. Reaching the last visible row fetches the next page with the same keyword. Each successful
 * reply with data is appended to beanList and advances pageNo, and the adapter is given the whole
 * collected list. Tapping a row opens the travel details screen for that item's fdId.
 */
package com.android.richcow.activity.fragment.searchFragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.richcow.R;
import com.android.richcow.activity.TravelDetailsActivity;
import com.android.richcow.activity.fragment.BaseLazyFragment;
import com.android.richcow.adapter.TravelAdapter;
import com.android.richcow.api.PortAPI;
import com.android.richcow.bean.CommonItemsBean;
import com.android.richcow.callback.DialogCallback;
import com.android.richcow.callback.LzyResponse;
import com.android.richcow.constant.ExtraAction;
import com.android.richcow.even.SearchEven;
import com.lzy.okgo.model.Response;
import com.wangmq.library.utils.CollectionUtil;
import com.wangmq.library.widget.pulltorefresh.PullToRefreshBase;
import com.wangmq.library.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchTravelFragment extends BaseLazyFragment implements PullToRefreshBase.OnLastItemVisibleListener {
    Unbinder unbinder;
    @BindView(R.id.search_lv)
    PullToRefreshListView searchLv;
    private TravelAdapter travelAdapter;
    /**
     * Empty until a type-4 search event arrives; while it is empty, initData sends no request, so
     * scrolling to the end does nothing.
     */
    private String keyWord = "";
    /**
     * Next page to request; it starts at 1 and moves forward only after a non-empty page, so an
     * empty page is asked for again on the next scroll to the end.
     */
    private int pageNo = 1;

    @Override
    protected void initUI() {
        travelAdapter = new TravelAdapter(getActivity());
        searchLv.setAdapter(travelAdapter);
        searchLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                CommonItemsBean bean = (CommonItemsBean) adapterView.getItemAtPosition(position);
                Intent intent = new Intent(getActivity(), TravelDetailsActivity.class);
                intent.putExtra(ExtraAction.TRAVEL_ID, bean.fdId);
                startActivity(intent);
            }
        });
        searchLv.setOnLastItemVisibleListener(this);
        // Pull gestures are turned off, so paging happens only through the last-item-visible
        // callback.
        searchLv.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    List<CommonItemsBean> beanList = new ArrayList<>();

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initData() {
        if (!TextUtils.isEmpty(keyWord)) {
            // Requests page pageNo for keyWord; for example, after a new keyword pageNo is 1, and
            // a non-empty reply moves it to 2 for the next scroll.
            PortAPI.search("search", keyWord, pageNo, 4, new DialogCallback<LzyResponse<List<CommonItemsBean>>>(this) {
                @Override
                public void onSuccess(Response<LzyResponse<List<CommonItemsBean>>> response) {
                    if (!CollectionUtil.isEmpty(response.body().data)) {
                        pageNo += 1;
                        beanList.addAll(response.body().data);
                    }
                    // Called even when the page is empty, so a new search with no hits shows an
                    // empty list after refreshData has cleared beanList.
                    travelAdapter.setDataSource(beanList);
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onLastItemVisible() {
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(SearchEven even) {
        // Events of any other type are ignored. Clearing before fetching stops results for the
        // previous keyword from staying above the new ones, since replies only append.
        if (even.type == 4) {
            pageNo = 1;
            beanList.clear();
            keyWord = even.keyWord;
            initData();
        }
    }
}
