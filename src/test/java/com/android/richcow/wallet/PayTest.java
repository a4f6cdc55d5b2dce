/*
 * Tests the card purchase and store payment flows against the fake server. Some setup, such as
 * adding a car or storing an identity, is done with direct Jobs.post calls instead of through the
 * screens. Each gateway payment ends on the bank page, is confirmed as paid, and then finds the
 * order unpaid. Store payments start from a scanned JSON code whose payType chooses one of three
 * pay screens. The package-level helpers (myPage, pickArea, addCar, userId, text, tap, type and
 * the BooleanSupplier factories shows, toast and finished) are shared with other tests.
 */
package com.android.richcow.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.android.richcow.App;
import com.android.richcow.Jobs;
import com.android.richcow.R;
import com.android.richcow.activity.MainActivity;
import com.android.richcow.activity.PayActivity;
import com.android.richcow.activity.PayBillActivity;
import com.android.richcow.activity.PayOneWayActivity;
import com.android.richcow.activity.PayTwoWayActivity;
import com.android.richcow.activity.PerfectInformationActivity;
import com.android.richcow.activity.PurchaseActivity;
import com.android.richcow.activity.PurchaseCardActivity;
import com.android.richcow.activity.SelectAreaActivity;
import com.android.richcow.activity.pay.PayWebViewActivity;
import com.google.gson.JsonObject;
import com.wangmq.library.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Buying a card, paying an order through yqpay (ends unpaid), paying a store by scanning its code. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * A car is added first. Without one, confirming on the card screen leads to
     * PerfectInformationActivity and not to the order form, as the next test shows.
     */
    @Test
    public void buyCardFromMyPage() {
        Jobs.loginNewUser();
        addCar();
        MainActivity main = myPage();
        tap(main, R.id.purchase_card_iv);
        PurchaseCardActivity card = Jobs.next(main, PurchaseCardActivity.class);
        // In this test, Hangzhou's Xihu district is a served area with a card fee of 299.
        pickArea(card, R.id.city_layout, "浙江省", "杭州市", "西湖区");
        assertEquals("299", text(card, R.id.card_fee_tv));
        tap(card, R.id.confirm_tv);
        PurchaseActivity form = Jobs.next(card, PurchaseActivity.class);
        type(form, R.id.name_et, "张三");
        type(form, R.id.idcard_et, "330106199001011234");
        tap(form, R.id.sex_layout);
        Jobs.click(form, "女");
        assertEquals("女", text(form, R.id.sex_tv));
        tap(form, R.id.confirm_tv);
        // The form finishing is the sign that the buyCard order was created and the pay screen
        // started.
        Jobs.waitFor("buyCard", finished(form));
        PayActivity pay = Jobs.next(form, PayActivity.class);
        assertEquals("299元", text(pay, R.id.money_tv));
        assertEquals("buy_card", pay.getIntent().getStringExtra("orderType"));
        // The form's result is passed back to the card screen, which then finishes, leaving the
        // pay screen on top.
        Jobs.returnResult(card, form);
        assertTrue(card.isFinishing());
        tap(pay, R.id.zfb_rb);
        tap(pay, R.id.confirm_tv);
        PayWebViewActivity bank = bankPage(pay);
        assertTrue(bank.getIntent().getStringExtra("extra:pay_content").contains("yqpay/page"));
        // Leaving the bank page and returning its result to the pay screen brings up the "paid?"
        // dialog that confirmPaidAndSeeUnpaid answers.
        tap(bank, R.id.left_tv);
        Jobs.returnResult(pay, bank);
        confirmPaidAndSeeUnpaid();
        // the name is kept, the card comes only with a paid order
        JsonObject user = Jobs.post("userInfo", "fdId", userId()).getAsJsonObject("data");
        assertEquals("张三", user.get("fdName").getAsString());
        assertFalse(user.get("hasCard").getAsBoolean());
        assertEquals("", text(myPage(), R.id.card_num_tv));
    }

    /**
     * The card screen's checks run in order: a served city, then a car, then the form's name and
     * ID number.
     */
    @Test
    public void buyCardNeedsAServedCityACarAndAnIdentity() {
        Jobs.loginNewUser();
        MainActivity main = myPage();
        tap(main, R.id.purchase_card_iv);
        PurchaseCardActivity card = Jobs.next(main, PurchaseCardActivity.class);
        tap(card, R.id.confirm_tv);
        assertEquals("请选择有服务的城市", ShadowToast.getTextOfLatestToast());
        pickArea(card, R.id.city_layout, "广东省", "广州市", "天河区");
        // Guangzhou's Tianhe district is served here at a fee of 399.
        assertEquals("399", text(card, R.id.card_fee_tv));
        // a city without service takes the last city's company and fee away
        pickArea(card, R.id.city_layout, "浙江省", "宁波市", "海曙区");
        assertEquals("该地区暂未开通服务", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(card, R.id.card_fee_tv));
        tap(card, R.id.confirm_tv);
        assertEquals("请选择有服务的城市", ShadowToast.getTextOfLatestToast());
        pickArea(card, R.id.city_layout, "广东省", "广州市", "天河区");
        tap(card, R.id.confirm_tv);
        // The chosen city is served but the user has no car yet, so confirming opens
        // PerfectInformationActivity.
        Jobs.next(card, PerfectInformationActivity.class);

        // The form is opened directly with the card screen's intent, so its checks can be tested
        // without adding a car.
        PurchaseActivity form = Jobs.open(PurchaseActivity.class, card.getIntent());
        tap(form, R.id.confirm_tv);
        assertEquals("请输入名称", ShadowToast.getTextOfLatestToast());
        type(form, R.id.name_et, "张三");
        tap(form, R.id.confirm_tv);
        assertEquals("请输入身份证", ShadowToast.getTextOfLatestToast());

        // with a car and an identity on file the order is placed at once
        addCar();
        // The direct buyCard call places the name and ID number on file. After that, confirming on
        // the card screen places the order without showing the form.
        Jobs.post("buyCard", "fdCompanyId", "c1", "fdName", "张三", "fdIdCard", "330106199001011234");
        main = myPage();
        tap(main, R.id.purchase_card_iv);
        PurchaseCardActivity again = Jobs.next(main, PurchaseCardActivity.class);
        pickArea(again, R.id.city_layout, "浙江省", "杭州市", "上城区");
        tap(again, R.id.confirm_tv);
        Jobs.waitFor("buyCard", finished(again));
        assertEquals("299元", text(Jobs.next(again, PayActivity.class), R.id.money_tv));
    }

    /**
     * Scans of payType 1, 2 and 3 open the amount screen, the password screen and the points
     * screen, one store each.
     */
    @Test
    public void payStoresByScan() {
        String phone = Jobs.loginNewUser();
        PayOneWayActivity one = scan(phone, 1, "s1", PayOneWayActivity.class);
        type(one, R.id.monetary_et, "12.5");
        tap(one, R.id.confirm_tv);
        // The one-way screen offers the gateway choice only after saveConsumption returns.
        Jobs.waitFor("saveConsumption", shows(one, "支付宝支付"));
        Jobs.click(one, "支付宝支付");
        Jobs.returnResult(one, bankPage(one));
        confirmPaidAndSeeUnpaid();

        PayTwoWayActivity two = scan(phone, 2, "s2", PayTwoWayActivity.class);
        // 123456 is the payment password this test expects the fake server to accept; the next
        // test shows 654321 being refused.
        type(two, R.id.type_et, "123456");
        tap(two, R.id.confirm_tv);
        Jobs.waitFor("saveConsumption", finished(two));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());

        PayBillActivity bill = scan(phone, 3, "s4", PayBillActivity.class);
        tap(bill, R.id.verification_code_tv);
        Jobs.waitFor("sms", shows(bill, "60秒"));
        type(bill, R.id.niubei_et, "50");
        // The SMS code is read from the fake server for this phone, after the send button has
        // started its 60-second countdown.
        type(bill, R.id.verification_code_et, Jobs.server().smsCode(phone));
        tap(bill, R.id.confirm_tv);
        Jobs.waitFor("saveConsumption", finished(bill));
        // A new user's 500 points minus the 50 spent on the bill leaves 450.
        assertEquals(450, Jobs.post("userInfo", "fdId", userId()).getAsJsonObject("data").get("fdIntegral").getAsInt());
        // Three scans make three consumption records, and the gateway payment that ended unpaid
        // still counts.
        assertEquals(3, Jobs.post("consumptionList", "pageNo", "1").getAsJsonArray("data").size());
    }

    @Test
    public void storePaysCheckTheirInputs() {
        String phone = Jobs.loginNewUser();
        MainActivity main = Jobs.open(MainActivity.class);
        tap(main, R.id.rich_scan_tv);
        // A scan with no result gives the parse-failure toast and opens no pay screen.
        Jobs.scan(main, null);
        assertEquals("解析二维码失败", ShadowToast.getTextOfLatestToast());

        PayOneWayActivity one = scan(phone, 1, "s1", PayOneWayActivity.class);
        tap(one, R.id.confirm_tv);
        assertEquals("请输入消费金额", ShadowToast.getTextOfLatestToast());

        PayTwoWayActivity two = scan(phone, 2, "s2", PayTwoWayActivity.class);
        type(two, R.id.type_et, "654321");
        tap(two, R.id.confirm_tv);
        Jobs.waitFor("refusal", toast("支付密码错误"));
        // Ticking the checkbox switches the two-way screen from password to verification code, and
        // the field's label changes to match.
        tap(two, R.id.is_pwd_cb);
        assertEquals("验证码", text(two, R.id.type_tv));
        tap(two, R.id.verification_code_tv);
        Jobs.waitFor("sms", shows(two, "60秒"));
        type(two, R.id.type_et, Jobs.server().smsCode(phone));
        tap(two, R.id.confirm_tv);
        Jobs.waitFor("saveConsumption", finished(two));

        PayBillActivity bill = scan(phone, 3, "s4", PayBillActivity.class);
        tap(bill, R.id.confirm_tv);
        assertEquals("请输入牛贝", ShadowToast.getTextOfLatestToast());
        // 501 points is more than a new user's 500. The missing code is refused first; once
        // "000000" is entered, the server refuses with insufficient points and the screen stays
        // open.
        type(bill, R.id.niubei_et, "501");
        tap(bill, R.id.confirm_tv);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(bill, R.id.verification_code_et, "000000");
        tap(bill, R.id.confirm_tv);
        Jobs.waitFor("refusal", toast("牛贝不足"));
        assertFalse(bill.isFinishing());
    }

    /** The scan from the center menu of a store code of the given pay type opens its pay screen. */
    private static <T extends Activity> T scan(String phone, int payType, String store, Class<T> screen) {
        // The payload is a JSON string; for example, payType 1 and store s1 give
        // {"type":"20","payType":"1","fdId":"s1"}.
        MainActivity main = Jobs.open(MainActivity.class);
        tap(main, R.id.rich_scan_tv);
        Jobs.scan(main, "{\"type\":\"20\",\"payType\":\"" + payType + "\",\"fdId\":\"" + store + "\"}");
        T pay = Jobs.next(main, screen);
        // The pay screen is ready once the user's phone appears in it, which shows that its
        // userInfo request has come back.
        Jobs.waitFor("userInfo", shows(pay, phone));
        return pay;
    }

    /** The order is placed with the gateway and its bank page opened. */
    private static PayWebViewActivity bankPage(Activity payer) {
        // The order-placed toast comes before the bank page starts, so waiting for it makes
        // Jobs.next find PayWebViewActivity.
        Jobs.waitFor("order", toast("下单成功！"));
        return Jobs.next(payer, PayWebViewActivity.class);
    }

    /** Back from the bank page the user says "paid"; the state query answers not paid. */
    private static void confirmPaidAndSeeUnpaid() {
        // The latest alert must be the order dialog, whose message starts with the order prefix.
        // Its positive button says "paid", which starts the state query.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("订单"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Jobs.waitFor("state query", toast("订单未支付"));
    }

    /**
     * Unlike MyPageTest.waitForUser, this waits only for the user bean and not for the QR image.
     */
    static MainActivity myPage() {
        MainActivity main = Jobs.open(MainActivity.class);
        Jobs.tab(main, "我的");
        Jobs.waitFor("userInfo", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return App.getInstance().userBean != null;
            }
        });
        return main;
    }

    /** Opens SelectAreaActivity from `opener` and taps the rows one level after another. */
    static void pickArea(Activity host, int opener, String... rows) {
        // Looks up the opener view by id and hands over to the View overload.
        pickArea(host, host.findViewById(opener), rows);
    }

    public static void pickArea(Activity host, View opener, String... rows) {
        opener.performClick();
        // Each level's rows appear only after they load, so each row is waited for before it is
        // clicked; the rows must be given from outer level to inner.
        final Activity area = Jobs.next(host, SelectAreaActivity.class);
        for (final String row : rows) {
            Jobs.waitFor(row, shows(area, row));
            Jobs.clickItem(area.getWindow().getDecorView(), row);
        }
        // After the last row the picker must close itself; its result is then passed to the host
        // and the main looper settles.
        assertTrue(area.isFinishing());
        Jobs.returnResult(host, area);
        Jobs.settle();
    }

    static void addCar() {
        // Gives the logged-in user a car with series cb1-1 and a fixed plate directly on the
        // server, with no screens involved.
        Jobs.post("addCar", "fdId", userId(), "fdSeriesId", "cb1-1", "fdCarNo", "浙A12345");
    }

    static String userId() {
        // The id of the logged-in user is stored under "userId" in SharedPreferences; an empty
        // value means nobody has logged in.
        return SPUtils.getInstance(App.getInstance()).getString("userId");
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A finger's tap on the view: its click, then the main looper runs what the click posted. */
    static void tap(Activity activity, int id) {
        // This version settles through Jobs. MyPageTest.tap idles the main looper instead.
        activity.findViewById(id).performClick();
        Jobs.settle();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Returns a condition for Jobs.waitFor that becomes true once any view in the activity's
     * window shows the exact text.
     */
    static BooleanSupplier shows(final Activity activity, final String text) {
        return new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return Jobs.withText(activity.getWindow().getDecorView(), text) != null;
            }
        };
    }

    /**
     * Compares only the latest toast, so an earlier toast with the same text is missed if a later
     * one has replaced it. If no toast exists yet the result is false.
     */
    static BooleanSupplier toast(final String text) {
        return new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    /**
     * Returns a condition that becomes true once the activity has called finish(), which these
     * tests take as the sign that its request succeeded.
     */
    static BooleanSupplier finished(final Activity activity) {
        return new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return activity.isFinishing();
            }
        };
    }
}
