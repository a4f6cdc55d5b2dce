/*
 * Tests the My tab of MainActivity for a logged-in user, a logged-out user, and each membership
 * level. Each entry is tapped and the intent it starts is compared with the ENTRIES table. The
 * same table is reused as the list of taps that must send a logged-out user to login. The static
 * helpers openMyTab, waitForUser, my and tap are also used by CarTest and ProfileTest. Shared
 * state lives in the App singleton's user bean, in SharedPreferences (userId, token, userInfo,
 * is_first) and in the fake server's store.
 */
package com.android.richcow.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.richcow.App;
import com.android.richcow.Jobs;
import com.android.richcow.R;
import com.android.richcow.activity.BalanceActivity;
import com.android.richcow.activity.BankCardActivity;
import com.android.richcow.activity.ChangePwdActivity;
import com.android.richcow.activity.CreditCardRecordsActivity;
import com.android.richcow.activity.IntegralSubsidiaryActivity;
import com.android.richcow.activity.LoginActivity;
import com.android.richcow.activity.MainActivity;
import com.android.richcow.activity.MyIdentityActivity;
import com.android.richcow.activity.OxPowderActivity;
import com.android.richcow.activity.PersonActivity;
import com.android.richcow.activity.PurchaseCardActivity;
import com.android.richcow.activity.QRCodeActivity;
import com.android.richcow.activity.SettingActivity;
import com.android.richcow.activity.StorePropertyListActivity;
import com.android.richcow.activity.WebViewActivity;
import com.android.richcow.activity.fragment.MyFragment;
import com.android.richcow.server.Store;
import com.wangmq.library.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** The "我的" tab of MainActivity: figures from userInfo and its entries. */
@RunWith(RobolectricTestRunner.class)
public class MyPageTest {

    /** entry view id, the screen it opens. */
    private static final Object[][] ENTRIES = {
            {R.id.setting_person_tv, PersonActivity.class},
            {R.id.wod_wodeerweima_tv, QRCodeActivity.class},
            {R.id.purchase_card_iv, PurchaseCardActivity.class},
            {R.id.cash_layout, BalanceActivity.class},
            {R.id.niubei_layout, IntegralSubsidiaryActivity.class},
            {R.id.wod_jifenmingxi_tv, IntegralSubsidiaryActivity.class},
            {R.id.ox_powder_layout, OxPowderActivity.class},
            {R.id.store_layout, StorePropertyListActivity.class},
            {R.id.wod_shenfen_tv, WebViewActivity.class},
            {R.id.wod_xiugaimima_tv, ChangePwdActivity.class},
            {R.id.wod_shuaka_tv, CreditCardRecordsActivity.class},
            {R.id.bank_card_layout, BankCardActivity.class},
    };

    /**
     * Opens MainActivity and switches it to the My tab; loading the user is left to waitForUser.
     */
    static MainActivity openMyTab() {
        MainActivity main = Jobs.open(MainActivity.class);
        Jobs.tab(main, "我的");
        return main;
    }

