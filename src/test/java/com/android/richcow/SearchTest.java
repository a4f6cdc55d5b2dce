package com.android.richcow;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.android.richcow.activity.GoodsDetailsActivity;
import com.android.richcow.activity.MainActivity;
import com.android.richcow.activity.SearchActivity;
import com.android.richcow.activity.StoreDetailsActivity;
import com.android.richcow.activity.TravelDetailsActivity;
import com.android.richcow.activity.fragment.HomeFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** SearchActivity: a keyword searches the shown tab; each result opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @After
    public void tearDown() {
        HomeTest.unlocate();
    }

    /**
     * Clicking the tab label first makes the keyword search that tab's kind; settling lets the
     * results arrive before a row is looked up.
     */
    private static void search(SearchActivity search, String tab, String keyword) {
        Jobs.click(search, tab);
        ((EditText) search.findViewById(R.id.search_et)).setText(keyword);
        HomeTest.tap(search.findViewById(R.id.search_tv));
        Jobs.settle();
    }

    /**
     * Each step searches one tab, taps a row by its shown name and checks the id extra of the
     * detail screen it starts. started() consumes each intent, so every check sees only the launch
     * just made.
     */
    @Test
    public void eachTabSearchesItsKindAndOpensTheResult() {
        MainActivity main = HomeTest.located();
        HomeTest.tap(HomeTest.page(main, HomeFragment.class).findViewById(R.id.search_tv));
        SearchActivity search = Jobs.next(main, SearchActivity.class);
        Jobs.settle();
        View root = search.getWindow().getDecorView();

        search(search, "活动", "洗车");
        Jobs.clickItem(root, "靓车坊汽车美容");
        assertEquals("s2", HomeTest.started(search, StoreDetailsActivity.class).getStringExtra("extra:store_id"));

        search(search, "商超商品", "大米");
        Jobs.clickItem(root, "五常大米10kg");
        assertEquals("g2", HomeTest.started(search, GoodsDetailsActivity.class).getStringExtra("extra:fd_id"));

        search(search, "酒庄商品", "茅台");
        Jobs.clickItem(root, "茅台迎宾酒500ml");
        assertEquals("g11", HomeTest.started(search, GoodsDetailsActivity.class).getStringExtra("extra:fd_id"));

        search(search, "旅行线路", "千岛湖");
        Jobs.clickItem(root, "千岛湖二日游");
        assertEquals("t1", HomeTest.started(search, TravelDetailsActivity.class).getStringExtra("extra:travel_id"));
    }

    @Test
    public void emptyKeywordIsRefusedAndTheKeyboardSearchesToo() {
        // No position is set here; only the server is needed before SearchActivity is opened on
        // its own.
        Jobs.server();
        SearchActivity search = Jobs.open(SearchActivity.class);
        Jobs.settle();
        EditText keyword = (EditText) search.findViewById(R.id.search_et);
        // With the field empty, tapping the search button and pressing the keyboard's search
        // action show different toast texts. A keyword of only spaces is refused the same way as
        // an empty one.
        HomeTest.tap(search.findViewById(R.id.search_tv));
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        keyword.setText("  ");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        // A real keyword through the keyboard action searches like the button, which the store row
        // and its id extra confirm.
        keyword.setText("KTV");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Jobs.settle();
        Jobs.clickItem(search.getWindow().getDecorView(), "唱吧麦颂KTV");
        assertEquals("s4", HomeTest.started(search, StoreDetailsActivity.class).getStringExtra("extra:store_id"));
    }
}
