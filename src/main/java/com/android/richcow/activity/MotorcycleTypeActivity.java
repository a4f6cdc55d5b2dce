/*
 * Lists the car series for the type passed in the intent, titling the screen with its name and
 * loading the series by its id. Tapping an entry posts that item on the default EventBus and
 * closes the screen, so the choice reaches registered subscribers instead of coming back as an
 * activity result.
 */
package com.android.richcow.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.android.richcow.R;
import com.android.richcow.adapter.MotorcycleTypeAdapter;
import com.android.richcow.api.PortAPI;
import com.android.richcow.bean.CommonItemsBean;
import com.android.richcow.callback.DialogCallback;
import com.android.richcow.callback.LzyResponse;
import com.android.richcow.constant.ExtraAction;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MotorcycleTypeActivity extends BaseActivity {


    @BindView(R.id.motorcycle_type_rv)
    RecyclerView motorcycleTypeRv;
    private MotorcycleTypeAdapter motorcycleTypeAdapter;
    List<CommonItemsBean> motorcycleTypeList = new ArrayList<>();

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_motorcycle_type_info;
    }

    @Override
    protected void initView(View contentView) {
        // The MOTORCYCLE_TYPE extra is required: its fdName becomes the title and its fdId selects
        // which series to load.
        CommonItemsBean motorcycleTypeBean = getIntent().getParcelableExtra(ExtraAction.MOTORCYCLE_TYPE);
        initLeftTv("", motorcycleTypeBean.fdName, R.mipmap.ic_back);
        motorcycleTypeAdapter = new MotorcycleTypeAdapter();
        motorcycleTypeRv.setLayoutManager(new LinearLayoutManager(this));
        motorcycleTypeRv.setAdapter(motorcycleTypeAdapter);
        motorcycleTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped CommonItemsBean itself is posted; the screen finishes right away, so
                // a subscriber must already be registered to receive it.
                EventBus.getDefault().post(adapter.getItem(position));
                finish();
            }
        });
        PortAPI.getCarSeriesList(this, motorcycleTypeBean.fdId, new DialogCallback<LzyResponse<List<CommonItemsBean>>>(MotorcycleTypeActivity.this) {
            @Override
            public void onSuccess(Response<LzyResponse<List<CommonItemsBean>>> response) {
                // Loaded items are appended to the adapter, which starts empty, so a single load
                // fills the list.
                motorcycleTypeAdapter.addData(response.body().data);
            }
        });
    }
}
