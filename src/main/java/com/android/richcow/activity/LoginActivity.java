/*
 * Shows a login screen with no title bar. One click handler sends taps to the forgot-password and
 * register screens, toggles password masking, or checks both fields and sends a login request. On
 * success the returned user id and token are stored in preferences under "userId" and "token" and
 * the screen closes, so later reads of "token" see a logged-in user.
 */
package com.android.richcow.activity;

import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.richcow.App;
import com.android.richcow.R;
import com.android.richcow.api.UserAPI;
import com.android.richcow.callback.DialogCallback;
import com.android.richcow.callback.LzyResponse;
import com.lzy.okgo.model.Response;
import com.wangmq.library.utils.SPUtils;

import java.util.Map;

public class LoginActivity extends BaseActivity {


    @BindView(R.id.phone_et)
    EditText phoneEt;
    @BindView(R.id.pwd_et)
    EditText pwdEt;
    @BindView(R.id.pwd_visible_iv)
    ImageView pwdVisibleIv;
    /**
     * Tracks whether the password is shown in plain text; it starts false, so the first tap on the
     * eye icon unmasks the password.
     */
    boolean isVisible;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView(View contentView) {

    }

    @Override
    protected boolean isNeedTitle() {
        return false;
    }

    @OnClick({R.id.forget_tv, R.id.pwd_visible_iv, R.id.login_tv, R.id.register_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.forget_tv:
                jumpToActivity(ForgetPasswordActivity.class);
                break;
            case R.id.pwd_visible_iv:
                // Each tap flips the flag, the transformation method and the icon together, so the
                // icon always matches the current masking.
                if (isVisible) {
                    pwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isVisible = false;
                    pwdVisibleIv.setImageResource(R.mipmap.yincang);
                } else {
                    pwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isVisible = true;
                    pwdVisibleIv.setImageResource(R.mipmap.xianshi);
                }
                break;
            case R.id.login_tv:
                // Both inputs are trimmed, so a whitespace-only entry counts as empty and is
                // rejected below with a toast before any request is sent.
                String phone = phoneEt.getText().toString().trim();
                String pwd = pwdEt.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    toastMsg("请输入手机号码");
                    return;
                }
                if (TextUtils.isEmpty(pwd)) {
                    toastMsg("请输入密码");
                    return;
                }
                // The dialog callback is tied to this activity; only onSuccess is overridden, so
                // failures leave the screen open with the fields as typed.
                UserAPI.login(this, phone, pwd, new DialogCallback<LzyResponse<Map<String, String>>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<Map<String, String>>> response) {
                        // Map.get returns null for a missing key, and that null is what gets
                        // passed to putString.
                        String userId = response.body().data.get("fdUserId");
                        String token = response.body().data.get("token");
                        SPUtils.getInstance(App.getInstance()).putString("token", token);
                        SPUtils.getInstance(App.getInstance()).putString("userId", userId);
                        finish();
                    }
                });
                break;
            case R.id.register_tv:
                jumpToActivity(RegisterActivity.class);
                break;
        }
    }
}
