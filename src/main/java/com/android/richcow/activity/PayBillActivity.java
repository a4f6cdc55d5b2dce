/*
 * Lets the user pay a bill with an amount entered in niubeiEt, guarded by an SMS verification
 * code. On init, UserAPI.userInfo fills phoneTv and the plate field. getCode sends the code to the
 * number in phoneTv, so it depends on that lookup having finished. A Handler-driven runnable
 * counts down 60 seconds before the code can be requested again. Confirm checks that both inputs
 * are non-empty, saves the record with fdId and the PAY_TYPE extra, and finishes the screen on
 * success.
 */
package com.android.richcow.activity;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.richcow.R;
import com.android.richcow.api.UserAPI;
import com.android.richcow.bean.UserBean;
import com.android.richcow.callback.DialogCallback;
import com.android.richcow.callback.LzyResponse;
import com.android.richcow.constant.ExtraAction;
import com.lzy.okgo.model.Response;
import com.wangmq.library.utils.SPUtils;

/**
 * 买单页面
 */

public class PayBillActivity extends BaseActivity {
    @BindView(R.id.phone_tv)
    TextView phoneTv;
    @BindView(R.id.license_plate_number_tv)
    TextView licensePlateNumberTv;
    @BindView(R.id.niubei_et)
    EditText niubeiEt;
    @BindView(R.id.verification_code_et)
    EditText verificationCodeEt;
    @BindView(R.id.verification_code_tv)
    TextView verificationCodeTv;


    /**
     * Created while the activity is constructed on the main thread, so the countdown runnable runs
     * on the UI thread and can touch views.
     */
    private Handler mHandler= new Handler();
    /**
     * Seconds left in the countdown; initVcode restores it to 60.
     */
    private int expired_time=60;
    private String fdId;
    /**
     * Each run decrements first, then either shows the new value and reposts itself for one second
     * later, or resets at zero. Trace: getCode shows "60秒", the first run shows "59秒", and the
     * 60th run reaches 0 and resets, about 60 seconds in all.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            expired_time--;
            if(expired_time==0){
                initVcode();
                        // The run that reaches zero does not repost, and this call also drops any
                        // other copy still queued.
                        mHandler.removeCallbacks(runnable);
            }else {
                verificationCodeTv.setText(expired_time+"秒");
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_pay_bill;
    }

    @Override
    protected void initView(View contentView) {
        initLeftTv("","买单",R.mipmap.ic_back);
        // Kept for saveConsumption at confirm time.
        fdId = getIntent().getStringExtra(ExtraAction.FD_ID);
        //用户信息
        UserAPI.userInfo(this,SPUtils.getInstance(mContext).getString("userId"),new DialogCallback<LzyResponse<UserBean>>(this) {
            @Override
            public void onSuccess(Response<LzyResponse<UserBean>> response) {
                // fdCode is shown in phoneTv, and getCode later reads it back as the SMS phone
                // number.
                phoneTv.setText(response.body().data.fdCode);
                licensePlateNumberTv.setText(response.body().data.fdCarNo);
            }
        });
    }

    @OnClick({R.id.verification_code_tv, R.id.confirm_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.verification_code_tv:
                getCode();
                break;
            case R.id.confirm_tv:
                 String niubei = niubeiEt.getText().toString().trim();
                 String verificationCode = verificationCodeEt.getText().toString().trim();
                // Inputs are trimmed first, so whitespace-only text counts as empty and nothing is
                // sent.
                if(TextUtils.isEmpty(niubei)){
                    toastMsg("请输入牛贝");
                    return;
                }
                if(TextUtils.isEmpty(verificationCode)){
                    toastMsg("请输入验证码");
                    return;
                }
                //保存消费纪录
                UserAPI.saveConsumption(this,fdId,SPUtils.getInstance(mContext).getString("userId"),getIntent().getStringExtra(ExtraAction.PAY_TYPE),niubei,verificationCode,new DialogCallback<LzyResponse<Object>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<Object>> response) {
                        toastMsg();
                        // The screen closes only on a successful save; a failed save leaves the
                        // entered values in place.
                        PayBillActivity.this.finish();
                    }
                });
                break;
        }
    }

    /**
     * Reads the number from phoneTv, which stays empty until userInfo succeeds; in that case an
     * error is shown and no SMS is requested.
     */
    private void getCode(){
        String phone = phoneTv.getText().toString().trim();
        if(TextUtils.isEmpty(phone)){
            toastMsg("获取个人信息失败,请重新获取...");
        }else {
            UserAPI.smsExchangeIntegralValidateCode("sms", phone,new DialogCallback<LzyResponse<Object>>(this) {
                @Override
                public void onSuccess(Response<LzyResponse<Object>> response) {
                    // Made non-clickable while counting so taps don't send another SMS; initVcode
                    // makes it clickable again.
                    verificationCodeTv.setClickable(false);
                    // The first label uses the current expired_time, 60 after a reset, before the
                    // runnable's first decrement.
                    verificationCodeTv.setText(expired_time+"秒");
                    mHandler.postDelayed(runnable, 1000);
                }
            });
        }
    }

    /**
     * Called by the runnable when expired_time reaches zero.
     */
    private void initVcode() {
        // 倒计时结束后重置，以便再次发送验证码
        expired_time = 60;
        verificationCodeTv.setClickable(true);
        verificationCodeTv.setText("发送验证码");
    }

    @Override
    protected void onDestroy() {
        // The countdown stops with the screen.
        mHandler.removeCallbacks(runnable);
        super.onDestroy();
    }
}
