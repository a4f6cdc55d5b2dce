/*
 * Shows store search results, sent with type 1, as a list that loads further pages when the last
 * row becomes visible, and lets the user route to a store with an external map app. A SearchEven
 * of type 1 resets the page, keyword and cached rows and asks again; nothing is sent while the
 * keyword is empty. Tapping a row opens the store detail screen. The adapter's navigation callback
 * remembers the chosen store and opens an action sheet, whose button index picks which map app
 * receives that store's coordinates.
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
import com.android.richcow.activity.StoreDetailsActivity;
import com.android.richcow.activity.fragment.BaseLazyFragment;
import com.android.richcow.adapter.StoreAdapter;
import com.android.richcow.api.PortAPI;
import com.android.richcow.bean.CommonItemsBean;
import com.android.richcow.callback.DialogCallback;
import com.android.richcow.callback.LzyResponse;
import com.android.richcow.constant.ExtraAction;
import com.android.richcow.even.SearchEven;
import com.android.richcow.util.AmapUtil;
import com.android.richcow.util.NavigationUtil;
import com.baoyz.actionsheet.ActionSheet;
import com.lzy.okgo.model.Response;
import com.wangmq.library.utils.CollectionUtil;
import com.wangmq.library.utils.ToastUtils;
import com.wangmq.library.widget.pulltorefresh.PullToRefreshBase;
import com.wangmq.library.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchStoreFragment extends BaseLazyFragment implements ActionSheet.ActionSheetListener, StoreAdapter.NavListener, PullToRefreshBase.OnLastItemVisibleListener {

    @BindView(R.id.search_lv)
    PullToRefreshListView searchLv;
    Unbinder unbinder;
    private String keyWord = "";
    //查询页号
    private int pageNo = 1;
    /**
     * Every loaded page of stores for the current keyword.
     */
    List<CommonItemsBean> beanList = new ArrayList<>();
    private StoreAdapter storeAdapter;
    /**
     * Store chosen through onNav; onOtherButtonClick reads its coordinates, so it must be set
     * before the sheet is shown.
     */
    private CommonItemsBean navCommonItemsBean;

    @Override
    protected void initUI() {
        storeAdapter = new StoreAdapter(getActivity());
        searchLv.setAdapter(storeAdapter);
        // Registers this fragment to receive onNav from the adapter.
        storeAdapter.setNavListener(this);
        searchLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CommonItemsBean item= (CommonItemsBean) parent.getItemAtPosition(position);
                Intent intent=new Intent(getActivity(), StoreDetailsActivity.class);
                // The store screen takes the id under ExtraAction.STORE_ID, not ExtraAction.FD_ID.
                intent.putExtra(ExtraAction.STORE_ID,item.fdId);
                startActivity(intent);
            }
        });
        searchLv.setOnLastItemVisibleListener(this);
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
            // Type 1 matches the filter in refreshData.
            PortAPI.search("search", keyWord, pageNo, 1, new DialogCallback<LzyResponse<List<CommonItemsBean>>>(this) {
                @Override
                public void onSuccess(Response<LzyResponse<List<CommonItemsBean>>> response) {
                    if (!CollectionUtil.isEmpty(response.body().data)) {
                        // As in the other search lists, only a non-empty page moves pageNo on.
                        pageNo++;
                        beanList.addAll(response.body().data);
                    }
                    storeAdapter.setDataSource(beanList);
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

    /**
     * 作用:搜索
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(SearchEven searchEven) {
        // Resets paging and rows for a new keyword; other types are for the sibling search
        // fragments.
        if (searchEven.type == 1) {
            pageNo = 1;
            keyWord = searchEven.keyWord;
            beanList.clear();
            initData();
        }
    }

    private void showActionSheet() {
        // The theme is set on the activity before the builder is created from it, so the sheet is
        // built under that style.
        getActivity().setTheme(R.style.ActionSheetStyleiOS7);
        ActionSheet.createBuilder(getActivity(), getChildFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("百度地图", "高德地图")
                .setCancelableOnTouchOutside(true).setListener(this).show();
    }

    /**
     * Nothing is done on dismiss, so navCommonItemsBean keeps the last chosen store.
     */
    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // Indices follow the order given to setOtherButtonTitles: 0 is the first title and 1 the
        // second.
        switch (index) {
            case 0:
                // The first option converts the store's coordinates with GCJ02ToBD09, passing
                // longitude then latitude. It then sends bd[1] before bd[0], the same
                // latitude-first order the second option uses with the raw fields.
                Double[] bd = AmapUtil.GCJ02ToBD09(Double.valueOf(navCommonItemsBean.fdLongitude), Double.valueOf(navCommonItemsBean.fdLatitude));
                boolean bdInstalled = NavigationUtil.routePlanByNavigationMap(getActivity(), String.valueOf(bd[1]), String.valueOf(bd[0]), getActivity().getPackageName());
                // A false result from either route call shows a long toast instead.
                if (!bdInstalled) {
                    ToastUtils.showLongToast(getActivity(), "您的手机尚未装百度地图软件...");
                }
                break;
            case 1:
                boolean isInstalled = NavigationUtil.locationByNavigationMap(getActivity(), navCommonItemsBean.fdLatitude, navCommonItemsBean.fdLongitude, getActivity().getPackageName());
                if (!isInstalled) {
                    ToastUtils.showLongToast(getActivity(), "您的手机尚未装高德地图软件...");
                }
                break;
        }
    }

    @Override
    public void onNav(CommonItemsBean commonItemsBean) {
        // Stored before the sheet opens, since the button callback runs later and has only this
        // field to find the store.
        navCommonItemsBean=commonItemsBean;
        showActionSheet();
    }
}
