package com.android.richcow.activity.fragment.travelfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.richcow.R;
import com.wangmq.library.activity.BaseFragment;

/**
 * 目的地 tab of the travel screen. Nothing is loaded for it, so it is a plain page.
 */
public class PlaceFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_travel_place, container, false);
    }
}
