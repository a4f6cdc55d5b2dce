/*
 * Search screen with four tabbed result pages under one keyword box. A ViewPager of four fragments
 * is paired with the tab strip. The activity does not call the fragments directly; it posts a
 * SearchEven on EventBus with the keyword and a type number whenever a page is selected or a
 * search is submitted from the keyboard or the search button. The intent's SEARCH_TYPE extra picks
 * the starting page.
 */
package com.android.richcow.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.richcow.R;
import com.android.richcow.activity.fragment.searchFragment.SearchChateauFragment;
import com.android.richcow.activity.fragment.searchFragment.SearchGoodsFragment;
import com.android.richcow.activity.fragment.searchFragment.SearchStoreFragment;
import com.android.richcow.activity.fragment.searchFragment.SearchTravelFragment;
import com.android.richcow.constant.ExtraAction;
import com.android.richcow.even.SearchEven;
import com.android.richcow.flowlayou.FlowTagLayout;
import com.flyco.tablayout.SlidingTabLayout;
import com.wangmq.library.utils.KeyboardUtils;
import com.wangmq.library.widget.CustomListView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class SearchActivity extends BaseActivity {

    @BindView(R.id.tl_2)
    SlidingTabLayout tl2;
    @BindView(R.id.vp_2)
    ViewPager vp2;
    @BindView(R.id.search_et)
    EditText searchEt;
    @BindView(R.id.flow_layout)
    FlowTagLayout flowLayout;
    @BindView(R.id.history_lv)
    CustomListView historyLv;

    /**
     * Page fragments in tab order; the page at index i is announced with type i + 1, so the fourth
     * page is type 4.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private String[] mTitles = {
            "活动", "商超商品", "酒庄商品", "旅行线路"
    };
    /**
     * Index of the visible page, updated by onPageSelected and used for each event's type; it
     * stays 0 until a page change is reported.
     */
    private int selectPosition;

    @Override
    protected boolean isNeedTitle() {
        return false;
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView(View contentView) {
        // Starting page index, 0 when the extra is absent. It is applied only after the
        // page-change listener is attached, so a non-zero start fires onPageSelected and posts an
        // event for that page.
        int searchType=getIntent().getIntExtra(ExtraAction.SEARCH_TYPE,0);
        mFragments.add(new SearchStoreFragment());
        mFragments.add(new SearchGoodsFragment());
        mFragments.add(new SearchChateauFragment());
        mFragments.add(new SearchTravelFragment());
        vp2.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        // With four pages, a limit of three keeps every fragment alive at once, so switching tabs
        // does not destroy the pages that are not visible.
        vp2.setOffscreenPageLimit(3);
        tl2.setViewPager(vp2, mTitles);

        vp2.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selecting a page posts the box text even when it is empty, so the new page can
                // search with the current keyword. The type is position + 1; for example, the
                // second tab gives type 2.
                selectPosition = position;
                SearchEven searchEven = new SearchEven();
                searchEven.keyWord = searchEt.getText().toString();
                searchEven.type = selectPosition + 1;
                EventBus.getDefault().post(searchEven);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        vp2.setCurrentItem(searchType);
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled, and it needs a non-empty trimmed
                // keyword. Returning false leaves the action unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchKey = searchEt.getText().toString().trim();
                    if (TextUtils.isEmpty(searchKey)) {
                        toastMsg("请输入搜索关键字");
                    } else {
                        SearchEven searchEven = new SearchEven();
                        searchEven.keyWord = searchKey;
                        searchEven.type = selectPosition + 1;
                        EventBus.getDefault().post(searchEven);
                        KeyboardUtils.hideSoftInput(SearchActivity.this);
                    }
                }
                return false;
            }
        });
    }

    @OnClick({R.id.search_left_tv, R.id.search_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.search_left_tv:
                finish();
                break;
            // The search button sends the box text as typed, without trimming, and rejects it only
            // when it is empty.
            case R.id.search_tv:
                String s = searchEt.getText().toString();
                if (TextUtils.isEmpty(s)) {
                    toastMsg("请输入关键字");
                } else {
                    SearchEven searchEven = new SearchEven();
                    searchEven.keyWord = s;
                    searchEven.type = selectPosition + 1;
                    EventBus.getDefault().post(searchEven);
                    KeyboardUtils.hideSoftInput(SearchActivity.this);
                }
                break;
        }
    }

    /**
     * Serves fragments from mFragments and titles from mTitles by position, so the two must keep
     * the same length and order.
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
