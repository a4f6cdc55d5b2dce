package com.android.richcow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.richcow.server.StandInServer;
import com.android.richcow.widget.BottomTabView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.wangmq.library.utils.SPUtils;
import com.wangmq.library.widget.pulltorefresh.PullToRefreshBase;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** What the job tests share: the stand-in server, waiting for its answers, screens, a logged-in user. */
public final class Jobs {

    private static StandInServer server;
    private static final AtomicInteger PHONES = new AtomicInteger();

    private Jobs() {
    }

    /** Starts the stand-in server once and points the app (richcow.server) and yqpay at it. */
    public static synchronized StandInServer server() {
        if (server == null) {
            try {
                server = StandInServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("richcow.server", server.url());
        System.setProperty("yqpay.gateway", server.url() + "yqpay/");
        return server;
    }

    /** Idles the main looper until the condition holds: answers arrive on OkHttp's threads. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Lets requests in flight finish and their callbacks run. */
    public static void settle() {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until no request of the app is in flight, then lets their callbacks run. */
    public static void answered() {
        waitFor("answers", () -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        settle();
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        clicksEnabled();
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static <T extends Activity> T open(Class<T> screen) {
        clicksEnabled();
        return Robolectric.buildActivity(screen).setup().get();
    }

    /**
     * Butterknife's @OnClick ignores clicks until the main looper runs the re-enable it posts; a test
     * that ends right after such a click would leave every later test's clicks ignored.
     */
    private static void clicksEnabled() {
        try {
            java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener")
                    .getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The screen that `from` started last, opened with its intent. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return open(expected, intent);
    }

    /** The shown view whose text is `text`, under `root`. */
    public static TextView withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())
                && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void click(Activity activity, String text) {
        TextView view = withText(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the tab `title` of `screen`'s bottom bar (its label has no listener) and checks that its page shows. */
    public static void tab(Activity screen, String title) {
        ViewGroup bar = screen.findViewById(R.id.bottomTabView);
        View tab = (View) withText(bar, title).getParent();
        tab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int page = 0;
        for (int i = 0; bar.getChildAt(i) != tab; i++) {
            page += bar.getChildAt(i) instanceof BottomTabView.TabItemView ? 1 : 0;
        }
        assertEquals(title, page, ((ViewPager) screen.findViewById(R.id.viewPager)).getCurrentItem());
    }

    /**
     * Pulls a pull-to-refresh view by touch: down (reload) from its top, or up (next page) from its end.
     * Answers in flight come in first: new rows lay a list out where it stood, undoing the scroll.
     */
    public static void pull(PullToRefreshBase<?> view, boolean up) {
        answered();
        View inner = view.getRefreshableView();
        if (inner instanceof AbsListView) {
            ((AbsListView) inner).setSelection(up ? ((AbsListView) inner).getCount() - 1 : 0);
        } else {
            inner.scrollTo(0, up ? Integer.MAX_VALUE / 2 : 0);
        }
        shadowOf(Looper.getMainLooper()).idle();
        float d = view.getResources().getDisplayMetrics().density * (up ? -1 : 1);
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] moved = {0, 20, 100, 100};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 10, actions[i], x, y + moved[i] * d, 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The scanner that `host` (or one of its fragments) has just started sees a QR code of `text`
     * (null: a picture without a code); its answer goes back to `host`.
     */
    public static void scan(Activity host, String text) {
        Bitmap picture = text == null ? Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)
                : CodeUtils.createImage(text, 400, 400, null);
        try {
            File png = File.createTempFile("scan", ".png");
            png.deleteOnExit();
            try (FileOutputStream out = new FileOutputStream(png)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.setProperty("richcow.camera.image", png.getPath());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertNotNull("no scanner started", started);
        Activity camera = open(CaptureActivity.class, started.intent);
        System.clearProperty("richcow.camera.image");
        shadowOf(host).receiveResult(started.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the list row showing `text` under `root`, as a finger on the row does (the list's item click). */
    public static void clickItem(View root, String text) {
        View row = withText(root, text);
        assertNotNull("no row shows " + text, row);
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands the result that `child`, started for a result by `parent`, has set back to `parent`. */
    public static void returnResult(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A phone number no test has used. */
    public static String newPhone() {
        return String.format("139%08d", (System.nanoTime() / 1000 + PHONES.incrementAndGet()) % 100000000L);
    }

    /**
     * Registers a new user through the server (SMS code from its outbox) and stores the session as
     * LoginActivity does. Returns the phone; the password is 123456.
     */
    public static String loginNewUser() {
        String phone = newPhone();
        post("sms/registerValidateCode", "phone", phone);
        post("register", "fdPhone", phone, "fdPwd", "123456", "fdConfirmPwd", "123456",
                "fdValidCode", server().smsCode(phone));
        login(phone);
        return phone;
    }

    /** Logs the user of `phone` (password 123456, e.g. a seed user) in and stores the session as LoginActivity does. */
    public static void login(String phone) {
        JsonObject data = post("login", "fdCode", phone, "fdPwd", "123456").getAsJsonObject("data");
        SPUtils sp = SPUtils.getInstance(App.getInstance());
        sp.putString("token", data.get("token").getAsString());
        sp.putString("userId", data.get("fdUserId").getAsString());
    }

    /** A form POST straight to the stand-in server, as the app sends it; the answer's envelope. */
    public static JsonObject post(String path, String... params) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) {
            form.add(params[i], params[i + 1]);
        }
        form.add("token", SPUtils.getInstance(App.getInstance()).getString("token"));
        Request request = new Request.Builder().url(server().url() + path).post(form.build()).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            JsonObject answer = new JsonParser().parse(response.body().string()).getAsJsonObject();
            assertEquals(path + ": " + answer, 200, answer.get("status").getAsInt());
            return answer;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
