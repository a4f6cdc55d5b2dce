/*
 * Drives MainActivity's home and discover tabs against the server from Jobs.server(), after
 * located() has fed a fixed position to the app's location client. Each test starts from
 * located(), reaches views through page() and the ids inside the tab's fragment, and acts through
 * tap(), the Jobs helpers or PayTest.pickArea. It then checks either view text or the intent that
 * started() takes from the activity's queue of started screens. The location values are JVM-wide
 * system properties, so tearDown clears them after every test.
 */
package com.android.richcow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.richcow.activity.BusinessSuperTypeActivity;
import com.android.richcow.activity.MainActivity;
import com.android.richcow.activity.PayBillActivity;
import com.android.richcow.activity.PayTwoWayActivity;
import com.android.richcow.activity.RegisterActivity;
import com.android.richcow.activity.SearchActivity;
import com.android.richcow.activity.StoreDetailsActivity;
import com.android.richcow.activity.WebViewActivity;
import com.android.richcow.activity.fragment.DiscoverFragment;
import com.android.richcow.activity.fragment.HomeFragment;
import com.android.richcow.bean.CommonItemsBean;
import com.android.richcow.wallet.PayTest;
import com.wangmq.library.widget.pulltorefresh.PullToRefreshListView;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** Home and discover tabs, with the location stand-in standing at 欢乐轰趴馆 in 西湖区. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /** MainActivity after the location stand-in has reported 120.12,30.27 (欢乐轰趴馆, 西湖区). */
    static MainActivity located() {
        // The server must be up and its property set before the location client and the activity
        // send anything.
        Jobs.server();
        System.setProperty("richcow.lng", "120.12");
        System.setProperty("richcow.lat", "30.27");
        System.setProperty("richcow.addr", "杭州市西湖区古墩路300号");
        System.setProperty("richcow.district", "西湖区");
        // The client started here reports the position and address held in the properties above;
        // settling lets that report arrive before the screen opens.
        App.getInstance().mLocationClient.start();
        Jobs.settle();
        // Jobs.open also re-enables Butterknife clicks; the settle after it lets the home feed's
        // first answers fill the list.
        MainActivity main = Jobs.open(MainActivity.class);
        Jobs.settle();
        return main;
    }

    /**
     * Shared with SearchTest, whose tearDown also calls it, so no later test starts with a
     * position already set.
     */
    static void unlocate() {
        for (String key : new String[]{"lng", "lat", "addr", "district"}) {
            System.clearProperty("richcow." + key);
        }
    }

    /**
     * Returns the view of the first attached fragment of that class; an absent fragment fails the
     * test with its class name.
     */
    static View page(MainActivity main, Class<? extends Fragment> tab) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + tab.getSimpleName());
    }

    /** A finger's tap on the view; the main looper then runs what it posted. */
    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The intent `from` started last, checked to open `screen`. */
    static Intent started(android.app.Activity from, Class<?> screen) {
        // getNextStartedActivity removes the intent from the queue, so consecutive calls check
        // consecutive launches in order.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static Set<String> storeNames(AdapterView<?> list) {
        Set<String> names = new HashSet<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Rows with no item are skipped, so only CommonItemsBean rows count; a list without
            // such rows yields an empty set.
            if (list.getItemAtPosition(i) != null) {
                names.add(((CommonItemsBean) list.getItemAtPosition(i)).fdSellerName);
            }
        }
        return names;
    }

    @After
    public void tearDown() {
        unlocate();
    }

    @Test
    public void homeFeedPagesAndOpensBannerNoticeAndStore() {
        MainActivity main = located();
        View home = page(main, HomeFragment.class);
        assertEquals("杭州市西湖区古墩路300号", text(home, R.id.location_tv));
        PullToRefreshListView feed = (PullToRefreshListView) home.findViewById(R.id.recommend_biz_lv);
        final ListView list = feed.getRefreshableView();
        // Position 0 holds a row other than a store, so the counts are written as one plus the
        // store rows, and the first store sits at position 1.
        assertEquals(1 + 10, list.getCount());
        CommonItemsBean nearest = (CommonItemsBean) list.getItemAtPosition(1);
        assertEquals("欢乐轰趴馆", nearest.fdSellerName);
        assertEquals("0m", nearest.fdDistance);

        // Pulling up from the end loads the next page, adding two stores; pulling down from the
        // top reloads the first page, back to ten. waitFor idles until the answer arrives from
        // OkHttp's threads.
        Jobs.pull(feed, true);
        Jobs.waitFor("page 2", () -> list.getCount() == 1 + 12);
        Jobs.pull(feed, false);
        Jobs.waitFor("reload", () -> list.getCount() == 1 + 10);

        Banner banner = (Banner) home.findViewById(R.id.banner);
        assertEquals(4, banner.getChildCount());
        tap(banner.getChildAt(0));
        assertEquals(Jobs.server().url() + "page/ad1", started(main, WebViewActivity.class).getStringExtra("extra:url"));

        TextView notice = (TextView) home.findViewById(R.id.tv_info);
        assertEquals("富牛会员卡上线，购卡即送洗车券", notice.getText().toString());
        tap(notice);
        assertEquals(Jobs.server().url() + "page/n1", started(main, WebViewActivity.class).getStringExtra("extra:url"));

        // After the pulls the list may stand elsewhere; scrolling back and settling lays out the
        // first store's row, which withText needs shown.
        list.setSelection(1);
        Jobs.settle();
        Jobs.clickItem(home, "欢乐轰趴馆");
        StoreDetailsActivity store = Jobs.next(main, StoreDetailsActivity.class);
        Jobs.settle();
        assertEquals("欢乐轰趴馆", text(store.getWindow().getDecorView(), R.id.name_tv));
    }

    @Test
    public void cityPickReloadsTheFeedForTheDistrict() {
        MainActivity main = located();
        View home = page(main, HomeFragment.class);
        // After the pick, the label shows the district and the feed holds only that district's
        // stores.
        PayTest.pickArea(main, home.findViewById(R.id.location_tv), "浙江省", "杭州市", "上城区");
        assertEquals("上城区", text(home, R.id.location_tv));
        ListView list = ((PullToRefreshListView) home.findViewById(R.id.recommend_biz_lv)).getRefreshableView();
        assertEquals(new HashSet<>(Arrays.asList("靓车坊汽车美容", "蓝调酒吧", "聚点轰趴别墅", "外婆家(湖滨店)")), storeNames(list));
        // a district without stores shows none, not the former district's
        PayTest.pickArea(main, home.findViewById(R.id.location_tv), "广东省", "广州市", "天河区");
        assertEquals("天河区", text(home, R.id.location_tv));
        // An empty set here means no bean rows are left from the previous district.
        assertTrue(storeNames(list).isEmpty());
    }

    @Test
    public void scanFromHomeRoutesTheCodeLikeMain() {
        MainActivity main = located();
        View scan = page(main, HomeFragment.class).findViewById(R.id.scan_tv);

        tap(scan);
        // Each tap starts the scanner for a result, and Jobs.scan hands it a QR image of the
        // payload. The code's type decides the screen: 20 opens PayTwoWayActivity, 21
        // PayBillActivity, 11 RegisterActivity, and a plain URL the web view. A picture without a
        // code only shows a toast.
        Jobs.scan(main, "{\"type\":\"20\",\"payType\":\"2\",\"fdId\":\"s2\"}");
        assertEquals("s2", started(main, PayTwoWayActivity.class).getStringExtra("extra:store_id"));

        tap(scan);
        Jobs.scan(main, "{\"type\":\"21\",\"payType\":\"3\",\"fdId\":\"s4\"}");
        assertEquals("s4", started(main, PayBillActivity.class).getStringExtra("extra:fd_id"));

        tap(scan);
        Jobs.scan(main, "{\"type\":\"11\",\"fdCode\":\"NW0002\"}");
        assertEquals("NW0002", started(main, RegisterActivity.class).getStringExtra("extra:fdCode"));

        tap(scan);
        Jobs.scan(main, "http://example.com/a");
        assertEquals("http://example.com/a", started(main, WebViewActivity.class).getStringExtra("extra:url"));

        tap(scan);
        Jobs.scan(main, null);
        assertEquals("解析二维码失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void discoverGridsAndSearchOpenTheirScreens() {
        MainActivity main = located();
        Jobs.click(main, "发现");
        View discover = page(main, DiscoverFragment.class);
        AdapterView<?> sale = (AdapterView<?>) discover.findViewById(R.id.sale_gv);
        // Jobs.next opens the screen from the first launch and consumes its intent, so started()
        // below sees the second launch.
        sale.performItemClick(sale.getChildAt(2), 2, 2);
        assertEquals(14, Jobs.next(main, BusinessSuperTypeActivity.class).getIntent().getIntExtra("extra:business_super_type", 0));
        AdapterView<?> cheap = (AdapterView<?>) discover.findViewById(R.id.super_affordable_gv);
        cheap.performItemClick(cheap.getChildAt(0), 0, 0);
        assertEquals(15, started(main, BusinessSuperTypeActivity.class).getIntExtra("extra:business_super_type", 0));
        tap(discover.findViewById(R.id.search_tv));
        started(main, SearchActivity.class);
    }
}
