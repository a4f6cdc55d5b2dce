/*
 * Hosts a four-tab shop screen whose first page depends on the intent's type extra: 0 gives a
 * business super page and any other value a chateau page. Classify, shopping cart and my pages
 * follow. Tabs and pages share one order, the pager keeps all four pages, and selecting the my tab
 * with no stored token shows a toast and opens login.
 */
package com.android.richcow.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.android.richcow.R;
import com.android.richcow.activity.fragment.BusinessSuperFragment;
import com.android.richcow.activity.fragment.ChateauFragment;
import com.android.richcow.activity.fragment.ClassifyFragment;
import com.android.richcow.activity.fragment.MyFragment;
import com.android.richcow.activity.fragment.ShoppingCartFragment;
import com.android.richcow.widget.BottomTabView;
import com.android.richcow.widget.BottomTabView.TabItemView;
import com.android.richcow.widget.NoScrollViewPager;
import com.wangmq.library.activity.BaseFragment;
import com.wangmq.library.utils.SPUtils;
import com.wangmq.library.utils.ToastUtils;

import java.util.ArrayList;

public class MallActivity extends BaseActivity {


    @BindView(R.id.viewPager)
    NoScrollViewPager viewPager;
    @BindView(R.id.bottomTabView)
    BottomTabView bottomTabView;

    ArrayList<BaseFragment> fragments = new ArrayList<>();
    ArrayList<BottomTabView.TabItemView> tabItemViews = new ArrayList<>();
    FragmentPagerAdapter adapter;
    private ClassifyFragment classifyFragment;
    private ShoppingCartFragment shoppingCartFragment;
    private MyFragment myFragment;
    private ChateauFragment chateauFragment;
    private BusinessSuperFragment businessSuperFragment;
    /**
     * Label for the first tab, set in initView to match whichever first fragment was chosen.
     */
    private String mainName = "";



    @Override
    protected int getContentViewResId() {
        return R.layout.activity_mall;
    }

    @Override
    protected void initView(View contentView) {
        getIntent().getStringExtra("name");
        fragments = new ArrayList<>();
        // getIntExtra falls back to 0, so a missing type extra gives the business super page.
        if (getIntent().getIntExtra("type", 0) == 0) {
            businessSuperFragment = new BusinessSuperFragment();
            fragments.add(businessSuperFragment);
            mainName = "商超";
        } else {
            chateauFragment = new ChateauFragment();
            fragments.add(chateauFragment);
            mainName = "酒庄";
        }
        classifyFragment = new ClassifyFragment();
        shoppingCartFragment = new ShoppingCartFragment();
        myFragment = new MyFragment();
        // These three always follow the chosen first page, so positions 1 to 3 are the same in
        // both variants.
        fragments.add(classifyFragment);
        fragments.add(shoppingCartFragment);
        fragments.add(myFragment);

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
        // With four pages, a limit of 3 keeps all of them in memory once they are created.
        viewPager.setOffscreenPageLimit(3);
        // The first tab reuses the home icons and takes its label from mainName, so it matches the
        // chosen first page.
        tabItemViews.add(new TabItemView(this, mainName, R.color.color_tab_normal, R.color.title_bg_color, R.mipmap.ic_main_home_n, R.mipmap.ic_main_home_p));
        tabItemViews.add(new TabItemView(this, "分类", R.color.color_tab_normal, R.color.title_bg_color, R.mipmap.shaochang_tab_fenlei_n, R.mipmap.shaochang_tab_fenlei_p));
        tabItemViews.add(new TabItemView(this, "购物车", R.color.color_tab_normal, R.color.title_bg_color, R.mipmap.shaochang_tab_gouwuche_n, R.mipmap.shaochang_tab_gouwuche_p));
        tabItemViews.add(new TabItemView(this, "我的", R.color.color_tab_normal, R.color.title_bg_color, R.mipmap.ic_main_my_n, R.mipmap.ic_main_my_p));
        // No center view is passed here, so the bar holds just the four tabs.
        bottomTabView.setTabItemViews(tabItemViews);
        bottomTabView.setUpWithViewPager(viewPager);
        // This is ViewPager's single-listener setter; listeners registered with
        // addOnPageChangeListener keep running alongside it.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 3 is the my page in both variants, so this login check applies
                // whichever first page was chosen.
                if (position == 3) {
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
