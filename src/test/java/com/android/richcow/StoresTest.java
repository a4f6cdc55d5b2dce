/*
 * Checks the store screens against the server from Jobs.server. Covered are the nearby page's
 * list, paging, category and navigation entries, a category's stores and banner, and a store's
 * details with dial, map, web page and favourite star. A rating written from the card records must
 * also show up first in the store's evaluations. The first two tests start from HomeTest.located
 * and the After hook calls HomeTest.unlocate; the last two start the server themselves. A map app
 * counts as installed only after install registers its package, which turns the map choice from a
 * toast into a started route.
 */
package com.android.richcow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.android.richcow.activity.CreditCardRecordsActivity;
import com.android.richcow.activity.EvaluateActivity;
import com.android.richcow.activity.LoginActivity;
import com.android.richcow.activity.MainActivity;
import com.android.richcow.activity.StoreDetailsActivity;
import com.android.richcow.activity.StoreTypeActivity;
import com.android.richcow.activity.fragment.HomeFragment;
import com.android.richcow.activity.fragment.NearbyFragment;
import com.android.richcow.bean.CommonItemsBean;
import com.wangmq.library.widget.pulltorefresh.PullToRefreshScrollView;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

/** Nearby, the stores of a category, store details and evaluating a store. */
@RunWith(RobolectricTestRunner.class)
public class StoresTest {

    /**
     * Runs after each test, pass or fail, pairing with the HomeTest.located call of the first two
     * tests.
     */
    @After
    public void tearDown() {
        HomeTest.unlocate();
    }

