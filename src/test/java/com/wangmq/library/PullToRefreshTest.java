/*
 * Checks which refresh callback PullToRefreshListView fires for a drag in each mode. setUp fills
 * the list with 50 rows, records each callback's name in calls and attaches the view to the window
 * at 480 by 800. drag then feeds one gesture of synthetic touch events and runs the main looper,
 * so posted work finishes before the assertions.
 */
package com.wangmq.library;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.wangmq.library.widget.pulltorefresh.PullToRefreshBase;
import com.wangmq.library.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshTest {
    private PullToRefreshListView listView;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> rows = new ArrayList<>();
        // Fifty rows overflow the 800-pixel height, so the list's top and bottom are different
        // scroll positions.
        for (int i = 0; i < 50; i++) {
            rows.add("row " + i);
        }
        listView = new PullToRefreshListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, rows));
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("down");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("up");
            }
        });
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.addView(listView, new WindowManager.LayoutParams(480, 800));
        layout();
    }

    private void layout() {
        // The looper runs first, so work posted when the view was attached is done before
        // measuring and laying out at a fixed 480 by 800.
        shadowOf(Looper.getMainLooper()).idle();
        listView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        listView.layout(0, 0, 480, 800);
    }

    private void drag(float fromY, float toY) {
        // One downTime ties the events into a single gesture; the five moves split the distance
        // evenly, so 100 to 500 goes through 180, 260, 340, 420 and 500.
        long t = SystemClock.uptimeMillis();
        send(t, MotionEvent.ACTION_DOWN, fromY);
        for (int i = 1; i <= 5; i++) {
            send(t, MotionEvent.ACTION_MOVE, fromY + (toY - fromY) * i / 5);
        }
        send(t, MotionEvent.ACTION_UP, toY);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void send(long downTime, int action, float y) {
        // x stays at 240, the middle of the 480-pixel width, and no meta keys are set.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 240, y, 0);
        listView.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void pullDownAtTopWithBothCallsPullDown() {
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        drag(100, 500);
        assertEquals(Collections.singletonList("down"), calls);
    }

    @Test
    public void disabledNeverRefreshes() {
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        drag(100, 500);
        // Selecting the last row and laying out again puts the list at its bottom for the upward
        // drag.
        listView.getRefreshableView().setSelection(49);
        layout();
        drag(700, 100);
        assertEquals(Collections.<String>emptyList(), calls);
    }

    @Test
    public void pullUpCallsPullUpOnlyAtBottom() {
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // At the top of the list an upward drag fires nothing; only after scrolling to row 49 does
        // the same kind of drag call pull-up.
        drag(700, 300);
        assertEquals(Collections.<String>emptyList(), calls);
        listView.getRefreshableView().setSelection(49);
        layout();
        drag(700, 100);
        assertEquals(Arrays.asList("up"), calls);
    }
}
