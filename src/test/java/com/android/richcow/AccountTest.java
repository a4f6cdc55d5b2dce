/*
 * Robolectric tests that drive the account screens end to end: registering with an SMS code,
 * logging in and out, resetting and changing passwords, the settings pages, feedback and help, and
 * the handling of a rejected session. Each test checks screens, toasts, and the token and userId
 * stored in shared preferences. The helpers type into fields, click and then drain the main
 * looper, while results that arrive asynchronously are awaited through Jobs.waitFor.
 */
package com.android.richcow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.richcow.activity.AccountSecurityActivity;
import com.android.richcow.activity.AdvancedSettingActivity;
import com.android.richcow.activity.ChangePwdActivity;
import com.android.richcow.activity.FeedbackActivity;
import com.android.richcow.activity.ForgetPasswordActivity;
import com.android.richcow.activity.IssueListActivity;
import com.android.richcow.activity.LoginActivity;
import com.android.richcow.activity.MainActivity;
import com.android.richcow.activity.PersonActivity;
import com.android.richcow.activity.RegisterActivity;
import com.android.richcow.activity.SettingActivity;
import com.android.richcow.activity.WebViewActivity;
import com.wangmq.library.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Runs before each test, before any screen opens; later steps reach the same server through
     * Jobs.server() for SMS codes.
     */
    @Before
    public void server() {
        Jobs.server();
    }

    private static SPUtils sp() {
        // A new wrapper over the app's preferences file each call, so reads see whatever the app
        // has written.
        return SPUtils.getInstance(App.getInstance());
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Idling the main looper lets work posted by the click, such as toasts and started
        // activities, run before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void toastIs(String text) {
        // Polls because the toast may appear only after a server reply.
        Jobs.waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void confirmDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Clicks the positive button of the latest dialog, so it must follow the tap that shows
        // it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.title_tv)).getText().toString();
    }

    /** A registered user with no session stored; password 123456. */
    private static String loggedOutUser() {
        String phone = Jobs.loginNewUser();
        // Empty strings read the same as absent keys through getString, so the app sees no session
        // while the account still exists.
        sp().putString("token", "");
        sp().putString("userId", "");
        return phone;
    }

    private static void logIn(LoginActivity login, String phone, String pwd) {
        type(login, R.id.phone_et, phone);
        type(login, R.id.pwd_et, pwd);
        tap(login, R.id.login_tv);
    }

    @Test
    public void registerWithSmsCode() {
        LoginActivity login = Jobs.open(LoginActivity.class);
        tap(login, R.id.register_tv);
        RegisterActivity register = Jobs.next(login, RegisterActivity.class);
        tap(register, R.id.send_code_tv);
        // The missing-phone check needs no request, so its toast is there right after the tap.
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());

        String phone = Jobs.newPhone();
        type(register, R.id.phone_et, phone);
        tap(register, R.id.send_code_tv);
        TextView send = register.findViewById(R.id.send_code_tv);
        // The button starts its 60-second countdown once the code request succeeds.
        Jobs.waitFor("code sent", () -> "60秒".equals(send.getText().toString()));
        // Advancing the looper clock 61 seconds runs the whole countdown, after which the button
        // reads as before and can send again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("发送验证码", send.getText().toString());
        tap(register, R.id.send_code_tv);
        Jobs.waitFor("code sent again", () -> "60秒".equals(send.getText().toString()));
        // The server supplies the code it issued for this phone.
        type(register, R.id.code_et, Jobs.server().smsCode(phone));
        type(register, R.id.pwd_et, "654321");
        // The two passwords differ only in the last digit, to hit the mismatch check.
        type(register, R.id.pwd_again_et, "654320");
        tap(register, R.id.confirm_tv);
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());

        type(register, R.id.pwd_again_et, "654321");
        tap(register, R.id.confirm_tv);
        // A successful registration finishes the screen; the stored userId then looks up the new
        // account.
        Jobs.waitFor("registered and logged in", register::isFinishing);
        String userId = sp().getString("userId");
        String code = Jobs.post("userInfo", "fdId", userId).getAsJsonObject("data").get("fdCode").getAsString();
        // The new account's fdCode equals the phone number it registered with.
        assertEquals(phone, code);
    }

    @Test
    public void scannedInviteCodeOpensRegister() {
        MainActivity main = Jobs.open(MainActivity.class);
        Jobs.settle();
        StartTest.center(main).performClick();
        tap(main, R.id.rich_scan_tv);
        // A scanned JSON of type 11 with an fdCode leads to registration with that code as the
        // inviter.
        Jobs.scan(main, "{\"type\":\"11\",\"fdCode\":\"13800000001\"}");
        RegisterActivity register = Jobs.next(main, RegisterActivity.class);
        EditText inviter = register.findViewById(R.id.inviter_et);
        assertEquals("13800000001", inviter.getText().toString());
        // The scanned inviter code is shown in a disabled field, so it cannot be edited.
        assertFalse(inviter.isEnabled());
    }

    @Test
    public void logInAndOut() {
        String phone = loggedOutUser();
        LoginActivity login = Jobs.open(LoginActivity.class);
        logIn(login, phone, "000000");
        // A wrong password gives an error toast and leaves the login screen open.
        toastIs("密码错误");
        assertFalse(login.isFinishing());

        logIn(login, phone, "123456");
        Jobs.waitFor("logged in", login::isFinishing);
        // A successful login stores both a token and a userId.
        assertFalse(sp().getString("token").isEmpty());
        assertFalse(sp().getString("userId").isEmpty());

        SettingActivity setting = Jobs.open(SettingActivity.class);
        tap(setting, R.id.sz_tc_tv);
        // Logout asks for confirmation first.
        confirmDialog();
        Jobs.waitFor("logged out", setting::isFinishing);
        assertEquals("", sp().getString("token"));
        assertEquals("", sp().getString("userId"));
        // After logout the app opens the login screen, and a reopened settings screen hides the
        // logout entry.
        Jobs.next(setting, LoginActivity.class);
        assertEquals(View.GONE, Jobs.open(SettingActivity.class).findViewById(R.id.sz_tc_tv).getVisibility());
    }

    @Test
    public void forgotPassword() {
        String phone = loggedOutUser();
        LoginActivity login = Jobs.open(LoginActivity.class);
        tap(login, R.id.forget_tv);
        ForgetPasswordActivity forget = Jobs.next(login, ForgetPasswordActivity.class);
        type(forget, R.id.phone_et, phone);
        tap(forget, R.id.send_code_tv);
        TextView send = forget.findViewById(R.id.send_code_tv);
        // The reset screen counts down from 180 seconds, where registration uses 60.
        Jobs.waitFor("code sent", () -> "180秒".equals(send.getText().toString()));
        type(forget, R.id.code_et, Jobs.server().smsCode(phone));
        type(forget, R.id.pwd_et, "abc987");
        type(forget, R.id.pwd_again_et, "abc987");
        tap(forget, R.id.confirm_tv);
        Jobs.waitFor("password reset", forget::isFinishing);

        // Reuses the first login screen, which stayed open beneath the reset screen.
        logIn(login, phone, "abc987");
        Jobs.waitFor("logged in with the new password", login::isFinishing);
        assertFalse(sp().getString("token").isEmpty());
    }

    @Test
    public void changeLoginAndPayPassword() {
        String phone = Jobs.loginNewUser();
        MainActivity main = Jobs.open(MainActivity.class);
        Jobs.settle();
        Jobs.tab(main, "我的");
        Jobs.settle();
        tap(main, R.id.wod_xiugaimima_tv);
        ChangePwdActivity pay = Jobs.next(main, ChangePwdActivity.class);
        // The entry on the main screen's tab opens the password screen in pay-password mode, as
        // its title shows.
        assertEquals("修改支付密码", title(pay));
        type(pay, R.id.old_pwd_et, "000000");
        type(pay, R.id.new_pwd_et, "888888");
        type(pay, R.id.confirm_pwd_et, "888888");
        tap(pay, R.id.confirm_tv);
        // The wrong old password is refused with a toast; the new-password fields stay filled for
        // the retry below.
        toastIs("原密码错误");
        type(pay, R.id.old_pwd_et, "123456");
        tap(pay, R.id.confirm_tv);
        Jobs.waitFor("pay password changed", pay::isFinishing);
        // Changing the pay password keeps the session.
        assertFalse(sp().getString("token").isEmpty());

        PersonActivity person = Jobs.open(PersonActivity.class);
        tap(person, R.id.account_security_tv);
        AccountSecurityActivity security = Jobs.next(person, AccountSecurityActivity.class);
        tap(security, R.id.login_pwd_tv);
        ChangePwdActivity login = Jobs.next(security, ChangePwdActivity.class);
        assertEquals("修改登录密码", title(login));
        type(login, R.id.old_pwd_et, "123456");
        type(login, R.id.new_pwd_et, "777777");
        type(login, R.id.confirm_pwd_et, "777777");
        tap(login, R.id.confirm_tv);
        Jobs.waitFor("login password changed", login::isFinishing);
        // Changing the login password clears the token and returns to login; the final post logs
        // in with the new password directly against the server.
        assertEquals("", sp().getString("token"));
        Jobs.next(login, LoginActivity.class);
        Jobs.post("login", "fdCode", phone, "fdPwd", "777777");
    }

    @Test
    public void settingsCacheAboutAndAdvanced() throws IOException {
        File cache = App.getInstance().getCacheDir();
        // 4096 bytes in the cache directory make sure the shown cache size is not zero.
        try (FileOutputStream out = new FileOutputStream(new File(cache, "page.tmp"))) {
            out.write(new byte[4096]);
        }
        SettingActivity setting = Jobs.open(SettingActivity.class);
        TextView size = setting.findViewById(R.id.cache_tv);
        assertNotEquals("0.0Byte", size.getText().toString());
        tap(setting, R.id.cache_layout);
        confirmDialog();
        // Confirming the clear resets the shown size and deletes the file.
        assertEquals("0.0Byte", size.getText().toString());
        assertFalse(new File(cache, "page.tmp").exists());

        // This entry opens the about page in the web view screen.
        tap(setting, R.id.wod_jifenmingxi_tv);
        WebViewActivity about = Jobs.next(setting, WebViewActivity.class);
        assertEquals("关于我们", title(about));
        WebView page = about.findViewById(R.id.webview);
        // Only the end of the loaded URL is checked, so the host is not pinned.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/about"));

        tap(setting, R.id.sz_gjsz_tv);
        assertEquals("高级设置", title(Jobs.next(setting, AdvancedSettingActivity.class)));
    }

    @Test
    public void feedbackAndHelp() {
        // Feedback needs a logged-in session.
        Jobs.loginNewUser();
        SettingActivity setting = Jobs.open(SettingActivity.class);
        tap(setting, R.id.sz_yj_tv);
        FeedbackActivity feedback = Jobs.next(setting, FeedbackActivity.class);
        tap(feedback, R.id.confirm_tv);
        // Empty content is refused locally with a toast.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.content_et, "希望增加更多商家");
        tap(feedback, R.id.confirm_tv);
        Jobs.waitFor("feedback sent", feedback::isFinishing);
        // After the screen finishes, the latest toast is the success message.
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());

        tap(setting, R.id.sz_wt_tv);
        IssueListActivity issues = Jobs.next(setting, IssueListActivity.class);
        ListView list = issues.findViewById(R.id.issue_lv);
        // The question list loads asynchronously; three questions are expected.
        Jobs.waitFor("questions", () -> list.getAdapter().getCount() == 3);
        // Picking a question by its text opens its answer page, whose URL ends with that
        // question's path.
        Jobs.clickItem(list, "余额如何提现？");
        WebViewActivity answer = Jobs.next(issues, WebViewActivity.class);
        assertEquals("问题详情", title(answer));
        WebView page = answer.findViewById(R.id.webview);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/question/2"));
    }

    @Test
    public void invalidSessionIsClearedAndGoesToLogin() {
        Jobs.loginNewUser();
        // A token the server will refuse, while the stored userId stays valid.
        sp().putString("token", "stale");
        FeedbackActivity feedback = Jobs.open(FeedbackActivity.class);
        type(feedback, R.id.content_et, "内容");
        tap(feedback, R.id.confirm_tv);
        // The rejection clears both stored values and starts the login screen, yet the feedback
        // screen is not finished.
        toastIs("用户授权信息无效");
        assertEquals("", sp().getString("token"));
        assertEquals("", sp().getString("userId"));
        Intent intent = shadowOf(App.getInstance()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertFalse(feedback.isFinishing());
    }
}
