/*
 * Shows the signed-in user's consumption records in a pull-to-refresh list, loaded one page at a
 * time. onResume and a pull-down refresh both clear the accumulated list and reset pageNo to 1
 * before calling getData. Reaching the last visible row calls getData with the current pageNo,
 * which appends the next page. Each reply either grows the list and advances the page or leaves
 * both unchanged, and the whole list is then handed back to the adapter.
 */
package com.android.richcow.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.android.richcow.R;
import com.android.richcow.adapter.CreditCardRecordsAdapter;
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
 * 刷卡记录
 */

public class CreditCardRecordsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>, PullToRefreshBase.OnLastItemVisibleListener {

    /**
     * Holds every page fetched since the last reset; the adapter receives this same list on each
     * reply.
     */
    List<CommonItemsBean> beanList = new ArrayList<>();
    private CreditCardRecordsAdapter creditCardRecordsAdapter;
    /**
     * The next page to request. It only grows after a non-empty reply, so an empty page leaves it
     * unchanged and the next scroll to the end asks for the same page again.
     */
    private int pageNo = 1;

    @BindView(R.id.lv)
    PullToRefreshListView lv;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_credit_card_records;
    }

    @Override
    protected void initView(View contentView) {
        initLeftTv("", "刷卡记录", R.mipmap.ic_back);
        creditCardRecordsAdapter = new CreditCardRecordsAdapter(this);
        lv.setAdapter(creditCardRecordsAdapter);
        lv.getRefreshableView().setDividerHeight(AutoUtils.getPercentHeightSize(15));
        lv.setOnRefreshListener(this);
        lv.setOnLastItemVisibleListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to this screen reloads from page 1, so rows fetched earlier are dropped
        // rather than duplicated.
        beanList.clear();
        pageNo = 1;
        getData();
    }

    @Override
    public void onLastItemVisible() {
        getData();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        beanList.clear();
        pageNo = 1;
        getData();
    }

    private void getData() {
        UserAPI.consumptionList(this, SPUtils.getInstance(this).getString("userId"), pageNo, new DialogCallback<LzyResponse<List<CommonItemsBean>>>(this) {
            @Override
            public void onSuccess(Response<LzyResponse<List<CommonItemsBean>>> response) {
                // For an empty page the list and pageNo stay as they are, but the adapter is still
                // refreshed below.
                if (!CollectionUtil.isEmpty(response.body().data)) {
                    beanList.addAll(response.body().data);
                    pageNo++;
                }
                creditCardRecordsAdapter.setDataSource(beanList);
                // This is reached on success and, through onError, on failure too, so the
                // pull-to-refresh indicator always stops.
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
