/*
 * Shows a two-pane category browser. Top-level categories load into a vertical RecyclerView, and
 * the selected category's banner image and subcategories load into a ListView under an ad header.
 * When the first response arrives, the first category is selected and its subcategories are
 * requested. Each later click re-selects a category, requests its subcategories, and scrolls the
 * clicked row towards the middle of the list.
 */
package com.android.richcow.activity.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.richcow.R;
import com.android.richcow.adapter.ClassifyAdapter;
import com.android.richcow.adapter.ClassifyGoodsAdapter;
import com.android.richcow.api.PortAPI;
import com.android.richcow.bean.GoodsBean;
import com.android.richcow.callback.DialogCallback;
import com.android.richcow.callback.LzyResponse;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.model.Response;
import com.wangmq.library.activity.BaseFragment;
import com.wangmq.library.utils.CollectionUtil;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class ClassifyFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.classic_recycle)
    RecyclerView classicRecycle;
    @BindView(R.id.goods_lv)
    ListView goodsLv;
    private ClassifyAdapter classifyAdapter;
    private List<GoodsBean> goodsModelList = new ArrayList<>();
    private ClassifyGoodsAdapter classifyGoodsAdapter;
    Unbinder unbinder;
    /**
     * Holds the row view clicked last; clicking the same view again skips the scroll step.
     */
    private View lastClikeView = null;
    /**
     * Caches the RecyclerView height on the first click; it stays 0, and is tried again on the
     * next click, while the list has not yet been laid out.
     */
    private int recycleViewCanShowHeight;
    ImageView adIv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_classify, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The header is inflated without a parent; adIv is its banner image, which getSubData
        // fills later.
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.ad_layout, null);
        adIv = (ImageView) headView.findViewById(R.id.ad_iv);
        AutoUtils.auto(adIv);
        classifyAdapter = new ClassifyAdapter();
        classicRecycle.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        classicRecycle.setAdapter(classifyAdapter);
        classifyAdapter.setOnItemClickListener(this);

        classifyGoodsAdapter = new ClassifyGoodsAdapter(getActivity());
        // The header is added before setAdapter, an order ListView required before API 19.
        goodsLv.addHeaderView(headView);
        goodsLv.setAdapter(classifyGoodsAdapter);

        getData();
    }

    private void getData() {
        PortAPI.superCategoryList("superCategoryList", new DialogCallback<LzyResponse<List<GoodsBean>>>(this) {
            @Override
            public void onSuccess(Response<LzyResponse<List<GoodsBean>>> response) {
                goodsModelList.clear();
                if (!CollectionUtil.isEmpty(response.body().data)) {
                    goodsModelList.addAll(response.body().data);
                    // Requests the first category's subcategories so the right pane is not empty
                    // when the screen opens; an empty response makes no request and selects
                    // nothing.
                    getSubData(goodsModelList.get(0).fdId);
                    classifyAdapter.setSelect(goodsModelList.get(0));
                }
                // onItemClick uses position as an index into goodsModelList, so this list must
                // match the adapter's data; a rebuilt view calls getData again, hence the clear.
                classifyAdapter.addData(goodsModelList);
            }
        });
    }

    private void getSubData(String fdId) {
        PortAPI.subCategoryList("subCategoryList", fdId, new DialogCallback<LzyResponse<GoodsBean>>(this) {
            @Override
            public void onSuccess(Response<LzyResponse<GoodsBean>> response) {
                // Each response replaces the banner image and the whole subcategory list, so the
                // reply that arrives last wins, even if the clicks came in a different order.
                Glide.with(getActivity()).load(response.body().data.fdBannerPicUrl).into(adIv);
                classifyGoodsAdapter.setDataSource(response.body().data.categoryList);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        GoodsBean goodsBean = goodsModelList.get(position);
        classifyAdapter.setSelect(goodsBean);
        getSubData(goodsBean.fdId);
        if (!view.equals(lastClikeView)) {
            if (recycleViewCanShowHeight == 0) {
                recycleViewCanShowHeight = classicRecycle.getHeight();
            }
            // scroll the clicked item towards the middle of the list
            if (recycleViewCanShowHeight > 0 && Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                // The scroll distance is the row's top, minus half the list height, plus the row's
                // pivotY, which is half the row's height unless it is set. For a list 800 high and
                // a row at y 600 with height 100: 600 - 400 + 50 = 250, which moves the row's
                // centre from 650 to 400. The SDK check guards getY and getPivotY, which need API
                // 11.
                classicRecycle.smoothScrollBy(0, (int) ((view.getY() - recycleViewCanShowHeight / 2) + view.getPivotY()));
            }
            lastClikeView = view;
        }
    }

}
