/*
 * Drives the app's start with Robolectric, using the server set up by Jobs.server before each
 * test. The splash hands over to the main screen, and the update dialog shows or not depending on
 * the installed version. The guide pages are clicked through, then the bottom tabs, the center
 * menu, the login gate and the back key are checked. Started intents are read from the activity's
 * shadow, and reading one consumes it, so a later null means nothing new was started.
 */
package com.android.richcow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.richcow.activity.BusinessSuperTypeActivity;
import com.android.richcow.activity.LoginActivity;
import com.android.richcow.activity.MainActivity;
import com.android.richcow.activity.SplashActivity;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void server() {
        Jobs.server();
    }

    /**
     * Settles the main looper before returning, so callers get a screen whose startup work has
     * already run.
     */
    private static MainActivity main() {
        MainActivity main = Jobs.open(MainActivity.class);
        Jobs.settle();
        return main;
    }

    /** The center button: BottomTabView puts it between the second and third tab. */
    static View center(MainActivity main) {
        // Index 2 counts from 0, so adding or reordering children in the tab view changes which
        // view this returns.
        return ((ViewGroup) main.findViewById(R.id.bottomTabView)).getChildAt(2);
    }

    /**
     * Returns the first AlertDialog among all shown dialogs whose title starts with the upgrade
     * prefix, or null. String.valueOf turns a null title into the text "null" rather than
     * throwing, so untitled dialogs are passed over.
     */
    private static AlertDialog updateDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && String.valueOf(shadowOf((AlertDialog) dialog).getTitle())
                    .startsWith("是否升级到")) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    private static int shownPage(ImageView page) {
        return shadowOf(page.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void noUpdateWhenTheLatestIsInstalled() {
        App app = App.getInstance();
        // Sets the installed versionName to "2", the same as the server's, before MainActivity
        // opens and checks it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2";
        Jobs.open(MainActivity.class);
        // Lets the version request be answered first, so the null below means no dialog rather
        // than not yet.
        Jobs.answered();
        assertNull(updateDialog());
    }

    @Test
    public void startGuideTabsMenuAndUpdate() {
        SplashActivity splash = Jobs.open(SplashActivity.class);
        // Advances the looper's clock three seconds so the splash's delayed hand-over runs and
        // finishes it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        MainActivity main = Jobs.next(splash, MainActivity.class);

        // the installed 1.0 is older than the server's 2: the update dialog is offered
        Jobs.waitFor("update dialog", () -> updateDialog() != null);
        AlertDialog update = updateDialog();
        assertTrue(update.isShowing());
        assertEquals("修复已知问题，优化使用体验", shadowOf(update).getMessage().toString());
        update.dismiss();
        Jobs.settle();

        ImageView page = main.findViewById(R.id.page_iv);
        int[] pages = {R.mipmap.page_one, R.mipmap.page_two, R.mipmap.page_three, R.mipmap.page_four,
                R.mipmap.page_five};
        // Each click moves the guide to the next of the five pages; after the fifth it hides.
        for (int shown : pages) {
            assertEquals(View.VISIBLE, page.getVisibility());
            assertEquals(shown, shownPage(page));
            page.performClick();
        }
        assertEquals(View.GONE, page.getVisibility());
        // A freshly opened MainActivity keeps the guide hidden as well.
        assertEquals(View.GONE, main().findViewById(R.id.page_iv).getVisibility());

        for (String title : new String[]{"首页", "附近", "发现", "我的"}) {
            assertNotNull(title, Jobs.withText(main.findViewById(R.id.bottomTabView), title));
        }
        Jobs.tab(main, "附近");
        Jobs.tab(main, "发现");
        Jobs.tab(main, "首页");

        View hint = main.findViewById(R.id.hint_layout);
        View center = center(main);
        // The center button toggles the hint menu: shown on the first click, hidden on the second.
        center.performClick();
        assertEquals(View.VISIBLE, hint.getVisibility());
        center.performClick();
        assertEquals(View.GONE, hint.getVisibility());

        // Each pair is a menu entry and the business_super_type it must send; for example,
        // q_buy_tv sends 15.
        int[][] entries = {{R.id.q_buy_tv, 15}, {R.id.automatic_purchasing_tv, 14}};
        for (int[] entry : entries) {
            center.performClick();
            main.findViewById(entry[0]).performClick();
            assertEquals(View.GONE, hint.getVisibility());
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(BusinessSuperTypeActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(entry[1], intent.getIntExtra("extra:business_super_type", 0));
            // Opening the target with the captured intent checks that it starts with that extra.
            Jobs.open(BusinessSuperTypeActivity.class, intent);
        }
        center.performClick();
        main.findViewById(R.id.rich_scan_tv).performClick();
        assertEquals(View.GONE, hint.getVisibility());
        // The scan entry is started for a result, so it sits in the for-result queue, not the
        // plain one.
        assertEquals(CaptureActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void myTabNeedsLogin() {
        MainActivity main = main();
        Jobs.tab(main, "我的");
        assertEquals("请先登录...", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        Jobs.loginNewUser();
        Jobs.tab(main, "首页");
        Jobs.tab(main, "我的");
        // The earlier LoginActivity intent was consumed, so null shows that the tab opened without
        // asking again.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity main = main();
        // The open LoginActivity lets the test check that exiting finishes it along with main.
        LoginActivity login = Jobs.open(LoginActivity.class);
        View center = center(main);
        center.performClick();
        // With the hint menu showing, back only closes it.
        main.onBackPressed();
        assertEquals(View.GONE, main.findViewById(R.id.hint_layout).getVisibility());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // The third press comes straight after the second with no time advanced, so main finishes
        // and so does LoginActivity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertTrue(login.isFinishing());
    }
}
