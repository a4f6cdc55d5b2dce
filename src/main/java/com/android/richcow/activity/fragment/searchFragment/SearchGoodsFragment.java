/*
 * Shows goods search results, sent with type 2, as a list that loads further pages when the last
 * row comes into view. The keyword comes only from SearchEven events of type 2. Each such event
 * clears the cached rows, returns to page 1 and asks again. initData does nothing while the
 * keyword is empty. A tapped row opens the goods detail screen with the row's id.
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
import com.android.richcow.activity.GoodsDetailsActivity;
import com.android.richcow.activity.fragment.BaseLazyFragment;
import com.android.richcow.adapter.OrderGoodsAdapter;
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

/**
 * 作用:搜索商品
 */
public class SearchGoodsFragment extends BaseLazyFragment implements PullToRefreshBase.OnLastItemVisibleListener {
    Unbinder unbinder;
    @BindView(R.id.search_lv)
    PullToRefreshListView searchLv;
    /**
     * Starts empty, so an initData call before any search event makes no request.
     */
    private String keyWord = "";
    //查询页号
    private int pageNo = 1;
    /**
     * Rows from every loaded page for the current keyword, in arrival order.
     */
    List<CommonItemsBean> goodsBeanList = new ArrayList<>();
    private OrderGoodsAdapter orderGoodsAdapter;

    @Override
    protected void initUI() {
        orderGoodsAdapter = new OrderGoodsAdapter(getActivity());
        searchLv.setAdapter(orderGoodsAdapter);
        searchLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter item is a CommonItemsBean. Its fdId is sent to the detail screen as
                // ExtraAction.FD_ID.
                CommonItemsBean item = (CommonItemsBean) parent.getItemAtPosition(position);
                Intent intent = new Intent(getActivity(), GoodsDetailsActivity.class);
                intent.putExtra(ExtraAction.FD_ID, item.fdId);
                startActivity(intent);
            }
        });
        searchLv.setOnLastItemVisibleListener(this);
        // Pull gestures are off, so paging comes only from onLastItemVisible.
        searchLv.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initData() {
        if (!TextUtils.isEmpty(keyWord)) {
            // Type 2 here matches the value refreshData accepts.
            PortAPI.search("search", keyWord, pageNo, 2, new DialogCallback<LzyResponse<List<CommonItemsBean>>>(this) {
                @Override
                public void onSuccess(Response<LzyResponse<List<CommonItemsBean>>> response) {
                    if (!CollectionUtil.isEmpty(response.body().data)) {
                        // Advanced only when rows came back. After pages 1 and 2, pageNo is 3 and
                        // stays 3 while page 3 is empty.
                        pageNo++;
                        goodsBeanList.addAll(response.body().data);
                    }
                    // The adapter gets the full list, old pages included.
                    orderGoodsAdapter.setDataSource(goodsBeanList);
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
        // Uses the current pageNo and keyword, so with an empty keyword this does nothing.
        initData();
    }

    /**
     * 作用:搜索
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(SearchEven searchEven) {
        // Events of other types belong to the sibling search fragments and are ignored here.
        if (searchEven.type == 2) {
            pageNo = 1;
            keyWord = searchEven.keyWord;
            // Cleared before the new request so the first page for the new keyword does not land
            // after the old results.
            goodsBeanList.clear();
            initData();
        }
    }
}
