/*
 * Shows the user's cash income and expense records in a list that loads one page at a time from
 * PortAPI.cashincomeexpense. Pulling is disabled, and the activity listens for the last row
 * becoming visible to fetch the next page. The first empty page removes that listener, so
 * scrolling makes no more requests after it.
 */
package com.android.richcow.activity;

import android.view.View;

import butterknife.BindView;

import com.android.richcow.R;
import com.android.richcow.adapter.TouchBalanceAdapter;
import com.android.richcow.api.PortAPI;
import com.android.richcow.bean.CommonItemsBean;
import com.android.richcow.callback.DialogCallback;
import com.android.richcow.callback.LzyResponse;
import com.lzy.okgo.model.Response;
import com.wangmq.library.utils.CollectionUtil;
import com.wangmq.library.widget.pulltorefresh.PullToRefreshBase;
import com.wangmq.library.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class TouchBalanceActivity extends BaseActivity implements PullToRefreshBase.OnLastItemVisibleListener {

    /**
     * Collects the rows of every page loaded so far, and the whole list is handed to the adapter
     * after each answer.
     */
    private List<CommonItemsBean> balanceBeanList = new ArrayList<>();
    private TouchBalanceAdapter touchBalanceAdapter;

    @BindView(R.id.list_view)
    PullToRefreshListView listView;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_touch_balance;
    }

    @Override
    protected void initView(View contentView) {
        initLeftTv("", "余额明细", R.mipmap.ic_back);
        touchBalanceAdapter = new TouchBalanceAdapter(this);
        listView.setAdapter(touchBalanceAdapter);
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        // Registered here so that reaching the end of the first page's rows starts the next
        // request.
        listView.setOnLastItemVisibleListener(this);
        getData();
    }

    /**
     * Next page to request: it starts at 1, and each non-empty answer moves it on, so two full
     * pages leave it at 3.
     */
    int page = 1;

    private void getData() {
        PortAPI.cashincomeexpense(this, page, new DialogCallback<LzyResponse<List<CommonItemsBean>>>(this) {
            @Override
            public void onSuccess(Response<LzyResponse<List<CommonItemsBean>>> response) {
                // A non-empty page registers the listener again. An empty or null page sets it to
                // null, so after the last page, reaching the end sends no more requests.
                if (!CollectionUtil.isEmpty(response.body().data)) {
                    page++;
                    balanceBeanList.addAll(response.body().data);
                    listView.setOnLastItemVisibleListener(TouchBalanceActivity.this);
                } else {
                    listView.setOnLastItemVisibleListener(null);
                }
                touchBalanceAdapter.setDataSource(balanceBeanList);
                listView.onRefreshComplete();
            }

            @Override
            public void onError(Response<LzyResponse<List<CommonItemsBean>>> response) {
                // On error the listener is left in place, so scrolling to the end again asks for
                // the same page.
                super.onError(response);
                listView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onLastItemVisible() {
        getData();
    }
}
