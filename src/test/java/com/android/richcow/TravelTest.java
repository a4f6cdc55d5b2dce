/*
 * Checks the travel screens against the server from Jobs.server. Covered are reaching them from
 * the main screen, the tab fragments and which tabs ask for login, and the route list with its
 * paging and banner. A route's details are followed through sign-up and payment, and the sign-up
 * form's checks and the user's journey lists are tested too. Tests that need a user log in through
 * Jobs first; fill and text are shared helpers for the sign-up form and for reading a TextView.
 * Started intents are read from shadows, where reading consumes them, so a final null means
 * nothing else started.
 */
package com.android.richcow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.richcow.activity.LoginActivity;
import com.android.richcow.activity.MainActivity;
import com.android.richcow.activity.PayActivity;
import com.android.richcow.activity.PersonActivity;
import com.android.richcow.activity.SearchActivity;
import com.android.richcow.activity.TravelActivity;
import com.android.richcow.activity.TravelDetailsActivity;
import com.android.richcow.activity.TravelDetailsListActivity;
import com.android.richcow.activity.TravelSignUpActivity;
import com.android.richcow.activity.fragment.travelfragment.PlaceFragment;
import com.wangmq.library.widget.pulltorefresh.PullToRefreshBase;
import com.wangmq.library.widget.pulltorefresh.PullToRefreshScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Travel: the travel screen and its tabs, routes, sign up, journeys. */
@RunWith(RobolectricTestRunner.class)
public class TravelTest {

    @Test
    public void homeTravelEntryOpensTabsAndLoggedOutTabsAskForLogin() {
        Jobs.server();
        MainActivity main = Jobs.open(MainActivity.class);
        Jobs.settle();
        main.findViewById(R.id.travel_tv).performClick();
        TravelActivity travel = Jobs.next(main, TravelActivity.class);
        ViewPager pager = travel.findViewById(R.id.viewPager);
        Jobs.tab(travel, "目的地");
        // Selecting this tab leaves a PlaceFragment at index 2 of the activity's fragment list.
        assertTrue(travel.getSupportFragmentManager().getFragments().get(2) instanceof PlaceFragment);
        assertNotNull(Jobs.withText(pager, "目的地"));

        Jobs.tab(travel, "行程");
        // Logged out, the trip tab shows the login toast and starts LoginActivity, which Jobs.next
        // takes up.
        assertEquals("请先登录...", ShadowToast.getTextOfLatestToast());
        Jobs.next(travel, LoginActivity.class);

        Jobs.tab(travel, "我的");
        Jobs.settle();
        // Logged out, the my tab still opens and shows the not-logged-in name; only its journey
        // buttons start LoginActivity.
        assertEquals("未登录", text(travel, R.id.name_tv));
        travel.findViewById(R.id.unfinshedJourney_tv).performClick();
        Jobs.next(travel, LoginActivity.class);
        Jobs.tab(travel, "首页");
    }

