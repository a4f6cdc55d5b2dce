/*
 * Drives the wallet screens end to end under Robolectric. Each test logs in a new user through
 * Jobs, seeds the server with Jobs.post calls (spend, addCard, register, login), then taps, types
 * and picks through the activities with the PayTest helpers. Jobs.next follows the activity a tap
 * starts, and Jobs.returnResult hands a finished picker's result back to the screen that opened
 * it. Jobs.waitFor polls until an asynchronous load or answer shows, so the assertions after it
 * see the loaded state. The rows helper waits the same way for list sizes, which the paging checks
 * rely on.
 */
package com.android.richcow.wallet;

import static com.android.richcow.wallet.PayTest.finished;
import static com.android.richcow.wallet.PayTest.myPage;
import static com.android.richcow.wallet.PayTest.pickArea;
import static com.android.richcow.wallet.PayTest.shows;
import static com.android.richcow.wallet.PayTest.tap;
import static com.android.richcow.wallet.PayTest.text;
import static com.android.richcow.wallet.PayTest.toast;
import static com.android.richcow.wallet.PayTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.android.richcow.App;
import com.android.richcow.Jobs;
import com.android.richcow.R;
import com.android.richcow.activity.AddBankCardActivity;
import com.android.richcow.activity.BalanceActivity;
import com.android.richcow.activity.BankCardActivity;
import com.android.richcow.activity.CreditCardRecordsActivity;
import com.android.richcow.activity.IntegralSubsidiaryActivity;
import com.android.richcow.activity.MainActivity;
import com.android.richcow.activity.OxPowderActivity;
import com.android.richcow.activity.StorePropertyListActivity;
import com.android.richcow.activity.TouchBalanceActivity;
import com.android.richcow.activity.WithdrawActivity;
import com.google.gson.JsonObject;
import com.wangmq.library.utils.SPUtils;
import com.wangmq.library.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** My property, balance and its details, withdrawing, bank cards and the record lists. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Test
    public void balanceDetailsAndWithdraw() {
        Jobs.loginNewUser();
        // Eleven 1.00 payments leave 89.00 on the balance screen, so a new user starts with
        // 100.00; the consumption list then has 11 entries, one more than the first page of 10.
        spend(11);
        addCard("6225880112345678");
        MainActivity main = myPage();
        tap(main, R.id.cash_layout);
        BalanceActivity balance = Jobs.next(main, BalanceActivity.class);
        assertEquals("89.00", text(balance, R.id.balance_tv));
        tap(balance, R.id.right_tv);
        TouchBalanceActivity details = Jobs.next(balance, TouchBalanceActivity.class);
        // Only the first 10 rows load at first; the pull with true fetches more, which here gives
        // 12 rows.
        ListView rows = rows(details, R.id.list_view, 10);
        assertTrue(Jobs.withText(rows, "靓车坊汽车美容消费") != null);
        Jobs.pull((PullToRefreshListView) details.findViewById(R.id.list_view), true);
        rows(details, R.id.list_view, 12);

        // The tap goes to the balance screen kept from before, not to the details screen opened
        // over it.
        tap(balance, R.id.btn_withdraw);
        WithdrawActivity withdraw = Jobs.next(balance, WithdrawActivity.class);
        assertEquals("¥89.00", text(withdraw, R.id.money_tv));
        tap(withdraw, R.id.bank_card_tv);
        BankCardActivity cards = Jobs.next(withdraw, BankCardActivity.class);
        // The card added by addCard is held by 张三, so its row appears once the card list has
        // loaded; clicking it and returning the picker's result fills the withdraw form's card
        // field.
        Jobs.waitFor("cards", shows(cards, "张三"));
        Jobs.clickItem(cards.getWindow().getDecorView(), "张三");
        Jobs.returnResult(withdraw, cards);
        assertEquals("张三", text(withdraw, R.id.bank_card_tv));
        type(withdraw, R.id.cash_withdrawal_amount_et, "10");
        type(withdraw, R.id.pwd_et, "123456");
        tap(withdraw, R.id.confirm_tv);
        // A successful withdrawal finishes both the withdraw screen and the balance screen under
        // it, and the server balance falls from 89.00 by the 10 withdrawn to 79.00.
        Jobs.waitFor("encashment", finished(withdraw));
        assertTrue(balance.isFinishing());
        assertEquals("79.00", Jobs.post("userInfo", "fdId", PayTest.userId()).getAsJsonObject("data").get("fdBalance").getAsString());
    }

    @Test
    public void withdrawChecksCardAmountAndPassword() {
        Jobs.loginNewUser();
        addCard("6225880112345678");
        // The screen is opened directly with a balance of 100.00 in its intent instead of through
        // the balance screen.
        WithdrawActivity withdraw = Jobs.open(WithdrawActivity.class,
                new android.content.Intent(App.getInstance(), WithdrawActivity.class).putExtra("extra:balance", "100.00"));
        tap(withdraw, R.id.confirm_tv);
        assertEquals("请选择银行卡", ShadowToast.getTextOfLatestToast());
        // the opening bank's pick is not the bank card's pick
        pickArea(withdraw, R.id.opening_bank_tv, "招商银行");
        pickArea(withdraw, R.id.opening_bank_province_tv, "浙江省");
        assertEquals("招商银行", PayTest.text(withdraw, R.id.opening_bank_tv));
        assertEquals("浙江省", PayTest.text(withdraw, R.id.opening_bank_province_tv));
        tap(withdraw, R.id.confirm_tv);
        assertEquals("请选择银行卡", ShadowToast.getTextOfLatestToast());
        tap(withdraw, R.id.bank_card_tv);
        BankCardActivity cards = Jobs.next(withdraw, BankCardActivity.class);
        Jobs.waitFor("cards", shows(cards, "张三"));
        Jobs.clickItem(cards.getWindow().getDecorView(), "张三");
        Jobs.returnResult(withdraw, cards);
        // 100.01 is one cent over the 100.00 balance and is refused; the next try lowers the
        // amount to 100, so only the wrong password 111111 can fail it.
        type(withdraw, R.id.cash_withdrawal_amount_et, "100.01");
        type(withdraw, R.id.pwd_et, "123456");
        tap(withdraw, R.id.confirm_tv);
        Jobs.waitFor("refusal", toast("余额不足"));
        type(withdraw, R.id.cash_withdrawal_amount_et, "100");
        type(withdraw, R.id.pwd_et, "111111");
        tap(withdraw, R.id.confirm_tv);
        Jobs.waitFor("refusal", toast("支付密码错误"));
        // Neither refusal closes the screen.
        assertFalse(withdraw.isFinishing());
    }

    @Test
    public void addBankCard() {
        Jobs.loginNewUser();
        // A new user has no cards, so the list is empty once Jobs.settle has let loading finish.
        BankCardActivity cards = Jobs.open(BankCardActivity.class);
        Jobs.settle();
        assertEquals(0, ((ListView) cards.findViewById(R.id.list_view)).getCount());
        tap(cards, R.id.right_tv);
        AddBankCardActivity add = Jobs.next(cards, AddBankCardActivity.class);
        // The form checks the province first, and choosing a city before a province is refused as
        // well.
        tap(add, R.id.confirm_tv);
        assertEquals("请选择开户省", ShadowToast.getTextOfLatestToast());
        tap(add, R.id.opening_bank_city_tv);
        assertEquals("请先选择开户省", ShadowToast.getTextOfLatestToast());
        pickArea(add, R.id.opening_bank_province_tv, "浙江省");
        pickArea(add, R.id.opening_bank_city_tv, "宁波市");
        pickArea(add, R.id.opening_bank_tv, "招商银行");
        assertEquals("宁波市", text(add, R.id.opening_bank_city_tv));
        type(add, R.id.bank_branch_et, "鄞州支行");
        type(add, R.id.name_et, "李四");
        // An 8-digit number fails the format check; the 16-digit one typed after it passes.
        type(add, R.id.card_number_et, "62258801");
        tap(add, R.id.confirm_tv);
        Jobs.waitFor("refusal", toast("银行卡号格式不正确"));
        type(add, R.id.card_number_et, "6225880187654321");
        tap(add, R.id.confirm_tv);
        Jobs.waitFor("bankCard/add", finished(add));
        Jobs.returnResult(cards, add);
        Jobs.waitFor("list", shows(cards, "招商银行"));
        // The list shows only the last four digits of 6225880187654321, grouped as **** **** ****
        // 4321.
        assertTrue(Jobs.withText(cards.getWindow().getDecorView(), "**** **** **** 4321") != null);
    }

    @Test
    public void records() {
        String phone = Jobs.loginNewUser();
        spend(11);
        CreditCardRecordsActivity consumptions = Jobs.open(CreditCardRecordsActivity.class);
        PullToRefreshListView list = (PullToRefreshListView) consumptions.findViewById(R.id.lv);
        // The first page holds 10 of the 11 consumptions; a pull with true adds the eleventh, and
        // a pull with false reloads the first page, back to 10 rows.
        rows(consumptions, R.id.lv, 10);
        Jobs.pull(list, true);
        rows(consumptions, R.id.lv, 11);
        Jobs.pull(list, false);
        rows(consumptions, R.id.lv, 10);

        IntegralSubsidiaryActivity points = Jobs.open(IntegralSubsidiaryActivity.class);
        Jobs.waitFor("points", shows(points, "+500"));

        // Registering a second number with this user's phone as introducer makes that number
        // appear in this user's member list.
        String friend = Jobs.newPhone();
        Jobs.post("sms/registerValidateCode", "phone", friend);
        Jobs.post("register", "fdPhone", friend, "fdPwd", "123456", "fdConfirmPwd", "123456",
                "fdValidCode", Jobs.server().smsCode(friend), "introducer", phone);
        Jobs.waitFor("members", shows(Jobs.open(OxPowderActivity.class), friend));

        // seed user u2 is the salesman of 车之宝洗车中心 and others
        JsonObject u2 = Jobs.post("login", "fdCode", "13800000002", "fdPwd", "123456").getAsJsonObject("data");
        // Replacing the saved token switches the app to u2 for the screens opened after it.
        SPUtils.getInstance(App.getInstance()).putString("token", u2.get("token").getAsString());
        StorePropertyListActivity stores = Jobs.open(StorePropertyListActivity.class);
        Jobs.waitFor("stores", shows(stores, "车之宝洗车中心"));
        // The store list must hold exactly as many rows as the data array that page 1 of
        // getSellersBySalesman returns.
        rows(stores, R.id.store_lv, Jobs.post("getSellersBySalesman", "pageNo", "1").getAsJsonArray("data").size());
    }

    /** Pays `times` times 1.00 from the balance at store s2. */
    private static void spend(int times) {
        for (int i = 0; i < times; i++) {
            Jobs.post("saveConsumption", "fdSellerId", "s2", "payType", "2", "fdPassword", "123456", "fdAmount", "1");
        }
    }

    /**
     * Adds a card through the server for the logged-in user with a fixed province, city, bank and
     * holder 张三; only the number varies, and the tests find the card by the holder's name.
     */
    private static void addCard(String number) {
        Jobs.post("bankCard/add", "province", "浙江省", "city", "杭州市", "bankName", "招商银行",
                "branchBankName", "西湖支行", "acountNo", number, "acountName", "张三", "bankId", "bk6");
    }

    /** Waits until the list of the pull-to-refresh view `id` holds `count` rows. */
    private static ListView rows(Activity screen, int id, final int count) {
        // getRefreshableView gives the inner ListView whose adapter is polled; the wait ends only
        // on an exact count, so too many rows keep it waiting just as too few do.
        final ListView list = ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
        Jobs.waitFor(count + " rows", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return list.getAdapter().getCount() == count;
            }
        });
        // The list is returned for row lookups such as Jobs.withText.
        return list;
    }
}
