/*
 * Registers a new account from a phone number, an SMS code, a password typed twice and an optional
 * inviter code, then logs straight in with the same credentials. initView reads an inviter code
 * passed in the intent, and onViewClicked handles the confirm, send-code and two visibility
 * buttons. A successful code request starts a one-second countdown, run by mHandler and runnable,
 * that keeps the send button disabled; initVcode ends it and onDestroy cancels it.
 */
package com.android.richcow.activity;

import android.os.Handler;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.richcow.App;
import com.android.richcow.R;
import com.android.richcow.api.UserAPI;
import com.android.richcow.callback.DialogCallback;
import com.android.richcow.callback.LzyResponse;
import com.android.richcow.constant.ExtraAction;
import com.lzy.okgo.model.Response;
import com.wangmq.library.utils.SPUtils;

import java.util.Map;

public class RegisterActivity extends BaseActivity {

    @BindView(R.id.phone_et)
    EditText phoneEt;
    @BindView(R.id.code_et)
    EditText codeEt;
    @BindView(R.id.send_code_tv)
    TextView sendCodeTv;
    @BindView(R.id.pwd_et)
    EditText pwdEt;
    @BindView(R.id.pwd_visible_iv)
    ImageView pwdVisibleIv;
    @BindView(R.id.pwd_again_et)
    EditText pwdAgainEt;
    @BindView(R.id.pwd_again_visible_iv)
    ImageView pwdAgainVisibleIv;
    @BindView(R.id.inviter_et)
    EditText inviterEt;

    /**
     * Visibility state of each password field; both start false to match the masked input, and
     * each tap on an eye icon flips the matching flag.
     */
    boolean isVisible;
    boolean isAgainVisible;
    private String fdCode;

    private Handler mHandler=new Handler();
    /**
     * Seconds left before another code can be requested; runnable counts it down and initVcode
     * sets it back to 60.
     */
    private int expired_time=60;
    /**
     * Each tick subtracts one and shows the new value, then either resets at zero or reposts
     * itself one second later. Starting from 60, the button reads 59 after the first second and is
     * reset on the sixtieth tick, about a minute after the send.
     */
    private Runnable runnable=new Runnable() {
        public void run(){
            expired_time--;
            sendCodeTv.setText(expired_time+"秒");
            if (expired_time==0){
                initVcode();
            }else {
                mHandler.postDelayed(this,1000);
            }
        }
    };
    @Override
    protected int getContentViewResId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView(View contentView) {
        initLeftTv("", "注册", R.mipmap.ic_back);
        // Present when this screen is opened from a type "11" QR code; the field is then locked so
        // the passed code is what gets sent.
        fdCode=getIntent().getStringExtra(ExtraAction.FD_CODE);
        if (!TextUtils.isEmpty(fdCode)){
            inviterEt.setText(fdCode);
            inviterEt.setEnabled(false);
        }
    }

    @OnClick({R.id.confirm_tv, R.id.pwd_visible_iv, R.id.send_code_tv, R.id.pwd_again_visible_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.confirm_tv:
                //注册
                String account = phoneEt.getText().toString().trim();
                String code = codeEt.getText().toString().trim();
                String pwd = pwdEt.getText().toString().trim();
                String pwdAgain = pwdAgainEt.getText().toString().trim();
                String inviter = inviterEt.getText().toString().trim();

                // Fields are checked in this order and only the first problem is shown; the
                // inviter field is optional and is sent as typed.
                if (TextUtils.isEmpty(account)) {
                    toastMsg("请输入手机号码");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    toastMsg("请输入验证码");
                    return;
                }
                if (TextUtils.isEmpty(pwd)) {
                    toastMsg("请输入密码");
                    return;
                }
                if (TextUtils.isEmpty(pwdAgain)) {
                    toastMsg("请再次输入密码");
                    return;
                }
                if (!pwd.equals(pwdAgain)) {
                    toastMsg("两次密码不一致");
                    return;
                }
                // Coordinates are read from stored preferences under "lng" and "lat". A successful
                // registration does not close the screen by itself: it triggers a login with the
                // same account and password, and only that reply's token and user id are saved.
                UserAPI.register("register", account, pwd, pwdAgain, code, inviter
                        , SPUtils.getInstance(mContext).getString("lng"), SPUtils.getInstance(mContext).getString("lat")
                        , new DialogCallback<LzyResponse<Object>>(this) {
                            @Override
                            public void onSuccess(Response<LzyResponse<Object>> response) {
                                UserAPI.login("login", account, pwd, new DialogCallback<LzyResponse<Map<String, String>>>(RegisterActivity.this) {
                                    @Override
                                    public void onSuccess(Response<LzyResponse<Map<String, String>>> response) {
                                        String fdUserId = response.body().data.get("fdUserId");
                                        String token = response.body().data.get("token");
                                        SPUtils.getInstance(App.getInstance()).putString("token", token);
                                        SPUtils.getInstance(App.getInstance()).putString("userId", fdUserId);
                                        // The cached user info is cleared to an empty string after
                                        // the new token and user id are stored, and then the
                                        // screen closes.
                                        SPUtils.getInstance(App.getInstance()).putString("userInfo", "");
                                        finish();
                                    }
                                });

                            }
                        });
                break;
            // A visible field is masked again and a masked one is shown as plain text, with the
            // eye icon changing to match; the second field below works the same way.
            case R.id.pwd_visible_iv:
                //密码是否可见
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
            case R.id.send_code_tv:
                //发送验证码
                getCode();
                break;
            case R.id.pwd_again_visible_iv:
                //再次密码是否可见
                if (isAgainVisible) {
                    pwdAgainEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isAgainVisible = false;
                    pwdAgainVisibleIv.setImageResource(R.mipmap.yincang);
                } else {
                    pwdAgainEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isAgainVisible = true;
                    pwdAgainVisibleIv.setImageResource(R.mipmap.xianshi);
                }
                break;
        }
    }
    /**
     * Requests an SMS code only when the phone field is non-empty. The countdown starts only after
     * the server accepts the request, so a failed request leaves the button usable.
     */
    private void getCode() {
        String phone = phoneEt.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            toastMsg("请输入手机号码");
        } else {
            UserAPI.smsRegisterValidateCode("sms", phone, new DialogCallback<LzyResponse<Map<String, String>>>(this) {
                @Override
                public void onSuccess(Response<LzyResponse<Map<String, String>>> response) {
                    // The button stops responding to taps until initVcode makes it clickable
                    // again, and the first tick runs one second from now.
                    sendCodeTv.setClickable(false);
                    sendCodeTv.setText(expired_time+"秒");
                    mHandler.postDelayed(runnable,1000);
                }
            });
        }
    }
    /**
     * Restores the send button after the countdown: 60 seconds again, clickable, with its original
     * label.
     */
    private void initVcode(){
        expired_time=60;
        sendCodeTv.setClickable(true);
        sendCodeTv.setText("发送验证码");
    }

    @Override
    protected void onDestroy() {
        // The countdown stops with the screen.
        mHandler.removeCallbacks(runnable);
        super.onDestroy();
    }
}
