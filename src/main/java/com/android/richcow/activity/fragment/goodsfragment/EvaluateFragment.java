/*
 * Shows the reviews of one goods item as a list that grows page by page. Once the activity exists
 * it reads the goods id from the arguments, attaches an adapter with pull gestures off, and asks
 * for the current page. Each time the last row comes into view, the same request runs again. A
 * page with rows is appended to the cached list and moves the page counter on, while an empty page
 * changes neither, so reaching the end keeps asking for the same page. Success and error both end
 * the list's refresh state.
 */
package com.android.richcow.activity.fragment.goodsfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.richcow.R;
import com.android.richcow.adapter.EvaluateAdapter;
import com.android.richcow.api.PortAPI;
import com.android.richcow.bean.CommonItemsBean;
import com.android.richcow.callback.DialogCallback;
import com.android.richcow.callback.LzyResponse;
import com.android.richcow.constant.ExtraAction;
import com.lzy.okgo.model.Response;
import com.wangmq.library.activity.BaseFragment;
import com.wangmq.library.utils.CollectionUtil;
import com.wangmq.library.widget.pulltorefresh.PullToRefreshBase;
import com.wangmq.library.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 作用:商品详情----评价模块
 */
public class EvaluateFragment extends BaseFragment implements PullToRefreshBase.OnLastItemVisibleListener {

    //数据缓存列表
    private List<CommonItemsBean> evaluateBeanList = new ArrayList<>();
    //分页--查询页号
    private int pageNo = 1;
    /**
     * Goods id from the ExtraAction.FD_ID argument; every page request sends it.
     */
    private String fdId;
    /**
     * Holds the ButterKnife binding made in onCreateView; onDestroyView releases it, so the bound
     * view fields are usable only between those two calls.
     */
    Unbinder unbinder;
    //评论的Adapter
    private EvaluateAdapter evaluateAdapter;
    @BindView(R.id.evaluate_lv)
    PullToRefreshListView evaluateLv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_evaluate, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        fdId = bundle.getString(ExtraAction.FD_ID);
        evaluateAdapter = new EvaluateAdapter(getActivity());
        //设置适配器
        evaluateLv.setAdapter(evaluateAdapter);
        // With pull modes disabled, more pages come only from the last-item callback set below.
        evaluateLv.setMode(PullToRefreshBase.Mode.DISABLED);
        //设置加载更多监听
        evaluateLv.setOnLastItemVisibleListener(this);
        //请求商品评价
        getData();
    }

    //请求商品评价
    private void getData() {
        PortAPI.goodsReplyList(this, pageNo, fdId, new DialogCallback<LzyResponse<List<CommonItemsBean>>>(this) {
            @Override
            public void onSuccess(Response<LzyResponse<List<CommonItemsBean>>> response) {
                if (!CollectionUtil.isEmpty(response.body().data)) {
                    evaluateBeanList.addAll(response.body().data);
                    // Example: pages 1 and 2 returned rows, so pageNo is 3; an empty page 3 leaves
                    // it at 3.
                    pageNo++;
                }
                // The whole accumulated list is handed over each time, not just the new page.
                evaluateAdapter.setDataSource(evaluateBeanList);
                evaluateLv.onRefreshComplete();
            }

            @Override
            public void onError(Response<LzyResponse<List<CommonItemsBean>>> response) {
                super.onError(response);
                evaluateLv.onRefreshComplete();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * 作用:加载更多回调
     */
    @Override
    public void onLastItemVisible() {
        getData();
    }
}
