/*
 * Lets the user change either the login password or the payment password, chosen by the PWD_TYPE
 * extra, which also sets the title. Confirm checks the three fields in order and then calls
 * updatePwd or updatePayPwd. A successful login-password change wipes the stored token, userId and
 * userInfo and the in-memory user, then opens LoginActivity. A successful payment-password change
 * only closes the screen. Each of three eye icons switches one field between masked and plain
 * text, tracked by its own flag.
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
import com.android.richcow.constant.ExtraAction;
import com.lzy.okgo.model.Response;
import com.wangmq.library.utils.SPUtils;

public class ChangePwdActivity extends BaseActivity {
    @BindView(R.id.old_pwd_et)
    EditText oldPwdEt;
    @BindView(R.id.new_pwd_et)
    EditText newPwdEt;
    @BindView(R.id.confirm_pwd_et)
    EditText confirmPwdEt;

    @BindView(R.id.pwd_visible_iv)
    ImageView pwdVisibleIv;
    @BindView(R.id.pwd_new_visible_iv)
    ImageView pwdNewVisibleIv;
    @BindView(R.id.pwd_new_again_visible_iv)
    ImageView pwdNewAgainVisibleIv;

    /**
     * All three flags start false, so the first tap on an eye icon switches its field to plain
     * text and the xianshi icon.
     */
    boolean isVisible;
    boolean isNewVisible;
    boolean isNewAgainVisible;

    private int pwdType;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_change_pwd;
    }

    @Override
    protected void initView(View contentView) {

        // Defaults to 0, the login-password mode, when the extra is missing.
        pwdType = getIntent().getIntExtra(ExtraAction.PWD_TYPE,0);
        // Values other than 0 and 1 set no title, and the confirm switch below then sends no
        // request.
        switch (pwdType) {
            case 0:
                initLeftTv("", "修改登录密码", R.mipmap.ic_back);
                break;
            case 1:
                initLeftTv("", "修改支付密码", R.mipmap.ic_back);
                break;
        }
    }

    /**
     * old_pwd_et is listed but has no case below, so tapping that field does nothing here.
     */
    @OnClick({R.id.old_pwd_et, R.id.confirm_tv, R.id.pwd_visible_iv, R.id.pwd_new_visible_iv, R.id.pwd_new_again_visible_iv})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm_tv:
                // Values are trimmed, so input made only of spaces counts as empty and outer
                // spaces are never sent.
                String oldPwd = oldPwdEt.getText().toString().trim();
                String newPwd = newPwdEt.getText().toString().trim();
                String confirmPwd = confirmPwdEt.getText().toString().trim();

                // Checks run in order and only the first failure is shown, such as the old
                // password before the new one.
                if (TextUtils.isEmpty(oldPwd)) {
                    toastMsg("请输入原密码");
                } else if (TextUtils.isEmpty(newPwd)) {
                    toastMsg("请输入新密码");
                } else if (TextUtils.isEmpty(confirmPwd)) {
                    toastMsg("请再次输入新密码");
                } else if (!newPwd.equals(confirmPwd)) {
                    toastMsg("两次密码输入不一致");
                } else {
                    switch (pwdType)
                    {
                        case 0:
                            // The login-password request also sends the stored userId; the
                            // payment-password request below sends none.
                            UserAPI.updatePwd(this, SPUtils.getInstance(mContext).getString("userId"), oldPwd, newPwd, confirmPwd, new DialogCallback<LzyResponse<Object>>(this){

                                @Override
                                public void onSuccess(Response<LzyResponse<Object>> response) {
                                    //清除本地用户信息
                                    SPUtils.getInstance(App.getInstance()).putString("token", "");
                                    // All three stored keys and userBean are reset, so the session
                                    // is gone before LoginActivity opens.
                                    SPUtils.getInstance(App.getInstance()).putString("userId", "");
                                    SPUtils.getInstance(App.getInstance()).putString("userInfo", "");
                                    App.getInstance().userBean = null;

                                    jumpToActivity(LoginActivity.class);
                                    // Finishing after the jump takes this screen out of the back
                                    // stack.
                                    finish();
                                }
                            });
                            break;
                        case 1:
                            // No local data is cleared on this path; the user stays logged in.
                            UserAPI.updatePayPwd(this, oldPwd, newPwd, confirmPwd, new DialogCallback<LzyResponse<Object>>(this){

                                @Override
                                public void onSuccess(Response<LzyResponse<Object>> response) {
                                    toastMsg();
                                    finish();
                                }
                            });
                            break;
                    }

                }
                break;
            case R.id.pwd_visible_iv:
                if (isVisible) {
                    // PasswordTransformationMethod masks the text, while
                    // HideReturnsTransformationMethod shows it in plain form.
                    oldPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isVisible = false;
                    pwdVisibleIv.setImageResource(R.mipmap.yincang);
                } else {
                    oldPwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isVisible = true;
                    pwdVisibleIv.setImageResource(R.mipmap.xianshi);
                }
                break;
            case R.id.pwd_new_visible_iv:
                if (isNewVisible) {
                    newPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isNewVisible = false;
                    pwdNewVisibleIv.setImageResource(R.mipmap.yincang);
                } else {
                    newPwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isNewVisible = true;
                    pwdNewVisibleIv.setImageResource(R.mipmap.xianshi);
                }
                break;
            case R.id.pwd_new_again_visible_iv:
                if (isNewAgainVisible) {
                    confirmPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isNewAgainVisible = false;
                    pwdNewAgainVisibleIv.setImageResource(R.mipmap.yincang);
                } else {
                    confirmPwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isNewAgainVisible = true;
                    pwdNewAgainVisibleIv.setImageResource(R.mipmap.xianshi);
                }
                break;
        }
    }

}
