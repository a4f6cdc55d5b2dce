/*
 * Checks the mall against the server from Jobs.server. Covered are its two entries from the main
 * screen, the home page with paging, banner and grids, and the tab that asks for login. Also
 * tested are scanning from the mall, the classify tab, goods lists by business type and category,
 * and goods details with their evaluations. mallFromHome opens MainActivity and follows the given
 * entry to the started MallActivity that most tests then drive. started checks and consumes each
 * started intent, and goodsList builds the intents BusinessSuperTypeActivity is opened with
 * directly.
 */
package com.android.richcow.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.richcow.Jobs;
import com.android.richcow.R;
import com.android.richcow.activity.BusinessSuperTypeActivity;
import com.android.richcow.activity.GoodsDetailsActivity;
import com.android.richcow.activity.LoginActivity;
import com.android.richcow.activity.MainActivity;
import com.android.richcow.activity.MallActivity;
import com.android.richcow.activity.PayBillActivity;
import com.android.richcow.activity.PayOneWayActivity;
import com.android.richcow.activity.RegisterActivity;
import com.android.richcow.activity.WebViewActivity;
import com.android.richcow.bean.CommonItemsBean;
import com.wangmq.library.widget.pulltorefresh.PullToRefreshBase;
import com.wangmq.library.widget.pulltorefresh.PullToRefreshListView;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs of the mall: its pages and tabs, classify, goods lists of a type, goods details. */
@RunWith(RobolectricTestRunner.class)
public class MallTest {

    /**
     * Calls Jobs.server and opens a fresh MainActivity each time, so one test can use it twice, as
     * the scan test does for both entries.
     */
    private static MallActivity mallFromHome(int entry) {
        Jobs.server();
        MainActivity main = Jobs.open(MainActivity.class);
        Jobs.settle();
        main.findViewById(entry).performClick();
        return Jobs.next(main, MallActivity.class);
    }

