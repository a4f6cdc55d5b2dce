/*
 * Lists the users returned by UserAPI.getUsersByIntroducer, loading one page at a time and
 * appending each page to powderBeanList. Pull gestures are disabled. Loading therefore happens
 * once in initView and again each time the last list item becomes visible.
 */
package com.android.richcow.activity;

import android.view.View;

import butterknife.BindView;

import com.android.richcow.R;
import com.android.richcow.adapter.OxPowderAdapter;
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

public class OxPowderActivity extends BaseActivity {

    @BindView(R.id.ox_lv)
    PullToRefreshListView oxLv;

    private OxPowderAdapter oxPowderAdapter;
    List<CommonItemsBean> powderBeanList = new ArrayList<>();
    /**
     * Holds the next page to request. It starts at 1 and advances only after a page with data, so
     * an empty page is requested again on the next trigger.
     */
    int pageNo = 1;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_ox_powder;
    }

    @Override
    protected void initView(View contentView) {
        initLeftTv("", "牛粉", R.mipmap.ic_back);
        oxPowderAdapter = new OxPowderAdapter(this);
        oxLv.setMode(PullToRefreshBase.Mode.DISABLED);
        oxLv.setAdapter(oxPowderAdapter);
        oxLv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                getData();
            }
        });
        getData();

    }


    private void getData() {
        UserAPI.getUsersByIntroducer(this, pageNo, new DialogCallback<LzyResponse<List<CommonItemsBean>>>(this) {
            @Override
            public void onSuccess(Response<LzyResponse<List<CommonItemsBean>>> response) {
                // Example: pages 1 and 2 each returned 10 items, so pageNo is 3 and the list holds
                // 20. If page 3 comes back empty, pageNo stays 3 and the list stays at 20.
                if (!CollectionUtil.isEmpty(response.body().data)) {
                    pageNo++;
                    powderBeanList.addAll(response.body().data);
                }
                // The adapter receives the whole accumulated list each time, not only the new
                // page.
                oxPowderAdapter.setDataSource(powderBeanList);
                oxLv.onRefreshComplete();
            }

            @Override
            public void onError(Response<LzyResponse<List<CommonItemsBean>>> response) {
                super.onError(response);
                // Success and error both end the refresh, so the list view stops showing its
                // loading state either way.
                oxLv.onRefreshComplete();
            }
        });
    }

}
