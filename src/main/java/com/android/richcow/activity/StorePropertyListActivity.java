/*
 * Shows a salesman's sellers in a list that loads one page at a time from
 * UserAPI.getSellersBySalesman. Pulling is switched off, so only scrolling to the last row asks
 * for the next page. Each page that comes back is added to storeBeanList, and the whole list is
 * handed to the adapter again.
 */
package com.android.richcow.activity;

import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;

import com.android.richcow.R;
import com.android.richcow.adapter.StorePropertyListAdapter;
import com.android.richcow.api.UserAPI;
import com.android.richcow.bean.CommonItemsBean;
import com.android.richcow.callback.DialogCallback;
import com.android.richcow.callback.LzyResponse;
import com.lzy.okgo.model.Response;
import com.wangmq.library.utils.CollectionUtil;
import com.wangmq.library.widget.pulltorefresh.PullToRefreshBase;
import com.wangmq.library.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class StorePropertyListActivity extends BaseActivity {

    /**
     * Holds the rows of every page loaded so far, and this same list is passed to setDataSource
     * after each answer.
     */
    private List<CommonItemsBean> storeBeanList = new ArrayList<>();
    private StorePropertyListAdapter storePropertyListAdapter;

    @BindView(R.id.store_lv)
    PullToRefreshListView storeLv;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_store_property_list;
    }

    @Override
    protected void initView(View contentView) {
        initLeftTv("", "商家列表", R.mipmap.ic_back);

        storePropertyListAdapter = new StorePropertyListAdapter(this);
        storeLv.setAdapter(storePropertyListAdapter);

        // Mode DISABLED turns off both pull gestures, so the last-item callback below is the only
        // way to load more.
        storeLv.setMode(PullToRefreshBase.Mode.DISABLED);
        storeLv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                getData();
            }
        });

        storeLv.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        getData();
    }

    /**
     * Holds the next page to ask for: it starts at 1 and grows only after a non-empty page, so
     * after pages 1 and 2 come back full it is 3.
     */
    int pageNo = 1;

    private void getData() {
        UserAPI.getSellersBySalesman(this, pageNo, new DialogCallback<LzyResponse<List<CommonItemsBean>>>(this) {
            @Override
            public void onSuccess(Response<LzyResponse<List<CommonItemsBean>>> response) {
                // An empty or null page leaves pageNo as it is, so the next time the list reaches
                // its end the same page is asked for again.
                if (!CollectionUtil.isEmpty(response.body().data)) {
                    pageNo++;
                    storeBeanList.addAll(response.body().data);
                }
                storePropertyListAdapter.setDataSource(storeBeanList);
                // Ends any refresh indicator; the error path below does the same, so a failed call
                // does not leave it running.
                storeLv.onRefreshComplete();
            }

            @Override
            public void onError(Response<LzyResponse<List<CommonItemsBean>>> response) {
                super.onError(response);
                storeLv.onRefreshComplete();
            }
        });
    }

}