    /**
     * Takes the next started intent off the shadow, so each call consumes one. A null fails with
     * the source activity's name before the class name is compared.
     */
    private static Intent started(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Clicks a view; idles after, as ButterKnife's click listeners take the next click only then. */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Passes a null view and uses the position as the row id.
     */
    private static void tapItem(AdapterView<?> list, int position) {
        list.performItemClick(null, position, position);
    }

    /**
     * Casts the row to CommonItemsBean, so a list holding other items throws ClassCastException.
     */
    private static String goodsId(AdapterView<?> list, int position) {
        return ((CommonItemsBean) list.getItemAtPosition(position)).fdId;
    }

    /**
     * A null category leaves that extra out: goodsList(8, "65680") adds both extras, while
     * goodsList(14, null) adds only the type.
     */
    private static Intent goodsList(int type, String categoryId) {
        Intent intent = new Intent().putExtra("extra:business_super_type", type);
        return categoryId == null ? intent : intent.putExtra("extra:goods_category_id", categoryId);
    }

    @Test
    public void businessSuperPageFromHome() {
        final MallActivity mall = mallFromHome(R.id.sc_pos_tv);
        final AdapterView<?> goods = mall.findViewById(R.id.recommend_gv);
        // The recommended grid's first page holds 10 goods.
        Jobs.waitFor("mall/index", () -> goods.getCount() == 10);
        Banner banner = mall.findViewById(R.id.banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(2, banner.getChildCount());
        assertNotNull(Jobs.withText(mall.getWindow().getDecorView(), "三只松鼠坚果礼盒限时特惠"));
        assertNotNull(Jobs.withText(mall.getWindow().getDecorView(), "¥59.90"));

        PullToRefreshBase<?> pull = mall.findViewById(R.id.pull_sv);
        Jobs.pull(pull, true);
        // Page 2 adds 6, making 16; a further pull finds nothing new and the count stays 16.
        Jobs.waitFor("page 2", () -> goods.getCount() == 16);
        Jobs.pull(pull, true);
        Jobs.settle();
        assertEquals(16, goods.getCount());
        // Pulling down reloads page 1, back to 10, and the banner keeps its 2 children instead of
        // gaining copies.
        Jobs.pull(pull, false);
        Jobs.waitFor("reloaded page 1", () -> goods.getCount() == 10);
        assertEquals(2, banner.getChildCount());

        // Position 1 is the second row, g2; the banner's first child opens g11.
        tapItem(goods, 1);
        assertEquals("g2", started(mall, GoodsDetailsActivity.class).getStringExtra("extra:fd_id"));
        banner.getChildAt(0).performClick();
        assertEquals("g11", started(mall, GoodsDetailsActivity.class).getStringExtra("extra:fd_id"));
        int[] grids = {R.id.sale_gv, R.id.super_affordable_gv, R.id.super_hot_gv};
        // The grids map in order to type 14 + i: sale_gv 14, super_affordable_gv 15, super_hot_gv
        // 16.
        for (int i = 0; i < grids.length; i++) {
            tapItem((AdapterView<?>) mall.findViewById(grids[i]), 0);
            assertEquals(14 + i, started(mall, BusinessSuperTypeActivity.class).getIntExtra("extra:business_super_type", -1));
        }
        tap(mall, R.id.shaochang_jiushui_tv);
        Intent wines = started(mall, BusinessSuperTypeActivity.class);
        assertEquals(8, wines.getIntExtra("extra:business_super_type", -1));
        // The wine entry sends type 8 with category "65680", the same pair goodsListsOfType opens
        // directly.
        assertEquals("65680", wines.getStringExtra("extra:goods_category_id"));
    }

    @Test
    public void chateauPageAndLoggedOutMyTab() {
        MallActivity mall = mallFromHome(R.id.chateau_tv);
        ViewGroup tabs = mall.findViewById(R.id.bottomTabView);
        assertNotNull(Jobs.withText(tabs, "酒庄"));
        tap(mall, R.id.jiuzhuang_baijiu_tv);
        BusinessSuperTypeActivity spirits = Jobs.next(mall, BusinessSuperTypeActivity.class);
        assertNotNull(Jobs.withText(spirits.getWindow().getDecorView(), "白酒"));

        // Logged out, child 3 of the tab bar starts LoginActivity and shows the login toast.
        tabs.getChildAt(3).performClick();
        started(mall, LoginActivity.class);
        assertEquals("请先登录...", ShadowToast.getTextOfLatestToast());
        Jobs.loginNewUser();
        // After logging in, leaving to tab 0 and coming back to tab 3 starts nothing.
        tabs.getChildAt(0).performClick();
        tabs.getChildAt(3).performClick();
        Jobs.settle();
        assertEquals(null, shadowOf(mall).getNextStartedActivity());
    }

    @Test
    public void scanFromMallPagesRoutesAsMain() {
        MallActivity mall = mallFromHome(R.id.sc_pos_tv);
        // Each scan follows its own tap on scan_tv, and each code is judged by the activity or
        // toast it leads to.
        tap(mall, R.id.scan_tv);
        // Type 20 leads to PayOneWayActivity with its fdId as store id, and type 11 to
        // RegisterActivity with its fdCode.
        Jobs.scan(mall, "{\"type\":\"20\",\"payType\":\"1\",\"fdId\":\"s1\"}");
        assertEquals("s1", started(mall, PayOneWayActivity.class).getStringExtra("extra:store_id"));
        tap(mall, R.id.scan_tv);
        Jobs.scan(mall, "{\"type\":\"11\",\"fdCode\":\"13800000001\"}");
        assertEquals("13800000001", started(mall, RegisterActivity.class).getStringExtra("extra:fdCode"));

        MallActivity chateau = mallFromHome(R.id.chateau_tv);
        tap(chateau, R.id.scan_tv);
        // From the chateau entry, type 21 opens PayBillActivity, a plain URL opens WebViewActivity
        // with that URL, and null gives the parse failure toast.
        Jobs.scan(chateau, "{\"type\":\"21\",\"payType\":\"3\",\"fdId\":\"o1\"}");
        assertEquals("o1", started(chateau, PayBillActivity.class).getStringExtra("extra:fd_id"));
        tap(chateau, R.id.scan_tv);
        Jobs.scan(chateau, "http://example.com/x");
        assertEquals("http://example.com/x", started(chateau, WebViewActivity.class).getStringExtra("extra:url"));
        tap(chateau, R.id.scan_tv);
        Jobs.scan(chateau, null);
        assertEquals("解析二维码失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void classifyPicksSuperCategoryAndOpensGoods() {
        MallActivity mall = mallFromHome(R.id.sc_pos_tv);
        ((ViewGroup) mall.findViewById(R.id.bottomTabView)).getChildAt(1).performClick();
        final RecyclerView supers = mall.findViewById(R.id.classic_recycle);
        final ListView subs = mall.findViewById(R.id.goods_lv);
        // Before any pick, 3 super categories and 3 sub categories show.
        Jobs.waitFor("sub categories", () -> subs.getAdapter().getCount() == 3);
        assertEquals(3, supers.getAdapter().getItemCount());
        assertNotNull(Jobs.withText(subs, "生鲜水果"));
        final ImageView ad = mall.findViewById(R.id.ad_iv);
        Jobs.waitFor("ad picture", () -> ad.getDrawable() != null);

        // Picking the second super category replaces the sub list rather than appending to it.
        supers.findViewHolderForAdapterPosition(1).itemView.performClick();
        Jobs.waitFor("家居日用", () -> Jobs.withText(subs, "厨房用品") != null);
        assertEquals(null, Jobs.withText(subs, "生鲜水果"));
        // The grid is the text view's grandparent, so this breaks if the sub category layout gains
        // or loses a level.
        AdapterView<?> grid = (AdapterView<?>) Jobs.withText(subs, "厨房用品").getParent().getParent();
        tapItem(grid, 0);
        BusinessSuperTypeActivity list = Jobs.next(mall, BusinessSuperTypeActivity.class);
        final ListView goods = list.findViewById(R.id.recommend_biz_lv);
        // The chosen sub category holds one goods, g6.
        Jobs.waitFor("goods of 厨房用品", () -> goods.getCount() == 1);
        tapItem(goods, 0);
        assertEquals("g6", started(list, GoodsDetailsActivity.class).getStringExtra("extra:fd_id"));
    }

    @Test
    public void goodsListsOfType() {
        Jobs.server();
        BusinessSuperTypeActivity zero = Jobs.open(BusinessSuperTypeActivity.class, goodsList(14, null));
        final ListView zeroGoods = zero.findViewById(R.id.recommend_biz_lv);
        // Type 14 lists 5 goods with g2 first and a banner of 2; type 15 lists 6 with g1 first.
        Jobs.waitFor("buy type 2", () -> zeroGoods.getCount() == 5);
        assertNotNull(Jobs.withText(zero.getWindow().getDecorView(), "0元购"));
        assertEquals("g2", goodsId(zeroGoods, 0));
        assertEquals(2, ((ViewGroup) zero.findViewById(R.id.banner)).getChildCount());
        tapItem(zeroGoods, 0);
        assertEquals("g2", started(zero, GoodsDetailsActivity.class).getStringExtra("extra:fd_id"));

        BusinessSuperTypeActivity cheap = Jobs.open(BusinessSuperTypeActivity.class, goodsList(15, null));
        final ListView cheapGoods = cheap.findViewById(R.id.recommend_biz_lv);
        Jobs.waitFor("buy type 1", () -> cheapGoods.getCount() == 6);
        assertEquals("g1", goodsId(cheapGoods, 0));

        BusinessSuperTypeActivity hot = Jobs.open(BusinessSuperTypeActivity.class, goodsList(16, null));
        final ListView hotGoods = hot.findViewById(R.id.recommend_biz_lv);
        // Type 16 pages: 10 rows, then 16 after a pull up.
        Jobs.waitFor("hot goods", () -> hotGoods.getCount() == 10);
        assertEquals("g7", goodsId(hotGoods, 0));
        Jobs.pull((PullToRefreshBase<?>) hot.findViewById(R.id.pull_sv), true);
        Jobs.waitFor("hot goods page 2", () -> hotGoods.getCount() == 16);

        BusinessSuperTypeActivity wines = Jobs.open(BusinessSuperTypeActivity.class, goodsList(8, "65680"));
        final ListView wineGoods = wines.findViewById(R.id.recommend_biz_lv);
        // With category "65680", type 8 lists 4 goods.
        Jobs.waitFor("category 65680", () -> wineGoods.getCount() == 4);
        assertNotNull(Jobs.withText(wines.getWindow().getDecorView(), "酒水饮料"));
    }

    @Test
    public void goodsDetailsAndEvaluations() {
        Jobs.server();
        GoodsDetailsActivity details = Jobs.open(GoodsDetailsActivity.class,
                new Intent().putExtra("extra:fd_id", "g3"));
        final TextView name = details.findViewById(R.id.name_tv);
        Jobs.waitFor("goods detail", () -> "三只松鼠坚果礼盒".equals(name.getText().toString()));
        assertEquals("¥99.00", ((TextView) details.findViewById(R.id.price_tv)).getText().toString());
        assertEquals(3, ((ViewGroup) details.findViewById(R.id.banner)).getChildCount());
        // the current tab stands out from the tab bar behind it
        View tabs = details.findViewById(R.id.tab_stl);
        // The background is cast to ColorDrawable, so this throws if the tab bar gets another kind
        // of background.
        assertNotEquals(((ColorDrawable) tabs.getBackground()).getColor(),
                Jobs.withText(tabs, "商品").getCurrentTextColor());
        Jobs.click(details, "详情");
        // The details tab puts its HTML into a WebView through loadDataWithBaseURL, so the WebView
        // is searched for across the whole window.
        WebView web = findWebView(details.getWindow().getDecorView());
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("每日坚果组合，共8袋。"));

        Jobs.click(details, "评价");
        final PullToRefreshListView replies = details.findViewById(R.id.evaluate_lv);
        final ListView rows = replies.getRefreshableView();
        Jobs.waitFor("evaluations", () -> rows.getCount() == 10);
        assertNotNull(Jobs.withText(rows, "会回购。"));
        // Selecting row 9, the last of the first page, brings page 2, adding 2 rows for 12.
        rows.setSelection(9);
        Jobs.waitFor("evaluations page 2", () -> rows.getCount() == 12);
        assertEquals("吴女士", ((CommonItemsBean) rows.getItemAtPosition(11)).fdUserName);

        // An unknown id is answered with an error toast.
        Jobs.open(GoodsDetailsActivity.class, new Intent().putExtra("extra:fd_id", "nope"));
        Jobs.waitFor("error shown", () -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Searches depth first in child order, checking the root itself first. Returns the first
     * WebView met, or null when the tree holds none.
     */
    private static WebView findWebView(View root) {
        if (root instanceof WebView) {
            return (WebView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