    /**
     * Registers a bare package under the given name with the shadow package manager; the name goes
     * on both the PackageInfo and its ApplicationInfo.
     */
    private static void install(android.app.Activity activity, String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    @Test
    public void nearbyListsByDistanceFiltersPagesAndNavigates() {
        MainActivity main = HomeTest.located();
        Jobs.click(main, "附近");
        View nearby = HomeTest.page(main, NearbyFragment.class);
        assertEquals("西湖区", HomeTest.text(nearby, R.id.location_tv));
        final ListView list = (ListView) nearby.findViewById(R.id.recommend_biz_lv);
        // The first page holds 10 stores; pulling up adds the second page's 2, for 12.
        assertEquals(10, list.getCount());
        assertEquals("欢乐轰趴馆", ((CommonItemsBean) list.getItemAtPosition(0)).fdSellerName);
        Jobs.pull((PullToRefreshScrollView) nearby.findViewById(R.id.pull_sv), true);
        Jobs.waitFor("page 2", () -> list.getCount() == 12);

        Jobs.clickItem(nearby, "欢乐轰趴馆");
        // A tapped store starts StoreDetailsActivity with its id in extra:store_id.
        assertEquals("s7", HomeTest.started(main, StoreDetailsActivity.class).getStringExtra("extra:store_id"));

        HomeTest.tap(Jobs.withText(nearby, "免费洗车"));
        StoreTypeActivity wash = Jobs.next(main, StoreTypeActivity.class);
        Jobs.settle();
        assertEquals("免费洗车", wash.mTitleTv.getText().toString());
        // Compared as sets, so the order of the two stores does not matter.
        assertEquals(new HashSet<>(Arrays.asList("车之宝洗车中心", "靓车坊汽车美容")),
                HomeTest.storeNames((ListView) wash.findViewById(R.id.recommend_biz_lv)));

        // No map app is installed yet, so each choice only shows a toast.
        HomeTest.tap(Jobs.withText(nearby, "导航"));
        Jobs.click(main, "百度地图");
        assertEquals("您的手机尚未装百度地图软件...", ShadowToast.getTextOfLatestToast());
        HomeTest.tap(Jobs.withText(nearby, "导航"));
        Jobs.click(main, "高德地图");
        assertEquals("您的手机尚未装高德地图软件...", ShadowToast.getTextOfLatestToast());

        install(main, "com.baidu.BaiduMap");
        HomeTest.tap(Jobs.withText(nearby, "导航"));
        Jobs.click(main, "百度地图");
        // With the Baidu map package installed, the same choice starts an activity whose data URI
        // carries the route.
        Uri route = shadowOf(main).getNextStartedActivity().getData();
        // Drops everything up to "latlng:" and splits the rest on commas, so
        // "...latlng:30.27,120.12" would give latitude first, then longitude.
        String[] latLng = route.toString().replaceFirst(".*latlng:", "").split(",");
        // 欢乐轰趴馆 at GCJ-02 120.12,30.27 is BD-09 120.126429,30.276365
        assertEquals(30.276365247, Double.parseDouble(latLng[0]), 1e-8);
        assertEquals(120.126428583, Double.parseDouble(latLng[1]), 1e-8);
    }

    @Test
    public void categoryStoresPageAndOpenTheirBanner() {
        MainActivity main = HomeTest.located();
        HomeTest.tap(Jobs.withText(HomeTest.page(main, HomeFragment.class), "免费K歌"));
        StoreTypeActivity ktv = Jobs.next(main, StoreTypeActivity.class);
        Jobs.settle();
        assertEquals("免费K歌", ktv.mTitleTv.getText().toString());
        assertEquals(new HashSet<>(Arrays.asList("麦乐迪KTV(西湖店)", "唱吧麦颂KTV")),
                HomeTest.storeNames((ListView) ktv.findViewById(R.id.recommend_biz_lv)));
        HomeTest.tap(((Banner) ktv.findViewById(R.id.banner)).getChildAt(0));
        // The banner's start is read from the category activity, not from main.
        assertEquals("s3", HomeTest.started(ktv, StoreDetailsActivity.class).getStringExtra("extra:store_id"));

        Jobs.click(main, "附近");
        HomeTest.tap(Jobs.withText(HomeTest.page(main, NearbyFragment.class), "本地热门"));
        StoreTypeActivity hot = Jobs.next(main, StoreTypeActivity.class);
        Jobs.settle();
        final ListView list = (ListView) hot.findViewById(R.id.recommend_biz_lv);
        // The hot list pages like the nearby one: 10 rows, then 12 after a pull up.
        assertEquals(10, list.getCount());
        Jobs.pull((PullToRefreshScrollView) hot.findViewById(R.id.pull_sv), true);
        Jobs.waitFor("page 2", () -> list.getCount() == 12);
        Banner banner = (Banner) hot.findViewById(R.id.banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        HomeTest.tap(banner.getChildAt(0));
        // The banner tap is followed into the opened StoreDetailsActivity, whose name is read from
        // its window.
        StoreDetailsActivity store = Jobs.next(hot, StoreDetailsActivity.class);
        Jobs.settle();
        assertEquals("外婆家(湖滨店)", HomeTest.text(store.getWindow().getDecorView(), R.id.name_tv));
    }

    @Test
    public void storeDetailsDialsNavigatesAndKeepsFavourite() {
        // This test does not go through HomeTest.located, so it starts the server itself.
        Jobs.server();
        StoreDetailsActivity store = Jobs.open(StoreDetailsActivity.class,
                new Intent().putExtra("extra:store_id", "s1"));
        Jobs.settle();
        View root = store.getWindow().getDecorView();
        assertEquals("车之宝洗车中心", HomeTest.text(root, R.id.name_tv));
        assertEquals("杭州市西湖区文三路88号", HomeTest.text(root, R.id.addr_tv));
        assertEquals(3, ((Banner) root.findViewById(R.id.banner)).getChildCount());
        // The details page loads its web part from the server's URL plus "page/" and the store id.
        assertEquals(Jobs.server().url() + "page/s1",
                shadowOf((android.webkit.WebView) root.findViewById(R.id.webview)).getLastLoadedUrl());
        // the page's MyApp.resize reaches the screen
        assertSame(store, shadowOf((android.webkit.WebView) root.findViewById(R.id.webview)).getJavascriptInterface("MyApp"));

        HomeTest.tap(root.findViewById(R.id.phone_tv));
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        Intent dial = shadowOf(store).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0571-88010001", dial.getData().toString());

        HomeTest.tap(root.findViewById(R.id.addr_tv));
        Jobs.click(store, "高德地图");
        assertEquals("您的手机尚未装高德地图软件...", ShadowToast.getTextOfLatestToast());

        final View star = root.findViewById(R.id.collect_iv);
        HomeTest.tap(star);
        // The login start is read from App's shadow rather than the activity's. Peeking waits for
        // it without consuming it, and the get below then takes it.
        Jobs.waitFor("login", () -> shadowOf(App.getInstance()).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(App.getInstance()).getNextStartedActivity().getComponent().getClassName());
        // The refused tap leaves the star unselected.
        assertFalse(star.isSelected());
        Jobs.loginNewUser();
        // a favourite already: the tap takes it out and the star follows the answer
        Jobs.post("fav", "fdId", "s1");
        HomeTest.tap(star);
        // After the answer the star is unselected, so it follows the server's reply, not merely
        // the tap.
        Jobs.answered();
        assertFalse(star.isSelected());
        HomeTest.tap(star);
        Jobs.waitFor("favourite", () -> star.isSelected());
    }

    @Test
    public void evaluationFromCardRecordsIsListedAndPaged() {
        Jobs.server();
        Jobs.loginNewUser();
        // Makes eleven purchases at s12 and replies to the first ten, leaving the eleventh without
        // a reply, so the records list has one to evaluate.
        for (int i = 0; i < 11; i++) {
            String id = Jobs.post("saveConsumption", "fdSellerId", "s12", "payType", "2", "fdPassword", "123456")
                    .getAsJsonObject("data").get("fdId").getAsString();
            if (i < 10) {
                Jobs.post("reply", "fdConsumptionId", id, "fdContent", "干洗 " + i, "fdGrade", "4");
            }
        }
        CreditCardRecordsActivity records = Jobs.open(CreditCardRecordsActivity.class);
        Jobs.settle();
        Jobs.click(records, "去评价");
        EvaluateActivity evaluate = Jobs.next(records, EvaluateActivity.class);
        View confirm = evaluate.findViewById(R.id.confirm_tv);
        // An empty description is refused with a toast and the screen stays open.
        HomeTest.tap(confirm);
        assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());
        assertFalse(evaluate.isFinishing());

        // The nano time makes the text differ on each run, so the first row below can be matched
        // to this rating.
        String words = "衣服洗得很干净 " + System.nanoTime();
        ((RatingBar) evaluate.findViewById(R.id.evaluate_rb)).setRating(5);
        ((EditText) evaluate.findViewById(R.id.desc_et)).setText(words);
        HomeTest.tap(confirm);
        Jobs.waitFor("evaluated", evaluate::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());

        StoreDetailsActivity store = Jobs.open(StoreDetailsActivity.class,
                new Intent().putExtra("extra:store_id", "s12"));
        Jobs.settle();
        final ListView list = (ListView) store.findViewById(R.id.evaluate_lv);
        // The store's first page holds 10 evaluations, and the new one is at position 0 with grade
        // 5.
        assertEquals(10, list.getCount());
        CommonItemsBean newest = (CommonItemsBean) list.getItemAtPosition(0);
        assertEquals(words, newest.fdContent);
        assertEquals(5f, newest.fdGrade, 0);
        // The ten replies above plus the new rating give s12 at least 11 evaluations, so pulling
        // up must add rows past 10.
        Jobs.pull((PullToRefreshScrollView) store.findViewById(R.id.pull_sv), true);
        Jobs.waitFor("next page", () -> list.getCount() > 10);
    }
}
