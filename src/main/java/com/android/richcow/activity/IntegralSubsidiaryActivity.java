/*
 * Lists the user's points entries in a pull-to-refresh list. The first page is loaded once, in
 * initView. A pull-down refresh resets pageNo to 1 and clears the list before reloading, and
 * reaching the last row requests the next page and appends it. getData advances pageNo only on a
 * non-empty reply, rebinds the accumulated list, and stops the refresh indicator on both success
 * and error.
 */
package com.android.richcow.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.android.richcow.R;
import com.android.richcow.adapter.IntegralSubsidiaryAdapter;
import com.android.richcow.api.UserAPI;
import com.android.richcow.bean.CommonItemsBean;
import com.android.richcow.callback.DialogCallback;
import com.android.richcow.callback.LzyResponse;
import com.lzy.okgo.model.Response;
import com.wangmq.library.utils.CollectionUtil;
import com.wangmq.library.utils.SPUtils;
import com.wangmq.library.widget.pulltorefresh.PullToRefreshBase;
import com.wangmq.library.widget.pulltorefresh.PullToRefreshListView;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分明细
 */

public class IntegralSubsidiaryActivity extends BaseActivity {


    private IntegralSubsidiaryAdapter integralSubsidiaryAdapter;
    /**
     * Every entry fetched since the last refresh; the adapter is given this list on each reply.
     */
    List<CommonItemsBean> integralBeanList = new ArrayList<>();
    /**
     * The next page to request. It stays the same after an empty reply, so reaching the end again
     * re-requests that page.
     */
    int pageNo = 1;
    @BindView(R.id.lv)
    PullToRefreshListView lv;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_integral_subsidiary;
    }

    @Override
    protected void initView(View contentView) {
        initLeftTv("", "积分明细", R.mipmap.ic_back);
        integralSubsidiaryAdapter = new IntegralSubsidiaryAdapter(this);
        lv.setAdapter(integralSubsidiaryAdapter);

        // Uses a thin divider of one scaled unit between rows.
        lv.getRefreshableView().setDividerHeight(AutoUtils.getPercentHeightSize(1));

        lv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                getData();
            }
        });

        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNo = 1;
                integralBeanList.clear();
                getData();
            }
        });
        // The initial load runs once when the view is created, not on resume, so coming back to
        // this screen keeps the rows already shown.
        getData();
    }

    private void getData() {
        UserAPI.integralItem(this, SPUtils.getInstance(this).getString("userId"), pageNo, new DialogCallback<LzyResponse<List<CommonItemsBean>>>(this) {
            @Override
            public void onSuccess(Response<LzyResponse<List<CommonItemsBean>>> response) {
                if (!CollectionUtil.isEmpty(response.body().data)) {
                    pageNo++;
                    integralBeanList.addAll(response.body().data);
                }
                // The adapter is refreshed even for an empty page, so a refresh that cleared the
                // list and then got nothing back shows an empty list.
                integralSubsidiaryAdapter.setDataSource(integralBeanList);
                lv.onRefreshComplete();
            }

            @Override
            public void onError(Response<LzyResponse<List<CommonItemsBean>>> response) {
                super.onError(response);
                lv.onRefreshComplete();
            }
        });
    }
}
