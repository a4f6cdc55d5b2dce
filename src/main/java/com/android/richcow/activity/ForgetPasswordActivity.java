/*
 * Resets a password using a phone number, an SMS code and a password typed twice. The send-code
 * button requests a code and, only if that request succeeds, locks itself and starts a countdown
 * driven by a Handler runnable, one tick per second. The two eye icons switch each password field
 * between masked and plain text independently. Confirm checks the fields in a fixed order, toasts
 * the first problem, and otherwise calls UserAPI.findPwd and closes on success.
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

import com.android.richcow.R;
import com.android.richcow.api.UserAPI;
import com.android.richcow.callback.DialogCallback;
import com.android.richcow.callback.LzyResponse;
import com.lzy.okgo.model.Response;
import com.wangmq.library.utils.ToastUtils;

/**
 * 忘记密码
 */

public class ForgetPasswordActivity extends BaseActivity {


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
    /**
     * Whether each password field currently shows plain text. Both start false, so the first tap
     * on an icon switches its field to plain text.
     */
    boolean isVisible, isAgainVisible;
    /**
     * Seconds left before the send-code button is usable again.
     */
    private int expired_time;
    private Handler mHandler = new Handler();
    /**
     * One countdown tick. With 180 set, the label shows 180秒 on success, then 179秒 after one
     * second, and so on down to 0秒. At that point initVcode immediately restores the button and no
     * further tick is posted.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            expired_time--;
            sendCodeTv.setText(expired_time + "秒");
            if (expired_time == 0) {
                initVcode();
            } else {
                // The runnable reposts itself, so only one tick is pending at a time.
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected void initView(View contentView) {
        initLeftTv("", "忘记密码", R.mipmap.ic_back);
    }

    @OnClick({R.id.send_code_tv, R.id.confirm_tv, R.id.pwd_visible_iv, R.id.pwd_again_visible_iv})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_code_tv:
                // Set before the request so that the success callback can show the full count. If
                // the phone field is empty, getCode returns early and no countdown starts.
                expired_time = 180;
                getCode();
                break;
            case R.id.pwd_visible_iv:
                if (isVisible) {
                    // PasswordTransformationMethod masks the characters, while
                    // HideReturnsTransformationMethod shows them as typed.
                    pwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isVisible = false;
                    pwdVisibleIv.setImageResource(R.mipmap.yincang);
                } else {
                    pwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isVisible = true;
                    pwdVisibleIv.setImageResource(R.mipmap.xianshi);
                }
                break;
            case R.id.pwd_again_visible_iv:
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
            case R.id.confirm_tv:
                // Each failed check uses break to leave the switch, so only the first problem
                // found is toasted.
                String phone = phoneEt.getText().toString().trim();
                String code = codeEt.getText().toString().trim();
                String pwd = pwdEt.getText().toString().trim();
                String pwdAgain = pwdAgainEt.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showShortToast(this, "请输入手机号码");
                    break;
                }
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showShortToast(this, "请输入验证码");
                    break;
                }
                if (TextUtils.isEmpty(pwd)) {
                    ToastUtils.showShortToast(this, "请输入密码");
                    break;
                }
                if (TextUtils.isEmpty(pwdAgain)) {
                    ToastUtils.showShortToast(this, "请再次输入密码");
                    break;
                }
                // Both values were trimmed above, so "abc " and "abc" count as the same password.
                if (!pwd.equals(pwdAgain)) {
                    ToastUtils.showShortToast(this, "两次密码输入不一致");
                    break;
                }
                UserAPI.findPwd(this, phone, code, pwd, pwdAgain, new DialogCallback<LzyResponse<Object>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<Object>> response) {
                        toastMsg();
                        finish();
                    }
                });
                break;
            default:
                break;
        }
    }

    private void getCode() {
        String phone = phoneEt.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShortToast(this, "请输入手机号码");
            return;
        }
        UserAPI.smsFindPwdValidateCode("smsFindPwdValidateCode", phone, new DialogCallback<LzyResponse<Object>>(this) {
            @Override
            public void onSuccess(Response<LzyResponse<Object>> response) {
                // The button is locked only after the server accepts the request; after a failed
                // request it stays clickable and no countdown runs.
                sendCodeTv.setClickable(false);
                sendCodeTv.setText(expired_time + "秒");
                mHandler.postDelayed(runnable, 1000);
            }
        });
    }

    /**
     * Returns the send-code button to its idle state once the countdown reaches zero.
     */
    private void initVcode() {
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
