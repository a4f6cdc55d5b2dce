/*
 * Checks that completing the profile with a car works from start to finish. A new user opens the
 * profile-completion screen and is refused twice: once with no car type chosen and once with no
 * plate number. The user then picks a brand through the letter side bar and a series from its
 * list, and the flow returns to the profile screen. The test finishes by checking the saved series
 * and plate on the server store and the `hasCar` flag on the app's user bean.
 */
package com.android.richcow.profile;

import static com.android.richcow.profile.MyPageTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.richcow.App;
import com.android.richcow.Jobs;
import com.android.richcow.R;
import com.android.richcow.activity.MainActivity;
import com.android.richcow.activity.MotorcycleTypeActivity;
import com.android.richcow.activity.PerfectInformationActivity;
import com.android.richcow.activity.SelectMotorcycleTypeActivity;
import com.android.richcow.server.Store;
import com.wangmq.library.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Perfect information: a car brand picked by its letter, a series, a plate number. */
@RunWith(RobolectricTestRunner.class)
public class CarTest {

    /**
     * Depends on a fresh login and on the My tab having loaded the user, through MyPageTest's
     * helpers, before the profile screen opens.
     */
    @Test
    public void addsTheCarPickedByLetterAndSeries() {
        Jobs.loginNewUser();
        MainActivity main = MyPageTest.openMyTab();
        MyPageTest.waitForUser(main);
        final PerfectInformationActivity info = Jobs.open(PerfectInformationActivity.class);
        // Nothing has been picked yet, so confirming only shows the car-type toast.
        tap(info.findViewById(R.id.confirm_tv));
        assertEquals("请选择车型", ShadowToast.getTextOfLatestToast());

        tap(info.findViewById(R.id.motorcycle_type_tv));
        final SelectMotorcycleTypeActivity brands = Jobs.next(info, SelectMotorcycleTypeActivity.class);
        final RecyclerView list = (RecyclerView) brands.findViewById(R.id.rv_contacts);
        // The brand screen is waited for until its adapter holds the 10 brands; any other count
        // keeps the wait going.
        Jobs.waitFor("getCarBrandList", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return list.getAdapter().getItemCount() == 10;
            }
        });
        Jobs.settle();
        // the letter headers run in order, one per letter
        StringBuilder headers = new StringBuilder();
        // Each position is scrolled to before it is read, because findViewHolderForAdapterPosition
        // returns null for rows the RecyclerView has not laid out.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            Jobs.settle();
            View index = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_index);
            if (index.getVisibility() == View.VISIBLE) {
                headers.append(((TextView) index).getText());
            }
        }
        // Ten brands under six letter headers gives the six letters A, B, C, D, F and R in that
        // order.
        assertEquals("ABCDFR", headers.toString());

        list.scrollToPosition(0);
        Jobs.settle();
        // Back at the top, the brand is not laid out yet, so it can only be reached through the
        // side bar.
        assertNull(Jobs.withText(list, "丰田"));
        View sideBar = brands.findViewById(R.id.side_bar);
        // The touch lands at x = 1 and at the middle of the sixth slot: slot 5 runs from 5/27 to
        // 6/27 of the height, so 5.5/27 is its centre.
        long now = SystemClock.uptimeMillis();
        // the letter F, sixth of the side bar's 27
        sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, sideBar.getHeight() * 5.5f / 27, 0));
        Jobs.settle();
        // The text view is found by its text, and its parent row is the view that takes the click.
        tap((View) Jobs.withText(list, "丰田").getParent());

        final MotorcycleTypeActivity series = Jobs.next(brands, MotorcycleTypeActivity.class);
        final RecyclerView seriesList = (RecyclerView) series.findViewById(R.id.motorcycle_type_rv);
        // The series screen opens from the brand tap and is waited for until it lists 3 series.
        Jobs.waitFor("getCarSeriesList", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return seriesList.getAdapter().getItemCount() == 3;
            }
        });
        Jobs.settle();
        // Position 1 is the second series, which the assertions below expect as the shown name and
        // as series id cb7-2.
        tap(seriesList.findViewHolderForAdapterPosition(1).itemView);
        // Picking a series finishes both picker screens and leaves the profile screen with the
        // chosen name.
        assertTrue(series.isFinishing() && brands.isFinishing());
        assertEquals("凯美瑞", ((TextView) info.findViewById(R.id.motorcycle_type_tv)).getText().toString());

        tap(info.findViewById(R.id.confirm_tv));
        // With a car type set, the next check that fails is the plate number.
        assertEquals("请输入车牌号", ShadowToast.getTextOfLatestToast());
        ((EditText) info.findViewById(R.id.license_plate_number_et)).setText("浙A12345");
        tap(info.findViewById(R.id.confirm_tv));
        // The screen finishing is the sign that addCar came back successfully.
        Jobs.waitFor("addCar", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return info.isFinishing();
            }
        });
        // The user is looked up on the fake server by the userId stored in SharedPreferences, so
        // the saved series and plate are read from what the server stored.
        Store.User user = Jobs.server().store().userById(SPUtils.getInstance(App.getInstance()).getString("userId"));
        assertEquals("cb7-2", user.carSeriesId);
        assertEquals("浙A12345", user.carNo);
        assertTrue(App.getInstance().getUserBean().hasCar);
    }
}
