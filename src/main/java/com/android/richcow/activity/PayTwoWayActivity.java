/*
 * Pays a store consumption with the account password or an SMS code instead of an amount. A
 * checkbox switches the single input between the two modes, and the label text records which mode
 * is active. Sending a code starts a 60-second countdown driven by a Handler. Confirm posts
 * saveConsumption with either the password or the code and closes the screen on success.
 */
package com.android.richcow.activity;

import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.richcow.R;
import com.android.richcow.api.PortAPI;
import com.android.richcow.api.UserAPI;
import com.android.richcow.bean.UserBean;
import com.android.richcow.callback.DialogCallback;
import com.android.richcow.callback.LzyResponse;
import com.android.richcow.constant.ExtraAction;
import com.lzy.okgo.model.Response;
import com.wangmq.library.utils.SPUtils;

import java.util.Map;

public class PayTwoWayActivity extends BaseActivity {

    @BindView(R.id.phone_tv)
    TextView phoneTv;
    @BindView(R.id.license_plate_number_tv)
    TextView licensePlateNumberTv;
    @BindView(R.id.type_tv)
    TextView typeTv;
    @BindView(R.id.type_et)
    EditText typeEt;
    @BindView(R.id.verification_code_tv)
    TextView verificationCodeTv;
    @BindView(R.id.is_pwd_cb)
    CheckBox isPwdCb;
    private String storeId;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_pay_two_way;
    }

    @Override
    protected void initView(View mContentView) {
        initLeftTv("", "牛沃网", R.mipmap.ic_back);
        // Registered before setChecked(true), so that the check, when it changes the state, runs
        // the password branch and sets label, hint and input type together.
        isPwdCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    typeTv.setText("密码");
                    verificationCodeTv.setVisibility(View.GONE);
                    // Password input masks the text; code mode accepts digits only.
                    typeEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    typeEt.setHint("请输入密码");
                    // Clearing on every switch keeps a typed password from being sent as a code,
                    // and the reverse.
                    typeEt.setText("");
                } else {
                    typeTv.setText("验证码");
                    verificationCodeTv.setVisibility(View.VISIBLE);
                    typeEt.setInputType(InputType.TYPE_CLASS_NUMBER);
                    typeEt.setHint("请输入验证码");
                    typeEt.setText("");
                }
            }
        });
        isPwdCb.setChecked(true);
        storeId = getIntent().getStringExtra(ExtraAction.STORE_ID);
        UserAPI.userInfo(this, SPUtils.getInstance(mContext).getString("userId"), new DialogCallback<LzyResponse<UserBean>>(PayTwoWayActivity.this) {
            @Override
            public void onSuccess(Response<LzyResponse<UserBean>> response) {
                phoneTv.setText(response.body().data.fdCode);
                licensePlateNumberTv.setText(response.body().data.fdCarNo);
            }
        });
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        String phone = phoneTv.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            toastMsg("获取个人信息失败,请重新获取...");
        } else {
            // Only a successful send disables the button and starts the countdown; a failed send
            // leaves it clickable.
            UserAPI.smsConsumptionValidateCode("sms", phone, new DialogCallback<LzyResponse<Object>>(PayTwoWayActivity.this) {
                @Override
                public void onSuccess(Response<LzyResponse<Object>> response) {
                    verificationCodeTv.setClickable(false);
                    // Shows "60秒" at once; the runnable then ticks each second.
                    verificationCodeTv.setText(expired_time + "秒");
                    mHandler.postDelayed(runnable, 1000);
                }
            });
        }
    }

    /**
     * 获取验证码 倒计时
     */
    private Handler mHandler = new Handler();
    /**
     * Seconds left on the code button. Each run decrements first, so 60 shows 59 after one second
     * and reaches 0 after 60 runs, when initVcode resets it.
     */
    private int expired_time = 60;
    private Runnable runnable = new Runnable() {


        public void run() {
            expired_time--;
            verificationCodeTv.setText(expired_time + "秒");
            if (expired_time == 0) {
                initVcode();
            } else {
                // Re-posts itself only while time remains, so exactly one pending tick exists
                // during a countdown.
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * 恢复 获取验证码 按钮为可点击
     */
    private void initVcode() {
        // Restoring 60 here lets the next successful send start a full countdown.
        expired_time = 60;
        verificationCodeTv.setClickable(true);
        verificationCodeTv.setText("发送验证码");
    }

    @OnClick({R.id.confirm_tv, R.id.verification_code_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.verification_code_tv://获取验证码
                getCode();
                break;
            case R.id.confirm_tv://确认
                String phone = phoneTv.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    toastMsg("获取个人信息失败,请重新获取...");
                } else {
                    // The mode comes from the label text that the checkbox listener sets, so these
                    // two strings must match the listener's.
                    if (typeTv.getText().equals("密码")) {
                        String pwd = typeEt.getText().toString().trim();
                        if (TextUtils.isEmpty(pwd)) {
                            toastMsg("请输入密码");
                        } else {
                            // The amount slot is empty and the password fills the password slot,
                            // with the code empty.
                            PortAPI.saveConsumption(this, storeId, SPUtils.getInstance(mContext).getString("userId"), "", pwd, "", getIntent().getStringExtra(ExtraAction.PAY_TYPE), new DialogCallback<LzyResponse<Map<String, String>>>(PayTwoWayActivity.this) {
                                @Override
                                public void onSuccess(Response<LzyResponse<Map<String, String>>> response) {
                                    toastMsg("支付成功");
                                    finish();
                                }
                            });
                        }
                    } else if (typeTv.getText().equals("验证码")) {
                        String code = typeEt.getText().toString().trim();
                        if (TextUtils.isEmpty(code)) {
                            toastMsg("请输入验证码");
                        } else {
                            // Same call with the code in the third slot and an empty password.
                            PortAPI.saveConsumption(this, storeId, SPUtils.getInstance(mContext).getString("userId"), "", "", code, getIntent().getStringExtra(ExtraAction.PAY_TYPE), new DialogCallback<LzyResponse<Map<String, String>>>(PayTwoWayActivity.this) {
                                @Override
                                public void onSuccess(Response<LzyResponse<Map<String, String>>> response) {
                                    toastMsg("支付成功");
                                    finish();
                                }
                            });
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The countdown stops with the screen.
        mHandler.removeCallbacks(runnable);
        super.onDestroy();
    }
}
