/*
 * Shows one list at a time and lets the user tap an entry, loading each list through PortAPI with
 * a loading dialog. initView chooses the first request from the mode extra. Every response goes
 * through show, which records the current step, swaps the backing list and refreshes the title and
 * the adapter. onPick then either loads the next level with the tapped entry's fdId or returns the
 * entry to the caller and finishes.
 */
package com.android.richcow.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.BindView;

import com.android.richcow.R;
import com.android.richcow.api.PortAPI;
import com.android.richcow.bean.CitySelectBean;
import com.android.richcow.bean.CommonItemsBean;
import com.android.richcow.callback.DialogCallback;
import com.android.richcow.callback.LzyResponse;
import com.android.richcow.constant.ExtraAction;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a province (extra:withdraw_city 1), a city of extra:province_id (2) or a bank (3).
 * Without the extra it steps province, city, district and returns the district. The pick goes
 * back as the "area" extra with RESULT_OK.
 */
public class SelectAreaActivity extends BaseActivity {
    /**
     * Step values; they double as the mode values of the extra and as indexes into TITLES.
     */
    private static final int PROVINCE = 1;
    private static final int CITY = 2;
    private static final int BANK = 3;
    private static final int DISTRICT = 4;
    /**
     * Indexed by step; index 0 is never used because show is only called with steps 1 to 4.
     */
    private static final String[] TITLES = {"", "选择省份", "选择城市", "选择银行", "选择区县"};

    @BindView(R.id.area_lv)
    ListView areaLv;
    private ArrayAdapter<String> adapter;
    /**
     * Mode from the extra, 0 when absent. Only 0 chains into further levels; any other value
     * returns the first tapped entry.
     */
    private int withdrawCity;
    /**
     * Level of the list now on screen, set by show; it stays 0 until the first response arrives.
     */
    private int step;
    /**
     * Kept in the same order as the adapter's names, so a tapped position indexes the matching
     * bean.
     */
    private List<CommonItemsBean> items = new ArrayList<>();

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_select_area;
    }

    @Override
    protected void initView(View innerView) {
        withdrawCity = getIntent().getIntExtra(ExtraAction.WITHDRAW_CITY, 0);
        initLeftTv("", "", R.mipmap.ic_back);
        adapter = new ArrayAdapter<>(this, R.layout.item_select_area, R.id.area_name_tv, new ArrayList<String>());
        areaLv.setAdapter(adapter);
        areaLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onPick(items.get(position));
            }
        });
        if (withdrawCity == BANK) {
            PortAPI.bankList(this, new DialogCallback<LzyResponse<List<CommonItemsBean>>>(this) {
                @Override
                public void onSuccess(Response<LzyResponse<List<CommonItemsBean>>> response) {
                    show(BANK, response.body().data);
                }
            });
        } else if (withdrawCity == CITY) {
            loadCities(getIntent().getStringExtra(ExtraAction.PROVINCE_ID));
        } else {
            // Mode 0, mode 1 and any unknown mode start from the provinces. With mode 5, for
            // example, the province list is shown and the first tap returns a province.
            PortAPI.getProvince(this, new DialogCallback<LzyResponse<CitySelectBean>>(this) {
                @Override
                public void onSuccess(Response<LzyResponse<CitySelectBean>> response) {
                    CitySelectBean data = response.body().data;
                    // A null data object gives an empty list rather than failing on provinceList.
                    show(PROVINCE, data == null ? null : data.provinceList);
                }
            });
        }
    }

    private void loadCities(String provinceId) {
        PortAPI.getCityByProvinceId(this, provinceId, new DialogCallback<LzyResponse<List<CommonItemsBean>>>(this) {
            @Override
            public void onSuccess(Response<LzyResponse<List<CommonItemsBean>>> response) {
                show(CITY, response.body().data);
            }
        });
    }

    private void onPick(CommonItemsBean bean) {
        // Example in mode 0: tapping a province loads its cities, tapping a city loads its
        // districts, and tapping a district falls through to the last branch and is returned.
        if (withdrawCity == 0 && step == PROVINCE) {
            loadCities(bean.fdId);
        } else if (withdrawCity == 0 && step == CITY) {
            PortAPI.getDistrictByCityId(this, bean.fdId, new DialogCallback<LzyResponse<List<CommonItemsBean>>>(this) {
                @Override
                public void onSuccess(Response<LzyResponse<List<CommonItemsBean>>> response) {
                    show(DISTRICT, response.body().data);
                }
            });
        } else {
            Intent data = new Intent();
            // The bean travels in the result Intent, so CommonItemsBean has to be Serializable or
            // Parcelable.
            data.putExtra("area", bean);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private void show(int step, List<CommonItemsBean> list) {
        this.step = step;
        // A null list becomes an empty one, so the view clears and a later tap never indexes a
        // null list.
        items = list == null ? new ArrayList<CommonItemsBean>() : list;
        mTitleTv.setText(TITLES[step]);
        adapter.clear();
        for (CommonItemsBean bean : items) {
            // A missing name is shown as an empty row.
            adapter.add(bean.fdName == null ? "" : bean.fdName);
        }
    }
}
