/*
 * Lists the user's trips of one kind, chosen by the TRAVEL_DETAILS_TYPE extra: 1 not yet taken, 2
 * finished, 3 expired. initView attaches a TravelCtripAdapter, then sets the matching title and
 * calls the matching PortAPI endpoint, whose success callback hands the returned list to the
 * adapter.
 */
package com.android.richcow.activity;

import android.view.View;

import butterknife.BindView;

import com.android.richcow.R;
import com.android.richcow.adapter.TravelCtripAdapter;
import com.android.richcow.api.PortAPI;
import com.android.richcow.bean.CommonItemsBean;
import com.android.richcow.callback.DialogCallback;
import com.android.richcow.callback.LzyResponse;
import com.android.richcow.constant.ExtraAction;
import com.lzy.okgo.model.Response;
import com.wangmq.library.widget.pulltorefresh.PullToRefreshBase;
import com.wangmq.library.widget.pulltorefresh.PullToRefreshListView;

import java.util.List;

/**
 * @说明 旅游的详情列表
 */
public class TravelDetailsListActivity extends BaseActivity {
    @BindView(R.id.travel_lv)
    PullToRefreshListView travelLv;

    private TravelCtripAdapter travelCtripAdapter;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_travel_details_list;
    }

    @Override
    protected void initView(View contentView) {
        // Defaults to 0 when the extra is absent.
        int travelDetailsType = getIntent().getIntExtra(ExtraAction.TRAVEL_DETAILS_TYPE, 0);

        travelCtripAdapter = new TravelCtripAdapter(this);
        travelLv.setAdapter(travelCtripAdapter);
        // Pull to refresh is off, so the list is loaded only once, when the screen opens.
        travelLv.setMode(PullToRefreshBase.Mode.DISABLED);

        // Types outside 1 to 3, including the default 0, match no case: no title is set and no
        // request is made, so the list stays empty.
        switch (travelDetailsType) {
            case 1:
                initLeftTv("", "未出行行程", R.mipmap.ic_back);
                PortAPI.travelUnfinshedJourney(this, new DialogCallback<LzyResponse<List<CommonItemsBean>>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<List<CommonItemsBean>>> response) {
                        // The response data list goes straight to the adapter; the other two cases
                        // follow the same pattern.
                        travelCtripAdapter.setDataSource(response.body().data);
                    }
                });
                break;
            case 2:
                initLeftTv("", "已结束行程", R.mipmap.ic_back);
                PortAPI.travelFinshedJourney(this, new DialogCallback<LzyResponse<List<CommonItemsBean>>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<List<CommonItemsBean>>> response) {
                        travelCtripAdapter.setDataSource(response.body().data);
                    }
                });
                break;
            case 3:
                initLeftTv("", "过期行程", R.mipmap.ic_back);
                PortAPI.travelExpiredJourney(this, new DialogCallback<LzyResponse<List<CommonItemsBean>>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<List<CommonItemsBean>>> response) {
                        travelCtripAdapter.setDataSource(response.body().data);
                    }
                });
                break;
        }

    }
}
