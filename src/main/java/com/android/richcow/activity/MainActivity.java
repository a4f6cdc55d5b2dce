/*
 * Hosts four main pages in a pager tied to a bottom tab bar whose center button toggles a hint
 * panel of shortcut actions. Selecting the last tab with no stored token sends the user to login.
 * On first launch a five-step guide overlay advances on each tap and records completion in
 * preferences. Setup also starts an update check. Back first closes the hint panel and otherwise
 * needs a second press within two seconds to exit. QR scan results open a web page, a payment
 * screen or registration.
 */
package com.android.richcow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.richcow.App;
import com.android.richcow.R;
import com.android.richcow.activity.fragment.DiscoverFragment;
import com.android.richcow.activity.fragment.HomeFragment;
import com.android.richcow.activity.fragment.MyFragment;
import com.android.richcow.activity.fragment.NearbyFragment;
import com.android.richcow.constant.ExtraAction;
import com.android.richcow.util.OkGoUpdateHttpUtil;
import com.android.richcow.widget.BottomTabView;
import com.android.richcow.widget.BottomTabView.TabItemView;
import com.android.richcow.widget.NoScrollViewPager;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.UpdateCallback;
import com.wangmq.library.activity.BaseFragment;
import com.wangmq.library.utils.AppUtils;
import com.wangmq.library.utils.SPUtils;
import com.wangmq.library.utils.ToastUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {


    @BindView(R.id.viewPager)
    NoScrollViewPager viewPager;
    @BindView(R.id.bottomTabView)
    BottomTabView bottomTabView;
    @BindView(R.id.page_iv)
    ImageView pageIv;

    /**
     * Pages indexed by tab position (0 home, 1 nearby, 2 discover, 3 my); the adapter and the
     * position-3 login check both depend on this order.
     */
    ArrayList<BaseFragment> fragments = new ArrayList<>();
    ArrayList<BottomTabView.TabItemView> tabItemViews = new ArrayList<>();
    FragmentPagerAdapter adapter;
    private HomeFragment homeFragment;
    private NearbyFragment nearbyFragment;
    private DiscoverFragment discoverFragment;
    private MyFragment myFragment;
    /**
     * True while the hint panel is visible; the center button, back press and closeHintLayout keep
     * it in step with the panel.
     */
    private boolean isShow;


    @Override
    protected int getContentViewResId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView(View contentView) {
        // Starts from a fresh list, so the adapter sees exactly the four fragments added below.
        fragments = new ArrayList<>();
        homeFragment = new HomeFragment();
        nearbyFragment = new NearbyFragment();
        discoverFragment = new DiscoverFragment();
        myFragment = new MyFragment();
        fragments.add(homeFragment);
        fragments.add(nearbyFragment);
        fragments.add(discoverFragment);
        fragments.add(myFragment);
        // The adapter returns the same fragment instances held in the list rather than creating
        // new ones for each position.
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
        // With four pages, a limit of 3 keeps every page alive once it is created, so switching
        // tabs does not rebuild fragment views.
        viewPager.setOffscreenPageLimit(3);
        tabItemViews.add(new TabItemView(this, "首页", R.color.color_tab_normal, R.color.title_bg_color, R.mipmap.ic_main_home_n, R.mipmap.ic_main_home_p));
        tabItemViews.add(new TabItemView(this, "附近", R.color.color_tab_normal, R.color.title_bg_color, R.mipmap.ic_main_nearby_n, R.mipmap.ic_main_nearby_p));
        tabItemViews.add(new TabItemView(this, "发现", R.color.color_tab_normal, R.color.title_bg_color, R.mipmap.ic_main_discover_n, R.mipmap.ic_main_discover_p));
        tabItemViews.add(new TabItemView(this, "我的", R.color.color_tab_normal, R.color.title_bg_color, R.mipmap.ic_main_my_n, R.mipmap.ic_main_my_p));
        // Tabs are added in the same order as the fragments, so tab i selects page i; the extra
        // center view comes from getCenterView.
        bottomTabView.setTabItemViews(tabItemViews, getCenterView());
        bottomTabView.setUpWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The my page still opens, but with no stored token a toast is shown and the login
                // screen is launched over it.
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
        // is_first defaults to true, so the guide keeps appearing until its last step is tapped
        // and writes false.
        if (SPUtils.getInstance(this).getBoolean("is_first", true)) {
            pageIv.setVisibility(View.VISIBLE);
            pageIv.setImageResource(R.mipmap.page_one);
            pageIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // page_one is already showing at step 1. Tap 1 shows page_two and sets step 2,
                    // and so on until tap 4 shows page_five. Tap 5 hides the overlay and stores
                    // is_first as false.
                    switch (step) {
                        case 1:
                            pageIv.setImageResource(R.mipmap.page_two);
                            step = 2;
                            break;
                        case 2:
                            pageIv.setImageResource(R.mipmap.page_three);
                            step = 3;
                            break;
                        case 3:
                            pageIv.setImageResource(R.mipmap.page_four);
                            step = 4;
                            break;
                        case 4:
                            pageIv.setImageResource(R.mipmap.page_five);
                            step = 5;
                            break;
                        case 5:
                            pageIv.setVisibility(View.GONE);
                            SPUtils.getInstance(MainActivity.this).putBoolean("is_first", false);
                            break;
                    }
                }
            });
        } else {
            pageIv.setVisibility(View.GONE);
        }
        // The update check runs each time this screen is set up, after the UI is ready.
        updateApp();
    }

    /**
     * Current guide step, 1 to 5; only the overlay click listener reads or changes it.
     */
    private int step = 1;

    /**
     * Builds the center tab button: a 140 by 140 image scaled by AutoUtils percentage sizing. Its
     * clicks toggle the hint panel and isShow together.
     */
    private View getCenterView() {
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.mipmap.niuwo);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AutoUtils.getPercentWidthSize(140), AutoUtils.getPercentHeightSize(140));
        imageView.setLayoutParams(params);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShow) {
                    findViewById(R.id.hint_layout).setVisibility(View.GONE);
                    isShow = false;
                } else {
                    findViewById(R.id.hint_layout).setVisibility(View.VISIBLE);
                    isShow = true;
                }
            }
        });
        return imageView;
    }

    @Override
    protected boolean isNeedTitle() {
        return false;
    }

    /**
     * Time of the last back press that reached the exit check, in milliseconds; starting at 0
     * means the first press always falls outside the 2000 ms window.
     */
    private long mLastClickBackTime = 0L;

    @Override
    public void onBackPressed() {
        // An open hint panel uses up the back press without touching the exit timer.
        if (isShow) {
            findViewById(R.id.hint_layout).setVisibility(View.GONE);
            isShow = false;
        } else {
            long nowTime = System.currentTimeMillis();
            // Exit needs two presses less than 2000 ms apart. A press at 10000 after one at 8500
            // exits (1500 < 2000); one at 11000 after 8500 only shows the toast. The time is
            // stored either way, so each press starts a new window.
            if (nowTime - mLastClickBackTime < 2000) {
                super.onBackPressed();
                App.getInstance().exitApplication();
            } else {
                ToastUtils.showShortToast(MainActivity.this, "再按一次退出应用");
            }
            mLastClickBackTime = nowTime;
        }
    }

    /**
     * Builds an update manager with the update endpoint and an OkGo-based http helper, then checks
     * for a new version; the callback turns the server JSON into the bean the manager acts on.
     */
    private void updateApp() {
        UpdateAppManager updateAppManager = new UpdateAppManager
                .Builder()
                //当前Activity
                .setActivity(this)
                //更新地址
                .setUpdateUrl("https://api.app-update.example/getVersionForAndroid")
                //实现httpManager接口
                .setHttpManager(new OkGoUpdateHttpUtil())
                .build();
        updateAppManager.checkNewApp(new UpdateCallback() {
            /**
             * 解析json,自定义协议
             *
             * @param json 服务器返回的json
             * @return UpdateAppBean
             */
            @Override
            protected UpdateAppBean parseJson(String json) {
                System.out.print(json);
                UpdateAppBean updateAppBean = new UpdateAppBean();
                try {
                    JSONObject responseJson = new JSONObject(json);
                    // The data field is read as a string and parsed again as its own object.
                    // update equal to 1 maps to Yes; any other value, including a missing one,
                    // maps to No.
                    JSONObject dataJson = new JSONObject(responseJson.getString("data"));
                    // The new version is the installed version code plus one (for example 41 when
                    // 40 is installed), not a value taken from the server.
                    updateAppBean
                            //（必须）是否更新Yes,No
                            .setUpdate(dataJson.optInt("update") == 1 ? "Yes" : "No")
                            //（必须）新版本号，
                            .setNewVersion("" + (AppUtils.getAppVersionCode(mContext) + 1))
                            .setApkFileUrl(dataJson.optString("download"))
                            .setUpdateLog(dataJson.optString("版本更新"));
                } catch (JSONException e) {
                    // On a parse error the bean is returned with whatever fields were set before
                    // the exception, possibly none.
                    e.printStackTrace();
                }
                return updateAppBean;
            }
        });
    }

    /**
     * Handles the hint panel's shortcut buttons; each action that opens another screen also closes
     * the panel, and the netcar and red packet entries do nothing.
     */
    @OnClick({R.id.rich_scan_tv, R.id.rich_netcar_tv, R.id.rich_red_packet_tv, R.id.q_buy_tv, R.id.close_iv,
            R.id.automatic_purchasing_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rich_scan_tv:
                Intent intent = new Intent(MainActivity.this, CaptureActivity.class);
                // Request code 2000 marks the scan result that onActivityResult handles.
                startActivityForResult(intent, 2000);
                closeHintLayout();
                break;
            case R.id.rich_netcar_tv:
                break;
            case R.id.rich_red_packet_tv:
                break;
            case R.id.close_iv:
                closeHintLayout();
                break;
            case R.id.automatic_purchasing_tv:
                Intent autoIntent = new Intent(MainActivity.this, BusinessSuperTypeActivity.class);
                // The business super type extra is 14 here and 15 for q_buy_tv; the same target
                // screen receives either value.
                autoIntent.putExtra(ExtraAction.BUSINESS_SUPER_TYPE, 14);
                startActivity(autoIntent);
                closeHintLayout();
                break;
            case R.id.q_buy_tv:
                Intent buyIntent = new Intent(MainActivity.this, BusinessSuperTypeActivity.class);
                buyIntent.putExtra(ExtraAction.BUSINESS_SUPER_TYPE, 15);
                startActivity(buyIntent);
                closeHintLayout();
                break;
        }
    }

    /**
     * Hides the hint panel and clears isShow, so the next center-button tap opens the panel again.
     */
    private void closeHintLayout() {
        findViewById(R.id.hint_layout).setVisibility(View.GONE);
        isShow = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is handled only when it is OK, uses request code 2000, and carries non-null
        // data and extras.
        if (resultCode == RESULT_OK) {
            if (requestCode == 2000) {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        // 处理扫描到的内容
                        if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_SUCCESS) {
                            String type_url = bundle.getString(CodeUtils.RESULT_STRING);
                            // Text containing http opens in the web view; anything else is parsed
                            // as JSON carrying payType, fdId and type.
                            if (type_url.contains("http") && !TextUtils.isEmpty(type_url)) {
                                Intent intent = new Intent(mContext, WebViewActivity.class);
                                intent.putExtra(ExtraAction.URL, type_url);
                                startActivity(intent);
                            } else {
                                try {
                                    JSONObject jsonObject = new JSONObject(type_url);
                                    String payType = jsonObject.optString("payType");
                                    String fdId = jsonObject.optString("fdId");
                                    String type = jsonObject.optString("type");
                                    // For type 20 or 21, payType 1, 2 and 3 open the one-way,
                                    // two-way and bill payment screens. fdId is passed as STORE_ID
                                    // for the first two and as FD_ID for bills. Type 11 opens
                                    // registration with fdCode. Any other combination does
                                    // nothing.
                                    if (!TextUtils.isEmpty(type) && type.equals("20") || type.equals("21")) {
                                        if (payType.equals("1")) {
                                            Intent intent = new Intent(mContext, PayOneWayActivity.class);
                                            intent.putExtra(ExtraAction.STORE_ID, fdId);
                                            intent.putExtra(ExtraAction.PAY_TYPE, payType);
                                            startActivity(intent);
                                        } else if (payType.equals("2")) {
                                            Intent intent = new Intent(mContext, PayTwoWayActivity.class);
                                            intent.putExtra(ExtraAction.STORE_ID, fdId);
                                            intent.putExtra(ExtraAction.PAY_TYPE, payType);
                                            startActivity(intent);
                                        } else if (payType.equals("3")) {
                                            Intent intent = new Intent(mContext, PayBillActivity.class);
                                            intent.putExtra(ExtraAction.FD_ID, fdId);
                                            intent.putExtra(ExtraAction.PAY_TYPE, payType);
                                            startActivity(intent);
                                        }
                                    } else if (type.equals("11")) {
                                        String fdCode = jsonObject.optString("fdCode");
                                        Intent intent = new Intent(mContext, RegisterActivity.class);
                                        intent.putExtra(ExtraAction.FD_CODE, fdCode);
                                        startActivity(intent);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(mContext, "解析二维码失败", Toast.LENGTH_LONG).show();
                                }
                            }
                        } else if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_FAILED) {
                            Toast.makeText(mContext, "解析二维码失败", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        }
    }
}