    @Test
    public void travelHomeShowsBannerPagesRoutesAndOpensDetailsAndSearch() {
        Jobs.server();
        TravelActivity travel = Jobs.open(TravelActivity.class);
        final ListView routes = travel.findViewById(R.id.recommend_lv);
        // The route list's first page holds 10 items.
        Jobs.waitFor("routes", () -> routes.getCount() == 10);
        assertEquals(View.VISIBLE, travel.findViewById(R.id.banner).getVisibility());
        PullToRefreshScrollView pull = travel.findViewById(R.id.pull_sv);
        Jobs.pull(pull, true);
        Jobs.waitFor("page 2", () -> routes.getCount() == 12);
        // A second pull up finds no further page, so the count stays 12 after settling.
        Jobs.pull(pull, true);
        Jobs.settle();
        assertEquals(12, routes.getCount());
        // Pulling down reloads from page 1, so the list drops back to 10 rather than growing.
        Jobs.pull(pull, false);
        Jobs.waitFor("page 1 again", () -> routes.getCount() == 10);

        ((ViewGroup) travel.findViewById(R.id.banner)).getChildAt(0).performClick();
        // The banner's first item opens route t3.
        assertEquals("t3", shadowOf(travel).getNextStartedActivity().getStringExtra("extra:travel_id"));

        Jobs.clickItem(routes, "千岛湖二日游");
        Intent details = shadowOf(travel).getNextStartedActivity();
        assertEquals(TravelDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("t1", details.getStringExtra("extra:travel_id"));

        travel.findViewById(R.id.search_tv).performClick();
        Intent search = shadowOf(travel).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // The type is read with a default of 0, so a missing extra fails here rather than passing
        // as 4.
        assertEquals(4, search.getIntExtra("extra:search_type", 0));
    }

    @Test
    public void routeDetailsSignUpGoesOnToPay() {
        // Sign-up needs a user, so this test logs in before opening the route.
        Jobs.loginNewUser();
        TravelDetailsActivity details = Jobs.open(TravelDetailsActivity.class,
                new Intent().putExtra("extra:travel_id", "t2"));
        Jobs.waitFor("details", () -> text(details, R.id.travel_title_tv).length() > 0);
        assertEquals("乌镇西塘三日游", text(details, R.id.travel_title_tv));
        assertEquals(View.VISIBLE, details.findViewById(R.id.banner).getVisibility());
        assertEquals(Jobs.server().url() + "page/t2",
                shadowOf((android.webkit.WebView) details.findViewById(R.id.webview)).getLastLoadedUrl());

        details.findViewById(R.id.right_tv).performClick();
        TravelSignUpActivity signUp = Jobs.next(details, TravelSignUpActivity.class);
        // Name and ID card are fixed; Jobs.newPhone supplies the phone.
        fill(signUp, "张三", "330106199001011234", Jobs.newPhone());
        signUp.findViewById(R.id.confirm_tv).performClick();
        // The sign-up screen finishes once the server accepts it, and PayActivity is what it
        // starts.
        Jobs.waitFor("pay", () -> signUp.isFinishing());
        PayActivity pay = Jobs.next(signUp, PayActivity.class);
        assertEquals("200元", text(pay, R.id.money_tv));
        pay.findViewById(R.id.confirm_tv).performClick();
        Jobs.waitFor("pay answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("下单成功！", ShadowToast.getTextOfLatestToast());
        // The page started after the order is answered with RESULT_OK by hand, which brings up a
        // confirm dialog; its positive button asks for the order state.
        Intent page = shadowOf(pay).getNextStartedActivity();
        shadowOf(pay).receiveResult(page, Activity.RESULT_OK, null);
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits for a toast other than the order one; since nothing was paid, it reports the order
        // unpaid.
        Jobs.waitFor("pay state", () -> !"下单成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("订单未支付", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signUpChecksFieldsInOrderAndShowsTheServersRefusal() {
        Jobs.server();
        TravelDetailsActivity details = Jobs.open(TravelDetailsActivity.class,
                new Intent().putExtra("extra:travel_id", "t3"));
        details.findViewById(R.id.right_tv).performClick();
        // Logged out, the sign-up button asks for login instead of opening the form.
        assertEquals("请先登录...", ShadowToast.getTextOfLatestToast());
        Jobs.next(details, LoginActivity.class);

        Jobs.loginNewUser();
        TravelSignUpActivity signUp = Jobs.open(TravelSignUpActivity.class,
                new Intent().putExtra("extra:travel_id", "t3"));
        // Each row holds name, ID card, phone and the expected toast. Fields fill in one at a
        // time, so the first missing field is the one reported. The last row, with all fields
        // filled, shows that an ID card of "1234" is refused.
        String[][] cases = {{"", "", "", "请输入姓名"}, {"张三", "", "", "请输入身份证"},
                {"张三", "330106199001011234", "", "请输入手机"}, {"张三", "1234", "13900000000", "身份证号码格式不正确"}};
        for (String[] c : cases) {
            fill(signUp, c[0], c[1], c[2]);
            signUp.findViewById(R.id.confirm_tv).performClick();
            // Settling first makes sure the toast read is the one from this click.
            Jobs.settle();
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // No case got past the checks, so nothing was started.
        assertNull(shadowOf(signUp).getNextStartedActivity());
    }

    @Test
    public void myTravelShowsUserAndJourneyLists() {
        // Logs in as a fixed number rather than a new user, since the journey lists below expect
        // existing journeys.
        Jobs.login("13800000001");
        TravelActivity travel = Jobs.open(TravelActivity.class);
        Jobs.tab(travel, "我的");
        // The expected nickname comes from the server, so the test does not fix its value.
        String nick = Jobs.post("userInfo", "fdId", "u1").getAsJsonObject("data").get("fdNickName").getAsString();
        Jobs.waitFor("name", () -> nick.equals(text(travel, R.id.name_tv)));
        travel.findViewById(R.id.name_tv).performClick();
        Jobs.next(travel, PersonActivity.class);
        // Buttons and expected rows pair by index: each row gives the list's title, one route and
        // its state.
        int[] ids = {R.id.unfinshedJourney_tv, R.id.finshedJourney_tv, R.id.expiredJourney_tv};
        String[][] rows = {{"未出行行程", "千岛湖二日游", "未出行"}, {"已结束行程", "普陀山二日游", "已结束"},
                {"过期行程", "西安兵马俑三日游", "已过期"}};
        for (int i = 0; i < 3; i++) {
            travel.findViewById(ids[i]).performClick();
            TravelDetailsListActivity list = Jobs.next(travel, TravelDetailsListActivity.class);
            // The list view is a pull-to-refresh wrapper; counts and texts come from the ListView
            // inside it.
            ListView lv = ((PullToRefreshBase<ListView>) list.findViewById(R.id.travel_lv)).getRefreshableView();
            Jobs.waitFor("journeys", () -> lv.getCount() > 0);
            assertNotNull(Jobs.withText(list.getWindow().getDecorView(), rows[i][0]));
            assertNotNull(Jobs.withText(lv, rows[i][1]));
            assertNotNull(Jobs.withText(lv, rows[i][2]));
        }
    }

    @Test
    public void ctripTabListsTheUsersJourneys() {
        Jobs.login("13800000001");
        TravelActivity travel = Jobs.open(TravelActivity.class);
        Jobs.tab(travel, "行程");
        ListView lv = ((PullToRefreshBase<ListView>) travel.findViewById(R.id.travel_ctrip_lv)).getRefreshableView();
        // At least 3, since the server may hold more journeys for this user.
        Jobs.waitFor("journeys", () -> lv.getCount() >= 3);
        for (String route : new String[]{"千岛湖二日游", "普陀山二日游", "西安兵马俑三日游"}) {
            assertNotNull(route, Jobs.withText(lv, route));
        }
        // Showing the journey list starts no activity.
        assertNull(shadowOf(travel).getNextStartedActivity());
    }

    /**
     * Sets all three fields on every call, so an empty string clears what an earlier case wrote.
     */
    private static void fill(Activity signUp, String name, String idCard, String phone) {
        ((EditText) signUp.findViewById(R.id.name_et)).setText(name);
        ((EditText) signUp.findViewById(R.id.id_card_et)).setText(idCard);
        ((EditText) signUp.findViewById(R.id.phone_et)).setText(phone);
    }

    /**
     * Throws ClassCastException when the view is not a TextView, and NullPointerException when the
     * id is not in the activity's layout.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
