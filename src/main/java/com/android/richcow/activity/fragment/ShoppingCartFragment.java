package com.android.richcow.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.richcow.R;
import com.wangmq.library.activity.BaseFragment;

/**
 * 购物车 tab of the mall. No cart is loaded anywhere, so it shows the empty cart.
 */
public class ShoppingCartFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shopping_cart, container, false);
    }
}
