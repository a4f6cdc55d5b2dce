/*
 * Lists the user's journeys in a pull-to-refresh list with pulling turned off. getData fetches
 * from two entry points: setUserVisibleHint when the pager shows an already resumed page, and
 * onResume when this page is the visible one. A fetch therefore happens both on swiping in and on
 * returning to the screen. getData clears the list when no token is stored and otherwise replaces
 * it with the server's journeys.
 */
package com.android.richcow.activity.fragment.travelfragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.richcow.R;
import com.android.richcow.adapter.TravelCtripAdapter;
import com.android.richcow.api.PortAPI;
import com.android.richcow.bean.CommonItemsBean;
import com.android.richcow.callback.DialogCallback;
import com.android.richcow.callback.LzyResponse;
import com.lzy.okgo.model.Response;
import com.wangmq.library.activity.BaseFragment;
import com.wangmq.library.utils.SPUtils;
import com.wangmq.library.widget.pulltorefresh.PullToRefreshBase;
import com.wangmq.library.widget.pulltorefresh.PullToRefreshListView;

import java.util.List;

/**
 * 行程: all journeys of the logged-in user, reloaded each time the page is shown. Logged out it
 * shows nothing (TravelActivity sends the user to log in).
 */
public class CtripFragment extends BaseFragment {
    @BindView(R.id.travel_ctrip_lv)
    PullToRefreshListView travelCtripLv;
    Unbinder unbinder;
    private TravelCtripAdapter travelCtripAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_travel_ctrip, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        travelCtripAdapter = new TravelCtripAdapter(getActivity());
        travelCtripLv.setAdapter(travelCtripAdapter);
        // Pull gestures are disabled; reloading happens only through the visibility and resume
        // paths.
        travelCtripLv.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The isResumed check skips hints that arrive before the view and adapter exist; onResume
        // covers that case later.
        if (isVisibleToUser && isResumed()) {
            getData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            getData();
        }
    }

    private void getData() {
        // An empty or missing token counts as logged out and empties the list without sending a
        // request.
        if (TextUtils.isEmpty(SPUtils.getInstance(getActivity()).getString("token"))) {
            travelCtripAdapter.setDataSource(null);
            return;
        }
        PortAPI.travelAllJourney(this, new DialogCallback<LzyResponse<List<CommonItemsBean>>>(this) {
            @Override
            public void onSuccess(Response<LzyResponse<List<CommonItemsBean>>> response) {
                // Each response replaces the list wholesale; nothing is appended.
                travelCtripAdapter.setDataSource(response.body().data);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView, so this fragment no longer holds
        // the destroyed view.
        unbinder.unbind();
    }
}
