/*
 * Shows one product in three swipeable tabs: product, details and reviews. initView reads the
 * product id from the Intent and hands it, in separate argument Bundles, to the product and review
 * fragments; the details fragment gets no arguments. The fragment list and the title array are
 * read by position, so index i of one must match index i of the other. The activity's own close
 * button finishes it, and the base title bar is turned off.
 */
package com.android.richcow.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.richcow.R;
import com.android.richcow.activity.fragment.goodsfragment.EvaluateFragment;
import com.android.richcow.activity.fragment.goodsfragment.GoodsDetailsFragment;
import com.android.richcow.activity.fragment.goodsfragment.H5Fragment;
import com.android.richcow.constant.ExtraAction;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;

/**
 * 商品详情
 */

public class GoodsDetailsActivity extends BaseActivity {

    @BindView(R.id.tab_stl)
    SlidingTabLayout tabStl;
    @BindView(R.id.content_vp)
    ViewPager contentVp;
    /**
     * Kept in tab order and read by the pager adapter by position, in step with mTitles.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Must have as many entries as mFragments, because getPageTitle indexes this array with the
     * pager's position.
     */
    private String[] mTitles = new String[]{"商品", "详情", "评价"};
    private GoodsDetailsFragment goodsDetailsFragment;
    private EvaluateFragment evaluateFragment;
    private H5Fragment h5Fragment;


    @Override
    protected int getContentViewResId() {
        return R.layout.activity_goods_details;
    }

    @Override
    protected void initView(View contentView) {
        String fdId = getIntent().getStringExtra(ExtraAction.FD_ID);
        goodsDetailsFragment = new GoodsDetailsFragment();
        h5Fragment = new H5Fragment();
        evaluateFragment = new EvaluateFragment();
        // Each fragment gets its own Bundle, so neither shares an arguments object with the other.
        Bundle b1 = new Bundle();
        b1.putString(ExtraAction.FD_ID, fdId);
        goodsDetailsFragment.setArguments(b1);
        mFragments.add(goodsDetailsFragment);
        mFragments.add(h5Fragment);
        Bundle b2 = new Bundle();
        b2.putString(ExtraAction.FD_ID, fdId);
        evaluateFragment.setArguments(b2);
        mFragments.add(evaluateFragment);
        contentVp.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        tabStl.setViewPager(contentVp, mTitles);
        // With three pages, a limit of two keeps every tab's fragment alive wherever the user is,
        // so switching tabs does not rebuild them.
        contentVp.setOffscreenPageLimit(2);
    }

    @OnClick({R.id.finish_tv, R.id.collection_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.finish_tv:
                finish();
                break;
            case R.id.collection_tv:
                break;
        }
    }

    @Override
    protected boolean isNeedTitle() {
        return false;
    }

    /**
     * Returns the fragments built in initView instead of creating new ones. The count always
     * equals the size of mFragments.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
}
