package com.android.richcow.wallet;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.android.richcow.App;
import com.android.richcow.Jobs;
import com.android.richcow.R;
import com.android.richcow.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WalletProbe {

    static void back(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        Jobs.settle();
    }

    static void pick(ListView lv, String text) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (text.equals(String.valueOf(lv.getAdapter().getItem(i)))) {
                lv.performItemClick(null, i, i);
                return;
            }
        }
        fail("no row " + text);
    }

    @Test
    public void buyCard() {
        Jobs.loginNewUser();
        String userId = com.wangmq.library.utils.SPUtils.getInstance(App.getInstance()).getString("userId");
        Jobs.post("addCar", "fdId", userId, "fdSeriesId", "cb1-1", "fdCarNo", "浙A12345");
        MainActivity main = Jobs.open(MainActivity.class);
        Jobs.click(main, "我的");
        Jobs.waitFor("user", () -> App.getInstance().userBean != null);
        shadowOf(main).getNextStartedActivity();
        main.findViewById(R.id.purchase_card_iv).performClick();
        PurchaseCardActivity card = Jobs.next(main, PurchaseCardActivity.class);
        card.findViewById(R.id.city_layout).performClick();
        SelectAreaActivity area = Jobs.next(card, SelectAreaActivity.class);
        Jobs.settle();
        ListView lv = (ListView) area.findViewById(R.id.area_lv);
        pick(lv, "浙江省"); Jobs.settle();
        pick(lv, "杭州市"); Jobs.settle();
        pick(lv, "西湖区"); Jobs.settle();
        back(card, area);
        System.out.println("city " + ((TextView) card.findViewById(R.id.city_tv)).getText() + " fee " + ((TextView) card.findViewById(R.id.card_fee_tv)).getText());
        card.findViewById(R.id.confirm_tv).performClick();
        PurchaseActivity p = Jobs.next(card, PurchaseActivity.class);
        ((TextView) p.findViewById(R.id.name_et)).setText("张三");
        ((TextView) p.findViewById(R.id.idcard_et)).setText("330106199001011234");
        p.findViewById(R.id.sex_layout).performClick();
        Jobs.settle();
        Jobs.click(p, "女");
        System.out.println("sex " + ((TextView) p.findViewById(R.id.sex_tv)).getText());
        p.findViewById(R.id.confirm_tv).performClick();
        Jobs.waitFor("pay", () -> p.isFinishing());
        PayActivity pay = Jobs.next(p, PayActivity.class);
        System.out.println("money " + ((TextView) pay.findViewById(R.id.money_tv)).getText() + " toast " + ShadowToast.getTextOfLatestToast());
        pay.findViewById(R.id.zfb_rb).performClick();
        pay.findViewById(R.id.confirm_tv).performClick();
        Jobs.waitFor("order", () -> shadowOf(pay).peekNextStartedActivity() != null);
        System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        Activity web = Jobs.next(pay, com.android.richcow.activity.pay.PayWebViewActivity.class);
        Jobs.settle();
        web.findViewById(R.id.left_tv).performClick();
        back(pay, web);
        android.app.AlertDialog d = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("dialog " + shadowOf(d).getMessage());
        d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Jobs.waitFor("query", () -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
    }

    static String picture(String text) throws Exception {
        java.io.File f = java.io.File.createTempFile("code", ".png");
        android.graphics.Bitmap b = text == null
                ? android.graphics.Bitmap.createBitmap(200, 200, android.graphics.Bitmap.Config.ARGB_8888)
                : com.uuzuche.lib_zxing.activity.CodeUtils.createImage(text, 400, 400, null);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
            b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }

    static Activity scan(String text, Class<? extends Activity> expect) throws Exception {
        System.setProperty("richcow.camera.image", picture(text));
        MainActivity main = Jobs.open(MainActivity.class);
        Jobs.settle();
        main.findViewById(R.id.rich_scan_tv).performClick();
        Activity cap = Jobs.next(main, com.uuzuche.lib_zxing.activity.CaptureActivity.class);
        back(main, cap);
        if (expect == null) return main;
        return Jobs.next(main, expect);
    }

    @Test
    public void scanPay() throws Exception {
        Jobs.loginNewUser();
        MainActivity m = (MainActivity) scan(null, null);
        System.out.println("nocode toast " + ShadowToast.getTextOfLatestToast());
        Activity one = scan("{\"type\":\"20\",\"payType\":\"1\",\"fdId\":\"s1\"}", PayOneWayActivity.class);
        Jobs.settle();
        System.out.println("phone " + ((TextView) one.findViewById(R.id.phone_tv)).getText());
        ((TextView) one.findViewById(R.id.monetary_et)).setText("12.5");
        one.findViewById(R.id.confirm_tv).performClick();
        Jobs.settle();
        Jobs.click(one, "支付宝支付");
        Jobs.waitFor("order", () -> shadowOf(one).peekNextStartedActivity() != null);
        Activity web = Jobs.next(one, com.android.richcow.activity.pay.PayWebViewActivity.class);
        back(one, web);
        android.app.AlertDialog d = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Jobs.waitFor("query", () -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));

        Activity two = scan("{\"type\":\"20\",\"payType\":\"2\",\"fdId\":\"s2\"}", PayTwoWayActivity.class);
        Jobs.settle();
        ((TextView) two.findViewById(R.id.type_et)).setText("123456");
        two.findViewById(R.id.confirm_tv).performClick();
        Jobs.settle();
        System.out.println("two toast " + ShadowToast.getTextOfLatestToast() + " fin " + two.isFinishing());

        Activity bill = scan("{\"type\":\"20\",\"payType\":\"3\",\"fdId\":\"s4\"}", PayBillActivity.class);
        Jobs.settle();
        bill.findViewById(R.id.verification_code_tv).performClick();
        Jobs.settle();
        String phone = ((TextView) bill.findViewById(R.id.phone_tv)).getText().toString();
        ((TextView) bill.findViewById(R.id.niubei_et)).setText("50");
        ((TextView) bill.findViewById(R.id.verification_code_et)).setText(Jobs.server().smsCode(phone));
        bill.findViewById(R.id.confirm_tv).performClick();
        Jobs.settle();
        System.out.println("bill toast " + ShadowToast.getTextOfLatestToast() + " fin " + bill.isFinishing());
    }

    @Test
    public void opens() {
        Jobs.loginNewUser();
        MainActivity main = Jobs.open(MainActivity.class);
        Jobs.click(main, "我的");
        Jobs.waitFor("user", () -> App.getInstance().userBean != null);
        Jobs.settle();
        try { Jobs.open(AboutUsActivity.class); System.out.println("about ok"); } catch (Throwable t) { t.printStackTrace(System.out); }
        try { MyPropertyActivity mp = Jobs.open(MyPropertyActivity.class); System.out.println("prop " + ((TextView) mp.findViewById(R.id.balance_tv)).getText()); } catch (Throwable t) { t.printStackTrace(System.out); }
        try { Jobs.open(ChoicePayActivity.class); System.out.println("choice ok"); } catch (Throwable t) { t.printStackTrace(System.out); }
    }

    @Test
    public void cash() {
        Jobs.loginNewUser();
        for (int i = 0; i < 12; i++) Jobs.post("saveConsumption", "fdSellerId", "s2", "payType", "2", "fdPassword", "123456", "fdAmount", "1");
        Intent in = new Intent(App.getInstance(), BalanceActivity.class).putExtra("extra:balance", "88.00");
        BalanceActivity b = Jobs.open(BalanceActivity.class, in);
        System.out.println("bal " + ((TextView) b.findViewById(R.id.balance_tv)).getText());
        b.findViewById(R.id.right_tv).performClick();
        TouchBalanceActivity t = Jobs.next(b, TouchBalanceActivity.class);
        Jobs.settle();
        ListView lv = ((com.wangmq.library.widget.pulltorefresh.PullToRefreshListView) t.findViewById(R.id.list_view)).getRefreshableView();
        System.out.println("rows " + lv.getAdapter().getCount());
        lv.setSelection(lv.getAdapter().getCount() - 1);
        Jobs.settle();
        System.out.println("rows " + lv.getAdapter().getCount());
        b.findViewById(R.id.btn_withdraw).performClick();
        WithdrawActivity w = Jobs.next(b, WithdrawActivity.class);
        System.out.println("money " + ((TextView) w.findViewById(R.id.money_tv)).getText());
        w.findViewById(R.id.bank_card_tv).performClick();
        BankCardActivity bc = Jobs.next(w, BankCardActivity.class);
        Jobs.settle();
        bc.findViewById(R.id.right_tv).performClick();
        AddBankCardActivity add = Jobs.next(bc, AddBankCardActivity.class);
        add.findViewById(R.id.opening_bank_province_tv).performClick();
        SelectAreaActivity a = Jobs.next(add, SelectAreaActivity.class); Jobs.settle();
        pick((ListView) a.findViewById(R.id.area_lv), "浙江省"); back(add, a);
        add.findViewById(R.id.opening_bank_city_tv).performClick();
        a = Jobs.next(add, SelectAreaActivity.class); Jobs.settle();
        pick((ListView) a.findViewById(R.id.area_lv), "杭州市"); back(add, a);
        add.findViewById(R.id.opening_bank_tv).performClick();
        a = Jobs.next(add, SelectAreaActivity.class); Jobs.settle();
        pick((ListView) a.findViewById(R.id.area_lv), "招商银行"); back(add, a);
        ((TextView) add.findViewById(R.id.bank_branch_et)).setText("西湖支行");
        ((TextView) add.findViewById(R.id.name_et)).setText("张三");
        ((TextView) add.findViewById(R.id.card_number_et)).setText("6225880112345678");
        add.findViewById(R.id.confirm_tv).performClick();
        Jobs.settle();
        System.out.println("add " + ShadowToast.getTextOfLatestToast() + add.isFinishing());
        back(bc, add);
        ListView cards = (ListView) bc.findViewById(R.id.list_view);
        System.out.println("cards " + cards.getAdapter().getCount());
        cards.performItemClick(cards.getChildAt(0), 0, 0);
        back(w, bc);
        System.out.println("card " + ((TextView) w.findViewById(R.id.bank_card_tv)).getText());
        ((TextView) w.findViewById(R.id.cash_withdrawal_amount_et)).setText("10");
        ((TextView) w.findViewById(R.id.pwd_et)).setText("123456");
        w.findViewById(R.id.confirm_tv).performClick();
        Jobs.settle();
        System.out.println("wd " + ShadowToast.getTextOfLatestToast() + w.isFinishing() + b.isFinishing());
        try {
            WithdrawActivity w2 = Jobs.open(WithdrawActivity.class, in);
            w2.findViewById(R.id.opening_bank_tv).performClick();
            a = Jobs.next(w2, SelectAreaActivity.class); Jobs.settle();
            pick((ListView) a.findViewById(R.id.area_lv), "招商银行"); back(w2, a);
            System.out.println("w2 ok");
        } catch (Throwable e) { e.printStackTrace(System.out); }
    }

    @Test
    public void records() {
        Jobs.loginNewUser();
        for (int i = 0; i < 12; i++) Jobs.post("saveConsumption", "fdSellerId", "s2", "payType", "2", "fdPassword", "123456", "fdAmount", "1");
        CreditCardRecordsActivity c = Jobs.open(CreditCardRecordsActivity.class);
        Jobs.settle();
        ListView lv = ((com.wangmq.library.widget.pulltorefresh.PullToRefreshListView) c.findViewById(R.id.lv)).getRefreshableView();
        System.out.println("rec " + lv.getAdapter().getCount());
        IntegralSubsidiaryActivity is = Jobs.open(IntegralSubsidiaryActivity.class);
        Jobs.settle();
        System.out.println("int " + ((com.wangmq.library.widget.pulltorefresh.PullToRefreshListView) is.findViewById(R.id.lv)).getRefreshableView().getAdapter().getCount());
        Jobs.post("login", "fdCode", "13800000002", "fdPwd", "123456");
        com.google.gson.JsonObject d = Jobs.post("login", "fdCode", "13800000002", "fdPwd", "123456").getAsJsonObject("data");
        com.wangmq.library.utils.SPUtils.getInstance(App.getInstance()).putString("token", d.get("token").getAsString());
        com.wangmq.library.utils.SPUtils.getInstance(App.getInstance()).putString("userId", d.get("fdUserId").getAsString());
        OxPowderActivity o = Jobs.open(OxPowderActivity.class);
        Jobs.settle();
        System.out.println("ox " + ((com.wangmq.library.widget.pulltorefresh.PullToRefreshListView) o.findViewById(R.id.ox_lv)).getRefreshableView().getAdapter().getCount());
        StorePropertyListActivity sp = Jobs.open(StorePropertyListActivity.class);
        Jobs.settle();
        System.out.println("st " + ((com.wangmq.library.widget.pulltorefresh.PullToRefreshListView) sp.findViewById(R.id.store_lv)).getRefreshableView().getAdapter().getCount());
    }
}