    /**
     * Waits on two things: the app's userBean being set and the QR-code image view holding a
     * drawable. Checking only the bean could let a test go on before the QR image is in place.
     */
    static void waitForUser(final Activity main) {
        Jobs.waitFor("userInfo", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return App.getInstance().userBean != null
                        && ((ImageView) my(main).findViewById(R.id.wod_wodeerweima_tv)).getDrawable() != null;
            }
        });
    }

    /**
     * A new user's figures are compared with the values the fake server gives such a user: 100.00
     * cash, 500 of the second figure, and 0 for the other two.
     */
    @Test
    public void showsTheUserAndOpensEachEntry() {
        String phone = Jobs.loginNewUser();
        MainActivity main = openMyTab();
        waitForUser(main);
        // The name is the prefix followed by phone.substring(7); for an 11-character phone number
        // that keeps the last four characters.
        assertEquals("用户" + phone.substring(7), text(main, R.id.name_tv));
        assertEquals("100.00", text(main, R.id.cash_tv));
        assertEquals("500", text(main, R.id.cattle_bei_tv));
        assertEquals("0", text(main, R.id.ox_powder_tv));
        assertEquals("0", text(main, R.id.store_tv));
        assertTrue(((ImageView) my(main).findViewById(R.id.wod_wodeerweima_tv)).getDrawable() instanceof BitmapDrawable);

        // Settings opens whether or not the user is logged in, so it is checked before the ENTRIES
        // loop and kept out of the gated list in the next test.
        tap(my(main).findViewById(R.id.setting_tv));
        assertEquals(SettingActivity.class.getName(), started(main).getComponent().getClassName());
        // started() takes each started intent off the queue, so each pass sees only the intent
        // from its own tap. Two ids both lead to IntegralSubsidiaryActivity.
        for (Object[] entry : ENTRIES) {
            tap(my(main).findViewById((Integer) entry[0]));
            Intent intent = started(main);
            assertEquals(((Class<?>) entry[1]).getName(), intent.getComponent().getClassName());
            // Only the balance entry passes data on: the shown cash figure under "extra:balance".
            if (entry[1] == BalanceActivity.class) {
                assertEquals("100.00", intent.getStringExtra("extra:balance"));
            }
        }
        tap(my(main).findViewById(R.id.avatar_iv));
        // For a logged-in user, tapping the avatar starts no activity at all.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * No login is done, so the tab shows the logged-out name. is_first is cleared before
     * MainActivity opens.
     */
    @Test
    public void loggedOutEntriesGoToLogin() {
        SPUtils.getInstance(App.getInstance()).putBoolean("is_first", false);
        MainActivity main = Jobs.open(MainActivity.class);
        Jobs.settle();
        assertEquals("未登录", text(main, R.id.name_tv));
        tap(my(main).findViewById(R.id.setting_tv));
        assertEquals(SettingActivity.class.getName(), started(main).getComponent().getClassName());
        // The 12 ENTRIES ids plus the avatar and wod_shoucang_tv make 14 taps, and each one must
        // lead to LoginActivity with the login toast.
        int[] gated = new int[ENTRIES.length + 2];
        for (int i = 0; i < ENTRIES.length; i++) {
            gated[i] = (Integer) ENTRIES[i][0];
        }
        gated[ENTRIES.length] = R.id.avatar_iv;
        gated[ENTRIES.length + 1] = R.id.wod_shoucang_tv;
        for (int id : gated) {
            // Resetting before each tap makes sure the toast being checked comes from this tap and
            // not from the one before.
            ShadowToast.reset();
            tap(my(main).findViewById(id));
            assertEquals(LoginActivity.class.getName(), started(main).getComponent().getClassName());
            assertEquals("请先登录...", ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * For each level 1..4, row type-1 of both tables is expected. In that row only the entry at
     * index type-1 is the highlighted drawable (_1 or _select), and the other three are the plain
     * ones.
     */
    @Test
    public void badgesFollowTheUsersLevel() {
        Jobs.loginNewUser();
        Store.User user = Jobs.server().store().userById(SPUtils.getInstance(App.getInstance()).getString("userId"));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        int[][] badges = {
                {R.mipmap.gr_huiyuan_1, R.mipmap.gr_vip_2, R.mipmap.gr_hehuoren_2, R.mipmap.gr_gudong_2},
                {R.mipmap.gr_huiyuan_2, R.mipmap.gr_vip_1, R.mipmap.gr_hehuoren_2, R.mipmap.gr_gudong_2},
                {R.mipmap.gr_huiyuan_2, R.mipmap.gr_vip_2, R.mipmap.gr_hehuoren_1, R.mipmap.gr_gudong_2},
                {R.mipmap.gr_huiyuan_2, R.mipmap.gr_vip_2, R.mipmap.gr_hehuoren_2, R.mipmap.gr_gudong_1}};
        int[][] identity = {
                {R.mipmap.huiyuan_select, R.mipmap.vip, R.mipmap.hehuoren, R.mipmap.gudong},
                {R.mipmap.huiyuan, R.mipmap.vip_select, R.mipmap.hehuoren, R.mipmap.gudong},
                {R.mipmap.huiyuan, R.mipmap.vip, R.mipmap.hehuoren_select, R.mipmap.gudong},
                {R.mipmap.huiyuan, R.mipmap.vip, R.mipmap.hehuoren, R.mipmap.gudong_select}};
        int[] badgeViews = {R.id.huiyuanIv, R.id.vipIv, R.id.partnerIv, R.id.shareholderIv};
        int[] identityViews = {R.id.huiyuan_iv, R.id.vip_iv, R.id.partner_iv, R.id.shareholder_iv};
        for (int type = 1; type <= 4; type++) {
            // The level is changed on the server's copy of the user. Clearing userBean and then
            // pausing and resuming the activity makes the tab fetch userInfo again.
            user.type = type;
            App.getInstance().userBean = null;
            controller.pause().resume();
            final MainActivity main = controller.get();
            Jobs.waitFor("userInfo", new BooleanSupplier() {
                @Override
                public boolean getAsBoolean() {
                    return App.getInstance().userBean != null;
                }
            });
            Jobs.settle();
            // A new MyIdentityActivity is opened on each pass, so its icons come from the freshly
            // loaded level.
            MyIdentityActivity page = Jobs.open(MyIdentityActivity.class);
            for (int i = 0; i < 4; i++) {
                // Index 1 of getCompoundDrawables() is the top drawable (the order is left, top,
                // right, bottom).
                Drawable badge = ((TextView) my(main).findViewById(badgeViews[i])).getCompoundDrawables()[1];
                // getCreatedFromResId lets the badge be compared with its mipmap resource id.
                assertEquals("type " + type + " badge " + i, badges[type - 1][i], shadowOf(badge).getCreatedFromResId());
                Drawable icon = ((ImageView) page.findViewById(identityViews[i])).getDrawable();
                assertEquals("type " + type + " icon " + i, identity[type - 1][i], shadowOf(icon).getCreatedFromResId());
            }
        }
        // logged out, the page keeps none of the last user's figures, badges or QR code
        SPUtils.getInstance(App.getInstance()).putString("token", "");
        SPUtils.getInstance(App.getInstance()).putString("userInfo", "");
        App.getInstance().userBean = null;
        controller.pause().resume();
        View page = my(controller.get());
        // Clearing the token, the cached userInfo and userBean leaves no user, so the cash field
        // must be empty and the last level's highlighted shareholder badge must go back to
        // gr_gudong_2.
        assertEquals("", ((TextView) page.findViewById(R.id.cash_tv)).getText().toString());
        Drawable badge = ((TextView) page.findViewById(R.id.shareholderIv)).getCompoundDrawables()[1];
        assertEquals(R.mipmap.gr_gudong_2, shadowOf(badge).getCreatedFromResId());
        assertNull(((ImageView) page.findViewById(R.id.wod_wodeerweima_tv)).getDrawable());
    }

    /** The view of MyFragment (other tabs hold views with the same ids). */
    static View my(Activity main) {
        // Searches the fragments attached to the activity's support fragment manager and fails the
        // test if MyFragment is not among them.
        for (Fragment f : ((MainActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no MyFragment");
    }

    /** A click as a person makes it: butterknife's listeners take one click per main-looper turn. */
    static void tap(View view) {
        view.performClick();
        // Running the main looper until it is idle carries out whatever the click posted, such as
        // starting an activity or showing a toast, before the test checks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Takes the next started intent off the queue, so calling it twice returns two different
     * starts. If no activity was started, the test fails.
     */
    private static Intent started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    /**
     * Reads the text from the My fragment's view rather than from the activity, so a view with the
     * same id on another tab cannot be read by mistake.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) my(activity).findViewById(id)).getText().toString();
    }
}
