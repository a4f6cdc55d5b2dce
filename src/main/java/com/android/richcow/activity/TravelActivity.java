/*
 * Hosts the travel section as five pages in a NoScrollViewPager driven by a bottom tab bar.
 * initView builds the five fragments and hands them to a FragmentPagerAdapter that reads from the
 * fragments list. It then builds five tab items in the same order and links the bar to the pager.
 * The list index is the shared key: page i, tab i and the index checked in onPageSelected must all
 * line up. Selecting the fourth page (the 行程 tab) with no stored login token sends the user to
 * LoginActivity.
 */
package com.android.richcow.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.android.richcow.R;
import com.android.richcow.activity.fragment.DiscoverFragment;
import com.android.richcow.activity.fragment.travelfragment.CtripFragment;
import com.android.richcow.activity.fragment.travelfragment.PlaceFragment;
import com.android.richcow.activity.fragment.travelfragment.TravelFragment;
import com.android.richcow.activity.fragment.travelfragment.TravelMyFragment;
import com.android.richcow.widget.BottomTabView;
import com.android.richcow.widget.NoScrollViewPager;
import com.wangmq.library.activity.BaseFragment;
import com.wangmq.library.utils.SPUtils;
import com.wangmq.library.utils.ToastUtils;

import java.util.ArrayList;

public class TravelActivity extends BaseActivity {

    @BindView(R.id.viewPager)
    NoScrollViewPager viewPager;
    @BindView(R.id.bottomTabView)
    BottomTabView bottomTabView;
    /**
     * Order matters: getItem and getCount read this list, so position n returns the n-th fragment
     * added in initView.
     */
    ArrayList<BaseFragment> fragments = new ArrayList<>();
    /**
     * Must hold as many entries as fragments, in the same order, since the bar is tied to the
     * pager by index.
     */
    ArrayList<BottomTabView.TabItemView> tabItemViews = new ArrayList<>();
    private FragmentPagerAdapter adapter;
    private TravelFragment travelFragment;
    private DiscoverFragment discoverFragment;
    private PlaceFragment placeFragment;
    private TravelMyFragment travelMyFragment;
    private CtripFragment ctripFragment;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_travel;
    }

    @Override
    protected void initView(View contentView) {
        travelFragment = new TravelFragment();
        discoverFragment = new DiscoverFragment();
        placeFragment = new PlaceFragment();
        ctripFragment = new CtripFragment();
        travelMyFragment = new TravelMyFragment();

        // The order of adds fixes the page indices: 0 travel, 1 discover, 2 place, 3 ctrip, 4 my.
        fragments.add(travelFragment);
        fragments.add(discoverFragment);
        fragments.add(placeFragment);
        fragments.add(ctripFragment);
        fragments.add(travelMyFragment);

        adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        viewPager.setAdapter(adapter);

        // With five pages, a limit of 4 keeps every other page alive from any position, so
        // fragments are not torn down and rebuilt when switching tabs.
        viewPager.setOffscreenPageLimit(4);
        tabItemViews.add(new BottomTabView.TabItemView(this, "首页", R.color.color_tab_normal, R.color.title_bg_color, R.mipmap.ic_main_home_n, R.mipmap.ic_main_home_p));
        tabItemViews.add(new BottomTabView.TabItemView(this, "发现", R.color.color_tab_normal, R.color.title_bg_color, R.mipmap.ic_main_discover_n, R.mipmap.ic_main_discover_p));
        tabItemViews.add(new BottomTabView.TabItemView(this, "目的地", R.color.color_tab_normal, R.color.title_bg_color, R.mipmap.ic_main_nearby_n, R.mipmap.ic_main_nearby_p));
        // Index 3, shown as 行程, matches ctripFragment and is the page guarded by the login check
        // below.
        tabItemViews.add(new BottomTabView.TabItemView(this, "行程", R.color.color_tab_normal, R.color.title_bg_color, R.mipmap.ic_main_my_n, R.mipmap.ic_main_my_p));
        tabItemViews.add(new BottomTabView.TabItemView(this, "我的", R.color.color_tab_normal, R.color.title_bg_color, R.mipmap.ic_main_my_n, R.mipmap.ic_main_my_p));
        bottomTabView.setTabItemViews(tabItemViews);
        bottomTabView.setUpWithViewPager(viewPager);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int currentIndex) {
                // Only index 3 needs a token. The check runs after the page is already selected,
                // so LoginActivity opens on top of it rather than blocking the switch.
                if (currentIndex == 3) {
                    // TextUtils.isEmpty treats both a null and an empty token as logged out.
                    String token = SPUtils.getInstance(mContext).getString("token");
                    if (TextUtils.isEmpty(token)) {
                        ToastUtils.showLongToast(mContext, "请先登录...");
                        jumpToActivity(LoginActivity.class);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected boolean isNeedTitle() {
        return false;
    }
}
